package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * The messages sent to borrowers (reminders, invoices, receipts by e-mail, SMS).<br>
 * Methods in DB (package pkg_ci_borr_communication): search, do_resend, get_report_url, get_message_types.
 */
public class BorrowerMessage {

	private DBConn dbConn = null;

	public BorrowerMessage(DBConn db) {
		dbConn = db;
	}

	/**
	 * Searches the messages of the account organisation.
	 *
	 * @param con	what to search for
	 * @return OrderedTable with the message id as key, newest first
	 * @throws SQLException
	 */
	public OrderedTable<Long, BorrowerMessageResCon> searchCommunication(BorrowerMessageCon con) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_borr_communication.search");
			spObj.setCur("searchCommunication");
			spObj.setIn(GlobalInfo.getAcctOrgId());			//2
			spObj.setIn(con.getPatronId());					//3
			spObj.setIn(con.getEmail());					//4
			spObj.setIn(con.getPhoneNumber());				//5
			spObj.setIn(con.getFromDate());					//6
			spObj.setIn(con.getToDate());					//7
			spObj.setIn(con.getMessageType());				//8
			spObj.setIn(con.isFindEmailActive());			//9
			spObj.setIn(con.isFindSmsActive());				//10
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("searchCommunication");
			OrderedTable<Long, BorrowerMessageResCon> ordTab = new OrderedTable<Long, BorrowerMessageResCon>();
			while (resset.next()) {
				BorrowerMessageResCon res = new BorrowerMessageResCon();
				res.setMessageId(Long.valueOf(resset.getLong("message_id")));
				res.setDate(resset.getTimestamp("create_datetime"));
				res.setStatus(BorrowerMessageResCon.Status.valueOf(resset.getString("status")));
				res.setSubject(resset.getString("subject"));
				res.setMessage(resset.getString("message") == null ? "" : resset.getString("message"));
				res.setEmail(resset.getString("email"));
				res.setSmtpHost(resset.getString("smtp_host"));
				res.setPhoneNumber(resset.getString("phone_number"));
				res.setSmsGateway(resset.getString("sms_gateway"));
				String format = resset.getString("format");
				res.setMessageFormatType(format == null ? null : MessageFormatType.valueOf(format));
				ordTab.put(res.getMessageId(), res);
			}
			return ordTab;
		} finally {
			if (resset != null) try { resset.close(); } catch (SQLException ignore) { }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Sends a message again, to the e-mail address or phone number set in it.
	 *
	 * @param con	the message
	 * @throws SQLException
	 */
	public void resendMessage(BorrowerMessageResCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_communication.do_resend");
		spObj.setIn(con.getMessageId());					//1
		spObj.setIn(con.getEmail());						//2
		spObj.setIn(con.getPhoneNumber());					//3
		spObj.setIn(con.getCountryPhoneId());				//4
		dbConn.exesp(spObj);
		dbConn.commit();
	}

	/**
	 * @param messageId	the message
	 * @return the report URL the message was printed with, or null for messages not printed
	 * @throws SQLException
	 */
	public String getReportUrl(Long messageId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_communication.get_report_url");
		spObj.setIn(messageId);								//1
		spObj.setOutStr("url");								//2
		dbConn.exesp(spObj);
		return spObj.getStr("url");
	}

	/**
	 * @return the message types (id -> name) borrowers get messages of
	 * @throws SQLException
	 */
	public Map<Integer, String> getMessageTypes() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_borr_communication.get_message_types");
			spObj.setCur("getMessageTypes");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getMessageTypes");
			Map<Integer, String> types = new LinkedHashMap<Integer, String>();
			while (resset.next()) {
				types.put(Integer.valueOf(resset.getInt("sy_ge_msg_type_id")), resset.getString("name"));
			}
			return types;
		} finally {
			if (resset != null) try { resset.close(); } catch (SQLException ignore) { }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
