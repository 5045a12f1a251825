/*
 * Add-or-modify dialog for one GePremCon: the premises of the unit named in the top label, with
 * code, name, short name, description, funding account, age group and external visibility. The
 * caller fills the two combo boxes with setFundingOrdTab and setAgeOrdTab, then setDlgInfo sets
 * the mode. Type 0 adds with an editable code field; any other type modifies with the code locked.
 * OK passes getData() to parentFrame.dlgCallback and Cancel passes null. Every other action and
 * every text edit re-runs checkEnable, which needs code, name and short name filled.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog to add or change premises of a branch.
 * Error codes from the parent: 0 = duplicate name, 1 = duplicate short name.
 */
public class PremisesDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;

  /**
   * Both titles are filled by initTexts and chosen by dialog type in setDlgInfo and reInitiate.
   */
  private String modifyTitleStr;
  private String addTitleStr;

  /**
   * The object being edited. setData sets it, and getData changes it in place and returns it.
   */
  private GePremCon gePremCon;

  private JLabel orgLbl = new JLabel();
  /**
   * Shows orgStr from the data. It is a label only, so getData never writes it back.
   */
  private JLabel orgNameLbl = new JLabel();
  private JLabel codeLbl = new JLabel();
  private JLabel nameLbl = new JLabel();
  private JLabel shortNameLbl = new JLabel();
  private JLabel descLbl = new JLabel();
  private JLabel fundingLbl = new JLabel();
  private JLabel ageLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();
  private BookitJTextField codeTxtFld = new BookitJTextField();
  private BookitJTextField nameTxtFld = new BookitJTextField();
  private BookitJTextField shortNameTxtFld = new BookitJTextField();
  private BookitJTextField descTxtFld = new BookitJTextField();
  private BookitJComboBox fundingChoice = new BookitJComboBox();
  private BookitCodeJComboBox ageChoice = new BookitCodeJComboBox();
  private JCheckBox visibleExternalChkBox = new JCheckBox();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  public PremisesDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    setLayout(new MigLayout("fill", "[pref!][275:pref:max]"));
    add(orgLbl);
    add(orgNameLbl, "wrap");
    codeLbl.setFont(boldFontS);
    add(codeLbl);
    // w 80! fixes the code field's width.
    add(codeTxtFld, "w 80!, wrap");
    nameLbl.setFont(boldFontS);
    add(nameLbl);
    add(nameTxtFld, "growx, pushx, wrap");
    shortNameLbl.setFont(boldFontS);
    add(shortNameLbl);
    add(shortNameTxtFld, "growx, pushx, wrap");
    add(descLbl);
    add(descTxtFld, "growx, pushx, wrap");
    add(fundingLbl);
    add(fundingChoice, "growx, pushx, wrap");
    add(ageLbl);
    add(ageChoice, "growx, pushx, wrap");
    // skip 1 places the check box in the field column.
    add(visibleExternalChkBox, "skip 1, wrap");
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
    visibleExternalChkBox.addActionListener(lSymAction);
    // Changes in either combo box also reach checkEnable, so picking another account can enable OK
    // once the required fields are filled.
    fundingChoice.addActionListener(lSymAction);
    ageChoice.addActionListener(lSymAction);
    SymText lSymText = new SymText();
    codeTxtFld.getDocument().addDocumentListener(lSymText);
    nameTxtFld.getDocument().addDocumentListener(lSymText);
    shortNameTxtFld.getDocument().addDocumentListener(lSymText);
    // Edits to the description are watched too, even though it is not required, so they also
    // re-run the check.
    descTxtFld.getDocument().addDocumentListener(lSymText);

    initBTJ();
    pack();
  }

  public void initTexts() {
    modifyTitleStr = getString("title_premises_mod");
    addTitleStr = getString("title_premises_add");
    orgLbl.setText(getString("lbl_loan_unit"));
    codeLbl.setText(getString("lbl_code"));
    nameLbl.setText(getString("lbl_name"));
    shortNameLbl.setText(getString("lbl_short_name"));
    descLbl.setText(getString("lbl_desc"));
    fundingLbl.setText(getString("lbl_funding"));
    ageLbl.setText(getString("lbl_age_group"));
    visibleExternalChkBox.setText(getString("lbl_visible_external"));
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

  /** The funding accounts the premises can book on. */
  public void setFundingOrdTab(OrderedTable<Integer, AcFundingCon> fundingOrdTab) {
    // Rebuilds the list with a first entry that has key null and the no-choice text, followed by
    // one entry per account in table order. A null table leaves only the no-choice entry. Call
    // this before setData, which selects among the entries present.
    fundingChoice.removeAllItems();
    fundingChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    if (fundingOrdTab != null) {
      Iterator<AcFundingCon> it = fundingOrdTab.getValues();
      while (it.hasNext()) {
        AcFundingCon con = it.next();
        fundingChoice.addItem(con.getId(), con.fundingStr);
      }
    }
  }

  /** The age groups the premises can have. */
  public void setAgeOrdTab(OrderedTable<String, CatRecAgeCon> ageOrdTab) {
    ageChoice.removeAllItems();
    // Built the same way as the funding list, but keyed by age group code string.
    ageChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    if (ageOrdTab != null) {
      Iterator<CatRecAgeCon> it = ageOrdTab.getValues();
      while (it.hasNext()) {
        CatRecAgeCon con = it.next();
        ageChoice.addItem(con.syCaAgeGrpIdStr, con.nameStr);
      }
    }
  }

  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);
    setTitle(type == 0 ? addTitleStr : modifyTitleStr);
    // Code can be typed only when adding.
    codeTxtFld.setEditable(type == 0);
    // OK stays off until an edit or selection passes checkEnable.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
    requestFocusInWindow(type == 0 ? codeTxtFld : nameTxtFld);
  }

  public void setData(Object data) {
    super.setData(data);
    gePremCon = (GePremCon) data;
    orgNameLbl.setText(gePremCon.orgStr);
    codeTxtFld.setText(gePremCon.codeStr);
    nameTxtFld.setText(gePremCon.nameStr);
    shortNameTxtFld.setText(gePremCon.shortNameStr);
    descTxtFld.setText(gePremCon.descStr);
    // Selects the entry whose key equals accountIdInt.
    fundingChoice.setSelectedKey(gePremCon.accountIdInt);
    ageChoice.setSelectedCode(gePremCon.ageGrpIdStr);
    visibleExternalChkBox.setSelected(gePremCon.visibleExternal);
    createdTxtFld.setText(gePremCon.createdStr);
    modifiedTxtFld.setText(gePremCon.modifiedStr);
  }

  public Object getData() {
    gePremCon.codeStr = codeTxtFld.getText().trim();
    gePremCon.nameStr = nameTxtFld.getText().trim();
    gePremCon.shortNameStr = shortNameTxtFld.getText().trim();
    // The description is kept as typed, while the three required fields are trimmed.
    gePremCon.descStr = descTxtFld.getText();
    // The no-choice entry carries key null, and that null is stored when it stays selected.
    gePremCon.accountIdInt = fundingChoice.getSelectedKey();
    gePremCon.ageGrpIdStr = ageChoice.getSelectedCode();
    gePremCon.visibleExternal = visibleExternalChkBox.isSelected();
    return gePremCon;
  }

  /** Puts the focus on the field the error is about. */
  public void handleError() {
    super.handleError();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Error code 1 focuses the short name. Code 0, or any other code, focuses the name. The
        // request runs after the current event through invokeLater.
        if (getErrorCode() == 1)
          shortNameTxtFld.requestFocusInWindow();
        else
          nameTxtFld.requestFocusInWindow();
      }
    });
  }

  class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == okBtn)
        parentFrame.dlgCallback(getData(), getDialogType(), PremisesDlg.this);
      else if (object == cancelBtn)
        parentFrame.dlgCallback(null, getDialogType(), PremisesDlg.this);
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

  /** Code, name and short name are required. */
  private void checkEnable() {
    // Whitespace-only text counts as empty. Example: code "A1", name "Main" and short name "   "
    // give false, which keeps OK disabled and Cancel as the default.
    boolean enable = codeTxtFld.getText().trim().length() > 0 && nameTxtFld.getText().trim().length() > 0
        && shortNameTxtFld.getText().trim().length() > 0;
    okBtn.setEnabled(enable);
    // Enter confirms only when the data can be sent; otherwise it cancels.
    setDefaultBtn(enable ? okBtn : cancelBtn);
  }
}
