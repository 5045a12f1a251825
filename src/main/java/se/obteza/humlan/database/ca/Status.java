/*
 * Reads every copy status from pkg_ca_status.get_all into a table from status id to name, with no
 * con class between them.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The copy statuses (CA_STATUS).
 */
public class Status {

	private DBConn dbConn = null;

	public Status(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all copy statuses.
	 * 
	 * @return OrderedTable<Integer, String> status id and name
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getStatusTab() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_status.get_all");
			spObj.setCur("statuses");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("statuses");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				// A NULL id would map to 0, since getInt returns 0 for SQL NULL.
				ordTab.put(new Integer(resset.getInt("ca_status_id")), resset.getString("name"));
			}
			return ordTab;
		} finally {
			// Runs on success and failure alike; a failing close is ignored so it cannot replace
			// the result or the original exception.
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
