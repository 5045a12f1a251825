/*
 * Reads all age classes of catalogue records with one stored procedure call and returns them as
 * code mapped to name. The result set and both statement handles are released in a finally block,
 * even when reading fails.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The age classes (SY_CA_AGE_GRP) of catalogue records.
 */
public class SyCaAgeGroup {

	private DBConn dbConn = null;

	public SyCaAgeGroup(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all age classes.
	 * 
	 * @return OrderedTable<String, String> age class code and name
	 * @throws SQLException
	 */
	public OrderedTable<String, String> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_ca_age_grp.get_all");
			spObj.setCur("ageGroups");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("ageGroups");
			OrderedTable<String, String> ordTab = new OrderedTable<String, String>();
			while (resset.next()) {
				// Both the code and the name are read as strings from the cursor columns of the
				// same name.
				ordTab.put(resset.getString("code"), resset.getString("name"));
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
