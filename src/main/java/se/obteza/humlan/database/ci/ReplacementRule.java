/*
 * Reads every replacement rule through one stored procedure and returns only the rule id mapped to
 * its name; no filter is passed.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for rules for replacing lost copies (CI_REPLACEMENT_RULE).
 */
public class ReplacementRule {
	private DBConn dbConn = null;

	public ReplacementRule(DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer, String> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_replacement_rule.get_all");
			// setCur registers the cursor as rules before the call, and getCur fetches it under
			// that name after execute_sp.
			spObj.setCur("rules");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("rules");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ci_replacement_rule_id")), resset.getString("name"));
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					// Close errors are dropped so closecStmt and closeCallableStatement still run
					// after a failed close.
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
