/*
 * Edits one LibrisInfoCon for OrgDlg. setData copies the library number, LIBRIS user, password and
 * API key into the fields, and getData writes the edited values back into the same object. Button
 * clicks, check-box clicks and document changes all go through the inner listeners. OK hands
 * getData() to orgDlg.dlgCallback, Cancel hands null, and the check box refreshes the key field
 * and enables OK. The check box switches the key field between the unit's own key and the parent's
 * key.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.LibrisInfoCon;

/**
 * Dialog for the LIBRIS settings of an organisation unit: library number (sigel), LIBRIS user
 * and password, and the API key, which a unit below an account organisation may inherit from it.
 * Opened from OrgDlg, which gets the data back.
 */
public class LibrisInfoDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Receives the result on OK or Cancel. It is passed in at construction rather than taken from
     * the base dialog's parent frame.
     */
    private OrgDlg orgDlg;
    /**
     * The object being edited. setData sets it, and getData changes it in place and returns it.
     */
    private LibrisInfoCon librisInfoCon;

    private JLabel biblNumberLbl = new JLabel();
    private JLabel librisUserLbl = new JLabel();
    private JLabel librisPasswordLbl = new JLabel();
    private JLabel librisApiKeyLbl = new JLabel();
    private BookitJTextField biblNumberTxtFld = new BookitJTextField();
    private BookitJTextField librisUserTxtFld = new BookitJTextField();
    private BookitJTextField librisPasswordTxtFld = new BookitJTextField();
    private BookitJTextField librisApiKeyTxtFld = new BookitJTextField();
    private JCheckBox inheritApiKeyChkBox = new JCheckBox();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public LibrisInfoDlg(JFrame parent, OrgDlg orgDlg, boolean modal) {
        super(parent, modal);
        this.orgDlg = orgDlg;

        setLayout(new MigLayout("fill", "[pref!][250:pref:max]"));
        add(biblNumberLbl);
        add(biblNumberTxtFld, "growx, pushx, wrap");
        add(librisUserLbl);
        add(librisUserTxtFld, "growx, pushx, wrap");
        add(librisPasswordLbl);
        add(librisPasswordTxtFld, "growx, pushx, wrap");
        // skip 1 leaves the label column empty, so the check box sits in the field column under
        // the password field.
        add(inheritApiKeyChkBox, "skip 1, wrap");
        add(librisApiKeyLbl);
        add(librisApiKeyTxtFld, "growx, pushx, wrap");
        add(okBtn, "span 2, split 2, align right");
        add(cancelBtn);

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        inheritApiKeyChkBox.addActionListener(lSymAction);
        SymText lSymText = new SymText();
        biblNumberTxtFld.getDocument().addDocumentListener(lSymText);
        librisUserTxtFld.getDocument().addDocumentListener(lSymText);
        librisPasswordTxtFld.getDocument().addDocumentListener(lSymText);
        librisApiKeyTxtFld.getDocument().addDocumentListener(lSymText);

        initBTJ();
        pack();
    }

    public void initTexts() {
        setTitle(getString("title_libris_info"));
        biblNumberLbl.setText(getString("lbl_bibl_number"));
        librisUserLbl.setText(getString("lbl_libris_user"));
        librisPasswordLbl.setText(getString("lbl_libris_password"));
        librisApiKeyLbl.setText(getString("lbl_libris_api_key"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
    }

    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        // OK starts disabled and Cancel is the default, so OK turns on only when an edit or a
        // check-box click calls checkEnable after this point.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
        requestFocusInWindow(biblNumberTxtFld);
    }

    public void setData(Object data) {
        super.setData(data);
        librisInfoCon = (LibrisInfoCon) data;
        biblNumberTxtFld.setText(librisInfoCon.getBiblNumberStr());
        librisUserTxtFld.setText(librisInfoCon.getLibrisUser());
        librisPasswordTxtFld.setText(librisInfoCon.getLibrisPassword());
        librisApiKeyTxtFld.setText(librisInfoCon.getLibrisApiKey());
        // The check-box text names the parent organisation the key would come from.
        inheritApiKeyChkBox.setText(getString("lbl_inherits_from", librisInfoCon.getParentOrgIdName()));
        // an account organisation (type 1) has no unit to inherit from
        boolean canInherit = librisInfoCon.getOrgTypeIdInt() != null && librisInfoCon.getOrgTypeIdInt().intValue() != 1;
        // A null type id also blocks inheriting. Example: type 3 with the inherit flag set gives
        // an enabled, checked box. Type 1 gives a disabled, unchecked box whatever the flag says.
        inheritApiKeyChkBox.setEnabled(canInherit);
        inheritApiKeyChkBox.setSelected(canInherit && librisInfoCon.isInheritLibrisApiKeyFromAcc());
        showApiKey();
    }

    /** The unit's own key, or the inherited one (not editable). */
    private void showApiKey() {
        // When inheriting, the field shows the parent's key and cannot be edited. When not
        // inheriting, the field becomes editable and keeps the text it already has.
        boolean inherit = inheritApiKeyChkBox.isSelected();
        librisApiKeyTxtFld.setEditable(!inherit);
        if (inherit)
            librisApiKeyTxtFld.setText(librisInfoCon.getParentLibrisApiKey());
    }

    public Object getData() {
        librisInfoCon.setBiblNumberStr(biblNumberTxtFld.getText().trim());
        librisInfoCon.setLibrisUser(librisUserTxtFld.getText().trim());
        // The password is stored as typed, so leading or trailing spaces are kept. The library
        // number and user are trimmed.
        librisInfoCon.setLibrisPassword(librisPasswordTxtFld.getText());
        librisInfoCon.setInheritLibrisApiKeyFromAcc(inheritApiKeyChkBox.isSelected());
        // An inheriting unit stores null as its own key, not the parent key shown in the field.
        librisInfoCon.setLibrisApiKey(inheritApiKeyChkBox.isSelected() ? null : librisApiKeyTxtFld.getText().trim());
        return librisInfoCon;
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                // Makes OrgDlg's OK button the default again before the data is passed back.
                orgDlg.setOkBtnAsDefaultButton();
                orgDlg.dlgCallback(getData(), getDialogType(), LibrisInfoDlg.this);
            } else if (object == cancelBtn) {
                orgDlg.dlgCallback(null, getDialogType(), LibrisInfoDlg.this);
            } else {
                // Only the check box reaches this branch.
                showApiKey();
                checkEnable();
            }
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

    private void checkEnable() {
        // Any edit enables OK, and no field is required here. Making OK the default lets Enter
        // confirm.
        okBtn.setEnabled(true);
        setDefaultBtn(okBtn);
    }
}
