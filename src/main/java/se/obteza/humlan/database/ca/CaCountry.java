package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.components.IdCodeNameTable;

/**
 * The countries of publication (CA_COUNTRY, MARC country codes).
 */
public class CaCountry {

	private DBConn dbConn = null;

	public CaCountry(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all countries.
	 * 
	 * @param orderBy 1 = id, 2 = code, 3 = name
	 * @return IdCodeNameTable<Integer, String, String> country id, code and name
	 * @throws SQLException
	 */
	public IdCodeNameTable<Integer, String, String> getAllCountries(int orderBy) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_country.get_all");
			spObj.setCur("countries");
			spObj.setIn(orderBy);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("countries");
			IdCodeNameTable<Integer, String, String> icnTab = new IdCodeNameTable<Integer, String, String>();
			while (resset.next()) {
				icnTab.put(new Integer(resset.getInt("ca_country_id")), resset.getString("code"), resset.getString("name"));
			}
			return icnTab;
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
