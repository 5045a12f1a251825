/*
 * Mutable holder whose public fields callers set and read directly; it has no logic.
 */
package se.obteza.humlan.database.ci;

public class CiAlertCon {
	
	
	public int  alertIdint;
	public int  alertStopint;
	/**
	 * Boxed Double, so unlike the two int fields it starts as null, not zero.
	 */
	public Double debtDbl;
	
	
	/**
	 * Creates an CiAlertCon object.
	 *
	 */
	public CiAlertCon(){
	}
}
