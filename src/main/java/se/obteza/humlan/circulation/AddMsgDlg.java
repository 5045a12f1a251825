package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrMsgCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;

/** The AddMsgDlg class, extending the BookitJDialog.
 Displayes a dialog where a message, including level for
 a borrower can be specified.
 */
public class AddMsgDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;

    /**
     * A ButtonGroup object is responsible for making
     * sure that only one object at a time is selected.
     * Used in this dialog to group the warning and stop radio buttons.
     */
    private ButtonGroup group = new ButtonGroup();

    private JRadioButton warningRBtn = new JRadioButton();
    private JRadioButton stopRBtn = new JRadioButton();
    private JCheckBox stopExtraEligibilityChkBx = new JCheckBox();
    private JCheckBox externalChkBx = new JCheckBox();
    private BookitJTextArea msgTxtArea = new BookitJTextArea("", 0, 0);
    private BookitJTextArea noteTxtArea = new BookitJTextArea("", 0, 0);
    private JLabel levelLbl = new JLabel();
    private JLabel txtLbl = new JLabel();
    private JLabel noteLbl = new JLabel();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    private JLabel warningLabel = new JLabel();
    private JLabel stopLabel = new JLabel();

    /** The constructor creates a new AddMsgDlg object.
     *   @param frame The parent frame.
     *   @param modal Is this dialog modal.
     */
    public AddMsgDlg(JFrame frame, boolean modal) {
        super(frame, modal);

        setLayout(new MigLayout("fill"));

        // Level
        add(levelLbl);

        JPanel levelPanel = new JPanel(new MigLayout("ins 0"));
        warningRBtn.setSelected(true);
        levelPanel.add(warningLabel);
        levelPanel.add(warningRBtn);
        stopRBtn.setSelected(false);
        levelPanel.add(stopLabel, "gapbefore 20");
        levelPanel.add(stopRBtn);
        group.add(warningRBtn);
        group.add(stopRBtn);

        add(levelPanel);

        add(externalChkBx, "wrap");


        //Stop extras is only available if at least one module with this features is installed.
        //if not, made the objects invisible
        add(stopExtraEligibilityChkBx, "skip 1, wrap, hidemode 3");

        // Message
        txtLbl.setFont(boldFontS);
        add(txtLbl);

        msgTxtArea.setRows(3);
        JScrollPane msgScrPane = new JScrollPane(msgTxtArea);
        // The message area prefers a width of 500 and grows with the dialog.
        add(msgScrPane, "span 2, w min:500:max, push, grow, wrap");

        //comment/note
        add(noteLbl);
        noteTxtArea.setRows(3);
        JScrollPane noteScrPane = new JScrollPane(noteTxtArea);
        add(noteScrPane, "span 2, push, grow, wrap");

        //buttons
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 3, align right");

        initBTJ();

        //Register listeners
        SymAction lSymAction = new SymAction();
        cancelBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);

        msgTxtArea.getDocument().addDocumentListener(new SymText(msgTxtArea));
        noteTxtArea.getDocument().addDocumentListener(new SymText(noteTxtArea));

        warningRBtn.addItemListener(new ExternalItemListener());
        stopRBtn.addItemListener(new ExternalItemListener());
        stopExtraEligibilityChkBx.addItemListener(new ExternalItemListener());

        // Packing comes last so the size covers every component added above.
        pack();
    }

    /**
     * The constructor creates a new AddMsgDlg object.
     * @param frame The parent frame.
     * @param title The title.
     * @param modal Is this dialog modal.
     */
    public AddMsgDlg(JFrame frame, String title, boolean modal) {
        this(frame, modal);
        setTitle(title);
    }

    /** Called from the super class (BookitJDialog) to initialize
     the texts of the components of this dialog.
     */
    public void initTexts() {
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        warningRBtn.setText(getString("txt_warning"));
        stopRBtn.setText(getString("head_stop"));
        stopExtraEligibilityChkBx.setText(getString("txt_blocked_for_extra_eligibility"));
        levelLbl.setText(getString("lbl_level"));
        txtLbl.setText(getString("lbl_txt"));
        noteLbl.setText(getString("lbl_comment"));

        externalChkBx.setText(getString("head_show_external"));
    }


    public void reInitiate() {
        super.reInitiate();
        setTitle(getString("title_add_message"));
    }

    /** Called from the super class (BookitJDialog) to initialize
     the BookITJ GUI specifics of the components of this dialog.
     */
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

        warningLabel.setIcon(Tools.getImageIcon("/images/warning_transp.png"));
        stopLabel.setIcon(Tools.getImageIcon("/images/stop_transp.png"));
    }

    /** Sets the data to be shown in the dialog.
     *   @param dlgData the data,
     *   @param dlgType the type of the dialog.
     */
    public void setDlgInfo(Object dlgData, int dlgType) {
        super.setDlgInfo(dlgData, dlgType);
        setTitle(getString("title_add_message"));
        warningRBtn.requestFocusInWindow();
        // The message starts empty, so OK starts disabled and Cancel is the default, the same
        // state componentsChanged keeps.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
    }

    @Override
    public void setHandler(JPanel handlerPanel) {
    }

    /** Sets the data and resets the level and text fields to their defaults.
     */
    public void setData(Object dlgData) {
        super.setData(dlgData);
        // Only the value 1 means warning; any other value selects stop. The checkbox state is also
        // set here because selecting a button that is already selected fires no item event, so the
        // listener would not run.
        if (GlobalParams.DEFAULT_MSG_ALERT_TYPE == 1) {
            warningRBtn.setSelected(true);
            externalChkBx.setEnabled(true);
        } else {
            stopRBtn.setSelected(true);
            externalChkBx.setEnabled(false);
        }
        msgTxtArea.setText("");
        noteTxtArea.setText("");
    }

    /**
     * Returns the borrower message object after get the data from the GUI.
     */
    public Object getData() {
        // The dialog data must be a BorrMsgCon; the same object is filled in and returned rather
        // than a new one.
        BorrMsgCon borrMsgCon = (BorrMsgCon) data;

        // Alert type 1 is warning and 2 is stop, matching the check on DEFAULT_MSG_ALERT_TYPE in
        // setData.
        if (warningRBtn.isSelected()) {
            borrMsgCon.alertTypeint = 1;
        } else {
            borrMsgCon.alertTypeint = 2;
        }

        // Message type is 2 when blocked for extra eligibility, otherwise 0.
        if (stopExtraEligibilityChkBx.isSelected())
            borrMsgCon.messageType = 2;
        else
            borrMsgCon.messageType = 0;

        borrMsgCon.msgStr = msgTxtArea.getText();
        borrMsgCon.noteStr = noteTxtArea.getText();
        borrMsgCon.externalbool = externalChkBx.isSelected();

        return borrMsgCon;
    }

    /**
     * Performes a recovery after an error has been detected.
     */
    public void handleError() {
        // The message text is the field to correct after an error.
        msgTxtArea.requestFocusInWindow();
    }


    public void setModuleExtraEligibilityAvailable(boolean isModuleExtraEligibilityAvailable) {
        this.stopExtraEligibilityChkBx.setVisible(isModuleExtraEligibilityAvailable);
    }


    private class SymText implements DocumentListener {
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        public void textValueChanged(TextEvent e) {
            componentsChanged();
        }

        public void insertUpdate(DocumentEvent e) {
            componentsChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            componentsChanged();
        }

        /**
         * Attribute changes leave the text as it is, so the OK state needs no recheck.
         */
        public void changedUpdate(DocumentEvent e) {
            // Not in use.
        }
    }

    void cancelBtn_Action() {
        // A null result tells the parent the dialog was cancelled.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

    void okBtn_Action() {
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }

    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // An action fired while either text area still holds focus is ignored, and focus is
            // given back to that area after the event, so a key routed to a button while typing
            // never closes the dialog.
            if (msgTxtArea.hasFocus()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        msgTxtArea.requestFocusInWindow();
                    }
                });
                return;
            }
            if (noteTxtArea.hasFocus()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        noteTxtArea.requestFocusInWindow();
                    }
                });
                return;
            }

            Object object = event.getSource();
            if (object == cancelBtn) {
                cancelBtn_Action();
            } else if (object == okBtn) {
                okBtn_Action();
            }
        }
    }

    void noteTxtArea_TextValueChanged() {
        if (msgTxtArea.getText().length() > 0) {
            if (!okBtn.isEnabled()) {
                okBtn.setEnabled(true);
                setDefaultBtn(okBtn);
            }
        }
    }

    /**
     * OK is enabled only while the message text is non-empty, and the default button follows it:
     * OK with text, Cancel without. The guards make repeated edits call setDefaultBtn only when
     * the state actually flips.
     */
    public void componentsChanged() {
        if (msgTxtArea.getText().length() > 0) {
            if (!okBtn.isEnabled()) {
                okBtn.setEnabled(true);
                setDefaultBtn(okBtn);
            }
        } else {
            if (okBtn.isEnabled()) {
                okBtn.setEnabled(false);
                setDefaultBtn(cancelBtn);
            }
        }
    }

    /**
     * Called when the users presses the red or upper right
     * X button in this frame.
     */
    protected void btjDialog_WindowClosing() {
        // Closing the window counts as Cancel, so the parent always gets a callback.
        cancelBtn_Action();
    }

    private class ExternalItemListener implements ItemListener {
        /**
         * Invoked when an item has been selected or deselected by the user.
         * The code written for this method performs the operations
         * that need to occur when an item is selected (or deselected).
         *
         * @param e Item event, not used here.
         */
        public void itemStateChanged(ItemEvent e) {

            // Showing externally is only allowed for warnings; choosing stop both disables and
            // clears the checkbox. A level switch fires an event for each of the two buttons,
            // which is harmless since this step gives the same result each time.
            externalChkBx.setEnabled(warningRBtn.isSelected());
            if (!warningRBtn.isSelected()) {
                externalChkBx.setSelected(false);
            }
        }
    }
}
