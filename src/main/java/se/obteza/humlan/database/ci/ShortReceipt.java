/*
 * Builds the data for a short loan, renewal, return or miscellaneous receipt from a single stored
 * procedure call. The call returns its texts as out parameters and the branch's address as a
 * cursor. The result is a two-entry table: a ReceiptCon under key 0 and a GeAddrCon under key 1.
 * The statements are closed before returning, so the cursor must be read inside the same call.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Short loan, renewal and return receipt: the texts of the account organisation and the branch's address.
 */
public class ShortReceipt {

	private DBConn dbConn = null;

	public ShortReceipt(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the texts and the address of a short receipt.
	 *
	 * @param acctOrgId	the account organisation
	 * @param orgId		the branch
	 * @param typeStr	1 = loan, 2 = renewal, 3 = return, 6 = miscellaneous
	 * @param borrId	the borrower
	 * @return OrderedTable: 0 = ReceiptCon, 1 = GeAddrCon
	 * @throws SQLException
	 */
	public OrderedTable<Integer, Object> getInfoForShortReceipt(int acctOrgId, int orgId, String typeStr, Integer borrId)
			throws SQLException {
		ResultSet resset = null;
		try {
			// The cursor is registered before the in parameters, so it takes the first position.
			// That is why the numbering in the trailing notes starts at 2, and any new parameter
			// must keep this order.
			SPObj spObj = new SPObj("pkg_ci_loan.get_info_for_short_receipt");
			spObj.setCur("receipt_addr_cur");
			spObj.setIn(acctOrgId);								//2
			spObj.setIn(orgId);									//3
			spObj.setIn(typeStr);								//4
			spObj.setIn(borrId);								//5
			spObj.setOutStr("text1", true);						//6
			spObj.setOutStr("text2", true);						//7
			spObj.setOutStr("text3", true);						//8
			// Several out names differ from the fields they fill: "amount" goes to debtStr,
			// "borrower" to lbl_borrIdStr and "nof_copies" to lbl_nof_copiesStr.
			spObj.setOutStr("amount");							//9
			spObj.setOutStr("head_main_entry", true);			//10
			spObj.setOutStr("head_due_date", true);				//11
			spObj.setOutStr("head_debt", true);					//12
			spObj.setOutStr("borrower", true);					//13
			spObj.setOutStr("nof_copies", true);				//14
			spObj.setOutStr("lbl_address", true);				//15
			spObj.setOutStr("lbl_tel_no", true);				//16
			spObj.setOutStr("lbl_soc_sec_no", true);			//17
			spObj.setOutStr("lbl_email", true);					//18
			spObj.setOutStr("lbl_borr_cat", true);				//19
			spObj.setOutStr("lbl_borr_grp", true);				//20
			spObj.setOutStr("lbl_borr_extra1", true);			//21
			spObj.setOutStr("lbl_borr_extra2", true);			//22
			spObj.setOutStr("subject", true);					//23
			dbConn.execute_sp(spObj, false);

			OrderedTable<Integer, Object> ordTab = new OrderedTable<Integer, Object>();
			ReceiptCon rc = new ReceiptCon();
			// borrId is passed through as given, so it stays null when the caller gave null.
			rc.acctOrgIdInt = Integer.valueOf(acctOrgId);
			rc.borrIdInt = borrId;
			rc.text1Str = spObj.getStr("text1");
			rc.text2Str = spObj.getStr("text2");
			rc.text3Str = spObj.getStr("text3");
			rc.debtStr = spObj.getStr("amount");
			rc.head_main_entryStr = spObj.getStr("head_main_entry");
			rc.head_due_dateStr = spObj.getStr("head_due_date");
			rc.head_debtStr = spObj.getStr("head_debt");
			rc.lbl_borrIdStr = spObj.getStr("borrower");
			rc.lbl_nof_copiesStr = spObj.getStr("nof_copies");
			rc.lbl_addressStr = spObj.getStr("lbl_address");
			rc.lbl_tel_noStr = spObj.getStr("lbl_tel_no");
			rc.lbl_soc_sec_noStr = spObj.getStr("lbl_soc_sec_no");
			rc.lbl_emailStr = spObj.getStr("lbl_email");
			rc.lbl_borr_catStr = spObj.getStr("lbl_borr_cat");
			rc.lbl_borr_grpStr = spObj.getStr("lbl_borr_grp");
			rc.lbl_borr_extra1Str = spObj.getStr("lbl_borr_extra1");
			rc.lbl_borr_extra2Str = spObj.getStr("lbl_borr_extra2");
			rc.subject = spObj.getStr("subject");
			ordTab.put(0, rc);

			// The address object is created before the cursor is read. When the cursor is empty,
			// key 1 still holds a GeAddrCon with its default empty strings rather than null.
			GeAddrCon geAddrCon = new GeAddrCon();
			resset = spObj.getCur("receipt_addr_cur");
			// Only the first row is used; any further rows are ignored.
			if (resset.next()) {
				geAddrCon.nameStr = resset.getString("name");
				geAddrCon.addressStr = resset.getString("address");
				geAddrCon.cityStr = resset.getString("city");
				geAddrCon.zipStr = resset.getString("post_code");
				geAddrCon.telStr = resset.getString("phone");
				geAddrCon.emailStr = resset.getString("email_address");
				geAddrCon.info = resset.getString("info");
			}
			ordTab.put(1, geAddrCon);
			return ordTab;
		} finally {
			// This runs on success and on failure alike. A failure to close the result set is
			// swallowed so it cannot hide the original exception, and both statements are still
			// closed.
			if (resset != null) try { resset.close(); } catch (SQLException ignore) { }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
