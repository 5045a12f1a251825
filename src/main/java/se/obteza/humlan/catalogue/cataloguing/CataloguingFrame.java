/*
 * Edits a single catalogue record as a table of MARC fields, shaped by a user template that is
 * picked from a tree of template groups. A record comes in by id (setCatalogRecId), as a
 * ready-made CatalogRecCon (setCatalogRecCon), or is built fresh from the template's default and
 * mandatory fields. Field dialogs edit copies of rows and send the results back through
 * dlgCallback, which writes them into the table. Save, validate, delete and re-index go through
 * CaCatRec and CaCatRecAuthContr on one shared DBConn. Shared state holds this together: catRecId,
 * catalogRecCon, caTemplateFieldOrdTable and the dataHasChanged flag, which gates Save and the
 * unsaved-changes prompts. marcStdId 1 adds a panel of code combo boxes kept in step with the
 * record, and marcStdId 3 sends fields 000, 006, 007 and 008 to their own dialogs.
 */
package se.obteza.humlan.catalogue.cataloguing;
import com.sollalio.bookit.shared.auth.Keyword;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.undo.UndoManager;

import org.apache.log4j.Logger;
import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.catalogue.CaFictCopyFrame;
import se.obteza.humlan.catalogue.ResourceFrame;
import se.obteza.humlan.catalogue.SearchAuthFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.ErrorTableModel;
import se.obteza.humlan.database.ca.CaAuthField;
import se.obteza.humlan.database.ca.CaAuthFieldCon;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCatRecAuthContr;
import se.obteza.humlan.database.ca.CaCataloguingM21Choice;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.template.CaTemplateField;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateGroup;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.database.ca.template.CaUserTemplateCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.util.OrderedTable;
import java.awt.Component;
import java.awt.Container;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.mainframe.GlobalInfo;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import se.obteza.humlan.components.CodeValue;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaObjCode;
import java.util.concurrent.ExecutionException;
import javax.swing.SwingWorker;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.TreeHandler;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyListener;
import javax.swing.JOptionPane;
import se.obteza.humlan.database.sy.FormatCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import com.sollalio.bookit.shared.InvalidConfigurationException;
import java.awt.EventQueue;
import java.awt.Frame;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.RejectedFrame;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.ill.IllOrderFrame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;

/**
 * Cataloguing Frame.
 * 
 * <p>
 *  Bookit modules     : Cataloguing
 * <p>
 */
public class CataloguingFrame extends BookitJFrame {
  /**
   * Used only in the frame-creation failure handlers, which log the exception message before
   * showing the error dialog.
   */
  private static Logger logger = Logger.getLogger(CataloguingFrame.class);

  /** Needed when designing custom Frames */
  private static final long serialVersionUID = 1L;

  /** Minimun frame width. */
  private static final int MIN_WIDTH = 1024;

  /** Minimun frame heigth. */
  private static final int MIN_HEIGHT = 620;

  /** The tabbed pane's formated format tab index. */
  private static final int TAB_FORMATED_RECORD = 1;

  /** The tabbed pane's error tab index. */
  private static final int TAB_ERROR = 2;

  /** PField (Catalog types) int value */
  private static final int PFIELD = 0;

  /** Column in the pFieldTable showig the marcDescription */
  private static final int COLUMN_MARC_DESCRIPTION = 0;

  /** Column in the pFieldTable showig the fieldCode */
  private static final int COLUMN_FIELD_CODE = 1;

  /**
   * Column in the pfieldTable showig the indicatorOne. This is now a index based on the int value
   * of it.
   */
  private static final int COLUMN_INDICATOR_ONE = 2;

  /** Column in the pfieldTable showig the indicatorTwo */
  private static final int COLUMN_INDICATOR_TWO = 3;

  /** Column in the pfieldTable showig the pFieldInfo */
  private static final int COLUMN_PFIELD_INFO = 4;

  /** Column in the pfieldTable showig the auth */
  private static final int COLUMN_AUTH = 5;

  /** Column in the pfieldTable showig the existsInTemplate */
  private static final int COLUMN_EXISTS_IN_TEMPLATE = 6;

  /** Column in the pfieldTable showig the existsInMarcFormat */
  private static final int COLUMN_EXISTS_IN_MARC_FORMAT = 7;

  /** Column in the pfieldTable showig the allPfInMarcFormat */
  private static final int COLUMN_ALL_PF_IN_MARC_FORMAT = 8;

  /** Column in the pfieldTable showig the newRow */
  private static final int COLUMN_NEW_ROW = 9;

  /** Column in the pfieldTable showig the ColumnCount */
  private static final int COLUMN_COUNT = 10;

  /** PField (Catalog types) int value */
  private static final int PFIELD_INDICATOR = 3;

  /** PField (Catalog types) int value */
  private static final int PFIELD_CONTROL_FIELD = 4;

  private static final String DOLLAR = "$";
  
  /**
   * Template type id compared with getSyCaTemplateTypeId(): templates of this type are left out of
   * the tree while no record is loaded, are skipped when a template is chosen for a new record,
   * and disable the New and Copy buttons while a record is loaded.
   */
  private static final Integer UPDATE_RECORD_ONLY = 3;

  /** Error table model for the error table */
  private ErrorTableModel errorTableModel = new ErrorTableModel();

  /** Undo manager for undo actions */
  private UndoManager undoManager = new UndoManager();

  /** The keyword */
  private Keyword keyWord = null;

  /** Catalogue record */
  private CaCatRec caCatRec = null;

  /** User defined catalog/cataloguing template */
  private CaUserTemplate caUserTemplate = null;

  /** Template grup table */
  private CaTemplateGroup templateGroup = null;

  /** Catalog field table */
  private CaTemplateField caTemplateField = null;

  /** Catalog (Marc) type table */
  private CatalogType catalogType = null;

  /** CaCatRec authority controlled record */
  private CaCatRecAuthContr catRec = null;

  /** Marc table */
  private Marc marc = null;

  /** Cataloguing Marc21 choice table */
  private CaCataloguingM21Choice caCataloguingM21Choice = null;

  /** Format MARC table */
  private SyFormatMarc syFormatMarc = null;

  /** Catalogue Authority Supplier. */
  private CaAuthSupplier caAuthSupplier = null;

  /** Catalogue Supplier. */
  private CaSupplier caSupplier = null;

  /** Catalogue Authority Field */
  private CaAuthField caAuthField = null;

  /** Catalogue record connection. */
  private CatalogRecCon catalogRecCon = null;

  /**
   * Deep copy of the field list handed in through setCatalogRecCon. While nothing has been edited,
   * setTemplateToUse puts fresh clones of it back into catalogRecCon, so each template switch
   * starts from the untouched import. enebleSaveUpdateBtn(true) sets it to null, so the first edit
   * ends that behaviour.
   */
  private List<CatalogFieldCon> sruList = null;

  /** Catalogue template group connection Ordered table */
  private OrderedTable<Integer, CaTemplateGroupCon> templateGroups = null;

  /** Catalogue P tag (Catalogue types) Ordered table */
  private OrderedTable<Integer, PFieldCon> pFieldOrdTable = null;

  /** FieldCode and name list. */
  private ArrayList<FieldCodeCon> fieldCodeNameList = new ArrayList<FieldCodeCon>();

  /** Format table Ordered table. */
  private OrderedTable<Integer, CaFormCon> formatOrdTab = null;

  /** Catalogue types table Ordered table. */
  private OrderedTable<Integer, CatalogTypeCon> catalogTypeOrdTab = null;

  /** User templates table model Ordered table. */
  private OrderedTable<Integer, CaUserTemplateCon> allUserTemplatesOrdTab = new OrderedTable<Integer, CaUserTemplateCon>();

  /** Marc table model Ordered table */
  private OrderedTable<Integer, MarcCon> marcOrdTab;

  /** Object code table model Ordered table */
  private OrderedTable<String, String> objCodeOrdTab = null;

  /** Catalog supplier table Ordered table */
  private OrderedTable<Integer, String> caSupplierOTab = null;

  /** Country table */
  private IdCodeNameTable<Integer, String, String> countryTable = null;

  /** Language table */
  private IdCodeNameTable<String, String, String> langTable = null;

  /** PubType table */
  private IdCodeNameTable<Integer, String, String> publTypeTable = null;

  /** Catalogue lit cat (litteraturKatalog) Ordered table */
  private OrderedTable<Integer, CaLitCatCon> caLitCatOrdTab = null;

  /** Catalogue Auth supplier code table model Ordered table */
  private OrderedTable<String, CaAuthFieldCon> authFieldOTab = null;

  /** Age group table model Ordered table */
  protected OrderedTable<String, CatRecAgeCon> ageGroupOrdTab = null;

  /** Catalog field table model Ordered table */
  private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable = new OrderedTable<Integer, CaTemplateFieldCon>();

  /** The template tree model. */
  private DefaultTreeModel treeTemplateModel;

  /** The order frame. */
  private OrderFrame orderFrame = null;

  /** The Periodica order frame. */
  private PeOrderFrame peOrderFrame = null;

  /** The locate frame. */
  private LocateFrame locateFrame = null;

  /** The auth post frame. */
  private AuthPostFrame authPostFrame = null;

  /** The resource frame. */
  private ResourceFrame resourceFrame = null;

  /** The fictitious copy frame. */
  private CaFictCopyFrame fictCopyFrame = null;

  /** The search auth frame. */
  private SearchAuthFrame searchAuthFrame = null;

  /** Dialog for read order */
  private ReadOrderDlg readOrderDlg = null;

  /** Dialog for fields */
  private FieldsDlg fieldsDlg = null;

  /** Dialog for field 000 (leader) */
  private Field000Dlg field000Dlg = null;

  /** Dialog for field 006 */
  private Field006Dlg field006Dlg = null;

  /** Dialog for field 007 */
  private Field007Dlg field007Dlg = null;

  /** Dialog for field 008 */
  private Field008Dlg field008Dlg = null;

  /** Catalogue record id */
  private Integer catRecId = null;
  
  /** Marc standard id */
  private int marcStdId; 

  /** Record title */
  private String titleNoStr = null;

  /** Catalogue supplier id */
  private Integer caSupplerId = GlobalParams.SUPPLIER_ID;

  /** The type of record format value. Default blank */
  private String typeOfRecord = " ";

  /** The bibliographic level format value. Default blank */
  private String bibliographicLevel = " ";

  /** The category of material value. Default blank */
  private String categoryOfMaterial = " ";

  /** Flag - has data changed in the form. */
  boolean dataHasChanged = false;

  /** Flag - disable the data has changed handling */
  boolean disableDataHasChanged = false;

  boolean doStoping = false;

  /** Flag - set to true if a new catalog record */
  boolean newCatalogPost = true;

  /**
   * True until the first setVisible(true), which uses it to build the template tree and start
   * loading the default template only once.
   */
  boolean firstTime = true;

  /** Flag - disable comboBox listener in certain cases. */
  boolean disableComboBoxListener = false;

  /** TRUE if the record is an authority post. */
  private boolean isAuthpost = false;

  /** Label localized from Properties */
  private String kifChoiceStr;

  /**
   * Label of the inter-library loan entry in sendToComboBx; sendCatalogRecord compares the
   * selected item with it by string equality, so the three send-to labels must differ.
   */
  private String illChoiceStr;
  
  /** Label localized from Properties */
  private String peChoiceStr;

  /** Label localized from Properties. */
  private String workInProgressText;

  /**
   * Title of tab 0; it must be set before initLayout adds the tabs, and the order of the three
   * addTab calls fixes the indexes TAB_FORMATED_RECORD and TAB_ERROR rely on.
   */
  private String head_cataloguing;

  /**
   * Title of tab 1, the formatted record tab whose selection triggers displayFormatedRecord.
   */
  private String head_rec_format;

  /**
   * Title of tab 2, which validateRecord and saveRecord select when the error list is not empty.
   */
  private String head_validating_errors;

  /** The main tabbed pane. */
  private JTabbedPane tabbedPane = new JTabbedPane();

  /** The tab panel. */
  private JPanel mainPanel = new JPanel();

  /** The marc21 choice panel. */
  private JPanel Choicepanel = new JPanel();

  /** The objCodeLbl label. */
  private JLabel objCodeLbl = new JLabel();

  /** The objCodeTxtFld text field. */
  private BookitJTextField objCodeTxtFld = new BookitJTextField();

  /** The objCodeChoice combo box. */
  private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();

  /** The fictRefLbl label. */
  private JLabel fictRefLbl = new JLabel();

  /** The fictRef text field. */
  private BookitJTextField fictRefTxtFld = new BookitJTextField();

  /** The fictRef combo box. */
  private JComboBox<String> fictRefChoice = new JComboBox<String>();

  /** The mainLangLbl label. */
  private JLabel mainLangLbl = new JLabel();

  /** The mainLangTxtFld text field. */
  private BookitJTextField mainLangTxtFld = new BookitJTextField();

  /** The mainLangChoice combo box. */
  private JComboBox<String> mainLangChoice = new JComboBox<String>();

  /** The publTypeLbl. */
  private JLabel publTypeLbl = new JLabel();

  /** The publTypeTxtFld text field. */
  private BookitJTextField publTypeTxtFld = new BookitJTextField();

  /** The publTypeChoice combo box. */
  private JComboBox<String> publTypeChoice = new JComboBox<String>();

  /** The ageGroupLbl label . */
  private JLabel ageGroupLbl = new JLabel();

  /** The ageGroup text field. */
  private BookitJTextField ageGroupTxtFld = new BookitJTextField();

  /** The ageGroupChoice combo box. */
  private JComboBox<String> ageGroupChoice = new JComboBox<String>();

  /** The countryOriginLbl label. */
  private JLabel countryOriginLbl = new JLabel();

  /** The countryOrigin text field. */
  private BookitJTextField countryOriginTxtFld = new BookitJTextField();

  /** The countryOriginChoice combo box. */
  private JComboBox<String> countryOriginChoice = new JComboBox<String>();

  /** The main split pane. */
  private JSplitPane mainSplitPane = new JSplitPane();

  /** The tree template panel. */
  private JPanel templatePanel = new JPanel();

  /** The tool bar used for cataloguing tree. */
  private JToolBar marcTreeToolBar = new JToolBar();

  /** The reload template button. */
  private RefreshJButton reLoadTemplateBtn = new RefreshJButton(false);

  /** The expand marc description tree button. */
  private JButton expandMarcDescTreeBtn = new JButton();

  /** The collapse marc description tree button. */
  private JButton collapseMarcDescTreeBtn = new JButton();

  /** The template tree scroll pane. */
  private JScrollPane templateTreeScrollPane = new JScrollPane();

  /** The template tree. */
  private JTree templateTree = new JTree();

  /** The cataloguing scroll pane. */
  private JScrollPane cataloguingScrollPane = new JScrollPane();

  /** The formated format panel. */
  private JPanel formatedFormatPanel = new JPanel();

  /** The top panel. */
  private JPanel topPanel = new JPanel();

  /** The formatLbl label. */
  private JLabel formatLbl = new JLabel();

  /** The format combo box. */
  private JComboBox<String> formatComboBox = new JComboBox<String>();

  /** The formated record scroll pane. */
  private JScrollPane formatedRecordScrollPane = new JScrollPane();

  /** The error panel. */
  private JPanel errorPanel = new JPanel();

  /** The error scroll pane. */
  private JScrollPane errorScrollPane = new JScrollPane();

  /** The working in progress panel. */
  private WorkingJPanel workInProgressPanel = new WorkingJPanel();

  /** The panel containing the buttons for the cataloguing frame. */
  private JPanel buttonBar = new JPanel();

  /** The no export check box. */
  private JCheckBox noExportChkBox = new JCheckBox();

  /** The OAI check box. */
  private JCheckBox oaiChkBox = new JCheckBox();

  /** The newCatalogueBtn button. */
  private JButton newBtn = new DefaultActionButton();

  /** The localize button. */
  private JButton localizeBtn = new DefaultActionButton();

  /** The fictitious button. */
  private JButton fictiousBtn = new DefaultActionButton();

  /** The sendToBtn button. */
  private JButton sendToBtn = new DefaultActionButton();

  /** The sendToComboBx box. */
  private JComboBox<String> sendToComboBx = new JComboBox<String>();

  /** The searchBtn button. */
  private JButton searchBtn = new DefaultActionButton();

  /** The readOrderBtn button. */
  private JButton readOrderBtn = new DefaultActionButton();

  /** The copy button. */
  private JButton copyBtn = new DefaultActionButton();

  /** The resourcesBtn button. */
  private JButton resourcesBtn = new DefaultActionButton();

  /** The validateBtn button. */
  private JButton validateBtn = new DefaultActionButton();

  /** The catFormatComboBx combo box. */
  private BookitJComboBox catFormatComboBx = new BookitJComboBox();

  /** The okBtn button. */
  private JButton okBtn = new DefaultActionButton();

  /** The cancelBtn button. */
  private JButton cancelBtn = new DefaultActionButton();

  /** The saveBtn button. */
  private JButton saveBtn = new DefaultActionButton();

  /**
   * Re-index button; any edit disables it and enableButtons(true) after a save or load enables it
   * again, so indexing is only offered for a record whose stored state matches the screen.
   */
  private JButton doIndexBtn = new DefaultActionButton();

  /** The marc21Field000TxtFld text field. */
  private BookitJTextField marc21Field000TxtFld = new BookitJTextField();

  /** The list model for field 006. */
  private DefaultListModel<String> marc21Field006ListModel = new DefaultListModel<String>();

  /** The JList used for showing Field 006 */
  private JList<String> marc21Field006List = new JList<String>(marc21Field006ListModel);

  /** The list model for field 007. */
  private DefaultListModel<String> marc21Field007ListModel = new DefaultListModel<String>();

  /** The JList used for showing Field 007 */
  private JList<String> marc21Field007List = new JList<String>(marc21Field007ListModel);

  /** The marc21Field008TxtFld text field */
  private BookitJTextField marc21Field008TxtFld = new BookitJTextField();

  /** The addFieldBtn button */
  private AddJButton addFieldBtn = new AddJButton();

  /** The modFieldBtn button */
  private EditJButton modFieldBtn = new EditJButton();

  /** The delFieldBtn button */
  private DeleteJButton delFieldBtn = new DeleteJButton();

  /** The catRecordJEditPane (editorPane) for the formated record. */
  private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();

  /** The table for error messaging. */
  private JTable errorTable;
  
  /** The remove button. */
  private JButton removeBtn = new DefaultActionButton();

  /** The createdLbl label. */
  private JLabel createdLbl = new JLabel();

  /** The modifiedLbl label. */
  private JLabel modifiedLbl = new JLabel();

  /** The caSupplierLbl label. */
  private JLabel caSupplierLbl = new JLabel();

  /** The createdTxtFld text field. */
  private BookitJTextField createdTxtFld = new BookitJTextField();

  /** The modifiedTxtFld text field. */
  private BookitJTextField modifiedTxtFld = new BookitJTextField();

  /** The caSupplierTxtFld text field. */
  private BookitJTextField caSupplierTxtFld = new BookitJTextField();

  /** The localChangedChkBox check box. */
  private JCheckBox localChangedChkBox = new JCheckBox();

  /** The addRowMenuItem menu item. */
  private JMenuItem addRowMenuItem = new JMenuItem();

  /** The removeRowMenuItem menu item. */
  private JMenuItem removeRowMenuItem = new JMenuItem();

  /** The help menu item. */
  private JMenuItem helpMenuItem = new JMenuItem();
  
  /** A text area not shown in the layout. */
  private BookitJTextArea dummyTextArea = new BookitJTextArea();

  /** The shared tooltip manager. */
  private ToolTipManager toolTipManager = ToolTipManager.sharedInstance();

  /** Error code for ISBN errors */
  private static final int ISBN_ERROR_CODE = 51134;

  /** Text change listener. */
  private DocumentListener textDocumentListener = new textDocumentListener();

  /** Error value */
  private static final String ERROR_VALUE = "ERROR";

  /** IndicatorOne table column int value */
  private static final int IND_ONE = 2;

  /**
   * Table of the record's fields, one CatalogFieldCon per row; created in createTables and placed
   * in the right half of the split pane by initLayout.
   */
  public BookitJTable<Integer, CatalogFieldCon> catalogTable;

  /**
   * Backing model of catalogTable. Most helpers read getData() and change the CatalogFieldCon
   * objects in that list in place, so the list is the live record being edited.
   */
  public ListTableModel<Integer, CatalogFieldCon> catalogTableModel;

  /**
   * Ten headers, one per COLUMN_ constant. The last four are blank because createCatalogTable
   * removes those columns from view.
   */
  private String[] catalogTableHeaders;

  /**
   * Sparse array: only indexes 2, 3 and 5 get text, so getHeadToolTipText returns null for the
   * other columns and they show no header tooltip.
   */
  private String[] catalogTableHeadersTooltip;

  /**
   * Creates the cataloguing frame.
   * 
   * @throws BTJCreateFrameException
   */
  public CataloguingFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    // The order matters. initBTJ sets marcStdId and dbConn, which initLayout, initValues and
    // initListeners branch on or use. createTables must run before initLayout, which places
    // catalogTable. initValues fills the combo boxes before initListeners attaches listeners, so
    // that filling does not mark the record as changed.
    initComponents();

    initBTJ();

    createTables();
    initLayout();
    initValues();
    initListeners();
    
    // The focus is set to the template tree
    templateTree.requestFocusInWindow();
  }
  
  /**
   * Initialize the components JTextFields, Tables, etc.
   */
  private void initComponents() {
    // The error table is bound once to errorTableModel; setDataInErrorTable later only replaces
    // that model's rows.
    errorTable = new JTable();
    errorTable.setModel(errorTableModel);
    errorTable.getTableHeader().setFocusable(false);

    // Fields 000 and 008 are shown read-only because they change only through Field000Dlg and
    // Field008Dlg. The monospaced font keeps their fixed character positions aligned.
    marc21Field000TxtFld.setEditable(false);
    marc21Field006List.setFont(BookitJFrame.monoSpacedFontS); 
    marc21Field006List.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));

    marc21Field008TxtFld.setEditable(false);
    marc21Field000TxtFld.setFont(BookitJFrame.monoSpacedFontS);
    marc21Field007List.setFont(BookitJFrame.monoSpacedFontS);
    marc21Field007List.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
    marc21Field008TxtFld.setFont(BookitJFrame.monoSpacedFontS);

  } // END initComponents()

	private void initLayout() {
		// Builds the frame: the cataloguing tab (choice panel, template tree and field table), the
		// formatted record tab, the error tab, and a two-row button bar underneath.
		Container contentPane = getContentPane();
		contentPane.setLayout(new MigLayout("fill"));

		mainPanel.setLayout(new MigLayout("fill"));
		// The code choice panel exists only for MARC standard 1; initListeners and
		// uppdateMardDependentOptions make the same check, so its combo boxes are never wired or
		// updated otherwise.
		if (marcStdId == 1) {
			Choicepanel.setLayout(new MigLayout("ins 0"));
			Choicepanel.add(objCodeLbl);
			Choicepanel.add(objCodeTxtFld, "w 25:25:30");
			Choicepanel.add(objCodeChoice, "w 100:250:500");
			Choicepanel.add(fictRefLbl);
			Choicepanel.add(fictRefTxtFld, "w 17:17:20");
			Choicepanel.add(fictRefChoice, "growx, pushx");
			Choicepanel.add(mainLangLbl);
			Choicepanel.add(mainLangTxtFld, "w 35:35:40");
			Choicepanel.add(mainLangChoice, "growx, pushx, wrap");
			Choicepanel.add(publTypeLbl);
			Choicepanel.add(publTypeTxtFld, "w 25:25:30");
			Choicepanel.add(publTypeChoice, "w 100:250:500");
			Choicepanel.add(ageGroupLbl);
			Choicepanel.add(ageGroupTxtFld, "w 17:17:20");
			Choicepanel.add(ageGroupChoice, "growx, pushx");
			Choicepanel.add(countryOriginLbl);
			Choicepanel.add(countryOriginTxtFld, "w 35:35:40");
			Choicepanel.add(countryOriginChoice, "growx, pushx");
			mainPanel.add(Choicepanel, "growx, pushx, wrap");
		}

		mainSplitPane.setDividerSize(10);
		mainSplitPane.setDividerLocation(200);
		mainSplitPane.setOneTouchExpandable(true);

		// Left side of the split pane: toolbar, template tree, then the read-only supplier,
		// created and modified details that displayCatalogRecord fills.
		templatePanel.setLayout(new MigLayout());

		marcTreeToolBar.setRollover(true);
		marcTreeToolBar.setBorder(null);
		marcTreeToolBar.setFloatable(false);
		marcTreeToolBar.setFocusable(false);
		reLoadTemplateBtn.setFocusable(false);
		marcTreeToolBar.add(reLoadTemplateBtn);

		expandMarcDescTreeBtn.setIcon(new ImageIcon(getClass().getResource("/images/expand.png")));
		expandMarcDescTreeBtn.setFocusable(false);
		marcTreeToolBar.add(expandMarcDescTreeBtn);

		collapseMarcDescTreeBtn.setIcon(new ImageIcon(getClass().getResource("/images/collapse.png")));
		collapseMarcDescTreeBtn.setFocusable(false);
		marcTreeToolBar.add(collapseMarcDescTreeBtn);

		templatePanel.add(marcTreeToolBar, "align right, wrap");

		// Hide the root node and show handles on the top-level nodes
		templateTree.setRootVisible(false);
		templateTree.setShowsRootHandles(true);
		templateTreeScrollPane.setViewportView(templateTree);
		templatePanel.add(templateTreeScrollPane, "grow, push, wrap");

		// Read-only panel for the loaded record's supplier, local-changed flag and created and
		// modified stamps; displayCatalogRecord sets all of them.
		JPanel createModifiedPanel = new JPanel();
		createModifiedPanel.setLayout(new MigLayout("ins 0"));
		createModifiedPanel.add(caSupplierLbl, "span 2, wrap");
		caSupplierTxtFld.setEditable(false);
		createModifiedPanel.add(caSupplierTxtFld, "span 2, growx, pushx, wrap");
		localChangedChkBox.setEnabled(false);
		createModifiedPanel.add(localChangedChkBox, "skip 1,  wrap");
		createModifiedPanel.add(createdLbl);
		createdTxtFld.setEditable(false);					
		createModifiedPanel.add(createdTxtFld, "w 170, wrap");
		createModifiedPanel.add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		createModifiedPanel.add(modifiedTxtFld, "w 170, wrap");
		templatePanel.add(createModifiedPanel);

		mainSplitPane.setLeftComponent(templatePanel);

		// right panel
		JPanel cataloguingPanel = new JPanel(new MigLayout("fill, ins 0"));
		cataloguingScrollPane.setBorder(null);
		// catalogTable must already exist here, which is why the constructor calls createTables
		// before initLayout.
		cataloguingScrollPane.setViewportView(catalogTable);
		cataloguingPanel.add(cataloguingScrollPane, "grow, push, wrap");

		JPanel cataloguingButtonPanel = new JPanel(new MigLayout("fill, ins 0"));
		cataloguingButtonPanel.setBorder(BookitBorderFactory.createTitledBorder(getString("head_field")));
		cataloguingButtonPanel.add(addFieldBtn);
		cataloguingButtonPanel.add(modFieldBtn);
		cataloguingButtonPanel.add(delFieldBtn);
		cataloguingPanel.add(cataloguingButtonPanel, "align right");
		mainSplitPane.setRightComponent(cataloguingPanel);			

		mainPanel.add(mainSplitPane, "grow, push");
		// Tabs are added in the fixed order cataloguing, formatted record, errors, matching
		// indexes 0, 1 and 2.
		tabbedPane.addTab(head_cataloguing, mainPanel);

		// Record format
		formatedFormatPanel.setLayout(new MigLayout("fill"));
		topPanel.setLayout(new MigLayout("ins 0"));
		topPanel.add(formatLbl, "align left");
		topPanel.add(formatComboBox, "align left");
		formatedFormatPanel.add(topPanel, "align left, wrap");
		formatedRecordScrollPane.setViewportView(catRecordJEditPane);
		formatedFormatPanel.add(formatedRecordScrollPane, "grow, push");
		tabbedPane.addTab(head_rec_format, formatedFormatPanel);


		// Validating errors
		errorPanel.setLayout(new MigLayout("fill"));
		errorScrollPane.setViewportView(errorTable);
		errorPanel.add(errorScrollPane, "grow, push");
		tabbedPane.addTab(head_validating_errors, errorPanel);

		contentPane.add(tabbedPane, "grow, push, wrap");

		// Buttons sit in fixed MigLayout cells across two rows; cell 4 1 is left empty, so
		// Validate lines up under Send to.
		buttonBar.setLayout(new MigLayout());
		buttonBar.add(workInProgressPanel, "cell 0 0");
		buttonBar.add(noExportChkBox, "cell 1 0");
		buttonBar.add(newBtn, "cell 2 0");
		buttonBar.add(localizeBtn, "cell 3 0");
		buttonBar.add(fictiousBtn, "cell 4 0");		
		buttonBar.add(sendToBtn, "cell 5 0");
		buttonBar.add(sendToComboBx, "cell 6 0, growx, pushx");
		buttonBar.add(searchBtn, "cell 7 0");
		buttonBar.add(readOrderBtn, "cell 8 0");
		buttonBar.add(removeBtn, "cell 9 0");

		buttonBar.add(doIndexBtn, "cell 0 1");
		buttonBar.add(oaiChkBox, "cell 1 1");
		buttonBar.add(copyBtn, "cell 2 1");
		buttonBar.add(resourcesBtn, "cell 3 1");
		buttonBar.add(validateBtn, "cell 5 1");
		buttonBar.add(catFormatComboBx, "cell 6 1, growx, pushx");
		buttonBar.add(okBtn, "cell 7 1");
		buttonBar.add(cancelBtn, "cell 8 1");
		buttonBar.add(saveBtn, "cell 9 1");

		// With hidemode 3 the button bar takes no space at all while tabbedPaneStateChanged has it
		// hidden.
		contentPane.add(buttonBar, "growx, pushx, hidemode 3");

		this.setLocationRelativeTo(getOwner());

	}
	
	/*
	 *  (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJFrame#initBTJ()
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		// The superclass set-up runs first; the size limits and database objects below come after
		// it.
		super.initBTJ();

		setMinWidth(MIN_WIDTH);
		setMinHeight(MIN_HEIGHT);
		setSize(1024, 620);
		changeMinWidthHeight();
		ensureMinSize();

		// Every table access object below gets this same connection, so a commit or rollback made
		// anywhere in this frame covers the pending work of all of them.
		dbConn = new DBConn(this);

		caCatRec = new CaCatRec(dbConn);
		marc = new Marc(dbConn);
		caUserTemplate = new CaUserTemplate(dbConn);
		templateGroup = new CaTemplateGroup(dbConn);
		caTemplateField = new CaTemplateField(dbConn);
		catalogType = new CatalogType(dbConn);
		catRec = new CaCatRecAuthContr(dbConn);
		syFormatMarc = new SyFormatMarc(dbConn);
		caAuthSupplier = new CaAuthSupplier(dbConn);
		caSupplier = new CaSupplier(dbConn);

		// The MARC standard id drives most branches in this frame: 1 for the choice panel and
		// generic field dialog, 3 for the special 000/006/007/008 dialogs.
		marcStdId = GlobalInfo.getMarcStdId();

		// All MARC field definitions for this standard; fieldCodeInMarc scans them when deciding
		// whether a row may be removed.
		marcOrdTab = marc.getMarcForMarcStd(marcStdId);

	}

	/**
	 * Set the texts for the components in the frame.
	 */
	@Override
	public void initTexts() {
		// Fills the ten catalog table headers, the error table header, the send-to labels and the
		// text of every button and label. Some of these are read later by createCatalogTableModel,
		// fillSendToOptions and initLayout.
		catalogTableHeaders = new String[10];
		catalogTableHeaders[0] = getString("head_desc");
		catalogTableHeaders[1] = getString("head_field");
		catalogTableHeaders[2] = getString("head_Ind1");
		catalogTableHeaders[3] = getString("head_Ind2");
		catalogTableHeaders[4] = getString("head_sub_field");
		catalogTableHeaders[5] = getString("head_no_of_auth_pf_short");
		// Blank headers for the four columns that createCatalogTable removes from view.
		catalogTableHeaders[6] = "";
		catalogTableHeaders[7] = "";
		catalogTableHeaders[8] = "";
		catalogTableHeaders[9] = "";

		catalogTableHeadersTooltip = new String[10];
		catalogTableHeadersTooltip[2] = getString("head_indicator_1");
		catalogTableHeadersTooltip[3] = getString("head_indicator_2");
		catalogTableHeadersTooltip[5] = getString("head_no_of_auth_pf");

		// The error table shows a single message column.
		String[] headers = new String[1];
		headers[0] = getString("head_message");
		errorTableModel.setHeaders(headers);

		workInProgressText = getString("txt_working");

		// These three labels are both the send-to combo items and the strings sendCatalogRecord
		// matches against.
		kifChoiceStr = getString("txt_pur");
		illChoiceStr = getString("txt_ill");
		peChoiceStr = getString("txt_pe");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		newBtn.setText(getString("btn_new2"));
		localizeBtn.setText(getString("btn_locate_open"));
		fictiousBtn.setText(getString("btn_fictive"));
		sendToBtn.setText(getString("btn_send_to"));
		searchBtn.setText(getString("btn_auth"));
		readOrderBtn.setText(getString("btn_read_order"));
		copyBtn.setText(getString("btn_copy"));
		removeBtn.setText(getString("btn_del"));
		saveBtn.setText(getString("btn_save"));
		resourcesBtn.setText(getString("btn_resource_open"));
		validateBtn.setText(getString("btn_validate"));
		doIndexBtn.setText(getString("btn_re_index"));
		noExportChkBox.setText(getString("lbl_export_rec"));
		oaiChkBox.setText(getString("lbl_oai"));
		formatLbl.setText(getString("lbl_sent_format"));
		objCodeLbl.setText(getString("lbl_adm_obj_objcode"));
		publTypeLbl.setText(getString("lbl_publication_code"));
		ageGroupLbl.setText(getString("lbl_target_audience"));
		mainLangLbl.setText(getString("lbl_main_lang"));
		countryOriginLbl.setText(getString("lbl_country_origin"));
		fictRefLbl.setText(getString("lbl_lit_cat"));

		head_cataloguing = getString("head_cataloguing");
		head_rec_format = getString("head_rec_format");
		head_validating_errors = getString("head_validating_errors");

		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		caSupplierLbl.setText(getString("lbl_ca_supplier"));
		localChangedChkBox.setText(getString("txt_local_changed"));

		expandMarcDescTreeBtn.setToolTipText(getString("txt_expand_all"));
		collapseMarcDescTreeBtn.setToolTipText(getString("txt_collapse_all"));
		addRowMenuItem.setText(getString("txt_add_row"));
		removeRowMenuItem.setText(getString("txt_remove_row"));
		helpMenuItem.setText(getString("txt_field_help"));
	}

	// initiates all the listeners on the components
	private void initListeners() {
		// The tree listener is kept in a field so that searchTree can detach it and attach it
		// again around programmatic selections.
		templateTree.addTreeSelectionListener(templateTreeSelectionListener);
		formatComboBox.addItemListener(formatListener);
		// catFormatComboBx has its own listener, which ignores events while initCatalogTypeChoice
		// rebuilds the list.
		catFormatComboBx.addItemListener(comboBoxListener);

		// One shared itemListener serves both check boxes and the six choice combos; it dispatches
		// on the event source.
		noExportChkBox.addItemListener(itemListener);

		oaiChkBox.addItemListener(itemListener);

		// One instance handles every record-level button. OK and Cancel are handled directly, the
		// rest through a SwingWorker.
		SymActionDoInBackground symActionDoInBackground = new SymActionDoInBackground();
		newBtn.addActionListener(symActionDoInBackground);
		localizeBtn.addActionListener(symActionDoInBackground);
		fictiousBtn.addActionListener(symActionDoInBackground);

		sendToBtn.addActionListener(symActionDoInBackground);
		searchBtn.addActionListener(symActionDoInBackground);
		readOrderBtn.addActionListener(symActionDoInBackground);
		removeBtn.addActionListener(symActionDoInBackground);
		copyBtn.addActionListener(symActionDoInBackground);
		resourcesBtn.addActionListener(symActionDoInBackground);
		validateBtn.addActionListener(symActionDoInBackground);
		okBtn.addActionListener(symActionDoInBackground);
		cancelBtn.addActionListener(symActionDoInBackground);
		saveBtn.addActionListener(symActionDoInBackground);
		doIndexBtn.addActionListener(symActionDoInBackground);

		// Tree toolbar buttons, popup menu items and the field buttons run their handlers directly
		// on the event thread.
		SymAction symAction = new SymAction();
		reLoadTemplateBtn.addActionListener(symAction);
		expandMarcDescTreeBtn.addActionListener(symAction);
		collapseMarcDescTreeBtn.addActionListener(symAction);
		addRowMenuItem.addActionListener(symAction);
		removeRowMenuItem.addActionListener(symAction);
		helpMenuItem.addActionListener(symAction);

		addFieldBtn.addActionListener(symAction);
		modFieldBtn.addActionListener(symAction);
		delFieldBtn.addActionListener(symAction);

		// Deferring with invokeLater lets the tab switch finish before the button bar is toggled
		// and the formatted record is rendered.
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						tabbedPaneStateChanged();
					}
				});
			}
		});


		// Choice combos and their code text fields exist in the layout only for standard 1, so
		// they are wired only then; pressing Enter in a code text field runs the matching SymText
		// handler.
		if (marcStdId == 1) {
			objCodeChoice.addItemListener(itemListener);
			publTypeChoice.addItemListener(itemListener);
			ageGroupChoice.addItemListener(itemListener);
			mainLangChoice.addItemListener(itemListener);
			countryOriginChoice.addItemListener(itemListener);
			fictRefChoice.addItemListener(itemListener);
			SymText lSymText = new SymText();
			objCodeTxtFld.addActionListener(lSymText);
			publTypeTxtFld.addActionListener(lSymText);
			mainLangTxtFld.addActionListener(lSymText);
			countryOriginTxtFld.addActionListener(lSymText);
			fictRefTxtFld.addActionListener(lSymText);
			ageGroupTxtFld.addActionListener(lSymText);
		}

		// The key listener goes on every component except BookitCodeJComboBox instances, so
		// Escape, Delete, Insert and F12 work wherever the focus is.
		for (Component component : retrieveAllComponents(this)) {
			if (component instanceof BookitCodeJComboBox) continue;
			component.addKeyListener(keyListener);
		}

        // Let all tooltips show for 4 seconds
        toolTipManager.setDismissDelay(4000);
        toolTipManager.setEnabled(true);
        toolTipManager.setInitialDelay(500);
        toolTipManager.setReshowDelay(500);

	}

	//==============================================================	
	// Initialization Methods
	//==============================================================	
	
	private void initValues() {
		// fillSendToOptions needs the labels from initTexts. fillMardDependentOptions needs
		// marcStdId and dbConn from initBTJ. The fetch calls load the template groups, supplier
		// names and authority fields that the tree, the record display and the table's auth column
		// read later.
		fillMarcFormatOptions();
		fillSendToOptions();
		fillCatFormatOptions();
		fillMardDependentOptions();
		fetchTemplateGroups();
		fetchCaSupplier();
		fetchAuthField();
		
		// A fresh CaAuthField is created whether or not AUTH_RECORDS is set; fetchAuthField only
		// creates one when the flag is on.
		caAuthField = new CaAuthField(dbConn);

		// Configure the dummy text area
		dummyTextArea.setLineWrap(true);
		dummyTextArea.setWrapStyleWord(true);
		dummyTextArea.setSize(new Dimension(400, 300));
		dummyTextArea.setMinimumSize(new Dimension(400, 300));
		dummyTextArea.setPreferredSize(new Dimension(400, 300));

		try {
			// The OAI check box shows only when the OAI module is available; if that lookup fails,
			// an error dialog appears and the visibility stays as it was.
			oaiChkBox.setVisible(GlobalInfo.isAvailableModule("module_oai"));
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		// No record is loaded yet, so the buttons that need a stored record start disabled.
		enableButtons(false);
		
		// Disable buttons
		modFieldBtn.setEnabled(false);
		delFieldBtn.setEnabled(false);
		
	}
	
	/**
	 * Standard 1 fills the six lookup combos of the choice panel. Standard 3 creates the MARC 21
	 * choice table object and calls getAllChoices, showing a dialog on SQL errors. Any other id
	 * loads nothing here.
	 */
	private void fillMardDependentOptions() {
		if (marcStdId == 1) {
			fillObjCodeOptions();
			fillpublTypeOptions();
			fillCountryOriginOptions();
			fillMainLangOptions();
			fillAgeGroupOptions();
			fillfictRefOptions();
		} else if (marcStdId == 3){
			caCataloguingM21Choice = new CaCataloguingM21Choice(dbConn);
			try {
				caCataloguingM21Choice.getAllChoices();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}
	
	/**
	 * The model is created first because the table is built on it; the model's constructor takes
	 * catalogTableHeaders.
	 */
	private void createTables() {
		catalogTableModel = createCatalogTableModel();
		catalogTable = createCatalogTable(catalogTableModel);
	}
	
	/**
	 * Builds the field table: event wiring, column widths, popup menu items, hidden columns,
	 * renderers and sorting off.
	 */
	private BookitJTable<Integer, CatalogFieldCon> createCatalogTable(
			ListTableModel<Integer, CatalogFieldCon> model) {
		
		BookitJTable<Integer, CatalogFieldCon> table = new BookitJTable<Integer, CatalogFieldCon>(model);
		
		// BookitJTable reports Enter and selection changes as property changes; Enter goes to the
		// Modify logic and a selection change recomputes the Modify and Delete button states.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					
					catalogTable_actionPerformed();
					
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					
					catalogTable_ItemStateChanged();
					
				}
				
			}
		});
		
		// Ten widths, one per model column; the auth column (index 5) gets 35 pixels only when
		// authority records are enabled.
		if (GlobalParams.AUTH_RECORDS) {
			table.setPreferredColumnWidths(Arrays.asList(
					new Integer[] { 200, 37, 37, 37, 750, 35, 0, 0, 0, 0 }));
		} else {
			table.setPreferredColumnWidths(Arrays.asList(
					new Integer[] { 200, 37, 37, 37, 750, 0, 0, 0, 0, 0 }));
		}
		// Field code and both indicator columns are fixed at 37 pixels because their minimum and
		// maximum are equal.
		table.getColumnModel().getColumn(0).setMaxWidth(300);
		table.getColumnModel().getColumn(1).setMinWidth(37);
		table.getColumnModel().getColumn(2).setMinWidth(37);
		table.getColumnModel().getColumn(3).setMinWidth(37);

		table.getColumnModel().getColumn(1).setMaxWidth(37);
		table.getColumnModel().getColumn(2).setMaxWidth(37);
		table.getColumnModel().getColumn(3).setMaxWidth(37);
		// Without authority records the auth column is squeezed to zero width rather than removed,
		// so COLUMN_AUTH still addresses view column 5; comboBoxListener and hideAuthColumn change
		// these same widths later.
		if (GlobalParams.AUTH_RECORDS) {
			table.getColumnModel().getColumn(COLUMN_AUTH).setPreferredWidth(35);
			table.getColumnModel().getColumn(COLUMN_AUTH).setMinWidth(25);
			table.getColumnModel().getColumn(COLUMN_AUTH).setMaxWidth(50);
		} else {
			table.getColumnModel().getColumn(COLUMN_AUTH).setPreferredWidth(0);
			table.getColumnModel().getColumn(COLUMN_AUTH).setMinWidth(0);
			table.getColumnModel().getColumn(COLUMN_AUTH).setMaxWidth(0);
		}
		
		// The accelerators only label the popup items with Insert, Delete and F12; keyListener
		// does the actual key handling.
		addRowMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/row_add.png")));
		addRowMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
		addRowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		table.addToPopupMenu(addRowMenuItem);

		removeRowMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/row_delete.png")));
		removeRowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		table.addToPopupMenu(removeRowMenuItem);

		helpMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/help.png")));
		helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
		table.addToPopupMenu(helpMenuItem);
		
		// Remove hidden cols
		table.getColumnModel().removeColumn(
					table.getColumnModel().getColumn(COLUMN_NEW_ROW));
		table.getColumnModel().removeColumn(
					table.getColumnModel().getColumn(COLUMN_ALL_PF_IN_MARC_FORMAT));
		table.getColumnModel().removeColumn(
					table.getColumnModel().getColumn(COLUMN_EXISTS_IN_MARC_FORMAT));
		table.getColumnModel().removeColumn(
					table.getColumnModel().getColumn(COLUMN_EXISTS_IN_TEMPLATE));
		
		// Color the visible cols
		table.getColumnModel().getColumn(0).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));
		table.getColumnModel().getColumn(1).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));
		table.getColumnModel().getColumn(2).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));
		table.getColumnModel().getColumn(3).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));
		table.getColumnModel().getColumn(4).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));
		table.getColumnModel().getColumn(COLUMN_AUTH).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));

		
		// Disable sorting
		table.toggleSorting(false);
		
		return table;
	}
	
	/**
	 * Recomputes Modify and Delete from the selected row. With no selection both are off. With a
	 * selection Delete is on, while Modify is off for 008 in an authority post, for 001, for rows
	 * not in the template and for rows outside the MARC format. Those last two flags come from
	 * preProcessCatalogRecord or setPart.
	 */
	private void catalogTable_ItemStateChanged() {
		int row = catalogTable.getSelectedRow();

		if (row == -1) {
			
			delFieldBtn.setEnabled(false);
			modFieldBtn.setEnabled(false);

		} else {
			
			delFieldBtn.setEnabled(true);
			
			if (isAuthpost && catalogTable.getSelectedObject().getFieldCode().equals("008")) {
				modFieldBtn.setEnabled(false);
			} else if (catalogTable.getSelectedObject().getFieldCode().equals("001")) {
				modFieldBtn.setEnabled(false);
			} else if (!catalogTable.getSelectedObject().isInTemplate()) {
				modFieldBtn.setEnabled(false);
			} else if (!catalogTable.getSelectedObject().isInMarcFormat()) {
				modFieldBtn.setEnabled(false);
			} else {
				modFieldBtn.setEnabled(true);
			}
		} 
		
	}


	
	/**
	 * Enter on the table acts as a click on Modify only when Modify is enabled, so the same row
	 * rules apply to the keyboard path.
	 */
	private void catalogTable_actionPerformed() {
	// Fires if type Enter is pressed above table
		if (modFieldBtn.isEnabled()) {
			modFieldBtn.doClick();
		}
	}
	
	/**
	 * Model for the ten columns. Columns 0 to 5 show field data and 6 to 9 expose the row flags
	 * that the removed columns stand for; column 4 shows the subfields rendered by getPFieldInfo.
	 */
	private ListTableModel<Integer, CatalogFieldCon> createCatalogTableModel() {

		return new ListTableModel<Integer, CatalogFieldCon>(
				new ArrayList<CatalogFieldCon>(), catalogTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				// A row index past the data gives null, which leaves every cell of that row empty.
				CatalogFieldCon rowData = getAt(rowIndex);

				if (rowData == null) {
					return null;
				}

				
				
				switch (columnIndex) {
					case COLUMN_MARC_DESCRIPTION:
						return rowData.getFieldName();
					case COLUMN_FIELD_CODE:
						return rowData.getFieldCode();
					// A single blank indicator is shown as "_" so it is visible; null passes
					// through as null.
					case COLUMN_INDICATOR_ONE:
						if (rowData.getIndicatorOne() != null && rowData.getIndicatorOne().compareToIgnoreCase(" ") == 0)
							return ("_");
						else
							return rowData.getIndicatorOne();
					case COLUMN_INDICATOR_TWO:
						if (rowData.getIndicatorTwo() != null && rowData.getIndicatorTwo().compareToIgnoreCase(" ") == 0)
							return ("_");
						else
							return rowData.getIndicatorTwo();
					case COLUMN_PFIELD_INFO:
						return getPFieldInfo(rowData.getCatalogPFieldCon());
					// A stored authority count always wins. Otherwise, with authority records on,
					// fields listed in authFieldOTab show 0 and all others stay blank. Example: a
					// row for field 100 with no stored count whose code is in authFieldOTab shows
					// 0.
					case COLUMN_AUTH:
						Integer authNoOfPf = rowData.getAuthNoOfPf();
						if (authNoOfPf != null) {
							return authNoOfPf;
						} else {
							if (GlobalParams.AUTH_RECORDS) {
								if (authFieldOTab.get(rowData.getFieldCode()) == null)
									return null;
								else
									return 0;
							} else {
								return null;
							}
						}
					case COLUMN_EXISTS_IN_TEMPLATE:
						return rowData.isInTemplate();
					case COLUMN_EXISTS_IN_MARC_FORMAT:
						return rowData.isInMarcFormat();
					case COLUMN_ALL_PF_IN_MARC_FORMAT:
						return rowData.isAllPfInMarcFormat();
					case COLUMN_NEW_ROW:
						// is new field in catalog
						return rowData.isNewField();
	
					default:
						return null;
				}

			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

			@Override
			public String getHeadToolTipText(int colIndex) {
				// Header tooltips come from the sparse array, so most columns get null.
				return catalogTableHeadersTooltip[colIndex];
			}
			
		};
	}

	/**
	 * Fetches the MARC Formats from the Database into the CataloguingFrame's formatOrdTab and 
	 * fills the CataloguingFrame's formatComboBox.
	 */
	private void fillMarcFormatOptions() {
		// Combo items are added in formatOrdTab's iteration order, and displayFormatedRecord maps
		// the selected combo index back with formatOrdTab.getAt. Both must keep the same order.
		// The format whose id equals the default id is selected.
		CaFormCon caFormCon;
		Integer defaultValueInt;
		try {
			formatOrdTab = GlobalInfo.getFormats();
			defaultValueInt = GlobalInfo.getDefaultFormat();
			Iterator<CaFormCon> it = formatOrdTab.getValues();
			while(it.hasNext()) {
				caFormCon = it.next();
				formatComboBox.addItem(caFormCon.descrStr);		  
				if(defaultValueInt.equals(caFormCon.caGenericFormIdInt)) {
					formatComboBox.setSelectedItem(caFormCon.descrStr);
				}
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Catalogue types from the Database into the CataloguingFrame catalogTypeOrdTab and
	 * fills the CataloguingFrame's catFormatComboBx. Selects the Catalogue type with id 1.
	 */
	private void fillCatFormatOptions() {
		// Only catalogue types with chooseBool set are offered at start, and the type keyed 1 is
		// preselected; initCatalogTypeChoice rebuilds this list when a record is shown.
		CatalogTypeCon catalogTypeCon;
		try {
			catalogTypeOrdTab = catalogType.getAllInfo();
			Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues();
			while(it.hasNext()) {
				catalogTypeCon = it.next();
				if (catalogTypeCon.chooseBool) {
					catFormatComboBx.addItem(catalogTypeCon.catalogTypeIdint, catalogTypeCon.nameStr);
				}
			}
			
			catFormatComboBx.setSelectedKey(1);

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Object codes from the Database into the CataloguingFrame's objCodeOrdTab
	 * and fills the CataloguingFrame's objCodeChoice.
	 */
	private void fillObjCodeOptions() {
		// Items are added in objCodeOrdTab's order, so a combo index is also a table index;
		// objTypeChoice_ItemStateChanged and objCodeTxtFld_TextValueChanged both rely on this
		// through getKeyAt(selectedIndex).
		try {
			CaObjCode caObjCode = new CaObjCode(dbConn);
			objCodeOrdTab = caObjCode.getAllCaObjCodes(2);
			for (int i = 0; i < objCodeOrdTab.size(); i++) {
				CodeValue codeValue = new CodeValue(objCodeOrdTab.getKeyAt(i), objCodeOrdTab.getAt(i));
				objCodeChoice.addItem(codeValue);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Publication types from the Database into the CataloguingFrame's publTypeTable
	 * and fills the CataloguingFrame's publTypeChoice.
	 */
	private void fillpublTypeOptions() {
		// Adds the publication type names in the table's enumeration order; uppdate_Choicepanel
		// and publTypeTxtFld_TextValueChanged select by the position indexOfCode returns, so they
		// rely on that order matching.
		try {
			publTypeTable = GlobalInfo.getAllCaPublTypes(3);
			Enumeration<String> enu = publTypeTable.names();
			while(enu.hasMoreElements()) {
				publTypeChoice.addItem(enu.nextElement());
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Countries of Origin from the Database into the CataloguingFrame's countryTable
	 * and fills the CataloguingFrame's countryOriginChoice.
	 */
	private void fillCountryOriginOptions() {
		// Same pattern as the publication types: countryOriginChoice_ItemStateChanged reads
		// getCodeAt(selectedIndex), so combo positions stand for table positions.
		try {
			countryTable = GlobalInfo.getAllCaCountries(3);
			Enumeration<String> enu = countryTable.names();
			while(enu.hasMoreElements()) {
				countryOriginChoice.addItem(enu.nextElement());
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Main Languages from the Database into the CataloguingFrame's langTable
	 * and fills the CataloguingFrame's mainLangChoice.
	 */
	private void fillMainLangOptions() {
		// Language names in table order; mainLangChoice_ItemStateChanged turns the selected index
		// back into a code with getCodeAt.
		try {
			langTable = GlobalInfo.getAllCaLanguagesLang();
			Enumeration<String> enu = langTable.names();
			while(enu.hasMoreElements()) {
				mainLangChoice.addItem(enu.nextElement());
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Age Group info from the Database into the CataloguingFrame's ageGroupOrdTab
	 * and fills the CataloguingFrame's ageGroupChoice.
	 */
	private void fillAgeGroupOptions() {
		// Age group names in the ordered table's order; the table's keys are the codes written
		// into the record, looked up with getKeyAt(selectedIndex).
		CatRecAgeCon catRecAgeCon;
		try {
			ageGroupOrdTab = GlobalInfo.getAllAgeClassesCon();
			Iterator<CatRecAgeCon> it = ageGroupOrdTab.getValues();
			while(it.hasNext()) {
				catRecAgeCon = it.next();
				ageGroupChoice.addItem(catRecAgeCon.nameStr);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Fiction Reference info from the Database into the CataloguingFrame's caLitCatOrdTab
	 * and fills the CataloguingFrame's fictRefChoice.
	 */
	private void fillfictRefOptions() {
		// Literature categories; elsewhere only key 2 (written as a blank) and key 1 (written as
		// "1") are used.
		CaLitCat caLitCat = null;
		CaLitCatCon caLitCatCon;
		try {
			caLitCat = new CaLitCat(dbConn);
			caLitCatOrdTab = caLitCat.getAllLitCategories();
			Iterator<CaLitCatCon> it = caLitCatOrdTab.getValues();
			while(it.hasNext()) {
				caLitCatCon = it.next();
				fictRefChoice.addItem(caLitCatCon.nameStr);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
		
	/**
	 * Sets which Catalogue types that will be displayed when the user 
	 * changes between reading and creating. Choosebool is used.
	 * Selects the Catalogue type catTypeId if it is listed, else the one with id 1.
	 * 
	 * @param catTypeId the catalogue type to select
	 */
	private void initCatalogTypeChoice(int catTypeId) {
		// Rebuilds the catalogue type combo with every choosable type, plus a non-choosable type
		// only when it is the record's own. Example: a record of non-choosable type 8 gets 8 added
		// and selected; an id matching no type falls back to 1. disableComboBoxListener stays set
		// during the rebuild so it does not mark the record as changed.
		CatalogTypeCon tmpCatalogTypeCon;
		int tmpInt;
		disableComboBoxListener = true;
		tmpInt = 1;
		catFormatComboBx.removeAllItems();
		
		Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues();
		while(it.hasNext()) {
			tmpCatalogTypeCon = it.next();
			if (tmpCatalogTypeCon.chooseBool == false) {
				if (tmpCatalogTypeCon.catalogTypeIdint == catTypeId) {
					catFormatComboBx.addItem(tmpCatalogTypeCon.catalogTypeIdint, tmpCatalogTypeCon.nameStr);
					tmpInt = tmpCatalogTypeCon.catalogTypeIdint;
				}

			}else if (tmpCatalogTypeCon.chooseBool == true) {
				catFormatComboBx.addItem(tmpCatalogTypeCon.catalogTypeIdint, tmpCatalogTypeCon.nameStr);
				if (tmpCatalogTypeCon.catalogTypeIdint == catTypeId) {
					tmpInt = tmpCatalogTypeCon.catalogTypeIdint;
				}
			}
		}
		catFormatComboBx.setSelectedKey(tmpInt);
		
		disableComboBoxListener = false;	
		
	}
	
	
	/**
	 * Fills the CataloguingFrame's sendToComboBx. 
	 */
	private void fillSendToOptions() {
		// The order here only sets the display order; sendCatalogRecord matches by label, not by
		// index.
		sendToComboBx.addItem(kifChoiceStr);
		sendToComboBx.addItem(illChoiceStr);
		sendToComboBx.addItem(peChoiceStr);
	}

	//==============================================================
	// Interface Methods
	//==============================================================							
	
	@Override
	public boolean canClose() {
		// Closing prompts only when dataHasChanged is set.
		return canClose(dataHasChanged);
	}
	
	public boolean canClose(boolean changesExist) {

		// Warning dialog result 0 saves and commits, and a failed save keeps the frame open.
		// Result 1 rolls back the shared connection and clears the changed flag. Any other result
		// cancels the close.
		if (changesExist) {
			
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {

					case 0:
						try {
							if (!saveRecord(true, false)) {
								return false;
							}
							dbConn.commit();
						} catch (SQLException e) {
							displayExceptionDlg(e);
							return false;
						}
						break;
					case 1:
						try {
							dbConn.rollback();
							dataHasChanged = false;
						} catch (SQLException e) {
							displayExceptionDlg(e);
							return false;
						}
						break;
					default:
						return false;
				}
		}

		return true;
	}
	
	/**
	 * Handles killing a child frame.
	 *
	 * @param child the child frame
	 */
	@Override
	public void killChild(Object child) {
		// Drops the reference to a closed child frame so that the matching open method, which
		// creates a frame only when its field is null, opens a new one next time.
		super.killChild(child);
		
		if (child == this) {
			return;
		} 

		if (child == locateFrame) {
			locateFrame = null;
		} 
		if (child == authPostFrame) {
			authPostFrame = null;	
		}
		if (child == searchAuthFrame) {
			searchAuthFrame = null;
		}
		if (child == locateFrame) {
			locateFrame = null;
		}

		if (child == orderFrame) {
			orderFrame = null;
		} 
		if (child == peOrderFrame) {
			peOrderFrame = null;
		}
		
		if (child == resourceFrame) {
			resourceFrame = null;
		}
		if (child == fictCopyFrame) {
			fictCopyFrame = null;
		}
		
		// The wait cursor set when the child was opened is cleared here, and the frame comes back
		// to front.
		setDefaultCursor();
		this.toFront();
	}
	
//	==============================================	
//	BEGIN Methods to fetch "information" for lists	
//	==============================================
	
	/**
	 * Fetches the template groups from the db into templateGroups.
	 */
	private void fetchTemplateGroups() {
		// On SQL failure templateGroups stays null; selectFirstTemplateInUsersList checks for
		// that.
		try {
			templateGroups = templateGroup.getAll();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the "supplier info" into caSupplierOTab, from the db ( using CaSupplier ).
	 */
	private void fetchCaSupplier() {
		// Map from supplier id to supplier name, used by displayCatalogRecord to fill the supplier
		// text field.
		try {
			caSupplierOTab = caSupplier.getAllNames();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Fetches the "authority field info" into authFieldOTab, from the db ( using CaAuthField ).
	 */
	private void fetchAuthField() {
		// authFieldOTab is loaded only with authority records on, and the table model reads it
		// only under the same flag.
		if (GlobalParams.AUTH_RECORDS) {
			caAuthField = new CaAuthField(dbConn);
			try {
				authFieldOTab = caAuthField.getAllAuthFieldIndexParam();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}
    
    /**
     * Only template leaf nodes react; clicking a group node changes nothing.
     */
    TreeSelectionListener templateTreeSelectionListener = new TreeSelectionListener() {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
            if(templateTree.getLastSelectedPathComponent() instanceof TemplateDetailTreeNode) {
                CataloguingFrame.this.templateTree_valueChanged();     
            }       
        }
    };         
     
    
   // Adds a field to the catalog table, or replaces the selected row, if the template allows it.
    public void setPart(CatalogFieldCon data, int type) throws UpdateCatalogException {
        // Template status 2 (field not in the template) is rejected first, even for a replace.
        // Type 2 replaces the selected row and needs a selection. Other types add a row, but a
        // field the template marks non-repeatable is refused when that code is already in the
        // table. Example: adding a second non-repeatable 245 throws txt_field_not_repeatable.
        int retType = getFieldCodeStatusFromTemplate(data.getFieldCode());
        
        
        if (retType == 2) {
            throw new UpdateCatalogException(getString("txt_field_not_exist_in_template"));
        }
        else if (type == 2) {
            int selectedRow = catalogTable.getSelectedRow();
            if (selectedRow < 0) {
                throw new UpdateCatalogException(getString("txt_no_row_selected"));
            }
            // A replacement row is marked as in-template so that Modify stays enabled for it.
            data.setInTemplate(true);
            catalogTable.updateRow(selectedRow, data);
            dataHasChanged = true;
            enebleSaveUpdateBtn(dataHasChanged);
        }
        else { 
            if (retType == 0) {
                catalogTable.addRow(data);
                dataHasChanged = true;
                enebleSaveUpdateBtn(dataHasChanged);
            }
            else if (retType == 1) {
                if (fieldCodeExistsInCatalog(data.getFieldCode()))
                    throw new UpdateCatalogException(getString("txt_field_not_repeatable"));
                else {
                    catalogTable.addRow(data);
                    dataHasChanged = true;
                    enebleSaveUpdateBtn(dataHasChanged);
                }
            } 
        }
    }    
   
    /**
     * Forwards to the open field dialog; fieldsDlg is null whenever that dialog is closed, since
     * closeFieldsDlg clears it.
     */
    public void setAuthConcept(int noOfPf, Integer authCatalogId, String caIndexAuthStr) {
        fieldsDlg.setAuthConcept(noOfPf, authCatalogId, caIndexAuthStr);
    }   
  
    /**
     * Also needs fieldsDlg to be open.
     */
    public void closeSearchAuthFrame() {
   
        fieldsDlg.closeSearchAuthFrame();
    }   

    @Override
    public void setVisible(boolean visible) {
        // On first show this builds the tree and starts the background template load.
        // displayTemplateRecord runs at once on whatever template rules are loaded now: the
        // initially empty table yields no fields and changes nothing, so the worker's done() does
        // the real display.
        super.setVisible(visible);

        if (visible && firstTime) {
            try {
                insertUserTemplates();
                setTemplateToUse(null);
            } catch (SQLException se) {
                displayExceptionDlg(se);
            }
            
            displayTemplateRecord();
                        
            firstTime = false;
        }
    }
    
    // Builds the template tree from the template groups and the templates of the current user.
    private void insertUserTemplates() throws SQLException {

        // Tree layout: hidden root, one node per template group, and under each group the current
        // user's templates for that group. Each user template is cached in allUserTemplatesOrdTab
        // by user template id, even when it is not shown in the tree.
        TemplateGroupTreeNode top = new TemplateGroupTreeNode(new CaTemplateGroupCon());
        treeTemplateModel = new DefaultTreeModel(top);
        templateTree.setModel(treeTemplateModel);
        templateTree.setCellRenderer(new TreeIconCellRenderer());

        for (Iterator<CaTemplateGroupCon> it = templateGroups.getValues(); it.hasNext();) {
            CaTemplateGroupCon groupTemplate = it.next();
            TemplateGroupTreeNode templateGroupTreeNode = new TemplateGroupTreeNode(groupTemplate);
            top.add(templateGroupTreeNode);

            // One query per template group.
            OrderedTable<Integer, CaUserTemplateCon> templatesForUser = caUserTemplate.getAllForUser(GlobalInfo.getUserId(), null, groupTemplate.getCaTemplateGroupId());

            for (Iterator<CaUserTemplateCon> userIt = templatesForUser.getValues(); userIt.hasNext();) {
                CaUserTemplateCon userTemplateCon = userIt.next();
                allUserTemplatesOrdTab.put(userTemplateCon.getCaUserTemplateId(), userTemplateCon);

                // With no record loaded, update-only templates are kept out of the tree; with a
                // record loaded, all of the user's templates appear.
                if (catRecId == null && userTemplateCon.getSyCaTemplateTypeId() != UPDATE_RECORD_ONLY) {
                    // Without a catalog record all templates EXCEPT update-only templates are added to the tree.
                    TemplateDetailTreeNode templateDetailTreeNode = new TemplateDetailTreeNode(userTemplateCon);
                    templateGroupTreeNode.add(templateDetailTreeNode);
                    
                } else if (catRecId != null) {
                    // With a catalog record all templates INCLUDING update-only templates are added to the tree.
                    TemplateDetailTreeNode templateDetailTreeNode = new TemplateDetailTreeNode(userTemplateCon);
                    templateGroupTreeNode.add(templateDetailTreeNode);
                }
            }           
        }
        
        // The tree starts fully expanded.
        TreeHandler.expandEntireTree((DefaultMutableTreeNode) treeTemplateModel.getRoot(), templateTree);
    }    
    
    // Set the active template and update caTemplateFieldOrdTable to use the selected template. Updates both the table and tree.
    private void setTemplateToUse(final CaUserTemplateCon caUserTemplateCon) throws SQLException {
                    
        // Loads a template off the event thread. The template id comes from the argument or, when
        // that is null, the user's default. A null result makes done() fall back to the user's
        // first usable template. A non-null result loads the rule hierarchy, re-reads an existing
        // record if needed, and displays it.
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {                    
            @Override
            protected Object doInBackground() {
                
                setWaitCursor();
                workInProgressPanel.setText(workInProgressText);
                workInProgressPanel.start();
                
                Integer tmpTemplateId = caUserTemplateCon == null ? null : caUserTemplateCon.getCaTemplateId();
                try {
                
                    if(tmpTemplateId == null) {
                        tmpTemplateId = caUserTemplate.getDefaultTemplate(GlobalInfo.getUserId());                                    
                    }
                    
                    // No argument and no default template: return null so that done() picks the
                    // first usable template.
                    if(tmpTemplateId == null) {
                        return  null;
                    }
                    
                    if(allUserTemplatesOrdTab.get(tmpTemplateId) != null) {
                        // An update-only template cannot be applied while no record is loaded;
                        // returning null sends done() to the fallback.
                        if(catRecId == null && allUserTemplatesOrdTab.get(tmpTemplateId).getSyCaTemplateTypeId() == UPDATE_RECORD_ONLY) {
                            return null;    
                        }
                    
                        // Both branches load the template's rule hierarchy, which nearly every
                        // template helper reads, and re-check whether the Read order button is
                        // allowed.
                        caTemplateFieldOrdTable = caTemplateField.getAllRulesHierarchyForTemplate(tmpTemplateId);  
                        enableReadOrderBtn();                          
                    } else {
                        caTemplateFieldOrdTable = caTemplateField.getAllRulesHierarchyForTemplate(tmpTemplateId);                       
                        enableReadOrderBtn();   
                    }
                       
                    // An existing record is reloaded from the database so that
                    // addFildsFromTemplate merges the new template's fields into fresh data.
                    if (!newCatalogPost && catRecId != null) {
                        catalogRecCon = caCatRec.getCatalogRecord(catRecId); //Metod att hämta katrec con.                       
                    }

                    // An imported record (sruList set) with no edits gets fresh clones as its
                    // field list, so fields merged and flagged under the previous template do not
                    // carry over.
                    if (sruList != null && !dataHasChanged) {
                        List<CatalogFieldCon> tmp = new ArrayList<CatalogFieldCon>();

                        for (int i = 0; i < sruList.size(); i++) {
                            tmp.add((CatalogFieldCon) sruList.get(i).clone());
                        }
                        catalogRecCon.setCatalogFieldCon(tmp);
                    }                    
                } catch(SQLException se) {
                    displayExceptionDlg(se);
                }                         
                // Returns the template id that was used, or null when no template applied; an SQL
                // error is shown but still returns the id.
                return tmpTemplateId;               
            }
            
            @Override
            protected void done() {
                
                try {
                    setDefaultCursor();
                    workInProgressPanel.setText("");
                    workInProgressPanel.stop();
                    
                    // A template was loaded: select it in the tree, show the record or a new
                    // template record, then rebuild the subfield rules that the field dialog
                    // needs.
                    if (get()  != null) {
                        
                        markUserTemplateInTree((Integer)get());
                        if (catalogRecCon != null) {
                            displayCatalogRecord(); // Updates display with the content of catalogRecCon.                                                
                            // Runs after displayCatalogRecord because it reads the choice-panel
                            // values from the table data just set.
                            uppdateMardDependentOptions("c_foreign_marc", false);
                        } else {
                            displayTemplateRecord();
                        }
                    
                        // Must follow the rule load because extractFieldInfoFromUserTemplate reads
                        // caTemplateFieldOrdTable.
                        initializeValidFields();
                    } else {
                        
                        // No template applied: pick the user's first usable template (which starts
                        // another load) and mark it in the tree.
                        Integer userTemplateID = selectFirstTemplateInUsersList();
                        markUserTemplateInTree(userTemplateID);
                    }
                } catch(InterruptedException | ExecutionException e) {      
                } catch(SQLException se) {
                    displayExceptionDlg(se);
                }
            }            
        };
        worker.execute();          
    }
    
    // Sets status of the "Read order" button based on fild 999 (c_local_reading_order) and its subfield "a" (c_d_linkfield_title_no) and "b" (c_d_reading_order).
    private void enableReadOrderBtn() {
        
        // Read order is allowed only when the template has the local reading order field as a
        // default and both its linked title number and reading order subfields are defaults too.
        boolean fild999InTemplate = false;
        boolean pfild999aInTemplate = false;
        boolean pfild999bInTemplate = false;
       
        for (Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues(); it.hasNext();) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getMarcFieldConceptId().compareTo("c_local_reading_order") == 0 && caTemplateFieldCon.isTemplateFieldDefault()) {
                fild999InTemplate = true;
                List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
                for(Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator(); pIter.hasNext(); ) {
                    CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
                    if (caTemplatePFieldCon.getMarcPFieldConceptDetailId().compareTo("c_d_linkfield_title_no") == 0 && caTemplatePFieldCon.isTemplatePFieldDefault()) {
                        pfild999aInTemplate = true;
                    }
                    if (caTemplatePFieldCon.getMarcPFieldConceptDetailId().compareTo("c_d_reading_order") == 0 && caTemplatePFieldCon.isTemplatePFieldDefault()) {
                        pfild999bInTemplate = true;
                    }
                }
            }
        }
        
        readOrderBtn.setEnabled(fild999InTemplate && pfild999aInTemplate && pfild999bInTemplate); //button is selectable if the field and both subfields are present.
       
        // If the reading order dialog is open but the new template lacks any of those parts, the
        // user is told and the dialog is closed.
        if (readOrderDlg != null && (!fild999InTemplate || !pfild999aInTemplate || !pfild999bInTemplate)) {
            displayInfoDlg(getString("txt_read_order_missing_in_template"));
            closeReadOrderDlg();
        }
    }
    
    private void markUserTemplateInTree(Integer userTemplateID) {
        searchTree((DefaultMutableTreeNode) treeTemplateModel.getRoot(), userTemplateID);
    }
    
    /**
     * Depth-first walk over the tree, comparing each template node's template id with id. The
     * selection listener is detached while selecting so that the programmatic selection does not
     * run templateTree_valueChanged and reload the template. The walk does not stop at a match, so
     * if several nodes match, the last one ends up selected.
     */
    public void searchTree(DefaultMutableTreeNode node, Integer id) {
        Enumeration<DefaultMutableTreeNode> num = (Enumeration) node.children();
        while (num.hasMoreElements()) {
            DefaultMutableTreeNode temp = num.nextElement();
            if (temp instanceof TemplateDetailTreeNode) {
                TemplateDetailTreeNode detailTreeNode = (TemplateDetailTreeNode) temp;
                if (detailTreeNode != null) {
                    if (detailTreeNode.getCaUserTemplateCon().getCaTemplateId().compareTo(id) == 0) {
                        //Mark the tree.
                        TreePath tp = new TreePath(detailTreeNode.getPath());
                        templateTree.removeTreeSelectionListener(templateTreeSelectionListener);            
                        templateTree.setSelectionPath(tp);
                        // The New and Copy buttons follow the selected template's type.
                        enableNewCopyButton(detailTreeNode.getCaUserTemplateCon());
                        templateTree.addTreeSelectionListener(templateTreeSelectionListener);
                    }
                    else {
                        this.searchTree(temp, id);
                    }
                }
            }
            else {
                this.searchTree(temp, id);
            }
        }
    }    
    
    // Selects the first usable template of the user and applies it.
    private Integer selectFirstTemplateInUsersList() throws SQLException {
        
        // Walks the groups in order and takes the first of the user's templates: any template when
        // a record is loaded, otherwise the first that is not update-only. It starts the
        // asynchronous setTemplateToUse for it and returns its user template id, or null when
        // there is none.
        if(templateGroups != null) {
            CaUserTemplateCon caUserTemplateCon = null;
            for (Iterator<CaTemplateGroupCon> groupIter = templateGroups.getValues(); groupIter.hasNext();) {
                CaTemplateGroupCon caTemplateGroupCon = groupIter.next();
                
                // Get all templates for this template group
                OrderedTable<Integer, CaUserTemplateCon> templatesForUser = caUserTemplate.getAllForUser(GlobalInfo.getUserId(), null, caTemplateGroupCon.getCaTemplateGroupId());
                
                if (templatesForUser != null) {
                    for (int i = 0;i < templatesForUser.size();i++) {
                        caUserTemplateCon = templatesForUser.getAt(i);
                       
                        if (catalogRecCon != null) {
                            setTemplateToUse(caUserTemplateCon);
                            return caUserTemplateCon.getCaUserTemplateId();
                        } 
                        else {
                            if (caUserTemplateCon.getSyCaTemplateTypeId() != UPDATE_RECORD_ONLY) {
                                setTemplateToUse(caUserTemplateCon);
                                return caUserTemplateCon.getCaUserTemplateId();
                            }
                        }
                    }
                }
            }            
        }
        
        return null;        
    }

    //Loads and displays the catalog record with the given id, returns true if it was successful
    public boolean setCatalogRecId(int recid) {
        // Loads and shows a stored record at once on the calling thread. catRecId is set before
        // the load, so it stays set even when the load fails and false is returned.
        catRecId = recid;
        newCatalogPost = false;
      
        try {
            catalogRecCon = caCatRec.getCatalogRecord(catRecId);
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return false;
        }
        displayCatalogRecord();

        uppdateMardDependentOptions("c_foreign_marc", false);
        // The Save button follows the current changed flag, which a fresh load leaves as it was.
        enebleSaveUpdateBtn(dataHasChanged);
        return true;

    }
    
    // Sets the catalogrecID, uppdates specifik fields if needed.
    private boolean setCatalogRecId(int recid, boolean refresh, String titleNo) {
        catRecId = recid;
            
        if (refresh) { 
            // Retrieve and display the updated catalog record.
            try {

                catalogRecCon = caCatRec.getCatalogRecord(catRecId);
            } catch (SQLException e) {
                displayExceptionDlg(e);
                return false;
            }
            
            displayCatalogRecord();  
            uppdateMardDependentOptions("c_foreign_marc", false);     
            newCatalogPost = false;
            
        } else {
            // Only the control number subfield is updated.
            
            if (titleNo != null) {
                uppdate_PFilds_by_concept(catalogTableModel.getData(), "c_control_no", "c_d_control_no", titleNo);
            }
        }
        return true;
    }     

    /**
     * Takes a record that is not stored yet: its fields are cloned into sruList before any edit,
     * and the buttons that need a stored record are disabled. Nothing is displayed here; the next
     * template load shows it, because catalogRecCon is then non-null.
     */
    public void setCatalogRecCon(CatalogRecCon catalogRecCon) {
    
        this.catalogRecCon = catalogRecCon;
        sruList = new ArrayList<CatalogFieldCon>();
        List<CatalogFieldCon> tmp = catalogRecCon.getCatalogFieldCon();
        for (int i = 0;i < tmp.size();i++) {
            sruList.add((CatalogFieldCon)tmp.get(i).clone());
        }           
        enableButtons(false);
    } 
 
    /**
     * When set, saveRecord uses this title number instead of fetching a new one.
     */
    public void setTitleNoStr(String titleNoStr) {
    
       this.titleNoStr = titleNoStr;
    }    
    
    /**
     * Used by saveRecord when inserting a new record; createNewCatalogRecord resets it to the
     * global default.
     */
    public void setCaSupplierId(Integer caSupplierId) {
        caSupplerId = caSupplierId;
    }  

    /**
     * Shows catalogRecCon's fields exactly as they are, without merging template fields or
     * preprocessing. It clears the changed flag and disables re-index. catalogRecCon must be
     * non-null.
     */
    public void triggerChange() { 
      
        dataHasChanged = false;
        enebleSaveUpdateBtn(dataHasChanged);

        doIndexBtn.setEnabled(false);  

        catalogTableModel.setData(catalogRecCon.getCatalogFieldCon());    
        uppdateMardDependentOptions("c_foreign_marc", false);
    } 
    
    /**
     * Order matters: clear the table, set the type combo, merge missing template fields into
     * catalogRecCon's list and sort it, set the row flags, and only then hand the list to the
     * model. The merge and sort change catalogRecCon's own list.
     */
    public void displayCatalogRecord() { 
      
        catalogTable.clear();
                   
        if (catalogRecCon.getCatalogTypeID() != null) {
            initCatalogTypeChoice(catalogRecCon.getCatalogTypeID());
        }
       
        addFildsFromTemplate(catalogRecCon.getCatalogFieldCon());
                
        preProcessCatalogRecord(catalogRecCon.getCatalogFieldCon());
        catalogTableModel.setData(catalogRecCon.getCatalogFieldCon());

        // Both check box listeners are detached while the stored values are applied, so loading
        // does not mark the record as changed.
        noExportChkBox.removeItemListener(itemListener);
        oaiChkBox.removeItemListener(itemListener);        
          
        // The check box means "no export", so it is the inverse of exportAllowed.
        noExportChkBox.setSelected(!catalogRecCon.getExportAllowed());
        // OAI is shown as on whenever the record has an OAI id.
        oaiChkBox.setSelected(catalogRecCon.getCatalogOAIID() != null);
        
        createdTxtFld.setText(Validate.formatCreateModInfo(catalogRecCon.getCreateDateTime(), catalogRecCon.getSyUserIdCreate()));
        modifiedTxtFld.setText(Validate.formatCreateModInfo(catalogRecCon.getModifyDateTime(), catalogRecCon.getSyUserIdModify()));
        createdTxtFld.setToolTipText(Validate.formatCreateModInfo(catalogRecCon.getCreateDateTime(), catalogRecCon.getSyUserIdCreate()));
        modifiedTxtFld.setToolTipText(Validate.formatCreateModInfo(catalogRecCon.getModifyDateTime(), catalogRecCon.getSyUserIdModify()));
                
        // Supplier name comes from the map loaded by fetchCaSupplier.
        caSupplierTxtFld.setText(caSupplierOTab.get(catalogRecCon.getSupplierID()));
        localChangedChkBox.setSelected(catalogRecCon.getLocalChanged());

        noExportChkBox.addItemListener(itemListener);
        oaiChkBox.addItemListener(itemListener);        
       
        setFrameTitle(catRecId);
        enableButtons(true);
    }   
    
    /**
     * Collapses the auth column and marks the record as an authority post, which stops Modify for
     * field 008 in catalogTable_ItemStateChanged. comboBoxListener restores the width when the
     * catalogue type changes while authority records are on.
     */
    public void hideAuthColumn() {

        TableColumnModel cataloguingTableColumnModel = catalogTable.getColumnModel();
        cataloguingTableColumnModel.getColumn(COLUMN_AUTH).setPreferredWidth(0);
        cataloguingTableColumnModel.getColumn(COLUMN_AUTH).setMinWidth(0);
        cataloguingTableColumnModel.getColumn(COLUMN_AUTH).setMaxWidth(0);

        isAuthpost = true;
    }

    /**
     * Display user template record
     */
    private void displayTemplateRecord() {
        // Builds a new record from the template alone. It keeps template fields that are default
        // or mandatory. Within them it keeps subfields that are default, or mandatory with
        // indicators matching the field's own; a null indicator on either side matches anything.
        // Example: a mandatory subfield tied to indicator one "1" is left out of a field whose
        // indicator one is "0".
        List<CatalogFieldCon> catalogFieldList = new ArrayList<CatalogFieldCon>();
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.isTemplateFieldDefault() ||
                    caTemplateFieldCon.isMarcFieldMandatory()) {
                CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
                catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
                catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
                catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
                catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
                catalogFieldCon.setValidIndicatorOneValues(caTemplateFieldCon.getMarcValidIndicatorOne());
                catalogFieldCon.setValidIndicatorTwoValues(caTemplateFieldCon.getMarcValidIndicatorTwo());
                catalogFieldCon.setDefaultField(caTemplateFieldCon.isTemplateFieldDefault());
                catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());
                List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
                List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
                // Rows created from the template always count as in-template.
                catalogFieldCon.setInTemplate(true);
                Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator();
                while (pIter.hasNext()) {
                    CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
                    if (caTemplatePFieldCon.isTemplatePFieldDefault() ||
                            (caTemplatePFieldCon.isMarcPFieldMandatory() &&
                            matchingIndicators(caTemplatePFieldCon.getMarcIndOne(), catalogFieldCon.getIndicatorOne()) &&
                            matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(), catalogFieldCon.getIndicatorTwo()))) {
                        CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
                        pFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
                        pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
                        pFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
                        pFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
                        pFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
                        pFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
                        pFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
                        pFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
                        pFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
                        pFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
                        pFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
                        catalogPFieldList.add(pFieldCon);
                    }
                }
                catalogFieldCon.setCatalogPFieldCon(catalogPFieldList);
                catalogFieldList.add(catalogFieldCon);
            }
        }

        // An empty result, such as before any template has loaded, leaves the table as it was.
        if (catalogFieldList.size() > 0) {
            catalogTableModel.clear();
            preProcessCatalogRecord(catalogFieldList);
            catalogTableModel.setData(catalogFieldList);
            uppdateMardDependentOptions("c_foreign_marc", true);
        }
    }

    /** Add missing default and mandatory fields from user template to catalog record
     * and sort the record.
     * @param catalogFieldList
     */
    private void addFildsFromTemplate(List<CatalogFieldCon> catalogFieldList) {
        // For each default or mandatory template field with no equal field in the list (see
        // isEqual), this builds the field with the same subfield rule as displayTemplateRecord and
        // appends it. The list is then sorted. It changes the list it is given.
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            boolean inCatalogRecord = false;
            CaTemplateFieldCon caTemplateFieldCon = it.next();

            if (caTemplateFieldCon.isTemplateFieldDefault() ||
                    caTemplateFieldCon.isMarcFieldMandatory()) {
                Iterator<CatalogFieldCon> itF = catalogFieldList.iterator();
                while (itF.hasNext()) {
                    CatalogFieldCon catalogFieldCon = itF.next();
                    if (isEqual(catalogFieldCon, caTemplateFieldCon)) {
                        inCatalogRecord = true;
                    }
                }

                if (!inCatalogRecord) {
                    CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
                    catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
                    catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
                    catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
                    catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
                    catalogFieldCon.setValidIndicatorOneValues(caTemplateFieldCon.getMarcValidIndicatorOne());
                    catalogFieldCon.setValidIndicatorTwoValues(caTemplateFieldCon.getMarcValidIndicatorTwo());
                    catalogFieldCon.setDefaultField(caTemplateFieldCon.isTemplateFieldDefault());
                    catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());
                    List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
                    List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
                    catalogFieldCon.setInTemplate(true);
                    Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator();
                    while (pIter.hasNext()) {
                        CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
                        if (caTemplatePFieldCon.isTemplatePFieldDefault() ||
                                (caTemplatePFieldCon.isMarcPFieldMandatory() &&
                                matchingIndicators(caTemplatePFieldCon.getMarcIndOne(), catalogFieldCon.getIndicatorOne()) &&
                                matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(), catalogFieldCon.getIndicatorTwo()))) {
                            CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
                            pFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
                            pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
                            pFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
                            pFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
                            pFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
                            pFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
                            pFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
                            pFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
                            pFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
                            pFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
                            pFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
                            catalogPFieldList.add(pFieldCon);
                        }
                    }
                    catalogFieldCon.setCatalogPFieldCon(catalogPFieldList);
                    catalogFieldList.add(catalogFieldCon);
                }
            }
        }
        // Sort by field code. Equal codes with a null indicator on either side are ordered by
        // their first subfield's value, otherwise by indicator one, then indicator two. Example:
        // two 650 fields with indicators " 4" and " 0" share indicator one, so " 0" sorts first.
        Collections.sort(catalogFieldList, new Comparator<CatalogFieldCon>() {

            @Override
            public int compare(CatalogFieldCon p1, CatalogFieldCon p2) {
                if (p1.getFieldCode().compareTo(p2.getFieldCode()) == 0) {
                    if (p1.getIndicatorOne() == null || p2.getIndicatorOne() == null) { //non-marc
                        return ((CatalogPFieldCon) p1.getCatalogPFieldCon().get(0)).getPFieldValue()
                                .compareTo(((CatalogPFieldCon) p2.getCatalogPFieldCon().get(0)).getPFieldValue());
                    } else {                                       //marc
                        if (p1.getIndicatorOne().compareTo(p2.getIndicatorOne()) == 0) {
                            return p1.getIndicatorTwo().compareTo(p2.getIndicatorTwo());
                        } else {
                            return p1.getIndicatorOne().compareTo(p2.getIndicatorOne());
                        }
                    }
                } else {
                    return p1.getFieldCode().compareTo(p2.getFieldCode());
                }
            }
        });
    }

    /**
     * Compares if two field contents are equal.
     * @param catCon
     * @param tempCon
     * @return true if equal
     */
    private boolean isEqual(CatalogFieldCon catCon, CaTemplateFieldCon tempCon) {
        // Codes must match. When all four indicators are non-null they must match as well,
        // otherwise the code match is enough. Example: a record 245 with "1","0" against a
        // template 245 with "1","4" is not equal, so addFildsFromTemplate adds the template's 245
        // as a separate row.
        boolean equal = false;
        if (catCon.getFieldCode().equals(tempCon.getFieldCode())) {
            if (catCon.getIndicatorOne() != null && catCon.getIndicatorTwo() != null && tempCon.getTemplateIndOneValue() != null && tempCon.getTemplateIndTwoValue() != null) {
                if (catCon.getIndicatorOne().equals(tempCon.getTemplateIndOneValue()) && catCon.getIndicatorTwo().equals(tempCon.getTemplateIndTwoValue())) {
                    equal = true;
                }
            } else {
                equal = true;
            }
        }
        return equal;
    }

    /**
     * Sets each row's flags. In-template means the field code is in the template. Concept id "-1"
     * marks a field outside the MARC format, which is also treated as in-template with all
     * subfields accepted. Every other field is in the format and is checked subfield by subfield.
     * Valid indicators are copied from the template, and are null when the code is absent from it.
     */
    private void preProcessCatalogRecord(List<CatalogFieldCon> catalogFieldList) {
        Iterator<CatalogFieldCon> it = catalogFieldList.iterator();
        while (it.hasNext()) {
            CatalogFieldCon catalogFieldCon = it.next();
            if (fieldCodeExitsInUserTemplate(catalogFieldCon.getFieldCode())) {
                catalogFieldCon.setInTemplate(true);
            } else {
                catalogFieldCon.setInTemplate(false);
            }

            if (catalogFieldCon.getFieldConceptId().equals("-1")) {
                catalogFieldCon.setInMarcFormat(false);
                catalogFieldCon.setInTemplate(true);
                catalogFieldCon.setAllPfInMarcFormat(true);
            } else {
                catalogFieldCon.setInMarcFormat(true);
                catalogFieldCon.setAllPfInMarcFormat(allPfInMarcFormat(catalogFieldCon.getCatalogPFieldCon()));
            }

            //Enrich valid indicators
            String[] validIndicators = fetchValidIndicatorsFromTemplate(catalogFieldCon.getFieldCode());
            catalogFieldCon.setValidIndicatorOneValues(validIndicators[0]);
            catalogFieldCon.setValidIndicatorTwoValues(validIndicators[1]);
        }
    }

    /**
     * False as soon as any subfield has type -1; a null list counts as true.
     */
    private boolean allPfInMarcFormat(List<CatalogPFieldCon> catalogPFieldList) {
        boolean ret = true;
        if (catalogPFieldList != null) {
            for (CatalogPFieldCon catalogPFieldCon : catalogPFieldList) {
                if (catalogPFieldCon.getPFieldType().intValue() == -1) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Enabling Save means a modification happened, so the import snapshot in sruList is dropped
     * and template switches no longer restore it.
     */
    private void enebleSaveUpdateBtn(boolean state) {
        saveBtn.setEnabled(state);
        if (state) { // Modification occured.
            sruList = null;
        }
    }

    private boolean anyMandatoryPfCodeMissing(CatalogFieldCon catFieldCon) {
        Iterator<PFieldCon> it = pFieldOrdTable.getValues();
        while (it.hasNext()) {
            PFieldCon pFieldCon = it.next();
            if (pFieldCon.getFieldCode().compareToIgnoreCase(catFieldCon.getFieldCode()) == 0) {

                if (pFieldCon.isMandatory()) {
                    boolean ret = true;
                    Iterator<CatalogPFieldCon> pfIt = catFieldCon.getCatalogPFieldCon().iterator();
                    while (pfIt.hasNext()) {
                        CatalogPFieldCon catalogPFieldCon = pfIt.next();
                        if (catalogPFieldCon.getPFieldCode().equals(pFieldCon.getPFieldCode())) {
                            ret = false;
                        }
                    }
                    if (ret) {
                        displayInfoDlg(getString("txt_pfield_is_mandatory_in_template", pFieldCon.getPFieldCode()));

                    }
                    return ret;
                }
            }
        }
        return false;
    }

    /**
     * Each mandatory template field passes if some record field with the same code has at least
     * one subfield whose value is not null; an empty string counts as present. Every missing field
     * gets its own dialog, so two missing fields give two dialogs, and true is returned if any was
     * missing.
     */
    private boolean anyMandatoryFieldCodeMissing(CatalogRecCon catalogRecCon) {
        boolean returnValue = false;
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.isTemplateFieldMandatory()) {
                boolean ret = true;
                Iterator<CatalogFieldCon> itF = catalogRecCon.getCatalogFieldCon().iterator();
                while (itF.hasNext()) {
                    CatalogFieldCon catalogFieldCon = itF.next();
                    if (catalogFieldCon.getFieldCode().equals(caTemplateFieldCon.getFieldCode())) {
                        Iterator<CatalogPFieldCon> itPf = catalogFieldCon.getCatalogPFieldCon().iterator();
                        while (itPf.hasNext()) {
                            CatalogPFieldCon catalogPFieldCon = itPf.next();
                            if (catalogPFieldCon.getPFieldValue() != null) {
                                ret = false;
                            }

                        }
                    }
                }
                if (ret) {
                    displayInfoDlg(getString("txt_field_is_mandatory_in_template", caTemplateFieldCon.getFieldCode()));
                    returnValue = true;

                }
            }
        }
        return returnValue;
    }

    /**
     * Checks if the field code exits in user template.
     * @param fieldCode
     * @return true it exits false otherwise.
     */
    private boolean fieldCodeExitsInUserTemplate(String fieldCode) {
        // Case-insensitive code match against the loaded template rules.
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if so far record has the field.
     * @param fieldCode
     * @return true if it exists else false
     */
    private boolean fieldCodeExistsInCatalog(String fieldCode) {
        // Exact, case-sensitive match against the rows currently in the table; setPart uses it to
        // enforce non-repeatable fields.
        List<CatalogFieldCon> catalogFieldList = catalogTableModel.getData();
        Iterator<CatalogFieldCon> it = catalogFieldList.iterator();
        while (it.hasNext()) {
            CatalogFieldCon catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldCode().compareTo(fieldCode) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return the status of field code.
     * @param fieldCode
     * @return 0 if repeatable, 1 if not repeatable, 2 if not in the user template.
     */
    private Integer getFieldCodeStatusFromTemplate(String fieldCode) {
        // The first template entry whose code matches case-insensitively decides: 0 repeatable, 1
        // not repeatable; 2 when no entry matches.
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
                if (caTemplateFieldCon.isMarcFieldRepeatable()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
        return 2; // Not in the user template.
    }

    /**
     * Fetches valid indicators from user template. Elements are null if the field code
     * is not in the template.
     * @param fieldCode
     * @return an array of indicators values, first element is indicator 1 and second element is indicator 2.
     */
    private String[] fetchValidIndicatorsFromTemplate(String fieldCode) {
        // The loop does not stop at a match, so with several template entries for one code the
        // last one's valid indicators win.
        String[] validIndicators = new String[2];
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
                validIndicators[0] = caTemplateFieldCon.getMarcValidIndicatorOne();
                validIndicators[1] = caTemplateFieldCon.getMarcValidIndicatorTwo();
            }
        }
        return validIndicators;
    }

    /** Extract field information from user template.
     * @return all field information in ordered table.
     **/
    private OrderedTable<Integer, PFieldCon> extractFieldInfoFromUserTemplate() {
        // Rebuilds two things from the template rules: fieldCodeNameList (cleared first), with one
        // entry per template field, and a new table of subfield rules keyed by template subfield
        // id, which initializeValidFields stores as pFieldOrdTable.
        OrderedTable<Integer, PFieldCon> pFieldOrderedTable = new OrderedTable<Integer, PFieldCon>();
        fieldCodeNameList.clear();

        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (validFieldCode(caTemplateFieldCon)) {
                insertFieldCodeAndDescription(caTemplateFieldCon.getCaTemplateFieldId(), caTemplateFieldCon.getFieldCode(), caTemplateFieldCon.getCaMarcName(), caTemplateFieldCon.getMarcFieldConceptId(), caTemplateFieldCon.isMarcFieldRepeatable());
            }

            Iterator<CaTemplatePFieldCon> pIt = caTemplateFieldCon.getTemplatePFieldList().iterator();
            while (pIt.hasNext()) {
                CaTemplatePFieldCon caTemplatePFieldCon = pIt.next();
                PFieldCon pFieldCon = new PFieldCon();
                pFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
                pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
                pFieldCon.setMarcIndOne(caTemplatePFieldCon.getMarcIndOne());
                pFieldCon.setMarcIndTwo(caTemplatePFieldCon.getMarcIndTwo());
                pFieldCon.setStartPos(caTemplatePFieldCon.getMarcStartPos());
                pFieldCon.setEndPos(caTemplatePFieldCon.getMarcEndPos());
                pFieldCon.setDefaultPField(!caTemplatePFieldCon.isTemplatePFieldDefault() ? caTemplatePFieldCon.isTemplatePFieldDefault() : caTemplatePFieldCon.isTemplatePFieldDefault());
                pFieldCon.setPFieldDescription(caTemplatePFieldCon.getCaMarcDetailName());
                pFieldCon.setRepeatable(caTemplatePFieldCon.isMarcPFieldRepeatable());
                pFieldCon.setEditable(caTemplatePFieldCon.isTemplatePFieldEditable());
                pFieldCon.setMandatory(caTemplatePFieldCon.isTemplatePFieldMandatory());
                pFieldOrderedTable.put(caTemplatePFieldCon.getCaTemplatePFieldId(), pFieldCon);
            }
        }
        return pFieldOrderedTable;
    }

    private ArrayList<String> extractIndicators(String marcValidIndicators) {
        ArrayList<String> indicators = new ArrayList<String>();
        if (marcValidIndicators == null || marcValidIndicators.length() < 1) {
            return indicators;
        }
        String newStr = marcValidIndicators.substring(1, marcValidIndicators.length() - 1);
        if (newStr.compareToIgnoreCase(" ") == 0) {
            indicators.add("_");
            return indicators;
        }
        StringTokenizer tokenizer = new StringTokenizer(newStr, ",");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.compareToIgnoreCase(" ") == 0) {
                indicators.add("_");
            } else {
                indicators.add(token);
            }
        }
        return indicators;
    }

    /**
     * Checks whether the field code is valid; every field code is accepted.
     * @param caTemplateFieldCon
     * @return always true
     */
    private boolean validFieldCode(CaTemplateFieldCon caTemplateFieldCon) {
        if (caTemplateFieldCon.isMarcFieldRepeatable()) {
            return true;
        }
        return true;
    }

    /**
     * Appends one entry; getFieldInfo returns the first entry whose code matches, so duplicates
     * later in the list are never returned.
     */
    private void insertFieldCodeAndDescription(Integer caTemplateFieldId, String fieldCode, String caMarcName, String marcFieldConceptId, boolean repeatable) {
        FieldCodeCon fieldCodeCon = new FieldCodeCon();
        fieldCodeCon.setCaTemplateFieldId(caTemplateFieldId);
        fieldCodeCon.setFieldCode(fieldCode);
        fieldCodeCon.setMarcDesc(caMarcName);
        fieldCodeCon.setMarcFieldConceptId(marcFieldConceptId);
        fieldCodeCon.setMarcFieldRepeatable(repeatable);
        fieldCodeNameList.add(fieldCodeCon);
    }

    /**
     * Creates the reading order dialog. If reading order data
     * is available this is inserted in the reading order
     * dialog.
     */
    private void displayReadOrderDlg() {
        // Reuses an open dialog. It reads the linked title number and reading order values from
        // the local reading order field and opens in type 1 when either is set, otherwise type 0.
        int dlgType = 0;
        if (readOrderDlg == null) {
            readOrderDlg = new ReadOrderDlg(this, false);
        }
        String[] readOrderData = new String[2];

        // Check dialog type - type 1 if either local reading order or reading order
        // has been defined, otherwise type 0.
        readOrderData[0] = get_PFilds_by_concept(this.catalogTableModel.getData(), "c_local_reading_order", "c_d_linkfield_title_no");
        readOrderData[1] = get_PFilds_by_concept(this.catalogTableModel.getData(), "c_local_reading_order", "c_d_reading_order");
        if (readOrderData[0] != null || readOrderData[1] != null) {
            dlgType = 1;
        }
        readOrderDlg.setDlgInfo(readOrderData, dlgType);
        readOrderDlg.show();

    }

    /**
     * Returns a reference to the reading order dialog if it has been instantiated earlier.
     * @return reference to the reading order dialog.
     */
    public ReadOrderDlg getreadOrderDlg() {
        // Null whenever the dialog is closed, because closeReadOrderDlg clears the reference.
        return readOrderDlg;
    }

  // -------------------------------------------------------------
  // Callback method when some action is done in dialogs:
  //  - AuthControlJDlg
  //  - ReadOrderDlg
  //  - FieldsDlg
  //  - Field000Dlg
  //  - Field006Dlg
  //  - Field007Dlg
  //  - Field008Dlg
  // -------------------------------------------------------------
  @Override
  public void dlgCallback(Object data, int type, Object caller) {
    // Results from the dialogs are routed by the caller's class. In the add/modify cases type 1
    // means replace the selected row and any other type means add a row. Every path that changes
    // the table sets the changed flag and enables Save.
    if (caller instanceof AuthControlJDlg) {
      fieldsDlg.authControlJDlgCallback(data);
    // ------- ReadOrderDialog callback --------
    } else if (caller instanceof ReadOrderDlg) {
      // Null data means the reading order dialog was cancelled, so the record is left unchanged;
      // the dialog is closed either way.
      if (data != null) {
        String[] readOrderData = (String[]) data;
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
            "c_local_reading_order", "c_d_linkfield_title_no",
            readOrderData[0]);
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
          "c_local_reading_order", "c_d_reading_order", readOrderData[1]);
        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
      }
      closeReadOrderDlg();
      // ------- FieldsDialog callback --------
    } else if (caller instanceof FieldsDlg) {
      // A String is a request from the field dialog for a special dialog, named by field concept
      // id. The field dialog closes without raising this frame, then the 006 or 007 dialog opens
      // with the same type.
      if (data instanceof String) {
        // A special field dialog is asked for
        closeFieldsDlg(false);
        String field = (String) data;
        // The concept id of field 006
        if (field.equals("c_add_mat_code")) {
          showField006Dlg(type);
        }
        // The concept id of carrier field 007
        if (field.equals("c_carrier_code")) {
          showField007Dlg(type);
        }
      } else if (data == null) {
        closeFieldsDlg(true);
      } else {
        // A field was edited or added

        CatalogFieldCon catFieldCon = (CatalogFieldCon) data;

        // An edited row may have changed subfields, so the "all subfields in MARC format" flag is
        // recomputed; new rows are taken to be fully inside the MARC format.
        if (type == 1) {
          // Existing catalogue table field
          catFieldCon.setAllPfInMarcFormat(allPfInMarcFormat(catFieldCon
              .getCatalogPFieldCon()));

          catalogTable.updateRow(catalogTable.getSelectedRow(), catFieldCon);
          // New catalogue table field
        } else {
          catFieldCon.setInMarcFormat(true);
          catFieldCon.setAllPfInMarcFormat(true);

          catalogTable.addRow(catFieldCon);
        }

        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
        closeFieldsDlg(true);
      }
      // ------- Field000Dialog callback --------
    } else if (caller instanceof Field000Dlg) {
      if (data != null) {
        CatalogFieldCon catFieldCon = (CatalogFieldCon) data;
        // A new leader can change type of record and bibliographic level, so positions 6 and 7 are
        // read again before the row is replaced.
        setTypeOfRecord(catFieldCon, "c_foreign_marc");
        catalogTable.updateRow(catalogTable.getSelectedRow(), catFieldCon);
        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
      }
      // The leader dialog closes whether or not it returned data.
      closeField000Dlg();

      // ------- Field006Dialog callback --------
    } else if (caller instanceof Field006Dlg) {
      if (data != null) {
        CatalogFieldCon catFieldCon = (CatalogFieldCon) data;

        // Same rule as the field dialog: type 1 replaces the selected row, anything else appends a
        // new 006 row flagged as inside the MARC format.
        if (type == 1) {
          // Existing catalogue table field
          catalogTable.updateRow(catalogTable.getSelectedRow(), catFieldCon);
        } else {
          catFieldCon.setInMarcFormat(true);
          catFieldCon.setAllPfInMarcFormat(true);

          catalogTable.addRow(catFieldCon);
        }

        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
      }
      closeField006Dlg();

      // ------- Field007Dialog callback --------
    } else if (caller instanceof Field007Dlg) {
      if (data != null) {
        CatalogFieldCon catFieldCon = (CatalogFieldCon) data;

        // Same replace-or-append rule for 007.
        if (type == 1) {
          // Existing catalogue table field
          catalogTable.updateRow(catalogTable.getSelectedRow(), catFieldCon);
        } else {
          catFieldCon.setInMarcFormat(true);
          catFieldCon.setAllPfInMarcFormat(true);

          catalogTable.addRow(catFieldCon);
        }

        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);
      }
      closeField007Dlg();

      // ------- Field008Dialog callback --------
    } else if (caller instanceof Field008Dlg) {
      if (data != null) {
        CatalogFieldCon catFieldCon = (CatalogFieldCon) data;
        // 008 only ever replaces the selected row; no new 008 row is created here.
        catalogTable.updateRow(catalogTable.getSelectedRow(), catFieldCon);
        dataHasChanged = true;
        enebleSaveUpdateBtn(dataHasChanged);

      }
      closeField008Dlg();
    } // end if
  }

  // Same methods to close different dialogs used in this class
  private void closeReadOrderDlg() {
    // Stop the wait cursor
    setDefaultCursor();
    // Clearing the reference makes displayReadOrderDlg create a fresh dialog next time.
    if (readOrderDlg != null) {
      // Hide and finalize this dialog
      readOrderDlg.setVisible(false);
      readOrderDlg.setDefaultCursor();
      readOrderDlg.close();
      readOrderDlg = null;
    }
    toFront();
  }

  /**
   * toFront is false when another dialog is about to open, so the frame does not cover it.
   */
  private void closeFieldsDlg(boolean toFront) {
    // Stop the wait cursor
    setDefaultCursor();

    if (fieldsDlg != null) {
      // Hide and finalize this dialog
      fieldsDlg.setVisible(false);
      fieldsDlg.setDefaultCursor();
      fieldsDlg.close();
      fieldsDlg = null;
    }

    if (toFront) {
      toFront();
    }
  }

  private void closeField000Dlg() {
    // Stop the wait cursor
    setDefaultCursor();
    // The reference is cleared, so showField000Dlg builds a new dialog on the next open.
    if (field000Dlg != null) {
      // Hide and finalize this dialog
      field000Dlg.setVisible(false);
      field000Dlg.setDefaultCursor();
      field000Dlg.close();
      field000Dlg = null;
    }
    toFront();
  }

  private void closeField006Dlg() {
    // Stop the wait cursor
    setDefaultCursor();
    // showField006Dlg builds a new dialog each time, and this close does not bring the frame to
    // front.
    if (field006Dlg != null) {
      // Hide and finalize this dialog
      field006Dlg.setVisible(false);
      field006Dlg.setDefaultCursor();
      field006Dlg.close();
      field006Dlg = null;
    }

  }

  private void closeField007Dlg() {
    // Stop the wait cursor
    setDefaultCursor();
    // showField007Dlg also builds a new dialog each time; this close brings the frame to front.
    if (field007Dlg != null) {
      // Hide and finalize this dialog
      field007Dlg.setVisible(false);
      field007Dlg.setDefaultCursor();
      field007Dlg.close();
      field007Dlg = null;
    }
    toFront();
  }

  private void closeField008Dlg() {
    // Stop the wait cursor
    setDefaultCursor();
    // Clearing the reference matters: showField008Dlg passes type of record and bibliographic
    // level only when it creates the dialog.
    if (field008Dlg != null) {
      // Hide and finalize this dialog
      field008Dlg.setVisible(false);
      field008Dlg.setDefaultCursor();
      field008Dlg.close();
      field008Dlg = null;
    }
    toFront();
  }

  /**
   * Replaces any trailing " [id]" with the new id, or removes it when the id is null. Example:
   * "Cataloguing [42]" with 57 becomes "Cataloguing [57]", and with null becomes "Cataloguing".
   */
  void setFrameTitle(Integer catalogId) {
    String title = getTitle();
    int index = title.indexOf('[');
    if (index != -1) {
      title = title.substring(0, index);
    }
    if (catalogId != null) {
      title = title.trim() + " [" + catalogId + "]";
    }
    setTitle(title.trim());
  }

  private boolean pFieldAlreadyEntered(String existingStr, String pFieldCode) {
    StringTokenizer token = new StringTokenizer(existingStr, "$");
    int count = 0;
    String str = null;
    while (token.hasMoreTokens()) {
      str = token.nextToken();
      if (str.substring(0, 1).compareToIgnoreCase(pFieldCode) == 0) {
        count++;
      }
    }
    if (count >= 2) {
      return true;
    }
    return false;
  }

  /**
   * This method opens the help for field codes depending upon the MARC standard id
   * used.
   */
  @Override
  public void displayFormatHelp(String code) {
    // Standard 1 builds the help URL from the central help address, adding a slash if it is
    // missing, then the fixed marcformat page name and "#" plus the field code. Example: base "h"
    // and code "245" give "h/marcformat_BTJ_MARC#245". Standard 3 puts the code into the "<field>"
    // placeholder of the external help URL, with 000 sent as "leader". Other standards open
    // nothing.
    try {
      if (marcStdId == 1) {
        StringBuilder urlStrBuf = new StringBuilder();
        String url = GlobalParams.HELP_CENTRAL_URL;
        String trimmedUrl = url.trim();
        int length = trimmedUrl.length();
        // An empty address has lastIndexOf -1 and length - 1 also -1, so no slash is added to it.
        if (trimmedUrl.lastIndexOf("/") != length - 1) {
          trimmedUrl = trimmedUrl + "/";
        }
        urlStrBuf.append(trimmedUrl);
        urlStrBuf.append("marcformat_");
        urlStrBuf.append("BTJ_MARC");
        urlStrBuf.append("#");
        urlStrBuf.append(code);
        GlobalInfo.launchBrowser(urlStrBuf.toString(), true);
      } else if (marcStdId == 3) {
        if (code.equals("000")) {
          // Field 000 is the leader
          code = "leader";
        }
        String url = GlobalParams.EXT_URL_HELP_FIELDS;
        String trimmedUrl = url.trim();
        url = trimmedUrl.replace("<field>", code);
        GlobalInfo.launchBrowser(url, true);
      }
    } catch (BTJBrowserException e) {
      displayErrorDlg(e.getMessage());
    }
  }

  // -------------------------------------------------------------
  // KeyListener
  // -------------------------------------------------------------
  private KeyListener keyListener = new KeyAdapter() {
    // Escape goes through the Cancel button, so the unsaved-changes prompt still applies. Delete
    // and Insert act only when the table has focus but are consumed either way. F12 opens help for
    // the selected row and is consumed only when a row is selected.
    @Override
    public void keyPressed(KeyEvent e) {
      int keyCode = e.getKeyCode();
      if (keyCode == KeyEvent.VK_ESCAPE) {
        cancelBtn.doClick();
      } else if (keyCode == KeyEvent.VK_DELETE) {
        // Remove a row from the main table
        if (catalogTable.hasFocus()) {
          removeRow();
        }
        e.consume();
      } else if (keyCode == KeyEvent.VK_INSERT) {
        // Add a new field
        if (catalogTable.hasFocus()) {
          showFieldsDlg(0);
        }
        e.consume();
      } else if (keyCode == KeyEvent.VK_F12) {
        // Display the format help popup
        if (catalogTable.getSelectedRow() >= 0) {
          String fieldCode = catalogTable.getSelectedObject().getFieldCode();
          displayFormatHelp(fieldCode);
          e.consume();
        }
      }
    }
  };

  /**
   * Refreshes pFieldOrdTable and fieldCodeNameList from the current template; call it after the
   * template changes and before the field dialog needs them.
   */
  private void initializeValidFields() {
    pFieldOrdTable = extractFieldInfoFromUserTemplate();
  }

  /**
   * Needs a selected row and an enabled Delete button. A row outside the template whose code is a
   * real MARC field cannot be removed, but rows outside the MARC format can. A removal marks the
   * record as changed, disables re-index and rebuilds the valid field lists.
   */
  private void removeRow() {
    int row = catalogTable.getSelectedRow();
    if ((row != -1) && delFieldBtn.isEnabled()) {
      // Don't allow to remove any non template field that exists in marcFormat
      // Control the selected index (row)
      if (!catalogTable.getAt(row).isInTemplate()
          && fieldCodeInMarc(catalogTable.getAt(row).getFieldCode())) {
        displayErrorDlg(getString("txt_cant_remove_field_that_is_not_in_template"));
        return;
      }
      catalogTable.deleteRow(row);
      dataHasChanged = true;
      enebleSaveUpdateBtn(dataHasChanged);
      doIndexBtn.setEnabled(false);
      initializeValidFields();
    }
  }

  /**
   * Only the button bar and the formatted record tab are handled. A new, unsaved record is wrapped
   * in a fresh CatalogRecCon around the table's live list, so the formatter sees the current
   * edits.
   */
  private void tabbedPaneStateChanged() {
    if (tabbedPane.getSelectedIndex() > 2) {
      // Hide the button bar on the tabs after the third one
      buttonBar.setVisible(false);
    } else {
      buttonBar.setVisible(true);
    }
    // Cataloguing record tab
    if (tabbedPane.getSelectedIndex() == TAB_FORMATED_RECORD) {
      // Unsaved new record
      if (catRecId == null) {
        catalogRecCon = new CatalogRecCon();
        catalogRecCon.setCatalogFieldCon(catalogTableModel.getData());
      }
      displayFormatedRecord();
    }
  }// end of tabbedPaneStateChanged

  /**
   * Renders only while the formatted tab is showing. The combo index is mapped to a format id
   * through formatOrdTab. An empty record yields null, and done() then clears the editor.
   * Otherwise the record's MARC string goes to the formatter in the background.
   */
  private void displayFormatedRecord() {
    if (tabbedPane.getSelectedIndex() == TAB_FORMATED_RECORD) {
      SwingWorker<List<FormatCon>, Object> worker = new SwingWorker<List<FormatCon>, Object>() {
        @Override
        protected List<FormatCon> doInBackground() throws Exception {
          setWaitCursor();
          // Display working text
          workInProgressPanel.setText(workInProgressText);
          workInProgressPanel.start();
          List<FormatCon> formatList;
          int index = formatComboBox.getSelectedIndex();
          try {
            Integer genericFormatId = formatOrdTab.getAt(index).caGenericFormIdInt;
            if (catalogRecCon.getCatalogFieldCon().size() <= 0) {
              formatList = null;
            } else {
              formatList = syFormatMarc.formatMarc(catalogRecCon.toMarcStr(),
                  genericFormatId, false, null);
            }
          } catch (SQLException e) {
            displayExceptionDlg(e);
            formatList = null;
          }
          return formatList;
        }

        @Override
        protected void done() {
          setDefaultCursor();
          workInProgressPanel.setText("");
          workInProgressPanel.stop();
          List<FormatCon> formatList;
          try {
            formatList = get();
            if (formatList != null) {
              catRecordJEditPane.convertAndSetText(formatList);
              // Scrolling to the top is deferred so that it happens after the new text has been
              // laid out.
              SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                  // Show at the top of the scroll area
                  formatedRecordScrollPane.getVerticalScrollBar().setValue(0);
                }
              });

            } else {
              catRecordJEditPane.setText(""); // remove any previous text
            }
          } catch (InterruptedException e) {
            e.printStackTrace(); // Shouldn't happen
          } catch (ExecutionException e) {
            e.printStackTrace(); // Shouldn't happen
          }
        }
      };
      worker.execute();
    }// endif
  }

  /**
   * If there are unsaved changes and the user says yes, they are saved and the record reloaded
   * first. Then the frame is detached from the stored record: the id and title number are cleared
   * and the control number, created and revised subfields are blanked. The result is an unsaved
   * new record with Save enabled.
   */
  private void copyCatalogRecord() {
    // If the loaded record is changed but not stored in db
    if (dataHasChanged) {
      int answer = displayQuestionDlg(getString("txt_unsaved_items"), 0);
      if (answer == JOptionPane.YES_OPTION) {
        saveRecord(true, true);
      }
    }

    // Set this to null as this comes closest to the wanted behaviour, old fields
    // are copied but treated as new
    catRecId = null;
    titleNoStr = null;
    removeTitleNumberFromRecord(catalogTableModel.getData());
    setFrameTitle(catRecId);
    // Mark the copy as unsaved
    dataHasChanged = true;
    // The copy is not stored yet, so the buttons that need a stored record are disabled.
    enableButtons(false);
    // Allow save and Update Buttons
    enebleSaveUpdateBtn(true);
  }// end of copyCatalogRecord

  /**
   * Only standard 1 has a choice panel to refresh; standard 3 does nothing here.
   */
  private void uppdateMardDependentOptions(String fieldConceptId, boolean tmplateFlag) {
    if (marcStdId == 1) {
      uppdate_Choicepanel(fieldConceptId, tmplateFlag);
    } else if (marcStdId == 3) {

    }
  }

  /**
   * Sets the frame's typeOfRecord, bibliographicLevel or categoryOfMaterial from one field's
   * fixed-position subfields. For a 006 field the first character of the position-0 subfield is
   * the type of record; when that subfield is empty, position 6 of the leader row in the table is
   * used. For a 007 field the first character of the position-0 subfield is the category. For the
   * leader, position 6 gives the type and position 7 the level. Example: a 006 value "a   " gives
   * typeOfRecord "a".
   */
  private void setTypeOfRecord(CatalogFieldCon catFieldCon, String conceptType) {
    if (catFieldCon != null) {
      List<CatalogPFieldCon> catalogPFieldConList = catFieldCon.getCatalogPFieldCon();
      for (Iterator<CatalogPFieldCon> it = catalogPFieldConList.iterator(); it.hasNext();) {
        CatalogPFieldCon catalogPFieldCon = it.next();
        // Update type of record
        if (conceptType.equals("c_add_mat_code")) {
          if (catalogPFieldCon.getPFieldStartPos() == 0) {
            if (catalogPFieldCon.getPFieldValue() != null && catalogPFieldCon.getPFieldValue().length() > 0) {
              typeOfRecord = catalogPFieldCon.getPFieldValue().substring(0, 1);
            } else {
              List<CatalogPFieldCon> tmpPFieldConList = get_Fild_by_concept(
                  catalogTableModel.getData(), "c_foreign_marc").getCatalogPFieldCon();
              for (Iterator<CatalogPFieldCon> tmpit = tmpPFieldConList.iterator(); tmpit
                  .hasNext();) {
                CatalogPFieldCon tmpPFieldCon = tmpit.next();
                if (tmpPFieldCon.getPFieldStartPos() == 6) {
                  typeOfRecord = tmpPFieldCon.getPFieldValue();
                }
              }
            }
          }
          // Update carrier
        } else if (conceptType.equals("c_carrier_code")) {
          if (catalogPFieldCon.getPFieldStartPos() == 0 && catalogPFieldCon.getPFieldValue() != null
              && catalogPFieldCon.getPFieldValue().length() > 0) {
            categoryOfMaterial = catalogPFieldCon.getPFieldValue().substring(0, 1);
          }
        } else {
          if (catalogPFieldCon.getPFieldStartPos() == 6) {
            typeOfRecord = catalogPFieldCon.getPFieldValue();
          } else if (catalogPFieldCon.getPFieldStartPos() == 7) {
            bibliographicLevel = catalogPFieldCon.getPFieldValue();
          }
        }
      }
    }
  }
  
  /**
   * Fills the choice panel from the table's fixed-position subfields. Each code is looked up
   * lower-case, then upper-case, and its combo is selected only if found, while the text field
   * gets the code regardless. disableDataHasChanged stops the selections from marking the record
   * as changed, but the item handlers still run and write the selected codes back into the record.
   */
  private void uppdate_Choicepanel(String fieldConceptId, boolean tmplateFlag) {

    // tmplateFlag is not used at the moment

    disableDataHasChanged = true;
    String tmpStr = get_PFilds_by_concept(catalogTableModel.getData(),
        "c_foreign_marc", "c_d_general_mat_designation");

    if (tmpStr != null) {
      objCodeTxtFld.setText(tmpStr.toUpperCase().trim());
      int index = objCodeOrdTab.indexOf(tmpStr.toLowerCase().trim());
      if (index == -1) {
        index = objCodeOrdTab.indexOf(tmpStr.toUpperCase().trim());
      }
      if (index >= 0) {
        objCodeChoice.setSelectedIndex(index);
      }
    }
    tmpStr = get_PFilds_by_concept(catalogTableModel.getData(),
        "c_foreign_marc", "c_d_record_type");

    if (tmpStr != null) {
      publTypeTxtFld.setText(tmpStr.toUpperCase());
      int index = publTypeTable.indexOfCode(tmpStr.toLowerCase());
      if (index == -1) {
        index = publTypeTable.indexOfCode(tmpStr.toUpperCase());
      }
      if (index >= 0) {
        publTypeChoice.setSelectedIndex(index);

      }
    }

    // Country and main language are read from the field named by fieldConceptId; every caller in
    // this frame passes "c_foreign_marc".
    tmpStr = get_PFilds_by_concept(catalogTableModel.getData(), fieldConceptId,
        "c_d_bibl_info_country");
    if (tmpStr != null) {
      countryOriginTxtFld.setText(tmpStr.toUpperCase());
      int index = countryTable.indexOfCode(tmpStr.toLowerCase().trim());
      if (index == -1) {
        index = countryTable.indexOfCode(tmpStr.toUpperCase().trim());
      }
      if (index >= 0) {
        countryOriginChoice.setSelectedIndex(index);
      }
    }
    tmpStr = get_PFilds_by_concept(catalogTableModel.getData(), fieldConceptId,
        "c_d_bibl_info_main_language");
    if (tmpStr != null) {
      mainLangTxtFld.setText(tmpStr.toUpperCase());
      int index = langTable.indexOfCode(tmpStr.toLowerCase());
      if (index == -1) {
        index = langTable.indexOfCode(tmpStr.toUpperCase());
      }
      if (index >= 0) {
        mainLangChoice.setSelectedIndex(index);
      }
    }
    tmpStr = get_PFilds_by_concept(catalogTableModel.getData(),
        "c_bibl_info_codes", "c_d_bibl_info_children_school");
    if (tmpStr != null) {
      ageGroupTxtFld.setText(tmpStr);
      int index = ageGroupOrdTab.indexOf(tmpStr.toLowerCase());
      if (index == -1) {
        index = ageGroupOrdTab.indexOf(tmpStr.toUpperCase());
      }
      if (index >= 0) {
        ageGroupChoice.setSelectedIndex(index);
      }
    }
    // The literature category is reduced to two keys: any non-blank value selects key 1, an empty
    // or single-blank value key 2. The lookup is not checked for -1, so an absent key clears the
    // combo selection.
    tmpStr = get_PFilds_by_concept(catalogTableModel.getData(),
        "c_bibl_info_codes", "c_d_bibl_info_lit_cat");
    if (tmpStr != null) {
      Integer tmpInt;
      if (tmpStr.length() != 0 && tmpStr.compareTo(" ") != 0) {
        tmpInt = 1;
      } else {
        tmpInt = 2;
      }
      int index = caLitCatOrdTab.indexOf(tmpInt);
      fictRefTxtFld.setText(tmpStr);
      fictRefChoice.setSelectedIndex(index);
    }
    disableDataHasChanged = false;

  }// end of uppdate Choice panel

    // Updates the data of catalogFields with data for the passed FieldConceptID with the passed FieldPConceptID
    private void uppdate_PFilds_by_concept(List<CatalogFieldCon> catalogFields, String FieldConceptId, String PFieldConceptId, String data) {
        // Finds the first field with FieldConceptId and sets every subfield in it with
        // PFieldConceptId to data, then repaints column 4 of that row. For fixed-position types 2
        // and 4 the value is padded with spaces up to end minus start plus one characters; longer
        // values are kept whole. Example: positions 7 to 9 turn "ab" into "ab ".
        int index = 0;
        CatalogFieldCon catalogFieldCon;
        List<CatalogPFieldCon> catalogPFieldConList;
        CatalogPFieldCon catalogPFieldCon;
        boolean found = false;

        Iterator<CatalogFieldCon> it = catalogFields.iterator();
        while (it.hasNext()) {
            catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                found = true;
                break;
            }
            index++;
        }
        if (found) {
            catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
            Iterator<CatalogPFieldCon> it1 = catalogPFieldConList.iterator();
            while (it1.hasNext()) {
                catalogPFieldCon = it1.next();
                if (catalogPFieldCon.getPFieldConceptId().compareTo(PFieldConceptId) == 0) {
                    if ((catalogPFieldCon.getPFieldType() == 2) || (catalogPFieldCon.getPFieldType() == 4)) {
                        while (data.length() <= (catalogPFieldCon.getPFieldEndPos() - catalogPFieldCon.getPFieldStartPos())) {
                            data = data + " ";
                        }
                    }
                    catalogPFieldCon.setPFieldValue(data);
                    catalogTableModel.fireTableCellUpdated(index, 4);
                }
            }
        }
    }

    // Returns the value of the passed PFieldConceptId within the field with the passed FieldConceptId
    private String get_PFilds_by_concept(List<CatalogFieldCon> catalogFields, String FieldConceptId, String PFieldConceptId) {
        // Searches only the first field with FieldConceptId; if several subfields there match, the
        // last value wins. Returns null when either the field or the subfield is missing.
        int index = 0;
        CatalogFieldCon catalogFieldCon;
        List<CatalogPFieldCon> catalogPFieldConList;
        CatalogPFieldCon catalogPFieldCon;
        boolean found = false;
        String data = null;

        Iterator<CatalogFieldCon> it = catalogFields.iterator();
        while (it.hasNext()) {
            catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                found = true;
                break;
            }
            index++;
        }
        if (found) {
            catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
            Iterator<CatalogPFieldCon> it1 = catalogPFieldConList.iterator();
            while (it1.hasNext()) {
                catalogPFieldCon = it1.next();
                if (catalogPFieldCon.getPFieldConceptId().compareTo(PFieldConceptId) == 0) {
                    data = catalogPFieldCon.getPFieldValue();
                }
            }
        }
        return data;
    }

    // Find Field by concept id
    private CatalogFieldCon get_Fild_by_concept(List<CatalogFieldCon> catalogFields, String FieldConceptId) {
        // First match only, or null; callers that take getCatalogPFieldCon() from the result need
        // the field to be present.
        CatalogFieldCon catalogFieldCon;
        Iterator<CatalogFieldCon> it = catalogFields.iterator();

        while (it.hasNext()) {
            catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                return catalogFieldCon;
            }
        }

        return null;
    }

    // Removes title/catalogue number and dates from the record
    private void removeTitleNumberFromRecord(List<CatalogFieldCon> catalogFields) {
        // Blanks the control number, revised and created subfields to spaces of their fixed width
        // (positions 0 to 5 give six spaces) and pushes each row to the table. found is never
        // reset, so these subfields are blanked in the first field with one of the three concepts
        // and in every field after it.
        int index = 0;
        CatalogFieldCon catalogFieldCon;
        List<CatalogPFieldCon> catalogPFieldConList;
        CatalogPFieldCon catalogPFieldCon;
        boolean found = false;
        Iterator<CatalogFieldCon> it = catalogFields.iterator();

        while (it.hasNext()) {
            catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo("c_control_no") == 0
                    || catalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes") == 0
                    || catalogFieldCon.getFieldConceptId().compareTo("c_change_time") == 0) {
                found = true;
            }

            if (found) {
                catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
                Iterator<CatalogPFieldCon> itPf = catalogPFieldConList.iterator();
                while (itPf.hasNext()) {
                    catalogPFieldCon = itPf.next();
                    if (catalogPFieldCon.getPFieldConceptId().equals("c_d_control_no")
                            || catalogPFieldCon.getPFieldConceptId().equals("c_d_revised")
                            || catalogPFieldCon.getPFieldConceptId().equals("c_d_created")) {
                        StringBuilder newPFieldValue = new StringBuilder();
                        for (int i = catalogPFieldCon.getPFieldStartPos(); i <= catalogPFieldCon.getPFieldEndPos(); i++) {
                            newPFieldValue.append(" ");
                        }
                        catalogPFieldCon.setPFieldValue(newPFieldValue.toString());
                        catalogTable.updateRow(index, catalogFieldCon);
                    }
                }
            }
            index++;
        }
    }

    // Create the index list for a catalogue record.
    private void doIndex() {
        // Does nothing for an unsaved record. The re-index request is committed at once on the
        // shared connection and the button is disabled until the next save or load.
        if (catRecId != null) {
            try {
                catRec.doIndexNow(catRecId, GlobalParams.INDEX_HIGH_PRIORITY);
                dbConn.commit();
                doIndexBtn.setEnabled(false);
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }

    // Remove titel
    private void removeCatalogRecord() {
        // Warning result 0 confirms the delete. After a successful delete the frame shows the
        // template's new record; the title and buttons are left as they were.
        int res = displayWarningDlg(getString("txt_del_record"));
        if (res == 0) {
            if (removeRecord(catRecId)) {
                catRecId = null;
                catalogRecCon = null;
                displayTemplateRecord();
            }
        }
    }

    // Remove record(catRecId).
    private boolean removeRecord(Integer catRecId) {
        // First delete attempt is made with the third argument true. Error codes 51122 and 51090
        // are each followed by their own question (the periodical year information text and the
        // reservations text), and on confirmation the delete is repeated with false. Any other SQL
        // error is shown, the frame is raised and false is returned.
        try {
            catRec.delCatRec(catRecId, 0, true);
            dbConn.commit();

            dataHasChanged = false;
            enebleSaveUpdateBtn(dataHasChanged);
            return true;
        } catch (SQLException sE) {
            int res;
            if (sE.getErrorCode() == 51122 || sE.getErrorCode() == 51090) {
                res = 1;
                try {
                    if (sE.getErrorCode() == 51122) {
                        res = displayWarningDlg(getString("txt_question_delete_pe_year_info"));
                    } else {
                        res = displayWarningDlg(getString("txt_question_delete_reservations"));
                    }
                    if (res == 0) {
                        catRec.delCatRec(catRecId, 0, false);
                        dbConn.commit();

                        dataHasChanged = false;
                        enebleSaveUpdateBtn(dataHasChanged);
                        return true;
                    }
                } catch (SQLException sq) {
                    displayExceptionDlg(sq);
                    toFront();
                    return false;
                }
            } else {
                displayExceptionDlg(sE);
            }

            toFront();
            return false;
        }
    }

    // Open fictious frame
    private void displayFictiousFrame() {
        // The fictitious copy frame opens only for a record without unsaved changes, and only
        // once; killChild clears the reference when it closes. A creation failure is reported
        // later on the event thread.
        if (dataHasChanged == true) {
            displayInfoDlg(getString("txt_save_first"));
        } else if (fictCopyFrame == null) {
            setWaitCursor();
            try {
                fictCopyFrame = (CaFictCopyFrame) createFrame(this, "se.obteza.humlan.catalogue.CaFictCopyFrame.class");
                fictCopyFrame.setCatRecId(new Integer(catRecId));
                fictCopyFrame.setVisible(true);
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        }
    }

    // Display Resources frame
    private void displayResourceFrame() {
        // One resource frame at a time, given the current record id; killChild clears it on close.
        if (resourceFrame == null) {
            setWaitCursor();
            try {
                resourceFrame = (ResourceFrame) createFrame(this, "se.obteza.humlan.catalogue.ResourceFrame.class");
                resourceFrame.setCatId(new Integer(catRecId));
                resourceFrame.setVisible(true);
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        }
    }

    // Search in the Authority Register
    private void searchAuthRegistry() {
        // The authority post frame is created on the event queue with this frame as its parent,
        // and only while none is open.
        if (authPostFrame == null) {
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    try {
                        authPostFrame = (AuthPostFrame) createFrame(CataloguingFrame.this, "se.obteza.humlan.catalogue.AuthPostFrame.class");
                        authPostFrame.setParentFrame(CataloguingFrame.this);
                        authPostFrame.setVisible(true);
                    } catch (BTJCreateFrameException bE) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                toFront();
                                setVisible(true);
                                setDefaultCursor();
                                logger.info(bE.getMessage());
                                displayExceptionDlg(bE);
                            }
                        });
                    }
                }
            });
        }
    }

    // Create new record.
    private void createNewCatalogRecord() {
        // With unsaved changes (Save enabled) the user may save first; answering no only clears
        // the changed flag and rolls nothing back. The frame then resets to a new record: no id,
        // no title number, the default supplier, the record buttons off and the template's default
        // fields.
        if (saveBtn.isEnabled()) {
            int answer = displayQuestionDlg(getString("txt_unsaved_items"),
                    JOptionPane.YES_NO_OPTION);

            if (answer == JOptionPane.YES_OPTION) {
                saveRecord(true, true);
            } else {
                dataHasChanged = false;
                enebleSaveUpdateBtn(dataHasChanged);
            }
        }

        // Change frame title -> New record:
        toFront();
        catRecId = null;
        titleNoStr = null;
        caSupplerId = GlobalParams.SUPPLIER_ID;
        setFrameTitle(catRecId);
        newCatalogPost = true;
        catalogRecCon = null;
        enableButtons(false);
        displayTemplateRecord();
    }

    // Enables/disables buttons.
    private void enableButtons(boolean enable) {
        // The buttons here all need a stored record; New, Copy, Save and Validate are managed
        // elsewhere.
        removeBtn.setEnabled(enable);
        sendToBtn.setEnabled(enable);
        sendToComboBx.setEnabled(enable);
        localizeBtn.setEnabled(enable);
        fictiousBtn.setEnabled(enable);
        resourcesBtn.setEnabled(enable);
        doIndexBtn.setEnabled(enable);
    }

    // Localize record
    private void localizeRecord() {
        // Needs a saved record and no open locate frame. If the title lookup fails after the frame
        // has opened, the method returns quietly and the frame has no label data.
        if (dataHasChanged == true) {
            displayInfoDlg(getString("txt_save_first"));
        } else if (locateFrame == null) {
            setWaitCursor();
            try {
                locateFrame = (LocateFrame) createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");

                locateFrame.setVisible(true);
                String locMarcStr = null;
                try {
                    locMarcStr = catRec.getTitleInfo(new Integer(catRecId), 2, 4);
                } catch (SQLException e) {
                    return;
                }

                locateFrame.setLabelCon(catRecId, locMarcStr);
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        }
    }

    // Send and ILL, KIF or PE order to frames
    private void sendCatalogRecord() {
        // Opens the order, periodical order or inter-library loan frame chosen in the combo and
        // passes it the current record id. The wait cursor set here is cleared by the calling
        // worker's done().
        setWaitCursor();
        String sendToStr = (String) sendToComboBx.getSelectedItem();
        // Order in KIF
        if (sendToStr.equals(kifChoiceStr)) {
            try {
                orderFrame = (OrderFrame) createFrame(this, "se.obteza.humlan.kif.OrderFrame.class");
                orderFrame.setVisible(true);
                orderFrame.setPurchaseItem(catRecId);
            } catch (NumberFormatException e) {
                setDefaultCursor();
                displayInfoDlg(getString("txt_invalid_cat_rec"));
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        } else if (sendToStr.equals(peChoiceStr)) {
            try {
                peOrderFrame = (PeOrderFrame) createFrame(this, "se.obteza.humlan.periodica.order.PeOrderFrame.class");
                peOrderFrame.setPeriodicaItem(catRecId);
                peOrderFrame.setVisible(true);
            } catch (NumberFormatException e) {
                setDefaultCursor();
                displayInfoDlg(getString("txt_invalid_cat_rec"));
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        } else if (sendToStr.equals(illChoiceStr)) {
            try {
                IllOrderFrame tIllOrderFrame = (IllOrderFrame) createFrame(this, "se.obteza.humlan.ill.IllOrderFrame.class");
                tIllOrderFrame.setIll(catRecId);
                tIllOrderFrame.setVisible(true);
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        }
    }

    // Validate a record
    private void validateRecord() {
        // A new record is checked from a wrapper around the live table list. Missing mandatory
        // fields stop the check before the server validation runs. Errors switch to the error tab,
        // and an empty list gives an OK message.
        if (catRecId == null) {
            catalogRecCon = new CatalogRecCon();

            catalogRecCon.setCatalogFieldCon(catalogTableModel.getData());
        }

        try {
            if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
                return;
            }

            List<SyErrorLogCon> errorList = caCatRec.validateRecord(catalogRecCon);
            setDataInErrorTable(errorList);

            if (errorList.size() > 0) {
                tabbedPane.setSelectedIndex(TAB_ERROR);
            } else {
                displayInfoDlg(getString("txt_validate_ok"));
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    // Save record (insert/update)
    private boolean saveRecord(boolean checkISBN, boolean refresh) {
        // Inserts a new record or updates a stored one, then commits when the returned error list
        // is null or empty. With refresh a successful save reloads the record; without it only the
        // control number is written. An ISBN error can be overridden by the user. Returns true
        // only for a committed save.
        List<SyErrorLogCon> errorList = null;
        try {
            if (catRecId == null) {
                boolean localChanged = false;
                // A title number is fetched only when none is set yet, so an externally supplied
                // number or one from an earlier attempt is reused, and it is written into the
                // control number subfield before the record is wrapped.
                if (titleNoStr == null) {
                    titleNoStr = caCatRec.getTitleNo();
                    uppdate_PFilds_by_concept(catalogTableModel.getData(), "c_control_no", "c_d_control_no", titleNoStr);
                }
                catalogRecCon = new CatalogRecCon();
                catalogRecCon.setCatalogFieldCon(catalogTableModel.getData());

                if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
                    return false;
                }
                //Set date to c_d_created
                DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
                uppdate_PFilds_by_concept(catalogTableModel.getData(), "c_bibl_info_codes", "c_d_created", dateFormat.format(GlobalInfo.getDate()));

                // Export is allowed when the "no export" box is not ticked; the returned id
                // becomes catRecId, and unmatched keywords are stored only when an id came back.
                CataloguingRetCon retCon = caCatRec.insertCatalogRecord(catalogRecCon, titleNoStr, getCatalogTypeId(), caSupplerId,
                        null, null, !noExportChkBox.isSelected(), oaiChkBox.isSelected(), checkISBN, localChanged);
                catRecId = retCon.getCaCatalogRecordId();
                if (catRecId != null) {
                    updateUnmatchedKeywords(catalogRecCon, catRecId);
                }
                errorList = retCon.getCatErrorList();
                setDataInErrorTable(errorList);

                setFrameTitle(catRecId);
            } else {
                // For a stored record the update runs only when Save is enabled. With nothing to
                // save, errorList stays null and the success path below still commits and
                // refreshes.
                if (saveBtn.isEnabled()) {
                    if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
                        return false;
                    }

                    CataloguingRetCon retCon = caCatRec.updateCatalogRecord(catalogRecCon, catRecId, getCatalogTypeId(), null, null,
                            !noExportChkBox.isSelected(), oaiChkBox.isSelected(), checkISBN);
                    updateUnmatchedKeywords(catalogRecCon, catRecId);
                    errorList = retCon.getCatErrorList();
                    setDataInErrorTable(errorList);
                }
            }
            //No error when updating the record
            if (errorList == null || errorList.size() == 0) {
                dataHasChanged = false;
                enebleSaveUpdateBtn(false);
                enableButtons(true);

                dbConn.commit();

                setCatalogRecId(catRecId, refresh, titleNoStr);

                // - Rejected branch keep button.
                Frame parent = getParentFrame();

                if (parent instanceof RejectedFrame) {
                    ((RejectedFrame) parent).setKeepBtn();

                }
                if (parent instanceof AdvSearchFrame) {
                    Frame parentParent = ((AdvSearchFrame) parent).getParentFrame();
                    if (parentParent instanceof RejectedFrame) {
                        ((RejectedFrame) parentParent).setKeepBtn();
                        return true;
                    }
                }
                return true;
            } else {
                // With errors nothing is committed; the pending changes remain on the shared
                // connection and the error tab is shown.
                tabbedPane.setSelectedIndex(TAB_ERROR);
                return false;
            }
        } catch (SQLException | InvalidConfigurationException e) {
            // For the ISBN error code the user may save anyway: the control number is written
            // again and the save repeats with the ISBN check off and no refresh. This call then
            // returns false whatever the retry does.
            if (e instanceof SQLException && ((SQLException) e).getErrorCode() == ISBN_ERROR_CODE) {
                int answer = displayQuestionDlg(e.getMessage() + "\n"
                        + getString("txt_still_save_question"), JOptionPane.YES_NO_OPTION);

                if (answer == JOptionPane.YES_OPTION) {
                    if (titleNoStr != null) {
                        uppdate_PFilds_by_concept(catalogTableModel.getData(), "c_control_no", "c_d_control_no", titleNoStr);
                    }
                    saveRecord(false, false);
                }
            } else {
                displayExceptionDlg(e);
            }
            return false;
        }
    }
         
    /**
     * Verifies the keywords of a Catalog record against the authority suppliers
     * and stores the unmatched ones.
     *
     * @param catalogRecCon
     *            Catalog Record Configuration instance.
     * @param catRecId
     *            identity for catalog record.
     * @throws SQLException
     * @throws InvalidConfigurationException
     */
    private void updateUnmatchedKeywords(CatalogRecCon catalogRecCon, Integer catRecId)
            throws SQLException, InvalidConfigurationException {
        
        // Runs only when the organisation has an active authority supplier. For every subfield
        // with a value, it loads the supplier configurations for that field code, indicators and
        // subfield code, builds a Keyword from the first and adds the rest, and collects the
        // values that fail verification. The list is stored even when null, that is, when nothing
        // was collected.
        List<String> unmatchedList = null;
        
        // check if we have an active authority supplier
        if (caAuthSupplier.haveActiveAuthSupplier(GlobalInfo.getAcctOrgId())) { 
        
            Iterator<CatalogFieldCon> itF = catalogRecCon.getCatalogFieldCon().iterator();

            while (itF.hasNext()) {

                CatalogFieldCon catalogFieldCon = itF.next();
                
                Iterator<CatalogPFieldCon> itPf = catalogFieldCon.getCatalogPFieldCon().iterator();
                while (itPf.hasNext()) {
                    
                    CatalogPFieldCon catalogPFieldCon = itPf.next();
                    
                    if (catalogPFieldCon.getPFieldValue() != null) {

                        // create keyWord object from AuthSupplier table
                        OrderedTable<Integer, CaAuthSupplierCon> AuthSuppOrdTab = caAuthSupplier.getInfoAuthSupplier(GlobalInfo.getAcctOrgId(), 
                                catalogFieldCon.getFieldCode(),
                                catalogFieldCon.getIndicatorOne(),
                                catalogFieldCon.getIndicatorTwo(),
                                catalogPFieldCon.getPFieldCode());
               
                        // if no supplier configurations exist for this Supplier
                        if (AuthSuppOrdTab == null || AuthSuppOrdTab.size() <= 0) {
                            continue;
                        }
                        
                        // Create the key object with all configuration for the Supplier
                        boolean first = true;
                        // keyWord is rebuilt from scratch for each subfield, so the previous
                        // subfield's configurations are never reused.
                        Iterator<CaAuthSupplierCon> it = AuthSuppOrdTab.getValues();
                        while (it.hasNext()) {
                            CaAuthSupplierCon caAuthSupplierCon = it.next();
                            if (first) {
                                keyWord = new Keyword(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);         
                                first = false;
                            } else {
                                keyWord.addConfiguration(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);
                            }
                        }
                        
                        // verify the keyword
                        if (!keyWord.verify(catalogPFieldCon.getPFieldValue())) {

                            // unmatched keyword
                            // add to list
                            if (unmatchedList == null) {
                                unmatchedList = new ArrayList<String>();
                            }

                            unmatchedList.add(catalogPFieldCon.getPFieldValue());
                        }
                    }   
                }      
            }
        }
        
        // store the unmatched keywords
        caCatRec.doUpdateUnmatchedKeyword(catRecId, (ArrayList) unmatchedList);
    }
    /**
     * Sets the data in the error table, calls the method that sets the data in the error table model.  
     * @param errorList
     */
    private void setDataInErrorTable(List<SyErrorLogCon> errorList) {
        // The table is emptied first, so a null list still clears old errors.
        errorTableModel.emptyTable();

        if (errorList != null) {
            errorTableModel.setData(errorList);
        }
    }
    /**
     * Get the chosen Catalog Format  
     * @return  The selected Key of the catFormatComboBx
     */
    private Integer getCatalogTypeId() {
        // The key of the selected catalogue type; saveRecord sends it with both insert and update.
        return catFormatComboBx.getSelectedKey();
        
    } // END TreeSelectionListener    
    
    /**
     * Event handler for the templateTree
     */
    private void templateTree_valueChanged() {
        
        // Applies the chosen template. With unsaved changes the user can save (0), discard (1) or
        // cancel (2); cancel keeps the current template even though the tree selection has already
        // moved.
        TemplateDetailTreeNode node = (TemplateDetailTreeNode) templateTree.getLastSelectedPathComponent();
        
        if (node != null) {
            
            try {
                
                CaUserTemplateCon caUserTemplateCon = node.getCaUserTemplateCon();

                // Enable or disable the new and copy buttons for the selected template
                enableNewCopyButton(caUserTemplateCon);

                int answer = 0;
                
                if (dataHasChanged) {
                    // Data in record has changed but not save
                    answer = displayWarningDlg(getString("txt_unsaved_items"), 14, 0);
                    
                    if (answer == 0) {
                        // YES, save data changes
                        saveRecord(true, true);
                    } else if (answer == 1) {
                        // NO, don't save changes
                        dataHasChanged = false;
                        
                        enebleSaveUpdateBtn(dataHasChanged);
                    }
                }
                
                // answer == 2 - CANCEL, then do nothing
                if (answer != 2) {

                    // set the new template to use
                    setTemplateToUse(node.getCaUserTemplateCon());
                }
            } catch (SQLException sqle) {
                displayExceptionDlg(sqle);
            }
        }
    }
    /**
     * Disables the new and copy buttons when a record is loaded and the
     * template only updates records, otherwise enables them
     */
    private void enableNewCopyButton(CaUserTemplateCon caUserTemplateCon){
        
        // New and Copy are off only when a record is loaded and the template is update-only;
        // otherwise they are on.
        if (catRecId != null && caUserTemplateCon.getSyCaTemplateTypeId() == UPDATE_RECORD_ONLY) {
            
            newBtn.setEnabled(false);
            copyBtn.setEnabled(false);

        } else {
            newBtn.setEnabled(true);
            copyBtn.setEnabled(true);
        }
    }
    /**
     * Class UndoableListener
     */
    final class UndoableListener implements UndoableEditListener {
        
        public void undoableEditHappened(UndoableEditEvent e) {
            undoManager.addEdit(e.getEdit());
        }
    } // END CLASS UndoableListener

    /**
     * Document listener
     * Listen for changes in the table values
     */
    class textDocumentListener implements DocumentListener {
       
        public void insertUpdate(DocumentEvent e) {
            
            dataHasChanged = true;
            
            enebleSaveUpdateBtn(dataHasChanged);
            
            doIndexBtn.setEnabled(false);
            
        }
        public void removeUpdate(DocumentEvent e) {
            
            dataHasChanged = true;
            
            enebleSaveUpdateBtn(dataHasChanged);
            
            doIndexBtn.setEnabled(false);
            
        }
        public void changedUpdate(DocumentEvent e) {
            
            dataHasChanged = true;
            
            enebleSaveUpdateBtn(dataHasChanged);
            
            doIndexBtn.setEnabled(false);
        }
       
    } // END CLASS TextDocumentListener
 
    /**
     * ItemListener when change in drop down lists
     */
    private ItemListener itemListener = new ItemListener() {
        
        // For the six choice combos a SELECTED event runs the handler that writes the new code
        // into the record. The check boxes mark the record as changed on every event. The choice
        // combos mark it on both selection and deselection unless uppdate_Choicepanel has set
        // disableDataHasChanged.
        public void itemStateChanged(ItemEvent e) {
            
            Object source = e.getSource();
        
            // Call the event handlers for action in drop down list
            if (e.getStateChange() == ItemEvent.SELECTED) {
                
                // Object code
                if (source == objCodeChoice) {
                    
                    objTypeChoice_ItemStateChanged();
                
                    // Publisher type
                } else if (source == publTypeChoice) {
                
                    publTypeChoice_ItemStateChanged();
                
                    // Age group
                } else if (source == ageGroupChoice) {
                
                    ageGroupChoice_ItemStateChanged();
                
                    // Main language
                } else if (source == mainLangChoice) { 
                
                    mainLangChoice_ItemStateChanged();
                
                    // Country of origin
                } else if (source == countryOriginChoice) { 
                
                    countryOriginChoice_ItemStateChanged();
                
                    // Fiction ref
                } else if (source == fictRefChoice) { 
                
                    fictRefChoice_ItemStateChanged();
                
                }
           
            }    
            
            // No export or OAI checkbox changed
            if (source == noExportChkBox || source == oaiChkBox) {
                
                // Data have changed 
                dataHasChanged = true;
            
                enebleSaveUpdateBtn(dataHasChanged);

                doIndexBtn.setEnabled(false);  
            
            }

            // All drop down items have same code
            // If new item has been selected and control is not disable 
            // that the data has been changed
            if (!(source == objCodeChoice || source == publTypeChoice || source == ageGroupChoice
                || source == mainLangChoice || source == countryOriginChoice || source == fictRefChoice)
                || disableDataHasChanged) {
                
                return;
            }
            
            // Data have changed 
            dataHasChanged = true;
            
            enebleSaveUpdateBtn(dataHasChanged);
            
            doIndexBtn.setEnabled(false);  
 
        }// End itemStateChanged
  
    }; // END ItemListener - itemListener
    
    /**     
     * Item Listener when catalogue format changes,
     * redisplays the record in the selected format
     **/
    private ItemListener formatListener = new ItemListener() {
        // Changing the output format re-renders the formatted record, which displayFormatedRecord
        // does only while that tab is showing.
        public void itemStateChanged(ItemEvent e) {
            
            // Call the event handlers for action in drop down list
            if (e.getStateChange() == ItemEvent.SELECTED) {
                
                // Catalogue format
                displayFormatedRecord();
            }
        }
    }; // END ItemListener - formatListener
    
    /**
     * Item listener for change in drop down list
     */
    private ItemListener comboBoxListener = new ItemListener() {

        // Ignored while initCatalogTypeChoice rebuilds the list. A user selection marks the record
        // as changed. With authority records on, the auth column is collapsed for type key 8 and
        // restored to 35 pixels for any other type.
        public void itemStateChanged(ItemEvent e) {

            if (disableComboBoxListener) {
                return;
            }
            
            if (e.getStateChange() == ItemEvent.SELECTED) {

                // Data have changed
                dataHasChanged = true;
                
                enebleSaveUpdateBtn(dataHasChanged);

                doIndexBtn.setEnabled(false);

                // Catalog format
                if (e.getSource() == catFormatComboBx) {
                    
                    if (GlobalParams.AUTH_RECORDS) {
                        // hide column 5 for catalog format 8, otherwise show it
                        if (catFormatComboBx.getSelectedKey().intValue() == 8) {
                            catalogTable.getColumnModel().getColumn(COLUMN_AUTH).setPreferredWidth(0);
                            catalogTable.getColumnModel().getColumn(COLUMN_AUTH).setMinWidth(0);
                            catalogTable.getColumnModel().getColumn(COLUMN_AUTH).setMaxWidth(0);
                        } else { 
                            catalogTable.getColumnModel().getColumn(COLUMN_AUTH).setPreferredWidth(35);
                            catalogTable.getColumnModel().getColumn(COLUMN_AUTH).setMinWidth(25);
                            catalogTable.getColumnModel().getColumn(COLUMN_AUTH).setMaxWidth(50);
                        }
                    }
                }
            }
        }
    }; // End itemListener

    /**
     *  Action listener for components in the Panel
     */ 
    private class SymAction implements ActionListener {

        /**
         * Everything here runs straight on the event thread.
         */
        public void actionPerformed(ActionEvent event) {
            
            Object source = event.getSource();
            
            if (source == reLoadTemplateBtn) { 
                
                // Reload the marc template for selected node in templateTree
                templateTree_valueChanged();
            
            } else if (source == expandMarcDescTreeBtn) { 
            
                // Expand all nodes in MarcDesc tree
                expandMarcDescTreeBtnActionPerformed();
            
            } else if (source == collapseMarcDescTreeBtn) { 
            
                // Collapse all nodes in MarcDesc tree
                collapseMarcDescTreeBtnActionPerformed();
            
            } else if (source == addRowMenuItem) { 
            
                // Menu add row
                addRowMenuItemActionPerformed();
            
            } else if (source == removeRowMenuItem) { 
            
                // Menu remove row
                removeMenuItemActionPerformed();
            
            } else if (source == helpMenuItem) {
            
                // Menu help
                helpMenuItemActionPerformed();
            
            } else if (source == addFieldBtn) {
            
                // Add field row
                addFieldBtnActionPerformed();
            
            } else if (source == modFieldBtn) {
                
                // Modify field row
                modFieldBtnActionPerformed();
            
            } else if (source == delFieldBtn) {
            
                // Remove field row
                delFieldBtnActionPerformed();
            }
            
        }  
        
    } // END Action listener
    
    /**
     *  Action listener for components in the Panel
     */  
    private class SymActionDoInBackground implements ActionListener {

        /**
         * OK saves first when Save is enabled and closes only after a successful save. Cancel
         * closes only when canClose allows it. All other buttons go through a SwingWorker whose
         * background thread hands the action back to the event thread with invokeAndWait, so the
         * action itself runs on the event thread and done() then restores the cursor and the
         * working panel.
         */
        public void actionPerformed(ActionEvent event) {

            final Object source = event.getSource();

            if (source == okBtn) {
                if (saveBtn.isEnabled()) {
                    if (saveRecord(true, true)) {
                        close();
                    }
                } else {
                    close();
                }
            } else if (source == cancelBtn) {
                if (canClose()) {
                    close();
                }
            } else {
            
                SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

                    @Override
                    protected Object doInBackground() throws Exception {

                        setWaitCursor();
                        // update working panel
                        workInProgressPanel.setText(getString("txt_working"));
                        workInProgressPanel.start();

                        SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                        if (source == newBtn) {

                            // New button
                            createNewCatalogRecord();

                        } else if (source == localizeBtn) {

                            // localize post
                            localizeRecord();

                        } else if (source == fictiousBtn) {

                            // fictious
                            displayFictiousFrame();

                        } else if (source == sendToBtn) {

                            // send record
                            sendCatalogRecord();

                        } else if (source == searchBtn) {

                            // search record in auth registry
                            searchAuthRegistry();

                        } else if (source == readOrderBtn) {

                            // to read-order
                            displayReadOrderDlg();

                        } else if (source == removeBtn) {

                            // remove record from database
                            removeCatalogRecord();

                        } else if (source == doIndexBtn) {

                            // doIndex (indexing database)
                            doIndex();

                        } else if (source == copyBtn) {

                            // copy record
                            copyCatalogRecord();

                        } else if (source == resourcesBtn) {

                            // resource frame
                            displayResourceFrame();

                        } else if (source == validateBtn) {

                            // validate record
                            validateRecord();

                        } else if (source == saveBtn) {

                            // Only a stored record is refreshed after saving; newCatalogPost stays
                            // true after a first save without refresh, so later saves from this
                            // button do not refresh either.
                            saveRecord(true, !newCatalogPost);
                        }
                        }
                        });

                        return null;
                    }

                    @Override
                    protected void done() {
                        super.done();

                        setDefaultCursor();

                        //update working panel
                        workInProgressPanel.setText("");
                        workInProgressPanel.stop();
                    }
                };

                synchronized (worker) {
                }

                worker.execute();

            }
        }
 
    } // END Action listener

    /**
     * Listens on the text field components
     */ 
    private class SymText implements ActionListener {
        /**
         * Enter in a code text field runs the handler that looks the code up and selects the
         * matching combo entry.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == objCodeTxtFld) {
                objCodeTxtFld_TextValueChanged();
            } else if (object == publTypeTxtFld) { 
                publTypeTxtFld_TextValueChanged();
            } else if (object == countryOriginTxtFld) { 
                countryOriginTxtFld_TextValueChanged();
            } else if (object == mainLangTxtFld) { 
                mainLangTxtFld_TextValueChanged();
            } else if (object == fictRefTxtFld) { 
                fictRefTxtFld_TextValueChanged();
            } else if (object == ageGroupTxtFld) { 
                ageGroupTxtFld_TextValueChanged();
            }
        }
    } // END Action listener

    /** 
    * Event handler for objCodeTxtFld
    */  
    void objCodeTxtFld_TextValueChanged() {
    
        // The typed code is looked up lower-case, then upper-case; a match selects its combo
        // entry, which through the item listener writes the code into the record. The text field
        // is then reset from the selected entry's key, so an unknown code reverts to the current
        // selection.
        String tempCodeStr = objCodeTxtFld.getText();

        int index = objCodeOrdTab.indexOf(tempCodeStr.toLowerCase()); 

        // if not found
        if (index == -1) {
            index = objCodeOrdTab.indexOf(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            objCodeChoice.setSelectedIndex(index);
        } else {
            // Object code not found
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        objCodeTxtFld.setText(objCodeOrdTab.getKeyAt(objCodeChoice.getSelectedIndex()));
    
    }// END objCodeTxtFld_TextValueChanged
  
    /** 
     * Event handler for publTypeTxtFld
     */
    void publTypeTxtFld_TextValueChanged() {
    
        // Same lookup as for the object code; afterwards the text shows the code of the selected
        // publication type, whatever was typed.
        String tempCodeStr = publTypeTxtFld.getText();

        int index = publTypeTable.indexOfCode(tempCodeStr.toLowerCase());

        // if not found
        if (index == -1) {
            index = publTypeTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            publTypeChoice.setSelectedIndex(index);
        } else {
            // Publisher type not found
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }
                
        publTypeTxtFld.setText(publTypeTable.getCodeByName((String) publTypeChoice.getSelectedItem()));

    } // End publTypeTxtFld_TextValueChanged

    /** 
     * Event handler for countryOriginTxtFld
     */
    void countryOriginTxtFld_TextValueChanged() {
    
        // Same lookup for the country of origin; the text is reset to the selected country's code
        // in upper case.
        String tempCodeStr = countryOriginTxtFld.getText();

        int index = countryTable.indexOfCode(tempCodeStr.toLowerCase()); 

        // if not found
        if (index == -1) {
            index = countryTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            countryOriginChoice.setSelectedIndex(index);
        } else {
            // Country of origin not found
            displayInfoDlg(getString("txt_code_missing", tempCodeStr)); 
        }

        countryOriginTxtFld.setText(countryTable.getCodeByName((String) countryOriginChoice.getSelectedItem()).toUpperCase());

    } // End countryOriginTxtFld_TextValueChanged

    /**
     * Event handler that alerts the frame depending on what is entered into
     * the main language combo box.
     */
    void mainLangTxtFld_TextValueChanged()
    {
        // Same lookup for the main language; the text ends up as the selected language's code in
        // upper case.
        String tempCodeStr = mainLangTxtFld.getText();

        // Try to identify the selected string.
        int index = langTable.indexOfCode(tempCodeStr.toLowerCase());
        if (index == -1)
        {
            index = langTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        // If a valid item is found select it.
        if (index >= 0)
        {
            mainLangChoice.setSelectedIndex(index);
        }
        else
        {
            // Otherwise display an error message box.
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }
        mainLangTxtFld.setText(langTable.getCodeByName(
                (String) mainLangChoice.getSelectedItem()).toUpperCase());
    }

    /**
     * Event handler that alerts the frame depending on what is entered into
     * the simple lit. category combo box.
     */
    void fictRefTxtFld_TextValueChanged()
    {
        // Empty or a single blank means key 2, any other text key 1. The text is normalised to " "
        // for key 2 and "1" otherwise. Example: typing "x" selects key 1 and shows "1".
        String tempCodeStr = fictRefTxtFld.getText();
        Integer tmpInt;

        // Try to identify the selected string.
        if (tempCodeStr.length() == 0 || tempCodeStr.compareTo(" ") == 0)
        {
            tmpInt = 2;
        }
        else
        {
            tmpInt = 1;
        }
        int index = caLitCatOrdTab.indexOf(tmpInt);

        // If a valid item is found select it.
        if (index >= 0)
        {
            fictRefChoice.setSelectedIndex(index);
        }
        else
        {
            // Otherwise display an error message box.
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }
        String tmpStr;
        if (caLitCatOrdTab.getKeyAt(fictRefChoice.getSelectedIndex()).intValue() == 2)
        {
            tmpStr = " ";
        }
        else
        {
            tmpStr = "1";
        }
        fictRefTxtFld.setText(tmpStr);
    }

    /**
     * Event handler that alerts the frame depending on what is entered into
     * the age group list.
     */
    void ageGroupTxtFld_TextValueChanged()
    {
        // Empty input is treated as a single blank before the lookup, so a blank age group code
        // can be matched.
        String tempCodeStr = ageGroupTxtFld.getText();

        if (tempCodeStr.length() == 0)
        {
            tempCodeStr = " ";
        }

        // Try to identify the selected string.
        int index = ageGroupOrdTab.indexOf(tempCodeStr.toLowerCase());

        if (index == -1)
        {
            index = ageGroupOrdTab.indexOf(tempCodeStr.toUpperCase());
        }

        // If a valid item is found select it.
        if (index >= 0)
        {
            ageGroupChoice.setSelectedIndex(index);
        }
        else
        {
            // Otherwise display an error message box.
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }
        ageGroupTxtFld.setText(ageGroupOrdTab.getKeyAt(
                ageGroupChoice.getSelectedIndex()));
    }

    /* Event handlers */
    /**
     * Event handler that listens to changes in the object type choice
     * combobox.
     */
    void objTypeChoice_ItemStateChanged()
    {
        // Set the object type textfield.
        String tmpStr = objCodeOrdTab.getKeyAt(
                objCodeChoice.getSelectedIndex());
        // A one-character object code is padded to two characters and upper-cased. Example: "a"
        // becomes "A ", which is then written into the general material designation subfield.
        if (tmpStr.length() == 1)
        {
            tmpStr = tmpStr + " ";
        }
        objCodeTxtFld.setText(tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_foreign_marc",
                "c_d_general_mat_designation",
                tmpStr.toUpperCase());
    }

    /**
     * Event handler that listens to changes in the publication type choice
     * combobox.
     */
    void publTypeChoice_ItemStateChanged()
    {
        // Set the publication type textfield.
        String tmpStr = publTypeTable.getCodeByName(
                (String) publTypeChoice.getSelectedItem());
        // Codes longer than one character are replaced by a single blank before being written as
        // the record type.
        if (tmpStr.length() > 1)
        {
            tmpStr = " ";
        }
        publTypeTxtFld.setText(tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_foreign_marc",
                "c_d_record_type",
                tmpStr.toUpperCase());
    }

    /**
     * Event handler that listens to changes in the age group choice
     * combobox.
     */
    void ageGroupChoice_ItemStateChanged()
    {
        // Set the age group textfield.
        String tmpStr = ageGroupOrdTab.getKeyAt(
                ageGroupChoice.getSelectedIndex());
        // Age group codes are shown and stored lower-case.
        ageGroupTxtFld.setText(tmpStr.toLowerCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_bibl_info_codes",
                "c_d_bibl_info_children_school",
                tmpStr.toLowerCase());
    }

    /**
     * Event handler that listens to changes in the main language choice
     * combobox.
     */
    void mainLangChoice_ItemStateChanged()
    {
        // Set the main language textfield.
        String tmpStr = langTable.getCodeAt(mainLangChoice.getSelectedIndex());
        // The language code goes into two fields: upper-case in the foreign MARC field and
        // lower-case in the bibliographic information codes field.
        mainLangTxtFld.setText(tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_foreign_marc",
                "c_d_bibl_info_main_language",
                tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_bibl_info_codes",
                "c_d_bibl_info_main_language",
                tmpStr.toLowerCase());
    }

    /**
     * Event handler that listens to changes in the country of origin choice
     * combobox.
     */
    void countryOriginChoice_ItemStateChanged()
    {
        // Set the country of origin textfield.
        String tmpStr = countryTable.getCodeAt(
                countryOriginChoice.getSelectedIndex());
        // Like the language, the country code is written upper-case to the foreign MARC field and
        // lower-case to the bibliographic codes field.
        countryOriginTxtFld.setText(tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_foreign_marc",
                "c_d_bibl_info_country",
                tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_bibl_info_codes",
                "c_d_bibl_info_country",
                tmpStr.toLowerCase());
    }

    /**
     * Event handler that listens to changes in the simple literature category
     * combobox.
     */
    void fictRefChoice_ItemStateChanged()
    {
        // Set the simple literature category textfield.
        String tmpStr;
        // Key 2 is stored as a blank, any other key as "1", matching the rule in
        // fictRefTxtFld_TextValueChanged.
        if (caLitCatOrdTab.getKeyAt(
                fictRefChoice.getSelectedIndex()).intValue() == 2)
        {
            tmpStr = " ";
        }
        else
        {
            tmpStr = "1";
        }
        fictRefTxtFld.setText(tmpStr);
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_bibl_info_codes",
                "c_d_bibl_info_lit_cat",
                tmpStr);
    }

    /**
     * Event handler that listens to when the expand all nodes in the tree is
     * pressed.
     */
    private void expandMarcDescTreeBtnActionPerformed()
    {
        // Expands every group node from the model's root.
        TreeHandler.expandEntireTree((DefaultMutableTreeNode) treeTemplateModel.getRoot(),
                templateTree);
    }

    /**
     * Event handler that listens to when the collapse all nodes in the tree is
     * pressed.
     */
    private void collapseMarcDescTreeBtnActionPerformed()
    {

        // Collapses every node of the template tree.
        TreeHandler.collapseEntireTree(
                templateTree);

    }

    /**
     * Gets field information and returns it if available.
     *
     * @param fieldCode The field code
     * @param indOne The first indicator
     * @param indTwo The second indicator
     */
    private CatalogFieldCon getInfoForField(String fieldCode,
            String indOne, String indTwo)
    {
        try
        {
            return marc.getInfoForField(marcStdId, fieldCode, indOne, indTwo);
        }
        catch (SQLException e)
        {
            displayExceptionDlg(e);
            return null;
        }
    }

    /**
     * Gets the default first indicator value from the template.
     *
     * @param fieldCode The field code
     */
    private String getDefaultIndicatorOneFromTemplate(String fieldCode)
    {
        CaTemplateFieldCon caTemplateFieldCon;
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();

        while (it.hasNext())
        {
            caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode)
                    == 0)
            {
                return caTemplateFieldCon.getTemplateIndOneValue();
            }
        }

        return null;
    }

    /**
     * Gets the default second indicator value from the template.
     *
     * @param fieldCode The field code
     */
    private String getDefaultIndicatorTwoFromTemplate(String fieldCode)
    {
        CaTemplateFieldCon caTemplateFieldCon;
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();

        while (it.hasNext())
        {
            caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode)
                    == 0)
            {
                return caTemplateFieldCon.getTemplateIndTwoValue();
            }
        }

        return null;
    }

    /**
     * Gets the <code>FieldCodeCon</code> fieldCodeNameList object associated
     * with the given field code.
     *
     * @param fieldCode The field code to find the matching entry in the
     * <code>FieldCodeCon</code> list
     */
    private FieldCodeCon getFieldInfo(String fieldCode)
    {
        // Exact, case-sensitive match; returns null when the field is not in the current
        // template's list, which showField006Dlg and showField007Dlg depend on being filled.
        FieldCodeCon fieldCodeCon;
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();

        while (it.hasNext())
        {
            fieldCodeCon = it.next();
            if (fieldCodeCon.getFieldCode().compareTo(fieldCode) == 0)
            {
                return fieldCodeCon;
            }
        }

        return null;
    }

    /**
     * Gets the description for the given field code.
     *
     * @param fieldCode The field code
     */
    private String getDesciptionFromFieldCode(String fieldCode)
    {
        FieldCodeCon fieldCodeCon;
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();

        while (it.hasNext())
        {
            fieldCodeCon = it.next();
            if (fieldCodeCon.getFieldCode().compareTo(fieldCode) == 0)
            {
                return fieldCodeCon.getMarcDesc();
            }
        }

        return null;
    }

    /**
     * Gets the field code from the given field concept id.
     *
     * @param marcFieldConceptId The field concept id
     */
    private String getFieldCodeFromMarcFieldConceptId(String marcFieldConceptId)
    {
        FieldCodeCon fieldCodeCon;
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();

        while (it.hasNext())
        {
            fieldCodeCon = it.next();
            if (fieldCodeCon.getMarcFieldConceptId()
                    .compareTo(marcFieldConceptId) == 0)
            {
                return fieldCodeCon.getFieldCode();
            }
        }

        return null;
    }

    /**
     * Indicates if a field code exists.
     *
     * @param fieldCode The field code to find the matching entry in the entire
     * MARC list
     */
    private boolean fieldCodeInMarc(String fieldCode)
    {
        // Scans every MARC field definition of the current standard by exact code.
        Enumeration<MarcCon> e = marcOrdTab.elements();
        MarcCon marcCon;
        while (e.hasMoreElements())
        {
            marcCon = e.nextElement();
            if (marcCon.fieldCodeStr.equals(fieldCode))
            {
                return true;
            }
        }
        return false;

    }

    /**
     * Gets the field code information for a given field type.
     *
     * @param catalogPFieldList The CatalogPFieldCon list to find the default
     * field and value
     */
    private String getPFieldInfo(List<CatalogPFieldCon> catalogPFieldList)
    {
        // Builds the subfield column text from default subfields only. A "$" plus code prefix is
        // added for types 0 and 3 when a code exists, for type 4 only when it is first in the
        // list, and for type -1 with a code; other types show the bare value. The position counts
        // every subfield, not only defaults. Example: two default type-0 subfields a "Title" and b
        // "Sub" give "$aTitle$bSub".
        CatalogPFieldCon catalogPFieldCon;
        StringBuilder builder;
        String pFieldCode;
        int pFieldPos = 0;

        if (catalogPFieldList != null)
        {
            builder = new StringBuilder();

            Iterator<CatalogPFieldCon> it = catalogPFieldList.iterator();

            while (it.hasNext())
            {
                pFieldPos++;
                catalogPFieldCon = it.next();

                // Get the persistent default field.
                if (catalogPFieldCon.isDefaultPField())
                {
                    pFieldCode = catalogPFieldCon.getPFieldCode();

                    if (catalogPFieldCon.getPFieldType() != null)
                    {
                        if ((pFieldCode != null &&
                                (catalogPFieldCon.getPFieldType().intValue() == 0 ||
                                catalogPFieldCon.getPFieldType().intValue() == 3))
                                ||
                                (catalogPFieldCon.getPFieldType().intValue() == 4 &&
                                pFieldPos == 1))
                        {
                            builder.append("$");
                            builder.append(pFieldCode);
                        }
                        else if (catalogPFieldCon.getPFieldType().intValue() == -1 &&
                                pFieldCode != null)
                        {
                            builder.append("$");
                            builder.append(pFieldCode);
                        }
                    }

                    builder.append(catalogPFieldCon.getPFieldValue() == null ? "" :
                        catalogPFieldCon.getPFieldValue());
                }
            }

            return builder.toString();
        }

        return null;
    }

    /**
     * Indicates if the template indicators matches the field indicators
     *
     * @param firstIndicator The first indicator
     * @param secondIndicator The second indicator
     */
    private boolean matchingIndicators(String firstIndicator,
            String secondIndicator)
    {
        // A null on either side matches anything; otherwise "_" is read as a blank before
        // comparing. Example: "_" and " " match, "0" and "1" do not.
        boolean matching = false;
        String tmpIndOne;
        String tmpIndTwo;

        if (firstIndicator == null)
        {
            matching = true;
        }
        else if (secondIndicator == null)
        {
            matching = true;
        }
        else
        {
            tmpIndOne = firstIndicator.replace('_', ' ');
            tmpIndTwo = secondIndicator.replace('_', ' ');
            if (tmpIndOne.compareTo(tmpIndTwo) == 0)
            {
                matching = true;
            }
            else
            {
                matching = false;
                return false;
            }
        }

        return matching;
    }

    /**
     * Event Handler that adds a field to the catalog table.
     */
    private void addRowMenuItemActionPerformed()
    {
        // Insert from the popup menu opens the field dialog for a new field.
        showFieldsDlg(0);
    }

    /**
     * Event Handler that deletes a field from the catalog table.
     */
    private void removeMenuItemActionPerformed()
    {
        // Same removal rules as the Delete key and the Delete button.
        removeRow();
    }

    /**
     * Event Handler when user request format help.
     */
    private void helpMenuItemActionPerformed()
    {
        String fieldCode;

        // Help opens only for a selected row, using its field code.
        if (catalogTable.getSelectedRow() >= 0)
        {
            fieldCode = catalogTable.getSelectedObject().getFieldCode();
            displayFormatHelp(fieldCode);
        }
    }

    /**
     * Event Handler that adds a field to the catalog table.
     */
    private void addFieldBtnActionPerformed()
    {
        // The Add button opens the field dialog for a new field, like Insert.
        showFieldsDlg(0);
    }

    /**
     * Event Handler that modifies a catalog table field.
     */
    private void modFieldBtnActionPerformed()
    {
        // Standard 1 always uses the generic field dialog. Otherwise fields 000, 006, 007 and 008
        // get their own dialogs and every other field the generic one.
        CatalogFieldCon catalogFieldCon = catalogTable.getSelectedObject();

        if (marcStdId == 1)
        {
            showFieldsDlg(1);
        }
        else if (catalogFieldCon.getFieldCode().equals("000"))
        {
            showField000Dlg();
        }
        else if (catalogFieldCon.getFieldCode().equals("006"))
        {
            showField006Dlg(1);
        }
        else if (catalogFieldCon.getFieldCode().equals("007"))
        {
            showField007Dlg(1);
        }
        else if (catalogFieldCon.getFieldCode().equals("008"))
        {
            showField008Dlg();
        }
        else
        {
            showFieldsDlg(1);
        }
    }

    /**
     * Event Handler that deletes a field from the catalog table.
     */
    private void delFieldBtnActionPerformed()
    {
        // The Delete button uses the same removal rules as the Delete key.
        removeRow();
    }

    /**
     * Shows the field dialog.
     *
     * @param type The type for showing the field dialog (0 new record, 1 modify record).
     */
    private void showFieldsDlg(int type)
    {
        // Adding always opens; modifying needs a selected row. The open dialog is reused, the
        // template and lookup tables are handed over, the valid field lists are rebuilt, and a
        // modification gets a clone, so a cancel leaves the row untouched.
        CatalogFieldCon catalogFieldCon = catalogTable.getSelectedObject();

        if (type == 0 ||
                (type == 1 && catalogFieldCon != null))
        {

            setWaitCursor();

            if (fieldsDlg == null)
            {
                fieldsDlg = new FieldsDlg(this, false);
            }

            // New record or modify record?
            fieldsDlg.setDialogType(type);

            // Set the material designation Object to the fieldsDlg.
            if (marcStdId == 1)
            {
                fieldsDlg.setObjCodeOrdTab(objCodeOrdTab);

                // Set the countryTable, langTable and publTypeTable.
                fieldsDlg.setCountryTable(countryTable);
                fieldsDlg.setLangTable(langTable);
                fieldsDlg.setPublTypeTable(publTypeTable);
            }
            // Set the caTemplateFieldOrdTable to fieldsDlg.
            fieldsDlg.setCaTemplateFieldOrdTable(caTemplateFieldOrdTable);

            // Set the pFieldOrdTable to fields.
            fieldsDlg.setPFieldOrdTable(pFieldOrdTable);

            // Get the valid fields for the fields dlg.
            initializeValidFields();
            fieldsDlg.setFieldCodeNameList(fieldCodeNameList);

            switch (type)
            {
                case 0:
                    fieldsDlg.setDlgInfo(new CatalogFieldCon(), type);
                    break;
                case 1:
                    fieldsDlg.setDlgInfo(catalogFieldCon.clone(), type);
                    break;
                default:
                    break;
            }

            fieldsDlg.show();
        }
    }

    /**
     * Show the 000 dialog.
     */
    private void showField000Dlg()
    {
        // Only an existing, selected leader can be edited; the dialog gets a clone and is reused
        // while open.
        CatalogFieldCon catalogFieldCon;

        catalogFieldCon = catalogTable.getSelectedObject();


        if (catalogFieldCon != null)
        {
            setWaitCursor();

            if (field000Dlg == null)
            {
                field000Dlg = new Field000Dlg(this, false);
            }

            field000Dlg.setDlgInfo(catalogFieldCon.clone(), 1);

            field000Dlg.show();
        }
    }

    /**
     * Show the 006 dialog.
     *
     * @param type The type for showing the field dialog (0 new record, 1 modify record).
     */
    private void showField006Dlg(int type)
    {
        // Type of record comes from the leader for a new 006, and from the selected 006 (falling
        // back to the leader) when modifying. A new dialog is built each time with that value. A
        // new 006, or one whose first subfield has no value, starts as an empty field with the
        // code, name and concept id from the template list.
        CatalogFieldCon catalogFieldCon;
        CatalogFieldCon new006field;
        FieldCodeCon fieldCodeCon;

        catalogFieldCon = catalogTable.getSelectedObject();

        if (catalogFieldCon != null || type == 0)
        {
            setWaitCursor();
            
            // Get the type of record.
            switch (type)
            {
                case 0:
                    setTypeOfRecord(get_Fild_by_concept(catalogTableModel.getData(),
                            "c_foreign_marc"),"c_foreign_marc");                
                    break;
                case 1:
                    setTypeOfRecord(catalogFieldCon,"c_add_mat_code");
                    break;
                default:
                    break;
            }
         
            field006Dlg = new Field006Dlg(this, false, typeOfRecord);
            
            switch (type)
            {
                case 0:
                    fieldCodeCon = getFieldInfo("006");
                    new006field = new CatalogFieldCon();
                    new006field.setFieldCode(fieldCodeCon.getFieldCode());
                    new006field.setFieldName(fieldCodeCon.getMarcDesc());
                    new006field.setFieldConceptId(fieldCodeCon.getMarcFieldConceptId());
                    field006Dlg.setDlgInfo(new006field, type);
                    break;
                case 1:
                    if (((CatalogPFieldCon)catalogFieldCon.getCatalogPFieldCon().get(0)).getPFieldValue() == null)
                    {
                        fieldCodeCon = getFieldInfo("006");
                        new006field = new CatalogFieldCon();
                        new006field.setFieldCode(fieldCodeCon.getFieldCode());
                        new006field.setFieldName(fieldCodeCon.getMarcDesc());
                        new006field.setFieldConceptId(fieldCodeCon.getMarcFieldConceptId());
                        field006Dlg.setDlgInfo(new006field, type);
                    }
                    else
                    {
                        field006Dlg.setDlgInfo(catalogFieldCon.clone(), type);
                    }
                    break;
                default:
                    break;
            }
            
            field006Dlg.show();
        }
    }

    /**
     * Show the 007 dialog.
     *
     * @param type The type for showing the field dialog (0 new record, 1 modify record).
     */
    private void showField007Dlg(int type)
    {
        // A new 007 starts with a blank material category, and a modified one takes it from its
        // own position-0 subfield. The dialog is built new each time with that category.
        CatalogFieldCon catalogFieldCon;
        CatalogFieldCon new007field;
        FieldCodeCon fieldCodeCon;

        catalogFieldCon = catalogTable.getSelectedObject();

        if (catalogFieldCon != null || type == 0)
        {
            setWaitCursor();

            // Get the "Kategori för material" definition.
            switch (type)
            {
                case 0:
                    categoryOfMaterial = " ";
                    break;
                case 1:
                    setTypeOfRecord(catalogFieldCon,"c_carrier_code");
                    break;
                default:
                    break;
            }

            field007Dlg = new Field007Dlg(this, false, categoryOfMaterial);

            switch (type)
            {
                case 0:
                    fieldCodeCon = getFieldInfo("007");
                    new007field = new CatalogFieldCon();
                    new007field.setFieldCode(fieldCodeCon.getFieldCode());
                    new007field.setFieldName(fieldCodeCon.getMarcDesc());
                    new007field.setFieldConceptId(fieldCodeCon.getMarcFieldConceptId());
                    field007Dlg.setDlgInfo(new007field, type);
                    break;
                case 1:
                    field007Dlg.setDlgInfo(catalogFieldCon.clone(), type);
                    break;
                default:
                    break;
            }

            field007Dlg.show();
        }
    }

    /**
     * Show the 008 dialog.
     */
    private void showField008Dlg()
    {
        // Type of record and bibliographic level are read from the leader row before opening. A
        // dialog still open keeps the values it was created with, because they are passed only to
        // the constructor.
        CatalogFieldCon catalogFieldCon;

        catalogFieldCon = catalogTable.getSelectedObject();

        if (catalogFieldCon != null)
        {
            setWaitCursor();

            // Get the type of record from the Foreign MARC field.
            setTypeOfRecord(get_Fild_by_concept(catalogTableModel.getData(),
                    "c_foreign_marc"),"c_foreign_marc");

            if (field008Dlg == null)
            {
                field008Dlg = new Field008Dlg(this, false, typeOfRecord,
                        bibliographicLevel);
            }

            field008Dlg.setDlgInfo(catalogFieldCon.clone(), 1);

            field008Dlg.show();
        }
    }
}
