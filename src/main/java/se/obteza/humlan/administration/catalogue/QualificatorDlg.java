/*
 * A Swing dialog for adding or editing one lexeme record (CaLexemeCon). setData copies the record
 * into the fields. getData writes the edited values back into the same object, and the OK handler
 * passes it to the parent frame's dlgCallback, while Cancel passes null. The area and type combo
 * boxes must be filled with initChoise before setChoise selects keys and sets which checkboxes are
 * enabled. The document listeners and the checkbox listener both end in validateOkBtn, which keeps
 * OK enabled and default only while the code field has text.
 */
package se.obteza.humlan.administration.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.lexeme.CaLexemeAreaCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeTypeCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class QualificatorDlg extends BookitJDialog {

  /** serial version UID for this class */
  private static final long serialVersionUID = 1L;

  /**
   * Filled by initTexts; setDlgInfo and reInitiate pick one of them by dialog type, so initTexts
   * must run before either, or the titles are still null.
   */
  String modifyTitleStr;
  String addTitleStr;

  // Texts
  private JLabel codeLbl = new JLabel();
  private JLabel noteLbl = new JLabel();
  private JLabel areaLbl = new JLabel();
  private JLabel typLbl = new JLabel();
  private JLabel nameSearchSuggLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();
  private BookitJTextField codeTxtFld = new BookitJTextField();
  private BookitJTextField noteTxtFld = new BookitJTextField();
  private BookitJTextField nameSearchSuggTxtFld = new BookitJTextField();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();


  // Choise
  private BookitJComboBox areaCmbBox = new BookitJComboBox();
  private BookitJComboBox typeCmbBox = new BookitJComboBox();

  // Checkbox
  private JCheckBox authorizeChkBox = new JCheckBox();
  private JCheckBox signatureChkBox = new JCheckBox();
  private JCheckBox fuzzyChkBox = new JCheckBox();

  // Button
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  /**
   * creates a new dialog
   *
   * @param parent - the parent frame
   * @param modal - whether the frame should be modal or not
   */
  public QualificatorDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    // Two columns: labels at a fixed preferred width, and fields at least 275 pixels wide that
    // grow to fill the dialog.
    setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));

    // Add swing components to manager
    areaLbl.setFont(boldFontS);
    add(areaLbl);
    add(areaCmbBox, "growx, pushx, wrap");
    // The area and type combos are display-only; setChoise selects their keys, and getData reads
    // the selection back into the record.
    areaCmbBox.setEnabled(false);
    typLbl.setFont(boldFontS);
    add(typLbl);
    add(typeCmbBox, "growx, pushx, wrap");
    typeCmbBox.setEnabled(false);
    codeLbl.setFont(boldFontS);
    add(codeLbl);
    add(codeTxtFld, "growx, pushx, wrap");
    // skip1 leaves the label column empty, so the checkbox lines up under the fields.
    add(authorizeChkBox, "skip1, wrap");
    add(nameSearchSuggLbl);
    add(nameSearchSuggTxtFld, "growx, pushx, wrap");
    // Read-only at start; SymItem makes it editable only while the authorize checkbox is selected.
    nameSearchSuggTxtFld.setEditable(false);
    add(signatureChkBox, "skip1, wrap");
    add(fuzzyChkBox, "skip1, wrap");
    add(noteLbl);
    add(noteTxtFld, "growx, pushx, wrap");
    add(createdLbl);
    createdTxtFld.setEditable(false);
    add(createdTxtFld, "growx, pushx, wrap");
    add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    add(modifiedTxtFld, "growx, pushx, wrap");

    JPanel buttonPanel = new JPanel();
    // Zero insets let the OK/Cancel pair sit flush with the right edge of the span covering both
    // columns.
    buttonPanel.setLayout(new MigLayout( "fill" , "0[]0" , "0[]0" ));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel, "span 2, align right");

    // Add listeners
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    SymItem lSymItem = new SymItem();
    authorizeChkBox.addItemListener(lSymItem);
    signatureChkBox.addItemListener(lSymItem);
    fuzzyChkBox.addItemListener(lSymItem);
    // Each text field gets its own listener, but only the code field's length decides the OK state
    // in validateOkBtn.
    codeTxtFld.getDocument().addDocumentListener(new SymText(codeTxtFld));
    noteTxtFld.getDocument().addDocumentListener(new SymText(noteTxtFld));
    nameSearchSuggTxtFld.getDocument().addDocumentListener(new SymText(nameSearchSuggTxtFld));

    // initBTJ registers okBtn and cancelBtn with the base dialog, so it must run after the buttons
    // exist. pack then sizes the finished layout.
    this.initBTJ();
    this.pack();
  }

  /**
   * creates a new dialog
   *
   * @param parent - the parent frame
   * @param title - the dialogs title
   * @param modal - whether the dialog should be modal or not
   */
  public QualificatorDlg(JFrame parent, String title, boolean modal) {
    // The title set here is overwritten by setDlgInfo or reInitiate when the dialog type is 0 or
    // 1.
    this(parent, modal);
    this.setTitle(title);
  }

  /** Initiate all Texts for this Dlg */
  @Override
  public void initTexts() {
    modifyTitleStr = this.getString("title_qualificator_mod");
    addTitleStr = this.getString("title_qualificator_add");

    okBtn.setText(this.getString("btn_ok"));
    cancelBtn.setText(this.getString("btn_cancel"));


    codeLbl.setText(this.getString("lbl_name"));
    noteLbl.setText(this.getString("lbl_note"));
    areaLbl.setText(this.getString("lbl_message_area"));
    typLbl.setText(this.getString("lbl_type"));
    nameSearchSuggLbl.setText(this.getString("lbl_name_search_sugg"));
    authorizeChkBox.setText(this.getString("head_lexeme_authorize"));
    signatureChkBox.setText(this.getString("head_lexeme_signature"));
    fuzzyChkBox.setText(this.getString("lbl_fuzzy_search"));
    createdLbl.setText(this.getString("lbl_created"));
    modifiedLbl.setText(this.getString("lbl_changed"));
  }

  /** initiates the dialog */
  @Override
  public void initBTJ() {
    super.initBTJ();

    this.setCloseBtn(okBtn);
    this.setCancelBtn(cancelBtn);
  }

  /** Re initiates the dialog */
  @Override
  public void reInitiate() {
    super.reInitiate();

    // Type 0 shows the add title and type 1 the modify title; any other type keeps the current
    // title.
    if (getDialogType() == 0)
      setTitle(addTitleStr);
    else if (getDialogType() == 1)
      setTitle(modifyTitleStr);
  }

  /**
   * sets the dialog information
   *
   * @param data - the dialog data.
   * @param type - the dialog type
   */
  @Override
  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);

    if (type == 0)
      setTitle(addTitleStr);
    else if (type == 1)
      setTitle(modifyTitleStr);

    // Deferred with invokeLater so the focus request runs after the current event, once the dialog
    // can take focus.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        codeTxtFld.requestFocusInWindow();
      }
    });

    // disable ok button until the input is valid
    okBtn.setEnabled(false);
    // Cancel becomes the default so Enter cannot confirm an empty entry. Text later placed in the
    // code field fires the document listener, which re-enables OK.
    setDefaultBtn(cancelBtn);
  }

  /**
   * Initiates and inserts data into the choise lists
   *
   * @param ordTabArea - The ordered table with list area
   * @param ordTabType - The ordered table with list types
   */
  public void initChoise(OrderedTable<Integer, CaLexemeAreaCon> ordTabArea, OrderedTable<Integer, CaLexemeTypeCon> ordTabType) {
    // Items are added in table order, each keyed by the table key and shown by the area or type
    // name.
    for (int i = 0; i < ordTabArea.size();  i++) {
      areaCmbBox.addItem(ordTabArea.getKeyAt(i), ordTabArea.getAt(i).getLexemeAreaName());
    }
    for (int i = 0; i < ordTabType.size();  i++) {
      typeCmbBox.addItem(ordTabType.getKeyAt(i), ordTabType.getAt(i).getLexemeTypeName());
    }
  }

  /**
   * Sets choise list to the correct position
   *
   * @param lexemeAreaId - Id of the lexeme area
   * @param lexemeTypeId - Id of the lexeme type
   */
  public void setChoise(Integer lexemeAreaId, Integer lexemeTypeId) {
    areaCmbBox.setSelectedKey(lexemeAreaId);
    typeCmbBox.setSelectedKey(lexemeTypeId);

    // Enable/disable 'authorize', 'signature' and 'fuzzy' chkBox
    authorizeChkBox.setEnabled((lexemeAreaId == 1) && (lexemeTypeId == 1));
    signatureChkBox.setEnabled((lexemeAreaId == 1) && (lexemeTypeId == 1));
    fuzzyChkBox.setEnabled((lexemeTypeId == 1));
  }

  /**
   * Set data to the Qualificator dialog
   * @see se.obteza.humlan.components.BookitJDialog.setData(Object data)
   */
  @Override
  public void setData(Object data) {
    super.setData(data);

    // The data must be a CaLexemeCon, or the cast throws ClassCastException.
    CaLexemeCon lexemeCon = (CaLexemeCon)data;

    codeTxtFld.setText(lexemeCon.getLexemeCode());
    noteTxtFld.setText(lexemeCon.getNote());
    nameSearchSuggTxtFld.setText(lexemeCon.getNameSearchSugg());
    // The suggestion text is set before the checkboxes. A checkbox change while authorize ends up
    // unselected fires SymItem, which clears the suggestion just loaded.
    authorizeChkBox.setSelected(lexemeCon.isAuthorize());
    signatureChkBox.setSelected(lexemeCon.isSignature());
    fuzzyChkBox.setSelected(lexemeCon.isFuzzy());
    // Validate.formatCreateModInfo combines each timestamp with the user id who made the change,
    // for display in the read-only fields.
    modifiedTxtFld.setText(Validate.formatCreateModInfo(lexemeCon.getModifyDateTime(), lexemeCon
        .getSyUserIdModify()));
    createdTxtFld.setText(Validate.formatCreateModInfo(lexemeCon.getCreateDateTime(), lexemeCon
        .getSyUserIdCreate()));
  }

  /**
   * Get the dialog data
   * @see se.obteza.humlan.components.BookitJDialog.getData()
   */
  @Override
  public Object getData() {
    // Changes the dialog's existing data object in place and returns it. Both the key and the
    // display name of each combo are stored, so the caller needs no lookup.
    CaLexemeCon lexemeCon = (CaLexemeCon)data;

    lexemeCon.setLexemeCode(codeTxtFld.getText());
    lexemeCon.setNote(noteTxtFld.getText());
    lexemeCon.setNameSearchSugg(nameSearchSuggTxtFld.getText());
    lexemeCon.setLexemeAreaId(areaCmbBox.getSelectedKey());
    lexemeCon.setLexemeAreaName(areaCmbBox.getSelectedValue());
    lexemeCon.setLexemeTypeId(typeCmbBox.getSelectedKey());
    lexemeCon.setLexemeTypeName(typeCmbBox.getSelectedValue());
    lexemeCon.setAuthorize(authorizeChkBox.isSelected());
    lexemeCon.setSignature(signatureChkBox.isSelected());
    lexemeCon.setFuzzy(fuzzyChkBox.isSelected());

    return lexemeCon;
  }

  /**
   * The handler panel is not used by this dialog.
   */
  @Override
  public void setHandler(JPanel handler) {
    // Do`nt do anything

  }

  class SymAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      // The event source is compared by identity to decide which button was pressed.
      if (object == okBtn)
        okBtn_Action();
      else if (object == cancelBtn)
        cancelBtn_Action();
    }
  }

  private class SymText implements DocumentListener {
    private final Object parentComponent;

    /**
     * Class for listening for any changes in text fields
     *
     * @param parentComponent - the component
     */
    public SymText(Object parentComponent) {
      this.parentComponent = parentComponent;
    }

    public void textValueChanged() {
      validateOkBtn();
    }

    /* DocumentListener methods */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
      // Inserts and removals both change the text, so both re-run validation. changedUpdate only
      // reports attribute changes and is ignored.
      textValueChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      textValueChanged();
    }
  }

  /** Handles the item state changed event */
  private class SymItem implements ItemListener {

    @Override
    public void itemStateChanged(ItemEvent event) {

      Object obj = event.getSource();
      // Any checkbox change is handled the same way, and only the authorize state is checked.
      // Unchecking it makes the suggestion read-only and empties it.
      if (obj instanceof JCheckBox) {
        if (authorizeChkBox.isSelected()) {
          nameSearchSuggTxtFld.setEditable(true);
        } else {
          nameSearchSuggTxtFld.setEditable(false);
          nameSearchSuggTxtFld.setText("");
        }
        validateOkBtn();
      }
    }
  }

  /** Handles the ok button action event */
  void okBtn_Action() {
    // Passes the updated record and the dialog type, so the parent can tell an add from a modify.
    this.parentFrame.dlgCallback(getData(), this.getDialogType());
  }

  /** Handles the cancel button action event */
  void cancelBtn_Action() {
    // A null record tells the parent callback that the dialog was cancelled.
    this.parentFrame.dlgCallback(null, this.getDialogType());
  }

  /** Validates the ok button */
  private void validateOkBtn() {
    // There is no trimming, so a single space counts as valid. "" disables OK and makes Cancel
    // default; "A" enables OK and makes it default.
    if (codeTxtFld.getText().length() > 0) {
      okBtn.setEnabled(true);
      setDefaultBtn(okBtn);
    } else {
      setDefaultBtn(cancelBtn);
      okBtn.setEnabled(false);
    }
  }
}
