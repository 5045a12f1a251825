package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.util.OrderedTable;

/**
 * The media types (CA_MEDIA_TYPE) of catalogue records.
 */
public class CaMediaType {

	private DBConn dbConn = null;

	public CaMediaType(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all media types.
	 * 
	 * @return OrderedTable<Integer, String> media type id and name
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getAllMediaTypes() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_media_type.get_all");
			spObj.setCur("mediaTypes");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("mediaTypes");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ca_media_type_id")), resset.getString("name"));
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

	/**
	 * Gets the subordinate media types (those that belong to another media type).
	 * 
	 * @return OrderedTable<Integer, String> media type id and name
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getAllSubordinateMediaTypesId() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_media_type.get_all_subordinate");
			spObj.setCur("mediaTypes");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("mediaTypes");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ca_media_type_id")), resset.getString("name"));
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

	/**
	 * Gets all media types with their codes.
	 * 
	 * @return IdCodeNameTable<Integer, String, String> media type id, code and name
	 * @throws SQLException
	 */
	public IdCodeNameTable<Integer, String, String> getAllMediaTypesICNTab() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_media_type.get_all");
			spObj.setCur("mediaTypes");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("mediaTypes");
			IdCodeNameTable<Integer, String, String> icnTab = new IdCodeNameTable<Integer, String, String>();
			while (resset.next()) {
				icnTab.put(new Integer(resset.getInt("ca_media_type_id")), resset.getString("code"), resset.getString("name"));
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
