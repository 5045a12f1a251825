package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.ProgressBar;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.ge.GeOrgGroupMember;
import se.obteza.humlan.database.ge.GeOrgGroupMemberCon;
import se.obteza.humlan.database.ge.GeOrgMsg;
import se.obteza.humlan.database.ge.GeOrgMsgCon;
import se.obteza.humlan.database.ge.GeOrgMsgFormatCon;
import se.obteza.humlan.database.ge.GeReport;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.report.ReportLauncher;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for creating message prints per message type and organisation.
 */
public class CreateMsgFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    private GeOrgMsg geOrgMsg; // Define a GeOrgMsg object
    private GeReport geReport; // Define a GeReport object
    private GeOrgGroup geOrgGroup; // Define a GeOrgGroup object
    private GeOrgGroupMember geOrgGroupMember; // Define a GeOrgGroupMember object

    private OrderedTable<Integer, GeOrgMsgFormatCon> orgOrdTab; // Ordered table containing available organisations for specified message type
    private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab; // Table containing GeOrgGroup constructor objects
    private OrderedTable<Integer, GeOrgGroupMemberCon> geOrgGroupMemberTab; // Table containing GeOrgGroupMember constructor objects
    private OrderedTable<Integer, GeOrgMsgCon> msgTypeOrdTab; // Ordered table containing available message types for this Account
    private OrderedTable<Integer, GeOrgMsgCon> msgFormOrdTab; // Ordered table containing available format for this msgType intAccount

    private String noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE; // "No choice made" string
    private int oldMsgFormChoiceindex = 0;

    // Define components
    private ProgressBar progressBar = new ProgressBar();

    private JPanel filterBPnl = new JPanel();
    private JPanel formatFilterBPnl = new JPanel();

    private JLabel msgFormLbl = new JLabel();
    private BookitJComboBox msgFormChoice = new BookitJComboBox();

    private JLabel orgLbl = new JLabel();
    private BookitJComboBox orgChoice = new BookitJComboBox();

    private JLabel msgFormatLbl = new JLabel();

    private ButtonGroup buttonGrp = new ButtonGroup();
    private JRadioButton allRBtn = new JRadioButton();
    private JRadioButton A4RBtn = new JRadioButton();
    private JRadioButton emailRBtn = new JRadioButton();
    private JRadioButton postOfficeEmailRBtn = new JRadioButton();
    private JRadioButton xmlRBtn = new JRadioButton();
    private JRadioButton SMSRBtn = new JRadioButton();

    private JButton createBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();

    private JPanel hitsBPnl = new JPanel();
    private BookitJTextArea statusTxtArea = new BookitJTextArea("", 0, 0);
    private JPanel progressPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JLabel dummyLbl = new JLabel();

    private Timer progressTimer;
    private SymAction lSymAction;

    // Selections taken on the event thread for the background print
    private Integer printMsgTypeKey;
    private Integer printOrgKey;
    private Integer printFormat;

    private final static int MAX_PERCENT = 100;
    private final static int DELAY = 500; // define delay of 500 ms in timer

    /**
     * Constructor
     *
     * @throws SQLException
     *             on data base access error
     * @throws ConnectionException
     *             on invalid connection
     * @throws BTJCreateFrameException
     *             on wrong operation
     * @see #initBTJ()
     */
    public CreateMsgFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        this.setLayout(new MigLayout("insets n n 0 n, fill", "", "[]2[]"));

        // Place components on the JFrame
        // filterBPnl
        filterBPnl.setLayout(new MigLayout("insets 0 5 0 5, fill"));
        filterBPnl.add(msgFormLbl);
        filterBPnl.add(msgFormChoice, "width 300!, wrap");
        filterBPnl.add(orgLbl);
        filterBPnl.add(orgChoice, "width 300!, wrap");
        this.add(filterBPnl);

        // formatFilterBPnl
        formatFilterBPnl.setLayout(new MigLayout("insets 0 5 0 5, fill"));
        formatFilterBPnl.add(msgFormatLbl, "span x, wrap");
        // With hidemode 3 hidden buttons take no space, so only the shown formats are laid out.
        formatFilterBPnl.add(allRBtn, "hidemode 3");
        formatFilterBPnl.add(A4RBtn, "hidemode 3");
        formatFilterBPnl.add(emailRBtn, "hidemode 3");
        formatFilterBPnl.add(postOfficeEmailRBtn, "hidemode 3");
        formatFilterBPnl.add(xmlRBtn, "hidemode 3");
        formatFilterBPnl.add(SMSRBtn, "hidemode 3");
        this.add(formatFilterBPnl, "alignx left, growx, pushx, wrap");

        buttonGrp.add(allRBtn);
        buttonGrp.add(A4RBtn);
        buttonGrp.add(emailRBtn);
        buttonGrp.add(postOfficeEmailRBtn);
        buttonGrp.add(xmlRBtn);
        buttonGrp.add(SMSRBtn);

        msgFormatLbl.setVisible(false);
        allRBtn.setVisible(false);
        A4RBtn.setVisible(false);
        emailRBtn.setVisible(false);
        postOfficeEmailRBtn.setVisible(false);
        xmlRBtn.setVisible(false);
        SMSRBtn.setVisible(false);

        // hitsBPnl
        hitsBPnl.setLayout(new MigLayout("insets 0 2 0 2, fill"));

        statusTxtArea.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
        statusTxtArea.setColumns(80);
        statusTxtArea.setRows(20);
        statusTxtArea.setEditable(false);

        JScrollPane statusScrPane = new JScrollPane(statusTxtArea);
        hitsBPnl.add(statusScrPane, "pushy 1000,  pushx 2500, grow");
        this.add(hitsBPnl, "grow, push, spanx 2, wrap");

        // progressPanel
        progressPanel.setLayout(new MigLayout("insets 0 2 0 2"));
        progressPanel.setVisible(false);
        progressPanel.add(progressBar, "height 20!");
        this.add(progressPanel, "left");

        // buttonPanel
        buttonPanel.setLayout(new MigLayout("insets 0 5 5 1, nogrid, fill"));
        buttonPanel.add(createBtn);
        buttonPanel.add(closeBtn);
        this.add(buttonPanel, "right, top, wrap");

        // Initialize screen
        initBTJOnce();
        initBTJ();

        pack();

        // SymItem
        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);
        msgFormChoice.addItemListener(lSymItem);

        // SymAction
        lSymAction = new SymAction();
        createBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);

        progressBar.setLabelOff(true);
    } // end of CreateMsgFrame()

    /**
     * Initiate all texts in the <code>CreateMsgFrame</code>.
     */
    @Override
    public void initTexts() {
        orgLbl.setText(getString("lbl_loan_unit"));
        msgFormLbl.setText(getString("lbl_msg_format"));
        msgFormatLbl.setText(getString("lbl_print_all_format"));
        allRBtn.setText(getString("txt_all"));
        createBtn.setText(getString("btn_create"));
        closeBtn.setText(getString("btn_close"));

        // Titled borders
        filterBPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_filter")));
        hitsBPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_status")));
    } // end of initTexts()

    /**
     * Send <code>addNotify</code> message, disable the create button.
     *
     * @see #enableCreate(boolean)
     */
    @Override
    public void addNotify() {
        super.addNotify();
        // Create starts disabled until an organisation is chosen.
        enableCreate(false);
    } // end of addNotify()

    private void initBTJOnce() {
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
    }

    /**
     * Initiate the <code>CreateMsgFrame</code>.<br>
     * Call its superclass's <code>initBTJ()</code> method.<br>
     * Create local <code>DBConn</code> object.<br>
     * Create <code>GeOrgMsg</code>, <code>GeReport</code>, <code>GeOrgGroup</code> and <code>GeOrgGroupMember</code> objects.<br>
     * Call fillMsgChoice.<br>
     * Call setDefaultOrgChoice.<br>
     * Call setDefaultBtn with closeBtn reference.<br>
     * setFocus on the first choice.
     *
     * @see #fillMsgChoice()
     * @see #setDefaultBtn(JButton)
     *
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        dbConn = new DBConn(this);
        geOrgMsg = new GeOrgMsg(dbConn);
        geReport = new GeReport(dbConn);
        geOrgGroup = new GeOrgGroup(dbConn);
        geOrgGroupMember = new GeOrgGroupMember(dbConn);
        // On failure a dialog is shown and the frame still opens with only the no-choice entry.
        try {
            fillMsgChoice();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        setDefaultOrgChoice();

        setDefaultBtn(closeBtn);
        // Deferred so the focus request runs after the frame is built.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                msgFormChoice.requestFocusInWindow();
            }
        });
    } // end of initBTJ()

    /**
     * Indicates if it is possible to close the frame, always returns true
     *
     * @return true
     */
    @Override
    public boolean canClose() {
        return true;
    } // end of canClose()

    /**
     * close this frame.
     */
    @Override
    public void close() {
        super.close();

        // Null variables to ensure garbage collection
        geOrgMsg = null;
        geReport = null;
    } // end of close()

    /**
     * Append <i>String</i> <tt>str</tt> to the end of the status <tt>JTextArea</tt>
     *
     * @param str
     *            the status message that is to be set
     */
    private void setStatus(final String str) {
        // Also called from the print worker; off the event thread the call is reposted, and
        // invokeLater keeps the lines in the order they were sent.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setStatus(str);
                }
            });
            return;
        }
        String tempStr = statusTxtArea.getText();

        int length = tempStr.length();

        if (length > 0) {
            statusTxtArea.setText(statusTxtArea.getText() + '\n' + str);
        } else {
            statusTxtArea.setText(str);
        }

        statusTxtArea.setCaretPosition(statusTxtArea.getText().length());
    } // end of setStatus()

    /**
     * Enable or disable the <code>createBtn</code> may return without doing anything.
     *
     * @param state
     *            the enable/disable statement
     */
    private void enableCreate(boolean state) {
        // Does nothing when the button is already in the requested state.
        if ((state && createBtn.isEnabled()) || (!state && !createBtn.isEnabled())) {
            return;
        }
        createBtn.setEnabled(state);
    } // end of enableCreate()

    /**
     * Get available message types for this account
     *
     * @exception SQLException.
     *
     */
    private void getFormats() throws SQLException {
        msgTypeOrdTab = geOrgMsg.getAllSelectedMsgType(GlobalInfo.getAcctOrgId());
    } // end of getFormats()

    /**
     * Get available formats for this organisation and message type
     *
     * @param orgIdInt
     *            organisation id, the account is used when null
     * @param typeIdInt
     *            message type id
     * @exception SQLException.
     *
     */
    private void getFormats(Integer orgIdInt, Integer typeIdInt) throws SQLException {
        // The all-units choice has a null key, so the formats of the account organisation are used
        // for it.
        if (orgIdInt == null) {
            msgFormOrdTab = geOrgMsg.getAllSelectedForFormat(Integer.valueOf(GlobalInfo.getAcctOrgId()), typeIdInt);
        } else {
            msgFormOrdTab = geOrgMsg.getAllSelectedForFormat(orgIdInt, typeIdInt);
        }
    } // end of getFormats()

    /**
     * Fill up the <tt>msgFormChoice</tt>
     *
     * @exception SQLException.
     *
     */
    private void fillMsgChoice() throws SQLException {
        int size;
        GeOrgMsgCon geOrgMsgCon;

        getFormats(); // get the available message types for this account

        size = msgTypeOrdTab.size(); // get the number of rows

        msgFormChoice.setVisible(false); // disable repaint
        // Item 0 has a null key; later code treats index 0 as no message type.
        msgFormChoice.addItem(null, noChoiceMadeStr);

        for (int i = 0; i < size; i++) { // add choices to menu
            geOrgMsgCon = msgTypeOrdTab.getAt(i); // get next row
            msgFormChoice.addItem(geOrgMsgCon.syGeMsgTypeIdInt, geOrgMsgCon.descrStr); // set item
        }// end fill msgFormChoice

        msgFormChoice.setVisible(true); // enable repaint
    } // end of fillMsgChoice()

    /**
     * Get available Organisations for this msgType intAccount
     *
     * @exception SQLException.
     *
     */
    private void getOrg() throws SQLException {
        // The selected key is null while no message type is chosen.
        orgOrdTab = geOrgMsg.getAllOrgForMsgList(msgFormChoice.getSelectedKey(), isRestricted("mod_unit"));
    } // end of getOrg()

    /**
     * Fill up the organization <tt>orgChoice</tt>
     *
     * @exception SQLException.
     *
     */
    private void fillOrgChoice() throws SQLException {
        orgChoice.removeAllItems();

        this.getOrg();

        // With a unit group set, only members of that group are listed.
        Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();
        Integer userGeOrg = null;
        if (GeOrgGroupId == null) {
            // Key -1 marks the no-choice entry; the all entry below uses null, which later means
            // print for every unit.
            orgChoice.addItem(-1, GlobalParams.PARAM_NO_CHOICE_MADE);

            // The all entry is left out for restricted users and for message types where
            // isInvoiceFee is true.
            if ((!isRestricted("mod_unit")) && (!isInvoiceFee(msgFormChoice.getSelectedKey()))) {
                orgChoice.addItem(null, GlobalParams.PARAM_ALL_CHOICES);
            }

            int size = orgOrdTab.size();
            for (int i = 0; i < size; i++) {
                orgChoice.addItem(orgOrdTab.getAt(i).geOrgIdInt, orgOrdTab.getAt(i).nameStr);
                // Preselects the entry whose key equals the user's branch id, if there is one.
                if (GlobalInfo.getBranchId() == orgOrdTab.getKeyAt(i).intValue()) {
                    userGeOrg = orgOrdTab.getAt(i).geOrgIdInt;
                }
            }
            if (userGeOrg != null) {
                orgChoice.setSelectedKey(userGeOrg);
            }
        } else { // Unit group chosen
            orgChoice.addItem(-1, GlobalParams.PARAM_NO_CHOICE_MADE);

            if ((!isRestricted("mod_unit")) && (!isInvoiceFee(msgFormChoice.getSelectedKey()))
                    && geOrgGroupTab.get(GeOrgGroupId) != null) {
                orgChoice.addItem(null, getString("lbl_all_unitgroup") + geOrgGroupTab.get(GeOrgGroupId).getGrpName());
            }

            geOrgGroupMemberTab = geOrgGroupMember.getGeOrgGroup(GeOrgGroupId);

            int size = orgOrdTab.size();
            for (int i = 0; i < size; i++) {
                // Only organisations that are members of the unit group are listed; the break adds
                // each one at most once.
                Integer orgId = orgOrdTab.getKeyAt(i);
                Iterator<GeOrgGroupMemberCon> it = geOrgGroupMemberTab.getValues();
                while (it.hasNext()) {
                    GeOrgGroupMemberCon geOrgGroupMemberCon = it.next();
                    if (geOrgGroupMemberCon.getGeOrgIDUnit().equals(orgId)) {
                        orgChoice.addItem(orgOrdTab.getAt(i).geOrgIdInt, orgOrdTab.getAt(i).nameStr);
                        if (GlobalInfo.getBranchId() == orgOrdTab.getKeyAt(i).intValue()) {
                            userGeOrg = orgOrdTab.getAt(i).geOrgIdInt;
                        }
                        break;
                    }
                }
            }
            if (userGeOrg != null) {
                orgChoice.setSelectedKey(userGeOrg);
            }
        }
    } // end of fillOrgChoice()

    /**
     * Returns true if we have an fee print message choice. Special message format when we pick up fee.
     *
     * @param msgForm
     *            the Message Format chosen record
     * @return is invoice or reminder
     */
    private boolean isInvoiceFee(Integer msgForm) {
        // Null means no message type is chosen and returns true, so no all-units entry is offered.
        // Keys 60 to 62 inclusive return true; 59 or 63 return false.
        boolean invoiceFee = false;

        if (msgForm == null) {
            return true; // We have no choice made, disable all choice
        } else if (msgForm.intValue() >= 60 && msgForm.intValue() <= 62) {
            invoiceFee = true; // We have an invoice fee print choice
        }

        return invoiceFee;
    } // end of isInvoiceFee

    /**
     * setDefaultOrgChoice initialize the display name in the Organisation choice box.
     */
    private void setDefaultOrgChoice() {
        // init organization
        orgChoice.removeAllItems();
        orgChoice.addItem(-1, GlobalParams.PARAM_NO_CHOICE_MADE);
        orgChoice.setSelectedIndex(0);
        // The organisation list stays disabled until a message type is chosen.
        orgChoice.setEnabled(false);
    } // end of setDefaultOrgChoice()

    /**
     * SymItem.
     */
    class SymItem implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == orgChoice) {
                orgChoice_ItemStateChanged();
            } else if (object == msgFormChoice) {
                msgFormChoice_ItemStateChanged(event);
            }

        }
    } // end of SymItem()

    /**
     * SymAction.
     */
    class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == createBtn) {
                createBtn_ActionPerformed();
            } else if (object == closeBtn) {
                closeBtn_ActionPerformed();
            } else if (object == progressTimer) {
                progressTimer_TimerEvent();
            }
        }
    } // end of SymAction()

    /**
     * Update the progress bar.
     */
    private void progressTimer_TimerEvent() {
        // Wraps at 100 percent so the bar keeps cycling until stopProgress, since the progress of
        // the print is not known.
        if (progressBar.getPercentDone() == MAX_PERCENT) {
            progressBar.resetCount();
        }
        progressBar.inc();
    } // end of progressTimer_TimerEvent()

    /**
     * Enable or disable creation depending on the chosen organisation and update the format filter.
     */
    private void orgChoice_ItemStateChanged() {
        // Index 0 is the no-choice entry.
        if (orgChoice.getSelectedIndex() > 0) {
            // Everything is ok, enable button
            enableCreate(true);
            setDefaultBtn(createBtn); // Set create as default button
        } else {
            enableCreate(false);
            setDefaultBtn(closeBtn); // Set close as default button
        }
        updateFormatFilter();
    }

    /**
     * Refill the organisation choice when a new message type is selected.
     *
     * @param event
     *            the item event
     */
    private void msgFormChoice_ItemStateChanged(ItemEvent event) {
        // A selection change fires both DESELECTED and SELECTED; only the latter is handled.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            int index = msgFormChoice.getSelectedIndex();
            // Index 0 is the no-choice entry and the starting value, so reselecting the same entry
            // does no database work.
            if (oldMsgFormChoiceindex == index) {
                return;
            }
            oldMsgFormChoiceindex = index;
            if (!msgFormChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
                setWaitCursor();

                try {
                    // Must run before fillOrgChoice, which reads geOrgGroupTab for the unit group
                    // entry.
                    geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
                    this.fillOrgChoice();
                    orgChoice.setEnabled(true);
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                }

                // Index 0 is the no-choice entry with key -1; any later entry, including the
                // all-units entry with a null key, allows creation.
                if (orgChoice.getSelectedIndex() != 0) {
                    // Everything is ok, enable button
                    enableCreate(true);
                    setDefaultBtn(createBtn); // Set create as default button
                } else {
                    enableCreate(false);
                    setDefaultBtn(closeBtn); // Set close as default button
                }
                setDefaultCursor();
            } else {
                // Back on the no-choice entry the organisation list is reset and disabled.
                this.setDefaultOrgChoice();
                enableCreate(false);
                setDefaultBtn(closeBtn); // Set close as default button
            }
            updateFormatFilter();
        }
    }

    /**
     * Show a radio button for each format available for the selected organisation and message type.
     */
    private void updateFormatFilter() {
        // Every refresh starts with all buttons hidden, so buttons of a previous organisation or
        // type do not linger.
        msgFormatLbl.setVisible(false);
        allRBtn.setVisible(false);
        A4RBtn.setVisible(false);
        emailRBtn.setVisible(false);
        postOfficeEmailRBtn.setVisible(false);
        xmlRBtn.setVisible(false);
        SMSRBtn.setVisible(false);

        // Get all format for the selected Format message
        if (orgChoice.getSelectedIndex() > 0 && msgFormChoice.getSelectedIndex() > 0) {
            try {
                getFormats(orgChoice.getSelectedKey(), msgFormChoice.getSelectedKey());
                // The format buttons are shown only when there is more than one format to pick
                // from; with one or none every print uses all formats.
                if (msgFormOrdTab.size() > 1) {
                    for (int i = 0; i < msgFormOrdTab.size(); i++) {
                        if (i == 0) {
                            msgFormatLbl.setVisible(true);
                            allRBtn.setVisible(true);
                        }
                        GeOrgMsgCon msgCon = msgFormOrdTab.getAt(i);
                        // Format ids without a case get no button; this mapping must match
                        // getSelectedFormat.
                        switch (msgCon.syGeFormatIdInt) {
                            case 2:
                                A4RBtn.setVisible(true);
                                A4RBtn.setText(msgCon.shortName);
                                break;
                            case 4:
                                emailRBtn.setVisible(true);
                                emailRBtn.setText(msgCon.shortName);
                                break;
                            case 5:
                                postOfficeEmailRBtn.setVisible(true);
                                postOfficeEmailRBtn.setText(msgCon.shortName);
                                break;
                            case 7:
                                xmlRBtn.setVisible(true);
                                xmlRBtn.setText(msgCon.shortName);
                                break;
                            case 8:
                                SMSRBtn.setVisible(true);
                                SMSRBtn.setText(msgCon.shortName);
                                break;
                        }
                    }
                }
            } catch (SQLException e) {
                // On error the format buttons stay hidden and printing uses all formats.
                displayExceptionDlg(e);
                allRBtn.setVisible(false);
                A4RBtn.setVisible(false);
                emailRBtn.setVisible(false);
                postOfficeEmailRBtn.setVisible(false);
                xmlRBtn.setVisible(false);
                SMSRBtn.setVisible(false);
            }
        }
        // Selecting the all button on every refresh makes getSelectedFormat return null, meaning
        // all formats, unless the user picks one; this holds also when the buttons are hidden.
        allRBtn.setSelected(true);
    }

    /**
     * Returns the format id of the chosen button, or null for all formats; the ids must match the
     * cases in updateFormatFilter.
     */
    private Integer getSelectedFormat() {
        if (A4RBtn.isSelected()) {
            return 2;
        } else if (emailRBtn.isSelected()) {
            return 4;
        } else if (postOfficeEmailRBtn.isSelected()) {
            return 5;
        } else if (xmlRBtn.isSelected()) {
            return 7;
        } else if (SMSRBtn.isSelected()) {
            return 8;
        } else {
            return null;
        }
    }

    /**
     * Find the message form id matching the format of the given message.
     *
     * @param geOrgMsgCon
     *            the message
     * @return the message form id, or null if none matches
     */
    private Integer getGeMsgFormIdInt(GeOrgMsgCon geOrgMsgCon) {
        // A null format means all formats, so no single message form applies.
        if (geOrgMsgCon.syGeFormatIdInt == null) {
            return null;
        }
        // The first entry with the same format wins; null when the format is not in the table.
        for (int i = 0; i < msgFormOrdTab.size(); i++) {
            GeOrgMsgCon msgCon = msgFormOrdTab.getAt(i);
            if (geOrgMsgCon.syGeFormatIdInt.equals(msgCon.syGeFormatIdInt)) {
                return msgCon.syGeMsgFormIdInt;
            }
        }
        return null;
    }

    /**
     * closeBtn_ActionPerformed.
     */
    private void closeBtn_ActionPerformed() {
        setWaitCursor();

        if (canClose()) {
            close();
        }

        setDefaultCursor();
    }

    /**
     * Initalizes the progress bar.
     */
    private void initializeProgress() {
        progressBar.resetCount(); // Set progress bar at 0

        // Set up timer
        progressTimer = new Timer(DELAY, lSymAction);
        progressTimer.start();

        // Start waiting
        progressPanel.setVisible(true);
    }

    /**
     * Stops the progress bar.
     */
    private void stopProgress() {
        progressTimer.stop(); // stop the timer
        progressPanel.setVisible(false); // stop waiting
    }

    /**
     * createBtn_ActionPerformed
     */
    private void createBtn_ActionPerformed() {

        // Relies on a message type being chosen; create is disabled while the no-choice entry is
        // selected.
        GeOrgMsgCon geOrgMsgCon = msgTypeOrdTab.get(msgFormChoice.getSelectedKey()); // Get the message description
        // Types 24 and 26 are refused with an info dialog and nothing is printed.
        if (validMessageType(geOrgMsgCon.syGeMsgTypeIdInt)) {
            if (GlobalInfo.getOrgGrpId() == null) {
                // A null organisation key is the all-units entry; printing for all units needs a
                // yes from the user.
                if (orgChoice.getSelectedKey() == null) {
                    int answer = displayQuestionDlg(getString("txt_print_for_all_org"), JOptionPane.YES_NO_OPTION);
                    if (answer == JOptionPane.NO_OPTION) {
                        return;
                    }
                }
            } else if (orgChoice.getSelectedKey() == null) {
                int answer = displayQuestionDlg(getString("txt_print_for_all_org"), JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.NO_OPTION) {
                    return;
                }
            }

            // Selections are copied to fields here, on the event thread, so startPrint reads no
            // Swing components from the worker thread.
            printMsgTypeKey = msgFormChoice.getSelectedKey();
            printOrgKey = orgChoice.getSelectedKey();
            printFormat = getSelectedFormat();
            initializeProgress();
            // Clears the status of the previous run.
            statusTxtArea.setText(null); // No history

            // The print runs off the event thread; done() runs on the event thread, where the
            // timer is stopped whether the print finished or threw.
            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
                @Override
                  public Object doInBackground() {
                    startPrint();
                      return null;
                  }

                  @Override
                  public void done() {
                      stopProgress();
                      try {
                          get();
                      } catch (InterruptedException | ExecutionException e) {
                          Throwable cause = e.getCause() != null ? e.getCause() : e;
                          setStatus(cause.toString());
                      }
                  }
              };
              worker.execute();
        }
    } // end of createBtn_ActionPerformed()

    /**
     * Create the prints for the chosen organisation, or for every unit in the unit group.
     */
    private void startPrint() {
        // This is the entry held in msgTypeOrdTab itself, so the fields set below stay on it after
        // the run and are overwritten on the next one.
        GeOrgMsgCon geOrgMsgCon = msgTypeOrdTab.get(printMsgTypeKey); // Get the message description
        geOrgMsgCon.GeOrgGroupIdInt = null;
        Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();

        // With a unit group set and the all-units entry chosen, one print is made per group
        // member; otherwise a single print is made, where a null organisation means all units.
        if (GeOrgGroupId != null && printOrgKey == null) {
            // we have to do it for every unit in this unit group
            try {
                geOrgGroupMemberTab = geOrgGroupMember.getGeOrgGroup(GeOrgGroupId);
                Iterator<GeOrgGroupMemberCon> it = geOrgGroupMemberTab.getValues();

                while (it.hasNext()) {
                    // loop over all elements in geOrgGroupMemberTab
                    GeOrgGroupMemberCon geOrgGroupMemberCon = it.next();
                    geOrgMsgCon.geOrgIdInt = geOrgGroupMemberCon.getGeOrgIDUnit(); // get the Organisation id
                    geOrgMsgCon.syGeFormatIdInt = printFormat;
                    // Resolved from msgFormOrdTab as last loaded by updateFormatFilter for the
                    // organisation on screen, not reloaded for each member.
                    geOrgMsgCon.syGeMsgFormIdInt = getGeMsgFormIdInt(geOrgMsgCon);
                    doPrintAndLaunch(geOrgMsgCon);
                }
            } catch (final SQLException sE) {
                // This runs on the worker thread, so the dialog is shown from the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        displayExceptionDlg(sE);
                    }
                });
            }
        } else {
            geOrgMsgCon.geOrgIdInt = printOrgKey; // get the Organisation id
            geOrgMsgCon.syGeFormatIdInt = printFormat;
            geOrgMsgCon.syGeMsgFormIdInt = getGeMsgFormIdInt(geOrgMsgCon);
            doPrintAndLaunch(geOrgMsgCon);
        }
    }

    /**
     * Create the print for one message and open the resulting report.
     *
     * @param geOrgMsgCon
     *            the message to print
     */
    private void doPrintAndLaunch(GeOrgMsgCon geOrgMsgCon) {
        try {
            String orgName;

            // A null organisation means all units.
            if (geOrgMsgCon.geOrgIdInt == null) {
                orgName = getString("txt_all_unit");
            } else {
                GeOrgMsgFormatCon orgCon = orgOrdTab.get(geOrgMsgCon.geOrgIdInt);
                // Falls back to the id when the organisation is not in orgOrdTab.
                orgName = orgCon != null ? orgCon.nameStr : String.valueOf(geOrgMsgCon.geOrgIdInt);
            }
            // Create print for that Organisation
            setStatus(getString("txt_create_print_for", geOrgMsgCon.descrStr, orgName));

            setStatus(geReport.printAllFormat((GeOrgMsgCon) geOrgMsgCon.clone())); // Get status
            String url = geReport.getUrl();
            // A report is opened only when the print left a non-empty URL.
            if (url != null && url.length() > 0) {
                ReportLauncher.openReport(url, dbConn, false);
            }
        } // end try
        catch (SQLException | BTJBrowserException sE) {
            setStatus(sE.getMessage());
        }
        // The separator is written after every print, also after a failed one.
        setStatus("------------------------------------------------------------------------------------------------------------------------");
    }

    /**
     * Check if the message type is valid
     *
     * @param syGeMsgTypeIdInt
     *
     * @return boolIsValid
     */
    private boolean validMessageType(Integer syGeMsgTypeIdInt) {
        // The type id must not be null, since compareTo is called on it.
        boolean boolIsValid = true;

        if ((syGeMsgTypeIdInt.compareTo(Integer.valueOf(24)) == 0)
                || (syGeMsgTypeIdInt.compareTo(Integer.valueOf(26)) == 0)) {

            displayInfoDlg(getString("invalid_message_type_for_new_report_print"));
            boolIsValid = false;
        }
        return boolIsValid;
    }
} // end of CreateMsgFrame

//-------------------------------------------------- end of file --------------------------------------------------//
