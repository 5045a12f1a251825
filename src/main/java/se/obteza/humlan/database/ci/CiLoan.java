/*
 * Runs check-out, check-in and the loan lookups of a borrower against the pkg_ci_loan stored
 * procedures on the DBConn given to the constructor. Each method binds its arguments in order on
 * an SPObj, runs it and copies the named outputs or cursor rows into result objects. createLoan
 * and returnLoan return a status and question flags; the caller answers by setting the matching
 * inputs and calling the same method again. Those two take branch and unit from GlobalInfo, while
 * getReservationForLoan takes them as arguments. Only getReservationForLoan reads cursors, so only
 * it closes result sets and statements in finally.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Loans (ci_loan): check-out, check-in and the loan information of a borrower.<br>
 * Methods in DB (package pkg_ci_loan): get_info_for_loan, do_check_out, do_check_in,
 * get_reservation_for_loan.
 */
public class CiLoan {
	/**
	 * Used only to log, at debug level, errors while closing the result sets in
	 * getReservationForLoan.
	 */
	private static Logger logger = Logger.getLogger(CiLoan.class);

	/**
	 * Set once by the constructor and shared by every call of this instance.
	 */
	private DBConn dbConn = null;

	public CiLoan(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the general loan information of a borrower.
	 *
	 * @param borrId	the borrower
	 * @param acctOrgId	the account organisation
	 * @return LoanFrameCon
	 * @throws SQLException
	 */
	public LoanFrameCon getInfoForLoan(int borrId, int acctOrgId) throws SQLException {
		// Out parameters only, no cursor, so exesp is enough and nothing is closed afterwards.
		SPObj spObj = new SPObj("pkg_ci_loan.get_info_for_loan");
		spObj.setIn(borrId);								//1
		spObj.setIn(acctOrgId);								//2
		spObj.setOutStr("surname", true);					//3
		spObj.setOutStr("first_name", true);				//4
		spObj.setOutTimestamp("last_loan_date");			//5
		spObj.setOutStr("borr_cat_name");					//6
		spObj.setOutStr("borr_grp_name");					//7
		spObj.setOutint("curr_loans");						//8
		spObj.setOutint("due_loans");						//9
		spObj.setOutint("alert_id");						//10
		spObj.setOutint("red_alert");						//11
		spObj.setOutdouble("debt");							//12
		spObj.setOutStr("age_grp_name");					//13
		spObj.setOutbool("age_grp_alert");					//14
		spObj.setOutbool("acct_valid");						//15
		spObj.setOutint("no_caught");						//16
		spObj.setOutbool("message_alert");					//17
		spObj.setOutbool("pin_code_exists");				//18
		spObj.setOutStr("email_addr");						//19
		spObj.setOutbool("stop_extra_eligibility");			//20
		dbConn.exesp(spObj);

		LoanFrameCon con = new LoanFrameCon();
		// The borrower id is taken from the argument, not from an out value, so the con always
		// carries the id that was asked for.
		con.borrIdInt = Integer.valueOf(borrId);
		con.surnameStr = spObj.getStr("surname");
		con.firstNameStr = spObj.getStr("first_name");
		con.lastLoanDate = spObj.getTimestamp("last_loan_date");
		con.borrCatNameStr = spObj.getStr("borr_cat_name");
		con.borrGrpNameStr = spObj.getStr("borr_grp_name");
		con.currLoansint = spObj.getint("curr_loans");
		con.dueLoansint = spObj.getint("due_loans");
		con.alertIdint = spObj.getint("alert_id");
		con.redAlertInt = spObj.getint("red_alert");
		con.debtDbl = spObj.getDouble("debt");
		con.ageGrpNameStr = spObj.getStr("age_grp_name");
		con.ageGrpAlertbool = spObj.getbool("age_grp_alert");
		con.acctValidbool = spObj.getbool("acct_valid");
		// no_caught is boxed into an Integer, while the other counts stay plain ints.
		con.no_caught = Integer.valueOf(spObj.getint("no_caught"));
		con.messageAlertBool = spObj.getbool("message_alert");
		con.pinCodeExistsbool = spObj.getbool("pin_code_exists");
		con.emailAddrStr = spObj.getStr("email_addr");
		con.stopExtraEligibilitybool = spObj.getbool("stop_extra_eligibility");
		return con;
	}

	/**
	 * Lends a copy to a borrower. A status above 0 is a question or message for the librarian; the
	 * call is then repeated with the answer set in the in-object. When the borrower already has the
	 * copy, the answer is a renewal (renewalbool and ciRenewalCon).
	 *
	 * @param in	copy label, borrower, dates and the answers to earlier questions
	 * @return CreateLoanCon
	 * @throws SQLException
	 */
	public CreateLoanCon createLoan(CreateLoanInCon in) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_loan.do_check_out");
		spObj.setIn(in.copyLblStr);							//1
		spObj.setIn(in.borrIdInt);							//2
		spObj.setIn(in.acctOrgIdInt);						//3
		// Branch and unit are read from GlobalInfo on every call, so a repeated call made after
		// the current branch changed binds the new branch.
		spObj.setIn(GlobalInfo.getBranchId());				//4
		spObj.setIn(GlobalInfo.getUnitId());				//5
		spObj.setIn(in.deviatingLoanDate);					//6
		spObj.setIn(in.deviatingReturnDate);				//7
		// Inputs 8 to 16 are the check and remove switches of the in-object; on a repeated call
		// they carry the answers to the previous status.
		spObj.setIn(in.checkHomeLoanbool);					//8
		spObj.setIn(in.checkHistbool);						//9
		spObj.setIn(in.checkMaxLoanbool);					//10
		spObj.setIn(in.check_caught_booking);				//11
		spObj.setIn(in.remove_caught_booking);				//12
		spObj.setIn(in.checkOrder);							//13
		spObj.setIn(in.removeOrder);						//14
		spObj.setIn(in.check_borr_bookingbool);				//15
		spObj.setIn(in.remove_borr_bookingbool);			//16
		// Outputs start at position 17, directly after the sixteen inputs, so adding an input
		// shifts every out position.
		spObj.setOutint("status");							//17
		spObj.setOutStr("message", true);					//18
		spObj.setOutStr("main_entry", true);				//19
		spObj.setOutTimestamp("due_datetime");				//20
		spObj.setOutint("copy_id");							//21
		spObj.setOutint("catalogue_id");					//22
		spObj.setOutbool("renewal");						//23
		spObj.setOutint("debt_id");							//24
		spObj.setOutint("debt_id_loan");					//25
		spObj.setOutbool("open_loan_time");					//26
		spObj.setOutint("alert_id");						//27
		spObj.setOutint("loan_id");							//28
		spObj.setOutTimestamp("proposed_datetime");			//29
		spObj.setOutint("renewal_allowed");					//30
		spObj.setOutint("nof_renewals");					//31
		// Everything comes back as out parameters; no cursor is involved, so nothing needs closing
		// afterwards.
		dbConn.exesp(spObj);

		CreateLoanCon con = new CreateLoanCon();
		con.statusint = spObj.getint("status");
		con.messageStr = spObj.getStr("message");
		con.mainEntryStr = spObj.getStr("main_entry");
		con.dueDate = spObj.getTimestamp("due_datetime");
		// Ids such as copy_id, catalogue_id and the two debt ids are read with getInt into the Int
		// fields, while status and alert_id use getint.
		con.copyIdInt = spObj.getInt("copy_id");
		con.catalogueIdInt = spObj.getInt("catalogue_id");
		con.renewalbool = spObj.getbool("renewal");
		con.debtIdInt = spObj.getInt("debt_id");
		con.debtIdIntLoan = spObj.getInt("debt_id_loan");
		con.isOpenLoanTime = spObj.getbool("open_loan_time");
		con.alertIdint = spObj.getint("alert_id");
		// Only for a renewal are loan_id, proposed_datetime, renewal_allowed and nof_renewals
		// read. ciRenewalCon is assigned into without being created here, so every new
		// CreateLoanCon must already hold one.
		if (con.renewalbool) {
			con.ciRenewalCon.loanIdInt = spObj.getInt("loan_id");
			con.ciRenewalCon.copyIdInt = con.copyIdInt;
			// Label and borrower come from the input, while title, due date, copy id and message
			// repeat values already read above.
			con.ciRenewalCon.copyLabelStr = in.copyLblStr;
			con.ciRenewalCon.titleStr = con.mainEntryStr;
			con.ciRenewalCon.borrIdInt = in.borrIdInt;
			con.ciRenewalCon.dueDate = con.dueDate;
			con.ciRenewalCon.proposedDate = spObj.getTimestamp("proposed_datetime");
			con.ciRenewalCon.renewalint = spObj.getint("renewal_allowed");
			con.ciRenewalCon.nofRenewalsint = spObj.getint("nof_renewals");
			con.ciRenewalCon.messageStr = con.messageStr;
		}
		// For a plain check-out ciRenewalCon is returned as the new CreateLoanCon holds it.
		return con;
	}

	/**
	 * Returns a copy. When the return needs an answer (doRemoveCaughtBooking, tempLocbool,
	 * tempFreezeAction) the call is repeated with the answer.
	 *
	 * @param copyLabel				the copy's label
	 * @param borrId				the borrower, or null for whoever has the copy
	 * @param returnDate			a deviating return time, or null for now
	 * @param acctOrgId				the account organisation the loan is returned in
	 * @param checkTempLoc			1 = ask whether the copy's temporary location becomes its home
	 * @param bookingFreezeAction	answer to the freeze question (1 yes, 0 no), or null
	 * @param removeCaughtBooking	answer to the caught booking question (1 yes, 0 no), or null
	 * @return ReturnLoanCon
	 * @throws SQLException
	 */
	public ReturnLoanCon returnLoan(String copyLabel, Integer borrId, Date returnDate, Integer acctOrgId,
			int checkTempLoc, Integer bookingFreezeAction, Integer removeCaughtBooking) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_loan.do_check_in");
		spObj.setIn(copyLabel);								//1
		// borrId and the two answer arguments are Integer so they can be bound as null, whereas
		// checkTempLoc is a plain int and always has a value.
		spObj.setIn(borrId);								//2
		spObj.setIn(returnDate);							//3
		spObj.setIn(acctOrgId);								//4
		spObj.setIn(GlobalInfo.getBranchId());				//5
		spObj.setIn(GlobalInfo.getUnitId());				//6
		spObj.setIn(checkTempLoc);							//7
		spObj.setIn(bookingFreezeAction);					//8
		spObj.setIn(removeCaughtBooking);					//9
		// Outputs start at position 10, directly after the nine inputs.
		spObj.setOutint("borr_id");							//10
		spObj.setOutint("acct_org_id");						//11
		spObj.setOutStr("first_name", true);				//12
		spObj.setOutStr("surname", true);					//13
		spObj.setOutStr("email_addr");						//14
		spObj.setOutStr("main_entry", true);				//15
		spObj.setOutStr("location", true);					//16
		spObj.setOutTimestamp("due_datetime");				//17
		spObj.setOutdouble("delay_fee");					//18
		spObj.setOutdouble("debt");							//19
		spObj.setOutint("curr_loans");						//20
		spObj.setOutint("due_loans");						//21
		spObj.setOutint("alert_id");						//22
		spObj.setOutbool("caught");							//23
		spObj.setOutbool("not_borrowed");					//24
		spObj.setOutbool("temp_copy");						//25
		spObj.setOutStr("status", true);					//26
		spObj.setOutint("booking_id");						//27
		spObj.setOutbool("remove_caught_booking");			//28
		spObj.setOutbool("temp_loc");						//29
		spObj.setOutint("temp_loc_copy_id");				//30
		spObj.setOutbool("freeze_action");					//31
		dbConn.exesp(spObj);

		ReturnLoanCon con = new ReturnLoanCon();
		// The borrower and account organisation are read back from the procedure, which matters
		// when borrId was passed as null.
		con.borrIdInt = spObj.getInt("borr_id");
		con.acctOrgIdInt = spObj.getInt("acct_org_id");
		con.firstNameStr = spObj.getStr("first_name");
		con.surnameStr = spObj.getStr("surname");
		con.emailAddrStr = spObj.getStr("email_addr");
		con.mainEntryStr = spObj.getStr("main_entry");
		con.locStr = spObj.getStr("location");
		con.dueDate = spObj.getTimestamp("due_datetime");
		con.delayFeeDbl = spObj.getDouble("delay_fee");
		con.debtDbl = spObj.getDouble("debt");
		con.currLoansint = spObj.getint("curr_loans");
		con.dueLoansint = spObj.getint("due_loans");
		con.alertIdInt = spObj.getint("alert_id");
		con.caughtbool = spObj.getbool("caught");
		con.notBorrowedbool = spObj.getbool("not_borrowed");
		con.tempCopybool = spObj.getbool("temp_copy");
		// getStr is called twice; a null status becomes the empty string, so statusStr is never
		// null for callers.
		con.statusStr = spObj.getStr("status") == null ? "" : spObj.getStr("status");
		con.bookingIdInt = spObj.getInt("booking_id");
		con.doRemoveCaughtBooking = spObj.getbool("remove_caught_booking");
		con.tempLocbool = spObj.getbool("temp_loc");
		con.tempLocCopyIdInt = spObj.getInt("temp_loc_copy_id");
		// The question flags are returned as read; returnLoan itself never repeats the call, that
		// is left to the caller.
		con.tempFreezeAction = spObj.getbool("freeze_action");
		return con;
	}

	/**
	 * Gets what a reservation receipt for a caught booking prints.
	 *
	 * @param branchId	the branch
	 * @param unitId	the circulation unit
	 * @param bookingId	the caught booking
	 * @param preview	true for a preview without a booking
	 * @return OrderedTable: 0 = ReservationCon, 1 = GeAddrCon (the branch's address)
	 * @throws SQLException
	 */
	public OrderedTable<Integer, Object> getReservationForLoan(int branchId, int unitId, Integer bookingId,
			boolean preview) throws SQLException {
		ResultSet resset = null;
		ResultSet addrResset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_loan.get_reservation_for_loan");
			// Both cursors are registered first and take positions 1 and 2, which is why the
			// inputs are numbered from 3.
			spObj.setCur("reservation_cur");
			spObj.setCur("addr_cur");
			spObj.setIn(branchId);							//3
			spObj.setIn(unitId);							//4
			// bookingId is an Integer and may be bound as null, as a preview has no booking.
			spObj.setIn(bookingId);							//5
			spObj.setIn(preview);							//6
			dbConn.execute_sp(spObj, false);

			OrderedTable<Integer, Object> ordTab = new OrderedTable<Integer, Object>();
			// rc stays null when reservation_cur has no row, so key 0 then holds null and callers
			// must check it before use.
			ReservationCon rc = null;
			resset = spObj.getCur("reservation_cur");
			// Only the first reservation row is read; any further rows are ignored.
			if (resset.next()) {
				rc = new ReservationCon();
				rc.borrIdStr = resset.getString("borr_id");
				rc.borrNameStr = resset.getString("borr_name");
				rc.borrAddressStr = resset.getString("borr_address");
				rc.borrPhoneStr = resset.getString("borr_phone");
				rc.borrEmailStr = resset.getString("borr_email");
				rc.borrSoSecNoStr = resset.getString("borr_so_sec_no");
				rc.borrCatStr = resset.getString("borr_cat");
				rc.borrGrpStr = resset.getString("borr_grp");
				rc.borrClassStr = resset.getString("borr_class");
				rc.borrAgeGrpStr = resset.getString("borr_age_grp");
				rc.borrUnitOrSchoolStr = resset.getString("borr_unit_or_school");
				rc.borrExtra1Str = resset.getString("borr_extra1");
				rc.borrExtra2Str = resset.getString("borr_extra2");
				rc.caTitleStr = resset.getString("title");
				rc.caCopyStr = resset.getString("copy_label");
				rc.ciPlaceStr = resset.getString("pickup_place");
				rc.geOrgNameStr = resset.getString("org_name");
				rc.remarkStr = resset.getString("remark");
				rc.seqNo = resset.getString("seq_no");
				rc.ilLoanIdStr = resset.getString("il_loan_id");
				rc.ilLoanStr = resset.getString("il_loan");
				// The help fields come from columns of the same row with a help_ prefix and are
				// copied unchanged alongside the data fields.
				rc.helpBorrIdStr = resset.getString("help_borr_id");
				rc.helpBorrAddressStr = resset.getString("help_borr_address");
				rc.helpBorrPhoneStr = resset.getString("help_borr_phone");
				rc.helpBorrEmailStr = resset.getString("help_borr_email");
				rc.helpBorrSoSecNoStr = resset.getString("help_borr_so_sec_no");
				rc.helpBorrCatStr = resset.getString("help_borr_cat");
				rc.helpBorrGrpStr = resset.getString("help_borr_grp");
				rc.helpBorrClassStr = resset.getString("help_borr_class");
				rc.helpBorrAgeGrpStr = resset.getString("help_borr_age_grp");
				rc.helpBorrUnitOrSchoolStr = resset.getString("help_borr_unit_or_school");
				rc.helpBorrExtra1Str = resset.getString("help_borr_extra1");
				rc.helpBorrExtra2Str = resset.getString("help_borr_extra2");
				rc.helpCaTitleStr = resset.getString("help_title");
				rc.helpCaCopyStr = resset.getString("help_copy_label");
				rc.helpCiPlaceStr = resset.getString("help_pickup_place");
				rc.helpGeOrgStr = resset.getString("help_org_name");
				rc.helpRemarkStr = resset.getString("help_remark");
				rc.helpSeqNo = resset.getString("help_seq_no");
				rc.helpIlLoanStr = resset.getString("help_il_loan");
				rc.helpIllStr = resset.getString("help_ill");
				rc.helpReservationStr = resset.getString("help_reservation");
			}
			ordTab.put(0, rc);

			// Unlike rc, the address con is always created, so key 1 is never null; with no
			// address row its fields keep the values a new GeAddrCon has.
			GeAddrCon geAddrCon = new GeAddrCon();
			addrResset = spObj.getCur("addr_cur");
			if (addrResset.next()) {
				geAddrCon.nameStr = addrResset.getString("name");
				geAddrCon.addressStr = addrResset.getString("address");
				geAddrCon.cityStr = addrResset.getString("city");
				geAddrCon.zipStr = addrResset.getString("post_code");
				geAddrCon.telStr = addrResset.getString("phone");
				geAddrCon.emailStr = addrResset.getString("email_address");
				// info is read here but not in CiDebt.payOne, which fills the same GeAddrCon
				// fields from its own receipt cursor.
				geAddrCon.info = addrResset.getString("info");
			}
			ordTab.put(1, geAddrCon);
			return ordTab;
		} finally {
			// Each result set is closed in its own try, so a failure closing the first does not
			// keep the second or the statements from being closed.
			if (resset != null) try { resset.close(); } catch (SQLException ignore) { logger.debug(ignore); }
			if (addrResset != null) try { addrResset.close(); } catch (SQLException ignore) { logger.debug(ignore); }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
