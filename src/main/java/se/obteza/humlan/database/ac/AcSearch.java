package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * Search of acquisition orders (ac_purchase_info).<br>
 * Methods in DB (package pkg_ac_search): search_purchase_info.
 */
public class AcSearch {

	private DBConn dbConn = null;

	/** An order row found. */
	public static class Entry {
		public Integer purchaseInfoIdint;
		public Integer catalogIdint;
		public String titleStr;
		/** the main entry the rows are sorted by */
		public String sortNameStr;
		public String fundingStr;
		public String supplierStr;
		public String yearStr;
		public int noOfCopiesint;
		public int noOfCopiesDelint;
		public double pricedouble;
		public int noOfCopiesLocint;
		/** the title number of the record */
		public String titleNoStr;
	}

	public AcSearch(DBConn db) {
		dbConn = db;
	}

	/**
	 * Finds the order rows of the account organisation.
	 *
	 * @param titleStr	title or main entry, % as wildcard
	 * @param yearStr	the budget year, empty for all years
	 * @return the order rows
	 * @throws SQLException
	 */
	public Vector<Entry> search(String titleStr, String yearStr) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ac_search.search_purchase_info");
			spObj.setCur("purchaseInfo");
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setIn(titleStr);
			spObj.setIn(yearStr);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("purchaseInfo");
			Vector<Entry> vec = new Vector<Entry>();
			while (resset.next()) {
				Entry entry = new Entry();
				entry.purchaseInfoIdint = Integer.valueOf(resset.getInt("ac_purchase_info_id"));
				entry.catalogIdint = Integer.valueOf(resset.getInt("ca_catalog_id"));
				entry.titleStr = resset.getString("title");
				entry.sortNameStr = resset.getString("main_entry");
				if (entry.sortNameStr == null) {
					entry.sortNameStr = "";
				}
				entry.fundingStr = resset.getString("funding");
				entry.supplierStr = resset.getString("supplier");
				entry.yearStr = resset.getString("budget_year");
				entry.noOfCopiesint = resset.getInt("no_of_copies");
				entry.noOfCopiesDelint = resset.getInt("no_of_copies_del");
				entry.pricedouble = resset.getDouble("price");
				entry.noOfCopiesLocint = resset.getInt("no_of_copies_loc");
				entry.titleNoStr = resset.getString("title_no");
				vec.add(entry);
			}
			return vec;
		} finally {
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
