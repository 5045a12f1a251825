/*
 * Reads the borrower groups of an account organisation from a stored procedure cursor into an
 * ordered table keyed by group id. getAllInfo owns the cursor and the statements and closes them
 * in a finally block. The getAllGrp overloads build on it, reducing each group to its name, and
 * one of them takes the organisation from GlobalInfo.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for borrower groups (CI_BORR_GRP).
 */
public class BorrGrp {
	private DBConn dbConn = null;

	public BorrGrp(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns all borrower groups of an account organisation.
	 */
	public OrderedTable<Integer, BorrGrpCon> getAllInfo(Integer acctOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_borr_grp.get_all_for_account_org");
			// The cursor is registered by name before the call and fetched by the same name after
			// it.
			spObj.setCur("borrGrp");
			spObj.setIn(acctOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("borrGrp");
			OrderedTable<Integer, BorrGrpCon> ordTab = new OrderedTable<Integer, BorrGrpCon>();
			while (resset.next()) {
				BorrGrpCon con = new BorrGrpCon();
				// getInt returns 0 for a SQL NULL, so a missing id would become the key 0.
				con.setId(new Integer(resset.getInt("ci_borr_grp_id")));
				con.nameStr = resset.getString("name");
				con.descStr = resset.getString("descr");
				ordTab.put(con.getId(), con);
			}
			return ordTab;
		} finally {
			// Errors while closing are ignored, so they cannot mask the result or an exception
			// from the query, and the statements are still closed after.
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
	 * Returns group id mapped to name for the logged-in user's account organisation.
	 */
	public OrderedTable<Integer, String> getAllGrp() throws SQLException {
		return getAllGrp(GlobalInfo.getAcctOrgId());
	}

	/**
	 * Returns group id mapped to name for an account organisation.
	 */
	public OrderedTable<Integer, String> getAllGrp(Integer acctOrgId) throws SQLException {
		OrderedTable<Integer, BorrGrpCon> all = getAllInfo(acctOrgId);
		OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
		for (int i = 0; i < all.size(); i++) {
			ordTab.put(all.getKeyAt(i), all.getAt(i).nameStr);
		}
		return ordTab;
	}
}
