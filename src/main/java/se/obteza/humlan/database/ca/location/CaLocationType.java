/*
 * Loads every location type through pkg_ca_location_type.get_all into a table keyed by type id,
 * building one CaLocationTypeCon per cursor row.
 */
package se.obteza.humlan.database.ca.location;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Location types (ca_location_type).<br>
 * Methods in DB (package pkg_ca_location_type): get_all.
 */
public class CaLocationType {

	private DBConn dbConn = null;

	public CaLocationType(DBConn db) {
		dbConn = db;
	}

	/**
	 * @return all location types with their id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, CaLocationTypeCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_location_type.get_all");
			spObj.setCur("getAll");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAll");
			OrderedTable<Integer, CaLocationTypeCon> ordTab = new OrderedTable<Integer, CaLocationTypeCon>();
			while (resset.next()) {
				CaLocationTypeCon con = new CaLocationTypeCon();
				con.setLocTypeId(Integer.valueOf(resset.getInt("ca_location_type_id")));
				con.setLocTypeName(resset.getString("name"));
				con.setFloatingValidTo(resset.getDate("floating_valid_to"));
				// wasNull must be asked right after getInt on this same column. A NULL column
				// gives days 0 and wasNull true, so daysToFloat becomes null, while a stored 0
				// gives Integer 0. This keeps an empty value apart from a real 0.
				int days = resset.getInt("days_to_float");
				con.setDaysToFloat(resset.wasNull() ? null : Integer.valueOf(days));
				ordTab.put(con.getLocTypeId(), con);
			}
			return ordTab;
		} finally {
			// Close errors are dropped so they cannot replace an exception from the try block.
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
