package se.obteza.humlan.database.ac;

import se.obteza.humlan.database.DTOBase;

/**
 * A periodical subscription (pe_subscription) charged to a funding account in a budget year.
 */
public class AcFundingPrenCon extends DTOBase<Integer> {

	public String titleStr = "";
	public String premisesStr = "";
	public int noOfCopiesint;
	public long amountlong;
}
