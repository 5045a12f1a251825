/*
 * Records returns of copies while the server cannot be reached. A label comes in by typing or
 * through the RFID reader, is checked for two refused characters, saved through Offline.saveReturn
 * with the current time and added to the on-screen list. The document listener keeps the return
 * button enabled only while the field holds text, and it switches the default button between
 * return and close. The button and the RFID callback both end in returnBtn_Clicked, which puts
 * focus back in the label field for the next copy.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BookitOfflineJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.exceptions.BTJOfflineException;
import se.obteza.humlan.services.Offline;

/**
 * Return of copies when the server is off-line: each label is saved with
 * Offline.saveReturn and listed in the frame.
 */
public class OfflineReturnCopyFrame extends BookitOfflineJFrame
{
    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(OfflineReturnCopyFrame.class);

    /**
     * Assigned in initTexts and read when the title is set in initBTJ.
     */
    private String titleStr;

    /**
     * Assigned only in initTexts and read by the constructor for the panel border.
     */
    private String transactionPanelTitleStr;

    /**
     * Message shown when a label holds a character that returnBtn_Clicked refuses.
     */
    private String sunIllegalCharacterStr;

    private JPanel transactionPanel;

    /**
     * Backs returnedList and holds each label saved in this frame, in save order; only
     * returnBtn_Clicked adds to it.
     */
    private DefaultListModel<String> returnedListModel = new DefaultListModel<String>();

    private JList<String> returnedList = new JList<String>(returnedListModel);

    private javax.swing.JLabel labelLbl = new javax.swing.JLabel();

    private BookitJTextField copyLblTxtFld = new BookitJTextField();

    private javax.swing.JButton returnBtn = new DefaultActionButton();

    private javax.swing.JButton closeBtn = new DefaultActionButton();

    /**
     * constructor
     */
    public OfflineReturnCopyFrame()
    {
        this.setLayout(new net.miginfocom.swing.MigLayout("fill"));
        this.setSize(400, 400);
        // The border built below reads transactionPanelTitleStr, which only initTexts assigns; it
        // is read after this call.
        initBTJ();

        transactionPanel = new JPanel(new net.miginfocom.swing.MigLayout("fill"));
        transactionPanel.setBorder(BookitBorderFactory.createTitledBorder(transactionPanelTitleStr));
        transactionPanel.add(new JScrollPane(returnedList), "span 3, push, grow, wrap");
        transactionPanel.add(labelLbl);
        transactionPanel.add(copyLblTxtFld, "pushx, growx");
        transactionPanel.add(returnBtn, "w 80!, align right, wrap");
        add(transactionPanel, "push, grow, wrap");
        add(closeBtn, "w 80!, align right");

        setCloseBtn(closeBtn);
        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        returnBtn.addActionListener(lSymAction);
        copyLblTxtFld.getDocument().addDocumentListener(new SymText());
        // Starts disabled because the field starts empty; the document listener enables it once
        // text is typed.
        returnBtn.setEnabled(false);

        // The reader is set to check-in with single selection, and its callback runs the same
        // return path as the button. returnBtn_Clicked reads the label from copyLblTxtFld, so it
        // saves whatever that field holds when invoke runs.
        RFIDManager
            .getInstance()
            .setActionType(ActionTypeEnum.CHECK_IN)
            .setSelectionMode(SelectionModeEnum.SINGLE_MODE)
            .addTextField(copyLblTxtFld, new RfidInvoke()
            {
                public void invoke()
                {
                    returnBtn_Clicked();
                }
            }).start();
    }

    public void initTexts()
    {
        labelLbl.setText(getString("lbl_label_no"));
        returnBtn.setText(getString("btn_return"));
        closeBtn.setText(getString("btn_exit"));
        transactionPanelTitleStr = getString("lbl_transaction");
        titleStr = getString("menupoint_return");
        sunIllegalCharacterStr = getString("txt_invalid_character");
    }

    public void initBTJ()
    {
        super.initBTJ();
        this.setTitle(titleStr);
        // The focus request is queued on the event thread, so it runs only after the code that
        // called initBTJ, such as the rest of the constructor, has finished.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                copyLblTxtFld.requestFocusInWindow();
            }
        });
    }

    public boolean canClose()
    {
        // Each return is saved as soon as it is made, so closing is never refused.
        return true;
    }

    private class SymText implements javax.swing.event.DocumentListener
    {
        public void insertUpdate(javax.swing.event.DocumentEvent e)
        {
            copyLblTxtFld_TextValueChanged();
        }

        public void removeUpdate(javax.swing.event.DocumentEvent e)
        {
            copyLblTxtFld_TextValueChanged();
        }

        /**
         * Attribute changes leave the text unchanged, so the button state needs no update.
         */
        public void changedUpdate(javax.swing.event.DocumentEvent e)
        {
        }
    }

    private class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            // Both buttons share this listener, so the source object decides which handler runs.
            Object object = event.getSource();
            if (object == closeBtn)
            {
                closeBtn_Clicked();
            }
            else if (object == returnBtn)
            {
                returnBtn_Clicked();
            }
        }
    }

    /**
     * Enables the return button when a label is typed.
     */
    void copyLblTxtFld_TextValueChanged()
    {
        // Typing "1" enables the return button and makes it the default, so Enter returns the
        // copy. Clearing the field disables it and makes close the default again. A single space
        // also counts as text.
        boolean labelbool = copyLblTxtFld.getText().length() != 0;
        returnBtn.setEnabled(labelbool);
        setDefaultBtn(labelbool ? returnBtn : closeBtn);
    }

    /**
     * Saves the return of the copy and lists it.
     */
    void returnBtn_Clicked()
    {
        String labelStr = copyLblTxtFld.getText();
        if (labelStr.indexOf('\u00a4') != -1 || labelStr.indexOf(Offline.SEPARATOR) != -1)
        {
            displayInfoDlg(sunIllegalCharacterStr);
            return;
        }
        setWaitCursor();
        try
        {
            // The list entry and the cleared field follow only a save that did not throw. Clearing
            // the field fires the document listener, which disables the return button again.
            Offline.saveReturn(new Date(), labelStr);
            returnedListModel.addElement(labelStr);
            copyLblTxtFld.setText("");
            // The RFID action runs only after a successful save. When performAction returns false
            // the librarian is told, but the return stays saved and listed.
            if (!RFIDManager.getInstance().performAction(this, true))
            {
                displayInfoDlg(getString("txt_not_armed_done"));
            }
        }
        catch (BTJOfflineException e)
        {
            // On failure the label stays in the field, where it can be corrected or tried again.
            logger.warn(e);
            displayInfoDlg(e.getMessage());
        }
        // These two steps run after both outcomes, so the cursor is restored and the next label
        // can be scanned or typed.
        setDefaultCursor();
        copyLblTxtFld.requestFocusInWindow();
    }

    void closeBtn_Clicked()
    {
        if (canClose())
        {
            close();
        }
    }

    /**
     * The label field gets focus by default, in line with the focus requests in initBTJ and after
     * each return.
     */
    public Component getDefaultFocusComponent()
    {
        return copyLblTxtFld;
    }
}
