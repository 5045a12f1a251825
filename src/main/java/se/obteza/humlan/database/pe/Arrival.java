package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

/**
 * Arrivals of serial issues (pe_arrival) and the copies located for them.<br>
 * Methods in DB (package pkg_pe_arrival): check_label, do_update_located, do_insert, get_arrivals,
 * get_sub_info_for_loc.
 */
public class Arrival {

	private DBConn dbConn = null;

	/** A subscription of an arrived issue with the copies still to be located. */
	public static class SubInfoForLocEntry {
		public Integer subId;
		public Integer acSupplierIdInt;
		public String premCode;
		public String premName;
		public Integer locId;
		public String locName;
		public String devLocMarc;
		public int devLoanTime;
		public Integer circCatID;
		public String note;
		public String externalNote;
		public String remark;
		public Integer peTitleId;
		public Integer premisesId;
		public String titleStr;
		public String yearStr;
		public int noOfCopiesint;
	}

	public Arrival(DBConn db) {
		dbConn = db;
	}

	/**
	 * Checks that a label may be used for a copy of the issue.
	 * 
	 * @return the catalogue record of the issue for the label
	 * @throws SQLException
	 */
	public CaCopyLabelCon checkLabel(String labelStr, Integer periodId, Integer titleId) throws SQLException {
		SPObj spObj = new SPObj("pkg_pe_arrival.check_label");
		// The in-values are given without names, in this order.
		spObj.setIn(labelStr);
		spObj.setIn(periodId);
		spObj.setIn(titleId);
		spObj.setOutint("out_ca_catalog_id");
		spObj.setOutStr("out_main_entry");
		dbConn.exesp(spObj);
		CaCopyLabelCon con = new CaCopyLabelCon();
		// The out-values are read by their names after exesp.
		con.setCaCatalogId(spObj.getInt("out_ca_catalog_id"));
		con.setMainEntryStr(spObj.getStr("out_main_entry"));
		return con;
	}

	/**
	 * Records a copy located for a subscription of the issue.
	 * 
	 * @throws SQLException
	 */
	public void updateLocated(Integer subId, Integer relId, String labelStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_pe_arrival.do_update_located");
		spObj.setIn(subId);
		spObj.setIn(relId);
		spObj.setIn(labelStr);
		dbConn.exesp(spObj);
	}

	/**
	 * Records the arrival of a release of a periodical title at a premises.
	 *
	 * @param peTitleId		the periodical title
	 * @param premisesId	the premises the release arrived at
	 * @param issueStr		the notation of the release, e.g. 2026:3
	 * @return the new arrival
	 * @throws SQLException
	 */
	public Integer insertArrival(Integer peTitleId, Integer premisesId, String issueStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_pe_arrival.do_insert");
		spObj.setIn(peTitleId);
		spObj.setIn(premisesId);
		spObj.setIn(issueStr);
		spObj.setOutint("out_pe_arrival_id");
		dbConn.exesp(spObj);
		return spObj.getInt("out_pe_arrival_id");
	}

	/**
	 * Returns the subscriptions of a year of the account organisation, as LocateFrame locates the
	 * copies of an arrived release for them.
	 */
	public Vector<SubInfoForLocEntry> getSubInfoForLoc(String yearStr) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_pe_arrival.get_sub_info_for_loc");
			spObj.setCur("subscriptions");
			// The account organisation is taken from GlobalInfo, so the result depends on the
			// logged-in session, not only on the year.
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setIn(yearStr);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("subscriptions");
			Vector<SubInfoForLocEntry> vec = new Vector<SubInfoForLocEntry>();
			while (resset.next()) {
				SubInfoForLocEntry entry = new SubInfoForLocEntry();
				// Integer.valueOf(getInt) turns an SQL NULL into 0; getObject on the next columns
				// keeps NULL as null.
				entry.subId = Integer.valueOf(resset.getInt("pe_subscription_id"));
				entry.peTitleId = Integer.valueOf(resset.getInt("pe_title_id"));
				entry.premisesId = resset.getObject("ge_premises_id", Integer.class);
				entry.premCode = resset.getString("prem_code");
				entry.premName = resset.getString("prem_name");
				entry.locId = resset.getObject("ca_loc_id", Integer.class);
				entry.locName = resset.getString("loc_name");
				entry.titleStr = resset.getString("title");
				entry.yearStr = resset.getString("year");
				entry.noOfCopiesint = resset.getInt("no_of_copies");
				vec.add(entry);
			}
			return vec;
		} finally {
			// A failure to close the result set is ignored so it does not replace an exception
			// from the body. Both statement closes still run.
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

	/**
	 * Returns the releases of a periodical title that have arrived, each as notation, premises and date.
	 */
	public Vector<Object[]> getArrivals(Integer peTitleId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_pe_arrival.get_arrivals");
			spObj.setCur("arrivals");
			spObj.setIn(peTitleId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("arrivals");
			Vector<Object[]> vec = new Vector<Object[]>();
			while (resset.next()) {
				// Each row is an array of three: notation, premises and the date already formatted
				// by Validate as text, not a Date.
				vec.add(new Object[] { resset.getString("issue_txt"), resset.getString("premises"),
						Validate.formatDate(resset.getDate("arrival_date")) });
			}
			return vec;
		} finally {
			// The cleanup is the same as in getSubInfoForLoc: a close failure is ignored, and both
			// statement closes always run.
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
