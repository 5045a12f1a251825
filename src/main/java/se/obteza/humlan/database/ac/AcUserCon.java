package se.obteza.humlan.database.ac;

import se.obteza.humlan.util.OrderedTable;

/**
 * The organisation units and funding accounts an acquisition user is restricted to (AC_RESTRICTED).
 */
public class AcUserCon {

	public String userIdStr = "";
	/** the units the user may use: id mapped to name */
	public OrderedTable<Integer, String> orgOrdTab = new OrderedTable<Integer, String>();
	/** the funding accounts the user may use: id mapped to name */
	public OrderedTable<Integer, String> acctOrdTab = new OrderedTable<Integer, String>();
	/** the chosen unit ids, separated by commas */
	public String orgIdStr = "";
	/** the chosen funding account ids, separated by commas */
	public String acctIdStr = "";
}
