/*
 * Shows two borrowers side by side and, once the user confirms, merges the unselected one into the
 * one marked to keep. The constructor builds a grid with one label column and two value columns,
 * and initBTJ opens the connection and the Borrower object. The caller must then call fillValues
 * with the two ids; index 0 or 1 in borrIdInt matches the radio button and the text-field column
 * with the same index. mergeBtn_Action either merges and commits or rolls back. close hands the
 * kept id, and whether a merge happened, back to a DoSearchBorrowerFrame parent.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrAddrCon;
import se.obteza.humlan.database.ci.BorrFrameCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

/**
 * Merges two borrowers chosen in the borrower search: shows both, the user picks the one to keep,
 * and the other's loans, debts, messages, cards and addresses move to it (pkg_ci_borr.do_merge).
 */
public class BorrMergeFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BorrMergeFrame.class);

	/**
	 * Must equal the length of the keys array in initTexts and the values array in fillValues; a
	 * larger value would index past both arrays.
	 */
	private static final int NO_OF_ROWS = 6;

	private Borrower borrower;
	/**
	 * Filled only by fillValues, so merging or closing before it runs works with null ids.
	 */
	private Integer[] borrIdInt = new Integer[2];
	/**
	 * Set only after a merge has been committed; close passes it to the parent.
	 */
	private boolean haveBeenMerged = false;

	private JLabel[] rowLbl = new JLabel[NO_OF_ROWS];
	private BookitJTextField[][] valueTxtFld = new BookitJTextField[2][NO_OF_ROWS];
	private JRadioButton[] keepRBtn = {new JRadioButton(), new JRadioButton()};
	private JButton mergeBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	public BorrMergeFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Column 0 holds the row labels; the two value columns share size group "v", so both
		// borrowers get the same width.
		setLayout(new MigLayout("fill", "[][grow, sg v][grow, sg v]"));
		ButtonGroup keepGroup = new ButtonGroup();
		// An empty label fills the label column, so the two radio buttons line up over the value
		// columns.
		add(new JLabel());
		for (int b = 0; b < 2; b++) {
			keepGroup.add(keepRBtn[b]);
			add(keepRBtn[b], b == 1 ? "wrap" : "");
		}
		for (int r = 0; r < NO_OF_ROWS; r++) {
			rowLbl[r] = new JLabel();
			add(rowLbl[r]);
			for (int b = 0; b < 2; b++) {
				valueTxtFld[b][r] = new BookitJTextField(20);
				valueTxtFld[b][r].setEditable(false);
				add(valueTxtFld[b][r], "growx" + (b == 1 ? ", wrap" : ""));
			}
		}
		// The first borrower is kept by default; the ButtonGroup keeps one of the two selected.
		keepRBtn[0].setSelected(true);
		// "skip 1" leaves the label column empty, and the split puts both buttons right-aligned in
		// the cell that spans the two value columns.
		add(mergeBtn, "skip 1, span 2, split 2, right, sg btn");
		add(closeBtn, "sg btn");

		SymAction symAction = new SymAction();
		mergeBtn.addActionListener(symAction);
		closeBtn.addActionListener(symAction);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);

		setMinWidth(600);
		setMinHeight(300);
		// Creates dbConn and borrower, which fillValues and the merge need.
		initBTJ();
		pack();
		ensureMinSize();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_merge_borrower"));
		String[] keys = {"lbl_borr_id", "lbl_name", "lbl_soc_sec_no", "lbl_address", "lbl_borr_cat", "lbl_created"};
		for (int r = 0; r < NO_OF_ROWS; r++)
			rowLbl[r].setText(getString(keys[r]));
		keepRBtn[0].setText(getString("lbl_keep"));
		keepRBtn[1].setText(getString("lbl_keep"));
		mergeBtn.setText(getString("btn_merge_borrower"));
		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		borrower = new Borrower(dbConn);
	}

	/**
	 * Shows the two borrowers to merge.
	 *
	 * @return false (after a message) if one of them could not be read
	 */
	public boolean fillValues(Integer firstBorrId, Integer secondBorrId) {
		borrIdInt[0] = firstBorrId;
		borrIdInt[1] = secondBorrId;
		try {
			// For each column, the values follow the row order of the label keys in initTexts; the
			// address reads as street, post code and city, e.g. "Main St 1, 123 45 Town".
			for (int b = 0; b < 2; b++) {
				BorrFrameCon con = borrower.getBorrFrameInfo(borrIdInt[b], GlobalInfo.getAcctOrgId(), false);
				BorrAddrCon addr = borrower.getActiveAddr(borrIdInt[b]);
				String[] values = {borrIdInt[b].toString(), Validate.formatBorrName(con.firstNameStr, con.surnameStr),
						con.socSecNoStr, addr.streetAddrStr + ", " + addr.postCodeStr + " " + addr.cityStr,
						con.borrCatDescrStr, con.createdStr};
				for (int r = 0; r < NO_OF_ROWS; r++)
					valueTxtFld[b][r].setText(values[r]);
			}
			return true;
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return false;
		}
	}

	@Override
	public void close() {
		// Read before super.close; when no merge happened, the parent still gets the selected id,
		// together with haveBeenMerged false.
		Integer keepId = keepRBtn[0].isSelected() ? borrIdInt[0] : borrIdInt[1];
		super.close();
		if (getParentFrame() instanceof DoSearchBorrowerFrame)
			((DoSearchBorrowerFrame) getParentFrame()).resetMergeBtn(haveBeenMerged, keepId);
	}

	private void mergeBtn_Action() {
		// keep is the index to keep and 1 - keep the one merged away; e.g. keep = 1 merges
		// borrIdInt[0] into borrIdInt[1]. The question shows the removed id first, and any answer
		// other than 0 aborts.
		int keep = keepRBtn[0].isSelected() ? 0 : 1;
		if (displayQuestionDlg(getString("txt_merge_borrower_question", borrIdInt[1 - keep], borrIdInt[keep]), 1) != 0)
			return;
		setWaitCursor();
		try {
			borrower.merge(borrIdInt[keep], borrIdInt[1 - keep], true);
			// Commit only after the merge call succeeds; on SQLException the rollback below
			// discards the work done on this connection.
			dbConn.commit();
			haveBeenMerged = true;
			setDefaultCursor();
			displayInfoDlg(getString("txt_borrower_merged"));
			close();
		} catch (SQLException e) {
			try {
				dbConn.rollback();
			} catch (SQLException re) {
				// A failed rollback is only logged, so the user still sees the original merge
				// error.
				logger.info(re.getMessage());
			}
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * One listener for both buttons; closing goes through canClose like the window's own close.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == mergeBtn) {
				mergeBtn_Action();
			} else if (object == closeBtn) {
				if (canClose())
					close();
			}
		}
	}
}
