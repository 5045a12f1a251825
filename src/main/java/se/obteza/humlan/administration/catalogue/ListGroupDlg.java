/*
 * Edits the name and description of one ListGroupCon handed in through setData, and getData
 * returns that same object, updated, when OK is pressed. setDlgInfo picks the add or change title
 * by type (0 means add) and starts with OK disabled. Document listeners on both fields then call
 * checkEnable, which allows OK only while the name holds non-blank text. Both buttons answer the
 * parent through dlgCallback: OK sends getData() and Cancel sends null.
 */
package se.obteza.humlan.administration.catalogue;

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
import se.obteza.humlan.database.ca.ListGroupCon;

/**
 * Dialog to add or change a list group (name and description).
 */
public class ListGroupDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;

  /**
   * These titles are read in initTexts and chosen by dialog type in reInitiate and setDlgInfo.
   */
  private String modifyTitleStr;
  private String addTitleStr;

  /**
   * The object being edited; getData writes into it, so setData must have run first.
   */
  private ListGroupCon listGroupCon;

  private JLabel nameLbl = new JLabel();
  private JLabel descLbl = new JLabel();
  private BookitJTextField nameTxtFld = new BookitJTextField();
  private BookitJTextField descTxtFld = new BookitJTextField();

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  public ListGroupDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    // The first column is fixed at the label width; the second is at least 275 pixels wide and
    // grows.
    setLayout(new MigLayout("fill", "[pref!][275:pref:max]"));
    nameLbl.setFont(boldFontS);
    add(nameLbl);
    add(nameTxtFld, "growx, pushx, wrap");
    add(descLbl);
    add(descTxtFld, "growx, pushx, wrap");
    add(okBtn, "span 2, split 2, align right");
    add(cancelBtn);

    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    nameTxtFld.getDocument().addDocumentListener(new SymText());
    descTxtFld.getDocument().addDocumentListener(new SymText());

    initBTJ();
    pack();
  }

  @Override
  public void initTexts() {
    modifyTitleStr = getString("title_list_group_mod");
    addTitleStr = getString("title_list_group_add");
    nameLbl.setText(getString("lbl_name"));
    descLbl.setText(getString("lbl_description"));
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
  }

  @Override
  public void initBTJ() {
    super.initBTJ();
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }

  @Override
  public void reInitiate() {
    super.reInitiate();
    // Type 0 gives the add title, and any other type gives the change title.
    setTitle(getDialogType() == 0 ? addTitleStr : modifyTitleStr);
  }

  @Override
  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);
    setTitle(type == 0 ? addTitleStr : modifyTitleStr);
    // OK starts disabled and Cancel is the default; the next text change, through checkEnable,
    // sets both anew.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
    // The focus request is deferred to the event queue, so it runs after the current event
    // handling, once the dialog can take focus.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        nameTxtFld.requestFocusInWindow();
      }
    });
  }

  @Override
  public void setData(Object data) {
    super.setData(data);
    listGroupCon = (ListGroupCon) data;
    // setText replaces the document contents and fires the field's document listeners, which lets
    // checkEnable enable OK for a non-blank name.
    nameTxtFld.setText(listGroupCon.getName());
    descTxtFld.setText(listGroupCon.getDescription());
  }

  @Override
  public Object getData() {
    // Copies the field texts into the held object untrimmed.
    listGroupCon.setName(nameTxtFld.getText());
    listGroupCon.setDescription(descTxtFld.getText());
    return listGroupCon;
  }

  @Override
  public void handleError() {
    super.handleError();
    // Puts the cursor back in the name field so the name can be corrected.
    nameTxtFld.requestFocusInWindow();
  }

  class SymAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == okBtn)
        parentFrame.dlgCallback(getData(), getDialogType());
      else if (object == cancelBtn)
        parentFrame.dlgCallback(null, getDialogType());
    }
  }

  /**
   * Every kind of document change, in either field, leads to the same check.
   */
  private class SymText implements DocumentListener {
    @Override
    public void changedUpdate(DocumentEvent e) {
      checkEnable();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
      checkEnable();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      checkEnable();
    }
  }

  /** The name is required. */
  private void checkEnable() {
    // The text is trimmed, so a name of only spaces such as "  " counts as empty: OK is disabled
    // and Cancel becomes the default.
    boolean enable = nameTxtFld.getText().trim().length() > 0;
    okBtn.setEnabled(enable);
    setDefaultBtn(enable ? okBtn : cancelBtn);
  }
}
