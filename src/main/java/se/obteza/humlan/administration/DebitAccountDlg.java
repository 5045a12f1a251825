/*
 * Edits the account that one organisation unit uses for one kind of debit. The caller sets the
 * kind with setDebitAccount and the unit with setOrgId, then passes the account object through
 * setDlgInfo. OK sends getData's result to the parent frame's dlgCallback, and cancel sends null.
 * getData puts the unit id, the kind's id and the trimmed account text into the object that was
 * passed in.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.DebitAccountCon;
import se.obteza.humlan.database.ge.GeDebitAccountCon;

/**
 * Dialog to set the account an organisation unit books one kind of debit on.
 */
public class DebitAccountDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * The account row being edited, set by setData and returned by getData; debitAccountCon
     * supplies only the kind's id and name.
     */
    private GeDebitAccountCon geDebitAccountCon;
    private DebitAccountCon debitAccountCon;
    private Integer orgId;

    private JLabel debitAccountLbl = new JLabel();
    private JLabel debitAccountNameLbl = new JLabel();
    private JLabel accountLbl = new JLabel();
    private BookitJTextField accountTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public DebitAccountDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        // The first row shows the kind's name beside its label; the second holds the account
        // field, at least 250 wide.
        setLayout(new MigLayout("fill", "[pref!][250:pref:max]"));
        add(debitAccountLbl);
        add(debitAccountNameLbl, "wrap");
        accountLbl.setFont(boldFontS);
        add(accountLbl);
        add(accountTxtFld, "growx, pushx, wrap");
        add(okBtn, "span 2, split 2, align right");
        add(cancelBtn);

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        accountTxtFld.getDocument().addDocumentListener(new SymText());

        initBTJ();
        pack();
    }

    public void initTexts() {
        setTitle(getString("title_debit_account"));
        debitAccountLbl.setText(getString("lbl_debit_account"));
        accountLbl.setText(getString("lbl_account"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
    }

    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /** The kind of debit the account is for. */
    public void setDebitAccount(DebitAccountCon debitAccountCon) {
        // getData reads this object's id, so this must be called before OK is pressed.
        this.debitAccountCon = debitAccountCon;
        debitAccountNameLbl.setText(debitAccountCon.nameStr);
    }

    /** The organisation unit the account belongs to. */
    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        // Set after super.setDlgInfo, so OK starts disabled, with cancel as the default, until the
        // account text changes and checkEnable runs.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
        requestFocusInWindow(accountTxtFld);
    }

    public void setData(Object data) {
        super.setData(data);
        geDebitAccountCon = (GeDebitAccountCon) data;
        accountTxtFld.setText(geDebitAccountCon.account);
    }

    public Object getData() {
        // The unit and kind ids come from the setters, not from the edited object, and overwrite
        // what it held.
        geDebitAccountCon.geOrgIDInt = orgId;
        geDebitAccountCon.ciDebitAccountIDInt = debitAccountCon.ciDebitAccountIDInt;
        geDebitAccountCon.account = accountTxtFld.getText().trim();
        return geDebitAccountCon;
    }

    public void handleError() {
        super.handleError();
        requestFocusInWindow(accountTxtFld);
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Only the two buttons are wired to this listener.
            if (object == okBtn)
                parentFrame.dlgCallback(getData(), getDialogType());
            else if (object == cancelBtn)
                parentFrame.dlgCallback(null, getDialogType());
        }
    }

    private class SymText implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
            checkEnable();
        }

        public void insertUpdate(DocumentEvent e) {
            checkEnable();
        }

        public void removeUpdate(DocumentEvent e) {
            checkEnable();
        }
    }

    /** The account is required. */
    private void checkEnable() {
        // Whitespace alone counts as empty, so an account of two spaces leaves OK disabled.
        boolean enable = accountTxtFld.getText().trim().length() > 0;
        okBtn.setEnabled(enable);
        setDefaultBtn(enable ? okBtn : cancelBtn);
    }
}
