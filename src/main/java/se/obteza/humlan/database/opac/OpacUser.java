/*
 * Reads and changes which organisation units a staff user is allowed, and which of those are the
 * user's defaults, through stored procedures on one shared connection. Both readers go through
 * getOrgs, which differs only in a flag. All four writers go through call, which sends the unit id
 * and then the user id.
 */
package se.obteza.humlan.database.opac;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for the units whose OPAC a staff user may administer (OP_USER_ORG),
 * and the user's default units there.
 */
public class OpacUser {
	private DBConn dbConn = null;

	public OpacUser(DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer, String> getAllAllowedOrgs(String userId) throws SQLException {
		return getOrgs(userId, 0);
	}

	public OrderedTable<Integer, String> getAllAllowedDefaultOrgs(String userId) throws SQLException {
		return getOrgs(userId, 1);
	}

	/**
	 * defaultOnly is 0 from getAllAllowedOrgs and 1 from getAllAllowedDefaultOrgs; the result maps
	 * each unit id to its name.
	 */
	private OrderedTable<Integer, String> getOrgs(String userId, int defaultOnly) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_op_user_org.get_all_for_sy_user");
			spObj.setCur("orgs");
			spObj.setIn(userId);
			spObj.setIn(defaultOnly);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("orgs");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ge_org_id")), resset.getString("name"));
			}
			return ordTab;
		} finally {
			// Runs on success and failure alike; a failed close is swallowed so that it cannot
			// hide an exception from reading rows.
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

	public void insert(int geOrgId, String userId) throws SQLException {
		call("pkg_op_user_org.do_insert", geOrgId, userId);
	}

	public void delete(int geOrgId, String userId) throws SQLException {
		call("pkg_op_user_org.do_delete", geOrgId, userId);
	}

	public void insertDefault(int geOrgId, String userId) throws SQLException {
		call("pkg_op_user_org.do_insert_default", geOrgId, userId);
	}

	public void deleteDefault(int geOrgId, String userId) throws SQLException {
		call("pkg_op_user_org.do_delete_default", geOrgId, userId);
	}

	private void call(String procStr, int geOrgId, String userId) throws SQLException {
		SPObj spObj = new SPObj(procStr);
		spObj.setIn(geOrgId);
		spObj.setIn(userId);
		dbConn.exesp(spObj);
	}
}
