package se.obteza.humlan.catalogue;

import com.sollalio.bookit.shared.xml.SecureXml;

import gov.loc.marc21.slim.ControlFieldType;
import gov.loc.marc21.slim.DataFieldType;
import gov.loc.marc21.slim.ObjectFactory;
import gov.loc.marc21.slim.SubfieldatafieldType;
import gov.loc.zing.srw.DiagnosticsType;
import gov.loc.zing.srw.ExplainResponseType;
import gov.loc.zing.srw.RecordType;
import gov.loc.zing.srw.SearchRetrieveResponseType;
import gov.loc.zing.srw.diagnostic.DiagnosticType;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.UriBuilder;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Unmarshaller;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;
import org.w3c.dom.Node;
import org.z3950.explain.dtd._2.Explain;
import org.z3950.explain.dtd._2.Index;
import org.z3950.explain.dtd._2.IndexInfo;
import org.z3950.explain.dtd._2.Map;

import se.obteza.humlan.administration.CaExternalDBFrame;
import se.obteza.humlan.catalogue.cataloguing.CataloguingFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaExternalDB;
import se.obteza.humlan.database.ca.CaExternalDBCon;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CaSupplierCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.sy.SyConvertMarc;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Owned by an AdvSearchFrame, which supplies the database connection, the translated strings, the
 * dialogs, frame creation and the permission checks used throughout the panel.
 */
public class SruSearchPnl extends JPanel {

  private static final long serialVersionUID = 1L;

  private static Logger logger = Logger.getLogger(SruSearchPnl.class);

  // parent frame
  AdvSearchFrame parent = null;

  /**
   * Column indexes shared by hitListHeaders, the model's getValueAt and the width lists passed to
   * setColumnWidths. The six widths are given in this order, so bibliographic hits show columns 0
   * to 3 and authority hits show only COL_HEADING and COL_AUTH_TERM.
   */
  private static final int COL_ISBN_ISSN = 0;
  private static final int COL_AUTHOR = 1;
  private static final int COL_TITLE = 2;
  private static final int COL_EDITION = 3;
  private static final int COL_HEADING = 4;
  private static final int COL_AUTH_TERM = 5;
  /**
   * Sizes the header array, so it must equal the number of column constants above.
   */
  private static final int NO_OF_COL = 6;

  /**
   * Relation kinds that getRelation turns into CQL relation text. SRC gives '=', and the others
   * give the words exact, adj, all or any between spaces; getSruRelation replaces every kind with
   * SRC while locSearch is set.
   */
  private static final int SRU_RELATIONS_SRC = 1;
  private static final int SRU_RELATIONS_EXACT = 2;
  private static final int SRU_RELATIONS_ADJ = 3;
  private static final int SRU_RELATIONS_ALL = 4;
  private static final int SRU_RELATIONS_ANY = 5;

  // External database ids
  private static final int LIBRIS = 1;
  /**
   * Compared with the id of the chosen CaExternalDBCon in databasChoice_ItemStateChanged to set
   * worldCatSearch, librisSearch and locSearch. Those flags add the wskey parameters, turn on
   * sigel filtering of data fields, or force '=' relations.
   */
  private static final int WORDCAT = 6;
  private static final int LOC = 4; // Library_of_Congress

  // return status
  private static final int SEARCH_OK = 0;
  /**
   * Status codes returned by the search and explain methods and mapped to dialogs by showError.
   * SEARCH_OK and SEARCH_USER_INTERRUPT both end by focusing the hit list instead of showing a
   * dialog.
   */
  private static final int SEARCH_NO_CONTACT = 1;
  private static final int SEARCH_PARSING_ERROR = 2;
  private static final int SEARCH_NO_HIT = 3;
  private static final int SEARCH_USER_INTERRUPT = 4;

  // Contains an instance of the database class Table
  private OrderedTable<String, SruSearchCon> sruSerchOTable;
  /**
   * Databases in the order shown in databasChoice. Entry i sits at combo index i + 1, because
   * combo index 0 is the no-choice entry.
   */
  private OrderedTable<Integer, CaExternalDBCon> sruSrwDatabasesOTable;
  /**
   * Suppliers read in fillChoice and looked up by caSupplierId. They give the catalogue type of
   * the chosen database and the supplier description passed to the MARC conversion.
   */
  private OrderedTable<Integer, CaSupplierCon> caSupplierOrdTab;
  private IdCodeNameTable<String, String, String> langTable = null;

  // Variables
  private Integer startRecord = 1;
  /**
   * Paging window: startRecord is the 1-based first record requested, endRecord the last one
   * received, and maximumRecords the page size sent with each request. After a page, endRecord =
   * startRecord + received - 1; for example 21 + 20 - 1 = 40, and the next page starts at 41.
   */
  private Integer endRecord = 20;
  private Integer maximumRecords = 20;
  /**
   * Total hit count reported by the server for the current query. It is shown in ofTxtFld and
   * compared with endRecord to decide whether more pages exist.
   */
  private Integer numberOfRecords;
  /**
   * When true, the chosen database is queried with SOAP requests; otherwise with HTTP GET. It is
   * set from the database record and read by doSearch.
   */
  private boolean srwSearch;
  private boolean worldCatSearch = false;
  private boolean librisSearch = false;
  private boolean locSearch = false;
  /**
   * Endpoint of the chosen database. It is the base URI for SRU requests and the SOAP endpoint for
   * SRW calls.
   */
  private String sruSrwUrl;
  private String WSkey;
  private Integer caSupplierId;
  /**
   * True when the chosen database's supplier has catalogue type id 8. It switches getSruSearchCon
   * to heading fields, the table to the heading columns, and the catalogue type given to the
   * cataloguing frames to 8.
   */
  private boolean isAuthRecord;
  private String gettingPostsTxt; // displayed getting posts
  private String textId_SRU_SRW;
  private String parsingErrorText;
  /**
   * Combo index of a database flagged as default by fillDBChoice, or 0 if none is flagged; when
   * several are flagged, the last one wins.
   */
  private int defaultIndex = 0;
  /**
   * Set by showMarc for the first selected hit and read right after by
   * hitListTable_ItemStateChanged, to decide whether the cataloguing and ILL buttons may be
   * enabled.
   */
  private boolean existInCatalog = false;

  // Parameter passed from parent frame
  private int marcStdId;

  // Traslatable & non-traslatable texts used in code
  private String text_AND;
  /**
   * Translated labels filled into every And/Or/Not combo box. addAndOrNot compares the selected
   * item with these strings, so they must be refreshed before the combos are refilled.
   */
  private String text_OR;
  private String text_NOT;

  // Linked frame
  private CaExternalDBFrame caExternalDBFrame;

  // Objects of the database classes
  private SyConvertMarc syConvertMarc;
  private SyFormatMarc syFormatMarc;
  private CaCatRec catRec;
  private CaExternalDB caExternalDB;
  private CaSupplier caSupplier;
  private GeOrg geOrg;

  private CataloguingFrame catRecordFrame;
  private QuickCataloguingFrame qCatRecordFrame;
  private IllOrderFrame illOrderFrame;

  /**
   * Its iteration order builds formatChoice, so combo index n corresponds to
   * formatOrdTab.getKeyAt(n) in showMarc.
   */
  private OrderedTable<Integer, CaFormCon> formatOrdTab;

  // Panels
  private JPanel settingPnl = new JPanel();
  private JPanel searchPnl = new JPanel();
  private JPanel resultTopPnl = new JPanel();
  private JPanel resultDownPnl = new JPanel();
  private JPanel middlePnl = new JPanel();
  private JPanel settingSearchPnl = new JPanel();
  private JSplitPane hideSettingSplitPane = new JSplitPane();
  private JSplitPane resultSplitPane = new JSplitPane();

  // Panel that is disabled when searching
  private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();

  // Buttons
  public JButton sruSrwDatabaseBtn = new DefaultActionButton();
  public JButton searchBtn = new DefaultActionButton();
  public JButton clearBtn = new DefaultActionButton();
  private JButton getMoreBtn = new DefaultActionButton();
  public JButton getAllHitsBtn = new DefaultActionButton();
  private JButton importBtn = new DefaultActionButton();
  private JButton cataloguingBtn = new DefaultActionButton();
  private JButton qCataloguingBtn = new DefaultActionButton();
  private JButton createIllBtn = new DefaultActionButton();

  /**
   * Makes originalRBtn and convertedRBtn exclusive. The selected one decides in showMarc whether
   * the record is shown as received or converted.
   */
  private ButtonGroup Group1 = new ButtonGroup();
  private JRadioButton originalRBtn = new JRadioButton();
  private JRadioButton convertedRBtn = new JRadioButton();

  // Labels
  private JLabel anywhereLbl = new JLabel();
  private JLabel titleLbl = new JLabel();
  private JLabel creatorLbl = new JLabel();
  private JLabel subjectLbl = new JLabel();
  private JLabel idLbl = new JLabel();
  private JLabel dateLbl = new JLabel();
  private JLabel languageLbl = new JLabel();
  private JLabel publisherLbl = new JLabel();
  private JLabel formatLbl = new JLabel();
  private JLabel dummyLbl = new JLabel();
  private JLabel ofLbl = new JLabel();

  // Text fields
  private JComboBox<String> databasChoice = new JComboBox<>();
  private BookitJTextField anywhereTxtFld = new BookitJTextField();
  private BookitJTextField titleTxtFld = new BookitJTextField();
  private BookitJTextField creatorTxtFld = new BookitJTextField();
  private BookitJTextField subjectTxtFld = new BookitJTextField();
  private BookitJTextField idTxtFld = new BookitJTextField();
  private BookitJTextField dateTxtFld = new BookitJTextField();
  private BookitCodeJComboBox languageChoice = new BookitCodeJComboBox();
  private BookitJTextField publisherTxtFld = new BookitJTextField();
  private BookitJTextField toTxtFld = new BookitJTextField();
  private BookitJTextField ofTxtFld = new BookitJTextField();

  // And/Or/Not choices
  private JComboBox<String> anywhereAndOrNotChoice = new JComboBox<>();
  private JComboBox<String> titleAndOrNotChoice = new JComboBox<>();
  private JComboBox<String> creatorAndOrNotChoice = new JComboBox<>();
  private JComboBox<String> subjectAndOrNotChoice = new JComboBox<>();
  private JComboBox<String> idAndOrNotChoice = new JComboBox<>();
  private JComboBox<String> dateAndOrNotChoice = new JComboBox<>();
  private JComboBox<String> languageAndOrNotChoice = new JComboBox<>();
  private JComboBox<String> publisherAndOrNotChoice = new JComboBox<>();

  // Format choice
  private JComboBox<String> formatChoice = new JComboBox<>();

  // Array lists
  private List<String> searchTitleList = new ArrayList<>();
  /**
   * Index codes per search field, filled from the explain response by addToSearchLists. An empty
   * list disables its field in setSearchFieldEnabled and makes get_query skip it. A list with
   * several codes yields one term per code, joined by or.
   */
  private List<String> searchCreatorList = new ArrayList<>();
  private List<String> searchSubjectList = new ArrayList<>();
  private List<String> searchIdList = new ArrayList<>();
  private List<String> searchDateList = new ArrayList<>();
  private List<String> searchLanguageList = new ArrayList<>();
  private List<String> searchPublisherList = new ArrayList<>();
  /**
   * Library numbers from geOrg, compared case-insensitively with subfield 5 values in checkSigel.
   */
  private List<String> sigelList = new ArrayList<>();

  // JEditorPane for marc-record
  private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
  // JScrollPane for marc-record
  private JScrollPane marcScrollPane;

  private String databasTxt;
  private String headSearchTxt;

  // Table for hits
  BookitJTable<String, SruSearchCon> hitListTable;

  // Info for table for hits
  OrderedTableModel<String, SruSearchCon> hitListTableModel;
  private String[] hitListHeaders;

  /**
   * Created in the constructor; if creation fails, the error is logged and construction goes on.
   */
  private JAXBContext jbContext;

  /**
   * Class constructor.
   *
   * @param inParent the AdvSearchFrame
   *
   * @exception BTJCreateFrameException if unsuccessful in the query to the database
   */
  public SruSearchPnl(AdvSearchFrame inParent) throws BTJCreateFrameException {
    try {
      // Init JAXBContext
      jbContext = JAXBContext.newInstance(SearchRetrieveResponseType.class);
    } catch (JAXBException e) {
      logger.error("Failed to initiate JAXBContext", e);
    }

    // Must be set before initTexts, which reads every string through parent.
    this.parent = inParent;

    // Order matters here. initTexts fills hitListHeaders before createTables builds the model with
    // them, createTables creates hitListTable before initLayout wraps it in a scroll pane, and
    // caSupplier exists before fillChoice calls caSupplier.getAll.
    try {
      marcStdId = GlobalInfo.getMarcStdId();
      initTexts();
      createTables();
      initLayout();
      syConvertMarc = new SyConvertMarc(inParent.dbConn);
      syFormatMarc = new SyFormatMarc(inParent.dbConn);
      caExternalDB = new CaExternalDB(inParent.dbConn);
      caSupplier = new CaSupplier(inParent.dbConn);
      geOrg = new GeOrg(inParent.dbConn);
      catRec = inParent.getCatRec();
      fillChoice();
      setSearchFieldEnabled(false);
      sigelList = geOrg.getAllLibraryNo();

      // Listeners are attached only after fillChoice has filled the combo boxes, so that filling
      // never reaches SymItem. fillDBChoice runs after this, so its changes to databasChoice go
      // through databasChoice_ItemStateChanged.
      initListener();
      fillDBChoice();
      catRecordFrame = inParent.getCataloguingFrame();
      qCatRecordFrame = inParent.getQuickCataloguingFrame();
      illOrderFrame = inParent.getIllOrderFrame();
    } catch (Exception bE) {
      // Any setup failure, SQL errors included, is rethrown as BTJCreateFrameException with only
      // the message kept.
      throw new BTJCreateFrameException(bE.getMessage());
    }
  }

  /**
   * Method fillChoise.
   *
   */
  private void fillChoice() {
    // Clears first because reInitiate calls this method again; without it, the entries would be
    // appended a second time.
    languageChoice.removeAllItems();

    OrderedTable<String, String> data = new OrderedTable<>();
    // Null-keyed no-choice entry at index 0. get_query, txtFldChanged and clearBtn_Action all
    // treat index 0 as no language selected.
    data.put(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    try {
      langTable = GlobalInfo.getAllCaLanguagesLang();
      Enumeration<String> enu = langTable.codes();

      while (enu.hasMoreElements()) {
        String code = enu.nextElement();
        // Each item shows the code, a dash and the name, for example 'eng - ' followed by its
        // name. getSelectedCode later returns only the code for the query.
        data.put(code, code + " - " + langTable.getNameByCode(code));
      }
    } catch (SQLException e) {
      // The error is only displayed; the combo still receives at least the no-choice entry.
      parent.displayExceptionDlg(e);
    }
    languageChoice.addData(data);

    fillAndOrNotChoice(anywhereAndOrNotChoice);
    fillAndOrNotChoice(titleAndOrNotChoice);
    fillAndOrNotChoice(creatorAndOrNotChoice);
    fillAndOrNotChoice(subjectAndOrNotChoice);
    fillAndOrNotChoice(idAndOrNotChoice);
    fillAndOrNotChoice(dateAndOrNotChoice);
    fillAndOrNotChoice(languageAndOrNotChoice);
    fillAndOrNotChoice(publisherAndOrNotChoice);

    formatOrdTab = parent.getFormatOrdTab();
    Integer defaultValueInt;
    try {
      defaultValueInt = GlobalInfo.getDefaultFormat();
      Iterator<CaFormCon> iter = formatOrdTab.getValues();
      DefaultComboBoxModel<String> formatModel = new DefaultComboBoxModel<>();
      while (iter.hasNext()) {
        CaFormCon caFormCon = iter.next();
        formatModel.addElement(caFormCon.descrStr);
        // The combo entry whose caGenericFormIdInt equals the default format id becomes the
        // selected one.
        if (defaultValueInt.equals(caFormCon.caGenericFormIdInt)) {
          formatModel.setSelectedItem(caFormCon.descrStr);
        }
      }
      // The model is installed only after it is filled, and only if getDefaultFormat did not
      // throw. On SQLException, formatChoice keeps its previous model.
      formatChoice.setModel(formatModel);
    } catch (SQLException sE) {
      // 50273: no default value found
      if (sE.getErrorCode() != 50273) {
        parent.displayExceptionDlg(sE);
      }
    }
    try {
      // Loaded here so that databasChoice_ItemStateChanged, showMarc and getMarcRecTxt can look up
      // the supplier of the chosen database.
      caSupplierOrdTab = caSupplier.getAll();
    } catch (SQLException e) {
      parent.displayExceptionDlg(e);
    }
  }

  /**
   * Method fillDBchoise.
   *
   */
  public void fillDBChoice() {
    // i starts at 1 because the no-choice entry takes index 0. Each database then lands at index
    // i, matching getAt(index - 1) in databasChoice_ItemStateChanged.
    int i = 1;
    try {
      sruSrwDatabasesOTable = caExternalDB.getAll();
    } catch (SQLException sE) {
      parent.displayExceptionDlg(sE);
    }
    databasChoice.removeAllItems();
    databasChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    Iterator<CaExternalDBCon> iter = sruSrwDatabasesOTable.getValues();
    while (iter.hasNext()) {
      CaExternalDBCon sruSrwDatabasesCon = iter.next();
      if (sruSrwDatabasesCon.defaultDBbool) {
        defaultIndex = i;
      }
      databasChoice.addItem(sruSrwDatabasesCon.name);
      i++;
    }
    // With a default database, setDefaultServer can preselect it, so focus goes straight to the
    // free-text field; otherwise the user must pick a database first.
    if (defaultIndex > 0) {
      anywhereTxtFld.requestFocusInWindow();
    } else {
      databasChoice.requestFocusInWindow();
    }
  }

  /**
   * Method setDefaultServer.
   */
  public void setDefaultServer() {
    // Selects the default only while no database is chosen. If defaultIndex is 0, the call leaves
    // the no-choice entry selected.
    if (databasChoice.getSelectedIndex() == 0) {
      databasChoice.setSelectedIndex(defaultIndex);
    }
  }

  /**
   * Method fillAndOrNotChoise.
   *
   * @param choice the JComboBox
   */
  private void fillAndOrNotChoice(JComboBox<String> choice) {
    // The item order AND, OR, NOT makes index 0 the AND choice, which clearBtn_Action restores
    // with setSelectedIndex(0).
    choice.removeAllItems();
    choice.addItem(text_AND);
    choice.addItem(text_OR);
    choice.addItem(text_NOT);
  }

  /**
   * Method initListener.
   */
  private void initListener() {
    // One listener instance per kind serves every component, and each dispatches on the event
    // source by identity.
    SymAction lSymAction = new SymAction();
    searchBtn.addActionListener(lSymAction);
    clearBtn.addActionListener(lSymAction);
    getMoreBtn.addActionListener(lSymAction);
    getAllHitsBtn.addActionListener(lSymAction);
    importBtn.addActionListener(lSymAction);
    cataloguingBtn.addActionListener(lSymAction);
    qCataloguingBtn.addActionListener(lSymAction);
    createIllBtn.addActionListener(lSymAction);
    sruSrwDatabaseBtn.addActionListener(lSymAction);

    SymItem lSymItem = new SymItem();
    databasChoice.addItemListener(lSymItem);
    originalRBtn.addItemListener(lSymItem);
    convertedRBtn.addItemListener(lSymItem);
    formatChoice.addItemListener(lSymItem);
    languageChoice.addItemListener(lSymItem);

    // Only the text fields are watched here; languageChoice changes reach txtFldChanged through
    // SymItem instead.
    SymText lSymText = new SymText();
    anywhereTxtFld.getDocument().addDocumentListener(lSymText);
    titleTxtFld.getDocument().addDocumentListener(lSymText);
    creatorTxtFld.getDocument().addDocumentListener(lSymText);
    subjectTxtFld.getDocument().addDocumentListener(lSymText);
    idTxtFld.getDocument().addDocumentListener(lSymText);
    dateTxtFld.getDocument().addDocumentListener(lSymText);
    publisherTxtFld.getDocument().addDocumentListener(lSymText);
  }

  /**
   * Method initTexts.
   */
  private void initTexts() {
    // Init of displayed texts
    gettingPostsTxt = parent.getString("txt_getting_cat_records");
    databasTxt = parent.getString("head_z3950_database");
    headSearchTxt = parent.getString("btn_search2");
    searchBtn.setText(parent.getString("btn_search2"));
    clearBtn.setText(parent.getString("btn_clear"));
    getMoreBtn.setText(parent.getString("btn_get_more"));
    importBtn.setText(parent.getString("btn_import"));
    cataloguingBtn.setText(parent.getString("btn_cataloguing_open"));
    qCataloguingBtn.setText(parent.getString("btn_cataloguing_quick_open"));
    createIllBtn.setText(parent.getString("btn_create_ill"));
    anywhereLbl.setText(parent.getString("lbl_free_text"));
    titleLbl.setText(parent.getString("lbl_title"));
    creatorLbl.setText(parent.getString("lbl_author"));
    subjectLbl.setText(parent.getString("lbl_keyword"));
    idLbl.setText(parent.getString("lbl_id_SRU_SRW"));
    textId_SRU_SRW = parent.getString("txt_id_SRU_SRW");
    dateLbl.setText(parent.getString("lbl_publish_year"));
    languageLbl.setText(parent.getString("lbl_language"));
    publisherLbl.setText(parent.getString("lbl_publ_house"));
    ofLbl.setText(parent.getString("lbl_off"));
    sruSrwDatabaseBtn.setText(parent.getString("btn_extern_database"));
    originalRBtn.setText(parent.getString("lbl_original_cat"));
    // marcStdId 3 picks a different label for convertedRBtn. The same value makes showMarc and
    // getMarcRecTxt use marcRecordToString(true) instead of syConvertMarc.
    if (marcStdId == 3) {
      convertedRBtn.setText(parent.getString("lbl_filter_cat"));
    } else {
      convertedRBtn.setText(parent.getString("lbl_convert_cat"));
    }
    formatLbl.setText(parent.getString("lbl_format"));

    text_AND = parent.getString("txt_AND");
    text_OR = parent.getString("txt_OR");
    text_NOT = parent.getString("txt_NOT");

    // Headers for hit list
    hitListHeaders = new String[NO_OF_COL];
    hitListHeaders[COL_ISBN_ISSN] = parent.getString("head_isbn");
    hitListHeaders[COL_AUTHOR] = parent.getString("head_author");
    hitListHeaders[COL_TITLE] = parent.getString("head_title");
    hitListHeaders[COL_EDITION] = parent.getString("head_edition");
    hitListHeaders[COL_HEADING] = parent.getString("head_heading");
    hitListHeaders[COL_AUTH_TERM] = parent.getString("head_auth_concept");
  }

  /**
   * Method reInitiate.
   *
   */
  public void reInitiate() {
    // initTexts runs first, so hitListTable gets the new headers and fillChoice refills the
    // And/Or/Not combos with the new text_AND, text_OR and text_NOT that addAndOrNot compares
    // against.
    initTexts();
    hitListTable.changeHeaders(hitListHeaders);
    fillChoice();
    // Child frames that were already opened from this panel are refreshed as well.
    if (catRecordFrame != null) {
      catRecordFrame.reInitiate();
    }
    if (qCatRecordFrame != null) {
      qCatRecordFrame.reInitiate();
    }
    if (illOrderFrame != null) {
      illOrderFrame.reInitiate();
    }
  }

  /**
   * Method initLayout.
   *
   */
  private void initLayout() {
    // --------------------------------------------------- this
    setLayout(new MigLayout("fill", "0[]0", "0[]0"));

    // hideSettingSplitPane splits seting panel and result panel
    hideSettingSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    hideSettingSplitPane.setOneTouchExpandable(true);
    hideSettingSplitPane.setDividerSize(10);
    // 192 matches the fixed width given to settingPnl and searchPnl inside settingSearchPnl.
    hideSettingSplitPane.setDividerLocation(192);
    hideSettingSplitPane.setResizeWeight(0.0);
    hideSettingSplitPane.setBorder(null);

    // --------------------------------------------------- settingSearchPnl
    // settingSearchPnl collect seting and searchpanels
    settingSearchPnl.setLayout(new MigLayout("fill", "0[][]"));

    // --------------------------------------------------- settingPnl
    // settingPnl contains databasechoice and externDataBase button
    settingPnl.setLayout(new MigLayout("fill", "0[]0"));
    settingPnl.setBorder(BookitBorderFactory.createTitledBorder(databasTxt));

    settingPnl.add(databasChoice, "wrap, width 177!");

    settingPnl.add(sruSrwDatabaseBtn, "span 2, align center");

    settingSearchPnl.add(settingPnl, "wrap, width 192!");

    // --------------------------------------------------- SearchPnl
    // searchPnl contains free text, title, creator, subject, id,
    // date, language and publisher
    searchPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
    searchPnl.setBorder(BookitBorderFactory.createTitledBorder(headSearchTxt));

    searchPnl.add(anywhereLbl, "wrap");
    anywhereLbl.setLabelFor(anywhereTxtFld);
    searchPnl.add(anywhereTxtFld, "span 2, wrap, width 180!");

    searchPnl.add(titleLbl);
    titleLbl.setLabelFor(titleTxtFld);
    searchPnl.add(titleAndOrNotChoice, "align right, wrap");

    searchPnl.add(titleTxtFld, "span 2, wrap, width 180!");

    searchPnl.add(creatorLbl);
    searchPnl.add(creatorAndOrNotChoice, "align right, wrap");
    creatorLbl.setLabelFor(creatorTxtFld);
    searchPnl.add(creatorTxtFld, "span 2, wrap, width 180!");

    searchPnl.add(subjectLbl);
    searchPnl.add(subjectAndOrNotChoice, "align right, wrap");
    subjectLbl.setLabelFor(subjectTxtFld);
    searchPnl.add(subjectTxtFld, "span 2, wrap, width 180!");

    searchPnl.add(idLbl);
    searchPnl.add(idAndOrNotChoice, "align right, wrap");
    idTxtFld.setToolTipText(textId_SRU_SRW);
    idLbl.setLabelFor(idTxtFld);
    searchPnl.add(idTxtFld, "span 2, wrap, width 180!");

    searchPnl.add(dateLbl);
    searchPnl.add(dateAndOrNotChoice, "align right, wrap");
    dateLbl.setLabelFor(dateTxtFld);
    searchPnl.add(dateTxtFld, "span 2, wrap, width 180!");

    searchPnl.add(languageLbl);
    searchPnl.add(languageAndOrNotChoice, "align right, wrap");
    languageLbl.setLabelFor(languageChoice);
    searchPnl.add(languageChoice, "span 2, wrap, width 180!");

    searchPnl.add(publisherLbl);
    searchPnl.add(publisherAndOrNotChoice, "align right, wrap");
    publisherLbl.setLabelFor(publisherTxtFld);
    searchPnl.add(publisherTxtFld, "span 2, wrap, width 180!");

    // Searchbutton and clear button are placed neat to each other
    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(searchBtn);
    buttonPanel.add(clearBtn);
    searchPnl.add(buttonPanel, "span 2");

    // Search starts disabled; txtFldChanged enables it once any criterion is entered.
    searchBtn.setEnabled(false);

    settingSearchPnl.add(searchPnl, "wrap, width 192!");
    // busyPnl sits under the search fields and shows progress while a worker runs.
    settingSearchPnl.add(busyPnl);
    hideSettingSplitPane.setTopComponent(settingSearchPnl);

    // --------------------------------------------------- resultSplitPane
    // resultSplitPane contains result top panel and result down panel
    resultSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    resultSplitPane.setOneTouchExpandable(true);
    resultSplitPane.setDividerSize(10);
    resultSplitPane.setBorder(null);

    // --------------------------------------------------- resultTopPnl
    resultTopPnl.setLayout(new MigLayout("fill"));

    // Table for hits list
    JScrollPane hitListScrollPane = new JScrollPane(hitListTable);
    resultTopPnl.add(hitListScrollPane, "grow, push,  wrap");

    // the middle panel
    middlePnl.setLayout(new MigLayout("ins 0"));

    middlePnl.add(toTxtFld, "w 50!");
    middlePnl.add(ofLbl);
    middlePnl.add(ofTxtFld, "w 50!");

    middlePnl.add(getMoreBtn);
    middlePnl.add(getAllHitsBtn);
    // Original view is the initial choice, so formatChoice starts disabled; SymItem enables it
    // only while convertedRBtn is selected.
    originalRBtn.setSelected(true);
    formatChoice.setEnabled(false);

    // Page counters are display-only, and the result buttons stay disabled until a search returns
    // hits and a row is selected.
    toTxtFld.setEditable(false);
    ofTxtFld.setEditable(false);
    getMoreBtn.setEnabled(false);
    getAllHitsBtn.setEnabled(false);
    importBtn.setEnabled(false);
    cataloguingBtn.setEnabled(false);
    qCataloguingBtn.setEnabled(false);
    createIllBtn.setEnabled(false);
    originalRBtn.setEnabled(false);
    convertedRBtn.setEnabled(false);

    resultTopPnl.add(middlePnl, "growx, pushx, wrap");

    // --------------------------------------------------- resultDownPnl
    // resultDownPnl contains buttons and JEditorPane for showing of marc-records
    marcScrollPane = new JScrollPane(catRecordJEditPane);
    resultDownPnl.setLayout(new MigLayout("fill"));
    resultDownPnl.add(marcScrollPane, "grow, push,  wrap");

    JPanel mButtonPanel = new JPanel(new MigLayout("ins 0"));

    JPanel mRButtonPanel = new JPanel(new MigLayout("ins 0"));
    mRButtonPanel.add(originalRBtn);
    Group1.add(originalRBtn);
    mRButtonPanel.add(convertedRBtn);
    Group1.add(convertedRBtn);
    mRButtonPanel.add(formatLbl);
    formatLbl.setLabelFor(formatChoice);
    mRButtonPanel.add(formatChoice);
    mButtonPanel.add(mRButtonPanel);

    mButtonPanel.add(dummyLbl, "growx, pushx");

    JPanel button2Panel = new JPanel(new MigLayout("ins 0"));
    button2Panel.add(importBtn);
    button2Panel.add(cataloguingBtn);
    button2Panel.add(qCataloguingBtn);
    button2Panel.add(createIllBtn);
    mButtonPanel.add(button2Panel, "align right");

    resultDownPnl.add(mButtonPanel, "growx, pushx");

    // resultDownPnl
    resultSplitPane.setTopComponent(resultTopPnl);
    resultSplitPane.setBottomComponent(resultDownPnl);
    // Gives the hit list 300 px above the MARC view.
    resultSplitPane.setDividerLocation(300);
    // resultPnl
    hideSettingSplitPane.setBottomComponent(resultSplitPane);

    // SruSearchCatRecords-pnl
    add(hideSettingSplitPane, "grow, push");
  }

  /**
   * Routes every button click to its handler by comparing the event source with each button.
   */
  private class SymAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == searchBtn) {
        searchBtn_Action();
      } else if (object == clearBtn) {
        clearBtn_Action();
      } else if (object == getMoreBtn) {
        getMoreBtn_Action();
      } else if (object == getAllHitsBtn) {
        getAllHitsBtn_Action();
      } else if (object == importBtn) {
        importBtn_Action();
      } else if (object == cataloguingBtn) {
        cataloguingBtn_Action();
      } else if (object == qCataloguingBtn) {
        qCataloguingBtn_Action();
      } else if (object == createIllBtn) {
        createIllBtn_Action();
      } else if (object == sruSrwDatabaseBtn) {
        sruSrwDatabaseBtn_Action();
      }
    }
  }

  /**
   * Reacts only to SELECTED events. Switching radio buttons in Group1 also fires DESELECTED for
   * the other button; ignoring it means showMarc runs once per switch.
   */
  private class SymItem implements ItemListener {
    @Override
    public void itemStateChanged(ItemEvent event) {
      if (event.getStateChange() == ItemEvent.SELECTED) {
        Object object = event.getSource();
        if (object == databasChoice) {
          databasChoice_ItemStateChanged();
        } else if (object == originalRBtn) {
          formatChoice.setEnabled(false);
          showMarc();
        } else if (object == convertedRBtn) {
          formatChoice.setEnabled(true);
          showMarc();
        } else if (object == formatChoice) {
          showMarc();
        } else if (object == languageChoice) {
          txtFldChanged();
        }
      }
    }
  }

  /**
   * Insert and remove both re-evaluate the search button. changedUpdate reports attribute changes
   * only and is ignored.
   */
  private class SymText implements DocumentListener {

    public void textValueChanged() {
      txtFldChanged();
    }

    public void insertUpdate(DocumentEvent e) {
      textValueChanged();
    }

    public void removeUpdate(DocumentEvent e) {
      textValueChanged();
    }

    public void changedUpdate(DocumentEvent e) {
    }
  }

  /**
   * Method searchBtn_action
   */
  private void searchBtn_Action() {
    // Resets the result area and the paging window to records 1 to 20 before the worker starts.
    // doSearch then asks for the first page and replaces the table rather than appending to it.
    hitListTable.clear();
    catRecordJEditPane.setText("");
    startRecord = 1;
    endRecord = 20;
    maximumRecords = 20;
    toTxtFld.setText("");
    ofTxtFld.setText("");
    getMoreBtn.setEnabled(false);
    getAllHitsBtn.setEnabled(false);
    importBtn.setEnabled(false);
    cataloguingBtn.setEnabled(false);
    qCataloguingBtn.setEnabled(false);
    createIllBtn.setEnabled(false);

    busyPnl.setText(gettingPostsTxt);
    busyPnl.start(false);
    parent.setWaitCursor();
    // The search runs in doInBackground; done() runs on the event thread, so busyPnl, the cursor
    // and the dialogs are touched only there.
    SwingWorker<Integer, Object> worker = new SwingWorker<Integer, Object>() {
      @Override
      protected Integer doInBackground() throws Exception {
        int searchStatus;
        searchStatus = doSearch();
        return searchStatus;
      }

      @Override
      protected void done() {
        // If get() throws, the status stays SEARCH_OK and only a debug line is logged.
        int searchStatus = SEARCH_OK;
        try {
          searchStatus = get();
        } catch (Exception e) {
          logger.debug(e.getMessage());
        }
        busyPnl.stop();
        parent.setDefaultCursor();
        showError(searchStatus);
      }
    };
    worker.execute();
  }

  /**
   * Method doSearch.
   *
   * @return int return status
   */
  private int doSearch() {
    // Precondition: this method is called only from a worker thread, because runOnEdt uses
    // SwingUtilities.invokeAndWait, which throws when called on the event thread.
    runOnEdt(new Runnable() {
      public void run() {
        parent.removeDefaultBtn();
      }
    });
    int ret;
    if (srwSearch) {
      ret = doSrwSearch();
    } else {
      ret = doSruSearch();
    }
    return ret;
  }

  /**
   * Runs the update of the panel on the event thread and waits for it, as the
   * searches run in a background worker.
   *
   * @param update the update of the panel
   */
  private void runOnEdt(Runnable update) {
    // Interruption or an exception inside the update is logged and swallowed, and the caller goes
    // on as if the update had run.
    try {
      SwingUtilities.invokeAndWait(update);
    } catch (InterruptedException | InvocationTargetException e) {
      logger.debug(e.getMessage());
    }
  }

  /**
   * Method doSruSearch.
   *
   * @return int return status
   */
  private int doSruSearch() {
    // A new JAX-RS client is built for every call, targeting sruSrwUrl.
    ClientConfig config = new ClientConfig();
    Client client = ClientBuilder.newClient(config);
    WebTarget service = client.target(getBaseURI());
    // Fresh table holding this page only; later pages reach the model through addRows rather than
    // being merged here.
    sruSerchOTable = new OrderedTable<>();
    SearchRetrieveResponseType result = null;
    try {
      Invocation.Builder request;
      // While worldCatSearch is set, the request adds the wskey from the database record plus
      // servicelevel and sortKeys, and it sends a different recordSchema value. Both branches send
      // version 1.1 searchRetrieve with the URL-encoded query from get_query(true).
      if (worldCatSearch) {
        request = service.queryParam("version", "1.1")
            .queryParam("operation", "searchRetrieve")
            .queryParam("query", get_query(true))
            .queryParam("startRecord", startRecord.toString())
            .queryParam("maximumRecords", maximumRecords.toString())
            .queryParam("recordSchema", "info%3Asrw%2Fschema%2F1.1%2Fmarcxml")
            .queryParam("wskey", WSkey)
            .queryParam("servicelevel", "full")
            .queryParam("sortKeys", "relevance")
            .request("application/xml");
      } else {
        request = service.queryParam("version", "1.1")
            .queryParam("operation", "searchRetrieve")
            .queryParam("query", get_query(true))
            .queryParam("startRecord", startRecord.toString())
            .queryParam("maximumRecords", maximumRecords.toString())
            .queryParam("recordSchema", "marcxml")
            .request("application/xml");
      }

      // The body is read as a String, turned into UTF-8 bytes and parsed through SecureXml's SAX
      // source. JAXBIntrospector.getValue then unwraps a JAXBElement root to the response object.
      String stringResult = request.get(String.class);
      byte[] byteResult = stringResult.getBytes("UTF-8");
      InputStream is = new ByteArrayInputStream(byteResult);
      Source xmlSource = SecureXml.newSecureSaxSource(is, true);
      // Unmarshal the result
      Unmarshaller u = jbContext.createUnmarshaller();
      Object o = u.unmarshal(xmlSource);
      result = (SearchRetrieveResponseType) JAXBIntrospector.getValue(o);

    } catch (Exception e) {
      logger.debug("No contact with " + sruSrwUrl + e.getMessage());
      return SEARCH_NO_CONTACT;
    }

    // Check diagnostics
    DiagnosticsType diagnostics = result.getDiagnostics();
    // A diagnostics element ends the search with SEARCH_PARSING_ERROR unless one entry is exactly
    // 'First record position out of range', which sets numberOfRecords to 0 and falls through.
    // parsingErrorText holds the message and details of the last diagnostic read. With an empty
    // diagnostic list, numberOfRecords stays -1 and the error text stays null.
    if (diagnostics != null) {
      String errorText = null;
      numberOfRecords = -1;
      for (DiagnosticType diagnostic : diagnostics.getDiagnostic()) {
        // Check for "First record position out of range"
        if (diagnostic.getMessage().equals("First record position out of range")) {
          numberOfRecords = 0;
          break;
        }

        errorText = diagnostic.getMessage() + ": " + diagnostic.getDetails();
        logger.info(errorText);
      }
      // return if not "First record position out of range"
      if (numberOfRecords != 0) {
        parsingErrorText = errorText;
        return SEARCH_PARSING_ERROR;
      }
    }
    // get numberOfRecords and show in ofTxtTld
    if (result.getNumberOfRecords() == null) {
      numberOfRecords = 0;
    } else {
      numberOfRecords = result.getNumberOfRecords().intValue();
    }
    runOnEdt(new Runnable() {
      public void run() {
        ofTxtFld.setText(numberOfRecords.toString());
      }
    });
    Integer noRetrieve = 0;
    logger.info("Number of record " + result.getNumberOfRecords());
    // Each recordData content item, except a newline string, is taken as a DOM node holding one
    // MARCXML record. A JAXB failure on any record returns SEARCH_PARSING_ERROR before the table
    // update, so none of the page's records are shown.
    if (numberOfRecords > 0) {
      for (RecordType rt : result.getRecords().getRecord()) {
        List<Object> recordList = rt.getRecordData().getContent();
        for (Object recordObject : recordList) {
          if (recordObject.equals("\n")) {
            continue;
          }
          // show record 
          try {
            JAXBContext payloadContext =
                JAXBContext.newInstance(ObjectFactory.class);
            Unmarshaller um = payloadContext.createUnmarshaller();
            Object o = um.unmarshal((Node) recordObject);
            gov.loc.marc21.slim.RecordType rM21 =
                ((JAXBElement<gov.loc.marc21.slim.RecordType>) o).getValue();
            SruSearchCon sruSearchCon = getSruSearchCon(rM21);
            // Rows are keyed by control field 001; noRetrieve counts every unmarshalled record.
            sruSerchOTable.put(sruSearchCon.getTitleNrStr(), sruSearchCon);
            noRetrieve++;
          } catch (JAXBException e) {
            logger.debug("Failed to create RecordType: " + e.getMessage());
            return SEARCH_PARSING_ERROR;
          }
        }
      }
      // Example: startRecord 21 with 20 records received gives endRecord 40.
      endRecord = startRecord + noRetrieve - 1;
      runOnEdt(new Runnable() {
        public void run() {
          // All hits ar retrieved
          if (startRecord.intValue() == 1) {
            // 1:st set of hits retrieved
            hitListTable.clear();
            hitListTableModel.setData(sruSerchOTable);
          } else {
            // more hits added
            hitListTableModel.addRows(sruSerchOTable);
          }
          toTxtFld.setText(endRecord.toString());
          // Example: with 45 hits and records 1 to 40 loaded, 40 < 45, so both paging buttons are
          // on and sorting is off; once all 45 are loaded, sorting is switched back on.
          if (endRecord < numberOfRecords) {
            // There are more records to retrieve (disable sorting to keep the records that
            // are retrieved in correct order)
            getMoreBtn.setEnabled(true);
            getAllHitsBtn.setEnabled(true);
            hitListTable.toggleSorting(false);
          } else {
            getMoreBtn.setEnabled(false);
            getAllHitsBtn.setEnabled(false);
            hitListTable.toggleSorting(true);
          }
        }
      });
    } else {
      runOnEdt(new Runnable() {
        public void run() {
          hitListTable.clear();
          catRecordJEditPane.setText("");
        }
      });
      // Resets to the first-page window, the same state a new search starts from.
      startRecord = 1;
      endRecord = 20;
      maximumRecords = 20;
      return SEARCH_NO_HIT;
    }
    return SEARCH_OK;
  }

  /**
   * Method doSrwSearch.
   *
   * @return int return status
   */
  private int doSrwSearch() {
    // SOAP counterpart of doSruSearch. It walks Body, then the response element and its children,
    // reads numberOfRecords and each records/record/recordData, and applies the same paging and
    // table update rules.
    Iterator it;
    try {
      // SecureXml.callSoap posts the request built by createSOAPRequest to sruSrwUrl and returns
      // the response message.
      SOAPMessage soapResponse = SecureXml.callSoap(createSOAPRequest(), sruSrwUrl);
      SOAPPart sp = soapResponse.getSOAPPart();
      SOAPEnvelope se = sp.getEnvelope();
      SOAPBody sb = se.getBody();
      Integer noRetrieve = 0;
      sruSerchOTable = new OrderedTable<>();
      it = sb.getChildElements();
      // The label lets a zero count stop both the outer and the inner loop at once.
      bodyLoop:
      while (it.hasNext()) {
        Object next = it.next();
        if (!(next instanceof SOAPBodyElement)) {
          continue;
        }
        SOAPBodyElement bodyElement = (SOAPBodyElement) next;
        for (Iterator itEl = bodyElement.getChildElements(); itEl.hasNext(); ) {
          Object el = itEl.next();
          if (!(el instanceof SOAPElement)) {
            continue;
          }
          SOAPElement sElement = (SOAPElement) el;
          String localName = sElement.getLocalName();
          // records found
          if (localName.equals("numberOfRecords")) {
            // A non-numeric count throws NumberFormatException, which the generic catch below
            // reports as SEARCH_NO_CONTACT.
            numberOfRecords = Integer.valueOf(sElement.getValue());
            runOnEdt(new Runnable() {
              public void run() {
                ofTxtFld.setText(numberOfRecords.toString());
              }
            });
            if (numberOfRecords == 0) {
              // no hits, stop reading the response
              break bodyLoop;
            }
          }
          // retrieved records
          if (localName.equals("records")) {
            for (Iterator itRec = sElement.getChildElements(); itRec.hasNext(); ) {
              Object rec = itRec.next();
              if (!(rec instanceof SOAPElement)) {
                continue;
              }
              SOAPElement record = (SOAPElement) rec;

              for (Iterator itRecords = record.getChildElements(); itRecords.hasNext(); ) {
                Object recElm = itRecords.next();
                if (!(recElm instanceof SOAPElement)) {
                  continue;
                }
                SOAPElement recordElm = (SOAPElement) recElm;
                String lname = recordElm.getLocalName();
                if (lname.equals("recordData")) {
                  // Record format "SRW"
                  JAXBContext payloadContext = JAXBContext.newInstance(ObjectFactory.class);
                  Unmarshaller um = payloadContext.createUnmarshaller();
                  // The text value of recordData is parsed as an XML document of its own and
                  // unmarshalled into a MARC record.
                  Object o = um.unmarshal(SecureXml.newSecureSaxSource(recordElm.getValue(), true));
                  gov.loc.marc21.slim.RecordType rM21 =
                      ((JAXBElement<gov.loc.marc21.slim.RecordType>) o).getValue();
                  SruSearchCon sruSearchCon = getSruSearchCon(rM21);
                  sruSerchOTable.put(sruSearchCon.getTitleNrStr(), sruSearchCon);
                  noRetrieve++;
                }
              }
            }
          }
        }
      }
      // A zero count clears the view and resets paging as the SRU path does; otherwise the page is
      // shown with the same endRecord arithmetic.
      if (numberOfRecords == 0) {
        runOnEdt(new Runnable() {
          public void run() {
            hitListTable.clear();
            catRecordJEditPane.setText("");
          }
        });
        startRecord = 1;
        endRecord = 20;
        maximumRecords = 20;
        return SEARCH_NO_HIT;
      } else {
        endRecord = startRecord + noRetrieve - 1;
        runOnEdt(new Runnable() {
          public void run() {
            if (startRecord.intValue() == 1) {
              // 1:st set of hits retrieved
              hitListTable.clear();
              hitListTableModel.setData(sruSerchOTable);
            } else {
              // more hits added
              hitListTableModel.addRows(sruSerchOTable);
            }
            toTxtFld.setText(endRecord.toString());
            if (endRecord < numberOfRecords) {
              // There are more records to retrieve (disable sorting to keep the records that
              // are retrieved in correct order)
              getMoreBtn.setEnabled(true);
              getAllHitsBtn.setEnabled(true);
              hitListTable.toggleSorting(false);
            } else {
              getMoreBtn.setEnabled(false);
              getAllHitsBtn.setEnabled(false);
              hitListTable.toggleSorting(true);
            }
          }
        });
        return SEARCH_OK;
      }
    } catch (JAXBException e) {
      logger.debug("Failed to create RecordType: " + e.getMessage());
      return SEARCH_PARSING_ERROR;
    } catch (Exception e) {
      logger.debug(e.getMessage());
      return SEARCH_NO_CONTACT;
    }
  }

  /**
   * Method createSOAPRequest.
   *
   * @return SOAPMessage
   *
   * @exception Exception
   */
  private SOAPMessage createSOAPRequest() throws Exception {
    // Builds a searchRetrieveRequest in the SRW namespace with the prefix SRW. The query is taken
    // unencoded, through get_query(false), because it travels as XML text rather than in a URL.
    MessageFactory messageFactory = MessageFactory.newInstance();
    SOAPMessage soapMessage = messageFactory.createMessage();
    SOAPPart soapPart = soapMessage.getSOAPPart();
    // SRW namespace
    String serverURI = "http://www.loc.gov/zing/srw/";
    // SOAP Envelope
    SOAPEnvelope envelope = soapPart.getEnvelope();
    // SOAP Body
    SOAPBody soapBody = envelope.getBody();
    SOAPElement soapBodyElem = soapBody.addChildElement("searchRetrieveRequest", "SRW",
        serverURI);
    SOAPElement soapBodyElem1 = soapBodyElem.addChildElement("version", "SRW");
    soapBodyElem1.addTextNode("1.1");
    SOAPElement soapBodyElem2 = soapBodyElem.addChildElement("query", "SRW");
    soapBodyElem2.addTextNode(get_query(false));
    SOAPElement soapBodyElem3 = soapBodyElem.addChildElement("startRecord", "SRW");
    soapBodyElem3.addTextNode(startRecord.toString());
    SOAPElement soapBodyElem4 = soapBodyElem.addChildElement("maximumRecords", "SRW");
    soapBodyElem4.addTextNode(maximumRecords.toString());
    SOAPElement soapBodyElem5 = soapBodyElem.addChildElement("recordSchema", "SRW");
    soapBodyElem5.addTextNode("marcxml");
    // Commits the added elements to the message before it is returned for sending.
    soapMessage.saveChanges();
    return soapMessage;
  }

  /**
   * Method getSruSearchCon.
   *
   * @param rM21 the RecordType
   *
   * @return SruSearchCon the SruSearchCon
   */
  private SruSearchCon getSruSearchCon(gov.loc.marc21.slim.RecordType rM21) {
    // Builds one hit row from a MARC record and returns it with the record attached. When
    // librisSearch is set, the record's own data field list is first replaced by the filtered
    // list.
    SruSearchCon sruSearchCon = new SruSearchCon();
    boolean authorFound = false;

    // read controfield
    for (ControlFieldType controlField : rM21.getControlfield()) {
      if (controlField != null) {
        if (controlField.getTag().equals("001")) {
          sruSearchCon.setTitleNrStr(controlField.getValue());
        }
      }
    }

    List<DataFieldType> orginalDatafieldList = rM21.getDatafield();
    List<DataFieldType> newDatafieldList = null;
    if (librisSearch) {
      // Libris records are filtered on sigel
      // Make a new empty list
      newDatafieldList = new ArrayList<>();
    }
    for (DataFieldType dataField : orginalDatafieldList) {
      if (dataField != null) {
        // Authority records: each listed heading tag sets a translated heading label, and all its
        // subfields joined by spaces become the term; a later matching field overwrites an earlier
        // one.
        if (isAuthRecord) {
          if (dataField.getTag().equals("100")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_personal"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("110")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_corporate"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("111")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_meeting"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("130")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_uniform"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("147")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_named_event"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("148")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_chronological"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("150")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_topical"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("151")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_geographic"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("155")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_genre_form"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("162")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_medium_performance"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("180")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_general_sub"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("181")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_geographic_sub"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("182")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_chronological_sub"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          } else if (dataField.getTag().equals("185")) {
            sruSearchCon.setHeading(parent.getString("txt_heading_form_sub"));
            sruSearchCon.setAuthTerm(allSubfieldToString(dataField.getSubfield()));
          }
        } else {
          // read datafield
          for (SubfieldatafieldType subField : dataField.getSubfield()) {
            if (subField != null) {
              // Read ISBN
              if (dataField.getTag().equals("020") && subField.getCode().equals("a")) {
                sruSearchCon.setIsbn_issnStr(subField.getValue());
              }
              // Read ISSN
              if (dataField.getTag().equals("022") && subField.getCode().equals("a")) {
                sruSearchCon.setIsbn_issnStr(subField.getValue());
              }
              // Read author, corporate author or conference
              if (dataField.getTag().equals("100") && subField.getCode().equals("a")) {
                sruSearchCon.setAuthorStr(subField.getValue());
                authorFound = true;
              }
              if (dataField.getTag().equals("110") && subField.getCode().equals("a")
                  && !authorFound) {
                sruSearchCon.setAuthorStr(subField.getValue());
                authorFound = true;
              }
              if (dataField.getTag().equals("111") && subField.getCode().equals("a")
                  && !authorFound) {
                sruSearchCon.setAuthorStr(subField.getValue());
              }
              // Read title
              if (dataField.getTag().equals("245") && subField.getCode().equals("a")) {
                sruSearchCon.setTitle245Str(subField.getValue());
              }
              // Read edition
              if (dataField.getTag().equals("250") && subField.getCode().equals("a")) {
                sruSearchCon.setEditionStr(subField.getValue());
              }
              // Read title from field 945
              if (dataField.getTag().equals("945") && subField.getCode().equals("a")) {
                sruSearchCon.setTitle945Str(subField.getValue());
              }
            }
          }
        }
        // Sigel filtering applies to both record kinds and happens after the field is read, so a
        // dropped field can still fill the row columns while missing from the stored record.
        if (librisSearch && checkSigel(dataField)) {
          // Add dataField to new list
          newDatafieldList.add(dataField);
        }
      }
    }

    if (librisSearch) {
      // Set the new data
      rM21.setDatafield(newDatafieldList);
    }
    sruSearchCon.setMarcRecord(rM21);
    return sruSearchCon;
  }

  /**
   * Method checkSigel.
   *
   * @param dataField the DataFieldType
   *
   * @return Boolean 
   */
  private boolean checkSigel(DataFieldType dataField) {
    // Keeps a field unless one of its subfield 5 values matches no library number; fields without
    // subfield 5 are kept. Example: with sigelList holding 'Abc', $5 'abc' passes, while $5 'Xyz'
    // returns false and stops the scan.
    boolean ret = true;
    for (SubfieldatafieldType subField : dataField.getSubfield()) {
      if (subField.getCode().equals("5")) {
        boolean haveSigel = false;
        // check sigels
        for (String sigel : sigelList) {
          if (subField.getValue().toLowerCase().equals(sigel.toLowerCase())) {
            haveSigel = true;
            break;
          }
        }
        if (!haveSigel) {
          ret = false;
          break;
        }
      }
    }
    return ret;
  }

  /**
   * Method allSubfieldToString.
   *
   * @param subFieldList the List<SubfieldatafieldType>
   *
   * @return String 
   */
  private String allSubfieldToString(List<SubfieldatafieldType> subFieldList) {
    // Joins the non-null subfield values in order with single spaces, leaving out codes; a null or
    // empty list gives an empty string. Example: a 'alpha' and b 'beta' give 'alpha beta'.
    StringBuilder sb = new StringBuilder();
    if (subFieldList != null) {
      boolean first = true;
      for (SubfieldatafieldType subField : subFieldList) {
        if (subField != null) {
          if (first) {
            first = false;
          } else {
            sb.append(" ");
          }
          sb.append(subField.getValue());
        }
      }
    }
    return sb.toString();
  }

  /**
   * Method getBaseURI.
   *
   * @return URI
   */
  private URI getBaseURI() {
    // Only the base endpoint is built here; doSruSearch and getAvibleSearchCodesSru append the
    // query parameters.
    return UriBuilder.fromUri(sruSrwUrl).build();
  }

  /**
   * Method getquery.
   *
   * @param encode the boolean
   *
   * @return String 
   *
   * @exception UnsupportedEncodingException
   */
  private String get_query(boolean encode) throws UnsupportedEncodingException {
    // Builds a CQL query from the filled fields in a fixed order: free text, title, creator,
    // subject, id, date, language, publisher. first tells addAndOrNot whether to join with the
    // previous term or only prefix not. With encode, spaces, quotes and '=' are written as %20,
    // %22 and %3D, and user text goes through Validate.urlParamEncode.
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    // Free text carries no index: it is written as a bare quoted phrase, such as "moby dick".
    if (!anywhereTxtFld.getText().isEmpty()) {
      addAndOrNot(anywhereAndOrNotChoice, first, sb, encode);
      if (encode) {
        sb.append("%22");
        sb.append(Validate.urlParamEncode(anywhereTxtFld.getText()));
        sb.append("%22");
      } else {
        sb.append("\"");
        sb.append(anywhereTxtFld.getText());
        sb.append("\"");
      }
      first = false;
    }
    // Example, unencoded: free text 'x', then title 'war' with AND and searchTitleList [dc.title,
    // srw.ti], gives: "x" and dc.title all "war" or srw.ti all "war".
    if (!titleTxtFld.getText().isEmpty() && searchTitleList.size() > 0) {
      addAndOrNot(titleAndOrNotChoice, first, sb, encode);
      addQuery(searchTitleList, titleTxtFld.getText(), sb, encode,
          getSruRelation(SRU_RELATIONS_ALL));
      first = false;
    }
    if (!creatorTxtFld.getText().isEmpty() && searchCreatorList.size() > 0) {
      addAndOrNot(creatorAndOrNotChoice, first, sb, encode);
      addQuery(searchCreatorList, creatorTxtFld.getText(), sb, encode,
          getSruRelation(SRU_RELATIONS_ALL));
      first = false;
    }
    if (!subjectTxtFld.getText().isEmpty() && searchSubjectList.size() > 0) {
      addAndOrNot(subjectAndOrNotChoice, first, sb, encode);
      addQuery(searchSubjectList, subjectTxtFld.getText(), sb, encode,
          getSruRelation(SRU_RELATIONS_ANY));
      first = false;
    }
    if (!idTxtFld.getText().isEmpty() && searchIdList.size() > 0) {
      addAndOrNot(idAndOrNotChoice, first, sb, encode);
      addQuery(searchIdList, idTxtFld.getText(), sb, encode,
          getSruRelation(SRU_RELATIONS_SRC));
      first = false;
    }
    if (!dateTxtFld.getText().isEmpty() && searchDateList.size() > 0) {
      addAndOrNot(dateAndOrNotChoice, first, sb, encode);
      addQuery(searchDateList, dateTxtFld.getText(), sb, encode,
          getSruRelation(SRU_RELATIONS_SRC));
      first = false;
    }
    // Language uses the selected code, not the displayed text; index 0, the no-choice entry, is
    // skipped.
    if (languageChoice.getSelectedIndex() > 0 && searchLanguageList.size() > 0) {
      addAndOrNot(languageAndOrNotChoice, first, sb, encode);
      addQuery(searchLanguageList, languageChoice.getSelectedCode(), sb, encode,
          getSruRelation(SRU_RELATIONS_SRC));
      first = false;
    }
    // This is the last clause, so first is not updated after it.
    if (!publisherTxtFld.getText().isEmpty() && searchPublisherList.size() > 0) {
      addAndOrNot(publisherAndOrNotChoice, first, sb, encode);
      addQuery(searchPublisherList, publisherTxtFld.getText(), sb, encode,
          getSruRelation(SRU_RELATIONS_ALL));
    }
    String query = sb.toString();
    logger.info("query=" + query);
    return query;
  }

  /**
   * Method getSruRelation return default SRU-Relato or locSearch relation.
   *
   * @param inSruRelation the an int
   *
   */
  private int getSruRelation(int inSruRelation) {
    // locSearch always uses SRU_RELATIONS_SRC
    if (locSearch) {
      return SRU_RELATIONS_SRC;
    } else {
      return inSruRelation;
    }
  }

  /**
   * Method addQuery.
   *
   * @param searchCodeList the List<String>
   * @param rowSearchText the String
   * @param sb the StringBuilder
   * @param encode the boolean
   * @param relation the an int
   */
  private void addQuery(List<String> searchCodeList, String rowSearchText, StringBuilder sb,
      boolean encode, int relation) {
    // Appends one term per index code, joined by or, each with the same relation and quoted text.
    // The text is normalised first: U+00A0, U+2007 and U+202F become ordinary spaces, then trim
    // removes surrounding whitespace. An empty code list writes nothing, though get_query never
    // calls this method with one.
    boolean first = true;
    // unify searchText
    String searchText =
        rowSearchText.replace('\u00A0', ' ').replace('\u2007', ' ').replace('\u202F', ' ').trim();
    for (String searchcode : searchCodeList) {
      if (first) {
        first = false;
      } else {
        if (encode) {
          sb.append("%20or%20");
        } else {
          sb.append(" or ");
        }
      }
      sb.append(searchcode);
      if (encode) {
        sb.append(getRelation(relation, encode));
        sb.append("%22");
        sb.append(Validate.urlParamEncode(searchText));
        sb.append("%22");
      } else {
        sb.append(getRelation(relation, encode));
        sb.append("\"");
        sb.append(searchText);
        sb.append("\"");
      }
    }
  }

  /**
   * Method getRelation returns the relation operator.
   *
   * @param relation the int
   * @param encode the boolean
   *
   * @return String 
   */
  private String getRelation(int relation, boolean encode) {
    // Encoded forms use %20 for spaces and %3D for '='; an unknown relation value falls back to
    // '='.
    switch (relation) {
      case SRU_RELATIONS_SRC:
        if (encode) {
          return "%3D";
        } else {
          return "=";
        }
      case SRU_RELATIONS_EXACT:
        if (encode) {
          return "%20exact%20";
        } else {
          return " exact ";
        }
      case SRU_RELATIONS_ADJ:
        if (encode) {
          return "%20adj%20";
        } else {
          return " adj ";
        }
      case SRU_RELATIONS_ALL:
        if (encode) {
          return "%20all%20";
        } else {
          return " all ";
        }
      case SRU_RELATIONS_ANY:
        if (encode) {
          return "%20any%20";
        } else {
          return " any ";
        }
      default:
        if (encode) {
          return "%3D";
        } else {
          return "=";
        }
    }
  }

  /**
   * Method addAndOrNot.
   *
   * @param choise the JcomboBox
   * @param first the boolean
   * @param sb the StringBuilder
   * @param encode the boolean
   */
  private void addAndOrNot(JComboBox<String> choise, boolean first, StringBuilder sb, boolean encode) {
    // For a later term, the chosen text decides the operator: text_AND writes and, text_OR writes
    // or, and anything else writes not. For the first term, AND and OR write nothing and NOT
    // writes a leading not; for example, NOT on free text 'x' alone gives: not "x".
    if (!first) {
      if (choise.getSelectedItem().equals(text_AND)) {
        if (encode) {
          sb.append("%20and%20");
        } else {
          sb.append(" and ");
        }
      } else if (choise.getSelectedItem().equals(text_OR)) {
        if (encode) {
          sb.append("%20or%20");
        } else {
          sb.append(" or ");
        }
      } else {
        if (encode) {
          sb.append("%20not%20");
        } else {
          sb.append(" not ");
        }
      }
    } else {
      if (choise.getSelectedItem().equals(text_NOT)) {
        if (encode) {
          sb.append("not%20");
        } else {
          sb.append("not ");
        }
      }
    }
  }

  /**
   * Method importBtn_action
   */
  private void importBtn_Action() {
    boolean rejected = false;
    try {
      // The row key is the hit's title number from field 001.
      String titleNoStr = hitListTableModel.getKeyAt(hitListTable.getSelectedRow());
      // Import catalog record if it is not previously imported or rejected
      rejected =
          catRec.importCatRec(GlobalInfo.getUserId(), getMarcRecTxt(), titleNoStr, caSupplierId);
      // importCatRec returns true when the record was rejected; either way, a dialog reports the
      // outcome.
      if (rejected) {
        parent.displayInfoDlg(parent.getString("txt_record_rejected"));
      } else {
        parent.displayInfoDlg(parent.getString("txt_record_imported"));
      }
      // After an import attempt the follow-up actions stay off until the selection changes and
      // hitListTable_ItemStateChanged re-evaluates them.
      cataloguingBtn.setEnabled(false);
      qCataloguingBtn.setEnabled(false);
      createIllBtn.setEnabled(false);
    } catch (SQLException | IOException | ConnectionException e) {
      parent.displayExceptionDlg(e);
    }
  }

  /**
   * Method cataloguingBtn_action
   */
  private void cataloguingBtn_Action() {
    try {
      // The record is converted into a CatalogRecCon before the frame is created, so a conversion
      // error leaves no new frame open.
      CatalogRecCon catalogRecCon = catRec.convertRecord(marcStdId, getMarcRecTxt());
      // Create catalog-frame
      catRecordFrame =
          (CataloguingFrame) parent.createFrame(parent,
              "se.obteza.humlan.catalogue.cataloguing.CataloguingFrame.class");
      catRecordFrame.setVisible(true);
      String titleNoStr = hitListTableModel.getKeyAt(hitListTable.getSelectedRow());
      // Type 8 for authority databases and 1 otherwise, the same choice qCataloguingBtn_Action
      // makes.
      if (isAuthRecord) {
        catalogRecCon.setCatalogTypeID(8);
      } else {
        catalogRecCon.setCatalogTypeID(1);
      }
      catRecordFrame.setCatalogRecCon(catalogRecCon);
      catRecordFrame.setTitleNoStr(titleNoStr);
      catRecordFrame.setCaSupplierId(caSupplierId);
      if (GlobalParams.AUTH_RECORDS && isAuthRecord) {
        catRecordFrame.hideAuthColumn();
      }
      // Called last, after the record, title number and supplier have been given to the frame.
      catRecordFrame.triggerChange();
    } catch (BTJCreateFrameException bE) {
      // A frame creation failure is shown later on the event thread, after bringing parent to the
      // front and restoring its cursor.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          parent.toFront();
          parent.setVisible(true);
          parent.setDefaultCursor();
          logger.info(bE.getMessage());
          parent.displayExceptionDlg(bE);
        }
      });
    } catch (SQLException | ConnectionException | IOException bE) {
      parent.displayExceptionDlg(bE);
    }
  }

  /**
   * Method qCataloguingBtn_action
   */
  private void qCataloguingBtn_Action() {
    try {
      qCatRecordFrame =
          (QuickCataloguingFrame) parent.createFrame(
              parent,
              "se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");

      // Unlike the full cataloguing path, this frame receives the record text itself rather than a
      // converted CatalogRecCon.
      qCatRecordFrame.setCatRec(getMarcRecTxt());
      qCatRecordFrame.setCaSupplierId(caSupplierId);
      if (isAuthRecord) {
        qCatRecordFrame.initCatalogTypeChoice(8);
      } else {
        qCatRecordFrame.initCatalogTypeChoice(1);
      }
      qCatRecordFrame.setVisible(true);
    } catch (BTJCreateFrameException bE) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          parent.toFront();
          parent.setVisible(true);
          parent.setDefaultCursor();
          logger.info(bE.getMessage());
          parent.displayExceptionDlg(bE);
        }
      });
    } catch (SQLException | ConnectionException | IOException bE) {
      parent.displayExceptionDlg(bE);
    }
  }

  /**
   * Method createIllBtn_action
   */
  private void createIllBtn_Action() {
    try {
      illOrderFrame =
          (IllOrderFrame) parent.createFrame(parent,
              "se.obteza.humlan.ill.IllOrderFrame.class");
      // The ILL frame gets the same MARC text as the cataloguing frames, produced by
      // getMarcRecTxt.
      illOrderFrame.setIll(getMarcRecTxt());
      illOrderFrame.setVisible(true);
    } catch (BTJCreateFrameException bE) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          parent.toFront();
          parent.setVisible(true);
          parent.setDefaultCursor();
          logger.info(bE.getMessage());
          parent.displayExceptionDlg(bE);
        }
      });
    } catch (SQLException | ConnectionException | IOException e) {
      parent.displayExceptionDlg(e);
    }
  }

  /**
   * Method getMarcrecTxt. 
   */
  private String getMarcRecTxt() throws SQLException, ConnectionException, IOException {
    String marcStr = "";
    // Uses only the first selected row.
    int[] rows = hitListTable.getSelectedRows();
    if (marcStdId == 3) {
      marcStr = hitListTable.getAt(rows[0]).marcRecordToString(true);
    } else {
      // Otherwise the original MARC text is converted with syConvertMarc, passing the fixed target
      // name and the description of the chosen database's supplier.
      marcStr =
          syConvertMarc.convertMarc(hitListTable.getAt(rows[0]).marcRecordToString(false),
              "BTJMARC", caSupplierOrdTab.get(caSupplierId).suppDescrStr);
    }
    return marcStr;
  }

  /**
   * Method externDBBtn_action
   */
  private void sruSrwDatabaseBtn_Action() {
    try {
      // Opens the frame that administers the external databases; fillDBChoice is public so the
      // list can be reloaded afterwards.
      caExternalDBFrame =
          (CaExternalDBFrame) parent.createFrame(parent,
              "se.obteza.humlan.administration.CaExternalDBFrame.class");
      caExternalDBFrame.setVisible(true);
    } catch (BTJCreateFrameException bE) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          parent.toFront();
          parent.setVisible(true);
          parent.setDefaultCursor();
          logger.info(bE.getMessage());
          parent.displayExceptionDlg(bE);
        }
      });
    }
  }

  /**
   * Method getAllHits.
   */
  private void getAllHitsBtn_Action() {
    // This is the only search path that calls start(true) and hands the worker to busyPnl through
    // setworker.
    busyPnl.setText(gettingPostsTxt);
    busyPnl.start(true);
    SwingWorker<Integer, Object> worker = new SwingWorker<Integer, Object>() {
      @Override
      protected Integer doInBackground() throws Exception {
        int searchStatus = SEARCH_OK;
        // Example: with 45 hits and endRecord 20, pages start at 21 and 41 and end with endRecord
        // 45. The loop also stops on a non-OK status or on cancellation, which is checked only
        // between pages.
        while ((endRecord < numberOfRecords) && searchStatus == SEARCH_OK
            && !isCancelled()) {
          startRecord = endRecord + 1;
          searchStatus = doSearch();
        }
        return searchStatus;
      }

      @Override
      protected void done() {
        int searchStatus = SEARCH_OK;
        if (isCancelled()) {
          // A cancelled worker reports SEARCH_USER_INTERRUPT without calling get(), which would
          // throw CancellationException. showError then treats it like success and focuses the
          // rows already loaded.
          searchStatus = SEARCH_USER_INTERRUPT;
        } else {
          try {
            searchStatus = get();
          } catch (Exception e) {
            logger.debug(e.getMessage());
          }
        }
        busyPnl.stop();
        showError(searchStatus);
      }
    };
    busyPnl.setworker(worker);
    worker.execute();
  }

  /**
   * Method getMoreBtn_action
   */
  private void getMoreBtn_Action() {
    busyPnl.setText(gettingPostsTxt);
    busyPnl.start(false);
    parent.setWaitCursor();
    SwingWorker<Integer, Object> worker = new SwingWorker<Integer, Object>() {
      @Override
      protected Integer doInBackground() throws Exception {
        int searchStatus;
        // startRecord is moved inside the worker, just before doSearch reads it; for example,
        // endRecord 20 gives startRecord 21.
        startRecord = endRecord + 1;
        searchStatus = doSearch();
        return searchStatus;
      }

      @Override
      protected void done() {
        int searchStatus = SEARCH_OK;
        try {
          searchStatus = get();
        } catch (Exception e) {
          logger.debug(e.getMessage());
        }
        busyPnl.stop();
        parent.setDefaultCursor();
        showError(searchStatus);
      }
    };
    worker.execute();
  }

  /**
   * Method showError.
   *
   * @param searchStatus the int
   */
  private void showError(int searchStatus) {
    // Success and user interruption select the first row and focus the table; the other statuses
    // show a dialog and return focus to the free-text field.
    if (searchStatus == SEARCH_OK || searchStatus == SEARCH_USER_INTERRUPT) {
      hitListTable.changeSelection(0, 0);
      hitListTable.requestFocusInWindow();
    } else if (searchStatus == SEARCH_NO_CONTACT) {
      parent.displayErrorDlg(parent.getString("txt_no_db_contact"));
      anywhereTxtFld.requestFocusInWindow();
    } else if (searchStatus == SEARCH_PARSING_ERROR) {
      // parsingErrorText is assigned only in the diagnostics branch of doSruSearch.
      parent.displayErrorDlg(parent.getString("txt_corrupt_search_query") + "\n"
          + parsingErrorText);
      anywhereTxtFld.requestFocusInWindow();
    } else if (searchStatus == SEARCH_NO_HIT) {
      parent.displayInfoDlg(parent.getString("txt_no_hits"));
      anywhereTxtFld.requestFocusInWindow();
    }
  }

  /**
   * Method clearBtn_action
   */
  private void clearBtn_Action() {
    // Clears the criteria only; the hit list and MARC view stay. Each text change fires SymText,
    // so txtFldChanged disables search once every field is empty.
    anywhereTxtFld.setText("");
    titleTxtFld.setText("");
    creatorTxtFld.setText("");
    subjectTxtFld.setText("");
    idTxtFld.setText("");
    dateTxtFld.setText("");
    languageChoice.setSelectedIndex(0);
    publisherTxtFld.setText("");

    // Index 0 is the AND entry in each And/Or/Not combo.
    anywhereAndOrNotChoice.setSelectedIndex(0);
    titleAndOrNotChoice.setSelectedIndex(0);
    creatorAndOrNotChoice.setSelectedIndex(0);
    subjectAndOrNotChoice.setSelectedIndex(0);
    idAndOrNotChoice.setSelectedIndex(0);
    dateAndOrNotChoice.setSelectedIndex(0);
    languageAndOrNotChoice.setSelectedIndex(0);
    publisherAndOrNotChoice.setSelectedIndex(0);

    getMoreBtn.setEnabled(false);
    getAllHitsBtn.setEnabled(false);

    anywhereTxtFld.requestFocusInWindow();
  }

  /**
   * Method databaseChoise_itemSateChanged.
   */
  private void databasChoice_ItemStateChanged() {
    int index = databasChoice.getSelectedIndex();
    // Any change of database clears the hits and the paging window, since they belong to the
    // previous server.
    hitListTable.clear();
    catRecordJEditPane.setText("");
    startRecord = 1;
    endRecord = 20;
    maximumRecords = 20;
    toTxtFld.setText("");
    ofTxtFld.setText("");
    // Index 0 is the no-choice entry.
    if (index == 0) {
      // none database is Choiced
      setSearchFieldEnabled(false);
      databasChoice.requestFocusInWindow();
    } else {
      // Database is choiced
      CaExternalDBCon sruSrwDatabasesCon = sruSrwDatabasesOTable.getAt(index - 1);
      srwSearch = sruSrwDatabasesCon.srwbool;
      sruSrwUrl = sruSrwDatabasesCon.url;
      WSkey = sruSrwDatabasesCon.WSkey;
      caSupplierId = sruSrwDatabasesCon.caSupplierId;
      // Type id 8 marks authority data. Its width list shows only the heading and term columns;
      // the other list shows only the first four columns.
      isAuthRecord =
          caSupplierOrdTab.get(caSupplierId).catalogTypeId.intValue() == 8;
      if (isAuthRecord) {
        hitListTable.setColumnWidths(Arrays.asList(0, 0, 0, 0, 200, 600));
      } else {
        hitListTable.setColumnWidths(Arrays.asList(100, 300, 300, 100, 0, 0));
      }
      worldCatSearch = sruSrwDatabasesCon.id == WORDCAT;
      librisSearch = sruSrwDatabasesCon.id == LIBRIS;
      locSearch = sruSrwDatabasesCon.id == LOC;
      int ret;
      // The explain request runs synchronously here, before the search fields are enabled from the
      // lists it fills.
      if (srwSearch) {
        ret = getAvibleSearchCodesSrw();
      } else {
        ret = getAvibleSearchCodesSru();
      }
      // Any non-OK explain status, parsing errors included, disables the fields and reports no
      // contact.
      if (ret == SEARCH_OK) {
        setSearchFieldEnabled(true);
        anywhereTxtFld.requestFocusInWindow();
      } else {
        setSearchFieldEnabled(false);
        databasChoice.requestFocusInWindow();
        parent.displayInfoDlg("No contact with " + sruSrwUrl);
      }
    }
  }

  /**
   * Method getAvibleSearchCodesSru.
   *
   * @return int return status
   */
  private int getAvibleSearchCodesSru() {
    try {
      // Init JAXBContext
      jbContext = JAXBContext.newInstance(ExplainResponseType.class);
    } catch (JAXBException e) {
      logger.error("Failed to initiate JAXBContext", e);
    }
    // Sends an SRU explain request, with the wskey while worldCatSearch is set, and feeds each
    // index map name, as set.name, into addToSearchLists.
    ClientConfig config = new ClientConfig();
    Client client = ClientBuilder.newClient(config);
    WebTarget service = client.target(getBaseURI());
    // The lists are cleared before the request, so codes from a previously chosen database never
    // remain.
    searchTitleList.clear();
    searchCreatorList.clear();
    searchSubjectList.clear();
    searchIdList.clear();
    searchDateList.clear();
    searchLanguageList.clear();
    searchPublisherList.clear();
    ExplainResponseType result = null;
    try {
      Invocation.Builder request;
      if (worldCatSearch) {
        request = service.queryParam("version", "1.1")
            .queryParam("operation", "explain")
            .queryParam("wskey", WSkey)
            .request("application/xml");
      } else {
        request = service.queryParam("version", "1.1")
            .queryParam("operation", "explain")
            .request("application/xml");
      }
      String stringResult = request.get(String.class);
      byte[] byteResult = stringResult.getBytes("UTF-8");
      // try-with-resources closes the byte stream once parsing ends.
      try (InputStream is = new ByteArrayInputStream(byteResult)) {
        // Unmarshal the result
        Source xmlSource = SecureXml.newSecureSaxSource(is, true);
        Unmarshaller u = jbContext.createUnmarshaller();
        Object o = u.unmarshal(xmlSource);
        result = (ExplainResponseType) JAXBIntrospector.getValue(o);
      }
      RecordType record = result.getRecord();
      record.getRecordSchema();

      List<Object> recordList = record.getRecordData().getContent();
      for (Object recordObject : recordList) {
        // String items are text between elements; only DOM nodes are unmarshalled as Explain.
        if (recordObject instanceof String) {
          continue;
        }
        // show record 
        try {
          JAXBContext payloadContext =
              JAXBContext.newInstance(org.z3950.explain.dtd._2.ObjectFactory.class);
          Unmarshaller um = payloadContext.createUnmarshaller();
          Object explainObj = um.unmarshal((Node) recordObject);
          Explain explain = (Explain) explainObj;
          IndexInfo iInfo = explain.getIndexInfo();
          List<Object> indexList = iInfo.getSetOrIndexOrSortKeyword();
          for (Object indexObject : indexList) {
            if (indexObject instanceof Index) {
              Index index = (Index) indexObject;
              index.getTitle();
              List<Map> mList = index.getMap();
              for (Map map : mList) {
                StringBuilder sb = new StringBuilder();
                // Example: set 'dc' and name 'title' give 'dc.title'; both parts are trimmed
                // first.
                sb.append(map.getName().getSet().trim());
                sb.append(".");
                sb.append(map.getName().getContent().trim());
                addToSearchLists(sb.toString());
              }
            }
          }
        } catch (JAXBException e) {
          logger.debug("Failed to read Explain: " + e.getMessage());
          return SEARCH_PARSING_ERROR;
        }
      }
      return SEARCH_OK;
    } catch (Exception e) {
      logger.debug("No contact with " + sruSrwUrl + e.getMessage());
      return SEARCH_NO_CONTACT;
    }
  }

  /**
   * Method getAvibleSearchCodesSrw.
   *
   * @return int return status
   */
  private int getAvibleSearchCodesSrw() {
    Iterator it;
    try {
      // SOAP explain: walks Body, the response element and record, then parses the text value of
      // recordData as an Explain document.
      SOAPMessage soapResponse = SecureXml.callSoap(createSOAPExplainRequest(), sruSrwUrl);
      SOAPPart sp = soapResponse.getSOAPPart();
      SOAPEnvelope se = sp.getEnvelope();
      SOAPBody sb = se.getBody();
      searchTitleList.clear();
      searchCreatorList.clear();
      searchSubjectList.clear();
      searchIdList.clear();
      searchDateList.clear();
      searchLanguageList.clear();
      searchPublisherList.clear();
      it = sb.getChildElements();
      while (it.hasNext()) {
        Object next = it.next();
        if (!(next instanceof SOAPBodyElement)) {
          continue;
        }
        SOAPBodyElement bodyElement = (SOAPBodyElement) next;
        for (Iterator itEl = bodyElement.getChildElements(); itEl.hasNext(); ) {
          Object el = itEl.next();
          if (!(el instanceof SOAPElement)) {
            continue;
          }
          SOAPElement sElement = (SOAPElement) el;
          String localName = sElement.getLocalName();
          // Get record
          if (localName.equals("record")) {
            for (Iterator itRecords = sElement.getChildElements(); itRecords.hasNext(); ) {
              Object recElm = itRecords.next();
              if (!(recElm instanceof SOAPElement)) {
                continue;
              }
              SOAPElement recordElm = (SOAPElement) recElm;
              String lname = recordElm.getLocalName();
              if (lname.equals("recordData")) {
                try {
                  JAXBContext payloadContext = JAXBContext.newInstance(org.z3950.explain.dtd._2.ObjectFactory.class);
                  Unmarshaller um = payloadContext.createUnmarshaller();
                  Object explainObj =
                      um.unmarshal(SecureXml.newSecureSaxSource(recordElm.getValue(), true));
                  Explain explain = (Explain) explainObj;
                  IndexInfo iInfo = explain.getIndexInfo();
                  List<Object> indexList = iInfo.getSetOrIndexOrSortKeyword();
                  for (Object indexObject : indexList) {
                    if (indexObject instanceof Index) {
                      Index index = (Index) indexObject;
                      List<Map> mList = index.getMap();
                      for (Map map : mList) {
                        StringBuilder mapName = new StringBuilder();
                        mapName.append(map.getName().getSet().trim());
                        mapName.append(".");
                        mapName.append(map.getName().getContent().trim());
                        addToSearchLists(mapName.toString());
                      }
                    }
                  }
                } catch (JAXBException e) {
                  logger.debug("Failed to read Explain: " + e.getMessage());
                  return SEARCH_PARSING_ERROR;
                }
              }
            }
          }
        }
      }
      return SEARCH_OK;
    } catch (JAXBException e) {
      logger.debug("Failed to create RecordType: " + e.getMessage());
      return SEARCH_PARSING_ERROR;
    } catch (Exception e) {
      logger.debug(e.getMessage());
      return SEARCH_NO_CONTACT;
    }
  }

  /**
   * Method createSOAPExplainRequest.
   *
   * @return SOAPMessage
   *
   * @exception Exception
   */
  private SOAPMessage createSOAPExplainRequest() throws Exception {
    // Builds an explainRequest in the SRW namespace that carries only version 1.1.
    MessageFactory messageFactory = MessageFactory.newInstance();
    SOAPMessage soapMessage = messageFactory.createMessage();
    SOAPPart soapPart = soapMessage.getSOAPPart();
    // SRW namespace
    String serverURI = "http://www.loc.gov/zing/srw/";
    // SOAP Envelope
    SOAPEnvelope envelope = soapPart.getEnvelope();
    // SOAP Body
    SOAPBody soapBody = envelope.getBody();
    SOAPElement soapBodyElem = soapBody.addChildElement("explainRequest", "SRW",
        serverURI);
    SOAPElement soapBodyElem2 = soapBodyElem.addChildElement("version", "SRW");
    soapBodyElem2.addTextNode("1.1");
    soapMessage.saveChanges();
    return soapMessage;
  }

  /**
   * Method addToSearchLists.
   *
   * @param inSerachCode the String
   */
  private void addToSearchLists(String inSerachCode) {
    // Lower-cases the code and files it under the search field it serves; codes not listed are
    // ignored. The lower-cased form is what get_query writes into the query, so 'DC.Title' is
    // stored and sent as 'dc.title'.
    String serachCode = inSerachCode.toLowerCase();
    switch (serachCode) {
      case "srw.ti":
      case "dc.title":
        searchTitleList.add(serachCode);
        break;
      case "srw.au":
      case "dc.author":
      case "dc.creator":
        searchCreatorList.add(serachCode);
        break;
      case "srw.kw":
      case "srw.su":
      case "dc.subject":
        searchSubjectList.add(serachCode);
        break;
      case "srw.bn": // Standard Book Number
      case "srw.in":
      case "srw.dn":
      case "srw.no": // Standard Number
      case "local.id":
      case "bath.isbn":
      case "bath.issn":
      case "bath.lccn":
      case "bath.standardidentifier":
      case "dc.identifier":
        searchIdList.add(serachCode);
        break;
      case "srw.yr": // Year or date
      case "dc.date":
        searchDateList.add(serachCode);
        break;
      case "srw.la":
      case "dc.language":
        searchLanguageList.add(serachCode);
        break;
      case "srw.pb":
      case "dc.publisher":
        searchPublisherList.add(serachCode);
        break;
    }
  }

  /**
   * Method setSearchFieldEnabled.
   *
   * @param status the boolean
   */
  private void setSearchFieldEnabled(boolean status) {
    // Free text follows status alone. Every other field and its And/Or/Not combo can be enabled
    // only when its code list is non-empty, so passing true after an explain with no title codes
    // still leaves the title field disabled.
    anywhereTxtFld.setEnabled(status);
    anywhereAndOrNotChoice.setEnabled(status);
    if (searchTitleList.size() > 0) {
      titleTxtFld.setEnabled(status);
      titleAndOrNotChoice.setEnabled(status);
    } else {
      titleTxtFld.setEnabled(false);
      titleAndOrNotChoice.setEnabled(false);
    }
    if (searchCreatorList.size() > 0) {
      creatorTxtFld.setEnabled(status);
      creatorAndOrNotChoice.setEnabled(status);
    } else {
      creatorTxtFld.setEnabled(false);
      creatorAndOrNotChoice.setEnabled(false);
    }
    if (searchSubjectList.size() > 0) {
      subjectTxtFld.setEnabled(status);
      subjectAndOrNotChoice.setEnabled(status);
    } else {
      subjectTxtFld.setEnabled(false);
      subjectAndOrNotChoice.setEnabled(false);
    }
    if (searchIdList.size() > 0) {
      idTxtFld.setEnabled(status);
      idAndOrNotChoice.setEnabled(status);
    } else {
      idTxtFld.setEnabled(false);
      idAndOrNotChoice.setEnabled(false);
    }
    if (searchDateList.size() > 0) {
      dateTxtFld.setEnabled(status);
      dateAndOrNotChoice.setEnabled(status);
    } else {
      dateTxtFld.setEnabled(false);
      dateAndOrNotChoice.setEnabled(false);
    }
    if (searchLanguageList.size() > 0) {
      languageChoice.setEnabled(status);
      languageAndOrNotChoice.setEnabled(status);
    } else {
      languageChoice.setEnabled(false);
      languageAndOrNotChoice.setEnabled(false);
    }
    if (searchPublisherList.size() > 0) {
      publisherTxtFld.setEnabled(status);
      publisherAndOrNotChoice.setEnabled(status);
    } else {
      publisherTxtFld.setEnabled(false);
      publisherAndOrNotChoice.setEnabled(false);
    }
  }

  /**
   * Method txtFldChanged.
   */
  private void txtFldChanged() {
    // Search is enabled and made the parent's default button as soon as any field has text or a
    // language is chosen.
    if (anywhereTxtFld.getText().isEmpty() && titleTxtFld.getText().isEmpty()
        && creatorTxtFld.getText().isEmpty() && subjectTxtFld.getText().isEmpty()
        && idTxtFld.getText().isEmpty() && dateTxtFld.getText().isEmpty()
        && (languageChoice.getSelectedIndex() == 0)
        && publisherTxtFld.getText().isEmpty()) {
      searchBtn.setEnabled(false);
      parent.removeDefaultBtn();
    } else {
      searchBtn.setEnabled(true);
      parent.setDefaultBtn(searchBtn);
    }
    // Paging buttons go off on every change: doSearch rebuilds the query from the current fields,
    // so paging on after an edit would fetch later pages of a different query.
    getMoreBtn.setEnabled(false);
    getAllHitsBtn.setEnabled(false);
  }

  /**
   * Method print.
   *
   * @param g the Graphics
   * @param pf the PageFormat
   * @param pageIndex the int
   *
   * @return int
   *
   * @exception PrinterException
   * @throws EndOfPageException 
   */
  public int print(Graphics g, PageFormat pf, int pageIndex)
      throws PrinterException, EndOfPageException {
    // Print page
    parent.printJEditorPane(g, pf, pageIndex, catRecordJEditPane);
    return Printable.PAGE_EXISTS;
  }

  /**
   * Method hitListTable_stateChanged.
   */
  private void hitListTable_ItemStateChanged() {
    // Two or more selected rows change nothing here; the view and buttons keep the state of the
    // last single selection.
    int[] rows = hitListTable.getSelectedRows();
    if (rows.length == 0) {
      catRecordJEditPane.setText("");
      importBtn.setEnabled(false);
      cataloguingBtn.setEnabled(false);
      qCataloguingBtn.setEnabled(false);
      createIllBtn.setEnabled(false);
      originalRBtn.setEnabled(false);
      convertedRBtn.setEnabled(false);
    } else if (rows.length == 1) {
      // Marc records are only shown for first selected catalog record
      showMarc();
      importBtn.setEnabled(true);
      // showMarc has just refreshed existInCatalog for this row, so this check matches the current
      // selection.
      if (existInCatalog) {
        // cataloguingBtn, qCataloguingBtn and createIllBtn are only enabled if the catalogue
        // post does not already exist in the catalog
        cataloguingBtn.setEnabled(false);
        qCataloguingBtn.setEnabled(false);
        createIllBtn.setEnabled(false);
      } else {
        // Each button is then enabled only if the parent grants that permission.
        cataloguingBtn.setEnabled(parent.isCatalogingAllowed());
        qCataloguingBtn.setEnabled(parent.isQuickCatalogingAllowed());
        createIllBtn.setEnabled(parent.isIllOrderAllowed());
      }
      originalRBtn.setEnabled(true);
      convertedRBtn.setEnabled(true);
    }
  }

  /**
   * Method showMarc. 
   */
  private void showMarc() {
    // Reads the first selected row. The text is the record as received when originalRBtn is
    // selected; otherwise it is marcRecordToString(true) for marcStdId 3 or the syConvertMarc
    // result.
    String marcStr = "";
    int[] rows = hitListTable.getSelectedRows();
    try {
      // Side effect read by hitListTable_ItemStateChanged right after this call.
      existInCatalog =
          catRec.existInCatalog(caSupplierId, hitListTable.getAt(rows[0]).getTitleNrStr());
      if (originalRBtn.isSelected()) {
        // Show marcformat
        marcStr = hitListTable.getAt(rows[0]).marcRecordToString(false);
      } else {
        if (marcStdId == 3) {
          marcStr = hitListTable.getAt(rows[0]).marcRecordToString(true);
        } else {
          marcStr =
              syConvertMarc.convertMarc(hitListTable.getAt(rows[0]).marcRecordToString(false),
                  "BTJMARC", caSupplierOrdTab.get(caSupplierId).suppDescrStr);
        }
      }
      // formatChoice is enabled exactly while convertedRBtn is selected. Converted text is
      // therefore formatted with the chosen format key, found by combo index in formatOrdTab, and
      // original text with key 1.
      if (formatChoice.isEnabled()) {
        catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(marcStr,
            formatOrdTab.getKeyAt(formatChoice.getSelectedIndex()), false, null));
      } else {
        catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(marcStr,
            Integer.valueOf(1), false, null));
      }
      // Queued with invokeLater so that the scroll to the top runs after events already waiting on
      // the event thread.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          marcScrollPane.getVerticalScrollBar().setValue(0);
        }
      });
    } catch (SQLException | ConnectionException | IOException e) {
      parent.displayExceptionDlg(e);
    }
  }

  private void createTables() {

    // The model is built first because the table is constructed around it, and the model uses
    // hitListHeaders from initTexts.
    hitListTableModel = createHitListTableModel();
    hitListTable = createHitListTable(hitListTableModel);
  }

  private BookitJTable<String, SruSearchCon> createHitListTable(
      BookitJTableModel<String, SruSearchCon> model) {

    BookitJTable<String, SruSearchCon> table = new BookitJTable<>(model);
    // Selection changes reported by the table as a property change are routed to
    // hitListTable_ItemStateChanged; the other two property names are received but cause nothing.
    table.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
        } else if (propertyName
            .equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          hitListTable_ItemStateChanged();
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
        }
      }
    });
    // Starts with the bibliographic layout; the two authority columns are hidden with width 0.
    table.setColumnWidths(Arrays.asList(100, 300, 300, 100, 0, 0));
    return table;
  }

  private OrderedTableModel<String, SruSearchCon> createHitListTableModel() {

    // Starts with an empty OrderedTable and hitListHeaders, which initTexts must already have
    // filled.
    return new OrderedTableModel<String, SruSearchCon>(new OrderedTable<>(), hitListHeaders) {

      private static final long serialVersionUID = 1L;

      /**
       * Method getValueAt returns the value for a given row and column.
       *
       * @param rowIndex the row
       * @param columnIndex the column
       *
       * @return Object
       */
      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        // A missing row gives null for every cell, and a column index outside the constants also
        // gives null.
        SruSearchCon sruSearchCon = getAt(rowIndex);
        if (sruSearchCon == null) {
          return null;
        }
        Object obj = null;
        switch (columnIndex) {
          case COL_ISBN_ISSN:
            obj = sruSearchCon.getIsbn_issnStr();

            break;
          case COL_AUTHOR:
            obj = sruSearchCon.getAuthorStr();
            break;
          case COL_TITLE:
            obj = sruSearchCon.getTitle245Str();
            break;
          case COL_EDITION:
            obj = sruSearchCon.getEditionStr();

            break;
          case COL_HEADING:
            obj = sruSearchCon.getHeading();

            break;
          case COL_AUTH_TERM:
            obj = sruSearchCon.getAuthTerm();

            break;
        }
        return obj;
      }


      @Override
      public String getTooltipText(int rowIndex, int colIndex) {
        return super.getTooltipText(rowIndex, colIndex);
      }
    };
  }

}
