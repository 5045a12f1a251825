package se.obteza.humlan.database.ca.booking;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ci.BorrBookingCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Bookings of titles and copies (ca_booking) as the request screen makes them, and the serial
 * bookings (ca_serial_booking) new bookings can be added to.<br>
 * Methods in DB (package pkg_ca_booking): do_insert, check_active_serial_booking,
 * get_serials_for_borr.
 */
public class CaBooking {

	private DBConn dbConn = null;

	public CaBooking(DBConn db) {
		dbConn = db;
	}

	/**
	 * @param titleIdList	the catalogue ids of the titles to book
	 * @param copyIdList	the copy ids of the copies to book
	 * @param titleres		true: book the titles, false: book the copies
	 * @return one booking per title, or per copy
	 */
	public List<CaBookingTypeCon> createInitialBookingType(List<String> titleIdList, List<String> copyIdList,
			boolean titleres) {
		List<CaBookingTypeCon> list = new ArrayList<CaBookingTypeCon>();
		if (titleres || copyIdList.size() == 0) {
			for (String titleId : titleIdList) {
				CaBookingTypeCon con = new CaBookingTypeCon();
				con.setCaCatalogId(Integer.valueOf(titleId.trim()));
				list.add(con);
			}
		} else {
			for (int i = 0; i < copyIdList.size(); i++) {
				CaBookingTypeCon con = new CaBookingTypeCon();
				con.setCaCopyId(Integer.valueOf(copyIdList.get(i).trim()));
				if (titleIdList.size() == copyIdList.size()) {
					con.setCaCatalogId(Integer.valueOf(titleIdList.get(i).trim()));
				}
				list.add(con);
			}
		}
		return list;
	}

	/**
	 * Makes the bookings of the request, one per CaBookingTypeCon, and commits them. A booking the
	 * rules refuse (an error of 50000 or more) is marked not ok with the reason; the others are made.
	 *
	 * @param bC	the request; its bookings get their booking id, queue position, fee and message
	 * @throws SQLException
	 */
	public void createBooking(CaBookingCon bC) throws SQLException {
		for (CaBookingTypeCon con : bC.getBookingTypeCon()) {
			SPObj spObj = new SPObj("pkg_ca_booking.do_insert");
			spObj.setIn(bC.isCheck());				//1
			spObj.setIn(bC.getBorrIdInt());			//2
			spObj.setIn(bC.getRespOrgIdInt());		//3
			spObj.setIn(bC.getDelOrgIdInt());		//4
			spObj.setIn(bC.getRemarkStr());			//5
			spObj.setIn(con.getCaCatalogId());		//6
			spObj.setIn(con.getCaCopyId());			//7
			spObj.setIn(bC.getFromDate());			//8
			spObj.setIn(bC.getToDate());			//9
			spObj.setIn(bC.isTitleres());			//10
			spObj.setIn(bC.isCatchFirst());			//11
			spObj.setIn(bC.isCatchAll());			//12
			spObj.setIn(bC.isCatchRes());			//13
			spObj.setIn(bC.isGlobal());				//14
			spObj.setIn(bC.isSkipCheckBorrCat());	//15
			spObj.setIn(bC.getCaSerialBookingId());	//16
			spObj.setOutint("ca_booking_id");
			spObj.setOutStr("main_entry");
			spObj.setOutint("queue_pos");
			spObj.setOutint("debt_id");
			spObj.setOutStr("message");
			try {
				dbConn.exesp(spObj);
				con.setCaBookingId(spObj.getInt("ca_booking_id"));
				con.setMainEntryStr(spObj.getStr("main_entry"));
				con.setQueuePosInt(spObj.getInt("queue_pos"));
				con.setDebtId(spObj.getInt("debt_id"));
				con.setMessageStr(spObj.getStr("message"));
				con.setBookingOk(true);
			} catch (SQLException e) {
				if (e.getErrorCode() < 50000) {
					throw e;
				}
				con.setBookingOk(false);
				con.setMessageStr(e.getMessage());
			}
		}
		dbConn.commit();
	}

	/**
	 * @return true if the borrower has a serial booking at the account organisation that bookings can
	 *         be added to
	 * @throws SQLException
	 */
	public boolean checkActiveSerialBooking(Integer borrId, Integer acctOrgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_booking.check_active_serial_booking");
		spObj.setIn(borrId);
		spObj.setIn(acctOrgId);
		spObj.setOutint("active");
		dbConn.exesp(spObj);
		Integer active = spObj.getInt("active");
		return active != null && active.intValue() == 1;
	}

	/**
	 * @return the borrower's serial bookings at the account organisation with their id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, BorrBookingCon> getSerialsInfoForBorr(Integer borrId, Integer acctOrgId)
			throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_booking.get_serials_for_borr");
			spObj.setCur("getSerialsInfoForBorr");
			spObj.setIn(borrId);
			spObj.setIn(acctOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getSerialsInfoForBorr");
			OrderedTable<Integer, BorrBookingCon> ordTab = new OrderedTable<Integer, BorrBookingCon>();
			while (resset.next()) {
				BorrBookingCon con = new BorrBookingCon();
				con.bookingIdInt = Integer.valueOf(resset.getInt("ca_serial_booking_id"));
				con.mainEntryStr = resset.getString("main_entry");
				con.bookingDate = resset.getTimestamp("create_datetime");
				con.pickupStr = resset.getString("pickup_org_name");
				con.statusStr = resset.getString("status_name");
				ordTab.put(con.bookingIdInt, con);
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
