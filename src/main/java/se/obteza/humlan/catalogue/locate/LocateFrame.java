/*
 * Swing window that records where catalogue copies are placed. The user picks a localization type,
 * then either a premises and location or a floating placement type and unit, fills optional copy
 * data and types, scans or generates a label; each handled copy goes to Copy.locateCopy. Inner
 * listener classes send widget events to handler methods, which re-run checkEnablePerformBtn to
 * choose the default button and enable commit. Public setters switch the frame into
 * catalogue-record, special-search, kif or periodica mode, each putting its own table above the
 * form and removing some localization types. Failed copies go to a second tab, successful ones may
 * print labels, and remembered choices are kept in GlobalParams.
 */
package se.obteza.humlan.catalogue.locate;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.MCopyArrayFrame;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BooleanDotTableCellRenderer;
import se.obteza.humlan.components.CatalogJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.ac.AcDelivery;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.CopyCon;
import se.obteza.humlan.database.ca.DiacriteTranslater;
import se.obteza.humlan.database.ca.LabelCopyCon;
import se.obteza.humlan.database.ca.MCopySearchCon;
import se.obteza.humlan.database.ca.location.CaLocationType;
import se.obteza.humlan.database.ca.location.CaLocationTypeCon;
import se.obteza.humlan.database.ci.CircCat;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.database.pe.Arrival;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.kif.DeliveryFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.LabelPrinterSetupFrame;
import se.obteza.humlan.periodica.ArrivalFrame;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Form state lives in fields shared by all handlers. The mode flags normalLocbool,
 * advSearchSpecialLocbool, advSearchCatalogLocbool, kifLocbool and periodicaLocBool decide which
 * premises list is read, how checkLabelTxt judges the label and which localization area is sent
 * with each copy.
 */
public class LocateFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;
	// initial size
	private static final int MIN_WIDTH = 1024;
	private static final int MIN_HEIGHT = 620;
	// localization type
	private static final int NEW_ITEM_TYPE = 0;
	private static final int RELOCATE_TYPE = 1;
	private static final int RETRO_LOC_TYPE = 2;
	private static final int TEMP_LOC_TYPE = 3;
	private static final int NEW_FLOATING_TYPE = 4;
	private static final int REL_FLOATING_TYPE = 5;
	private static final int RETRO_FLOATING_TYPE = 6;
	// LOC Table
	private static final int LOC_COL_SHELF = 0;
	private static final int LOC_COL_DEV_SHELF = 1;
	private static final int LOC_COL_PREMISES = 2;
	private static final int LOC_COL_LOCATION = 3;
	private static final int LOC_COL_CIRC_CAT = 4;
	private static final int LOC_COL_TITLE = 5;
	private static final int LOC_COL_PUBL_NR = 6;
	private static final int LOC_COL_REMARK = 7;
	private static final int LOC_COL_LABEL = 8;
	private static final int LOC_COL_COUNT = 9;
	// MC Table
	private static final int MC_COL_TITLE = 0;
	private static final int MC_COL_PREMISES = 1;
	private static final int MC_COL_LOCATION = 2;
	private static final int MC_COL_CIRC_CAT = 3;
	private static final int MC_COL_SHELF = 4;
	private static final int MC_COL_LOC_DATE = 5;
	private static final int MC_COL_DUE_DATE = 6;
	private static final int MC_COL_LABEL = 7;
	private static final int MC_COL_NUM_LOANS = 8;
	private static final int MC_COL_COUNT = 9;
	// KifTable
	private static final int KIF_COL_RES = 0;
	private static final int KIF_COL_PREM_CODE = 1;
	private static final int KIF_COL_PREMISES = 2;
	private static final int KIF_COL_LOCATION = 3;
	private static final int KIF_COL_NOT_LOC = 4;
	private static final int KIF_COL_NOTE = 5;
	private static final int KIF_COL_FLOATING = 6;
	private static final int KIF_COL_COUNT = 7;
	// PerTable
	private static final int PER_COL_PREM_CODE = 0;
	private static final int PER_COL_PREMISES = 1;
	private static final int PER_COL_LOCATION = 2;
	private static final int PER_COL_NOTE = 3;
	private static final int PER_COL_COUNT = 4;
	// Error Table
	private static final int ERR_COL_TITLE = 0;
	private static final int ERR_COL_LABEL = 1;
	private static final int ERR_COL_STATUS_MESSAGE = 2;
	private static final int ERR_COL_COUNT = 3;

	/**
	 * Marker meaning "keep the copy's current value". fetchCopyConInfo turns it into "-1" text or
	 * Integer -1 in CopyCon, and the localized table shows a stored "-1" as this marker again.
	 */
	private static final String OLD = "=";

	/**
	 * Catalogue search window opened by catalogBtn; kept so reInitiate can forward to it.
	 */
	private AdvSearchFrame advSearchFrame;

	private GePrem gePrem = null;
	private Location location = null;
	private Copy copy = null;
	private CaCopyLabel copyLabel = null;
	private SyFormatMarc syFormatMarc = null;
	private PrinterParam printerParam = null;
	private CaLocationType locationType = null;
	private AcRestricted acRestricted = null;
	private Arrival arrival = null;
	
	PrintLabel printLabel = null;
	/**
	 * Premises of the current account organisation, read in normal modes. premisesComboBx row i
	 * maps to entry i-1 because row 0 is the no-choice item; organisationSelected replaces it when
	 * another organisation is chosen.
	 */
	private OrderedTable<Integer, GePremCon> premOrdTab;
	/**
	 * Premises from the restricted table, read in place of premOrdTab in kif and periodica modes;
	 * fillPremisesAllowed loads it once and the code lookups iterate it.
	 */
	private Vector<AcRestricted.OrgEntry> premOrdTabAllowed = null;
	/**
	 * Locations of the currently chosen premises, replaced by fillLocation. locationComboBx row i
	 * maps to entry i-1, and locationCodeTxtFldKeyReleased looks codes up here.
	 */
	private IdCodeNameTable<Integer, String, String> locTab = new IdCodeNameTable<Integer, String, String>(); // <id, code, name>
	private OrderedTable<Integer, String> circCatOrdTab; // <id, circCatName>
	private OrderedTable<Integer, String> orgOrdTab; // <id, orgName>
	/**
	 * Placement types and units for floating localization; both load lazily on first floating
	 * selection, and the null check in the fill methods keeps them from being loaded twice.
	 */
	private OrderedTable<Integer, CaLocationTypeCon> locationTypeOrdTab;
	private OrderedTable<Integer, String> unitOrdTab;
	/**
	 * Printer settings per label kind: key 1 is the back label, key 2 the bibliographic label.
	 * initLabelPrintFeature fills it, and the print methods read the entries.
	 */
	private OrderedTable<Integer, PrinterParamCon> printerSetupOrdTbl = new OrderedTable<Integer, PrinterParamCon>();

	private OrderedTable<Integer, String> statusOrdTab;

	/**
	 * False when loading printer settings failed; checkForPrinterSettings then offers the setup
	 * window instead of printing.
	 */
	private boolean printerSetupExists = true;
	private Integer caSupplierId;
	private String titleNo;
	private String relNameStr;
	/**
	 * selectedKey is the org combo row last handled and defaultint the row of the logged-in
	 * account organisation, both set by fillOrgChoice; checkNewValue and checkDefaultValue compare
	 * against them so an organisation is reloaded only on a real change.
	 */
	private int selectedKey;
	private int defaultint;
	private Integer purchaseInfoId = null;
	private Integer periodicaPeriodId;
	private Integer periodicaTitleId;
	private Integer periodicaRelIDInt;
	private Integer acSupplierIdInt = null;
	private String txt_head_localization_type;
	private String txt_title_loc;
	private String txt_head_copy;
	/**
	 * Mode flags; normalLocbool starts true in initValues and each public mode setter clears it
	 * and sets its own flag.
	 */
	boolean normalLocbool;
	boolean advSearchSpecialLocbool;
	boolean advSearchCatalogLocbool;
	boolean kifLocbool;
	boolean periodicaLocBool;

	/**
	 * Set once any copy was localized, or when a kif order is completed without location; read by
	 * callers through getLocated.
	 */
	private boolean locatedbool = false;
	/**
	 * True while the "=" item is appended to both the circulation category and status combos, so
	 * switching between keep-old types does not append a second one.
	 */
	private boolean oldExists;
	/**
	 * Set while premisesCodeTxtFldKeyReleased resets the premises combo, so the combo's handler
	 * leaves the half-typed code in the text field.
	 */
	private boolean triggeredByTxtFld = false;
	/**
	 * When true, SymItem ignores every item event; used around programmatic combo changes that
	 * must not trigger handlers.
	 */
	private boolean disableItemListner = false;

	/**
	 * Date passed to the bibliographic label: today for most types, the valid-to date for
	 * temporary localization.
	 */
	private Date locDate;
	/**
	 * Captured once when the frame is built, so a frame left open past midnight keeps stamping the
	 * earlier day.
	 */
	private Date toDaysDate = new Date();
	private CaCopyLabelCon labelCon;
	private String titleStr;
	private String oldTitle;
	private LabelPrinterSetupFrame labelPrinterSetupFrame;

	private boolean floatingModule;
	private final static int TAB_LOCALIZE = 0;
	private final static int TAB_NOT_UPDATED = 1;
	/**
	 * Row count of the failure table taken before a commit; enterKeyPressed compares it afterwards
	 * to decide whether to switch tabs and beep.
	 */
	private int notUpdatedCount = 0;

	private final static DateFormat DATE_FORMAT = new SimpleDateFormat(GlobalParams.PARAM_DATE_FORMAT);

	/**
	 * Static and created lazily on the first non-Unicode bibliographic label, so all frames of
	 * this class share one instance.
	 */
	private static DiacriteTranslater translater = null;
	/** Handle RFID scanns */
	private RfidInvoke rfidInvoke;
	/**
	 * Shown in KIF_COL_RES for reserved order rows; noImage is returned for the others.
	 */
	private ImageIcon warningImage = null;
	private ImageIcon noImage = null;

	/**
	 * Five tables: localized copies, many copies from a search, kif order rows, periodica
	 * subscriptions and failed copies. Each is built from its ListTableModel in the constructor.
	 */
	private BookitJTable<Integer, CopyCon> localizedCopiesTable;
	private BookitJTable<Integer, MCopySearchCon> manyCopiesTable;
	private BookitJTable<Integer, AcDelivery.OrderInfoForLocEntry> kifTable;
	private BookitJTable<Integer, Arrival.SubInfoForLocEntry> periodicaTable;
	private BookitJTable<Integer, FailedLocalizedCon> notUpdatedTable;

	private ListTableModel<Integer, CopyCon> localizedTableModel;
	private ListTableModel<Integer, MCopySearchCon> manyCopiesTableModel;
	private ListTableModel<Integer, AcDelivery.OrderInfoForLocEntry> kifTableModel;
	private ListTableModel<Integer, Arrival.SubInfoForLocEntry> periodicaTableModel;
	private ListTableModel<Integer, FailedLocalizedCon> notUpdatedTableModel;

	/**
	 * Header arrays are filled by initTexts; the models take them when created, so initTexts must
	 * have run before the create*TableModel calls.
	 */
	private String[] localizedHeaders;
	private String[] manyCopiesHeaders;
	private String[] kifTableHeaders;
	private String[] kifTableHeadersTooltip;
	private String[] periodicaTableHeaders;
	private String[] notUpdatedHeaders;

	// Labels
	private JLabel premisesCodeLbl = new JLabel();
	private JLabel premisesLbl = new JLabel();
	private JLabel locationCodeLbl = new JLabel();
	private JLabel locationLbl = new JLabel();
	private JLabel shelfLbl = new JLabel();
	private JLabel circCatLbl = new JLabel();
	private JLabel borrowTimeLbl = new JLabel();
	private JLabel publAnmLbl = new JLabel();
	private JLabel priceLbl = new JLabel();
	private JLabel publNrLbl = new JLabel();
	private JLabel remarkLbl = new JLabel();
	private JLabel labelLbl = new JLabel();
	private JLabel extraLabelLbl = new JLabel();
	private JLabel noOfCopiesLbl = new JLabel();
	private JLabel floatingValidToLbl = new JLabel();
	private JLabel holdingTypeLbl = new JLabel();
	private JLabel unitLbl = new JLabel();
	private JLabel validToLbl = new JLabel();
	private JLabel externInfoLbl = new JLabel();
	private JLabel statusLbl = new JLabel();
	private JLabel titlenoLbl = new JLabel();
	private JLabel physicalConditionLbl = new JLabel();
	
	// Text Fields
	private BookitJTextField premisesCodeTxtFld = new BookitJTextField();
	private BookitJTextField locationCodeTxtFld = new BookitJTextField();
	private BookitJTextField shelfTxtFld = new BookitJTextField();
	private BookitJTextField borrowTimeTxtFld = new BookitJTextField();
	private BookitJTextField priceTxtFld = new BookitJTextField();
	private BookitJTextField publNrTxtFld = new BookitJTextField();
	private BookitJTextField remarkTxtFld = new BookitJTextField();
	private BookitJTextField physicalConditionTxtFld = new BookitJTextField();
	private BookitJTextField labelTxtFld = new BookitJTextField();
	private BookitJTextField numCopiesTxtFld = new BookitJTextField();
	private DateJTextField floatingDateTxtFld = new DateJTextField(this, 2);
	private DateJTextField validToTxtFld = new DateJTextField(this, 2);
	private BookitJTextField externInfoTxtFld = new BookitJTextField();
	private BookitJTextField dummyTxtFld = new BookitJTextField();
	private BookitJTextField titlenoTxtFld = new BookitJTextField();

	// CheckBoxes
	private JCheckBox newlyReleasedCheckBox = new JCheckBox();
	private JCheckBox publAnmCheckBx = new JCheckBox();
	private JCheckBox orgCheckBx = new JCheckBox();
	private JCheckBox lblCheckBx = new JCheckBox();
	private JCheckBox backLabelCheckBx = new JCheckBox();
	private JCheckBox newlyReleasedFloatingChkBox = new JCheckBox();
	private JCheckBox ANumberChkBox = new JCheckBox();
	private JCheckBox readyForShelf = new JCheckBox();
	
	// Combo Boxes
	private BookitJComboBox localizationTypeComboBx = new BookitJComboBox();
	private JComboBox<String> premisesComboBx = new JComboBox<String>();
	private JComboBox<String> locationComboBx = new JComboBox<String>();
	private JComboBox<String> circCatComboBx = new JComboBox<String>();
	private JComboBox<String> orgComboBx = new JComboBox<String>();
	private JComboBox<String> locationTypeComboBx = new JComboBox<String>();
	private JComboBox<String> unitComboBx = new JComboBox<String>();
	private JComboBox<String> statusChoice = new JComboBox<String>();

	// Buttons
	private JButton performBtn = new DefaultActionButton();
	private JButton clearNotUpdatedBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JButton dummyBtn = new DefaultActionButton();
	private JButton clearBtn = new DefaultActionButton();
	private CatalogJButton catalogBtn = new CatalogJButton();

	// Panels
	private JTabbedPane localizeTabPnl = new JTabbedPane();
	private JPanel contentPanel = new JPanel();
	private JPanel topPanel = new JPanel();
	private JPanel localizationTypePanel = new JPanel();
	private JPanel newlyReleasedPanel = new JPanel();
	private JPanel centerPanel = new JPanel();
	private JPanel localizationPanel = new JPanel();
	private JPanel copiesPanel = new JPanel();
	private JPanel localizedCopiesPanel = new JPanel();
	private JPanel manyCopiesPanel = new JPanel();
	private JPanel kifPanel = new JPanel();
	private JPanel periodPanel = new JPanel();
	private JPanel notUpdatedPanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	private JPanel floatingPanel = new JPanel();
	private JPanel validToPanel = new JPanel();
	private JPanel arrivalPanel = new JPanel();
	private JPanel dummyPanel = new JPanel();
	private JPanel dummyLocPanel = new JPanel();

	private JScrollPane localizedCopiesScrollPane = new JScrollPane();
	private JScrollPane manyCopiesScrollPane = new JScrollPane();
	private JScrollPane kifScrollPane = new JScrollPane();
	private JScrollPane periodScrollPane = new JScrollPane();
	private JScrollPane notUpdatedScrollPane = new JScrollPane();
	private WorkingJPanel workingJPanel = new WorkingJPanel();

	/**
	 * Builds and wires the whole window. Order matters: the floating flag and database objects
	 * come first, tables next, layout and listeners after, and initValues last, because filling
	 * the combos fires the item listeners installed just before it.
	 */
	public LocateFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Initial size
		setMinWidth(MIN_WIDTH);
		setMinHeight(MIN_HEIGHT);
		// Change min size
		changeMinWidthHeight();
		// now size is changed to new minimum
		ensureMinSize();
		// Set before initBTJ and the table builders because initTexts and createKifTable branch on
		// it for extra localization types and the floating column.
		floatingModule = GlobalInfo.isAvailableModule("module_floating_localization");
		initBTJ();

		// Models are created before their tables since each table is built around its model.
		localizedTableModel = createLocalizedCopiesTableModel();
		localizedCopiesTable = createLocalizedCopiesTable(localizedTableModel);
		localizedCopiesTable.getTableHeader().setFocusable(false);
		manyCopiesTableModel = createManyCopiesTableModel();
		manyCopiesTable = createManyCopiesTable(manyCopiesTableModel);
		// Several search hits may be selected; enterKeyPressed localizes all selected rows
		// together.
		manyCopiesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		kifTableModel = createKifTableModel();
		kifTable = createKifTable(kifTableModel);
		periodicaTableModel = createPeriodicaTableModel();
		periodicaTable = createPeriodicaTable(periodicaTableModel);
		notUpdatedTableModel = createNotUpdatedTableModel();
		notUpdatedTable = createNotUpdatedTable(notUpdatedTableModel);
		// The org combo stays hidden and the checkbox checked, meaning the logged-in account
		// organisation is used until the user clears the checkbox.
		orgComboBx.setVisible(false);
		orgCheckBx.setSelected(true);
		addDefaultKeyListenerToComponent(floatingDateTxtFld);
		addDefaultKeyListenerToComponent(locationTypeComboBx);
		addDefaultKeyListenerToComponent(unitComboBx);
		addDefaultKeyListenerToComponent(validToTxtFld);

		setLayout(new MigLayout("fill"));

		// CONTENT PANEL
		contentPanel.setLayout(new MigLayout());
		// TOP PANEL
		topPanel.setLayout(new MigLayout());
		// LOCALIZATION TYPE PANEL
		localizationTypePanel.setBorder(BookitBorderFactory.createTitledBorder(txt_head_localization_type));
		// The validity, floating, newly-released and placeholder panels share this row; hidemode 2
		// gives hidden ones zero size and no gaps, so only the panel for the chosen type takes
		// space.
		localizationTypePanel.setLayout(new MigLayout("", "[]", "0[]0[]0"));
		localizationTypePanel.add(localizationTypeComboBx, "width 170!");
		newlyReleasedPanel.setLayout(new MigLayout());
		newlyReleasedPanel.add(newlyReleasedCheckBox);
		newlyReleasedCheckBox.setSelected(true);
		localizationTypePanel.add(newlyReleasedPanel);

		localizationTypePanel.add(validToPanel, "hidemode 2");
		validToPanel.setVisible(false);
		localizationTypePanel.add(floatingPanel, "hidemode 2");
		floatingPanel.setVisible(false);
		localizationTypePanel.add(newlyReleasedPanel, "hidemode 2");
		newlyReleasedPanel.setVisible(true);
		localizationTypePanel.add(dummyLocPanel, "hidemode 2, wrap");
		dummyLocPanel.setVisible(false);
		topPanel.add(localizationTypePanel, "wrap, growx, pushx, height 65!");

		// DUMMY PANEL
		arrivalPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		dummyPanel.setLayout(new MigLayout());
		arrivalPanel.add(dummyPanel, "growx, pushx");
		topPanel.add(arrivalPanel, "wrap, growx, pushx");

		// CENTER PANEL
		centerPanel.setLayout(new MigLayout("", "0[]0", "0[]0"));
		// LOCALIZATION PANEL
		localizationPanel.setBorder(BookitBorderFactory.createTitledBorder(txt_title_loc));
		localizationPanel.setLayout(new MigLayout());
		localizationPanel.add(premisesCodeLbl);
		localizationPanel.add(premisesLbl);
		localizationPanel.add(locationCodeLbl);
		localizationPanel.add(locationLbl);
		localizationPanel.add(statusLbl);
		localizationPanel.add(shelfLbl);
		localizationPanel.add(circCatLbl);
		localizationPanel.add(borrowTimeLbl, "wrap");
		localizationPanel.add(premisesCodeTxtFld, "width 50!");
		localizationPanel.add(premisesComboBx, "width 220:440:max");
		localizationPanel.add(locationCodeTxtFld, "width 50!");
		localizationPanel.add(locationComboBx, "width 170:360:max");
		localizationPanel.add(statusChoice, "width 120:260:max");
		localizationPanel.add(shelfTxtFld, "width 70!");
		localizationPanel.add(circCatComboBx, "width 170:360:max");
		localizationPanel.add(borrowTimeTxtFld, "width 70!, wrap");
		localizationPanel.add(readyForShelf, "span 2");
		localizationPanel.add(clearBtn, "span 6, hidemode 3, align right");

		centerPanel.add(localizationPanel, "growx, pushx");
		topPanel.add(centerPanel, "wrap, growx, pushx");

		// COPIES PANEL
		copiesPanel.setLayout(new MigLayout());
		copiesPanel.setBorder(BookitBorderFactory.createTitledBorder(txt_head_copy));
		copiesPanel.add(publAnmLbl);
		copiesPanel.add(priceLbl);
		copiesPanel.add(publNrLbl);
		copiesPanel.add(externInfoLbl);
		copiesPanel.add(remarkLbl);
		copiesPanel.add(physicalConditionLbl, "hidemode 3");
		copiesPanel.add(labelLbl);
		copiesPanel.add(titlenoLbl, "wrap");
		copiesPanel.add(publAnmCheckBx);
		copiesPanel.add(priceTxtFld, "width 60!");
		copiesPanel.add(publNrTxtFld, "width 60!");
		copiesPanel.add(externInfoTxtFld, "width 110!");
		copiesPanel.add(remarkTxtFld, "growx, pushx");
		copiesPanel.add(physicalConditionTxtFld, "width 105!, hidemode 3");
		// The physical-condition field appears only when the installation enables it; hidemode 3
		// drops it from the layout otherwise.
		if (!GlobalParams.PHYSICAL_CONDITION){
			physicalConditionLbl.setVisible(false);
			physicalConditionTxtFld.setVisible(false);	
		}
		copiesPanel.add(labelTxtFld, "width 120!");
		copiesPanel.add(titlenoTxtFld, "width 65!, hidemode 3");
		copiesPanel.add(ANumberChkBox, "hidemode 3");
		copiesPanel.add(performBtn, "align right");
		// Copy data fields stay read-only until publAnmCheckBx is checked, which makes them
		// editable.
		priceTxtFld.setEditable(false);
		publNrTxtFld.setEditable(false);
		externInfoTxtFld.setEditable(false);
		remarkTxtFld.setEditable(false);
		physicalConditionTxtFld.setEditable(false);
		// Commit stays disabled until checkEnablePerformBtn finds the form complete.
		performBtn.setEnabled(false);
		performBtn.setDefaultCapable(false);
		// Title number is shown only in kif mode, where setKifValues makes it visible.
		titlenoLbl.setVisible(false);
		titlenoTxtFld.setVisible(false);
		titlenoTxtFld.setEditable(false);
		topPanel.add(copiesPanel, "wrap, growx, pushx");

		contentPanel.add(topPanel, "wrap, growx, pushx");

		// LOCALIZED COPIES PANEL
		localizedCopiesPanel.setLayout(new MigLayout());
		localizedCopiesScrollPane.setViewportView(localizedCopiesTable);
		localizedCopiesPanel.add(localizedCopiesScrollPane, "growx, pushx");
		localizedCopiesPanel.add(catalogBtn, "hidemode 3");
		catalogBtn.setEnabled(false);

		contentPanel.add(localizedCopiesPanel, "growx, pushx");
		// Tab order must match TAB_LOCALIZE and TAB_NOT_UPDATED, which SymChangeTab and
		// enterKeyPressed use as indexes.
		localizeTabPnl.addTab(getString("head_localize"), contentPanel);

		// NOT UPDATED PANEL
		notUpdatedPanel.setLayout(new MigLayout());
		notUpdatedTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		notUpdatedScrollPane.setViewportView(notUpdatedTable);
		notUpdatedPanel.add(notUpdatedScrollPane, "wrap, growx, pushx");
		notUpdatedPanel.add(clearNotUpdatedBtn, "align right");
		localizeTabPnl.addTab(getString("head_failure"), notUpdatedPanel);
		add(localizeTabPnl, "grow");

		// BOTTOM PANEL
		bottomPanel.setLayout(new MigLayout("nogrid, fillx"));
		
		bottomPanel.add(this.workingJPanel);
		bottomPanel.add(lblCheckBx);
		bottomPanel.add(backLabelCheckBx);
		bottomPanel.add(noOfCopiesLbl);
		bottomPanel.add(numCopiesTxtFld, "width 50!");
		bottomPanel.add(orgCheckBx);
		bottomPanel.add(orgComboBx);
		// Hidden button that becomes the default button while commit is not allowed, so Enter runs
		// the validation that explains what is missing.
		bottomPanel.add(dummyBtn);
		dummyBtn.setVisible(false);
		bottomPanel.add(closeBtn, "gap push");

		add(bottomPanel, "dock south");

		// FLOATING PANEL
		floatingPanel.setLayout(new MigLayout(""));
		newlyReleasedFloatingChkBox.setSelected(true);
		floatingPanel.add(newlyReleasedFloatingChkBox, "hidemode 2");
		floatingPanel.add(holdingTypeLbl);
		floatingPanel.add(locationTypeComboBx, "width 100:200:400");
		floatingPanel.add(unitLbl);
		floatingPanel.add(unitComboBx, "width 100:200:400");
		floatingPanel.add(floatingValidToLbl);
		floatingPanel.add(floatingDateTxtFld, "width 50:100:150");
		// VALID TO PANEL
		validToPanel.setLayout(new MigLayout());
		validToPanel.add(validToLbl);
		validToPanel.add(validToTxtFld, "width 50:100:150");
		// DUMMY LOC PANEL
		dummyLocPanel.setLayout(new MigLayout());
		dummyLocPanel.add(dummyTxtFld, "width 50:100:150");
		dummyTxtFld.setVisible(false);
		// MANY COPIES PANEL
		manyCopiesPanel.setLayout(new MigLayout("fill"));
		manyCopiesScrollPane.setViewportView(manyCopiesTable);
		manyCopiesPanel.add(manyCopiesScrollPane, "growx, pushx");
		// KIF PANEL
		kifPanel.setLayout(new MigLayout("fill"));
		kifScrollPane.setViewportView(kifTable);
		kifPanel.add(kifScrollPane, "growx, pushx");
		// PERIODICA PANEL
		periodPanel.setLayout(new MigLayout("fill"));
		periodScrollPane.setViewportView(periodicaTable);
		periodPanel.add(periodScrollPane, "growx, pushx");

		// Listeners are shared: one object per kind dispatches on the event source to the matching
		// handler.
		SymChangeTab lSymChangeTab = new SymChangeTab();
		localizeTabPnl.addChangeListener(lSymChangeTab);

		SymItem symItem = new SymItem();
		localizationTypeComboBx.addItemListener(symItem);
		premisesComboBx.addItemListener(symItem);
		locationComboBx.addItemListener(symItem);
		publAnmCheckBx.addItemListener(symItem);
		orgCheckBx.addItemListener(symItem);
		orgComboBx.addItemListener(symItem);
		lblCheckBx.addItemListener(symItem);
		backLabelCheckBx.addItemListener(symItem);
		locationTypeComboBx.addItemListener(symItem);
		unitComboBx.addItemListener(symItem);
		ANumberChkBox.addItemListener(symItem);

		SymAction lSymAction = new SymAction();
		performBtn.addActionListener(lSymAction);
		clearNotUpdatedBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		dummyBtn.addActionListener(lSymAction);
		labelTxtFld.addActionListener(lSymAction);
		clearBtn.addActionListener(lSymAction);
		catalogBtn.addActionListener(lSymAction);

		// Key release is used so the field text already contains the typed character when the
		// lookup runs.
		SymKey symKey=new SymKey();
		premisesCodeTxtFld.addKeyListener(symKey);
		locationCodeTxtFld.addKeyListener(symKey);
		labelTxtFld.addKeyListener(symKey);
		floatingDateTxtFld.addKeyListener(symKey);
		validToTxtFld.addKeyListener(symKey);
		
		// select all values when text fields are focused
		SymFocus symFocus = new SymFocus();
		premisesCodeTxtFld.addFocusListener(symFocus);
		locationCodeTxtFld.addFocusListener(symFocus);
		shelfTxtFld.addFocusListener(symFocus);
		borrowTimeTxtFld.addFocusListener(symFocus);
		priceTxtFld.addFocusListener(symFocus);
		externInfoTxtFld.addFocusListener(symFocus);
		publNrTxtFld.addFocusListener(symFocus);
		remarkTxtFld.addFocusListener(symFocus);
		physicalConditionTxtFld.addFocusListener(symFocus);
		// Organisation choice stays disabled until setDefaultForReLoc enables it for relocation,
		// retro or temporary types.
		orgCheckBx.setEnabled(false);
		numCopiesTxtFld.setText("1");

        // Handle RFID labels
        rfidInvoke = new RfidInvoke()
        {
        	@Override
            public void invoke()
            {
				if (labelTxtFld.isEditable())
					performBtnActionPerformed();
            }
        };
        // Registers the label field with the shared RFID manager for localization in
        // single-selection mode.
        RFIDManager.getInstance().setActionType(ActionTypeEnum.LOCALIZE).setSelectionMode(SelectionModeEnum.SINGLE_MODE).addTextField(labelTxtFld,
                rfidInvoke).start();
        
		// Runs last because it fills combos and sets selections, firing the handlers installed
		// above.
		initValues();
	}
	
	/**
	 * Enter from the label field is kept from the frame's default key handling, so only the
	 * field's own action listener in SymAction reacts to it.
	 */
	@Override
    public void btjFrame_KeyPress (KeyEvent evt) {
		if(evt.getKeyCode() == KeyEvent.VK_ENTER){
			if(evt.getSource() != labelTxtFld)
				super.btjFrame_KeyPress (evt);
		}else{
			super.btjFrame_KeyPress (evt);
		}
	}
	
	/**
	 * Routes key releases; Enter in the label field is skipped here because SymAction handles it.
	 */
	private class SymKey extends KeyAdapter{
		public void keyReleased(KeyEvent event) {
			Object object = event.getSource();
			if (object == premisesCodeTxtFld)
				premisesCodeTxtFldKeyReleased();
			else if (object == locationCodeTxtFld)
				locationCodeTxtFldKeyReleased();
			else if((object == labelTxtFld)&&(event.getKeyChar() != KeyEvent.VK_ENTER))
				labelTxtFldKeyReleased();
			else if (object == floatingDateTxtFld)
				floatingDateTxtFldKeyReleased();
			else if (object == validToTxtFld)
				validToTxtFldKeyReleased();
		}
	}

	/**
	 * Selects a text field's whole content on focus and clears the selection when focus leaves, so
	 * typing replaces the old value.
	 */
	private class SymFocus extends FocusAdapter {
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object instanceof BookitJTextField)
				txtFld_FocusLost(object);
		}

		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object instanceof BookitJTextField)
				txtFld_FocusGained(object);
		}
	}

	private void txtFld_FocusGained(Object txtFld) {
		((BookitJTextField) txtFld).selectAll();
	}

	private void txtFld_FocusLost(Object txtFld) {
		((BookitJTextField) txtFld).select(0, 0);
	}

	/**
	 * Dispatches button clicks and Enter in the label field to their handlers.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == performBtn)
				performBtnActionPerformed();
			else if (object == clearNotUpdatedBtn)
				clearNotUpdatedBtnActionPerformed();
			else if (object == closeBtn)
				closeBtnActionPerformed();
			else if (object == dummyBtn)
				dummyBtnActionPerformed();
			else if (object == labelTxtFld) {
				// With an empty label field and the close button as default, Enter closes the
				// frame; the commit then runs only if the type-specific validation in
				// dummyBtnActionPerformed passes.
				if (labelTxtFld.getText().length() == 0 && getDefaultBtn().equals(closeBtn)) {
					closeBtnActionPerformed();
				}
				if (dummyBtnActionPerformed()) {
					performBtnActionPerformed();
				}
			} else if (object == clearBtn)
				clearBtnActionPerformed();
			else if (object == catalogBtn)
				catalogBtnActionPerformed();
		}
	}

	/**
	 * Dispatches item changes; the disableItemListner guard lets code change combos silently.
	 */
	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			if (disableItemListner)
				return;
			Object object = event.getSource();
			if (object == localizationTypeComboBx)
				localizationTypeComboBxItemStateChanged(event);
			else if (object == premisesComboBx)
				premisesComboBxItemStateChanged(event);
			else if (object == locationComboBx)
				locationComboBxItemStateChanged(event);
			else if (object == publAnmCheckBx)
				publAnmCheckBxItemStateChanged();
			else if (object == orgCheckBx)
				orgCheckBxItemStateChanged();
			else if (object == orgComboBx)
				orgComboBxItemStateChanged();
			else if (object == lblCheckBx)
				lblCheckBxItemStateChanged(event);
			else if (object == backLabelCheckBx)
				backLabelCheckBxItemStateChanged(event);
			else if (object == locationTypeComboBx)
				locationTypeComboBxItemStateChanged(event);
			else if (object == unitComboBx)
				unitComboBxItemStateChanged(event);
			else if (object == ANumberChkBox)
				ANumberChkBoxItemStateChanged();
		}
	}
	
	/**
	 * Switching tabs changes which button acts as clear, so the clear key empties the form on the
	 * first tab and the failure list on the second.
	 */
	private class SymChangeTab implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			switch (localizeTabPnl.getSelectedIndex()) {
			case TAB_LOCALIZE:
				setClearBtn(clearBtn);
				break;
			case TAB_NOT_UPDATED:
				setClearBtn(clearNotUpdatedBtn);
				requestFocusInWindow(notUpdatedTable);
				break;
			}
		}
	}

	/**
	 * Sets up the frame's default close, cancel, clear and catalog buttons, opens one database
	 * connection and builds all data-access objects on it, then loads premises and organisations
	 * of the logged-in account.
	 */
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setClearBtn(clearBtn);
		setCatalogBtn(catalogBtn);

		dbConn = new DBConn(this);
		gePrem = new GePrem(dbConn);
		copy = new Copy(dbConn);
		syFormatMarc = new SyFormatMarc(dbConn);
		copyLabel = new CaCopyLabel(dbConn);
		printerParam = new PrinterParam(dbConn);
		locationType = new CaLocationType(dbConn);
		acRestricted = new AcRestricted(dbConn);
		arrival = new Arrival(dbConn);
		// only premises that belongs to selected organisation
		premOrdTab = gePrem.getAllForAcctOrgFull(GlobalInfo.getAcctOrgId());
		orgOrdTab = GlobalInfo.getAllAcctOrg();
		location = new Location(dbConn);
	}

	/**
	 * Fills the combos, restores values remembered from earlier use and sets the start mode;
	 * called once at the end of the constructor.
	 */
	private void initValues() throws SQLException, ConnectionException {
		fillPremises();

		// Locations stay empty besides the no-choice item until a premises is chosen.
		locationComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		fillCircCategories();

		// Focus is requested later on the event thread, after the frame has been laid out.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				premisesCodeTxtFld.requestFocusInWindow();
			}
		});

		normalLocbool = true;
		advSearchSpecialLocbool = false;
		advSearchCatalogLocbool = false;
		kifLocbool = false;
		periodicaLocBool = false;
		printLabel = new PrintLabel();
		// Passing false makes the label checkboxes mirror each printer's default setting.
		initLabelPrintFeature(false);

		// Base title that setFrameTitle extends and clearFrameTitle restores.
		oldTitle = getTitle();
		statusOrdTab = GlobalInfo.getAllStatus();
		// Status items are added while the combo is hidden, then shown again.
		statusChoice.setVisible(false);
		statusChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<String> it = statusOrdTab.getValues();
		while (it.hasNext()) {
			statusChoice.addItem(it.next());
		}
		statusChoice.setVisible(true);
		// A status remembered from the previous commit is restored; the keep-old marker is never
		// remembered.
		if (GlobalParams.prevstatusStr != null) {
			statusChoice.setSelectedItem(GlobalParams.prevstatusStr);
		}

		setFontsForPremisesAndLocation(boldFontS);
		floatingValidToLbl.setFont(boldFontS);
		holdingTypeLbl.setFont(boldFontS);
		unitLbl.setFont(boldFontS);
		validToLbl.setFont(boldFontS);
		// A missing icon is tolerated; the reservation column then shows nothing.
		try {
			warningImage = Tools.getImageIcon("/images/warning_transp.png");
			warningImage.setDescription(getSuperString("txt_warning"));
		} catch (Exception e) {
			// No warning icon could be created
		}
		ANumberChkBox.setVisible(false);
		// Applies the ready-for-shelf rule for the type selected at start.
		setReadyForShelf(localizationTypeComboBx.getSelectedKey());
	}

	/**
	 * Loads all visible texts and the table headers; the type combo items are added here with
	 * their keys, the three floating ones only when the module is present.
	 */
	public void initTexts() {
		txt_head_localization_type = getString("head_localization_type");
		txt_title_loc = getString("title_loc");
		txt_head_copy = getString("head_copy");
		newlyReleasedCheckBox.setText(getString("txt_newly_released"));
		newlyReleasedFloatingChkBox.setText(getString("txt_newly_released"));
		floatingValidToLbl.setText(getString("lbl_valid_to"));
		holdingTypeLbl.setText(getString("lbl_placement_type"));
		unitLbl.setText(getString("lbl_org"));
		validToLbl.setText(getString("lbl_valid_to"));
		premisesCodeLbl.setText(getString("lbl_deptcode"));
		premisesLbl.setText(getString("lbl_premise"));
		locationCodeLbl.setText(getString("lbl_loccode"));
		locationLbl.setText(getString("lbl_loc"));
		statusLbl.setText(getString("lbl_status"));
		circCatLbl.setText(getString("lbl_circcat"));
		borrowTimeLbl.setText(getString("lbl_dev_loantime"));
		shelfLbl.setText(getString("lbl_dev_sign"));
		publAnmLbl.setText(" ");
		priceLbl.setText(getString("lbl_price_single"));
		publNrLbl.setText(getString("lbl_pubnbr"));
		externInfoLbl.setText(getString("lbl_extern_info"));
		remarkLbl.setText(getString("lbl_note"));
		physicalConditionLbl.setText(getString("lbl_physical_condition"));
		labelLbl.setText(getString("lbl_label_no"));
		extraLabelLbl.setText(getString("lbl_add_label"));
		performBtn.setText(getString("btn_commit"));
		orgCheckBx.setText(getString("head_acct_org"));
		lblCheckBx.setText(getString("txt_print_lbl"));
		backLabelCheckBx.setText(getString("lbl_back_lbl"));
		noOfCopiesLbl.setText(getString("lbl_no_of_copies"));
		closeBtn.setText(getString("btn_exit"));
		clearBtn.setText(getString("btn_clear"));
		clearNotUpdatedBtn.setText(getString("btn_clear"));
		titlenoLbl.setText(getString("lbl_titleno2"));
		ANumberChkBox.setText(getString("lbl_A_number"));
		readyForShelf.setText(getString("lbl_ready_for_shelf"));

		localizedHeaders = new String[LOC_COL_COUNT];
		localizedHeaders[LOC_COL_SHELF] = getString("head_shelf");
		localizedHeaders[LOC_COL_DEV_SHELF] = getString("head_devsign");
		localizedHeaders[LOC_COL_PREMISES] = getString("head_dept2");
		localizedHeaders[LOC_COL_LOCATION] = getString("head_loc2");
		localizedHeaders[LOC_COL_CIRC_CAT] = getString("head_circ_cat");
		localizedHeaders[LOC_COL_TITLE] = getString("head_main_entry");
		localizedHeaders[LOC_COL_PUBL_NR] = getString("head_pubnbr");
		localizedHeaders[LOC_COL_REMARK] = getString("head_note");
		localizedHeaders[LOC_COL_LABEL] = getString("head_lbl_no");

		manyCopiesHeaders = new String[MC_COL_COUNT];
		manyCopiesHeaders[MC_COL_TITLE] = getString("head_main_entry");
		manyCopiesHeaders[MC_COL_PREMISES] = getString("head_premises");
		manyCopiesHeaders[MC_COL_LOCATION] = getString("head_location");
		manyCopiesHeaders[MC_COL_CIRC_CAT] = getString("head_circ_cat");
		manyCopiesHeaders[MC_COL_SHELF] = getString("head_shelf");
		manyCopiesHeaders[MC_COL_LOC_DATE] = getString("head_loc_dates");
		manyCopiesHeaders[MC_COL_DUE_DATE] = getString("head_due_date2");
		manyCopiesHeaders[MC_COL_LABEL] = getString("head_lbl_no");
		manyCopiesHeaders[MC_COL_NUM_LOANS] = getString("head_loan_tot");

		// Without the floating module the header array is six long, so the kif table has no
		// floating column.
		kifTableHeaders = new String[floatingModule ? KIF_COL_COUNT : KIF_COL_COUNT - 1];
		kifTableHeaders[KIF_COL_RES] = getString("head_reserv_mark");
		kifTableHeaders[KIF_COL_PREM_CODE] = getString("head_code");
		kifTableHeaders[KIF_COL_PREMISES] = getString("head_dept2");
		kifTableHeaders[KIF_COL_LOCATION] = getString("head_loc2");
		kifTableHeaders[KIF_COL_NOT_LOC] = getString("head_no_loc");
		kifTableHeaders[KIF_COL_NOTE] = getString("head_note");
		if (floatingModule) {
			kifTableHeaders[KIF_COL_FLOATING] = getString("head_floating_short");
		}

		// Tooltips only for the reservation and floating columns; other entries stay null, so
		// getHeadToolTipText returns null for them.
		kifTableHeadersTooltip = new String[KIF_COL_COUNT];
		kifTableHeadersTooltip[KIF_COL_RES] = getString("head_requested");
		kifTableHeadersTooltip[KIF_COL_FLOATING] = getString("head_floating");

		periodicaTableHeaders = new String[PER_COL_COUNT];
		periodicaTableHeaders[PER_COL_PREM_CODE] = getString("head_code");
		periodicaTableHeaders[PER_COL_PREMISES] = getString("head_dept2");
		periodicaTableHeaders[PER_COL_LOCATION] = getString("head_loc2");
		periodicaTableHeaders[PER_COL_NOTE] = getString("head_period_note");

		notUpdatedHeaders = new String[ERR_COL_COUNT];
		notUpdatedHeaders[ERR_COL_TITLE] = getString("head_main_entry");
		notUpdatedHeaders[ERR_COL_LABEL] = getString("head_lbl_no");
		notUpdatedHeaders[ERR_COL_STATUS_MESSAGE] = getString("head_error_message");

		localizationTypeComboBx.addItem(NEW_ITEM_TYPE, getString("txt_new_item"));
		localizationTypeComboBx.addItem(RELOCATE_TYPE, getString("txt_reloc"));
		localizationTypeComboBx.addItem(RETRO_LOC_TYPE, getString("txt_retro_localization"));
		localizationTypeComboBx.addItem(TEMP_LOC_TYPE, getString("txt_momentary_loc"));
		if (floatingModule) {
			localizationTypeComboBx.addItem(NEW_FLOATING_TYPE, getString("txt_new_floating_loc"));
			localizationTypeComboBx.addItem(REL_FLOATING_TYPE, getString("txt_rel_floating_loc"));
			localizationTypeComboBx.addItem(RETRO_FLOATING_TYPE, getString("txt_retro_floating_loc"));
		}
	}

	/**
	 * Passes re-initialisation on to the open catalogue search window as well.
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();
		if (advSearchFrame != null)
			advSearchFrame.reInitiate();
	}

	/**
	 * Loads printer settings for label kind 1 (back label) and 2 (bibliographic label). With
	 * ignore true a checkbox is only turned on, never off, so a user's manual check survives a
	 * settings reload. An SQL failure marks the setup missing and unchecks both boxes.
	 */
	private void initLabelPrintFeature(boolean ignore) {
		try {
			PrinterParamCon paramCon = printerParam.getPrinterParam(1, GlobalInfo.getUserId());

			printerSetupOrdTbl.put(1, paramCon);
			if (paramCon.isEnableDefault() || !ignore) {
				backLabelCheckBx.setSelected(paramCon.isEnableDefault());
			}
			paramCon = printerParam.getPrinterParam(2, GlobalInfo.getUserId());
			printerSetupOrdTbl.put(2, paramCon);
			if (paramCon.isEnableDefault() || !ignore) {
				lblCheckBx.setSelected(paramCon.isEnableDefault());
			}

			printerSetupExists = true;
		} catch (SQLException e) {
			printerSetupExists = false;
			backLabelCheckBx.setSelected(false);
			lblCheckBx.setSelected(false);
		}
	}

	/**
	 * Loads circulation categories of the account organisation; after a load error the combo holds
	 * only the no-choice item.
	 */
	private void fillCircCategories() {
		try {
			circCatOrdTab = GlobalInfo.getAllCircCat(); // circ cat that belongs
														// to account
														// organisation
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		circCatComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		if (circCatOrdTab != null) {
			Iterator<String> it = circCatOrdTab.getValues();
			while (it.hasNext()) {
				circCatComboBx.addItem(it.next());
			}
		}
	}

	/**
	 * Fills the premises combo. With DEF_UNIT_SELECTED, the first premises whose organisation
	 * equals the user's branch becomes the default; a premises remembered from the previous commit
	 * takes precedence.
	 */
	private void fillPremises() { // select premises that belongs to selected
									// account organisation.

		int defIndex = -1;
		// Starts at 1 because row 0 is the no-choice item; for example the third premises listed
		// gets row 3.
		int i = 1;
		boolean first = true;

		premisesComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		if (premOrdTab != null) {
			Iterator<GePremCon> it = premOrdTab.getValues();
			while (it.hasNext()) {
				GePremCon con = it.next();
				premisesComboBx.addItem(con.nameStr);
				if (GlobalParams.DEF_UNIT_SELECTED
						&& (GlobalInfo.getBranchId() == con.geOrgId
								.intValue()) && first) {
					defIndex = i;
					first = false;
				}
				i++;
			}
		}

		if (GlobalParams.prevDepStr != null) {
			premisesComboBx.setSelectedItem(GlobalParams.prevDepStr);
		} else if (GlobalParams.DEF_UNIT_SELECTED && defIndex > 0) {
			premisesComboBx.setSelectedIndex(defIndex);
		}
	}

	/**
	 * Restores the valid-to date last accepted for temporary localization.
	 */
	private void fillTempLocValidDate() {
		if (GlobalParams.prevTempLocValidDate != null) {
			validToTxtFld.setText(GlobalParams.prevTempLocValidDate);
		}
	}

	/**
	 * Rebuilds the premises combo from the restricted list, but only loads and adds the entries on
	 * the first call while premOrdTabAllowed is still null.
	 */
	private void fillPremisesAllowed() { // select all from allowed org for
											// restricted use
		premisesComboBx.removeAllItems();
		premisesComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		if (premOrdTabAllowed == null) {
			try {
				premOrdTabAllowed = acRestricted.getAllAllowedOrgs();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			AcRestricted.OrgEntry entry = null;
			for (Iterator<AcRestricted.OrgEntry> it = premOrdTabAllowed
					.iterator(); it.hasNext();) {
				entry = it.next();
				premisesComboBx.addItem(entry.name);
			}
		}
	}

	/**
	 * Fills the org combo once and records the row of the logged-in account organisation in both
	 * selectedKey and defaultint.
	 */
	private void fillOrgChoice() throws SQLException {
		if (orgComboBx.getItemCount() == 0) {
			int row = 0;
			Iterator<String> it = orgOrdTab.getValues();
			while (it.hasNext()) {
				orgComboBx.addItem(it.next());
				Integer keyInt = (Integer) orgOrdTab.getKeyAt(row);
				if (keyInt != null && keyInt.intValue() == GlobalInfo.getAcctOrgId()) {
					selectedKey = row;
					defaultint = selectedKey;
				}
				row++;
			}
		}
	}

	/**
	 * Loads placement types once; combo row i maps to locationTypeOrdTab entry i-1.
	 */
	private void fillLocationTypes() {
		if (locationTypeOrdTab == null) {
			try {
				locationTypeOrdTab = locationType.getAll();
				locationTypeComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				Iterator<CaLocationTypeCon> it = locationTypeOrdTab.getValues();
				CaLocationTypeCon typeCon;
				while (it.hasNext()) {
					typeCon = it.next();
					locationTypeComboBx
							.addItem(typeCon.getLocTypeName());
				}
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}

	/**
	 * Loads the branch units once; combo row i maps to unitOrdTab entry i-1.
	 */
	private void fillAllowedOrgs() {
		if (unitOrdTab == null) {
			try {
				unitOrdTab = GlobalInfo.getAllBranchForOrg();
				unitComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				Iterator<String> it = unitOrdTab.getValues();
				while (it.hasNext()) {
					unitComboBx.addItem(it.next());
				}
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}

	public boolean canClose() {
		return (true);
	}

	// Override BookitJFrame method
	public Component getDefaultFocusComponent() {
		return labelTxtFld;
	}

	/**
	 * Shows the panel for the new type and adjusts defaults. Types that keep old values add "=" to
	 * the circulation category and status combos and select it, guarded by oldExists; new and
	 * retro types remove it again. Floating types go through setFloatingLoc.
	 */
	private void localizationTypeComboBxItemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			switch (localizationTypeComboBx.getSelectedKey()) {
			case NEW_ITEM_TYPE:
				validToPanel.setVisible(false);
				floatingPanel.setVisible(false);
				newlyReleasedPanel.setVisible(false);
				dummyLocPanel.setVisible(false);
				newlyReleasedPanel.setVisible(true);
				setDefaultForReLoc(NEW_ITEM_TYPE);
				enableLocalization(true);
				// Removes the keep-old marker from both combos, since a new copy has no old
				// values.
				if (oldExists) {
					circCatComboBx.removeItem("=");
					statusChoice.removeItem("=");
					oldExists = false;
				}
				newlyReleasedCheckBox.setSelected(true);
				setFontsForPremisesAndLocation(boldFontS);
				break;
			case RELOCATE_TYPE:
				newlyReleasedPanel.setVisible(false);
				floatingPanel.setVisible(false);
				validToPanel.setVisible(false);
				dummyLocPanel.setVisible(false);
				dummyLocPanel.setVisible(true);
				setDefaultForReLoc(RELOCATE_TYPE);
				enableLocalization(true);
				// Appends "=" as the last item and selects it, so circulation category and status
				// default to unchanged.
				if (!oldExists) {
					// Circulation category
					circCatComboBx.addItem("=");
					circCatComboBx
							.setSelectedIndex(circCatComboBx.getItemCount() - 1);
					// Status
					statusChoice.addItem("=");
					statusChoice.setSelectedIndex(statusChoice
							.getItemCount() - 1);
					oldExists = true;

				}
				newlyReleasedCheckBox.setSelected(false);
				setFontsForPremisesAndLocation(boldFontS);
				break;
			case RETRO_LOC_TYPE:
				newlyReleasedPanel.setVisible(false);
				floatingPanel.setVisible(false);
				validToPanel.setVisible(false);
				dummyLocPanel.setVisible(false);
				dummyLocPanel.setVisible(true);
				setDefaultForReLoc(RETRO_LOC_TYPE);
				enableLocalization(true);
				if (oldExists) {
					circCatComboBx.removeItem("=");
					statusChoice.removeItem("=");
					oldExists = false;
				}
				newlyReleasedCheckBox.setSelected(false);
				setFontsForPremisesAndLocation(boldFontS);
				break;
			case TEMP_LOC_TYPE: // Validto
				newlyReleasedPanel.setVisible(false);
				floatingPanel.setVisible(false);
				validToPanel.setVisible(false);
				dummyLocPanel.setVisible(false);
				validToPanel.setVisible(true);
				if (!oldExists) {
					// Circulation category
					circCatComboBx.addItem("=");
					circCatComboBx
							.setSelectedIndex(circCatComboBx.getItemCount() - 1);
					// Status
					statusChoice.addItem("=");
					statusChoice.setSelectedIndex(statusChoice
							.getItemCount() - 1);
					oldExists = true;
				}
				setDefaultForReLoc(TEMP_LOC_TYPE);
				enableLocalization(true);
				newlyReleasedCheckBox.setSelected(false);
				setFontsForPremisesAndLocation(boldFontS);
				fillTempLocValidDate();
				break;
			case NEW_FLOATING_TYPE:
				setFloatingLoc(NEW_FLOATING_TYPE);
				break;
			case REL_FLOATING_TYPE:
				// Relocating a floating copy also defaults these combos to unchanged, the same way
				// as temporary localization.
				if (!oldExists) { // same thing as in TEMP_LOC_TYPE
					circCatComboBx.addItem("=");
					circCatComboBx
							.setSelectedIndex(circCatComboBx.getItemCount() - 1);
					statusChoice.addItem("=");
					statusChoice.setSelectedIndex(statusChoice
							.getItemCount() - 1);
					oldExists = true;
				}
				setFloatingLoc(REL_FLOATING_TYPE);
				break;
			case RETRO_FLOATING_TYPE:
				setFloatingLoc(RETRO_FLOATING_TYPE);
				break;
			default:
				newlyReleasedPanel.setVisible(false);
				floatingPanel.setVisible(false);
				validToPanel.setVisible(false);
				break;
			}
			// Ready-for-shelf visibility is re-evaluated for every type change.
			setReadyForShelf(localizationTypeComboBx.getSelectedKey());

			validate();
			repaint();
		}
	}
	
	/**
	 * Ready-for-shelf applies only to new and retro types, both normal and floating; there it
	 * shows with the remembered choice, and other types hide and uncheck it so fetchCopyConInfo
	 * reads false.
	 */
	private void setReadyForShelf(int type)
	{
		switch (type)
		{
		case NEW_ITEM_TYPE:
		case RETRO_LOC_TYPE:
		case NEW_FLOATING_TYPE:
		case RETRO_FLOATING_TYPE:
			readyForShelf.setVisible(true);
			if (GlobalParams.prevReadyForShelf!=null)
				readyForShelf.setSelected( GlobalParams.prevReadyForShelf );
			break;
		default:
			readyForShelf.setVisible(false);
			readyForShelf.setSelected(false);
			break;
		}
	}

	/**
	 * Prepares floating localization: loads placement types and units, locks premises and location
	 * editing and resets their selection. The newly-released option appears only for new floating
	 * copies.
	 */
	private void setFloatingLoc(int floatingType) {
		validToPanel.setVisible(false);
		newlyReleasedPanel.setVisible(false);
		floatingPanel.setVisible(false);
		dummyLocPanel.setVisible(false);
		floatingPanel.setVisible(true);
		fillLocationTypes();
		fillAllowedOrgs();
		setDefaultForReLoc(floatingType);
		enableLocalization(false);
		newlyReleasedCheckBox.setSelected(false);
		newlyReleasedFloatingChkBox.setSelected(true);
		newlyReleasedFloatingChkBox.setVisible(true);
		if (floatingType == REL_FLOATING_TYPE
				|| floatingType == RETRO_FLOATING_TYPE) {
			newlyReleasedFloatingChkBox.setVisible(false);
			newlyReleasedFloatingChkBox.setSelected(false);
		}
		if (premisesComboBx.getItemCount() > 0) {
			premisesComboBx.setSelectedIndex(0);
		}
		floatingDateTxtFld.setText("");
		if (locationTypeComboBx.getItemCount() > 0) {
			locationTypeComboBx.setSelectedIndex(0);
		}
		if (unitComboBx.getItemCount() > 0) {
			unitComboBx.setSelectedIndex(0);
		}
		locationCodeTxtFld.setText("");
		// Plain labels for premises and location, since those fields are not filled in floating
		// mode.
		setFontsForPremisesAndLocation(plainFontS);
	}

	/**
	 * Bold premises and location labels mark the fields that must be filled.
	 */
	private void setFontsForPremisesAndLocation(Font font) {
		premisesCodeLbl.setFont(font);
		premisesLbl.setFont(font);
		locationCodeLbl.setFont(font);
		locationLbl.setFont(font);
	}

	/**
	 * Locks or unlocks the premises and location code fields and combos together.
	 */
	private void enableLocalization(boolean enable) {
		premisesCodeTxtFld.setEditable(enable);
		premisesComboBx.setEnabled(enable);
		locationCodeTxtFld.setEditable(enable);
		locationComboBx.setEnabled(enable);
	}

	/**
	 * Looks up the typed premises code in the list for the current mode. With duplicate codes the
	 * last match wins, since the loop does not stop. A match selects its row (offset by one for
	 * the no-choice item) and loads its locations with its default location; no match resets the
	 * combo.
	 */
	private void premisesCodeTxtFldKeyReleased() { // Fill premises combobox
													// from premCodes textfield
		int index = 0;
		int selectedindex = 0;
		Integer idInt = null;
		Integer locIdInt = null; // can be null
		// premises that belongs to selected account organisation
		if ((!kifLocbool) && (!periodicaLocBool)) {
			Iterator<GePremCon> it = premOrdTab.getValues();
			while (it.hasNext()) {
				GePremCon con = it.next();
				if (con.codeStr.equals(premisesCodeTxtFld.getText())) {
					idInt = con.idint; // con (next premises)
					locIdInt = con.locIdInt; // can be null
					selectedindex = index;
				}
				index++;
			}
		} else {
			// premises fetched from AcRestricted table
			Iterator<AcRestricted.OrgEntry> it = premOrdTabAllowed.iterator();
			while (it.hasNext()) {
				AcRestricted.OrgEntry con = it.next();
				if (con.code.equals(premisesCodeTxtFld.getText())) {
					idInt = con.premOrgId;
					locIdInt = con.defPlaceIdInt; // can be null
					selectedindex = index;
				}
				index++;
			}
		}
		if (idInt != null) {
			premisesComboBx.setSelectedIndex(selectedindex + 1);
			fillLocation(idInt, locIdInt);
		} else {
			// Without this flag the premises handler would write an empty code into the field the
			// user is still typing in.
			triggeredByTxtFld = true;
			premisesComboBx.setSelectedIndex(0);
			triggeredByTxtFld = false;
		}
	}

	/**
	 * Rebuilds the location combo for the given premises and selects the premises' default
	 * location. For example, a default id matching the third location selects row 3. A remembered
	 * location name then overrides this in normal modes.
	 */
	private void fillLocation(Integer idint, Integer locIdint) { // Fill location
																	// combobox
																	// from
																	// chosen
																	// premises
																	// combo box
																	// element
		locationCodeTxtFld.setText("");
		locationComboBx.removeAllItems();
		locationComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		if (idint != null) {
			int defLoc = 0;

			try {
				locTab = location.getLocForPrem(idint);
				for (int i = 0; i < locTab.size(); i++) {
					locationComboBx.addItem(locTab.getNameAt(i));
					if (locIdint != null
							&& locTab.getIdAt(i).compareTo(locIdint) == 0) {
						defLoc = i + 1;
					}
				}
				locationComboBx.setSelectedIndex(defLoc); // can be 0 if
															// locIdint == null
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}

		if (GlobalParams.prevLocStr != null && !kifLocbool && !periodicaLocBool) {
			locationComboBx.setSelectedItem(GlobalParams.prevLocStr);
		}
	}

	/**
	 * Selects the location whose code matches the typed text, offset by one for the no-choice
	 * item.
	 */
	private void locationCodeTxtFldKeyReleased() {
		int s = locTab.indexOfCode(locationCodeTxtFld.getText());

		if (s != -1)
			locationComboBx.setSelectedIndex(s + 1);
		else {
			// Item events are muted so resetting the combo does not overwrite the text being
			// typed.
			disableItemListner = true;
			locationComboBx.setSelectedIndex(0);
			disableItemListner = false;
		}

	}

	/**
	 * Writes the selected premises' code into the code field and reloads locations, unless the
	 * code already matches or the change came from premisesCodeTxtFldKeyReleased; then rechecks
	 * commit readiness.
	 */
	private void premisesComboBxItemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String tS = "";
			Integer idInt = null;
			Integer locIdInt = null;
			int index = premisesComboBx.getSelectedIndex();
			if ((!kifLocbool) && (!periodicaLocBool)) {
				GePremCon con = null;
				if (index != 0) {
					con = premOrdTab.getAt(index - 1);
					tS = con.codeStr;
					idInt = con.idint;
					locIdInt = con.locIdInt; // can be null
				}
			} else {
				AcRestricted.OrgEntry con = null;
				if (index != 0) {
					con = premOrdTabAllowed.get(index - 1);
					idInt = con.premOrgId;
					locIdInt = con.defPlaceIdInt;
					tS = con.code;
				}
			}

			if ((!premisesCodeTxtFld.getText().equals(tS))
					&& !triggeredByTxtFld) {
				premisesCodeTxtFld.setText(tS);
				fillLocation(idInt, locIdInt);
			}

			checkEnablePerformBtn(true);
		}
	}

	
	/**
	 * Copies the selected location's code into the code field; row 0 gives an empty code.
	 */
	private void locationComboBxItemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED){
			String tS = "";
			int row = locationComboBx.getSelectedIndex();
			if (row > 0) {
				tS = locTab.getCodeAt(row - 1);
			}
			if (!tS.equals(locationCodeTxtFld.getText())){
				locationCodeTxtFld.setText(tS);
			}
			checkEnablePerformBtn(true);
		}
	}

	/**
	 * Unlocks the copy data fields. For keep-old types they start as "=", otherwise empty; in kif
	 * and periodica modes the text is left as filled from the table row.
	 */
	private void publAnmCheckBxItemStateChanged() {
		boolean enable = publAnmCheckBx.isSelected();
		priceTxtFld.setEditable(enable);
		publNrTxtFld.setEditable(enable);
		externInfoTxtFld.setEditable(enable);
		remarkTxtFld.setEditable(enable);
		physicalConditionTxtFld.setEditable(enable);
		if ((!kifLocbool) && (!periodicaLocBool)) {
			int type = localizationTypeComboBx.getSelectedKey();
			if (type == RELOCATE_TYPE || type == TEMP_LOC_TYPE
					|| type == REL_FLOATING_TYPE) {
				priceTxtFld.setText(OLD);
				publNrTxtFld.setText(OLD);
				externInfoTxtFld.setText(OLD);
				remarkTxtFld.setText(OLD);
				physicalConditionTxtFld.setText(OLD);
			} else {
				priceTxtFld.setText("");
				publNrTxtFld.setText("");
				externInfoTxtFld.setText("");
				remarkTxtFld.setText("");
				physicalConditionTxtFld.setText("");
			}
		}
	}

	/**
	 * A typed label and the A-number option exclude each other: A-number can be checked only while
	 * the label field is empty.
	 */
	private void labelTxtFldKeyReleased() {
		ANumberChkBox.setEnabled(labelTxtFld.getText().length() == 0);
		checkEnablePerformBtn(false);
	}

	/**
	 * Checked uses the account organisation again and reloads its data if another one was active;
	 * unchecked shows the org combo, filled on first use, with the account organisation selected.
	 */
	private void orgCheckBxItemStateChanged() {
		orgComboBx.setVisible(!orgCheckBx.isSelected());
		if (orgCheckBx.isSelected()) {
			if (checkDefaultValue()) {
				organisationSelected(defaultint);
			}
		} else {
			try {
				fillOrgChoice();
				orgComboBx.setSelectedIndex(defaultint);
			} catch (SQLException sE) {
				displayExceptionDlg(sE);
			}
		}
	}

	/**
	 * Runs the commit through a SwingWorker whose background step does nothing; the work in done()
	 * therefore runs on the event thread after the current event finishes. Afterwards it decides
	 * the default button and stores the chosen premises, location, status and ready-for-shelf in
	 * GlobalParams for the next use.
	 */
	private void performBtnActionPerformed() {
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
        {
        	private boolean localized = false;
            @Override
            public Object doInBackground()
            {
                return null;
            }

            @Override
            public void done()
            {
                workingJPanel.start();
                performBtn.setEnabled(false);
                localized = enterKeyPressed();
                if (workingJPanel.isVisible())
                {
                    workingJPanel.stop();
                }
                // While search hits remain, commit stays enabled; after a single-label success the
                // close button becomes default, so Enter on the emptied label field closes the
                // frame.
                if (manyCopiesTableModel.getRowCount() > 0) {
					performBtn.setEnabled(true);
				} else {
					if(localized && ! ANumberChkBox.isSelected()){
						removeDefaultBtn();
						setDefaultBtn(closeBtn);
					}else{
						performBtn.setEnabled(true);					
					}
				}
				GlobalParams.prevDepStr = (String)premisesComboBx.getSelectedItem(); // variable
																					// meaning
																					// is
																					// premises
				GlobalParams.prevLocStr = (String)locationComboBx.getSelectedItem();
				// The "=" marker is not remembered, so a later new-item localization does not
				// start with a stale selection.
				if(statusChoice.getSelectedItem().equals(OLD)){
					GlobalParams.prevstatusStr = null;
				}else{
					GlobalParams.prevstatusStr = (String)statusChoice.getSelectedItem();
				}
				if(readyForShelf.isVisible()){
					GlobalParams.prevReadyForShelf = readyForShelf.isSelected();
				}
                RFIDManager.getInstance().performAction( LocateFrame.this, true);
            }
        };
        worker.execute();
	}

	private void closeBtnActionPerformed() {
		if (canClose())
			close();
	}

	/**
	 * Validates the input for the selected localization type.
	 */
	private boolean dummyBtnActionPerformed() {
		boolean ret = false;

		// Validation that runs when Enter hits the hidden default button; unlike
		// checkEnablePerformBtn it shows a message and moves focus to the first faulty field.
		int relocationTypeSelected = localizationTypeComboBx.getSelectedKey();

		switch (relocationTypeSelected) {
		case NEW_ITEM_TYPE:
			ret = checkValidLocation();
			break;
		case RELOCATE_TYPE: // Old
			ret = checkValidLocation();
			break;
		case RETRO_LOC_TYPE:
			ret = checkValidLocation();
			break;
		case TEMP_LOC_TYPE:
			ret = checkValidLocation();
			if (!validateDate(validToTxtFld)) {
				validToTxtFld.selectAll();
				validToTxtFld.requestFocusInWindow();
				ret = false;
			}
			break;
		case NEW_FLOATING_TYPE:
			ret = checkValidFloating();
			break;
		case REL_FLOATING_TYPE:
			ret = checkValidFloating();
			break;
		case RETRO_FLOATING_TYPE:
			ret = checkValidFloating();
			break;
		}
		return ret;
	}

	/**
	 * Resets premises, location, status, circulation category, shelf, loan time and
	 * ready-for-shelf, then moves focus to the premises code.
	 */
	private void clearBtnActionPerformed() {
		premisesComboBx.setSelectedIndex(0);
		locationComboBx.setSelectedIndex(0);
		statusChoice.setSelectedIndex(0);
		shelfTxtFld.setText("");
		circCatComboBx.setSelectedIndex(0);
		borrowTimeTxtFld.setText("");
		readyForShelf.setSelected(false);
		SwingUtilities.invokeLater(new Runnable() {
		    public void run(){	
		    	premisesCodeTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * Opens the catalogue search on the record of the selected localized copy; the window listener
	 * restores the cursor when it closes.
	 */
	private void catalogBtnActionPerformed() {
		setWaitCursor();
		try {
			advSearchFrame = (AdvSearchFrame) createFrame(this, "se.obteza.humlan.catalogue.AdvSearchFrame.class");
			advSearchFrame.addWindowListener(windowListener);
			// The catalogue id is passed as text followed by a comma, for example 4711 becomes
			// "4711,".
			advSearchFrame.setCatRecord((localizedCopiesTable
					.getSelectedObject().catalogueidint + ","), 1);
			advSearchFrame.setVisible(true);
			advSearchFrame.setStockTab();
		} catch (BTJCreateFrameException bE) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					toFront();
					setVisible(true);
					setDefaultCursor();
					displayExceptionDlg(bE);
				}
			});
		}
	}

	/**
	 * Only windowClosed acts: it restores the cursor and focus here and then removes the listener.
	 */
	private WindowListener windowListener = new WindowListener() {
		public void windowOpened(WindowEvent e) {
		}

		public void windowClosing(WindowEvent e) {
		}

		public void windowClosed(WindowEvent e) {
			setDefaultCursor();
			requestFocus();
			removeWindowListener(windowListener);
		}

		public void windowIconified(WindowEvent e) {
		}

		public void windowDeiconified(WindowEvent e) {
		}

		public void windowActivated(WindowEvent e) {
		}

		public void windowDeactivated(WindowEvent e) {
		}
	};

	/**
	 * Proposes a floating valid-to date from the chosen placement type: its fixed date if set,
	 * otherwise today plus its number of days; with neither the field is cleared.
	 */
	private void locationTypeComboBxItemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (locationTypeComboBx.getSelectedIndex() == 0) {
				floatingDateTxtFld.setText("");
			} else {
				CaLocationTypeCon caLocationTypeCon = locationTypeOrdTab
						.getAt(locationTypeComboBx.getSelectedIndex() - 1);
				Date floatingValidTo = caLocationTypeCon.getFloatingValidTo();
				Integer daysToFloat = caLocationTypeCon.getDaysToFloat();
				if (floatingValidTo != null) {
					floatingDateTxtFld.setText(DATE_FORMAT
							.format(floatingValidTo));
					floatingDateTxtFld.checkDate();
				} else if (daysToFloat != null) {
					Calendar cal = new GregorianCalendar();
					cal.add(Calendar.DATE, daysToFloat.intValue());
					floatingValidTo = cal.getTime();
					floatingDateTxtFld.setText(DATE_FORMAT
							.format(floatingValidTo));
					floatingDateTxtFld.checkDate();
				} else {
					floatingDateTxtFld.setText("");
				}

			}
			checkEnablePerformBtn(true);
		}
	}

	/**
	 * Decides whether commit is possible. Normal types need premises and location, temporary
	 * localization also a valid date, which is then remembered; floating types need a valid date,
	 * placement type and unit. All then depend on checkLabelTxt. The result sets either the commit
	 * button or the hidden validation button as default.
	 */
	private void checkEnablePerformBtn(boolean setCloseBtnAsDefault) {
		boolean ret = false;
		int type = localizationTypeComboBx.getSelectedKey();
		if (type == NEW_ITEM_TYPE || type == RELOCATE_TYPE
				|| type == RETRO_LOC_TYPE || type == TEMP_LOC_TYPE) {
			if ((premisesComboBx.getSelectedIndex() > 0)
					&& (locationComboBx.getSelectedIndex() > 0)) {
				if (type == TEMP_LOC_TYPE) {
					ret = (validToTxtFld.getText().length() > 0
							&& validToTxtFld.isValidDate() && checkLabelTxt(type));
					if (validToTxtFld.getText().length() > 0
							&& validToTxtFld.isValidDate()) {
						GlobalParams.prevTempLocValidDate = validToTxtFld
								.getText();
					}
				} else {
					ret = checkLabelTxt(type);
				}
			}
		} else {
			if (floatingDateTxtFld.getText().length() > 0
					&& floatingDateTxtFld.isValidDate()) {
				if ((locationTypeComboBx.getSelectedIndex() > 0)
						&& (unitComboBx.getSelectedIndex() > 0)) {
					ret = checkLabelTxt(type);
				}
			}
		}

		if (ret) {
			performBtn.setEnabled(true);
			setDefaultBtn(performBtn);
		} else {
			performBtn.setEnabled(false);
			setDefaultBtn(dummyBtn);
		}
	}

	/**
	 * The catalog button works only for a selected copy that has a catalogue id.
	 */
	private void checkEnableCatalogBtn() {
		if (localizedCopiesTable.getSelectedRow() >= 0) {
			catalogBtn.setEnabled(localizedCopiesTable.getSelectedObject().catalogueidint != null);
		} else {
			catalogBtn.setEnabled(false);
		}
	}

	/**
	 * New and retro types need a typed label or A-number. Keep-old types need the same in normal
	 * mode; in special-search mode at least one selected hit; other modes accept without a label
	 * here.
	 */
	private boolean checkLabelTxt(int type) {
		if ((type == NEW_ITEM_TYPE) || (type == RETRO_LOC_TYPE)
				|| (type == NEW_FLOATING_TYPE) || (type == RETRO_FLOATING_TYPE)) {
			return labelTxtFld.getText().length() > 0 || ANumberChkBox.isSelected();
		} else if (normalLocbool) {
			return labelTxtFld.getText().length() > 0 || ANumberChkBox.isSelected();
		} else if (advSearchSpecialLocbool) {
			if (manyCopiesTable.getNumberOfRows() > 0) {
				return manyCopiesTable.getSelectedRowCount() > 0;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	private void unitComboBxItemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			checkEnablePerformBtn(true);
		}
	}

	/**
	 * A-number locks the label field, since enterKeyPressed fetches the next label from the
	 * database instead.
	 */
	private void ANumberChkBoxItemStateChanged() {
		if (ANumberChkBox.isSelected()) {
			labelTxtFld.setEditable(false);
		} else {
			labelTxtFld.setEditable(true);
		}
		checkEnablePerformBtn(false);
	}

	/**
	 * Empties the failure list and its counter together, so the next failure is seen as new.
	 */
	private void clearNotUpdatedBtnActionPerformed() {
		notUpdatedTableModel.clear();
		notUpdatedCount = 0;
	}

	private void floatingDateTxtFldKeyReleased() {
		checkEnablePerformBtn(true);
	}

	private void validToTxtFldKeyReleased() {
		checkEnablePerformBtn(true);
	}

	/**
	 * Prints the back label when requested, using the title label if present, else the copy label.
	 * With orientation 1 the copy's deviating shelf mark is printed if it has one, formatted as a
	 * call number for US installations; otherwise a MARC string built with the printer's generic
	 * form. SQL errors show a dialog and return true; a printer error returns false.
	 */
	private boolean printBackLabel(CopyCon cC) {
		if (backLabelCheckBx.isSelected()) {
			Integer catalogID = null;
			String label;
			String format = null;
			if (cC.lbltitleStr != null && cC.lbltitleStr.length() != 0) {
				label = cC.lbltitleStr;
			} else {
				label = cC.lblcopyStr;
			}
			try {
				catalogID = copyLabel.getCatalogID(label);
				if (printerSetupOrdTbl.get(Integer.valueOf(1)).getOrientation() == 1) { // get
																						// from
																						// user
																						// setups
					LabelCopyCon copyCon = copy.getLabelCopyInfo(label);
					if (copyCon.getDevlocmarc() != null
							&& copyCon.getDevlocmarc().length() > 0) {
						format = copyCon.getDevlocmarc();
						if (GlobalParams.INSTALLATION_COUNTRY.equals("US"))
							format = printLabel.formatCallNo(format);
					} else {
						format = syFormatMarc.formatMarcStr(catalogID,
								printerSetupOrdTbl.get(Integer.valueOf(1))
										.getGenericFormId(), false, null);
					}
				} else {
					format = syFormatMarc.formatMarcStr(catalogID, printerSetupOrdTbl
							.get(Integer.valueOf(1)).getGenericFormId(),
							false, null);
				}

			} catch (SQLException e) {
				displayExceptionDlg(e);
				toFront();
				return true;
			}

			try {
				printLabel.printLabel(printerSetupOrdTbl
						.get(1), format,
						new Integer(numCopiesTxtFld.getText()));
			} catch (PrinterException e) {
				displayExceptionDlg(e);
				toFront();
				return false;
			}
		}

		return true;
	}

	/**
	 * Prints the bibliographic label using the given label or the copy label, the chosen premises
	 * and location names, locDate and the formatted MARC text. A printer error is shown but still
	 * counts as success; an SQL error treats the label as wrong, clears the form and returns
	 * false.
	 */
	private boolean printBibliographicLabel(CopyCon cC, String label) {
		if (lblCheckBx.isSelected()) {
			String depIdStr = (String) premisesComboBx.getSelectedItem();
			String locIdStr = (String) locationComboBx.getSelectedItem();
			String tmpLabel;
			if (label.length() != 0) {
				tmpLabel = label;
			} else {
				tmpLabel = cC.lblcopyStr;
			}
			try {
				LabelCopyCon copyCon = copy.getLabelCopyInfo(tmpLabel);
				Integer catalogID = copyLabel.getCatalogID(tmpLabel);
				PrinterParamCon paramCon = printerSetupOrdTbl
						.get(2);
				String format = syFormatMarc.formatMarcStr(catalogID,
						printerSetupOrdTbl.get(Integer.valueOf(2))
								.getGenericFormId(), false, null);
				// Printers without Unicode get the text run through the diacritics translation
				// first.
				if (!paramCon.isUnicode()) {
					if (translater == null) {
						translater = new DiacriteTranslater(dbConn, "LAT-1",
								GlobalInfo.getMarcStdId());
					}
					format = translater.translDia(format);
				}

				String pubnbrStr;
				// "-1" means the value was kept unchanged, so the stored copy value is printed
				// instead.
				if (cC.pubnbrStr.equals("-1")) {
					pubnbrStr = copyCon.getPublishNo();
				} else {
					pubnbrStr = cC.pubnbrStr;
				}

				String devlocmarcStr;
				if (cC.devlocmarcStr.equals("-1")) {
					devlocmarcStr = copyCon.getDevlocmarc();
				} else {
					devlocmarcStr = cC.devlocmarcStr;
				}

				String labelStrToPrint = printLabel.getBibliographicLabel(
						tmpLabel, depIdStr, locIdStr, locDate, pubnbrStr,
						devlocmarcStr, format, paramCon.getNoOfCharRow());

				try {
					printLabel.printBiblLabel(paramCon, labelStrToPrint,
							new Integer(numCopiesTxtFld.getText()));
				} catch (PrinterException e) {
					displayExceptionDlg(e);
				}
				toFront();

			} catch (SQLException sE) {
				setDefaultCursor();
				displayInfoDlg(getString("txt_wrong_label"));
				clearFields();
				labelTxtFld.setEditable(true);
				doSetRequestFocusInWindowForLabelTxtFld();
				toFront();
				return false;
			}
		}
		return true;
	}

	/**
	 * Checking a label box checks for printer settings and offers setup when they are missing.
	 */
	private void lblCheckBxItemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			checkForPrinterSettings(2);
		}
	}

	private void backLabelCheckBxItemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			checkForPrinterSettings(1);
		}
	}

	/**
	 * Reloads premises and categories only when the org combo row differs from the last handled
	 * one.
	 */
	private void orgComboBxItemStateChanged() {
		if (checkNewValue()) {
			organisationSelected(selectedKey);
		}
	}

	/**
	 * Returns true and selects the default organisation row when another row is selected.
	 * selectedKey is set before setSelectedIndex, so the resulting item event sees no change and
	 * does not reload a second time.
	 */
	private boolean checkDefaultValue() {
		int selectedint = orgComboBx.getSelectedIndex();
		if (defaultint == selectedint) {
			return false;
		}
		selectedKey = defaultint;
		orgComboBx.setSelectedIndex(defaultint);
		return true;
	}

	/**
	 * Records the new row and reports whether it differs from the previous one.
	 */
	private boolean checkNewValue() {
		int selectedint = orgComboBx.getSelectedIndex();
		if (selectedKey == selectedint) {
			return false;
		}
		selectedKey = selectedint;
		return true;
	}

	/**
	 * Reloads premises and circulation categories for the organisation in the given org combo row
	 * and clears the form for a new label. With the account organisation, "=" is appended to the
	 * categories so unchanged can be chosen; row 0 of each combo is then selected.
	 */
	private void organisationSelected(int keyint) { // if orgCheckBox ->update
													// depComboBx, new
													// circCat
		premisesComboBx.removeAllItems();
		circCatComboBx.removeAllItems();
		labelTxtFld.setEditable(true);
		labelTxtFld.setText("");
		if (normalLocbool) {
			clearFrameTitle();
		}
		try {
			Integer keyInt = (Integer) orgOrdTab.getKeyAt(keyint);
			premOrdTab = new GePrem(dbConn).getAllForAcctOrgFull(keyInt);
			circCatOrdTab = new CircCat(dbConn).getAllCircCat(keyInt);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		premisesComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		if (premOrdTab != null) {
			Iterator<GePremCon> it = premOrdTab.getValues();
			while (it.hasNext()) {
				GePremCon con = it.next();
				premisesComboBx.addItem(con.nameStr);
			}
		}

		if (GlobalParams.prevDepStr != null) {
			premisesComboBx.setSelectedItem(GlobalParams.prevDepStr);
		}

		circCatComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		if (circCatOrdTab != null) {
			Iterator<String> it = circCatOrdTab.getValues();
			while (it.hasNext()) {
				circCatComboBx.addItem(it.next());
			}
		}
		if (orgCheckBx.isSelected() || (orgComboBx.getSelectedIndex() == defaultint)) {
			circCatComboBx.addItem("=");
		}
		premisesComboBx.setSelectedIndex(0);
		circCatComboBx.setSelectedIndex(0);
		setDefaultForReLoc(localizationTypeComboBx.getSelectedKey());

		premisesCodeTxtFld.setText("");
		locationCodeTxtFld.setText("");
		SwingUtilities.invokeLater(new Runnable() {
		    public void run(){	
		    	premisesCodeTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * Sets default values for Relocating
	 */
	private void setDefaultForReLoc(int type) {
		// Sets defaults for the given type: organisation choice only for relocation, retro and
		// temporary in normal-like modes; empty fields get "=" for keep-old types (shelf and loan
		// time not for temporary), and "=" values are cleared for the others.
		publAnmCheckBx.setSelected(false);
		if (((type == RELOCATE_TYPE) || (type == RETRO_LOC_TYPE) || (type == TEMP_LOC_TYPE))
				&& !(kifLocbool) && !(periodicaLocBool)) {
			orgCheckBx.setEnabled(true);
		} else {
			orgCheckBx.setEnabled(false);
			orgComboBx.setVisible(false);
			orgCheckBx.setSelected(true);
		}

		// In catalogue-record mode plain relocation starts without "=" defaults; temporary and
		// floating relocation keep them.
		if (((!advSearchCatalogLocbool) && (type == RELOCATE_TYPE))
				|| (type == TEMP_LOC_TYPE) || (type == REL_FLOATING_TYPE)) {
			if (type != TEMP_LOC_TYPE) {
				if (borrowTimeTxtFld.getText().length() <= 0) {
					borrowTimeTxtFld.setText(OLD);
				}
				if (shelfTxtFld.getText().length() <= 0) {
					shelfTxtFld.setText(OLD);
				}
			}
			if (publNrTxtFld.getText().length() <= 0) {
				publNrTxtFld.setText(OLD);
			}
			if (externInfoTxtFld.getText().length() <= 0) {
				externInfoTxtFld.setText(OLD);
			}
			if (remarkTxtFld.getText().length() <= 0) {
				remarkTxtFld.setText(OLD);
			}
			if (physicalConditionTxtFld.getText().length() <= 0) {
				physicalConditionTxtFld.setText(OLD);
			}
			if (priceTxtFld.getText().length() <= 0) {
				priceTxtFld.setText(OLD);
			}
		} else {
			if (borrowTimeTxtFld.getText().equals(OLD)) {
				borrowTimeTxtFld.setText("");
			}
			if (shelfTxtFld.getText().equals(OLD)) {
				shelfTxtFld.setText("");
			}
			if (publNrTxtFld.getText().equals(OLD)) {
				publNrTxtFld.setText("");
			}
			if (externInfoTxtFld.getText().equals(OLD)) {
				externInfoTxtFld.setText("");
			}
			if (remarkTxtFld.getText().equals(OLD)) {
				remarkTxtFld.setText("");
			}
			if (physicalConditionTxtFld.getText().equals(OLD)) {
				physicalConditionTxtFld.setText("");
			}
			if (priceTxtFld.getText().equals(OLD)) {
				priceTxtFld.setText("");
			}

			// Circulation category and status go back to no-choice when row 0 or the last row is
			// selected, the last row being where "=" sits while it exists.
			int i = circCatComboBx.getSelectedIndex();
			if (i == 0 || i == circCatComboBx.getItemCount() - 1) {
				circCatComboBx.setSelectedIndex(0);
			}
			i = statusChoice.getSelectedIndex();
			if (i == 0 || i == statusChoice.getItemCount() - 1) {
				statusChoice.setSelectedIndex(0);
			}
		}

	}

	/**
	 * Writes one copy's localization through Copy.locateCopy and handles its follow-ups: RFID
	 * programming, adding it to the top of the localized table, the kif count or periodica update
	 * and label printing. Returns false with failedCon filled when the label is empty or the
	 * locate call fails; a later printing problem still returns true because the copy is already
	 * placed.
	 */
	private boolean localizeCopy(CopyCon cC, CaCopyLabelCon labelCopyCon,
			int doIndex, FailedLocalizedCon failedCon) {
		// to avoid both labels may be null..
		String lblStr = cC.lbltitleStr;
		if (lblStr == null || lblStr.length() == 0) {
			// if null take other label.
			lblStr = cC.lblcopyStr;
		}
		// Both labels empty means nothing can be localized, so the copy is reported as failed with
		// the invalid-label text.
		if ((lblStr != null) && (lblStr.length() > 0)) {

			try {
				// locateCopy is the step that can fail with SQLException; everything before
				// returning true depends on it succeeding.
				copy.locateCopy(labelCopyCon, cC, doIndex,
						getLocalizationArea());
				if (cC.titleStr == null) {
					cC.titleStr = labelCopyCon.getMainEntryStr();
				} else if (cC.titleStr.equals("")) {
					cC.titleStr = labelCopyCon.getMainEntryStr();
				}
				int type = localizationTypeComboBx.getSelectedKey();
				// Only new and retro types program an RFID tag; with A-number the generated label
				// is passed, otherwise null.
				if (type == NEW_ITEM_TYPE || type == RETRO_LOC_TYPE
						|| type == NEW_FLOATING_TYPE
						|| type == RETRO_FLOATING_TYPE) {
					if (ANumberChkBox.isSelected()) {
						if (!RFIDManager.getInstance().localize(this, lblStr)) {
							displayInfoDlg(getString("txt_error_programming_RFID_tag"));
						}
					} else {
						if (!RFIDManager.getInstance().localize(this, null)) {
							displayInfoDlg(getString("txt_error_programming_RFID_tag"));
						}
					}
				}

				// The table row is added later on the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						localizedTableModel.addRowFirst(cC);
					}
				});
				// A non-zero status code from the locate call is shown as information but does not
				// count as failure.
				if (cC.statusCode != null && cC.statusCode.intValue() != 0) {
					displayInfoDlg(cC.statusMessage);
				}

				if (kifLocbool) {
					((DeliveryFrame) getParentFrame()).getAcPurchaseInfo()
							.addNoOfCopiesLoc(purchaseInfoId, lblStr, 1);
				}
				// The periodica update is wrapped in a savepoint; if it fails, the connection
				// rolls back to it and the copy is reported as not done.
				if (periodicaLocBool) {
					try {
						dbConn.savepoint("save");
						Frame parentFrame = getParentFrame();
						if (parentFrame != null) {
							if (parentFrame instanceof ArrivalFrame) {
								Arrival.SubInfoForLocEntry locEntry = periodicaTable.getSelectedObject();
								Integer subIDint = locEntry.subId;
								((ArrivalFrame) parentFrame).updateLocated(subIDint, periodicaRelIDInt, lblStr);
							}
						}
					} catch (SQLException sE) {
						displayExceptionDlg(sE);
						setDefaultCursor();
						try {
							dbConn.rollback("save");
						} catch (SQLException sQLx) {
							displayExceptionDlg(sQLx);
							setDefaultCursor();
						}
						return false;
					}
				}
				locatedbool = true;
				// locatedbool is set before printing, so the caller sees the copy as placed even
				// if a label could not be printed.
				if (!printBibliographicLabel(cC, lblStr)) {
					return true;
				}
				if (!printBackLabel(cC)) {
					return true;
				}
			} catch (SQLException sE) {
				// Records label, database message and a title (the copy's own, else the catalogue
				// main entry) for the failure table.
				failedCon.setErrorMessage(sE.getMessage());
				failedCon.setLabel(lblStr);
				if (cC.titleStr != null && !cC.titleStr.equals("")) {
					failedCon.setTitle(cC.titleStr);
				} else {
					failedCon.setTitle(labelCopyCon.getMainEntryStr());
				}
				return false;
			}
		} else {
			failedCon.setErrorMessage(getString("txt_inval_label"));
			failedCon.setLabel(lblStr);
			if (cC.titleStr != null && !cC.titleStr.equals("")) {
				failedCon.setTitle(cC.titleStr);
			} else {
				failedCon.setTitle(labelCopyCon.getMainEntryStr());
			}
			return false;
		}
		return true;
	}

	/**
	 * Area code sent to locateCopy: 1 normal, 2 kif, 3 periodica; both search modes fall back to
	 * 1.
	 */
	private int getLocalizationArea() {
		int ret = 1;
		if (normalLocbool) {
			ret = 1;
		} else if (kifLocbool) {
			ret = 2;
		} else if (periodicaLocBool) {
			ret = 3;
		}
		return ret;
	}

	/**
	 * Builds the CopyCon for the current form. It checks the type's required fields and returns
	 * null after showing a message when one fails. Keep-old markers become "-1" or Integer -1;
	 * indexes into the ordered tables are offset by one for the no-choice row.
	 */
	private CopyCon fetchCopyConInfo(String labelString) {
		// Price text is normalised first: for example "12,50 kr" becomes "12.50 kr" and then
		// "12.50"; digits, dots and "=" are kept.
		priceTxtFld.setText(priceTxtFld.getText().replaceAll(",", "."));
		priceTxtFld.setText(priceTxtFld.getText().replaceAll("[^0-9.=]", ""));
		CopyCon cC = new CopyCon();

		int relocationTypeSelected = localizationTypeComboBx.getSelectedKey();
		switch (relocationTypeSelected) {
		// Each type sets its own newLocint code: 1 new, 2 relocation, 4 retro, 3 temporary, then
		// 5, 6 and 7 for the three floating types.
		case NEW_ITEM_TYPE:
			if (!checkValidLocation()) {
				return null;
			}
			cC.newLocint = 1;
			cC.tempLocValidTo = null;
			locDate = toDaysDate;
			cC.caLocationTypeId = 1;
			cC.newMedia = newlyReleasedCheckBox.isSelected();
			break;
		case RELOCATE_TYPE:
			if (!checkValidLocation()) {
				return null;
			}
			cC.newLocint = 2;
			cC.tempLocValidTo = null;
			locDate = toDaysDate;
			cC.caLocationTypeId = 1;
			cC.newMedia = false;
			break;
		case RETRO_LOC_TYPE:
			if (!checkValidLocation()) {
				return null;
			}
			cC.newLocint = 4;
			cC.tempLocValidTo = null;
			locDate = toDaysDate;
			cC.caLocationTypeId = 1;
			cC.newMedia = false;
			break;
		case TEMP_LOC_TYPE:
			if (!checkValidLocation()) {
				return null;
			}
			cC.newLocint = 3;
			if (!validateDate(validToTxtFld)) {
				validToTxtFld.selectAll();
				validToTxtFld.requestFocusInWindow();
				setDefaultCursor();
				return null;
			}
			// For temporary localization the valid-to date is both stored on the copy and used as
			// the label date.
			cC.tempLocValidTo = validToTxtFld.getDate();
			locDate = cC.tempLocValidTo;
			cC.caLocationTypeId = 1;
			cC.newMedia = false;
			break;
		case NEW_FLOATING_TYPE:
			if (!checkValidFloating()) {
				return null;
			}
			cC.newLocint = 5;
			if (!validateDate(floatingDateTxtFld)) {
				floatingDateTxtFld.selectAll();
				floatingDateTxtFld.requestFocusInWindow();
				setDefaultCursor();
				return null;
			}
			cC.floatingValidToDate = floatingDateTxtFld.getDate();
			// Placement type and unit ids come from the ordered tables at combo row minus one;
			// checkValidFloating has already ensured neither row is the no-choice row.
			cC.caLocationTypeId = (Integer) locationTypeOrdTab
					.getKeyAt(locationTypeComboBx.getSelectedIndex() - 1);
			cC.geOrgIdUnitInt = (Integer) unitOrdTab.getKeyAt(unitComboBx
					.getSelectedIndex() - 1);
			cC.newMedia = newlyReleasedFloatingChkBox.isSelected();
			break;
		case REL_FLOATING_TYPE:
			if (!checkValidFloating()) {
				return null;
			}
			cC.newLocint = 6;
			if (!validateDate(floatingDateTxtFld)) {
				floatingDateTxtFld.selectAll();
				floatingDateTxtFld.requestFocusInWindow();
				setDefaultCursor();
				return null;
			}
			cC.floatingValidToDate = floatingDateTxtFld.getDate();
			cC.caLocationTypeId = (Integer) locationTypeOrdTab
					.getKeyAt(locationTypeComboBx.getSelectedIndex() - 1);
			cC.geOrgIdUnitInt = (Integer) unitOrdTab.getKeyAt(unitComboBx
					.getSelectedIndex() - 1);
			cC.newMedia = false;
			break;
		case RETRO_FLOATING_TYPE:
			if (!checkValidFloating()) {
				return null;
			}
			cC.newLocint = 7;
			if (!validateDate(floatingDateTxtFld)) {
				floatingDateTxtFld.selectAll();
				floatingDateTxtFld.requestFocusInWindow();
				setDefaultCursor();
				return null;
			}
			cC.floatingValidToDate = floatingDateTxtFld.getDate();
			cC.caLocationTypeId = (Integer) locationTypeOrdTab
					.getKeyAt(locationTypeComboBx.getSelectedIndex() - 1);
			cC.geOrgIdUnitInt = (Integer) unitOrdTab.getKeyAt(unitComboBx
					.getSelectedIndex() - 1);
			cC.newMedia = false;
			break;
		}

		// Empty price or "=" sends no price.
		if (priceTxtFld.getText().equalsIgnoreCase("")
				|| priceTxtFld.getText().equals(OLD)) {
			cC.purchasePrice = null;
		} else {
			cC.purchasePrice = Double.parseDouble(priceTxtFld.getText());
		}

		// Floating types do not set a premises; normal types take it from the premises list of the
		// current mode.
		if (!(relocationTypeSelected == REL_FLOATING_TYPE
				|| relocationTypeSelected == RETRO_FLOATING_TYPE || relocationTypeSelected == NEW_FLOATING_TYPE)) {
			Integer premidInt;
			String premNameStr;
			if ((!kifLocbool) && (!periodicaLocBool)) {
				premidInt = (Integer) premOrdTab.getKeyAt(premisesComboBx.getSelectedIndex() - 1);
				premNameStr = premOrdTab.getAt(premisesComboBx.getSelectedIndex() - 1).nameStr;
			} else {
				premidInt = premOrdTabAllowed.get(premisesComboBx.getSelectedIndex() - 1).premOrgId;
				premNameStr = premOrdTabAllowed.get(premisesComboBx.getSelectedIndex() - 1).name;
			}
			cC.premidInt = premidInt;
			cC.premNameStr = premNameStr;
		}

		// Set in copyCon info
		int locIndex = locationComboBx.getSelectedIndex();
		if (locIndex != 0) {
			Integer locInt = locTab.getIdAt(locIndex - 1);
			cC.locidInt = locInt;
			cC.locNameStr = locTab.getNameAt(locIndex - 1);
		}

		try {
			// Loan time "=" becomes -1 for keep-old types outside catalogue-record mode; text that
			// is not a number gives null.
			if (((relocationTypeSelected == RELOCATE_TYPE)
					|| (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
					&& !advSearchCatalogLocbool
					&& borrowTimeTxtFld.getText().equals(OLD)) {
				cC.devloantimeInt = new Integer(-1);
			} else {
				cC.devloantimeInt = new Integer(borrowTimeTxtFld.getText());
			}
		} catch (NumberFormatException nFE) {
			cC.devloantimeInt = null;
		}

		if (((relocationTypeSelected == RELOCATE_TYPE)
				|| (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
				&& !advSearchCatalogLocbool
				&& shelfTxtFld.getText().equals(OLD)) {
			cC.devlocmarcStr = "-1";
		} else {
			cC.devlocmarcStr = shelfTxtFld.getText();
		}

		if (((relocationTypeSelected == RELOCATE_TYPE)
				|| (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
				&& !advSearchCatalogLocbool
				&& publNrTxtFld.getText().equals(OLD)) {
			cC.pubnbrStr = "-1";
		} else {
			cC.pubnbrStr = publNrTxtFld.getText();
		}

		if (((relocationTypeSelected == RELOCATE_TYPE)
				|| (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
				&& !advSearchCatalogLocbool
				&& externInfoTxtFld.getText().equals(OLD)) {
			cC.externNote = "-1";
		} else {
			cC.externNote = externInfoTxtFld.getText();
		}

		if (((relocationTypeSelected == RELOCATE_TYPE)
				|| (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
				&& !advSearchCatalogLocbool 
				&& remarkTxtFld.getText().equals(OLD)) {
			cC.noteStr = "-1";
		} else {
			cC.noteStr = remarkTxtFld.getText();
		}

		if (((relocationTypeSelected == RELOCATE_TYPE)
				|| (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
				&& !advSearchCatalogLocbool
				&& physicalConditionTxtFld.getText().equals(OLD)) {
			cC.physicalCondition = "-1";
		} else {
			cC.physicalCondition = physicalConditionTxtFld.getText();
		}

		// Keep-old types count one item less, so circcatsize equals the row of the trailing "=".
		// For example 5 categories plus the no-choice row plus "=" make 7 items; "=" is row 6 and
		// circcatsize is 6.
		int circcatsize = 0;
		int statusSize = 0;
		if ((relocationTypeSelected != RELOCATE_TYPE)
				&& (relocationTypeSelected != TEMP_LOC_TYPE)
				&& (relocationTypeSelected != REL_FLOATING_TYPE)) {
			circcatsize = circCatComboBx.getItemCount();
			statusSize = statusChoice.getItemCount();
		} else {
			circcatsize = circCatComboBx.getItemCount() - 1;
			statusSize = statusChoice.getItemCount() - 1; // on OLD
		}
		int circcatint = circCatComboBx.getSelectedIndex();
		if (((relocationTypeSelected == RELOCATE_TYPE)
				|| (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
				&& !advSearchCatalogLocbool
				&& (circcatsize == circcatint)) {
			// With "=" selected, unchanged is sent only when the account organisation is in use;
			// for another organisation the selected row is resolved normally.
			if (orgCheckBx.isSelected()) {
				cC.circcatidInt = new Integer(-1);
				cC.circcatidName = "-1";
			} else if (orgComboBx.getSelectedIndex() == defaultint) {
				cC.circcatidInt = new Integer(-1);
				cC.circcatidName = "-1";
			} else if (circCatComboBx.getSelectedIndex() == 0) {
				cC.circcatidInt = null;
				cC.circcatidName = null;
			} else {
				cC.circcatidInt = (Integer) circCatOrdTab
						.getKeyAt(circCatComboBx.getSelectedIndex() - 1);
				cC.circcatidName = circCatOrdTab.getAt(circCatComboBx
						.getSelectedIndex() - 1);
			}
		} else {
			if (circCatComboBx.getSelectedIndex() == 0) {
				cC.circcatidInt = null;
				cC.circcatidName = null;
			} else {
				cC.circcatidInt = (Integer) circCatOrdTab
						.getKeyAt(circCatComboBx.getSelectedIndex() - 1);
				cC.circcatidName = circCatOrdTab.getAt(circCatComboBx
						.getSelectedIndex() - 1);
			}
		}

		// Status "=" becomes -1 for keep-old types; otherwise the status id of the selected row is
		// looked up.
		int statusint = statusChoice.getSelectedIndex();
		if (((relocationTypeSelected == RELOCATE_TYPE)
				|| (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
				&& !advSearchCatalogLocbool
				&& (statusSize == statusint)) {
			cC.caNotAvailableCauseId = new Integer(-1);
		} else {
			cC.caNotAvailableCauseId = (Integer) statusOrdTab
					.getKeyAt(statusChoice.getSelectedIndex() - 1);
		}

		// Account organisation: the logged-in one while the checkbox is checked, otherwise the row
		// chosen in the org combo.
		if (orgCheckBx.isSelected()) {
			cC.geOrgAccountIdInt = GlobalInfo.getAcctOrgId();
		} else {
			cC.geOrgAccountIdInt = (Integer) orgOrdTab.getKeyAt(orgComboBx
					.getSelectedIndex());
		}
		cC.lblcopyStr = labelString;
		cC.readyForShelfBool = readyForShelf.isSelected();
		cC.acSupplierIdInt = acSupplierIdInt;
		return cC;
	}

	/**
	 * Clears the label and disables commit for the next copy; in catalogue-record mode the title
	 * keeps showing the record.
	 */
	private void clearFields() {
		labelTxtFld.setText("");
		if (!advSearchCatalogLocbool) {
			clearFrameTitle();
		}
		performBtn.setEnabled(false);
	}

	/**
	 * Checks floating input in order date, placement type, unit, label, showing a message and
	 * moving focus to the first faulty field.
	 */
	private boolean checkValidFloating() {
		if (floatingDateTxtFld.getDate() == null) {
			SwingUtilities.invokeLater(new Runnable() {
			    public void run(){	
			    	floatingDateTxtFld.requestFocusInWindow();
				}
			});
			displayInfoDlg(getString("txt_inval_date"));
			return false;
		} else if (locationTypeComboBx.getSelectedIndex() == 0) {
			SwingUtilities.invokeLater(new Runnable() {
			    public void run(){	
			    	locationTypeComboBx.requestFocusInWindow();
				}
			});
			displayInfoDlg(getString("txt_noplacement"));
			return false;
		} else if (unitComboBx.getSelectedIndex() == 0) {
			SwingUtilities.invokeLater(new Runnable() {
			    public void run(){	
			    	unitComboBx.requestFocusInWindow();
				}
			});
			displayInfoDlg(getString("txt_nounit"));
			return false;
		} else if ((!ANumberChkBox.isSelected()) && (labelTxtFld.getText().length() > 0)
				&& (!Validate.isValidLabel(labelTxtFld.getText()))) {
			SwingUtilities.invokeLater(new Runnable() {
			    public void run(){	
					doSetRequestFocusInWindowForLabelTxtFld();
				}
			});
			displayInfoDlg(getString("txt_inval_label"));
			return false;
		}
		return true;
	}

	/**
	 * Checks premises, location, shelf mark and label in that order; the first failure shows its
	 * message and moves focus to the field.
	 */
	private boolean checkValidLocation() {
		if (premisesComboBx.getSelectedIndex() == 0) {
			SwingUtilities.invokeLater(new Runnable() {
			    public void run(){	
			    	premisesCodeTxtFld.requestFocusInWindow();
				}
			});
			displayInfoDlg(getString("txt_nodept"));
			return false;
		} else if (locationComboBx.getSelectedIndex() == 0) {
			SwingUtilities.invokeLater(new Runnable() {
			    public void run(){	
			    	locationCodeTxtFld.requestFocusInWindow();
				}
			});
			displayInfoDlg(getString("txt_noloc"));
			return false;
		} else if (shelfTxtFld.getText().length() > 0
				&& shelfTxtFld.getText().substring(0, 1).equals(" ")) {
			SwingUtilities.invokeLater(new Runnable() {
			    public void run(){	
			    	shelfTxtFld.requestFocusInWindow();
				}
			});
			displayInfoDlg(getString("txt_inval_loc_marc"));
			return false;
		}
		// With A-number the label is generated later, so length and format are not checked here.
		if (!ANumberChkBox.isSelected()) {
			if (labelTxtFld.getText().length() > GlobalParams.LABEL_LENGTH) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doSetRequestFocusInWindowForLabelTxtFld();
					}
				});
				displayInfoDlg(getString("txt_long_lbl"));
				return false;
			} else if (!Validate.isValidLabel(labelTxtFld.getText())) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doSetRequestFocusInWindowForLabelTxtFld();
					}
				});
				displayInfoDlg(getString("txt_inval_label"));
				return false;
			}
		}
		return true;
	}

	/**
	 * Acts only when printer settings are missing: answer 1 clears both label boxes, any other
	 * answer opens the printer setup window, whose changes reload the settings through
	 * UpdatePrinterChangeListener.
	 */
	private boolean checkForPrinterSettings(int type) {
		// no printer setup for the user: offer to open the label printer setup
		if (!printerSetupExists) {
			int answer = displayQuestionDlg(
					getString("txt_printer_setup_missing"), 0);
			if (answer == 1) {
				lblCheckBx.setSelected(false);
				backLabelCheckBx.setSelected(false);
				return false;
			} else {
				try {
					labelPrinterSetupFrame = (LabelPrinterSetupFrame) createFrame(
							this,
							"se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class");
				} catch (BTJCreateFrameException bE) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							toFront();
							setVisible(true);
							setDefaultCursor();
							displayExceptionDlg(bE);
						}
					});
					return false;
				}
				labelPrinterSetupFrame
						.addPropertyChangeListener(new UpdatePrinterChangeListener());
				labelPrinterSetupFrame.setVisible(true);
				final int labelType = type;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Label kind 1 or 2 opens setup tab 0 or 1.
						labelPrinterSetupFrame.setTabType(labelType - 1);
					}
				});
			}
		}
		return true;

	}

	/**
	 * Performs one commit. Without search hits it validates and localizes a single typed or
	 * generated label; with hits it localizes the selected rows, or all rows if none is selected,
	 * and removes successful rows. Failures go to the second tab. Returns false when validation
	 * stopped the commit.
	 */
	private boolean enterKeyPressed() {
		CaCopyLabelCon tmpLabelCon;
		Integer tmpCatalogId = null;
		String tmpMainEntryStr = null;
		String labelString = null;
		// Snapshot used at the end to detect new failures.
		notUpdatedCount = notUpdatedTable.getRowCount();
		if (manyCopiesTableModel.getRowCount() == 0) {
			if (labelTxtFld.getText().length() > 0 || ANumberChkBox.isSelected()) {
				FailedLocalizedCon failedLocalizedCon = new FailedLocalizedCon();
				try {
					String tmpTitleNo = null;
					Integer tmpCaSupplierId = null;
					int localizationArea = 1;
					// In catalogue-record mode the record id and main entry are saved, because
					// checkLabel below replaces labelCon.
					if (advSearchCatalogLocbool) {
						tmpCatalogId = labelCon.getCaCatalogId();
						tmpMainEntryStr = labelCon.getMainEntryStr();
					}
					if (kifLocbool) {
						tmpTitleNo = titleNo;
						tmpCaSupplierId = caSupplierId;
						localizationArea = 2;
					}
					// A-number asks the database for the next label instead of reading the field.
					if(ANumberChkBox.isSelected()){
						labelString = copyLabel.getNextALabel();
					} else {
						labelString = labelTxtFld.getText();						
					}
					if (periodicaLocBool) {
						labelCon = arrival.checkLabel(labelString,
								periodicaPeriodId, periodicaTitleId);
					} else {
						labelCon = copyLabel.checkLabel(localizationArea,
								labelString, tmpTitleNo, tmpCatalogId,
								tmpCaSupplierId);
					}
				} catch (SQLException sE) {
					// A specific database error code with temporary localization (key 3) shows the
					// not-located message; another code in kif mode offers to finish the order
					// without location.
					if (sE.getErrorCode() == 50332
							&& localizationTypeComboBx.getSelectedKey() == 3) {
						displayInfoDlg(getString("txt_copy_not_located"));
					} else if (kifLocbool && sE.getErrorCode() == 50587) {
						labelTxtFld.setText("");
						doCompleteNoLocation();
					} else {
						displayExceptionDlg(sE);
					}
					labelTxtFld.selectAll();
					return false;
				}
				// Temporary localization and relocation need a copy that already exists; a label
				// without a copy id is rejected.
				if (localizationTypeComboBx.getSelectedKey() == TEMP_LOC_TYPE
						&& labelCon.getCaCopyId() == null) { // only possible to
																// locate located
																// items for
																// temp-loc
					displayInfoDlg(getString("txt_copy_not_located"));
					labelTxtFld.selectAll();
					return false;
				} else if (localizationTypeComboBx.getSelectedKey() == RELOCATE_TYPE
						&& labelCon.getCaCopyId() == null) { // only possible to
																// locate located
																// items for Reloc
					displayInfoDlg(getString("txt_wrong_label_no"));
					labelTxtFld.selectAll();
					return false;
				}
				CopyCon cC = fetchCopyConInfo(labelString);
				if (cC == null) {
					return false;
				}
				cC.catalogueidint = labelCon.getCaCatalogId();
				// titleStr is set only by setKifValues; elsewhere it stays null and localizeCopy
				// fills the title from the catalogue entry.
				cC.titleStr = titleStr; // kif table
				if (!localizeCopy(cC, labelCon, 1, failedLocalizedCon)) {
					notUpdatedTableModel.addRowFirst(failedLocalizedCon);
					// After a failure the catalogue-record template is restored so the next label
					// is checked against the same record.
					if (advSearchCatalogLocbool) {
						labelCon.setCaCatalogId(tmpCatalogId);
						labelCon.setFlagint(1);
						labelCon.setLabelTypeint(1);
						labelCon.setOrderint(0);
						labelCon.setMainEntryStr(tmpMainEntryStr);
					}
				}
				// kif mode writes the form values back into the order row; periodica mode removes
				// the handled subscription row.
				if (kifLocbool) {
					updateLocCount();
				} else if (periodicaLocBool) {
					updatePeriodicaTable();
				}
				clearFields(); // ready for next label
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						labelTxtFld.setEditable(true);
						doSetRequestFocusInWindowForLabelTxtFld();
					}
				});
			}
		} else {
			/*
			 * Localize the selected rows of the many copies table, or all rows
			 * if none is selected.
			 */
			List<Integer> deletedRows = new ArrayList<Integer>();

			// One CopyCon is built from the form and cloned per row, so each row's title and label
			// do not leak into the next.
			CopyCon cC = fetchCopyConInfo(labelTxtFld.getText());
			if (cC == null) {
				return false;
			}

			int[] rows = manyCopiesTable.getSelectedRows();
			MCopySearchCon searchCon;
			tmpLabelCon = new CaCopyLabelCon();
			if (rows.length == 0) {
				int rowCount = manyCopiesTable.getRowCount();
				for (int row = 0; row < rowCount; row++) {
					FailedLocalizedCon failedLocalizedCon = new FailedLocalizedCon();
					MCopySearchCon copySearchCon = manyCopiesTable.getAt(row);
					// The shared tmpLabelCon is overwritten by processLocalizeCopies for each row
					// before use.
					CopyCon tmpCon = (CopyCon)cC.clone();
					if (processLocalizeCopies(tmpCon, copySearchCon, tmpLabelCon, failedLocalizedCon)) {
						deletedRows.add(row);
					} else {
						notUpdatedTableModel.addRowFirst(failedLocalizedCon);
					}
				}
				// Rows are collected in ascending order and deleted afterwards, so indexes stay
				// valid during the loop.
				deleteRowsFromManyCopiesTable(deletedRows);
			} else {
				CopyCon tmpCon;
				for (int row : rows) {
					searchCon = manyCopiesTable.getAt(row);
					FailedLocalizedCon failedLocalizedCon = new FailedLocalizedCon();
					tmpCon = (CopyCon) cC.clone();
					if (processLocalizeCopies(tmpCon, searchCon, tmpLabelCon, failedLocalizedCon)) {
						deletedRows.add(row);
					} else {
						notUpdatedTableModel.addRowFirst(failedLocalizedCon);
					}
				}
				deleteRowsFromManyCopiesTable(deletedRows);
			}
			clearFields(); // ready for next label
		}
		// Only when this commit added failures does the failure tab open with a beep.
		if (notUpdatedTableModel.getRowCount() > 0) {
			if (notUpdatedCount != notUpdatedTableModel.getRowCount()) {
				localizeTabPnl.setSelectedIndex(TAB_NOT_UPDATED);
				getToolkit().beep();
			}
		}
		return true;
	}
	
	
	/**
	 * Focus goes to the label field if enabled, otherwise to the close button.
	 */
	private void doSetRequestFocusInWindowForLabelTxtFld(){
		if(labelTxtFld.isEnabled()){
			labelTxtFld.requestFocusInWindow();
		}else{
			closeBtn.requestFocusInWindow();
		}
	}
	
	/**
	 * Asks whether to finish a kif order that cannot be located; answer 0 records all rows' copies
	 * with an empty label, marks the frame as having located and closes it.
	 */
	private void doCompleteNoLocation(){
		int answer = displayQuestionDlg(
				getString("txt_order_has_no_titleno_continue"), 1);
		boolean yes = answer == 0;
		if (yes) {
			try {
				((DeliveryFrame) getParentFrame()).getAcPurchaseInfo()
						.addNoOfCopiesLoc(purchaseInfoId, "", kifTable.getRowCount());
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			locatedbool = true;
			closeBtnActionPerformed();
		}
	}

	/**
	 * Removes the selected subscription row later on the event thread, after the copy was placed.
	 */
	private void updatePeriodicaTable() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int index = periodicaTable.getSelectedRow();
				periodicaTable.deleteRow(index);
			}
		});
	}

	/**
	 * Copies the current form values back into the selected kif order row and lowers its count of
	 * copies left. When the count reaches 0, selection moves to the next row still needing copies;
	 * if none is left the row is re-read, which disables the label field.
	 */
	private void updateLocCount() {
		// update table data
		int index = kifTable.getSelectedRow();
		AcDelivery.OrderInfoForLocEntry entry = kifTable.getSelectedObject();
		int sindex = statusChoice.getSelectedIndex();
		if (sindex == 0) {
			entry.caNotAvailableCauseId = null;
		} else {
			entry.caNotAvailableCauseId = (Integer) statusOrdTab
					.getKeyAt(sindex - 1);
		}
		entry.deviating_loc = shelfTxtFld.getText();
		int cindex = circCatComboBx.getSelectedIndex();
		if (cindex == 0) {
			entry.cat_id = null;
		} else {
			entry.cat_id = (Integer) circCatOrdTab.getKeyAt(cindex - 1);
		}
		if (borrowTimeTxtFld.getText().length() == 0) {
			entry.deviating_loantime = 0;
		} else {
			entry.deviating_loantime = new Integer(borrowTimeTxtFld.getText());
		}
		if (!priceTxtFld.getText().equalsIgnoreCase("")) {
			entry.purchasePrice = Double.parseDouble(priceTxtFld.getText());
		} else {
			entry.purchasePrice = null;
		}
		entry.publish_no = publNrTxtFld.getText();
		entry.externNote = externInfoTxtFld.getText();
		entry.note = remarkTxtFld.getText();
		entry.totalToLoc--;
		kifTable.updateRow(index, entry);
		if (entry.totalToLoc <= 0) {
			index = getNextKifRowToLocate(index);
			if (index >= 0) {
				kifTable.changeSelection(index, index);
			} else {
				kifTable_itemStateChanged();
			}
		}
	}

	/**
	 * Prefers the row after oldRow, else the first row with copies left, else -1. For example with
	 * counts [0,2,0,1] and oldRow 2 it returns 3; with oldRow 3 it scans from the top and returns
	 * 1.
	 */
	private int getNextKifRowToLocate(int oldRow) {
		int row = oldRow + 1;
		int rowCount = kifTable.getNumberOfRows();
		if (row < rowCount) {
			AcDelivery.OrderInfoForLocEntry entry = kifTable.getAt(row);
			if (entry.totalToLoc > 0) {
				return row;
			}
		}
		row = -1;
		for (int i = 0; i < rowCount; i++) {
			AcDelivery.OrderInfoForLocEntry entry = kifTable.getAt(i);
			if (entry.totalToLoc > 0) {
				row = i;
				break;
			}
		}
		return row;
	}

	/**
	 * Deletes from the highest index down so earlier indexes stay valid; for example [1,3] removes
	 * row 3 then row 1.
	 */
	private void deleteRowsFromManyCopiesTable(List<Integer> list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			manyCopiesTable.deleteRow(list.get(i));
		}
	}

	/**
	 * Fills the shared label object and copy from one search hit and localizes it. doIndex is 0
	 * when the parent is an MCopyArrayFrame and 1 otherwise.
	 */
	private boolean processLocalizeCopies(CopyCon cC, MCopySearchCon searchCon,
			CaCopyLabelCon caCopyLabelCon, FailedLocalizedCon failedCon) {
		caCopyLabelCon.setCaCatalogId(searchCon.caCatalogIDInt);
		caCopyLabelCon.setCaCopyId(searchCon.caCopyIDInt);
		caCopyLabelCon.setFlagint(1);
		caCopyLabelCon.setOrderint(0);
		cC.titleStr = searchCon.mainEntryStr;
		cC.lbltitleStr = searchCon.titleLabelStr;
		int doIndex;
		if (getParentFrame() instanceof MCopyArrayFrame) {
			doIndex = 0;
		} else {
			doIndex = 1;
		}
		return localizeCopy(cC, caCopyLabelCon, doIndex, failedCon);
	}

	/**
	 * An empty field counts as invalid. On failure it selects the text, shows a message and puts
	 * focus on the field.
	 */
	private boolean validateDate(DateJTextField txtFld) {
		boolean valid = true;
		String errTxt = "";
		if (txtFld.getText().length() != 0) {
			valid = txtFld.isValidDate();
		} else {
			valid = false;
			errTxt = getString("txt_inval_date");
		}

		if (!valid) {
			txtFld.selectAll();
			displayInfoDlg(errTxt);
			txtFld.requestFocusInWindow();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Switches to catalogue-record mode: every label is checked against the given catalogue
	 * record, whose main entry is shown in the title. Mode flags are set before setTempReLoc
	 * because it branches on them.
	 */
	public void setLabelCon(int catalogueid, String locMarc) {
		labelCon = new CaCopyLabelCon();
		labelCon.setCaCatalogId(catalogueid);
		labelCon.setFlagint(1);
		labelCon.setLabelTypeint(1);
		labelCon.setOrderint(0);
		labelCon.setMainEntryStr(locMarc);
		setFrameTitle(locMarc);
		advSearchCatalogLocbool = true;
		catalogBtn.setVisible(false);
		normalLocbool = false;
		setTempReLoc();
		ANumberChkBox.setVisible(true);
	}

	/**
	 * Switches to special-search mode, where only relocation types remain and commit depends on
	 * the selected hits.
	 */
	public void setAdvSearchSpecialLoc(boolean value) {
		advSearchSpecialLocbool = value;
		catalogBtn.setVisible(!value);
		normalLocbool = false;
		setTempReLoc();
	}

	/**
	 * Shows search hits in place of the placeholder panel; the label field is locked since the
	 * copies come from the table.
	 */
	public void setMCopySearchTable(List<MCopySearchCon> searchList) {
		manyCopiesTableModel.setData(searchList);
		arrivalPanel.remove(dummyPanel);
		arrivalPanel.add(manyCopiesPanel, "growx, pushx");
		labelTxtFld.setEnabled(false);
		labelTxtFld.setEditable(false);
		if (manyCopiesTable.getNumberOfRows() > 0) {
			manyCopiesTable.changeSelection(0,
					manyCopiesTable.getNumberOfRows() - 1);
		}
		checkEnablePerformBtn(true);
	}

	/**
	 * Switches to kif mode for one order: stores title number and supplier, loads the order rows,
	 * swaps in the kif table and uses the restricted premises list, which must be loaded before
	 * any premises code lookup. The clear button is removed since the form follows the selected
	 * row.
	 */
	public void setKifValues(String locMarc, String titleNoStr,
			Integer caSupplierIdInt,
			Vector<AcDelivery.OrderInfoForLocEntry> locVector) {
		caSupplierId = caSupplierIdInt;
		titleNo = titleNoStr;
		titleStr = locMarc;
		setFrameTitle(locMarc);
		kifLocbool = true;
		normalLocbool = false;
		ANumberChkBox.setVisible(true);
		setTempReLoc();
		List<AcDelivery.OrderInfoForLocEntry> locList = Collections.list(locVector.elements());
		kifTableModel.setData(locList);
		arrivalPanel.remove(dummyPanel);
		arrivalPanel.add(kifPanel, "growx, pushx");
		fillPremisesAllowed();
		titlenoLbl.setVisible(true);
		titlenoTxtFld.setVisible(true);
		titlenoTxtFld.setText(titleNo);
		if (kifTable.getNumberOfRows() > 0) {
			kifTable.changeSelection(0, 0);
		}
		clearBtn.setEnabled(false);
		clearBtn.setVisible(false);
	}

	/**
	 * Switches to periodica mode for one arrival; setTempReLoc then selects retro localization.
	 * The restricted premises list is loaded before the first row is selected.
	 */
	public void setPeriodicaValues(Vector<Arrival.SubInfoForLocEntry> inVec,
			String relNameStr, String locMarc, Integer periodId,
			Integer titleId, Integer relIDInt) {
		setFrameTitle(locMarc);
		this.relNameStr = relNameStr;
		periodicaLocBool = true;
		normalLocbool = false;
		ANumberChkBox.setVisible(true);
		periodicaPeriodId = periodId;
		periodicaTitleId = titleId;
		periodicaRelIDInt = relIDInt;
		setTempReLoc();
		List<Arrival.SubInfoForLocEntry> periodicaList = Collections.list(inVec.elements());
		periodicaTableModel.setData(periodicaList);
		arrivalPanel.remove(dummyPanel);
		arrivalPanel.add(periodPanel, "growx, pushx");
		fillPremisesAllowed();
		if (periodicaTable.getNumberOfRows() > 0) {
			periodicaTable.changeSelection(0, 0);
		}
		clearBtn.setEnabled(false);
		clearBtn.setVisible(false);
	}

	/**
	 * Tells the opening frame whether any copy was localized or the order was finished.
	 */
	public boolean getLocated() {
		return locatedbool;
	}

	/**
	 * Appends the given text to the base title, taking the current title as base if none was
	 * stored.
	 */
	private void setFrameTitle(String title) {
		if (oldTitle.length() == 0) {
			oldTitle = getTitle();
		}
		setTitle(oldTitle + " - " + title);
	}

	private void clearFrameTitle() {
		setTitle(oldTitle);
	}

	/**
	 * Narrows the localization types for the mode. Items are removed by position from the highest
	 * down, so each index still equals the key: 5, 3, 1 for catalogue-record, kif and periodica;
	 * 6, 4, 2, 0 for special search. The localized table is cleared for the new mode.
	 */
	private void setTempReLoc() {
		if (localizationTypeComboBx.getSelectedKey() == TEMP_LOC_TYPE) {
			validToTxtFld.requestFocusInWindow();
		} else {
			validToTxtFld.setText("");
		}

		if (normalLocbool == false) {
			if (advSearchCatalogLocbool == true || kifLocbool == true
					|| periodicaLocBool) {
				if (floatingModule) {
					localizationTypeComboBx.removeItemAt(REL_FLOATING_TYPE);

				}
				localizationTypeComboBx.removeItemAt(TEMP_LOC_TYPE);
				localizationTypeComboBx.removeItemAt(RELOCATE_TYPE);
				if (periodicaLocBool) {
					localizationTypeComboBx.setSelectedKey(RETRO_LOC_TYPE);

				}
			} else if (advSearchSpecialLocbool == true) {
				if (floatingModule) {
					localizationTypeComboBx.removeItemAt(RETRO_FLOATING_TYPE);
					localizationTypeComboBx.removeItemAt(NEW_FLOATING_TYPE);
				}
				localizationTypeComboBx.removeItemAt(RETRO_LOC_TYPE);
				localizationTypeComboBx.removeItemAt(NEW_ITEM_TYPE);
				localizationTypeComboBx.setSelectedKey(RELOCATE_TYPE);
			}
		}
		localizedCopiesTable.clear();
	}

	/** Reloads the printer settings when the label printer setup changes. */
	public class UpdatePrinterChangeListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			{
				// Reloads settings without unchecking boxes the user set; an old value of
				// Boolean.TRUE also brings this frame to the front.
				initLabelPrintFeature(true);
				if ( evt.getOldValue() == Boolean.TRUE )
					toFront();
			}
		}
	}

	/**
	 * True when the code is found in the restricted premises list; a null code gives false.
	 */
	private boolean isAllowedOrg(String code) {
		boolean answer = false;
		if (code != null) {
			AcRestricted.OrgEntry entry = null;
			for (Iterator<AcRestricted.OrgEntry> it = premOrdTabAllowed.iterator(); it
					.hasNext();) {
				entry = it.next();
				if (code.equals(entry.code)) {
					answer = true;
					break;
				}
			}
		}
		return answer;
	}

	/**
	 * Fills the form from the selected kif order row. A floating row selects new floating
	 * localization with its placement type and unit; an allowed premises code selects new item
	 * with premises and location; otherwise the code is put in the premises field for the user to
	 * correct. Copy data and the supplier id follow.
	 */
	private void kifTable_itemStateChanged() {
		acSupplierIdInt = null;
		if (kifTable.getNumberOfRows() > 0) {
			int row = kifTable.getSelectedRow();
			if (row >= 0) {
				newlyReleasedCheckBox.setSelected(true);
				AcDelivery.OrderInfoForLocEntry locEntry = kifTable.getSelectedObject();
				String premCode = locEntry.premCode;
				purchaseInfoId = locEntry.purchaseInfoId;
				// The +1 offsets skip the no-choice rows of the placement type and unit combos.
				if (locEntry.locationTypeId != null && floatingModule) {
					localizationTypeComboBx.setSelectedKey(NEW_FLOATING_TYPE);
					locationTypeComboBx.setSelectedIndex(locationTypeOrdTab
							.indexOf(locEntry.locationTypeId) + 1);
					unitComboBx.setSelectedIndex(unitOrdTab
							.indexOf(new Integer(locEntry.orgId)) + 1);
					SwingUtilities.invokeLater(new Runnable() {
					    public void run(){	
							doSetRequestFocusInWindowForLabelTxtFld();
						}
					});
				} else if (isAllowedOrg(premCode)) {
					if (localizationTypeComboBx.getSelectedKey() != NEW_ITEM_TYPE) {
						localizationTypeComboBx.setSelectedKey(NEW_ITEM_TYPE);
					}
					premisesCodeTxtFld.setText(premCode);
					premisesCodeTxtFldKeyReleased();
					if (locEntry.locNameId != null) {
						String locCode = (String)locTab.getCodeById(new Integer(locEntry.locNameId));
						locationCodeTxtFld.setText(locCode);
					}
					locationCodeTxtFldKeyReleased();
					SwingUtilities.invokeLater(new Runnable() {
					    public void run(){	
							doSetRequestFocusInWindowForLabelTxtFld();
						}
					});
				} else {
					// For a premises code not in the allowed list, the organisation code is used
					// when the row has no premises code.
					if (localizationTypeComboBx.getSelectedKey() != NEW_ITEM_TYPE) {
						localizationTypeComboBx.setSelectedKey(NEW_ITEM_TYPE);
					}
					premisesCodeTxtFld.requestFocusInWindow();
					if (premCode != null) {
						premisesCodeTxtFld.setText(premCode);
					} else {
						premisesCodeTxtFld.setText(locEntry.orgCode); // if wrong
																		// tenant
					}
					premisesCodeTxtFldKeyReleased();
					premisesCodeTxtFld.selectAll();
				}
				if (locEntry.caNotAvailableCauseId != null) {
					int statusIndex = statusOrdTab.indexOf(locEntry.caNotAvailableCauseId);
					statusChoice.setSelectedIndex(statusIndex + 1);
				} else {
					statusChoice.setSelectedIndex(0);
				}
				if (locEntry.deviating_loc != null) {
					shelfTxtFld.setText(locEntry.deviating_loc);
				} else {
					shelfTxtFld.setText("");
				}
				if (locEntry.cat_id != null) {
					int cindex = circCatOrdTab.indexOf(locEntry.cat_id);
					circCatComboBx.setSelectedIndex(cindex + 1);
				} else {
					circCatComboBx.setSelectedIndex(0);
				}
				// A deviating loan time of 0 means none and leaves the field empty.
				if (locEntry.deviating_loantime != 0) {
					borrowTimeTxtFld.setText(Integer
							.toString(locEntry.deviating_loantime));
				} else {
					borrowTimeTxtFld.setText("");
				}
				if (locEntry.purchasePrice != null) {
					priceTxtFld.setText(Validate.formatDecimal(locEntry.purchasePrice));
				} else {
					priceTxtFld.setText("");
				}
				if (locEntry.publish_no != null) {
					publNrTxtFld.setText(locEntry.publish_no);
				} else {
					publNrTxtFld.setText("");
				}
				if (locEntry.externNote != null) {
					externInfoTxtFld.setText(locEntry.externNote);
				} else {
					externInfoTxtFld.setText("");
				}
				// Rows with no copies left cannot take more labels.
				if (locEntry.totalToLoc <= 0) {
					labelTxtFld.setEnabled(false);
				} else {
					labelTxtFld.setEnabled(true);
				}
				acSupplierIdInt = locEntry.acSupplierIdInt; // to catalog the
															// copies later
			}
		}
	}

	/**
	 * Fills the form from the selected subscription row; an empty table locks the label field. A
	 * premises not in the allowed list is left in the code field for correction.
	 */
	private void periodicaTable_itemStateChanged() {
		if (periodicaTable.getNumberOfRows() <= 0) {
			labelTxtFld.setEnabled(false);
			acSupplierIdInt = null;
			SwingUtilities.invokeLater(new Runnable() {
			    public void run(){	
					doSetRequestFocusInWindowForLabelTxtFld();
				}
			});
		} else {
			int row = periodicaTable.getSelectedRow();
			if (row >= 0) {
				newlyReleasedCheckBox.setSelected(true);
				borrowTimeTxtFld.setEditable(true);
				Arrival.SubInfoForLocEntry locEntry = periodicaTable.getSelectedObject();
				if (locEntry.devLoanTime != 0) {
					borrowTimeTxtFld.setText("" + locEntry.devLoanTime);
				} else {
					borrowTimeTxtFld.setText("");
				}
				if (locEntry.circCatID != null) {
					int circCatIndex = circCatOrdTab.indexOf(locEntry.circCatID);
					circCatComboBx.setSelectedIndex(circCatIndex + 1);
				} else {
					circCatComboBx.setSelectedIndex(0);
				}
				shelfTxtFld.setText(locEntry.devLocMarc);
				remarkTxtFld
						.setText(locEntry.note != null ? locEntry.note : "");
				externInfoTxtFld
						.setText(locEntry.externalNote != null ? locEntry.externalNote
								: "");
				// The arrival's release name fills the publication number field.
				publNrTxtFld.setText(relNameStr);
				String code = locEntry.premCode;
				if (isAllowedOrg(code)) {
					premisesCodeTxtFld.setText(code);
					premisesCodeTxtFldKeyReleased();
					int locTabIndex = locTab.indexOfId(locEntry.locId);
					locationComboBx.setSelectedIndex(locTabIndex + 1);
					SwingUtilities.invokeLater(new Runnable() {
					    public void run(){	
							doSetRequestFocusInWindowForLabelTxtFld();
						}
					});
				} else {
					premisesCodeTxtFld.requestFocusInWindow();
					premisesCodeTxtFld.setText(code); // if wrong tenant
					premisesCodeTxtFldKeyReleased();
					premisesCodeTxtFld.selectAll();
				}
				acSupplierIdInt = locEntry.acSupplierIdInt; // to catalog the
															// copies later
			}
		}
	}

	/**
	 * Creates the LocalizedCopiesTable.
	 */
	private BookitJTable<Integer, CopyCon> createLocalizedCopiesTable(	ListTableModel<Integer, CopyCon> model) {
		@SuppressWarnings("hiding")
		BookitJTable<Integer, CopyCon> table = new BookitJTable<Integer, CopyCon>(model);
		// Selection changes enable the catalog button; F9 opens the column chooser, and an
		// accepted change is committed so the settings persist.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					checkEnableCatalogBtn();
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					if (table.showHideColumnDlg()) {
						commit(); // commit saved settings to database
					}
				}
			}
		});

		// Preferred column widths
		int i = 0;
		// Nine widths, one per LOC_COL constant in order.
		List<Integer> columnWidths = new ArrayList<Integer>();
		columnWidths.add(10);
		columnWidths.add(22);
		columnWidths.add(30);
		columnWidths.add(30);
		columnWidths.add(30);
		columnWidths.add(150);
		columnWidths.add(10);
		columnWidths.add(100);
		columnWidths.add(40);

		table.setPreferredColumnWidths(columnWidths);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Identifiers follow the LOC_COL order so the hide-column settings stored under LOC_TABLE
		// find their columns.
		table.getColumnModel().getColumn(i++).setIdentifier("LOC_COL_SHELF");
		table.getColumnModel().getColumn(i++).setIdentifier("LOC_COL_DEV_SHELF");
		table.getColumnModel().getColumn(i++).setIdentifier("LOC_COL_PREMISES");
		table.getColumnModel().getColumn(i++).setIdentifier("LOC_COL_LOCATION");
		table.getColumnModel().getColumn(i++).setIdentifier("LOC_COL_CIRC_CAT");
		table.getColumnModel().getColumn(i++).setIdentifier("LOC_COL_TITLE");
		table.getColumnModel().getColumn(i++).setIdentifier("LOC_COL_PUBL_NR");
		table.getColumnModel().getColumn(i++).setIdentifier("LOC_COL_REMARK");
		table.getColumnModel().getColumn(i++).setIdentifier("LOC_COL_LABEL");

		table.initHideColumn(this, "LOC_TABLE", null);
		table.getTableHeader().setReorderingAllowed(true);

		return table;
	}

	/**
	 * Shows stored "-1" values as "=" and prefers the copy label, falling back to the title label
	 * when the copy label is empty.
	 */
	private ListTableModel<Integer, CopyCon> createLocalizedCopiesTableModel() {
		return new ListTableModel<Integer, CopyCon>(new ArrayList<CopyCon>(),
				localizedHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				CopyCon rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				Object ret = null;
				if (columnIndex == LOC_COL_SHELF) {
					ret = rowData.locmarcStr;
				} else if (columnIndex == LOC_COL_DEV_SHELF) {
					if (rowData.devlocmarcStr.equals("-1")) {
						ret = OLD;
					} else {
						ret = rowData.devlocmarcStr;
					}
				} else if (columnIndex == LOC_COL_PREMISES) {
					ret = rowData.premNameStr;
				} else if (columnIndex == LOC_COL_LOCATION) {
					ret = rowData.locNameStr;
				} else if (columnIndex == LOC_COL_CIRC_CAT) {
					if (rowData.circcatidName == null) {
						ret = null;
					} else if (rowData.circcatidName.equals("-1")) {
						ret = OLD;
					} else {
						ret = rowData.circcatidName;
					}
				} else if (columnIndex == LOC_COL_TITLE) {
					ret = rowData.titleStr;
				} else if (columnIndex == LOC_COL_PUBL_NR) {
					if (rowData.pubnbrStr.equals("-1")) {
						ret = OLD;
					} else {
						ret = rowData.pubnbrStr;
					}
				} else if (columnIndex == LOC_COL_REMARK) {
					if (rowData.noteStr.equals("-1")) {
						ret = OLD;
					} else {
						ret = rowData.noteStr;
					}
				} else if (columnIndex == LOC_COL_LABEL) {
					if (rowData.lblcopyStr.length() <= 0) {
						ret = rowData.lbltitleStr;
					} else {
						ret = rowData.lblcopyStr;
					}
				}
				return ret;
			}
		};
	}

	/**
	 * Creates the manyCopiesTable.
	 */
	private BookitJTable<Integer, MCopySearchCon> createManyCopiesTable(ListTableModel<Integer, MCopySearchCon> model) {
		@SuppressWarnings("hiding")
		BookitJTable<Integer, MCopySearchCon> table = new BookitJTable<Integer, MCopySearchCon>(model);
		// Any selection change in the hits rechecks whether commit is allowed.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					checkEnablePerformBtn(true);
				}
			}
		});

		// Preferred column widths
		List<Integer> columnWidths = new ArrayList<Integer>();
		columnWidths.add(220);
		columnWidths.add(90);
		columnWidths.add(80);
		columnWidths.add(80);
		columnWidths.add(40);
		columnWidths.add(65);
		columnWidths.add(65);
		columnWidths.add(80);
		columnWidths.add(20);

		table.setPreferredColumnWidths(columnWidths);
		return table;
	}

	/**
	 * Dates are formatted through Validate for display.
	 */
	private ListTableModel<Integer, MCopySearchCon> createManyCopiesTableModel() {
		return new ListTableModel<Integer, MCopySearchCon>(
				new ArrayList<MCopySearchCon>(), manyCopiesHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				MCopySearchCon rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				Object ret = null;
				if (columnIndex == MC_COL_TITLE) {
					ret = rowData.mainEntryStr;
				} else if (columnIndex == MC_COL_PREMISES) {
					ret = rowData.gePremisesNameStr;
				} else if (columnIndex == MC_COL_LOCATION) {
					ret = rowData.caLocNameStr;
				} else if (columnIndex == MC_COL_CIRC_CAT) {
					ret = rowData.ciCatNameStr;
				} else if (columnIndex == MC_COL_SHELF) {
					ret = rowData.locationMarcStr;
				} else if (columnIndex == MC_COL_LOC_DATE) {
					ret = Validate.formatDate(rowData.latestLocationDate);
				} else if (columnIndex == MC_COL_DUE_DATE) {
					ret = Validate.formatDate(rowData.dueDateTime);
				} else if (columnIndex == MC_COL_LABEL) {
					ret = rowData.titleLabelStr;
				} else if (columnIndex == MC_COL_NUM_LOANS) {
					ret = rowData.oldNoOfLoanInt;
				}
				return ret;
			}
		};
	}

	/**
	 * Creates the kifTable.
	 */
	private BookitJTable<Integer, AcDelivery.OrderInfoForLocEntry> createKifTable(
			ListTableModel<Integer, AcDelivery.OrderInfoForLocEntry> model) {
		@SuppressWarnings("hiding")
		BookitJTable<Integer, AcDelivery.OrderInfoForLocEntry> table = new BookitJTable<Integer, AcDelivery.OrderInfoForLocEntry>(
				model);

		// With the floating module a seventh column shows a dot for rows that carry a placement
		// type.
		if (floatingModule) {
			table.setPreferredColumnWidths(Arrays.asList(40, 80, 160, 80, 40,
					220, 25));
			table.getColumnModel().getColumn(6).setCellRenderer(new BooleanDotTableCellRenderer());
		} else {
			table.setPreferredColumnWidths(Arrays.asList(40, 80, 160, 80, 40,
					220));
		}
		// Selecting a kif row refills the form from it.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					kifTable_itemStateChanged();
				}
			}
		});

		return table;
	}

	private ListTableModel<Integer, AcDelivery.OrderInfoForLocEntry> createKifTableModel() {
		return new ListTableModel<Integer, AcDelivery.OrderInfoForLocEntry>(
				new ArrayList<AcDelivery.OrderInfoForLocEntry>(), kifTableHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				AcDelivery.OrderInfoForLocEntry rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				Object ret = null;
				if (columnIndex == KIF_COL_RES) {
					// Reserved rows show the warning icon, others the empty image.
					ret = (rowData.reserved ? warningImage : noImage);
				} else if (columnIndex == KIF_COL_PREM_CODE) {
					// Rows without premises code show the organisation code instead.
					if (rowData.premCode == null) {
						ret = rowData.orgCode;
					} else {
						ret = rowData.premCode;
					}
				} else if (columnIndex == KIF_COL_PREMISES) {
					ret = rowData.premName;
				} else if (columnIndex == KIF_COL_LOCATION) {
					ret = rowData.locName;
				} else if (columnIndex == KIF_COL_NOT_LOC) {
					ret = rowData.totalToLoc;
				} else if (columnIndex == KIF_COL_NOTE) {
					ret = rowData.note;
				} else if (columnIndex == KIF_COL_FLOATING) {
					ret = (rowData.locationTypeId != null);
				}

				return ret;
			}

			// The reservation and floating columns show icons, so they get no cell tooltip.
			public String getTooltipText(int rowIndex, int colIndex) {
				if ((floatingModule && colIndex == KIF_COL_FLOATING)
						|| colIndex == KIF_COL_RES) {
					return null;
				} else {
					return super.getTooltipText(rowIndex, colIndex);
				}
			}

			public String getHeadToolTipText(int colIndex) {
				return kifTableHeadersTooltip[colIndex];
			}

		};
	}

	/**
	 * Creates the periodicaTable.
	 */
	private BookitJTable<Integer, Arrival.SubInfoForLocEntry> createPeriodicaTable(
			ListTableModel<Integer, Arrival.SubInfoForLocEntry> model) {
		@SuppressWarnings("hiding")
		BookitJTable<Integer, Arrival.SubInfoForLocEntry> table = new BookitJTable<Integer, Arrival.SubInfoForLocEntry>(model);

		// Selecting a subscription row refills the form from it.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					periodicaTable_itemStateChanged();
				}
			}
		});

		// Preferred column widths
		List<Integer> columnWidths = new ArrayList<Integer>();
		columnWidths.add(110);
		columnWidths.add(180);
		columnWidths.add(120);
		columnWidths.add(260);

		table.setPreferredColumnWidths(columnWidths);
		return table;
	}

	private ListTableModel<Integer, Arrival.SubInfoForLocEntry> createPeriodicaTableModel() {
		return new ListTableModel<Integer, Arrival.SubInfoForLocEntry>(
				new ArrayList<Arrival.SubInfoForLocEntry>(), periodicaTableHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				Arrival.SubInfoForLocEntry rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				Object ret = null;
				if (columnIndex == PER_COL_PREM_CODE) {
					ret = rowData.premCode;
				} else if (columnIndex == PER_COL_PREMISES) {
					ret = rowData.premName;
				} else if (columnIndex == PER_COL_LOCATION) {
					ret = rowData.locName;
				} else if (columnIndex == PER_COL_NOTE) {
					ret = rowData.remark;
				}
				return ret;
			}
		};
	}

	/**
	 * Creates the notUpdatedTable.
	 */
	private BookitJTable<Integer, FailedLocalizedCon> createNotUpdatedTable(
			ListTableModel<Integer, FailedLocalizedCon> model) {
		@SuppressWarnings("hiding")
		BookitJTable<Integer, FailedLocalizedCon> table = new BookitJTable<Integer, FailedLocalizedCon>(
				model);

		// Preferred column widths
		List<Integer> columnWidths = new ArrayList<Integer>();
		columnWidths.add(300);
		columnWidths.add(80);
		columnWidths.add(400);

		table.setPreferredColumnWidths(columnWidths);
		return table;
	}

	/**
	 * Shows title, label and database message of each failed copy.
	 */
	private ListTableModel<Integer, FailedLocalizedCon> createNotUpdatedTableModel() {
		return new ListTableModel<Integer, FailedLocalizedCon>(
				new ArrayList<FailedLocalizedCon>(), notUpdatedHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				FailedLocalizedCon rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				Object ret = null;
				if (columnIndex == ERR_COL_TITLE) {
					ret = rowData.getTitle();
				} else if (columnIndex == ERR_COL_LABEL) {
					ret = rowData.getLabel();
				} else if (columnIndex == ERR_COL_STATUS_MESSAGE) {
					ret = rowData.getErrorMessage();
				}
				return ret;
			}
		};
	}

	/**
	 * Commits the frame's database connection; used after saving table column settings.
	 */
	private void commit() {
		try {
			dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
}
