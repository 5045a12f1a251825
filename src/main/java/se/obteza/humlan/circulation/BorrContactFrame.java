/*
 * Keeps the list of a borrower's contact persons. setBorrId loads an OrderedTable mapping contact
 * id to name and rebuilds the list from it. The add button opens a SearchBorrowerFrame as a child
 * frame, which reports the chosen person through setBorr, the BorrReceiver callback. setBorr
 * inserts the contact, commits and reloads. Remove deletes the contact at the selected list index,
 * so the list rows and contactOrdTab must stay in the same order. Any SQLException rolls back the
 * connection and is shown in a dialog.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.DefaultListModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrContact;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

/**
 * The contact persons of a borrower: lists them, adds one found with the borrower search
 * (a person without an account may be chosen) and removes one.
 */
public class BorrContactFrame extends BookitJFrame implements BorrReceiver {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BorrContactFrame.class);

	private BorrContact borrContact;
	/**
	 * Stays null until setBorrId is called; adding and removing both use it as the owning
	 * borrower.
	 */
	private Integer borrIdInt = null;
	/**
	 * Row i of contactList is built from entry i here, so a list index can be used as a key index.
	 */
	private OrderedTable<Integer, String> contactOrdTab = new OrderedTable<Integer, String>();
	/**
	 * Holds the open search frame, so setBorr can close it and killChild can forget it.
	 */
	private SearchBorrowerFrame searchBorrowerFrame = null;

	private JLabel contactLbl = new JLabel();
	private DefaultListModel<String> contactListModel = new DefaultListModel<String>();
	private JList<String> contactList = new JList<String>(contactListModel);
	private JButton addBtn = new DefaultActionButton();
	private JButton removeBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	public BorrContactFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill", "[grow][]", "[][grow][]"));
		add(contactLbl, "wrap");
		add(new JScrollPane(contactList), "grow, spany 2");
		add(addBtn, "sg btn, wrap, top");
		add(removeBtn, "sg btn, wrap, top");
		add(closeBtn, "skip 1, sg btn");

		SymAction symAction = new SymAction();
		addBtn.addActionListener(symAction);
		removeBtn.addActionListener(symAction);
		closeBtn.addActionListener(symAction);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);

		setMinWidth(400);
		setMinHeight(300);
		initBTJ();
		pack();
		ensureMinSize();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_borr_contact"));
		contactLbl.setText(getString("lbl_contacts"));
		addBtn.setText(getString("btn_add"));
		removeBtn.setText(getString("btn_remove"));
		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		borrContact = new BorrContact(dbConn);
	}

	/**
	 * Shows the contact persons of a borrower.
	 */
	public void setBorrId(Integer borrId) throws SQLException {
		borrIdInt = borrId;
		// The table is replaced on each load, keeping it in step with the list model rebuilt
		// below.
		contactOrdTab = borrContact.getAll(borrId);
		contactListModel.clear();
		for (int i = 0; i < contactOrdTab.size(); i++)
			contactListModel.addElement(contactOrdTab.getAt(i) + " (" + contactOrdTab.getKeyAt(i) + ")");
	}

	/**
	 * Receives the borrower chosen in the search and adds it as a contact person.
	 */
	public void setBorr(Integer id, String name, boolean hasAccount) {
		// The search frame is closed before the insert, whether or not the insert then succeeds.
		if (searchBorrowerFrame != null) {
			searchBorrowerFrame.close();
			searchBorrowerFrame = null;
		}
		try {
			// Choosing the borrower as their own contact is refused with a message; the database
			// is not touched.
			if (id.equals(borrIdInt)) {
				displayInfoDlg(getString("txt_contact_is_borrower"));
			} else {
				borrContact.insert(borrIdInt, id);
				// Commit first, then reload, so the list shows only what was stored; a failure in
				// either step goes to the rollback below.
				dbConn.commit();
				setBorrId(borrIdInt);
			}
		} catch (SQLException e) {
			rollback();
			displayExceptionDlg(e);
		}
		setDefaultCursor();
		toFront();
	}

	@Override
	public void killChild(Object child) {
		super.killChild(child);
		// Clears the reference when the search frame closes itself, so setBorr does not try to
		// close it again.
		if (child == searchBorrowerFrame)
			searchBorrowerFrame = null;
		setDefaultCursor();
		toFront();
	}

	/**
	 * A failed rollback is only logged, so the original error is still the one shown to the user.
	 */
	private void rollback() {
		try {
			dbConn.rollback();
		} catch (SQLException e) {
			logger.info(e.getMessage());
		}
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			try {
				if (object == addBtn) {
					searchBorrowerFrame = (SearchBorrowerFrame) createFrame(BorrContactFrame.this,
							"se.obteza.humlan.circulation.SearchBorrowerFrame.class");
					// The search frame opens at this frame's position.
					searchBorrowerFrame.setLocation(getLocation());
					searchBorrowerFrame.setVisible(true);
				} else if (object == removeBtn) {
					int row = contactList.getSelectedIndex();
					if (row < 0) {
						displayInfoDlg(getString("txt_no_row_selected"));
					} else {
						// The selected index is used directly as the key index, which relies on
						// the shared row order noted on contactOrdTab.
						borrContact.delete(borrIdInt, contactOrdTab.getKeyAt(row));
						dbConn.commit();
						setBorrId(borrIdInt);
					}
				} else if (object == closeBtn) {
					if (canClose())
						close();
				}
			} catch (SQLException e) {
				rollback();
				displayExceptionDlg(e);
			} catch (BTJCreateFrameException e) {
				displayExceptionDlg(e);
			}
		}
	}
}
