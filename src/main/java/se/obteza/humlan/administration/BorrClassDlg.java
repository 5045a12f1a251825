/*
 * Edits a school class held in a BorrClassCon. setData fills the name, description and the
 * read-only stamps, getData writes the name and description back into the same object, and OK or
 * Cancel report to the parent's dlgCallback. OK starts disabled on every show. checkEnable then
 * enables it only while the name has text other than spaces.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrClassCon;

/**
 * Dialog to add or change a school class (name and description).
 */
public class BorrClassDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    private String modifyTitleStr;
    private String addTitleStr;

    private BorrClassCon borrClassCon;

    private JLabel nameLbl = new JLabel();
    private JLabel descLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    private BookitJTextField nameTxtFld = new BookitJTextField();
    private BookitJTextField descTxtFld = new BookitJTextField();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public BorrClassDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        setLayout(new MigLayout("fill", "[pref!][275:pref:max]"));
        nameLbl.setFont(boldFontS);
        add(nameLbl);
        add(nameTxtFld, "growx, pushx, wrap");
        add(descLbl);
        add(descTxtFld, "growx, pushx, wrap");
        add(createdLbl);
        // Read-only stamps; getData leaves them untouched in the object.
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
        // Description edits also run checkEnable, so changing only the description enables OK when
        // a name is present.
        descTxtFld.getDocument().addDocumentListener(new SymText());

        initBTJ();
        pack();
    }

    public void initTexts() {
        modifyTitleStr = getString("title_class_mod");
        addTitleStr = getString("title_class_add");
        nameLbl.setText(getString("lbl_name"));
        descLbl.setText(getString("lbl_desc"));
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
     * Resets the title from the stored type: 0 gives the add title and any other value the change
     * title.
     */
    public void reInitiate() {
        super.reInitiate();
        setTitle(getDialogType() == 0 ? addTitleStr : modifyTitleStr);
    }

    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        setTitle(type == 0 ? addTitleStr : modifyTitleStr);
        // Disabled until the first edit, so OK cannot return the class straight from a fresh show.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
        requestFocusInWindow(nameTxtFld);
    }

    public void setData(Object data) {
        super.setData(data);
        borrClassCon = (BorrClassCon) data;
        nameTxtFld.setText(borrClassCon.nameStr);
        descTxtFld.setText(borrClassCon.descStr);
        createdTxtFld.setText(borrClassCon.createdStr);
        modifiedTxtFld.setText(borrClassCon.modifiedStr);
    }

    public Object getData() {
        // Only the name is trimmed: "  Class 3  " is stored as "Class 3", while the description
        // keeps its spaces.
        borrClassCon.nameStr = nameTxtFld.getText().trim();
        borrClassCon.descStr = descTxtFld.getText();
        return borrClassCon;
    }

    public void handleError() {
        super.handleError();
        // Deferred on the event thread, so the focus request runs after the events now being
        // processed.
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

    /** The name is required. */
    private void checkEnable() {
        // A name made only of spaces counts as empty.
        boolean enable = nameTxtFld.getText().trim().length() > 0;
        okBtn.setEnabled(enable);
        // While the name is empty, Enter presses Cancel.
        setDefaultBtn(enable ? okBtn : cancelBtn);
    }
}
