/*
 * Searches a borrower's external invoice and external collection reminder messages and lets the
 * user act on the hits. The filters are borrower, issue type, invoice number, status, a date
 * interval and an optional remaining-debt flag; they go to ciRemMsg.searchRemMsgInvoices, and the
 * result fills a sortable, multi-select table. From the table the user can change the status of
 * the selected rows, terminate them, open a detail dialog or open the borrower frame. Status
 * changes go through the shared dbConn and stay open until save or the close prompt commits or
 * rolls them back; the enabled state of saveButton serves as the unsaved-changes flag. The status
 * and issue-type combo boxes put a no-choice entry at index 0, so combo index i maps to key i - 1
 * of statuses or issueTypes.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiRemMsg;
import se.obteza.humlan.database.ci.CiRemMsgInvoiceCon;
import se.obteza.humlan.database.ci.CiRemMsgInvoiceDetailCon;
import se.obteza.humlan.database.ci.CiRemMsgStatus;
import se.obteza.humlan.database.ci.CiRemMsgStatusCon;
import se.obteza.humlan.database.sy.SyGeMsgType;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.AddingOrderFocusTraversalPolicy;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

/**
* The InvoiceFrame provides a possibility for the librarian to search and
* manage borrowers' external invoices and external collections. <p>
*
* A search can be made on borrower card number, invoice number, issue type,
* a date interval, the status, or a combination of these. <p>
*
* The selected invoices can be shown in detail, have their status changed
* or be terminated. Changes are committed with [OK] or [Save].
*/
public class InvoiceFrame extends BookitJFrame
                          implements BorrReceiver  {

  private static final long serialVersionUID = 1L;

  //List columns
  private static final int COL_BORR_ID               =  0;
  private static final int COL_BORR_NAME             =  1;
  private static final int COL_BORR_SOC_SEC_NO       =  2;
  private static final int COL_MSG_TYPE              =  3;
  private static final int COL_INVOICE_NO            =  4;
  private static final int COL_REMINDER_DATE         =  5;
  private static final int COL_STATUS                =  6;
  private static final int COL_STATUS_CHANGED        =  7;
  private static final int COL_REST_ORIG             =  8;
  private static final int COL_REST_AMOUNT           =  9;
  /**
   * NO_OF_COL sizes invoiceTableHeaders. The indexes 0 to 9 serve as model column numbers in
   * getValueAt, as header positions in initTexts, as column identifiers in createInvoiceTable and
   * as positions in its ten preferred widths, so adding a column means changing all four places.
   */
  private static final int NO_OF_COL                 = 10;

  //Databases
  private CiRemMsg ciRemMsg;
  private Borrower borr;
  private SyGeMsgType syGeMsgType;
  /**
   * Loaded once in initValues. Its iteration order fills both statusComboBox and
   * changeStatusComboBox after their no-choice item, so a combo index i above zero corresponds to
   * statuses.getKeyAt(i - 1).
   */
  private OrderedTable <Integer, CiRemMsgStatusCon> statuses;
  /**
   * Holds only message types 23 and 24, inserted in collator order of their names. The combo box
   * is filled in the same order, so issueTypeComboBox index i above zero maps to
   * issueTypes.getKeyAt(i - 1).
   */
  private OrderedTable <Integer, String> issueTypes;

  //Dialogs and frames
  private Integer borrId;
  /**
   * Non-null only while the borrower search frame opened by the "..." button is alive; setBorr and
   * killChild set it back to null.
   */
  private SearchBorrowerFrame searchBorrFrame;
  /**
   * Set by showBorrower, which hides this frame; killChild clears it and shows this frame again.
   */
  private BorrowerFrame borrowerFrame;
  /**
   * Created on the first showDetails call and reused for later rows, so reInitiate only has to
   * reach it once it exists.
   */
  private InvoiceDetailDlg detailDlg;

  //Terminal messages
  private String noHitsText;

  /**
   * Captured from searchButton so the focus listener and checkEnableSearch can switch between the
   * plain and the bold face.
   */
  private Font buttonFont;
  private Font boldButtonFont;

  //Panel: Search
  private JLabel borrowerCardLabel = new JLabel();
  /**
   * Pressing Enter here fires an action event, which looks up the card number and sets borrId.
   */
  private BookitJTextField borrowerCardTextField = new BookitJTextField(10);
  /**
   * Read-only display of the chosen borrower as "name / id"; it is never used as search input.
   */
  private BookitJTextField borrowerTextField = new BookitJTextField();
  private JPanel buttonPanel = new JPanel();

  //Buttons
  private JButton cancelButton = new DefaultActionButton();
  private JButton changeStatusButton = new DefaultActionButton();
  private JComboBox <String> changeStatusComboBox = new JComboBox <String> ();
  private JButton clearButton = new DefaultActionButton();
  private JLabel fromDateLabel = new JLabel();
  private DateJTextField fromDateTextField = new DateJTextField (this, 1);
  private JLabel invoiceLabel = new JLabel();

  //Panel: Info
  private JPanel invoicePanel = new JPanel();
  private JScrollPane invoiceScrollPane = new JScrollPane();
  private BookitJTable<Integer, CiRemMsgInvoiceCon> invoiceTable;
  private OrderedTableModel<Integer,CiRemMsgInvoiceCon> invoiceTableModel;
  /**
   * Filled by initTexts and passed to the table model as its column headers.
   */
  private String [] invoiceTableHeaders;

  private BookitJTextField invoiceTextField = new BookitJTextField();
  private JComboBox <String> issueTypeComboBox = new JComboBox <String> ();
  private JLabel issueTypeLabel = new JLabel();
  private JButton detailButton = new DefaultActionButton();
  private JButton okButton = new DefaultActionButton();
  private JButton saveButton = new DefaultActionButton();
  private JButton searchBorrowerButton = new JButton();
  private JButton searchButton = new DefaultActionButton();
  /** Form panel */
  private JPanel searchPanel = new JPanel();


  /**
   * Opens the borrower chosen in the search panel (borrId); it is enabled only while borrId is
   * set.
   */
  private BorrowerJButton showBorrowerButton1 = new BorrowerJButton();
  /**
   * Opens the borrower of the single selected invoice row; tableSelectionChanged enables it only
   * when exactly one row is selected.
   */
  private BorrowerJButton showBorrowerButton2 = new BorrowerJButton();


  private JComboBox <String> statusComboBox = new JComboBox <String> ();
  private JLabel statusLabel = new JLabel();
  private JButton terminateButton = new DefaultActionButton();
  private JLabel toDateLabel = new JLabel();
  private DateJTextField toDateTextField = new DateJTextField (this, 1);
  /**
   * Shown only while the external invoice type (key 23) is selected; when ticked, the search
   * passes restAmount = 1.
   */
  private JCheckBox restAmountChkBx = new JCheckBox();
  
  
  /** Creates new InvoiceFrame */
  public InvoiceFrame () throws SQLException, ConnectionException, BTJCreateFrameException {
    super();
    // initBTJ runs first, so dbConn, the combo contents and the listeners exist before the table
    // is built. rightClickEventListener is a field initializer, so it is already assigned when
    // createInvoiceTable registers it.
    initBTJ();
    // The model is built before the table because the table wraps it.
    invoiceTableModel = createInvoiceTableModel();
    invoiceTable = createInvoiceTable(invoiceTableModel);
    setLayout (new MigLayout("fill"));
    setSize(1024,620);
    setMinWidth(1024);
    setMinHeight(620);
    changeMinWidthHeight();
    ensureMinSize();

    // Added focus traversal policy to handle adding order instead of component order
    setFocusTraversalPolicy(new AddingOrderFocusTraversalPolicy());

    // -- Build Search panel --
    searchPanel.setLayout (new MigLayout("fillx"));
    searchPanel.add (borrowerCardLabel, "spanx, align left, wrap");
    searchPanel.add (borrowerCardTextField, "growx, align left");
    searchBorrowerButton.setText("...");
    searchPanel.add (searchBorrowerButton, "align left");
    // Starts disabled because no borrower is chosen yet.
    showBorrowerButton1.setEnabled(false);
    searchPanel.add (showBorrowerButton1, "align left, wrap");
    borrowerTextField.setEditable(false);
    borrowerTextField.setFocusable(false);
    searchPanel.add (borrowerTextField, "spanx, growx, wrap");
    searchPanel.add (invoiceLabel, "spanx, align left, wrap");
    searchPanel.add (invoiceTextField, "spanx, growx, wrap");
    searchPanel.add (issueTypeLabel, "spanx, align left, wrap");
    searchPanel.add (issueTypeComboBox, "spanx, growx, wrap");
    searchPanel.add (restAmountChkBx, "spanx, growx, wrap");
    // Hidden until itemListener sees the external invoice type selected.
    restAmountChkBx.setVisible(false);
    searchPanel.add (fromDateLabel, "spanx, align left, wrap");
    searchPanel.add (fromDateTextField, "spanx, growx, wrap");
    searchPanel.add (toDateLabel, "spanx, align left, wrap");
    searchPanel.add (toDateTextField, "spanx, growx, wrap");
    searchPanel.add (statusLabel, "spanx, align left, wrap");
    searchPanel.add (statusComboBox, "spanx, growx, wrap");
    // "split 2" places the search and clear buttons side by side on the last row of the form.
    searchPanel.add (searchButton, "spanx, split 2, align right");
    // Remember the font, so that it can be altered on focus gained/lost events
    buttonFont = searchButton.getFont();
    boldButtonFont = buttonFont.deriveFont(Font.BOLD);

    searchPanel.add (clearButton, "align right");

    add (searchPanel, "gapbottom, aligny top");

    // -- Build invoice panel --
    invoicePanel.setLayout (new MigLayout("fill"));

    invoiceScrollPane.setViewportView (invoiceTable);
    invoicePanel.add (invoiceScrollPane, "spanx, height 250, width 680, grow 100, push, wrap");
    
    // The table action buttons all start disabled; tableSelectionChanged enables them according to
    // how many rows are selected.
    showBorrowerButton2.setEnabled(false);
    invoicePanel.add (showBorrowerButton2, "split 4, align left");
    detailButton.setEnabled(false);
    invoicePanel.add (detailButton, "align left");
    changeStatusButton.setEnabled(false);
    invoicePanel.add (changeStatusButton, "gapleft 15, align left");
    invoicePanel.add (changeStatusComboBox, "align left");
    terminateButton.setEnabled(false);
    invoicePanel.add (terminateButton, "spanx, gapleft, pushx, align right, wrap");

    // -- Right side (button panel)
    buttonPanel.setLayout (new MigLayout("fill, insets 0"));
    buttonPanel.add (okButton, "spanx, split 3, gapleft, align right");
    buttonPanel.add (cancelButton, "align right");
    // A disabled save button means nothing is waiting to be committed; canClose() and the OK
    // handler read this state.
    saveButton.setEnabled(false);
    buttonPanel.add (saveButton, "align right");

    // -- Right side (invoice and button panel)
    JPanel rightPanel = new JPanel(new MigLayout("fill, insets 0"));
    rightPanel.add (invoicePanel, "push, grow 100, wrap");
    rightPanel.add (buttonPanel, "spanx, align right, growx 100, growy 0");

    add (rightPanel, "grow 100, push, wrap");
  }

  /**
  * Initialise the application frame.
  *
  * Initialises the values, registers the listeners and
  * assigns the frame's standard buttons.
  */

 public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    super.initBTJ();
    // The combo items are added here before initListeners registers itemListener, so filling the
    // combos fires no item handling.
    initValues();
    initListeners();
    setCloseBtn (okButton);
    setCancelBtn(cancelButton);
    setSaveBtn(saveButton);
    setClearBtn(clearButton);
    setBorrowerBtn(showBorrowerButton2);
  }

  /**
  * Re-initiates the frame and its open child windows.
  */
  public void reInitiate() {
    super.reInitiate();
    // Only child windows that are currently open are re-initiated; closed ones are null.
    if (searchBorrFrame != null) searchBorrFrame.reInitiate();
    if (detailDlg != null) detailDlg.reInitiate();
  }

  /**
  * Set the texts in the current language.
  */
  public void initTexts() {
    // Each header is stored at its column constant, so header order matches the getValueAt switch.
    invoiceTableHeaders = new String [NO_OF_COL];
    invoiceTableHeaders [COL_BORR_ID]               = getString("head_borrower_id");
    invoiceTableHeaders [COL_BORR_NAME]             = getString("head_name");
    invoiceTableHeaders [COL_BORR_SOC_SEC_NO]       = getString("head_soc_sec_no");
    invoiceTableHeaders [COL_MSG_TYPE]              = getString("head_issue_type");
    invoiceTableHeaders [COL_INVOICE_NO]            = getString("head_issue_no");
    invoiceTableHeaders [COL_REMINDER_DATE]         = getString("head_reminder_date");
    invoiceTableHeaders [COL_STATUS]                = getString("head_status");
    invoiceTableHeaders [COL_STATUS_CHANGED]        = getString("head_status_changed");
    invoiceTableHeaders [COL_REST_ORIG]             = getString("head_original_debt");
    invoiceTableHeaders [COL_REST_AMOUNT]           = getString("head_remaining_debt");

    // -- Search panel
    searchPanel.setBorder (BookitBorderFactory.createTitledBorder(getString("head_search")));
    borrowerCardLabel.setText (getString("lbl_borr_card_no"));
    invoiceLabel.setText (getString("lbl_issue_no"));
    issueTypeLabel.setText (getString("lbl_issue_type"));
    restAmountChkBx.setText (getString("lbl_remaining_debt"));
    fromDateLabel.setText (getString("lbl_from"));
    toDateLabel.setText (getString("lbl_to"));
    statusLabel.setText (getString("lbl_status"));
    searchButton.setText (getString("btn_search2"));
    clearButton.setText(getString("btn_clear"));

    // -- Invoice panel
    invoicePanel.setBorder (BookitBorderFactory.createTitledBorder(getString("head_issues")));
    detailButton.setText (getString("btn_detail"));
    changeStatusButton.setText (getString("btn_change_status_to"));
    terminateButton.setText (getString("btn_terminate_issues"));
    // -- Button panel
    okButton.setText (getString("btn_ok"));
    cancelButton.setText (getString("btn_cancel"));
    saveButton.setText (getString("btn_save"));

    // Shown in an info dialog when a search returns zero rows.
    noHitsText = getString("txt_no_hits");
  }

  private BookitJTable <Integer, CiRemMsgInvoiceCon> createInvoiceTable (OrderedTableModel <Integer, CiRemMsgInvoiceCon> model) {
    BookitJTable <Integer, CiRemMsgInvoiceCon> table = new BookitJTable <Integer, CiRemMsgInvoiceCon> (model);

    // Enter in the table acts like the detail button, but only while it is enabled, that is, when
    // exactly one row is selected. A selection change re-evaluates every table action button.
    table.addPropertyChangeListener (new PropertyChangeListener() {
      public void propertyChange (PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")){
          if (detailButton.isEnabled()){
            detailButton.doClick();
          }
        }else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")){
          tableSelectionChanged();
        }
      }
    });

    // Ten widths in column-index order, one per column constant.
    table.setPreferredColumnWidths (Arrays.asList
      (new Integer[] {90, 150, 110, 90, 80, 110, 100, 180, 80, 80}));

    // Multiple intervals can be selected, so a status change or termination can cover several
    // non-adjacent rows in one action.
    table.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    table.clearSelection();

    // A property request from the table, such as a right click, opens the detail dialog for the
    // row carried in the event.
    table.addPropertyRequestedListener(rightClickEventListener);
    table.initShowProperties();

    // Each column gets a string identifier, so it can be found independently of its header text
    // and of its position after the user reorders columns.
    table.getColumnModel().getColumn(COL_BORR_ID).setIdentifier("COL_BORR_ID");
    table.getColumnModel().getColumn(COL_BORR_NAME).setIdentifier("COL_BORR_NAME");
    table.getColumnModel().getColumn(COL_BORR_SOC_SEC_NO).setIdentifier("COL_BORR_SOC_SEC_NO");
    table.getColumnModel().getColumn(COL_MSG_TYPE).setIdentifier("COL_MSG_TYPE");
    table.getColumnModel().getColumn(COL_INVOICE_NO).setIdentifier("COL_INVOICE_NO");
    table.getColumnModel().getColumn(COL_REMINDER_DATE).setIdentifier("COL_REMINDER_DATE");
    table.getColumnModel().getColumn(COL_STATUS).setIdentifier("COL_STATUS");
    table.getColumnModel().getColumn(COL_STATUS_CHANGED).setIdentifier("COL_STATUS_CHANGED");
    table.getColumnModel().getColumn(COL_REST_ORIG).setIdentifier("COL_REST_ORIG");
    table.getColumnModel().getColumn(COL_REST_AMOUNT).setIdentifier("COL_REST_AMOUNT");

    table.initHideColumn (this, "INVOICE_TABLE", null);

    table.getTableHeader().setReorderingAllowed(true);

    return table;
  }

  private OrderedTableModel<Integer, CiRemMsgInvoiceCon> createInvoiceTableModel () {
    // The headers array is read when the model is created, so invoiceTableHeaders must already be
    // filled.
    return new OrderedTableModel<Integer, CiRemMsgInvoiceCon> (new OrderedTable<Integer, CiRemMsgInvoiceCon> (), invoiceTableHeaders) {
      private static final long serialVersionUID = 1L;
      public Object getValueAt (int rowIndex, int columnIndex) {
        CiRemMsgInvoiceCon invoiceData = getAt (rowIndex);
        // An empty row slot yields a blank cell in every column.
        if (invoiceData == null) return null;

        switch (columnIndex) {
          case COL_BORR_ID :
            return invoiceData.getBorrId ();
          case COL_BORR_NAME :
            return invoiceData.getBorrName ();
          case COL_BORR_SOC_SEC_NO :
            return  invoiceData.getBorrSocSecNo();
          case COL_MSG_TYPE :
            return  invoiceData.getMsgType ();
          case COL_INVOICE_NO :
            return  invoiceData.getInvoiceNo();
          case COL_REMINDER_DATE :
            return Validate.formatDate (invoiceData.getReminderDate());
          case COL_STATUS :
            return  invoiceData.getStatus();
          case COL_STATUS_CHANGED :
            // The status change time and the user who made it are combined into one cell.
            return Validate.formatCreateModInfo (invoiceData.getStatusChanged(), invoiceData.getStatusChangedBy());
          case COL_REST_ORIG :
            return Validate.formatCurrency (invoiceData.getRestOrig());
          case COL_REST_AMOUNT :
            return Validate.formatCurrency (invoiceData.getRestAmount());
        }
        // An index outside the ten constants gives an empty cell.
        return null;
      }
    };
  }

  /**
  * Enables or disables the invoice buttons depending on the selected rows.
  */
  private void tableSelectionChanged(){
    int [] selectedRows = invoiceTable.getSelectedRows();

    // Show-borrower and details need exactly one row. Change-status needs at least one row and a
    // real target status, not the no-choice item at index 0. Terminate needs at least one row. For
    // example, with three rows selected and target index 2, change-status and terminate are
    // enabled while details and show-borrower are disabled.
    showBorrowerButton2.setEnabled (selectedRows.length == 1);
    detailButton.setEnabled (selectedRows.length == 1);
    changeStatusButton.setEnabled (changeStatusComboBox.getSelectedIndex() != 0 && selectedRows.length > 0);
    terminateButton.setEnabled (selectedRows.length > 0);
  }

  private void initValues () throws SQLException, ConnectionException {
    // The DBConn and the database objects
    dbConn = new DBConn(this);
    ciRemMsg = new CiRemMsg(dbConn);
    borr = new Borrower(dbConn);
    syGeMsgType = new SyGeMsgType(dbConn);

    // Load the CiRemMsgStatusCon
    statuses = new CiRemMsgStatus(dbConn).getAll();

    // The no-choice entry takes index 0 in both status combos, which is why every lookup into
    // statuses subtracts one from the selected index.
    statusComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    changeStatusComboBox.addItem (GlobalParams.PARAM_NO_CHOICE_MADE);
    Iterator<CiRemMsgStatusCon> iter = statuses.getValues();
    while (iter.hasNext()) {
      String statusName = iter.next().getName();
      statusComboBox.addItem(statusName);
      changeStatusComboBox.addItem (statusName);
    }

    issueTypes = new OrderedTable<Integer, String> ();
    // Message type 23 is external invoice, 24 is external collection
    String externalInvoiceName = syGeMsgType.getName(23);
    String externalCollectionName = syGeMsgType.getName(24);
    
    // If Collator.compare returns a value greater than zero,
    // then the first argument is greater than the second argument.
    if (Collator.getInstance().compare(externalInvoiceName, externalCollectionName) > 0) {
      // The type whose name sorts first by the default locale's collator is inserted first. For
      // example, if the invoice name sorts after the collection name, combo index 1 maps to key 24
      // and index 2 maps to key 23.
      issueTypes.put(24, externalCollectionName);
      issueTypes.put(23, externalInvoiceName);
    } else {
      issueTypes.put(23, externalInvoiceName);
      issueTypes.put(24, externalCollectionName);
    }

    // The no-choice entry at index 0 means no issue-type filter.
    issueTypeComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    Iterator<String> issueTypeIter = issueTypes.getValues();
    while (issueTypeIter.hasNext()) {
      String msgTypeName = issueTypeIter.next();
      issueTypeComboBox.addItem(msgTypeName);
    }

    fromDateTextField.setToDateField (toDateTextField);
    toDateTextField.setFromDateField (fromDateTextField);
  }

  private void initListeners () {
    // The action listener listens to all buttons
    okButton.addActionListener (actionListener);
    cancelButton.addActionListener (actionListener);
    saveButton.addActionListener (actionListener);
    searchBorrowerButton.addActionListener (actionListener);
    showBorrowerButton1.addActionListener (actionListener);
    searchButton.addActionListener (actionListener);
    clearButton.addActionListener (actionListener);
    showBorrowerButton2.addActionListener (actionListener);
    detailButton.addActionListener (actionListener);
    changeStatusButton.addActionListener (actionListener);
    terminateButton.addActionListener (actionListener);
    // Only this text field has an action listener; the other search fields trigger a search
    // through searchKeyListener instead.
    borrowerCardTextField.addActionListener (actionListener);

    changeStatusComboBox.addItemListener (itemListener);
    issueTypeComboBox.addItemListener (itemListener);

    // Every insert into or removal from these three fields re-runs checkEnableSearch, because only
    // they can hold input that is not valid. The combos and the checkbox cannot make a search
    // invalid.
    invoiceTextField.getDocument().addDocumentListener (documentListener);
    fromDateTextField.getDocument().addDocumentListener (documentListener);
    toDateTextField.getDocument().addDocumentListener (documentListener);

    // Enter in any of these fields clicks Search, but only when the current input is valid. The
    // card field is left out because its Enter performs the card lookup.
    invoiceTextField.addKeyListener (searchKeyListener);
    issueTypeComboBox.addKeyListener (searchKeyListener);
    fromDateTextField.addKeyListener (searchKeyListener);
    toDateTextField.addKeyListener (searchKeyListener);
    statusComboBox.addKeyListener (searchKeyListener);
    restAmountChkBx.addKeyListener (searchKeyListener);

    invoiceTextField.addFocusListener (searchFocusListener);
    issueTypeComboBox.addFocusListener (searchFocusListener);
    fromDateTextField.addFocusListener (searchFocusListener);
    toDateTextField.addFocusListener (searchFocusListener);
    statusComboBox.addFocusListener (searchFocusListener);
    restAmountChkBx.addFocusListener (searchFocusListener);
  }
 
  /**
  * Checks whether the frame can be closed, asking about unsaved changes.
  *
  */
  public boolean canClose(){
    // Uses the save button's enabled state as the flag that uncommitted changes exist.
    return canClose(saveButton.isEnabled());
  }
  
  /**
  * Asks the user to commit or roll back unsaved changes, if any.
  *
  */
  public boolean canClose (boolean changesExist){
    // YES commits and NO rolls back; any other answer, or a failed commit or rollback, returns
    // false and keeps the frame open. With no changes the method returns true without asking.
    if(changesExist){
      switch (displayWarningDlg(getString("txt_unsaved_items"))){
        case JOptionPane.YES_OPTION:
          try{
            dbConn.commit();
          }catch(SQLException e){
            displayExceptionDlg(e);
            return false;
          }
        break;
        case JOptionPane.NO_OPTION:
          try{
            dbConn.rollback();
            saveButton.setEnabled(false);
          }catch(SQLException e){
            displayExceptionDlg(e);
            return false;
          }
        break;
        default: return false;
      }
    }
    return true;
  }

  /**
  * Handles messages from child window.
  *
  */
  public void killChild(Object child){
    super.killChild (child);
    // Only the two known child frames are handled here; any other child returns early without
    // resetting the cursor or raising this frame.
    if (child == searchBorrFrame) searchBorrFrame = null;
    else if (child == borrowerFrame) {
      borrowerFrame = null;
      // showBorrower hid this frame when it opened the borrower frame, so it is shown again here.
      setVisible(true);
    } else return;
    setDefaultCursor();
    toFront();
  }

  private ActionListener actionListener = new ActionListener () {
    public void actionPerformed (ActionEvent e) {
      Object source = e.getSource();

      if (source == okButton) {
        // OK closes the frame only if the commit succeeded; save leaves the save button enabled on
        // failure, so the frame stays open.
        save();
        if (!saveButton.isEnabled()) close();
      }else if (source == cancelButton) { // Iff clicked on Cancel button
          if (canClose()) close();
      }else if (source == saveButton) save();
      else if (source == searchBorrowerButton) {
        setWaitCursor();
        try{
          // The frame is created by class-name string through createFrame, with this frame as its
          // parent; the result comes back through setBorr.
          searchBorrFrame = (SearchBorrowerFrame) createFrame(InvoiceFrame.this, "se.obteza.humlan.circulation.SearchBorrowerFrame.class");
          searchBorrFrame.setVisible(true);
        }catch (BTJCreateFrameException bE){
          // On failure, the error dialog is queued on the event thread after this frame is raised
          // and the wait cursor is cleared.
          SwingUtilities.invokeLater (new Runnable () {
            public void run() {
              InvoiceFrame.this.toFront();
              setVisible(true);
              setDefaultCursor();
              displayExceptionDlg(bE);
            }
          });
        }
      }else if (source == showBorrowerButton1) showBorrower(borrId);
      else if (source == searchButton) {
        // Each filter stays null when unused, so the search ignores that criterion.
        Integer msgTypeId = null;
        int selectedIssueIndex = issueTypeComboBox.getSelectedIndex();
        if (selectedIssueIndex > 0) {
          msgTypeId = issueTypes.getKeyAt(selectedIssueIndex - 1);
        }

        Integer invoiceNo = null;
        if (invoiceTextField.getText().length() > 0) {
          // checkEnableSearch keeps Search disabled while this text does not parse as an int, so a
          // search run from the button only reaches here with parseable text.
          invoiceNo = new Integer(invoiceTextField.getText());
        }

        int selectedStatusIndex = statusComboBox.getSelectedIndex();
        Integer statusId = null;
        if (selectedStatusIndex > 0) {
          // For example, status combo index 3 selects statuses.getKeyAt(2).
          statusId = statuses.getKeyAt(selectedStatusIndex - 1);// Selected status - 1 
        }
        Date from = fromDateTextField.getDate();
        Date to  =  toDateTextField.getDate();
        Integer restAmount = null;
        // restAmount is 1 when the box is ticked and null otherwise; the box can only be ticked
        // while external invoice is the selected type.
        if (restAmountChkBx.isSelected()){
          restAmount = 1;
        }
        try {
          // Each search replaces the whole table content; earlier hits are not kept.
          invoiceTableModel.setData (ciRemMsg.searchRemMsgInvoices (borrId, msgTypeId, invoiceNo, statusId, from, to, restAmount));

          if (invoiceTable.getRowCount() > 0) {
            // Selects the first row of the new result so the user can act on it right away.
            invoiceTable.changeSelection (0, 0, false, false);
          }else{
            displayInfoDlg(noHitsText);
          }
        }catch (SQLException ex) {
          displayExceptionDlg(ex);
        }

      } else if (source == clearButton){
        // Clear resets only the search form and leaves the invoice table as it is. The setText
        // calls on the invoice and date fields fire the document listener, which re-evaluates the
        // search button.
        borrId = null;
        borrowerCardTextField.setText ("");
        showBorrowerButton1.setEnabled (false);
        borrowerTextField.setText ("");

        invoiceTextField.setText ("");
        issueTypeComboBox.setSelectedIndex (0);
        restAmountChkBx.setSelected(false);
        fromDateTextField.setText ("");
        toDateTextField.setText ("");
        statusComboBox.setSelectedIndex (0);

      }else if (source == showBorrowerButton2) {
        // Enabled only with exactly one selected row, so getSelectedRow points at that row.
        CiRemMsgInvoiceCon invoice = invoiceTable.getAt(invoiceTable.getSelectedRow());
        showBorrower(invoice.getBorrId());
      } else if (source == detailButton) {
        showDetails(invoiceTable.getSelectedRow());
      } else if (source == changeStatusButton) {
        int [] rows = invoiceTable.getSelectedRows();
        try {
          // Subtracts one to skip the no-choice entry; for example, combo index 2 selects statuses
          // entry 1. tableSelectionChanged and itemListener keep this button disabled while index
          // 0 is chosen.
          int statusIndex = changeStatusComboBox.getSelectedIndex() - 1;
          for (int row : rows) {
          CiRemMsgInvoiceCon invoice = invoiceTable.getAt(row);
          // For each row, the new status is written through ciRemMsg and then copied into the
          // row's in-memory status name, so the table shows the change before it is committed.
          ciRemMsg.update(invoice.getCiRemMsgId(), statuses.getKeyAt(statusIndex));
          ((CiRemMsgInvoiceCon)invoiceTable.getAt (row)).setStatus (statuses.getAt(statusIndex).getName());

          //Fire table updated
          int modelRow = invoiceTable.convertRowIndexToModel (row);
          invoiceTableModel.fireTableRowsUpdated (modelRow, modelRow);

          //Enable save button
          saveButton.setEnabled(true);
          }
        }catch (SQLException ex) {
          displayExceptionDlg(ex);
        }
      }else if (source == terminateButton){
        // The dialog result picks the mode: 0 (YES) terminates with remove = true, 1 (NO)
        // terminates with remove = false, and any other answer does nothing.
        int ret = displayWarningDlg (getString("txt_close_warning"));
        if (ret == 0) {
          int [] rows = invoiceTable.getSelectedRows();
          // Rows are processed from the last selected index down, so deleting one row does not
          // shift the indexes still to be handled. For example, with selection [2, 5], row 5 is
          // deleted first and row 2 is still correct. A row that failed to terminate stays in the
          // table.
          for (int i = rows.length - 1; i >= 0; i--) {
            if (terminateInvoice (rows[i], true)) {
              invoiceTable.deleteRow (rows[i]);
            }
          }
        } else if (ret == 1) {
          int [] rows = invoiceTable.getSelectedRows();
          for (int i = rows.length - 1; i >= 0; i--) {
            if (terminateInvoice (rows[i], false)) {
              invoiceTable.deleteRow (rows[i]);
            }
          }
        }
      } else if (source == borrowerCardTextField) {
        String borrowerCardText = borrowerCardTextField.getText();
        // An emptied card field clears the borrower filter instead of searching for a card.
        if (borrowerCardText.length() == 0) {
          borrId = null;
          borrowerTextField.setText ("");
        } else {
          try {
            BorrSearchResCon result = borr.searchBorrCard (borrowerCardTextField.getText());
            borrId = result.borrIdInt;
            // The read-only field shows the result as "name / id", the same form that setBorr
            // uses.
            borrowerTextField.setText (result.borrNameStr + " / " + borrId);
            borrowerTextField.setCaretPosition (0);
            requestFocusInWindow (invoiceTextField);
          } catch (SQLException ex) {
            // A failed lookup clears the borrower, so a later search is not filtered on a stale
            // id.
            borrId = null;
            borrowerTextField.setText ("");
            displayExceptionDlg(ex);
          }
        }
        // Runs for every path above, so the show-borrower button always matches whether borrId is
        // set.
        showBorrowerButton1.setEnabled (borrId != null);
      }//end source
    }//end actionPerformed
  };//end actionListener

  private ItemListener itemListener = new ItemListener () {
    public void itemStateChanged(ItemEvent e) {
      if (e.getSource() == issueTypeComboBox) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          // show the remaining debt choice only for external invoices
          int index = issueTypeComboBox.getSelectedIndex();
          // The checkbox is shown only for key 23. For no choice or any other type it is also
          // unticked, so a hidden box never adds the remaining-debt filter to a search.
          if (index == 0  ||  issueTypes.getKeyAt(index - 1).intValue() != 23) {
            restAmountChkBx.setSelected(false);
            restAmountChkBx.setVisible(false);
          } else {
            restAmountChkBx.setVisible(true);
          }
        }
      } else if (e.getSource() == changeStatusComboBox) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          // Choosing the no-choice target disables the button; a real status enables it only if
          // rows are selected, matching the rule in tableSelectionChanged.
          if (changeStatusComboBox.getSelectedIndex() == 0) {
            changeStatusButton.setEnabled(false);
          } else {
            changeStatusButton.setEnabled(invoiceTable.getSelectedRows().length > 0);
          }
        }
      }
    }
  };

  //
  // Listening for search component changes
  //
  private DocumentListener documentListener = new DocumentListener() {
    public void insertUpdate (DocumentEvent e) {
      checkEnableSearch();
    }

    public void removeUpdate (DocumentEvent e) {
      checkEnableSearch();
    }

    // Attribute-only changes cannot affect validity, so they are ignored.
    public void changedUpdate (DocumentEvent e) {
    }
  };

  private KeyListener searchKeyListener = new KeyAdapter() {
    public void keyPressed (KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        if (searchButton.isEnabled()) {
          searchButton.doClick();
        }
      }
    }
  };

  //
  // Listeners for the right-click popup-menu
  //
  private PropertyRequestedListener rightClickEventListener = new PropertyRequestedListener() {
    public void propertyRequested (PropertyRequestedEvent evt) {
      showDetails(evt.getRow());
    }
  };
    
  private FocusListener searchFocusListener = new FocusListener() {
    public void focusGained (FocusEvent e) {
      // Set button in bold font face, as defined
      if (searchButton.isEnabled()) {
        searchButton.setFont (boldButtonFont);
      }
    }

    public void focusLost (FocusEvent e) {
      // Set button in default font face, as defined
      searchButton.setFont (buttonFont);
    }
  };

  /**
  * Check if the search button 'searchButton' is to be enabled.
  *
  * This method is called each time the text in the available text fields
  * changes character. If the restrictions are observed, the button is enabled.
  *
  * Enabled search iff:
  * <br> - all filled in fields in search panel is correct ones (numberFormat etc).
  */
  void checkEnableSearch () {
    boolean enable = true;

    // Check numeric digits
    if (invoiceTextField.getText().length() > 0) {
      // Colours the invoice field red and blocks the search while its text does not parse as an
      // int; empty text counts as valid.
      try {
        Integer.parseInt(invoiceTextField.getText());
        invoiceTextField.setForeground(Color.BLACK);
      } catch (NumberFormatException e) {
        enable = false;
        invoiceTextField.setForeground(Color.RED);
      }
    } else {
      invoiceTextField.setForeground(Color.BLACK);
    }

    // Check dates
    if (!fromDateTextField.isValidDate())  enable = false;
    // An invalid from or to date also blocks the search; both checks run, so either field can
    // disable it.
    if (!toDateTextField.isValidDate()) enable = false;

    // Set menus and buttons
    searchButton.setEnabled (enable);
    // An enabled search button turns bold right away, even before a search field gains focus.
    if (enable) {
      searchButton.setFont (boldButtonFont);
    } else {
      searchButton.setFont (buttonFont);
    }
  }
  
   /**
   * Finishes the case of the invoice at the given row.
   * Returns true if it succeeded.
   */
  boolean terminateInvoice (int row, boolean remove){
    CiRemMsgInvoiceCon invoice = invoiceTable.getAt(row);
    setWaitCursor();
    try {
      // The remove flag chosen in the terminate dialog is passed unchanged to finishCase for this
      // invoice and borrower.
      ciRemMsg.finishCase(invoice.getCiRemMsgId(), invoice.getBorrId(), remove);
    } catch (SQLException ex){
      displayExceptionDlg(ex);
      return false;
    }finally{
      // Restores the normal cursor on both the success and the failure path.
      setDefaultCursor();
    }
    return true;
  }
  
  void save () {
    try {
      dbConn.commit();
      // The save button, that is the unsaved-changes flag, is cleared only after a successful
      // commit.
      saveButton.setEnabled(false);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
  * Set the borrower Id into the borrower link textfield.
  *
  * @param  id the borrower id.
  * @param  name the borrower name.
  * @param  hasAccount whether the borrower has an account.
  */
  public void setBorr (Integer id, String name, boolean hasAccount) {
    // Callback from the borrower search frame: that frame is closed and released before the chosen
    // borrower is applied here.
    searchBorrFrame.canClose();
    searchBorrFrame.close();
    searchBorrFrame = null;
    setDefaultCursor();
    toFront();

    borrId = id;
    showBorrowerButton1.setEnabled (true);
    // The card field is emptied because the borrower came from the search frame, not from a card
    // number.
    borrowerCardTextField.setText (null);
    borrowerTextField.setText (name + " / " + borrId);
    borrowerTextField.setCaretPosition (0);
    requestFocusInWindow (invoiceTextField);
  }

  void showBorrower(Integer pBorrId){
    try {
      borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
      // If setBorrId returns false, nothing is shown and this frame stays visible.
      if (borrowerFrame != null && borrowerFrame.setBorrId(pBorrId)) {
        borrowerFrame.setActivePnl(1);
        borrowerFrame.setLocation(getLocation());
        borrowerFrame.setVisible(true);
        // This frame hides while the borrower frame is open; killChild shows it again when that
        // frame ends.
        setVisible(false);
      }
    }catch (BTJCreateFrameException ex) {
      displayExceptionDlg (ex);
      setDefaultCursor();
      toFront();
    }catch (Exception ex) {
      displayErrorDlg (ex.getMessage());
      setDefaultCursor();
      toFront();
    }
  }

  void showDetails(int row){

    CiRemMsgInvoiceCon invoice = invoiceTable.getAt(row);

    // Uses the cell in the borrower-id column of the requested row, including its spacing, as the
    // anchor for the dialog.
    Rectangle cellRect =  invoiceTable.getCellRect(row, COL_BORR_ID, true);
    Point viewportPosition = invoiceScrollPane.getViewport().getLocationOnScreen();
    Point tablePosition = invoiceTable.getLocationOnScreen();
    // Places the dialog just below the row, aligned with the left edge of the visible table area.
    Point position = new Point(viewportPosition.x + cellRect.x,
                               tablePosition.y + cellRect.y + cellRect.height);
    try{
      List<CiRemMsgInvoiceDetailCon> list = ciRemMsg.getRemMsgInvoiceDetails(invoice.getCiRemMsgId());
      // The dialog is created once and reused; later calls only replace its data and position.
      if (detailDlg == null) {
        detailDlg = new InvoiceDetailDlg(this);
        detailDlg.setAutoCenterOnParent(false);
      }
      detailDlg.setData(list);
      detailDlg.setLocation(position);
      // The dialog width matches the visible table area while its current height is kept.
      detailDlg.setSize(invoiceScrollPane.getViewport().getBounds().width,
                        detailDlg.getHeight());
      detailDlg.setVisible(true);
      detailDlg.toFront();
    }catch (SQLException e){
      displayExceptionDlg(e);
    }
  }

}//end InvoiceFrame
