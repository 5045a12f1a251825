/*
 * Loads every country through pkg_ci_country.get_all, which returns a single cursor, and maps each
 * row to a CiCountryCon keyed by ci_country_id; the result set and the connection's statements are
 * closed in finally even when the call or a row fails.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The countries (CI_COUNTRY) of addresses and phone numbers.
 */
public class CiCountry {

	private DBConn dbConn = null;

	public CiCountry(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all countries.
	 * 
	 * @return OrderedTable<Integer, CiCountryCon> country id and country
	 * @throws SQLException
	 */
	public OrderedTable<Integer, CiCountryCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_country.get_all");
			spObj.setCur("countries");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("countries");
			OrderedTable<Integer, CiCountryCon> ordTab = new OrderedTable<Integer, CiCountryCon>();
			while (resset.next()) {
				CiCountryCon ciCountryCon = new CiCountryCon();
				ciCountryCon.setId(new Integer(resset.getInt("ci_country_id")));
				ciCountryCon.countryCodeStr = resset.getString("country_code");
				ciCountryCon.nameStr = resset.getString("name");
				// The key is read back through getId after setId, so the table key and the con's
				// own id are the same value.
				ordTab.put(ciCountryCon.getId(), ciCountryCon);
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
