package se.obteza.humlan.circulation;

import se.obteza.humlan.database.ci.BorrReceiptCon;

/**
 * How a long receipt is to be given: on paper and/or by e-mail, and to which borrower.
 */
public class ChooseFormatLongReceiptCon {

	public boolean onPaper = false;
	public boolean onEmail = false;
	public BorrReceiptCon borrReceiptCon = null;
}
