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

/**
 * Cataloguing Frame.
 * 
 * <p>
 *  Bookit modules     : Cataloguing
 * <p>
 */
public class CataloguingFrame extends BookitJFrame {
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

  boolean firstTime = true;

  /** Flag - disable comboBox listener in certain cases. */
  boolean disableComboBoxListener = false;

  /** TRUE if the record is an authority post. */
  private boolean isAuthpost = false;

  /** Label localized from Properties */
  private String kifChoiceStr;

  private String illChoiceStr;
  
  /** Label localized from Properties */
  private String peChoiceStr;

  /** Label localized from Properties. */
  private String workInProgressText;

  private String head_cataloguing;

  private String head_rec_format;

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

  public BookitJTable<Integer, CatalogFieldCon> catalogTable;

  public ListTableModel<Integer, CatalogFieldCon> catalogTableModel;

  private String[] catalogTableHeaders;

  private String[] catalogTableHeadersTooltip;

  /**
   * Creates the cataloguing frame.
   * 
   * @throws BTJCreateFrameException
   */
  public CataloguingFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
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
    errorTable = new JTable();
    errorTable.setModel(errorTableModel);
    errorTable.getTableHeader().setFocusable(false);

    marc21Field000TxtFld.setEditable(false);
    marc21Field006List.setFont(BookitJFrame.monoSpacedFontS); 
    marc21Field006List.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));

    marc21Field008TxtFld.setEditable(false);
    marc21Field000TxtFld.setFont(BookitJFrame.monoSpacedFontS);
    marc21Field007List.setFont(BookitJFrame.monoSpacedFontS);
    marc21Field007List.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
    marc21Field008TxtFld.setFont(BookitJFrame.monoSpacedFontS);

  } // END initComponents()
}
