/*
 * Displays and edits one organisation's debt settings: payee, giro service account, giro type,
 * overdue fee rule, replacement rule, the no-return flag and a table of debit accounts, or marks
 * them as inherited from a parent organisation. The constructor builds the layout, and initBTJ
 * opens a DBConn and fills the three combo boxes from lookup tables. The caller then sets geOrgId,
 * parentGeOrgId and parentShortName before calling initValues, which loads the stored info into
 * the fields and the table. Edits are written through the shared dbConn as they happen and enable
 * the save button; saving calls commit, and canClose offers commit or rollback for pending writes.
 * Account rows are edited in a DebitAccountDlg, which reports back through dlgCallback, and the
 * doNotListen flag keeps listeners quiet while fields are filled from code.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJSeparator;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.DebitAccount;
import se.obteza.humlan.database.ci.DebitAccountCon;
import se.obteza.humlan.database.ci.GiroType;
import se.obteza.humlan.database.ci.GiroTypeCon;
import se.obteza.humlan.database.ci.OverdueFeeRule;
import se.obteza.humlan.database.ci.OverdueFeeRuleCon;
import se.obteza.humlan.database.ci.ReplacementRule;
import se.obteza.humlan.database.ge.DebitInfoCon;
import se.obteza.humlan.database.ge.GeDebit;
import se.obteza.humlan.database.ge.GeDebitAccount;
import se.obteza.humlan.database.ge.GeDebitAccountCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame bound to a single organisation id at a time; all database writes it issues share the
 * dbConn created in initBTJ.
 */
public class DebtInfoFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;
    
    /**
     * Column positions used by the table model's getValueAt and by initTexts when building the
     * header array.
     */
    private static final int COL_NAME = 0;
    private static final int COL_ACCOUNT = 1;
    /**
     * Size of every header array; it must equal the number of column constants above.
     */
    private static final int NO_OF_COL = 2;

    private GeDebit geDebit = null;
    private GeDebitAccount geDebitAccount = null;
    private DebitAccountDlg debitAccountDlg = null;

    /**
     * Lookup tables keyed by database id. A combo box index and a position in its table refer to
     * the same entry, because each fill method adds items in getValues order and setInfo/getData
     * translate with indexOf/getKeyAt.
     */
    private OrderedTable<Integer, OverdueFeeRuleCon> overdueFeeRuleOrdTab;
    private OrderedTable<Integer, String> replacementRuleOrdTab;
    private OrderedTable<Integer, GiroTypeCon> giroTypeOrdTab;
    /**
     * All known debit account types, used for the name column and to pick the account type handed
     * to DebitAccountDlg.
     */
    private OrderedTable<Integer, DebitAccountCon> ciDebitAccountOrdTab;
    /**
     * Accounts shown in the table, fetched for either this organisation or its parent; also the
     * source list when copying or deleting accounts on an inherit toggle.
     */
    private OrderedTable<Integer, GeDebitAccountCon> geOrgDebitAccountOrdTab;

    /**
     * Starts true so the item and document listeners ignore changes made by code; setInfo sets it
     * to false once every field is filled, and inheriting sets it back to true before refilling
     * from the parent.
     */
    private boolean doNotListen = true;

    /**
     * Organisation being edited; when null, setInfo shows the parent's settings and forces the
     * inherited state.
     */
    private Integer geOrgId;

    private Integer parentGeOrgId;

    private String parentShortName;

    /**
     * Key of this organisation's own debit record, as read by setInfo or returned by
     * geDebit.insert; passed into getData for updates and to geDebit.delete when switching to
     * inherited.
     */
    private Integer geOrgDebitId;

    BookitJTable<Integer, GeDebitAccountCon> debitTable;
    OrderedTableModel<Integer, GeDebitAccountCon> debitTableModel;

    /**
     * Holds only nulls when handed to the model at construction; real headers are set later by
     * initTexts.
     */
    private String[] debitHeaders;

    private JButton okBtn = new DefaultActionButton();

    private JButton cancelBtn = new DefaultActionButton();

    private JButton saveBtn = new DefaultActionButton();

    private JPanel debitBPnl = new JPanel();

    private JCheckBox inheritedChkbx = new JCheckBox();

    private JLabel inheritedLbl = new JLabel();

    private JLabel payeeLbl = new JLabel();

    private BookitJTextField payeeTxtFld = new BookitJTextField();

    private JLabel giroServiceAccountLbl = new JLabel();

    private BookitJTextField giroServiceAccountTxtFld = new BookitJTextField();

    private JLabel overDueFeeRuleLbl = new JLabel();

    private JComboBox<String> overDueFeeRuleChoice = new JComboBox<>();

    private JLabel replacementRuleLbl = new JLabel();

    private JComboBox<String> replacementRuleChoice = new JComboBox<>();

    private JCheckBox debtNoReturnHandleChkbx = new JCheckBox();

    private JLabel giroTypeLbl = new JLabel();

    private JComboBox<String> giroTypeChoice = new JComboBox<>();

    private JPanel accountBPnl = new JPanel();

    private JPanel keyPnl = new JPanel();

    private JButton modifyBtn = new DefaultActionButton();

    private JPanel bottomPnl = new JPanel();

    /**
     * Order matters here: the model is created before the table that wraps it, and the table
     * before its scroll pane. The listeners are registered only after initBTJ has filled the combo
     * boxes, so those additions fire no item events into SymItem.
     */
    public DebtInfoFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        super();
        setLayout(new MigLayout("fill, insets 10"));

        // headers
        debitHeaders = new String[NO_OF_COL];

        debitTableModel = createDebitTableModel();
        
        debitTable = createDebitTable(debitTableModel);
        
        add(debitBPnl, "push, grow, wrap");

        add(accountBPnl, "push, grow, wrap");
        
        add(bottomPnl, " align right");

        debitBPnl.setBorder(BookitBorderFactory.createTitledBorder());
        debitBPnl.setLayout(new MigLayout());

        debitBPnl.add(inheritedChkbx);
        inheritedChkbx.setFont(BookitJDialog.boldFontS);
        debitBPnl.add(inheritedLbl, "wrap, grow");

        debitBPnl.add(new BookitJSeparator(), "span, growx, wrap");

        debitBPnl.add(payeeLbl);
        payeeLbl.setFont(BookitJDialog.boldFontS);
        debitBPnl.add(payeeTxtFld, "wrap, grow");

        debitBPnl.add(giroServiceAccountLbl);
        debitBPnl.add(giroServiceAccountTxtFld, "wrap, grow");

        debitBPnl.add(giroTypeLbl);
        debitBPnl.add(giroTypeChoice, "wrap, grow");

        debitBPnl.add(new BookitJSeparator(), "span, growx, wrap");

        debitBPnl.add(debtNoReturnHandleChkbx, "wrap, grow");

        debitBPnl.add(overDueFeeRuleLbl);
        debitBPnl.add(overDueFeeRuleChoice, "wrap, grow");

        debitBPnl.add(replacementRuleLbl);
        debitBPnl.add(replacementRuleChoice, "wrap, grow");

        accountBPnl.setBorder(BookitBorderFactory.createTitledBorder());
        accountBPnl.setLayout(new MigLayout());
        
        // The table is placed in a scroll pane so the MigLayout height constraint (200 minimum and
        // preferred) applies to the viewport rather than the rows.
        JScrollPane debitTableScrPane = new JScrollPane(debitTable);
        accountBPnl.add(debitTableScrPane, "h 200:200:max, push, grow, wrap");

        keyPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));
        keyPnl.add(modifyBtn, "align right");
        accountBPnl.add(keyPnl, "align right");

        bottomPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));
        bottomPnl.add(okBtn);
        bottomPnl.add(cancelBtn);
        bottomPnl.add(saveBtn);

        /*
         * initialize BookitFrame
         */
        initBTJOnce();
        try {
            initBTJ();
        } catch (SQLException ex) {
            throw ex;
        } catch (ConnectionException ex) {
            throw ex;
        } catch (BTJCreateFrameException ex) {
            throw ex;
        }

        /*
         * Set listeners
         */
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        modifyBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        inheritedChkbx.addItemListener(lSymItem);
        overDueFeeRuleChoice.addItemListener(lSymItem);
        replacementRuleChoice.addItemListener(lSymItem);
        debtNoReturnHandleChkbx.addItemListener(lSymItem);
        giroTypeChoice.addItemListener(lSymItem);

        payeeTxtFld.getDocument().addDocumentListener(new SymText(payeeTxtFld));
        giroServiceAccountTxtFld.getDocument().addDocumentListener(new SymText(giroServiceAccountTxtFld));
        
        // Makes pack being called when dialogue components
        // are properly drawn
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                pack();
            }
        });

    }

    /**
     * Resolves every visible text through getString; the table headers are rebuilt as a fresh
     * array and handed to the model rather than written into debitHeaders.
     */
    @Override
    public void initTexts() {
        inheritedChkbx.setText(getString("lbl_inherit_from"));
        debtNoReturnHandleChkbx.setText(getString("lbl_no_return_debt"));
        payeeLbl.setText(getString("lbl_payment_receiver"));
        giroTypeLbl.setText(getString("lbl_giro_type"));
        giroServiceAccountLbl.setText(getString("lbl_post_account"));
        overDueFeeRuleLbl.setText(getString("lbl_rule_for_overdue_fee"));
        replacementRuleLbl.setText(getString("lbl_rule_for_copy_replacement"));


        String[] tempString = new String[NO_OF_COL];

        tempString[COL_NAME] = getString("head_debt_info_rule");
        tempString[COL_ACCOUNT] = getString("head_debt_info_fee");

        debitTableModel.setHeaders(tempString);

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        modifyBtn.setText(getString("btn_modify_open"));
        saveBtn.setText(getString("btn_save"));
    }

    /**
     * Registers the frame's close, cancel and save buttons with the base class; the constructor
     * calls this once, before initBTJ.
     */
    private void initBTJOnce() {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
    }

    /**
     * Creates a new DBConn bound to this frame, and every data-access object here is built on it.
     * As a result, the writes made by the inherit toggle and by the account dialog are the ones
     * that saveBtn_Action commits or canClose rolls back. A failure while loading any lookup list
     * propagates to the constructor, so the frame is never built half-filled.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        dbConn = new DBConn(this);
        OverdueFeeRule overdueFeeRule = new OverdueFeeRule(dbConn);
        ReplacementRule replacementRule = new ReplacementRule(dbConn);
        GiroType giroType = new GiroType(dbConn);
        geDebitAccount = new GeDebitAccount(dbConn);
        DebitAccount ciDebitAccount = new DebitAccount(dbConn);
        geDebit = new GeDebit(dbConn);

        try {
            overdueFeeRuleOrdTab = overdueFeeRule.getAll();
            replacementRuleOrdTab = replacementRule.getAll();
            giroTypeOrdTab = giroType.getAll();
            ciDebitAccountOrdTab = ciDebitAccount.getAll();
        } catch (SQLException e) {
            // The frame cannot be used without these lists
            throw e;
        }

        fillOverDueRule();
        fillReplacementRule();
        fillGiroType();

        // Nothing is pending yet and no row is selected, so save and modify start disabled.
        saveBtn.setEnabled(false);
        modifyBtn.setEnabled(false);
    }

    /**
     * Passes the re-initiation on to the account dialog when one has been opened.
     */
    @Override
    public void reInitiate() {
        super.reInitiate();
        if (debitAccountDlg != null) {
            debitAccountDlg.reInitiate();
        }
    }

    /**
     * Prompts only when save is enabled, that is when writes are waiting for commit. Answer 0
     * commits, 1 rolls back and 2 keeps the frame open. If commit or rollback throws, the error is
     * shown and the frame stays open; any other answer lets it close.
     */
    @Override
    public boolean canClose() {
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == 0) {
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == 1) {
                try {
                    dbConn.rollback();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Closes any account dialog first so it does not outlive this frame.
     */
    @Override
    public void close() {
        if (debitAccountDlg != null) {
            debitAccountDlg.close();
        }
        super.close();
    }

    /**
     * Callback to get data from a dialog. All dialogs with a ModelessCallback will use this method, so dialog variable
     * is used to determine which dialog th callback come from.
     * 
     * @param pData
     * @param type
     */
    @Override
    public void dlgCallback(Object pData, int type) {
        if (pData != null) {
            try {
                switch (type) {
                    case 0:
                        fillAccountMlist(insertValue(pData));
                        break;
                    case 1:
                        fillAccountMlist(updateValue(pData));
                        break;
                    default:
                        break;
                }
                debitAccountDlg.setVisible(false);
                setDefaultCursor();
                
            } catch (SQLException e) {
                debitAccountDlg.setDefaultCursor();
                debitAccountDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                debitAccountDlg.handleError();
            }
            // Runs after both success and failure, so the ok and save state always reflects the
            // two required text fields.
            checkEnable();
            setDefaultBtn((JButton) okBtn);
        } else {
            setDefaultBtn((JButton) cancelBtn);
            debitAccountDlg.setVisible(false);
            debitAccountDlg.setDefaultCursor();
            setDefaultCursor();
        }
        toFront();
    }

    /**
     * Writes the change at once and enables save because the write is pending commit. The returned
     * organisation id tells dlgCallback which accounts to reload.
     */
    private Integer updateValue(Object pData) throws SQLException {
        GeDebitAccountCon geDebitAccountCon = (GeDebitAccountCon) pData;
        geDebitAccount.update(geDebitAccountCon);
        saveBtn.setEnabled(true);
        return geDebitAccountCon.geOrgIDInt;
    }

    /**
     * Same flow as updateValue, but inserts a new account row for the organisation carried in
     * pData.
     */
    private Integer insertValue(Object pData) throws SQLException {
        GeDebitAccountCon geDebitAccountCon = (GeDebitAccountCon) pData;
        geDebitAccount.insert(geDebitAccountCon);
        saveBtn.setEnabled(true);
        return geDebitAccountCon.geOrgIDInt;
    }

    /**
     * Enables or disables the account table and selects its first row when enabled.
     */
    private void enableMod(boolean state) {
        debitTable.setEnabled(state);
        
        if (state) {
            debitTable.changeSelection(0, 0);
        }
    }

    /**
     * Enables or disables the debit info components.
     * 
     * @param enable
     */
    private void enableInherit(boolean enable) {
        giroServiceAccountTxtFld.setEnabled(enable);
        payeeTxtFld.setEnabled(enable);
        overDueFeeRuleChoice.setEnabled(enable);
        replacementRuleChoice.setEnabled(enable);
        debtNoReturnHandleChkbx.setEnabled(enable);
        giroTypeChoice.setEnabled(enable);
    }

    /**
     * Checks depending information and enables/disables different components.
     */
    void checkEnable() {
        if (checkRequired()) {
            okBtn.setEnabled(true);
            saveBtn.setEnabled(true);
            setDefaultBtn((JButton) okBtn);
        } else {
            okBtn.setEnabled(false);
            saveBtn.setEnabled(false);
            removeDefaultBtn();
        }
    }

    /**
     * Checks required field.
     * 
     * @return <I>true</I> if to go, otherwise <I>false</I>.
     */
    private boolean checkRequired() {
        if ((payeeTxtFld.getText().length() > 0) && (giroServiceAccountTxtFld.getText().length() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Fill <I>overdueFeeRuleChoice</I> With datas from OverdueFeeRuleOrdTab
     */
    private void fillOverDueRule() {
        if (overdueFeeRuleOrdTab != null) {
            Iterator<OverdueFeeRuleCon> it = overdueFeeRuleOrdTab.getValues();
            OverdueFeeRuleCon overdueFeeRuleCon = null;
            while (it.hasNext()) {
                overdueFeeRuleCon = it.next();
                overDueFeeRuleChoice.addItem(overdueFeeRuleCon.nameStr);
            }
        }
        if (overDueFeeRuleChoice.getItemCount() == 0) {
            overDueFeeRuleChoice.setEnabled(false);
        }
    }

    /**
     * Fill <I>replacementRuleChoice</I> With datas from ReplacementRuleOrdTab
     */
    private void fillReplacementRule() {
        if (replacementRuleOrdTab != null) {
            Iterator<String> it = replacementRuleOrdTab.getValues();
            while (it.hasNext()) {
                String replacement = (String) it.next();
                replacementRuleChoice.addItem(replacement);
            }
        }
        if (replacementRuleChoice.getItemCount() == 0) {
            replacementRuleChoice.setEnabled(false);
        }
    }

    /**
     * Fill <I>giroTypeChoice</I> With datas from GiroTypeOrdTab
     */
    private void fillGiroType() {
        if (giroTypeOrdTab != null) {
            Iterator<GiroTypeCon> it = giroTypeOrdTab.getValues();
            GiroTypeCon giroTypeCon = null;
            while (it.hasNext()) {
                giroTypeCon = it.next();
                giroTypeChoice.addItem(giroTypeCon.nameStr);
            }
        }
        if (giroTypeChoice.getItemCount() == 0) {
            giroTypeChoice.setEnabled(false);
        }
    }

    /**
     * Fetches the debit accounts of the given organisation
     * 
     * @param id
     * @throws SQLException
     */
    private void getValues(Integer id) throws SQLException {
        if (id != null) {
            geOrgDebitAccountOrdTab = geDebitAccount.getAll(id);
        }
    }

    /**
     * @param orgIdInt
     * @throws SQLException
     */
    private void fillAccountMlist(Integer orgIdInt) throws SQLException {
        debitTable.clear();
        getValues(orgIdInt);
        debitTableModel.setData(geOrgDebitAccountOrdTab);
        if (inheritedChkbx.isSelected()) {
            enableMod(false);
        } else {
            enableMod(true);
        }
    }

    /**
     * This setter and the two below must be called before initValues, which reads all three
     * through setInfo.
     */
    public void setGeOrgId(Integer geOrgId) {
        this.geOrgId = geOrgId;
    }

    public void setParentGeOrgId(Integer parentGeOrgId) {
        this.parentGeOrgId = parentGeOrgId;
    }

    public void setParentShortName(String parentShortName) {
        this.parentShortName = parentShortName;
    }

    /**
     * Initiate GUI with datas from database
     * 
     * @throws SQLException
     */
    public void initValues() throws SQLException {
        DebitInfoCon debitInfoCon = geDebit.getInfo(geOrgId);
        if (debitInfoCon.isInheritedbool()) {
            inheritedChkbx.setSelected(true);
            inheritedLbl.setText(debitInfoCon.getInheritedFromStr());
        } else {
            inheritedChkbx.setSelected(false);
            inheritedLbl.setText("");
        }
        enableInherit(!debitInfoCon.isInheritedbool());

        setInfo(debitInfoCon);
    }

    /**
     * @param debitInfoCon
     */
    private void setInfo(DebitInfoCon debitInfoCon) {
        geOrgDebitId = debitInfoCon.getGeOrgDebitIDInt();
        try {
            if (geOrgId != null) {
                fillAccountMlist(geOrgId);
            } else {
                fillAccountMlist(parentGeOrgId);
                inheritedChkbx.setSelected(true);
                inheritedLbl.setText(parentShortName);
                enableInherit(false);
                enableMod(false);
            }
        } catch (SQLException sqle) {
            displayExceptionDlg(sqle);
        }
        giroServiceAccountTxtFld.setText(debitInfoCon.getGiroServiceAccountStr());
        payeeTxtFld.setText(debitInfoCon.getPayeeStr());

        // Without a stored overdue rule, the entry keyed 2 is selected. Its combo index is that
        // key's position in overdueFeeRuleOrdTab; for example, key 2 stored third gives index 2.
        Integer overdueInt = debitInfoCon.getCiOverdueFeeRuleIDInt();
        if (overdueInt == null) {
            overdueInt = 2;
        }

        if (overDueFeeRuleChoice.getItemCount() != 0) {
            int index = overdueFeeRuleOrdTab.indexOf(overdueInt);
            overDueFeeRuleChoice.setSelectedIndex(index);
        }
        Integer replacementInt = debitInfoCon.getCiReplacementRuleIDInt();
        // A null replacement rule selects the first entry; otherwise the stored key's position in
        // replacementRuleOrdTab gives the index. An empty box is left untouched.
        if (replacementInt == null && replacementRuleChoice.getItemCount() > 0) {
            replacementRuleChoice.setSelectedIndex(0);
        } else if (replacementRuleChoice.getItemCount() != 0) {
            int index = replacementRuleOrdTab.indexOf(replacementInt);
            replacementRuleChoice.setSelectedIndex(index);
        }
        Integer giroTypeInt = debitInfoCon.getCiGiroTypeIDInt();
        // Giro type follows the same rule: null selects the first entry, and a key is translated
        // to its position in giroTypeOrdTab.
        if (giroTypeInt == null && giroTypeChoice.getItemCount() > 0) {
            giroTypeChoice.setSelectedIndex(0);
        } else if (giroTypeChoice.getItemCount() != 0) {
            int index = giroTypeOrdTab.indexOf(giroTypeInt);
            giroTypeChoice.setSelectedIndex(index);
        }

        debtNoReturnHandleChkbx.setSelected(debitInfoCon.isDebtNoReturnHandlebool());
        // Every field now holds loaded data, so user edits from here on reach SymItem and SymText.
        doNotListen = false;

        // Focus goes to the checkbox when inherited (other fields are disabled) or to the payee
        // otherwise. It is requested through invokeLater so it runs after the current event
        // finishes.
        if (inheritedChkbx.isSelected()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    inheritedChkbx.requestFocusInWindow();
                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    payeeTxtFld.requestFocusInWindow();
                }
            });
        }
    }

    /**
     * Generate a DebitInfoCon element from information in the GUI
     * 
     * @return
     */
    private DebitInfoCon getData() {
        DebitInfoCon debitInfoCon = new DebitInfoCon();

        boolean inheritbool = inheritedChkbx.isSelected();
        debitInfoCon.setInheritedbool(inheritbool);
        if (!inheritbool) {
            debitInfoCon.setInheritedFromStr("");
        }
        debitInfoCon.setPayeeStr(payeeTxtFld.getText());
        debitInfoCon.setGiroServiceAccountStr(giroServiceAccountTxtFld.getText());

        int indexOfoverdue = overDueFeeRuleChoice.getSelectedIndex();
        Integer overdueInt = overdueFeeRuleOrdTab.getKeyAt(indexOfoverdue);
        debitInfoCon.setCiOverdueFeeRuleIDInt(overdueInt);

        int indexOfreplacement = replacementRuleChoice.getSelectedIndex();
        Integer replacementInt = replacementRuleOrdTab.getKeyAt(indexOfreplacement);
        debitInfoCon.setCiReplacementRuleIDInt(replacementInt);

        int indexOfgiro = giroTypeChoice.getSelectedIndex();
        Integer giroTypeInt = giroTypeOrdTab.getKeyAt(indexOfgiro);
        debitInfoCon.setCiGiroTypeIDInt(giroTypeInt);

        debitInfoCon.setDebtNoReturnHandlebool(debtNoReturnHandleChkbx.isSelected());
        debitInfoCon.setGeOrgDebitIDInt(geOrgDebitId);
        return debitInfoCon;
    }

    /**
     * Dispatches button presses by comparing the event source with each button.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
            else if (object == modifyBtn)
                modifyBtn_actionperformed();
            else if (object == saveBtn)
                saveBtn_Action();
        }
    }

    /**
     * Any checkbox or combo change rechecks the required fields; only the inherit checkbox also
     * triggers the database handling in inheritedChkbx_itemStateChanged.
     */
    private class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (doNotListen)
                return;
            if (object == inheritedChkbx)
                inheritedChkbx_itemStateChanged(event);
            checkEnable();
        }
    }

    /**
     * Rechecks the required fields on every insert, removal or attribute change in a text field's
     * document, unless doNotListen is set.
     */
    private class SymText implements DocumentListener {
        private final Object parentObject;

        public SymText(Object parentObject) {
            this.parentObject = parentObject;
        }

        public void textValueChanged() {
            if (doNotListen)
                return;
            checkEnable();
        }

        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void changedUpdate(DocumentEvent e) {
            textValueChanged();
        }
    }

    /**
     * Saves information to GeOrgDebit with GeOrgId field and closes window
     */
    void okBtn_Action() {
        if (saveBtn.isEnabled()) {
            saveBtn_Action();
        }
        
        if (getParentFrame() instanceof OrgFrame) {
            ((OrgFrame) getParentFrame()).eneableDlgOkBtn();
        }
        if (!saveBtn.isEnabled()) {
            close();
        }
    }

    /**
     * Closes the window if it can be closed
     */
    void cancelBtn_Action() {
        setWaitCursor();
        if (canClose()) {
            close();
        }
        setDefaultCursor();
    }

    /**
     * Saves datas to GeOrgDebit with GeOrgId field
     */
    void saveBtn_Action() {
        setWaitCursor();
        try {
            if (!inheritedChkbx.isSelected()) {
                geDebit.update(getData());
            }
            dbConn.commit();
            setDefaultCursor();
            saveBtn.setEnabled(false);
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    /**
     * Opens the debitaccount dialog.
     */
    private void modifyBtn_actionperformed() {
        int index = debitTable.getSelectedRow();
        if (index != -1) {
            GeDebitAccountCon geDebitAccountCon = null;
            if (geOrgDebitAccountOrdTab.size() > 0 && geOrgDebitAccountOrdTab.size() > index) {
                geDebitAccountCon = geOrgDebitAccountOrdTab.getAt(index);
            }
            debitAccountDlg = new DebitAccountDlg(this, true);
            debitAccountDlg.setDebitAccount(ciDebitAccountOrdTab.getAt(debitTable.getSelectedRow()));
            debitAccountDlg.setOrgId(geOrgId);
            if (geDebitAccountCon != null) {
                debitAccountDlg.setDlgInfo(geDebitAccountCon, 1);
            } else {
                geDebitAccountCon = new GeDebitAccountCon();
                debitAccountDlg.setDlgInfo(geDebitAccountCon, 0);
            }
            debitAccountDlg.show();
        }
    }

    /**
     * Manages if components should be enabled
     */
    private void inheritedChkbx_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            DebitInfoCon debitInfoCon = getData();
            inheritedLbl.setText("");
            enableInherit(true);
            if (geOrgId != null) {
                try {
                    geOrgDebitId = geDebit.insert(geOrgId, debitInfoCon);
                    saveBtn.setEnabled(true);
                } catch (SQLException sqle) {
                    displayExceptionDlg(sqle);
                }	
                // Called before the account copies, so the table is enabled while it still shows
                // the parent's rows; the reload below then shows the copies.
                enableMod(true);
                if (geOrgDebitAccountOrdTab != null) {
                    Iterator<GeDebitAccountCon> it = geOrgDebitAccountOrdTab.getValues();
                    while (it.hasNext()) {
                        GeDebitAccountCon geDebitAccountCon = (GeDebitAccountCon) it.next();
                        geDebitAccountCon.geOrgIDInt = geOrgId;
                        try {
                            geDebitAccount.insert(geDebitAccountCon);
                            saveBtn.setEnabled(true);
                        } catch (SQLException sqle) {
                            displayExceptionDlg(sqle);
                        }
                    }
                    try {
                        fillAccountMlist(geOrgId);
                    } catch (SQLException sqle) {
                        displayExceptionDlg(sqle);
                    }
                }
            }
        } else {
            if (geOrgId != null) {
                inheritedLbl.setText(parentShortName);
                try {
                    geDebit.delete(geOrgDebitId);
                    saveBtn.setEnabled(true);
                } catch (SQLException sqle) {
                    displayExceptionDlg(sqle);
                }
                if (geOrgDebitAccountOrdTab != null) {
                    Integer geOrgIDInt = null;
                    // The first shown account's owner tells whether the table holds this
                    // organisation's own rows or the parent's rows; an empty table deletes
                    // nothing.
                    if (geOrgDebitAccountOrdTab != null && geOrgDebitAccountOrdTab.size() > 0) {
                        GeDebitAccountCon geDebitAccountCon = (GeDebitAccountCon) geOrgDebitAccountOrdTab.getAt(0);
                        geOrgIDInt = geDebitAccountCon.geOrgIDInt;
                    }
                    if (geOrgIDInt != null && geOrgId.equals(geOrgIDInt)) {
                        Iterator<GeDebitAccountCon> it = geOrgDebitAccountOrdTab.getValues();
                        while (it.hasNext()) {
                            GeDebitAccountCon geDebitAccountCon = (GeDebitAccountCon) it.next();
                            try {
                                geDebitAccount.delete(geDebitAccountCon.geOrgDebitAccountIDInt);
                                saveBtn.setEnabled(true);
                            } catch (SQLException sqle) {
                                displayExceptionDlg(sqle);
                            }
                        }
                    }
                    try {
                        fillAccountMlist(parentGeOrgId);
                    } catch (SQLException sqle) {
                        displayExceptionDlg(sqle);
                    }
                }
            }
            try {
                enableInherit(false);
                // setInfo changes widgets from code, so listeners are muted here; setInfo itself
                // clears the flag when it finishes.
                doNotListen = true;
                setInfo(geDebit.getInfo(parentGeOrgId));
                // setInfo stored the parent's debit record key in geOrgDebitId; it is reset so an
                // inheriting organisation holds no debit key of its own.
                geOrgDebitId = null;
            } catch (SQLException sqle) {
                displayExceptionDlg(sqle);
            }
        }
    }
    
    /**
     * Reacts to the table's own property events: Enter runs the modify action when that is
     * enabled, a selection change enables modify only while a row is selected, and a data change
     * enables ok. Column widths 180 and 130 match the two columns, and toggleSorting(false) is
     * called; modifyBtn_actionperformed uses the selected row directly as a position in the
     * ordered tables.
     */
    private BookitJTable<Integer, GeDebitAccountCon> createDebitTable(OrderedTableModel<Integer, GeDebitAccountCon> model) {
        BookitJTable<Integer, GeDebitAccountCon> table = new BookitJTable<>(model);
        
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();

                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    if (modifyBtn.isEnabled()) {
                        modifyBtn_actionperformed();
                    }
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    boolean isRowSelected = !debitTable.getSelectionModel().isSelectionEmpty();
                    modifyBtn.setEnabled(isRowSelected);

                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                    okBtn.setEnabled(true);
                }
            }
        });

        table.setPreferredColumnWidths(Arrays.asList(180, 130));

        table.toggleSorting(false);
        
        return table;
    }
    
    /**
     * Starts with an empty ordered table, and fillAccountMlist replaces its data later. The name
     * column resolves each row's ciDebitAccountIDInt through ciDebitAccountOrdTab, and the account
     * column shows the row's account string. A null row yields a null cell.
     */
    private OrderedTableModel<Integer, GeDebitAccountCon> createDebitTableModel() {
        return new OrderedTableModel<Integer, GeDebitAccountCon>(new OrderedTable<Integer, GeDebitAccountCon>(), debitHeaders) {

            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                GeDebitAccountCon rowData = getAt(rowIndex);

                if (rowData == null)
                    return null;

                Object ret = null;
                
                if (columnIndex == COL_NAME) {
                    DebitAccountCon debitAccountCon = (DebitAccountCon) ciDebitAccountOrdTab.get(rowData.ciDebitAccountIDInt);
                    ret = debitAccountCon.nameStr;
                }
                else if (columnIndex == COL_ACCOUNT)
                    ret = rowData.account;

                return ret;
            }
        };
    }


}
