/*
 * Holds one borrower card: id, valid and active flags, the valid-to date both as a Date and as
 * text, and a note.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A borrower card.
 */
public class BorrCardCon {

	public String borrCardIdStr = null;
	public boolean validbool = false;
	public boolean activebool = false;
	public Date validToDate = null;
	public String validToStr = "";
	public String noteStr = "";
}
