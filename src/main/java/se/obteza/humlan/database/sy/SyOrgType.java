/*
 * Reads every organisation unit type through a stored procedure that returns a cursor, and maps
 * each type id to its name.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for organisation unit types (SY_ORG_TYPE): 1 = account organisation, 5 = branch ....
 */
public class SyOrgType {
	private DBConn dbConn = null;

	public SyOrgType(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns id mapped to name.
	 */
	public OrderedTable<Integer, String> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_org_type.get_all");
			// The cursor name registered here must match the name read back after execute_sp, or
			// no result set is found.
			spObj.setCur("types");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("types");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("sy_org_type_id")), resset.getString("name"));
			}
			return ordTab;
		} finally {
			// An error while closing the result set is swallowed, so both statement closes still
			// run after success or failure.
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
