/*
 * Reads the photocopy kinds of one account organisation from a stored procedure's cursor into a
 * table keyed by id, holding the id and name of each. The one method builds the call, runs it on
 * the shared connection and copies each row into a GePhotoCopyTypeCon. A finally block then closes
 * the result set and the connection's statements.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The kinds of photocopies an account organisation hands out (ge_photo_copy_type).
 */
public class GePhotoCopyType {

	private DBConn dbConn = null;

	public GePhotoCopyType(DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer, GePhotoCopyTypeCon> getAllForAccountOrg(int acctOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_photo_copy_type.get_all_for_account_org");
			spObj.setCur("getAllForAccountOrg");
			spObj.setIn(acctOrgId);							//2
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForAccountOrg");
			OrderedTable<Integer, GePhotoCopyTypeCon> ordTab = new OrderedTable<Integer, GePhotoCopyTypeCon>();
			while (resset.next()) {
				GePhotoCopyTypeCon con = new GePhotoCopyTypeCon();
				con.idInt = Integer.valueOf(resset.getInt("ge_photo_copy_type_id"));
				con.nameStr = resset.getString("name");
				ordTab.put(con.idInt, con);
			}
			return ordTab;
		} finally {
			// A failed close is swallowed so that it cannot replace an exception thrown while
			// reading rows.
			if (resset != null) try { resset.close(); } catch (SQLException ignore) { }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
