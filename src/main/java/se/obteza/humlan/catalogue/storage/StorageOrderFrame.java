/*
 * Lists storage orders for the premises of the current account organisation, filtered by premises,
 * location and a done status. From this window the user can register a copy label against an
 * order, edit, comment on or delete orders, and print either the whole table or a receipt. The
 * constructor builds everything in a fixed order: frame settings, database helpers and lookup
 * tables, the table model and table, the layout, the three combo boxes and the first query, and
 * the listeners last. Copy updates, comments and deletes all run through the frame's one DBConn
 * and set dataChanged, leaving the commit or rollback to save or canClose. The edit dialog reports
 * back through dlgCallback, and the print methods choose between a one-page receipt and the table
 * depending on storageOrderIdToPrint.
 */
package se.obteza.humlan.catalogue.storage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.PropertyJWindow;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.ca.storage.CaStorageOrder;
import se.obteza.humlan.database.ca.storage.CaStorageOrderCon;
import se.obteza.humlan.database.ca.storage.CaStorageOrderReceiptCon;
import se.obteza.humlan.database.ca.storage.CaStorageStatus;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.CompareIdCodeNameConShortName;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Sort;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class creates the window for storage orders
 */
public class StorageOrderFrame extends BookitJFrame {

	private static final long serialVersionUID = 309640306519943760L;

	private static Logger logger = Logger.getLogger(StorageOrderFrame.class);

	/* Main View */
	// Buttons
	private JButton addCommentBtn = new DefaultActionButton();
	private JPanel bottomButtonPanel = new JPanel();
	private JPanel bottomLeftPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JButton cancelBtn = new DefaultActionButton();
	// Panels & Textareas
	private JScrollPane commentScrollPane = new JScrollPane();
	private JLabel commentTitleLbl = new JLabel();
	private BookitJTextArea commentTxtArea = new BookitJTextArea();
	// Textfields & Comboboxes
	private JLabel copyLbl = new JLabel();
	private BookitJTextField copyLblTxtFld = new BookitJTextField();
	private JComboBox<String> departmentComboBox = new JComboBox<>();
	private JLabel departmentLbl = new JLabel();
	private JComboBox<String> locationComboBox = new JComboBox<>();
	private JComboBox<String> doneCmbBox = new JComboBox<>();
	// Labels
	private JLabel locationLbl = new JLabel();
	// Buttons
	private JButton okBtn = new DefaultActionButton();

	private JButton registerBtn = new DefaultActionButton();
	private JCheckBox printChkBox = new JCheckBox();
	private DeleteJButton deleteBtn = new DeleteJButton();

	// Panel & Table
	private JScrollPane resultScrollPane = new JScrollPane();
	private JLabel doneLbl = new JLabel();
	private JButton saveBtn = new DefaultActionButton();
	// Panels
	private JPanel topPanel = new JPanel();
	private EditJButton updateBtn = new EditJButton();

	/**
	 * Database helpers built in initValues over the one DBConn of this frame; premises, locations
	 * and storage orders are all read and written through them.
	 */
	private GePrem gePrem;
	private CaStorageOrder caStorageOrder;
	/**
	 * Used by fillLocations to fetch the locations that belong to a chosen premise.
	 */
	private Location location;
	// Dialog window
	private StorageOrderDlg storageOrderDlg;
	// Collections
	private OrderedTable<Integer, IdCodeNameCon> premOrdTab;
	/**
	 * Locations whose names fill the location combo box. It starts as all locations but is
	 * replaced by the chosen premise's locations each time a department is picked, and the combo
	 * index minus one is the position passed to getIdAt.
	 */
	private IdCodeNameTable<Integer, String, String> locICNTab;
	/**
	 * Result of the latest query; it is handed whole to the table model by fillStorageOrders.
	 */
	private OrderedTable<Integer, CaStorageOrderCon> storageOrdTab;

	// Done filter constants
	private static final int DONE_FILTER_NO_CHOICE = 0;
	/**
	 * These values equal the positions of the entries that fillStatusCmbBox adds, because the item
	 * listener stores the selected index directly as doneFilter and passes it on to the query.
	 */
	private static final int DONE_FILTER_DONE = 1;
	private static final int DONE_FILTER_NOT_DONE = 2;

	/**
	 * NO_HOME_LOAN is passed as the second argument of displayQuestionDlg when registration
	 * returns status 2.
	 */
	private static final int NO_HOME_LOAN = 1;
	private static final int OTHER_ORDER = 2;
	private static final int BORROWER_NOT_ALLOWED = 3;
	 
	// Column index constants
	private static final int COL_LOCATION_MARC = 0;
	/**
	 * Model column positions. getValueAt, getTooltipText, the header array, the column identifiers
	 * and the width list in createStOrderTable all index by them, so they must run from 0 to
	 * NO_OF_COL - 1 without gaps.
	 */
	private static final int COL_TITLE_INFO = 1;
	private static final int COL_GE_PREMISES_NAME = 2;
	private static final int COL_LOC_NAME = 3;
	private static final int COL_LABEL = 4;
	private static final int COL_MEDIA_TYPE_NAME = 5;
	private static final int COL_READY = 6;
	private static final int COL_READY_EXPIRE_DATE = 7;
	private static final int COL_BOOKING_EXISTS = 8;
	private static final int COL_LATEST_CAUGHT_DATE = 9; // The date when one has picked up the storage order
	private static final int COL_CREATE_DATE = 10;

	/**
	 * The total number of columns
	 */
	private static final int NO_OF_COL = 11;

	// Table cell color
	private static final Color readyCellColor = new Color(220, 242, 205);

	// States
	private boolean dataChanged = false;
	/**
	 * The id of the selected location
	 */
	private Integer selectedLocationId = null;
	/**
	 * The id of the selected premise
	 */
	private Integer selectDepartmentId = null;
	/**
	 * The filter for the shown orders: all, ready or not ready.
	 */
	private int doneFilter = DONE_FILTER_NOT_DONE;

	/**
	 * Id of the order whose receipt prints next; -1 means none, and then print and getNrOfPages
	 * fall back to the whole table. It is set after each successful registration and reset by
	 * printReceipt.
	 */
	private int storageOrderIdToPrint = -1;
	/**
	 * Set when a print pass has finished drawing. The next call with a page index above 0 then
	 * reports no such page, while a call for page 0 clears it so a later print job can start over.
	 */
	private boolean allPrinted = false;
	/**
	 * The text showed about the reservation mark when the mark must be = Yes
	 */
	private String reservationExistsTxt;
	/**
	 * The texts showed about the reservation mark when the mark must be = No
	 */
	private String reservationNotExistTxt;

	/**
	 * The text showed about the ready mark when the latest added copy was caught
	 */
	private String pickupDoneTxt;
	/**
	 * The text showed about the ready mark when the latest added copy was not caught
	 */
	private String pickupNotDoneTxt;

	// Table
	private BookitJTable<Integer, CaStorageOrderCon> stOrderTable;
	/**
	 * Model whose data is replaced wholesale by fillStorageOrders; createStOrderTableModel
	 * subclasses it to map each CaStorageOrderCon onto the eleven columns.
	 */
	private OrderedTableModel<Integer, CaStorageOrderCon> stOrderTableModel;

	/**
	 * The column headers in the table
	 */
	private String[] stOrderTableHeaders;

	/**
	 * Constructor for the StorageOrderFrame class
	 *
	 * @throws SQLException           on database error
	 * @throws ConnectionException    on database error
	 * @throws BTJCreateFrameException
	 */
	public StorageOrderFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();

		// The order matters. createTables must run before createFrame places the table in its
		// scroll pane and before fillStorageOrders clears it. initListeners comes last, so filling
		// and preselecting the combo boxes fires no item events that would rerun the query.
		initBTJ(); // Init bookitj specific
		initValues(); // Init non gui data
		createTables();
		createFrame();
		fillStatusCmbBox();
		fillDepartments();
		fillLocations(null);
		// The first load covers all premises and locations with the not-done filter, matching the
		// entry that fillStatusCmbBox preselects.
		fillStorageOrders(null, null, DONE_FILTER_NOT_DONE);
		initListeners();

		// No row is selected yet, so the row-dependent buttons and the comment area start
		// disabled; valueMLst_itemStateChanged enables them as rows are picked.
		deleteBtn.setEnabled(false);
		addCommentBtn.setEnabled(false);
		updateBtn.setEnabled(false);
		commentTxtArea.setEnabled(false);
	}

	/**
	 * added listeners to components in storage order
	 */
	private void initListeners() {
		// One shared listener serves all seven buttons and tells them apart by the event source.
		okBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);
		deleteBtn.addActionListener(buttonListener);
		updateBtn.addActionListener(buttonListener);
		registerBtn.addActionListener(buttonListener);
		addCommentBtn.addActionListener(buttonListener);
		saveBtn.addActionListener(buttonListener);
		locationComboBox.addItemListener(itemListener);
		departmentComboBox.addItemListener(itemListener);
		doneCmbBox.addItemListener(itemListener);
		copyLblTxtFld.addFocusListener(focusTextListener);
		commentTxtArea.addKeyListener(textKeyListener);
		// Property requests from the table open the info window for the selected row through
		// showInfo.
		SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
		stOrderTable.addPropertyRequestedListener(lSymPropertyRequested);

	}

	/**
	 * Init non gui data
	 *
	 * @throws SQLException        on database error
	 * @throws ConnectionException on database error
	 */
	private void initValues() throws SQLException, ConnectionException {

		// Every helper below shares this connection, so save and canClose commit or roll back
		// their pending updates together.
		dbConn = new DBConn(this);

		gePrem = new GePrem(dbConn);
		location = new Location(dbConn);
		caStorageOrder = new CaStorageOrder(dbConn);

		// Premises are limited to the account organisation from GlobalInfo, and their order is
		// fixed later by the sort in fillDepartments.
		premOrdTab = gePrem.getAllShortForAcctOrg(GlobalInfo.getAcctOrgId());
		locICNTab = GlobalInfo.getAllLocations();

		saveBtn.setEnabled(dataChanged);
		// Locations are only offered within a premise, so the box stays disabled until the
		// department listener enables it.
		locationComboBox.setEnabled(false);

		copyLblTxtFld.requestFocusInWindow();
		// Receipts print after each registration unless the user clears this box.
		printChkBox.setSelected(true);

		setDeleteBtn(deleteBtn);
	}

	/**
	 * Item order must follow the DONE_FILTER constants, and preselecting index
	 * DONE_FILTER_NOT_DONE keeps the box in step with the first query in the constructor.
	 */
	private void fillStatusCmbBox() {
		doneCmbBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		doneCmbBox.addItem(getString("lbl_done"));
		doneCmbBox.addItem(getString("lbl_not_done"));
		doneCmbBox.setSelectedIndex(DONE_FILTER_NOT_DONE);
	}

	/**
	 * fill departments select box
	 */
	private void fillDepartments() {
		departmentComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		// Sorting before filling keeps the combo order and the premOrdTab positions the same; the
		// department branch of itemListener relies on that when it subtracts one from the index.
		Sort.bubbleSort(premOrdTab, new CompareIdCodeNameConShortName());
		int size = premOrdTab.size();
		for (int i = 0; i < size; i++) {
			IdCodeNameCon idCodeNameCon = premOrdTab.getAt(i);
			departmentComboBox.addItem(idCodeNameCon.shortNameStr);
		}
	}

	/**
	 * fill locations select box
	 */
	private void fillLocations(Integer departmentId) {
		// The box is cleared and refilled on every call. With a null department only the no-choice
		// entry remains, and locICNTab keeps whatever it held before.
		locationComboBox.removeAllItems();
		locationComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		if (departmentId != null) {
			try {
				locICNTab = location.getLocForPrem(departmentId);
			} catch (SQLException e) {
				// After a failed lookup the box keeps only the no-choice entry.
				displayExceptionDlg(e);
				return;
			}

			Enumeration<String> enu = locICNTab.names();
			while (enu.hasMoreElements()) {
				locationComboBox.addItem(enu.nextElement());
			}
		}
	}

	/**
	 * fill orders table
	 *
	 * @param premisesId
	 *            Id of selected premise
	 * @param locationId
	 *            Id of selected location
	 * @param dFilter
	 *            done status to filter by
	 */
	private void fillStorageOrders(Integer premisesId, Integer locationId, int dFilter) {
		// Clearing first means a failed query leaves the table empty instead of showing rows that
		// no longer match the chosen filters.
		stOrderTable.clear();

		try {
			// A null premise or location id widens the query to all of them; dFilter carries the
			// status combo index.
			storageOrdTab = caStorageOrder.getAllForGeOrg(premisesId, locationId, dFilter);
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return;
		}
		stOrderTableModel.setData(storageOrdTab);
	}

	public void createFrame() {

		// MigLayout grid with two columns. Most rows span both, while the copy-registration panel
		// and the comment and edit buttons share one row, aligned left and right.
		setLayout(new MigLayout("fill"));

		// Top row with department choice, location choice etc.
		topPanel.setLayout(new MigLayout("fill, ins 0"));
		topPanel.add(departmentLbl);
		topPanel.add(departmentComboBox, "growx, pushx");
		topPanel.add(locationLbl);
		topPanel.add(locationComboBox, "growx, pushx");
		topPanel.add(doneLbl);
		topPanel.add(doneCmbBox, "growx, pushx");
		add(topPanel, "span 2, growx, pushx, wrap");

		// Table
		resultScrollPane.setViewportView(stOrderTable);
		add(resultScrollPane, "span 2, grow, push, wrap");

		// Comments
		add(commentTitleLbl, "wrap");
		commentTxtArea.setRows(4);
		commentScrollPane.setViewportView(commentTxtArea);
		add(commentScrollPane, "span2, grow, push, wrap");

		// Bottom left corner
		bottomLeftPanel.setLayout(new MigLayout("fill, ins 0"));
		bottomLeftPanel.add(copyLbl);
		// Fixed width of 100 pixels for the copy label field.
		bottomLeftPanel.add(copyLblTxtFld, "w 100!");
		bottomLeftPanel.add(registerBtn);
		bottomLeftPanel.add(printChkBox);
		add(bottomLeftPanel, "align left");

		// Buttons for comment and table
		bottomButtonPanel.setLayout(new MigLayout("fill, ins 0"));
		bottomButtonPanel.add(addCommentBtn);
		bottomButtonPanel.add(updateBtn);
		bottomButtonPanel.add(deleteBtn);
		add(bottomButtonPanel, "align right, wrap");

		// Right buttons, ok, cancel etc.
		buttonPanel.setLayout(new MigLayout("fill, ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "span 2, align right, wrap");
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		// Both the starting size and the minimum size are 1024 by 620 pixels.
		setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();

		// The cancel button serves as both the close button and the cancel button of the frame.
		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);

	}

	@Override
	public void initTexts() {

		departmentLbl.setText(getString("lbl_premise"));
		locationLbl.setText(getString("lbl_loc"));
		copyLbl.setText(getString("lbl_copy"));
		registerBtn.setText(getString("btn_register"));
		commentTitleLbl.setText(getString("head_comment"));
		addCommentBtn.setText(getString("btn_add_comment"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		printChkBox.setText(getString("txt_receipt"));
		doneLbl.setText(getString("lbl_filter_status"));

		// The headers are indexed by the COL constants, so their order follows the model columns
		// rather than the order of these lines.
		stOrderTableHeaders = new String[NO_OF_COL];

		stOrderTableHeaders[COL_LOCATION_MARC] = getString("head_shelf");
		stOrderTableHeaders[COL_TITLE_INFO] = getString("head_title");
		stOrderTableHeaders[COL_GE_PREMISES_NAME] = getString("head_premises");
		stOrderTableHeaders[COL_LOC_NAME] = getString("head_loc");
		stOrderTableHeaders[COL_LABEL] = getString("head_label");
		stOrderTableHeaders[COL_MEDIA_TYPE_NAME] = getString("head_media_type");
		stOrderTableHeaders[COL_READY] = getString("head_ready_for_pickup");
		stOrderTableHeaders[COL_READY_EXPIRE_DATE] = getString("head_latest_date");
		stOrderTableHeaders[COL_BOOKING_EXISTS] = getString("head_reserv_mark");
		stOrderTableHeaders[COL_LATEST_CAUGHT_DATE] = getString("head_latest_caught_date");
		stOrderTableHeaders[COL_CREATE_DATE] = getString("head_created");

		// Tooltip texts that getTooltipText shows for the ready and reservation flag columns.
		reservationExistsTxt = getString("txt_reservation_exists");
		reservationNotExistTxt = getString("txt_no_reservation_exists");
		pickupDoneTxt = getString("txt_pickup_done");
		pickupNotDoneTxt = getString("txt_pickup_not_done");
	}

	@Override
	public boolean canClose() {
		// Delegates with the frame's own pending-changes flag.
		return canClose(dataChanged);
	}

	/**
	 * Check if close is possible
	 *
	 * @param changesExist
	 *            if changes exist
	 * @return true if we can close false this frame
	 */
	public boolean canClose(boolean changesExist) {
		// displayWarningDlg returns the chosen option. 0 commits, 1 rolls back and clears the
		// flag, and any other value keeps the frame open. A commit or rollback that fails also
		// returns false, so the frame stays open.
		if (changesExist) {
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
			case 0:
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
				break;
			case 1:
				try {
					dbConn.rollback();
					dataChanged = false;
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
				break;
			default:
				return false;
			}
		}

		return true;
	}

	/**
	 * Method to verify whether we have to print receipt.
	 *
	 * @return true if a receipt is waiting to be printed.
	 */
	public boolean getStorageOrderToPrint() {
		// True from a successful registration until printReceipt resets the id to -1.
		return storageOrderIdToPrint >= 0;
	}

	/**
	 * save changes in database
	 */
	private void save() {
		try {
			// Commits every pending update on the shared connection. On failure the flag and the
			// Save button keep their state, which the OK button checks before closing.
			dbConn.commit();
			dataChanged = false;
			saveBtn.setEnabled(false);
			
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private ActionListener buttonListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			if (source == okBtn) {
				// When there are pending changes and the commit fails, save leaves dataChanged
				// true, so the frame stays open.
				save();
				if (!dataChanged) {
					close();
				}
			} else if (source == cancelBtn) {
				if (canClose()) {
					close();
				}
			} else if (source == saveBtn) {
				save();
			} else if (source == deleteBtn) {
				removeStorageOrder();
			} else if (source == updateBtn) {
				updateBtn_ActionPerformed();
			} else if (source == registerBtn) {
				registerCopyToStorageOrder();
			} else if (source == addCommentBtn) {
				addCommentToStorageOrder();
			}
		}
	};

	@Override
	public void close() {
		// An open edit dialog is closed first so it does not outlive the frame.
		if (storageOrderDlg != null) {
			storageOrderDlg.close();
		}
		super.close();
	}

	@Override
	public void reInitiate() {
		super.reInitiate();

		// Passes re-initiation on to the edit dialog when one exists.
		if (storageOrderDlg != null) {
			storageOrderDlg.reInitiate();
		}
	}

	@Override
	public void dlgCallback(Object data, int type) {

		// Non-null data is the edited copy of the selected row sent back by the edit dialog; null
		// only closes the dialog.
		if (data != null) {
			try {
				storageOrderDlg.setWaitCursor();
				CaStorageOrderCon storageOrderCon = (CaStorageOrderCon) data;

				// Writes the new label to the order. Status 1 shows the message that comes with
				// the status, status 3 shows a fixed text, and in both cases handleError is called
				// and the dialog is left in place. Any other status counts as success.
				CaStorageStatus status = caStorageOrder.updateCopy(storageOrderCon.getStorageOrderId(),
						storageOrderCon.getLabel());

				if (status.getStatus().intValue() == 1) {
					storageOrderDlg.setDefaultCursor();
					displayErrorDlg(status.getStatusMessage());
					storageOrderDlg.handleError();
					return;
				}

				if (status.getStatus().intValue() == 3) {
					storageOrderDlg.setDefaultCursor();
					displayErrorDlg(getString("50947"));
					storageOrderDlg.handleError();
					return;
				}
				 

				// The update stays pending until save. The row at the current selection is
				// replaced by the edited object so the table shows the new label.
				dataChanged = true;
				saveBtn.setEnabled(dataChanged);
				stOrderTable.updateRow(storageOrderCon.getStorageOrderId(), stOrderTable.getSelectedRow(),
						storageOrderCon);

				closeDlg();

			} catch (SQLException e) {
				// The dialog receives the SQL error code before the exception is shown and the
				// dialog's error handling runs.
				storageOrderDlg.setDefaultCursor();
				storageOrderDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				storageOrderDlg.handleError();
			}

		} else {

			closeDlg();

		}
	}

	/**
	 * Closing and initializing storage order dialog
	 */
	private void closeDlg() {
		// Hides the dialog and resets both cursors, then closes the dialog and forgets it, so
		// showDlg builds a fresh one next time.
		storageOrderDlg.setVisible(false);
		storageOrderDlg.setDefaultCursor();
		setDefaultCursor();

		if (storageOrderDlg != null) {
			storageOrderDlg.close();
			storageOrderDlg = null;
		}

		// The focus request is queued with invokeLater so it runs after the events already pending
		// from hiding the dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stOrderTable.requestFocusInWindow();
			}
		});
		toFront();
	}

	@Override
	public void dlgCallback() {
		super.dlgCallback();
	}

	private void registerCopyToStorageOrder() {

		// The label typed in the copy field identifies the copy that is registered against an
		// order.
		String label = copyLblTxtFld.getText();
		boolean printReceipt = true;

		try {
			CaStorageStatus status = new CaStorageStatus();

			// updateStatus fills in status and returns the order id, which is used both for the
			// receipt and for a follow-up copy update.
			Integer storageOrderId = caStorageOrder.updateStatus(label, printReceipt, status);

			// Status 2 needs confirmation. Only answer 0 goes on: the label is written to the
			// order through updateStorageOrder, and then this registration runs again from the
			// start. Any other answer, or a failed update, clears the field and returns focus to
			// it.
			if (status.getStatus().intValue() == 2) {
				int answer = displayQuestionDlg(status.getStatusMessage(), NO_HOME_LOAN);

				if (answer != 0) {
					copyLblTxtFld.setText("");
					copyLblTxtFld.requestFocusInWindow(); // Put's focus on
					// the textField
					return;
				}

				if (!updateStorageOrder(storageOrderId, label)) {
					copyLblTxtFld.setText("");
					copyLblTxtFld.requestFocusInWindow(); // Put's focus on
					// the textField
					return;
				}

				registerCopyToStorageOrder();
				return;
			}

			// On success the table is reloaded with the current filters, the order is marked for a
			// receipt, and the field is cleared for the next label.
			fillStorageOrders(selectDepartmentId, selectedLocationId, doneFilter);
			storageOrderIdToPrint = storageOrderId;
			copyLblTxtFld.setText("");

			// With the box ticked, printing starts at once. Because storageOrderIdToPrint is now
			// set, print and getNrOfPages choose the one-page receipt.
			if (printChkBox.isSelected()) {
				printSpecial(); // We want to print receipt.
			}

		} catch (SQLException e) {
			displayExceptionDlg(e);
			copyLblTxtFld.setText("");
			copyLblTxtFld.requestFocusInWindow(); // Put's focus on the
			// textField
		}
	}

	/**
	 * Update label of copy for the storage order.
	 */
	private boolean updateStorageOrder(Integer storageOrderId, String label) {
		// Returns true only when updateCopy reports a status other than 1 or 3. Those two statuses
		// show an error dialog, and an SQL error shows the exception; all three cases return
		// false.
		try {
			CaStorageStatus status = caStorageOrder.updateCopy(storageOrderId, label);
			if (status.getStatus().intValue() == 1) {
				displayErrorDlg(status.getStatusMessage());
				return false;
			}

			if (status.getStatus().intValue() == 3) {
				displayErrorDlg(getString("50947"));
				return false;
			}
			return true;
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		return false;
	}

	/**
	 * Adding comment to storage order
	 */
	private void addCommentToStorageOrder() {

		// The button is enabled only while exactly one row is selected and the area holds text, so
		// the selected object below is that one order.
		String comment = commentTxtArea.getText();

		CaStorageOrderCon storageCon = stOrderTable.getSelectedObject();

		try {
			// The database is written first; the in-memory note and the table row change only if
			// that write succeeds.
			caStorageOrder.updateComment(comment, storageCon.getStorageOrderId());
			storageCon.setNote(comment);

			stOrderTable.updateRow(storageCon.getStorageOrderId(), stOrderTable.getSelectedRow(), storageCon);

			dataChanged = true;
			saveBtn.setEnabled(dataChanged);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

	}

	/**
	 * Remove selected row from the list and database.
	 */
	private void removeStorageOrder() {

		// Rows are deleted from the highest index down, so removing one does not shift the rows
		// still to be deleted. With rows 1 and 3 selected, row 3 goes first and row 1 is still at
		// index 1.
		int[] selectedRows = stOrderTable.getSelectedRows();
		try {
			for (int i = selectedRows.length - 1; i >= 0; i--) {
				deleteRow(selectedRows[i]);
			}
		} catch (SQLException ex) // Database error.
		{
			// An error stops the loop. Rows deleted before it stay deleted and remain pending
			// until save or rollback.
			displayExceptionDlg(ex);
		}

		// dataChanged is true as soon as any row was deleted, so that enables Save here.
		if (dataChanged) {
			saveBtn.setEnabled(true);
		}
		okBtn.setEnabled(true);

	}

	/**
	 * Function to delete a row based on index
	 *
	 * @param row
	 *            - the index of the selected object
	 * @throws SQLException
	 */
	private boolean deleteRow(int row) throws SQLException {

		// The order is read from the table before anything changes. It is deleted by id in the
		// database and only then removed from the table, so a failed delete leaves the row in
		// place.
		CaStorageOrderCon storageOrder = (CaStorageOrderCon) stOrderTable.getAt(row);

		caStorageOrder.delete(storageOrder.getStorageOrderId());
		dataChanged = true;

		stOrderTable.deleteRow(row);

		updateBtn.setEnabled(false);

		return true;
	}

	private void updateBtn_ActionPerformed() {
		showDlg();
	}

	private void showDlg() {
		// Acts only when a row is selected.
		int row = stOrderTable.getSelectedRow();

		if (row >= 0) {
			setWaitCursor();

			if (storageOrderDlg == null) {
				// The dialog is created once and reused until closeDlg clears the reference.
				storageOrderDlg = new StorageOrderDlg((BookitJFrame) this, false);
			}

			// The dialog gets a clone, so its edits reach the table only when dlgCallback accepts
			// them and replaces the row.
			storageOrderDlg.setDlgInfo(stOrderTable.getSelectedObject().clone(), 1);

			storageOrderDlg.show();
		}
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		// After a finished pass, later page indices end the job; page 0 clears the flag so a new
		// job can draw again.
		if (allPrinted) {
			if (pageIndex > 0) {
				return Printable.NO_SUCH_PAGE;
			} else {
				allPrinted = false;
			}
		}

		try {
			// test alternates on each call. When it is set, the call clears it and reports the
			// page without drawing; when it is clear, the call sets it and draws.
			if (test) {
				test = false;
				return Printable.PAGE_EXISTS;
			} else {
				test = true;

				if (storageOrderIdToPrint >= 0) {
					// Takes care of receipt printing.
					CaStorageOrderReceiptCon receiptCon;

					// Receipt data is fetched fresh from the database by order id.
					receiptCon = caStorageOrder.getOrderReceipt(storageOrderIdToPrint);

					allPrinted = printReceipt(graphics, pageFormat, pageIndex, receiptCon);

				} else {

					allPrinted = printStorageOrders(graphics, pageFormat, pageIndex);
				}
			}
		} catch (SQLException e) // Database error
		{
			displayExceptionDlg(e);
		} catch (BTJPrintException e) // Shows a message with the error to the
		// user
		{
			logger.warn("printerproblem: " + e);
			e.printStackTrace();
			displayInfoDlg(e.getMessage());
			return Printable.NO_SUCH_PAGE;
		} catch (EndOfPageException e) { // Printer problem
			logger.warn("printerproblem: " + e);

			// The printer-problem message is shown only for the first page, so a failure does not
			// raise one dialog per page.
			if (pageIndex <= 0) {
				e.printStackTrace();

				displayInfoDlg(getString("txt_printer_problem"));
			}

			return Printable.NO_SUCH_PAGE;
		}

		return Printable.PAGE_EXISTS;
	}

	private boolean printStorageOrders(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws BTJPrintException, EndOfPageException {

		// Resets the vertical position and the font metrics used by the shared print helpers, then
		// draws the header and the whole table.
		initYPosition();
		graphics.setFont(Print.DEFAULT_FONT);
		fontMetrics = graphics.getFontMetrics();

		printHeader(graphics, pageFormat, pageIndex, getTitle());
		printTable(graphics, pageFormat, stOrderTable);

		return true;
	}

	/**
	 * Prints a separate receipt for the latest registered copy.
	 *
	 * @param graphics
	 *            A Graphics
	 * @param pageFormat
	 *            A PageFormat
	 * @param pageIndex
	 *            An int
	 * @param caStorageOrderReceiptCon
	 *            the receipt data
	 * @return True/False
	 * @exception BTJPrintException
	 * @exception EndOfPageException
	 */

	private boolean printReceipt(Graphics graphics, PageFormat pageFormat, int pageIndex,
			CaStorageOrderReceiptCon caStorageOrderReceiptCon) throws BTJPrintException, EndOfPageException {

		// The fields print in a fixed order, one paragraph each in the receipt font, after a blank
		// line.
		initYPosition();
		graphics.setFont(Print.RECEIPT_PRINT_FONT);
		fontMetrics = graphics.getFontMetrics();
		newLine();

		// Header
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getReceiptHeader(),
				Print.RECEIPT_PRINT_FONT, -2, true);

		// DATA
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getGetAt(), Print.RECEIPT_PRINT_FONT,
				-2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrName(),
				Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrId(),
				Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrAddress(),
				Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrPhone(),
				Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getSoSecNo(),
				Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrEmailAddress(),
				Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrCatName(),
				Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCiBorrGrpName(),
				Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getTitleInfo(),
				Print.RECEIPT_PRINT_FONT, -2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getLabel(), Print.RECEIPT_PRINT_FONT,
				-2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getNote(), Print.RECEIPT_PRINT_FONT,
				-2, true);
		printParagraph(graphics, pageFormat, pageIndex, caStorageOrderReceiptCon.getCaught(), Print.RECEIPT_PRINT_FONT,
				-2, true);

		storageOrderIdToPrint = -1; // Receipt has printed, fill in -1 again.
		// Returning true sets allPrinted in print, so the following page index ends the job.
		return true;
	}

	@Override
	protected int getNrOfPages() {

		// A pending receipt is one page. Otherwise the page count is the row count divided by the
		// rows per page, rounded up: 45 rows at 20 per page give ceil(2.25) = 3.
		if (storageOrderIdToPrint >= 0) {
			return 1;
		} else {
			return (int) Math.ceil((double) stOrderTable.getRowCount() / getRowsPerPage());
		}
	}

	private ItemListener itemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED events are handled, so the deselect event that comes with each change
			// does not run the query a second time.
			if (e.getStateChange() == ItemEvent.SELECTED) {

				Object source = e.getSource();

				if (source == doneCmbBox) {
					// The index itself is the filter value, matching the DONE_FILTER constants.
					doneFilter = doneCmbBox.getSelectedIndex();
				} else if (source == locationComboBox) {

					if (locationComboBox.getSelectedIndex() > 0) {
						// Index 0 is the no-choice entry, so combo index 3 maps to position 2 in
						// locICNTab.
						selectedLocationId = locICNTab.getIdAt(locationComboBox.getSelectedIndex() - 1);
					} else {
						selectedLocationId = null;
					}
				} else if (source == departmentComboBox) {

					if (departmentComboBox.getSelectedIndex() > 0) {
						// premOrdTab has the same sorted order as the box, so the index minus one
						// gives the premise key.
						selectDepartmentId = premOrdTab.getKeyAt(departmentComboBox.getSelectedIndex() - 1);

						// The location list is rebuilt for the new premise and starts at its
						// no-choice entry.
						fillLocations(selectDepartmentId);
						locationComboBox.setEnabled(true);
					} else {
						selectDepartmentId = null;
						// With no premise chosen, the location box goes back to no-choice and is
						// locked, since its entries belonged to the previous premise.
						locationComboBox.setSelectedIndex(0);
						locationComboBox.setEnabled(false);
					}
				}

				// Empty table and fill only the rows to match the
				// filter.
				fillStorageOrders(selectDepartmentId, selectedLocationId, doneFilter);
			}
		}
	};
	private FocusListener focusTextListener = new FocusListener() {
		public void focusGained(FocusEvent e) {
			// While the copy field has focus, the register button is the default button, so
			// pressing Enter registers the typed label.
			setDefaultBtn(registerBtn);
		}

		public void focusLost(FocusEvent e) {
			removeDefaultBtn();
		}
	};

	private KeyListener textKeyListener = new KeyListener() {

		@Override
		public void keyTyped(KeyEvent e) {
			// not used
		}

		@Override
		public void keyPressed(KeyEvent e) {
			// not used
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// Runs after every key release in the comment area: adding a comment needs exactly one
			// selected row and some text.
			if (stOrderTable.getSelectedRows().length == 1 && commentTxtArea.getText().length() > 0) {
				addCommentBtn.setEnabled(true);
			} else {
				addCommentBtn.setEnabled(false);
			}
		}
	};

	/**
	 * class for property event
	 *
	 */
	private class SymPropertyRequested implements PropertyRequestedListener {

		@Override
		public void propertyRequested(PropertyRequestedEvent event) {
			Object object = event.getSource();
			// Only requests from the order table that come with a selected row open the info
			// window.
			if (object == stOrderTable) {
				if (stOrderTable.getSelectedRow() >= 0) {
					showInfo(stOrderTable.getSelectedRow());
				}
			}
		}
	}

	private void showInfo(final int row) {
		// Builds the borrower, ready-at, ready time, created and changed pairs for the property
		// window; a missing ready time is shown as a single space.
		final CaStorageOrderCon order = (CaStorageOrderCon) stOrderTable.getAt(row);

		final LinkedList<PropertyJWindow.PropertyPair> propertyList = new LinkedList<PropertyJWindow.PropertyPair>();

		propertyList.add(new PropertyJWindow.PropertyPair(getString("head_borrower"), order.getBorrName()));

		propertyList.add(new PropertyJWindow.PropertyPair(getString("head_ready_at_name"), order.getReadyAtName()));
		propertyList.add(new PropertyJWindow.PropertyPair(getString("head_ready_datetime"),
				((order.getReadyDateTime() == null) ? " " : Validate.formatDateTime(order.getReadyDateTime()))));

		propertyList
				.add(new PropertyJWindow.PropertyPair(getString("head_created"), Validate.formatCreateModInfo(order
						.getCreateDatetime(), order.getUserIDCreate())));

		propertyList
				.add(new PropertyJWindow.PropertyPair(getString("head_changed"), Validate.formatCreateModInfo(order
						.getModifyDatetime(), order.getUserIdModify())));

		setProperties(propertyList);

		// Shows the window with the list just passed to setProperties.
		super.showProperties();

	}

	private void valueMLst_actionPerformed() {
		// Enter on the table opens the edit dialog only when the update button is enabled, which
		// means exactly one selected order that is not ready.
		if (updateBtn.isEnabled()) {
			updateBtn_ActionPerformed();
		}
	}

	private void valueMLst_itemStateChanged() {
		int[] rows = stOrderTable.getSelectedRows();
		// Any selection change disables adding a comment until the key listener sees text again.
		addCommentBtn.setEnabled(false);

		if (rows.length > 1) {
			// Delete allowed as long as at least one row is selected
			deleteBtn.setEnabled(true);
			updateBtn.setEnabled(false);
			commentTxtArea.setEnabled(false);
			commentTxtArea.setText("");
		} else if (rows.length == 1) {
			deleteBtn.setEnabled(true);
			// Orders that are ready can't be edited but can still be deleted or commented on; the
			// comment area shows the order's saved note.
			updateBtn.setEnabled(!((CaStorageOrderCon) stOrderTable.getSelectedObject()).isReady());
			commentTxtArea.setEnabled(true);
			commentTxtArea.setText(((CaStorageOrderCon) stOrderTable.getSelectedObject()).getNote());
		} else {
			deleteBtn.setEnabled(false);
			updateBtn.setEnabled(false);
			commentTxtArea.setEnabled(false);
			commentTxtArea.setText("");
		}
	}

	/**
	 * Create tables
	 */
	private void createTables() {

		// The model is built before the table that wraps it, and the table is then registered as
		// the component that must have focus for delete.
		stOrderTableModel = createStOrderTableModel();
		stOrderTable = createStOrderTable(stOrderTableModel);

		setComponentToHaveFocusForDelete(stOrderTable);
	}

	private BookitJTable<Integer, CaStorageOrderCon> createStOrderTable(
			BookitJTableModel<Integer, CaStorageOrderCon> model) {

		final BookitJTable<Integer, CaStorageOrderCon> table = new BookitJTable<Integer, CaStorageOrderCon>(model);

		// The table reports Enter, selection changes and F9 as property-change events with these
		// names.
		table.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();

				// ENTER PRESSED
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) { // Fire enter
					// action

					valueMLst_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

					valueMLst_itemStateChanged();
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					// F9 first settles pending changes through canClose. Only if that allows it
					// does the flag reset and the column dialog open, and a true result from that
					// dialog is followed by save.
					if (canClose(dataChanged)) {

						dataChanged = false;
						saveBtn.setEnabled(dataChanged);
						if (table.showHideColumnDlg()) {
							save();
						}
					}
				}
			}
		});

		// Multiple intervals can be selected so several orders can be deleted at once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Eleven widths, one per column in COL order, from the shelf column to the create date.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
				190, 80, 80, 60, 80, 80, 30, 60, 35, 100, 100
		}));
		// One ColoredCellRenderer with the same colour is used for string, label and boolean
		// cells.
		table.setDefaultRenderer(String.class, new ColoredCellRenderer(readyCellColor));
		table.setDefaultRenderer(JLabel.class, new ColoredCellRenderer(readyCellColor));
		table.setDefaultRenderer(Boolean.class, new ColoredCellRenderer(readyCellColor));

		table.initShowProperties();

		// Each column gets its constant's name as identifier before initHideColumn sets up the
		// hideable columns under STORAGE_ORDER_TABLE.
		table.getColumnModel().getColumn(COL_LOCATION_MARC).setIdentifier("COL_LOCATION_MARC");
		table.getColumnModel().getColumn(COL_TITLE_INFO).setIdentifier("COL_TITLE_INFO");
		table.getColumnModel().getColumn(COL_GE_PREMISES_NAME).setIdentifier("COL_GE_PREMISES_NAME");
		table.getColumnModel().getColumn(COL_LOC_NAME).setIdentifier("COL_LOC_NAME");
		table.getColumnModel().getColumn(COL_LABEL).setIdentifier("COL_LABEL");
		table.getColumnModel().getColumn(COL_MEDIA_TYPE_NAME).setIdentifier("COL_MEDIA_TYPE_NAME");
		table.getColumnModel().getColumn(COL_READY).setIdentifier("COL_READY");
		table.getColumnModel().getColumn(COL_READY_EXPIRE_DATE).setIdentifier("COL_READY_EXPIRE_DATE");
		table.getColumnModel().getColumn(COL_BOOKING_EXISTS).setIdentifier("COL_BOOKING_EXISTS");
		table.getColumnModel().getColumn(COL_LATEST_CAUGHT_DATE).setIdentifier("COL_LATEST_CAUGHT_DATE"); 
		table.getColumnModel().getColumn(COL_CREATE_DATE).setIdentifier("COL_CREATE_DATE");

		table.initHideColumn(this, "STORAGE_ORDER_TABLE", null);
		
		// The user may drag columns into another order; the model still indexes by the COL
		// constants.
		table.getTableHeader().setReorderingAllowed(true);
		
		return table;
	}

	private OrderedTableModel<Integer, CaStorageOrderCon> createStOrderTableModel() {
		// Starts with an empty OrderedTable that fillStorageOrders later replaces with query
		// results.
		return new OrderedTableModel<Integer, CaStorageOrderCon>(new OrderedTable<Integer, CaStorageOrderCon>(),
				stOrderTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaStorageOrderCon caStorageOrderCon = getAt(rowIndex);

				// Rows outside the data give null for every column.
				if (caStorageOrderCon == null) {
					return null;
				}

				Object obj = null;

				switch (columnIndex) {
				case COL_LOCATION_MARC:
					obj = caStorageOrderCon.getLocationMarc();
					break;
				case COL_TITLE_INFO:
					obj = caStorageOrderCon.getTitleInfo();
					break;
				case COL_GE_PREMISES_NAME:
					obj = caStorageOrderCon.getGePremisesShortName();
					break;
				case COL_LOC_NAME:
					obj = caStorageOrderCon.getCaLocName();
					break;
				case COL_LABEL:
					obj = caStorageOrderCon.getLabel();
					break;
				case COL_MEDIA_TYPE_NAME:
					obj = caStorageOrderCon.getCaMediaTypeName();
					break;
				// Ready and reservation flags are returned as booleans and dates as formatted
				// strings; a column outside the switch yields null.
				case COL_READY:
					obj = caStorageOrderCon.isReady();
					break;
				case COL_READY_EXPIRE_DATE:
					obj = Validate.formatDate(caStorageOrderCon.getReadyExpireDate());
					break;
				case COL_BOOKING_EXISTS:
					obj = caStorageOrderCon.isBookingExists();
					break;
				case COL_LATEST_CAUGHT_DATE:
					obj = Validate.formatDateTime(caStorageOrderCon.getLatestCaughtDateTime());
					break;
				case COL_CREATE_DATE:
					obj = Validate.formatDateTime(caStorageOrderCon.getCreateDatetime());
					break;
				}

				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				CaStorageOrderCon storageOrder = getAt(rowIndex);

				if (storageOrder == null) {
					return null;
				}

				// Flag columns explain the flag in words, and date columns show the formatted
				// date, or an empty string when there is none; any other column uses the model's
				// default tooltip.
				if (colIndex == COL_READY) {
					if (storageOrder.isReady()) {
						return pickupDoneTxt;
					} else {
						return pickupNotDoneTxt;
					}
				} else if (colIndex == COL_BOOKING_EXISTS) {
					if (storageOrder.isBookingExists()) {
						return reservationExistsTxt;
					} else {
						return reservationNotExistTxt;
					}
				} else if (colIndex == COL_READY_EXPIRE_DATE) {
					return (storageOrder.getReadyExpireDate() == null) ? "" : Validate.formatDate(storageOrder
							.getReadyExpireDate());
				} else if (colIndex == COL_LATEST_CAUGHT_DATE) {
					return (storageOrder.getLatestCaughtDateTime() == null) ? "" : Validate
							.formatDateTime((storageOrder.getLatestCaughtDateTime()));
				} else if (colIndex == COL_CREATE_DATE) {
					return (storageOrder.getCreateDatetime() == null) ? "" : Validate.formatDateTime(storageOrder
							.getCreateDatetime());
				} else {
					return super.getTooltipText(rowIndex, colIndex);
				}
			}

		};
	}
}
