package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The borrower "extra 2" codes (ci_borr_extra_2) of an account organisation.
 */
public class GeBorrExtra2 {

	private DBConn dbConn = null;

	public GeBorrExtra2(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all "extra 2" codes of an account organisation.
	 *
	 * @param orgId		the account organisation
	 * @return OrderedTable<Integer, GeBorrExtra2Con> with the id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, GeBorrExtra2Con> getAllInfo(int orgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_borr_extra_2.get_all_for_account_org");
			spObj.setCur("getAllInfo");
			spObj.setIn(orgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllInfo");
			OrderedTable<Integer, GeBorrExtra2Con> ordTab = new OrderedTable<Integer, GeBorrExtra2Con>();
			while (resset.next()) {
				GeBorrExtra2Con con = new GeBorrExtra2Con(new Integer(resset.getInt("ci_borr_extra_2_id")));
				con.codeStr = resset.getString("code");
				con.nameStr = resset.getString("name");
				con.descrStr = resset.getString("descr");
				con.defbool = (resset.getInt("default_value") == 1);
				ordTab.put(con.getId(), con);
			}
			return ordTab;
		} finally {
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
