/*
 * Fetches every place as a table from place id to name through one stored procedure, with no
 * filter argument.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The places (CI_PLACE) addresses belong to.
 */
public class Place {

	private DBConn dbConn = null;

	public Place(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all places.
	 * 
	 * @return OrderedTable<Integer, String> place id and name
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getAllPlaces() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_place.get_all");
			spObj.setCur("places");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("places");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				// Only the id and name are kept from each row; a NULL id is read as 0 by getInt.
				ordTab.put(new Integer(resset.getInt("ci_place_id")), resset.getString("name"));
			}
			return ordTab;
		} finally {
			// A close failure is ignored so that the statement closes after it still run.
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
