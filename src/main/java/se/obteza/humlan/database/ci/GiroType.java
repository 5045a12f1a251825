/*
 * Reads every giro type through one stored procedure call and returns them as GiroTypeCon objects
 * keyed by their id. The result cursor is registered on the SPObj before execution and fetched by
 * the same name afterwards. The connection's statements are closed in the finally block whether
 * reading succeeds or throws.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class GiroType {
	private DBConn dbConn = null;

	public GiroType(DBConn db) {
		dbConn = db;
	}

	/**
	 * Get all information from ci_giro_type.
	 * 
	 * @return an OrderedTable with the retreived information.
	 * @throws SQLException.
	 */
	public OrderedTable<Integer, GiroTypeCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_giro_type.get_all");
			// declare cursor
			spObj.setCur("giro_type");
			// perform the search
			dbConn.execute_sp(spObj, false);
			// The name must match the one given to setCur above.
			resset = (ResultSet) spObj.getCur("giro_type");
			// add all fetched rows.
			OrderedTable<Integer, GiroTypeCon> ordTab = new OrderedTable<Integer, GiroTypeCon>();
			while (resset.next()) {
				GiroTypeCon giroTypeCon = new GiroTypeCon();
				giroTypeCon.ciGiroTypeIDInt = new Integer(resset.getInt("ci_giro_type_id"));
				giroTypeCon.nameStr = resset.getString("name");
				giroTypeCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				giroTypeCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				// Each row is stored under its ci_giro_type_id.
				ordTab.put(giroTypeCon.ciGiroTypeIDInt, giroTypeCon);
			}

			return ordTab;

		} finally {
			// Close errors are ignored so the statement cleanup below still runs.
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
