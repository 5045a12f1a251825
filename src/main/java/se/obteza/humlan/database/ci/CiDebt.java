/*
 * Reads, pays, deletes and converts borrower debts through the pkg_ci_debt stored procedures on
 * the DBConn given to the constructor. Calls that return rows register a named cursor, run
 * execute_sp, map the rows and close the result set and the connection's statements in finally.
 * Calls with only scalar outputs run exesp and read the named out values from the SPObj
 * afterwards. The account organisation and the branch come from GlobalInfo at call time rather
 * than from the caller. Both delay fee reads store this instance in each con's ciDebt field.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Debts of borrowers (ci_debt): delay fees, replacement costs and other fees.
 */
public class CiDebt {

	private DBConn dbConn = null;

	public CiDebt(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the open debts of a borrower.
	 *
	 * @param borrId	the borrower
	 * @return OrderedTable<Integer, BorrDebtDelayFeeCon> with the debt id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, BorrDebtDelayFeeCon> getAllForBorr(int borrId) throws SQLException {
		// Stays null when the call fails before the cursor is fetched, which is what the null
		// check in finally is for.
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_debt.get_all_for_borr");
			spObj.setCur("getAllForBorr");
			spObj.setIn(borrId);							//1
			// The account organisation comes from GlobalInfo, not from an argument, so the list
			// follows whichever account organisation is current when the call is made.
			spObj.setIn(GlobalInfo.getAcctOrgId());			//2
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForBorr");
			OrderedTable<Integer, BorrDebtDelayFeeCon> ordTab = new OrderedTable<Integer, BorrDebtDelayFeeCon>();
			while (resset.next()) {
				BorrDebtDelayFeeCon con = new BorrDebtDelayFeeCon();
				con.idInt = new Integer(resset.getInt("ci_debt_id"));
				con.typeStr = resset.getString("debt_type_name");
				// createdAtStr gets the name of the organisation, not a time; the creation time
				// and user are joined into createdStr by Validate.formatCreateModInfo.
				con.createdAtStr = resset.getString("org_name");
				con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				con.commentStr = resset.getString("note");
				con.amountDbl = resset.getDouble("amount");
				con.amountPayedDbl = resset.getDouble("amount_payed");
				// The rest is taken from rest_amount as delivered, not computed here from amount
				// minus amount_payed.
				con.amountRestDbl = resset.getDouble("rest_amount");
				con.ciDebt = this;
				ordTab.put(con.idInt, con);
			}
			return ordTab;
		} finally {
			// The result set is closed before the statements, and an error while closing it is
			// dropped so both statement closes still run.
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Gets a delay fee debt with the loans it is for.
	 *
	 * @param debtId	the debt
	 * @return BorrDebtDelayFeeCon
	 * @throws SQLException
	 */
	public BorrDebtDelayFeeCon getInfoForDelayFee(Integer debtId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_debt.get_info_for_delay_fee");
			spObj.setCur("getInfoForDelayFee");
			// The out parameters follow debtId in parameter order; each name given here is also
			// the key its getter uses below, so renaming one means changing both places.
			spObj.setIn(debtId);								//1
			spObj.setOutStr("debt_type_name");					//2
			spObj.setOutStr("org_name");						//3
			spObj.setOutTimestamp("create_datetime");			//4
			spObj.setOutStr("sy_user_id_create");				//5
			spObj.setOutTimestamp("modify_datetime");			//6
			spObj.setOutStr("sy_user_id_modify");				//7
			spObj.setOutStr("note");							//8
			spObj.setOutdouble("amount");						//9
			spObj.setOutdouble("amount_to_pay");				//10
			spObj.setOutdouble("max_amount");					//11
			spObj.setOutdouble("amount_payed");					//12
			spObj.setOutdouble("rest_amount");					//13
			spObj.setOutint("ci_borr_id");						//14
			spObj.setOutStr("borr_name");						//15
			dbConn.execute_sp(spObj, false);

			// The con is built from the out values first; the loan rows from the cursor are added
			// to delayFeeDetOrdTab afterwards.
			BorrDebtDelayFeeCon con = new BorrDebtDelayFeeCon();
			con.idInt = debtId;
			con.typeStr = spObj.getStr("debt_type_name");
			con.createdAtStr = spObj.getStr("org_name");
			con.createdStr = Validate.formatCreateModInfo(spObj.getTimestamp("create_datetime"), spObj.getStr("sy_user_id_create"));
			con.modifiedStr = Validate.formatCreateModInfo(spObj.getTimestamp("modify_datetime"), spObj.getStr("sy_user_id_modify"));
			con.commentStr = spObj.getStr("note");
			con.amountDbl = spObj.getDouble("amount");
			con.amountToPayDbl = spObj.getDouble("amount_to_pay");
			con.maxAmountDbl = spObj.getDouble("max_amount");
			con.amountPayedDbl = spObj.getDouble("amount_payed");
			con.amountRestDbl = spObj.getDouble("rest_amount");
			// The borrower id arrives as an int and is stored as text, e.g. 1234 becomes "1234".
			con.borrIdStr = String.valueOf(spObj.getint("ci_borr_id"));
			con.nameStr = spObj.getStr("borr_name");
			con.ciDebt = this;

			resset = spObj.getCur("getInfoForDelayFee");
			while (resset.next()) {
				DelayFeeDetCon det = new DelayFeeDetCon();
				det.idInt = new Integer(resset.getInt("ci_loan_id"));
				det.mainEntryStr = resset.getString("main_entry");
				det.labelStr = resset.getString("label");
				det.mediaTypeStr = resset.getString("media_type");
				det.borrowedAtStr = resset.getString("loan_org_name");
				det.loanDate = resset.getTimestamp("loan_datetime");
				det.dueDate = resset.getTimestamp("due_datetime");
				det.returnDate = resset.getTimestamp("return_datetime");
				det.noOfRenewals = new Integer(resset.getInt("nof_renewals"));
				det.amountDbl = resset.getDouble("amount");
				det.amountToPayDbl = resset.getDouble("amount_to_pay");
				det.amountPayedDbl = resset.getDouble("amount_payed");
				det.amountRestDbl = resset.getDouble("rest_amount");
				// One detail per loan row, keyed by ci_loan_id, so the debt's loans can be looked
				// up by loan id.
				con.delayFeeDetOrdTab.put(det.idInt, det);
			}
			return con;
		} finally {
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Pays (part of) a debt.
	 *
	 * @param debtId	the debt
	 * @param amount	the amount paid
	 * @throws SQLException
	 */
	public void pay(Integer debtId, Double amount) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_debt.do_pay");
		spObj.setIn(debtId);								//1
		spObj.setIn(amount);								//2
		// The branch where the payment is taken is the current GlobalInfo branch, not an argument.
		spObj.setIn(GlobalInfo.getBranchId());				//3
		dbConn.exesp(spObj);
	}

	/**
	 * Gets a debt that is not a delay fee (loan fee, booking fee).
	 *
	 * @param debtId	the debt
	 * @return BorrDebtGeneralCon
	 * @throws SQLException
	 */
	public BorrDebtGeneralCon getInfoForGeneral(Integer debtId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_debt.get_info_for_general");
		spObj.setIn(debtId);								//1
		spObj.setOutStr("debt_type_name");					//2
		spObj.setOutStr("note");							//3
		spObj.setOutdouble("amount");						//4
		spObj.setOutdouble("amount_to_pay");				//5
		// No cursor is involved, so exesp is used and there is no finally block to close anything
		// here.
		dbConn.exesp(spObj);
		// Only type, note, amount and amount to pay are filled; ciDebt and any other fields stay
		// as a new BorrDebtGeneralCon has them.
		BorrDebtGeneralCon con = new BorrDebtGeneralCon();
		con.idInt = debtId;
		con.typeStr = spObj.getStr("debt_type_name");
		con.commentStr = spObj.getStr("note");
		con.amountDbl = spObj.getDouble("amount");
		con.amountToPayDbl = spObj.getDouble("amount_to_pay");
		return con;
	}

	/**
	 * Removes a debt (the librarian waives it).
	 *
	 * @param debtId	the debt
	 * @throws SQLException
	 */
	public void delete(Integer debtId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_debt.do_delete");
		spObj.setIn(debtId);								//1
		dbConn.exesp(spObj);
	}

	/**
	 * Turns a booking fee into a debt on the borrower's account (paid later).
	 *
	 * @param debtId	the debt
	 * @throws SQLException
	 */
	public void convert(Integer debtId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_debt.do_convert");
		spObj.setIn(debtId);								//1
		dbConn.exesp(spObj);
	}

	/**
	 * Pays what is left of a debt and gets what the receipt prints.
	 *
	 * @param debtId	the debt
	 * @return OrderedTable: 0 = GeAddrCon (the branch), then one DebtReciptCon
	 * @throws SQLException
	 */
	public OrderedTable<Integer, Object> payOne(Integer debtId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_debt.do_pay_one");
			spObj.setCur("receipt_addr_cur");
			// Numbering starts at 2 because the cursor registered above takes parameter position
			// 1.
			spObj.setIn(debtId);							//2
			spObj.setIn(GlobalInfo.getBranchId());			//3
			spObj.setOutStr("debt_type_name");				//4
			spObj.setOutStr("note");						//5
			spObj.setOutStr("payment_type");				//6
			spObj.setOutdouble("amount");					//7
			spObj.setOutdouble("amount_payed");				//8
			spObj.setOutdouble("rest_amount_tot");			//9
			dbConn.execute_sp(spObj, false);
			OrderedTable<Integer, Object> ordTab = new OrderedTable<Integer, Object>();
			GeAddrCon geAddrCon = new GeAddrCon();
			resset = spObj.getCur("receipt_addr_cur");
			// Only the first address row is read; with no row an empty GeAddrCon is still stored
			// under key 0.
			if (resset.next()) {
				geAddrCon.nameStr = resset.getString("name");
				geAddrCon.addressStr = resset.getString("address");
				geAddrCon.cityStr = resset.getString("city");
				geAddrCon.zipStr = resset.getString("post_code");
				geAddrCon.telStr = resset.getString("phone");
				geAddrCon.emailStr = resset.getString("email_address");
			}
			ordTab.put(0, geAddrCon);
			DebtReciptCon con = new DebtReciptCon();
			con.deptTypeStr = spObj.getStr("debt_type_name");
			con.noteStr = spObj.getStr("note");
			con.paymentTypeStr = spObj.getStr("payment_type");
			con.amountDbl = spObj.getDouble("amount");
			con.paidAmountDbl = spObj.getDouble("amount_payed");
			con.debtRestAmountTotDbl = spObj.getDouble("rest_amount_tot");
			// The receipt data always sits under key 1 and the branch address under key 0, so
			// callers read the entries by these fixed keys.
			ordTab.put(1, con);
			return ordTab;
		} finally {
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
