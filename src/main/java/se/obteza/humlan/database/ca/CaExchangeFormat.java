/*
 * Loads every exchange format row through a stored procedure cursor and returns the rows as
 * containers keyed by their id.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for exchange formats of catalogue records (CA_EXCHANGE_FORMAT).
 */
public class CaExchangeFormat {
	private DBConn dbConn = null;

	public CaExchangeFormat(DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer, CaExchangeFormatCon> getAllExchangeFormats() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_exchange_format.get_all");
			spObj.setCur("formats");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("formats");
			OrderedTable<Integer, CaExchangeFormatCon> ordTab = new OrderedTable<Integer, CaExchangeFormatCon>();
			while (resset.next()) {
				CaExchangeFormatCon con = new CaExchangeFormatCon();
				// getInt gives 0 for a NULL column, so a row without an id would be keyed 0.
				con.setCaExchangeFormatId(new Integer(resset.getInt("ca_exchange_format_id")));
				con.setCaExchangeNameStr(resset.getString("name"));
				ordTab.put(con.getCaExchangeFormatId(), con);
			}
			return ordTab;
		} finally {
			// The result set is closed first, and a failure to close it is swallowed so it cannot
			// hide an exception from the query; the statements are then released through dbConn on
			// both success and failure.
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
