package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Deliveries of acquisition orders (ac_delivery): the ordered copies of a delivery that are to be
 * located, as LocateFrame shows them when opened from the delivery screen.<br>
 * Methods in DB (package pkg_ac_delivery): get_order_info_for_loc.
 */
public class AcDelivery {

	private DBConn dbConn = null;

	/** An order row of a delivery with the copies still to be located. */
	public static class OrderInfoForLocEntry {
		public Integer purchaseInfoId;
		public Integer acSupplierIdInt;
		public int orgId;
		public String orgCode;
		public String premCode;
		public String premName;
		public Integer locNameId;
		public String locName;
		public Integer locationTypeId;
		public Integer caNotAvailableCauseId;
		public String deviating_loc;
		public Integer cat_id;
		public int deviating_loantime;
		public Double purchasePrice;
		public String publish_no;
		public String externNote;
		public String note;
		public int totalToLoc;
		public boolean reserved;
	}

	public AcDelivery(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the delivered copies of an order row that are not yet located, per premises of the
	 * order's funding account.
	 *
	 * @param purchaseInfoId	the order row
	 * @throws SQLException
	 */
	public Vector<OrderInfoForLocEntry> getOrderInfoForLoc(Integer purchaseInfoId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ac_delivery.get_order_info_for_loc");
			spObj.setCur("orderInfo");
			spObj.setIn(purchaseInfoId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("orderInfo");
			Vector<OrderInfoForLocEntry> vec = new Vector<OrderInfoForLocEntry>();
			while (resset.next()) {
				OrderInfoForLocEntry entry = new OrderInfoForLocEntry();
				// The order row is taken from the argument, not read from the row.
				entry.purchaseInfoId = purchaseInfoId;
				// getObject with Integer.class keeps an SQL NULL as null; the getInt calls give 0
				// for NULL.
				entry.acSupplierIdInt = resset.getObject("ac_supplier_id", Integer.class);
				// Only these columns are read; the other fields keep their defaults of null, 0 and
				// false.
				entry.orgId = resset.getInt("ge_org_id");
				entry.orgCode = resset.getString("org_code");
				entry.premCode = resset.getString("prem_code");
				entry.premName = resset.getString("prem_name");
				entry.locNameId = resset.getObject("ca_loc_id", Integer.class);
				entry.locName = resset.getString("loc_name");
				entry.purchasePrice = resset.getObject("price", Double.class);
				entry.totalToLoc = resset.getInt("total_to_loc");
				vec.add(entry);
			}
			return vec;
		} finally {
			// A failure to close the result set is ignored so it does not replace an exception
			// from the body. Both statement closes run on every path.
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
