package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.components.IdCodeNameTable;

/**
 * The publication types (CA_PUBL_TYPE).
 */
public class CaPublType {

	private DBConn dbConn = null;

	public CaPublType(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all publication types.
	 * 
	 * @param orderBy 1 = id, 2 = code, 3 = name
	 * @return IdCodeNameTable<Integer, String, String> publication type id, code and name
	 * @throws SQLException
	 */
	public IdCodeNameTable<Integer, String, String> getAllPublTypes(int orderBy) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_publ_type.get_all");
			spObj.setCur("publTypes");
			spObj.setIn(orderBy);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("publTypes");
			IdCodeNameTable<Integer, String, String> icnTab = new IdCodeNameTable<Integer, String, String>();
			while (resset.next()) {
				icnTab.put(new Integer(resset.getInt("ca_publ_type_id")), resset.getString("code"), resset.getString("name"));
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
