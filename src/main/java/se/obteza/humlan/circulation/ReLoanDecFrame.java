/*
 * Lets the librarian renew loans. The table is filled with one loan through setCopy, or with the
 * current loans of chosen copies through setCopies, and all rows start selected. A row shows a new
 * due date only when its renewalint is non-zero: the applied other date if there is one, else the
 * proposed date. renewBtn_Action sends the renewable selected rows to CiRenewal.createLoanRenewal
 * in parallel lists and closes the frame unless that call throws. Callers then read getRenewed,
 * getNewDueDate and getOldDueDate.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiRenewal;
import se.obteza.humlan.database.ci.CiRenewalCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Renewal decision: shows loans with the due date a renewal gives (or a date the librarian
 * types) and renews the selected ones.
 */
public class ReLoanDecFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(ReLoanDecFrame.class);

	/**
	 * Column positions shared by the headers array and getValueAt; the widths list in the
	 * constructor follows the same order.
	 */
	private static final int COL_BORROWER = 0;
	private static final int COL_MAIN_ENTRY = 1;
	private static final int COL_LABEL = 2;
	private static final int COL_DUE_DATE = 3;
	private static final int COL_NEW_DUE_DATE = 4;
	private static final int COL_MESSAGE = 5;

	private CiRenewal ciRenewal = null;

	private JLabel otherDateLbl = new JLabel();
	private BookitJTextField otherDateTxtFld = new BookitJTextField(10);
	private JButton renewBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private String[] headers;
	private BookitJTable<Integer, CiRenewalCon> loanTable;
	private OrderedTableModel<Integer, CiRenewalCon> loanTableModel;

	private boolean renewedbool = false;
	/**
	 * Taken from the first renewable selected row in renewBtn_Action and cleared again when the
	 * renewal call throws.
	 */
	private Date newDueDate = null;
	private Date oldDueDate = null;

	public ReLoanDecFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJ();
		// headers is assigned only in initTexts and is passed to the model here, after initBTJ.
		loanTableModel = new OrderedTableModel<Integer, CiRenewalCon>(new OrderedTable<Integer, CiRenewalCon>(), headers) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CiRenewalCon con = getAt(rowIndex);
				if (con == null) {
					return null;
				}
				switch (columnIndex) {
				case COL_BORROWER:
					return con.borrNameStr;
				case COL_MAIN_ENTRY:
					return con.titleStr;
				case COL_LABEL:
					return con.copyLabelStr;
				case COL_DUE_DATE:
					return Validate.formatDueDate(con.dueDate);
				case COL_NEW_DUE_DATE:
					// A row with renewalint 0 shows an empty cell. Otherwise a date typed in the
					// other-date field and applied by renewBtn_Action wins over proposedDate.
					return con.renewalint == 0 ? "" : Validate.formatDueDate(con.otherDate != null ? con.otherDate : con.proposedDate);
				case COL_MESSAGE:
					return con.messageStr;
				default:
					return null;
				}
			}
		};
		loanTable = new BookitJTable<Integer, CiRenewalCon>(loanTableModel);
		loanTable.setPreferredColumnWidths(Arrays.asList(150, 250, 100, 110, 110, 200));
		loanTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		setLayout(new MigLayout("fill"));
		add(new JScrollPane(loanTable), "width 800, height 150, grow, push, wrap");
		add(otherDateLbl, "split 5");
		add(otherDateTxtFld);
		add(renewBtn, "gapleft push");
		add(closeBtn, "wrap");

		SymAction lSymAction = new SymAction();
		renewBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setDefaultBtn(renewBtn);
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_reloan_dec"));
		otherDateLbl.setText(getString("lbl_other_date"));
		renewBtn.setText(getString("btn_renew"));
		closeBtn.setText(getString("btn_close"));
		headers = new String[6];
		headers[COL_BORROWER] = getString("head_borrower");
		headers[COL_MAIN_ENTRY] = getString("head_authtitle");
		headers[COL_LABEL] = getString("txt_label_no");
		headers[COL_DUE_DATE] = getString("head_due_date_short");
		headers[COL_NEW_DUE_DATE] = getString("head_new_due_date");
		headers[COL_MESSAGE] = getString("head_message");
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		ciRenewal = new CiRenewal(dbConn);
	}

	/** One loan that the borrower wants to renew at the loan desk. */
	public void setCopy(CiRenewalCon ciRenewalCon) {
		loanTable.clear();
		// Row key 0 together with selectAll makes this single loan the target of the renew button
		// without any further selection.
		loanTable.addRow(0, ciRenewalCon);
		loanTable.selectAll();
	}

	/** The current loans of the copies (from the renewal screen). */
	public void setCopies(ArrayList<Integer> copyIds) throws SQLException {
		loanTable.clear();
		// Rows are keyed by their position 0..n-1 in the returned list, and all of them are
		// selected, so a plain click on renew covers every loan.
		List<CiRenewalCon> loans = ciRenewal.getMarkedRenewalInfo(GlobalInfo.getAcctOrgId(), copyIds);
		for (int i = 0; i < loans.size(); i++) {
			loanTable.addRow(i, loans.get(i));
		}
		loanTable.selectAll();
	}

	public boolean getRenewed() {
		return renewedbool;
	}

	public Date getNewDueDate() {
		return newDueDate;
	}

	public Date getOldDueDate() {
		return oldDueDate;
	}

	public static String addParenthesis(String dateStr) {
		// For example, "abc" becomes "(abc)".
		return "(" + dateStr + ")";
	}

	private void renewBtn_Action() {
		Date otherDate = null;
		// An empty field means each loan gets its own proposed date. A non-empty one must pass
		// Validate.isValidDate, or only the message is shown and nothing else changes.
		String otherDateStr = otherDateTxtFld.getText().trim();
		if (otherDateStr.length() > 0) {
			if (!Validate.isValidDate(otherDateStr)) {
				displayInfoDlg(getString("txt_wrong_loan_time"));
				return;
			}
			// setEndOfDay moves the typed date to the end of that day.
			otherDate = Validate.setEndOfDay(Validate.parseDate(otherDateStr));
		}
		// These four lists are parallel: entry i of each describes the same loan, and
		// createLoanRenewal receives them together.
		ArrayList<Integer> loanIds = new ArrayList<Integer>();
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Integer> illMarks = new ArrayList<Integer>();
		ArrayList<Integer> openLoanTimes = new ArrayList<Integer>();
		StringBuilder notRenewed = new StringBuilder();
		int[] rows = loanTable.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			CiRenewalCon con = loanTable.getAt(rows[i]);
			// A loan that cannot be renewed is reported with its label and message and left out of
			// the lists.
			if (con.renewalint == 0) {
				notRenewed.append(con.copyLabelStr).append(": ").append(con.messageStr).append("\n");
				continue;
			}
			// Storing otherDate on the row makes the new-due-date column show the date actually
			// sent. A blank field stores null, and the proposed date is shown again.
			con.otherDate = otherDate;
			Date date = otherDate != null ? otherDate : con.proposedDate;
			loanIds.add(con.loanIdInt);
			dates.add(Validate.formatFixedDateTime(date));
			// The mark is 0 only when illCopybool is true and illCopyRenewalbool is false; every
			// other combination gives 1.
			illMarks.add(Integer.valueOf(!con.illCopybool || con.illCopyRenewalbool ? 1 : 0));
			openLoanTimes.add(Integer.valueOf(con.isNewOpenLoanTime ? 1 : 0));
			// Only the first renewable selected row sets the dates that callers read; later rows
			// may carry other dates.
			if (newDueDate == null) {
				newDueDate = date;
				oldDueDate = con.dueDate;
			}
		}
		if (notRenewed.length() > 0) {
			displayInfoDlg(notRenewed.toString());
		}
		// When nothing renewable is selected, the frame stays open and no database call is made.
		if (loanIds.isEmpty()) {
			return;
		}
		setWaitCursor();
		try {
			Integer[] errLoanIds = ciRenewal.createLoanRenewal(loanIds, dates, illMarks, openLoanTimes);
			// True when at least one loan went through. For example, 3 loans sent with 1 id
			// returned as failed gives true; 3 of 3 failed gives false.
			renewedbool = errLoanIds.length < loanIds.size();
			if (errLoanIds.length > 0) {
				displayInfoDlg(getString("txt_not_all_renewed"));
			}
		} catch (SQLException e) {
			logger.info(e);
			// The dates are cleared so callers do not see a renewal that failed, and the frame
			// stays open after the error dialog.
			newDueDate = null;
			oldDueDate = null;
			setDefaultCursor();
			displayExceptionDlg(e);
			return;
		}
		setDefaultCursor();
		// Reached after any call that did not throw, including a partial renewal, so the frame
		// closes with the results left in renewedbool and the dates.
		close();
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == renewBtn) {
				renewBtn_Action();
			} else if (object == closeBtn) {
				close();
			}
		}
	}
}
