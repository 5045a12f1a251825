/*
 * Reads every lexeme type through pkg_ca_lexeme_type.get_all into a table keyed by type id. The
 * cursor is registered by name before execute_sp and fetched by that same name afterwards.
 */
package se.obteza.humlan.database.ca.lexeme;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for lexeme types (CA_LEXEME_TYPE).
 */
public class CaLexemeType {
	private DBConn dbConn = null;

	public CaLexemeType(DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer, CaLexemeTypeCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_lexeme_type.get_all");
			spObj.setCur("lexemeTypes");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("lexemeTypes");
			OrderedTable<Integer, CaLexemeTypeCon> ordTab = new OrderedTable<Integer, CaLexemeTypeCon>();
			while (resset.next()) {
				CaLexemeTypeCon con = new CaLexemeTypeCon();
				// getInt turns a NULL id into 0, and the row is then stored under key 0.
				con.setLexemeTypeId(new Integer(resset.getInt("ca_lexeme_type_id")));
				con.setLexemeTypeName(resset.getString("name"));
				ordTab.put(con.getLexemeTypeId(), con);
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
