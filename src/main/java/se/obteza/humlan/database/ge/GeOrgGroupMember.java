/*
 * Lists the member units of one group by running pkg_ge_org_group.get_members on the shared
 * DBConn, wrapping each row in a GeOrgGroupMemberCon keyed by unit id, and closing the result set
 * and statements in finally.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The members of groups of organisation units (ge_org_group_member).
 */
public class GeOrgGroupMember {

	private DBConn dbConn = null;

	public GeOrgGroupMember(DBConn db) {
		dbConn = db;
	}

	/**
	 * @param geOrgGroupId	the group
	 * @return the units of the group, with the unit id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, GeOrgGroupMemberCon> getGeOrgGroup(Integer geOrgGroupId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_org_group.get_members");
			// The cursor name is only a label; setCur and getCur must use the same string.
			spObj.setCur("getGeOrgGroup");
			spObj.setIn(geOrgGroupId);						//2
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getGeOrgGroup");
			OrderedTable<Integer, GeOrgGroupMemberCon> ordTab = new OrderedTable<Integer, GeOrgGroupMemberCon>();
			while (resset.next()) {
				GeOrgGroupMemberCon con = new GeOrgGroupMemberCon();
				// The group id is copied from the argument into every row, not read from the
				// cursor, so each member carries the requested id, null included.
				con.setGeOrgGroupID(geOrgGroupId);
				con.setGeOrgIDUnit(Integer.valueOf(resset.getInt("ge_org_id")));
				con.setNameStr(resset.getString("name"));
				ordTab.put(con.getGeOrgIDUnit(), con);
			}
			return ordTab;
		} finally {
			// A close error on the result set is ignored so the statement closes still run.
			if (resset != null) try { resset.close(); } catch (SQLException ignore) { }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
