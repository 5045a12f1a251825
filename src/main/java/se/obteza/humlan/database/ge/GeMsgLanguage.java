/*
 * Loads the account organisation's message languages from a cursor into a table keyed by language
 * id. The statements are closed before returning.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * The message languages (ge_msg_language) of the account organisation.
 */
public class GeMsgLanguage {

	private DBConn dbConn = null;

	public GeMsgLanguage(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all message languages of the account organisation.
	 *
	 * @return OrderedTable<Integer, GeMsgLanguageCon> with the language id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, GeMsgLanguageCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_msg_language.get_all");
			spObj.setCur("getAll");
			// The account organisation comes from the logged-in user, so this needs a logged-in
			// user.
			spObj.setIn(GlobalInfo.getAcctOrgId());
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAll");
			OrderedTable<Integer, GeMsgLanguageCon> ordTab = new OrderedTable<Integer, GeMsgLanguageCon>();
			while (resset.next()) {
				GeMsgLanguageCon con = new GeMsgLanguageCon(new Integer(resset.getInt("ge_msg_language_id")));
				con.setName(resset.getString("name"));
				// Only the value 1 marks the default language.
				con.setDefaultLanguage(resset.getInt("default_language") == 1);
				ordTab.put(con.getId(), con);
			}
			return ordTab;
		} finally {
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
