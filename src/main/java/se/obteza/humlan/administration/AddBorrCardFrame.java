/*
 * Shows a frame where the user picks an account organisation and a card type, then adds borrower
 * cards for that organisation through `Borrower.addBorrCard`. The constructor opens a database
 * connection and records its session id. It then fills the combo with a placeholder entry whose
 * key is null, followed by the organisations. Item listeners enable OK only once a non-null
 * organisation key is selected. After confirmation a `SwingWorker` runs `runProc` off the event
 * thread and commits on success. If the worker ends cancelled, a fresh connection is opened, the
 * old session id is killed and a new session id is recorded, replacing `dbConn`, `borrower` and
 * `sessionId`.
 */
package se.obteza.humlan.administration;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * GUI-class for the frame to add borrower cards
 * 
 * 
 */
public class AddBorrCardFrame extends BookitJFrame {
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(AddBorrCardFrame.class);

    /**
     * Card-type codes passed to `addBorrCard`: 1 when the first radio button is selected, 2
     * otherwise.
     */
    private static final int SOC_SEC_NO = 1;
    private static final int BORR_CARD = 2;
    /**
     * Display text for the first combo entry, whose key is null; it is set in `initTexts` and must
     * be set before `clearAll` runs.
     */
    private String noChoiceMadeStr;

    private OrderedTable<Integer, String> orgOrdTab;
    private Borrower borrower;

    private JLabel titelLbl = new JLabel();
    private JLabel dummyLbl = new JLabel();
    private JLabel orgLbl = new JLabel();
    private BookitJComboBox orgChoice = new BookitJComboBox();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    private ButtonGroup buttonGroup = new ButtonGroup();
    private JRadioButton socSecNoRBtn = new JRadioButton();
    private JRadioButton borrowerIdRBtn = new JRadioButton();
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();

    private String pleaseWaitStr;
    private SessionUtilsDb sessionUtilsDb;
    /**
     * Session of the current connection; the cancel path in `okBtn_Action` kills this id and then
     * replaces it with the new connection's id.
     */
    private int sessionId;

    public AddBorrCardFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Must run first: it creates `dbConn`, `borrower` and `sessionId`, which the listeners and
        // worker use later.
        initBTJ();

        setLayout(new MigLayout("fill"));

        add(titelLbl, "span 2, wrap");

        add(dummyLbl, "wrap");

        JPanel orgPanel = new JPanel();
        orgPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        orgPanel.add(orgLbl);
        orgLbl.setFont(boldFontS);
        orgPanel.add(orgChoice, "growx, pushx");

        add(orgPanel, "span 2, wrap, growx, pushx");

        JPanel rBtnPanel = new JPanel();
        rBtnPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        rBtnPanel.add(socSecNoRBtn);
        buttonGroup.add(socSecNoRBtn);
        // With one button preselected in the group, a card type is always chosen, so only the
        // organisation decides whether OK can be enabled.
        socSecNoRBtn.setSelected(true);
        rBtnPanel.add(borrowerIdRBtn);
        buttonGroup.add(borrowerIdRBtn);
        add(rBtnPanel, "span 2, align right, wrap");

        add(busyPnl);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        add(buttonPanel, "align right");

        // The placeholder is added before `fillOrgChoice` appends organisations, so it stays at
        // the top and yields a null key.
        clearAll();

        setCloseBtn(okBtn);
        okBtn.setEnabled(false);
        setCancelBtn(cancelBtn);

        // On a database error the frame is still built, with only the placeholder in the combo, so
        // OK can never be enabled.
        try {
            fillOrgChoice();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        // Deferred so the focus request runs after the frame has been laid out and shown.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                orgChoice.requestFocusInWindow();
            }
        });

        // Add Listeners
        SymAction lSymAction = new SymAction();

        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);
        socSecNoRBtn.addItemListener(lSymItem);
        borrowerIdRBtn.addItemListener(lSymItem);

        // `pack` runs while the busy panel shows its wait text, so the frame is sized with room
        // for it; afterwards the panel is cleared and stopped.
        busyPnl.setText(pleaseWaitStr);
        busyPnl.start(true);
        pack();
        busyPnl.setText("");
        busyPnl.stop();
    }

    public void initTexts() {
        orgLbl.setText(getString("lbl_acct_org"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        socSecNoRBtn.setText(getString("head_soc_sec_no"));
        borrowerIdRBtn.setText(getString("head_borrower_id"));
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
        pleaseWaitStr = getString("txt_stat_wait");
        titelLbl.setText(getString("title_new_borr_card_message"));
    }

    public void reInitiate() {
        super.reInitiate();
    }

    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        initDBConn();

        sessionUtilsDb = new SessionUtilsDb(dbConn);
        sessionId = sessionUtilsDb.getSessionId();
    }

    /**
     * Initialize db connection and borrower
     * 
     * @throws SQLException
     * @throws ConnectionException
     */
    private void initDBConn() throws SQLException, ConnectionException {
        // Each call replaces `dbConn` and creates a new `Borrower` on it, so the borrower always
        // uses the current connection, including after a cancelled run.
        dbConn = new DBConn(this);
        borrower = new Borrower(dbConn);
    }

    public boolean canClose() {
        return true;
    }

    public void close() {
        borrower = null;
        super.close();
    }

    private void getOrg() throws SQLException {
        orgOrdTab = GlobalInfo.getAllAcctOrg();
    }

    /**
     * The null key is what `enableOKBtn` and `runProc` treat as "no organisation chosen".
     */
    private void clearAll() {
        orgChoice.removeAllItems();
        orgChoice.addItem(null, noChoiceMadeStr);

        orgChoice.setEnabled(true);
    }

    /**
     * An empty table adds nothing, leaving only the placeholder.
     */
    private void fillOrgChoice() throws SQLException {
        getOrg();
        int size = orgOrdTab.size();

        if (size > 0) {
            orgChoice.addData(orgOrdTab);
        }
    }

    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            // Deselection events are ignored; a radio switch still fires SELECTED on the newly
            // chosen button.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                enableOKBtn();
            }
        }
    }

    /**
     * Any selection change goes through here. Choosing an organisation makes OK the default
     * button, and going back to the placeholder disables OK and makes Cancel the default.
     */
    void enableOKBtn() {
        setWaitCursor();
        Integer key;

        key = orgChoice.getSelectedKey();

        if (key != null && (socSecNoRBtn.isSelected() || borrowerIdRBtn.isSelected())) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        } else {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
        }
        setDefaultCursor();
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();

            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }

    /**
     * The card type's label is put into the confirmation text. Only a dialog result of 0
     * continues: it disables every control and starts the worker. Any other answer just returns
     * focus to Cancel.
     */
    void okBtn_Action() {
        String cardTypeStr;
        if (socSecNoRBtn.isSelected()) {
            cardTypeStr = socSecNoRBtn.getText();
        } else {
            cardTypeStr = borrowerIdRBtn.getText();
        }
        String messageStr = getString("txt_add_card_message", cardTypeStr);

        if (displayQuestionDlg(messageStr, 1) == 0) {

            doWaitCursor();

            busyPnl.setText(pleaseWaitStr);
            busyPnl.start(true);

            cancelBtn.setEnabled(false);
            removeDefaultBtn();
            okBtn.setEnabled(false);

            orgChoice.setEnabled(false);

            // `doInBackground` runs `runProc` on a worker thread, and `done` runs on the event
            // thread when the call finishes or is cancelled.
            SwingWorker<Integer[], Object> worker = new SwingWorker<Integer[], Object>() {
                @Override
                protected Integer[] doInBackground() {

                    return runProc();
                }

                @Override
                protected void done() {
                    if (isCancelled()) {
                        // A cancelled run may leave the old session still executing. A new
                        // connection is opened to kill that session id, then its own id is stored.
                        // Failures are only logged, and the controls are restored either way.
                        try {// Change session
                            initDBConn();
                            sessionUtilsDb = new SessionUtilsDb(dbConn);
                            sessionUtilsDb.killSession(sessionId);
                            sessionId = sessionUtilsDb.getSessionId();
                        } catch (Exception ex) {
                            logger.error(ex);
                        }
                        busyPnl.stop();
                        doDefaultCursor();
                        cancelBtn.setEnabled(true);
                        // OK stays disabled after a cancel until the next SELECTED item event
                        // re-enables it.
                        okBtn.setEnabled(false);
                        orgChoice.setEnabled(true);
                        setDefaultBtn(cancelBtn);

                    } else {
                        Integer[] noOfMessage = null;
                        busyPnl.stop();
                        doDefaultCursor();
                        try {
                            // `get` rethrows any failure from the worker, and the commit is
                            // skipped in that case. When `runProc` returned null, the commit still
                            // runs but no info dialog is shown.
                            noOfMessage = get();
                            dbConn.commit();
                        } catch (ExecutionException | SQLException | InterruptedException e) {

                            logger.debug(e.toString());
                            displayExceptionDlg(e);
                        }
                        if (noOfMessage != null) {
                            // The two counts fill the message, e.g. a result of {3, 5} is
                            // formatted as "3" and "5".
                            displayInfoDlg(getString("txt_add_card_done", noOfMessage[0].toString(), noOfMessage[1]
                                    .toString()));
                        }
                        cancelBtn.setEnabled(true);
                        // OK is re-enabled so the same choice can be run again.
                        okBtn.setEnabled(true);
                        orgChoice.setEnabled(true);

                        setDefaultBtn(cancelBtn);

                    }
                }
            };
            busyPnl.setworker(worker);
            worker.execute();
        } else {
            setDefaultBtn(cancelBtn);
            requestFocusInWindow(cancelBtn);
        }
    }

    /**
     * Reads the current choices and returns the two counts from `addBorrCard`, or null if no
     * organisation is selected or the call fails.
     */
    Integer[] runProc() {
        Integer orgId = orgChoice.getSelectedKey();
        if (orgId == null) {
            return null;
        }

        int typeOfCard;
        if (socSecNoRBtn.isSelected()) {
            typeOfCard = SOC_SEC_NO;
        } else {
            typeOfCard = BORR_CARD;
        }
        try {
            Integer[] noOfMessage = borrower.addBorrCard(orgId, typeOfCard);
            return noOfMessage;
        } catch (SQLException e) {
            // Error codes 28 and 31 are only logged at info level, matching the session-kill
            // messages; any other SQL error goes to a dialog. Every failure returns null.
            if (e.getErrorCode() == 28) {
                logger.info("Session killed successfully");
            } else if (e.getErrorCode() == 31) {
                logger.info("Session marked for kill");
            } else {
                displayExceptionDlg(e);
            }
        }
        return null;
    }

    private void doWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    private void doDefaultCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * `canClose` always returns true, so Cancel always closes the frame.
     */
    void cancelBtn_Action() {
        setWaitCursor();

        if (canClose())
            close();

        setDefaultCursor();
    }

}// class
