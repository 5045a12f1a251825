/*
 * Runs the check-out screen for one borrower: it shows the borrower's summary and a traffic-light
 * alert, takes copy labels that are typed, dropped or filled in by RFID, and asks
 * ciLoan.createLoan to lend each copy. When the loan service answers with a status, checkStatus
 * asks the operator or opens a dialog. If the answer is yes, it sets an override flag on the
 * shared createLoanInCon and calls loanBtn_Clicked(null) again, so every retry reuses the same
 * request. setBorrId must run before any loan, because it loads loanFrameCon, which later steps
 * read. Debt dialogs and the renewal and borrower frames report back through dlgCallback and
 * killChild. Closing the frame prints or emails the receipt for the rows in the transaction table.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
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
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.RequestDebtJDlg;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.TopPanel;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaTempCopyCon;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ci.BorrDebtGeneralCon;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.ci.CiAlertCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ci.CiLoan;
import se.obteza.humlan.database.ci.CiRenewalCon;
import se.obteza.humlan.database.ci.CreateLoanCon;
import se.obteza.humlan.database.ci.CreateLoanInCon;
import se.obteza.humlan.database.ci.DeptLoanCon;
import se.obteza.humlan.database.ci.LoanFrameCon;
import se.obteza.humlan.database.ci.LongReceipt;
import se.obteza.humlan.database.ci.ShortReceipt;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.ge.GeOrgMsgTxtCon;
import se.obteza.humlan.database.ge.GePhotoCopyType;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.stat.StatLoanHistory;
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
import se.obteza.humlan.services.ReceiptForEmail;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Also a DropTargetListener, so text can be dropped onto the copy label and loan time fields; only
 * drop does any work.
 */
public class BorrowFrame extends BookitJFrame implements DropTargetListener {

	/*************************************************************************
	 ********************** INITIALIZATIONS **********************************
	 *************************************************************************/

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BorrowFrame.class);

	/**
	 * Column indexes shared by transTableHeaders and the switch in createTransTableModel; header
	 * text and cell values must use the same order.
	 */
	private static final int COL_MAIN_ENTRY = 0;
	private static final int COL_DUE_DATE = 1;
	private static final int COL_LABEL_ID = 2;

	/**
	 * Codes returned in CreateLoanCon.statusint. checkStatus turns most of them into a question or
	 * a dialog, while STATUS_INFO only shows its message and the loan goes on.
	 */
	private static final int STATUS_TEMP_COPY = 1;
	private static final int STATUS_HOME_LOAN = 2;
	private static final int STATUS_ALREADY_BORROWED = 3;
	private static final int STATUS_MAX_LOAN = 4;
	private static final int STATUS_BOOKING_FEE = 5;
	private static final int STATUS_INFO = 6;
	private static final int STATUS_CAPTURED = 7;
	private static final int STATUS_BORR_BOOKING = 9; /* ask */
	private static final int STATUS_ORDER = 10; /* ask */
	/**
	 * Tick limit for flashTimer_TimerEvent. Each tick swaps the red and off images, so 12 ticks
	 * give six of each and end on red.
	 */
	private static final int TIMER_COUNT = 12; /* flash timer tics */

	/**
	 * The timer's listener; close detaches this instance from flashTimer, while the buttons use a
	 * separate SymAction made in the constructor.
	 */
	private SymAction symAction = new SymAction();
	/**
	 * Created in initBTJ with GlobalParams.FLASH_TIME as its delay and started only by
	 * setFlashingSignal for a red alert.
	 */
	private Timer flashTimer;

	private CiAlert ciAlert;
	private CiLoan ciLoan;
	private Copy copy;
	private CiDebt ciDebt;
	private Borrower borrower;
	private LongReceipt longReceipt;
	private GePhotoCopyType gePhotoCopyType;
	private StatLoanHistory statLoanHistory;
	private ShortReceipt shortReceipt;
	private SyGeMsgFormLayout syGeMsgFormLayout;
	private GeAddrConn geAddrConn;
	private GeOrgMsgTxt geOrgMsgTxt;

	/**
	 * Child frames; non-null while open, and set back to null by killChild when the child
	 * finishes.
	 */
	private BorrowerFrame borrowerFrame = null;
	private ReLoanDecFrame reLoanDecFrame = null;

	/**
	 * Dialogs are created on demand and set to null again when their callback closes them, so a
	 * null field means no dialog is pending.
	 */
	private TempCopyDlg tempCopyDlg;
	private RequestDebtJDlg debtDlg;
	private LoanDebtJDlg loanDebtDlg;
	private RegisterPhotoCopyDlg registerPhotoCopyDlg;
	private RFIDSecurityErrorDlg rfidSecurityErrorDlg = null;

	/**
	 * Labels lent or renewed in this session; loanBtn_Clicked asks before lending a label that is
	 * already here, and clearAll empties it for a new borrower.
	 */
	private Vector<String> labelVec;

	/**
	 * Receipt formats loaded once in initBTJ; their order matches the items in recTypeChoice, so
	 * print() can look up a format by the combo box's selected index.
	 */
	private OrderedTable<Integer, SyGeFormCon> recTypeOrdTab;
	private OrderedTable<Integer, Object> longReceiptTab;
	private OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoCopyTypeOrdTab;
	private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;
	/**
	 * Holds a paid debt's receipt data only while a debt callback prints or emails it; print() and
	 * receiptOnEmail produce a debt receipt only when it is non-null.
	 */
	private OrderedTable<Integer, Object> debtReceiptTab;
	private BorrReceiptCon borrReceiptCon;
	private LoanFrameCon loanFrameCon;

	/**
	 * Set by setBorrId and used by every later database call for this borrower.
	 */
	private int borrIdint;
	/**
	 * Alert level from loanFrameCon; 0 shows green, and createBorrowerFrame picks the panel to
	 * open from whether it is above zero.
	 */
	private int alertIdint;
	/**
	 * Flash state: the tick counter plus the two images swapped on each tick.
	 */
	private int timerCountint;
	private int oldSignalint;
	private int newSignalint;
	private String titleStr;
	private String borrowerStr;
	private String alreadyBorrowedStr;
	private String fullNameStr;
	private String longReceiptMessStr;
	private String removeBookingStr;
	private String renewalLabelIdStr;
	/**
	 * Set by showInfo after it fills the fields. When the copy label next becomes empty, the flag
	 * is consumed and the default button is removed instead of being set to closeBtn.
	 */
	private boolean progUpdatebool = false;
	private boolean disableMoreInfobool;
	/**
	 * Cleared while a booking-fee or loan-fee dialog is open, so the finally block of
	 * loanBtn_Clicked skips the RFID action; the dialog callbacks set it back.
	 */
	private boolean doPerformRfid = true;

	/**
	 * Refreshed from GlobalInfo.getDate at the start of each loan-time check.
	 */
	private Date todaysDate;
	/**
	 * Kept between a renewal answer and killChild, which adds the renewed row when the renewal
	 * frame closes.
	 */
	private CiRenewalCon ciRenewalCon;
	/**
	 * The request sent to createLoan; checkStatus sets override flags on it before each retry, so
	 * it must not be rebuilt for a retry.
	 */
	private CreateLoanInCon createLoanInCon;

	private boolean test = true;
	/**
	 * Print job state: set when the debt receipt reports that every page is drawn, and cleared
	 * again on a new page-0 call.
	 */
	private boolean allPrinted = false;
	private boolean startOver = true;

	/**
	 * Compared with loanFrameCon.redAlertInt in showInfo, which shows a stop message when they
	 * match.
	 */
	private static final int RED_ALERT_STOP = 1;

	/*************************************************************************
	 ************************** GUI **************************************
	 *************************************************************************/

	private TitledBorder borrowerShortBorder = BookitBorderFactory.createTitledBorder();
	private TitledBorder transactionBorder = BookitBorderFactory.createTitledBorder();
	private JLabel borrowerLbl = new JLabel();
	private JLabel cathLbl = new JLabel();
	private BookitJTextField borrowerTxtFld = new BookitJTextField(13);
	private BookitJTextField currLoansTxtFld = new BookitJTextField(8);
	private BookitJTextField dueLoansTxtFld = new BookitJTextField(8);
	private BookitJTextField lastLoanDateTxtFld = new BookitJTextField(8);
	private BookitJTextField debtTxtFld = new BookitJTextField(8);
	private BookitJTextField cathTxtFld = new BookitJTextField(13);
	private BookitJTextField groupTxtFld = new BookitJTextField(13);
	private BookitJTextField ageGrpTxtFld = new BookitJTextField(13);
	private BookitJTextField borrIdTxtFld = new BookitJTextField(13);
	private JLabel currLoansLbl = new JLabel();
	private JLabel dueLoansLbl = new JLabel();
	private JLabel lastLoanDateLbl = new JLabel();

	private ImageIcon signalImageViewer = new ImageIcon();
	private JLabel signalImagelabel = new JLabel("", signalImageViewer, JLabel.CENTER);

	private JLabel groupLbl = new JLabel();
	private BorrowerJButton moreInfoBtn = new BorrowerJButton();
	private JLabel ageGrpLbl = new JLabel();
	private JLabel borrIdLbl = new JLabel();
	private JLabel debtLbl = new JLabel();
	private ColorJLabel infoLbl = new ColorJLabel(Color.red);

	private String messageAlertStr;
	private String noPinCodeExistsStr;

	/**
	 * Set by startShowInfo and reset by stopShowInfo; loanBtn_Clicked copies it into the renewal
	 * data before opening the renewal frame.
	 */
	private boolean caughtbool = false; // no_caught > 0

	private BookitJTextField valueTxtFld = new BookitJTextField(13);
	private JComboBox<String> unitChoice = new JComboBox<>();

	private BookitJTable<Integer, TransTableData> transTable;
	private OrderedTableModel<Integer, TransTableData> transTableModel;
	private String[] transTableHeaders;

	private BookitJTextField copyLblTxtFld = new BookitJTextField(13);
	private JButton registerPhotoCopyBtn = new DefaultActionButton();
	private JButton loanBtn = new DefaultActionButton();
	private JLabel labelLbl = new JLabel();
	private JLabel valueLbl = new JLabel();
	private JLabel unitLbl = new JLabel();
	private JCheckBox receiptOnEmailChkBox = new JCheckBox();
	private JCheckBox receiptChkBox = new JCheckBox();
	private JLabel recTypeLbl = new JLabel();
	private JComboBox<String> recTypeChoice = new JComboBox<>();
	private JButton closeBtn = new DefaultActionButton();

	/**
	 * Callback that performs the loan when RFID fills in a copy label.
	 */
	private RfidInvoke rfidInvoke;

	/**
	 * Builds the layout, wires the listeners and registers copyLblTxtFld with the RFID manager, so
	 * a read tag fills the field and then calls rfidInvoke. initBTJOnce and initBTJ run first
	 * because they create the data objects, labelVec and flashTimer that the later steps and
	 * listeners use.
	 */
	public BorrowFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		// Initialize BTJ parts
		initBTJOnce();
		initBTJ();

		// Instantiate components
		transTableModel = createTransTableModel();
		transTable = createTransTable(transTableModel);

		setLayout(new MigLayout("insets n n 0 n, fill", "", "[]2[]"));

		TopPanel topPanel = new TopPanel("/images/toolbar/doLoan.png");
		add(topPanel, "alignx center, wrap");

		// Create and add short borrower info panel

		JPanel borrowerShortPanel = new JPanel();
		borrowerShortPanel.setLayout(new MigLayout("insets 0 0 0 0, fill", "", "[] 0 []"));
		borrowerShortPanel.setBorder(borrowerShortBorder);

		add(borrowerShortPanel, "growx, wrap");

		JPanel borrowerInfoPanel = new JPanel(new MigLayout("insets 0 0 0 5, gapx 10, fill"));

		borrowerInfoPanel.add(borrowerLbl, "");

		// Add mnemonic to borrower label to make focus goto the text
		// field below
		borrowerLbl.setLabelFor(borrowerTxtFld);

		borrowerInfoPanel.add(borrowerTxtFld, "spanx, growx, wrap");
		borrowerInfoPanel.add(currLoansLbl, "");
		currLoansLbl.setLabelFor(currLoansTxtFld);
		borrowerInfoPanel.add(currLoansTxtFld, "growx, pushx");
		borrowerInfoPanel.add(cathLbl, "");
		cathLbl.setLabelFor(cathTxtFld);
		borrowerInfoPanel.add(cathTxtFld, "growx, pushx, wrap");

		borrowerInfoPanel.add(dueLoansLbl, "");
		dueLoansLbl.setLabelFor(dueLoansTxtFld);
		borrowerInfoPanel.add(dueLoansTxtFld, "growx, pushx");
		borrowerInfoPanel.add(groupLbl, "");
		groupLbl.setLabelFor(groupTxtFld);
		borrowerInfoPanel.add(groupTxtFld, "growx, pushx, wrap");

		borrowerInfoPanel.add(lastLoanDateLbl, "");
		lastLoanDateLbl.setLabelFor(lastLoanDateTxtFld);
		borrowerInfoPanel.add(lastLoanDateTxtFld, "growx, pushx");
		borrowerInfoPanel.add(ageGrpLbl, "");
		ageGrpLbl.setLabelFor(ageGrpTxtFld);
		borrowerInfoPanel.add(ageGrpTxtFld, "growx, pushx, wrap");

		borrowerInfoPanel.add(debtLbl, "");
		debtLbl.setLabelFor(debtTxtFld);
		borrowerInfoPanel.add(debtTxtFld, "growx, pushx");
		borrowerInfoPanel.add(borrIdLbl, "");
		borrIdLbl.setLabelFor(borrIdTxtFld);
		borrowerInfoPanel.add(borrIdTxtFld, "growx, pushx, wrap");

		borrowerShortPanel.add(borrowerInfoPanel, "growx, pushx");

		// Set some borrower's short fields not editable
		currLoansTxtFld.setEditable(false);
		dueLoansTxtFld.setEditable(false);
		lastLoanDateTxtFld.setEditable(false);
		debtTxtFld.setEditable(false);
		cathTxtFld.setEditable(false);
		groupTxtFld.setEditable(false);
		ageGrpTxtFld.setEditable(false);
		borrIdTxtFld.setEditable(false);

		// Create and add the traffic light

		JPanel borrowerSignalPanel = new JPanel(new MigLayout("insets 0 0 0 0, fill"));

		borrowerSignalPanel.add(signalImagelabel, "aligny top, gaptop 10, spany, pushy, height 100, width 80");
		// The traffic light is docked on the west edge of the borrower panel, so the info grid
		// keeps the rest of the width.
		borrowerShortPanel.add(borrowerSignalPanel, "spany, pushy, width 100, dock west");

		// Set style to borrower's name text field and info label
		borrowerTxtFld.setEditable(false);
		borrowerTxtFld.setFont(boldFontS_L);
		infoLbl.setFont(boldFontS_L);

		// Create and add info field and more info button

		JPanel borrowerMsgPanel = new JPanel(new MigLayout("insets 0 0 0 5, fill"));

		borrowerMsgPanel.add(infoLbl, "skip 2, span 3, align left");
		borrowerMsgPanel.add(moreInfoBtn, "span 1, align right, wrap");

		borrowerShortPanel.add(borrowerMsgPanel, "dock south");

		// Create and add transaction panel

		JPanel transactionPanel = new JPanel();
		transactionPanel.setLayout(new MigLayout("insets 0 5 0 5, fill"));
		transactionPanel.setBorder(transactionBorder);
		add(transactionPanel, "span, grow, push, wrap");

		transactionPanel.add(valueLbl, "spanx, span 4, split 4");
		valueLbl.setLabelFor(valueTxtFld);
		transactionPanel.add(valueTxtFld, "");
		transactionPanel.add(unitLbl, "gapleft 10");
		unitLbl.setLabelFor(unitChoice);
		transactionPanel.add(unitChoice, "wrap");

		transactionPanel.add(new JScrollPane(transTable), "height 220, width 700, span, grow, push, wrap");

		transactionPanel.add(labelLbl, "split 2");

		labelLbl.setLabelFor(copyLblTxtFld);
		transactionPanel.add(copyLblTxtFld, "");

		// Hidden until the unit allows photocopy handout
		registerPhotoCopyBtn.setVisible(false);
		transactionPanel.add(registerPhotoCopyBtn, "align right");
		// The loan button stays disabled until the copy label field has text;
		// copyLblTxtFld_TextValueChanged and enableLoanBtn switch it.
		loanBtn.setEnabled(false);
		transactionPanel.add(loanBtn, "align right, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("insets 0 0 0 2, fill"));
		add(buttonPanel, "growx, wrap");

		buttonPanel.add(receiptChkBox, "span 4, split 4, align left");
		buttonPanel.add(receiptOnEmailChkBox, "align left");
		
		buttonPanel.add(recTypeLbl, "gapleft 10");
		recTypeLbl.setLabelFor(recTypeChoice);
		buttonPanel.add(recTypeChoice);
		buttonPanel.add(closeBtn, "gapleft push, wrap");

		// A second SymAction instance; it dispatches on the event source just like the timer's
		// instance.
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		loanBtn.addActionListener(lSymAction);
		moreInfoBtn.addActionListener(lSymAction);
		registerPhotoCopyBtn.addActionListener(lSymAction);

		// Both text fields use SymText; the component passed in decides which change handler runs.
		copyLblTxtFld.getDocument().addDocumentListener(new SymText(copyLblTxtFld));
		valueTxtFld.getDocument().addDocumentListener(new SymText(valueTxtFld));

		SymItem lSymItem = new SymItem();
		receiptChkBox.addItemListener(lSymItem);
		receiptOnEmailChkBox.addItemListener(lSymItem);
		unitChoice.addItemListener(lSymItem);

		// RFID passes a non-null event, so loanBtn_Clicked builds a fresh CreateLoanInCon, exactly
		// as a button click does.
		rfidInvoke = new RfidInvoke() {
			@Override
			public void invoke() {
				loanBtn_Clicked(new ActionEvent(loanBtn, ActionEvent.ACTION_PERFORMED, loanBtn.getActionCommand()));
			}
		};

		// RFID is set to check out copies, one tag at a time, and writes into the copy label
		// field.
		RFIDManager.getInstance().setActionType(ActionTypeEnum.CHECK_OUT)
				.setSelectionMode(SelectionModeEnum.SINGLE_MODE).addTextField(copyLblTxtFld, rfidInvoke).start();

		// Add Drop Target
		new DropTarget(copyLblTxtFld, DnDConstants.ACTION_COPY, this);
		new DropTarget(valueTxtFld, DnDConstants.ACTION_COPY, this);
		pack();
	}

	@Override
	public void initTexts() {
		ageGrpLbl.setText(getString("lbl_age_group"));
		borrIdLbl.setText(getString("lbl_borrower_id"));
		debtLbl.setText(getString("lbl_debt"));
		labelLbl.setText(getString("lbl_label_no"));
		cathLbl.setText(getString("lbl_borr_cat"));
		groupLbl.setText(getString("lbl_borr_grp"));
		dueLoansLbl.setText(getString("lbl_overdueloans"));
		borrowerLbl.setText(getString("lbl_name"));
		valueLbl.setText(getString("lbl_other_loan_time"));
		unitLbl.setText(getString("lbl_unit"));
		lastLoanDateLbl.setText(getString("lbl_last_loan_date"));
		loanBtn.setText(getString("btn_loan"));
		currLoansLbl.setText(getString("lbl_currloans"));

		messageAlertStr = getString("txt_message_alert");
		noPinCodeExistsStr = getString("txt_no_pincode_exists");

		closeBtn.setText(getString("btn_exit"));
		receiptChkBox.setText(getString("txt_receipt"));
		receiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
		recTypeLbl.setText(getString("lbl_receipt_type"));
		// The item order here fixes the index read by getDevReturnDate, isValidDevLoanTime and
		// checkDevLoanTime: 0 days, 1 hours, 2 date, 3 time.
		unitChoice.removeAllItems();
		unitChoice.addItem(GlobalParams.PARAM_DATE_UNIT_DAYS);
		unitChoice.addItem(GlobalParams.PARAM_DATE_UNIT_HOURS);
		unitChoice.addItem(GlobalParams.PARAM_DATE_UNIT_DATE);
		unitChoice.addItem(GlobalParams.PARAM_DATE_UNIT_TIME);

		// Filled by the column index constants so that headers line up with getValueAt.
		transTableHeaders = new String[3];
		transTableHeaders[COL_MAIN_ENTRY] = getString("head_authtitle");
		transTableHeaders[COL_DUE_DATE] = getString("txt_duedate");
		transTableHeaders[COL_LABEL_ID] = getString("head_lbl_no");

		borrowerShortBorder.setTitle(getString("lbl_borrower_info"));
		transactionBorder.setTitle(getString("lbl_transaction"));

		titleStr = getString("menupoint_borrow");
		borrowerStr = getString("txt_borrower");
		alreadyBorrowedStr = getString("txt_copy_already_borrowed");
		longReceiptMessStr = getString("txt_long_receipt_no_data");
		removeBookingStr = getString("txt_remove_booking");
		registerPhotoCopyBtn.setText(getString("btn_loan_photo_copy"));
	}

	/**
	 * Three fixed preferred widths, one per column, and multiple-interval selection; the selection
	 * is cleared before the table is returned.
	 */
	private BookitJTable<Integer, TransTableData> createTransTable(OrderedTableModel<Integer, TransTableData> model) {
		BookitJTable<Integer, TransTableData> table = new BookitJTable<>(model);

		table.setPreferredColumnWidths(Arrays.asList(330, 105, 106));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		table.clearSelection();
		return table;

	}

	/**
	 * The model maps each column index to a TransTableData field and answers null for a missing
	 * row or an unknown column; it receives transTableHeaders as it is when the model is built.
	 */
	private OrderedTableModel<Integer, TransTableData> createTransTableModel() {
		return new OrderedTableModel<Integer, TransTableData>(new OrderedTable<Integer, TransTableData>(),
				transTableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				TransTableData transData = getAt(rowIndex);
				if (transData == null) {
					return null;
				}
				switch (columnIndex) {
				case COL_MAIN_ENTRY:
					return transData.authorTitle;
				case COL_DUE_DATE:
					return transData.dueDate;
				case COL_LABEL_ID:
					return transData.headLabelNumber;
				default:
					break;
				}
				return null;
			}
		};
	}

	/**
	 * Runs once, from the constructor, before initBTJ; at this point disableMoreInfobool still
	 * holds its default, so only the "bi" restriction decides the button state.
	 */
	private void initBTJOnce() {
		// "bi" == right to borrower info
		moreInfoBtn.setEnabled(!isRestricted("bi") && !disableMoreInfobool);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setBorrowerBtn(moreInfoBtn);
	}

	/**
	 ** Initializes the BTJ part of the frame.
	 **/
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		flashTimer = new Timer(GlobalParams.FLASH_TIME, symAction);
		dbConn = new DBConn(this);
		ciAlert = new CiAlert(dbConn);
		ciLoan = new CiLoan(dbConn);
		copy = new Copy(dbConn);
		borrower = new Borrower(dbConn);

		gePhotoCopyType = new GePhotoCopyType(dbConn);
		statLoanHistory = new StatLoanHistory(dbConn);
		shortReceipt = new ShortReceipt(dbConn);
		syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
		geAddrConn = new GeAddrConn(dbConn);
		geOrgMsgTxt = new GeOrgMsgTxt(dbConn);

		receiptChkBox.setEnabled(true);
		receiptOnEmailChkBox.setEnabled(GlobalParams.RECEIPT_ON_EMAIL);
		try {
			recTypeOrdTab = GlobalInfo.getAllLoanFormats();
			Iterator<SyGeFormCon> it = recTypeOrdTab.getValues();
			while (it.hasNext()) {
				recTypeChoice.addItem(it.next().textStr);
			}

			if (recTypeOrdTab.size() == 0) {
				recTypeChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);
				receiptChkBox.setSelected(false);
				receiptChkBox.setEnabled(false);
				receiptOnEmailChkBox.setSelected(false);
				receiptOnEmailChkBox.setEnabled(false);
			}

		} catch (SQLException e) {
			logger.info(e);
			recTypeChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);
			receiptChkBox.setSelected(false);
			receiptChkBox.setEnabled(false);
			receiptOnEmailChkBox.setSelected(false);
			receiptOnEmailChkBox.setEnabled(false);
			displayExceptionDlg(e);
		}
		// Defaults apply only to boxes still enabled; a box disabled above stays unchecked.
		if (receiptChkBox.isEnabled()) {
			receiptChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
		}
		if (receiptOnEmailChkBox.isEnabled()) {
			receiptOnEmailChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
		}
		// The receipt type can be picked only when paper or email receipt is chosen;
		// receiptChkBox_ItemStateChanged keeps this rule in sync later.
		recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());

		labelVec = new Vector<>();
		disableMoreInfobool = false;

		// load all different kind of photocopies
		gePhotoCopyTypeOrdTab = gePhotoCopyType.getAllForAccountOrg(GlobalInfo.getAcctOrgId());

	}

	@Override
	public boolean canClose() {
		if (borrowerFrame != null && borrowerFrame.isVisible()) {
			if (!borrowerFrame.canClose()) {
				return false;
			}
			borrowerFrame.close();
		} else if (reLoanDecFrame != null && reLoanDecFrame.isVisible()) {
			if (!reLoanDecFrame.canClose()) {
				return false;
			}
			reLoanDecFrame.close();
		}
		return true;
	}

	@Override
	public void close() {
		super.close();
		if (tempCopyDlg != null) {
			tempCopyDlg.close();
		}
		if (debtDlg != null) {
			debtDlg.close();
		}
		if (loanDebtDlg != null) {
			loanDebtDlg.close();
		}

		if (rfidSecurityErrorDlg != null) {
			rfidSecurityErrorDlg.close();
		}

		flashTimer.stop();
		flashTimer.removeActionListener(symAction);
		timerCountint = 0;
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		if (borrowerFrame != null) {
			borrowerFrame.reInitiate();
		}
		if (reLoanDecFrame != null) {
			reLoanDecFrame.reInitiate();
		}
		if (rfidSecurityErrorDlg != null) {
			rfidSecurityErrorDlg.reInitiate();
		}
	}

	@Override
	public void killChild(Object child) {
		super.killChild(child);

		// Stays false unless a renewal is recorded below, and is passed as the RFID action's flag.
		boolean performRfid = false;

		if (child == this) {
			return;
		}
		if (child == this) {
			return;
		}

		if (child instanceof ReLoanDecFrame) {
			if (reLoanDecFrame == null) {
				return;
			}
			// Renewal adds a row without raising the current loan count. It lowers the overdue
			// count only when the old due date was already past; for example, an old due date of
			// yesterday against the current date-time gives decDueLoans true.
			if (reLoanDecFrame.getRenewed()) {
				try {
					addOneTrans(renewalLabelIdStr, ciRenewalCon.titleStr, reLoanDecFrame.getNewDueDate(),
							ciRenewalCon.copyIdInt, false, reLoanDecFrame.getOldDueDate().before(GlobalInfo.getDateTime()), false);
					performRfid = true;
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
			}
			// The label is cleared whether or not the renewal went through, and this frame, hidden
			// by createReLoanDecFrame, is shown again.
			copyLblTxtFld.setText("");
			reLoanDecFrame = null;
			setVisible(true);

			RFIDManager.getInstance().performAction(this, performRfid);

		} else if (child instanceof BorrowerFrame) {
			if (borrowerFrame == null) {
				return;
			}
			// A deleted account leaves nothing to lend to, so this frame closes and skips the
			// refresh below.
			if (borrowerFrame.getAcctDeleted()) {
				borrowerFrame = null;
				close();
				return;
			}
			borrowerFrame = null;
			setVisible(true);
		}
		// The child may have changed debts or alerts, so both are read again; setSignal is used so
		// that the refresh does not start the flashing.
		try {
			CiAlertCon ciAlertCon = ciAlert.getBorrAlertDebt(borrIdint);
			setSignal(ciAlertCon.alertIdint);
			debtTxtFld.setText(Validate.formatCurrency(ciAlertCon.debtDbl));
		} catch (SQLException e) {
			logger.info(e.getMessage());
			displayExceptionDlg(e);
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyLblTxtFld.requestFocusInWindow();
			}
		});

		setDefaultCursor();
		toFront();

	}

	@Override
	public Component getDefaultFocusComponent() {
		return copyLblTxtFld;
	}

	/**
	 * Joins up to three notices with " - ": the count of copies waiting for the borrower, the
	 * message alert and the missing PIN code. For example, two waiting copies and no PIN give the
	 * caught text, " - ", then the PIN text. The label is shown with a beep only when some notice
	 * applies.
	 */
	private void startShowInfo() {
		StringBuilder messageToShow = new StringBuilder();
		if (loanFrameCon.no_caught.intValue() > 0) {
			messageToShow.append(getString("lbl_copy_to_get_no", loanFrameCon.no_caught.toString()));
			caughtbool = true;
		}
		if (loanFrameCon.messageAlertBool) {
			if (messageToShow.length() > 0) {
				messageToShow.append(" - ");
			}
			messageToShow.append(messageAlertStr);
		}
		if (!loanFrameCon.pinCodeExistsbool) {
			if (messageToShow.length() > 0) {
				messageToShow.append(" - ");
			}
			messageToShow.append(noPinCodeExistsStr);
		}
		if (messageToShow.length() > 0) {
			infoLbl.setText(messageToShow.toString());
			infoLbl.setVisible(true);
			getToolkit().beep();
		}
	}

	private void stopShowInfo() {
		caughtbool = false;
		infoLbl.setVisible(false);
	}

	/**
	 * Public switch that keeps the borrower info button off; showInfo then also picks closeBtn as
	 * the default button.
	 */
	public void disableBorrInfo() {
		disableMoreInfobool = true;
		moreInfoBtn.setEnabled(false);
	}

	/**
	 * Entry point for a borrower: stores the id and loads the whole screen through showInfo, which
	 * must happen before any loan.
	 */
	public void setBorrId(int borrId) {
		borrIdint = borrId;
		showInfo();
	}

	/**
	 * setText fires valueTxtFld_TextValueChanged while the old unit is still selected, so the
	 * final call checks the value again with the date unit.
	 */
	public void setOtherDate(Date otherDate) {
		valueTxtFld.setText(Validate.formatDate(otherDate));
		unitChoice.setSelectedItem(GlobalParams.PARAM_DATE_UNIT_DATE);
		valueTxtFld_TextValueChanged();
	}

	/**
	 * Clears the screen, loads loanFrameCon and the receipt data, then fills the borrower fields.
	 * Debt and age-group alerts are shown in bold red, the traffic light and the default button
	 * are set, and warning dialogs appear for an invalid account or a red stop alert. On an SQL
	 * error it shows the error and returns without moving focus.
	 */
	private void showInfo() {
		clearAll();
		try {

			loanFrameCon = ciLoan.getInfoForLoan(borrIdint, GlobalInfo.getAcctOrgId());

			getBorrPrintInfo();

			// Email receipts are offered only when the global switch is on and the borrower has a
			// non-empty email address; otherwise only paper is offered.
			if (GlobalParams.RECEIPT_ON_EMAIL && loanFrameCon.emailAddrStr != null
					&& loanFrameCon.emailAddrStr.length() > 0) {
				receiptChkBox.setEnabled(true);
				receiptChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
				receiptOnEmailChkBox.setEnabled(true);
				receiptOnEmailChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
			} else {
				receiptOnEmailChkBox.setSelected(false);
				receiptOnEmailChkBox.setEnabled(false);
				receiptChkBox.setEnabled(true);
				receiptChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT);
			}
			// With no receipt formats loaded, both receipt options are turned off whatever was
			// decided above.
			if (recTypeOrdTab == null || recTypeOrdTab.size() == 0) {
				receiptChkBox.setSelected(false);
				receiptChkBox.setEnabled(false);
				receiptOnEmailChkBox.setSelected(false);
				receiptOnEmailChkBox.setEnabled(false);
			}

			fullNameStr = Validate.formatBorrName(loanFrameCon.firstNameStr, loanFrameCon.surnameStr);
			borrowerTxtFld.setText(fullNameStr);
			setTitle(titleStr + " - " + borrowerStr + " - " + fullNameStr);
			lastLoanDateTxtFld.setText(Validate.formatDate(loanFrameCon.lastLoanDate));
			currLoansTxtFld.setText(Integer.toString(loanFrameCon.currLoansint));
			dueLoansTxtFld.setText(Integer.toString(loanFrameCon.dueLoansint));
			cathTxtFld.setText(loanFrameCon.borrCatNameStr);
			groupTxtFld.setText(loanFrameCon.borrGrpNameStr);
			if (loanFrameCon.ageGrpAlertbool) {
				ageGrpTxtFld.setFont(boldFontS);
				ageGrpTxtFld.setForeground(new Color(0xFF0000));
			} else {
				ageGrpTxtFld.setFont(plainFontS);
				ageGrpTxtFld.setForeground(SystemColor.textText);
			}
			ageGrpTxtFld.setText(loanFrameCon.ageGrpNameStr);
			// A null debt is treated like zero and shown in plain text.
			if ((loanFrameCon.debtDbl != null) && (loanFrameCon.debtDbl > 0)) {
				debtTxtFld.setFont(boldFontS);
				debtTxtFld.setForeground(new Color(0xFF0000));
			} else {
				debtTxtFld.setFont(plainFontS);
				debtTxtFld.setForeground(SystemColor.textText);
			}
			debtTxtFld.setText(Validate.formatCurrency(loanFrameCon.debtDbl));
			borrIdTxtFld.setText(Integer.toString(borrIdint));

			alertIdint = loanFrameCon.alertIdint;

			// Only a red alert (2) starts the flashing; the green and yellow images are set once.
			setFlashingSignal(alertIdint);
			progUpdatebool = true;
			// The default button is closeBtn when there is no alert or the info button is blocked;
			// with an alert and an enabled button, Enter opens the borrower info.
			if (alertIdint == 0 || isRestricted("bi") || disableMoreInfobool) {
				setDefaultBtn(closeBtn);
			} else if (moreInfoBtn.isEnabled()) {
				setDefaultBtn(moreInfoBtn);
			} else {
				setDefaultBtn(closeBtn);
			}
			// Only a valid account resets the cursor at this point; an invalid one gets an info
			// dialog instead.
			if (!loanFrameCon.acctValidbool) {
				displayInfoDlg(getString("txt_account_invalid"));

			} else {
				setDefaultCursor();
			}
			startShowInfo();

			if (loanFrameCon.redAlertInt == RED_ALERT_STOP) {
				displayInfoDlg(getString("txt_red_alert_stop"));
			}

			// The photocopy button is made visible here and is not hidden again in this frame.
			if (GlobalInfo.getUnitInfo().photoCopyHandout) {
				registerPhotoCopyBtn.setVisible(true);
			}

		} catch (SQLException e) {
			logger.info(e);
			displayExceptionDlg(e);
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyLblTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * Resets the transaction part for a new borrower: notices, rows, labels, loan time and unit.
	 * Receipt boxes that are still enabled go back to their global defaults. The receipt type is
	 * set to the default loan format when that format is in recTypeOrdTab.
	 */
	private void clearAll() {
		stopShowInfo();
		transTable.clear();
		copyLblTxtFld.setText("");
		borrIdTxtFld.setText("");
		labelVec.removeAllElements();
		unitChoice.setSelectedIndex(GlobalParams.DEFAULT_DATE_UNIT_LOAN);
		valueTxtFld.setText("");
		if (receiptChkBox.isEnabled()) {
			receiptChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
		}
		if (receiptOnEmailChkBox.isEnabled()) {
			receiptOnEmailChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
		}
		recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());
		try {
			// The position in recTypeOrdTab equals the combo box index because initBTJ added items
			// in the same order. Any exception, such as a missing table, is ignored and leaves the
			// selection unchanged.
			int indexOf = recTypeOrdTab.indexOf(GlobalParams.DEFAULT_REC_TYPE_LOAN);
			if(indexOf >= 0) {
				recTypeChoice.setSelectedIndex(indexOf);
			}
		}catch(Exception e) {
			/* Do nothing */
		}
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		if (allPrinted) {
			if (pageIndex > 0) {
				return Printable.NO_SUCH_PAGE;
			}
			allPrinted = false;
		}
		// Receipt/invoice
		if (debtReceiptTab != null) {
			try {
				PrintReceipt printReceipt = new PrintReceipt();
				// Message texts come in the borrower's message language for the current branch;
				// the same format id and lookups are used by receiptOnEmail.
				OrderedTable<Integer, GeOrgMsgTxtCon> geOrgMsgTxtTab = geOrgMsgTxt.getAllForFormatAndOrg(
						borrower.getMsgLanguageId(borrIdint), GlobalInfo.getBranchId(), 55);
				layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdint,
						55);
				allPrinted = printReceipt.printDebtReceipt((Graphics2D) graphics, pageFormat, pageIndex, debtReceiptTab,
						layoutOTable, geOrgMsgTxtTab);
			} catch (EndOfPageException e) {
				allPrinted = false;

			} catch (BTJPrintException e) {
				logger.warn("printerproblem: " + e);
				e.printStackTrace();
				displayInfoDlg(e.getMessage());
				return Printable.NO_SUCH_PAGE;

			} catch (Exception e) {
				logger.warn("printerproblem: " + e);
				if (pageIndex <= 0) {
					e.printStackTrace();
					displayInfoDlg(getString("txt_printer_problem"));
				}
				return Printable.NO_SUCH_PAGE;
			}
			return Printable.PAGE_EXISTS;
		}
		return Printable.PAGE_EXISTS;
	}

	/**
	 * Builds an HTML body for the paid debt from the same texts and layout as the paper receipt,
	 * takes the subject from the text stored under key 4, and mails it to the borrower's address.
	 * Sender and reply-to come from the email address settings; errors are shown as info dialogs.
	 */
	private void receiptOnEmail() {
		String emailBody = null;
		String subject = null;
		if (debtReceiptTab != null) {
			ReceiptForEmail receiptForEmail;
			try {
				receiptForEmail = new ReceiptForEmail();
				OrderedTable<Integer, GeOrgMsgTxtCon> geOrgMsgTxtTab = geOrgMsgTxt.getAllForFormatAndOrg(borrower
						.getMsgLanguageId(borrIdint), GlobalInfo.getBranchId(), 55);
				layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdint,
						55);

				emailBody = receiptForEmail.debtReceipt(debtReceiptTab, layoutOTable, geOrgMsgTxtTab);
				subject = geOrgMsgTxtTab.get(4).text;
			} catch (Exception e) {
				displayInfoDlg(e.getMessage());
			}
		}

		GeAddrEmailCon emailAddresses = null;
		try {
			emailAddresses = geAddrConn.getEmailAddresses(1, 0, null);
		} catch (SQLException e) {
			displayInfoDlg(e.getMessage());
		}

		SendMail sendMail = new SendMail(dbConn, loanFrameCon.emailAddrStr, emailAddresses.getSender(),
				emailAddresses.getReplyTo(), subject, emailBody, Integer.valueOf(borrIdint), Integer
						.valueOf(0x1e));

		sendMail.setBodyContentMimeType("text/html; charset=utf-8");
		try {
			sendMail.sendMail();
			dbConn.commit();
		} catch (SQLException | IOException e) {
			displayInfoDlg(e.getMessage());
		}
	}

	/**
	 * Loads the borrower's receipt data used later by print(); on error the previous value is kept
	 * and the error is shown.
	 */
	private void getBorrPrintInfo() {
		try {
			borrReceiptCon = borrower.getPrintInfoForBorr(borrIdint, GlobalInfo.getAcctOrgId());

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Builds one PrintTransCon per table row and hands the list to Receipt for paper, email or
	 * both. Because && binds tighter than ||, this needs a receipt option plus either at least one
	 * row or a selected format whose id is 23. For example, with no rows, format 23 and paper
	 * checked, it still prints.
	 */
	private void print() {
		SyGeFormCon syGeFormCon = recTypeOrdTab == null || recTypeOrdTab.size() == 0 ? null : recTypeOrdTab.getAt(recTypeChoice.getSelectedIndex());
		if (transTable.getNumberOfRows() > 0 && (receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected())
				|| (syGeFormCon != null && syGeFormCon.formIdInt.intValue() == 23)
				&& (receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected())) {
			Vector<PrintTransCon> tPrintVec = new Vector<>();
			int multiRows = transTable.getNumberOfRows();
			for (int i = 0; i < multiRows; i++) {
				PrintTransCon printTransCon = new PrintTransCon();
				printTransCon.mainEntryStr = transTable.getAt(i).authorTitle;
				printTransCon.dueDateStr = transTable.getAt(i).dueDate;
				printTransCon.copyLabelStr = transTable.getAt(i).headLabelNumber;
				printTransCon.borrIdInt = borrIdint;

				tPrintVec.add(printTransCon);
			}
			Receipt receipt = new Receipt(dbConn, borrIdint, this, borrReceiptCon, syGeFormCon);

			receipt.printReceipt(tPrintVec, receiptChkBox.isSelected(), receiptOnEmailChkBox.isSelected());
		}
	}

	@Override
	protected int getNrOfPages() {
		pages = 10;
		return 10;
	}

	/**
	 * Turns the loan time fields into a due date, or null when the field is empty, invalid,
	 * outside 0 to 999 for days or hours, or before today. Days give today plus n at end of day,
	 * for example 5 gives end of day five days ahead. Hours are added to the current date-time, a
	 * date is taken at end of day, and a bare time gets today's date. The null result is stored as
	 * deviatingReturnDate.
	 */
	private Date getDevReturnDate() {
		String valueStr = valueTxtFld.getText();
		if (valueStr.length() == 0) {
			return null;
		}
		Calendar cal;
		Calendar cal2;

		Date newDate = null;
		try {
			todaysDate = GlobalInfo.getDate();
		} catch (SQLException e) {
			logger.info(e);
			displayExceptionDlg(e);
			return null;
		}
		int selectedUnit = unitChoice.getSelectedIndex();
		switch (selectedUnit) {

		case 0:
			/* Days */
			try {
				// Holds the day count typed in, despite its name.
				Integer millis = new Integer(valueStr);
				if (millis.intValue() < 0 || millis.intValue() > 999) {
					throw new NumberFormatException();
				}
				newDate = Validate.addDaysToDate(todaysDate, millis);
				newDate = Validate.setEndOfDay(newDate);
			} catch (NumberFormatException ne) {
				return null;
			}
			break;

		case 1:
			/* Hours */
			try {
				Integer millis = new Integer(valueStr);
				if (millis.intValue() < 0 || millis.intValue() > 999) {
					throw new NumberFormatException();
				}
				newDate = Validate.addHourToDate(GlobalInfo.getDateTime(), millis);
			} catch (NumberFormatException ne) {
				return null;

			} catch (SQLException e) {
				displayErrorDlg(e.getMessage());
				return null;

			}

			break;

		case 2:
			/* Date */
			if (!Validate.isValidDate(valueStr)) {
				return null;
			} else {
				newDate = Validate.parseDate(valueStr);
				newDate = Validate.setEndOfDay(newDate);
			}
			break;

		case 3:
			/* Time */
			if (!Validate.isValidDateTime(valueStr)) {

				if (Validate.isValidTime(valueStr)) {
					newDate = Validate.parseTime(valueStr);
					cal = Calendar.getInstance();
					cal2 = Calendar.getInstance();
					cal.setTime(todaysDate);
					cal2.setTime(newDate);
					// Copies today's year, month and day onto the parsed time of day, keeping its
					// hour and minutes.
					cal2.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
					newDate = cal2.getTime();
				} else {
					return null;
				}
			} else {
				newDate = Validate.parseDateTime(valueStr);
			}
			break;
		default:
			break;

		}
		if (newDate.before(todaysDate)) {
			return null;
		}

		return newDate;
	}

	/**
	 * Live check used to colour valueTxtFld: true for an empty field, false for invalid input. It
	 * shows a dialog only when the date is before today. Unlike getDevReturnDate it does not move
	 * dates to end of day, and a bare time is joined to today by adding its milliseconds to
	 * today's.
	 */
	private boolean isValidDevLoanTime() {
		String valueStr = valueTxtFld.getText();
		if (valueStr.length() == 0) {
			return true;
		}
		Date newDate = null;
		try {
			todaysDate = GlobalInfo.getDate();
		} catch (SQLException e) {
			displayErrorDlg(e.getMessage());
			return false;
		}
		int selectedUnit = unitChoice.getSelectedIndex();
		switch (selectedUnit) {

		case 0:
			/* Days */
			try {
				Integer millis = new Integer(valueStr);
				if (millis.intValue() < 0 || millis.intValue() > 999) {
					throw new NumberFormatException();
				}
				newDate = Validate.addDaysToDate(todaysDate, millis);
			} catch (NumberFormatException ne) {
				return false;
			}
			break;

		case 1:
			/* Hours */
			try {
				Integer millis = new Integer(valueStr);
				if (millis.intValue() < 0 || millis.intValue() > 999) {
					throw new NumberFormatException();
				}
				newDate = Validate.addHourToDate(GlobalInfo.getDateTime(), millis);
			} catch (NumberFormatException ne) {
				return false;

			} catch (SQLException e) {
				displayErrorDlg(e.getMessage());
				return false;

			}

			break;

		case 2:
			/* Date */
			if (!Validate.isValidDate(valueStr)) {
				return false;
			} else {
				newDate = Validate.parseDate(valueStr);
			}
			break;

		case 3:
			/* Time */
			if (!Validate.isValidDateTime(valueStr)) {

				if (Validate.isValidTime(valueStr)) {
					newDate = Validate.parseTime(valueStr);
					newDate.setTime(newDate.getTime() + todaysDate.getTime());
				} else {
					return false;
				}
			} else {
				newDate = Validate.parseDateTime(valueStr);
			}
			break;
		default:
			break;
		}
		if (newDate.before(todaysDate)) {
			displayInfoDlg(getString("txt_date_before"));
			return false;
		}

		return true;
	}

	/**
	 * Check run when a loan is made. Days and hours accept any non-negative whole number, with no
	 * upper limit here. On failure it selects the text, queues focus back to the field and shows
	 * the wrong loan time or date before message, so the operator can retype at once.
	 */
	private boolean checkDevLoanTime() {
		String valueStr = valueTxtFld.getText();
		if (valueStr.length() == 0) {
			return true;
		}
		Date newDate = null;
		try {
			todaysDate = GlobalInfo.getDate();
		} catch (SQLException e) {
			displayErrorDlg(e.getMessage());
			return false;
		}
		int selectedUnit = unitChoice.getSelectedIndex();
		switch (selectedUnit) {
		case 0:
			/* Days */
			try {
				int days = new Integer(valueStr).intValue();
				if (days < 0) {
					throw new NumberFormatException();
				}
				newDate = Validate.addDaysToDate(todaysDate, days);

			} catch (NumberFormatException ne) {
				valueTxtFld.selectAll();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						valueTxtFld.requestFocusInWindow();
					}
				});
				displayInfoDlg(getString("txt_wrong_loan_time"));
				return false;
			}
			break;
		case 1:
			/* Hours */
			try {
				int hour = new Integer(valueStr).intValue();
				if (hour < 0) {
					throw new NumberFormatException();
				}
				newDate = Validate.addHourToDate(GlobalInfo.getDateTime(), hour);

			} catch (NumberFormatException ne) {
				valueTxtFld.selectAll();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						valueTxtFld.requestFocusInWindow();
					}
				});
				displayInfoDlg(getString("txt_wrong_loan_time"));
				return false;

			} catch (SQLException e) {
				displayErrorDlg(e.getMessage());
				return false;

			}
			break;
		case 2:
			/* Date */
			if (!Validate.isValidDate(valueStr)) {
				valueTxtFld.selectAll();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						valueTxtFld.requestFocusInWindow();
					}
				});
				displayInfoDlg(getString("txt_wrong_loan_time"));
				return false;
			} else {
				newDate = Validate.parseDate(valueStr);
			}
			break;
		case 3:
			/* Time */
			if (!Validate.isValidDateTime(valueStr)) {
				if (Validate.isValidTime(valueStr)) {
					newDate = Validate.parseTime(valueStr);
					newDate.setTime(newDate.getTime() + todaysDate.getTime());
				} else {
					valueTxtFld.selectAll();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							valueTxtFld.requestFocusInWindow();
						}
					});
					displayInfoDlg(getString("txt_wrong_loan_time"));
					return false;
				}
			} else {
				newDate = Validate.parseDateTime(valueStr);
			}
			break;
		}
		if (newDate.before(todaysDate)) {
			valueTxtFld.selectAll();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					valueTxtFld.requestFocusInWindow();
				}
			});
			displayInfoDlg(getString("txt_date_before"));
			return false;
		}

		return true;
	}

	/**
	 * Handles a status from createLoan. For a yes (answer 0), it sets the matching override flag
	 * on createLoanInCon and retries with loanBtn_Clicked(null). For a no, it clears the label and
	 * refocuses so the next copy can be scanned. A temporary copy is first checked for a valid
	 * label. With a catalogue id it is added at once and retried; without one, TempCopyDlg
	 * collects the data and tempCopyCallback retries. A booking fee opens RequestDebtJDlg and
	 * holds back the RFID action until requestDebtCallback.
	 */
	private void checkStatus(int status, String msg, Integer catalogueId, Integer debtId) throws SQLException {
		int answer = 0;
		switch (status) {
		case STATUS_TEMP_COPY:
			if (copyLblTxtFld.getText().length() > 0) {
				if (checkValidLabel()) {
					setDefaultCursor();
					answer = displayQuestionDlg(msg, 1);
					if (answer == 0) {
						setWaitCursor();
						if (catalogueId != null) {
							copy.addTempCopy(catalogueId, createLoanInCon.copyLblStr);
							dbConn.commit();
							setDefaultCursor();
							loanBtn_Clicked(null);
							return;
						} else {
							tempCopyDlg = new TempCopyDlg(this, true);
							// The catalogue standard id chooses which code list the temporary copy
							// dialog offers.
							if (GlobalInfo.getMarcStdId().intValue() == 3) {
								tempCopyDlg.setDlgInfo(GlobalInfo.getAllMediaTypesICNTab());
							} else {
								tempCopyDlg.setDlgInfo(GlobalInfo.getAllCaObjCodes(2));
							}
							tempCopyDlg.show();
						}
					} else {
						copyLblTxtFld.setText("");
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								copyLblTxtFld.requestFocusInWindow();
							}
						});
						return;
					}

				} else {
					setDefaultCursor();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							copyLblTxtFld.requestFocusInWindow();
						}
					});
				}
			} else {
				setDefaultCursor();
				displayInfoDlg(getString("txt_inval_label"));
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						copyLblTxtFld.requestFocusInWindow();
					}
				});
			}
			break;
		case STATUS_HOME_LOAN:
			setDefaultCursor();
			answer = displayQuestionDlg(msg, 1);
			if (answer == 0) {
				createLoanInCon.checkHomeLoanbool = true;
				loanBtn_Clicked(null);
				return;
			} else {
				copyLblTxtFld.setText("");
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						copyLblTxtFld.requestFocusInWindow();
					}
				});
				toFront();
			}
			break;
		case STATUS_ALREADY_BORROWED:
			setDefaultCursor();
			answer = displayQuestionDlg(msg, 1);
			if (answer == 0) {
				createLoanInCon.checkHistbool = true;
				loanBtn_Clicked(null);
				return;
			} else {
				copyLblTxtFld.setText("");

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						copyLblTxtFld.requestFocusInWindow();
					}
				});
				toFront();
			}
			break;
		case STATUS_MAX_LOAN:
			setDefaultCursor();
			answer = displayQuestionDlg(msg, 1);
			if (answer == 0) {
				createLoanInCon.checkMaxLoanbool = true;
				loanBtn_Clicked(null);
				return;
			} else {
				copyLblTxtFld.setText("");

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						copyLblTxtFld.requestFocusInWindow();
					}
				});
				toFront();
			}
			break;
		case STATUS_BOOKING_FEE:
			// The debt dialog is not modal; the loan continues only from requestDebtCallback.
			if (debtDlg == null) {
				debtDlg = new RequestDebtJDlg(this, false);
			}
			CaBookingCon caBookingCon = new CaBookingCon();
			caBookingCon.setMessageStr(msg);
			caBookingCon.setDebtIdInt(debtId);
			debtDlg.setData(caBookingCon);
			debtDlg.setBorrEmailStr(loanFrameCon.emailAddrStr);
			doPerformRfid = false;
			debtDlg.show();
			break;
		case STATUS_CAPTURED:
			setDefaultCursor();
			answer = displayQuestionDlg(msg, 1);
			if (answer == 0) {
				// Yes stops the caught-booking check, and a second question decides whether that
				// booking is removed when the copy is lent.
				createLoanInCon.check_caught_booking = false;
				answer = displayQuestionDlg(removeBookingStr, 1);
				if (answer == 0) {
					createLoanInCon.remove_caught_booking = true;
				} else {
					createLoanInCon.remove_caught_booking = false;
				}
				loanBtn_Clicked(null);
				return;
			} else {
				copyLblTxtFld.setText("");

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						copyLblTxtFld.requestFocusInWindow();
					}
				});
				toFront();
			}

			break;
		// Both answers retry: yes removes the borrower's own booking, no keeps it. Any other
		// answer leaves the flags as they were before the retry.
		case STATUS_BORR_BOOKING:
			setDefaultCursor();
			answer = displayQuestionDlg(msg, 1);
			if (answer == 0) {
				createLoanInCon.check_borr_bookingbool = true;
				createLoanInCon.remove_borr_bookingbool = true;
			}
			if (answer == 1) {
				createLoanInCon.check_borr_bookingbool = false;
				createLoanInCon.remove_borr_bookingbool = false;
			}
			loanBtn_Clicked(null);
			return;
		// Only a yes retries, after asking whether the order should be removed; a no leaves the
		// label in the field.
		case STATUS_ORDER:
			setDefaultCursor();
			answer = displayQuestionDlg(msg, 1);
			if (answer == 0) {
				answer = displayQuestionDlg(getString("txt_remove_order"), 1);
				if (answer == 0) {
					createLoanInCon.removeOrder = true;
				} else {
					createLoanInCon.removeOrder = false;
				}
				createLoanInCon.checkOrder = false;
				loanBtn_Clicked(null);
			}
			return;
		}

	}

	@Override
	public void dlgCallback() {
		if ((tempCopyDlg != null) && (tempCopyDlg.isVisible())) {
			tempCopyDlg.setDefaultCursor();
			tempCopyDlg.toFront();
			tempCopyDlg.handleError();
		} else if ((debtDlg != null) && (debtDlg.isVisible())) {
			debtDlg.setDefaultCursor();
			debtDlg.toFront();
			debtDlg.handleError();
		} else if (loanDebtDlg != null && loanDebtDlg.isVisible()) {
			loanDebtDlg.setDefaultCursor();
			loanDebtDlg.toFront();
			loanDebtDlg.handleError();
		} else if (rfidSecurityErrorDlg != null && rfidSecurityErrorDlg.isVisible()) {
			rfidSecurityErrorDlg.setDefaultCursor();
			rfidSecurityErrorDlg.toFront();
		} else {
			super.dlgCallback();
		}
		copyLblTxtFld.setText("");
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyLblTxtFld.requestFocusInWindow();
			}
		});

	}

	/**
	 ** Called by the child dialogs when they are done, with their result data.
	 **/
	@Override
	public void dlgCallback(Object data, int type, Object caller) {
		if (caller instanceof TempCopyDlg) {

			tempCopyCallback(data);

		} else if (caller instanceof RequestDebtJDlg) {

			requestDebtCallback(data, type);

		} else if (caller instanceof LoanDebtJDlg) {

			loanDebtCallback(data, type);

		} else if (caller instanceof RegisterPhotoCopyDlg) {

			registerPhotoCopyCallback(data);

		} else if (caller instanceof RFIDSecurityErrorDlg || rfidSecurityErrorDlg != null) {
			setDefaultCursor();
			if (rfidSecurityErrorDlg != null) {
				rfidSecurityErrorDlg.setVisible(false);
				rfidSecurityErrorDlg.setDefaultCursor();
				rfidSecurityErrorDlg.close();
				rfidSecurityErrorDlg = null;
			}
			toFront();
			Boolean showMessage = (Boolean) data;
			if (showMessage.booleanValue()) {
				displayInfoDlg(getString("txt_not_disarmed_done"));
			}

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					copyLblTxtFld.requestFocusInWindow();
					copyLblTxtFld.setText("");
				}
			});
		}

	}

	/**
	 * Non-null data holds the temporary copy; it is saved under the label from the pending
	 * request, committed, and the loan is retried. On an SQL error the error code is passed to the
	 * dialog. null means cancelled, and the dialog is closed in both cases.
	 */
	private void tempCopyCallback(Object data) {
		if (data != null) {
			try {
				tempCopyDlg.setVisible(false);
				copy.addTempCopy((CaTempCopyCon) data, createLoanInCon.copyLblStr);
				dbConn.commit();
				loanBtn_Clicked(null);
			} catch (SQLException e) {
				displayExceptionDlg(e);
				tempCopyDlg.setErrorCode(e.getErrorCode());
			}
			closeTempCopyDlg();
		} else {
			closeTempCopyDlg();
		}
	}

	private void closeTempCopyDlg() {
		tempCopyDlg.setVisible(false);
		tempCopyDlg.setDefaultCursor();
		setDefaultCursor();
		if (tempCopyDlg != null) {
			tempCopyDlg.close();
			tempCopyDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyLblTxtFld.requestFocusInWindow();
			}
		});

		toFront();
	}

	/**
	 * Records a photocopy statistic for this borrower and account organisation when data is given;
	 * the dialog closes whether or not that worked.
	 */
	private void registerPhotoCopyCallback(Object data) {

		if (data != null) {
			RegisterPhotoCopyCon registerPhotoCopyCon = (RegisterPhotoCopyCon) data;
			try {
				statLoanHistory.createStatForPhotoCopy(registerPhotoCopyCon, Integer.valueOf(borrIdint), Integer
						.valueOf(GlobalInfo.getAcctOrgId()));
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}

		closeBorrowPhotoCopyDlg();

	}

	private void closeBorrowPhotoCopyDlg() {
		registerPhotoCopyDlg.setVisible(false);
		if (registerPhotoCopyDlg != null) {
			registerPhotoCopyDlg.close();
			registerPhotoCopyDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyLblTxtFld.requestFocusInWindow();
			}
		});
		setDefaultBtn(closeBtn);
		toFront();
	}

	/**
	 * Result of the booking-fee dialog. Type 0 deletes the debt, 2 and above pay it, and other
	 * values convert it. For payments, type 3 or 5 prints on the receipt printer and then switches
	 * back to the document printer, and 4 or 5 emails the receipt. After the commit the dialog
	 * closes, RFID is enabled again and the loan is retried. On an SQL error the dialog stays open
	 * with the error code. null data means cancelled, and the RFID action runs with false.
	 */
	private void requestDebtCallback(Object data, int type) {
		if (data != null) {

			try {
				debtDlg.setWaitCursor();
				if (ciDebt == null) {
					ciDebt = new CiDebt(dbConn);
				}
				if (type == 0) {
					ciDebt.delete(((CaBookingCon) data).getDebtIdInt());
				} else if (type >= 2) {

					// Set only for the print and email calls below, then cleared, so that later
					// print() calls do not print this receipt again.
					debtReceiptTab = ciDebt.payOne(((CaBookingCon) data).getDebtIdInt());
					if (type == 3 || type == 5) {
						Print.setSelectedPrinterType("receipt.printer");
						printSpecial();
						Print.setSelectedPrinterType("document.printer");
					}
					if (type == 4 || type == 5) {
						receiptOnEmail();
					}
					debtReceiptTab = null;
				} else {
					ciDebt.convert(((CaBookingCon) data).getDebtIdInt());
				}
				dbConn.commit();
				debtDlg.setVisible(false);
				debtDlg.setDefaultCursor();
				if (debtDlg != null) {
					debtDlg.close();
					debtDlg = null;
				}
				doPerformRfid = true;
				loanBtn_Clicked(null);
				toFront();
			} catch (SQLException e) {
				debtDlg.setDefaultCursor();
				debtDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				debtDlg.handleError();
			}
		} else {
			closeDebtDlg();
			doPerformRfid = true;
			RFIDManager.getInstance().performAction(this, false);
			toFront();
		}
	}

	private void closeDebtDlg() {
		debtDlg.setVisible(false);
		debtDlg.setDefaultCursor();
		setDefaultCursor();
		if (debtDlg != null) {
			debtDlg.close();
			debtDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyLblTxtFld.requestFocusInWindow();
			}
		});
		toFront();

	}

	/**
	 * Result of the loan-fee dialog. The loan already exists, so nothing is retried. Type 0
	 * deletes the fee, and 2 or more pay it, with the same printer and email choices as
	 * requestDebtCallback. The dialog closes even after an error, and the deferred RFID action
	 * then runs with false.
	 */
	private void loanDebtCallback(Object data, int type) {
		if (data != null) {

			try {
				loanDebtDlg.setWaitCursor();
				if (ciDebt == null) {
					ciDebt = new CiDebt(dbConn);
				}
				if (type == 0) {
					ciDebt.delete(((DeptLoanCon) data).getDebtIdInt());
				} else if (type >= 2) {

					debtReceiptTab = ciDebt.payOne(((DeptLoanCon) data).getDebtIdInt());
					if (type == 3 || type == 5) {
						Print.setSelectedPrinterType("receipt.printer");
						printSpecial();
						Print.setSelectedPrinterType("document.printer");
					}
					if (type == 4 || type == 5) {
						receiptOnEmail();
					}
					debtReceiptTab = null;
				}
				dbConn.commit();
			} catch (SQLException e) {
				loanDebtDlg.setDefaultCursor();
				loanDebtDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				loanDebtDlg.handleError();
			}
		}
		closeLoanDebtDlg();
		doPerformRfid = true;
		RFIDManager.getInstance().performAction(this, false);
		toFront();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setDefaultBtn(closeBtn);
				copyLblTxtFld.setText("");
				copyLblTxtFld.requestFocusInWindow();
			}
		});
	}

	private void closeLoanDebtDlg() {
		loanDebtDlg.setVisible(false);
		loanDebtDlg.setDefaultCursor();
		setDefaultCursor();
		if (loanDebtDlg != null) {
			loanDebtDlg.close();
			loanDebtDlg = null;
		}
		toFront();
	}

	/**
	 * Writes one loan into the table: the row with the same label is updated, or a new row is
	 * added at the end. An open loan time shows its due date in parentheses, and the counters are
	 * changed by parsing their own text, for example current loans "3" becomes "4". The label is
	 * added to labelVec even when the row already existed.
	 */
	private void addOneTrans(String labelId, String mainEntry, Date dueDate, Integer copyId, boolean incCurrLoans,
			boolean decDueLoans, boolean isOpen) {
		labelVec.addElement(labelId);
		TransTableData transData = null;
		int row = transTable.getNumberOfRows();

		for (int i = 0; i < row; i++) {
			if (transTable.getAt(i).headLabelNumber.equals(labelId)) {
				transData = transTable.getAt(i);
				row = i;
				break;
			}
		}

		if (transData == null) {
			transData = new TransTableData();
			// Adding at index row, which still equals the row count when no match was found,
			// appends the new row.
			transTable.addRow(row, transData);
		}


		transData.authorTitle = mainEntry;
		StringBuilder theDueDate = new StringBuilder(Validate.formatDueDate(dueDate));
		if (isOpen) {
			theDueDate.insert(0, "(");
			theDueDate.append(")");
		}
		transData.dueDate = theDueDate.toString();
		transData.headLabelNumber = labelId;
		transData.copyId = copyId;

		Integer dataId = transTableModel.getKeyAt(row);
		transTable.updateRow(dataId, row, transData);

		if (incCurrLoans) {
			currLoansTxtFld.setText(Integer.toString(Integer.parseInt(currLoansTxtFld.getText()) + 1));

		}
		if (decDueLoans) {
			dueLoansTxtFld.setText(Integer.toString(Integer.parseInt(dueLoansTxtFld.getText()) - 1));
		}

		// Selecting the row is cosmetic, so a failure here is only logged.
		try {
			transTable.changeSelection(row, COL_MAIN_ENTRY);
		} catch (Exception e) {
			logger.info(e);
		}

	}

	/**
	 * Opens the renewal frame at this frame's position and hides this one; killChild records the
	 * outcome. A creation failure is shown later on the event thread, with this frame visible
	 * again.
	 */
	private void createReLoanDecFrame(CiRenewalCon pCiRenewalCon) {
		try {
			reLoanDecFrame = (ReLoanDecFrame) createFrame(this, "se.obteza.humlan.circulation.ReLoanDecFrame.class");
			if (reLoanDecFrame != null) {
				reLoanDecFrame.setCopy(pCiRenewalCon);
				reLoanDecFrame.setLocation(getBounds().x, getBounds().y);
				reLoanDecFrame.setVisible(true);
				setVisible(false);
				reLoanDecFrame.toFront();
			}

		} catch (BTJCreateFrameException bE) {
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
		}
	}

	/**
	 * Sets the light from the alert id: green 0, yellow 1, red 2; other ids keep the current
	 * image. Red also resets the tick count and starts the timer that swaps red and off.
	 */
	private void setFlashingSignal(int signalId) {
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
				timerCountint = 0;
				newSignalint = 3;
				oldSignalint = 2;
				flashTimer.start();
				break;
			default:
				break;
			}
			signalImagelabel.repaint();
		} catch (Exception e) {
			logger.info(e);
		}
	}

	/**
	 * Like setFlashingSignal without the flashing, and also accepts 3 for the off image used
	 * between flashes.
	 */
	private void setSignal(int signalId) {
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
			case 3:
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_off_big.png"));
				break;
			default:
				break;
			}
			signalImagelabel.repaint();
		} catch (Exception e) {
			logger.info(e);
		}
	}

	/**
	 * Opens the borrower frame on a panel chosen by whether an alert exists, and hides this frame
	 * only when the child accepts the borrower id. Errors while creating it are shown, and focus
	 * is queued back to the label field in every case.
	 */
	private void createBorrowerFrame() {
		setWaitCursor();
		// A final copy lets the Runnable below use the caught exception.
		final BTJCreateFrameException bE;
		int panel;

		if (alertIdint > 0) {
			panel = 2;
		} else {
			panel = 3;
		}

		try {
			borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
			if (borrowerFrame != null) {
				if (borrowerFrame.setBorrId(borrIdint)) {
					borrowerFrame.setActivePnl(panel);
					borrowerFrame.setLocation(getBounds().x, getBounds().y);
					borrowerFrame.setVisible(true);
					setVisible(false);
				}
			}

		} catch (final BTJCreateFrameException bE2) {
			bE = bE2;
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

		} catch (SQLException sqle) {
			setDefaultCursor();
			displayExceptionDlg(sqle);

		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyLblTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * Runs both checks, so an overlong label that is also invalid shows two error dialogs. Returns
	 * false if either fails, for example a label longer than GlobalParams.LABEL_LENGTH.
	 */
	private boolean checkValidLabel() {

		boolean answer = true;
		if (copyLblTxtFld.getText().length() > GlobalParams.LABEL_LENGTH) {
			displayErrorDlg(getString("txt_long_lbl"));
			answer = false;
		}

		if (!Validate.isValidLabel(copyLblTxtFld.getText())) {
			displayErrorDlg(getString("txt_inval_label"));
			answer = false;
		}

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyLblTxtFld.requestFocusInWindow();
			}
		});
		return answer;
	}

	/**
	 * Sends insert, remove and attribute changes to the same handler, so any edit checks the field
	 * again.
	 */
	private class SymText implements DocumentListener {

		private Component parent;

		public SymText(Component parent) {
			this.parent = parent;
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			if (parent == copyLblTxtFld) {
				copyLblTxtFld_TextValueChanged();
			} else if (parent == valueTxtFld) {
				valueTxtFld_TextValueChanged();
			}
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			insertUpdate(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			insertUpdate(e);
		}

	}

	/**
	 * One listener for the buttons and the flash timer, dispatched by the event source.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == moreInfoBtn) {
				moreInfoBtn_Action();
			} else if (object == flashTimer) {
				flashTimer_TimerEvent();
			} else if (object == closeBtn) {
				closeBtn_Clicked();
			} else if (object == loanBtn) {
				loanBtn_Clicked(event);
			} else if (object == registerPhotoCopyBtn) {
				loanPhotoCopyBtn_ActionPerformed();
			}
		}
	}

	/**
	 * Opens the photocopy dialog only when none is open; registerPhotoCopyCallback closes it and
	 * clears the field.
	 */
	private void loanPhotoCopyBtn_ActionPerformed() {
		if (registerPhotoCopyDlg == null) {
			registerPhotoCopyDlg = new RegisterPhotoCopyDlg(this, true, getString("title_register_photocopy"));

			// Fill dialog
			try {
				registerPhotoCopyDlg.setDlgInfo(GlobalInfo.getAllCaObjCodes(2),
						GlobalInfo.getAllCaLanguagesLang(), gePhotoCopyTypeOrdTab, GlobalInfo.getUnitInfo());

				registerPhotoCopyDlg.show();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}

		}

	}

	private class SymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			if (object == receiptChkBox || object == receiptOnEmailChkBox) {
				receiptChkBox_ItemStateChanged();
			} else if (object == unitChoice) {
				unitChoice_ItemStateChanged();
			}
		}
	}

	/**
	 * The first character enables the loan button and makes it the default. Later characters skip
	 * that, because the button is already on. Emptying the field disables the button.
	 */
	private void copyLblTxtFld_TextValueChanged() {

		if (copyLblTxtFld.getText().length() != 0) {
			if (!loanBtn.isEnabled()) {
				loanBtn.setEnabled(true);
				setDefaultBtn(loanBtn);
			}
		} else {
			loanBtn.setEnabled(false);
			if (!progUpdatebool) {
				setDefaultBtn(closeBtn);
			} else {
				progUpdatebool = false;
				removeDefaultBtn();
			}
		}
	}

	/**
	 * A valid non-empty loan time shows a yellow background, invalid input shows red text, and
	 * each result goes to enableLoanBtn, which still needs a copy label as well.
	 */
	private void valueTxtFld_TextValueChanged() {
		if (valueTxtFld.getText().length() > 0) {
			if (isValidDevLoanTime()) {
				valueTxtFld.setForeground(SystemColor.textText);
				valueTxtFld.setBackground(Color.yellow);
				enableLoanBtn(true);
			} else {
				valueTxtFld.setForeground(Color.red);
				valueTxtFld.setBackground(SystemColor.text);
				enableLoanBtn(false);
			}
		} else {
			valueTxtFld.setForeground(SystemColor.textText);
			valueTxtFld.setBackground(SystemColor.text);
			enableLoanBtn(true);
		}
	}

	/**
	 * The button is enabled only when enable is true and a label has been typed; otherwise it is
	 * disabled and no default button remains.
	 */
	private void enableLoanBtn(boolean enable) {
		if (enable && copyLblTxtFld.getText().length() != 0) {

			if (!loanBtn.isEnabled()) {
				loanBtn.setEnabled(true);
				setDefaultBtn(loanBtn);
			}
		} else {
			loanBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	/**
	 * Ticks that arrive while the frame is hidden are ignored and not counted, so a hidden frame
	 * does not use up the 12 flashes.
	 */
	private void flashTimer_TimerEvent() {
		int tempint;
		if (!this.isVisible()) {
			return;
		}
		timerCountint++;
		setSignal(newSignalint);

		tempint = newSignalint;
		newSignalint = oldSignalint;
		oldSignalint = tempint;

		if (timerCountint == TIMER_COUNT) {
			flashTimer.stop();
		}
	}

	/**
	 * Lends the label in copyLblTxtFld. A non-null event means a fresh request from the button or
	 * RFID; null means a retry after a question or dialog, reusing createLoanInCon with its
	 * override flags. It checks the label, a repeated label and the loan time, then calls
	 * createLoan and handles the status. A renewal opens the renewal frame; otherwise it adds a
	 * row and may open the loan-fee dialog. The finally block runs the RFID action and collects
	 * labels whose RFID step failed.
	 */
	private void loanBtn_Clicked(ActionEvent event) {
		boolean RFIDSecureStatus = true;
		boolean performRfid = false;
		String labelStr = null;
		CreateLoanCon createLoanCon = null;

		try {

			progUpdatebool = false;
			labelStr = copyLblTxtFld.getText();
			if (!checkValidLabel()) {
				return;
			}
			// Answer 1 cancels and clears the field; any other answer lends the copy again.
			if (labelVec.contains(labelStr)) {
				int answer = displayQuestionDlg(alreadyBorrowedStr, 1);
				if (answer == 1) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							copyLblTxtFld.setText("");
							copyLblTxtFld.requestFocusInWindow();
						}
					});

					return;
				}
			}

			setWaitCursor();
			if (!checkDevLoanTime()) {
				setDefaultCursor();
				return;
			}

			Integer acctOrgIdInt = GlobalInfo.getAcctOrgId();
			try {

				if (event != null) {
					createLoanInCon = new CreateLoanInCon();
					createLoanInCon.acctOrgIdInt = acctOrgIdInt;
					createLoanInCon.copyLblStr = labelStr;
					createLoanInCon.borrIdInt = borrIdint;
					createLoanInCon.acctOrgIdInt = acctOrgIdInt;
					createLoanInCon.deviatingReturnDate = getDevReturnDate();
					createLoanInCon.deviatingLoanDate = null;
				}

				createLoanCon = ciLoan.createLoan(createLoanInCon);

				// Any status except STATUS_INFO stops here and is resolved by checkStatus;
				// STATUS_INFO shows its message and continues.
				if (createLoanCon.statusint > 0) {
					if (createLoanCon.statusint != STATUS_INFO) {
						checkStatus(createLoanCon.statusint, createLoanCon.messageStr, createLoanCon.catalogueIdInt,
								createLoanCon.debtIdInt);
						return;

					} else {
						displayInfoDlg(createLoanCon.messageStr);
					}
				}
				// A renewal answer adds no row yet; the label and the renewal data wait for
				// killChild.
				if (createLoanCon.renewalbool) {
					renewalLabelIdStr = labelStr;
					ciRenewalCon = createLoanCon.ciRenewalCon;
					ciRenewalCon.caughtbool = caughtbool;
					createReLoanDecFrame(ciRenewalCon);
					return;
				}

				addOneTrans(labelStr, createLoanCon.mainEntryStr, createLoanCon.dueDate, createLoanCon.copyIdInt, true,
						false, createLoanCon.isOpenLoanTime);

				// With a loan fee, the RFID action waits until loanDebtCallback; without one, the
				// RFID step is asked to run for this copy.
				if (createLoanCon.debtIdIntLoan != null) {
					showLoanFee(createLoanCon.debtIdIntLoan);
				} else {
					performRfid = true;
				}

			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}

			// While the fee dialog is open, the label stays in place; loanDebtCallback clears it
			// later.
			if (loanDebtDlg == null) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						setDefaultBtn(closeBtn);
						copyLblTxtFld.setText("");
						copyLblTxtFld.requestFocusInWindow();
					}
				});
			}
			if (GlobalInfo.getUserId().endsWith("bbb")) {
				displayInfoDlg("Exemplarnr " + labelStr + " utlånat.");
			}

			setDefaultCursor();
		} finally {

			// The finally block also runs after early returns, such as an invalid label, with
			// performRfid false. When doPerformRfid is off, RFIDSecureStatus stays true, so no
			// error is collected.
			if (doPerformRfid) {
				RFIDSecureStatus = RFIDManager.getInstance().performAction(this, performRfid);
			}
			if (!RFIDSecureStatus) {
				// A failed RFID step is recorded only for a label that reached createLoan. The
				// first failure creates the dialog, and later ones are added to it.
				if (labelStr != null && createLoanCon != null) {
					if (rfidSecurityErrorDlg == null) {
						rfidSecurityErrorDlg = new RFIDSecurityErrorDlg(this, false, false, false);
						rfidSecurityErrorDlg.setCopyLabelStr(labelStr);
						rfidSecurityErrorDlg.setDlgInfo(createLoanCon, 0);
					} else {
						rfidSecurityErrorDlg.addDlgInfo(labelStr, createLoanCon.mainEntryStr);
					}

				}
			}
			if (rfidSecurityErrorDlg == null) {
				if (loanDebtDlg == null) {
					toFront();
				}
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {

						rfidSecurityErrorDlg.show();
						rfidSecurityErrorDlg.toFront();
					}
				});
			}
		}
	}

	/**
	 * Reads the fee amount for the new loan's debt, fills a DeptLoanCon with the message, debt id,
	 * borrower email and amount, and opens the non-modal LoanDebtJDlg. The RFID action is held
	 * back until loanDebtCallback.
	 */
	private void showLoanFee(Integer debtIdIntLoan) throws SQLException {
		if (loanDebtDlg == null) {
			loanDebtDlg = new LoanDebtJDlg(this, false);
		}
		if (ciDebt == null) {
			ciDebt = new CiDebt(dbConn);
		}
		BorrDebtGeneralCon borrDebtGeneralCon = ciDebt.getInfoForGeneral(debtIdIntLoan);
		DeptLoanCon deptLoanCon = new DeptLoanCon();
		deptLoanCon.setMessageStr(getString("txt_loan_fee"));
		deptLoanCon.setDebtIdInt(debtIdIntLoan);
		deptLoanCon.setBorrEmailStr(loanFrameCon.emailAddrStr);
		deptLoanCon.setLoanFeeDbl(borrDebtGeneralCon.amountToPayDbl);
		loanDebtDlg.setData(deptLoanCon);
		doPerformRfid = false;
		loanDebtDlg.show();
		loanDebtDlg.toFront();
	}

	/* ***** CONTROL CLOSING ****** */

	void closeBtn_Clicked() {
		setWaitCursor();
		if (canClose()) {
			setDefaultCursor();
			removeDefaultBtn();
			print();
			close();

		} else {
			setDefaultCursor();

		}
	}

	private void moreInfoBtn_Action() {
		createBorrowerFrame();
	}

	void receiptChkBox_ItemStateChanged() {
		recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());
	}

	/**
	 * Changing the unit checks the current value again but only changes the background; the loan
	 * button is left as it is.
	 */
	private void unitChoice_ItemStateChanged() {
		if (valueTxtFld.getText().length() > 0) {
			if (isValidDevLoanTime()) {
				valueTxtFld.setBackground(Color.yellow);
			} else {
				valueTxtFld.setBackground(SystemColor.text);
			}
		} else {
			valueTxtFld.setBackground(SystemColor.text);
		}
	}

	/**
	 * One table row. The due date is kept as display text, in parentheses for an open loan time.
	 * clone is the shallow Object.clone, and falls back to returning this.
	 */
	public class TransTableData implements Cloneable {
		private String authorTitle;
		private String dueDate;
		private String headLabelNumber;
		private Integer copyId;

		@Override
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				return this;
			}
		}
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/**
	 * Accepts plain text only and writes it into whichever field was the drop target; the document
	 * listener then reacts as if the text had been typed. Read errors are logged and the drop is
	 * left uncompleted.
	 */
	@Override
	public void drop(DropTargetDropEvent e) {
		try {
			Transferable tr = e.getTransferable();
			DataFlavor stringFlavor = DataFlavor.stringFlavor;

			if (e.isDataFlavorSupported(stringFlavor)) {
				String labelStr = (String) tr.getTransferData(stringFlavor);

				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

				DropTarget t = e.getDropTargetContext().getDropTarget();
				((JTextComponent) t.getComponent()).setText(labelStr);

				e.dropComplete(true);
				toFront();
			} else {
				e.rejectDrop();
			}
		}

		catch (IOException ex) {
			logger.error(ex, ex);
		} catch (UnsupportedFlavorException ex) {
			logger.error(ex, ex);
		}

	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}
}
