/*
 * Add-or-modify dialog for one LocationCon, reporting to the base dialog's parentFrame. The dialog
 * type sets the mode. 0 means add, with an editable code field that gets focus. Any other value
 * means modify, with the code locked and focus on the name. OK sends getData() to
 * parentFrame.dlgCallback and Cancel sends null. Edits to code or name, and clicks on the check
 * box, re-run checkEnable.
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
import se.obteza.humlan.database.LocationCon;

/**
 * Dialog to add or change a location (code, name, visible in the OPAC).
 */
public class LocationDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;

  /**
   * Both titles are filled by initTexts; setDlgInfo and reInitiate pick one by dialog type.
   */
  private String modifyTitleStr;
  private String addTitleStr;

  private LocationCon locationCon;

  private JLabel codeLbl = new JLabel();
  private JLabel nameLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();
  private BookitJTextField codeTxtFld = new BookitJTextField();
  private BookitJTextField nameTxtFld = new BookitJTextField();
  private JCheckBox externalChkBox = new JCheckBox();
  /**
   * The created and modified fields are read-only and only displayed. getData never writes them
   * back.
   */
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  public LocationDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    setLayout(new MigLayout("fill", "[pref!][275:pref:max]"));
    codeLbl.setFont(boldFontS);
    add(codeLbl);
    // w 80! fixes the code field's width instead of letting it grow with the dialog.
    add(codeTxtFld, "w 80!, wrap");
    nameLbl.setFont(boldFontS);
    add(nameLbl);
    add(nameTxtFld, "growx, pushx, wrap");
    add(externalChkBox, "skip 1, wrap");
    add(createdLbl);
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
    externalChkBox.addActionListener(lSymAction);
    // Only code and name are watched, since they are the two fields checkEnable tests.
    codeTxtFld.getDocument().addDocumentListener(new SymText());
    nameTxtFld.getDocument().addDocumentListener(new SymText());

    initBTJ();
    pack();
  }

  public void initTexts() {
    modifyTitleStr = getString("title_location_mod");
    addTitleStr = getString("title_location_add");
    codeLbl.setText(getString("lbl_code"));
    nameLbl.setText(getString("lbl_name"));
    externalChkBox.setText(getString("lbl_visible_external"));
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

  public void reInitiate() {
    super.reInitiate();
    // Sets the title again from the stored strings, using the current dialog type.
    setTitle(getDialogType() == 0 ? addTitleStr : modifyTitleStr);
  }

  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);
    setTitle(type == 0 ? addTitleStr : modifyTitleStr);
    // Code can be typed only when adding; when modifying it stays as loaded.
    codeTxtFld.setEditable(type == 0);
    // OK stays off until code and name pass checkEnable after an edit.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
    requestFocusInWindow(type == 0 ? codeTxtFld : nameTxtFld);
  }

  public void setData(Object data) {
    super.setData(data);
    locationCon = (LocationCon) data;
    codeTxtFld.setText(locationCon.codeStr);
    nameTxtFld.setText(locationCon.nameStr);
    // Any nonzero externalint ticks the box. getData writes back only 1 or 0, so a stored 2 comes
    // back as 1.
    externalChkBox.setSelected(locationCon.externalint != 0);
    createdTxtFld.setText(locationCon.createdStr);
    modifiedTxtFld.setText(locationCon.modifiedStr);
  }

  public Object getData() {
    locationCon.codeStr = codeTxtFld.getText().trim();
    locationCon.nameStr = nameTxtFld.getText().trim();
    locationCon.externalint = externalChkBox.isSelected() ? 1 : 0;
    return locationCon;
  }

  public void handleError() {
    super.handleError();
    // invokeLater runs the focus request after the current event has been handled, so the name
    // field gets focus once the error has been shown.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        nameTxtFld.requestFocusInWindow();
      }
    });
  }

  class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == okBtn)
        parentFrame.dlgCallback(getData(), getDialogType(), LocationDlg.this);
      else if (object == cancelBtn)
        parentFrame.dlgCallback(null, getDialogType(), LocationDlg.this);
      else
        checkEnable();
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

  /** Code and name are required. */
  private void checkEnable() {
    // Whitespace-only text counts as empty. Example: a name of "  " trims to length 0, which keeps
    // OK off.
    boolean enable = codeTxtFld.getText().trim().length() > 0 && nameTxtFld.getText().trim().length() > 0;
    okBtn.setEnabled(enable);
    // Enter confirms only when the data can be sent; otherwise it cancels.
    setDefaultBtn(enable ? okBtn : cancelBtn);
  }
}
