/*
 * Reads all overdue fee rules through one stored procedure into a table keyed by rule id, with one
 * OverdueFeeRuleCon per cursor row. The cursor and statements are closed afterwards even if
 * reading throws.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for overdue fee rules (CI_OVERDUE_FEE_RULE).
 */
public class OverdueFeeRule {
	private DBConn dbConn = null;

	public OverdueFeeRule(DBConn db) {
		dbConn = db;
	}

	/**
	 * The cursor name rules must match between setCur and getCur; a NULL id column is read as 0 by
	 * getInt and would key that row 0.
	 */
	public OrderedTable<Integer, OverdueFeeRuleCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_overdue_fee_rule.get_all");
			spObj.setCur("rules");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("rules");
			OrderedTable<Integer, OverdueFeeRuleCon> ordTab = new OrderedTable<Integer, OverdueFeeRuleCon>();
			while (resset.next()) {
				OverdueFeeRuleCon con = new OverdueFeeRuleCon();
				con.ciOverdueFeeRuleIDInt = new Integer(resset.getInt("ci_overdue_fee_rule_id"));
				con.nameStr = resset.getString("name");
				ordTab.put(con.ciOverdueFeeRuleIDInt, con);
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
