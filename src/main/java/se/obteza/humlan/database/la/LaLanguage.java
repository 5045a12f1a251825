/*
 * Sends insert, update and delete calls for languages to stored procedures on a shared connection.
 * Insert and update take the same four values from a LangCon in the same order, and delete takes
 * only the id.
 */
package se.obteza.humlan.database.la;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Changes the languages (LA_LANGUAGE); they are read with LangTable.
 */
public class LaLanguage {
	private DBConn dbConn = null;

	public LaLanguage(DBConn db) {
		dbConn = db;
	}

	public void insert(LangCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_la_language.dml_insert");
		spObj.setIn(con.getLaLanguageId());
		spObj.setIn(con.getName());
		spObj.setIn(con.getDescription());
		spObj.setIn(con.getSort());
		dbConn.exesp(spObj);
	}

	public void update(LangCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_la_language.dml_update");
		spObj.setIn(con.getLaLanguageId());
		spObj.setIn(con.getName());
		spObj.setIn(con.getDescription());
		spObj.setIn(con.getSort());
		dbConn.exesp(spObj);
	}

	/**
	 * Only the language id is needed, and it is a String, not a number.
	 */
	public void delete(String laLanguageId) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_la_language.dml_delete");
		spObj.setIn(laLanguageId);
		dbConn.exesp(spObj);
	}
}
