/*
 * Shows one borrower and edits it across seven tabs, each built from a generic table whose cells
 * come from a lambda. The constructor builds the tables and layout, wires every button to one
 * SymAction and calls initBTJ, which opens dbConn and the Borrower, CiDebt, BorrCard and
 * BorrBooking objects that share it. The opener then calls setBorrId or setNewBorrId, which stores
 * borrIdInt and borrFrameCon and fills every field and table; each action needs both. Each button
 * writes through one of the database objects, commits and refills the affected table; an
 * SQLException rolls the shared connection back. Results from dialogs come back through
 * dlgCallback, and child frames report closing through killChild.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.function.BiFunction;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrAddrCon;
import se.obteza.humlan.database.ci.BorrBooking;
import se.obteza.humlan.database.ci.BorrBookingCon;
import se.obteza.humlan.database.ci.BorrCard;
import se.obteza.humlan.database.ci.BorrCardCon;
import se.obteza.humlan.database.ci.BorrDebtDelayFeeCon;
import se.obteza.humlan.database.ci.BorrEmailCon;
import se.obteza.humlan.database.ci.BorrFrameCon;
import se.obteza.humlan.database.ci.BorrMsgCon;
import se.obteza.humlan.database.ci.BorrPhoneCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ci.CiLoanCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.report.ReportLauncher;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The borrower's details: personal data with addresses, phones and e-mail addresses (panel 0),
 * debts (1), messages (2), loans (3), bookings (4), cards and contacts (5) and consent (6).
 * Opened by class key; the opener calls setBorrId/setNewBorrId and setActivePnl.
 */
public class BorrowerFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BorrowerFrame.class);

	// Database
	private Borrower borrower;
	/**
	 * Created in initBTJ on the same dbConn as borrower, so a single commit or rollback covers
	 * writes made through any of them.
	 */
	private CiDebt ciDebt;
	private BorrCard borrCard;
	private BorrBooking borrBooking;

	// Data
	private Integer borrIdInt = null;
	/**
	 * Last borrower record read; saveBtn_Action edits its name and note fields and writes the
	 * whole object back, so setNewBorrId must have run first.
	 */
	private BorrFrameCon borrFrameCon = null;
	private boolean acctDeleted = false;

	// Dialogs and frames
	private AddMsgDlg addMsgDlg = null;
	/**
	 * Dialog and child references are compared by identity in dlgCallback and killChild to tell
	 * which one answered; each button press replaces the field with a fresh dialog.
	 */
	private ChangeMsgDlg changeMsgDlg = null;
	private SendSMSDlg sendSMSDlg = null;
	private DebtDelayFeeDlg debtDelayFeeDlg = null;
	private BorrContactFrame borrContactFrame = null;
	private AddressCardPrintFrame addressCardPrintFrame = null;

	// Components
	private JLabel headLbl = new JLabel();
	private JTabbedPane tabPane = new JTabbedPane();

	private JLabel firstNameLbl = new JLabel();
	private BookitJTextField firstNameTxtFld = new BookitJTextField(20);
	private JLabel surnameLbl = new JLabel();
	private BookitJTextField surnameTxtFld = new BookitJTextField(20);
	private JLabel socSecNoLbl = new JLabel();
	private BookitJTextField socSecNoTxtFld = new BookitJTextField(13);
	private JLabel borrCatLbl = new JLabel();
	private BookitJTextField borrCatTxtFld = new BookitJTextField();
	private JLabel noteLbl = new JLabel();
	private BookitJTextField noteTxtFld = new BookitJTextField();
	private JLabel createdLbl = new JLabel();
	private BookitJTextField createdTxtFld = new BookitJTextField();

	private BookitJTable<Integer, BorrAddrCon> addrTable;
	private BookitJTextField careOfTxtFld = new BookitJTextField();
	private BookitJTextField streetTxtFld = new BookitJTextField();
	private BookitJTextField zipTxtFld = new BookitJTextField(6);
	private BookitJTextField cityTxtFld = new BookitJTextField();
	private JButton addAddrBtn = new DefaultActionButton();
	private JButton changeAddrBtn = new DefaultActionButton();
	private JButton deleteAddrBtn = new DefaultActionButton();

	private BookitJTable<Integer, BorrPhoneCon> phoneTable;
	private BookitJTextField phoneTxtFld = new BookitJTextField(15);
	private JCheckBox smsChkBox = new JCheckBox();
	private JButton addPhoneBtn = new DefaultActionButton();
	private JButton deletePhoneBtn = new DefaultActionButton();
	private JButton sendSmsBtn = new DefaultActionButton();

	private BookitJTable<Integer, BorrEmailCon> emailTable;
	private BookitJTextField emailTxtFld = new BookitJTextField(25);
	private JButton addEmailBtn = new DefaultActionButton();
	private JButton deleteEmailBtn = new DefaultActionButton();
	private JButton sendEmailBtn = new DefaultActionButton();

	private BookitJTable<Integer, BorrDebtDelayFeeCon> debtTable;
	private JButton payDebtBtn = new DefaultActionButton();

	private BookitJTable<Integer, BorrMsgCon> msgTable;
	private JButton addMsgBtn = new DefaultActionButton();
	private JButton changeMsgBtn = new DefaultActionButton();
	private JButton deleteMsgBtn = new DefaultActionButton();

	private BookitJTable<Integer, CiLoanCon> loanTable;
	private BookitJTable<Integer, BorrBookingCon> bookingTable;

	private BookitJTable<String, BorrCardCon> cardTable;
	private BookitJTextField cardTxtFld = new BookitJTextField(15);
	private DateJTextField cardValidToTxtFld = new DateJTextField(this, DateJTextField.NOT_BEFORE_TODAY);
	private JButton addCardBtn = new DefaultActionButton();
	private JButton invalidateCardBtn = new DefaultActionButton();
	private JLabel contactForLbl = new JLabel();
	private BookitJTextField contactForTxtFld = new BookitJTextField();
	private JButton contactsBtn = new DefaultActionButton();
	private JButton addressCardBtn = new DefaultActionButton();

	private JCheckBox consentChkBox = new JCheckBox();
	private BookitJTextField consentTxtFld = new BookitJTextField();
	private JButton consentBtn = new DefaultActionButton();
	private JButton gdprPrintBtn = new DefaultActionButton();

	private JButton saveBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	/**
	 * Single listener for all buttons; it dispatches on the event source.
	 */
	private SymAction symAction = new SymAction();

	public BorrowerFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		// In each cell lambda, the column index picks the field; the last address column shows "*"
		// for the active address and is empty otherwise.
		addrTable = createTable(5, (a, c) -> c == 0 ? a.careOfStr : c == 1 ? a.streetAddrStr : c == 2 ? a.postCodeStr
				: c == 3 ? a.cityStr : (a.activebool ? "*" : ""));
		phoneTable = createTable(3, (p, c) -> c == 0 ? p.phoneNoStr : c == 1 ? (p.smsbool ? "*" : "") : p.noteStr);
		emailTable = createTable(3, (e, c) -> c == 0 ? e.emailStr : c == 1 ? (e.activebool ? "*" : "") : e.noteStr);
		// Columns 2 to 4 show amount, paid and rest, all formatted as currency; columns 0 and 1
		// are type and created.
		debtTable = createTable(5, (d, c) -> c == 0 ? d.typeStr : c == 1 ? d.createdStr
				: Validate.formatCurrency(c == 2 ? d.amountDbl : c == 3 ? d.amountPayedDbl : d.amountRestDbl));
		// An alertTypeint of 2 shows the stop text; any other value shows the warning text.
		msgTable = createTable(4, (m, c) -> c == 0 ? (m.alertTypeint == 2 ? getString("txt_stop") : getString("txt_warning"))
				: c == 1 ? m.msgStr : c == 2 ? Validate.formatCreateModInfo(m.createDate, m.userCreateStr) : m.orgNameStr);
		// Column 3 is the loan date and column 4 the due date; both pass through
		// Validate.formatDate.
		loanTable = createTable(5, (l, c) -> c == 0 ? l.mainEntryStr : c == 1 ? l.labelStr : c == 2 ? l.unitDescrStr
				: Validate.formatDate(c == 3 ? l.loanDate : l.dueDate));
		bookingTable = createTable(4, (b, c) -> c == 0 ? b.mainEntryStr : c == 1 ? Validate.formatDate(b.bookingDate)
				: c == 2 ? b.pickupStr : b.statusStr);
		// The card table is keyed by the card id string, not an integer.
		cardTable = createTable(4, (k, c) -> c == 0 ? k.borrCardIdStr : c == 1 ? (k.validbool ? "*" : "")
				: c == 2 ? (k.activebool ? "*" : "") : Validate.formatDate(k.validToDate));

		// Three rows: heading, the tab pane that takes all the extra height, and the button row.
		setLayout(new MigLayout("fill", "[grow]", "[][grow][]"));
		headLbl.setFont(boldFontS_L);
		add(headLbl, "wrap");
		add(tabPane, "grow, wrap");

		JPanel borrPnl = new JPanel(new MigLayout("fill", "[][grow][][grow]"));
		borrPnl.add(firstNameLbl);
		borrPnl.add(firstNameTxtFld, "growx");
		borrPnl.add(surnameLbl);
		borrPnl.add(surnameTxtFld, "growx, wrap");
		borrPnl.add(socSecNoLbl);
		borrPnl.add(socSecNoTxtFld, "growx");
		borrPnl.add(borrCatLbl);
		borrPnl.add(borrCatTxtFld, "growx, wrap");
		borrPnl.add(noteLbl);
		borrPnl.add(noteTxtFld, "growx");
		borrPnl.add(createdLbl);
		borrPnl.add(createdTxtFld, "growx, wrap");
		// "h 70:90" gives the address table a minimum height of 70 and a preferred height of 90.
		borrPnl.add(new JScrollPane(addrTable), "span 4, grow, h 70:90, wrap");
		borrPnl.add(row(careOfTxtFld, streetTxtFld, zipTxtFld, cityTxtFld, addAddrBtn, changeAddrBtn, deleteAddrBtn), "span 4, growx, wrap");
		borrPnl.add(new JScrollPane(phoneTable), "span 2, grow, h 60:80");
		borrPnl.add(new JScrollPane(emailTable), "span 2, grow, h 60:80, wrap");
		borrPnl.add(row(phoneTxtFld, smsChkBox, addPhoneBtn, deletePhoneBtn, sendSmsBtn), "span 2, growx");
		borrPnl.add(row(emailTxtFld, addEmailBtn, deleteEmailBtn, sendEmailBtn), "span 2, growx");
		// The order of addTab calls fixes the tab indices that setActivePnl accepts and that
		// tabKeys in initTexts labels; reordering tabs means updating both.
		tabPane.addTab("", borrPnl);

		tabPane.addTab("", tablePanel(debtTable, payDebtBtn));
		tabPane.addTab("", tablePanel(msgTable, addMsgBtn, changeMsgBtn, deleteMsgBtn));
		tabPane.addTab("", tablePanel(loanTable));
		tabPane.addTab("", tablePanel(bookingTable));

		// tablePanel puts the card input row under the table, and the contact row is added as a
		// third row of the same panel.
		JPanel cardPnl = tablePanel(cardTable, cardTxtFld, cardValidToTxtFld, addCardBtn, invalidateCardBtn);
		cardPnl.add(row(contactForLbl, contactForTxtFld, contactsBtn, addressCardBtn), "growx");
		contactForTxtFld.setEditable(false);
		tabPane.addTab("", cardPnl);

		JPanel consentPnl = new JPanel(new MigLayout("", "[grow]"));
		consentPnl.add(consentChkBox, "wrap");
		consentPnl.add(consentTxtFld, "growx, wrap");
		consentPnl.add(consentBtn, "split 2");
		consentPnl.add(gdprPrintBtn);
		consentTxtFld.setEditable(false);
		tabPane.addTab("", consentPnl);

		JPanel btnPnl = new JPanel(new MigLayout("ins 0", "push[][]"));
		btnPnl.add(saveBtn, "sg btn");
		btnPnl.add(closeBtn, "sg btn");
		add(btnPnl, "growx");

		// These fields are read-only because saveBtn_Action writes back only first name, surname
		// and note.
		socSecNoTxtFld.setEditable(false);
		borrCatTxtFld.setEditable(false);
		createdTxtFld.setEditable(false);

		// Only the buttons in this array reach SymAction; a new button must be added here or it
		// does nothing.
		for (JButton btn : new JButton[] {addAddrBtn, changeAddrBtn, deleteAddrBtn, addPhoneBtn, deletePhoneBtn, sendSmsBtn,
				addEmailBtn, deleteEmailBtn, sendEmailBtn, payDebtBtn, addMsgBtn, changeMsgBtn, deleteMsgBtn, addCardBtn,
				invalidateCardBtn, contactsBtn, addressCardBtn, consentBtn, gdprPrintBtn, saveBtn, closeBtn})
			btn.addActionListener(symAction);

		// Only the address table reacts to selection, copying the chosen row into the edit fields
		// for change.
		addrTable.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (BookitJTable.TABLE_SELECTION_CHANGED.equals(evt.getPropertyName()))
					addrTable_SelectionChanged();
			}
		});

		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setSaveBtn(saveBtn);

		setMinWidth(1000);
		setMinHeight(640);
		// initBTJ runs before pack, so the database objects exist before any opener calls
		// setBorrId.
		initBTJ();
		pack();
		ensureMinSize();
	}

	/** A table whose cells come from the given function (row object, column). */
	private <K, V> BookitJTable<K, V> createTable(int noOfCol, BiFunction<V, Integer, Object> cell) {
		OrderedTableModel<K, V> model = new OrderedTableModel<K, V>(new OrderedTable<K, V>(), new String[noOfCol]) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				V value = getAt(rowIndex);
				return value == null ? null : cell.apply(value, columnIndex);
			}
		};
		return new BookitJTable<K, V>(model);
	}

	/**
	 * Text fields grow, with a minimum width of 100, while other components keep their natural
	 * size; "ins 0" keeps the nested panel from adding its own inset.
	 */
	private JPanel row(java.awt.Component... components) {
		JPanel pnl = new JPanel(new MigLayout("ins 0"));
		for (java.awt.Component c : components)
			pnl.add(c, c instanceof BookitJTextField ? "growx, pushx, wmin 100" : "");
		return pnl;
	}

	/**
	 * The table takes the growing first row; the component row is added only when components are
	 * given, so loans and bookings get a table alone.
	 */
	private JPanel tablePanel(BookitJTable<?, ?> table, java.awt.Component... components) {
		JPanel pnl = new JPanel(new MigLayout("fill", "[grow]", "[grow][]"));
		pnl.add(new JScrollPane(table), "grow, wrap");
		if (components.length > 0)
			pnl.add(row(components), "growx, wrap");
		return pnl;
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_borrower"));
		String[] tabKeys = {"tab_borrower", "tab_debts", "tab_messages", "tab_loans", "tab_bookings", "tab_cards", "tab_consent"};
		// One key per tab; a key array longer than the tab count would make setTitleAt fail, and a
		// shorter one leaves the last tabs untitled.
		for (int i = 0; i < tabKeys.length; i++)
			tabPane.setTitleAt(i, getString(tabKeys[i]));

		firstNameLbl.setText(getString("lbl_first_name"));
		surnameLbl.setText(getString("lbl_surname"));
		socSecNoLbl.setText(getString("lbl_soc_sec_no"));
		borrCatLbl.setText(getString("lbl_borr_cat"));
		noteLbl.setText(getString("lbl_note"));
		createdLbl.setText(getString("lbl_created"));
		contactForLbl.setText(getString("lbl_contact_for"));
		smsChkBox.setText(getString("lbl_sms"));
		consentChkBox.setText(getString("lbl_gdpr_has_consented"));

		// Each header array should have as many entries as the column count given to createTable
		// for that table: 5, 3, 3, 5, 4, 5, 4 and 4.
		addrTable.changeHeaders(new String[] {getString("lbl_care_of"), getString("lbl_address"), getString("lbl_zip"),
				getString("lbl_city"), getString("lbl_active")});
		phoneTable.changeHeaders(new String[] {getString("lbl_tel_no"), getString("lbl_sms"), getString("lbl_note")});
		emailTable.changeHeaders(new String[] {getString("lbl_email"), getString("lbl_active"), getString("lbl_note")});
		debtTable.changeHeaders(new String[] {getString("lbl_debt_type"), getString("lbl_created"), getString("lbl_amount"),
				getString("lbl_payed"), getString("lbl_rest")});
		msgTable.changeHeaders(new String[] {getString("lbl_level"), getString("lbl_message"), getString("lbl_created"),
				getString("lbl_org")});
		loanTable.changeHeaders(new String[] {getString("lbl_title"), getString("lbl_copy"), getString("lbl_borrowed_at"),
				getString("lbl_loan_date"), getString("lbl_due_date")});
		bookingTable.changeHeaders(new String[] {getString("lbl_title"), getString("lbl_booking_date"), getString("lbl_pickup_place"),
				getString("lbl_status")});
		cardTable.changeHeaders(new String[] {getString("lbl_borr_card_id"), getString("lbl_valid"), getString("lbl_in_use"),
				getString("lbl_card_valid_to")});

		addAddrBtn.setText(getString("btn_add"));
		changeAddrBtn.setText(getString("btn_change"));
		deleteAddrBtn.setText(getString("btn_delete"));
		addPhoneBtn.setText(getString("btn_add"));
		deletePhoneBtn.setText(getString("btn_delete"));
		sendSmsBtn.setText(getString("btn_send_sms"));
		addEmailBtn.setText(getString("btn_add"));
		deleteEmailBtn.setText(getString("btn_delete"));
		sendEmailBtn.setText(getString("btn_send_email"));
		payDebtBtn.setText(getString("btn_pay"));
		addMsgBtn.setText(getString("btn_add"));
		changeMsgBtn.setText(getString("btn_change"));
		deleteMsgBtn.setText(getString("btn_delete"));
		addCardBtn.setText(getString("btn_new_card"));
		invalidateCardBtn.setText(getString("btn_invalidate_card"));
		contactsBtn.setText(getString("btn_contacts"));
		addressCardBtn.setText(getString("btn_address_card"));
		consentBtn.setText(getString("btn_save"));
		gdprPrintBtn.setText(getString("btn_gdpr_print"));
		saveBtn.setText(getString("btn_save"));
		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		// The parent initialisation runs first; then this frame's own connection and every
		// database object built on it.
		super.initBTJ();
		dbConn = new DBConn(this);
		borrower = new Borrower(dbConn);
		ciDebt = new CiDebt(dbConn);
		borrCard = new BorrCard(dbConn);
		borrBooking = new BorrBooking(dbConn);
	}

	@Override
	public void reInitiate() {
		// Reloads only once a borrower has been shown; before that borrIdInt is null and nothing
		// is read.
		super.reInitiate();
		if (borrIdInt != null)
			reload();
	}

	/**
	 * Shows a borrower.
	 *
	 * @param borrId	the borrower
	 * @return true when the borrower is shown
	 */
	public boolean setBorrId(Integer borrId) throws SQLException, ConnectionException {
		// Always returns true; failures arrive as exceptions from setNewBorrId.
		setNewBorrId(borrId);
		return true;
	}

	/** Reads the borrower shown again (after a change). */
	private void reload() {
		// Wraps setNewBorrId for callers that cannot throw, showing either exception in a dialog.
		try {
			setNewBorrId(borrIdInt);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} catch (ConnectionException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Shows a borrower; errors go to the caller (ConnectionException when the connection is lost).
	 *
	 * @param borrId	the borrower
	 * @throws SQLException
	 */
	public void setNewBorrId(Integer borrId) throws SQLException, ConnectionException {
		// Stored first because the fill methods below read borrIdInt, not the parameter.
		borrIdInt = borrId;
		borrFrameCon = borrower.getBorrFrameInfo(borrId, GlobalInfo.getAcctOrgId(), true);

		// Heading is the formatted name followed by the id, e.g. id 42 gives "... (42)".
		headLbl.setText(Validate.formatBorrName(borrFrameCon.firstNameStr, borrFrameCon.surnameStr) + " (" + borrId + ")");
		firstNameTxtFld.setText(borrFrameCon.firstNameStr);
		surnameTxtFld.setText(borrFrameCon.surnameStr);
		socSecNoTxtFld.setText(borrFrameCon.socSecNoStr);
		borrCatTxtFld.setText(borrFrameCon.borrCatDescrStr);
		noteTxtFld.setText(borrFrameCon.noteStr);
		createdTxtFld.setText(borrFrameCon.createdStr);

		// Joins the contact-for entries with ", ": entries A, B and C give "A, B, C", and an empty
		// list gives an empty field.
		StringBuilder contactFor = new StringBuilder();
		for (int i = 0; i < borrFrameCon.borrContactForOrdTab.size(); i++)
			contactFor.append(i > 0 ? ", " : "").append(borrFrameCon.borrContactForOrdTab.getAt(i));
		contactForTxtFld.setText(contactFor.toString());

		consentChkBox.setSelected(borrFrameCon.gdprHasConsented);
		consentTxtFld.setText(borrFrameCon.gdprModifyConsented);

		fillAddr();
		fillPhone();
		fillEmail();
		fillCard();
		fillDebt();
		fillMsg();
		loanTable.clear();
		((OrderedTableModel<Integer, CiLoanCon>) loanTable.getModel()).setData(borrower.getAcctAllLoan(borrId));
		((OrderedTableModel<Integer, BorrBookingCon>) bookingTable.getModel()).setData(borrBooking.getAllForBorr(borrId));
		// Save becomes usable once a borrower has been read in.
		saveBtn.setEnabled(true);
	}

	/**
	 * Shows a panel: 0 borrower, 1 debts, 2 messages, 3 loans, 4 bookings, 5 cards and contacts, 6 consent.
	 */
	public void setActivePnl(int pnl) {
		// An index out of range, such as -1 or 7 with seven tabs, leaves the current tab selected.
		if (pnl >= 0 && pnl < tabPane.getTabCount())
			tabPane.setSelectedIndex(pnl);
	}

	/**
	 * @return true if the borrower's account was removed in this screen
	 */
	public boolean getAcctDeleted() {
		return acctDeleted;
	}

	/**
	 * Pays (part of) one debt of the borrower (called by DebtDelayFeeDlg).
	 */
	public void payDebtOne(Integer debtIdInt, Double payDbl, boolean receipt, boolean receiptOnEmail) throws SQLException {
		// Pays, commits and refills the debt table; an SQLException from pay or commit goes to the
		// calling dialog, skipping the refresh.
		ciDebt.pay(debtIdInt, payDbl);
		dbConn.commit();
		fillDebt();
	}

	/**
	 * Each fill method replaces all rows of its table with a fresh read for borrIdInt; addresses
	 * and e-mails are also filtered by the account organisation.
	 */
	private void fillAddr() throws SQLException {
		((OrderedTableModel<Integer, BorrAddrCon>) addrTable.getModel()).setData(borrower.getBorrAddr(borrIdInt, GlobalInfo.getAcctOrgId()));
	}

	private void fillPhone() throws SQLException {
		((OrderedTableModel<Integer, BorrPhoneCon>) phoneTable.getModel()).setData(borrower.getBorrPhone(borrIdInt));
	}

	private void fillEmail() throws SQLException {
		((OrderedTableModel<Integer, BorrEmailCon>) emailTable.getModel()).setData(borrower.getBorrEmail(borrIdInt, GlobalInfo.getAcctOrgId()));
	}

	private void fillCard() throws SQLException {
		((OrderedTableModel<String, BorrCardCon>) cardTable.getModel()).setData(borrower.getBorrCard(borrIdInt));
	}

	private void fillDebt() throws SQLException {
		((OrderedTableModel<Integer, BorrDebtDelayFeeCon>) debtTable.getModel()).setData(ciDebt.getAllForBorr(borrIdInt));
	}

	private void fillMsg() throws SQLException {
		((OrderedTableModel<Integer, BorrMsgCon>) msgTable.getModel()).setData(borrower.getBorrMsg(borrIdInt));
	}

	/**
	 * A cleared selection (null) leaves the edit fields as they were.
	 */
	private void addrTable_SelectionChanged() {
		BorrAddrCon addr = addrTable.getSelectedObject();
		if (addr != null) {
			careOfTxtFld.setText(addr.careOfStr);
			streetTxtFld.setText(addr.streetAddrStr);
			zipTxtFld.setText(addr.postCodeStr);
			cityTxtFld.setText(addr.cityStr);
		}
	}

	/** Reads the address fields into an address; null (after a message) if the street is empty. */
	private BorrAddrCon getAddrFields(BorrAddrCon addr) {
		// Only the street is required; care of, post code and city may be empty. The fields are
		// written into the object passed in, so a change edits the selected row's object itself.
		if (streetTxtFld.getText().trim().length() == 0) {
			displayInfoDlg(getString("txt_address_missing"));
			return null;
		}
		addr.careOfStr = careOfTxtFld.getText();
		addr.streetAddrStr = streetTxtFld.getText();
		addr.postCodeStr = zipTxtFld.getText();
		addr.cityStr = cityTxtFld.getText();
		return addr;
	}

	@Override
	public void dlgCallback(Object data, int type, Object caller) {
		try {
			if (data != null) {
				if (caller == addMsgDlg) {
					BorrMsgCon borrMsgCon = (BorrMsgCon) data;
					borrMsgCon.orgIdint = GlobalInfo.getAcctOrgId();
					borrower.insertBorrMsg(borrIdInt, borrMsgCon);
				} else if (caller == changeMsgDlg) {
					borrower.updateBorrMsg(borrIdInt, (BorrMsgCon) data);
				} else if (caller == sendSMSDlg) {
					PhoneCon phoneCon = (PhoneCon) data;
					borrower.sendSMS(borrIdInt, phoneCon.borrPhoneCon.borrPhoneIdint, phoneCon.SMSMessage,
							phoneCon.borrPhoneCon.phoneNoStr, null);
				}
				dbConn.commit();
				fillMsg();
			}
			if (caller == debtDelayFeeDlg)
				fillDebt();
			if (caller instanceof java.awt.Window)
				((java.awt.Window) caller).setVisible(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
			if (caller instanceof se.obteza.humlan.components.BookitJDialog) {
				((se.obteza.humlan.components.BookitJDialog) caller).setErrorCode(e.getErrorCode());
				((se.obteza.humlan.components.BookitJDialog) caller).handleError();
			}
		}
		setDefaultCursor();
	}

	@Override
	public void killChild(Object child) {
		// Closing the contact frame reloads the borrower because the contact-for field may have
		// changed; the address card frame only has its reference cleared.
		super.killChild(child);
		if (child == borrContactFrame) {
			borrContactFrame = null;
			reload();
		} else if (child == addressCardPrintFrame)
			addressCardPrintFrame = null;
		setDefaultCursor();
		toFront();
	}

	/**
	 * Both names must be non-blank. Only first name, surname and note are copied into
	 * borrFrameCon; everything else is written back as it was read, then reload shows the stored
	 * result.
	 */
	private void saveBtn_Action() throws SQLException {
		if (firstNameTxtFld.getText().trim().length() == 0 || surnameTxtFld.getText().trim().length() == 0) {
			displayInfoDlg(getString("txt_name_missing"));
			return;
		}
		borrFrameCon.firstNameStr = firstNameTxtFld.getText();
		borrFrameCon.surnameStr = surnameTxtFld.getText();
		borrFrameCon.noteStr = noteTxtFld.getText();
		borrower.updateBorr(borrFrameCon);
		dbConn.commit();
		reload();
	}

	/**
	 * createFrame builds the frame from the class key; the type checks choose its setup. The
	 * e-mail receiver is the selected address or, with none selected, all active addresses joined
	 * with ";". The child opens at this frame's location.
	 */
	private void openChild(String classKey) throws BTJCreateFrameException, SQLException {
		BookitJFrame frame = createFrame(this, classKey);
		if (frame instanceof BorrContactFrame) {
			borrContactFrame = (BorrContactFrame) frame;
			borrContactFrame.setBorrId(borrIdInt);
		} else if (frame instanceof AddressCardPrintFrame) {
			addressCardPrintFrame = (AddressCardPrintFrame) frame;
			addressCardPrintFrame.setBorrId(borrIdInt);
		} else if (frame instanceof SendEmailJFrame) {
			((SendEmailJFrame) frame).setBorrId(borrIdInt);
			BorrEmailCon email = emailTable.getSelectedObject();
			((SendEmailJFrame) frame).setReceiver(email != null ? email.emailStr
					: borrower.getBorrActiveEmail(borrIdInt, GlobalInfo.getAcctOrgId(), ";"));
		}
		frame.setLocation(getLocation());
		frame.setVisible(true);
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// Wait cursor for every click; it is reset at the end even after an error, since all
			// checked exceptions are caught below.
			setWaitCursor();
			try {
				if (object == closeBtn) {
					if (canClose())
						close();
				} else if (object == saveBtn) {
					saveBtn_Action();
				} else if (object == addAddrBtn) {
					BorrAddrCon addr = getAddrFields(new BorrAddrCon());
					if (addr != null) {
						borrower.insertBorrAddr(borrIdInt, addr);
						dbConn.commit();
						fillAddr();
					}
				} else if (object == changeAddrBtn || object == deleteAddrBtn) {
					BorrAddrCon addr = addrTable.getSelectedObject();
					if (addr == null) {
						displayInfoDlg(getString("txt_no_row_selected"));
					} else if (object == deleteAddrBtn) {
						borrower.deleteBorrAddr(addr.addrIdInt);
						dbConn.commit();
						fillAddr();
					} else if (getAddrFields(addr) != null) {
						borrower.updateBorrAddr(borrIdInt, addr);
						dbConn.commit();
						fillAddr();
					}
				} else if (object == addPhoneBtn) {
					if (phoneTxtFld.getText().trim().length() == 0) {
						displayInfoDlg(getString("txt_phone_missing"));
					} else {
						BorrPhoneCon phone = new BorrPhoneCon();
						phone.phoneNoStr = phoneTxtFld.getText().trim();
						phone.smsbool = smsChkBox.isSelected();
						// The new phone gets the first key of GlobalInfo.getAllCiCountries as its
						// country.
						phone.countryIdint = GlobalInfo.getAllCiCountries().getKeyAt(0);
						borrower.insertBorrPhone(borrIdInt, phone);
						dbConn.commit();
						phoneTxtFld.setText("");
						fillPhone();
					}
				} else if (object == deletePhoneBtn && phoneTable.getSelectedObject() != null) {
					borrower.deleteBorrPhone(phoneTable.getSelectedObject().borrPhoneIdint);
					dbConn.commit();
					fillPhone();
				} else if (object == sendSmsBtn) {
					if (phoneTable.getSelectedObject() == null) {
						displayInfoDlg(getString("txt_no_row_selected"));
					} else {
						// The text and the chosen phone come back as a PhoneCon in dlgCallback,
						// which sends the SMS.
						sendSMSDlg = new SendSMSDlg(BorrowerFrame.this, true, true);
						PhoneCon phoneCon = new PhoneCon();
						phoneCon.borrPhoneCon = phoneTable.getSelectedObject();
						sendSMSDlg.setDlgInfo(phoneCon, 0);
						sendSMSDlg.setBorrName(headLbl.getText());
						sendSMSDlg.setVisible(true);
					}
				} else if (object == addEmailBtn) {
					// The address must pass Validate.isValidEmail; a new address is stored as
					// active.
					if (!Validate.isValidEmail(emailTxtFld.getText().trim())) {
						displayInfoDlg(getString("txt_wrong_email"));
					} else {
						BorrEmailCon email = new BorrEmailCon();
						email.emailStr = emailTxtFld.getText().trim();
						email.activebool = true;
						borrower.insertBorrEmail(borrIdInt, email);
						dbConn.commit();
						emailTxtFld.setText("");
						fillEmail();
					}
				} else if (object == deleteEmailBtn && emailTable.getSelectedObject() != null) {
					borrower.deleteBorrEmail(borrIdInt, emailTable.getSelectedObject().borrEmailIdint);
					dbConn.commit();
					fillEmail();
				} else if (object == sendEmailBtn) {
					openChild("se.obteza.humlan.mainframe.SendEmailJFrame.class");
				} else if (object == payDebtBtn && debtTable.getSelectedObject() != null) {
					// The payment itself happens when the dialog calls payDebtOne; the dialog gets
					// the selected debt's fee info and the borrower's active e-mails joined with
					// ";".
					debtDelayFeeDlg = new DebtDelayFeeDlg(BorrowerFrame.this, true);
					debtDelayFeeDlg.setBorrEmailStr(borrower.getBorrActiveEmail(borrIdInt, GlobalInfo.getAcctOrgId(), ";"));
					debtDelayFeeDlg.setDlgInfo(ciDebt.getInfoForDelayFee(debtTable.getSelectedObject().idInt), 1);
					debtDelayFeeDlg.setVisible(true);
				} else if (object == addMsgBtn) {
					addMsgDlg = new AddMsgDlg(BorrowerFrame.this, true);
					addMsgDlg.setDlgInfo(new BorrMsgCon(), 0);
					addMsgDlg.setVisible(true);
				} else if (object == changeMsgBtn && msgTable.getSelectedObject() != null) {
					changeMsgDlg = new ChangeMsgDlg(BorrowerFrame.this, true);
					changeMsgDlg.setDlgInfo(msgTable.getSelectedObject(), 1);
					changeMsgDlg.setVisible(true);
				} else if (object == deleteMsgBtn && msgTable.getSelectedObject() != null) {
					borrower.deleteBorrMsg(msgTable.getSelectedObject().borrMsgIdint);
					dbConn.commit();
					fillMsg();
				} else if (object == addCardBtn) {
					if (cardTxtFld.getText().trim().length() == 0) {
						displayInfoDlg(getString("txt_card_missing"));
					} else {
						BorrCardCon card = new BorrCardCon();
						card.borrCardIdStr = cardTxtFld.getText().trim();
						card.validToDate = cardValidToTxtFld.getDate();
						borrCard.insert(borrIdInt, card);
						dbConn.commit();
						cardTxtFld.setText("");
						fillCard();
					}
				} else if (object == invalidateCardBtn && cardTable.getSelectedObject() != null) {
					// Invalidates by changing the selected row's object and storing it, then
					// refills so the valid column updates.
					BorrCardCon card = cardTable.getSelectedObject();
					card.validbool = false;
					borrCard.update(card);
					dbConn.commit();
					fillCard();
				} else if (object == contactsBtn) {
					openChild("se.obteza.humlan.circulation.BorrContactFrame.class");
				} else if (object == addressCardBtn) {
					openChild("se.obteza.humlan.circulation.AddressCardPrintFrame.class");
				} else if (object == consentBtn) {
					// Consent is stored on its own, separately from saveBtn; the reload shows the
					// new consent text.
					borrower.updateBorrConsent(borrIdInt, consentChkBox.isSelected());
					dbConn.commit();
					reload();
				} else if (object == gdprPrintBtn) {
					// Report parameters come from GlobalInfo; language is left blank, a null org
					// group becomes empty, and the loan history flag is sent as 1 or 0.
					ReportLauncher.openReport("reports?report=gdpr_print&P_LANGUAGE_ID=&P_SY_USER_ID=" + GlobalInfo.getUserId()
							+ "&P_GE_ORG_ID_ACCOUNT=" + GlobalInfo.getAcctOrgId() + "&P_LOAN_GE_ORG_ID=" + GlobalInfo.getBranchId()
							+ "&P_CI_UNIT_ID=" + GlobalInfo.getUnitId() + "&P_GE_ORG_GROUP_ID=" + (GlobalInfo.getOrgGrpId() == null ? ""
							: GlobalInfo.getOrgGrpId()) + "&P_CI_BORR_ID=" + borrIdInt + "&P_LOAN_HISTORY=" + (borrFrameCon.loanHistory ? 1 : 0),
							dbConn, false);
				}
			} catch (SQLException e) {
				// Discards any uncommitted writes on the shared connection before showing the
				// error.
				rollback();
				displayExceptionDlg(e);
			} catch (BTJCreateFrameException | BTJBrowserException e) {
				logger.info(e.getMessage());
				displayExceptionDlg(e);
			}
			setDefaultCursor();
		}
	}

	/**
	 * A failed rollback is only logged, so the dialog that follows still shows the original error.
	 */
	private void rollback() {
		try {
			dbConn.rollback();
		} catch (SQLException e) {
			logger.info(e.getMessage());
		}
	}
}
