/*
 * Runs a Swing dialog that adds or modifies one field of a catalogue record. The user picks the
 * field by description or by code, chooses indicator values, and edits the subfield text, where
 * each subfield starts with "$" and a one-character code. The caller hands in lookup tables
 * through the setters, and setFieldCodeNameList fills both field combo boxes. setDlgInfo and
 * setData then load a CatalogFieldCon, with dialog type 0 for add and 1 for modify. Caret and key
 * listeners describe the subfield under the caret and check each newly typed "$x" against the
 * subfield table. getData parses the text back into subfield objects, and OK, Cancel and the
 * authority lookups report through the parent frame's dlgCallback. Three disable flags keep the
 * listeners quiet while the code itself changes the widgets.
 */
package se.obteza.humlan.catalogue.cataloguing;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.SearchAuthFrame;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaAuthField;
import se.obteza.humlan.database.ca.CaAuthFieldCon;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.index.CaIndexAuthCon;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog whose dialog type decides its behaviour: 0 offers the field choice, while 1 locks the
 * field and shows its current subfields for editing.
 */
public class FieldsDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(FieldsDlg.class);
	
	/**
	 * Subfield type values kept in CatalogPFieldCon. extractPFieldConList compares against them,
	 * and getPFieldInfo uses the same literals 0, 3 and 4 together with -1, which marks a subfield
	 * absent from the MARC format.
	 */
	private static final int PFIELD = 0;
	private static final int PFIELD_INDICATOR = 3;
	private static final int PFIELD_CONTROL_FIELD = 4;
	
	/**
	 * Tells comboBox_itemStateChanged which of the two field combo boxes fired, so that it reads
	 * its key from that box and syncs the other one.
	 */
	private static final int FIELD_CODE = 0; 
	private static final int MARC_DESCRIPTION = 1;	
	
	/**
	 * Subfield separator. Every text scan and tokenizer in the dialog splits on this single
	 * character.
	 */
	private static final String DOLLAR = "$";
	
	/**
	 * When getData parses the text, any "$"-separated token that contains this marker is skipped
	 * and never becomes a subfield.
	 */
	private static final String ERROR_VALUE = "ERROR";
	
	/**
	 * Set by fetchPFieldCodeDescription when the subfield under the caret is a default subfield of
	 * type -1. validateNewPartField reads it to leave out the error dialog while still deleting
	 * the rejected "$x".
	 */
	private boolean pfieldNotExistsInMarcformat = false;

  private MyDocumentListener documentListener = new MyDocumentListener();
	/**
	 * On every caret move, unless suppressed, this refreshes the description line and the check
	 * boxes for the subfield at the caret, then decides whether the authority button applies
	 * there.
	 */
	private CaretListener caretListener = new CaretListener() {
    public void caretUpdate(CaretEvent e) {
      if (disableCaretListener) {
        return;
      }
      logger.debug("caretListener");
      int curr_pos = e.getDot();
      setPartFiedsInfo(curr_pos);
      setAuthCtrlEnabled(currentCatalogFieldCon);
    }
  };
  SymFocus symFocus;

	private String modifyTitleStr;
	private String addTitleStr;
	
	private SearchAuthFrame searchAuthFrame = null;

	private AuthControlJDlg authControlDlg = null;

  private Integer marcStdId;
  private Marc marc = null;
  private CaAuthField caAuthField = null;
  
	private String noChoiceMadeStr;
	
	/**
	 * Template fields keyed by template field id, the same key the two field combo boxes hold for
	 * each entry.
	 */
	private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable;
	
	/**
	 * Field choices for both combo boxes. validFieldCode filters them further when the boxes are
	 * filled.
	 */
	private ArrayList<FieldCodeCon> fieldCodeNameList = new ArrayList<FieldCodeCon>();

  /**
   * These lookup tables are read only by valid_code, for fixed-position values that must be a
   * known code.
   */
  private OrderedTable<String, String> objCodeOrdTab = null; 
  private IdCodeNameTable<Integer, String, String> countryTable = null;
  private IdCodeNameTable<String, String, String> langTable = null;
  private IdCodeNameTable<Integer, String, String> publTypeTable = null;
  
  /**
   * The field being edited, set by setData. The combo, indicator and authority handlers change it
   * in place, so getData and the description lookups always read its latest indicators and field
   * code.
   */
  private CatalogFieldCon currentCatalogFieldCon;
	
	/**
	 * Subfield definitions with field code, subfield code, indicators, positions and flags. Every
	 * validation and description lookup scans it linearly and uses the first entry that matches.
	 */
	private OrderedTable<Integer, PFieldCon> pFieldOrdTable = null;
  /**
   * Loaded only when GlobalParams.AUTH_RECORDS is set, and keyed by field code.
   * displaySearchAuthFrame and getSearchCodeForPFieldCode read it.
   */
  private OrderedTable<String, CaAuthFieldCon> authFieldOTab = null;

  /**
   * The code raises these flags around changes it makes itself, so that the listeners don't treat
   * those changes as user edits. Each one must be cleared again, or its listener stays silent for
   * good.
   */
  private boolean disableCaretListener = false;
  private boolean disableDocumentListener = false;
  private boolean disableItemListner = false;

  /**
   * The current subfield's text, captured by displayAuthCtrlDlg. updateSinglePField later uses it
   * to find which subfield the authority value replaces.
   */
  private String replaceableText;
  
  // GUI-components
  private SymItem lSymItem;
  private JLabel marcDescLbl = new JLabel();
  private JLabel fieldCodeLbl = new JLabel();
  private JLabel indOneLbl = new JLabel();
  private JLabel indTwoLbl = new JLabel();
  private JLabel noOfAuthPfLbl = new JLabel();
  private JLabel partFiedsLbl = new JLabel();
  private JLabel partFiedsInfoLbl = new JLabel();
  private JLabel dummyLbl = new JLabel();
  
  private BookitJComboBox marcDescComboBox = new BookitJComboBox();
  private BookitJComboBox fieldCodeComboBox = new BookitJComboBox();
  private JComboBox<String> indOneComboBox = new JComboBox<String>();
  private JComboBox<String> indTwoComboBox = new JComboBox<String>();
  private BookitJTextField partFiedsInfoTxtFld = new BookitJTextField();
  private BookitJTextArea partFiedsTxtFld = new BookitJTextArea();
  private BookitJTextField noOfAuthPfTxtFld = new BookitJTextField();

  private JButton fieldHelpBtn = new DefaultActionButton();
  private JButton authCtrlBtn = new DefaultActionButton();
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();
  
  private ButtonGroup buttonGroup = new ButtonGroup();
  private JRadioButton dataFieldRBtn = new JRadioButton();
  private JRadioButton controllFieldRBtn = new JRadioButton();
  private JPanel rButtonPanel;
  
  private JCheckBox mandatoryChkBox = new JCheckBox();
  private JCheckBox repeatableChkBox = new JCheckBox();
  private JCheckBox editableChkBox = new JCheckBox();
  
  /**
   * Builds the layout, loads the MARC standard id and authority table, then attaches the
   * listeners. The two field combo boxes get their item listener only in setData's add branch.
   * parent must be non-null, because its width sizes the text area.
   */
  public FieldsDlg(JFrame parent, boolean modal) {
    super(parent, modal);
    setLayout(new MigLayout("fill"));    
    
    rButtonPanel = new JPanel(new MigLayout("fill, ins 0"));
    rButtonPanel.add(dataFieldRBtn, "hidemode 3");
    rButtonPanel.add(controllFieldRBtn, "hidemode 3");
    buttonGroup.add(dataFieldRBtn);
    buttonGroup.add(controllFieldRBtn);
    dataFieldRBtn.setSelected(true);
    // "skip 1" leaves the label column empty, so the radio buttons line up above the combo boxes.
    add(rButtonPanel, "skip 1, hidemode 3, wrap");
    
    marcDescLbl.setFont(boldFontS);
    add(marcDescLbl);
    add(marcDescComboBox, "span 2, growx, pushx, wrap");
  
    fieldCodeLbl.setFont(boldFontS);
    add(fieldCodeLbl);
    add(fieldCodeComboBox, "span 2, growx, pushx, wrap");
    
    indOneLbl.setFont(boldFontS);
    add(indOneLbl);
    add(indOneComboBox, "span 2, growx, pushx, wrap");
    
    indTwoLbl.setFont(boldFontS);
    add(indTwoLbl);
    add(indTwoComboBox, "span 2, growx, pushx, wrap");
    
    // The authority subfield count appears only in authority-record mode, as a read-only display
    // that setData and setAuthConcept fill.
    if (GlobalParams.AUTH_RECORDS) {
      add(noOfAuthPfLbl);
      add(noOfAuthPfTxtFld, "growx, pushx, wrap");
      
      noOfAuthPfTxtFld.setEnabled(false);
      noOfAuthPfTxtFld.setEditable(false);
    }
    
    partFiedsLbl.setFont(boldFontS);
    add(partFiedsLbl);
    partFiedsTxtFld.setWrapStyleWord(true);
    partFiedsTxtFld.setLineWrap(true);
    
    // Add the part fields text field to a scroll pane
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(partFiedsTxtFld);
    
    // The minimum width of the text area follows the parent: a 1000-pixel parent gives the
    // constraint "w min:800:max".
    int pw = parent.getWidth();
    StringBuilder sb = new StringBuilder();
    sb.append("span 2, w min:");
    sb.append(pw - 200);
    sb.append(":max, h min:120:max, push, grow, wrap");
    
    add(scrollPane, sb.toString());
    add(partFiedsInfoLbl);
    
    JPanel infoPanel = new JPanel(new MigLayout("fill, ins 0"));
    infoPanel.add(partFiedsInfoTxtFld, "growx, pushx");
    // The description field is not focusable, so Tab never leaves the subfield text.
    partFiedsInfoTxtFld.setFocusable(false);
    partFiedsInfoTxtFld.setForeground(Color.black);
    infoPanel.add(mandatoryChkBox);
    mandatoryChkBox.setEnabled(false);
    infoPanel.add(repeatableChkBox);
    repeatableChkBox.setEnabled(false);
    infoPanel.add(editableChkBox);
    editableChkBox.setEnabled(false);
    
    add(infoPanel, "growx, pushx, wrap");
    
    JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
    buttonPanel.add(fieldHelpBtn);
    fieldHelpBtn.setEnabled(false);
    buttonPanel.add(dummyLbl, "growx, pushx");
    buttonPanel.add(authCtrlBtn);
    authCtrlBtn.setEnabled(false);
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    
    add(buttonPanel, "span 2, growx, pushx");
    
    // initBTJOnce loads data that stays fixed for the dialog's lifetime, while initBTJ runs the
    // shared per-open initialisation.
    initBTJOnce();
    initBTJ();

    // Add listeners
    SymAction lSymAction = new SymAction();
    fieldHelpBtn.addActionListener(lSymAction);
    authCtrlBtn.addActionListener(lSymAction);
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    partFiedsTxtFld.getDocument().addDocumentListener(documentListener);
    // The key listener handles Enter and the validation of new subfields. The caret listener below
    // handles the description line and the authority button.
    partFiedsTxtFld.addKeyListener(new FieldCodeKeyListener());
    partFiedsTxtFld.addCaretListener(caretListener);

    symFocus = new SymFocus();
    partFiedsTxtFld.addFocusListener(symFocus);
    lSymItem = new SymItem();
    indOneComboBox.addItemListener(lSymItem);
    indTwoComboBox.addItemListener(lSymItem);
    dataFieldRBtn.addItemListener(lSymItem);
    controllFieldRBtn.addItemListener(lSymItem);

	this.pack();
	}

	/**
	 * Same as the two-argument constructor, but the title is set once construction is done.
	 */
	public FieldsDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}
  
  public void setObjCodeOrdTab(OrderedTable<String, String> objCodeOrdTab) {
    this.objCodeOrdTab = objCodeOrdTab;
  }

  public void setCountryTable(IdCodeNameTable<Integer, String, String> countryTable) {
    this.countryTable = countryTable;
  }

  public void setLangTable(IdCodeNameTable<String, String, String> langTable) {
    this.langTable = langTable;
  }

  public void setPublTypeTable(IdCodeNameTable<Integer, String, String> publTypeTable) {
    this.publTypeTable = publTypeTable;
  }

  public void setCaTemplateFieldOrdTable(OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable) {
    this.caTemplateFieldOrdTable = caTemplateFieldOrdTable;
  }
  
  public void setPFieldOrdTable(OrderedTable<Integer, PFieldCon> pFieldOrdTable) {
    this.pFieldOrdTable = pFieldOrdTable; 
  }

  /**
   * Replaces the field list and refills both combo boxes at once. The dialog type, the no-choice
   * text from initTexts and the parent's catalogue table must therefore be ready first, because
   * the fill reads all three.
   */
  public void setFieldCodeNameList(ArrayList<FieldCodeCon> fieldCodeNameList) {
    this.fieldCodeNameList = fieldCodeNameList;
    
    fillMarcDesc();
    fillFieldCodes();
  }
  
  /**
   * Loads every visible label from the resource bundle and takes the placeholder text for the
   * empty combo entry from GlobalParams.
   */
  public void initTexts() {
    modifyTitleStr = getString("title_mod_field");
    addTitleStr = getString("title_add_field");
    marcDescLbl.setText(getString("lbl_desc"));
    fieldCodeLbl.setText(getString("lbl_fieldcode"));
    indOneLbl.setText(getString("lbl_ind1"));
    indTwoLbl.setText(getString("lbl_ind2"));
    noOfAuthPfLbl.setText(getString("lbl_no_of_auth_pf"));
    partFiedsLbl.setText(getString("lbl_sub_field"));
    partFiedsInfoLbl.setText(getString("lbl_sub_field_info"));
    // The F12 suffix matches the shortcut that btjDialog_KeyPress sends to this button.
    fieldHelpBtn.setText(getString("txt_field_help") + " F12");
    authCtrlBtn.setText(getString("btn_auth_control"));
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    mandatoryChkBox.setText(getString("lbl_chbx_mandatory"));
    repeatableChkBox.setText(getString("lbl_chbx_repeatable"));
    editableChkBox.setText(getString("lbl_chbx_editable"));
    dataFieldRBtn.setText(getString("lbl_rbtn_data_field"));
    controllFieldRBtn.setText(getString("lbl_rbtn_control_field"));
  }

  /**
   * Runs once from the constructor. An SQLException while loading the MARC standard id or the
   * authority fields is shown through the parent frame, and the dialog is still built.
   */
  private void initBTJOnce() {
    try {
    marcStdId = GlobalInfo.getMarcStdId();
    fetchAuthField();
    } catch (SQLException e) {
      parentFrame.displayExceptionDlg(e);
    }
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }
  
  /**
   * Resets the title for the current mode: type 0 gets the add title, type 1 gets the modify
   * title, and any other type keeps the old one.
   */
  public void reInitiate() {
    super.reInitiate();
    if (getDialogType() == 0) {
      setTitle(addTitleStr);
    } else if (getDialogType() == 1) {
      setTitle(modifyTitleStr);
    }
  }

	/**
	 * Sets the title and, in modify mode, hides the data/control choice, since the field's kind is
	 * fixed. OK starts disabled with Cancel as default. Focus is requested through invokeLater so
	 * it lands after the dialog is laid out: on the field code box when adding, and after the
	 * first "$x" when modifying.
	 */
	public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);
    if (type == 0) {
      setTitle(addTitleStr);
    } else if (type == 1) {
      setTitle(modifyTitleStr);
      dataFieldRBtn.setVisible(false);
      controllFieldRBtn.setVisible(false);
      rButtonPanel.setVisible(false);
    }
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
    pack();
    if (type == 0) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          fieldCodeComboBox.requestFocusInWindow();
        }
      });
    } else if (type == 1) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          partFiedsTxtFld.requestFocusInWindow();
          setCaretPosition();
        }
      });
    }

  }
	
	/**
	 * After a failed save, the caller can use this to return the user to the subfield text with
	 * the caret after the first subfield code.
	 */
	public void handleError() {
    partFiedsTxtFld.requestFocusInWindow();
    setCaretPosition();
  }
	
	/**
	 * Loads the field into the widgets. Indicator choices come from the template whenever the
	 * field code and both indicators are known. Modify mode selects the field by its template id,
	 * shows the subfield text and locks the field choice. Add mode keeps the inputs disabled until
	 * a field is picked, and only then starts listening to the two field combo boxes.
	 */
	public void setData(Object data) {
    super.setData(data);
    currentCatalogFieldCon = (CatalogFieldCon)data;
    String indOne = currentCatalogFieldCon.getIndicatorOne();
    String indTwo = currentCatalogFieldCon.getIndicatorTwo();
    String fieldCode = currentCatalogFieldCon.getFieldCode();
    
    if (fieldCode != null && indOne != null && indTwo != null) {
      fillValidIndicatorOneValues(extractIndicators(getValidIndOneValuesFromTemplate(fieldCode)));
      fillValidIndicatorTwoValues(extractIndicators(getValidIndTwoValuesFromTemplate(fieldCode)));
    }
    
    // The template id lookup uses the exact field code. With no match the key is null, and
    // whatever the combo does with a null key decides what is shown.
    if (getDialogType() == 1) {
      Integer caTemplateFieldId = getCaTemplateFieldIdFromFieldCode(currentCatalogFieldCon.getFieldCode());
      marcDescComboBox.setSelectedKey(caTemplateFieldId);
      fieldCodeComboBox.setSelectedKey(caTemplateFieldId);
      
      if (indOne != null && indTwo != null) {
	      indOneComboBox.setSelectedItem(indOne);
	      indTwoComboBox.setSelectedItem(indTwo);
      } else {
	      indOneComboBox.setEnabled(false);
	      indTwoComboBox.setEnabled(false);
	      indOneLbl.setFont(plainFontS);
	      indTwoLbl.setFont(plainFontS);
	      indOneLbl.setEnabled(false);
	      indTwoLbl.setEnabled(false);
      }
      
      // This setText runs while the document listener is active, so a non-empty text turns OK on.
      // The deferred reset at the end of the method turns it off again.
      partFiedsTxtFld.setText(getPFieldInfo(currentCatalogFieldCon.getCatalogPFieldCon()));
      
      if (GlobalParams.AUTH_RECORDS) {
        Integer noOfAuthPf = currentCatalogFieldCon.getAuthNoOfPf();
        
        if (noOfAuthPf == null) {
          noOfAuthPfTxtFld.setText("");
        } else {
          noOfAuthPfTxtFld.setText(noOfAuthPf.toString());
        }
      }
      
      // disable comboboxes since modify return
      marcDescComboBox.setEnabled(false);
      fieldCodeComboBox.setEnabled(false);
    	fieldHelpBtn.setEnabled(true);
      
    } else { // add
      // disable indicators etc. since add return
      indOneComboBox.setEnabled(false);
      indTwoComboBox.setEnabled(false);
      partFiedsTxtFld.setEnabled(false);
      
      marcDescComboBox.addItemListener(lSymItem);
      fieldCodeComboBox.addItemListener(lSymItem);
    }
    // Deferred so that it runs after the events set off by the updates above, and the dialog opens
    // with OK disabled and Cancel as the default button.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
      }
    });
  }
  
  /**
   * Writes the widget state back into the object given to setData and returns that same object.
   * The "_" shown for a blank indicator is stored as a space. The subfield list is rebuilt from
   * the text, using the object's current subfields as the reference, so those must not be replaced
   * beforehand.
   */
  public Object getData() {
    CatalogFieldCon catalogFieldCon = (CatalogFieldCon)data;
    catalogFieldCon.setFieldName(marcDescComboBox.getSelectedValue());
    catalogFieldCon.setFieldCode(fieldCodeComboBox.getSelectedValue());
    String ind1 = (String)indOneComboBox.getSelectedItem();
    if (ind1 != null && ind1.equals("_")) {
      catalogFieldCon.setIndicatorOne(" ");
    } else {
      catalogFieldCon.setIndicatorOne(ind1);
    }
    String ind2 = (String)indTwoComboBox.getSelectedItem();
    if (ind2 != null && ind2.equals("_")) {
      catalogFieldCon.setIndicatorTwo(" ");
    } else {
      catalogFieldCon.setIndicatorTwo(ind2);
    }
    catalogFieldCon.setCatalogPFieldCon(extractPFieldConList(partFiedsTxtFld.getText(), catalogFieldCon));
    return catalogFieldCon;
  }
  
  // Rutin från BookitJDialog
  protected void btjDialog_KeyPress(KeyEvent event) {
    super.btjDialog_KeyPress(event);
		if (event.getKeyCode() == KeyEvent.VK_F12 && fieldHelpBtn.isEnabled() == true) {
      fieldHelpBtn.doClick();
		}
	}

	/**
	 * Routes button clicks. In authority-record mode the authority button opens the search frame,
	 * otherwise the authority control dialog. Help is asked for only when the selected code has
	 * exactly three characters.
	 */
	private class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == okBtn) {
        okBtn_Action();
      } else if (object == cancelBtn) {
        cancelBtn_Action();
      } else if (object == authCtrlBtn) {
        if (GlobalParams.AUTH_RECORDS) {
          displaySearchAuthFrame();
        } else {
          displayAuthCtrlDlg();
        }
      } else if (object == fieldHelpBtn) {
        String field = fieldCodeComboBox.getSelectedValue();
        if (field != null && field.length() == 3) {
          parentFrame.displayFormatHelp(field);
        }
      }
    }
  }
	
  /**
   * Any insert, removal or attribute change in the subfield text re-checks whether OK may be
   * enabled, unless the code itself is rewriting the text.
   */
  private class MyDocumentListener implements DocumentListener {

    public void insertUpdate(DocumentEvent e) {
      if (disableDocumentListener) {
        return;
      }
      enableOkButton();
    }

    public void removeUpdate(DocumentEvent e) {
      if (disableDocumentListener) {
        return;
      }
      enableOkButton();
    }

    public void changedUpdate(DocumentEvent e) {
      if (disableDocumentListener) {
        return;
      }
      enableOkButton();
    }
    
  }
  
  /**
   * Reacts only to SELECTED events, so a deselection does nothing. Switching between data and
   * control fields refills both field combo boxes with item handling off, so the selections
   * produced by the refill don't run the field change logic.
   */
  private class SymItem implements ItemListener {
    public void itemStateChanged(ItemEvent event) {
      if (event.getStateChange() == ItemEvent.SELECTED && !disableItemListner) {
        if (event.getSource() == marcDescComboBox) {
          comboBox_itemStateChanged(MARC_DESCRIPTION);
        } else if (event.getSource() == fieldCodeComboBox) {
          comboBox_itemStateChanged(FIELD_CODE);
        } else if (event.getSource() == indOneComboBox) {
          indOneComboBox_itemStateChanged();
        } else if (event.getSource() == indTwoComboBox) {
          indTwoComboBox_itemStateChanged();
        } else if (event.getSource() == dataFieldRBtn || event.getSource() == controllFieldRBtn) {
          disableItemListner = true;
          fillMarcDesc();
          fillFieldCodes();
          disableItemListner = false;
        }
      }
    }
  }
	
  /**
   * Once the subfield text gets focus, the field and its kind can no longer be changed in this
   * dialog, and the caret jumps past the first "$x".
   */
  private class SymFocus extends FocusAdapter {
    public void focusLost(FocusEvent event) {
    }
    
    public void focusGained(FocusEvent event) {
      marcDescComboBox.setEnabled(false);
      fieldCodeComboBox.setEnabled(false);
      controllFieldRBtn.setEnabled(false);
      dataFieldRBtn.setEnabled(false);
      setCaretPosition();
    }
  }
  
  /**
   * Handles a field choice from either combo box. It selects the same template id in the other box
   * (with item handling off, to stop the echo), looks up the template field and, for certain
   * concept ids, asks the parent to open a helper dialog. It then fills the current field and the
   * text from the template defaults, and turns all three listeners back on in a deferred step.
   */
  private void comboBox_itemStateChanged(int type) {
    Integer caTemplateFieldId;
    if (type == FIELD_CODE) {
      caTemplateFieldId = fieldCodeComboBox.getSelectedKey();
    } else {
      caTemplateFieldId = marcDescComboBox.getSelectedKey();
    }
    disableItemListner = true;
    if (type == FIELD_CODE) {
      marcDescComboBox.setSelectedKey(caTemplateFieldId);
    } else {
      fieldCodeComboBox.setSelectedKey(caTemplateFieldId);
    }
    fieldHelpBtn.setEnabled(true);
    
    // When the chosen id has no template entry, such as the no-choice item, the method stops here.
    // It clears only the item flag and leaves the help button enabled.
    final CaTemplateFieldCon caTemplateFieldCon = caTemplateFieldOrdTable.get(caTemplateFieldId);
    if (caTemplateFieldCon == null) {
      disableItemListner = false;
      return;
    }
    
    // The parent receives the concept id string as callback data and tells this request apart from
    // OK, whose data is a CatalogFieldCon.
    if (caTemplateFieldCon.getMarcFieldConceptId().equals("c_add_mat_code")) {
      openField006Dlg();
    }
    
    if (caTemplateFieldCon.getMarcFieldConceptId().equals("c_carrier_code")) {
      openField007Dlg();
    }

    // Only fields with indicators get indicator choices and the template's default indicator
    // values. A control field keeps whatever indicators it already had.
    if (!isControlField(caTemplateFieldCon)) {
      fillValidIndicatorOneValues(extractIndicators(caTemplateFieldCon.getMarcValidIndicatorOne()));
      fillValidIndicatorTwoValues(extractIndicators(caTemplateFieldCon.getMarcValidIndicatorTwo()));
      currentCatalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
      currentCatalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
    }
    currentCatalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
    currentCatalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
    currentCatalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());
    currentCatalogFieldCon.setCatalogPFieldCon(getDefaultPFieldsFromTemplate(caTemplateFieldCon));
    currentCatalogFieldCon.setNewField(true);
    currentCatalogFieldCon.setInTemplate(true);
    // The text is replaced with the template's default subfields while the caret and document
    // listeners are off, so this text neither enables OK nor updates the description line.
    disableCaretListener = true;
    disableDocumentListener = true;
    partFiedsTxtFld.setText(getPFieldInfo(currentCatalogFieldCon.getCatalogPFieldCon()));
    // Runs after the events queued by the updates above. It enables or disables the indicator
    // boxes by field kind, opens the text for editing, and only then turns the three listeners
    // back on.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (isControlField(caTemplateFieldCon)) {
          indOneComboBox.setEnabled(false);
          indTwoComboBox.setEnabled(false);
          indOneLbl.setFont(plainFontS);
          indTwoLbl.setFont(plainFontS);
          indOneLbl.setEnabled(false);
          indTwoLbl.setEnabled(false);
        } else {
          indOneComboBox.setSelectedItem(caTemplateFieldCon.getTemplateIndOneValue());
          indTwoComboBox.setSelectedItem(caTemplateFieldCon.getTemplateIndTwoValue());
          indOneComboBox.setEnabled(true);
          indTwoComboBox.setEnabled(true);
        }
        partFiedsTxtFld.setEnabled(true);
        partFiedsTxtFld.setBackground(SystemColor.text);
        disableCaretListener = false;
        disableDocumentListener = false;
        disableItemListner = false;
      }
    });
  }
  
  /**
   * Indicator one changed. A displayed "_" is stored as a space, and OK is re-checked.
   */
  private void indOneComboBox_itemStateChanged() {
    String ind1 = (String)indOneComboBox.getSelectedItem();
    if (ind1 != null && ind1.equals("_")) {
      currentCatalogFieldCon.setIndicatorOne(" ");
    } else {
      currentCatalogFieldCon.setIndicatorOne(ind1);
    }
    enableOkButton();
  }
  
  /**
   * Indicator two changed, with the same "_" to space rule as indicator one.
   */
  private void indTwoComboBox_itemStateChanged() {
    String ind2 = (String)indTwoComboBox.getSelectedItem();
    if (ind2 != null && ind2.equals("_")) {
      currentCatalogFieldCon.setIndicatorTwo(" ");
    } else {
      currentCatalogFieldCon.setIndicatorTwo(ind2);
    }
    enableOkButton();
  }
  
  /**
   * Enter never reaches the text area as a newline. It clicks whichever of OK or Cancel is the
   * default, which enableOkButton keeps up to date. Each key release checks whether a new subfield
   * code has just been typed.
   */
  private class FieldCodeKeyListener implements KeyListener {
    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        e.consume();
        if (getDefaultBtn() == okBtn) {
          okBtn.doClick();
        } else {
          cancelBtn.doClick();
        }
      }
    }

    public void keyReleased(KeyEvent e) {
      logger.debug("keyListener");
      int curr_pos = partFiedsTxtFld.getCaretPosition();
      validateNewPartField(curr_pos,e.getKeyCode());
    }
  }

  /**
   * Finds the "$" nearest before the caret; dollar_pos is the index just after it. With text
   * "$aAbc$bDef" and the caret at 7, the scan stops at the "$" at index 5, so dollar_pos is 6 and
   * the code is "b". With no "$" before the caret, the position-based lookup for control fields is
   * used. If the text ends with that "$", the description is left unchanged.
   */
  private void setPartFiedsInfo(int curr_pos) {
    int  tmp, dollar_pos;
    String txt, key, displayStr, pFieldCode;
    pFieldCode = null;
    txt = partFiedsTxtFld.getText();
    // The caret may briefly point past the text after a programmatic change, so it is clamped to
    // the text length.
    if (txt.length() < curr_pos) {
      curr_pos = txt.length();
    }
    if (curr_pos >= 0 && txt.length() > 0) {
      if (curr_pos != 0) {
        tmp = curr_pos;
        dollar_pos = 0;
        while (tmp >= 1) {
          key = txt.substring(tmp-1, tmp);
          if (key.compareToIgnoreCase(DOLLAR) == 0){
            dollar_pos = tmp;
            break;
          }
          tmp--;
        }
      } else {
        key = txt.substring(0, 1);
        if (key.compareToIgnoreCase(DOLLAR)==0) {
          dollar_pos = 1;       
        } else {
          dollar_pos = 0;
        }
      }
      
      if (dollar_pos > 0) {
        if (txt.length() > dollar_pos) {
          pFieldCode = txt.substring(dollar_pos, dollar_pos+1);
          displayStr = fetchPFieldCodeDescription(pFieldCode, curr_pos);
          partFiedsInfoTxtFld.setText(displayStr);
        }
      } else {
        displayStr = fetchPFieldCodeDescription(curr_pos);
        partFiedsInfoTxtFld.setText(displayStr);
      }
    } else {
      partFiedsInfoTxtFld.setText("");
    }
  }
  
  /**
   * A template field counts as a control field when it has neither a first nor a second list of
   * valid indicators.
   */
  private boolean isControlField(CaTemplateFieldCon caTemplateFieldCon) {
    return caTemplateFieldCon.getMarcValidIndicatorOne() == null &&
           caTemplateFieldCon.getMarcValidIndicatorTwo() == null;
  }
  
  /**
   * Same backward scan for "$" as setPartFiedsInfo. Left and Right arrow releases are ignored so
   * that moving the caret never triggers validation. When a typed "$x" is rejected, the two
   * characters just before the caret are selected and deleted, with the caret listener off during
   * the edit, and the description is then refreshed.
   */
  private void validateNewPartField(int curr_pos, int keyCode) {
    int  tmp, dollar_pos;
    String txt, key, pFieldCode;
    txt = partFiedsTxtFld.getText();
    if (curr_pos >= 0 && txt.length() > 0 && 
        keyCode != KeyEvent.VK_LEFT && keyCode != KeyEvent.VK_RIGHT) {
      if (curr_pos != 0) {
        tmp = curr_pos;
        dollar_pos = 0;
        while (tmp >= 1) {
          key = txt.substring(tmp-1, tmp);
          if (key.compareToIgnoreCase(DOLLAR)==0) {
            dollar_pos = tmp;
            break;
          }
          tmp--;
        }
      } else {
        key = txt.substring(0, 1);
        if (key.compareToIgnoreCase(DOLLAR)==0) {
          dollar_pos = 1;       
        } else {
          dollar_pos = 0;
        }
      }
      
      if (dollar_pos > 0 && txt.length() > dollar_pos) {
        pFieldCode = txt.substring(dollar_pos, dollar_pos+1);
        if ((pFieldCode.length() == 1) && (partFiedsTxtFld.getText().length() > 1)) {
          try {
            validatePFieldEntered(curr_pos, txt);
          } catch (UpdateCatalogException uE) {
            disableCaretListener = true;
            // curr_pos is at least 2 here, because validatePFieldEntered throws only after
            // checking that "$" sits two characters back.
            partFiedsTxtFld.setCaretPosition(curr_pos - 2);
            partFiedsTxtFld.select(curr_pos - 2, curr_pos);
            if (!pfieldNotExistsInMarcformat) {
              displayExceptionDlg(uE);
            }
            partFiedsTxtFld.replaceSelection("");
            disableCaretListener = false;
            setPartFiedsInfo(curr_pos);            
          }
        }
      }
    }    
  }
  
  /**
   * Acts only when the two characters just before the caret are "$" and a non-blank code, that is,
   * right after a code is typed. With text "$aX$b" and the caret at 5, the code is "b", checked
   * against the text up to the caret. The return codes 0, 1 and 2 become messages for "not in
   * template", "not repeatable" and "indicators don't match", and -1 passes.
   */
  public void validatePFieldEntered(int curr_pos, String txt) throws UpdateCatalogException {
    if (curr_pos >= 2) {
      String prevKey = txt.substring(curr_pos-2, curr_pos-1);
      if (prevKey.compareToIgnoreCase(DOLLAR) == 0) {
        String pFieldCode = txt.substring(curr_pos-1, curr_pos);
        if ((pFieldCode.length() == 1) && (!pFieldCode.equals(" "))) {
          
          String existingStr = txt.substring(0, curr_pos);
          
          int retCode = validatePFieldEntered(existingStr, currentCatalogFieldCon, pFieldCode).intValue();
          if (retCode != -1) {
            String errorField = prevKey+pFieldCode;
						
            if (retCode == 0) {
              throw new UpdateCatalogException(getString("txt_pfield_not_exists_in_template",errorField));
            } else if(retCode == 1) {
              throw new UpdateCatalogException(getString("txt_pfield_not_repeatable",errorField));
            } else if(retCode == 2) {
              throw new UpdateCatalogException(getString("txt_indicators_do_not_match",errorField));
            }
          }
        }
      }
    }
  }

  /**
   * The checks run in order: the code must exist for this field, must not repeat unless it is
   * repeatable, and must fit the field's current indicators. The first failing check decides the
   * code returned.
   */
  private Integer validatePFieldEntered(String existingStr, CatalogFieldCon catalogFieldCon, String pFieldCode) {
    int status = -1;
    
    boolean alreadyEntered = pFieldAlreadyEntered(existingStr, pFieldCode);
    if (!pFieldExistsInTemplate(catalogFieldCon.getFieldCode(), pFieldCode)) {
      // Field code $ is entered that does not occur in template
      return 0;
    } else if (alreadyEntered && !pFieldIsRepeatable(catalogFieldCon.getFieldCode(), pFieldCode)) {
      // Field code $ is entered two times and is not defined as repeatable field
      return 1;
    } else if (!pFieldsIndicatorsMatchIndicators(catalogFieldCon,pFieldCode)) {
      // Indicators for field-code does not match indicators for the subfieldcode $
      return 2;
    }
    return status;
  }

  /**
   * Splits on "$" and counts tokens whose first character equals the code, ignoring case. The text
   * includes the code just typed, so a count of two means a repeat. For "$aX$bY$a" the tokens are
   * "aX", "bY" and "a", giving two "a" tokens and true. StringTokenizer skips empty tokens, so no
   * token is empty here.
   */
  private boolean pFieldAlreadyEntered(String existingStr, String pFieldCode) {
    StringTokenizer token = new StringTokenizer(existingStr, DOLLAR);
    String str;
    int count = 0;
    while (token.hasMoreTokens()) {
      str = token.nextToken();
      if ((str.substring(0, 1)).compareToIgnoreCase(pFieldCode) == 0 ) {
        count ++;
      }
    }
    if (count >= 2) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * True when any subfield definition has this field code and subfield code, both compared
   * ignoring case.
   */
  private boolean pFieldExistsInTemplate(String fieldCode, String pFieldCode) {
    Iterator<PFieldCon> it = pFieldOrdTable.getValues();
    PFieldCon pFieldCon;
    while (it.hasNext()) {
      pFieldCon = it.next();
      
      if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 
        && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0) {
        return true;
      }       
    }
    return false;
  }
  
  /**
   * Uses the repeatable flag of the first definition matching field and code. With no definition,
   * the subfield counts as not repeatable.
   */
  private boolean pFieldIsRepeatable(String fieldCode, String pFieldCode) {
    Iterator<PFieldCon> it = pFieldOrdTable.getValues();
    PFieldCon pFieldCon;
    while (it.hasNext()) {
      pFieldCon = it.next();
      
      if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 
          && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0) {
        return pFieldCon.isRepeatable();
      }       
    }
    return false;
  }

  /**
   * True as soon as any definition for this field and code accepts both of the field's indicators.
   * A definition that fails does not end the search, so other definitions with the same codes are
   * still tried.
   */
  private boolean pFieldsIndicatorsMatchIndicators(CatalogFieldCon catalogFieldCon,String pFieldCode) {
    Iterator<PFieldCon> it = pFieldOrdTable.getValues();
    PFieldCon pFieldCon;
    while (it.hasNext()) {
      pFieldCon = it.next();
      
      if (pFieldCon.getFieldCode().compareToIgnoreCase(catalogFieldCon.getFieldCode()) == 0 
          && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0) {
        if (matchingIndicators(catalogFieldCon.getIndicatorOne(), pFieldCon.getMarcIndOne()) && 
            matchingIndicators(catalogFieldCon.getIndicatorTwo(), pFieldCon.getMarcIndTwo())) {
          return true;
        }
      }       
    }
    return false;
  }

  /**
   * Tries three passes and returns the first description found, or null, which clears the
   * description line. First, indicator-free positional definitions of the current field whose
   * range holds curr_pos minus 2, the width of "$x": caret 5 with range 0 to 3 matches at 3.
   * Second, definitions matching field, both indicators and code. Third, default subfields of the
   * field with that code, shown in bold red as unknown. Field codes are compared case-sensitively
   * here.
   */
  private String fetchPFieldCodeDescription(String pFieldCode, int curr_pos) {
    // Resets the font, the colour and the format flag, so that the red warning style from an
    // earlier call doesn't carry over.
    pfieldNotExistsInMarcformat = false;
    partFiedsInfoTxtFld.setFont(plainFontS);
    partFiedsInfoTxtFld.setForeground(Color.black);
    Iterator<PFieldCon> it = pFieldOrdTable.getValues();
  	PFieldCon pFieldCon;
	  String marcIndOne, marcIndTwo;
    while (it.hasNext()) {
      pFieldCon = it.next();
      if (pFieldCon.getFieldCode().compareTo(currentCatalogFieldCon.getFieldCode()) == 0) {
        if ((pFieldCon.getMarcIndOne() == null) && (pFieldCon.getMarcIndTwo() == null) &&
            (pFieldCon.getStartPos() != null) && (pFieldCon.getEndPos() != null ) &&
            (pFieldCon.getStartPos().intValue() <= curr_pos - 2 && pFieldCon.getEndPos().intValue() >= curr_pos - 2)) {
          // This pass sets the check box states but not their visibility, so boxes hidden by an
          // earlier call stay hidden.
          mandatoryChkBox.setSelected(pFieldCon.isMandatory()); 
          repeatableChkBox.setSelected(pFieldCon.isRepeatable());
          editableChkBox.setSelected(pFieldCon.isEditable());
          return pFieldCon.getPFieldDescription();
        }
      }
    }
	  
    it = pFieldOrdTable.getValues();
    while (it.hasNext()) {
      pFieldCon = it.next();
      marcIndOne = pFieldCon.getMarcIndOne();
      marcIndTwo = pFieldCon.getMarcIndTwo();
    		 
      if (pFieldCon.getFieldCode().compareTo(currentCatalogFieldCon.getFieldCode()) == 0 &&
          matchingIndicators(marcIndOne, currentCatalogFieldCon.getIndicatorOne()) &&
          matchingIndicators(marcIndTwo, currentCatalogFieldCon.getIndicatorTwo()) &&
          pFieldCon.getPFieldCode().compareTo(pFieldCode) == 0)  {
        mandatoryChkBox.setVisible(true);
        repeatableChkBox.setVisible(true);
        editableChkBox.setVisible(true);
        mandatoryChkBox.setSelected(pFieldCon.isMandatory()); 
        repeatableChkBox.setSelected(pFieldCon.isRepeatable());
        editableChkBox.setSelected(pFieldCon.isEditable());
        return pFieldCon.getPFieldDescription();
      }
    }
     
    List<CatalogPFieldCon> catalogPFieldList = currentCatalogFieldCon.getCatalogPFieldCon();
    if (catalogPFieldList != null) {
      for (CatalogPFieldCon catalogPFieldCon : catalogPFieldList) {
        if (catalogPFieldCon.isDefaultPField() && catalogPFieldCon.getPFieldCode().equals(pFieldCode)) {
          mandatoryChkBox.setVisible(false);
          repeatableChkBox.setVisible(false);
          editableChkBox.setVisible(false);
          partFiedsInfoTxtFld.setFont(boldFontS);
          partFiedsInfoTxtFld.setForeground(Color.red);
          
          // Type -1, assigned by updatePFieldData, marks a subfield absent from the MARC format,
          // and raises the flag that suppresses the validation dialog. Any other type here means
          // the code is missing from the template.
          if (catalogPFieldCon.getPFieldType().intValue() == -1) {
            pfieldNotExistsInMarcformat = true;
            return getString("txt_pfield_not_exists_in_marcformat", pFieldCode);
          } else {
          	return getString("txt_pfield_not_exists_in_template",pFieldCode)+" "+getString("txt_pfield_not_editable",pFieldCode);
          }
        }
      }
    }
    
    return null;
  }
  
  /**
   * Used when no "$" precedes the caret, as in a control field's plain positional text. A
   * definition matches when the caret lies from its start to one past its end, so with start 0 and
   * end 3 every caret from 0 to 4 matches. With no match, the check boxes are hidden.
   */
  private String fetchPFieldCodeDescription(int curr_pos) {
    Iterator<PFieldCon> it = pFieldOrdTable.getValues();
	PFieldCon pFieldCon;
    
    while (it.hasNext()) { 
      pFieldCon = it.next();
      if (pFieldCon.getFieldCode().compareTo(currentCatalogFieldCon.getFieldCode()) == 0) {
        if (pFieldCon.getStartPos() != null && pFieldCon.getEndPos() != null) {
          if (pFieldCon.getStartPos().intValue() <= curr_pos && pFieldCon.getEndPos().intValue() + 1 >= curr_pos) {
            mandatoryChkBox.setVisible(true);
            repeatableChkBox.setVisible(true);
            editableChkBox.setVisible(true);
            mandatoryChkBox.setSelected(pFieldCon.isMandatory()); 
            repeatableChkBox.setSelected(pFieldCon.isRepeatable());
            editableChkBox.setSelected(pFieldCon.isEditable());
            return pFieldCon.getPFieldDescription();
          }
        }
      }
    }
    mandatoryChkBox.setVisible(false);
    repeatableChkBox.setVisible(false);
    editableChkBox.setVisible(false);
    return null;
  }
  
	/**
	 * A null indicator on either side matches anything. Otherwise "_" and a space count as equal,
	 * so "_" against " " matches while "1" against "2" does not.
	 */
	private boolean matchingIndicators(String firstIndicator, String secondIndicator) {
		
		boolean matching = false;
		
		if (firstIndicator == null) {
			matching = true;
		} else if (secondIndicator == null) {
			matching = true;
		} else {
			String tmpIndOne = firstIndicator.replace('_', ' ');
			String tmpIndTwo = secondIndicator.replace('_', ' ');
			if (tmpIndOne.compareTo(tmpIndTwo) != 0) {
				matching = false;
				return matching;
			}
			matching = true;
		}
		
		return matching;
		
	}
  
  /**
   * Editability of the first definition matching field and subfield code, ignoring case. With no
   * definition, the subfield is not editable.
   */
  private boolean pFieldIsEditable(String fieldCode, String pFieldCode) {
    Iterator<PFieldCon> it = pFieldOrdTable.getValues();
	PFieldCon pFieldCon;
    while (it.hasNext()) {
      pFieldCon = it.next();
      if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 && pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0) {
		return pFieldCon.isEditable();
      }
    }

    return false;
  }

  /**
   * Finds the definition with these exact start and end positions. A null subfield code matches on
   * field and positions only, which is how the fixed-position text in extractPFieldConList looks
   * positions up.
   */
  private boolean pFieldIsEditable(String fieldCode, String pFieldCode, Integer StartPos, Integer EndPos) {
    Iterator<PFieldCon> it = pFieldOrdTable.getValues();
	PFieldCon pFieldCon;
    while (it.hasNext()) {
      pFieldCon = it.next();
      
      if (pFieldCode == null) {
        if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 
			&& pFieldCon.getStartPos() != null && pFieldCon.getStartPos().equals(StartPos)
			&& pFieldCon.getEndPos() != null && pFieldCon.getEndPos().equals(EndPos)) {
          return pFieldCon.isEditable();
        }
      } else {   
        if (pFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0 
			&& pFieldCon.getPFieldCode().compareToIgnoreCase(pFieldCode) == 0
			&& pFieldCon.getStartPos() != null && pFieldCon.getStartPos().equals(StartPos)
			&& pFieldCon.getEndPos() != null && pFieldCon.getEndPos().equals(EndPos)) {
          return pFieldCon.isEditable();
        }
      }
    }
    return false;
  }

  /**
   * Checks one fixed-position value. When marcStdId is 3, every value is accepted. Otherwise,
   * certain concept pairs must be a code in the matching lookup table, tried trimmed in upper and
   * in lower case, so " XyZ" passes if the table holds "XYZ" or "xyz". Two positions accept only
   * an exact blank or one literal character. Any pair not listed passes.
   */
  private boolean valid_code(String newPFieldInfo, String fieldConceptId, String pFieldConceptId) {
    boolean ret_u = true;
    boolean ret_l = true;

    if (marcStdId.intValue() == 3) {

      return true;
    }
    else {
    	if (fieldConceptId.compareTo("c_foreign_marc") == 0) {
	      if (pFieldConceptId.compareTo("c_d_general_mat_designation") == 0) {
	        ret_u = objCodeOrdTab.containsKey(newPFieldInfo.toUpperCase().trim());
	        ret_l = objCodeOrdTab.containsKey(newPFieldInfo.toLowerCase().trim());
	      } else if (pFieldConceptId.compareTo("c_d_record_type") == 0) {
	        ret_u = publTypeTable.containsCode(newPFieldInfo.toUpperCase().trim());
	        ret_l = publTypeTable.containsCode(newPFieldInfo.toLowerCase().trim());
	      } else if (pFieldConceptId.compareTo("c_d_bibl_info_country") == 0) {
	        ret_u = countryTable.containsCode(newPFieldInfo.toUpperCase().trim());
	        ret_l = countryTable.containsCode(newPFieldInfo.toLowerCase().trim());
	      } else if (pFieldConceptId.compareTo("c_d_bibl_info_main_language") == 0) {
	        ret_u = langTable.containsCode(newPFieldInfo.toUpperCase().trim());
		      ret_l = langTable.containsCode(newPFieldInfo.toLowerCase().trim());
		   }
      
	    } else if (fieldConceptId.compareTo("c_bibl_info_codes") == 0) {
	      if (pFieldConceptId.compareTo("c_d_bibl_info_children_school") == 0) {
	        ret_l = ( (newPFieldInfo.compareTo(" ") == 0)  ||
	                  (newPFieldInfo.compareTo("j") == 0) );
	        // ret_u is forced false so that the exact lowercase comparison alone decides.
	        ret_u = false;
	      } else if (pFieldConceptId.compareTo("c_d_bibl_info_lit_cat") == 0) {
	        ret_l = ( (newPFieldInfo.compareTo(" ") == 0)  ||
	                  (newPFieldInfo.compareTo("1") == 0) );
	        ret_u = false;
	      } else if (pFieldConceptId.compareTo("c_d_bibl_info_country") == 0) {
	        ret_u = countryTable.containsCode(newPFieldInfo.toUpperCase().trim());
	        ret_l = countryTable.containsCode(newPFieldInfo.toLowerCase().trim());
	      } else if (pFieldConceptId.compareTo("c_d_bibl_info_main_language") == 0) {
	        ret_u = langTable.containsCode(newPFieldInfo.toUpperCase().trim());
	        ret_l = langTable.containsCode(newPFieldInfo.toLowerCase().trim());
	      }
	    }
    }
    return (ret_u || ret_l);
  }

  /**
   * Parses the dialog text into a new subfield list, using the field's current list as the source
   * of types and values. When the text contains "$" it is read as subfields; otherwise it is read
   * as fixed positions. Values the user may not change keep their old value, and an info dialog is
   * shown when the typed value differs. The old list is only read: matching entries are cloned
   * before being changed.
   */
  private List<CatalogPFieldCon> extractPFieldConList(String pFieldInfo, CatalogFieldCon oldcatalogFieldCon) {
    List<CatalogPFieldCon> newPFieldConList = new ArrayList<CatalogPFieldCon>();
    List<CatalogPFieldCon> oldPFieldConList = oldcatalogFieldCon.getCatalogPFieldCon();

    String newPFieldInfo;
    CatalogPFieldCon newpFieldCon;
    CatalogPFieldCon tmpcatalogPFieldCon = null;
    String fieldCode = oldcatalogFieldCon.getFieldCode();
    String pFieldCode;
    
    // Leading whitespace is stripped so that the first token begins with its subfield code.
    if (pFieldInfo.indexOf(DOLLAR) != -1) { 
      /* utfall 1: separerat med $ */
	
      pFieldInfo = pFieldInfo.replaceAll("^\\s+","");
		
      StringTokenizer token = new StringTokenizer(pFieldInfo, DOLLAR);
      while (token.hasMoreElements()) {
        boolean found = false; 
        String str = (String)token.nextElement();
		
        // Each token is the code character followed by the value: "aSmith" gives code "a" and
        // value "Smith".
        if (str.indexOf(ERROR_VALUE) == -1) {
          pFieldCode = str.substring(0, 1);
	  
          Iterator<CatalogPFieldCon> it = oldPFieldConList.iterator();
          CatalogPFieldCon catalogPFieldCon;
          while (it.hasNext()) {
            catalogPFieldCon = it.next();
            if (catalogPFieldCon.getPFieldCode().compareTo(pFieldCode) == 0 ) {
              // For ordinary and indicator subfields, the first old entry with this code and a
              // stored value is reused and the search stops. A second "$a" token in the text
              // reuses the same first old "a" entry again.
              if (((catalogPFieldCon.getPFieldType().intValue() == PFIELD_INDICATOR) || 
                  (catalogPFieldCon.getPFieldType().intValue() == PFIELD)) && 
                  catalogPFieldCon.getPFieldValue() != null) {
                found = true;
                newpFieldCon = (CatalogPFieldCon)catalogPFieldCon.clone();
                if (str.length() >= 1) {
                  if (pFieldIsEditable(fieldCode, pFieldCode)) {
                    newpFieldCon.setPFieldValue(str.substring(1, str.length()));
                  } else if (catalogPFieldCon.getPFieldValue().compareTo(str.substring(1, str.length())) != 0) {
                    displayInfoDlg(getString("txt_pfield_not_editable", pFieldCode));
                  }
                }
				
                newPFieldConList.add(newpFieldCon);
                break;
              }
              
              // Control field positions share the same code, so the search goes on for the remaining positions
              if (catalogPFieldCon.getPFieldType().intValue() == PFIELD_CONTROL_FIELD) {
                found = true;
                try {
                  newPFieldInfo = str.substring(1, str.length()).substring(catalogPFieldCon.getPFieldStartPos().intValue(), 
                                                                                 catalogPFieldCon.getPFieldEndPos().intValue()+1);
                } catch(IndexOutOfBoundsException e) {
                  newPFieldInfo = null;
                }
                newpFieldCon = (CatalogPFieldCon)catalogPFieldCon.clone();
                // Only a token with something after its code updates or checks the positions. A
                // bare "$x" keeps the cloned values.
                if (str.length() > 1) {
                  if (pFieldIsEditable(fieldCode, pFieldCode, catalogPFieldCon.getPFieldStartPos(), catalogPFieldCon.getPFieldEndPos())) {
                    if (valid_code(newPFieldInfo, oldcatalogFieldCon.getFieldConceptId(), catalogPFieldCon.getPFieldConceptId())) {
                      newpFieldCon.setPFieldValue(newPFieldInfo);
                    } else {
                      displayInfoDlg(getString("txt_code_missing", newPFieldInfo));
                    }
                  } else if (newPFieldInfo == null || newpFieldCon.getPFieldValue() == null
                      || newpFieldCon.getPFieldValue().compareTo(newPFieldInfo) != 0) {
                    displayInfoDlg(getString("txt_pfield_pos_not_editable", pFieldCode, catalogPFieldCon.getPFieldStartPos().toString(), 
                                                                                              catalogPFieldCon.getPFieldEndPos().toString()));
                  }
                  
                }
                
                newPFieldConList.add(newpFieldCon);
              }
            }
          }
          
          // A code that matched nothing in the old list becomes a new default subfield. Its
          // details come from the template first and from the MARC format second; a code found in
          // neither is dropped from the result.
          if (!found) {
            CaTemplatePFieldCon caTemplatePFieldCon = getPFieldInfoFromTemplate(fieldCode, pFieldCode);
            if (caTemplatePFieldCon == null) {
              tmpcatalogPFieldCon = getPFieldInfoFromMarcFormat(fieldCode, pFieldCode, oldcatalogFieldCon.getIndicatorOne(),
                                                                                            oldcatalogFieldCon.getIndicatorTwo());
            }
            
            if (caTemplatePFieldCon != null) {
              newpFieldCon = new CatalogPFieldCon();
              if (str.length() > 1) {
                newpFieldCon.setPFieldValue(str.substring(1, str.length()));
              }
              newpFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
              newpFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
              newpFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
              newpFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
              newpFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
              newpFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
              newpFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
              newpFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
              newpFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
              newpFieldCon.setDefaultPField(true);
              newPFieldConList.add(newpFieldCon);
            } else if (tmpcatalogPFieldCon != null) {
              newpFieldCon = new CatalogPFieldCon();
              if (str.length() > 1) {
                newpFieldCon.setPFieldValue(str.substring(1, str.length()));
              }
              newpFieldCon.setPFieldType(tmpcatalogPFieldCon.getPFieldType());
              newpFieldCon.setPFieldConceptId(tmpcatalogPFieldCon.getPFieldConceptId());
              newpFieldCon.setPFieldName(tmpcatalogPFieldCon.getPFieldName());
              newpFieldCon.setPFieldCode(tmpcatalogPFieldCon.getPFieldCode());
              newpFieldCon.setSearchCode(tmpcatalogPFieldCon.getSearchCode());
              newpFieldCon.setPFieldStartPos(tmpcatalogPFieldCon.getPFieldStartPos());
              newpFieldCon.setPFieldEndPos(tmpcatalogPFieldCon.getPFieldEndPos());
              newpFieldCon.setIndOne(tmpcatalogPFieldCon.getIndOne());
              newpFieldCon.setIndTwo(tmpcatalogPFieldCon.getIndTwo());
              newpFieldCon.setDefaultPField(true);
              newPFieldConList.add(newpFieldCon);
            }
          }
        }
      }
    } else { /* utfall2: fast position */
      // Fixed-position text: each old entry that is neither an ordinary nor an indicator subfield
      // takes its slice of the text. When the end lies past the text, the slice runs from the
      // start to the end of the text, so "ABCDE" with positions 3 to 6 gives "DE". A start past
      // the text gives null.
      Iterator<CatalogPFieldCon> it = oldPFieldConList.iterator();
      CatalogPFieldCon catalogPFieldCon;
      while (it.hasNext()) {
        catalogPFieldCon = it.next();
        if ((catalogPFieldCon.getPFieldType().intValue() != PFIELD_INDICATOR) && 
        (catalogPFieldCon.getPFieldType().intValue() != PFIELD)) {
          
          try {
            newPFieldInfo = pFieldInfo.substring(catalogPFieldCon.getPFieldStartPos().intValue(), 
                                                                               catalogPFieldCon.getPFieldEndPos().intValue()+1);
          } catch(IndexOutOfBoundsException e) {
            try {
              newPFieldInfo = pFieldInfo.substring(catalogPFieldCon.getPFieldStartPos().intValue());
            } catch(IndexOutOfBoundsException e2) {
              newPFieldInfo = null;
            }
          }
          
          newpFieldCon = (CatalogPFieldCon)catalogPFieldCon.clone();
          // Only an editable position with a value is updated, and only if valid_code accepts it.
          // Otherwise the old value stays, and a message appears when it differs from the text.
          if (pFieldIsEditable(fieldCode, null, catalogPFieldCon.getPFieldStartPos(), catalogPFieldCon.getPFieldEndPos())
              && newPFieldInfo != null) {
            if (valid_code(newPFieldInfo, oldcatalogFieldCon.getFieldConceptId(), catalogPFieldCon.getPFieldConceptId())) {
              newpFieldCon.setPFieldValue(newPFieldInfo);
            } else {
              displayInfoDlg(getString("txt_code_missing", newPFieldInfo));
            }
          } else if (newPFieldInfo == null || newpFieldCon.getPFieldValue() == null
              || newpFieldCon.getPFieldValue().compareTo(newPFieldInfo) != 0) {
            displayInfoDlg(getString("txt_position_not_editable", catalogPFieldCon.getPFieldStartPos().toString(), 
                                                                                    catalogPFieldCon.getPFieldEndPos().toString()));
          }
          newPFieldConList.add(newpFieldCon);
        }
      }
    }
    return newPFieldConList;
  }
  
  /**
   * Searches the template fields with this code, ignoring case. For a null subfield code, it
   * returns the template subfield without a code only if it comes first; a coded subfield met
   * first yields null.
   */
  private CaTemplatePFieldCon getPFieldInfoFromTemplate(String fieldCode, String pFieldCode) {
    Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
	CaTemplateFieldCon caTemplateFieldCon;
    while (it.hasNext()) {
      caTemplateFieldCon = it.next();
      if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
        Iterator<CaTemplatePFieldCon> pFieldsIter = caTemplateFieldCon.getTemplatePFieldList().iterator();
        CaTemplatePFieldCon caTemplatePFieldCon;
        while (pFieldsIter.hasNext()) {
          caTemplatePFieldCon = pFieldsIter.next();
            
          if (pFieldCode == null && caTemplatePFieldCon.getPFieldCode() == null) {
            return caTemplatePFieldCon;
          } else if (pFieldCode == null) {
            return null;
          } else if (caTemplatePFieldCon.getPFieldCode().compareTo(pFieldCode) == 0) {
            return caTemplatePFieldCon;      
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Falls back to the MARC format definition of the field for these indicators and returns the
   * subfield with exactly this code, or null.
   */
  private CatalogPFieldCon getPFieldInfoFromMarcFormat(String fieldCode, String pFieldCode, String indOne, String indTwo) {
    CatalogFieldCon tmpCatalogFieldCon = getInfoForField(fieldCode, indOne, indTwo);
    List<CatalogPFieldCon> tmpCatalogPFieldList = tmpCatalogFieldCon.getCatalogPFieldCon();

    for (CatalogPFieldCon  pFieldCon : tmpCatalogPFieldList) {
      if (pFieldCode.equals(pFieldCon.getPFieldCode())) {
        return pFieldCon;
      }
    }
    return null;
  }
  
  /**
   * Creates the Marc accessor on first use, from the parent frame's database connection, and
   * reuses it afterwards. An SQLException is shown to the user and null is returned.
   */
  private CatalogFieldCon getInfoForField(String fieldCode, String indOne, String indTwo) {
    try {
      if (marc == null) {
        marc = new Marc(((BookitJFrame)parentFrame).dbConn);
      }
      return marc.getInfoForField(marcStdId, fieldCode, indOne, indTwo);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
    return null;
    
  }

  /**
   * Does nothing unless authority records are enabled. Otherwise it fills authFieldOTab for the
   * authority button logic.
   */
  private void fetchAuthField() throws SQLException {
    if (GlobalParams.AUTH_RECORDS) {
      caAuthField = new CaAuthField(((BookitJFrame)parentFrame).dbConn);
      authFieldOTab = caAuthField.getAllAuthFieldIndexParam();
    }
  }

  /**
   * Switches only on a real change, and moves the default button along with OK, so Enter in the
   * text area triggers OK exactly when the input is valid.
   */
  private void enableOkButton() {
    if (isValidInput()) {
      if (!okBtn.isEnabled()) {
        okBtn.setEnabled(true);
        setDefaultBtn(okBtn);
      }
    } else if (okBtn.isEnabled()) {
      okBtn.setEnabled(false);
      setDefaultBtn(cancelBtn);
    }
  }
  
  /**
   * The only requirement for OK is non-empty subfield text. Indicators and field choice are not
   * checked here.
   */
  private boolean isValidInput() {
    return partFiedsTxtFld.getText().length() > 0;
  }
 
	/**
	 * Passes the parsed field and the dialog type to the parent frame. Cancel passes null data
	 * instead, which is how the parent tells the two apart.
	 */
	private void okBtn_Action() {
    parentFrame.dlgCallback(getData(), getDialogType(), this);
	}
	
	private void cancelBtn_Action() {
    parentFrame.dlgCallback(null, getDialogType(), this);
	}
	
	/**
	 * Asks the parent, through the same callback as OK, to open a helper dialog, with the concept
	 * id string as the data.
	 */
	private void openField006Dlg() {
		parentFrame.dlgCallback("c_add_mat_code", getDialogType(), this);
	}
	
	private void openField007Dlg() {
		parentFrame.dlgCallback("c_carrier_code", getDialogType(), this);
	}

	/**
	 * Finds the subfield code nearest before the caret and that subfield's text, from after the
	 * code up to the next "$" at or after the caret, or to the end of the text. With "$aFoo$bBar"
	 * and the caret at 3 the code is "a" and the text is "Foo". Selected text, if any, is sent
	 * instead. The dialog opens only when the subfield has a search code, and it is reused until
	 * closeAuthDlg discards it.
	 */
	private void displayAuthCtrlDlg() {
    String pPartFieldCode = null;
    String pFieldText = partFiedsTxtFld.getText();
    int pos = partFiedsTxtFld.getCaretPosition();
    String partTxt = pFieldText.substring(0, pos);
    int pFieldCodePos = getClosestPFieldCodePos(partTxt, pos - 1);
    if (pFieldCodePos != -1) {
      pPartFieldCode = String.valueOf(partTxt.charAt(pFieldCodePos));
    }
    
    if (pPartFieldCode != null) {
      String selectedText = partFiedsTxtFld.getSelectedText();
      String fieldCode = currentCatalogFieldCon.getFieldCode();
      int ind = pFieldText.indexOf('$', pos);
      // indexOf returns -1 when no "$" follows, which is below any code position, so the subfield
      // then runs to the end of the text.
      if (ind < pFieldCodePos) {
        replaceableText = pFieldText.substring(pFieldCodePos + 1, pFieldText.length());
      } else {
        replaceableText = pFieldText.substring(pFieldCodePos + 1, ind);
      }
      Integer searchCode = getSearchCodeForPFieldCode(fieldCode, pPartFieldCode, currentCatalogFieldCon.getIndicatorOne(), currentCatalogFieldCon.getIndicatorTwo());
      if(searchCode != null) {
        if (authControlDlg == null) {
				  authControlDlg = new AuthControlJDlg(parentFrame, false);
        }
        authControlDlg.setDlgInfo(selectedText == null ? replaceableText : selectedText, 1, 
          searchCode.intValue(), fieldCode, currentCatalogFieldCon.getIndicatorOne(), currentCatalogFieldCon.getIndicatorTwo(), pPartFieldCode);
        authControlDlg.show();
      }
    }
	}

	/**
	 * The first entry has a null key and the no-choice text. In add mode the radio buttons split
	 * the list: codes beginning "00" appear only for control fields and all others only for data
	 * fields. Modify mode lists every entry that passes validFieldCode.
	 */
	private void fillMarcDesc() {
		marcDescComboBox.removeAllItems();
		marcDescComboBox.addItem(null,noChoiceMadeStr);
		
    FieldCodeCon fieldCodeCon;
		Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();
    while (it.hasNext()) {
      fieldCodeCon = it.next();
			// to take care of not loading non-repeatable fields that are already in the catalogueField
      if (validFieldCode(fieldCodeCon)) {
      	if (getDialogType() == 0) {
          if (dataFieldRBtn.isSelected() == true) {
            if (!fieldCodeCon.getFieldCode().substring(0, 2).equals("00"))
              marcDescComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getMarcDesc());
          } else {
            if (fieldCodeCon.getFieldCode().substring(0, 2).equals("00"))
              marcDescComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getMarcDesc());
          }
        } else {
          marcDescComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getMarcDesc());
        }
      }
		}
	}

	/**
	 * Fills the code box with the same filtering as fillMarcDesc and the same null-key first
	 * entry, so both boxes hold the same keys and can be synced by template id.
	 */
	private void fillFieldCodes() {
	
    FieldCodeCon fieldCodeCon;
		fieldCodeComboBox.removeAllItems();
		fieldCodeComboBox.addItem(null,noChoiceMadeStr);
		
		Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();
    while (it.hasNext()) {
      fieldCodeCon = it.next();
			// to take care of not loading non-repeatable fields that are already in the catalogueField
      if (validFieldCode(fieldCodeCon)) {
        if (getDialogType() == 0) {
          if (dataFieldRBtn.isSelected() == true) {
            if (!fieldCodeCon.getFieldCode().substring(0, 2).equals("00"))
              fieldCodeComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getFieldCode());
          } else {
            if (fieldCodeCon.getFieldCode().substring(0, 2).equals("00"))
              fieldCodeComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getFieldCode());
          }
        } else {
          fieldCodeComboBox.addItem(fieldCodeCon.getCaTemplateFieldId(), fieldCodeCon.getFieldCode());
        }
      }
		}

	}

  /**
   * Outside modify mode, a non-repeatable field that already appears in a row of the parent's
   * catalogue table is left out of the choices. The parent frame must be a CataloguingFrame here.
   */
  private boolean validFieldCode(FieldCodeCon fieldCodeCon) {
    if (!fieldCodeCon.isMarcFieldRepeatable() && (getDialogType() != 1)) {
      int rowCount = ((CataloguingFrame)parentFrame).catalogTable.getNumberOfRows();
      CatalogFieldCon catalogFieldCon;
      for (int i = 0; i < rowCount; i++) {
        catalogFieldCon = ((CataloguingFrame)parentFrame).catalogTableModel.getAt(i);
        if (catalogFieldCon.getFieldCode() != null) {
          if (fieldCodeCon.getFieldCode().compareTo(catalogFieldCon.getFieldCode()) == 0) {
            return false;
          }
        }
      } 
    }
    return true;
  }

	/**
	 * Exact match on the field code. The first matching entry wins, and null is returned when none
	 * matches.
	 */
	private Integer getCaTemplateFieldIdFromFieldCode(String fieldCode) {
    FieldCodeCon fieldCodeCon;
		Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();
    while (it.hasNext()) {
      fieldCodeCon = it.next();
			if (fieldCodeCon.getFieldCode().compareTo(fieldCode) == 0) {
				return fieldCodeCon.getCaTemplateFieldId();
			}
		}
		return null;
	}
	
	/**
	 * Rebuilds the editable text from the default subfields only; other subfields don't appear. A
	 * "$code" prefix comes before ordinary, indicator and type -1 subfields that have a code, and
	 * before a control-field position only when it is the list's first element. Positions
	 * therefore run together behind one code: [a "Foo", b "Bar"] gives "$aFoo$bBar", while
	 * positions "AB" and "CD" under x give "$xABCD". A null list gives null.
	 */
	private String getPFieldInfo(List<CatalogPFieldCon> catalogPFieldList) {
    if (catalogPFieldList != null) {
	    StringBuilder builder = new StringBuilder();
      Iterator<CatalogPFieldCon> it = catalogPFieldList.iterator();
      CatalogPFieldCon catalogPFieldCon; 
      String pFieldCode;
      int pFieldPos = 0;
      while (it.hasNext()) {
      	// pFieldPos counts every element, default or not, so "first" means first in the whole
      	// list.
      	pFieldPos++;
        catalogPFieldCon = it.next();
        
        if (catalogPFieldCon.isDefaultPField() ) {									
          pFieldCode = catalogPFieldCon.getPFieldCode();

          if (catalogPFieldCon.getPFieldType() != null) {

									if ((pFieldCode != null &&
										    ((catalogPFieldCon.getPFieldType().intValue() == 0) ||
										     (catalogPFieldCon.getPFieldType().intValue() == 3))) ||
										    (catalogPFieldCon.getPFieldType().intValue() == 4 && pFieldPos == 1)) {
										builder.append(DOLLAR);
										builder.append(pFieldCode);

									} else if (catalogPFieldCon.getPFieldType().intValue() == -1 && pFieldCode != null) {
										builder.append(DOLLAR);
										builder.append(pFieldCode); 
									} 
						
          }
          builder.append(catalogPFieldCon.getPFieldValue() == null ? "" : catalogPFieldCon.getPFieldValue());
        }
      }
      return builder.toString();
    }

    return null;
  }

  /**
   * Replaces the choices for indicator one. An empty list leaves the box empty.
   */
  private void fillValidIndicatorOneValues(ArrayList<String> list) {
    indOneComboBox.removeAllItems();
    Iterator<String> it = list.iterator();
    while (it.hasNext()) {
      indOneComboBox.addItem(it.next());
    }
  }

  private void fillValidIndicatorTwoValues(ArrayList<String> list) {
    indTwoComboBox.removeAllItems();
    Iterator<String> it = list.iterator();
    while (it.hasNext()) {
      indTwoComboBox.addItem(it.next());
    }
  }
  
  /**
   * Drops the first and last characters of the template string and splits what is left on commas,
   * showing a blank as "_". "[0,1, ]" gives "0", "1", "_". A string with only a blank between them
   * gives just "_". The empty string, returned when no template field matches, gives an empty
   * list.
   */
  private ArrayList<String> extractIndicators(String marcValidIndicators) {
    ArrayList<String> indicators = new ArrayList<String>();
    if (marcValidIndicators != null && marcValidIndicators.length() >= 1) {
			
      String newStr = marcValidIndicators.substring(1, marcValidIndicators.length() - 1);
			
      if (newStr.compareToIgnoreCase(" ") == 0) {
        indicators.add("_");
        return indicators;
      }
			
      StringTokenizer tokenizer = new StringTokenizer(newStr, ",");
      String token;
      while (tokenizer.hasMoreTokens()) {
        token = tokenizer.nextToken();
        if (token.compareToIgnoreCase(" ") == 0) {
          indicators.add("_");
        } else {
          indicators.add(token);
        }
      }
    }
    
    return indicators;
  }
  
  /**
   * Template entries whose code comparison throws NullPointerException are skipped. With no match,
   * the empty string is returned, which extractIndicators turns into no choices.
   */
  private String getValidIndOneValuesFromTemplate(String fieldCode) {
    CaTemplateFieldCon caTemplateFieldCon;
		Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      caTemplateFieldCon = it.next();
      try {
        if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
          return caTemplateFieldCon.getMarcValidIndicatorOne();
        }
      } catch (NullPointerException e1) {
      }
    }
    return "";
  }
  
  private String getValidIndTwoValuesFromTemplate(String fieldCode) {
    CaTemplateFieldCon caTemplateFieldCon;
		Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
    while (it.hasNext()) {
      caTemplateFieldCon = it.next();
      try {
        if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
          return caTemplateFieldCon.getMarcValidIndicatorTwo();
        }
      } catch (NullPointerException e1) {
      }
    }
    return "";
  }
  
  /**
   * Copies only the template subfields flagged as default into new catalogue subfields, each
   * carrying the template's preset value. A null template gives a null list.
   */
  private List<CatalogPFieldCon> getDefaultPFieldsFromTemplate(CaTemplateFieldCon caTemplateFieldCon) {
    if (caTemplateFieldCon!= null) {
      List<CaTemplatePFieldCon> caTemplatePFieldConList = caTemplateFieldCon.getTemplatePFieldList();

      List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
      Iterator<CaTemplatePFieldCon> iterator = caTemplatePFieldConList.iterator();
      while (iterator.hasNext()) {
				CaTemplatePFieldCon caTemplatePFieldCon = iterator.next();
				
        if (caTemplatePFieldCon.isTemplatePFieldDefault()) {
          CatalogPFieldCon catalogPFieldCon = new CatalogPFieldCon();
          catalogPFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
          catalogPFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
          catalogPFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
          catalogPFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
          catalogPFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
          catalogPFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
          catalogPFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
          catalogPFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
          catalogPFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
          catalogPFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
          catalogPFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
          catalogPFieldList.add(catalogPFieldCon);
        }
      }
      return catalogPFieldList;
    }
    return null;
  }

  /**
   * The authority button is enabled only when the caret sits inside a subfield that has a search
   * code for the field's current indicators.
   */
  private void setAuthCtrlEnabled(CatalogFieldCon catalogFieldCon) {
    if (catalogFieldCon != null) {
	    String partTxt = partFiedsTxtFld.getText();
      int closestPfieldPos = getClosestPFieldCodePos(partTxt, partFiedsTxtFld.getCaretPosition()-1);
  	  if (closestPfieldPos != -1) {
        Integer searchCode = getSearchCodeForPFieldCode(catalogFieldCon.getFieldCode(), 
          String.valueOf(partTxt.charAt(closestPfieldPos)), catalogFieldCon.getIndicatorOne(), catalogFieldCon.getIndicatorTwo());
        if (searchCode == null) {
          authCtrlBtn.setEnabled(false);
        } else {
          authCtrlBtn.setEnabled(true);
        }
      } else {
        authCtrlBtn.setEnabled(false);
      }
    }
  }

  /**
   * Receives the authority dialog's result. A value containing "$" holds several subfields and is
   * merged subfield by subfield; otherwise a single subfield is replaced. The text is rebuilt
   * afterwards, and the dialog is closed even when no value came back.
   */
  public void authControlJDlgCallback(Object data) {
    if (data!= null) {
      CaIndexAuthCon caIndexAuthCon = (CaIndexAuthCon)data;
      if (caIndexAuthCon.getAuthorizeValueOne() != null) {
        
        if (caIndexAuthCon.getAuthorizeValueOne().indexOf(DOLLAR) != -1) {
          updateManyPFields(currentCatalogFieldCon, caIndexAuthCon.getAuthorizeValueOne());
        } else {
          updateSinglePField(currentCatalogFieldCon, caIndexAuthCon);
        }
      } else {
        updateSinglePField(currentCatalogFieldCon, caIndexAuthCon);
      }
      partFiedsTxtFld.setText(getPFieldInfo(currentCatalogFieldCon.getCatalogPFieldCon()));
    }
    closeAuthDlg();
  }

  /**
   * Writes the authority value into the first subfield that has no value or whose value equals the
   * text captured when the dialog opened. When nothing was captured, the first subfield is used.
   * The second authority value serves when the first is null, and the authority count becomes 1.
   */
  private void updateSinglePField(CatalogFieldCon catFieldCon, CaIndexAuthCon caIndexAuthCon) {
    Iterator<CatalogPFieldCon> it = catFieldCon.getCatalogPFieldCon().iterator();
    CatalogPFieldCon catalogPFieldCon;
    while (it.hasNext()) {
      catalogPFieldCon = it.next();
      if (replaceableText == null || 
        (catalogPFieldCon.getPFieldValue() == null || replaceableText.compareTo(catalogPFieldCon.getPFieldValue()) == 0)) {
        if (caIndexAuthCon.getAuthorizeValueOne() != null) {
          catalogPFieldCon.setPFieldValue(caIndexAuthCon.getAuthorizeValueOne());
          catFieldCon.setAuthNoOfPf(Integer.valueOf(1));
        } else {
          catalogPFieldCon.setPFieldValue(caIndexAuthCon.getAuthorizeValueTwo());
          catFieldCon.setAuthNoOfPf(Integer.valueOf(1));
        }
        break;
      }
    }
  }
  
  /**
   * Each "$" token is a code and a value, so "$aSmith$dX" gives a = "Smith" and d = "X". Every
   * existing typed subfield with that code is overwritten. A code known only from the subfield
   * table is appended as a new default subfield without a type. Codes found in neither place are
   * ignored. The count is stored only in authority-record mode and when above zero, otherwise it
   * becomes null. Types and names are then refreshed from the MARC format.
   */
  private void updateManyPFields(CatalogFieldCon catFieldCon, String caIndexAuthStr) {
    StringTokenizer token = new StringTokenizer(caIndexAuthStr, DOLLAR);
    String tmp;
    String pFieldCode, pFieldValue;
    int noAuthPf = 0;
    while (token.hasMoreTokens()) {
      tmp = token.nextToken();
      pFieldCode = tmp.substring(0,1);
      pFieldValue = tmp.substring(1);
      //search for the pFieldCode in catFieldCon
      //if found update pFieldValue
      if (pFieldExistsInCatalogField(catFieldCon, pFieldCode)) {
        Iterator<CatalogPFieldCon> it = catFieldCon.getCatalogPFieldCon().iterator();
        CatalogPFieldCon catalogPFieldCon;
        while (it.hasNext()) {
          catalogPFieldCon = it.next();
          if (catalogPFieldCon.getPFieldCode().equals(pFieldCode)) {
          	catalogPFieldCon.setPFieldValue(pFieldValue);
            noAuthPf++;
          }
        }
      } else if (pFieldExistsInTemplate(catFieldCon.getFieldCode(), pFieldCode)) {
        // pFieldCode is from template not in existing catalogPFieldCon
        // create new catalogPFieldCon and add to list with info from template
        CatalogPFieldCon catPFieldCon = new CatalogPFieldCon();
        catPFieldCon.setPFieldCode(pFieldCode);
        catPFieldCon.setPFieldValue(pFieldValue);
        catPFieldCon.setDefaultPField(true);
        catFieldCon.getCatalogPFieldCon().add(catPFieldCon);
        noAuthPf++;
      }
    }
    if (noAuthPf > 0 && GlobalParams.AUTH_RECORDS) {
      catFieldCon.setAuthNoOfPf(Integer.valueOf(noAuthPf));
    } else {
      catFieldCon.setAuthNoOfPf((Integer)null);
    }
    updatePFieldData(catFieldCon);
  }

  /**
   * Subfields without a type don't count, so entries appended by updateManyPFields stay unmatched
   * until updatePFieldData gives them a type.
   */
  private boolean pFieldExistsInCatalogField(CatalogFieldCon catFieldCon, String pFieldCode) {
    Iterator<CatalogPFieldCon> it = catFieldCon.getCatalogPFieldCon().iterator();
    CatalogPFieldCon catalogPFieldCon;
    while (it.hasNext()) {
      catalogPFieldCon = it.next();
      if (catalogPFieldCon.getPFieldCode().equals(pFieldCode) && catalogPFieldCon.getPFieldType() != null) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Does nothing unless the MARC format returns a name for the field. Then each subfield takes
   * indicators, search code, concept, type and name from the format entry with the same code, and
   * a subfield with no such entry is marked type -1, which the description line reports as not in
   * the MARC format.
   */
  private void updatePFieldData(CatalogFieldCon catalogFieldCon) {
    String tmpFieldCode = catalogFieldCon.getFieldCode();
    String tmpIndOne = catalogFieldCon.getIndicatorOne();
    String tmpIndTwo = catalogFieldCon.getIndicatorTwo();
    // get info from MarcFormat
    CatalogFieldCon tmpCatalogFieldCon = getInfoForField(tmpFieldCode, tmpIndOne, tmpIndTwo);
    if (tmpCatalogFieldCon.getFieldName() != null) { // field exists in marc-format
      catalogFieldCon.setFieldName(tmpCatalogFieldCon.getFieldName());
      List<CatalogPFieldCon> catalogPFieldList = catalogFieldCon.getCatalogPFieldCon();
      List<CatalogPFieldCon> tmpCatalogPFieldList = tmpCatalogFieldCon.getCatalogPFieldCon();
      CatalogPFieldCon catalogPFieldCon;
      for(Iterator<CatalogPFieldCon> it = catalogPFieldList.iterator(); it.hasNext();) {
        catalogPFieldCon = it.next();
        boolean found = false;
        for (CatalogPFieldCon pFieldCon : tmpCatalogPFieldList) {
        	if (catalogPFieldCon.getPFieldCode().equals(pFieldCon.getPFieldCode())) {
          	found = true;
            catalogPFieldCon.setIndOne(pFieldCon.getIndOne());
            catalogPFieldCon.setIndTwo(pFieldCon.getIndTwo());
            catalogPFieldCon.setSearchCode(pFieldCon.getSearchCode());
            catalogPFieldCon.setPFieldConceptId(pFieldCon.getPFieldConceptId());
            catalogPFieldCon.setPFieldType(pFieldCon.getPFieldType());
            catalogPFieldCon.setPFieldName(pFieldCon.getPFieldName());
          }
        }
        
        if (!found) { // field does not exists in marc-format
          catalogPFieldCon.setPFieldType(Integer.valueOf(-1));
        }
      }
    }
  }

  /**
   * The authority dialog is closed and dropped, so the next authority request builds a new one,
   * and this dialog comes back to the front.
   */
  private void closeAuthDlg() {
    setDefaultCursor();
    if (authControlDlg != null) {
      authControlDlg.setVisible(false);
      authControlDlg.setDefaultCursor();
      authControlDlg.close();
      authControlDlg = null;
    }
    toFront();
  }

  /**
   * Scans backwards from position, clamped to the last index, for a "$", and returns the index
   * just after it. "$aFo" from position 3 gives 1. When the "$" is the last character or no "$"
   * exists, the result is -1, and empty text also gives -1 because the loop never runs.
   */
  private int getClosestPFieldCodePos(String str, int position) {
    if (position >= str.length()) {
      position = str.length() - 1;
    }
    for (int i = position; i >= 0; i--) {
      char ch = str.charAt(i);
      if (ch == '$') {
  		  int fieldCodePos = i + 1;
        if (fieldCodePos < str.length()) {
          return fieldCodePos;
        }
        else {
          return -1;
        }
      }
    }
    return -1;
  }
  
  
  /**
   * In authority-record mode, the authority table's index parameter id for the field is returned,
   * but only for subfield "a" unless text is selected. Otherwise, the search code comes from the
   * first template subfield with this code whose indicators match the field's. null means the
   * authority button does not apply.
   */
  private Integer getSearchCodeForPFieldCode(String fieldCode, String pFieldCode, String indOne, String indTwo) {
    if (fieldCode != null) { 
      if (GlobalParams.AUTH_RECORDS) {
        Integer indexParamId = null;
        if (authFieldOTab.containsKey(fieldCode)) {
          if (partFiedsTxtFld.getSelectedText() == null ) {
            if (pFieldCode.equals("a")) {
              indexParamId = authFieldOTab.get(fieldCode).caLexemaId;
            }
          } else {
            indexParamId = authFieldOTab.get(fieldCode).caLexemaId;
          }
        }
        return indexParamId;
      } else {
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        CaTemplateFieldCon caTemplateFieldCon;
        while (it.hasNext()) {
          caTemplateFieldCon = it.next();
          if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
            Iterator<CaTemplatePFieldCon> pFieldsIter = caTemplateFieldCon.getTemplatePFieldList().iterator();
            CaTemplatePFieldCon caTemplatePFieldCon;
            while (pFieldsIter.hasNext()) {
              caTemplatePFieldCon = pFieldsIter.next();
              if ((caTemplatePFieldCon.getPFieldCode() != null) &&
                  (caTemplatePFieldCon.getPFieldCode().compareTo(pFieldCode) == 0) &&
                   matchingIndicators(caTemplatePFieldCon.getMarcIndOne(),indOne) && matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(),indTwo)) { 
                return caTemplatePFieldCon.getSearchCode();      
              }
            }
          }
        }
      }
    }
    return null;
  }
  
 
  /**
   * Builds the search text and opens the authority search frame once, reusing it until
   * closeSearchAuthFrame clears it. Showing, raising and searching are deferred to the event
   * queue. If the frame cannot be created, this dialog is shown again and the error is displayed.
   */
  private void displaySearchAuthFrame() {

    String pFieldText = partFiedsTxtFld.getText();
    int pos = partFiedsTxtFld.getCaretPosition();
    String partTxt = pFieldText.substring(0, pos);
    String ptrn = "$";
    int pFieldCodePos = getClosestPFieldCodePos(partTxt, pos - 1);
    String pFieldCode = null;
    if (pFieldCodePos != -1) {
			pFieldCode = String.valueOf(partTxt.charAt(pFieldCodePos));
		}

	String selectedText = partFiedsTxtFld.getSelectedText();

  	String fieldCode = currentCatalogFieldCon.getFieldCode();
   	String searchText;
  	
    // Without a selection, the search text is the current subfield's text, cut out the same way as
    // in displayAuthCtrlDlg.
    if(selectedText == null && pFieldCode != null) {
  		int ind = pFieldText.indexOf('$', pos);
  		if(ind < pFieldCodePos) {
  			searchText = pFieldText.substring(pFieldCodePos + 1, pFieldText.length());
  		} else {
  			searchText = pFieldText.substring(pFieldCodePos + 1, ind);
  		}
  	} else {
	  	// Replace each "$x" subfield marker in the selection with a space
	  	StringBuilder sb = new StringBuilder();
	  	pos = 0;
	  	for(int ind = selectedText.indexOf(ptrn, pos); ind >= 0; ind = selectedText.indexOf(ptrn, pos)) {
  			if(ind == 0) {
  				pos = 2;
  				continue;
  			}
	      sb.append(selectedText.substring(pos, ind));
	      sb.append(" ");
	      pos = ind + 2;
	    }
	   	if(pos < selectedText.length()) {
	    	sb.append(selectedText.substring(pos, selectedText.length()));
	   	}
	    searchText = sb.toString();
  	}

 		if(searchAuthFrame == null) {
      try {
        CaAuthFieldCon authFieldCon = authFieldOTab.get(fieldCode);

  			searchAuthFrame = (SearchAuthFrame)parentFrame.createFrame(parentFrame, "se.obteza.humlan.catalogue.SearchAuthFrame.class");
  			searchAuthFrame.setParentFrame(parentFrame);
        searchAuthFrame.setAuthFieldCon(authFieldCon);
        searchAuthFrame.setSearchString(searchText);
        SwingUtilities.invokeLater(new Runnable() {
      		public void run() {
      			searchAuthFrame.setVisible(true);
      			searchAuthFrame.toFront();
				  	searchAuthFrame.doSearch();
          }
        });
  		} catch(BTJCreateFrameException bE) {
        SwingUtilities.invokeLater(new Runnable() {
   			  public void run() {
      			if(searchAuthFrame != null) {
      			  searchAuthFrame.close();
      			}
      			setVisible(true);
			  	toFront();
				displayExceptionDlg(bE);
          }
        });
  		}
  	}
  }

  /**
   * Stores the authority record id and count, then merges the subfield string. updateManyPFields
   * replaces the count set here with its own tally before the text and the count field are
   * refreshed.
   */
  public void setAuthConcept(int noOfPf, Integer authCatalogId, String caIndexAuthStr) {
    currentCatalogFieldCon.setAuthCatalogId(authCatalogId);
    currentCatalogFieldCon.setAuthNoOfPf(Integer.valueOf(noOfPf));
    updateManyPFields(currentCatalogFieldCon, caIndexAuthStr);
    partFiedsTxtFld.setText(getPFieldInfo(currentCatalogFieldCon.getCatalogPFieldCon()));
    noOfAuthPfTxtFld.setText(currentCatalogFieldCon.getAuthNoOfPf().toString());
  }

  /**
   * With text beginning "$x", the caret goes to index 2, just after the first subfield code, so
   * typing goes into its value and the description shows that subfield.
   */
  private void setCaretPosition() {
    String txt = partFiedsTxtFld.getText();
    if (txt != null && txt.length() > 1 && txt.substring(0, 1).equals(DOLLAR)) {
      partFiedsTxtFld.setCaretPosition(2);
    }
    
  }
  
	/**
	 * Clears the stored frame so the next authority search creates a new one.
	 */
	public void closeSearchAuthFrame() {
		searchAuthFrame = null;
	}

  public void setHandler(JPanel handler) {
  }

}
