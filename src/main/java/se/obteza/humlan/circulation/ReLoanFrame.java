/*
 * Renews library loans one copy label at a time and collects the results for receipts. A label
 * typed or read by RFID is checked by the pkg_ci_renewal.check_renewal procedure. The add action
 * puts the checked copy in the left list, which can later be handed as copy ids to ReLoanDecFrame.
 * The renew action renews that label's marked loan at once and adds a row to the right list,
 * reading title and copy id from the shared spObj left by that check. The receipt action groups
 * right-list rows by borrower, prints or emails one receipt per borrower, and then removes the
 * rows.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ci.BorrEmailCon;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiRenewal;
import se.obteza.humlan.database.ci.CiRenewalCon;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.services.Receipt;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class ReLoanFrame extends BookitJFrame {
  
    private static final long serialVersionUID = 1L;
    
    private static Logger logger = Logger.getLogger(ReLoanFrame.class);
    
    /**
     * Holds the most recent stored-procedure call; reLoanBtn_Action reads "title" and "copyId"
     * from it after getLoanIdStringForItem has filled it, so nothing may run another procedure
     * through this field between those two points.
     */
    private SPObj spObj;
    /**
     * Child window for renewal decisions; null when none is open, and reset to null by killChild
     * so the next request builds a fresh one.
     */
    private ReLoanDecFrame reLoanDecFrame = null;
    private CiRenewal ciRenewal = null;
    private Borrower borrower = null;
    /**
     * Receipt data for the borrower of the last renew attempt; reLoanBtn_Action resets it to null
     * before each lookup.
     */
    BorrReceiptCon borrReceiptCon = null;
    /**
     * Localized message shown when a loan has neither an override nor a proposed renewal date;
     * filled in by initTexts.
     */
    private String noValidReLoanDate;
    
    /**
     * Column indexes for the left list; only the first two get headers in initTexts, and the copy
     * id is still reachable through getValueAt at index 2.
     */
    private static final int COL_MAIN_ENTRY = 0;
    private static final int COL_LABEL_NO = 1;
    private static final int COL_COPY_ID = 2;
    
    /**
     * Column indexes for the right list; initTexts supplies headers for the first four, and the
     * rest expose row data such as the print record and borrower id.
     */
    private static final int COL_RELOAN_BORROWER = 0;
    private static final int COL_RELOAN_MAIN_ENTRY = 1;
    private static final int COL_RELOAN_LABEL_NO = 2;
    private static final int COL_RELOAN_DUE_DATE = 3;
    private static final int COL_RELOAN_COPY_ID = 4;
    private static final int COL_RELOAN_PRINT_CON = 5;
    private static final int COL_RELOAN_BORR_ID = 6;
    
    private JLabel copyLbl = new JLabel();
    private BookitJTextField copyTxtFld = 
        new BookitJTextField(13);
    private JButton addCopyBtn = new DefaultActionButton();
    private JButton reLoanBtn = new DefaultActionButton();
    private JLabel copyListLbl = new JLabel();
    private JLabel reLoanListLbl = new JLabel();
    
    private BookitJTable<Integer, CopyTableData> copyTable;
    private OrderedTableModel<Integer, CopyTableData> copyTableModel;
    
    private BookitJTable<Integer, ReLoanTableData> reLoanTable;
    private OrderedTableModel<Integer, ReLoanTableData> reLoanTableModel;

    private String[] copyTableHeaders;
    private String[] reLoanTableHeaders;

    private JButton remBtn = new DefaultActionButton();
    private JButton remReLoanBtn = new DefaultActionButton();
    private JButton receiptBtn = new DefaultActionButton();
    private JButton reLoanDecBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();
    private JCheckBox receiptChkBox = new JCheckBox();
    private JCheckBox receiptOnEmailChkBox = new JCheckBox();
    private BookitJComboBox recTypeChoice = new BookitJComboBox();
    /**
     * Receipt formats in the same order as the items of recTypeChoice, so the combo's selected
     * index is used directly as an index into this table when printing.
     */
    private OrderedTable <Integer, SyGeFormCon> recTypeOrdTab;
    private JLabel recTypeLbl = new JLabel();
    
    /**
     * The order matters: initBTJ sets up the database helpers and receipt controls before any
     * table exists, each model is built before the table that wraps it, and listeners and RFID are
     * wired only after the layout is in place.
     */
    public ReLoanFrame() throws SQLException, 
        ConnectionException, BTJCreateFrameException {
        initBTJ();
        initBTJOnce();
        copyTableModel = createCopyTableModel();
        copyTable = createCopyTable(copyTableModel);
        reLoanTableModel = createReLoanTableModel();
        reLoanTable = createReLoanTable(reLoanTableModel);
        setLayout(new MigLayout("fill"));
        add(copyLbl, "spanx, split 4");
        add(copyTxtFld, "gapleft 10");
        add(addCopyBtn, "");
        add(reLoanBtn, "gapright, wrap");
        JPanel leftPanel = new JPanel(new MigLayout("fill, insets 0 0"));
        // The border title is copied from the label's text at this moment; setting the label text
        // later does not retitle the panel.
        leftPanel.setBorder(BookitBorderFactory.createTitledBorder(
            copyListLbl.getText()));
        leftPanel.add(new JScrollPane(copyTable), 
            "width 400, height 150, grow, push, wrap");
        leftPanel.add(remBtn, "spanx, split 3, align left");
        leftPanel.add(reLoanDecBtn);
        add(leftPanel, "grow, push, align left");
        JPanel rightPanel = new JPanel(new MigLayout("fill, insets 0 0"));
        rightPanel.setBorder(BookitBorderFactory.createTitledBorder(
            reLoanListLbl.getText()));
        rightPanel.add(new JScrollPane(reLoanTable), 
            "width 500, height 150, grow, push, wrap");
        rightPanel.add(remReLoanBtn, "spanx, split 3, align right");
        rightPanel.add(receiptBtn);
        add(rightPanel, "grow, push, wrap");
        JPanel buttonPanel = new JPanel(new MigLayout("fill, insets 0 0"));
        buttonPanel.add(receiptChkBox, "align left");
        buttonPanel.add(receiptOnEmailChkBox, "align left");
        buttonPanel.add(recTypeLbl, "gapleft 10");
        buttonPanel.add(recTypeChoice);
        add(buttonPanel);
        add(closeBtn, "align right, wrap");
        
        SymText lSymText = new SymText();
        copyTxtFld.getDocument().addDocumentListener(lSymText);
        SymAction lSymAction = new SymAction();
        addCopyBtn.addActionListener(lSymAction);
        reLoanBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        remReLoanBtn.addActionListener(lSymAction);
        receiptBtn.addActionListener(lSymAction);
        reLoanDecBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        receiptChkBox.addItemListener(lSymItem);
        receiptOnEmailChkBox.addItemListener(lSymItem);
        
        // Routes an RFID read into the same path as pressing the add button, so a scanned tag goes
        // straight into the left list.
        RfidInvoke rfidInvoke = new RfidInvoke() {
            @Override
            public void invoke() {
                addCopyBtn_Action();
            }
        };

        // Configures the shared RFIDManager to read several tags into copyTxtFld;
        // addCopyBtn_Action reports each outcome back through performAction.
        RFIDManager.getInstance().setActionType(ActionTypeEnum.READ)
            .setSelectionMode(SelectionModeEnum.MULTIPLE_MODE)
            .addTextField(copyTxtFld, rfidInvoke).start();

        pack();
    }

    /**
     * Sets all visible texts from localized resources, including the header arrays the table
     * models use and the no-date message used by reLoanBtn_Action.
     */
    @Override
    public void initTexts() {
        copyLbl.setText(getString("lbl_label_no"));
        addCopyBtn.setText(getString("btn_add_to_list"));
        reLoanBtn.setText(getString("btn_renew"));
        copyListLbl.setText(getString("lbl_copy_label_list"));
        reLoanListLbl.setText(getString("lbl_completed_renewals"));
        remBtn.setText(getString("btn_del"));
        remReLoanBtn.setText(getString("btn_del"));
        receiptBtn.setText(getString("txt_receipt"));
        reLoanDecBtn.setText(getString("btn_reloan_dec"));
        closeBtn.setText(getString("btn_close"));    
       
        // ************Init of table
        copyTableHeaders = new String[2];
        copyTableHeaders[0] = getString("head_authtitle");
        copyTableHeaders[1] = getString("txt_label_no");
        reLoanTableHeaders = new String[4];
        reLoanTableHeaders[0] = getString("head_borrower");
        reLoanTableHeaders[1] = getString("head_authtitle");
        reLoanTableHeaders[2] = getString("txt_label_no");
        reLoanTableHeaders[3] = getString("head_due_date_short");
        noValidReLoanDate = getString("txt_no_valid_re_loan_date");
        
        receiptChkBox.setText(getString("txt_receipt"));
        receiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
        recTypeLbl.setText(getString("lbl_receipt_type"));
    }
    
	private BookitJTable<Integer, CopyTableData> createCopyTable(
	        OrderedTableModel<Integer, CopyTableData> model) {
        BookitJTable<Integer, CopyTableData> table = 
            new BookitJTable<Integer, CopyTableData>(model);
        
        // BookitJTable reports Enter and selection changes as named property-change events; either
        // one enables the delete button for this list.
        table.addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
                || propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
              copyMLst_itemStateChanged();
            }
          }
        });

        // Preferred widths for the two headed columns: title and label number.
        table.setPreferredColumnWidths(Arrays.asList(250,150));
        table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.clearSelection();
        return table;
    }
    
    /**
     * Builds the left-list model; getValueAt maps a column index to a CopyTableData field and
     * returns null for a missing row or an unknown column.
     */
    private OrderedTableModel<Integer, CopyTableData> createCopyTableModel() {
        return new OrderedTableModel<Integer, CopyTableData>(
                new OrderedTable<Integer, CopyTableData>(), copyTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                CopyTableData transData = (CopyTableData) this.getAt(rowIndex);
                if (transData == null)
                    return null;

                switch (columnIndex) {
                case COL_MAIN_ENTRY:
                    return transData.authorTitle;
                case COL_LABEL_NO:
                    return transData.labelNo;
                case COL_COPY_ID:
                    return transData.copyId;
                default:
                    return null;
                }
            }
        };
    }
    
    private BookitJTable<Integer, ReLoanTableData> createReLoanTable(
            OrderedTableModel<Integer, ReLoanTableData> model) {
        BookitJTable <Integer, ReLoanTableData> table = 
            new BookitJTable<Integer, ReLoanTableData>(model);
        
        table.addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
                || propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
              reLoanMLst_itemStateChanged();
            }
          }
        });

        table.setPreferredColumnWidths(Arrays.asList(200,250,150,150));
        
        table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.clearSelection();
        return table;
    }
    
    /**
     * Builds the right-list model in the same way, formatting the due date through
     * Validate.formatDate for display.
     */
    private OrderedTableModel<Integer, ReLoanTableData> createReLoanTableModel() {
        return new OrderedTableModel<Integer, ReLoanTableData>(
                new OrderedTable<Integer, ReLoanTableData>(), reLoanTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                ReLoanTableData transData = (ReLoanTableData) this.getAt(rowIndex);
                if (transData == null)
                    return null;

                switch (columnIndex) {
                case COL_RELOAN_BORROWER:
                    return transData.borrower;
                case COL_RELOAN_MAIN_ENTRY:
                    return transData.authorTitle;
                case COL_RELOAN_LABEL_NO:
                    return transData.labelNo;
                case COL_RELOAN_DUE_DATE:
                    return Validate.formatDate(transData.returnDate);    
                case COL_RELOAN_COPY_ID:
                    return transData.copyId;
                case COL_RELOAN_PRINT_CON:
                    return transData.printTransCon;
                case COL_RELOAN_BORR_ID:
                    return transData.borrowerId;
                default:
                    return null;
                }
            }
        };
    }
    
    /**
     * Makes the close button both the frame's close button and its Escape (cancel) action.
     */
    private void initBTJOnce() {
        this.setCloseBtn(closeBtn);      
        this.setCancelBtn(closeBtn); // ESC
    }
    
    /**
     * Can run more than once: it opens a new DBConn, recreates the renewal and borrower helpers on
     * it, and empties recTypeChoice before refilling it, so formats are not listed twice.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, 
        BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        ciRenewal = new CiRenewal(dbConn);
        borrower = new Borrower(dbConn);
        recTypeChoice.removeAllItems();
        receiptChkBox.setEnabled(true);
        // The email-receipt box is usable only when the global RECEIPT_ON_EMAIL setting allows it.
        receiptOnEmailChkBox.setEnabled(GlobalParams.RECEIPT_ON_EMAIL);
        try {
            recTypeOrdTab = GlobalInfo.getAllRenewalFormats();
            // With no renewal formats, a placeholder item is shown and both receipt boxes are
            // unchecked and disabled, so receiptBtn_Action never indexes the empty format table.
            if (recTypeOrdTab.size() == 0) {
                recTypeChoice.addItem(null, GlobalParams.PARAM_MISSING_VALUE);
                receiptChkBox.setSelected(false);
                receiptChkBox.setEnabled(false);        
                receiptOnEmailChkBox.setSelected(false);
                receiptOnEmailChkBox.setEnabled(false);
            } else {
                SyGeFormCon syGeFormCon = null;
                Iterator<SyGeFormCon> it = recTypeOrdTab.getValues();    
                while (it.hasNext()) {
                    syGeFormCon = it.next();
                    recTypeChoice.addItem(syGeFormCon.formIdInt,
                        syGeFormCon.textStr);
                }
            }
        } catch (SQLException e) {
            recTypeChoice.addItem(null, GlobalParams.PARAM_MISSING_VALUE);
            receiptChkBox.setSelected(false);
            receiptChkBox.setEnabled(false);
            receiptOnEmailChkBox.setSelected(false);
            receiptOnEmailChkBox.setEnabled(false);
            this.displayExceptionDlg(e);
        }
        // Defaults apply only to enabled boxes; for example, RENEWAL_USE_RECEIPT true with
        // DEFAULT_RECEIPT_ON_PAPER false leaves the paper box unchecked.
        if (receiptChkBox.isEnabled()) { 
            receiptChkBox.setSelected(GlobalParams.RENEWAL_USE_RECEIPT &&
                GlobalParams.DEFAULT_RECEIPT_ON_PAPER); 
        }
        if (receiptOnEmailChkBox.isEnabled()) { 
            receiptOnEmailChkBox.setSelected(GlobalParams.RENEWAL_USE_RECEIPT &&
                GlobalParams.DEFAULT_RECEIPT_ON_EMAIL); 
        }
        // The format choice matters only when some kind of receipt is wanted, so it is enabled
        // only if at least one box is checked.
        recTypeChoice.setEnabled(receiptChkBox.isSelected() || 
            receiptOnEmailChkBox.isSelected()
            );
        recTypeChoice.setSelectedKey(GlobalParams.DEFAULT_REC_TYPE_RENEWAL);
        // The constructor calls initBTJ before the tables exist, which is why clearAll checks
        // copyTable for null.
        clearAll();
    }    
    
    /**
     * Passes reinitialization on to the decision window when one exists.
     */
    @Override
    public void reInitiate() {
        super.reInitiate();
        if (reLoanDecFrame != null) {
            reLoanDecFrame.reInitiate();
        }
    }

    /**
     * An open decision window can veto closing; if it agrees, it is closed before this frame
     * reports it may close.
     */
    public boolean canClose() {
        if (reLoanDecFrame != null && reLoanDecFrame.isVisible()) {
            if (! reLoanDecFrame.canClose()) {
                return false;
            } else {
                reLoanDecFrame.close();
            }
        }
        return true;
    }  
    
    /**
     * When the decision window closes itself, this frame is shown again, cleared and refocused,
     * and the child reference is dropped so a later request creates a new one.
     */
    @Override
    public void killChild(Object child) {
        super.killChild(child);
        if (child instanceof ReLoanDecFrame) {
            setVisible(true);
            clearAll();
            setDefaultCursor();
            copyTxtFld.requestFocusInWindow();
            reLoanDecFrame = null;
            toFront();
        }
    }  
    
    /**
     * Called after a dialog completes: closes any decision window, then returns focus to the label
     * field and clears the input.
     */
    public void dlgCallback() {
        if (reLoanDecFrame != null) {
            reLoanDecFrame.close();
        }
        this.requestFocusInWindow();
        copyTxtFld.requestFocusInWindow();
        clearAll();    
    }
    
    public Component getDefaultFocusComponent() {
        return copyTxtFld;
    }
    
    /**
     * Empties the input field and the left list and disables every action button, leaving close as
     * the default; rows in the right list stay, and selecting one enables its buttons again.
     */
    private void clearAll() {
        copyTxtFld.setText("");
        if (copyTable != null) copyTable.clear();
        addCopyBtn.setEnabled(false);
        reLoanBtn.setEnabled(false);
        remBtn.setEnabled(false);
        remReLoanBtn.setEnabled(false);
        receiptBtn.setEnabled(false);
        reLoanDecBtn.setEnabled(false);
        this.setDefaultBtn(closeBtn);
        copyTxtFld.requestFocusInWindow();
    }
    
    /**
     * Any edit of the label field, whether insert, remove or attribute change, re-evaluates the
     * button states.
     */
    private class SymText implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            copyTxtFld_TextValueChanged();
        }
        public void removeUpdate(DocumentEvent e) {
            copyTxtFld_TextValueChanged();
        }
        public void changedUpdate(DocumentEvent e) {
            copyTxtFld_TextValueChanged();
        }
    }
    
    /**
     * Dispatches by comparing the event source with each button, so one listener serves all seven
     * buttons.
     */
    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == addCopyBtn) addCopyBtn_Action();
            else if (object == reLoanBtn) reLoanBtn_Action();
            else if (object == remBtn) remBtn_Action();
            else if (object == remReLoanBtn) remReLoanBtn_Action();
            else if (object == receiptBtn) receiptBtn_Action();
            else if (object == reLoanDecBtn) reLoanDecBtn_Action();
            else if (object == closeBtn) closeBtn_Action();
        }
    }
    
    /**
     * Either receipt box changing re-evaluates whether the format choice is enabled.
     */
    private class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == receiptChkBox || 
                object == receiptOnEmailChkBox) 
                receiptChkBox_ItemStateChanged();
        }
    }
    
    private void receiptChkBox_ItemStateChanged() {
        recTypeChoice.setEnabled(receiptChkBox.isSelected() || 
        receiptOnEmailChkBox.isSelected());
    }
    
    /**
     * Uses the add button's enabled state as a memory of whether the field was already non-empty,
     * so work is done only when the field flips between empty and non-empty.
     */
    void copyTxtFld_TextValueChanged() {
        if (copyTxtFld.getText().length() > 0) {
            if (! addCopyBtn.isEnabled()) {
                addCopyBtn.setEnabled(true);
                reLoanBtn.setEnabled(true);
                setDefaultBtn(reLoanBtn);
            }
        } else {
            if (addCopyBtn.isEnabled()) {
                addCopyBtn.setEnabled(false);
                reLoanBtn.setEnabled(false);
                // On emptying the field, the default button follows the remaining work: receipt if
                // renewals are listed, otherwise the decision window if copies are listed,
                // otherwise close.
                if (reLoanTable.getNumberOfRows() > 0) {
                    setDefaultBtn(receiptBtn);
                } else if (copyTable.getNumberOfRows() > 0) {
                    setDefaultBtn(reLoanDecBtn);
                } else {
                    setDefaultBtn(closeBtn);
                }
            }
        }
    }
    
    /**
     * Checks the label with the renewal-check procedure (trimmed label plus the account
     * organization) and appends the returned title and copy id as a new row. The label is stored
     * as typed, without trimming. On a database error the text is selected for retyping and the
     * method returns, while the finally block still reports the result, false in that case, to the
     * RFID manager.
     */
    void addCopyBtn_Action() {
        copyTxtFld.requestFocusInWindow();
        setWaitCursor();     
        String copyLabelStr = copyTxtFld.getText();
        
        boolean rfidResult = false;
        try {
            spObj = new SPObj("pkg_ci_renewal.check_renewal");
            spObj.setIn(copyLabelStr.trim());
            spObj.setIn(GlobalInfo.getAcctOrgId());
            spObj.setOutStr("title", true);
            spObj.setOutint("copyId");                 
            dbConn.exesp(spObj);  
                 
            int nofRows = copyTable.getNumberOfRows();
            CopyTableData copyTableData = new CopyTableData();
            
            copyTableData.authorTitle = spObj.getStr("title");
            copyTableData.labelNo = copyLabelStr;
            copyTableData.copyId = spObj.getInt("copyId");
            
            // The key equals the current row count, so with 2 rows present the new row gets key 2
            // and index 2 is then selected.
            copyTable.addRow(Integer.valueOf(nofRows), copyTableData);
            try { // dataModel might not be updated
                copyTable.changeSelection(nofRows, 0); // mark added row
            } catch (Exception e) {
               logger.debug(e);
            }
            copyTxtFld.setText("");
            // Once at least one copy is listed, the decision window can be opened.
            if (! reLoanDecBtn.isEnabled()) {
                reLoanDecBtn.setEnabled(true);
            }
            setDefaultCursor();
            
            rfidResult = true;
        } catch (SQLException e) {
            setDefaultCursor();
            this.displayExceptionDlg(e);      
            copyTxtFld.requestFocusInWindow();
            copyTxtFld.selectAll();  
            return;
        } finally {
            RFIDManager.getInstance().performAction(this, rfidResult);
        }
    }

    /**
     * Runs the renewal check for a label, then asks for marked renewals of the returned copy. It
     * returns a Pair of borrower id and loan id taken from the first marked renewal, or two nulls
     * when the copy id is null or nothing is marked. SQL errors from either call propagate. As a
     * side effect it leaves spObj holding the title and copy id for the caller.
     */
    private Pair getLoanIdStringForItem(String copies)
        throws SQLException
    {
        Integer borrIdInt = null, loanIdInt = null;
        Pair <Integer, Integer> pair = null;
        
        spObj = new SPObj("pkg_ci_renewal.check_renewal");
        spObj.setIn(copies.trim());
        spObj.setIn(GlobalInfo.getAcctOrgId());
        spObj.setOutStr("title", true);
        spObj.setOutint("copyId");                 
        dbConn.exesp(spObj);

        Integer copyId = spObj.getInt("copyId");
        if (copyId != null) {
            ArrayList<Integer> copyIdList = new ArrayList<Integer>();
            copyIdList.add(copyId);
            Vector<CiRenewalCon> tempVec = ciRenewal.getMarkedRenewalInfo(
                GlobalInfo.getAcctOrgId(), copyIdList);
            CiRenewalCon tempCon = null;
            
            // only the first marked renewal is used
            Iterator<CiRenewalCon> it = tempVec.iterator();
            if (it.hasNext()) {
                tempCon = it.next();
                borrIdInt = tempCon.borrIdInt;
                loanIdInt = tempCon.loanIdInt;
            }
        }
        pair = new Pair<Integer, Integer>(borrIdInt, loanIdInt);
        return pair;
    }
    
    /**
     * Creates the decision window by class name when none exists, or reinitializes an existing one
     * when reInit is true. If creation fails, null is returned and the error is shown later on the
     * event thread; bE is final so the Runnable can capture it.
     */
    ReLoanDecFrame createOrReuseFrame(ReLoanDecFrame frame, 
        boolean reInit)
    {
        final BTJCreateFrameException bE;
        if (frame == null) {
            try {
                frame = (ReLoanDecFrame)createFrame(this, 
                    "se.obteza.humlan.circulation.ReLoanDecFrame.class");
            } catch (BTJCreateFrameException e) {
                bE = e;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            } // try-catch
        } else if (reInit) {
            frame.reInitiate();
        } // if-else
        return frame;
    } // createOrReuseFrame()
    
    /**
     * Renews the single loan behind the label in the field. Lookup failures are only logged,
     * leaving the loan id null so the label is reported as not renewed. A found loan is committed
     * through createLoanRenewal, and a success adds one row to the right list. Anything not
     * renewed is collected in notOKStrBuf, and a non-empty buffer at the end triggers the
     * not-renewed message.
     */
    private void reLoanBtn_Action() {
        Integer borrIdInt = null, loanId = null;
        borrReceiptCon = null;
        String borrName = "";
        
        Vector<PrintTransCon> tPrintVec = new Vector<PrintTransCon>();
        PrintTransCon printTransCon;
        StringBuilder notOKStrBuf = new StringBuilder();
        
        setWaitCursor();
        String copyLabelStr = copyTxtFld.getText();
        try {
            Pair<Integer, Integer> tmpPair = 
                getLoanIdStringForItem(copyLabelStr);
            borrIdInt = tmpPair.first();
            if (tmpPair.second() != null)
                loanId = tmpPair.second();
            else
                loanId = null;
            // The borrower name for the right list comes from the receipt info; if that lookup
            // fails, the name stays empty and the renewal still proceeds.
            try { 
                borrReceiptCon = 
                    borrower.getPrintInfoForBorr(borrIdInt, GlobalInfo.getAcctOrgId());
                borrName = borrReceiptCon.getName();
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        } catch (Exception e) {
            logger.debug(e);
        }
        
        if (loanId != null && borrIdInt != null) { 
            Calendar today = GregorianCalendar.getInstance();
            today.set(GregorianCalendar.HOUR_OF_DAY, 23);
            today.set(GregorianCalendar.MINUTE, 59);
            today.set(GregorianCalendar.SECOND, 59);
            today.set(GregorianCalendar.MILLISECOND, 99);
            Calendar reloanDate = GregorianCalendar.getInstance();
            int copiesToRenew = 0;
            // These four lists are parallel: index i of each describes the same loan when passed
            // to createLoanRenewal.
            ArrayList<Integer> loanIdList = new ArrayList<Integer>();
            ArrayList<String> dateList = new ArrayList<String>();
            ArrayList<Integer> illRenewalRegMarkList = new ArrayList<Integer>();
            ArrayList<Integer> openLoanTimeList = new ArrayList<Integer>();
            List <CiRenewalCon> copyVec;
            try {
               ArrayList<Integer> tmpLoanIdList = new ArrayList<Integer>();
               tmpLoanIdList.add(loanId);
               copyVec = ciRenewal.getAllRenewalInfo(GlobalInfo.getAcctOrgId(), 
                   borrIdInt, tmpLoanIdList);
            } catch (SQLException e) {
              setDefaultCursor();
              displayExceptionDlg(e);
              copyVec = null;
            }
            // Only the first entry is processed, matching the single loan id requested.
            if (copyVec != null && copyVec.size() > 0) {
                CiRenewalCon tempCon = (CiRenewalCon)copyVec.get(0);
                // check if valid renewal date
                reloanDate.clear(); // just to be on the safe side...
                if (tempCon.otherDate != null)
                    reloanDate.setTime(tempCon.otherDate); // otherDate first
                else {
                    // With neither an override date nor a proposed date, the renewal stops here
                    // with an info dialog, and nothing is committed or recorded.
                    if (tempCon.proposedDate == null) {
                        displayInfoDlg(noValidReLoanDate);
                        setDefaultCursor();
                        requestFocus();
                        return;
                    } else 
                        reloanDate.setTime(tempCon.proposedDate);
                } // end if-else
                // A renewal value of 0 marks the loan as not renewable; its id goes into the
                // buffer between semicolons, so loan 42 gives ";42;".
                if (tempCon.renewalint == 0) {
                    notOKStrBuf.append(";");
                    notOKStrBuf.append(tempCon.loanIdInt.toString());
                    notOKStrBuf.append(";");
                } // if...
                else {
                    // put id in internal vector for database update...
                    copiesToRenew++;
                    printTransCon = new PrintTransCon();
                    printTransCon.mainEntryStr = tempCon.titleStr;
                    printTransCon.copyLabelStr = tempCon.copyLabelStr; 
                    printTransCon.borrIdInt = borrIdInt;
                    printTransCon.loanIdStr = tempCon.loanIdInt.toString(); 
                    if (tempCon.otherDate != null) {
                        printTransCon.dueDateStr = 
                            Validate.formatDueDate(tempCon.otherDate);
                    } else {
                        printTransCon.dueDateStr = 
                            Validate.formatDueDate(tempCon.proposedDate);
                    } // if-else
                    // A new open-loan time is shown on the receipt by wrapping the due date in
                    // parentheses.
                    if (tempCon.isNewOpenLoanTime) {
                        printTransCon.dueDateStr = 
                            ReLoanDecFrame.addParenthesis(
                            printTransCon.dueDateStr);
                    } // if
                    tPrintVec.addElement(printTransCon);
                    loanIdList.add(tempCon.loanIdInt);
                    // Interlibrary copies pass 1 only when their renewal is allowed and 0
                    // otherwise; the library's own copies always pass 1.
                    if (tempCon.illCopybool) { // ILL copy
                        if (tempCon.illCopyRenewalbool) { // renew
                           illRenewalRegMarkList.add(Integer.valueOf(1));
                        } else { // Renewal not allowed
                           illRenewalRegMarkList.add(Integer.valueOf(0));
                        }
                     } else { // own copy, renew anyway
                        illRenewalRegMarkList.add(Integer.valueOf(1));
                     }
                     if (tempCon.otherDate != null) { 
                        dateList.add(Validate.formatFixedDateTime(tempCon.otherDate));
                     }
                     else {
                        dateList.add(Validate.formatFixedDateTime(tempCon.proposedDate));
                     }
                     if (tempCon.isNewOpenLoanTime)
                         openLoanTimeList.add(Integer.valueOf(1));
                     else
                         openLoanTimeList.add(Integer.valueOf(0));
                } // else 
            } // if
            // commit
            try {
                // Nothing is sent to the database when the only loan was refused above.
                if (copiesToRenew > 0) {
                    Integer[] errLoanId = ciRenewal.createLoanRenewal(loanIdList, 
                        dateList, illRenewalRegMarkList, openLoanTimeList);
                    // A null or empty error array means every submitted loan was renewed.
                    if (errLoanId == null || errLoanId.length == 0 || 
                        tPrintVec == null) {
                        int nofRows = reLoanTable.getNumberOfRows();
                        ReLoanTableData reLoanTableData = new ReLoanTableData();
                        
                        reLoanTableData.borrower = borrName;
                        // Title and copy id come from spObj, still holding the check made by
                        // getLoanIdStringForItem for this label.
                        reLoanTableData.authorTitle = spObj.getStr("title");
                        reLoanTableData.labelNo = copyLabelStr;
                        // Exactly one loan is committed per call, so index 0 is its due date,
                        // parsed back from the fixed text format for display.
                        reLoanTableData.returnDate = Validate.parseFixDate(dateList.get(0));
                        reLoanTableData.copyId = spObj.getInt("copyId");
                        reLoanTableData.printTransCon = tPrintVec.firstElement();
                        reLoanTableData.borrowerId = borrIdInt;
                        reLoanTable.addRow(Integer.valueOf(nofRows), reLoanTableData);
                        
                        // Create an event dispatch in order to wait until other events are processed first.
                        SwingUtilities.invokeLater(new Runnable() {
                          public void run() {
                              reLoanTable.clearSelection();
                              copyTxtFld.requestFocusInWindow();
                          }
                        });
                    } else { // remove copies that are not OK from vector
                        // and notify librarian
                        copiesToRenew = 
                            PrintLabel.removeLabelsFromPrintVec(errLoanId, 
                                tPrintVec, copiesToRenew);    
                        // Keeps the buffer in ";id;id;" form when it starts empty; errors 7 and 9
                        // give ";7;9;".
                        if (notOKStrBuf.length() == 0)
                            notOKStrBuf.append(";");
                        for (Integer id: errLoanId) {
                            notOKStrBuf.append(id.toString());
                            notOKStrBuf.append(";");
                        } // for
                    } // if-else
                } // if (copiesToRenew > 0)
                // Runs whenever a borrower and loan were found, even if nothing was renewed.
                borrower.setBorrLatestInfo(borrIdInt);
                
            } catch (SQLException e) {
                setDefaultCursor();
                this.displayExceptionDlg(e);
            } // try-catch
            boolean printOnEmail = receiptOnEmailChkBox.isSelected();
            // An email receipt needs a stored address; if the lookup fails or returns none, the
            // email box is unchecked and disabled and paper receipts fall back to
            // RENEWAL_USE_RECEIPT.
            if (printOnEmail) {
                OrderedTable<Integer,BorrEmailCon> borrEmailOrdTab =   
                    new OrderedTable <Integer, BorrEmailCon>();
                try {
                    borrEmailOrdTab = 
                        borrower.getBorrEmail(borrIdInt, GlobalInfo.getAcctOrgId());
                } catch (SQLException e) {
                    this.displayExceptionDlg(e);
                    printOnEmail = false;
                }        
                if (borrEmailOrdTab == null || borrEmailOrdTab.isEmpty()) {
                    printOnEmail = false;
                }                
                if (! printOnEmail) {
                    receiptOnEmailChkBox.setSelected(false);
                    receiptOnEmailChkBox.setEnabled(false);
                    receiptChkBox.setEnabled(true);
                    receiptChkBox.setSelected(GlobalParams.RENEWAL_USE_RECEIPT);
                }
            } 
        } else { // if (loanId != null...
           // No borrower or loan was found for the label, so the label text itself marks the
           // failure.
           notOKStrBuf.append(copyLabelStr);
        } // if (loanId != null...
        if (notOKStrBuf.length() > 0) {
            // This runs the check again; on success the label moves into the left list and the
            // field is cleared, and on failure that error is shown as well.
            this.addCopyBtn_Action(); // to set buttons to correct state
            this.displayInfoDlg(getString("txt_copy_not_renewed"));
        } else { // everything OK => clear String
            copyTxtFld.setText("");
        } // if
        setDefaultCursor();
    } // reLoanBtn_Action()
    
    /**
     * Uses the selected rows, or every row when none is selected. Each pass takes the borrower of
     * the first remaining row, gathers all remaining rows with that borrower, prints one receipt
     * for them, marks them -1 and compacts the array. For borrowers [5, 8, 5], the first pass
     * prints rows 0 and 2, leaving [1], and the second pass prints row 1 for borrower 8.
     */
    private void receiptBtn_Action() {
        Vector<PrintTransCon> tPrintVec = new Vector<PrintTransCon>();
        int[] selectedArr;
        if (reLoanTable.getSelectedRowCount() > 0) { // rows are selected 
           selectedArr = reLoanTable.getSelectedRows();
        } else { // no rows selected, use all rows in list (or none)
           selectedArr = reLoanTable.getAllRows();
        }
        int size = selectedArr.length;
        while (size > 0) {
           ReLoanTableData selectedReLoan = null;
           int i; 
           Integer borrId = Integer.valueOf(0);
           tPrintVec.clear(); // flush
           for (i = 0; i < size; i++) {
              selectedReLoan = (ReLoanTableData)
                  reLoanTableModel.getAt(selectedArr[i]);
              // The first remaining row always sets the borrower and matches itself, so each pass
              // removes at least one entry and the loop ends.
              if (borrId.intValue() == 0) {
                 borrId = selectedReLoan.borrowerId;
              }
              if (borrId.equals(selectedReLoan.borrowerId)) {
                 tPrintVec.add(selectedReLoan.printTransCon);
                 selectedArr[i] = -1; // mark as done
              }
           }
           // A group is printed only if some receipt box is checked; otherwise the rows are still
           // consumed and deleted.
           if (tPrintVec.size() > 0 && 
               (receiptChkBox.isSelected() ||
                receiptOnEmailChkBox.isSelected())) { // print receipt and/or email
               BorrReceiptCon receiptCon = null;
               try {
                   receiptCon = borrower.getPrintInfoForBorr(borrId,
                       GlobalInfo.getAcctOrgId());
               } catch (SQLException e) {
                   displayExceptionDlg(e);
               }
               // If the borrower's receipt info cannot be loaded, that group is skipped without a
               // receipt.
               if (receiptCon != null) {
                   Receipt receipt = new Receipt(dbConn, borrId, this, 
                       receiptCon,
                       recTypeOrdTab.getAt(recTypeChoice.getSelectedIndex()));
                   receipt.printReceipt(tPrintVec, receiptChkBox.isSelected(),
                       receiptOnEmailChkBox.isSelected());
               }
           }
           selectedArr = removeFromArr(selectedArr);
           size = selectedArr.length;
        }
        // Deletes the same rows again from the table's selection, or all rows if none were
        // selected.
        remReLoanBtn_Action(); // delete done rows    
    } // receiptBtn_Action()
    
    /**
     * Returns the entries that are not -1 in their original order; [-1, 1, -1] gives [1].
     */
    private int[] removeFromArr(int[] inArr) {
       int[] tmpArr = new int [inArr.length];
       Integer cnt = Integer.valueOf(0);
       for (int i: inArr) {
          if (i != -1) {
             tmpArr[cnt++] = i;
          }
       } // for
       int[] outArr = new int[cnt];
       System.arraycopy(tmpArr, 0, outArr, 0, cnt);
       return outArr;
    } // removeFromArr()    
    
    /**
     * Removes the selected left-list row and moves the selection to the row that took its place,
     * or to the previous row if the last row was removed. With 3 rows and row 2 deleted, row 1 is
     * selected.
     */
    void remBtn_Action() {
        setWaitCursor();
        int row = copyTable.getSelectedRow();
        int nofRows = copyTable.getNumberOfRows();
        int rowToSelect = row;
        copyTable.deleteRow(row);
        if (row == nofRows - 1) {
            rowToSelect = row - 1;
        }
        // nofRows was counted before deleting, so a value of at most 1 means the list is now
        // empty.
        if (nofRows <= 1) {
            remBtn.setEnabled(false);
            reLoanDecBtn.setEnabled(false);
            // A default button already pointing at pending work is kept; otherwise close becomes
            // the default.
            if (getDefaultBtn() == addCopyBtn || 
                getDefaultBtn() == reLoanBtn || getDefaultBtn() == receiptBtn) {
                // keep
            } else
               this.setDefaultBtn(closeBtn);
        } else {
            try { // dataModel might not be updated
                copyTable.changeSelection(rowToSelect, rowToSelect);
            } catch (Exception e) {
               logger.debug(e);
            }
        }
        setDefaultCursor();
    }

    /**
     * Deletes the selected right-list rows, or every row when none is selected, then repositions
     * the selection or disables the buttons once the list is empty.
     */
    void remReLoanBtn_Action() {
        setWaitCursor();
        int row = reLoanTable.getSelectedRow();
        int rowToSelect = row;
        int[] selectedArr;
        if (reLoanTable.getSelectedRowCount() > 0)
            selectedArr = reLoanTable.getSelectedRows();
        else
            selectedArr = reLoanTable.getAllRows();
        int size = selectedArr.length;
        if (size > 0) { // there is at least one row to delete
            for (int i = size - 1; i >= 0; i--) { // delete bottom rows first
                reLoanTable.deleteRow(selectedArr[i]);
            }
            int nofRows = reLoanTable.getNumberOfRows();
            // Pulls the old selection index down to the new row count; with row 4 selected and 2
            // rows left, it becomes 2.
            while (rowToSelect > nofRows) {
                rowToSelect--;
            }
            if (nofRows < 1) {
               remReLoanBtn.setEnabled(false);
               receiptBtn.setEnabled(false);
               // As in remBtn_Action, a default button that still has work is kept, and close is
               // used otherwise.
               if (getDefaultBtn() == addCopyBtn 
                   || getDefaultBtn() == reLoanBtn 
                   || getDefaultBtn() == reLoanDecBtn) {
                   // keep
               } else {
                   this.setDefaultBtn(closeBtn);
               } 
            } else {
                try { // dataModel might not be updated
                    reLoanTable.changeSelection(rowToSelect, rowToSelect);
                } catch (Exception e) {
                   logger.debug(e);
                } // try-catch
            } // if-else (nofRows < 1)
        } // if (size > 0)
        setDefaultCursor();
    } // remReLoanBtn_Action()
    
    /**
     * Passes the copy ids of every left-list row, in list order, to a new or reinitialized
     * decision window placed at this frame's top-left corner. This frame is disabled while the
     * child is shown. If setCopies fails, the error is shown and the child is closed. If the
     * window cannot be created, the method returns after resetting the cursor, and
     * createOrReuseFrame shows the error.
     */
    void reLoanDecBtn_Action() {
        setWaitCursor();
        ArrayList<Integer> copyList = new ArrayList<Integer>();
        int nofRows = copyTable.getNumberOfRows();
        for (int i = 0; i < nofRows; i++) {
            copyList.add(((CopyTableData)copyTable.getAt(i)).copyId);
        }
        try {
            reLoanDecFrame = 
                createOrReuseFrame(this.reLoanDecFrame, true);
            if (reLoanDecFrame == null) {
                setDefaultCursor();
                return;
            }
            try {
                this.setEnabled(false);
                reLoanDecFrame.setCopies(copyList);
                reLoanDecFrame.setLocation(
                    getBounds().x, getBounds().y);
                reLoanDecFrame.setVisible(true);
            } catch (SQLException e) {
                try {displayExceptionDlg(e);} catch (Exception e1) {}
                logger.warn(e);
                reLoanDecFrame.close();
            } // try-catch
        } catch (Exception e) {
            displayExceptionDlg(e);
        } // try-catch
        setDefaultCursor();
        copyLbl.requestFocusInWindow();
    }
    
    void closeBtn_Action() {
        if (canClose()) {
            close();
        }
    }
    
    /**
     * Enter or a selection in the left list enables its delete button.
     */
    void copyMLst_itemStateChanged() {
        if (! remBtn.isEnabled()) {
            remBtn.setEnabled(true);
        }
    }
    
    /**
     * Enter or a selection in the right list enables both its delete and receipt buttons.
     */
    void reLoanMLst_itemStateChanged() {
        if (! remReLoanBtn.isEnabled()) {
            remReLoanBtn.setEnabled(true);
        }
        if (! receiptBtn.isEnabled()) {
            receiptBtn.setEnabled(true);
        }
    }       
    
    /**
     * One left-list row: title, label as typed, and the copy id sent to the decision window. clone
     * makes a shallow copy and falls back to returning this same instance.
     */
    public class CopyTableData implements Cloneable {
        private String authorTitle; // main entry
        private String labelNo;
        private Integer copyId;

        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException ex) {
                return this;
            }
        }
    } // CopyTableData            

    /**
     * One right-list row. printTransCon is the record handed to receipt printing, and borrowerId
     * is the key receiptBtn_Action groups rows by.
     */
    public class ReLoanTableData implements Cloneable {
        private String borrower;
        private String authorTitle;
        private String labelNo;
        private Date returnDate;    
        private Integer copyId;
        private PrintTransCon printTransCon;
        private Integer borrowerId;

        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException ex) {
                return this;
            }
        }
    } // ReLoanTableData

} // ReLoanFrame
