/*
 * Loads the logotypes with one stored procedure call and reads its result cursor row by row into a
 * table keyed by id. The result set and both statement handles are released in the finally block,
 * whether or not the call fails.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for logotypes (SY_LOGO_TYPE) printed on letters and receipts.
 */
public class LogoType {
	private DBConn dbConn = null;

	public LogoType(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns id mapped to name.
	 */
	public OrderedTable<String, String> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_logo_type.get_all");
			spObj.setCur("types");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("types");
			OrderedTable<String, String> ordTab = new OrderedTable<String, String>();
			while (resset.next()) {
				// Both the id and the name are read as strings, so the key is the column's text
				// form.
				ordTab.put(resset.getString("sy_logo_type_id"), resset.getString("name"));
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
