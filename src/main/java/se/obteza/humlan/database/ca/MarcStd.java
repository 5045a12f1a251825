/*
 * Reads all MARC standards from pkg_ca_marc_std.get_all into a table keyed by standard id, then
 * closes the cursor and the connection's statements.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for MARC standards (CA_MARC_STD).
 */
public class MarcStd {
	private DBConn dbConn = null;

	public MarcStd(DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer, MarcStdCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_marc_std.get_all");
			spObj.setCur("marcStd");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("marcStd");
			OrderedTable<Integer, MarcStdCon> ordTab = new OrderedTable<Integer, MarcStdCon>();
			while (resset.next()) {
				MarcStdCon con = new MarcStdCon();
				// A NULL id would become 0, because getInt returns 0 for SQL NULL.
				con.marcStdIdInt = new Integer(resset.getInt("ca_marc_std_id"));
				con.descName = resset.getString("descr");
				ordTab.put(con.marcStdIdInt, con);
			}
			return ordTab;
		} finally {
			// Close failures are ignored so they cannot replace the returned table or the original
			// exception.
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
