/*
 * Loads the status list through a stored procedure and returns it as a table keyed by status id,
 * with one CiRemMsgStatusCon per cursor row.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The statuses of external invoice cases (ci_rem_msg_status).
 */
public class CiRemMsgStatus {

	private DBConn dbConn = null;

	public CiRemMsgStatus(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all statuses.
	 *
	 * @return OrderedTable<Integer, CiRemMsgStatusCon> with the status id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, CiRemMsgStatusCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_rem_msg_status.get_all");
			// The cursor must be registered under this name before execute_sp, so that getCur can
			// fetch it by the same name afterwards.
			spObj.setCur("getAll");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAll");
			OrderedTable<Integer, CiRemMsgStatusCon> ordTab = new OrderedTable<Integer, CiRemMsgStatusCon>();
			while (resset.next()) {
				CiRemMsgStatusCon con = new CiRemMsgStatusCon();
				// getInt gives 0 for a NULL id, so such a row would be keyed 0.
				con.setId(resset.getInt("ci_rem_msg_status_id"));
				con.setName(resset.getString("name"));
				ordTab.put(con.getId(), con);
			}
			return ordTab;
		} finally {
			// Runs on success and on failure; a failed close is swallowed so the statements below
			// are still closed.
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
