/*
 * Loads all catalogue record types through pkg_ca_catalog_type.get_all on the DBConn given to the
 * constructor. Each cursor row becomes a CatalogTypeCon keyed by its id, and the result set and
 * statements are closed afterwards, even on failure.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for catalogue record types (CA_CATALOG_TYPE).
 */
public class CatalogType {
	private DBConn dbConn = null;

	public CatalogType(DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer, CatalogTypeCon> getAllInfo() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_catalog_type.get_all");
			spObj.setCur("catalogTypes");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("catalogTypes");
			OrderedTable<Integer, CatalogTypeCon> ordTab = new OrderedTable<Integer, CatalogTypeCon>();
			while (resset.next()) {
				CatalogTypeCon con = new CatalogTypeCon();
				// The id is stored as a primitive int, so an SQL NULL id would read as 0.
				con.catalogTypeIdint = resset.getInt("ca_catalog_type_id");
				con.nameStr = resset.getString("name");
				// The choose column counts as true only when it is exactly 1; 0, 2 or SQL NULL
				// (read as 0) all give false.
				con.chooseBool = resset.getInt("choose") == 1;
				ordTab.put(new Integer(con.catalogTypeIdint), con);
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
