package se.obteza.humlan.database.ci;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * Renewals of loans.<br>
 * Methods in DB (package pkg_ci_renewal): get_marked_renewal_info, get_all_renewal_info, do_renewal
 * (check_renewal is called by ReLoanFrame itself).
 */
public class CiRenewal {
	private static Logger logger = Logger.getLogger(CiRenewal.class);

	private DBConn dbConn = null;

	public CiRenewal(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the current loans of the copies, with the due dates a renewal would give.
	 *
	 * @param acctOrgId	the account organisation
	 * @param copyIds	the copies
	 * @return the loans
	 * @throws SQLException
	 */
	public Vector<CiRenewalCon> getMarkedRenewalInfo(int acctOrgId, ArrayList<Integer> copyIds) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_renewal.get_marked_renewal_info");
			spObj.setCur("getMarkedRenewalInfo");
			Array copyArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(),
					copyIds.toArray(new Integer[copyIds.size()]));
			spObj.setIn(acctOrgId);							//2
			spObj.setInARRAY(copyArray);					//3
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getMarkedRenewalInfo");
			return new Vector<CiRenewalCon>(readRenewals(resset));
		} finally {
			if (resset != null) try { resset.close(); } catch (SQLException ignore) { logger.debug(ignore); }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Gets loans of a borrower, with the due dates a renewal would give.
	 *
	 * @param acctOrgId	the account organisation
	 * @param borrId	the borrower
	 * @param loanIds	the loans, or null for all current loans of the borrower
	 * @return the loans
	 * @throws SQLException
	 */
	public List<CiRenewalCon> getAllRenewalInfo(int acctOrgId, Integer borrId, ArrayList<Integer> loanIds)
			throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_renewal.get_all_renewal_info");
			spObj.setCur("getAllRenewalInfo");
			Array loanArray = null;
			if (loanIds != null) {
				loanArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(),
						loanIds.toArray(new Integer[loanIds.size()]));
			}
			spObj.setIn(acctOrgId);							//2
			spObj.setIn(borrId);							//3
			spObj.setInARRAY(loanArray);					//4
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllRenewalInfo");
			return readRenewals(resset);
		} finally {
			if (resset != null) try { resset.close(); } catch (SQLException ignore) { logger.debug(ignore); }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	private List<CiRenewalCon> readRenewals(ResultSet resset) throws SQLException {
		List<CiRenewalCon> list = new ArrayList<CiRenewalCon>();
		while (resset.next()) {
			CiRenewalCon con = new CiRenewalCon();
			con.loanIdInt = Integer.valueOf(resset.getInt("ci_loan_id"));
			con.copyIdInt = Integer.valueOf(resset.getInt("ca_copy_id"));
			con.copyLabelStr = resset.getString("label");
			con.titleStr = resset.getString("main_entry");
			con.borrIdInt = Integer.valueOf(resset.getInt("ci_borr_id"));
			con.borrNameStr = resset.getString("borr_name");
			con.dueDate = resset.getTimestamp("due_datetime");
			con.proposedDate = resset.getTimestamp("proposed_datetime");
			con.renewalint = resset.getInt("renewal_allowed");
			con.messageStr = resset.getString("message");
			con.nofRenewalsint = resset.getInt("nof_renewals");
			con.illCopybool = resset.getInt("ill_copy") == 1;
			con.illCopyRenewalbool = resset.getInt("ill_copy_renewal") == 1;
			con.isNewOpenLoanTime = resset.getInt("open_loan_time") == 1;
			con.caughtbool = resset.getInt("caught") == 1;
			list.add(con);
		}
		return list;
	}

	/**
	 * Renews loans.
	 *
	 * @param loanIds			the loans
	 * @param dates				the new due dates (Validate.formatFixedDateTime)
	 * @param illRenewalMarks	1 = renew an interlibrary copy, 0 = not allowed
	 * @param openLoanTimes		1 = open loan time
	 * @return the loans that could not be renewed (empty when all were)
	 * @throws SQLException
	 */
	public Integer[] createLoanRenewal(ArrayList<Integer> loanIds, ArrayList<String> dates,
			ArrayList<Integer> illRenewalMarks, ArrayList<Integer> openLoanTimes) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_renewal.do_renewal");
		spObj.setArray("err_loan_ids", GlobalInfo.getNumberTableType());
		spObj.setIn(GlobalInfo.getBranchId());										//2
		spObj.setInARRAY(spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(),
				loanIds.toArray(new Integer[loanIds.size()])));						//3
		spObj.setInARRAY(spObj.createArray(dbConn.getConnection(), GlobalInfo.getVarCharTableType(),
				dates.toArray(new String[dates.size()])));							//4
		spObj.setInARRAY(spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(),
				illRenewalMarks.toArray(new Integer[illRenewalMarks.size()])));		//5
		spObj.setInARRAY(spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(),
				openLoanTimes.toArray(new Integer[openLoanTimes.size()])));			//6
		dbConn.exesp(spObj);

		Array errArray = spObj.getArray("err_loan_ids");
		if (errArray == null) {
			return new Integer[0];
		}
		Object[] elements = (Object[]) errArray.getArray();
		Integer[] errLoanIds = new Integer[elements.length];
		for (int i = 0; i < elements.length; i++) {
			errLoanIds[i] = Integer.valueOf(((Number) elements[i]).intValue());
		}
		return errLoanIds;
	}
}
