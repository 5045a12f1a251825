package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Alerts (system messages) for the logged-in user.
 */
public class SyAlert {

	private DBConn dbConn = null;

	public SyAlert(DBConn db) {
		dbConn = db;
	}

	/**
	 * @return the alerts valid now (polled by the main window), key = alert id
	 */
	public OrderedTable<Integer, SyAlertCon> getAlerts() throws SQLException {
		return getAlerts("pkg_sy_alert.get_all_valid");
	}

	/**
	 * @return all alerts of the user, also those that have ended, key = alert id
	 */
	public OrderedTable<Integer, SyAlertCon> getAllAlerts() throws SQLException {
		return getAlerts("pkg_sy_alert.get_all");
	}

	private OrderedTable<Integer, SyAlertCon> getAlerts(String procStr) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj(procStr);
			spObj.setCur("alerts");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("alerts");
			OrderedTable<Integer, SyAlertCon> ordTab = new OrderedTable<Integer, SyAlertCon>();
			while (resset.next()) {
				SyAlertCon syAlertCon = new SyAlertCon(Integer.valueOf(resset.getInt("sy_alert_id")));
				syAlertCon.msgStr = resset.getString("msg");
				syAlertCon.priorityint = resset.getInt("priority");
				syAlertCon.startDate = resset.getTimestamp("start_date");
				syAlertCon.endDate = resset.getTimestamp("end_date");
				ordTab.put(syAlertCon.getId(), syAlertCon);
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
