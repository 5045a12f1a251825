package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The borrower "extra 1" codes (ci_borr_extra_1) of an account organisation.
 */
public class GeBorrExtra1 {

	private DBConn dbConn = null;

	public GeBorrExtra1(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all "extra 1" codes of an account organisation.
	 *
	 * @param orgId		the account organisation
	 * @return OrderedTable<Integer, GeBorrExtra1Con> with the id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, GeBorrExtra1Con> getAllInfo(int orgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_borr_extra_1.get_all_for_account_org");
			spObj.setCur("getAllInfo");
			spObj.setIn(orgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllInfo");
			OrderedTable<Integer, GeBorrExtra1Con> ordTab = new OrderedTable<Integer, GeBorrExtra1Con>();
			while (resset.next()) {
				GeBorrExtra1Con con = new GeBorrExtra1Con(new Integer(resset.getInt("ci_borr_extra_1_id")));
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
