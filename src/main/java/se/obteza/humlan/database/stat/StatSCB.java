package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * The yearly library statistics for SCB (Statistics Sweden), stat_scb.<br>
 * Methods in DB (package pkg_stat_scb): do_publish_scb_stat.
 */
public class StatSCB {

	private DBConn dbConn = null;

	public StatSCB(DBConn db) {
		dbConn = db;
	}

	/**
	 * Computes the SCB statistics of the units of the account organisation (or of a unit group)
	 * from their loans and stock, stores them and commits.
	 *
	 * @param geOrgGroupId	the unit group, null for all units of the account organisation
	 * @return the rows of the statistics (columns A to J), numbered from 0
	 * @throws SQLException
	 */
	public OrderedTable<Integer, StatSCBCon> publishScbStat(Integer geOrgGroupId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_stat_scb.do_publish_scb_stat");
			spObj.setCur("scb");
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setIn(geOrgGroupId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("scb");
			OrderedTable<Integer, StatSCBCon> ordTab = new OrderedTable<Integer, StatSCBCon>();
			while (resset.next()) {
				String[] values = new String[10];
				for (int i = 0; i < values.length; i++) {
					values[i] = resset.getString("field" + (i + 1));
				}
				ordTab.put(Integer.valueOf(ordTab.size()), new StatSCBCon(values));
			}
			dbConn.commit();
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
