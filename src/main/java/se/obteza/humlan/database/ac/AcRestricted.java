package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for the organisation units and funding accounts an acquisition user
 * is restricted to (AC_RESTRICTED).
 */
public class AcRestricted {
	private DBConn dbConn = null;

	/** An organisation unit (or premises) a user may use. */
	public static class OrgEntry {
		public Integer premOrgId;
		public String code;
		public String name;
		/** default location, can be null */
		public Integer defPlaceIdInt;
	}

	public AcRestricted(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the units the logged-in user may use.
	 */
	public Vector<OrgEntry> getAllAllowedOrgs() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ac_restricted.get_allowed_orgs_info");
			spObj.setCur("orgs");
			spObj.setIn(GlobalInfo.getUserId());
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("orgs");
			Vector<OrgEntry> vec = new Vector<OrgEntry>();
			while (resset.next()) {
				OrgEntry entry = new OrgEntry();
				entry.premOrgId = new Integer(resset.getInt("ge_org_id"));
				entry.code = resset.getString("code");
				entry.name = resset.getString("name");
				entry.defPlaceIdInt = new Integer(resset.getInt("ca_loc_id"));
				if (resset.wasNull())
					entry.defPlaceIdInt = null;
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

	/**
	 * Returns id mapped to name of the units a user may use.
	 */
	public OrderedTable<Integer, String> getAllAllowedOTOrgs(String userId) throws SQLException {
		return getAllowed("pkg_ac_restricted.get_allowed_orgs", userId);
	}

	/**
	 * Returns id mapped to name of the funding accounts a user may use.
	 */
	public OrderedTable<Integer, String> getAllAllowedOTAccounts(String userId) throws SQLException {
		return getAllowed("pkg_ac_restricted.get_allowed_accounts", userId);
	}

	private OrderedTable<Integer, String> getAllowed(String procStr, String userId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj(procStr);
			spObj.setCur("allowed");
			spObj.setIn(userId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("allowed");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("id")), resset.getString("name"));
			}
			return ordTab;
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

	/**
	 * Restricts a user to the given units (ids separated by commas, empty = no restriction).
	 */
	public void insertOrg(String orgIdStr, String userId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ac_restricted.do_set_orgs");
		spObj.setIn(userId);
		spObj.setIn(orgIdStr);
		dbConn.exesp(spObj);
	}

	/**
	 * Restricts a user to the given funding accounts (ids separated by commas, empty = no restriction).
	 */
	public void insertAcct(String acctIdStr, String userId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ac_restricted.do_set_accounts");
		spObj.setIn(userId);
		spObj.setIn(acctIdStr);
		dbConn.exesp(spObj);
	}
}
