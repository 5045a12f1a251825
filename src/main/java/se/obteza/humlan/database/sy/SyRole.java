/*
 * Loads all staff roles from a stored procedure cursor into SyRoleCon holders, keyed by role id.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Roles of staff users.
 */
public class SyRole {

	private DBConn dbConn = null;

	public SyRole(DBConn db) {
		dbConn = db;
	}

	/**
	 * @return all roles, key = role id
	 */
	public OrderedTable<Integer, SyRoleCon> getAllRoles() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_role.get_all");
			spObj.setCur("roles");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("roles");
			OrderedTable<Integer, SyRoleCon> ordTab = new OrderedTable<Integer, SyRoleCon>();
			while (resset.next()) {
				SyRoleCon syRoleCon = new SyRoleCon();
				syRoleCon.idint = resset.getInt("sy_role_id");
				syRoleCon.nameStr = resset.getString("name");
				// idint is a primitive int, so it is boxed for the key; a role id read as SQL NULL
				// arrives as 0 from getInt.
				ordTab.put(Integer.valueOf(syRoleCon.idint), syRoleCon);
			}
			return ordTab;
		} finally {
			// The result set is closed before the statements, and a failure to close it is ignored
			// so that the statement closes still run.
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
