package se.obteza.humlan.database.ci;

/**
 * A booking of a borrower as it is printed on a long receipt.
 */
public class BookingCon {

	public Integer acctOrgIdInt;
	public Integer borrIdInt;
	public String titleStr;
	public String bookingDateStr;
	public Integer seqNo;
}
