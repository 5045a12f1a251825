package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.TopPanel;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.ci.CiAlertCon;
import se.obteza.humlan.database.ci.CiLoan;
import se.obteza.humlan.database.ci.LoanFrameCon;
import se.obteza.humlan.database.ci.LongReceipt;
import se.obteza.humlan.database.ci.ReservationCon;
import se.obteza.humlan.database.ci.ReturnLoanCon;
import se.obteza.humlan.database.ci.ShortReceipt;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.PrintReceipt;
import se.obteza.humlan.services.Receipt;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * Frame class for Return.
 *
 *
 */
public class ReturnCopyFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(se.obteza.humlan.circulation.ReturnCopyFrame.class);

	/**
	 * Constant declarations.
	 */
	private static final int TIMER_COUNT = 12;		//--- Number of flash timer tics.

	//--- Column numbers for table
	private static final int COL_LOCATION = 0;
	private static final int COL_MAIN_ENTRY = 1;
	private static final int COL_DUE_DATE = 2;
	private static final int COL_BORROWER = 3;
	private static final int COL_FEE = 4;
	private static final int COL_LABEL = 5;

	//--------------------------------------------------------------------------
	private static final int CHECK_FLAG_AT_SORT_OUT = 0;
	private static final boolean DO_INDEX = true;
	private static final boolean SINGLE_SORT_OUT = false;

	/**
	 * Variable declarations
	 */

	private LongReceipt longReceipt;
	private CiLoan ciLoan;
	private CiAlert ciAlert;
	private Borrower borrower;
	private ShortReceipt shortReceipt;
	private SyGeMsgFormLayout syGeMsgFormLayout;
	private GeAddrConn geAddrConn;

	private BorrowerFrame borrowerFrame = null;
	private RFIDSecurityErrorDlg rfidSecurityErrorDlg = null;

	//--- HashMap with key = Integer, value = String
	private Map<Integer, String> borrIdDueMap; 			// Due loans.
	private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;
	//--- HashMap with key = Integer, value = String
	private Map<Integer, String> borrIdCurrMap; 			// Current loans.
	//--- HashMap with key = Integer, value = Integer
	private Map<Integer, Integer> borrIdSignalMap; 		// Signal id.
	//--- HashMap with key = Integer, value = String
	private Map<Integer, String> borrIdDebtMap; 			// Debt amount.
	//--- HashMap with key = Integer, value = boolean
	private Map<Integer, Boolean> borrIdCaughtMap = new HashMap<>();
	private Map<Integer, Boolean> borrIdMessageAlertMap;  // Message alert, boolean.
	private Map<Integer, Boolean> borrIdNoPinCodeExistsMap; // Pin code error, boolean.

	//--- List for storing the available receipt types
	private OrderedTable<Integer, SyGeFormCon> recTypeOrdTab;

	//--- ordered hash map to the table of checked out long receipts
	private OrderedTable<Integer, Object> longReceiptTab;

	//--- On-line booking
	private OrderedTable<Integer, Object> reservationReceiptTab;
	private LoanFrameCon loanFrameCon;
	/**
	 * -1 means no borrower is shown. It is also the map key for copies not on loan.
	 */
	private int borrIdint = -1;
	private int reservationBorrIdInt = -1;
	/**
	 * Ticks counted since the last setFlashingSignal, up to TIMER_COUNT.
	 */
	private int timerCountint;
	/**
	 * The flash swaps these two ids on each tick.
	 */
	private int oldSignalint;		// Old signal id.
	private int newSignalint;		// New signal id.

	//--- Account organization
	private Integer borrAccInt; 		// Account organization id for the borrower.

	private String longReceiptMessStr; 	// Error message for checked out long receipts.

	/**
	 * Set only when the borrower frame failed to open, and cleared by the next killChild.
	 */
	private boolean skipKillChildbool; 	// Should transaction be reseted in killChild or not.

	private boolean disableMoreInfobool; 	// Disable more information button, true if this frame is open
	// from a different frame.

	private boolean printReservation = false;	//indicates if printing a reservation receipt

	/**
	 * Cleared by a copy not on loan, a refused other-organization loan, or a change of borrower,
	 * and reset only in clear(). E-mail receipts are offered only while it is true.
	 */
	private boolean sameBorrIdAllReturn = true; //--- Checks if all transactions are for same borrower id.

	/**
	 * After a reservation receipt for a copy not on loan, this may still hold the reservation
	 * borrower.
	 */
	private BorrReceiptCon borrReceiptCon; 		// Borrower data needed for the receipt.

	//--- Interest in RFID integration
	private ReturnLoanCon returnLoanCon; //-- fetch general return info to be used in rfid routine.

	private SymAction symAction;

	//--- Class definitions for flashing signal.
	Timer flashTimer;

	//--- Titled borders
	TitledBorder borrowerShortBorder = BookitBorderFactory.createTitledBorder();
	TitledBorder transactionBorder = BookitBorderFactory.createTitledBorder();

	//--- Image viewer for the flashing traffic signal.
	ImageIcon signalImageViewer = new ImageIcon();

	JLabel signalImageLabel; // Icon label

	//--- Table with the transactions
	BookitJTable<Integer, TransTableData> transTable;

	OrderedTableModel<Integer, TransTableData> transTableModel;
	String[] transTableHeaders;

	//--- Receipt types
	JComboBox<String> recTypeChoice = new JComboBox<>();

	JLabel borrowerLbl = new JLabel();
	JLabel currLoansLbl = new JLabel();
	JLabel dueLoansLbl = new JLabel();

	JLabel debtLbl = new JLabel();

	//--- Label info
	ColorJLabel infoLbl = new ColorJLabel(Color.red);
	String messageAlertStr;
	String noPinCodeExistsStr;
	String caughtStr;

	JLabel borrIdLbl = new JLabel();
	JLabel copyLbl = new JLabel();
	JLabel recTypeLbl = new JLabel();
	JLabel devReturnTimeLbl = new JLabel();

	//--- Dummy label, used for organisation of text fields
	JLabel dummyLbl = new JLabel();

	//--- Text fields in the top panel.
	BookitJTextField borrowerTxtFld = new BookitJTextField(13);
	BookitJTextField currLoansTxtFld = new BookitJTextField(8);
	BookitJTextField dueLoansTxtFld = new BookitJTextField(8);
	BookitJTextField borrIdTxtFld = new BookitJTextField(8);
	BookitJTextField debtTxtFld = new BookitJTextField(8);
	BookitJTextField copyTxtFld = new BookitJTextField(13);

	DateJTextField devReturnTimeTxtFld = new DateJTextField(this, 1);

	JCheckBox receiptChkBox = new JCheckBox();
	JCheckBox receiptOnEmailChkBox = new JCheckBox();

	//--- Buttons
	JButton returnBtn = new DefaultActionButton();
	JButton exitBtn = new DefaultActionButton();
	JButton newReturnBtn = new DefaultActionButton();
	private BorrowerJButton moreInfoBtn = new BorrowerJButton();

	RfidInvoke rfidInvoke;

	//--------------------------------------------------------------------------

	/**
	 * Constructor for return
	 *
	 * @exception java.sql.SQLException
	 *                If initBTJ() fails.
	 */
	public ReturnCopyFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJOnce();
		initBTJ();

		transTableModel = createTransTableModel();
		transTable = createTransTable(transTableModel);

		setLayout(new MigLayout("insets n n 0 n, fill", "", "[]2[]"));

		TopPanel topPanel = new TopPanel("/images/toolbar/return.png");
		add(topPanel, "alignx center, wrap");

		//--- Transactions border
		JPanel transactionPanel = new JPanel(new MigLayout("insets 0 5 0 5, fill"));
		transactionPanel.setBorder(transactionBorder);
		add(transactionPanel, "span, grow, push, wrap");

		// ROW 1 - Copy text field panel. => copyPanel

		JPanel copyPanel = new JPanel(new MigLayout("ins 0"));
		copyPanel.add(copyLbl);
		copyLbl.setLabelFor(copyTxtFld);
		copyPanel.add(copyTxtFld, "w 150!");
		transactionPanel.add(copyPanel);

		//--- Dummy label filling the space between the copy field and the return time
		transactionPanel.add(dummyLbl, "growx, pushx");

		// Dev Return Time Label and Text Field
		transactionPanel.add(devReturnTimeLbl);
		devReturnTimeLbl.setLabelFor(devReturnTimeTxtFld);
		transactionPanel.add(devReturnTimeTxtFld, "w 150!, wrap");

		// ROW 3 - Table panel. => scrollPane

		//--- Attaching scrollbar to table
		JScrollPane scrollPane = new JScrollPane(transTable);

		//--- Table panel.
		transactionPanel.add(scrollPane,
			"height 273, width 700, span, grow, push, wrap");

		// Enabled later by checkEnableReturnBtn when a label and a valid return time are present.
		returnBtn.setEnabled(false);
		transactionPanel.add(returnBtn, "span 4, align right, wrap");

		JPanel borrowerShortPanel = new JPanel();

		borrowerShortPanel.setLayout(new MigLayout("insets 0 0 0 0, fill", "", "[] 0 []"));
		borrowerShortPanel.setBorder(borrowerShortBorder);
		add(borrowerShortPanel, "growx, wrap");

		// Panel with Fields and small Picture

		/* Configuring components before constructing the panel structure */

		borrowerTxtFld.setEditable(false);
		borrowerTxtFld.setFont(BookitJFrame.boldFontS_L);
		currLoansTxtFld.setEditable(false);
		dueLoansTxtFld.setEditable(false);
		debtTxtFld.setEditable(false);
		borrIdTxtFld.setEditable(false);

		moreInfoBtn.setEnabled(false);

		infoLbl.setVisible(false);
		infoLbl.setFont(BookitJFrame.boldFontS_L);

		JPanel borrowerInfoPanel = new JPanel(new MigLayout("insets 0 0 0 5, gapx 10, fill"));

		// ROW 1 - Borrower name
		borrowerInfoPanel.add(borrowerLbl, "");
		borrowerLbl.setLabelFor(borrowerTxtFld);
		borrowerInfoPanel.add(borrowerTxtFld, "spanx, growx, wrap");

		// ROW 2 - Current loans and borrower id
		borrowerInfoPanel.add(currLoansLbl, "");
		currLoansLbl.setLabelFor(currLoansTxtFld);
		borrowerInfoPanel.add(currLoansTxtFld, "growx, pushx");

		borrowerInfoPanel.add(borrIdLbl, "");
		borrIdLbl.setLabelFor(borrIdTxtFld);
		borrowerInfoPanel.add(borrIdTxtFld, "growx, pushx, wrap");

		// ROW 3 - Overdue loans and debt
		borrowerInfoPanel.add(dueLoansLbl, "");
		dueLoansLbl.setLabelFor(dueLoansTxtFld);
		borrowerInfoPanel.add(dueLoansTxtFld, "growx, pushx");

		borrowerInfoPanel.add(debtLbl, "");
		debtLbl.setLabelFor(debtTxtFld);
		borrowerInfoPanel.add(debtTxtFld, "growx, pushx, wrap");

		borrowerShortPanel.add(borrowerInfoPanel, "spanx, growx, pushx");

		JPanel borrowerSignalPanel = new JPanel(new MigLayout("insets 0 0 0 0, fill"));

		signalImageLabel = new JLabel("", signalImageViewer, JLabel.CENTER);

		borrowerSignalPanel.add(signalImageLabel, "spany, pushy, height 100, width 80");

		borrowerShortPanel.add(borrowerSignalPanel, "spany, pushy, width 100, dock west");

		JPanel borrowerMsgPanel = new JPanel(new MigLayout("insets 0 0 0 5, fill"));

		borrowerMsgPanel.add(infoLbl, "span 2, align center");
		borrowerMsgPanel.add(moreInfoBtn, "span 1, align right, wrap");

		borrowerShortPanel.add(borrowerMsgPanel, "dock south");

		JPanel buttonPanel = new JPanel(new MigLayout("insets 0 0 0 2, fill"));

		buttonPanel.add(receiptChkBox, "span 4, split 4, align left");
		buttonPanel.add(receiptOnEmailChkBox, "align left");
		buttonPanel.add(recTypeLbl, "gapleft 10");
		recTypeLbl.setLabelFor(recTypeChoice);
		buttonPanel.add(recTypeChoice, "pushx");

		newReturnBtn.setEnabled(false);
		buttonPanel.add(newReturnBtn, "split 2, align right");
		buttonPanel.add(exitBtn, "align right, wrap");

		add(buttonPanel, "growx 100, growy 0, wrap");

		SymAction lSymAction = new SymAction();

		returnBtn.addActionListener(lSymAction);
		exitBtn.addActionListener(lSymAction);
		newReturnBtn.addActionListener(lSymAction);
		moreInfoBtn.addActionListener(lSymAction);

		copyTxtFld.getDocument().addDocumentListener(new SymText(copyTxtFld));
		devReturnTimeTxtFld.getDocument().addDocumentListener(new SymText(devReturnTimeTxtFld));

		SymItem lSymItem = new SymItem();

		receiptChkBox.addItemListener(lSymItem);
		receiptOnEmailChkBox.addItemListener(lSymItem);

		// A tag read into copyTxtFld runs the same return as the return button.
		rfidInvoke = new RfidInvoke() {
			@Override
			public void invoke() {
				ReturnCopyFrame.this.returnBtn_Clicked();
			}
		};
		RFIDManager.getInstance()
			.setActionType(ActionTypeEnum.CHECK_IN)
			.setSelectionMode(SelectionModeEnum.SINGLE_MODE)
			.addTextField(copyTxtFld, rfidInvoke)
			.start();

		addTabComponent(moreInfoBtn);
		addTabComponent(devReturnTimeTxtFld);
		addTabComponent(copyTxtFld);
		addTabComponent(returnBtn);
		addTabComponent(receiptChkBox);
		addTabComponent(receiptOnEmailChkBox);
		addTabComponent(recTypeChoice);
		addTabComponent(newReturnBtn);
		addTabComponent(exitBtn);

		//--- Inner class declarations
		symAction = lSymAction;

		// Make the frame tight with pack
		pack();
	}

	/**
	 * Passes reinitiation on to the RFID security dialog when one exists.
	 */
	@Override
	public void reInitiate() {
		super.reInitiate ();
		if (rfidSecurityErrorDlg != null) {
			rfidSecurityErrorDlg.reInitiate();
		}
	}

	@Override
	public void initTexts() {
		borrIdLbl.setText(getString("lbl_borrower_id"));
		debtLbl.setText(getString("lbl_debt"));
		copyLbl.setText(getString("lbl_label_no"));
		dueLoansLbl.setText(getString("lbl_overdueloans"));
		borrowerLbl.setText(getString("lbl_name"));
		recTypeLbl.setText(getString("lbl_receipt_type"));

		caughtStr = getString("lbl_copy_to_get");
		messageAlertStr = getString("txt_message_alert");
		noPinCodeExistsStr = getString("txt_no_pincode_exists");

		returnBtn.setText(getString("btn_return"));
		currLoansLbl.setText(getString("lbl_currloans"));
		receiptChkBox.setText(getString("txt_receipt"));
		receiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
		exitBtn.setText(getString("btn_exit"));
		newReturnBtn.setText(getString("btn_new_return"));
		devReturnTimeLbl.setText(getString("lbl_dev_return_time"));

		longReceiptMessStr = getString("txt_long_receipt_no_data");

		// Indexed by the COL_ constants. The length 6 must match the widths in createTransTable
		// and the cases in getValueAt.
		transTableHeaders = new String[6];
		transTableHeaders[COL_LOCATION] = getString("head_loc2");
		transTableHeaders[COL_MAIN_ENTRY] = getString("head_authtitle");
		transTableHeaders[COL_DUE_DATE] = getString("txt_duedate");
		transTableHeaders[COL_BORROWER] = getString("txt_borrower");
		transTableHeaders[COL_FEE] = getString("head_fee");
		transTableHeaders[COL_LABEL] = getString("head_lbl_no");

		borrowerShortBorder.setTitle(getString("lbl_borrower_info"));
		transactionBorder.setTitle(getString("lbl_transaction"));
	}

	/*
	 * Create a newTransTable
	 */
	private BookitJTable<Integer, TransTableData> createTransTable(OrderedTableModel<Integer, TransTableData> model) {
		BookitJTable<Integer, TransTableData> table = new BookitJTable<> (model);
		//--- Set selection listener
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Both Enter and a change of selection refill the borrower panel from the maps.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
						|| propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					transMultiLst_itemStateChanged(evt);
				}
			}
		});
		// Six widths, in COL_ order.
		table.setPreferredColumnWidths(Arrays.asList(100, 300, 105, 101, 60, 150));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		table.getColumnModel().getColumn(COL_FEE).setCellRenderer(new BookitCurrencyTableCellRenderer());
		table.clearSelection();
		return table;
	}

	private OrderedTableModel<Integer, TransTableData> createTransTableModel() {
		OrderedTableModel<Integer, TransTableData> model = new OrderedTableModel<Integer, TransTableData>(new OrderedTable<Integer, TransTableData>(), transTableHeaders) {
			private static final long serialVersionUID = 1L;
			// An unknown column or a missing row shows null.
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				TransTableData transData = getAt(rowIndex);
				if (transData == null)
					return null;
				switch (columnIndex) {
					case COL_LOCATION:
						return transData.location;
					case COL_MAIN_ENTRY:
						return transData.mainEntry;
					case COL_DUE_DATE:
						return transData.dueDate;
					case COL_BORROWER:
						return transData.borrowerName;
					case COL_FEE:
						return transData.fee;
					case COL_LABEL:
						return transData.label;
				}
				return null;
			}
		};
		return (model);
	}

	/**
	 * initBTJOnce
	 */

	private void initBTJOnce() {
		//--- Close
		setCloseBtn(exitBtn);
		setCancelBtn(exitBtn);
		setBorrowerBtn(moreInfoBtn);
	}

	/**
	 * initBTJ - Initiates the db objects and the receipt settings
	 * 
	 * @exception java.sql.SQLException
	 *                If any db operation fails.
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Resets session state and database objects; the constructor also calls it once.
		super.initBTJ();
		//--- Initiate global class variables

		borrIdint = -1;

		borrAccInt = GlobalInfo.getAcctOrgId();

		//--- Set up the timer
		flashTimer = new Timer(GlobalParams.FLASH_TIME, symAction);

		//--- Create an object which holds the db connection.
		dbConn = new DBConn(this);

		//--- Objects for accessing the database

		ciLoan = new CiLoan(dbConn);
		ciAlert = new CiAlert(dbConn);
		borrower = new Borrower(dbConn);
		shortReceipt = new ShortReceipt(dbConn);
		syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
		geAddrConn = new GeAddrConn(dbConn);

		//--- Create the hash maps
		borrIdDueMap = new HashMap<>();
		borrIdCurrMap = new HashMap<>();
		borrIdSignalMap = new HashMap<>();
		borrIdDebtMap = new HashMap<>();
		borrIdCaughtMap = new HashMap<>();
		borrIdMessageAlertMap = new HashMap<>();
		borrIdNoPinCodeExistsMap = new HashMap<>();


		receiptChkBox.setEnabled(true);
		receiptOnEmailChkBox.setEnabled(GlobalParams.RECEIPT_ON_EMAIL);
		//--- Get all available return formats.
		try {
			// Items are added in table order, so a combo index equals the table index used in
			// print().
			recTypeOrdTab = GlobalInfo.getAllReturnFormats();
			Iterator<SyGeFormCon> it = recTypeOrdTab.getValues();
			while (it.hasNext()) {
				recTypeChoice.addItem(((SyGeFormCon)it.next()).textStr);
			}
			// With no formats a placeholder fills the combo box and both receipt kinds are
			// switched off.
			if (recTypeOrdTab.size() == 0) {
				recTypeChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);
				receiptChkBox.setSelected(false);
				receiptChkBox.setEnabled(false);
				receiptOnEmailChkBox.setSelected(false);
				receiptOnEmailChkBox.setEnabled(false);
			}
		} catch (SQLException e) {
			logger.debug(e);
			recTypeChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);
			receiptChkBox.setSelected(false);
			receiptChkBox.setEnabled(false);
			receiptOnEmailChkBox.setSelected(false);
			receiptOnEmailChkBox.setEnabled(false);
			displayExceptionDlg(e);
		}

		// Configured defaults are applied only to boxes left enabled above.
		if (receiptChkBox.isEnabled()) {
			receiptChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
		}
		if (receiptOnEmailChkBox.isEnabled()) {
			receiptOnEmailChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
		}
		recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());
		//--- Set rec type choice, see if GlobalParams.DEFAULT_REC_TYPE_RETURN exists, else the first in list is selected
		try
		{
			// When the default format is not found, the first item stays selected.
			int indexOf = recTypeOrdTab.indexOf(GlobalParams.DEFAULT_REC_TYPE_RETURN); 
			if (indexOf >= 0) {
				recTypeChoice.setSelectedIndex(indexOf);
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}

		setSignal(0);

		disableMoreInfobool = false;

		// Focus is requested after pending events so the copy field receives it once the frame is
		// shown.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyTxtFld.requestFocusInWindow();
			}
		});

	}

	/**
	 * Checks if this frame can be closed.
	 *
	 * @return true if this frame can be closed, otherwise false.
	 */
	@Override
	public boolean canClose() {
		//--- If borrower frame is open, check if this frame can be closed.
		if (borrowerFrame != null && borrowerFrame.isVisible()) {
			// An open borrower frame that refuses to close blocks closing this frame. Otherwise it
			// is closed first.
			if (!borrowerFrame.canClose()) {
				return false;
			} else {
				borrowerFrame.close();
			}
		}
		return true;
	}

	/**
	 * Closes this frame.
	 */
	@Override
	public void close()
	{
		// The timer is stopped and its listener removed before the frame closes, so no flash tick
		// reaches a closed frame.
		flashTimer.stop();
		flashTimer.removeActionListener(symAction);
		super.close();
		if (rfidSecurityErrorDlg != null) {
			rfidSecurityErrorDlg.close();
		}
	}

	//--------------------------------------------------------------------------

	/**
	 * killChild
	 *
	 * @param child
	 *            for the frame to be closed
	 */
	@Override
	public void killChild(Object child)
	{
		// Runs when a child frame closes. For a borrower frame the debt and signal are fetched
		// again and stored in the maps for the selected row's borrower.
		super.killChild(child);
		if (child instanceof BorrowerFrame) {
			//--- Restore borrower frame.
			if (skipKillChildbool) {
				// skipKillChildbool is set only when opening the borrower frame failed. In that
				// case there is no reliable selection to read, so only the copy field is reset.
				copyTxtFld.setText("");
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						copyTxtFld.requestFocusInWindow();
					}
				});
				skipKillChildbool = false; //--- reset flag
				return;
			}
			//--- Update the debt field
			try {
				// Requires a selected row. Its borrower id becomes the current borrower.
				borrIdint = transTable.getAt(transTable.getSelectedRow()).borrowerId;
				CiAlertCon ciAlertCon = ciAlert.getBorrAlertDebt(borrIdint);
				setSignal(ciAlertCon.alertIdint);
				borrIdSignalMap.put(borrIdint, ciAlertCon.alertIdint);
				//--- Set the debt amount highlighted if > 0
				if (ciAlertCon.debtDbl != null && ciAlertCon.debtDbl > 0) {
					debtTxtFld.setFont(BookitJFrame.boldFontS);
					debtTxtFld.setForeground(Color.red);
				} else {
					debtTxtFld.setFont(BookitJFrame.plainFontS);
					debtTxtFld.setForeground(SystemColor.textText);
				}
				debtTxtFld.setText(Validate.formatCurrency(ciAlertCon.debtDbl));
				borrIdDebtMap.put(borrIdint, debtTxtFld.getText());
				setDefaultCursor();
			} catch (SQLException e) {
				setDefaultCursor();
				logger.debug(e);
				getToolkit().beep();
				displayExceptionDlg(e);
			}
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					copyTxtFld.requestFocusInWindow();
					copyTxtFld.setText("");
				}
			});
			// This frame was hidden when the borrower frame opened.
			setVisible(true);
		}
	}

	/**
	 * dlgCallback
	 *
	 * @param o
	 *            the data passed back from the dialog
	 */
	@Override
	public void dlgCallback(Object o) {

		// The copy field is reset only when it holds the focus.
		Component comp = getFocusOwner();
		if (comp != null) {
			if (comp == copyTxtFld) {
				copyTxtFld.requestFocusInWindow();
				copyTxtFld.setText("");
			}
		}
		super.dlgCallback(o);
	}

	/**
	 * Determines the component for the default focus.
	 *
	 * @return the default focus component.
	 */
	@Override
	public Component getDefaultFocusComponent() {
		return copyTxtFld;
	}

	/**
	 * Stops showing info in infoLbl.
	 */
	private void stopShowInfo() {
		infoLbl.setText("");
		infoLbl.setVisible(false);
	}

	/**
	 * Shows info for the given borrower in infoLbl.
	 */
	private void startShowInfo(Integer borrId) {
		StringBuilder messageToShow = new StringBuilder();
		// All three maps must hold an entry for borrId, or unboxing a null throws. Both kinds of
		// return put all three. Set messages are joined with " - ", for example the caught text
		// followed by " - " and the message alert text. A beep sounds only when something is
		// shown.
		Boolean caughtBool = borrIdCaughtMap.get(borrId);
		Boolean messageAlertBool = borrIdMessageAlertMap.get(borrId);
		Boolean noPinCodeExistsBool = borrIdNoPinCodeExistsMap.get(borrId);
		if (caughtBool) messageToShow.append(caughtStr);
		if (messageAlertBool) {
			if (messageToShow.length() > 0) {
				messageToShow.append(" - ");
			}
			messageToShow.append(messageAlertStr);
		}
		if (noPinCodeExistsBool) {
			if (messageToShow.length() > 0) {
				messageToShow.append(" - ");
			}
			messageToShow.append(noPinCodeExistsStr);
		}
		//--- Show info label.
		if (messageToShow.length() > 0) {
			infoLbl.setText(messageToShow.toString());
			infoLbl.setVisible(true);
			getToolkit().beep();
		} else {
			infoLbl.setText("");
			infoLbl.setVisible(false);
		}
	}

	/**
	 * setCopyLabel
	 *
	 * Sets the copy label to the field. Used for keyboard wedge from main frame.
	 *
	 * @param label
	 *            copy label
	 */
	public void setCopyLabel(String label) {
		copyTxtFld.setText(label);
		// A parent that is not a BorrowerFrame must be a BookitJFrame, because it is cast to one.
		// More info is disabled when the parent or grandparent is a borrower frame.
		Frame parentFrame = getParentFrame();
		if (parentFrame != null) {
			if (parentFrame instanceof BorrowerFrame) {
				disableMoreInfobool = true;
			} else if (((BookitJFrame) parentFrame).getParentFrame() instanceof BorrowerFrame) {
				disableMoreInfobool = true;
			}
		}
	}

	/**
	 * printReceipt
	 */
	private void print() {
		// A receipt is produced only when the table has rows and at least one receipt box is
		// selected.
		if (transTable.getNumberOfRows() > 0) {
			if (receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected()) {
				//--- (start 1) Create a list with data for printing.
				Vector<PrintTransCon> tPrintVec = new Vector<>();
				// recTypeChoice was filled in recTypeOrdTab order, so its selected index picks the
				// matching format below.
				int multiRows = transTable.getNumberOfRows();
				for (int i = 0; i < multiRows; i++) {
					PrintTransCon printTransCon = new PrintTransCon();
					printTransCon.mainEntryStr = transTable.getAt(i).mainEntry;
					printTransCon.dueDateStr = transTable.getAt(i).dueDate;
					printTransCon.copyLabelStr = transTable.getAt(i).label;
					// Every line carries borrIdint, the latest borrower, not the borrower of that
					// row.
					printTransCon.borrIdInt = borrIdint;
					tPrintVec.add(printTransCon);
				}
				// (end 1) Create a list with data for printing.

				// get selected receipt format
 				SyGeFormCon syGeFormCon = recTypeOrdTab.getAt(recTypeChoice.getSelectedIndex());

				//--- (start 2) Create and display the form.
				Receipt receipt = new Receipt(dbConn, borrIdint, ReturnCopyFrame.this, borrReceiptCon, syGeFormCon);
				//--- (end 2) Create and display the form.

				//--- Print the information
				receipt.printReceipt(tPrintVec, receiptChkBox.isSelected(), receiptOnEmailChkBox.isSelected());
			}
		}
	}

	/**
	 * Return the number of pages printed
	 *
	 * @return total number of pages
	 */
	@Override
	public int getNrOfPages() {
		// Always reports five pages, whatever is printed.
		pages = 5;
		return 5;
	}

	/**
	 * to handle two passes one real and one virtual to check if there more pages to be printed
	 */
	private boolean test = true;

	/**
	 * if everything is printed
	 */
	private boolean printFinished = false;


	//--- On-line booking
	private ReservationCon rc;

	private GeAddrCon ac;

	/**
	 * prints this Frame
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

		//--- flag for end of printing
		if (printFinished) {
			// Once the reservation receipt has reported itself complete, every later page index is
			// refused. A call for page 0 starts over and clears the flag.
			if (pageIndex > 0)
				return Printable.NO_SUCH_PAGE;
			else
				printFinished = false;
		}
		//--- check if anything to print
		if (!receiptChkBox.isSelected() && !printReservation) {
			// Nothing is drawn unless a paper receipt is selected or a reservation receipt is in
			// progress.
			return Printable.NO_SUCH_PAGE;
		}

		// Every drawing pass is preceded by a call that returns PAGE_EXISTS without drawing. The
		// test flag flips on each call and is true again after each drawing pass.
		if (test) { //test means if its a virtual pass
			test = false;
			return Printable.PAGE_EXISTS;
		} else
			test = true;

		//--- init printing
		initYPosition();
		fontMetrics = graphics.getFontMetrics(Print.RECEIPT_PRINT_FONT);

		newLine();
		if (printReservation) {
			try {
				layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(
					GlobalInfo.getBranchId(),
					reservationBorrIdInt,
					38);
				//--- now create a printreceipt and call it for printing
				PrintReceipt printReceipt = new PrintReceipt();
				printFinished = printReceipt.printReservationReceipt(
					(Graphics2D) graphics,
					pageFormat,
					pageIndex,
					rc,
					ac,
					dbConn,
					layoutOTable);
			} catch (EndOfPageException e) {
				// The receipt goes on to a further page, so printFinished stays false and the next
				// page index is accepted.
				printFinished = false;
			} catch (BTJPrintException e) {
				logger.error(e + "", e);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			return Printable.PAGE_EXISTS;
		}
		return Printable.PAGE_EXISTS;
	}

	/**
	 *
	 * set the reservation data to be printed the the receipt will be called later in the print() call
	 *
	 * @param rCon
	 *            reservation data
	 *
	 *            also borrower data but it is available in borrReceiptCon
	 *
	 * @param geAddrCon
	 *            org address data from owning organization
	 *
	 */
	private void printReservationReceipt(ReservationCon rCon, GeAddrCon geAddrCon) {
		// printReservation must stay true for the whole of printSpecial(), because the Printable
		// print method only draws the reservation receipt while it is set. Clearing it afterwards
		// makes later print passes depend on the receipt check box again.
		printReservation = true;
		rc = rCon;
		ac = geAddrCon;
		printSpecial();
		//reset the old values
		printReservation = false;
	}


	/**
	 * getPrintReservation
	 *
	 * Tells if this frame is the one printing.
	 *
	 * @return true if printing.
	 */
	public boolean getPrintReservation() {
		return printReservation;
	}

	/**
	 * Clear all text fields, labels and set buttons.
	 */
	private void clear() {
		// Ends the whole transaction: table, borrower panel and all per-borrower maps are emptied,
		// and the mixed-borrower flag starts over as true.
		stopShowInfo();
		borrAccInt = GlobalInfo.getAcctOrgId();
		//--- Set the traffic signal to green
		setFlashingSignal(0);
		//--- JTable
		transTable.clear();
		//--- Disable buttons
		newReturnBtn.setEnabled(false);
		moreInfoBtn.setEnabled(false);
		skipKillChildbool = false;
		borrIdint = -1;
		devReturnTimeTxtFld.setText("");
		//--- Short information about the borrower
		borrowerTxtFld.setText("");
		currLoansTxtFld.setText("");
		dueLoansTxtFld.setText("");
		borrIdTxtFld.setText("");
		debtTxtFld.setText("");
		copyTxtFld.setText("");
		//--- Clear the hash maps.
		borrIdDueMap = new HashMap<>();
		borrIdCurrMap = new HashMap<>();
		borrIdSignalMap = new HashMap<>();
		borrIdDebtMap = new HashMap<>();
		borrIdCaughtMap = new HashMap<>();
		borrIdMessageAlertMap = new HashMap<>();
		borrIdNoPinCodeExistsMap = new HashMap<>();
		sameBorrIdAllReturn = true;

		// Receipt defaults are restored here, since returns may have disabled or changed the check
		// boxes.
		if (GlobalParams.RECEIPT_ON_EMAIL) {
			receiptChkBox.setEnabled(true);
			receiptChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
			receiptOnEmailChkBox.setEnabled(true);
			receiptOnEmailChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
		} else {
			receiptOnEmailChkBox.setSelected(false);
			receiptOnEmailChkBox.setEnabled(false);
			receiptChkBox.setEnabled(true);
			receiptChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT);
		}

	}

	/**
	 * Sets borrower fields to empty values
	 */
	private void setEmpty() {
		// Clears only the borrower panel; the table rows and maps stay.
		stopShowInfo();
		borrIdint = -1;
		moreInfoBtn.setEnabled(false);
		borrowerTxtFld.setText("");
		currLoansTxtFld.setText("");
		dueLoansTxtFld.setText("");
		borrIdTxtFld.setText("");
		debtTxtFld.setText("");
		setSignal(0);
	}

	/**
	 * Set a flashing signal as the current signal
	 *
	 * @param signalId
	 *            the id for the new signal
	 */
	private void setFlashingSignal(int signalId) {
		// Resetting the count gives each new selection a full TIMER_COUNT ticks. Signal 0 shows
		// green without starting the timer, and ids other than 0 to 2 leave the image unchanged.
		timerCountint = 0;
		try {
			//--- Set signal and blink if id > 0
			switch (signalId) { //--- 0
			case 0:
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_green_big.png"));
				break;
			//--- 1
			case 1:
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_yellow_big.png"));
				newSignalint = 0;
				oldSignalint = 1;
				flashTimer.start();
				break;
			//--- 2
			case 2:
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_red_big.png"));
				newSignalint = 0;
				oldSignalint = 2;
				flashTimer.start();
				break;
			default:
				break;
			}
			signalImageLabel.repaint();

		} catch (Exception e) {
			logger.debug("Exception: ", e);
		}
	}

	/**
	 * Set a signal as the current signal
	 *
	 * @param signalId
	 *            the id for the new signal
	 */
	private void setSignal(int signalId) {
		// Same image mapping as setFlashingSignal, without flashing. Ids other than 0 to 2 leave
		// the image unchanged.
		try {
			switch (signalId) {
			case 0:
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_green_big.png"));
				break;
			case 1:
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_yellow_big.png"));
				break;
			case 2:
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_red_big.png"));
				break;
			default:
				break;
			}
			signalImageLabel.repaint();
		} catch (Exception e) {
			logger.debug(e);
		}
	}

	//--- ***************************** Action listener ****************************************************************
	class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// flashTimer shares this listener, so its ticks are told apart from button presses by
			// source.
			Object object = event.getSource();
			if (object == moreInfoBtn)
				moreInfoBtn_Action();
			else if (object == flashTimer)
				flashTimer_TimerEvent();
			else if (object == returnBtn)
				returnBtn_Clicked();
			else if (object == exitBtn)
				exitBtn_Clicked();
			else if (object == newReturnBtn)
				newReturnBtn_Clicked();
		}
	}

	class SymText implements DocumentListener {

		private Component parent;
		
		public SymText(Component parent) {
			this.parent = parent;
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			if (parent == copyTxtFld) {
				checkEnableReturnBtn();
			} else if (parent == devReturnTimeTxtFld) {
				devReturnTimeTxtFld_TextValueChanged();
				checkEnableReturnBtn();
			}
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			// Removals and attribute changes are handled like insertions.
			insertUpdate(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			insertUpdate(e);
		}
	}

	class SymItem implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == receiptChkBox || object == receiptOnEmailChkBox)
				receiptChkBox_ItemStateChanged();
		}
	}

	//--- *************************** When timer starts *************************************************
	void flashTimer_TimerEvent() {
		// Runs on each flashTimer tick and alternates the image between newSignalint and
		// oldSignalint. While the frame is hidden a tick returns before counting, so the twelve
		// ticks are only spent while the frame is visible.
		if (!isVisible())
		{
			return;
		}

		timerCountint++;

		//--- Switch signals
		setSignal(newSignalint);

		int tempint = newSignalint;

		newSignalint = oldSignalint;
		oldSignalint = tempint;

		// TIMER_COUNT is even, so the last tick lands on the real signal. For signal 2,
		// setFlashingSignal sets new 0 and old 2. Tick 1 shows green and swaps to new 2, old 0.
		// Tick 2 shows red. Tick 12 shows red and swaps back to old 2, so the setSignal below
		// keeps red after the stop.
		if (timerCountint == TIMER_COUNT) {
			flashTimer.stop();
			setSignal(oldSignalint);
		}
	}

	//--- *********************** When borrower button is pushed *********************************
	void moreInfoBtn_Action()
	{
		setWaitCursor();

		// Uses the selected row. borrIdSignalMap must hold its borrower id, or unboxing the signal
		// throws.
		int row = transTable.getSelectedRow();
		Integer borrId = transTable.getAt(row).borrowerId;
		int panel;
		//--- Open the borrower frame on panel 2 if the borrower has a signal, on panel 3 if
		// the info label is visible, else on the main panel.
		if (borrIdSignalMap.get(borrId) > 0) {
			panel = 2;
		} else if (infoLbl.isVisible()) {
			panel = 3;
		} else {
			panel = 0;
		}

		try {
			borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
			if (borrowerFrame != null) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						copyTxtFld.requestFocusInWindow();
					}
				});
				try {
					borrowerFrame.setNewBorrId(borrId);
					borrowerFrame.setActivePnl(panel);
					//--- Set the borrower frame position
					borrowerFrame.setLocation(getBounds().x, getBounds().y);
					borrowerFrame.setVisible(true);
					// This frame stays hidden until killChild shows it again.
					setVisible(false);
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
					// Tells killChild, run from the close below, to skip the debt refresh and only
					// reset the copy field.
					skipKillChildbool = true;
					borrowerFrame.close();
				}
			}
		} catch (final BTJCreateFrameException bE) {
			// The error is shown after pending events, with this frame visible and in front.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					toFront();
					setVisible(true);
					setDefaultCursor();
					logger.info(bE.getMessage());
					displayExceptionDlg(bE);
				}
			});
		} catch (ConnectionException ce) {
			setDefaultCursor();
			displayExceptionDlg(ce);
		}
	}

	//--- ********************** When new return button is pushed **********************************
	void newReturnBtn_Clicked()
	{
		//--- Print the receipt.
		print();
		//--- Clear all fields
		clear();


		// print() above reads the table and borrIdint, so it must run before clear(). The exit
		// button becomes the default only after the removeDefaultBtn below.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setDefaultBtn(exitBtn);
				copyTxtFld.requestFocusInWindow();
			}
		});
		removeDefaultBtn();
	}

	//--- ********************* When exit button is pushed ****************************************
	void exitBtn_Clicked()
	{
		//--- Print the receipt.
		print();
		//--- Close the frame
		close();
	}

	//--- ********************* When return button is pushed **************************************
	/**
	 * Returns the copy whose label is in the copy field, adds it to the transaction table
	 * and shows the borrower information for it.
	 */
	void returnBtn_Clicked() {
		boolean callRfid = false;
		setWaitCursor();
		int oldBorrIdint = borrIdint;

		Integer tempBorrIdInt = null;

		String copyLabelStr = copyTxtFld.getText();

		try {
			// These stay null until the matching question has been answered. From then on every
			// later returnLoan call in this method passes the answer on.
			Integer bookingFreezeAction = null;
			Integer removeCaughtBooking = null;

			// The return is run again after each question below, in a fixed order: caught booking,
			// temporary location, freeze action. Answer 0 from a question dialog maps to 1, any
			// other answer to 0.
			returnLoanCon = ciLoan.returnLoan(copyLabelStr, tempBorrIdInt, devReturnTimeTxtFld.getDate(), borrAccInt, 1, bookingFreezeAction, removeCaughtBooking);

			//--- Check if a caught booking is about to be removed.
			if (returnLoanCon.doRemoveCaughtBooking) {
				/**
				 * does the caller know he removing a caught booking?
				 * 
				 * ask him, and call the function anew with his answer.
				 */
				getToolkit().beep();
				setDefaultCursor();
				int answer = displayQuestionDlg(returnLoanCon.statusStr, 0);
				// The default cursor was set only so the dialog could be used. The wait cursor
				// must come back before the next database call.
				setWaitCursor();// Needed here
				removeCaughtBooking = (answer == 0) ? 1 : 0;
				returnLoanCon = ciLoan.returnLoan(copyLabelStr, tempBorrIdInt, devReturnTimeTxtFld.getDate(), borrAccInt, 1, bookingFreezeAction, removeCaughtBooking);
			}

			//--- Check if another location for the copy should be used as default location and
			// update if yes.
			if (returnLoanCon.tempLocbool) {
				// loanExist is the result of the relocation update. When it is false, the
				// relocation is committed before the return is rerun. When it is true,
				// updateCopyRelocate is called again with false after the rerun, and that is
				// committed.
				boolean loanExist = false;
				Integer tempLocCopyIdInt = null;
				Copy copy = new Copy(dbConn);
				getToolkit().beep();
				setDefaultCursor();
				int answer = displayQuestionDlg(returnLoanCon.statusStr, 0);
				setWaitCursor();
				if (answer == 0) {
					// Update temp loc status (start)
					tempLocCopyIdInt = returnLoanCon.tempLocCopyIdInt;
					loanExist = copy.updateCopyRelocate(tempLocCopyIdInt, true);
					if (!loanExist) {
						dbConn.commit();
					}
				}
				// The rerun happens whether or not the user accepted the other location.
				returnLoanCon = ciLoan.returnLoan(copyLabelStr, tempBorrIdInt, devReturnTimeTxtFld.getDate(), borrAccInt, 0, bookingFreezeAction, removeCaughtBooking);
				//---Update temp loc status (end)
				if (loanExist) {
					copy.updateCopyRelocate(tempLocCopyIdInt, false);
					dbConn.commit();
				}
			}
			//--- Check if freeze action should be set for the copy and update if yes.
			if (returnLoanCon.tempFreezeAction) {
				getToolkit().beep();
				setDefaultCursor();
				int answer = displayQuestionDlg(returnLoanCon.statusStr, 1);
				setWaitCursor();
				bookingFreezeAction = (answer == 0) ? 1 : 0;
				returnLoanCon = ciLoan.returnLoan(copyLabelStr, tempBorrIdInt, devReturnTimeTxtFld.getDate(), borrAccInt, 0, bookingFreezeAction, removeCaughtBooking);
			}

			//--- Copy not borrowed.
			if (returnLoanCon.notBorrowedbool) {
				setEmpty();
				// setEmpty() has just set borrIdint to -1. Every copy not on loan is therefore
				// stored under key -1, in its table row and in all borrower maps, and each such
				// return overwrites the same map entries.
				Integer borrIdInt = borrIdint;
				int row = transTable.getNumberOfRows();
				TransTableData transTableData = new TransTableData();
				transTableData.mainEntry = returnLoanCon.mainEntryStr;
				transTableData.label = copyLabelStr;
				transTableData.location = returnLoanCon.locStr;
				transTableData.borrowerName = GlobalParams.PARAM_NOT_BORROWED;
				transTableData.borrowerId = borrIdInt;
				transTableModel.addRow(row, transTableData);
				// callRfid becomes true only on paths that add a table row. It is passed to
				// RFIDManager.performAction at the end of this method.
				callRfid = true;
				//--- Add values to the hash maps
				borrIdSignalMap.remove(borrIdInt);
				borrIdSignalMap.put(borrIdInt, 0);
				borrIdCurrMap.remove(borrIdInt);
				borrIdDueMap.remove(borrIdInt);
				borrIdCurrMap.put(borrIdInt, "");
				borrIdDueMap.put(borrIdInt, "");
				borrIdDebtMap.put(borrIdInt, "");
				borrIdCaughtMap.put(borrIdInt, new Boolean(false));
				borrIdMessageAlertMap.put(borrIdInt, new Boolean(false));
				borrIdNoPinCodeExistsMap.put(borrIdInt, new Boolean(false));
				//--- Enable buttons
				if (row == 0) {
					// Only the first row enables the new return button; later rows leave it as it
					// is.
					newReturnBtn.setEnabled(true);
				}
				//--- Select the copy in the table
				try {
					transTable.changeSelection(row, 0);
				} catch (Exception e2) {
					logger.debug(e2);
				}
				//--- Reset the account org id
				borrAccInt = GlobalInfo.getAcctOrgId();
				//--- Set default cursor
				setDefaultCursor();
				if (returnLoanCon.statusStr.length() != 0) {
					displayInfoDlg(returnLoanCon.statusStr);
					requestFocus();
					if (GlobalParams.RESERVATION_USE_RECEIPT && returnLoanCon.bookingIdInt != null) {
						//--- we have a reservation to take care of
						setWaitCursor();
						// The reservation table holds the ReservationCon at index 0 and the owning
						// organization's GeAddrCon at index 1.
						reservationReceiptTab = ciLoan.getReservationForLoan(GlobalInfo.getBranchId(), GlobalInfo.getUnitId(), returnLoanCon.bookingIdInt, false);
						ReservationCon tRc = (ReservationCon) reservationReceiptTab.getAt(0);
						GeAddrCon geAddrCon = (GeAddrCon) reservationReceiptTab.getAt(1);
						if (tRc != null) {
							// borrIdStr must be numeric. Otherwise a NumberFormatException is
							// thrown, which the SQLException handler below does not catch.
							reservationBorrIdInt = new Integer(tRc.borrIdStr);
							//--- get information need for printing
							getBorrPrintInfo(reservationBorrIdInt);
							// getBorrPrintInfo ran first, so borrReceiptCon holds the reservation
							// borrower while the receipt prints. On this path borrIdint is -1, so
							// borrReceiptCon keeps that borrower after this method returns.
							printReservationReceipt(tRc, geAddrCon);
						}

						//--- Focus in copy txt fld
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								copyTxtFld.requestFocusInWindow();
								copyTxtFld.setText("");
							}
						});
						setDefaultCursor();

						this. toFront();

					} else {
						//--- Focus in copy txt fld
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								copyTxtFld.requestFocusInWindow();
								copyTxtFld.setText("");
							}
						});
					}
				} else {
					//--- Focus in copy txt fld
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							copyTxtFld.requestFocusInWindow();
							copyTxtFld.setText("");
						}
					});
				}
				//--- Check if a temp copy should be deleted
				if (returnLoanCon.tempCopybool) {
					getToolkit().beep();
					setDefaultCursor();
					int answer = displayQuestionDlg(getString("txt_delete_temp_copy"), 0);
					setWaitCursor();
					if (answer == 0) {
						Copy tCopy = new Copy(dbConn);
						// Element 1 of the result is a message and element 2 the id passed to
						// delCatRec. The record is deleted only when the message is non-empty, and
						// the commit covers both steps.
						Vector<Object> tempVec = tCopy.sortOut(copyLabelStr, 1, CHECK_FLAG_AT_SORT_OUT, DO_INDEX, SINGLE_SORT_OUT);
						String messageStr = tempVec.elementAt(1).toString();

						if (messageStr.length() != 0) {
							CaCatRec caCatRec = new CaCatRec(dbConn);
							caCatRec.delCatRec(Integer.parseInt(tempVec.elementAt(2).toString()), 0, false);
						}

						dbConn.commit();
					}
					setDefaultCursor();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							copyTxtFld.requestFocusInWindow();
							copyTxtFld.setText("");
						}
					});
				}
				//--- Not all returns for the same borrower
				sameBorrIdAllReturn = false;
			}
			//--- Copy is borrowed.
			else {
				//--- Get the values returned
				borrIdint = returnLoanCon.borrIdInt;
				// Taken before borrAccInt is replaced by the loan's organization, so the
				// comparison below sees the frame's own organization. It must not be null, since
				// intValue() is called on it.
				Integer oldBorrAcctId = borrAccInt;
				borrower.setBorrLatestInfo(borrIdint);
				borrAccInt = returnLoanCon.acctOrgIdInt;
				//--- Check if the copy is borrowed from a borrower in another org
				// else return it
				if (borrAccInt != null && borrAccInt.intValue() != oldBorrAcctId.intValue()) {
					getToolkit().beep();
					setDefaultCursor();
					int answer = displayQuestionDlg(
						getString("txt_copy_from_other_acct_org"), 1);
					// On yes, the method calls itself with borrAccInt already set to the loan's
					// organization. returnLoan then runs for that organization, and the comparison
					// in the nested call finds no difference and does not ask again. The nested
					// call also runs the receipt check box and RFID steps at its end, and this
					// call then runs them a second time.
					if (answer == 0) {
						//--- recall since other org
						returnBtn_Clicked();
					} else {
						//--- Reset the account org id
						borrAccInt = GlobalInfo.getAcctOrgId();
						//--- Focus in copy txt fld
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								copyTxtFld.requestFocusInWindow();
								copyTxtFld.setText("");
							}
						});
						// With borrIdint at -1, the getBorrPrintInfo step below is skipped.
						borrIdint = -1;
						//--- Not all returns for the same borrower
						sameBorrIdAllReturn = false;
					}
				} else {
					Integer borrIdInt = borrIdint;
					int row = transTable.getNumberOfRows();
					//--- Get loan frame connection.
					loanFrameCon = ciLoan.getInfoForLoan(borrIdint, GlobalInfo.getAcctOrgId());

					//--- Set signal, info and add values to the hash maps
					borrIdSignalMap.remove(borrIdInt);
					borrIdSignalMap.put(borrIdInt, returnLoanCon.alertIdInt);

					borrIdCaughtMap.remove(borrIdInt);
					borrIdCaughtMap.put(borrIdInt, returnLoanCon.caughtbool);

					borrIdMessageAlertMap.remove(borrIdInt);
					borrIdMessageAlertMap.put(borrIdInt, loanFrameCon.messageAlertBool);

					borrIdNoPinCodeExistsMap.remove(borrIdInt);
					//--- It is inverted because if true we should have a pin code.
					borrIdNoPinCodeExistsMap.put(borrIdInt, !loanFrameCon.pinCodeExistsbool);

					// startShowInfo reads the caught, message alert and pin code maps for this
					// borrower, so the three puts above must come first.
					startShowInfo(borrIdInt);

					//--- Show the information on the panel
					currLoansTxtFld.setText(Integer.toString(returnLoanCon.currLoansint));
					dueLoansTxtFld.setText(Integer.toString(returnLoanCon.dueLoansint));
					borrIdTxtFld.setText(borrIdInt.toString());
					//--- Set the debt amount highlighted if > 0
					if (returnLoanCon.debtDbl != null && returnLoanCon.debtDbl > 0) {
						debtTxtFld.setFont(BookitJFrame.boldFontS);
						debtTxtFld.setForeground(Color.red);
					} else {
						debtTxtFld.setFont(BookitJFrame.plainFontS);
						debtTxtFld.setForeground(SystemColor.textText);
					}
					debtTxtFld.setText(Validate.formatCurrency(returnLoanCon.debtDbl));
					String nameStr = Validate.formatBorrName(returnLoanCon.firstNameStr, returnLoanCon.surnameStr);
					borrowerTxtFld.setText(nameStr);
					//--- Add values to the hash maps
					borrIdCurrMap.remove(borrIdInt);
					borrIdDueMap.remove(borrIdInt);
					borrIdCurrMap.put(borrIdInt, currLoansTxtFld.getText());
					borrIdDueMap.put(borrIdInt, dueLoansTxtFld.getText());
					borrIdDebtMap.remove(borrIdInt);
					// The maps keep the formatted text of each field so that selecting a row later
					// refills the panel without a database call. The debt highlight is then
					// decided by parsing this text back.
					borrIdDebtMap.put(borrIdInt, debtTxtFld.getText());

					TransTableData transTableData = new TransTableData();
					transTableData.mainEntry = returnLoanCon.mainEntryStr;
					transTableData.dueDate = Validate.formatDueDate(returnLoanCon.dueDate);
					transTableData.label = copyLabelStr;
					transTableData.location = returnLoanCon.locStr;
					transTableData.borrowerName = nameStr;
					transTableData.fee = Validate.formatCurrencyJTable(returnLoanCon.delayFeeDbl);
					transTableData.borrowerId = borrIdInt;
					transTableModel.addRow(row, transTableData);
					callRfid = true;
					//--- Select the copy in the table
					try {
						transTable.changeSelection(row, 0);
					} catch (Exception e) {
						logger.debug(e);
					}
					if (row == 0) {
						//--- Enable buttons
						newReturnBtn.setEnabled(true);
						// More info is enabled only with the first row, only when "bi" is not
						// restricted, and only when this frame was not opened from a borrower
						// frame.
						if (!isRestricted("bi")) {
							if (!disableMoreInfobool) {
								moreInfoBtn.setEnabled(true);
							}
						}
					}
					//--- Check if a temp copy should be deleted
					if (returnLoanCon.tempCopybool) {
						getToolkit().beep();
						setDefaultCursor();
						int answer = displayQuestionDlg(getString("txt_delete_temp_copy"), 0);
						setWaitCursor();
						if (answer == 0) {
							Copy tCopy = new Copy(dbConn);
							Vector<Object> tempVec = tCopy.sortOut(copyLabelStr, 1, CHECK_FLAG_AT_SORT_OUT, DO_INDEX, SINGLE_SORT_OUT);
							String messageStr = tempVec.elementAt(1).toString();

							if (messageStr.length() != 0) {
								CaCatRec caCatRec = new CaCatRec(dbConn);
								caCatRec.delCatRec(Integer.parseInt(tempVec.elementAt(2).toString()), 0, false);
							}

							dbConn.commit();
						}
					}
					//--- Reset the account org id
					borrAccInt = GlobalInfo.getAcctOrgId();
					//--- Set default cursor
					setDefaultCursor();
					if (returnLoanCon.statusStr.length() != 0) {
						displayInfoDlg(returnLoanCon.statusStr);
						requestFocus();
						if (GlobalParams.RESERVATION_USE_RECEIPT
							&& returnLoanCon.bookingIdInt != null) {
							//--- we have a reservation to take care of
							reservationReceiptTab = ciLoan.getReservationForLoan( GlobalInfo.getBranchId(),	 GlobalInfo.getUnitId(),	returnLoanCon.bookingIdInt, false);
							ReservationCon tRc = (ReservationCon) reservationReceiptTab.getAt(0);
							GeAddrCon geAddrCon = (GeAddrCon) reservationReceiptTab.getAt(1);
							if (tRc != null) {
								reservationBorrIdInt = new Integer(tRc.borrIdStr);
								//--- get information need for printing
								getBorrPrintInfo(reservationBorrIdInt);
								printReservationReceipt(tRc, geAddrCon);
							}
							//--- Focus in copy txt fld
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									copyTxtFld.requestFocusInWindow();
									copyTxtFld.setText("");
									toFront();
								}
							});
						} else {
							//--- Focus in copy txt fld
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									copyTxtFld.requestFocusInWindow();
									copyTxtFld.setText("");
								}
							});
						}
					} else {
						//--- Focus in copy txt fld
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								copyTxtFld.requestFocusInWindow();
								copyTxtFld.setText("");
							}
						});
					}
					// The flag is left alone when the previous id was -1, which is the case for
					// the first borrowed copy after a clear or after a copy not on loan. Copies
					// not on loan set the flag false themselves.
					if ((oldBorrIdint != borrIdint) && (oldBorrIdint != -1)) {
						//--- Not all returns for the same borrower
						sameBorrIdAllReturn = false;
					} // else the same borower is still true;
				}
				//--- Reset the account org id
				borrAccInt = GlobalInfo.getAcctOrgId();
			}
			//--- Get borrower print info
			if (borrIdint >= 0) {
			    // Refreshes borrReceiptCon for the latest borrower. It is skipped when borrIdint
			    // is -1, and the previous receipt data then stays.
			    getBorrPrintInfo(borrIdint);
			}
		} catch (SQLException e) {
			borrAccInt = GlobalInfo.getAcctOrgId();
			setDefaultCursor();
			displayExceptionDlg(e);

			//--- Focus in copy txt fld
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					copyTxtFld.requestFocusInWindow();
					copyTxtFld.setText("");
				}
			});
			borrIdint = -1;
			//--- Reset the account org id
			borrAccInt = GlobalInfo.getAcctOrgId();
		}

		//--- Check if e-mail field is enabled.
		if (sameBorrIdAllReturn && GlobalParams.RECEIPT_ON_EMAIL && (returnLoanCon != null) && 
			(returnLoanCon.emailAddrStr != null) && 
			(returnLoanCon.emailAddrStr.length() > 0)) {
			//--- Enable the e-mail field and don't change it.
			receiptChkBox.setEnabled(true);
			// Reached only while every return since the last clear belonged to one borrower,
			// e-mail receipts are switched on, and the latest return has an e-mail address. The
			// e-mail check box keeps the user's choice.
			receiptOnEmailChkBox.setEnabled(true);
		} else {
			//--- Deselect the e-mail field and disable it.
			receiptOnEmailChkBox.setSelected(false);
			receiptOnEmailChkBox.setEnabled(false);
			//--- Enable the receipt field and select it.
			receiptChkBox.setEnabled(true);
			// On this branch the paper receipt is reselected from RETURN_USE_RECEIPT on every
			// return, replacing a manual change.
			receiptChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT);
		}
		//--- No return formats available, receipts can not be used.
		if (recTypeOrdTab == null || recTypeOrdTab.size() == 0) {
			// Runs after both branches above, so an empty format list always leaves both receipt
			// boxes off.
			receiptChkBox.setSelected(false);
			receiptChkBox.setEnabled(false);
			receiptOnEmailChkBox.setSelected(false);
			receiptOnEmailChkBox.setEnabled(false);
		}

		boolean	RFIDSecureStatus = RFIDManager.getInstance().performAction(this, callRfid);
		if (!RFIDSecureStatus) {
			// The first failed check creates the dialog for this copy. Later failures while it
			// exists add their copy to the same dialog. dlgCallback(Object, int, Object) closes it
			// and sets the field back to null.
			if (rfidSecurityErrorDlg == null) {
				rfidSecurityErrorDlg = new RFIDSecurityErrorDlg(this, false, true, false);
				rfidSecurityErrorDlg.setCopyLabelStr(copyLabelStr);
				rfidSecurityErrorDlg.setDlgInfo(returnLoanCon, 0);
		    } else {
		    	rfidSecurityErrorDlg.addDlgInfo(copyLabelStr, returnLoanCon.mainEntryStr);
		    }
		}
		if(GlobalInfo.getUserId().endsWith("bbb")){
			displayInfoDlg("Exemplarnr " + copyLabelStr + " \u00e5terl\u00e4mnat.");
		}

		// When the security dialog exists, it is shown later on the event queue, after the dialogs
		// and focus requests queued by this method.
		if(rfidSecurityErrorDlg == null){
			toFront();
		}else{
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					rfidSecurityErrorDlg.show();
					rfidSecurityErrorDlg.toFront();
				}
			});
		}
	}

	/**
	 * Gets borrower data needed for print receipt.
	 */
	private void getBorrPrintInfo(Integer borrId) {
		try {
			borrReceiptCon = borrower.getPrintInfoForBorr(borrId, GlobalInfo.getAcctOrgId());
		} catch (SQLException e) {
			// Error code 50087 is not shown to the user. On any SQL error borrReceiptCon keeps its
			// previous value.
			if (e.getErrorCode() != 50087) {
				displayExceptionDlg(e);
			}
		}
	}

	/**
	 * Checks if return button should be enabled or not.
	 */
	void checkEnableReturnBtn() {
		// Return needs a non-empty copy label and a valid return time. Otherwise the default
		// button falls to new return once a row exists, and to exit before that.
		if ((copyTxtFld.getText().length() == 0) || !devReturnTimeTxtFld.isValidDate()) {
			returnBtn.setEnabled(false);
			if (newReturnBtn.isEnabled()) {
				setDefaultBtn(newReturnBtn);
			} else {
				setDefaultBtn(exitBtn);
			}
		} else {
			// Acts only on the change from disabled, so further typing does not reassign the
			// default button each time.
			if (!returnBtn.isEnabled()) {
				returnBtn.setEnabled(true);
				setDefaultBtn(returnBtn);
			}
		}
	}

	/**
	 * devReturnTime_TextValueChanged
	 */
	void devReturnTimeTxtFld_TextValueChanged() {
		setWaitCursor();
		//--- Highlight a valid return time
		if (devReturnTimeTxtFld.getText().length() != 0) {
			if (devReturnTimeTxtFld.isValidDate()) {
				// Yellow marks a non-empty, valid return time.
				devReturnTimeTxtFld.setBackground(Color.yellow);
			} else {
				devReturnTimeTxtFld.setBackground(SystemColor.text);
			}
		} else {
			devReturnTimeTxtFld.setBackground(SystemColor.text);
		}

		setDefaultCursor();

	}

	/**
	 * transMultiLst_itemStateChanged
	 */
	void transMultiLst_itemStateChanged(PropertyChangeEvent evt) {
		//--- Show values of selected row in table
		int row = transTable.getSelectedRow();
		// Nothing changes when no row is selected.
		if (row < 0) {
			return;
		}
		if (!moreInfoBtn.isEnabled()) {
			if (!isRestricted("bi")) {
				if (!disableMoreInfobool) moreInfoBtn.setEnabled(true);
			}
		}
		// A running flash is stopped before the selected row's signal is started again.
		flashTimer.stop();
		Integer borrId = transTable.getAt(row).borrowerId;
		// Rows keyed -1 have no borrower, so more info stays disabled for them.
		if (borrId.intValue() < 0) {
			moreInfoBtn.setEnabled(false);
		}

		//--- Show data.
		currLoansTxtFld.setText((String) borrIdCurrMap.get(borrId));
		dueLoansTxtFld.setText((String) borrIdDueMap.get(borrId));
		if (borrId.intValue() >= 0) {
			borrIdTxtFld.setText(borrId.toString());
		} else {
			borrIdTxtFld.setText("");
		}
		Double tempDbl = null;
		// Debt text is empty for copies not on loan. Empty or unparsable text is shown without
		// highlight.
		String debtStr = (String) borrIdDebtMap.get(borrId);
		//--- Parse from string to Double
		try {
			if (debtStr != null) {
				if (debtStr.length() != 0) {
					tempDbl = Validate.parseCurrency(debtStr);
				}
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
		//--- Set highlighted font if debt > 0
		if (tempDbl != null && tempDbl > 0) {
			debtTxtFld.setFont(BookitJFrame.boldFontS);
			debtTxtFld.setForeground(Color.red);
		} else {
			debtTxtFld.setFont(BookitJFrame.plainFontS);
			debtTxtFld.setForeground(SystemColor.textText);
		}
		debtTxtFld.setText(debtStr);
		//--- Set signal and blink
		setFlashingSignal(((Integer) borrIdSignalMap.get(borrId)).intValue());
		//--- Set info and show in infoLbl
		startShowInfo(borrId);
		// The name is taken from the row, because all rows for copies not on loan share one set of
		// map entries.
		borrowerTxtFld.setText(transTable.getAt(row).borrowerName);
	}

	/**
	 * receiptChkBox_ItemStateChanged
	 */
	void receiptChkBox_ItemStateChanged() {
		recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());
	}

	/**
	 * One row of the transaction table. borrowerId is -1 for a copy that was not on loan.
	 */
	public class TransTableData implements Cloneable {
		public String location;
		public String mainEntry;
		public String dueDate;
		public String borrowerName;
		public String fee;
		public String label;
		public Integer borrowerId;
		@Override
		public Object clone() {
			try {
				// Shallow copy: the strings and the Integer are shared with the original.
				return super.clone();
			} catch (CloneNotSupportedException e) {
				return this;
			}
		}
	}

	@Override
	public void dlgCallback(Object data, int type, Object caller) {
		// Closes and drops the RFID security dialog, so the next failed check creates a new one.
		setDefaultCursor();
		if (rfidSecurityErrorDlg != null) {
			rfidSecurityErrorDlg.setVisible(false);
			rfidSecurityErrorDlg.setDefaultCursor();
			rfidSecurityErrorDlg.close();
			rfidSecurityErrorDlg = null;
		}
		toFront();
		// data must be a Boolean; true shows the completion message.
		Boolean showMessage = (Boolean) data;
		if (showMessage.booleanValue()) {
			// feedback on array of loans being !armed
			displayInfoDlg(getString("txt_not_armed_done"));
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyTxtFld.requestFocusInWindow();
				copyTxtFld.setText("");
			}
		});
	}
}
