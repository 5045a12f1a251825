package se.obteza.humlan.database.ac;

import se.obteza.humlan.database.DTOBase;

/**
 * A funding account (AC_FUNDING) of an account organisation for one budget year.
 */
public class AcFundingCon extends DTOBase<Integer> {

	public String fundingStr = "";
	public String yearStr = "";
	public long budgetlong;
	public long adjustedlong;
	public long plannedlong;
	public long orderedlong;
	public long deliveredlong;
	public long totallong;
	public boolean warnbool;
}
