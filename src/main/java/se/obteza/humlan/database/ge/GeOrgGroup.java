/*
 * Reads the groups of one account organisation through a named cursor on the shared DBConn and
 * returns them keyed by group id, closing the result set and both statements in finally.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for groups of organisation units (GE_ORG_GROUP).
 */
public class GeOrgGroup {
	private DBConn dbConn = null;

	public GeOrgGroup(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the organisation groups of an account organisation.
	 */
	public OrderedTable<Integer, GeOrgGroupCon> getGeOrgGroupAccount(Integer acctOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_org_group.get_all_for_account_org");
			spObj.setCur("groups");
			spObj.setIn(acctOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("groups");
			OrderedTable<Integer, GeOrgGroupCon> ordTab = new OrderedTable<Integer, GeOrgGroupCon>();
			while (resset.next()) {
				GeOrgGroupCon con = new GeOrgGroupCon();
				// Key and stored id come from one value; grpName's empty default is overwritten by
				// getString, so a NULL name column leaves null.
				con.setGeOrgGroupId(new Integer(resset.getInt("ge_org_group_id")));
				con.setGrpName(resset.getString("name"));
				ordTab.put(con.getGeOrgGroupId(), con);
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
}
