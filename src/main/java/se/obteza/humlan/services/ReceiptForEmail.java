/*
 * Builds the HTML e-mail body for a receipt from a list of form layout rows. Each layout row turns
 * into table cells or rows through getRowPart and getRow. Rows marked as a loan, booking or paid
 * group loop are expanded once, for every loaned item, booking or debt. All other rows are printed
 * once from the receipt, borrower and address objects. The three public methods share the static
 * PLACE counters and leave them at zero when they return. Each method first splits the group loop
 * rows into a sub-table, then walks the full layout in order.
 */
package se.obteza.humlan.services;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ci.BookingCon;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.DebtReciptCon;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeOrgMsgTxtCon;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Each public method returns a complete html/body/table document as a String. Errors come back as
 * BTJPrintException with a localized text.
 */
public class ReceiptForEmail {
	private static Logger logger = Logger.getLogger(ReceiptForEmail.class);

	/**
	 * Static, so the counters are shared by every instance and every call. Each generating method
	 * resets its counter to zero when its loop completes, so the next call starts from the first
	 * entry.
	 */
	private static int PLACE = 0;
	private static int LOAN_PLACE = 0;
	private static int BOOKING_PLACE = 0;
	private static int PAID_PLACE = 0;
	/**
	 * Turns the layout's font size into pixels, for example font size 9 gives 18px.
	 */
	private static float FONT_SIZE_WEIGHT_FACTOR = 2;
	private static String ITALIC_TAG_START = "<i>";
	private static String ITALIC_TAG_END = "</i>";
	private static String BOLD_TAG_START = "<b>";
	private static String BOLD_TAG_END = "</b>";

	/**
	 * Method to generate short receipt list.
	 * 
	 * @param syGeFormCon
	 * @param data
	 * @param txtForShortReceipt
	 * @param borrReceiptCon
	 * @param geAddrCon
	 * @param layoutOTable
	 * @return the e-mail body as HTML
	 * @exception BTJPrintException
	 */

	public String shortReceipt(SyGeFormCon syGeFormCon,
			Vector<PrintTransCon> data, ReceiptCon txtForShortReceipt,
			BorrReceiptCon borrReceiptCon, GeAddrCon geAddrCon,
			OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable)
			throws BTJPrintException {
		StringBuilder emailBody = new StringBuilder();	
		String textToPrint = "";
		int key = 0;
		boolean newLine = false;
		// Starts as true, so a first layout row with newLine set is written as full rows by getRow
		// and not as the closing half of a row.
		boolean lastNewLine = true;
		// Only the first loan group loop row in the layout expands the items; later loop rows are
		// skipped, but they still advance PLACE.
		boolean firstLoanGroup = true;

		// A missing form definition is reported before any other check, including the send method.
		if (syGeFormCon == null) {
			throw new BTJPrintException(BookitJFrame
					.getSuperString("txt_no_print_format_defined"));
		}

		// Send method 4 produces no e-mail body
		if (!syGeFormCon.sendMethIdInt.equals(4)) {
			/*
			 * Make sure that the printTransCon-entries will be sorted order by
			 * titleMainEntry instead of uid, for the loan confirmation, and by
			 * due_date for loan notification/reminder.
			 */
			if (syGeFormCon.typeIdInt.equals(12)) {
				// The sort reorders the caller's vector in place, before the type and form checks.
				// The vector stays reordered even when one of the exceptions below is thrown.
				Sort.bubbleSort(data, new ComparePrintTransConMainEntry());
			} else {
				Sort.bubbleSort(data, new ComparePrintTransConDueDateEntry());
			}

			// Only types 10, 11 and 12 combined with forms 8, 9 or 10 are accepted. For example,
			// type 11 with form 7 throws txt_msg_form_not_supported.
			if (syGeFormCon.typeIdInt.equals(10)
					|| syGeFormCon.typeIdInt.equals(11)
					|| syGeFormCon.typeIdInt.equals(12)) {
				if (syGeFormCon.formIdInt.equals(8)
						|| syGeFormCon.formIdInt.equals(9)
						|| syGeFormCon.formIdInt.equals(10)) {
				} else {
					throw new BTJPrintException(BookitJFrame
							.getSuperString("txt_msg_form_not_supported"));
				}
			} else {
				throw new BTJPrintException(BookitJFrame
						.getSuperString("txt_msg_type_not_supported"));
			}

			/*
			 * Select from layoutOTable only the loan group loop rows and put
			 * them in layoutLoanOTable.
			 */
			OrderedTable<Integer, SyGeFormLayoutCon> layoutLoanOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
			// Keys start at 0 and count up, so the loop rows keep their layout order and can be
			// read back by position.
			Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
			key = 0;
			while (piter.hasNext()) {
				SyGeFormLayoutCon syGeFormLayoutCon = piter.next();
				if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
					layoutLoanOTable.put(key++, syGeFormLayoutCon);
				}
			}

			// When send method 4 skips this whole block, the method returns an empty string and
			// not an empty HTML document.
			emailBody.append("<html>\n<body>\n");
			emailBody.append("<div max-width: 220px;width: 220px;height: 200px;>\n");
			emailBody.append("<table>\n");
			// The loop starts at PLACE, which is zero unless an earlier call left it set. PLACE is
			// incremented alongside layoutIndex for each row.
			for (int layoutIndex = PLACE; layoutIndex < layoutOTable.size(); layoutIndex++) {
				SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable
						.getAt(layoutIndex);
				if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
					if (firstLoanGroup) {
						// Each data entry repeats the whole set of loan loop layout rows. With 3
						// items and 2 loop rows, 6 texts are produced.
						for (int i = LOAN_PLACE; i < data.size(); i++) {
							PrintTransCon printTransCon = data.elementAt(i); /* One text row for each loaned material */
							/*******************************************************/
							Iterator<SyGeFormLayoutCon> liter = layoutLoanOTable
									.getValues();
							// lastNewLine carries over across items and into the rows after the
							// loop, so a row left open by the last loop cell is closed by the next
							// newLine cell.
							while (liter.hasNext()) {
								SyGeFormLayoutCon layoutLoanCon = liter.next();
								textToPrint = MiscForReceipt
										.getLoanTextToPrint(layoutLoanCon
												.getChildStr(), printTransCon);
								newLine = layoutLoanCon.isNewLineBool();
								if (textToPrint != null) {
									// A cell without newLine opens a new <tr> and leaves it open.
									// A following newLine cell adds its own cell and closes the
									// row. For example, "Title" (no newLine) then "2024" (newLine)
									// gives one two-cell row. Two newLine rows in a row each
									// become full-width rows.
									if (!newLine) {
										emailBody.append(getRowPart(
												textToPrint, layoutLoanCon, true));
									} else if (newLine && !lastNewLine) {
										emailBody.append(getRowPart(
												textToPrint, layoutLoanCon, false));
									} else {
										emailBody.append(getRow(
												textToPrint, layoutLoanCon));
									}
								}
								// Add empty lines according to SpaceAfter
								for (int j = layoutLoanCon.getSpaceAfterInt(); j > 0; j--) {
									// getRow("") still writes one row, because splitting an empty
									// string gives one empty part. That makes SpaceAfter 2 produce
									// two blank rows.
									emailBody.append(getRow("", layoutLoanCon));
								}
								lastNewLine = newLine;
							} // for all LOAN loop items in layoutLoanOTable
							// Only counts the items here; reading is by the index i, and the
							// counter is reset to zero after the loop.
							LOAN_PLACE++;
						} // for all data rows
						// A blank row in the style of the triggering loop row separates the item
						// list from the rest of the receipt.
						emailBody.append(getRow("", syGeFormLayoutCon));
						LOAN_PLACE = 0;
						firstLoanGroup = false;
					}
				} else { // All but loan group loop
					// Non-loop rows get the whole data vector together with the receipt, borrower
					// and address objects.
					textToPrint = MiscForReceipt.getTextToPrint(
							syGeFormLayoutCon.getChildStr(), txtForShortReceipt,
							data, borrReceiptCon, geAddrCon);
					newLine = syGeFormLayoutCon.isNewLineBool();
					// A null text writes nothing for this row, but its SpaceAfter blank rows are
					// still added and lastNewLine is still updated.
					if (textToPrint != null) {
						if (!newLine) {
							emailBody.append(getRowPart(textToPrint,
									syGeFormLayoutCon, true));
						} else if (newLine && !lastNewLine) {
							emailBody.append(getRowPart(textToPrint,
									syGeFormLayoutCon, false));
						} else {
							emailBody.append(getRow(textToPrint,
									syGeFormLayoutCon));
						}
					}
					// Add empty lines according to SpaceAfter
					for (int j = syGeFormLayoutCon.getSpaceAfterInt(); j > 0; j--) {
						emailBody.append(getRow("", syGeFormLayoutCon));
					}
					lastNewLine = newLine;
				} // if record other than loan group loop
				PLACE++;
			} // for all form layout records
			emailBody.append("</table>\n");
			emailBody.append("</div>\n");
			emailBody.append("</body>\n</html>\n");
		}
		// Runs on every path, including send method 4, so PLACE is back at zero for the next call.
		PLACE = 0;
	return emailBody.toString();
	}

	/**
	 * With first true it opens <tr> and returns the cell unclosed. With first false it appends the
	 * cell and closes the row with a newline, so the two calls must come in pairs to form a
	 * complete row.
	 */
	private StringBuilder getRowPart(String textToPrint,
			SyGeFormLayoutCon layoutLoanCon, boolean first) {
		StringBuilder rowPart = new StringBuilder();
		// The cast truncates toward zero, which matters only if the factor becomes fractional.
		int fontSize = (int) (layoutLoanCon.getFontSizeInt() * FONT_SIZE_WEIGHT_FACTOR);
		if (first) {
			rowPart.append("<tr>");
		}

		// Bold or italic tags wrap the whole td element, not its content. A font type other than 1
		// or 2 adds nothing.
		rowPart.append(getReceiptStyleType(layoutLoanCon.getFontTypeInt(),
				true));
		rowPart.append("<td style='");
		rowPart.append(getReceiptPostition(layoutLoanCon.getPositionInt()));
		rowPart.append("font-size: ");
		rowPart.append(fontSize);
		rowPart.append("px'>");
		// Text is escaped so characters such as < or & in titles or names cannot break the table
		// markup.
		rowPart.append(escapeHtml(textToPrint));
		rowPart.append("</td>");
		rowPart.append(getReceiptStyleType(layoutLoanCon.getFontTypeInt(),
				false));

		if (!first) {
			rowPart.append("</tr>");
			rowPart.append("\n");
		}

		return rowPart;
	}

	/**
	 * Produces one full-width row, spanning two columns, for each line in the text. For example,
	 * "Name\r\nStreet" gives two rows with the same style.
	 */
	private StringBuilder getRow(String textToPrint,
			SyGeFormLayoutCon layoutLoanCon) {
		StringBuilder row = new StringBuilder();

		// The alternation tries \r\n before \r and \n, so a Windows line break counts as one
		// separator and does not leave an empty row between the two parts.
		String[] replacedValues = textToPrint
				.split("(\\r\\n|\\r|\\n|\\n\\r)");
		int fontSize = (int) (layoutLoanCon.getFontSizeInt() * FONT_SIZE_WEIGHT_FACTOR);

		for (String partString : replacedValues) {
			row.append("<tr>");
			row.append(getReceiptStyleType(layoutLoanCon.getFontTypeInt(),
					true));
			row.append("<td colspan='2' style='");
			row.append(getReceiptPostition(layoutLoanCon.getPositionInt()));
			row.append("font-size: ");
			row.append(fontSize);
			// min-height equals the font size, so rows made from empty text still take up vertical
			// space.
			row.append("px; min-height: ");
			row.append(fontSize);
			row.append("px'>");
			row.append(escapeHtml(partString));
			row.append("</td>");
			row.append(getReceiptStyleType(layoutLoanCon.getFontTypeInt(),
					false));
			row.append("</tr>");
			row.append("\n");
		}

		return row;
	}

	private static String escapeHtml(String text) {
		// The text must not be null. Both callers pass either checked text or an empty string.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Covers the five characters that are special in HTML content and in quoted
			// attributes, which also protects the single-quoted style attribute.
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// Font type 1 is bold, 2 is italic
	private String getReceiptStyleType(int fontStyleType, Boolean startTag) {
		if (fontStyleType == 1) {
			if (startTag) {
				return BOLD_TAG_START;
			}

			return BOLD_TAG_END;
		}

		if (fontStyleType == 2) {
			if (startTag) {
				return ITALIC_TAG_START;
			}

			return ITALIC_TAG_END;
		}

		return "";
	}

	// Position 2 is center, 1 is right, anything else is left
	private String getReceiptPostition(int receiptPosition) {
		String receiptLeftPosition = "text-align: left;";
		String receiptRightPosition = "text-align: right;";
		String receiptCenterPosition = "text-align: center;margin: 0 auto;";

		// Centering also sets an automatic horizontal margin. Right and left set only text-align.
		if (receiptPosition == 2) {
			return receiptCenterPosition;
		}

		if (receiptPosition == 1) {
			return receiptRightPosition;
		}

		return receiptLeftPosition;
	}

	/**
	 * Method to generate long receipt list for manual loan.
	 * 
	 * @param syGeFormCon
	 * @param longReceiptTab
	 * @param borrReceiptCon
	 * @param layoutOTable
	 * @return the e-mail body as HTML
	 * @exception BTJPrintException
	 */

	public String longReceipt(SyGeFormCon syGeFormCon,
			OrderedTable<Integer, Object> longReceiptTab,
			BorrReceiptCon borrReceiptCon,
			OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable)
			throws BTJPrintException {
		StringBuilder emailBody = new StringBuilder();	
		String textToPrint = "";
		int key = 0;
		boolean newLine = false;
		boolean lastNewLine = true;
		boolean firstLoanGroup = true;
		boolean firstBookingGroup = true;
		boolean isSeqNoModuleOn = false;

		if (syGeFormCon == null) {
			throw new BTJPrintException(BookitJFrame
					.getSuperString("txt_no_print_format_defined"));
		}
		// Unlike shortReceipt, which returns an empty string, send method 4 is rejected here with
		// an exception.
		if (syGeFormCon.sendMethIdInt.equals(4)) {
			throw new BTJPrintException(BookitJFrame
					.getSuperString("txt_send_method_not_supported"));
		}
		// The module flag is read once per call and passed to every booking text. A database
		// failure is reported as a lost connection.
		try {
			isSeqNoModuleOn = GlobalInfo
					.isAvailableModule("module_seq_no_on_bookings");
		} catch (SQLException e) {
			throw new BTJPrintException(BookitJFrame
					.getSuperString("txt_no_db_contact"));
		}
		// Holds every entry, including the receipt and address at indexes 0 and 1. The group loops
		// check each entry's type and skip the entries that do not match.
		int tabSize = longReceiptTab.size();

		// The receipt object is always the first object in the ordered table
		ReceiptCon longReceiptCon = (ReceiptCon) longReceiptTab.getAt(0);
		// The geAddrCon is always the second object in the ordered table
		GeAddrCon geAddrCon = (GeAddrCon) longReceiptTab.getAt(1);
		// Loan loop and booking loop rows are gathered separately, each keyed from 0 in layout
		// order. A row counts as a booking loop only if it is not a loan loop.
		OrderedTable<Integer, SyGeFormLayoutCon> layoutLoanOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
		OrderedTable<Integer, SyGeFormLayoutCon> layoutBookingOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
		int bookingKey = 0;
		Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
		key = 0;
		while (piter.hasNext()) {
			SyGeFormLayoutCon syGeFormLayoutCon = piter.next();
			if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
				layoutLoanOTable.put(key++, syGeFormLayoutCon);
			} else if (MiscForReceipt.isBookingGroupLoop(syGeFormLayoutCon)) {
				layoutBookingOTable.put(bookingKey++, syGeFormLayoutCon);
			}
		}
		emailBody.append("<html><body>");
		emailBody.append("<div max-width: 220px;width: 220px;height: 200px;> ");
		emailBody.append("<table>");
		// Same row-part rules as shortReceipt, but the loan and booking groups each expand once,
		// at their own first loop row, in layout order.
		for (int layoutIndex = PLACE; layoutIndex < layoutOTable.size(); layoutIndex++) {
			SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable
					.getAt(layoutIndex);
			if (MiscForReceipt.isLoanGroupLoop(syGeFormLayoutCon)) {
				// Different from the shortReceipt method, the longReceiptTab
				// holds the receipt and address objects followed by a
				// PrintTransCon object for each loaned material, hence we must
				// iterate over the longReceiptTab instead.
				if (firstLoanGroup) {
					for (int j = LOAN_PLACE; j < tabSize; j++) {
						// The receipt, the address and any BookingCon entries are skipped here.
						// Only PrintTransCon entries produce loan rows.
						if (longReceiptTab.getAt(j) instanceof PrintTransCon) {
							PrintTransCon printTransCon = (PrintTransCon) longReceiptTab
									.getAt(j); /* One text row for each loaned material */
							/*******************************************************/
							Iterator<SyGeFormLayoutCon> liter = layoutLoanOTable
									.getValues();
							while (liter.hasNext()) {
								SyGeFormLayoutCon layoutLoanCon = liter.next();
								textToPrint = MiscForReceipt
										.getLoanTextToPrint(layoutLoanCon
												.getChildStr(), printTransCon);
								newLine = layoutLoanCon.isNewLineBool();
								if (textToPrint != null) {
									if (!newLine) {
										emailBody
										.append(getRowPart(
												textToPrint,
												layoutLoanCon, true));
									} else if (newLine && !lastNewLine) {
										emailBody
										.append(getRowPart(
												textToPrint,
												layoutLoanCon, false));
									} else {
										emailBody.append(getRow(
												textToPrint, layoutLoanCon));
									}
								}
								// Add empty lines according to SpaceAfter
								for (int k = layoutLoanCon.getSpaceAfterInt(); k > 0; k--) {
									emailBody.append(getRow("",
											layoutLoanCon));
								}
								lastNewLine = newLine;
							}

						}
						LOAN_PLACE++;
					}

					// Reset before the separator row, so the counter is zero for the next call.
					LOAN_PLACE = 0;
					emailBody.append(getRow("", syGeFormLayoutCon));
					firstLoanGroup = false;
				}
			} else if (MiscForReceipt.isBookingGroupLoop(syGeFormLayoutCon)) {
				if (firstBookingGroup) {
					for (int j = BOOKING_PLACE; j < tabSize; j++) {
						// Booking loop layout rows are applied to each BookingCon entry. The loop
						// variable name layoutLoanCon is kept from the loan loop.
						if (longReceiptTab.getAt(j) instanceof BookingCon) {
							BookingCon bookingCon = (BookingCon) longReceiptTab
									.getAt(j); /* One text row for each booking */
							/*******************************************************/
							Iterator<SyGeFormLayoutCon> liter = layoutBookingOTable
									.getValues();
							while (liter.hasNext()) {
								SyGeFormLayoutCon layoutLoanCon = liter.next();
								textToPrint = MiscForReceipt
										.getBookingTextToPrint(layoutLoanCon
												.getChildStr(), bookingCon,
												isSeqNoModuleOn);
								newLine = layoutLoanCon.isNewLineBool();
								if (textToPrint != null) {
									if (!newLine) {
										emailBody
										.append(getRowPart(
												textToPrint,
												layoutLoanCon, true));
									} else if (newLine && !lastNewLine) {
										emailBody
										.append(getRowPart(
												textToPrint,
												layoutLoanCon, false));
									} else {
										emailBody.append(getRow(
												textToPrint, layoutLoanCon));
									}
								}
								// Add empty lines according to SpaceAfter
								for (int k = layoutLoanCon.getSpaceAfterInt(); k > 0; k--) {
									emailBody.append(getRow("",
											layoutLoanCon));
								}
								lastNewLine = newLine;
							}

						}
						BOOKING_PLACE++;
					}

					BOOKING_PLACE = 0;
					emailBody.append(getRow("", syGeFormLayoutCon));					
					firstBookingGroup = false;
				}
			} else { // All but loan group loop and booking group loop
				// The data argument is null here; loan details come only from the loop above.
				textToPrint = MiscForReceipt.getTextToPrint(syGeFormLayoutCon
						.getChildStr(), longReceiptCon, null, borrReceiptCon,
						geAddrCon);
				newLine = syGeFormLayoutCon.isNewLineBool();
				if (textToPrint != null) {
					if (!newLine) {
						emailBody.append(getRowPart(textToPrint,
								syGeFormLayoutCon, true));
					} else if (newLine && !lastNewLine) {
						emailBody.append(getRowPart(textToPrint,
								syGeFormLayoutCon, false));
					} else {
						emailBody.append(getRow(textToPrint,
								syGeFormLayoutCon));
					}
				}
				// Add empty lines according to SpaceAfter
				for (int k = syGeFormLayoutCon.getSpaceAfterInt(); k > 0; k--) {
					emailBody.append(getRow("", syGeFormLayoutCon));
				}
				lastNewLine = newLine;
			} // if record other than loan group loop
			PLACE++;
		} // for all form layout records
		emailBody.append("</table>");		
		emailBody.append("</div>");
		emailBody.append("</body></html>");
		
		PLACE = 0;
		return emailBody.toString();
	}

	/**
	 * Method to generate long receipt list for reminder letter/debt
	 * collection.
	 * 
	 * @param debtReceiptTab
	 * @param layoutOTable
	 * @param geOrgMsgTxtTab
	 * @return the e-mail body as HTML
	 * @exception BTJPrintException
	 */

	public String debtReceipt(OrderedTable<Integer, Object> debtReceiptTab,
			OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable,
			OrderedTable<Integer, GeOrgMsgTxtCon> geOrgMsgTxtTab)
			throws BTJPrintException {
		StringBuilder emailBody = new StringBuilder();
		String textToPrint = "";
		int key = 0;
		boolean newLine = false;
		boolean firstPaidGroup = true;
		boolean lastNewLine = true;

		// Index 0 is the address; any later entries that are not DebtReciptCon are skipped by the
		// paid loop.
		int tabSize = debtReceiptTab.size();

		// The address object is always the first object in the ordered table
		GeAddrCon geAddrCon = (GeAddrCon) debtReceiptTab.getAt(0);
		// A new table is already empty, so the removeAll call that follows leaves it unchanged.
		OrderedTable<Integer, SyGeFormLayoutCon> layoutPaidOTable = new OrderedTable<>();
		layoutPaidOTable.removeAll();
		Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
		key = 0;
		while (piter.hasNext()) {
			SyGeFormLayoutCon syGeFormLayoutCon = piter.next();
			if (MiscForReceipt.isPaidGroupLoop(syGeFormLayoutCon)) {
				layoutPaidOTable.put(key++, syGeFormLayoutCon);
			}
		}
		emailBody.append("<html><body>");
		emailBody.append("<div max-width: 220px;width: 220px;height: 200px;> ");
		emailBody.append("<table>");
		// There is no null form check or send method check here; the layout alone decides the
		// output.
		for (int layoutIndex = PLACE; layoutIndex < layoutOTable.size(); layoutIndex++) { // for all form layout records
			SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable
					.getAt(layoutIndex);
			if (MiscForReceipt.isPaidGroupLoop(syGeFormLayoutCon)) {
				// The debtReceiptTab holds an address object first, followed
				// by DebtReciptCon objects, hence we must iterate over the
				// debtReceiptTab.
				if (firstPaidGroup) {
					// Every DebtReciptCon entry repeats all paid loop layout rows.
					for (int k = PAID_PLACE; k < tabSize; k++) {
						Object obj = debtReceiptTab.getAt(k);
						if (obj instanceof DebtReciptCon) { // Recipt object
							DebtReciptCon debtReciptCon = (DebtReciptCon) obj; /* One text row for each debt */
							/*******************************************************/
							int loopSize = layoutPaidOTable.size();
							for (int l = 0; l < loopSize; l++) {
								SyGeFormLayoutCon layoutPaidCon = layoutPaidOTable
										.getAt(l);
								textToPrint = MiscForReceipt
										.getDebtTextToPrint(layoutPaidCon
												.getChildStr(), debtReciptCon,
												geAddrCon, geOrgMsgTxtTab);
								newLine = layoutPaidCon.isNewLineBool();
								// Unlike the other loops, the SpaceAfter blank rows here are added
								// only when the text is not null.
								if (textToPrint != null) {
									if (!newLine) {
										emailBody
										.append(getRowPart(
												textToPrint,
												layoutPaidCon, true));
									} else if (newLine && !lastNewLine) {
										emailBody
										.append(getRowPart(
												textToPrint,
												layoutPaidCon, false));
									} else {
										emailBody.append(getRow(
												textToPrint, layoutPaidCon));
									}
									// Add empty lines according to SpaceAfter
									for (int j = layoutPaidCon
											.getSpaceAfterInt(); j > 0; j--) {
										emailBody.append(getRow("", layoutPaidCon));
									}
								}
								// lastNewLine is updated even when the text is null, so a skipped
								// row can change how the next row is split.
								lastNewLine = newLine;
							}

						}
						PAID_PLACE++;
					}

					PAID_PLACE = 0;					
					firstPaidGroup = false;
					// Emptying the paid loop rows after the expansion leaves no loop rows to apply
					// if another paid group row appears.
					layoutPaidOTable.removeAll();
				}
			} else { // All but paid group loop
				/*
				 * All but paidGroupLoop will be presented once for the whole
				 * report, therefore, refer the last item in the ordered table
				 * debtReceiptTab
				 */
				DebtReciptCon debtReciptCon = (DebtReciptCon) debtReceiptTab
						.getAt(debtReceiptTab.size() - 1);
				// The last table entry is cast to DebtReciptCon, so the table must end with a debt
				// entry. A table holding only the address throws ClassCastException.
				textToPrint = MiscForReceipt.getDebtTextToPrint(
						syGeFormLayoutCon.getChildStr(), debtReciptCon,
						geAddrCon, geOrgMsgTxtTab);
				newLine = syGeFormLayoutCon.isNewLineBool();
				if (textToPrint != null) {
					if (!newLine) {
						emailBody.append(getRowPart(textToPrint,
								syGeFormLayoutCon, true));
					} else if (newLine && !lastNewLine) {
						emailBody.append(getRowPart(textToPrint,
								syGeFormLayoutCon, false));
					} else {
						emailBody.append(getRow(textToPrint,
								syGeFormLayoutCon));
					}
				}						
				// SpaceAfter rows are added here even when the text is null, as in the other
				// non-loop branches.
				for (int k = syGeFormLayoutCon.getSpaceAfterInt(); k > 0; k--) {
					emailBody.append(getRow("", syGeFormLayoutCon));
				}
				lastNewLine = newLine;
			} // if record other than paid group loop
			PLACE++;
		} // for all form layout records
		emailBody.append("</table>");
		emailBody.append("</div>");
		emailBody.append("</body></html>");
		// Resetting PLACE keeps later calls from starting part-way down the layout.
		PLACE = 0;
		return emailBody.toString();
	}
}
