package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Reminder messages sent to borrowers (ci_rem_msg), here their external invoice and collection cases.
 */
public class CiRemMsg {

	private DBConn dbConn = null;

	public CiRemMsg(DBConn db) {
		dbConn = db;
	}

	/**
	 * Searches external invoices and collections of the account organisation.
	 *
	 * @param borrId		borrower id, or null
	 * @param msgTypeId		message type (23 external invoice, 24 external collection), or null
	 * @param invoiceNo		invoice number, or null
	 * @param statusId		status, or null
	 * @param from			reminder date from, or null
	 * @param to			reminder date to, or null
	 * @param restAmount	1 = only cases with a debt left, or null
	 * @return OrderedTable<Integer, CiRemMsgInvoiceCon> with ci_rem_msg_id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, CiRemMsgInvoiceCon> searchRemMsgInvoices(Integer borrId, Integer msgTypeId,
			Integer invoiceNo, Integer statusId, Date from, Date to, Integer restAmount) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_rem_msg.search_invoices");
			spObj.setCur("searchRemMsgInvoices");
			spObj.setIn(GlobalInfo.getAcctOrgId());		//1
			spObj.setIn(borrId);						//2
			spObj.setIn(msgTypeId);						//3
			spObj.setIn(invoiceNo);						//4
			spObj.setIn(statusId);						//5
			spObj.setIn(from);							//6
			spObj.setIn(to);							//7
			spObj.setIn(restAmount);					//8
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("searchRemMsgInvoices");
			OrderedTable<Integer, CiRemMsgInvoiceCon> ordTab = new OrderedTable<Integer, CiRemMsgInvoiceCon>();
			while (resset.next()) {
				CiRemMsgInvoiceCon con = new CiRemMsgInvoiceCon();
				con.setCiRemMsgId(resset.getInt("ci_rem_msg_id"));
				con.setBorrId(resset.getInt("ci_borr_id"));
				con.setBorrName(resset.getString("borr_name"));
				con.setBorrSocSecNo(resset.getString("so_sec_no"));
				con.setMsgType(resset.getString("msg_type_name"));
				con.setInvoiceNo(resset.getInt("invoice_no"));
				if (resset.wasNull())
					con.setInvoiceNo(null);
				con.setReminderDate(resset.getTimestamp("rem_datetime"));
				con.setStatus(resset.getString("status_name"));
				con.setStatusChanged(resset.getTimestamp("status_datetime"));
				con.setStatusChangedBy(resset.getString("sy_user_id_status"));
				con.setRestOrig(resset.getDouble("amount_orig"));
				con.setRestAmount(resset.getDouble("rest_amount"));
				ordTab.put(con.getCiRemMsgId(), con);
			}
			return ordTab;
		} finally {
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Gets the debts of an external invoice.
	 *
	 * @param ciRemMsgId	the invoice (reminder message) id
	 * @return List<CiRemMsgInvoiceDetailCon>
	 * @throws SQLException
	 */
	public List<CiRemMsgInvoiceDetailCon> getRemMsgInvoiceDetails(Integer ciRemMsgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_rem_msg.get_invoice_details");
			spObj.setCur("getRemMsgInvoiceDetails");
			spObj.setIn(ciRemMsgId);					//1
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getRemMsgInvoiceDetails");
			List<CiRemMsgInvoiceDetailCon> list = new ArrayList<CiRemMsgInvoiceDetailCon>();
			while (resset.next()) {
				CiRemMsgInvoiceDetailCon con = new CiRemMsgInvoiceDetailCon();
				con.setMainEntry(resset.getString("main_entry"));
				con.setLabel(resset.getString("label"));
				con.setDebtType(resset.getString("debt_type_name"));
				con.setCreateDate(resset.getTimestamp("create_datetime"));
				con.setAmount(resset.getDouble("amount"));
				con.setRestAmount(resset.getDouble("rest_amount"));
				list.add(con);
			}
			return list;
		} finally {
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Changes the status of an external invoice case.
	 *
	 * @param ciRemMsgId	the case
	 * @param statusId		the new status
	 * @throws SQLException
	 */
	public void update(Integer ciRemMsgId, Integer statusId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_rem_msg.do_update_status");
		spObj.setIn(ciRemMsgId);						//1
		spObj.setIn(statusId);							//2
		dbConn.exesp(spObj);
	}

	/**
	 * Finishes an external invoice case.
	 *
	 * @param ciRemMsgId	the case
	 * @param borrId		the borrower
	 * @param remove		true: the debts of the case are removed as well
	 * @throws SQLException
	 */
	public void finishCase(Integer ciRemMsgId, Integer borrId, boolean remove) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_rem_msg.do_finish_case");
		spObj.setIn(ciRemMsgId);						//1
		spObj.setIn(borrId);							//2
		spObj.setIn(remove);							//3
		dbConn.exesp(spObj);
	}
}
