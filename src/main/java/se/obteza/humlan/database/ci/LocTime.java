/*
 * Reads booking rows for one organisation and deletes a booking, both through stored procedures on
 * a shared DBConn. getAllInfo turns each row of the procedure's cursor into a LocTimeCon keyed by
 * its booking id. delete passes its flags and the booking id as inputs and registers two named
 * outputs. getAllInfo closes the result set and the connection's statements in finally.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class LocTime {
	// Components:
	private DBConn dbConn = null;

	public LocTime(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns one LocTimeCon per cursor row for orgId, keyed by ca_booking_id. An empty cursor
	 * gives an empty table.
	 */
	public OrderedTable<Integer, LocTimeCon> getAllInfo(Integer orgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_booking.get_caught_expired_for_ge_org");
			spObj.setCur("getAllInfo");
			spObj.setIn(orgId);
			dbConn.execute_sp(spObj, false);
			resset = (ResultSet) spObj.getCur("getAllInfo");
			OrderedTable<Integer, LocTimeCon> ordTab = new OrderedTable<Integer, LocTimeCon>();
			while (resset.next()) {
				LocTimeCon locTimeCon = new LocTimeCon();

				locTimeCon.titleInfo = resset.getString("title_info");
				locTimeCon.copyNoStr = resset.getString("copy_label");
				locTimeCon.seqNbrInt = resset.getInt("seq_no");
				locTimeCon.ciCatNameStr = resset.getString("ci_cat_name");
				locTimeCon.latestCaught = Validate.formatDate(resset.getDate("caught_expire_date"));
				locTimeCon.caCatalogId = resset.getInt("ca_catalog_id");
				locTimeCon.borrowerIdInt = new Integer(resset.getInt("borr_id"));
				// getInt returns 0 for SQL NULL, so wasNull is checked to keep a missing borrower
				// as null rather than id 0. seqNbrInt and caCatalogId get no such check and read 0
				// for NULL.
				if (resset.wasNull())
					locTimeCon.borrowerIdInt = null;
				locTimeCon.borrowerStr = resset.getString("borr_name");

				Integer tempInt = new Integer(resset.getInt("ca_booking_id"));
				locTimeCon.idInt = tempInt;
				locTimeCon.ciBorrCatNameStr = resset.getString("ci_borr_cat_name");
				ordTab.put(tempInt, locTimeCon);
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

	/**
	 * Removes a booking.
	 * 
	 * @param sendRemovedEmail
	 *            1=sends 'you are removed from the queue', 0=no emails are sent.
	 * @param idInt
	 *            id of the booking to remove.
	 * @throws SQLException
	 */
	public void delete(boolean checkGroupBooking, boolean checkIlLoan, boolean convertCaughtDebt, int sendRemovedEmail,
			Integer idInt) throws SQLException {
		// setIn takes no parameter name, so the call order alone decides which procedure parameter
		// each value fills. Moving one of these calls would shift every value after it, including
		// the fixed numbers between sendRemovedEmail and idInt.
		SPObj spObj = new SPObj("pkg_ca_booking.do_delete");
		// input parameters
		spObj.setIn(checkGroupBooking);
		spObj.setIn(checkIlLoan);
		spObj.setIn(convertCaughtDebt);
		spObj.setIn(sendRemovedEmail);
		spObj.setIn(new Integer(0));
		spObj.setIn(new Integer(1));
		spObj.setIn(idInt);
		spObj.setIn(new Integer(1));
		// output parameters.
		spObj.setOutint("debt_id");
		spObj.setOutStr("message");
		// Nothing is read back from debt_id or message after the call.
		dbConn.exesp(spObj);
	}

}
