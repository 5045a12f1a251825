/*
 * Reads a borrower's bookings with one stored procedure call. The call takes the borrower id and
 * the account organisation from GlobalInfo, and the method returns a table of BorrBookingCon keyed
 * by booking id. The result set and the connection's statements are closed in finally whatever the
 * outcome.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * The bookings of a borrower (ca_booking).
 */
public class BorrBooking {

	private DBConn dbConn = null;

	public BorrBooking(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the active bookings of a borrower.
	 *
	 * @param borrId	the borrower
	 * @return OrderedTable<Integer, BorrBookingCon> with the booking id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, BorrBookingCon> getAllForBorr(int borrId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_booking.get_all_for_borr");
			spObj.setCur("getAllForBorr");
			spObj.setIn(borrId);							//1
			// The account organisation comes from global state rather than a parameter, so the
			// result depends on the organisation currently set there.
			spObj.setIn(GlobalInfo.getAcctOrgId());			//2
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForBorr");
			OrderedTable<Integer, BorrBookingCon> ordTab = new OrderedTable<Integer, BorrBookingCon>();
			while (resset.next()) {
				BorrBookingCon con = new BorrBookingCon();
				con.bookingIdInt = new Integer(resset.getInt("ca_booking_id"));
				con.mainEntryStr = resset.getString("main_entry");
				// booking_datetime is read as a Timestamp and keeps the time of day; valid_to_date
				// is read as a date only.
				con.bookingDate = resset.getTimestamp("booking_datetime");
				con.validToDate = resset.getDate("valid_to_date");
				con.pickupStr = resset.getString("pickup_org_name");
				con.statusStr = resset.getString("status_name");
				ordTab.put(con.bookingIdInt, con);
			}
			return ordTab;
		} finally {
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
