package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.components.IdCodeNameTable;

/**
 * The languages of catalogue records (CA_LANGUAGE, MARC language codes).
 */
public class CaLanguage {

	private DBConn dbConn = null;

	public CaLanguage(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all languages.
	 * 
	 * @return IdCodeNameTable<String, String, String> language id, code and name
	 * @throws SQLException
	 */
	public IdCodeNameTable<String, String, String> getAllLanguages() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_language.get_all");
			spObj.setCur("languages");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("languages");
			IdCodeNameTable<String, String, String> icnTab = new IdCodeNameTable<String, String, String>();
			while (resset.next()) {
				icnTab.put(resset.getString("ca_language_id"), resset.getString("code"), resset.getString("name"));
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

	/**
	 * Gets the languages named in the user's language.
	 * 
	 * @return IdCodeNameTable<String, String, String> language id, code and name
	 * @throws SQLException
	 */
	public IdCodeNameTable<String, String, String> getAllInternal() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_language.get_all_internal");
			spObj.setCur("languages");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("languages");
			IdCodeNameTable<String, String, String> icnTab = new IdCodeNameTable<String, String, String>();
			while (resset.next()) {
				icnTab.put(resset.getString("ca_language_id"), resset.getString("code"), resset.getString("name"));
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

	/**
	 * Gets the languages of the external databases.
	 * 
	 * @return IdCodeNameTable<String, String, String> language id, code and name
	 * @throws SQLException
	 */
	public IdCodeNameTable<String, String, String> getAllExternal() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_language.get_all_external");
			spObj.setCur("languages");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("languages");
			IdCodeNameTable<String, String, String> icnTab = new IdCodeNameTable<String, String, String>();
			while (resset.next()) {
				icnTab.put(resset.getString("ca_language_id"), resset.getString("code"), resset.getString("name"));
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
