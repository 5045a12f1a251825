/*
 * Holds one borrower phone number with its country and an SMS flag; the id starts at -1.
 */
package se.obteza.humlan.database.ci;

/**
 * A borrower's phone number.
 */
public class BorrPhoneCon {

	public int borrPhoneIdint = -1;
	public int countryIdint = 0;
	public String countryNameStr = "";
	public String phoneNoStr = "";
	public String noteStr = "";
	public boolean smsbool = false;
}
