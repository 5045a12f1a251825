package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The parameter types of the advanced catalogue search (CA_ADV_SEARCH_PARAM).
 */
public class CaAdvSearchParam {

	private DBConn dbConn = null;

	public CaAdvSearchParam(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all parameter types of the advanced search.
	 * 
	 * @return OrderedTable<Integer, CaAdvSearchParamCon> parameter type id and parameter type
	 * @throws SQLException
	 */
	public OrderedTable<Integer, CaAdvSearchParamCon> getAllParamTypes() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_adv_search_param.get_all");
			spObj.setCur("paramTypes");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("paramTypes");
			OrderedTable<Integer, CaAdvSearchParamCon> ordTab = new OrderedTable<Integer, CaAdvSearchParamCon>();
			while (resset.next()) {
				CaAdvSearchParamCon paramCon = new CaAdvSearchParamCon();
				paramCon.setId(new Integer(resset.getInt("ca_adv_search_param_id")));
				paramCon.nameStr = resset.getString("name");
				ordTab.put(paramCon.getId(), paramCon);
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
