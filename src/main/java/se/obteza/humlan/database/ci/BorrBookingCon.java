package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A booking (reservation) of a borrower as the borrower screen lists it.
 */
public class BorrBookingCon {

	public Integer bookingIdInt = null;
	public String mainEntryStr = "";
	public Date bookingDate = null;
	public Date validToDate = null;
	public String pickupStr = "";
	public String statusStr = "";
}
