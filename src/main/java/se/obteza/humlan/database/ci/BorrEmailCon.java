/*
 * Holds one borrower e-mail address; the id starts at -1 until a caller sets one.
 */
package se.obteza.humlan.database.ci;

/**
 * A borrower's e-mail address.
 */
public class BorrEmailCon {

	public int borrEmailIdint = -1;
	public String emailStr = "";
	public String noteStr = "";
	public boolean activebool = false;
}
