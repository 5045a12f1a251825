/*
 * Shows the adjustment rows of one funding account in a read-only table and lets the user add a
 * whole-number adjustment with a note. The caller must call setFunding before any add, because
 * both the label and the insert use the stored account. An add parses the amount, inserts it
 * through AcFunding on this frame's own DBConn, commits, sets the modified flag and then reloads
 * the table by calling setFunding again. A database error rolls the insert back instead.
 */
package se.obteza.humlan.kif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * Adjustments of a funding account: lists them and adds one (an amount, negative to give
 * money back, and a note). Opened from FundingFrame, which refreshes when getModified().
 */
public class FundingAdjFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(FundingAdjFrame.class);

	/**
	 * Data access for adjustments, bound in initBTJ to the DBConn this frame opens.
	 */
	private AcFunding acFunding;
	/**
	 * The account last passed to setFunding. It is null until then, and each add reads it again to
	 * reload the same account.
	 */
	private AcFundingCon acFundingCon;
	/**
	 * Set once an add commits and never reset, so it stays true for the life of the frame even if
	 * later adds fail.
	 */
	private boolean modified = false;

	private JLabel fundingLbl = new JLabel();
	private DefaultTableModel adjTableModel = new DefaultTableModel(0, 4) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			// Rows come only from the database, so no cell can be edited in place.
			return false;
		}
	};
	private JTable adjTable = new JTable(adjTableModel);
	private JLabel amountLbl = new JLabel();
	private BookitJTextField amountTxtFld = new BookitJTextField();
	private JLabel noteLbl = new JLabel();
	private BookitJTextField noteTxtFld = new BookitJTextField();
	private JButton addBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	public FundingAdjFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill", "[][grow][]"));
		add(fundingLbl, "span 3, wrap");
		add(new JScrollPane(adjTable), "span 3, w 500, h 200, grow, push, wrap");
		add(amountLbl);
		add(amountTxtFld, "w 100, wrap");
		add(noteLbl);
		add(noteTxtFld, "growx");
		add(addBtn, "wrap");
		add(closeBtn, "skip 2");

		// One listener serves both buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		// Runs after the layout and listeners are in place. It creates the DBConn and AcFunding
		// that setFunding and the add depend on.
		initBTJ();
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_funding_adj"));
		adjTableModel.setColumnIdentifiers(new String[] { getString("head_date"), getString("head_amount"),
				getString("head_note"), getString("head_user") });
		amountLbl.setText(getString("lbl_amount"));
		noteLbl.setText(getString("lbl_note"));
		addBtn.setText(getString("btn_add"));
		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		acFunding = new AcFunding(dbConn);
		setDefaultBtn(addBtn);
	}

	/**
	 * Shows the adjustments of the funding account.
	 */
	public void setFunding(AcFundingCon acFundingCon) {
		this.acFundingCon = acFundingCon;
		fundingLbl.setText(acFundingCon.fundingStr + " " + acFundingCon.yearStr);
		try {
			// Clears the old rows first, so a second call, as made after each add, replaces the
			// list instead of appending to it.
			adjTableModel.setRowCount(0);
			// getAdjustments is evaluated once before the loop, and each returned array fills one
			// row under the date, amount, note and user headers.
			for (Object[] row : acFunding.getAdjustments(acFundingCon.getId())) {
				adjTableModel.addRow(row);
			}
		} catch (SQLException e) {
			// A failed load throws before any row is added, so the table stays empty while the
			// label and the stored account are kept.
			displayExceptionDlg(e);
		}
	}

	/**
	 * @return true when an adjustment was added
	 */
	public boolean getModified() {
		return modified;
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == addBtn) {
				addBtn_ActionPerformed();
			} else if (object == closeBtn) {
				close();
			}
		}
	}

	//  Add the adjustment and commit it
	private void addBtn_ActionPerformed() {
		long amount;
		try {
			// Only whole numbers are accepted after trimming: " -500 " gives -500, while "12.5" or
			// an empty field throws and ends in the catch.
			amount = Long.parseLong(amountTxtFld.getText().trim());
		} catch (NumberFormatException e) {
			// Focus goes back to the amount field and nothing is written. The wait cursor has not
			// been set yet, so there is nothing to restore.
			amountTxtFld.requestFocusInWindow();
			displayInfoDlg(getString("txt_wrong_inp"));
			return;
		}
		setWaitCursor();
		try {
			// The account id comes from the account stored by setFunding, which must have run
			// before this point.
			acFunding.insertAdjustment(acFundingCon.getId(), amount, noteTxtFld.getText());
			dbConn.commit();
			// The flag is set only after the commit succeeds, so modified turns true only for a
			// committed row.
			modified = true;
			amountTxtFld.setText("");
			noteTxtFld.setText("");
			setFunding(acFundingCon);
		} catch (SQLException e) {
			try {
				// A failure of the rollback itself is only logged, so the user still sees the
				// original insert error.
				dbConn.rollback();
			} catch (SQLException ex) {
				logger.info(ex.getMessage());
			}
			displayExceptionDlg(e);
		}
		// Reached both on success and after a database error, restoring the cursor set above.
		setDefaultCursor();
	}
}
