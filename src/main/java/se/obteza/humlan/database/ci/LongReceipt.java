/*
 * Builds the data for a long loan receipt by calling one stored procedure. The procedure returns
 * label texts as named out strings, and loans, bookings, borrower and address data as cursors.
 * Each method packs the results into one OrderedTable with consecutive Integer keys from 0. The
 * order is a ReceiptCon of texts, then a GeAddrCon, then in the preview a BorrReceiptCon, then one
 * PrintTransCon per loan and one BookingCon per booking. Both methods close the shared DBConn's
 * statements in finally.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Long Loan Receipt.
 */
public class LongReceipt {
	private static Logger logger = Logger.getLogger(LongReceipt.class);
	/**
	 * The connection every call runs on. The constructor stores it, and both methods close its
	 * statements when done.
	 */
	private DBConn dbConn = null;
	private static final boolean LAT1_AS_RESPONSE_CHARSET = false;

	/**
	 * Constructor.
	 */
	public LongReceipt(DBConn db) {
		dbConn = db;
	}

	/**
	 * Get all the information for a "LongReceipt"
	 * 
	 * @param borrId
	 *            the borrower.
	 * @param acctOrgId
	 *            the account organisation.
	 * @param typeStr
	 *            the receipt type.
	 * @return an OrderedTable with the retreived information.
	 * @throws SQLException
	 *             .
	 */
	public OrderedTable<Integer, Object> getInfoForLongReceipt(int borrId, Integer acctOrgId, String typeStr) throws SQLException {
		// The result sets are declared outside try so that finally can close whichever were
		// opened.
		ResultSet receipt_loan_resset = null;
		ResultSet receipt_booking_resset = null;
		ResultSet receipt_addr_resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ci_loan.get_all_for_long_receipt");
			// Four cursors and the named out strings are registered before execution. After
			// execute_sp they are read back by these names.
			spObj.setCur("receipt_loan_cur");
			spObj.setCur("receipt_booking_cur");
			spObj.setCur("receipt_borr_cur");
			spObj.setCur("receipt_addr_cur");
			spObj.setIn(borrId);
			spObj.setIn(acctOrgId);
			spObj.setIn(typeStr);
			spObj.setIn(false);
			spObj.setOutStr("text1");
			spObj.setOutStr("amount");
			spObj.setOutStr("text2");
			spObj.setOutStr("borrower");
			spObj.setOutStr("out_return_header");
			spObj.setOutStr("books_at_home");
			spObj.setOutStr("booking");
			spObj.setOutStr("out_collect_header");
			spObj.setOutStr("debt");
			spObj.setOutStr("lbl_address");
			spObj.setOutStr("lbl_tel_no");
			spObj.setOutStr("lbl_soc_sec_no");
			spObj.setOutStr("lbl_email");
			spObj.setOutStr("lbl_borr_cat");
			spObj.setOutStr("lbl_borr_grp");
			spObj.setOutStr("lbl_borr_extra1");
			spObj.setOutStr("lbl_borr_extra2");
			// Received header
			spObj.setOutStr("subject");
			dbConn.execute_sp(spObj, false);

			// add all fetched rows.
			int j = 0;
			// j is the next free key, and every put uses it and then increments it. For 2 loans
			// and 1 booking the keys are 0 receipt texts, 1 address, 2 and 3 loans, and 4 booking.
			OrderedTable<Integer, Object> ordTab = new OrderedTable<Integer, Object>();

			// temp borr receipt.
			try {
				// The out strings fill a ReceiptCon of labels and texts. The amount value is
				// stored as debtStr.
				ReceiptCon lRC = new ReceiptCon();
				// add fields
				lRC.acctOrgIdInt = acctOrgId;
				// The borrower id comes from the argument, not from the procedure's output.
				lRC.borrIdInt = new Integer(borrId);

				lRC.text1Str = spObj.getStr("text1");

				lRC.debtStr = spObj.getStr("amount");

				lRC.text2Str = spObj.getStr("text2");

				lRC.lbl_borrIdStr = spObj.getStr("borrower");

				lRC.msg_returnHeaderStr = spObj.getStr("out_return_header");
				lRC.lbl_booksAtHomeStr = spObj.getStr("books_at_home");
				lRC.lbl_bookingStr = spObj.getStr("booking");
				lRC.msg_collectHeaderStr = spObj.getStr("out_collect_header");
				lRC.lbl_debtStr = spObj.getStr("debt");
				lRC.lbl_addressStr = spObj.getStr("lbl_address");
				lRC.lbl_tel_noStr = spObj.getStr("lbl_tel_no");
				lRC.lbl_soc_sec_noStr = spObj.getStr("lbl_soc_sec_no");
				lRC.lbl_emailStr = spObj.getStr("lbl_email");
				lRC.lbl_borr_catStr = spObj.getStr("lbl_borr_cat");
				lRC.lbl_borr_grpStr = spObj.getStr("lbl_borr_grp");
				lRC.lbl_borr_extra1Str = spObj.getStr("lbl_borr_extra1");
				lRC.lbl_borr_extra2Str = spObj.getStr("lbl_borr_extra2");
				lRC.subject = spObj.getStr("subject");
				// put fetched row in receipt table.
				ordTab.put(new Integer(j), lRC);
				j++;
			} catch (NullPointerException npe) {
				// A NullPointerException while building the text part makes the whole method
				// return null, not a partial table. finally still closes everything.
				return null;
			}
			// Add address information.
			try {
				GeAddrCon geAddrCon = new GeAddrCon();
				receipt_addr_resset = (ResultSet) spObj.getCur("receipt_addr_cur");

				// add fields
				if (receipt_addr_resset.next()) {
					geAddrCon.nameStr = receipt_addr_resset.getString("name");
					geAddrCon.addressStr = receipt_addr_resset.getString("address");
					geAddrCon.cityStr = receipt_addr_resset.getString("city");
					geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
					geAddrCon.telStr = receipt_addr_resset.getString("phone");
					geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
					geAddrCon.info = receipt_addr_resset.getString("info");
				}
				// put fetched row in receipt table.
				ordTab.put(j, geAddrCon);
				j++;

			} catch (NullPointerException npe) {
				return null;
			}
			// put fetched rows in receipt table.
			try {

				// Each loan row becomes a PrintTransCon tagged with the same account organisation
				// and borrower as the receipt.
				receipt_loan_resset = (ResultSet) spObj.getCur("receipt_loan_cur");
				while (receipt_loan_resset.next()) {
					PrintTransCon bAHC = new PrintTransCon();
					// add fields
					bAHC.acctOrgIdInt = acctOrgId;
					bAHC.borrIdInt = new Integer(borrId);
					bAHC.copyLabelStr = receipt_loan_resset.getString("label");
					bAHC.mainEntryStr = receipt_loan_resset.getString("main_entry");
					// With open_loantime set, a formatted due date d is shown as "(d)". Otherwise
					// d is shown bare.
					if (receipt_loan_resset.getBoolean("open_loantime"))
						bAHC.dueDateStr = "(" + Validate.formatDate(receipt_loan_resset.getDate("due_datetime")) + ")";
					else
						bAHC.dueDateStr = Validate.formatDate(receipt_loan_resset.getDate("due_datetime"));

					// put fetched row in receipt table.
					ordTab.put(new Integer(j), bAHC);
					j++;
				}
			} catch (NullPointerException npe) {
				// Here a NullPointerException is only logged. The table keeps the loan rows added
				// before it, and the method goes on to bookings.
				logger.error(npe, npe);
			}

			// put fetched rows in receipt table.
			try {

				// Each booking row becomes a BookingCon with title, formatted caught date and
				// seq_no.
				receipt_booking_resset = (ResultSet) spObj.getCur("receipt_booking_cur");
				while (receipt_booking_resset.next()) {
					BookingCon bC = new BookingCon();
					// add fields
					bC.acctOrgIdInt = acctOrgId;
					bC.borrIdInt = new Integer(borrId);
					bC.titleStr = receipt_booking_resset.getString("main_entry");
					bC.bookingDateStr = Validate.formatDate(receipt_booking_resset.getDate("caught_datetime"));
					bC.seqNo = receipt_booking_resset.getInt("seq_no");
					// getInt gives 0 for a NULL seq_no. wasNull turns that into null, so a real 0
					// and a missing value differ.
					if (receipt_booking_resset.wasNull())
						bC.seqNo = null;
					// put fetched row in receipt table.
					ordTab.put(new Integer(j), bC);
					j++;
				}
			} catch (NullPointerException npe) {
				// Logged and ignored like the loan loop, so the table is returned with whatever
				// was added.
				logger.error(npe, npe);
			}
			return ordTab;
		} finally {
			// Each result set is closed on its own, with close errors swallowed, so one failure
			// does not skip the others or the statement cleanup.
			if (receipt_loan_resset != null)
				try {
					receipt_loan_resset.close();
				} catch (SQLException sqle) {
				}

			if (receipt_booking_resset != null)
				try {
					receipt_booking_resset.close();
				} catch (SQLException sqle) {
				}

			if (receipt_addr_resset != null)
				try {
					receipt_addr_resset.close();
				} catch (SQLException sqle) {
				}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Works like getInfoForLongReceipt but takes loan_ge_org instead of a borrower id. The out
	 * values lack out_return_header. Borrower details come from receipt_borr_cur as a
	 * BorrReceiptCon stored at key 2.
	 */
	public OrderedTable<Integer, Object> getInfoForPreviewLongReceipt(Integer acctOrgId, Integer loan_ge_org, String typeStr) throws SQLException {
		ResultSet receipt_loan_resset = null;
		ResultSet receipt_booking_resset = null;
		ResultSet receipt_borr_resset = null;
		ResultSet receipt_addr_resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_loan.get_long_receipt_preview");
			spObj.setCur("receipt_loan_cur");
			spObj.setCur("receipt_booking_cur");
			spObj.setCur("receipt_borr_cur");
			spObj.setCur("receipt_addr_cur");
			// Only three inputs are sent here. The boolean flag passed by the other method is not
			// sent.
			spObj.setIn(acctOrgId);
			spObj.setIn(loan_ge_org);
			spObj.setIn(typeStr);
			spObj.setOutStr("text1");
			spObj.setOutStr("amount");
			spObj.setOutStr("text2");
			spObj.setOutStr("borrower");
			spObj.setOutStr("books_at_home");
			spObj.setOutStr("booking");
			spObj.setOutStr("out_collect_header");
			spObj.setOutStr("debt");
			spObj.setOutStr("lbl_address");
			spObj.setOutStr("lbl_tel_no");
			spObj.setOutStr("lbl_soc_sec_no");
			spObj.setOutStr("lbl_email");
			spObj.setOutStr("lbl_borr_cat");
			spObj.setOutStr("lbl_borr_grp");
			spObj.setOutStr("lbl_borr_extra1");
			spObj.setOutStr("lbl_borr_extra2");
			spObj.setOutStr("subject");
			dbConn.execute_sp(spObj, false);
			int j = 0;
			// borrId stays null throughout, so every ReceiptCon, PrintTransCon and BookingCon
			// built here carries a null borrower id.
			Integer borrId = null;
			OrderedTable<Integer, Object> ordTab = new OrderedTable<Integer, Object>();

			try {
				ReceiptCon lRC = new ReceiptCon();
				lRC.acctOrgIdInt = acctOrgId;
				lRC.borrIdInt = borrId;
				lRC.text1Str = spObj.getStr("text1");
				lRC.debtStr = spObj.getStr("amount");
				lRC.text2Str = spObj.getStr("text2");
				lRC.lbl_borrIdStr = spObj.getStr("borrower");
				lRC.lbl_booksAtHomeStr = spObj.getStr("books_at_home");
				lRC.lbl_bookingStr = spObj.getStr("booking");
				lRC.msg_collectHeaderStr = spObj.getStr("out_collect_header");
				lRC.lbl_debtStr = spObj.getStr("debt");
				lRC.lbl_addressStr = spObj.getStr("lbl_address");
				lRC.lbl_tel_noStr = spObj.getStr("lbl_tel_no");
				lRC.lbl_soc_sec_noStr = spObj.getStr("lbl_soc_sec_no");
				lRC.lbl_emailStr = spObj.getStr("lbl_email");
				lRC.lbl_borr_catStr = spObj.getStr("lbl_borr_cat");
				lRC.lbl_borr_grpStr = spObj.getStr("lbl_borr_grp");
				lRC.lbl_borr_extra1Str = spObj.getStr("lbl_borr_extra1");
				lRC.lbl_borr_extra2Str = spObj.getStr("lbl_borr_extra2");
				lRC.subject = spObj.getStr("subject");
				ordTab.put(new Integer(j), lRC);
				j++;
			} catch (NullPointerException npe) {
				return null;
			}
			try {
				GeAddrCon geAddrCon = new GeAddrCon();
				receipt_addr_resset = (ResultSet) spObj.getCur("receipt_addr_cur");
				// An empty GeAddrCon is kept at key 1 when no address row comes back, as in the
				// other method.
				if (receipt_addr_resset.next()) {
					geAddrCon.nameStr = receipt_addr_resset.getString("name");
					geAddrCon.addressStr = receipt_addr_resset.getString("address");
					geAddrCon.cityStr = receipt_addr_resset.getString("city");
					geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
					geAddrCon.telStr = receipt_addr_resset.getString("phone");
					geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
					geAddrCon.info = receipt_addr_resset.getString("info");
				}
				ordTab.put(j, geAddrCon);
				j++;
			} catch (NullPointerException npe) {
				return null;
			}
			try {
				BorrReceiptCon borrReceiptCon = new BorrReceiptCon();
				// Borrower details are read from the cursor's first row. The key layout becomes 0
				// texts, 1 address, 2 borrower, then loans and bookings.
				receipt_borr_resset = (ResultSet) spObj.getCur("receipt_borr_cur");
				receipt_borr_resset.next();
				// getInt returns 0 for a NULL ci_borr_id, and there is no wasNull check here.
				borrReceiptCon.setBorrId(receipt_borr_resset.getInt("ci_borr_id"));
				borrReceiptCon.setName(receipt_borr_resset.getString("ci_borr_name"));
				borrReceiptCon.setBorrAddress(receipt_borr_resset.getString("address"));
				borrReceiptCon.setBorrCatName(receipt_borr_resset.getString("ci_borr_cat_name"));
				borrReceiptCon.setBorrGrpName(receipt_borr_resset.getString("ci_borr_grp_name"));
				borrReceiptCon.setBorrExtra1(receipt_borr_resset.getString("extra1_name"));
				borrReceiptCon.setBorrExtra2(receipt_borr_resset.getString("extra2_name"));
				borrReceiptCon.setBorrEmail(receipt_borr_resset.getString("borr_email"));
				borrReceiptCon.setBorrPhone(receipt_borr_resset.getString("phone"));
				borrReceiptCon.setSocSecNo(receipt_borr_resset.getString("person_nummer"));
				ordTab.put(j, borrReceiptCon);
				j++;
			} catch (NullPointerException npe) {
				// A failure in any of the first three parts returns null rather than a table with
				// gaps in its fixed keys.
				return null;
			}
			try {
				receipt_loan_resset = (ResultSet) spObj.getCur("receipt_loan_cur");
				while (receipt_loan_resset.next()) {
					PrintTransCon bAHC = new PrintTransCon();
					bAHC.acctOrgIdInt = acctOrgId;
					bAHC.borrIdInt = borrId;
					bAHC.copyLabelStr = receipt_loan_resset.getString("label");
					bAHC.mainEntryStr = receipt_loan_resset.getString("main_entry");
					// The due date is wrapped in parentheses under the same rule as the borrower
					// receipt.
					if (receipt_loan_resset.getBoolean("open_loantime"))
						bAHC.dueDateStr = "(" + Validate.formatDate(receipt_loan_resset.getDate("due_datetime")) + ")";
					else
						bAHC.dueDateStr = Validate.formatDate(receipt_loan_resset.getDate("due_datetime"));
					ordTab.put(new Integer(j), bAHC);
					j++;
				}
			} catch (NullPointerException npe) {
				logger.error(npe, npe);
			}
			try {
				receipt_booking_resset = (ResultSet) spObj.getCur("receipt_booking_cur");
				while (receipt_booking_resset.next()) {
					// These BookingCon rows get only a title and a booking date. seqNo is not read
					// here.
					BookingCon bC = new BookingCon();
					bC.acctOrgIdInt = acctOrgId;
					bC.borrIdInt = borrId;
					bC.titleStr = receipt_booking_resset.getString("main_entry");
					bC.bookingDateStr = Validate.formatDate(receipt_booking_resset.getDate("caught_datetime"));
					ordTab.put(new Integer(j), bC);
					j++;
				}
			} catch (NullPointerException npe) {
				logger.error(npe, npe);
			}
			return ordTab;
		} finally {
			// The four result sets are closed independently, including the borrower cursor that
			// only this method reads.
			if (receipt_loan_resset != null)
				try {
					receipt_loan_resset.close();
				} catch (SQLException sqle) {
				}
			if (receipt_booking_resset != null)
				try {
					receipt_booking_resset.close();
				} catch (SQLException sqle) {
				}
			if (receipt_borr_resset != null)
				try {
					receipt_borr_resset.close();
				} catch (SQLException sqle) {
				}
			if (receipt_addr_resset != null)
				try {
					receipt_addr_resset.close();
				} catch (SQLException sqle) {
				}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
