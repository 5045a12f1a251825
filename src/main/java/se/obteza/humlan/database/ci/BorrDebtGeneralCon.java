package se.obteza.humlan.database.ci;

/**
 * A debt that is not a delay fee (loan fee, booking fee, other fee).
 */
public class BorrDebtGeneralCon {

	public Integer idInt;
	public String typeStr;
	public String commentStr;
	public Double amountDbl;
	public Double amountToPayDbl;
}
