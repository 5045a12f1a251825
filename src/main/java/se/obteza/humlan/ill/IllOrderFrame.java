/*
 * Builds a window for ordering an item through interlibrary loan and then saves the order. The
 * caller supplies the record with one of the setIll overloads. The borrower comes from a
 * SearchBorrowerFrame opened by the search button, which hands the choice back through setBorr.
 * Save checks that a borrower and a lending library are given, then inserts the order through
 * IlLoan on the frame's own connection and commits it, rolling back on failure.
 */
package se.obteza.humlan.ill;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.BorrReceiver;

/**
 * An interlibrary-loan order: a catalogue record (or the MARC text of a record found in an
 * external database) asked for from another library for a borrower chosen with the borrower search.
 */
public class IllOrderFrame extends BookitJFrame implements BorrReceiver {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(IllOrderFrame.class);

	private IlLoan ilLoan;
	/**
	 * At most one of catRecIdInt and marcStr is set, because each setIll overload fills its own
	 * field and clears the other; both are passed to insertOrder as they are.
	 */
	private Integer catRecIdInt = null;
	private String marcStr = null;
	private Integer borrIdInt = null;
	/**
	 * This is non-null only while a borrower search window is open; setBorr and killChild clear
	 * it.
	 */
	private SearchBorrowerFrame searchBorrowerFrame = null;

	private JLabel recordLbl = new JLabel();
	private JLabel recordTxtLbl = new JLabel();
	private JLabel borrLbl = new JLabel();
	private BookitJTextField borrTxtFld = new BookitJTextField();
	private JButton borrBtn = new DefaultActionButton();
	private JLabel libraryLbl = new JLabel();
	BookitJTextField libraryTxtFld = new BookitJTextField();
	private JLabel noteLbl = new JLabel();
	private BookitJTextField noteTxtFld = new BookitJTextField();
	JButton saveBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	public IllOrderFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill", "[][grow][]"));
		add(recordLbl);
		add(recordTxtLbl, "span 2, wrap");
		add(borrLbl);
		add(borrTxtFld, "w 250, growx");
		add(borrBtn, "wrap");
		add(libraryLbl);
		add(libraryTxtFld, "growx, wrap");
		add(noteLbl);
		add(noteTxtFld, "growx, wrap");
		add(saveBtn, "skip 1, align right");
		add(closeBtn);
		borrTxtFld.setEditable(false);

		SymAction lSymAction = new SymAction();
		borrBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		// initBTJ runs after the listeners are attached and opens the connection and the IlLoan
		// that the save action needs.
		initBTJ();
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_ill_order"));
		recordLbl.setText(getString("lbl_record"));
		borrLbl.setText(getString("lbl_borrower"));
		borrBtn.setText(getString("btn_search_borrower"));
		libraryLbl.setText(getString("lbl_lending_library"));
		noteLbl.setText(getString("lbl_note"));
		saveBtn.setText(getString("btn_save"));
		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		ilLoan = new IlLoan(dbConn);
		setDefaultBtn(saveBtn);
	}

	/**
	 * Orders the catalogue record.
	 */
	public void setIll(Integer catRecId) {
		catRecIdInt = catRecId;
		marcStr = null;
		recordTxtLbl.setText(String.valueOf(catRecId));
	}

	/**
	 * Orders the record of an external database given as MARC text.
	 */
	public void setIll(String marcRecTxt) {
		catRecIdInt = null;
		marcStr = marcRecTxt;
		// Only the first line of the MARC text is shown, cut to 60 characters. A first line of 75
		// characters shows its first 60, and null text leaves the label empty.
		String firstLine = marcRecTxt == null ? "" : marcRecTxt.split("\n")[0];
		recordTxtLbl.setText(firstLine.length() > 60 ? firstLine.substring(0, 60) : firstLine);
	}

	/**
	 * Receives the borrower chosen in the borrower search.
	 */
	public void setBorr(Integer id, String name, boolean hasAccount) {
		if (searchBorrowerFrame != null) {
			// The search window is closed and the reference is dropped, so a later search opens a
			// new window.
			searchBorrowerFrame.close();
			searchBorrowerFrame = null;
		}
		borrIdInt = id;
		borrTxtFld.setText(name);
		setDefaultCursor();
		toFront();
	}

	@Override
	public void killChild(Object child) {
		super.killChild(child);
		// Only the borrower search window is tracked, so its reference is cleared when that window
		// closes without a choice.
		if (child == searchBorrowerFrame) {
			searchBorrowerFrame = null;
		}
		setDefaultCursor();
		toFront();
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == borrBtn) {
				borrBtn_ActionPerformed();
			} else if (object == saveBtn) {
				saveBtn_ActionPerformed();
			} else if (object == closeBtn) {
				close();
			}
		}
	}

	private void borrBtn_ActionPerformed() {
		try {
			searchBorrowerFrame = (SearchBorrowerFrame) createFrame(this,
					"se.obteza.humlan.circulation.SearchBorrowerFrame.class");
			searchBorrowerFrame.setLocation(getLocation());
			searchBorrowerFrame.setVisible(true);
		} catch (BTJCreateFrameException e) {
			displayExceptionDlg(e);
		}
	}

	//  Store the order and commit it
	private void saveBtn_ActionPerformed() {
		// The borrower is checked before the library, so when both are missing only the borrower
		// message shows and focus moves to the search button.
		if (borrIdInt == null) {
			borrBtn.requestFocusInWindow();
			displayInfoDlg(getString("txt_borrower_missing"));
			return;
		}
		if (libraryTxtFld.getText().trim().length() == 0) {
			libraryTxtFld.requestFocusInWindow();
			displayInfoDlg(getString("txt_library_missing"));
			return;
		}
		setWaitCursor();
		try {
			// Only the library text is trimmed; the note is saved exactly as it was typed.
			ilLoan.insertOrder(catRecIdInt, marcStr, borrIdInt, libraryTxtFld.getText().trim(), noteTxtFld.getText());
			dbConn.commit();
			close();
		} catch (SQLException e) {
			try {
				// A failed rollback is only logged, so the dialog still shows the original error
				// from the insert.
				dbConn.rollback();
			} catch (SQLException ex) {
				logger.info(ex.getMessage());
			}
			displayExceptionDlg(e);
		}
		// This line runs after close as well as after an error, so the cursor is reset in both
		// cases.
		setDefaultCursor();
	}
}
