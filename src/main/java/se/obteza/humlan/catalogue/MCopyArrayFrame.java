/*
 * Lists many catalogue copies in one table and lets the user locate all of them together or book
 * the selected ones. The table is filled either from labels typed in the text area or from a
 * premises and a "not counted since" date. Each button goes through SymAction to a handler that
 * queries mCopySearch and hands the rows to copyTableModel. missingShown records which search
 * filled the table, so that when LocateFrame closes, killChild can rerun that same search. The
 * constructor needs initBTJ's connection, search object and premises table, and it needs
 * copyHeaders to be set before the table model is built.
 */
package se.obteza.humlan.catalogue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaSearchHits;
import se.obteza.humlan.database.ca.MCopyQuestionCon;
import se.obteza.humlan.database.ca.MCopySearch;
import se.obteza.humlan.database.ca.MCopySearchCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Many copies at once: the copies of a list of labels (pkg_ca_copy.search_many_from_labels), or
 * the copies of a premises not counted in an inventory since a date (pkg_ca_copy.search_many_new),
 * which can be located together in LocateFrame.
 */
public class MCopyArrayFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indexes read by getValueAt; their order must match the header order built in
	 * initTexts.
	 */
	private static final int COL_LABEL = 0;
	private static final int COL_TITLE = 1;
	private static final int COL_PREMISES = 2;
	private static final int COL_LOCATION = 3;
	private static final int COL_SHELF = 4;
	private static final int COL_STATUS = 5;

	private MCopySearch mCopySearch;
	private LocateFrame locateFrame;
	/**
	 * True after the missing-copies search and false after the label search; killChild reads it to
	 * decide which search to repeat.
	 */
	private boolean missingShown;

	private JTextArea labelsTxtArea = new JTextArea(4, 40);
	private JLabel notFoundLbl = new JLabel();
	private JButton searchBtn = new DefaultActionButton();
	private JLabel premisesLbl = new JLabel();
	private JComboBox<String> premisesComboBx = new JComboBox<String>();
	private JLabel inventorySinceLbl = new JLabel();
	private DateJTextField inventorySinceTxtFld = new DateJTextField(this);
	private JButton missingBtn = new DefaultActionButton();
	/**
	 * Premises of the account organisation; missingBtnActionPerformed turns the combo's selected
	 * index back into an entry with getAt, so combo items and table entries must keep the same
	 * order.
	 */
	private OrderedTable<Integer, GePremCon> premOrdTab;
	private JButton locateBtn = new DefaultActionButton();
	private JButton requestBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private String[] copyHeaders;
	private ListTableModel<Integer, MCopySearchCon> copyTableModel;
	private BookitJTable<Integer, MCopySearchCon> copyTable;

	public MCopyArrayFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Must come first: it creates dbConn, mCopySearch and premOrdTab, which the premises loop
		// and every handler use.
		initBTJ();
		copyTableModel = new ListTableModel<Integer, MCopySearchCon>(new ArrayList<MCopySearchCon>(), copyHeaders) {
			private static final long serialVersionUID = 1L;

			// Maps one MCopySearchCon row onto the six columns and gives null for a missing row or
			// an unknown column.
			public Object getValueAt(int rowIndex, int columnIndex) {
				MCopySearchCon rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				switch (columnIndex) {
				case COL_LABEL:
					return rowData.titleLabelStr;
				case COL_TITLE:
					return rowData.mainEntryStr;
				case COL_PREMISES:
					return rowData.gePremisesNameStr;
				case COL_LOCATION:
					return rowData.caLocNameStr;
				case COL_SHELF:
					return rowData.locationMarcStr;
				case COL_STATUS:
					return rowData.statusStr;
				default:
					return null;
				}
			}
		};
		copyTable = new BookitJTable<Integer, MCopySearchCon>(copyTableModel);

		setLayout(new MigLayout("fill"));
		add(new JScrollPane(labelsTxtArea), "growx, pushx, split 2");
		add(searchBtn, "top, wrap");
		add(notFoundLbl, "growx, wrap");
		add(premisesLbl, "split 5");
		add(premisesComboBx);
		add(inventorySinceLbl);
		add(inventorySinceTxtFld, "w 90!");
		add(missingBtn, "wrap");
		JScrollPane copyScrollPane = new JScrollPane(copyTable);
		copyScrollPane.setPreferredSize(new Dimension(800, 300));
		add(copyScrollPane, "grow, push, wrap");
		add(requestBtn, "split 3, right");
		add(locateBtn);
		add(closeBtn);

		SymAction symAction = new SymAction();
		searchBtn.addActionListener(symAction);
		missingBtn.addActionListener(symAction);
		// Items are added in premOrdTab's iteration order, which keeps combo index i paired with
		// premOrdTab.getAt(i).
		Iterator<GePremCon> it = premOrdTab.getValues();
		while (it.hasNext()) {
			premisesComboBx.addItem(it.next().nameStr);
		}
		locateBtn.addActionListener(symAction);
		requestBtn.addActionListener(symAction);
		closeBtn.addActionListener(symAction);
		// Both stay disabled until a search returns at least one copy.
		locateBtn.setEnabled(false);
		requestBtn.setEnabled(false);
		setDefaultBtn(searchBtn);
		pack();
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		setCloseBtn(closeBtn);
		// This connection is shared by mCopySearch and the GePrem lookup below.
		dbConn = new DBConn(this);
		mCopySearch = new MCopySearch(dbConn);
		premOrdTab = new GePrem(dbConn).getAllForAcctOrgFull(GlobalInfo.getAcctOrgId());
	}

	public void initTexts() {
		setTitle(getString("title_many_copies"));
		searchBtn.setText(getString("btn_search"));
		premisesLbl.setText(getString("lbl_premises"));
		inventorySinceLbl.setText(getString("lbl_not_counted_since"));
		missingBtn.setText(getString("btn_missing"));
		locateBtn.setText(getString("btn_locate"));
		requestBtn.setText(getString("btn_request"));
		closeBtn.setText(getString("btn_close"));
		// Header order must match COL_LABEL to COL_STATUS.
		copyHeaders = new String[] { getString("head_label"), getString("head_title"), getString("head_premises"),
				getString("head_location"), getString("head_shelf"), getString("head_status") };
	}

	/**
	 * When the LocateFrame child closes, the reference is cleared and the table is reloaded by the
	 * same kind of search that last filled it.
	 */
	public void killChild(Object child) {
		super.killChild(child);
		if (child == locateFrame) {
			locateFrame = null;
			if (missingShown) {
				missingBtnActionPerformed();
			} else {
				searchBtnActionPerformed();
			}
		}
	}

	private void searchBtnActionPerformed() {
		// Trimming first avoids a leading or trailing comma, and each run of whitespace becomes
		// one comma, so "A1 A2\n A3" becomes "A1,A2,A3".
		String labels = labelsTxtArea.getText().trim().replaceAll("\\s+", ",");
		// Blank input starts no search and leaves the table as it is; focus goes back to the text
		// area.
		if (labels.length() == 0) {
			labelsTxtArea.requestFocusInWindow();
			return;
		}
		setWaitCursor();
		try {
			List<MCopySearchCon> copies = new ArrayList<MCopySearchCon>();
			// Rows are fetched only when the count is positive; otherwise the empty list clears
			// the table.
			if (mCopySearch.searchManyFromLabels(labels) > 0) {
				copies = mCopySearch.fetchManyLabelsResult();
			}
			copyTableModel.setData(copies);
			missingShown = false;
			// Labels that matched no copy; a null or empty value blanks the label instead of
			// showing the message.
			String notFound = mCopySearch.getLabelsNotFound();
			notFoundLbl.setText(notFound == null || notFound.length() == 0 ? "" : getString("txt_labels_not_found", notFound));
			locateBtn.setEnabled(copies.size() > 0);
			requestBtn.setEnabled(copies.size() > 0);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// Placed after the try/catch so the wait cursor is also reset when an SQLException is
		// shown.
		setDefaultCursor();
	}

	/**
	 * The copies of the premises not counted in an inventory since the date: the missing ones.
	 */
	private void missingBtnActionPerformed() {
		// A selected premises and a valid, non-null date are both required; otherwise only an info
		// dialog is shown.
		if (premisesComboBx.getSelectedIndex() < 0 || !inventorySinceTxtFld.isValidDate()
				|| inventorySinceTxtFld.getDate() == null) {
			displayInfoDlg(getString("txt_enter_premises_and_date"));
			return;
		}
		setWaitCursor();
		try {
			MCopyQuestionCon question = new MCopyQuestionCon();
			question.setGeOrgIdAccount(GlobalInfo.getAcctOrgId());
			// The selected combo index gives the premises entry, whose idint is the premises ID of
			// the query.
			question.setGePremisesID(Integer.valueOf(premOrdTab.getAt(premisesComboBx.getSelectedIndex()).idint));
			question.setInventoryStartDate(inventorySinceTxtFld.getDate());
			CaSearchHits hits = mCopySearch.submitQueryArray(question);
			List<MCopySearchCon> copies = mCopySearch.getSearchResult(hits.getHitListArray(), 0, false, 0);
			copyTableModel.setData(copies);
			missingShown = true;
			// The same label now shows the hit count: with 12 copies, "12" is passed into
			// txt_copies_missing.
			notFoundLbl.setText(getString("txt_copies_missing", String.valueOf(copies.size())));
			locateBtn.setEnabled(copies.size() > 0);
			requestBtn.setEnabled(copies.size() > 0);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	private void locateBtnActionPerformed() {
		try {
			List<MCopySearchCon> copies = new ArrayList<MCopySearchCon>();
			// Every row in the table is passed on, not only the selected ones; rows are read by
			// view index.
			for (int row = 0; row < copyTable.getRowCount(); row++) {
				copies.add(copyTable.getAt(row));
			}
			// The reference is kept so that killChild can recognise this frame when it closes.
			locateFrame = (LocateFrame) createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
			locateFrame.setAdvSearchSpecialLoc(true);
			locateFrame.setMCopySearchTable(copies);
			locateFrame.setVisible(true);
		} catch (BTJCreateFrameException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Opens the borrower search for a booking of the chosen copies: the borrower found gets the booking screen.
	 */
	private void requestBtnActionPerformed() {
		List<String> titleIds = new ArrayList<String>();
		List<String> copyIds = new ArrayList<String>();
		// Only the selected rows are used; title and copy IDs go into parallel lists, so the same
		// index refers to the same copy.
		for (int row : copyTable.getSelectedRows()) {
			titleIds.add(String.valueOf(copyTable.getAt(row).caCatalogIDInt));
			copyIds.add(String.valueOf(copyTable.getAt(row).caCopyIDInt));
		}
		// With no selection the borrower search is not opened.
		if (copyIds.isEmpty()) {
			displayInfoDlg(getString("txt_no_row_selected"));
			return;
		}
		try {
			SearchBorrowerFrame searchBorrowerFrame = (SearchBorrowerFrame) createFrame(this,
					"se.obteza.humlan.circulation.SearchBorrowerFrame.class");
			// The third argument is true when more than one copy is chosen.
			searchBorrowerFrame.setInfo(titleIds, copyIds, copyIds.size() > 1);
			searchBorrowerFrame.setVisible(true);
		} catch (BTJCreateFrameException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Dispatches each click by comparing the event source with the frame's buttons.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == searchBtn) {
				searchBtnActionPerformed();
			} else if (object == missingBtn) {
				missingBtnActionPerformed();
			} else if (object == locateBtn) {
				locateBtnActionPerformed();
			} else if (object == requestBtn) {
				requestBtnActionPerformed();
			} else if (object == closeBtn) {
				// The frame closes only if canClose allows it.
				if (canClose()) {
					close();
				}
			}
		}
	}
}
