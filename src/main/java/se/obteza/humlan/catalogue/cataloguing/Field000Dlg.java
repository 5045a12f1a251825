/*
 * Shows a dialog for editing the coded positions of a MARC 21 leader (field 000). It shows a
 * read-only monospaced text field holding the whole leader and, under it, seven labelled code
 * boxes. The boxes are filled once, at construction, from choice lists read from the database.
 * setData selects each box's code from the position elements by their start position and builds
 * the leader text. Each new selection rewrites that character in the text and enables OK. OK
 * passes getData's updated object to the parent frame's dlgCallback, and Cancel passes null.
 */
package se.obteza.humlan.catalogue.cataloguing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaCataloguingM21Choice;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * This dialog will be used for editing (modify) MARC 21 coded records
 * (Master records).
 */

public class Field000Dlg extends BookitJDialog
{
  /**
   * Version number, denoting the Serial Format Version Number.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Ids passed to getChoiceDataForId to pick the choice list for each box;
   * F000LINKEDRECORDREQUIREMENT fills multipartResourceRecordLevelChoice.
   */
  private final static int F000RECORDSTATUS = 1;
  private final static int F000TYPEOFRECORD = 2;
  private final static int F000BIBLIOGRAPHICLEVEL = 3;
  private final static int F000TYPEOFCONTROL = 4;
  private final static int F000ENCODINGLEVEL = 5;
  private final static int F000DESCRIPTIVCATALOGINGFORM = 6;
  private final static int F000LINKEDRECORDREQUIREMENT = 7;

  // Add '   - ' in choices. Shows that no choice is made
  private final static int ADD_NO_CHOICE_MADE = 1;
  // Add '|' in choices. Shows that no attempt to code is made
  private final static int ADD_VBAR_CHAR = 2;
  // Add '||' in choices. Shows that no attempt to code is made
  private final static int ADD_2VBAR_CHAR = 3;
  // Add '   - ' in choices, when length = 3
  private final static int ADD_NO_CHOICE_MADE_TRIPPLE_BLANK = 4;

  /**
   * Read in initTexts and used as the title by both reInitiate and setDlgInfo.
   */
  private String modifyTitleStr;

  /**
   * Holds every choice row loaded in initBTJOnce; fillChoice takes each box's list from it by id.
   */
  private CaCataloguingM21Choice caCataloguingM21Choice = null;

  /**
   * Never typed into; the item listener overwrites single characters by index, so its text must
   * reach at least index 19, which the 24-character padding in setData ensures.
   */
  private JTextField marc21Field000TxtFld = new JTextField();
  private JLabel recordStatusLbl = new JLabel();
  private BookitCodeJComboBox recordStatusChoice = new BookitCodeJComboBox();
  private JLabel typeOfRecordLbl = new JLabel();
  private BookitCodeJComboBox typeOfRecordChoice = new BookitCodeJComboBox();
  private JLabel bibliographicLevelLbl = new JLabel();
  private BookitCodeJComboBox bibliographicLevelChoice = new BookitCodeJComboBox();
  private JLabel typeOfControlLbl = new JLabel();
  private BookitCodeJComboBox typeOfControlChoice = new BookitCodeJComboBox();
  private JLabel encodingLevelLbl = new JLabel();
  private BookitCodeJComboBox encodingLevelChoice = new BookitCodeJComboBox();
  private JLabel descriptiveCatalogingFormLbl = new JLabel();
  private BookitCodeJComboBox descriptiveCatalogingFormChoice = new BookitCodeJComboBox();
  private JLabel multipartResourceRecordLevelLbl = new JLabel();
  private BookitCodeJComboBox multipartResourceRecordLevelChoice = new BookitCodeJComboBox();

  private JLabel dummyLbl = new JLabel(); // To push until end
  private JButton fieldHelpBtn = new DefaultActionButton(); // F12
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton(); // Esc

  public Field000Dlg(JFrame parent, boolean modal)
  {
    super(parent, modal);

    // Two columns: a label, then a code box that grows and wraps to the next row; the text field
    // and button panel each span both columns.
    setLayout(new MigLayout("fill"));
    setVisible(false);
    add(marc21Field000TxtFld,"span 2,aligny top, alignx center,wrap");
    marc21Field000TxtFld.setEditable(false);
    marc21Field000TxtFld.setFont(BookitJFrame.monoSpacedFontS);
    add(recordStatusLbl);
    add(recordStatusChoice,"growx, pushx,wrap");
    add(typeOfRecordLbl);
    add(typeOfRecordChoice,"growx, pushx,wrap");
    add(bibliographicLevelLbl);
    add(bibliographicLevelChoice,"growx, pushx,wrap");
    add(typeOfControlLbl);
    add(typeOfControlChoice,"growx, pushx,wrap");
    add(encodingLevelLbl);
    add(encodingLevelChoice,"growx, pushx,wrap");
    add(descriptiveCatalogingFormLbl);
    add(descriptiveCatalogingFormChoice,"growx, pushx,wrap");
    add(multipartResourceRecordLevelLbl);
    add(multipartResourceRecordLevelChoice,"growx, pushx,wrap");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(fieldHelpBtn);
    buttonPanel.add(dummyLbl,"growx, pushx");
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel,"span 2,growx, pushx");

    initBTJOnce(); // One time initiations
    initBTJ(); // One time initiations but texts from properties are needed

    // Add listeners
    SymAction lSymAction = new SymAction();
    // One SymAction serves all three buttons and tells them apart by event source.
    fieldHelpBtn.addActionListener(lSymAction);
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);

    pack();
  }

  public Field000Dlg(JFrame parent, String title, boolean modal)
  {
    this(parent, modal);
    setTitle(title);
  } // Create an additional dialog when needed

  /**
   * Fills labels and button texts from the localized properties and caches the title, which is
   * applied later rather than here.
   */
  public void initTexts()
  {
    modifyTitleStr = getString("title_mod_marc21_000");
    // The " F12" suffix matches the key handled in btjDialog_KeyPress.
    fieldHelpBtn.setText(getString("txt_field_help") + " F12");
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    recordStatusLbl.setText(getString("lbl_record_status"));
    typeOfRecordLbl.setText(getString("lbl_ca_media_type_id"));
    bibliographicLevelLbl.setText(getString("lbl_bibl_level"));
    typeOfControlLbl.setText(getString("lbl_type_of_control"));
    encodingLevelLbl.setText(getString("lbl_encoding_level"));
    descriptiveCatalogingFormLbl.setText(getString("lbl_descriptive_cataloging"));
    multipartResourceRecordLevelLbl.setText(getString("lbl_multipart_resource"));
  }

  /**
   * Performs one time initiations.
   */
  private void initBTJOnce()
  {
    setCloseBtn(okBtn); // To be able to click OK, prev. clicked ESC.
    setCancelBtn(cancelBtn); // To be able to cancel dialog
    // => super.btjDialog_KeyPress
    caCataloguingM21Choice = new CaCataloguingM21Choice(((BookitJFrame)parentFrame).dbConn);
    try
    {
      // A database error is only shown in an info dialog; construction goes on and the boxes are
      // still filled below.
      caCataloguingM21Choice.getAllChoices();
    }
    catch (SQLException e)
    {
      displayInfoDlg(e.getMessage());
    }

    // The first three boxes get a leading entry with code " ", so a blank leader position can be
    // chosen and shown.
    fillChoice(recordStatusChoice,
               F000RECORDSTATUS,
               ADD_NO_CHOICE_MADE);
    fillChoice(typeOfRecordChoice,
               F000TYPEOFRECORD,
               ADD_NO_CHOICE_MADE);
    fillChoice(bibliographicLevelChoice,
               F000BIBLIOGRAPHICLEVEL,
               ADD_NO_CHOICE_MADE);
    // No extra entry for these choices
    fillChoice(typeOfControlChoice,
               F000TYPEOFCONTROL,
               0);
    fillChoice(encodingLevelChoice,
               F000ENCODINGLEVEL,
               0);
    fillChoice(descriptiveCatalogingFormChoice,
               F000DESCRIPTIVCATALOGINGFORM,
               0);
    fillChoice(multipartResourceRecordLevelChoice,
               F000LINKEDRECORDREQUIREMENT,
               0);
  }

  /**
   * Reinitiations needed when dialog is used after once it was displayed to the
   * user.
   */
  public void reInitiate()
  {
    super.reInitiate();
    setTitle(modifyTitleStr);
  }

  /**
   * only used on a general purpose. This dialog has a need for a special
   * setData method => setData(Object data)
   * <p>
   * If supported depends on data class and IData methods.
   * <p>
   * Dialog just displays its data and does not change data of the sent object.
   * But the data displayed could have been edited by the user, but this is not
   * of interest before OK button has been clicked.
   * <p>
   */
  public void setDlgInfo(Object data, int type)
  {

    // The superclass keeps the data and the dialog type, which okBtn_Action and cancelBtn_Action
    // later send back.
    super.setDlgInfo(data, type);
    setTitle(modifyTitleStr);
    // Dialog type is saved in super's setDlgInfo.
    // Enable the OK button when user makes a selection.
    okBtn.setEnabled(false);

    setDefaultBtn(cancelBtn); // Only way out for the user.

    // Each tooltip's position string is the same leader position that setData, getData and the
    // listener use for that box.
    recordStatusChoice.addItemListener(itemM21field000Listener);
    addToolTip(recordStatusChoice, "000", "5");
    typeOfRecordChoice.addItemListener(itemM21field000Listener);
    addToolTip(typeOfRecordChoice, "000", "6");
    bibliographicLevelChoice.addItemListener(itemM21field000Listener);
    addToolTip(bibliographicLevelChoice, "000", "7");
    typeOfControlChoice.addItemListener(itemM21field000Listener);
    addToolTip(typeOfControlChoice, "000", "8");
    encodingLevelChoice.addItemListener(itemM21field000Listener);
    addToolTip(encodingLevelChoice, "000", "17");
    descriptiveCatalogingFormChoice.addItemListener(itemM21field000Listener);
    addToolTip(descriptiveCatalogingFormChoice, "000", "18");
    multipartResourceRecordLevelChoice.addItemListener(itemM21field000Listener);
    addToolTip(multipartResourceRecordLevelChoice, "000", "19");
    pack();

  }

  /**
   * Selects the codes of the field's positions in the choices and shows the
   * whole field in the text field.
   */
  public void setData(Object data)
  {
    // getData later reads the inherited data field, so this must be called first and with a
    // CatalogFieldCon.
    super.setData(data);
    CatalogFieldCon catalogFieldCon = (CatalogFieldCon)data;
    StringBuilder sb = new StringBuilder();

    List<CatalogPFieldCon> catalogPFieldConList = catalogFieldCon.getCatalogPFieldCon();
    Iterator<CatalogPFieldCon> it = catalogPFieldConList.iterator();
    while (it.hasNext())
    {
      CatalogPFieldCon catalogPFieldCon = it.next();
      // Only start positions 5, 6, 7, 8, 17, 18 and 19 drive a box; an element at any other
      // position is only appended to the text.
      switch (catalogPFieldCon.getPFieldStartPos())
      {
        case 5:
          recordStatusChoice.setSelectedCode(catalogPFieldCon.getPFieldValue());
          break;
        case 6:
          typeOfRecordChoice.setSelectedCode(catalogPFieldCon.getPFieldValue());
          break;
        case 7:
          bibliographicLevelChoice.setSelectedCode(catalogPFieldCon.getPFieldValue());
          break;
        case 8:
          typeOfControlChoice.setSelectedCode(catalogPFieldCon.getPFieldValue());
          break;
        case 17:
          encodingLevelChoice.setSelectedCode(catalogPFieldCon.getPFieldValue());
          break;
        case 18:
          descriptiveCatalogingFormChoice.setSelectedCode(catalogPFieldCon.getPFieldValue());
          break;
        case 19:
          multipartResourceRecordLevelChoice.setSelectedCode(catalogPFieldCon.getPFieldValue());
          break;
      }
      // Every element's value is appended in list order whatever its start position, so the text
      // lines up with leader positions only when the list is ordered and covers the positions
      // without gaps.
      sb.append(catalogPFieldCon.getPFieldValue());
    }

    // If fewer than 24 put enough blanks
    while (sb.length() < 24)
    {
      // Pads to the 24-character leader length; e.g. 20 characters of element values get 4 blanks.
      sb.append(" ");
    }
    marc21Field000TxtFld.setText(sb.toString());
  }

  /**
   * Stores the selected codes of the choices in the positions of the sent
   * object.
   *
   * @return The caCatalog object.
   */
  public Object getData()
  {
    // Writes each box's code back into the same object in place; elements at unmapped positions
    // keep their values, and the same instance is returned.
    CatalogFieldCon catalogFieldCon = (CatalogFieldCon)data;
    List<CatalogPFieldCon> catalogPFieldConList = catalogFieldCon.getCatalogPFieldCon();
    Iterator<CatalogPFieldCon> it = catalogPFieldConList.iterator();
    while (it.hasNext())
    {
      CatalogPFieldCon catalogPFieldCon = it.next();
      switch (catalogPFieldCon.getPFieldStartPos())
      {
        case 5:
          catalogPFieldCon.setPFieldValue(recordStatusChoice.getSelectedCode());
          break;
        case 6:
          catalogPFieldCon.setPFieldValue(typeOfRecordChoice.getSelectedCode());
          break;
        case 7:
          catalogPFieldCon.setPFieldValue(bibliographicLevelChoice.getSelectedCode());
          break;
        case 8:
          catalogPFieldCon.setPFieldValue(typeOfControlChoice.getSelectedCode());
          break;
        case 17:
          catalogPFieldCon.setPFieldValue(encodingLevelChoice.getSelectedCode());
          break;
        case 18:
          catalogPFieldCon.setPFieldValue(descriptiveCatalogingFormChoice.getSelectedCode());
          break;
        case 19:
          catalogPFieldCon.setPFieldValue(multipartResourceRecordLevelChoice.getSelectedCode());
          break;
      }
    }
    return catalogFieldCon;
  }

  /**
   * Adds F12 for field help to super's special keys.
   */
  protected void btjDialog_KeyPress(KeyEvent event)
  {
    // The superclass handles the keys set in initBTJOnce; F12 clicks the help button only while it
    // is enabled.
    super.btjDialog_KeyPress(event);
    if (event.getKeyCode() == KeyEvent.VK_F12 && fieldHelpBtn.isEnabled())
    {
      fieldHelpBtn.doClick();
    }
  }

  private class SymAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      Object object = event.getSource();
      if (object == okBtn)
        okBtn_Action();
      else if (object == cancelBtn)
        cancelBtn_Action();
      else if (object == fieldHelpBtn)
        parentFrame.displayFormatHelp("000");
    }
  }

  private void okBtn_Action()
  {
    // getData updates the object before it is handed to the parent with the saved dialog type.
    parentFrame.dlgCallback(getData(), getDialogType(), this);
  }

  private void cancelBtn_Action()
  { // No result to send back, send null
    parentFrame.dlgCallback(null, getDialogType(), this);
  }

  /**
   * Acts only on SELECTED, skipping the DESELECTED event a change also fires, so each change
   * rewrites the text once.
   */
  private ItemListener itemM21field000Listener = new ItemListener()
  {
    public void itemStateChanged(ItemEvent e)
    {
      BookitCodeJComboBox source = (BookitCodeJComboBox)e.getSource();
      if (e.getStateChange() == ItemEvent.SELECTED)
      {

        if (source == recordStatusChoice)
        {
          // Start and end are equal because each box covers a single leader character.
          uppdateMarc21Txtfield00x(source, marc21Field000TxtFld,
                                   5, 5);
        }
        else if (source == typeOfRecordChoice)
        {
          uppdateMarc21Txtfield00x(source, marc21Field000TxtFld,
                                   6, 6);
          // Hide authority column when cataloguing a record of type z
          if (GlobalParams.AUTH_RECORDS && typeOfRecordChoice.getSelectedCode().equals("z")){
          	((CataloguingFrame)parentFrame).hideAuthColumn();
          }
        }
        else if (source == bibliographicLevelChoice)
        {
          uppdateMarc21Txtfield00x(source, marc21Field000TxtFld,
                                   7, 7);
        }
        else if (source == typeOfControlChoice)
        {

          uppdateMarc21Txtfield00x(source, marc21Field000TxtFld,
                                   8, 8);
        }
        else if (source == encodingLevelChoice)
        {

          uppdateMarc21Txtfield00x(source, marc21Field000TxtFld,
                                   17, 17);
        }
        else if (source == descriptiveCatalogingFormChoice)
        {

          uppdateMarc21Txtfield00x(source, marc21Field000TxtFld,
                                   18, 18);
        }
        else if (source == multipartResourceRecordLevelChoice)
        {

          uppdateMarc21Txtfield00x(source, marc21Field000TxtFld,
                                   19, 19);
        }
        // The first real selection enables OK and makes it the default button, replacing Cancel
        // set in setDlgInfo.
        if (!okBtn.isEnabled())
        {
          okBtn.setEnabled(true);
          setDefaultBtn(okBtn);
        }
      }

    } // End itemStateChanged method
  }; // End itemM21field000Listener inner class

  /**
   * Overwrites characters of the text field from startPos with the selected code. The code is
   * first padded with blanks to endPos + 1 - startPos characters. For example, code "a" at 6..6
   * replaces character 6 with 'a', and an empty code becomes a single blank. A code longer than
   * the range also overwrites the characters after it. startPos plus the code length must not
   * exceed the text length, or the array write throws.
   */
  private void uppdateMarc21Txtfield00x(BookitCodeJComboBox choice,
                                        JTextField m00xTxtFld,
                                        int startPos, int endPos)
  {
    String field00xTxt = m00xTxtFld.getText();
    String code = choice.getSelectedCode();

    while (code.length() < endPos + 1 - startPos)
    {
      code += " ";
    }

    char[] field00xchar = field00xTxt.toCharArray();
    char[] codechar = code.toCharArray();
    for (int i = 0; i < codechar.length; i++)
    {
      field00xchar[startPos + i] = codechar[i];
    }
    field00xTxt = String.valueOf(field00xchar);

    m00xTxtFld.setText(field00xTxt);
  }

  /**
   * Builds "<master label> <field> <position label> <pos>" and sets it only on a JLabel,
   * BookitCodeJComboBox or JTextField; any other object gets nothing.
   */
  private void addToolTip(Object coponent, String field, String pos)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(getString("lbl_marc_master"));
    sb.append(" ");
    sb.append(field);
    sb.append(" ");
    sb.append(getString("lbl_position"));
    sb.append(" ");
    sb.append(pos);

    if (coponent instanceof JLabel)
      ((JLabel)coponent).setToolTipText(sb.toString());
    else if (coponent instanceof BookitCodeJComboBox)
      ((BookitCodeJComboBox)coponent).setToolTipText(sb.toString());
    else if (coponent instanceof JTextField)
      ((JTextField)coponent).setToolTipText(sb.toString());
  }

  private void fillChoice(BookitCodeJComboBox choice, int choiceId,
                          int fillMode)
  {
    // Fetches the ordered code-to-text table for this choice id. An extra entry may then be put at
    // index 0, so it shows first. ADD_NO_CHOICE_MADE adds code " " and
    // ADD_NO_CHOICE_MADE_TRIPPLE_BLANK adds code "   ", both shown as "   - " plus the no-choice
    // text. The bar modes add "|" or "||" with a localized text. A fillMode of 0 or any other
    // value adds nothing.
    OrderedTable<String, String> data = caCataloguingM21Choice.getChoiceDataForId(choiceId);
    if (fillMode == ADD_NO_CHOICE_MADE)
      data.putAt(" ", "   - " + GlobalParams.PARAM_NO_CHOICE_MADE, 0);
	  else if (fillMode == ADD_NO_CHOICE_MADE_TRIPPLE_BLANK)
	   	data.putAt("   ", "   - " + GlobalParams.PARAM_NO_CHOICE_MADE, 0);
    else if (fillMode == ADD_VBAR_CHAR)
      data.putAt("|", "| - "
                 + getString("txt_no_attempt_to_code"), 0);
    else if (fillMode == ADD_2VBAR_CHAR)
      data.putAt("||", "|| - "
                 + getString("txt_no_attempt_to_code"), 0);

    choice.addData(data);
  }

  public void setHandler(JPanel handler)
  {}

}
