/*
 * Small Swing search form where the user enters either a borrower card id or a social security
 * number and then opens an offline borrow frame for that borrower, while this form hides. Each
 * insert or removal in either field makes the other field read-only while it holds text, and
 * decides whether the find button is enabled and which button is the default. The find action runs
 * from the OK button or from an RFID patron card read into the card id field. When the borrow
 * frame is killed, killChild clears this form and shows it again. canClose and close deal with the
 * child frame before this frame.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJSeparator;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BookitOfflineJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidEnabledMediaTypeEnum;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.database.ci.BorrSearchCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;

/**
 * OfflineBorrowSearchBorrowerFrame.java This class is a GUI for a user to fill in search
 * criterions for a borrower to borrow to. A new offline frame for check out is displayed
 * with the entered search criterions.
 * 
 */
public class OfflineBorrowSearchBorrowerFrame extends BookitOfflineJFrame {
    private static final long serialVersionUID = 1L;
    
    // **********************************************************************************
    // *
    // * C L A S S V A R I A B L E S
    // *
    // **********************************************************************************
    
    /** Category for Log4j logging */
    private static Logger logger = Logger.getLogger(OfflineBorrowSearchBorrowerFrame.class);
    
    // **********************************************************************************
    // *
    // * M E M B E R V A R I A B L E S
    // *
    // **********************************************************************************
    
    /** The borrow survey frame shown as a child window of this frame */
    private OfflineBorrowFrame borrowFrame;
    
    private JLabel borrCardIdLbl = new JLabel();
    private JLabel soSecNbrLbl = new JLabel();
    /**
     * Card id input, which is also the RFID target; while it holds text the social security field
     * is read-only, and the reverse also holds.
     */
    private BookitJTextField borrCardIdTxtFld = new BookitJTextField();
    private BookitJTextField soSecNbrTxtFld = new BookitJTextField();
    private JButton findBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();

    private BookitJSeparator horizontalLine1 = new BookitJSeparator();
    private BookitJSeparator horizontalLine2 = new BookitJSeparator();

    /**
     * This frame displays a GUI used by a user to fill in search criterions for a
     * borrower, including listeners for the buttons and text fields.
     */
    public OfflineBorrowSearchBorrowerFrame() {
        // The first column stays at the labels' preferred width, and the second column has a 175
        // pixel minimum and grows to fill the frame.
        setLayout(new MigLayout("fill", "[pref!][175:pref:max]", "[pref!]"));
        setSize(280, 106);
        
        add(borrCardIdLbl);
        add(borrCardIdTxtFld, "pushx, growx, wrap");
        horizontalLine1.setForeground(Color.darkGray);
        add(horizontalLine1, "span 2, pushx, growx, wrap");
        
        add(soSecNbrLbl);
        add(soSecNbrTxtFld, "pushx, growx, wrap");
        horizontalLine2.setForeground(Color.darkGray);
        add(horizontalLine2, "span 2, pushx, growx, wrap");
        
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0")); // no insets
        buttonPanel.add(findBtn);
        buttonPanel.add(closeBtn);
        buttonPanel.add(clearBtn);
        
        add(buttonPanel, "span 2, align right");
        
        // initBTJOnce registers the cancel and clear buttons; initBTJ then sets close as the
        // default button and queues focus on the card id field, which clearAll repeats later.
        initBTJOnce();

        initBTJ();
        
        // One shared SymAction tells the three buttons apart by event source.
        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        findBtn.addActionListener(lSymAction);
        clearBtn.addActionListener(lSymAction);
        // Each SymText keeps a reference to its own field so textValueChanged can dispatch by
        // identity to the matching handler.
        borrCardIdTxtFld.getDocument().addDocumentListener(new SymText(borrCardIdTxtFld));
        soSecNbrTxtFld.getDocument().addDocumentListener(new SymText(soSecNbrTxtFld));
        
        SymFocus aSymFocus = new SymFocus();
        soSecNbrTxtFld.addFocusListener(aSymFocus);
        borrCardIdTxtFld.addFocusListener(aSymFocus);
        // A patron card read into the card id field runs findBtn_Action directly, so no OK press
        // is needed.
        RFIDManager.getInstance().addTextField(borrCardIdTxtFld, new RfidInvoke() {

            @Override
            public void invoke() {
                findBtn_Action();
            }
        }, RfidEnabledMediaTypeEnum.PATRON_CARD_ID).start();
    }
    
    /**
     * Init all visual components with language specific strings.
     */
    @Override
    public void initTexts() {
        
        soSecNbrLbl.setText(getString("lbl_soc_sec_no"));
        borrCardIdLbl.setText(getString("lbl_borr_card_id"));
        
        findBtn.setText(getString("btn_ok"));
        closeBtn.setText(getString("btn_close"));
        clearBtn.setText(getString("btn_clear"));
    }
    
    private void initBTJOnce() {
        setCancelBtn(closeBtn);
        setClearBtn(clearBtn);
    }
    
    /**
     * Set which GUI components to have custom behaviour.
     */
    @Override
    public void initBTJ() {
        super.initBTJ();
        
        setDefaultBtn(closeBtn);
        
        // The focus request goes through the event queue so it runs after the current event and
        // any pending layout work, not during construction.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                borrCardIdTxtFld.requestFocusInWindow();
            }
        });
    }

    /**
     * Overrides the canClose() method. Asks an open borrow survey child
     * frame if it can be closed, and closes it if so.
     * 
     * @return true if this frame and any open child frame allows closing.
     */
    @Override
    public boolean canClose() {
        // Only a visible child is asked; if it refuses, this frame stays open too, while a hidden
        // child is left for close() to dispose.
        if (borrowFrame != null && borrowFrame.isVisible()) {
            if (!borrowFrame.canClose()) {
                return false;
            }
            borrowFrame.close();
        }        
        return true;
    }
    
    /**
     * Overrides the close method to dispose of the open borrow survey child frame.
     */
    @Override
    public void close() {
        // The child is disposed whether or not it is visible, and the field is nulled so killChild
        // and canClose no longer see it.
        if (borrowFrame != null) {
            borrowFrame.dispose();
        }
        borrowFrame = null;
        super.close();        
    }
    
    /**
     * Clears fields, resets the default button and sets focus on text input field.
     */
    private void clearAll() {
        // Emptying both fields fires removeUpdate, which makes both fields editable again through
        // the TextValueChanged handlers and runs checkValidInput with empty input.
        findBtn.setEnabled(false);
        soSecNbrTxtFld.setText("");
        borrCardIdTxtFld.setText("");

        
        setDefaultBtn(closeBtn);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                borrCardIdTxtFld.requestFocusInWindow();
            }
        });
    }
    
    /**
     * Makes find the enabled default button when either field has text, otherwise disables it and
     * makes close the default; the guards skip calls when the state is already right.
     */
    private void checkValidInput() {
        if (isValidInput()) {
            if (!findBtn.isEnabled()) {
                findBtn.setEnabled(true);
            }
            
            if (getDefaultBtn() != findBtn) {
                setDefaultBtn(findBtn);
            }            
        } else {
            if (findBtn.isEnabled()) {
                findBtn.setEnabled(false);
            }

            if (getDefaultBtn() != closeBtn) {
                setDefaultBtn(closeBtn);
            }
        }
    }
    
    /**
     * Rejects a semicolon found past the first character, because indexOf must be greater than 0;
     * "12;3" gives 2 and shows the info dialog, so find stops before any frame is created.
     */
    private boolean validateInput() {
        if (borrCardIdTxtFld.getText().indexOf(";") > 0
                || soSecNbrTxtFld.getText().indexOf(";") > 0) {
            displayInfoDlg(getString("txt_invalid_character"));
            return false;
        }
        return true;
    }

    /**
     * Either field being non-empty is enough; for example, card id "" with number "1" gives true.
     */
    private boolean isValidInput() {
        return borrCardIdTxtFld.getText().length() > 0 || soSecNbrTxtFld.getText().length() > 0;
    }
    
    @Override
    public void killChild(Object child) {
        // The superclass handles the child first; a kill request for this frame itself needs no
        // further work here.
        super.killChild(child);
        
        if (child == this) {
            return;
        }
        if (child instanceof OfflineBorrowFrame) {
            // The borrow frame is gone, so this form is reset, given the normal cursor again and
            // shown in front for the next search.
            borrowFrame = null;
            clearAll();
            setDefaultCursor();
            setVisible(true);
            toFront();
            return;
        }
    }
    
    
    // **********************************************************************************
    // *
    // * L I S T E N E R C L A S S E S
    // *
    // **********************************************************************************
    class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn) {
                closeBtn_Action();
            } else if (object == findBtn) {
                findBtn_Action();
            } else if (object == clearBtn) {
                clearBtn_Action();
            }
        }
    }

    /**
     * Listens to one field's document and routes insertions and removals to that field's handler.
     */
    private class SymText implements javax.swing.event.DocumentListener {
        private final Object parentComponent;
        
        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }
        
        public void textValueChanged() {
            if (parentComponent == borrCardIdTxtFld) {
                borrCardIdTxtFld_TextValueChanged();
            } else if (parentComponent == soSecNbrTxtFld) {
                soSecNbrTxtFld_TextValueChanged();
            }
        }
        
        @Override
        public void insertUpdate(javax.swing.event.DocumentEvent e) {
            textValueChanged();            
        }
        
        @Override
        public void removeUpdate(javax.swing.event.DocumentEvent e) {
            textValueChanged();            
        }
        
        /**
         * Attribute changes leave the text unchanged, so nothing needs to be rechecked.
         */
        @Override
        public void changedUpdate(javax.swing.event.DocumentEvent e) {
        }
    }

    /**
     * Gaining focus selects all the text so typing replaces it; losing focus clears the selection.
     */
    class SymFocus extends FocusAdapter {
        /**
         * Invoked when a component gains the keyboard focus.
         */
        @Override
        public void focusGained(java.awt.event.FocusEvent event) {
            Object object = event.getSource();
            if (object == soSecNbrTxtFld) {
                soSecNbrTxtFld_GotFocus();
            } else if (object == borrCardIdTxtFld) {
                borrCardIdTxtFld_GotFocus();
            }
        }
        
        /**
         * Invoked when a component loses the keyboard focus.
         */
        @Override
        public void focusLost(java.awt.event.FocusEvent event) {
            Object object = event.getSource();
            if (object == soSecNbrTxtFld) {
                soSecNbrTxtFld_LostFocus();
            } else if (object == borrCardIdTxtFld) {
                borrCardIdTxtFld_LostFocus();
            }
        }
    }
    
    void closeBtn_Action() {
        if (canClose()) {
            close();
       }
    }
    
    /**
     * Validates the input, builds the search criteria, opens the borrow frame on top of this one
     * and hides this form.
     */
    void findBtn_Action() {
        if (!validateInput()) {
            return;
        }
        setWaitCursor();
        
        // Only one criterion is copied, the card id when present; the other field of BorrSearchCon
        // stays as its constructor left it and is passed to setInfo as it is.
        BorrSearchCon borrSearchCon = new BorrSearchCon();
        
        // Borrower card id takes precedence over social security number
        if (borrCardIdTxtFld.getText().length() > 0) {
            borrSearchCon.borrCardStr = borrCardIdTxtFld.getText();
        } else if (soSecNbrTxtFld.getText().length() > 0) {
            borrSearchCon.socSecNoStr = soSecNbrTxtFld.getText();
        } 
        
        try {
            // The frame is created from a class name string with this frame as parent, which links
            // it to the killChild call that later reshows this form.
            borrowFrame = (OfflineBorrowFrame) createFrame(this,
                    "se.obteza.humlan.circulation.OfflineBorrowFrame.class");
                    borrowFrame.setInfo(borrSearchCon.borrCardStr
                            , borrSearchCon.socSecNoStr
                            );
            // Move survey frame on top of this frame.
            borrowFrame.setLocation(getBounds().x, getBounds().y);
            // The child is shown before this form hides, so the user always has a visible window.
            borrowFrame.setVisible(true);
            setVisible(false);
        } catch (BTJCreateFrameException e) {
            // A frame creation failure restores the cursor and reports the error, and this form
            // stays open for another try.
            setDefaultCursor();
            
            displayExceptionDlg(e);
        } catch (Exception e) {
            // Any other failure is logged as a warning and this form closes, passing through
            // close(), which also disposes a partly created child.
            setDefaultCursor();
            logger.warn(e);
            close();
        }
    }
    
    void clearBtn_Action() {
        clearAll();
    }
    
    /**
     * Typing "A" makes the length 1, so the social security field becomes read-only; deleting it
     * gives 0 and the field becomes editable again.
     */
    void borrCardIdTxtFld_TextValueChanged() {
        int tempint = borrCardIdTxtFld.getText().length();
        soSecNbrTxtFld.setEditable(tempint == 0);
        
        checkValidInput();
    }
    
    /**
     * Same rule as the card id handler, with the roles of the two fields reversed.
     */
    void soSecNbrTxtFld_TextValueChanged() {
        int tempint = soSecNbrTxtFld.getText().length();
        borrCardIdTxtFld.setEditable(tempint == 0);
        
        checkValidInput();
    }
    
    void soSecNbrTxtFld_GotFocus() {
        soSecNbrTxtFld.selectAll();
    }
    
    void soSecNbrTxtFld_LostFocus() {
        // select(0, 0) leaves no selection, so a later focus gain starts from a fresh selectAll.
        soSecNbrTxtFld.select(0, 0);
    }
    
    void borrCardIdTxtFld_GotFocus() {
        borrCardIdTxtFld.selectAll();
    }
    
    void borrCardIdTxtFld_LostFocus() {
        borrCardIdTxtFld.select(0, 0);
    }

    @Override
    public java.awt.Component getDefaultFocusComponent() {
        // The card id field gets focus by default, matching the focus requests in initBTJ and
        // clearAll.
        return borrCardIdTxtFld;
    }
}
