package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The sexes (CI_SEX) a borrower can be registered with.
 */
public class Sex {

	private DBConn dbConn = null;

	public Sex(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all sexes in the user's language.
	 * 
	 * @return OrderedTable<Integer, String> sex id and name
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getAllSex() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_sex.get_all");
			spObj.setCur("sexes");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("sexes");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ci_sex_id")), resset.getString("name"));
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
