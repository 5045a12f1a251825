package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The message types (sy_ge_msg_type): reminders, invoices, notices and the like.
 */
public class SyGeMsgType {

	private DBConn dbConn = null;

	public SyGeMsgType(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the name of a message type in the user's language.
	 *
	 * @param msgTypeId		the message type
	 * @return the name
	 * @throws SQLException
	 */
	public String getName(int msgTypeId) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_ge_msg_type.get_name");
		spObj.setIn(msgTypeId);					//1
		spObj.setOutStr("name");				//2
		dbConn.exesp(spObj);
		return spObj.getStr("name");
	}

	/**
	 * Gets the message types of an area (1 = reminders).
	 *
	 * @param areaId		the area
	 * @return OrderedTable<Integer, String> message type id and name
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getAllForArea(int areaId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_ge_msg_type.get_all_for_area");
			spObj.setCur("getAllForArea");
			spObj.setIn(areaId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForArea");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("sy_ge_msg_type_id")), resset.getString("name"));
			}
			return ordTab;
		} finally {
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
