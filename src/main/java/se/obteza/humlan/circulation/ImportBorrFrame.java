/*
 * Lets a user pick a delimited borrower file, checks every field of every row, and shows the rows,
 * failures and warnings in three tabs before an accepted file is sent on for import. The file name
 * carries a user name, and that user's account organization decides which category, group, extra,
 * unit and class codes are valid, so checkFileName must find the user before loadFileBtn_Action
 * can read those reference lists. Parsing runs in a SwingWorker that adds failures and warnings to
 * their models through invokeLater and hands the whole row table to the import model at the end.
 * rowCounter, failCounter and warningCounter are shared with the worker's done(), which enables
 * import only when there are no failures and the user has an e-mail address. Importing runs
 * sendFile in a second worker whose done() commits or rolls back dbConn and then moves the spooled
 * file into an old or err directory by shell command.
 */
package se.obteza.humlan.circulation;

import com.opencsv.CSVReader;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.LoadMarcFile;
import se.obteza.humlan.database.ci.BorrClass;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ci.CiUpdateFromExt;
import se.obteza.humlan.database.ci.ExternalBorrCat;
import se.obteza.humlan.database.ci.ExternalBorrCatCon;
import se.obteza.humlan.database.ci.ExternalBorrExtra1;
import se.obteza.humlan.database.ci.ExternalBorrExtra1Con;
import se.obteza.humlan.database.ci.ExternalBorrExtra2;
import se.obteza.humlan.database.ci.ExternalBorrExtra2Con;
import se.obteza.humlan.database.ci.ExternalBorrGrp;
import se.obteza.humlan.database.ci.ExternalBorrGrpCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.sy.SyMisc;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.CharsetDetector;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.variant.PersonalID;
import se.obteza.humlan.variant.PersonalIDFactory;

/**
 * Import Borrower Frame
 */
public class ImportBorrFrame extends BookitJFrame {

	private static Logger log = Logger.getLogger( ImportBorrFrame.class );

	private static final long serialVersionUID = 1L;

	// possible Data Types in fields
	public static final int FIELD_TYPE_ID_DATE = 1;
	/**
	 * Each column's entry in fieldToValidateAgainst holds one of these codes, and the parse loop
	 * picks its check from it; FIELD_TYPE_ID_TEXT has no branch of its own, so such columns are
	 * copied as read.
	 */
	public static final int FIELD_TYPE_ID_NUMBER = 2;
	public static final int FIELD_TYPE_ID_TEXT = 3;
	public static final int FIELD_TYPE_BORR_CAT = 4;
	public static final int FIELD_TYPE_BORR_GRP = 5;
	public static final int FIELD_TYPE_BORR_EXTRA_1 = 6;
	public static final int FIELD_TYPE_BORR_EXTRA_2 = 7;
	public static final int FIELD_TYPE_SO_SEC_NO = 8;
	public static final int FIELD_TYPE_UNIT_OR_SCHOOL = 9;
	public static final int FIELD_TYPE_CLASS = 10;
	public static final int FIELD_TYPE_PIN_CODE = 11;

	/** column indexes and number of columns in the imports table */
	private static final int COL_TRANS_TYPE = 0;
	/**
	 * These indexes are both CSV field positions and table column positions, so field n of a file
	 * line is stored by setField case n and shown in table column n.
	 */
	private static final int COL_SO_SEC_NO = 1;
	private static final int COL_DATE_OF_BIRTH = 2;
	private static final int COL_FIRSTNAME = 3;
	private static final int COL_SURNAME = 4;
	private static final int COL_STREET_ADDR = 5;
	private static final int COL_CARE_OF = 6;
	private static final int COL_POST_CODE = 7;
	private static final int COL_CITY = 8;
	private static final int COL_HOME_PHONE = 9;
	private static final int COL_MOBIL_PHONE = 10;
	private static final int COL_EMAIL_ADDR = 11;
	private static final int COL_CAT_NAME = 12;
	private static final int COL_GRP_NAME = 13;
	private static final int COL_EXTRA_1_NAME = 14;
	private static final int COL_EXTRA_2_NAME = 15;
	private static final int COL_PIN_CODE = 16;
	private static final int COL_BORR_CARD = 17;
	private static final int COL_UNIT_OR_SCHOOL_NAME = 18;
	private static final int COL_CLASS_NAME = 19;
	private static final int COL_SO_SEC_NO_NEW = 20;
	private static final int COL_HAS_CONSENTED = 21;
	/**
	 * Sizes the header, tooltip and field-type arrays and sets how many fields the parse loop
	 * reads per line: a shorter line is a failure, and fields past this count are ignored.
	 */
	private static final int NO_OF_IMPORTS_COL = 22;

	/** column indexes and number of columns in the failure or warning table */
	private static final int FAIL_COL_ROW = 0;
	/**
	 * Column layout shared by the failure and warning tables, whose models turn a stored column
	 * index into a header name from importBorrHeaders.
	 */
	private static final int FAIL_COL_COL = 1;
	private static final int FAIL_COL_MSG = 2;
	private static final int NO_OF_FAIL_COL = 3;

	/** Tab Index for main tab */
	private static final int TAB_FILE_CONTENT = 0;
	/**
	 * These must match the order of the addTab calls in the constructor, because setEnabledAt and
	 * setSelectedIndex address the tabs by these positions.
	 */
	private static final int TAB_ERROR = 1;
	private static final int TAB_WARNING = 2;
	private static final int NO_OF_TAB = 3;

	/** Ci Db table */
	private SyUser syUser;
	private ExternalBorrCat externalBorrCat;
	private ExternalBorrGrp externalBorrGrp;
	private ExternalBorrExtra1 externalBorrExtra1;
	private ExternalBorrExtra2 externalBorrExtra2;
	private LoadMarcFile loadFile;
	private CiUpdateFromExt ciUpdateFromExt;
	private SyMisc syMisc;
	private GeOrg geOrg;
	private BorrClass borrClass;
	private CiClassOrg ciClassOrg;
	/**
	 * Social security number validator from PersonalIDFactory, used together with a fixed length
	 * test of 10 characters in the parse loop.
	 */
	private PersonalID personalID;

	/** Container */
	private SyUserCon syUserCon;
	/**
	 * Code lists for the account organization of syUserCon, read again at the start of each load;
	 * haveBorrCat, haveBorrGrp, haveBorrExtra1 and haveBorrExtra2 search their codeStr values.
	 */
	private LinkedList<ExternalBorrCatCon> externalBorrCatList;
	private LinkedList<ExternalBorrGrpCon> externalBorrGrpList;
	private LinkedList<ExternalBorrExtra1Con> externalBorrExtra1List;
	private LinkedList<ExternalBorrExtra2Con> externalBorrExtra2List;
	/**
	 * Branch names keyed by org id for the account organization; haveUnitOrSchool matches names
	 * against the values and getOrgId maps a name back to its key.
	 */
	private OrderedTable<Integer, String> unitOTab;
	/**
	 * All classes regardless of organization, so it can only tell whether a class name exists at
	 * all.
	 */
	private OrderedTable<Integer, BorrClassCon> classTab;
	/**
	 * Overwritten by every haveClassOrg call with the classes of a single unit.
	 */
	private OrderedTable<Integer, BorrClassCon> unitClassTab;

	/** Global NumberFormat */
	private static NumberFormat numberFormat = NumberFormat.getNumberInstance();

	/** OrderedTable any data Containers */
	private OrderedTable<Integer, ImportBorrCon> valueOrdTab;

	/**
	 * An array containing the field type of each column in a row of the import file, in column order.
	 */
	private int[] fieldToValidateAgainst;

	/** GUI Fields */
	// Tabbed Panel
	private JTabbedPane mainTabPnl = new JTabbedPane();
	/**
	 * Shows a progress text while a worker runs; it is started before execute and stopped first
	 * thing in each done().
	 */
	private WorkingJPanel busyPnl = new WorkingJPanel();

	private JLabel fileLbl = new JLabel();
	private BookitJTextField fileTxtFld = new BookitJTextField();

	private JLabel userLbl = new JLabel();
	private BookitJTextField userTxtFld = new BookitJTextField();
	private JLabel geOrgAccLbl = new JLabel();
	private BookitJTextField geOrgAccTxtFld = new BookitJTextField();

	private JLabel emailLbl = new JLabel();
	private BookitJTextField emailTxtFld = new BookitJTextField();

	private JButton getFileBtn = new DefaultActionButton();
	/**
	 * Stays disabled until getFileBtn_Action has accepted a file name, since loading needs the
	 * syUserCon that checkFileName sets.
	 */
	private RefreshJButton loadFileBtn = new RefreshJButton();
	/**
	 * Enabled only by the load worker's done() when the file had no failures and the user has an
	 * e-mail address; clearAll disables it again.
	 */
	private JButton importBtn = new DefaultActionButton();
	private JButton showRowErrorBtn = new DefaultActionButton();
	private JButton showRowWarningBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JButton helpBtn = new DefaultActionButton();

	// buttons dependent tables
	private BookitJTable<Integer, ImportBorrCon> importBorrTable;
	private BookitJTable<Integer, ImportErrorCon> failureTable;
	private BookitJTable<Integer, ImportErrorCon> warningTable;

	private OrderedTableModel<Integer, ImportBorrCon> importBorrTableModel;
	private OrderedTableModel<Integer, ImportErrorCon> failureTableModel;
	private OrderedTableModel<Integer, ImportErrorCon> warningTableModel;

	/**
	 * Also read by the failure and warning models to turn an ImportErrorCon column index into the
	 * header of the import column it refers to.
	 */
	private String[] importBorrHeaders;
	private String[] importBorrHeadersTooltip;
	private String[] failureTableHeaders;
	private String[] warningTableHeaders;
	private String[] mainTabHeaders;

	private FileDialog fileDialog;
	/**
	 * Shell commands built in the import worker and run through syMisc.host in its done(), one for
	 * success and one for failure.
	 */
	private String moveToOldStr;
	private String moveToErrStr;

	/**
	 * Reset and incremented by the load worker off the event thread and read in done() for the
	 * summary and the button state; failCounter and warningCounter also give the key for the next
	 * failure or warning row.
	 */
	private int rowCounter;
	private int failCounter;
	private int warningCounter;

	// column delimiter used in the import file
	private char importDataDelimiter = Validate.getColumnDelimiter();

	// Titled border for the file selection panel
	private TitledBorder SelectPanelBorder = BookitBorderFactory.createTitledBorder();

	/**
	 * Create the frame.
	 * 
	 * @throws BTJCreateFrameException
	 * @throws ConnectionException
	 * @throws SQLException
	 */
	public ImportBorrFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		// Must come first: it creates dbConn, the data access objects and fieldToValidateAgainst
		// that everything below uses.
		initBTJ();
		// The tables have to exist before the scroll panes below wrap them and before clearAll
		// runs at the end of the constructor.
		createTables(); // Create all tables with header information, tooltip text etc.
		setLayout( new MigLayout( "fill" ) );
		setSize( 1024, 620 );
		setMinWidth( 1024 );
		setMinHeight( 620 );
		changeMinWidthHeight();
		ensureMinSize();

		// Panel for the file and search
		JPanel SelectPanel = new JPanel( new MigLayout( "insets 0 0 0 0, fill" ) );
		SelectPanel.setBorder( SelectPanelBorder );
		SelectPanel.add( fileLbl );
		SelectPanel.add( fileTxtFld, "growx, pushx" );
		fileTxtFld.setEditable( false );
		SelectPanel.add( getFileBtn );
		SelectPanel.add( loadFileBtn, "wrap" );
		loadFileBtn.setEnabled( false );

		add( SelectPanel, "span 2,growx, wrap" );

		// Info panel
		JPanel infoPanel = new JPanel( new MigLayout( "insets 0 0 0 0, fill" ) );
		infoPanel.add( userLbl );
		infoPanel.add( userTxtFld, "growx, pushx" );
		userTxtFld.setEditable( false );
		infoPanel.add( geOrgAccLbl );
		infoPanel.add( geOrgAccTxtFld, "growx, pushx" );
		geOrgAccTxtFld.setEditable( false );
		infoPanel.add( emailLbl );
		infoPanel.add( emailTxtFld, "growx, pushx" );
		emailTxtFld.setEditable( false );
		infoPanel.add( helpBtn );

		add( infoPanel, "span 2, growx, wrap" );

		// main file content tab and the table (default tab)
		// Panel for the table
		JPanel fileContentPanel = new JPanel( new MigLayout( "insets 0 0 0 0, fill" ) );

		JScrollPane importBorrScrollPane = new JScrollPane( importBorrTable );
		fileContentPanel.add( importBorrScrollPane, "grow, push" );

		// ---- Error Tab ----
		// Panel and table
		JPanel errorPanel = new JPanel( new MigLayout( "insets 0 0 0 0, fill" ) );
		JScrollPane errorScrollPane = new JScrollPane( failureTable );
		errorPanel.add( errorScrollPane, "grow, push, wrap" );
		errorPanel.add( showRowErrorBtn, "align right" );

		// Warning Tab
		// Panel and table
		JPanel warningPanel = new JPanel( new MigLayout( "insets 0 0 0 0, fill" ) );
		JScrollPane warningScrollPane = new JScrollPane( warningTable );
		warningPanel.add( warningScrollPane, "grow, push, wrap" );
		warningPanel.add( showRowWarningBtn, "align right" );

		// Added in the order of TAB_FILE_CONTENT, TAB_ERROR and TAB_WARNING so those constants
		// address the right tab.
		mainTabPnl.addTab( mainTabHeaders[TAB_FILE_CONTENT], fileContentPanel );
		mainTabPnl.addTab( mainTabHeaders[TAB_ERROR], errorPanel );
		mainTabPnl.addTab( mainTabHeaders[TAB_WARNING], warningPanel );

		mainTabPnl.setEnabledAt( TAB_FILE_CONTENT, true );
		// The error and warning tabs stay disabled until a load has found entries for them.
		mainTabPnl.setEnabledAt( TAB_ERROR, false );
		mainTabPnl.setEnabledAt( TAB_WARNING, false );

		add( mainTabPnl, "span 2, grow, push, wrap" );
		add( busyPnl, "align left" );

		// buttons panel
		JPanel buttonPanel = new JPanel( new MigLayout( "nogrid, fillx" ) );

		buttonPanel.add( importBtn );
		importBtn.setEnabled( false );
		buttonPanel.add( closeBtn );

		add( buttonPanel, "align right" );

		// One listener serves all seven buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();

		getFileBtn.addActionListener( lSymAction );
		loadFileBtn.addActionListener( lSymAction );
		importBtn.addActionListener( lSymAction );
		closeBtn.addActionListener( lSymAction );
		showRowErrorBtn.addActionListener( lSymAction );
		showRowWarningBtn.addActionListener( lSymAction );
		helpBtn.addActionListener( lSymAction );

		// Resets tables, tabs and the import button; it needs the tables created by createTables.
		clearAll();
		setCloseBtn( closeBtn );
		setCancelBtn( closeBtn );
		pack();

	}

	/**
	 * Simple init method for Texts (any Strings to be displayed - input fields, buttons, labels, error messages etc).
	 */
	public void initTexts() {
		// Every array here is indexed by the same constants as the data it labels, so each text
		// ends up over the column or tab that shows that field.
		mainTabHeaders = new String[NO_OF_TAB];
		mainTabHeaders[TAB_FILE_CONTENT] = getString( "head_file_content" );
		mainTabHeaders[TAB_ERROR] = getString( "head_import_error" );
		mainTabHeaders[TAB_WARNING] = getString( "txt_warning" );

		importBorrHeaders = new String[NO_OF_IMPORTS_COL];
		importBorrHeaders[COL_TRANS_TYPE] = getString( "head_type" );
		importBorrHeaders[COL_SO_SEC_NO] = getString( "head_soc_sec_no" );
		importBorrHeaders[COL_DATE_OF_BIRTH] = getString( "head_birth_date" );
		importBorrHeaders[COL_FIRSTNAME] = getString( "head_firstname" );
		importBorrHeaders[COL_SURNAME] = getString( "head_surname" );
		importBorrHeaders[COL_STREET_ADDR] = getString( "head_street_address" );
		importBorrHeaders[COL_CARE_OF] = getString( "head_care_of" );
		importBorrHeaders[COL_POST_CODE] = getString( "head_zip" );
		importBorrHeaders[COL_CITY] = getString( "head_city" );
		importBorrHeaders[COL_HOME_PHONE] = getString( "head_tel_no" );
		importBorrHeaders[COL_MOBIL_PHONE] = getString( "head_mobil_tel_no" );
		importBorrHeaders[COL_EMAIL_ADDR] = getString( "head_email" );
		importBorrHeaders[COL_CAT_NAME] = getString( "head_loaner_category" );
		importBorrHeaders[COL_GRP_NAME] = getString( "head_loaner_group" );
		importBorrHeaders[COL_EXTRA_1_NAME] = getString( "head_extra_1" );
		importBorrHeaders[COL_EXTRA_2_NAME] = getString( "head_extra_2" );
		importBorrHeaders[COL_PIN_CODE] = getString( "head_pin_code" );
		importBorrHeaders[COL_BORR_CARD] = getString( "head_borr_card" );
		importBorrHeaders[COL_UNIT_OR_SCHOOL_NAME] = getString( "head_unit_or_school" );
		importBorrHeaders[COL_CLASS_NAME] = getString( "head_ci_class" );
		importBorrHeaders[COL_SO_SEC_NO_NEW] = getString( "head_new_soc_sec_no" );
		importBorrHeaders[COL_HAS_CONSENTED] = getString( "txt_has_consented" );

		// Tooltips reuse the header keys, so each column tooltip repeats its header text;
		// getHeadToolTipText reads this array by column index.
		importBorrHeadersTooltip = new String[NO_OF_IMPORTS_COL];
		importBorrHeadersTooltip[COL_TRANS_TYPE] = getString( "head_type" );
		importBorrHeadersTooltip[COL_SO_SEC_NO] = getString( "head_soc_sec_no" );
		importBorrHeadersTooltip[COL_DATE_OF_BIRTH] = getString( "head_birth_date" );
		importBorrHeadersTooltip[COL_FIRSTNAME] = getString( "head_firstname" );
		importBorrHeadersTooltip[COL_SURNAME] = getString( "head_surname" );
		importBorrHeadersTooltip[COL_STREET_ADDR] = getString( "head_street_address" );
		importBorrHeadersTooltip[COL_CARE_OF] = getString( "head_care_of" );
		importBorrHeadersTooltip[COL_POST_CODE] = getString( "head_zip" );
		importBorrHeadersTooltip[COL_CITY] = getString( "head_city" );
		importBorrHeadersTooltip[COL_HOME_PHONE] = getString( "head_tel_no" );
		importBorrHeadersTooltip[COL_MOBIL_PHONE] = getString( "head_mobil_tel_no" );
		importBorrHeadersTooltip[COL_EMAIL_ADDR] = getString( "head_email" );
		importBorrHeadersTooltip[COL_CAT_NAME] = getString( "head_loaner_category" );
		importBorrHeadersTooltip[COL_GRP_NAME] = getString( "head_loaner_group" );
		importBorrHeadersTooltip[COL_EXTRA_1_NAME] = getString( "head_extra_1" );
		importBorrHeadersTooltip[COL_EXTRA_2_NAME] = getString( "head_extra_2" );
		importBorrHeadersTooltip[COL_PIN_CODE] = getString( "head_pin_code" );
		importBorrHeadersTooltip[COL_BORR_CARD] = getString( "head_borr_card" );
		importBorrHeadersTooltip[COL_UNIT_OR_SCHOOL_NAME] = getString( "head_unit_or_school" );
		importBorrHeadersTooltip[COL_CLASS_NAME] = getString( "head_ci_class" );
		importBorrHeadersTooltip[COL_SO_SEC_NO_NEW] = getString( "head_new_soc_sec_no" );
		importBorrHeadersTooltip[COL_HAS_CONSENTED] = getString( "txt_has_consented" );

		failureTableHeaders = new String[NO_OF_FAIL_COL];
		failureTableHeaders[FAIL_COL_ROW] = getString( "head_row" );
		failureTableHeaders[FAIL_COL_COL] = getString( "head_column" );
		failureTableHeaders[FAIL_COL_MSG] = getString( "head_fault_desc" );

		// Same layout as the failure headers except for the message column's text.
		warningTableHeaders = new String[NO_OF_FAIL_COL];
		warningTableHeaders[FAIL_COL_ROW] = getString( "head_row" );
		warningTableHeaders[FAIL_COL_COL] = getString( "head_column" );
		warningTableHeaders[FAIL_COL_MSG] = getString( "head_warning_desc" );

		// All dialog fields
		fileLbl.setText( getString( "lbl_file" ) );
		userLbl.setText( getString( "lbl_connect_to_user" ) );
		emailLbl.setText( getString( "lbl_email_for_loggfile" ) );

		SelectPanelBorder.setTitle( getString( "txt_filval" ) );

		getFileBtn.setText( getString( "btn_get_file" ) );
		importBtn.setText( getString( "btn_import" ) );
		closeBtn.setText( getString( "btn_close" ) );
		showRowErrorBtn.setText( getString( "btn_show_row" ) );
		showRowWarningBtn.setText( getString( "btn_show_row" ) );
		helpBtn.setText( getString( "btn_help" ) );
		geOrgAccLbl.setText( getString( "lbl_acct_org" ) );
	}

	/**
	 * Initialize database connection and data access CI variables.
	 * 
	 * @throws SQLException
	 * @throws BTJCreateFrameException
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// Every data access object below shares this dbConn, which the import worker's done()
		// commits or rolls back.
		dbConn = new DBConn( this );

		syUser = new SyUser( dbConn );
		externalBorrCat = new ExternalBorrCat( dbConn );
		externalBorrGrp = new ExternalBorrGrp( dbConn );
		externalBorrExtra1 = new ExternalBorrExtra1( dbConn );
		externalBorrExtra2 = new ExternalBorrExtra2( dbConn );
		loadFile = new LoadMarcFile( dbConn );
		ciUpdateFromExt = new CiUpdateFromExt( dbConn );
		syMisc = new SyMisc( dbConn );
		geOrg = new GeOrg( dbConn );
		ciClassOrg = new CiClassOrg( dbConn );
		borrClass = new BorrClass( dbConn );

		// The validator comes from the factory singleton, so its rules for social security numbers
		// are set outside this frame.
		PersonalIDFactory pif = PersonalIDFactory.getInstance();
		personalID = pif.getPersonalId();

		/**
		 * index to fill (the order is important!)
		 */

		fieldToValidateAgainst = new int[NO_OF_IMPORTS_COL];

		// The order matters because the loop walks columns left to right: the unit or school name
		// (18) is stored before the class (19) is checked against it, and the old social security
		// number (1) before the new one (20) is compared with it.
		fieldToValidateAgainst[COL_TRANS_TYPE] = FIELD_TYPE_ID_NUMBER;
		fieldToValidateAgainst[COL_SO_SEC_NO] = FIELD_TYPE_SO_SEC_NO;
		fieldToValidateAgainst[COL_DATE_OF_BIRTH] = FIELD_TYPE_ID_DATE;
		fieldToValidateAgainst[COL_FIRSTNAME] = FIELD_TYPE_ID_TEXT;
		fieldToValidateAgainst[COL_SURNAME] = FIELD_TYPE_ID_TEXT;
		fieldToValidateAgainst[COL_STREET_ADDR] = FIELD_TYPE_ID_TEXT;
		fieldToValidateAgainst[COL_CARE_OF] = FIELD_TYPE_ID_TEXT;
		fieldToValidateAgainst[COL_POST_CODE] = FIELD_TYPE_ID_TEXT;
		fieldToValidateAgainst[COL_CITY] = FIELD_TYPE_ID_TEXT;
		fieldToValidateAgainst[COL_HOME_PHONE] = FIELD_TYPE_ID_TEXT;
		fieldToValidateAgainst[COL_MOBIL_PHONE] = FIELD_TYPE_ID_TEXT;
		fieldToValidateAgainst[COL_EMAIL_ADDR] = FIELD_TYPE_ID_TEXT;
		fieldToValidateAgainst[COL_CAT_NAME] = FIELD_TYPE_BORR_CAT;
		fieldToValidateAgainst[COL_GRP_NAME] = FIELD_TYPE_BORR_GRP;
		fieldToValidateAgainst[COL_EXTRA_1_NAME] = FIELD_TYPE_BORR_EXTRA_1;
		fieldToValidateAgainst[COL_EXTRA_2_NAME] = FIELD_TYPE_BORR_EXTRA_2;
		fieldToValidateAgainst[COL_PIN_CODE] = FIELD_TYPE_PIN_CODE;
		fieldToValidateAgainst[COL_BORR_CARD] = FIELD_TYPE_ID_TEXT;
		fieldToValidateAgainst[COL_UNIT_OR_SCHOOL_NAME] = FIELD_TYPE_UNIT_OR_SCHOOL;
		fieldToValidateAgainst[COL_CLASS_NAME] = FIELD_TYPE_CLASS;
		fieldToValidateAgainst[COL_SO_SEC_NO_NEW] = FIELD_TYPE_SO_SEC_NO;
		// Consent is parsed like the transaction type, so setField stores both an Integer and, on
		// a parse error, the raw text.
		fieldToValidateAgainst[COL_HAS_CONSENTED] = FIELD_TYPE_ID_NUMBER;

	}

	/**
	 * Tells whether the frame can be closed or not.
	 */
	public boolean canClose() {
		return true;
	}

	/**
	 * Called before closing frame. Redefine and call <code>super.close()</code> if anything needs to be done before close.
	 */
	public void close() {
		super.close();
	}

	/**
	 * Redefine and get information if any information needs to be refreshed when the window is restored.
	 */
	public void reInitiate() {
		super.reInitiate();
	}

	/**
	 * Removes <code>child</code> of internal frame list
	 */
	public void killChild(Object child) {
		super.killChild( child );
		if (child == this)
			return;
	}

	private Object getOneRow(int row) {
		return importBorrTable.getAt( row );
	}

	/**
	 * Action handler. Handles all GUI actions (ie. button clicks).
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Sources are compared by identity, each button has one handler, and any other source
			// does nothing.
			Object object = event.getSource();
			if (object == getFileBtn)
				getFileBtn_Action();
			else if (object == loadFileBtn)
				loadFileBtn_Action();
			else if (object == closeBtn)
				closeBtn_Action();
			else if (object == showRowErrorBtn)
				showRowErrorBtn_Action();
			else if (object == showRowWarningBtn)
				showRowWarningBtn_Action();
			else if (object == helpBtn)
				helpBtn_Action();
			else if (object == importBtn)
				importBtn_Action();
		}
	}

	/**
	 * Opens a load dialog, passes a chosen name through checkFileName, which also looks up the
	 * user and fills the info fields, then refuses a UTF-8 file or loads it at once.
	 */
	void getFileBtn_Action() {
		String charSet = null;
		// FileDialog is modal, so setVisible returns only after the user picks a file or cancels;
		// getFile is null on cancel.
		fileDialog = new FileDialog( this, getString( "txt_filval" ), FileDialog.LOAD );
		fileDialog.setVisible( true );

		// the file dialog has returned a file with a valid name
		if (fileDialog.getFile() != null && checkFileName( fileDialog.getFile() ) == true) {
			String file = fileDialog.getDirectory() + fileDialog.getFile();
			fileTxtFld.setText( file );
			try {
				// ISO-8859-1 is the fallback for detection; an exception only shows a dialog and
				// leaves charSet null, so the file is still loaded.
				charSet = CharsetDetector.detectEncodingInFile( fileTxtFld.getText(), "ISO-8859-1" );
			} catch (Exception e) {
				displayExceptionDlg( e );
			}
			// A UTF-8 file is refused with an error dialog, though the load button is still
			// enabled.
			if (charSet != null && charSet.equals( "UTF-8" )) {
				displayErrorDlg( getString( "txt_err_file_encoding" ) );
				fileDialog.dispose();
				loadFileBtn.setEnabled( true );
				return;
			}
			//load file and check for any errors
			loadFileBtn_Action();
			loadFileBtn.setEnabled( true );
		} else {
			// Clearing the path here makes a later load do nothing, since loadFileBtn_Action skips
			// an empty path.
			fileTxtFld.setText( "" );
			userTxtFld.setText( "" );
			geOrgAccTxtFld.setText( "" );
			emailTxtFld.setText( "" );
			loadFileBtn.setEnabled( false );
		}
		fileDialog.dispose();
	}

	/**
	 * Reads the delimited file and creates the table with all found borrowers.
	 */
	private void loadFileBtn_Action() {
		String charSet = null;
		clearAll(); //clear all fields , tables, buttons etc

		try {
			// Reference lists are read again on every load for the account organization of the
			// user found by checkFileName, so syUserCon must be set first; an SQL error shows a
			// dialog and stops the load.
			externalBorrCatList = externalBorrCat.getAllExternalCat( syUserCon.accOrgIdint );
			externalBorrGrpList = externalBorrGrp.getAllExternalGrp( syUserCon.accOrgIdint );
			externalBorrExtra1List = externalBorrExtra1.getAllExternalExtra1( syUserCon.accOrgIdint );
			externalBorrExtra2List = externalBorrExtra2.getAllExternalExtra2( syUserCon.accOrgIdint );
			unitOTab = geOrg.getAllBranchForOrg( syUserCon.accOrgIdint, null );
			classTab = borrClass.getAllInfo();
		} catch (SQLException sE) {
			displayExceptionDlg( sE );
			return;
		}
		// Final so the worker below can read it off the event thread.
		final String file = fileTxtFld.getText();

		// An empty path skips loading altogether and leaves the freshly cleared tables empty.
		if (file != null && file.length() > 0) {

			try {
				// The encoding is checked again so a UTF-8 file is also refused here; unlike in
				// getFileBtn_Action, a detection failure stops the load.
				charSet = CharsetDetector.detectEncodingInFile( fileTxtFld.getText(), "ISO-8859-1" );
			} catch (Exception e) {
				displayExceptionDlg( e );
				return;
			}
			if (charSet != null && charSet.equals( "UTF-8" )) {
				displayErrorDlg( getString( "txt_err_file_encoding" ) );
				return;
			}

			/** Get the name of the import file */
			String filename = (new File( fileTxtFld.getText() )).getName();
			busyPnl.setText( getString( "txt_reading_import_file", filename ) );
			busyPnl.start();
			// Parsing runs off the event thread; model updates are posted back with invokeLater,
			// and done() runs on the event thread when doInBackground has finished.
			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

				@Override
				protected Object doInBackground() throws Exception {

					/* Parse the CSV-file */
					CSVReader csvReader = null;

					try {

						// The stream is always decoded as ISO-8859-1 and split by the configured
						// delimiter, matching the encoding check made before.
						csvReader = new CSVReader( new InputStreamReader( new FileInputStream( file ), "ISO-8859-1" ), importDataDelimiter );

						// A new table for each load, given to the import model only after the
						// whole file has been read.
						valueOrdTab = new OrderedTable<Integer, ImportBorrCon>();
						String errorMsg;
						String tmpString = null;
						Integer tmpInt = null;

						String[] nextLine;

						int colParse = 0;
						// Starting at -1 makes the first line index 0, the zero-based position
						// stored in errors and used to select table rows; rowCounter instead keys
						// valueOrdTab from 1.
						int rowParse = -1;
						rowCounter = 0;
						failCounter = 0; // set row failure counter to 0
						warningCounter = 0; // set row warning counter to 0
						/*
						 * Read the csv file row by row and validate each column against its field type.
						 */
						while ((nextLine = csvReader.readNext()) != null) {
							rowParse++;
							// A new container for each line, filled column by column by setField,
							// so later columns can read values stored by earlier ones.
							ImportBorrCon importBorrCon = new ImportBorrCon();
							// When the delimiter never split the line, one whole-row error is
							// logged, and the line is still counted and stored with an empty
							// container.
							if (nextLine.length == 1) {
								// only one column was found, the delimiter did not match
								// if we are here there is most likely a file type issue
								errorMsg = getString( "err_msg_import_borr_file_type_error" );
								// Column -1 marks a whole-row error: the error table leaves its
								// column cell empty and showRowErrorBtn_Action uses the row-only
								// selection.
								addRowOnEdt( failureTableModel, Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, -1 ) );
							} else {
								// Only the expected number of fields is read; anything after the
								// last expected field is ignored.
								for (colParse = 0; colParse < fieldToValidateAgainst.length; colParse++) {
									// the row has fewer columns than expected
									if (colParse >= nextLine.length) {
										errorMsg = getString( "err_msg_import_borr_out_of_bounds_error" );
										addRowOnEdt( failureTableModel, Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, -1 ) );
										break;
									}
									// Reset for every column so a value from the previous column
									// never reaches setField for this one.
									tmpString = null;
									tmpInt = null;
									if (fieldToValidateAgainst[colParse] == FIELD_TYPE_ID_DATE) {
										// date field
										if (nextLine[colParse].length() == 0 || nextLine[colParse].equals( " " )) {
											tmpString = null; // not mandatory
										} else {
											// The raw text is kept even when the parse fails, so
											// the bad date stays visible in the table.
											tmpString = nextLine[colParse];
											if (Validate.parseDate( nextLine[colParse] ) == null) {
												errorMsg = getString( "err_msg_import_borr_parse_error", getParseType( fieldToValidateAgainst[colParse] ) );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
										}
									} else if (fieldToValidateAgainst[colParse] == FIELD_TYPE_ID_NUMBER) {
										// number field
										if (nextLine[colParse].length() == 0 || nextLine[colParse].equals( " " )) {
											tmpInt = null; // not mandatory
										} else {
											try {
												// A valid number sets only tmpInt; tmpString stays
												// null, so the table shows the Integer's text.
												tmpInt = new Integer( nextLine[colParse] );
											} catch (NumberFormatException e) {
												errorMsg = getString( "err_msg_import_borr_parse_error", getParseType( fieldToValidateAgainst[colParse] ) );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
												// On a parse error the raw text goes into tmpString,
												// which getValueAt prefers, so a value like 1x is
												// shown as typed while tmpInt stays null.
												tmpString = nextLine[colParse];
											}
										}
									} else if (fieldToValidateAgainst[colParse] == FIELD_TYPE_BORR_CAT) {
										// borr cat field (mandatory), must be supplied in the file
										if (nextLine[colParse].length() == 0 || nextLine[colParse].equals( " " )) {
											// The category is the only code column that must be
											// filled; a blank one is a failure and leaves the
											// stored name null.
											errorMsg = getString( "err_msg_import_borrcat_mandatory" );
											addRowOnEdt( failureTableModel,
													Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
										} else {
											tmpString = nextLine[colParse];
											// The code must equal a codeStr from the category list
											// exactly, since String.equals is case-sensitive.
											if (haveBorrCat( tmpString ) == false) {
												errorMsg = getString( "txt_undefined_borr_cat" );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
										}
									} else if (fieldToValidateAgainst[colParse] == FIELD_TYPE_BORR_GRP) {
										// borr group field, if set -- check for errors
										if (nextLine[colParse].length() > 0 && !(nextLine[colParse].equals( " " ))) {
											// Optional: a blank group leaves the field null
											// without error, while a filled one must be in the
											// group list; the extra 1, extra 2 and unit branches
											// below follow the same rule.
											tmpString = nextLine[colParse];
											if (haveBorrGrp( tmpString ) == false) {
												errorMsg = getString( "txt_undefined_borr_grp" );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
										}
									} else if (fieldToValidateAgainst[colParse] == FIELD_TYPE_BORR_EXTRA_1) {
										// borr extra 1 field, if set -- check for errors
										if (nextLine[colParse].length() > 0 && !(nextLine[colParse].equals( " " ))) {
											tmpString = nextLine[colParse];
											if (haveBorrExtra1( tmpString ) == false) {
												errorMsg = getString( "txt_undefined_extra1" );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
										}
									} else if (fieldToValidateAgainst[colParse] == FIELD_TYPE_BORR_EXTRA_2) {
										// borr extra 2 field, if set -- check for errors
										if (nextLine[colParse].length() > 0 && !(nextLine[colParse].equals( " " ))) {
											tmpString = nextLine[colParse];
											if (haveBorrExtra2( tmpString ) == false) {
												errorMsg = getString( "txt_undefined_extra2" );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
										}
									} else if (fieldToValidateAgainst[colParse] == FIELD_TYPE_UNIT_OR_SCHOOL) {
										// unit or school field, if set -- check for errors
										if (nextLine[colParse].length() > 0 && !(nextLine[colParse].equals( " " ))) {
											tmpString = nextLine[colParse];
											if (haveUnitOrSchool( tmpString ) == false) {
												errorMsg = getString( "txt_undefined_unit_or_school" );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
										}
									} else if (fieldToValidateAgainst[colParse] == FIELD_TYPE_CLASS) {
										// class field, if set -- check for errors
										if (nextLine[colParse].length() > 0 && !(nextLine[colParse].equals( " " ))) {
											// The unit or school name was stored one column
											// earlier even when it was unknown, so it is checked
											// against unitOTab again before the class is judged.
											tmpString = nextLine[colParse];
											// check if UnitOrSchoolName field is set and then if that exist then check
											// for the className
											if (importBorrCon.getUnitOrSchoolName() != null && haveUnitOrSchool( importBorrCon.getUnitOrSchoolName() )) {
												if (haveClass( tmpString ) == false) { // there is for sure an
													// unit or school name set
													errorMsg = getString( "txt_warn_undefined_class", tmpString );
													addRowOnEdt( warningTableModel,
															Integer.valueOf( warningCounter++ ),
															new ImportErrorCon( errorMsg, rowParse, colParse ) );
												} else { // there is a unit or school set that exists and there exist a class under
													// this, now we check if this class exists for this organisation
													// else it is a warning
													if (haveClassOrg( tmpString, importBorrCon.getUnitOrSchoolName() ) == false) {
														// class does not exist in that unit or school
														errorMsg = getString( "txt_warn_undefined_class_org",
																tmpString, importBorrCon.getUnitOrSchoolName() );
														// A class that exists but is not linked to the named
														// unit also gives only a warning.
														addRowOnEdt( warningTableModel,
																		Integer.valueOf( warningCounter++ ),
																		new ImportErrorCon( errorMsg, rowParse, colParse ) );
													}
												}
											} else { // there is either no unit or school set or its set but it
												// does not exist so we report an error
												errorMsg = getString( "txt_undefined_unit_or_school_to_class", tmpString );
												// A class whose unit or school is blank or unknown
												// is a failure, which does block the import.
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
										}
									} else if (fieldToValidateAgainst[colParse] == FIELD_TYPE_SO_SEC_NO) {
										// social security number (mandatory), must check for both errors and for
										// missing data
										if (nextLine[colParse].length() > 0 && !(nextLine[colParse].equals( " " ))) {
											// The old number (column 1) and the new one (column
											// 20) both take this branch; colParse tells them apart
											// below.
											tmpString = nextLine[colParse];
											// The text must be exactly 10 characters and accepted
											// by personalID, so an 11-character value fails on
											// length whatever isValid would say.
											if (tmpString.length() != 10 || personalID.isValid( tmpString ) == false) {
												errorMsg = getString( "txt_inval_soc_sec_no" );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
											// the new social security number should not be the same as the old social
											// security number
											if (colParse == COL_SO_SEC_NO_NEW && tmpString.equals( importBorrCon.getSoSecNo() )) {
												// The old number was stored by setField earlier in
												// this line, so a new number equal to it is refused.
												errorMsg = getString( "err_msg_import_new_soc_sec_no_same_as_soc_sec_no" );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
										} else {
											// A blank new number is allowed and stores null; only
											// a blank old number is a failure.
											if (colParse == COL_SO_SEC_NO) { // it is not ok to have empty Soc sec no for old one
												errorMsg = getString( "err_msg_import_soc_sec_no_mandatory" );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
										}
									} else if (fieldToValidateAgainst[colParse] == FIELD_TYPE_PIN_CODE) {
										// there is a PIN Code on this position
										if (nextLine[colParse].length() > 0 && !(nextLine[colParse].equals( " " ))) {
											tmpString = nextLine[colParse];
											// The PIN must be exactly four characters that parse
											// as an Integer: 12a4 fails the parse and 123 fails
											// the length, both with the same message.
											if (tmpString.length() == 4) {
												try {
													new Integer( tmpString );
												} catch (NumberFormatException ne) {
													errorMsg = getString( "txt_wrong_pin_code", Integer.toString( GlobalParams.PIN_MIN_DIGITS ) );
													addRowOnEdt( failureTableModel,
															Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
												}
											} else { // wrong length on the PIN Code
												errorMsg = getString( "txt_wrong_pin_code", Integer.toString( GlobalParams.PIN_MIN_DIGITS ) );
												addRowOnEdt( failureTableModel,
														Integer.valueOf( failCounter++ ), new ImportErrorCon( errorMsg, rowParse, colParse ) );
											}
										}
									} else {
										// Simple copy is done here (no need for any checks)
										tmpString = nextLine[colParse];
									}

									/* Here we fill the importBorrowerCon */
									setField( importBorrCon, colParse, tmpString, tmpInt );

								} // column
							} // if (nextLine.length == 1) else
							// Every line is counted and stored, even one with failures, so the
							// summary's row total includes failed rows.
							rowCounter++;
							valueOrdTab.put( Integer.valueOf( rowCounter ), importBorrCon ); // rowCounter for row
							// number otherwise the same as user name will be used
						} // row
						// The model gets the whole table in one step on the event thread, after
						// every line has been parsed.
						SwingUtilities.invokeLater( new Runnable() {
							public void run() {
								fillValueMLst();
							}
						} );


					} catch (Exception e) {
						// Any read or parse exception is replaced by one message naming the
						// delimiter and the expected field count; the cause itself is only logged.
						String errorMsg = getString( "err_msg_external_data_import", importDataDelimiter + "", fieldToValidateAgainst.length + "" );
						log.error( "Failed to load CSV data: " + errorMsg, e );
						SwingUtilities.invokeLater( new Runnable() {
							public void run() {
								// Import is disabled on the event thread, since this code runs in
								// the worker.
								importBtn.setEnabled( false );
							}
						} );
						// Rethrowing makes get() in done() fail, which shows this message to the
						// user.
						throw new Exception( errorMsg );
					} finally {
						// The reader is closed on both paths; a failure to close is rethrown and
						// also reaches done().
						if (csvReader != null) {
							try {
								csvReader.close();
							} catch (Exception e) {
								log.error( e.getMessage() );
								throw new Exception( e );
							}
						}
					}
					return null;
				}

				@Override
				protected void done() {
					busyPnl.stop();
					// get() rethrows anything doInBackground threw; after its dialog the summary
					// below is still shown with the counts reached so far.
					try {
						get();
					} catch (Exception e) {
						displayExceptionDlg( e );
					}
					// Warnings only enable their tab and never affect the import button.
					mainTabPnl.setEnabledAt( TAB_WARNING, (warningCounter > 0) );
					String message = getString( "txt_borr_import_done", Integer.toString( rowCounter ), Integer.toString( failCounter ), Integer
							.toString( warningCounter ) );
					displayInfoDlg( message );
					// Any failure disables import and switches to the error tab; otherwise import
					// also needs the user's e-mail address, which showMessage later reports.
					if (failCounter > 0) {
						importBtn.setEnabled( false );
						mainTabPnl.setEnabledAt( TAB_ERROR, true );
						mainTabPnl.setSelectedIndex( TAB_ERROR );
					} else {
						// The address comes from the user record found by checkFileName, so an
						// empty one keeps import disabled even for a file without failures.
						if (emailTxtFld.getText().length() > 0) {
							importBtn.setEnabled( true );
						} else {
							importBtn.setEnabled( false );
						}
					}
				}

			};
			worker.execute();

		}

	}

	/**
	 * Gives the type word for the parse error message; only the date and number codes have one,
	 * and any other code returns null.
	 */
	private String getParseType(int id) {
		String returnStr = null;
		switch (id) {
		case FIELD_TYPE_ID_DATE:
			returnStr = getString( "txt_date" );
			break;
		case FIELD_TYPE_ID_NUMBER:
			returnStr = getString( "txt_number" );
			break;
		}
		return returnStr;

	}

	private void closeBtn_Action() {
		close();
		setDefaultCursor();
	}

	/**
	 * Reads the selected failure; the table's selection listener enables this button only when
	 * exactly one row is selected.
	 */
	private void showRowErrorBtn_Action() {
		ImportErrorCon errorCon = failureTable.getSelectedObject();
		mainTabPnl.setSelectedIndex( TAB_FILE_CONTENT );
		// Stored rows are zero-based positions in the import table; a column of -1 marks a
		// whole-row error and uses the two-argument changeSelection instead.
		if (errorCon.getCol() >= 0)
			importBorrTable.changeSelection( errorCon.getRow(), errorCon.getCol(), false, false );
		else
			importBorrTable.changeSelection( errorCon.getRow(), errorCon.getRow() );
	}

	/**
	 * Works like showRowErrorBtn_Action, but on the selected warning.
	 */
	private void showRowWarningBtn_Action() {
		ImportErrorCon errorCon = warningTable.getSelectedObject();
		mainTabPnl.setSelectedIndex( TAB_FILE_CONTENT );
		if (errorCon.getCol() >= 0)
			importBorrTable.changeSelection( errorCon.getRow(), errorCon.getCol(), false, false );
		else
			importBorrTable.changeSelection( errorCon.getRow(), errorCon.getRow() );
	}

	private void helpBtn_Action() {

		String url = GlobalParams.HELP_CENTRAL_URL;
		String instanceUrl;
		url = url.trim();
		int loc = url.length();
		// A trailing slash is added only when missing, so both base/help and base/help/ end up as
		// base/help/import-lantagare.
		if (url.lastIndexOf( "/" ) != loc - 1) {
			url = url + "/";
		}
		instanceUrl = url + "import-lantagare";

		try {
			// A browser failure is shown as an info dialog and not rethrown.
			GlobalInfo.launchBrowser( instanceUrl, true );
		} catch (BTJBrowserException bE) {
			// display error message to the user
			displayInfoDlg( bE.getMessage() );
		}
	}

	/**
	 * Imports the file
	 */
	private void importBtn_Action() {
		// The path must still name a regular file; otherwise a message is shown and nothing is
		// sent.
		File f = new File( fileTxtFld.getText() );
		if (f.isFile()) {
			String fileNameStr = f.getName();
			// The name is put unquoted into the shell move commands below, and this pattern allows
			// only letters, digits, underscore, hyphen and dot: Pabc-1.csv passes, P abc.csv fails
			// on the space.
			if (!fileNameStr.matches( "[_a-zA-Z0-9\\-\\.]+" )) {
				displayInfoDlg( getString( "txt_wrong_char_in_filename" ) );
			} else {

				busyPnl.setText( getString( "txt_importing_file", fileNameStr ) );
				busyPnl.start();
				SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
					@Override
					protected Object doInBackground() throws Exception {

						// Get the name of the import file
						String filename = (new File( fileTxtFld.getText() )).getName();
						// Files are sent to the spar spool directory under GlobalParams.DATA; the
						// move commands target its old and err subdirectories.
						String dir = GlobalParams.DATA + "/spool/spar";

						// Both commands are built here and kept in fields because done() picks one
						// only once the outcome is known.
						moveToOldStr = "/bin/mv " + dir + "/" + filename + " " + dir + "/old/" + filename;
						moveToErrStr = "/bin/mv " + dir + "/" + filename + " " + dir + "/err/" + filename;

						// Any exception from sendFile makes get() in done() fail, which turns into
						// a rollback.
						sendFile( dir, filename );

						return null;
					}

					@Override
					protected void done() {
						// Any worker exception counts as a failure; its detail is not shown, only
						// the failure message.
						boolean importOk = true;
						busyPnl.stop();
						try {
							get();
						} catch (Exception e) {
							importOk = false;
						}
						try {
							// On success dbConn is committed, the file is moved to old and the
							// path is cleared with import disabled; on failure dbConn is rolled
							// back and the file is moved to err.
							if (importOk) {
								importBtn.setEnabled( false );
								setDefaultBtn( closeBtn );
								dbConn.commit();
								showMessage( true );
								syMisc.host( moveToOldStr );
								fileTxtFld.setText( "" );
							} else {
								dbConn.rollback();
								showMessage( false );
								syMisc.host( moveToErrStr );
							}
						} catch (SQLException SQLe) {
							displayExceptionDlg( SQLe );
						}
						toFront();
					}

				};
				worker.execute();
			}

		} else {
			// Shown when the path no longer names a regular file.
			displayInfoDlg( getString( "50535" ) );
		}
	}

	/**
	 * check that the file name is correct
	 *
	 * @param fileName
	 *            - the name of the file
	 */
	private boolean checkFileName(String fileName) {
		boolean ret = true;

		// The file name has to start with P an the rest of the name contain the user name of the user, so we get the first letter

		if (!(fileName.substring( 0, 1 ).equals( "P" ))) {
			// Names not starting with an uppercase P are refused, as the comparison is
			// case-sensitive.
			String errorMsg = getString( "txt_filename_P" );
			displayErrorDlg( errorMsg );
			return false;
		}
		// The user name ends at the first dash or, failing that, at the first dot: Pabc-1.txt and
		// Pabc.txt both give abc, while Pab.c-1.txt gives ab.c because the dash is searched first.
		int pos = fileName.indexOf( "-" );
		if (pos < 0) { // there is no dash after the name
			pos = fileName.indexOf( "." ); // remove everything after the first dot
		}
		if (pos < 0) { // neither dash nor dot, the whole rest is the name
			pos = fileName.length();
		}

		// Taken from just after the leading P up to the cut position, so P.txt yields an empty
		// name.
		String userName = fileName.substring( 1, pos );

		OrderedTable<String, SyUserCon> syUserOrderedTable = null;
		try {
			// Names longer than 20 characters are not searched, so they end in the missing-user
			// error.
			if (userName.length() <= 20) {
				syUserOrderedTable = syUser.searchUsers( userName, null, null, null, null, null, null, null );
			}
			// Exactly one match is required; no match and several matches are both reported as a
			// missing user.
			if (!(syUserOrderedTable == null) && syUserOrderedTable.size() == 1) {
				// This syUserCon supplies the account organization whose reference lists
				// loadFileBtn_Action reads.
				syUserCon = syUserOrderedTable.getAt( 0 );
				userTxtFld.setText( userName );
				geOrgAccTxtFld.setText( syUserCon.accOrgStr );
				emailTxtFld.setText( syUserCon.eMailStr );
				// A missing e-mail address only warns here; the file is still accepted, but the
				// load will keep import disabled.
				if (syUserCon.eMailStr == null || syUserCon.eMailStr.length() == 0) {
					String errorMsg = getString( "txt_email_for_user_missing", userName );
					displayErrorDlg( errorMsg );
				}
			} else {
				String errorMsg = getString( "txt_username_missing", userName );
				displayErrorDlg( errorMsg );
				return false;
			}
		} catch (SQLException sE) {
			// A database error shows a dialog and refuses the file.
			displayExceptionDlg( sE );
			return false;
		}

		return ret;
	}

	/**
	 * Linear, case-sensitive search of the codeStr values in the category list read by the latest
	 * load.
	 */
	private boolean haveBorrCat(String name) {
		boolean ret = false;
		for (ExternalBorrCatCon externalBorrCatCon : externalBorrCatList) {
			if (name.equals( externalBorrCatCon.codeStr ) == true) {
				return true;
			}
		}
		return ret;
	}

	/**
	 * Same search as haveBorrCat, over the group list.
	 */
	private boolean haveBorrGrp(String name) {
		boolean ret = false;
		for (ExternalBorrGrpCon externalBorrGrpCon : externalBorrGrpList) {
			if (name.equals( externalBorrGrpCon.codeStr ) == true) {
				return true;
			}
		}
		return ret;
	}

	/**
	 * Same search as haveBorrCat, over the extra 1 list.
	 */
	private boolean haveBorrExtra1(String name) {
		boolean ret = false;
		for (ExternalBorrExtra1Con externalBorrExtra1Con : externalBorrExtra1List) {
			if (name.equals( externalBorrExtra1Con.codeStr ) == true) {
				return true;
			}
		}
		return ret;
	}

	/**
	 * Same search as haveBorrCat, over the extra 2 list.
	 */
	private boolean haveBorrExtra2(String name) {
		boolean ret = false;
		for (ExternalBorrExtra2Con externalBorrExtra2Con : externalBorrExtra2List) {
			if (name.equals( externalBorrExtra2Con.codeStr ) == true) {
				return true;
			}
		}
		return ret;
	}

	/**
	 * Returns the key of the first branch whose name matches exactly, or null when none does.
	 */
	private Integer getOrgId(String name) {
		int size = unitOTab.size();
		for (int i = 0; i < size; i++) {
			if (name.equals( unitOTab.getAt( i ) ) == true) {
				return unitOTab.getKeyAt( i );
			}
		}
		return null;
	}

	/**
	 * Scans unitOTab the same way as getOrgId but only answers whether the name exists.
	 */
	private boolean haveUnitOrSchool(String name) {
		boolean ret = false;
		int size = unitOTab.size();
		for (int i = 0; i < size; i++) {
			if (name.equals( unitOTab.getAt( i ) ) == true) {
				return true;
			}
		}
		return ret;
	}

	/**
	 * Searches all classes, not just those of one unit, so true means only that the name exists
	 * somewhere.
	 */
	private boolean haveClass(String name) {
		boolean ret = false;
		int size = classTab.size();
		for (int i = 0; i < size; i++) {
			BorrClassCon borrClassCon = classTab.getAt( i );
			if (name.equals( borrClassCon.nameStr ) == true) {
				return true;
			}
		}
		return ret;
	}

	/**
	 * Queries the database for the unit's classes on every call and scans their names; an SQL
	 * error shows a dialog and counts as not found.
	 */
	private boolean haveClassOrg(String className, String orgName) {
		// get the classes of the organisation and look for the class name among them
		boolean ret = false;
		try {
			// The caller has already confirmed with haveUnitOrSchool that orgName exists, so
			// getOrgId finds a key here.
			unitClassTab = ciClassOrg.getAllClassForOrg( getOrgId( orgName ) );
		} catch (SQLException e) {
			displayExceptionDlg( e );
			return ret;
		}
		int size = unitClassTab.size(); // classnames on that orgId
		for (int i = 0; i < size; i++) {
			BorrClassCon borrClassCon = unitClassTab.getAt( i );
			if (className.equals( borrClassCon.nameStr ) == true) {
				return true;
			}
		}
		return ret;
	}

	/**
	 * clear the tables and reset the tabs and the import button
	 */
	private void clearAll() {
		// Runs at construction and at the start of each load, so rows, failures and warnings from
		// an earlier file never mix with a new one's.
		importBorrTable.clear();
		failureTable.clear();
		warningTable.clear();
		mainTabPnl.setSelectedIndex( TAB_FILE_CONTENT );
		mainTabPnl.setEnabledAt( TAB_ERROR, false );
		mainTabPnl.setEnabledAt( TAB_WARNING, false );
		importBtn.setEnabled( false );
	}

	/**
	 * Create all tables with header information from initText(), tooltip text etc.
	 */
	private void createTables() {
		// Each model is built before its table and takes its header array at this point, so the
		// header arrays must already hold their texts.
		importBorrTableModel = createimportsTableModel();
		importBorrTable = createimportsTable( importBorrTableModel );
		failureTableModel = createFailureTableModel();
		failureTable = createFailureTable( failureTableModel );
		warningTableModel = createWarningTableModel();
		warningTable = createWarningTable( warningTableModel );
	}

	/**
	 * Create the imports table
	 */
	private BookitJTable<Integer, ImportBorrCon> createimportsTable(BookitJTableModel<Integer, ImportBorrCon> model) {
		// Create the table
		BookitJTable<Integer, ImportBorrCon> table = new BookitJTable<Integer, ImportBorrCon>( model );

		// Auto resize off keeps the 22 columns at their preferred 100 pixels each, so the table
		// scrolls sideways inside its scroll pane.
		table.setAutoResizeMode( BookitJTable.AUTO_RESIZE_OFF );
		// Add absolute column sizes in pixels for all fields in import file.
		table.setPreferredColumnWidths( Arrays.asList( new Integer[] { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
				100, 100, 100, 100 } ) );

		return table;
	}

	/**
	 * Create the table model for the imports table
	 */
	private OrderedTableModel<Integer, ImportBorrCon> createimportsTableModel() {

		// Each cell comes from the ImportBorrCon at the row's position; the switch mirrors
		// setField, so every field shows in the column it was read from.
		return new OrderedTableModel<Integer, ImportBorrCon>( new OrderedTable<Integer, ImportBorrCon>(), importBorrHeaders ) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				ImportBorrCon importBorrCon = getAt( rowIndex );
				if (importBorrCon == null)
					return null;
				Object obj = null;

				// This is the cell value...
				switch (columnIndex) {
				// The raw text wins because it is set only when the number failed to parse, so
				// invalid input appears as typed and a valid one as the Integer's text.
				case COL_TRANS_TYPE:
					if (importBorrCon.getTransTypeStr() != null)
						obj = importBorrCon.getTransTypeStr();
					else if (importBorrCon.getTransType() != null)
						obj = importBorrCon.getTransType().toString();
					break;
				case COL_SO_SEC_NO:
					obj = importBorrCon.getSoSecNo();
					break;
				case COL_DATE_OF_BIRTH:
					obj = importBorrCon.getDateOfBirthStr();
					break;
				case COL_FIRSTNAME:
					obj = importBorrCon.getFirstname();
					break;
				case COL_SURNAME:
					obj = importBorrCon.getSurname();
					break;
				case COL_STREET_ADDR:
					obj = importBorrCon.getStreetAddr();
					break;
				case COL_CARE_OF:
					obj = importBorrCon.getCareOf();
					break;
				case COL_POST_CODE:
					obj = importBorrCon.getPostCode();
					break;
				case COL_CITY:
					obj = importBorrCon.getCity();
					break;
				case COL_HOME_PHONE:
					obj = importBorrCon.getHomePhone();
					break;
				case COL_MOBIL_PHONE:
					obj = importBorrCon.getMobilPhone();
					break;
				case COL_EMAIL_ADDR:
					obj = importBorrCon.getEmailAddr();
					break;
				case COL_CAT_NAME:
					obj = importBorrCon.getBorrCatName();
					break;
				case COL_GRP_NAME:
					obj = importBorrCon.getBorrGrpName();
					break;
				case COL_EXTRA_1_NAME:
					obj = importBorrCon.getBorrExtra1Name();
					break;
				case COL_EXTRA_2_NAME:
					obj = importBorrCon.getBorrExtra2Name();
					break;
				case COL_PIN_CODE:
					obj = importBorrCon.getPinCode();
					break;
				case COL_BORR_CARD:
					obj = importBorrCon.getBorrCard();
					break;
				case COL_UNIT_OR_SCHOOL_NAME:
					obj = importBorrCon.getUnitOrSchoolName();
					break;
				case COL_CLASS_NAME:
					obj = importBorrCon.getClassName();
					break;
				case COL_SO_SEC_NO_NEW:
					obj = importBorrCon.getNewSoSecNo();
					break;
				// Same fallback as the transaction type: raw text when the parse failed, otherwise
				// the stored Integer.
				case COL_HAS_CONSENTED:
					if (importBorrCon.getHasConsentedStr() != null)
						obj = importBorrCon.getHasConsentedStr();
					else
						obj = importBorrCon.getHasConsented();
					break;
				}

				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {

				return super.getTooltipText( rowIndex, colIndex );
			}

			@Override
			public String getHeadToolTipText(int colIndex) {
				// Looks up the tooltip by column index in importBorrHeadersTooltip.
				return importBorrHeadersTooltip[colIndex];
			}
		};
	}

	/**
	 * Sets the field value in the current importBorrCon based on columnIndex
	 */
	private void setField(ImportBorrCon iCon, int columnIndex, String inString, Integer inInt) {

		// Only the two numeric columns use inInt, storing it next to the raw text for the model's
		// fallback; every other column stores inString, which is null when a checked column was
		// blank, while plain text columns keep the text as read, even empty.
		switch (columnIndex) {
		case COL_TRANS_TYPE:
			iCon.setTransType( inInt );
			iCon.setTransTypeStr( inString );
			break;
		case COL_SO_SEC_NO:
			iCon.setSoSecNo( inString );
			break;
		case COL_DATE_OF_BIRTH:
			iCon.setDateOfBirthStr( inString );
			break;
		case COL_FIRSTNAME:
			iCon.setFirstname( inString );
			break;
		case COL_SURNAME:
			iCon.setSurname( inString );
			break;
		case COL_STREET_ADDR:
			iCon.setStreetAddr( inString );
			break;
		case COL_CARE_OF:
			iCon.setCareOf( inString );
			break;
		case COL_POST_CODE:
			iCon.setPostCode( inString );
			break;
		case COL_CITY:
			iCon.setCity( inString );
			break;
		case COL_HOME_PHONE:
			iCon.setHomePhone( inString );
			break;
		case COL_MOBIL_PHONE:
			iCon.setMobilPhone( inString );
			break;
		case COL_EMAIL_ADDR:
			iCon.setEmailAddr( inString );
			break;
		case COL_CAT_NAME:
			iCon.setBorrCatName( inString );
			break;
		case COL_GRP_NAME:
			iCon.setBorrGrpName( inString );
			break;
		case COL_EXTRA_1_NAME:
			iCon.setBorrExtra1Name( inString );
			break;
		case COL_EXTRA_2_NAME:
			iCon.setBorrExtra2Name( inString );
			break;
		case COL_PIN_CODE:
			iCon.setPinCode( inString );
			break;
		case COL_BORR_CARD:
			iCon.setBorrCard( inString );
			break;
		case COL_UNIT_OR_SCHOOL_NAME:
			iCon.setUnitOrSchoolName( inString );
			break;
		case COL_CLASS_NAME:
			iCon.setClassName( inString );
			break;
		case COL_SO_SEC_NO_NEW:
			iCon.setNewSoSecNo( inString );
			break;
		case COL_HAS_CONSENTED:
			iCon.setHasConsented( inInt );
			iCon.setHasConsentedStr( inString );
			break;
		}
	}

	/**
	 * Set the failure table
	 *
	 * @param model
	 *            = table model
	 */

	private BookitJTable<Integer, ImportErrorCon> createFailureTable(OrderedTableModel<Integer, ImportErrorCon> model) {
		// Create the table
		BookitJTable<Integer, ImportErrorCon> table = new BookitJTable<Integer, ImportErrorCon>( model );

		// Enter on the table clicks showRowErrorBtn only when it is enabled, and each selection
		// change enables the button only for exactly one selected row, so selecting two rows
		// disables it.
		table.addPropertyChangeListener( new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" )) {
					if (showRowErrorBtn.isEnabled())
						showRowErrorBtn.doClick();
				} else if (propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" )) {
					showRowErrorBtn.setEnabled( (failureTable.getSelectedRows().length == 1) );
				}
			}

		} );

		// Add absolute column sizes in pixels for the failure table columns.
		table.setPreferredColumnWidths( Arrays.asList( new Integer[] { 10, 50, 800 } ) );

		return table;
	}

	/**
	 * Create the table model for the failure table
	 */
	private OrderedTableModel<Integer, ImportErrorCon> createFailureTableModel() {

		// The model is keyed by failCounter values; each cell shows the zero-based row as
		// one-based (row 0 shows as 1), and the column index as its import header.
		return new OrderedTableModel<Integer, ImportErrorCon>( new OrderedTable<Integer, ImportErrorCon>(), failureTableHeaders ) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				Integer key = getKeyAt( rowIndex );
				ImportErrorCon value = getAt( rowIndex );
				// A missing key gives an empty row.
				if (key == null)
					return null;

				Object ret = null;
				// This is the cell value...
				if (columnIndex == FAIL_COL_ROW)
					ret = value.getRow() + 1;
				else if (columnIndex == FAIL_COL_COL) {
					// A column of -1 marks a whole-row error, and its cell stays empty.
					if (value.getCol() >= 0)
						ret = importBorrHeaders[value.getCol()];
				} else if (columnIndex == FAIL_COL_MSG)
					ret = value.getMessage();
				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText( rowIndex, colIndex );
			}
		};
	}

	/**
	 * Create the warning table
	 *
	 * @param model
	 *            = table model
	 */

	private BookitJTable<Integer, ImportErrorCon> createWarningTable(OrderedTableModel<Integer, ImportErrorCon> model) {
		// Create the table
		BookitJTable<Integer, ImportErrorCon> table = new BookitJTable<Integer, ImportErrorCon>( model );

		// Mirrors the failure table's listener, for showRowWarningBtn.
		table.addPropertyChangeListener( new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" )) {
					if (showRowWarningBtn.isEnabled())
						showRowWarningBtn.doClick();
				} else if (propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" )) {
					showRowWarningBtn.setEnabled( (warningTable.getSelectedRows().length == 1) );
				}
			}

		} );

		// Add absolute column sizes in pixels for the warning table columns.
		table.setPreferredColumnWidths( Arrays.asList( new Integer[] { 10, 50, 800 } ) );

		return table;
	}

	/**
	 * Create the table model for the warning table
	 */
	private OrderedTableModel<Integer, ImportErrorCon> createWarningTableModel() {

		// Same cell mapping as the failure model, keyed by warningCounter values.
		return new OrderedTableModel<Integer, ImportErrorCon>( new OrderedTable<Integer, ImportErrorCon>(), warningTableHeaders ) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				Integer key = getKeyAt( rowIndex );
				ImportErrorCon value = getAt( rowIndex );
				if (key == null)
					return null;

				Object ret = null;
				// This is the cell value...
				if (columnIndex == FAIL_COL_ROW)
					ret = value.getRow() + 1;
				else if (columnIndex == FAIL_COL_COL) {
					if (value.getCol() >= 0)
						ret = importBorrHeaders[value.getCol()];
				} else if (columnIndex == FAIL_COL_MSG)
					ret = value.getMessage();
				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText( rowIndex, colIndex );
			}
		};
	}

	/** Adds the row to the table model on the event thread, as the file is read in a background worker. */
	private <T> void addRowOnEdt(final OrderedTableModel<Integer, T> model, final Integer key, final T row) {
		// Key and row are captured as finals, and invokeLater runs the posted adds on the event
		// thread in the order they were queued.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				model.addRow( key, row );
			}
		} );
	}

	private void fillValueMLst() {
		// Replaces the import model's data with the table parsed by the load worker, which posts
		// this call after reading every line.
		importBorrTableModel.setData( valueOrdTab );
	}

	/**
	 * Passes the chosen file to loadFile.transferMarcFile with dir and newFileName, then starts
	 * the update with a slash plus the name (char plus String gives /Pabc-1.csv); any failure is
	 * logged at debug level and rethrown wrapped, which the import worker turns into a rollback.
	 */
	public void sendFile(String dir, String newFileName) throws Exception {

		try {
			File f = new File( fileTxtFld.getText() );
			loadFile.transferMarcFile( dir, newFileName, f, false, false );
			ciUpdateFromExt.startUpdate( '/' + newFileName );
		} catch (Exception e) {
			log.debug( "Exception: " + e );
			throw new Exception( e );
		}
	}

	/** Show completion dialog */
	private void showMessage(boolean succeed) {

		String message;
		if (succeed)
			message = getString( "txt_file_transfer_done" );
		else
			message = getString( "txt_file_transfer_failed" );

		displayInfoDlg( message );
		// On success a second dialog names the e-mail address shown in the info field.
		if (succeed) {
			message = getString( "txt_report_borrower_update", emailTxtFld.getText() );
			displayInfoDlg( message );
		}
	}
}
