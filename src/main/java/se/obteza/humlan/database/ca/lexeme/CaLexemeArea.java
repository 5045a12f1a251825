/*
 * Reads every lexeme area through pkg_ca_lexeme_area.get_all into a table keyed by area id. The
 * cursor is registered by name before execute_sp and fetched by that same name afterwards.
 */
package se.obteza.humlan.database.ca.lexeme;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for lexeme areas (CA_LEXEME_AREA).
 */
public class CaLexemeArea {
	private DBConn dbConn = null;

	public CaLexemeArea(DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer, CaLexemeAreaCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_lexeme_area.get_all");
			spObj.setCur("lexemeAreas");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("lexemeAreas");
			OrderedTable<Integer, CaLexemeAreaCon> ordTab = new OrderedTable<Integer, CaLexemeAreaCon>();
			while (resset.next()) {
				CaLexemeAreaCon con = new CaLexemeAreaCon();
				// A NULL id would read as 0 from getInt and be stored under key 0.
				con.setLexemeAreaId(new Integer(resset.getInt("ca_lexeme_area_id")));
				con.setLexemeAreaName(resset.getString("name"));
				ordTab.put(con.getLexemeAreaId(), con);
			}
			return ordTab;
		} finally {
			// Closing runs even when reading fails, and a close error is dropped so it cannot hide
			// the first exception.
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
