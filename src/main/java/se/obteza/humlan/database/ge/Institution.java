package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The institutions (schools, care homes, ...) of the account organisation.
 */
public class Institution {

	private DBConn dbConn = null;

	public Institution(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all institutions of the user's account organisation.
	 * 
	 * @return OrderedTable<Integer, String> institution id and name
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getAllInst() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_institution.get_all");
			spObj.setCur("institutions");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("institutions");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ci_institution_id")), resset.getString("name"));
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
