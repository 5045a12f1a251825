/*
 * Edits a borrower category held in a BorrCatCon. setData copies its name, description, history
 * months, removal flag and stamps into the fields, and getData writes the editable ones back into
 * the same object for the parent's dlgCallback. OK starts disabled on each show. checkEnable runs
 * on every text edit and checkbox click and enables OK only for a non-blank name and a months
 * value of one to three digits.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrCatCon;

/**
 * Dialog to add or change a borrower category: name, description, months the loan history is kept and whether inactive borrowers of it are kept.
 */
public class BorrCatDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    private String modifyTitleStr;
    private String addTitleStr;

    private BorrCatCon borrCatCon;

    private JLabel nameLbl = new JLabel();
    private JLabel descLbl = new JLabel();
    private JLabel monthsLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    private BookitJTextField nameTxtFld = new BookitJTextField();
    private BookitJTextField descTxtFld = new BookitJTextField();
    private BookitJTextField monthsTxtFld = new BookitJTextField();
    private JCheckBox excludeRemovalChkBox = new JCheckBox();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public BorrCatDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        setLayout(new MigLayout("fill", "[pref!][275:pref:max]"));
        nameLbl.setFont(boldFontS);
        add(nameLbl);
        add(nameTxtFld, "growx, pushx, wrap");
        add(descLbl);
        add(descTxtFld, "growx, pushx, wrap");
        add(monthsLbl);
        add(monthsTxtFld, "w 60!, wrap");
        add(excludeRemovalChkBox, "skip 1, wrap");
        add(createdLbl);
        // Creation and change stamps are shown read-only and are never written back by getData.
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "growx, pushx, wrap");
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "growx, pushx, wrap");
        add(okBtn, "span 2, split 2, align right");
        add(cancelBtn);

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        nameTxtFld.getDocument().addDocumentListener(new SymText());
        descTxtFld.getDocument().addDocumentListener(new SymText());
        monthsTxtFld.getDocument().addDocumentListener(new SymText());
        // Toggling the checkbox alone counts as an edit, so it can enable OK even when the texts
        // are untouched.
        excludeRemovalChkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                checkEnable();
            }
        });

        initBTJ();
        pack();
    }

    public void initTexts() {
        modifyTitleStr = getString("title_cat_mod");
        addTitleStr = getString("title_cat_add");
        nameLbl.setText(getString("lbl_name"));
        descLbl.setText(getString("lbl_desc"));
        monthsLbl.setText(getString("lbl_hist_months"));
        excludeRemovalChkBox.setText(getString("head_exclude_rem_inactive_patrons"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
    }

    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Restores the title from the stored dialog type, where 0 means add.
     */
    public void reInitiate() {
        super.reInitiate();
        setTitle(getDialogType() == 0 ? addTitleStr : modifyTitleStr);
    }

    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        setTitle(type == 0 ? addTitleStr : modifyTitleStr);
        // OK stays disabled and Cancel is default until the user edits a field or clicks the
        // checkbox, which runs checkEnable.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
        requestFocusInWindow(nameTxtFld);
    }

    public void setData(Object data) {
        super.setData(data);
        borrCatCon = (BorrCatCon) data;
        nameTxtFld.setText(borrCatCon.nameStr);
        descTxtFld.setText(borrCatCon.descStr);
        // The month count is shown as decimal text, for example 24 as "24", which then passes the
        // check in checkEnable.
        monthsTxtFld.setText(String.valueOf(borrCatCon.monthsint));
        excludeRemovalChkBox.setSelected(borrCatCon.excludeRemovalInactivePatrons);
        createdTxtFld.setText(borrCatCon.createdStr);
        modifiedTxtFld.setText(borrCatCon.modifiedStr);
    }

    public Object getData() {
        // The name is trimmed; the description is kept as typed.
        borrCatCon.nameStr = nameTxtFld.getText().trim();
        borrCatCon.descStr = descTxtFld.getText();
        // Cannot throw when reached through OK: OK is enabled only after the trimmed text matched
        // one to three digits, so "036" parses to 36.
        borrCatCon.monthsint = Integer.parseInt(monthsTxtFld.getText().trim());
        borrCatCon.excludeRemovalInactivePatrons = excludeRemovalChkBox.isSelected();
        return borrCatCon;
    }

    public void handleError() {
        super.handleError();
        // Queued on the event thread, so focus moves to the name field only after the events now
        // being handled are done.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nameTxtFld.requestFocusInWindow();
            }
        });
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // The parent receives null data for Cancel.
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

    /** The name is required, the months a number. */
    private void checkEnable() {
        // "0", " 12 " and "999" pass the months check, while "", "1000" and "-1" fail, as does a
        // name of only spaces.
        boolean enable = nameTxtFld.getText().trim().length() > 0 && monthsTxtFld.getText().trim().matches("[0-9]{1,3}");
        okBtn.setEnabled(enable);
        // With invalid input, Enter cancels instead of hitting the disabled OK.
        setDefaultBtn(enable ? okBtn : cancelBtn);
    }
}
