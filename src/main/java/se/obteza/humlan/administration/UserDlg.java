/*
 * Builds and runs a three-tab Swing dialog that adds or edits a system user. The first tab holds
 * account data, password, role and search options, the second holds public-catalogue display
 * defaults, and the third holds two unit filter lists. setDlgInfo loads lookup tables through the
 * database helpers and fills the combo boxes, setData pushes a SyUserCon into the widgets, and
 * getData copies the widgets back into it once okBtn_Action's checks pass. Listener inner classes
 * route edits to checkEnable, which keeps OK disabled until the mandatory inputs hold values. Most
 * combo boxes start with a "no choice" entry, so a selected index is one above the matching
 * position in its backing OrderedTable, and the unit lists keep pending additions and removals
 * apart from the units already saved.
 */
package se.obteza.humlan.administration;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJPasswordField;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ci.BorrCat;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.sy.SyHelpSettings;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.database.sy.SyUserHelpSettingsCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for adding (type 0) or modifying (type 1) a user. Widgets are created as field
 * initialisers, laid out by the createTab methods and wired to listeners in the constructor. The
 * lookup tables stay empty until setDlgInfo runs, so most combo boxes hold nothing before that
 * call.
 */
public class UserDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;
	/**
	 * Used for debug output of SQL failures in setDlgInfo and for warnings when printing fails.
	 */
	static Logger logger = Logger.getLogger(UserDlg.class);
	/** approx width of this dialog */
    public final static int DIALOG_WIDTH = 825;
    /** approx height of this dialog */
    public final static int DIALOG_HEIGHT = 577;

    /**
     * Constant for select error
     */
    public final static int ERR_DB = 1;

    /**
     * Constant for password error
     */
    public final static int ERR_PASSWORD = 2;

    /**
     * BtjComponent
     */
    private GeOrg geOrg = null;
    /**
     * Database helpers built in initBTJ on the parent frame's connection and set back to null in
     * close. setDlgInfo and the combo handlers call them, so those paths must not run after close
     * unless initBTJ runs again first.
     */
    private CiUnit ciUnit = null;
    private SyUser syUser = null;
    private BorrCat borrCat = null;
    private GeOrgGroup geOrgGroup;
    /**
    * BtjTickets
     */
    private OrderedTable<Integer, String> borrCatOrdTab = null;
    /**
     * Lookup tables keyed by database id and filled by syUser.initializeDetailFrame in setDlgInfo.
     * Their iteration order is the order of the combo entries, so a combo index minus one gives
     * the key position: roleChoice index 3 maps to rolesOrdTab.getKeyAt(2) in getData.
     */
    private OrderedTable<Integer, String> rolesOrdTab = new OrderedTable<Integer, String>();
    private OrderedTable<Integer, CaFormCon> formatsOrdTab = new OrderedTable<Integer, CaFormCon>();
    private OrderedTable<Integer, String> orgAccountsOrdTab = new OrderedTable<Integer, String>();
    private OrderedTable<String, String> languagesOrdTab = new OrderedTable<String, String>();
    private OrderedTable<Integer, String> mediaTypesOrdTab = new OrderedTable<Integer, String>();
    private OrderedTable<String, String> caLangOrdTab = new OrderedTable<String, String>();
    private OrderedTable<Integer, SyHelpSettings> helpSettingsOrdTab = new OrderedTable<Integer, SyHelpSettings>();
    private OrderedTable<Integer, String> pickupPlacesOrdTab = new OrderedTable<Integer, String>();
    private OrderedTable<Integer, String> orgHierarchyOrdTab = new OrderedTable<Integer, String>();
    /**
     * Branches and circulation units for the chosen account organisation. They are replaced when
     * the account organisation, group or branch selection changes, and getData uses them to turn
     * the selected names back into ids with getKey.
     */
    private OrderedTable<Integer, String> geOrgUnitOrdTab = new OrderedTable<Integer, String>();
    private OrderedTable<Integer, String> ciUnitOrdTab = new OrderedTable<Integer, String>();
    private OrderedTable<Integer, SyUserHelpSettingsCon> userHelpSettingsOrdTab = new OrderedTable<Integer, SyUserHelpSettingsCon>();
    private OrderedTable<Integer, String> allowedOrgOrdTab = new OrderedTable<Integer, String>();
    private OrderedTable<Integer, String> allowedOrgDefOrdTab = new OrderedTable<Integer, String>();
    /**
     * Groups of the current account organisation. They are loaded in setDlgInfo and reloaded
     * whenever accOrgChoice picks another organisation, and geOrgGroupChoice lists their names
     * after its leading no-choice entry.
     */
    private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab;
    /**
    * User ID
     */
    private String userId;

    /**
     * Working sets for the user-unit filter: choosen is the saved set copied from the data object,
     * add and rem collect the moves made in this session, and available is what remains for the
     * left table. setUnitJTableValue derives both visible tables from these four on every change.
     */
    private OrderedTable<Integer, String> availableUnitOrdTab;
    private OrderedTable<Integer, String> choosenUnitOrdTab;
    private OrderedTable<Integer, String> remUnitOrdTab;
    private OrderedTable<Integer, String> addUnitOrdTab;

    /**
     * Same four-part bookkeeping as the user-unit sets above, kept separately for the
     * standard-unit lists and rebuilt by setStandardUnitJTablesValues.
     */
    private OrderedTable<Integer, String> availableStandardUnitOrdTab;
    private OrderedTable<Integer, String> choosenStandardUnitOrdTab;
    private OrderedTable<Integer, String> remStandardUnitOrdTab;
    private OrderedTable<Integer, String> addStandardUnitOrdTab;

    /**
     * Passed to the data object as the languages to add and to delete when getData runs.
     */
    private OrderedTable<String, String> currentSelectedLang = new OrderedTable<String, String>();
    private OrderedTable<String, String> toDeleteLang = new OrderedTable<String, String>();
    /**
     * Listener
     */
    private SymItem lSymItem = new SymItem();

    private String modifyTitleStr;
    private String addTitleStr;
    private String txtPwdExpTooLongStr;

    /**
     * Global contants
     */
    private static final int HELP_CLIENT = 1;
    /**
     * Help type ids compared with getSyHelpTypeId. They decide which of the four help combo boxes
     * a setting belongs to. The values are not consecutive, so they serve as switch labels and not
     * as array indexes.
     */
    private static final int HELP_CLIENT_WINDOW = 2;
    private static final int HELP_FORMAT = 3;
    private static final int HELP_FREELIB = 6;

    /**
     * Longest text accepted in the password-expiry field. okBtn_Action refuses longer input, so
     * "123456" (six digits) is rejected while "99999" passes on to getData.
     */
    private static final int MAX_EXP_PWD_LENGTH = 5;

    /**
     * Tab indexes. They must match the order in which initTabs adds the tabs, because print,
     * getNrOfPages and okBtn_Action compare them with getSelectedIndex, and tabTitles is sized by
     * NR_OF_TABS.
     */
    private static final int TAB_USER           = 0;
    private static final int TAB_DEFAULT        = 1;
    private static final int TAB_FILTER         = 2;
    private static final int NR_OF_TABS         = 3;
   
    private static final int SY_USER_HELP_ID = 3;

    /**
    * Varaibles
     */
    private boolean modify = false;
    private String notValidPasswordStr;
    private String pwdAndConfPwdNotEqual;
    /**
     * Set by the listeners of both password fields on any edit and cleared at the end of setData.
     * For a modified user, getData sends "-1" instead of a password while it is still false, and
     * checkEnable needs it true before a new user can be saved.
     */
    private boolean passwordChanged = false;

    // tab panel to organize user information in different pages
    JTabbedPane tabbedPaneUser = new JTabbedPane( );
    /**
     * Localised tab titles written by initTexts and indexed by the TAB_ constants.
     */
    private String[] tabTitles = new String [NR_OF_TABS];
    private JPanel tabUserInfo;
    private JPanel tabOpacInfo;
    private JPanel tabOpacFilter;
    private JPanel tabbedPaneButtons;
    private JPanel borrRegPnl;
    private JLabel usrNameLbl = new JLabel( );
    private JLabel firstNameLbl = new JLabel( );
    private JLabel sureNameLbl = new JLabel( );
    private JLabel formatLbl = new JLabel( );
    private JLabel accOrgLbl = new JLabel( );
    private JLabel branchLbl = new JLabel( );
    private JLabel roleLbl = new JLabel( );
    private JLabel ciUnitLbl = new JLabel( );
    private JLabel geOrgGroupLbl = new JLabel();
    private JLabel mustSelectCircCatLbl = new JLabel( );
    private JLabel pwdLbl = new JLabel( );
    private JLabel confPwdLbl = new JLabel( );
    private JLabel createdLbl = new JLabel( );
    private JLabel modifiedLbl = new JLabel( );
    private JLabel pwdExpireLbl = new JLabel( );
    private JLabel phoneLbl = new JLabel( );
    private JLabel faxLbl = new JLabel( );
    private JLabel eMailLbl = new JLabel( );
    private BookitJTextField userNameTxtFld = new BookitJTextField( );
    private BookitJTextField firstNameTxtFld = new BookitJTextField( );
    private BookitJTextField surNameTxtFld = new BookitJTextField( );
    private BookitJTextField eMailTxtFld = new BookitJTextField( );
    private BookitJTextField phoneTxtFld = new BookitJTextField( );
    private BookitJTextField faxTxtFld = new BookitJTextField( );
    private BookitJPasswordField pwdTxtFld = new BookitJPasswordField( );
    private BookitJPasswordField confPwdTxtFld = new BookitJPasswordField( );
    private BookitJTextField pwdExpireTxtFld = new BookitJTextField( );
    private BookitJTextField createdTxtFld = new BookitJTextField( );
    private BookitJTextField modifiedTxtFld = new BookitJTextField( );
    private JComboBox<String> roleChoice = new JComboBox<String>( );
    private JComboBox<String> accOrgChoice = new JComboBox<String>( );
    private JComboBox<String> geOrgGroupChoice = new JComboBox<String>( );
    private JComboBox<String> branchChoice = new JComboBox<String>( );
    private JComboBox<String> ciUnitChoice = new JComboBox<String>( );
    private JComboBox<String> formatChoice = new JComboBox<String>( );
    private JCheckBox userBlockedChkbox = new JCheckBox( );
    private JCheckBox oneTimePwdChkbox = new JCheckBox( );
    private JCheckBox useBorrPickupChkbox = new JCheckBox( );
    private JCheckBox almaCrdShowOrgChkbox = new JCheckBox( );
    private JCheckBox almaShowLoanOtherOrgChkbox = new JCheckBox( );  
    private JCheckBox facetAgeGroupChkbox = new JCheckBox( );
    private JCheckBox facetAuthorChkbox = new JCheckBox( );
    private JCheckBox facetLanguageChkbox = new JCheckBox( );
    private JCheckBox facetLocMarcChkbox = new JCheckBox( );
    private JCheckBox facetMediaTypeChkbox = new JCheckBox( );
    private JCheckBox facetPublTypeChkbox = new JCheckBox( );
    private JCheckBox facetPublYearChkbox = new JCheckBox( );
    private JCheckBox chooseUnitChkbox = new JCheckBox ( );
    private JCheckBox fuzzyZeroHitsChkbox = new JCheckBox( );
    private JCheckBox facetsOnStartChkbox = new JCheckBox( );
    private JCheckBox settingsOnStartChkbox = new JCheckBox( );
    private JCheckBox extSearchSuggestionChkbox = new JCheckBox( );
    private JCheckBox intSearchSuggestionChkbox = new JCheckBox( );
    private JCheckBox useFuzzyPatronSearchChkbox = new JCheckBox( );
    private JCheckBox use2FAChkbox = new JCheckBox( );
    private JCheckBox showOnWayNewAsInChkbox = new JCheckBox();
    /**
     * OK is switched off at the end of setDlgInfo and on again by checkEnable. Cancel serves as
     * the default button whenever OK is off.
     */
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton opacBtn = new DefaultActionButton();
    private JLabel  logoImageLbl = new JLabel( );
    private JLabel  logoUrlLbl = new JLabel( );
    private BookitJTextField logoImageTxtFld = new BookitJTextField( );
    private BookitJTextField logoUrlTxtFld = new BookitJTextField( );
    // elements that controlls visibility of units that user can choose in the filter tab
    private JButton addUnitBtn = new JButton( );
    private JButton remUnitBtn = new JButton( );
    private JButton addStandardUnitBtn = new JButton( );
    private JButton remStandardUnitBtn = new JButton( );
    private JLabel leftUnitLbl = new JLabel( );
    private JLabel availableLangLbl = new JLabel( );
    private JLabel rightUnitLbl = new JLabel( );
    private JLabel selectedLangLbl = new JLabel( );
    private JLabel leftStandardUnitLbl = new JLabel( );
    private JLabel rightStandardUnitLbl = new JLabel( );
    private JLabel opacDefPickupPlaceLbl = new JLabel( );
    private JComboBox<String> opacDefPickupPlaceChoice = new JComboBox<String>( );
    private JCheckBox opacShowMapChkbox = new JCheckBox( );
    private JLabel opacMapUrlLbl = new JLabel( );
    private BookitJTextField opacMapUrlTxtFld = new BookitJTextField( );
    private JCheckBox permitOverdueWarningChkbox = new JCheckBox( );
    // help settings
    private JLabel helpClientLbl = new JLabel( );
    private JComboBox<String> helpClientChoice = new JComboBox<String>( );
    private JLabel helpClientWindowLbl = new JLabel( );
    private JComboBox<String> helpClientWindowChoice = new JComboBox<String>( );
    private JLabel helpFormatLbl = new JLabel( );
    private JComboBox<String> helpFormatChoice = new JComboBox<String>( );
    private JLabel helpFreelibLbl = new JLabel( );
    private JComboBox<String> helpFreelibChoice = new JComboBox<String>( );
    private BookitJTextField helpClientTxtFld = new BookitJTextField( );
    private BookitJTextField helpClientWindowTxtFld = new BookitJTextField( );
    private BookitJTextField helpFormatTxtFld = new BookitJTextField( );
    private BookitJTextField helpFreelibTxtFld = new BookitJTextField( );
    // title format
    private JLabel opTitleFormLbl = new JLabel( );
    private JComboBox<String> opTitleFormChoice = new JComboBox<String>( );
    private JLabel webBorrCatIdLbl = new JLabel( );
    private JComboBox<String> webBorrCatIdChoice = new JComboBox<String>( );
    private JLabel webNodAccountLbl = new JLabel( );
    private BookitJTextField webNodAccountTxtFld = new BookitJTextField();
    private JLabel webAgeBorrRegLbl = new JLabel( );
    private BookitJTextField webAgeBorrRegTxtFld = new BookitJTextField();
    private String head_map;
    private String head_freelib;
    private String head_show_format;
    private String head_bookit_pub;
    private String head_default_values_borr_reg;
    private String noChoiceMadeStr;
    // tables used in TAB 3 to handle chosen units
    BookitJTable<Integer, String> leftUnitTable;
    /**
     * Left tables list units still available and right tables list chosen units. Their models are
     * built in createTables and refilled from the working OrderedTables after each move.
     */
    BookitJTable<Integer, String> rightUnitTable;
    BookitJTable<Integer, String> leftStandardUnitTable;
    BookitJTable<Integer, String> rightStandardUnitTable;
    OrderedTableModel<Integer, String> leftUnitTableModel;
    OrderedTableModel<Integer, String> rightUnitTableModel;
    OrderedTableModel<Integer, String> leftStandardUnitTableModel;
    OrderedTableModel<Integer, String> rightStandardUnitTableModel;
    
    /**
     * One-column header arrays that initTexts fills with a single blank. createTables removes the
     * table headers, so these only give the models their column count.
     */
    private String[] leftUnitHeaders;
    private String[] rightUnitHeaders;
    private String[] leftStandardUnitHeaders;
    private String[] rightStandardUnitHeaders;
    private String[] availableLangHeaders;
    private String[] selectedLangHeaders;
    /**
     * dialog in three tabs for creating or modifying a user
     */
   
    public UserDlg(JFrame parent, boolean modal, int type) {

        // The build order matters. initBTJOnce and initBTJ create the database helpers.
        // createTables must come before initTabs, because the filter tab wraps those tables in
        // scroll panes. Listeners are attached last, so building the panels fires no handlers.
        super(parent, modal);
        // type 1 means modify an existing user
        if (type == 1)
            modify = true;
        else
            modify = false;
        // The null layout is only temporary; initTabs replaces it with a MigLayout before anything
        // is added.
        this.setLayout(null);
        this.initBTJOnce();
        this.initBTJ();
        createTables();
        initTabs();
        this.pack();
       
        // Setup listeners
        SymAction lSymAction = new SymAction();
        // One SymAction serves OK, cancel and the blocked checkbox and tells them apart by event
        // source.
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        opacBtn.addActionListener(lSymAction);
        userBlockedChkbox.addActionListener(lSymAction);
        // The blocked checkbox also gets the item listener, so ticking it reruns checkEnable while
        // the action listener above recolours its text.
        userBlockedChkbox.addItemListener(lSymItem);
        oneTimePwdChkbox.addItemListener(lSymItem);
        useBorrPickupChkbox.addItemListener(lSymItem);
        almaCrdShowOrgChkbox.addItemListener(lSymItem); 
        almaShowLoanOtherOrgChkbox.addItemListener(lSymItem);
        facetAgeGroupChkbox.addItemListener(lSymItem);
        facetAuthorChkbox.addItemListener(lSymItem);
        facetLanguageChkbox.addItemListener(lSymItem);
        facetLocMarcChkbox.addItemListener(lSymItem);
        facetMediaTypeChkbox.addItemListener(lSymItem);
        facetPublTypeChkbox.addItemListener(lSymItem);
        facetPublYearChkbox.addItemListener(lSymItem);
        extSearchSuggestionChkbox.addItemListener(lSymItem);
        intSearchSuggestionChkbox.addItemListener(lSymItem);
        useFuzzyPatronSearchChkbox.addItemListener(lSymItem);
        use2FAChkbox.addItemListener(lSymItem);
        this.showOnWayNewAsInChkbox.addItemListener(lSymItem);
        fuzzyZeroHitsChkbox.addItemListener(lSymItem);
        facetsOnStartChkbox.addItemListener(lSymItem);
        settingsOnStartChkbox.addItemListener(lSymItem);
        chooseUnitChkbox.addItemListener(lSymItem);
        // Combo boxes share the SymItem listener. Apart from the specific handlers SymItem
        // dispatches to, each selection ends in checkEnable.
        opTitleFormChoice.addItemListener(lSymItem);
        roleChoice.addItemListener(lSymItem);
        accOrgChoice.addItemListener(lSymItem);
        geOrgGroupChoice.addItemListener(lSymItem);
        branchChoice.addItemListener(lSymItem);
        ciUnitChoice.addItemListener(lSymItem);
        formatChoice.addItemListener(lSymItem);
        opacShowMapChkbox.addItemListener(lSymItem);
        permitOverdueWarningChkbox.addItemListener(lSymItem);
        opacDefPickupPlaceChoice.addItemListener(lSymItem);
        helpClientChoice.addItemListener(lSymItem);
        helpClientWindowChoice.addItemListener(lSymItem);
        helpFormatChoice.addItemListener(lSymItem);
        helpFreelibChoice.addItemListener(lSymItem);
        webBorrCatIdChoice.addItemListener(lSymItem);
        
        // buttonListener is an instance field whose initialiser runs before this constructor body,
        // so it is already set when it is attached here.
        addUnitBtn.addActionListener(buttonListener);
        remUnitBtn.addActionListener(buttonListener);
        addStandardUnitBtn.addActionListener(buttonListener);
        remStandardUnitBtn.addActionListener(buttonListener);

        // Each DSymText keeps a reference to its own field. This lets one listener class send
        // e-mail, the two password fields and the remaining fields to different handlers.
        userNameTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(userNameTxtFld));
        firstNameTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(firstNameTxtFld));
        surNameTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(surNameTxtFld));
        eMailTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(eMailTxtFld));
        phoneTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(phoneTxtFld));
        faxTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(faxTxtFld));
        pwdTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(pwdTxtFld));
        confPwdTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(confPwdTxtFld));
        pwdExpireTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(pwdExpireTxtFld));
        helpClientTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(helpClientTxtFld));
        helpClientWindowTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(helpClientWindowTxtFld));
        logoUrlTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(logoUrlTxtFld));
        logoImageTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(logoImageTxtFld));
        opacMapUrlTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(opacMapUrlTxtFld));
        webNodAccountTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(webNodAccountTxtFld));
        webAgeBorrRegTxtFld.getDocument( ).addDocumentListener(new UserDlg.DSymText(webAgeBorrRegTxtFld));
        UserDlg.SymKey aSymKey = new UserDlg.SymKey();
        // Numeric fields get SymKey, which discards typed characters that are not digits before
        // they reach the document.
        pwdExpireTxtFld.addKeyListener( aSymKey );
        webNodAccountTxtFld.addKeyListener( aSymKey );
        webAgeBorrRegTxtFld.addKeyListener( aSymKey );
        UserDlg.SymFocus lSymFocus = new UserDlg.SymFocus();
        // Password fields select their whole content on focus, so typing replaces the placeholder
        // shown for existing users.
        pwdTxtFld.addFocusListener(lSymFocus);
        confPwdTxtFld.addFocusListener(lSymFocus);
        UserDlg.SymComponent aSymComponent = new UserDlg.SymComponent();
        // When a tab becomes visible, SymComponent moves keyboard focus to that tab's first input.
        tabUserInfo.addComponentListener( aSymComponent );
        tabOpacInfo.addComponentListener( aSymComponent );
        tabOpacFilter.addComponentListener( aSymComponent );
    }
   
    private void initTabs () {
        // The tabbed pane fills the dialog and grows with it. The button row is docked below it in
        // the same layout.
        setLayout ( new MigLayout ("fill, insets 10") ); 
        add ( tabbedPaneUser, "grow");
        // The tabbed pane
        tabbedPaneUser.addTab ( tabTitles [ TAB_USER ], createTab_UserInfo ( ) );
        tabbedPaneUser.addTab ( tabTitles [ TAB_DEFAULT ], createTab_OpacInfo ( ) );
        tabbedPaneUser.addTab ( tabTitles [ TAB_FILTER ], createTab_OpacFilter ( ) );
        // These will lie at the bottom of this dialog's bounds
        add( createTabbedPaneButtons( ), "dock south");
        tabbedPaneUser.setSelectedIndex ( TAB_USER );  
    }
   
   /**
     * Create the buttonPanel, which is a MigLayout in itself
     *
     */
    private JPanel createTabbedPaneButtons() {       
        // OK and cancel share row 0, with OK in column 0 to the left of cancel.
        tabbedPaneButtons = new JPanel ( new MigLayout( ) );       
        tabbedPaneButtons.add ( okBtn, "cell 0 0" );
        tabbedPaneButtons.add ( cancelBtn, "cell 1 0" );
         return tabbedPaneButtons; 
        
    } 
   
   
    /**
     * Set up the first tab;
     * User Information
     * @return JPanel with the user information
     */
    private JPanel createTab_UserInfo() {
        // Two inner panels without insets. The left one holds the labelled inputs in two columns,
        // and the right one holds the framed option groups.
        JPanel tabUserInfoLeft = new JPanel( new MigLayout ( "fill, ins 0" )) ;
        JPanel tabUserInfoRight = new JPanel( new MigLayout ( "fill, ins 0" )) ;
        // panel for facets
        final JPanel facetPanel = new JPanel(new MigLayout("fill, ins 0"));
        facetPanel.setBorder (BookitBorderFactory.createTitledBorder(
                getString("btn_show_facets")));
        
        // panel for advanced search
        final JPanel advSearchFramePanel = new JPanel(new MigLayout("fill, ins 0"));
        advSearchFramePanel.setBorder(BookitBorderFactory.createTitledBorder(
                getString("menupoint_advsearch")));
        
        // panel for search borrower
        final JPanel searchBorrowerFramePanel = new JPanel(new MigLayout("fill, ins 0"));
        searchBorrowerFramePanel.setBorder (BookitBorderFactory.createTitledBorder(
                this.getString("txt_search_borrower")));
        
                // panel for two factor authentication
        final JPanel twoFAFramePanel = new JPanel(new MigLayout("fill, ins 0"));
        twoFAFramePanel.setBorder (BookitBorderFactory.createTitledBorder(
                this.getString("head_two_factor_authentication")));
        tabUserInfo = new JPanel(new MigLayout());
        // Column 1
        tabUserInfoLeft.add ( usrNameLbl );
        tabUserInfoLeft.add ( userNameTxtFld, "width 200!, split 2" );
        // Passes 20 as the user name field's character limit.
        userNameTxtFld.setMaxNumbersOfChar(this, 20);
        tabUserInfoLeft.add ( userBlockedChkbox, "wrap" );
        tabUserInfoLeft.add ( firstNameLbl );
        tabUserInfoLeft.add ( firstNameTxtFld, "width 330!, wrap" );
        tabUserInfoLeft.add ( sureNameLbl );
        tabUserInfoLeft.add ( surNameTxtFld, "width 330!, wrap" );
        tabUserInfoLeft.add ( roleLbl );
        tabUserInfoLeft.add ( roleChoice, "width 330!, wrap" );
        tabUserInfoLeft.add ( accOrgLbl );
        tabUserInfoLeft.add ( accOrgChoice, "width 330!, wrap" );
        tabUserInfoLeft.add ( geOrgGroupLbl );
        tabUserInfoLeft.add ( geOrgGroupChoice, "width 330!, wrap" );
        tabUserInfoLeft.add ( branchLbl );
        tabUserInfoLeft.add ( branchChoice, "width 330!, wrap" );
        tabUserInfoLeft.add ( ciUnitLbl );
        tabUserInfoLeft.add ( ciUnitChoice, "width 330!, wrap" );
        // The label for the circulation-category rule sits beside chooseUnitChkbox, whose state
        // getData copies to chooseUnit.
        tabUserInfoLeft.add ( mustSelectCircCatLbl );
        tabUserInfoLeft.add ( chooseUnitChkbox, "width 330!, wrap" );
        tabUserInfoLeft.add ( eMailLbl );
        tabUserInfoLeft.add ( eMailTxtFld, "width 330!, wrap" );
        tabUserInfoLeft.add ( phoneLbl );
        // "split 3" puts the phone field, the fax label and the fax field into one cell, so both
        // numbers share a row.
        tabUserInfoLeft.add ( phoneTxtFld, "width 130!, split 3" );
        tabUserInfoLeft.add ( faxLbl );
        tabUserInfoLeft.add ( faxTxtFld, "width 130!, wrap" );
        tabUserInfoLeft.add ( pwdLbl );
        tabUserInfoLeft.add ( pwdTxtFld, "width 130!, wrap" );
        tabUserInfoLeft.add ( confPwdLbl );
        tabUserInfoLeft.add ( confPwdTxtFld, "width 130!, split 2");
        tabUserInfoLeft.add ( oneTimePwdChkbox, "wrap" );
        tabUserInfoLeft.add ( pwdExpireLbl );
        tabUserInfoLeft.add ( pwdExpireTxtFld, "width 330!, wrap" );
        tabUserInfoLeft.add ( formatLbl );
        tabUserInfoLeft.add ( formatChoice, "width 330!, wrap" );
        tabUserInfoLeft.add ( createdLbl );
        tabUserInfoLeft.add ( createdTxtFld, "width 330!, wrap" );
        // Created and modified dates are display-only. setData fills them from the data object and
        // getData never reads them back.
        createdTxtFld.setEditable (false);
        tabUserInfoLeft.add ( modifiedLbl );
        tabUserInfoLeft.add ( modifiedTxtFld, "width 330!" );
        modifiedTxtFld.setEditable (false);
        // bold font for mandatory fields
        usrNameLbl.setFont ( boldFontS );
        firstNameLbl.setFont( boldFontS );
        sureNameLbl.setFont( boldFontS );
        pwdLbl.setFont( boldFontS );
        pwdExpireLbl.setFont( boldFontS );
        confPwdLbl.setFont( boldFontS );
        roleLbl.setFont( boldFontS );
        accOrgLbl.setFont( boldFontS );
        branchLbl.setFont( boldFontS );
        ciUnitLbl.setFont( boldFontS );
        formatLbl.setFont( boldFontS );
        
        // set checkboxes
        facetPanel.add(facetAgeGroupChkbox);
        facetPanel.add(facetAuthorChkbox);
        facetPanel.add(facetLanguageChkbox);
        facetPanel.add(facetLocMarcChkbox, "wrap");
        facetPanel.add(facetMediaTypeChkbox);
        facetPanel.add(facetPublTypeChkbox);
        facetPanel.add(facetPublYearChkbox);
        advSearchFramePanel.add(facetPanel, "growx, wrap");
        advSearchFramePanel.add(this.facetsOnStartChkbox, "wrap");
        advSearchFramePanel.add(this.settingsOnStartChkbox, "wrap");
        advSearchFramePanel.add(this.intSearchSuggestionChkbox, "wrap");
        advSearchFramePanel.add(this.extSearchSuggestionChkbox, "wrap");
        advSearchFramePanel.add(this.showOnWayNewAsInChkbox, "wrap");
        advSearchFramePanel.add(this.fuzzyZeroHitsChkbox, "wrap");
        tabUserInfoRight.add(advSearchFramePanel, "growx, wrap");
        searchBorrowerFramePanel.add(this.useFuzzyPatronSearchChkbox, "wrap");
        tabUserInfoRight.add(searchBorrowerFramePanel, "growx, wrap");
        twoFAFramePanel.add (use2FAChkbox, "wrap");
        tabUserInfoRight.add(twoFAFramePanel, "growx, wrap");
        tabUserInfo.add ( tabUserInfoLeft );
        // The right column is top-aligned and takes the spare width, so the framed option groups
        // do not stretch vertically to match the left column.
        tabUserInfo.add( tabUserInfoRight, "aligny top, growx, pushx" );      
        return tabUserInfo;
    }
    
    /**
    * Set up the second tab;
    * Standards
    * @return JPanel with the standard settings
    */
   private JPanel createTab_OpacInfo() {
       // The border titles read the head_ strings set in initTexts, so those texts must be loaded
       // before this tab is built. initTexts does not re-title these borders later.
       tabOpacInfo = new JPanel( new MigLayout( ) );
        // panel for free library
        final JPanel freeLibPanel = new JPanel(new MigLayout("fillx"));
       freeLibPanel.setBorder( BookitBorderFactory.createTitledBorder(
       this.head_freelib));
       // panel for map
       final JPanel mapPanel = new JPanel(new MigLayout("fillx"));
        mapPanel.setBorder( BookitBorderFactory.createTitledBorder(
       this.head_map));
       // panel for display format
        
       final JPanel borderedPanel_DisplayFormat = new JPanel( new MigLayout("") ); 
       borderedPanel_DisplayFormat.setBorder( BookitBorderFactory.createTitledBorder(
               this.head_show_format)); 
       // panel for bookit pub
       final JPanel borderedPanel_BookitPUB = new JPanel( new MigLayout("") ); 
       borderedPanel_BookitPUB.setBorder( BookitBorderFactory.createTitledBorder(
       this.head_bookit_pub)); 
       // The logo fields span three columns and grow, so long image paths and URLs get the full
       // panel width.
       freeLibPanel.add ( logoImageLbl, "gapafter 10" );
       freeLibPanel.add ( logoImageTxtFld, "span 3, align left, gapafter, growx, pushx, wrap" );      
       freeLibPanel.add ( logoUrlLbl, "gapafter 10" );
       freeLibPanel.add ( logoUrlTxtFld, "span 3, align left, gapafter, growx, pushx, wrap" );      
       tabOpacInfo.add (freeLibPanel, "growx, pushx, wrap");
       // add components to map panel
       
       mapPanel.add ( opacShowMapChkbox  );      
       mapPanel.add ( opacMapUrlLbl, "align right, gapafter 10" );
       mapPanel.add ( opacMapUrlTxtFld, "align left, gapafter, growx, pushx, wrap" );      
       tabOpacInfo.add (mapPanel, "growx, pushx, wrap");
       // add components to display format panel
       borderedPanel_DisplayFormat.add ( opTitleFormLbl, "gapafter 10" );
       borderedPanel_DisplayFormat.add ( opTitleFormChoice, "width 300!, wrap" );
       tabOpacInfo.add ( borderedPanel_DisplayFormat, "spanx, growx, pushx, wrap" );
        
       // add components to Bookit pub panel
       borderedPanel_BookitPUB.add ( useBorrPickupChkbox, "wrap" );
       borderedPanel_BookitPUB.add ( almaCrdShowOrgChkbox, "wrap" );
       borderedPanel_BookitPUB.add ( almaShowLoanOtherOrgChkbox, "wrap" );
       // Defaults for web borrower registration: borrower category, account validity and an age
       // limit. The two text fields accept only digits through SymKey.
       borrRegPnl = new JPanel();
       borrRegPnl.setBorder(BookitBorderFactory.createTitledBorder(this.head_default_values_borr_reg));
       borrRegPnl.setLayout(new MigLayout( "fill", "2[]2", "3[]3") );
       borrRegPnl.add(webBorrCatIdLbl );
       borrRegPnl.add(webBorrCatIdChoice, "width 250, wrap, growx");
       borrRegPnl.add(webNodAccountLbl);
       borrRegPnl.add(webNodAccountTxtFld, "width 250, wrap, growx");
       borrRegPnl.add(webAgeBorrRegLbl);
       borrRegPnl.add(webAgeBorrRegTxtFld, "width 250, wrap, growx");
       borderedPanel_BookitPUB.add(borrRegPnl);
       tabOpacInfo.add ( borderedPanel_BookitPUB, "spanx, growx, pushx, wrap" );
       return tabOpacInfo;
   }
   
    /**
    * Set up the third tab;
    * OPAC Filter
    * @return JPanel with the OPAC filter
    */
   private JPanel createTab_OpacFilter() {
       // scrollpanes for tables      
       tabOpacFilter = new JPanel( new MigLayout( "fill" ) );
       // The default pickup place sits on the filter tab, but it is printed with the default tab
       // in print.
       tabOpacFilter.add ( opacDefPickupPlaceLbl );
       tabOpacFilter.add ( opacDefPickupPlaceChoice, "wrap" );
       JScrollPane leftUnitScrPane = new JScrollPane(leftUnitTable);
       leftUnitScrPane.setBorder(BookitBorderFactory.createTitledBorder(this.getString("lbl_av_org")));
       // The two list pairs each take 150 pixels of height. The left list spans two columns so the
       // arrow buttons fit between the lists.
       tabOpacFilter.add ( leftUnitScrPane, "height 150, spanx 2, grow" );
       tabOpacFilter.add ( addUnitBtn, "flowy, split 2, center, width 28!" );
       addUnitBtn.setIcon( new ImageIcon(
               getClass().getResource("/images/navigate_right.png")));
       // Each arrow button stays disabled until the matching *_ItemStateChanged method sees a
       // selected row in its source table.
       this.addUnitBtn.setEnabled(false);
       tabOpacFilter.add ( remUnitBtn, "center, width 28!" );         
       remUnitBtn.setIcon( new ImageIcon(
               getClass().getResource("/images/navigate_left.png")));
       this.remUnitBtn.setEnabled(false);
       JScrollPane rightUnitScrPane = new JScrollPane(rightUnitTable);
       rightUnitScrPane.setBorder(BookitBorderFactory.createTitledBorder(this.getString("head_del_on")));
       tabOpacFilter.add ( rightUnitScrPane, "height 150, grow, wrap" );
       // The second row repeats the layout for the standard-unit lists, with its own pair of arrow
       // buttons.
       JScrollPane leftStandardUnitScrPane = new JScrollPane(leftStandardUnitTable);
       leftStandardUnitScrPane.setBorder(BookitBorderFactory.createTitledBorder(this.getString("lbl_av_org")));
       tabOpacFilter.add ( leftStandardUnitScrPane, "height 150, spanx 2, grow" );
       tabOpacFilter.add ( addStandardUnitBtn, "flowy, split 2, center, width 28!" );
       addStandardUnitBtn.setIcon( new ImageIcon(
               getClass().getResource("/images/navigate_right.png")));
       this.addStandardUnitBtn.setEnabled(false);
       tabOpacFilter.add ( remStandardUnitBtn, "center, width 28!" );         
       remStandardUnitBtn.setIcon( new ImageIcon(
               getClass().getResource("/images/navigate_left.png")));
       this.remStandardUnitBtn.setEnabled(false);
       JScrollPane rightStandardUnitScrPane = new JScrollPane(rightStandardUnitTable);
       rightStandardUnitScrPane.setBorder(BookitBorderFactory.createTitledBorder(this.getString("head_advanced_search")));
       tabOpacFilter.add ( rightStandardUnitScrPane, "height 150, grow, wrap" );
       return tabOpacFilter;
   }  
    
    /**
     * Routes the four arrow buttons to the matching move method, then reruns checkEnable so OK
     * reflects the new state.
     */
    private ActionListener buttonListener = new ActionListener(){
        public void actionPerformed(ActionEvent e) {
            
            if (e.getSource() == addUnitBtn) {
                addUnit();
            } else if (e.getSource() == remUnitBtn) {
                remUnit();
            } else if (e.getSource() == addStandardUnitBtn) {
                addStandardUnit();
            } else if (e.getSource() == remStandardUnitBtn) {
                remStandardUnit();
            } 
            checkEnable();
          }
      };

    /**
     * Delegates all construction to the three-argument constructor, then overrides its title.
     * setDlgInfo and reInitiate set the title again from the dialog type.
     */
    public UserDlg(JFrame parent, String title, boolean modal, int type) {

        this(parent, modal, type);
        this.setTitle(title);        
      
    }

    /**
     * To initiate titles, button texts and labels
     */
    public void initTexts() {
        // Tab titles are written to the array first, then copied onto the tabs that already exist.
        tabTitles[TAB_USER] = getString("head_general" );
        tabTitles[TAB_DEFAULT] = getString("head_standard" );
        tabTitles[TAB_FILTER] = getString("head_opac_filter" );
        for ( int index = 0; index < tabbedPaneUser.getTabCount( ); index++ ) {
            tabbedPaneUser.setTitleAt( index, tabTitles[index] );
        }
        this.cancelBtn.setText(this.getString("btn_cancel"));
        this.okBtn.setText(this.getString("btn_ok"));

        this.accOrgLbl.setText(this.getString("lbl_acct_org"));
        this.modifiedLbl.setText(this.getString("lbl_changed"));
        this.ciUnitLbl.setText(this.getString("lbl_circ_unit"));
        this.geOrgGroupLbl.setText(this.getString("lbl_unitgroup"));
        this.mustSelectCircCatLbl.setText(this.getString("lbl_mustSelectCircCat"));
        this.confPwdLbl.setText(this.getString("lbl_confpassword"));
        this.createdLbl.setText(this.getString("lbl_created"));
        this.eMailLbl.setText(this.getString("lbl_email"));
        this.faxLbl.setText(this.getString("lbl_fax_no"));
        this.firstNameLbl.setText(this.getString("lbl_firstname"));
        this.formatLbl.setText(this.getString("lbl_format"));
        this.branchLbl.setText(this.getString("lbl_loan_unit"));
        this.pwdLbl.setText(this.getString("lbl_password"));
        this.pwdExpireLbl.setText(this.getString("lbl_pwd_expired"));
        this.roleLbl.setText(this.getString("lbl_role"));
        this.sureNameLbl.setText(this.getString("lbl_surname"));        
        this.phoneLbl.setText(this.getString("lbl_tel_no"));
        this.usrNameLbl.setText(this.getString("lbl_username"));

        // The add and modify titles are kept for setDlgInfo and reInitiate, which choose between
        // them by dialog type.
        this.modifyTitleStr = this.getString("title_moduser");
        this.addTitleStr = this.getString("title_newuser");
        this.txtPwdExpTooLongStr = this.getString("txt_pwd_exp_too_long");

        userBlockedChkbox.setText(this.getString("lbl_user_blocked"));
        oneTimePwdChkbox.setText(this.getString("lbl_one_time_password"));
        this.opacBtn.setText(this.getString("btn_opac_open"));
        logoImageLbl.setText(this.getString("opac_logo_image"));
        logoUrlLbl.setText(this.getString("opac_logo_url"));
        this.opacDefPickupPlaceLbl.setText(this.getString("lbl_opac_def_pickup_place"));
        leftUnitLbl.setText(this.getString("lbl_av_org"));
        rightUnitLbl.setText(this.getString("lbl_choosable_org_filter"));
        leftStandardUnitLbl.setText(this.getString("lbl_av_org"));
        rightStandardUnitLbl.setText(this.getString("lbl_chosen_standard_units"));
        opTitleFormLbl.setText(this.getString("lbl_title_format_rule"));
        helpClientLbl.setText(this.getString("lbl_client_help"));
        helpClientWindowLbl.setText(this.getString("lbl_client_help_win"));
        helpFormatLbl.setText(this.getString("lbl_format_help"));
        helpFreelibLbl.setText(this.getString("lbl_freelib_help"));
        this.permitOverdueWarningChkbox.setText(this.getString("lbl_chbx_permit_overdue_warning"));
        opacShowMapChkbox.setText(this.getString("lbl_show_map"));
        opacMapUrlLbl.setText(this.getString("lbl_url"));
        availableLangLbl.setText(this.getString("lbl_curr_languages"));
        selectedLangLbl.setText(this.getString("lbl_chosen_languages"));
        
        // getData shows the first message when the password and its confirmation differ, and the
        // second when the password fails GlobalParams.VALID_PASSWORD_CHAR.
        this.pwdAndConfPwdNotEqual = this.getString("txt_notvallidpassword");
        this.notValidPasswordStr = this.getString("txt_password_do_not_match_rule");
        this.head_freelib = this.getString("head_freelib");
        this.head_map = this.getString("head_map");
        this.head_show_format = this.getString("head_show_format");
        this.head_bookit_pub = this.getString("head_bookit_pub");
        this.head_default_values_borr_reg = this.getString("head_default_values_borr_reg");
        // The no-choice text comes from GlobalParams and is not localised. okBtn_Action and the
        // combo handlers compare selections against it by text.
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
        
        this.useBorrPickupChkbox.setText(this.getString("lbl_use_borr_pickup"));
        this.almaCrdShowOrgChkbox.setText(this.getString("lbl_alma_crd_show_org")); 
        this.almaShowLoanOtherOrgChkbox.setText(this.getString("lbl_alma_show_loan_other_orgs"));
        this.facetAgeGroupChkbox.setText(this.getString("head_target_audience"));
        this.facetAuthorChkbox.setText(this.getString("head_author"));
        this.facetLanguageChkbox.setText(this.getString("head_language"));
        this.facetLocMarcChkbox.setText(this.getString("head_sign"));
        this.facetMediaTypeChkbox.setText(this.getString("head_media_type"));
        this.facetPublTypeChkbox.setText(this.getString("head_publ_type"));
        this.facetPublYearChkbox.setText(this.getString("head_year"));
        this.extSearchSuggestionChkbox.setText(this.getString("ext_search_suggestion_lbl"));
        this.intSearchSuggestionChkbox.setText(this.getString("int_search_suggestion_lbl"));
        useFuzzyPatronSearchChkbox.setText(this.getString("use_fuzzy_patron_search_lbl"));
        use2FAChkbox.setText(this.getString("use_2FA_lbl"));
        this.showOnWayNewAsInChkbox.setText(this.getString("lbl_show_on_way_new_as_in"));
        this.fuzzyZeroHitsChkbox.setText(this.getString("lbl_fuzzy_zero_hits"));
        this.settingsOnStartChkbox.setText(this.getString("txt_settings_at_startup"));
        this.facetsOnStartChkbox.setText(this.getString("txt_facets_at_startup"));
        this.webBorrCatIdLbl.setText(this.getString("lbl_borr_cat"));
        this.webNodAccountLbl.setText(this.getString("lbl_account_validity"));
        this.webAgeBorrRegLbl.setText(this.getString("lbl_age_limit_reg"));
        // Each list gets one blank column header, which gives its model a single column.
        leftUnitHeaders = new String[1];
        rightUnitHeaders = new String[1];
        leftStandardUnitHeaders = new String[1];
        rightStandardUnitHeaders = new String[1];
        availableLangHeaders = new String[1];
        selectedLangHeaders = new String[1];
        leftUnitHeaders [0] = " ";
        rightUnitHeaders [0] = " ";
        leftStandardUnitHeaders [0] = " ";
        rightStandardUnitHeaders [0] = " ";
        availableLangHeaders [0] = " ";
        selectedLangHeaders [0] = " ";
       
    }
   
    /**
     * To initiate common components that only needs to be initiated once
     */
    private void initBTJOnce() {
        // Registers OK and cancel with the BookitJDialog base as its close and cancel buttons.
        // This runs only once, from the constructor, unlike initBTJ.
        this.setCloseBtn(okBtn);
        this.setCancelBtn(cancelBtn);

    }

    /**
     * To initiate common components
     */
    public void initBTJ() {

        // The base class is initialised first, then module-dependent widgets are switched. The
        // database helpers all share the parent frame's connection, so parentFrame must be a
        // BookitJFrame or the cast throws ClassCastException.
        super.initBTJ();
        // enable components depending on available modules
        this.setAvailableModules();
        // create BtjComponents
        syUser = new SyUser(((BookitJFrame) parentFrame).dbConn);
        geOrg = new GeOrg(((BookitJFrame) parentFrame).dbConn);
        ciUnit = new CiUnit(((BookitJFrame) parentFrame).dbConn);
        geOrgGroup = new GeOrgGroup (((BookitJFrame) parentFrame).dbConn);
        borrCat = new BorrCat(((BookitJFrame) parentFrame).dbConn);
    }

    /**
     * To reset classe's temporary information (e.g. new title), that
     * are not totally reset in setDlgInfo()
     */
    public void reInitiate() {

        // Dialog type 0 takes the add title and type 1 the modify title. Any other type keeps the
        // current title.
        super.reInitiate();

        // 0 = add, 1 = modify
        if (this.getDialogType( )== 0) {
            this.setTitle(this.addTitleStr);
        } else if (this.getDialogType() == 1){
            this.setTitle(this.modifyTitleStr);
        }
    }

    /**
    * To close all resources
     */
    public void close() {
        
        // After the base class closes, the helper references are dropped. setDlgInfo dereferences
        // syUser, so the dialog needs initBTJ again before it is reused.
        super.close();
        this.syUser = null;
        this.geOrg = null;
        this.ciUnit = null;
        this.geOrgGroup = null;
        this.borrCat = null;
    }

    /**
     * Initiate special dialog information
     *
     * @param data - SyUserCon of the user to add or modify
     * @param type - 0 when a new user is added, 1 when a user is modified
     * @param userID - User ID when a user is modified
     * @param roleID
     * @param accOrgID
     * @param unitID
     */
    public void setDlgInfo(
            Object data,
            int type,
            String userID,
            Integer roleID,
            Integer accOrgID,
            Integer unitID) {
        this.userId = userID;
        // If loading the lookup tables fails, displayExceptionDlg reports it and filling continues
        // with the tables as they stand.
        try {
            // initiate Btj dialog and controlls
            syUser.initializeDetailFrame(
                    rolesOrdTab,
                    formatsOrdTab,
                    orgAccountsOrdTab,
                    languagesOrdTab,
                    mediaTypesOrdTab,
                    caLangOrdTab,
                    helpSettingsOrdTab,
                    pickupPlacesOrdTab,
                    orgHierarchyOrdTab);
            
            // Groups are loaded first for the logged-in user's account organisation. The modify
            // branch below reloads them for the account organisation of the user being edited.
            geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount (
                    GlobalInfo.getAcctOrgId ());
            
        } catch (SQLException e) {
                this.displayExceptionDlg(e);
        }

        // Help settings are sorted into the four help combo boxes by type id. Settings whose type
        // is not one of the HELP_ constants are skipped.
        Iterator<SyHelpSettings> it = helpSettingsOrdTab.getValues();
        while (it.hasNext( )) {
            SyHelpSettings helpSettings = (SyHelpSettings)it.next( );
            switch ( helpSettings.getSyHelpTypeId( ) ) {
            case HELP_CLIENT:
                helpClientChoice.addItem(helpSettings.getSyHelpFormatNameStr( ));
                break;
            case HELP_CLIENT_WINDOW:
                helpClientWindowChoice.addItem(helpSettings.getSyHelpFormatNameStr( ));
                break;
            case HELP_FORMAT:
                helpFormatChoice.addItem(helpSettings.getSyHelpFormatNameStr( ));
                break;
            case HELP_FREELIB:
                helpFreelibChoice.addItem(helpSettings.getSyHelpFormatNameStr( ));
                break;

            }
        }
        // opTitleFormChoice gets no leading no-choice entry, so its positions line up directly
        // with formatsOrdTab. setData and getData map it by description text.
        Iterator<CaFormCon> it1 = formatsOrdTab.getValues();
        while (it1.hasNext( )) {
            CaFormCon caFormCon = (CaFormCon)it1.next( );
            opTitleFormChoice.addItem(caFormCon.descrStr);
        }

        // sets available user formats in Combobox
        this.formatChoice.removeAllItems();
        this.formatChoice.addItem(this.noChoiceMadeStr);
        CaFormCon caFormCon = null;
        Enumeration<CaFormCon> enu = formatsOrdTab.elements();
        while (enu.hasMoreElements()) {
            caFormCon = enu.nextElement();
            formatChoice.addItem(caFormCon.descrStr);
        }
        
        // sets available account organisations in Combobox
        this.accOrgChoice.removeAllItems();
        this.accOrgChoice.addItem(this.noChoiceMadeStr);
        Iterator<String> it2 = orgAccountsOrdTab.getValues();
        while (it2.hasNext()) {
            accOrgChoice.addItem(it2.next());
        }
        
        // sets available organisation groups in Comboboox
        geOrgGroupChoice.removeAllItems();
        geOrgGroupChoice.addItem (this.noChoiceMadeStr);
        Iterator<GeOrgGroupCon> it3 = geOrgGroupTab.getValues ();
        while (it3.hasNext ()) {
            geOrgGroupChoice.addItem (it3.next ().getGrpName ());
        }
            
        // sets available roles in Combobox
        this.roleChoice.removeAllItems();
        // Roles follow the no-choice entry in rolesOrdTab order. getData relies on this when it
        // reads the role key at the selected index minus one.
        roleChoice.addItem(this.noChoiceMadeStr);
        Iterator<String> it4 = rolesOrdTab.getValues();
        while (it4.hasNext()) {
            roleChoice.addItem(it4.next());
        }

        // sets available pickup places in Combobox
        opacDefPickupPlaceChoice.addItem(this.noChoiceMadeStr);
        Iterator<String> it5 = pickupPlacesOrdTab.getValues();
        while (it5.hasNext()) {
            opacDefPickupPlaceChoice.addItem(it5.next());
        }

        // new user
        if (type == 0) {
            this.setTitle(this.addTitleStr);
            this.accOrgChoice.setSelectedIndex(0);
            this.branchChoice.addItem(noChoiceMadeStr);
            this.branchChoice.setSelectedIndex(0);
            this.ciUnitChoice.addItem(this.noChoiceMadeStr);
            this.ciUnitChoice.setSelectedIndex(0);
            this.geOrgGroupChoice.setSelectedIndex(0);
            this.webBorrCatIdChoice.addItem(this.noChoiceMadeStr);
            this.webBorrCatIdChoice.setSelectedIndex(0);
            userNameTxtFld.setEditable(true);
            ((SyUserCon)data).use2FABool = GlobalParams.TFA_LOGIN_MANDATORY == 1;
            this.requestFocusInWindow(userNameTxtFld);
        }
        // modify an existing user
        else if (type == 1) {
            // update a user
            this.setTitle(this.modifyTitleStr);
            // An existing user's name cannot be changed. handleError and SymComponent test this
            // editability to decide where focus goes.
            userNameTxtFld.setEditable(false);
            // Borrower categories of the user's account organisation are loaded here. setData maps
            // the stored web category id to a name through the borrCatOrdTab this fills.
            this.updateBorrChoice(((SyUserCon)data).accOrgIdint);
            // The combo index is the table position plus one. If the organisation sits at position
            // 2 it becomes index 3, and an id not in the table gives -1 and so selects 0, the
            // no-choice entry. Because listeners are attached, this selection also runs
            // accOrgChoice_ItemStateChanged.
            int index =
                orgAccountsOrdTab.indexOf(
                    new Integer(((SyUserCon)data).accOrgIdint));
            this.accOrgChoice.setSelectedIndex(index + 1);
            try {
                // Groups are reloaded for the selected organisation. getUserDetail then fills the
                // branch, circulation-unit, user help-setting and allowed-organisation tables for
                // this user.
                geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount (orgAccountsOrdTab.getKey ((String) this.accOrgChoice.getSelectedItem() ));
                syUser.getUserDetail(
                        userID,
                        roleID,
                        accOrgID,
                        unitID,
                        geOrgUnitOrdTab,
                        ciUnitOrdTab,
                        userHelpSettingsOrdTab,
                        this.allowedOrgOrdTab,
                        this.allowedOrgDefOrdTab);
               
            } catch (SQLException sE) {
                this.displayExceptionDlg(sE);
                logger.debug(sE);                
            }
            // If there are no GeOrgGroups available, then do not show drop-down box for it
            if (geOrgGroupTab.isEmpty ()) {
                geOrgGroupLbl.setEnabled (false);
                geOrgGroupChoice.setEnabled (false);
            }
            
            Integer ge_org_group_id = ((SyUserCon)data).getGe_org_group_id ();
            // A missing group id, or one not among this organisation's groups, falls back to the
            // no-choice entry.
            if (ge_org_group_id == null || geOrgGroupTab.get (ge_org_group_id) == null) {
                geOrgGroupChoice.setSelectedIndex (0);
            } else {
                geOrgGroupChoice.setSelectedItem (geOrgGroupTab.get (ge_org_group_id).getGrpName ());	
            }
            
            // initialise filter boxes
            branchChoice.removeAllItems();
            branchChoice.addItem(this.noChoiceMadeStr);
            Iterator<String> it6 = geOrgUnitOrdTab.getValues();
            while (it6.hasNext()) {
                branchChoice.addItem(it6.next());
            }
            this.branchChoice.setSelectedItem(((SyUserCon)data).branchStr);
            // This list is rebuilt from ciUnitOrdTab, which the branch handler just reloaded for
            // the selected branch, and the stored unit is then picked by name.
            ciUnitChoice.removeAllItems();
            ciUnitChoice.addItem(this.noChoiceMadeStr);
            Iterator<String> it7 = ciUnitOrdTab.getValues();
            while (it7.hasNext()) {
                ciUnitChoice.addItem(it7.next());
            }
            ciUnitChoice.setSelectedItem(((SyUserCon)data).ciUnitStr);

            this.requestFocusInWindow(firstNameTxtFld);
            // fill help settings; format id 3 has its own URL
            Iterator<SyUserHelpSettingsCon> it8 = userHelpSettingsOrdTab.getValues();
            while (it8.hasNext( )) {
                SyUserHelpSettingsCon userHelpSettings = (SyUserHelpSettingsCon)it8.next( );
                switch ( userHelpSettings.getSyHelpTypeId( ) ) {
                case HELP_CLIENT:
                    helpClientChoice.setSelectedItem(userHelpSettings.getSyHelpFormatNameStr( ));
                    if ( userHelpSettings.getSyHelpFormatId( ).intValue( ) == 3 ) {
                        helpClientTxtFld.setEditable(true);
                        helpClientTxtFld.setText(userHelpSettings.getSyHelpUrlStr( ));
                    }
                    break;
                case HELP_CLIENT_WINDOW:
                    helpClientWindowChoice.setSelectedItem(userHelpSettings.getSyHelpFormatNameStr( ));
                    if ( userHelpSettings.getSyHelpFormatId( ).intValue( ) == 3 ) {
                        helpClientWindowTxtFld.setEditable(true);
                        helpClientWindowTxtFld.setText(userHelpSettings.getSyHelpUrlStr( ));
                    }
                    break;
                case HELP_FORMAT:
                    helpFormatChoice.setSelectedItem(userHelpSettings.getSyHelpFormatNameStr( ));
                    if ( userHelpSettings.getSyHelpFormatId( ).intValue( ) == 3 ) {
                        helpFormatTxtFld.setEditable(true);
                        helpFormatTxtFld.setText(userHelpSettings.getSyHelpUrlStr( ));
                    }
                    break;
                case HELP_FREELIB:
                    helpFreelibChoice.setSelectedItem(userHelpSettings.getSyHelpFormatNameStr( ));
                    if ( userHelpSettings.getSyHelpFormatId( ).intValue( ) == 3 ) {
                        helpFreelibTxtFld.setEditable(true);
                        helpFreelibTxtFld.setText(userHelpSettings.getSyHelpUrlStr( ));
                    }
                    break;
                }
            }
        }
        // The 2FA checkbox can be changed only when GlobalParams.TFA_LOGIN_MANDATORY is 0. For new
        // users, use2FABool was preset to true above when that setting is 1.
        this.use2FAChkbox.setEnabled(GlobalParams.TFA_LOGIN_MANDATORY == 0);
        // OK is disabled last. The item and document events fired while filling the widgets may
        // already have run checkEnable, so switching it off here makes the dialog open with cancel
        // as the default button.
        super.setDlgInfo(data, type);
        this.setRestriction();        
        ((JButton) this.okBtn).setEnabled(false);
        this.setDefaultBtn(this.cancelBtn );       
    }

    /**
     * Enable map only if that module is available
     * */
    private void setAvailableModules() {
        try {           
            // The map checkbox and URL field are enabled only when the map module is available. A
            // lookup failure is reported and leaves both widgets as they were.
            boolean available = GlobalInfo.isAvailableModule("module_map");           
            if (available) {                            
                opacShowMapChkbox.setEnabled(true);
                opacMapUrlTxtFld.setEnabled(true);
               
            } else {                    
                opacShowMapChkbox.setEnabled(false);
                opacMapUrlTxtFld.setEnabled(false);
            }
            available = GlobalInfo.isAvailableModule("module_sms");
            if (available) {
                permitOverdueWarningChkbox.setEnabled(true);
            } else {
                permitOverdueWarningChkbox.setEnabled(true);
            }            
        } catch ( SQLException e ) {
            this.displayExceptionDlg( e );
        }
    }

    /**
     * Handle exception
     */
    public void handleError() {

        // A database error moves focus to the user name for a new user (editable field) or to the
        // first name for an existing one. Any other error code is treated as a password error.
        if (this.getErrorCode() == UserDlg.ERR_DB) {
            if (userNameTxtFld.isEditable()) {
                this.requestFocusInWindow(userNameTxtFld);
            } else {
                this.requestFocusInWindow(firstNameTxtFld);
            }
        } else {//password error
            this.requestFocusInWindow(pwdTxtFld);
        }
    }
    
    /**
     * Check if all enabled components contain values and that at least one of
     * the input components have changed value in case a old user entry is
     * edited
     */
    void checkEnable() {       
        // Every mandatory text field must be non-empty and every mandatory combo must be past its
        // no-choice entry at index 0. In addition, the password must have been edited unless an
        // existing user is being modified. For an existing user, the six-character placeholders
        // already satisfy the two password length tests, so OK can be enabled without retyping the
        // password.
        if (this.userNameTxtFld.getText().length() > 0
             && this.firstNameTxtFld.getText().length() > 0
             && this.surNameTxtFld.getText().length() > 0
             && this.pwdTxtFld.getPassword().length > 0
             && this.pwdExpireTxtFld.getText().length() > 0
             && this.confPwdTxtFld.getPassword().length > 0
             && this.roleChoice.getSelectedIndex() > 0
             && this.accOrgChoice.getSelectedIndex() > 0
             && this.branchChoice.getSelectedIndex() > 0
             && this.ciUnitChoice.getSelectedIndex() > 0
             && this.formatChoice.getSelectedIndex() > 0
             && ( this.passwordChanged || modify ) ) {
            // The default button is moved to OK only when OK changes from off to on, so repeated
            // calls while it is already on leave the default alone.
            if (!((JButton) this.okBtn).isEnabled()) {
                ((JButton) this.okBtn).setEnabled(true);               
                this.setDefaultBtn(this.okBtn);
            }
        } else {
            ((JButton) this.okBtn).setEnabled(false);           
            this.setDefaultBtn(this.cancelBtn);
        }
    }

    /**
     * To put the data in the current dialog for viewing.
     * This method should be called before dialog is shown.
     * @param data
     */
    public void setData(Object data) {

        // The base class stores the data object, which getData later casts back to SyUserCon and
        // fills in place.
        super.setData(data);
        SyUserCon syUserCon = (SyUserCon)data;
        userBlockedChkbox.setSelected(syUserCon.isUserBlocked());
        userNameTxtFld.setText(syUserCon.useridStr);
        firstNameTxtFld.setText(syUserCon.firstnameStr);
        surNameTxtFld.setText(syUserCon.surnameStr);
        // A format id of 0 means none and selects the no-choice entry. Otherwise the id is looked
        // up by position: with keys [10, 20, 30], id 20 gives indexOf 1 and selects combo index 2,
        // and an unknown id gives 0.
        if (syUserCon.formatIdint != 0) {
            Integer formInt = new Integer(syUserCon.formatIdint);
            int index = formatsOrdTab.indexOf(formInt);
            formatChoice.setSelectedIndex(index + 1);
        }
        else
            formatChoice.setSelectedItem(this.noChoiceMadeStr);
        // The role is matched by name. A null name leaves the current selection unchanged.
        if (syUserCon.roleNameStr != null) {
            roleChoice.setSelectedItem(syUserCon.roleNameStr);
        }
        eMailTxtFld.setText(syUserCon.eMailStr);
        phoneTxtFld.setText(syUserCon.phoneStr);
        faxTxtFld.setText(syUserCon.faxStr);
        // don't show the real password
        if (modify) {
            // Placeholder text fires the password document listeners, which set passwordChanged.
            // The reset that follows is what keeps "-1" as the stored password until the user
            // really edits either field.
            pwdTxtFld.setText("xxxxxx");
            confPwdTxtFld.setText("xxxxxx");
        }
        passwordChanged = false;
        modifiedTxtFld.setText(syUserCon.modifiedStr);
        createdTxtFld.setText(syUserCon.createdStr);
        // A stored expiry of 0 is shown as an empty field, so checkEnable treats it as missing and
        // the user has to supply a value.
        pwdExpireTxtFld.setText(Integer.toString(syUserCon.pwdExpireInt,10));
        // show 0 as blank
        if ( pwdExpireTxtFld.getText().equals("0") )
            pwdExpireTxtFld.setText("");
        logoImageTxtFld.setText(syUserCon.logoImageStr);
        logoUrlTxtFld.setText(syUserCon.logoUrlStr);
        opacShowMapChkbox.setSelected(syUserCon.opacShowMap);
        opacMapUrlTxtFld.setText(syUserCon.getOpacMapUrl());
        permitOverdueWarningChkbox.setSelected(syUserCon.isPermitOverdueWarning());
        // Title format ids are turned into descriptions. An id with no match leaves
        // opTitleFormChoice as it was.
        String formatNameStr = getFormatName(syUserCon.opacTitleFormId);
        if (formatNameStr != null)
            opTitleFormChoice.setSelectedItem(formatNameStr);
        // No stored pickup place selects the no-choice entry. Otherwise the name is looked up
        // through pickupPlacesOrdTab.
        if (syUserCon.opacDefPickupPlaceInt == null)
            opacDefPickupPlaceChoice.setSelectedIndex(0);
        else
            opacDefPickupPlaceChoice.setSelectedItem(pickupPlacesOrdTab.get(syUserCon.opacDefPickupPlaceInt));
        
        // A new OrderedTable is built from the data object's saved units. If the data object has
        // none, the set from the previous setData stays in place.
        if ( syUserCon.choosenUnitOrdTab != null )
            choosenUnitOrdTab = new OrderedTable<Integer, String>(syUserCon.choosenUnitOrdTab);
        if ( syUserCon.choosenStandardUnitOrdTab != null )
            choosenStandardUnitOrdTab = new OrderedTable<Integer, String>(syUserCon.choosenStandardUnitOrdTab);
        chooseUnitChkbox.setSelected(syUserCon.chooseUnit);
        // Pending additions and removals start empty each time data is loaded, so moves from an
        // earlier session are not carried over.
        addUnitOrdTab = new OrderedTable<Integer, String>();
        addStandardUnitOrdTab = new OrderedTable<Integer, String>();
        remUnitOrdTab = new OrderedTable<Integer, String>();
        remStandardUnitOrdTab = new OrderedTable<Integer, String>();
        
        this.useBorrPickupChkbox.setSelected(syUserCon.useBorrPickup);
        this.almaCrdShowOrgChkbox.setSelected(syUserCon.almaCrdShowOrg);
        this.almaShowLoanOtherOrgChkbox.setSelected(syUserCon.almaShowLoanOtherOrg);
        this.oneTimePwdChkbox.setSelected(syUserCon.temporaryPasswordbool);
        this.facetAgeGroupChkbox.setSelected(syUserCon.facetAgeGroupBool);
        this.facetAuthorChkbox.setSelected(syUserCon.facetAuthorBool);
        this.facetLanguageChkbox.setSelected(syUserCon.facetLanguageBool);
        this.facetLocMarcChkbox.setSelected(syUserCon.facetLocMarcBool);
        this.facetMediaTypeChkbox.setSelected(syUserCon.facetMediaTypeBool);
        this.facetPublTypeChkbox.setSelected(syUserCon.facetPublTypeBool);
        this.facetPublYearChkbox.setSelected(syUserCon.facetPublYearBool);
        this.extSearchSuggestionChkbox.setSelected(syUserCon.extSearchSuggestion);
        this.intSearchSuggestionChkbox.setSelected(syUserCon.intSearchSuggestion);
        useFuzzyPatronSearchChkbox.setSelected(syUserCon.fuzzyPatronSearch);
        use2FAChkbox.setSelected(syUserCon.use2FABool);
        this.showOnWayNewAsInChkbox.setSelected(syUserCon.showOnWayNewAsIn);
        this.fuzzyZeroHitsChkbox.setSelected(syUserCon.fuzzyZeroHitsBool);
        this.facetsOnStartChkbox.setSelected(syUserCon.facetsAtStartupBool);
        this.settingsOnStartChkbox.setSelected(syUserCon.settingsAtStartupBool);
        // A stored web borrower category is shown by name through borrCatOrdTab, which
        // updateBorrChoice fills.
        if (syUserCon.getWebCiBorrCatId() == null) {
            webBorrCatIdChoice.setSelectedIndex(0);
        } else {
            webBorrCatIdChoice.setSelectedItem(borrCatOrdTab.get(syUserCon.getWebCiBorrCatId()));
        }
        // Null numeric web settings appear as empty fields. getData turns empty fields back into
        // null.
        if (syUserCon.getWebNodAccount() == null) {
            this.webNodAccountTxtFld.setText("");
        } else {
            this.webNodAccountTxtFld.setText(syUserCon.getWebNodAccount().toString());
        }
        if (syUserCon.getWebAgeBorrReg() == null) {
            webAgeBorrRegTxtFld.setText("");
        } else {
            webAgeBorrRegTxtFld.setText(syUserCon.getWebAgeBorrReg().toString());
        }
        // Both list pairs are rebuilt only after the pending sets were reset above, so they show
        // exactly the saved state.
        this.setUnitJTableValue();
        this.setStandardUnitJTablesValues();

    }

    /**
     * Update right and left components with available and chosen units to be
     * shown in the dialog
     */
    
    private void setUnitJTableValue() {

        // The right side is the saved set minus pending removals, plus pending additions. The left
        // side is the full hierarchy minus whatever the right shows. Example: hierarchy
        // {1,2,3,4,5}, saved {1,2}, removed {2}, added {5} gives right {1,5} and left {2,3,4}.
        OrderedTable<Integer, String> tmpChoosenUnitOrdTab = new OrderedTable<Integer, String>();
        leftUnitTable.clear();
        rightUnitTable.clear();

        int sizeChoosen = 0, sizeAdd = 0;
        // Available units are rebuilt from the hierarchy on every call. Removals made to
        // availableUnitOrdTab by addUnit and remUnit are therefore superseded by this derivation.
        if (orgHierarchyOrdTab != null) {
            availableUnitOrdTab = new OrderedTable<Integer, String>(orgHierarchyOrdTab);
        }

        if (choosenUnitOrdTab != null)
            sizeChoosen = choosenUnitOrdTab.size();
        if (addUnitOrdTab != null)
            sizeAdd = addUnitOrdTab.size();

        // put valid items in right side
        for ( int i = 0; i < sizeChoosen; i++) {
            // A saved unit goes to the right side unless a removal is pending for it. A missing
            // rem set counts as no removals.
            if ( remUnitOrdTab == null || !remUnitOrdTab.containsKey(choosenUnitOrdTab.getKeyAt(i))) {
                tmpChoosenUnitOrdTab.put(choosenUnitOrdTab.getKeyAt(i),choosenUnitOrdTab.getAt(i));
                availableUnitOrdTab.remove(choosenUnitOrdTab.getKeyAt(i));
            }
        }
        // Pending additions are appended after the saved units, so newly added units show at the
        // bottom of the right list.
        for ( int i = 0; i < sizeAdd; i++) {
            tmpChoosenUnitOrdTab.put(addUnitOrdTab.getKeyAt(i),addUnitOrdTab.getAt(i));
            availableUnitOrdTab.remove(addUnitOrdTab.getKeyAt(i));
        }
        rightUnitTableModel.setData(tmpChoosenUnitOrdTab);
        leftUnitTableModel.setData(availableUnitOrdTab);
        
    }
    /**
     * Update right and left components with standard units to be
     * shown in the dialog
     */
    private void setStandardUnitJTablesValues() {

        // Same derivation as setUnitJTableValue, applied to the standard-unit sets and tables.
        OrderedTable<Integer, String> tmpChoosenStandardUnitOrdTab = new OrderedTable<Integer, String>();
        leftStandardUnitTable.clear();
        rightStandardUnitTable.clear();       

        int sizeChoosen = 0, sizeAdd = 0;
        if (orgHierarchyOrdTab != null) {
            availableStandardUnitOrdTab = new OrderedTable<Integer, String>(orgHierarchyOrdTab);
        }

        if (choosenStandardUnitOrdTab != null)
            sizeChoosen = choosenStandardUnitOrdTab.size();
        if (addStandardUnitOrdTab != null)
            sizeAdd = addStandardUnitOrdTab.size();

        // put valid items in right side
        for ( int i = 0; i < sizeChoosen; i++) {
            if ( remStandardUnitOrdTab == null || !remStandardUnitOrdTab.containsKey(choosenStandardUnitOrdTab.getKeyAt(i))) {
                tmpChoosenStandardUnitOrdTab.put(choosenStandardUnitOrdTab.getKeyAt(i),choosenStandardUnitOrdTab.getAt(i));
                availableStandardUnitOrdTab.remove(choosenStandardUnitOrdTab.getKeyAt(i));
            }
        }
        for ( int i = 0; i < sizeAdd; i++) {
            tmpChoosenStandardUnitOrdTab.put(addStandardUnitOrdTab.getKeyAt(i),addStandardUnitOrdTab.getAt(i));
            availableStandardUnitOrdTab.remove(addStandardUnitOrdTab.getKeyAt(i));
        }

        rightStandardUnitTableModel.setData(tmpChoosenStandardUnitOrdTab);
        leftStandardUnitTableModel.setData(availableStandardUnitOrdTab);
      
    }

    /**
     * Refine input components deactivation based on user role restrictions
     */
    private void setRestriction() {
        // activate when the user is restricted
        if (this.getDialogType() == 1
             && this.parentFrame.isRestricted( "mod_user" ) ) {
            pwdExpireTxtFld.setEditable(false);
            roleChoice.setEnabled(false);
            oneTimePwdChkbox.setEnabled(false);
            userBlockedChkbox.setEnabled(false);
            opacBtn.setEnabled(false);
        }
    }

    /**
     * @param id account organisation id
     */
    private void updateBorrChoice(Integer id) {
        
        // The combo is hidden while it is refilled and shown again afterwards. A lookup failure
        // leaves only the no-choice entry, and borrCatOrdTab keeps its earlier contents.
        webBorrCatIdChoice.setVisible(false);
        webBorrCatIdChoice.removeAllItems();
        webBorrCatIdChoice.addItem(this.noChoiceMadeStr);
        try {
            borrCatOrdTab = borrCat.getAllCat(id);
            Iterator<String> iter = borrCatOrdTab.getValues();
            while (iter.hasNext()){
                String item = (String)iter.next();
                webBorrCatIdChoice.addItem(item);
            }
        } catch ( SQLException e ) {
            this.displayExceptionDlg( e );
        }
       webBorrCatIdChoice.setVisible(true);
      
    }
    /**
     * To get data in the current dialog after it has been closed.
     * Returns the data object.
     * This method should be called after dialog is closed.
     */
    public Object getData() throws NumberFormatException {
        // The id lookups below rely on role, account organisation, branch and circulation unit
        // holding real entries. checkEnable demands this before OK is enabled.
        SyUserCon syUserCon = (SyUserCon)data;
        syUserCon.useridStr = userNameTxtFld.getText();
        syUserCon.setUserBlocked (userBlockedChkbox.isSelected ());            
        syUserCon.firstnameStr = firstNameTxtFld.getText();
        syUserCon.surnameStr = surNameTxtFld.getText();
        // The format is stored by the generic form id of the selected description. The no-choice
        // text matches no description and gives -1.
        syUserCon.formatIdint =
            getGenericFormatId(formatChoice.getSelectedItem().toString());
        syUserCon.formatStr = formatChoice.getSelectedItem().toString();
        syUserCon.accOrgIdint = orgAccountsOrdTab.getKey((String) this.accOrgChoice.getSelectedItem() ).intValue();
        syUserCon.accOrgStr = accOrgChoice.getSelectedItem().toString();
        syUserCon.branchIdint = geOrgUnitOrdTab.getKey((String) this.branchChoice.getSelectedItem() ).intValue();
        syUserCon.branchStr = (String)this.branchChoice.getSelectedItem();
        syUserCon.ciUnitIdint = ciUnitOrdTab.getKey((String) this.ciUnitChoice.getSelectedItem() ).intValue();    
        syUserCon.ciUnitStr = (String)this.ciUnitChoice.getSelectedItem();
        syUserCon.chooseUnit = this.chooseUnitChkbox.isSelected();
        // The role is read by position, so the no-choice entry at index 0 is skipped by
        // subtracting one.
        syUserCon.roleIdint = (rolesOrdTab.getKeyAt(roleChoice.getSelectedIndex() - 1)).intValue();
        syUserCon.roleNameStr =  (String)roleChoice.getSelectedItem();
        
        // Index 0 clears both group fields. Otherwise the group key is read at the selected index
        // minus one.
        if (geOrgGroupChoice.getSelectedIndex () == 0) {
            syUserCon.setGe_org_group_id (null);
            syUserCon.setGe_org_group_name (null);
        } else {
            syUserCon.setGe_org_group_id (geOrgGroupTab.getKeyAt (geOrgGroupChoice.getSelectedIndex () - 1));
            syUserCon.setGe_org_group_name ((String) geOrgGroupChoice.getSelectedItem ());
        }
        
        syUserCon.eMailStr = eMailTxtFld.getText().replaceAll(" ", "");
        syUserCon.phoneStr = phoneTxtFld.getText();
        syUserCon.faxStr = faxTxtFld.getText();
        syUserCon.languagesToAdd = currentSelectedLang;
        syUserCon.languagesToDelete = toDeleteLang;
        this.requestFocusInWindow(pwdExpireTxtFld);
        // Blank text is turned into "0" so it takes the same path as an explicit zero. A value of
        // 0 throws NumberFormatException, as does text parseInt rejects; the method declares this
        // exception.
        if ( pwdExpireTxtFld.getText().equals("") || pwdExpireTxtFld.getText().equals(null) ) 
            pwdExpireTxtFld.setText("0");
        syUserCon.pwdExpireInt = Integer.parseInt(pwdExpireTxtFld.getText());
        if (syUserCon.pwdExpireInt == 0)
            throw new NumberFormatException();
        
        String pwdStr = this.arrToString( this.pwdTxtFld.getPassword( ) );
        String confPwdStr = this.arrToString( this.confPwdTxtFld.getPassword( ) );
        // For an existing user with no password edit, "-1" is sent in place of a password.
        // Otherwise both entries must match and satisfy VALID_PASSWORD_CHAR. On a failure, an info
        // dialog is shown, passwordStr is set to null and the method returns at once, leaving the
        // fields below unchanged. For example, "abc" against "abd" gives the mismatch message.
        if (modify) {
            if (!passwordChanged) {
               syUserCon.passwordStr = "-1";
            } else {
                syUserCon.passwordStr = pwdStr;
                if (! pwdStr.equals( confPwdStr ) ) {
                     this.displayInfoDlg(this.pwdAndConfPwdNotEqual);                        
                    syUserCon.passwordStr = null;
                    return data;
                } else if (! pwdStr.matches(GlobalParams.VALID_PASSWORD_CHAR)) {
                    this.displayInfoDlg(this.notValidPasswordStr);
                    syUserCon.passwordStr = null;
                    return data;
                }
            }
        } else {
                syUserCon.passwordStr = pwdStr;           
                if ( !pwdStr.equals( confPwdStr ) ) {
                    this.displayInfoDlg( this.pwdAndConfPwdNotEqual );
                    syUserCon.passwordStr = null;
                    return data;
                } else if (! pwdStr.matches(GlobalParams.VALID_PASSWORD_CHAR)) {
                    this.displayInfoDlg(this.notValidPasswordStr);
                    syUserCon.passwordStr = null;
                    return data;
                }
        }
        syUserCon.temporaryPasswordbool = oneTimePwdChkbox.isSelected();
        syUserCon.logoImageStr = logoImageTxtFld.getText();
        syUserCon.logoUrlStr = logoUrlTxtFld.getText();
        syUserCon.caMediaTypeIdInt = null;
        // Unit sets are handed over as new OrderedTables. A set that is null here leaves the data
        // object's corresponding field untouched.
        if ( choosenUnitOrdTab != null )
            syUserCon.choosenUnitOrdTab = new OrderedTable<Integer, String>(choosenUnitOrdTab);
        if ( remUnitOrdTab != null )
            syUserCon.remUnitOrdTab = new OrderedTable<Integer, String>(remUnitOrdTab);
        if ( addUnitOrdTab != null )
            syUserCon.addUnitOrdTab = new OrderedTable<Integer, String>(addUnitOrdTab);

        if ( choosenStandardUnitOrdTab != null )
            syUserCon.choosenStandardUnitOrdTab = new OrderedTable<Integer, String>(choosenStandardUnitOrdTab);
        if ( remStandardUnitOrdTab != null )
            syUserCon.remStandardUnitOrdTab = new OrderedTable<Integer, String>(remStandardUnitOrdTab);
        if ( addStandardUnitOrdTab != null )
            syUserCon.addStandardUnitOrdTab = new OrderedTable<Integer, String>(addStandardUnitOrdTab);
        
        // The no-choice entry gives -1 and clears the pickup place. Otherwise the key is read at
        // the selected position minus one.
        int index = opacDefPickupPlaceChoice.getSelectedIndex( ) - 1;
        if ( index == -1 )
            syUserCon.opacDefPickupPlaceInt = null;
        else {
            syUserCon.opacDefPickupPlaceInt = pickupPlacesOrdTab.getKeyAt(index);
        }

        syUserCon.opacShowMap = opacShowMapChkbox.isSelected();
        syUserCon.setOpacMapUrl(opacMapUrlTxtFld.getText());
        
        syUserCon.setPermitOverdueWarning(this.permitOverdueWarningChkbox.isSelected());
       
        // The title format is found by description text and gets -1 when no description matches.
        syUserCon.opacTitleFormId = getFormatId((String)this.opTitleFormChoice.getSelectedItem());

        this.requestFocusInWindow(okBtn);
        
        //Help settings for calling a help url
        SyUserHelpSettingsCon clientCon = new SyUserHelpSettingsCon( );
        clientCon.setSyHelpSettingId( ( getHelpSettingID( HELP_CLIENT ) ) );
        clientCon.setSyUserHelpSettingsId( ( getUserHelpSettingID( HELP_CLIENT ) ) );
        if (helpClientTxtFld.getText( ).length( ) > 0)
            clientCon.setSyHelpUrlStr( helpClientTxtFld.getText( ) );
        syUserCon.syUserHelpSettingsVec.addElement( clientCon );
        SyUserHelpSettingsCon clientWinCon = new SyUserHelpSettingsCon( );
        clientWinCon.setSyHelpSettingId( ( getHelpSettingID( HELP_CLIENT_WINDOW ) ) );
        clientWinCon.setSyUserHelpSettingsId( ( getUserHelpSettingID( HELP_CLIENT_WINDOW ) ) );
        if (helpClientWindowTxtFld.getText( ).length( ) >0)
            clientWinCon.setSyHelpUrlStr( helpClientWindowTxtFld.getText( ) );
        syUserCon.syUserHelpSettingsVec.addElement( clientWinCon );
        SyUserHelpSettingsCon formatCon = new SyUserHelpSettingsCon( );
        formatCon.setSyHelpSettingId( ( getHelpSettingID( HELP_FORMAT ) ) );
        formatCon.setSyUserHelpSettingsId( ( getUserHelpSettingID( HELP_FORMAT ) ) );
        if (helpFormatTxtFld.getText( ).length( ) >0)
            formatCon.setSyHelpUrlStr( helpFormatTxtFld.getText( ) );
        syUserCon.syUserHelpSettingsVec.addElement( formatCon );
        SyUserHelpSettingsCon freelibCon = new SyUserHelpSettingsCon( );
        freelibCon.setSyHelpSettingId( ( getHelpSettingID( HELP_FREELIB ) ) );
        freelibCon.setSyUserHelpSettingsId( ( getUserHelpSettingID( HELP_FREELIB ) ) );
        if (helpFreelibTxtFld.getText( ).length( ) >0)
            freelibCon.setSyHelpUrlStr( helpFreelibTxtFld.getText( ) );
        syUserCon.syUserHelpSettingsVec.addElement( freelibCon );

        syUserCon.useBorrPickup = this.useBorrPickupChkbox.isSelected();
        syUserCon.almaCrdShowOrg = this.almaCrdShowOrgChkbox.isSelected();
        syUserCon.almaShowLoanOtherOrg = this.almaShowLoanOtherOrgChkbox.isSelected();
        syUserCon.facetAgeGroupBool = this.facetAgeGroupChkbox.isSelected();
        syUserCon.facetAuthorBool = this.facetAuthorChkbox.isSelected();
        syUserCon.facetLanguageBool = this.facetLanguageChkbox.isSelected();
        syUserCon.facetLocMarcBool = this.facetLocMarcChkbox.isSelected();
        syUserCon.facetMediaTypeBool = this.facetMediaTypeChkbox.isSelected();
        syUserCon.facetPublTypeBool = this.facetPublTypeChkbox.isSelected();
        syUserCon.facetPublYearBool = this.facetPublYearChkbox.isSelected();
        syUserCon.extSearchSuggestion = this.extSearchSuggestionChkbox.isSelected();
        syUserCon.intSearchSuggestion = this.intSearchSuggestionChkbox.isSelected();
        syUserCon.fuzzyPatronSearch = useFuzzyPatronSearchChkbox.isSelected();
        syUserCon.use2FABool = this.use2FAChkbox.isSelected();
        syUserCon.showOnWayNewAsIn = this.showOnWayNewAsInChkbox.isSelected();
        syUserCon.fuzzyZeroHitsBool = this.fuzzyZeroHitsChkbox.isSelected();
        syUserCon.facetsAtStartupBool = this.facetsOnStartChkbox.isSelected();
        syUserCon.settingsAtStartupBool = this.settingsOnStartChkbox.isSelected();
        // Indexes below 1 cover both the no-choice entry and an empty selection, and store null.
        // Otherwise the category key is read at the selected index minus one.
        if (webBorrCatIdChoice.getSelectedIndex() <1) {
            syUserCon.setWebCiBorrCatId(null);
        } else {
            syUserCon.setWebCiBorrCatId(borrCatOrdTab.getKeyAt(webBorrCatIdChoice.getSelectedIndex()-1));
        }
        // Empty text stores null. Text that Integer rejects also stores null instead of aborting
        // getData.
        if (this.webNodAccountTxtFld.getText().equals("")) {
            syUserCon.setWebNodAccount(null);
        } else {
            try {
                syUserCon.setWebNodAccount ( new Integer (this.webNodAccountTxtFld.getText()));
            } catch (NumberFormatException e) {
                syUserCon.setWebNodAccount(null);
            }
        }
        if (this.webAgeBorrRegTxtFld.getText().equals("")) {
            syUserCon.setWebAgeBorrReg(null);
        } else {
            try {
                syUserCon.setWebAgeBorrReg ( new Integer (this.webAgeBorrRegTxtFld.getText()));
            } catch (NumberFormatException e) {
                syUserCon.setWebAgeBorrReg(null);
            }
        }
        return data;
    }

    /**
     * Add the new value to the orderedTable for user units
     */
    void addUnit() {
        // Nothing happens without a selected left row. The key is read from the model at that row,
        // so the row order must match the table display.
        int row = this.leftUnitTable.getSelectedRow();
        int newrow;
        if (row >= 0) {
            newrow = row;
            Integer id = this.leftUnitTableModel.getKeyAt(row);
            // this will prevent duplicate entries when user clicks btn remUnitBtn 
            if ( this.remUnitOrdTab != null && this.remUnitOrdTab.containsKey(id) ) {
                // A unit removed earlier in this session and now added back has its pending
                // removal cancelled; it is not added again. Example: saved unit 7 is moved left,
                // which puts it into rem, and then moved right. Unit 7 ends up in neither pending
                // set, so getData reports no change for it.
                this.remUnitOrdTab.remove(id);
                this.availableUnitOrdTab.remove(id);
            } else {
                if ( this.addUnitOrdTab == null ) 
                    this.addUnitOrdTab = new OrderedTable<Integer, String>();
                this.addUnitOrdTab.put(id,this.availableUnitOrdTab.get(id));
                this.availableUnitOrdTab.remove(id);
            }
            this.setUnitJTableValue();       
            // After the move the list is one row shorter. If the moved row was the last one, the
            // selection steps back one: with 4 rows and row 3 selected, 3 rows remain, row equals
            // the count, and row 2 is selected.
            if( row == this.leftUnitTable.getNumberOfRows() ) newrow = newrow - 1;
            this.leftUnitTable.changeSelection(newrow, newrow);
          }
    }
    /**
     * Add the new value to the orderedTable for standard units
     */
    void addStandardUnit() {
        int row = this.leftStandardUnitTable.getSelectedRow();
        int newrow;
        if (row >= 0) {
            newrow = row;
            Integer id = this.leftStandardUnitTableModel.getKeyAt(row);
            // this will prevent duplicate entries when user clicks btn remStandardUnitBtn 
            if ( this.remStandardUnitOrdTab != null && this.remStandardUnitOrdTab.containsKey(id) ) {
                this.remStandardUnitOrdTab.remove(id);
                this.availableStandardUnitOrdTab.remove(id);
            } else {
                if ( this.addStandardUnitOrdTab == null ) 
                    this.addStandardUnitOrdTab = new OrderedTable<Integer, String>();
                this.addStandardUnitOrdTab.put(id,this.availableStandardUnitOrdTab.get(id));
                this.availableStandardUnitOrdTab.remove(id);
            }
            this.setStandardUnitJTablesValues();       
            if( row == this.leftStandardUnitTable.getNumberOfRows() ) newrow = newrow - 1;
            this.leftStandardUnitTable.changeSelection(newrow, newrow);
          }
    }

    /**
     * Remove the value from the orderedTable for user units
     */
    void remUnit() {
        // A unit that is part of the saved set is recorded as a pending removal. A unit that came
        // from this session's additions is simply taken out of addUnitOrdTab again.
        int row = this.rightUnitTable.getSelectedRow();
        int newrow;
        if (row >= 0) {
            newrow = row;
            Integer id = this.rightUnitTableModel.getKeyAt(row);
            if ( choosenUnitOrdTab != null && choosenUnitOrdTab.containsKey(id) ) {
                if ( remUnitOrdTab == null )
                    remUnitOrdTab = new OrderedTable<Integer, String>();
                remUnitOrdTab.put(id, choosenUnitOrdTab.get(id));       
                availableUnitOrdTab.put(id,choosenUnitOrdTab.get(id));
            }
            else {
                availableUnitOrdTab.put(id,addUnitOrdTab.get(id));
                addUnitOrdTab.remove(id);
            }
            this.setUnitJTableValue( );
            // The selection is adjusted after the move in the same way as in addUnit.
            if( row == this.rightUnitTable.getNumberOfRows() ) newrow = newrow - 1;
            this.rightUnitTable.changeSelection(newrow, newrow);
        }
    }

    /**
     * Remove the value from the orderedTable for standard units
     */
    void remStandardUnit() {
        int row = this.rightStandardUnitTable.getSelectedRow();
        int newrow;
        if (row >= 0) {
            newrow = row;
            Integer id = this.rightStandardUnitTableModel.getKeyAt(row);
            if ( choosenStandardUnitOrdTab != null && choosenStandardUnitOrdTab.containsKey(id) ) {
                if ( remStandardUnitOrdTab == null )
                    remStandardUnitOrdTab = new OrderedTable<Integer, String>();
                remStandardUnitOrdTab.put(id, choosenStandardUnitOrdTab.get(id));       
                availableStandardUnitOrdTab.put(id,choosenStandardUnitOrdTab.get(id));
            }
            else {
                availableStandardUnitOrdTab.put(id,addStandardUnitOrdTab.get(id));
                addStandardUnitOrdTab.remove(id);
            }
            this.setStandardUnitJTablesValues( );
            if( row == this.rightStandardUnitTable.getNumberOfRows() ) newrow = newrow - 1;
            this.rightStandardUnitTable.changeSelection(newrow, newrow);
        }
    }

    /**
     * Get user format Id
     * @param descrStr
     * @return int user format Id
     */
    private int getGenericFormatId(String descrStr) {
        // Matches by description and returns the generic form id, or -1 when no description
        // matches, which is the case for the no-choice text.
        Enumeration<CaFormCon> enu = formatsOrdTab.elements();
        while (enu.hasMoreElements()) {
            CaFormCon cFC = (CaFormCon) enu.nextElement();
            if (descrStr.equals(cFC.descrStr) ) return cFC.caGenericFormIdInt;            
        }
        return -1;
    }

    /**
    * Get user format Id from user format name
     * @param formatName
     * @return int user format Id
     */
       private int getFormatId( String formatName ) {
               // Same lookup as getGenericFormatId, written with compareTo and an iterator. Used
               // for the title format choice.
               Iterator<CaFormCon> it = formatsOrdTab.getValues();
               while (it.hasNext( )) {
                   CaFormCon caFormCon = (CaFormCon)it.next( );
             if ( caFormCon.descrStr.compareTo( formatName ) == 0 ) {
                    return caFormCon.caGenericFormIdInt;
          }
      }
       return	-1;
       }

       /**
    * Get user format name from user format Id
     * @param formId
     * @return name user format
     */
    private String getFormatName( int formId ) {
            // Reverse of getFormatId: returns the first description whose generic form id equals
            // formId, or null when none does.
            Iterator<CaFormCon> it = formatsOrdTab.getValues();
            while (it.hasNext( )) {
                CaFormCon caFormCon = (CaFormCon)it.next( );
          if ( caFormCon.caGenericFormIdInt.intValue( ) == formId ) {
                 return caFormCon.descrStr;
       }
   }
    return	null;
    }
    
    /**
     * To handle printing..., set up variables for print methods.
     * Return number of pages, for page numbers to be set
     * up in print heading
     */
    protected int getNrOfPages() {
        // Only the filter tab can need several pages, based on the row counts of both chosen-unit
        // lists. Example: 30 plus 25 rows at 50 rows per page gives ceil(55/50) = 2. An empty
        // result is raised to 1.
        int pages = 0;
        int panelSelected=this.tabbedPaneUser.getSelectedIndex();
        switch(panelSelected) {
            case TAB_FILTER:
                pages = (int) Math.ceil((double) ( (this.rightUnitTable.getNumberOfRows() +
                        rightStandardUnitTable.getNumberOfRows()) ) / (double) this.getRowsPerPage());
                if (pages <= 0) pages = 1;
                break;
            default :
                pages = 1;
                break;
        }
        return pages;
    }
   
    /**
     * Set after a complete pass of print. It makes the next call with a page index above 0 end the
     * job, while a new call for page 0 clears it and starts again.
     */
    private boolean allPrinted = false;
    /**
     * To handle printing...Print the dialog components of the selected tab.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
        throws PrinterException {
               
        if (allPrinted) {
            if (pageIndex > 0) {
                return NO_SUCH_PAGE; // nothing more to print
            }
            allPrinted = false;
        }   
        
        // The vertical print position is reset on each call, so every page index is drawn from the
        // top.
        this.initYPosition();

        // The test-variable is for not printing all pages twice
        if (test) {
            test = false;
            return PAGE_EXISTS;
        }
        test = true;
               
        int panelSelected=this.tabbedPaneUser.getSelectedIndex();       
        // A run of spaces prefixed to each value, so the value text starts further right than its
        // bold label.
        String start="                                                    ";  
       
        try {            
           
           // The font is set before the metrics are read, because the print helpers measure text
           // with fontMetrics.
           graphics.setFont(Print.PE_ORDER_PRINT_FONT);
           fontMetrics = graphics.getFontMetrics();
           this.newLine();
           this.printHeader(graphics, pageFormat, pageIndex,this.getTitle());
           switch(panelSelected) {
               case TAB_USER:
               
                   this.printParagraph(graphics, pageFormat, 
                           this.tabbedPaneUser.getTitleAt(TAB_USER), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                   this.newLine();
                   this.printParagraph(graphics, pageFormat, this.usrNameLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, start + this.userNameTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   this.printParagraph(graphics, pageFormat, this.firstNameLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, start + this.firstNameTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   this.printParagraph(graphics, pageFormat, this.sureNameLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, start + this.surNameTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   this.printParagraph(graphics, pageFormat, this.roleLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, start + this.roleChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);  
                   this.printParagraph(graphics, pageFormat, this.formatLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, start + this.formatChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   this.printParagraph(graphics, pageFormat, this.accOrgLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, 
                           start+this.accOrgChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   this.printParagraph(graphics, pageFormat, this.branchLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, 
                           start+this.branchChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   this.printParagraph(graphics, pageFormat, this.ciUnitLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, 
                           start+this.ciUnitChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   this.printParagraph(graphics, pageFormat, this.eMailLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, start+this.eMailTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   this.printParagraph(graphics, pageFormat, this.phoneLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, start+this.phoneTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   this.printParagraph(graphics, pageFormat, this.faxLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, start+this.faxTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   this.printParagraph(graphics, pageFormat, this.pwdExpireLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                   this.printParagraph(graphics, pageFormat, start+this.pwdExpireTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                   break;
               // The default tab prints the logo image and URL fields followed by the selected
               // pickup place.
               case TAB_DEFAULT:
                       this.printParagraph(graphics, pageFormat, this.tabbedPaneUser.getTitleAt(TAB_DEFAULT), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                       this.newLine();
                       this.printParagraph(graphics, pageFormat, this.logoImageLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                       this.printParagraph(graphics, pageFormat, start+this.logoImageTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                       this.printParagraph(graphics, pageFormat, this.logoUrlLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, false);
                       this.printParagraph(graphics, pageFormat, start+this.logoUrlTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                       this.printParagraph(graphics, pageFormat, 
                               start+this.opacDefPickupPlaceChoice.getSelectedItem(), Print.PE_ORDER_PRINT_FONT, -2, true);
                       break;
                   // The filter tab prints its title and the two list headings.
                   case TAB_FILTER:
                       this.printParagraph(graphics, pageFormat, this.tabbedPaneUser.getTitleAt(TAB_FILTER), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                       this.newLine();
                       this.printParagraph(graphics, pageFormat,  
                               rightUnitLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                       this.newLine();
                       this.printParagraph(graphics, pageFormat, 
                          rightStandardUnitLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                       break;
                   default :
                       break;
               }

           } catch (EndOfPageException e) {
               /* Do nothing here, the exception is just to break the print process */
               return PAGE_EXISTS;
           } catch ( Exception e2 ) {
               // Any other failure is logged, and NO_SUCH_PAGE stops the print job.
               logger.warn("printerproblem2: " + e2, e2 );
               return NO_SUCH_PAGE;
           }
           // Marks the pass as finished, so the next call for a later page index returns
           // NO_SUCH_PAGE.
           allPrinted = true;
           return PAGE_EXISTS;
       }
   

    // ---------------------------------------------
    //
    //  Listener inner classes
    //
    // ---------------------------------------------

    private class SymAction implements java.awt.event.ActionListener {
        /**
         * Dispatches by event source, so one instance can serve several buttons and the blocked
         * checkbox.
         */
        public void actionPerformed(java.awt.event.ActionEvent event) {
            
            Object object = event.getSource();
            if ( object == okBtn ) {
                okBtn_Action();
            } else if ( object == cancelBtn ) {
                cancelBtn_Action();
            } else if ( object == userBlockedChkbox ) {
                userBlockedChkbox_Action();
            }
              
        }
    }

    /**
     * Combo boxes report a DESELECTED event for the old item and a SELECTED event for the new one,
     * so they are handled on SELECTED only. Checkboxes are also handled on DESELECTED so that
     * unticking one reruns checkEnable.
     */
    private class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {            
            Object object = event.getSource();
            if(event.getStateChange() == ItemEvent.SELECTED ) {
                if ( object == roleChoice ) {
                    roleChoice_ItemStateChanged();
                } else if ( object == formatChoice ) {
                    formatChoice_ItemStateChanged();
               } else if ( object == branchChoice ) {
                    branchChoice_ItemStateChanged();                    
               } else if ( object == accOrgChoice ) {
                   accOrgChoice_ItemStateChanged();
               } else if ( object == geOrgGroupChoice ) {
                   geOrgGroupChoice_ItemStateChanged ();               
               } else if ( object == opacShowMapChkbox) {
                   // The map URL can be edited only while the show-map box is ticked. Its text is
                   // kept when it becomes read-only.
                   if ( opacShowMapChkbox.isSelected() )
                       opacMapUrlTxtFld.setEditable(true);
                   else
                       opacMapUrlTxtFld.setEditable(false);
               } else if( object == helpClientChoice || object == helpClientWindowChoice ||
                       object == helpFormatChoice || object == helpFreelibChoice ) {
                    // All four help combos share one handler, which uses the source to decide
                    // which URL field to unlock.
                    helpClientChoice_ItemStateChanged( object );
               }
               allChoice_itemStateChanged();
            } else if ( event.getStateChange( ) == ItemEvent.DESELECTED ) {
                object = event.getSource();
                if ( object instanceof JCheckBox ) {
                    if ( object == opacShowMapChkbox) {
                        if ( opacShowMapChkbox.isSelected() )
                            opacMapUrlTxtFld.setEditable(true);
                        else
                            opacMapUrlTxtFld.setEditable(false);
                    } 
                    allChoice_itemStateChanged();
                 }
             }
        }
    }
    
    /**
     * All three document callbacks go through textValueChanged, so insertions, removals and
     * attribute changes trigger the same checks.
     */
    private class DSymText  implements DocumentListener {
        private final Object parentComponent;       
        
        public DSymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }
        public void textValueChanged(){
            // E-mail text is validated before checkEnable runs. Changes to either password field
            // mark the password as edited, and other fields go straight to checkEnable.
            if (parentComponent == eMailTxtFld ) {
                eMailTxtFld_TextValueChanged();
            } else if (parentComponent == pwdTxtFld) {
                pwdTxtFld_TextValueChanged();
            } else if ( parentComponent == confPwdTxtFld ) {
                confPwdTxt_TextValueChanged();
            } else {                
                otherField_TextValueChanged();
            }                
        }
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
           }
        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }
        public void changedUpdate(DocumentEvent e) {
            textValueChanged();
        }
    }
               

    private class SymComponent extends java.awt.event.ComponentAdapter {
        public void componentShown(java.awt.event.ComponentEvent event) {
            Object object = event.getSource();
                // On the user tab, focus goes to the user name for a new user and to the first
                // name for an existing one, following the editability set in setDlgInfo.
                if(object == tabUserInfo ) {
                    if (userNameTxtFld.isEditable()) {
                        UserDlg.this.requestFocusInWindow(userNameTxtFld);
                    } else {
                        UserDlg.this.requestFocusInWindow(firstNameTxtFld);
                    }
                } else if( object == tabOpacInfo ) {
                    UserDlg.this.requestFocusInWindow(logoImageTxtFld);
                } else if ( object == tabOpacFilter ) {
                        UserDlg.this.requestFocusInWindow(leftUnitTable);
                    }
            }
    }

    // Called from SymItem
    void allChoice_itemStateChanged() {
        // Every handled selection and checkbox change ends here, so OK follows the current inputs.
        checkEnable();
    }

    // Called from SymAction
    void okBtn_Action() {
       
        // The checks run in order: format chosen, expiry length, then an e-mail or phone number
        // when 2FA is ticked. The first failing check shows its message and moves focus. Only when
        // all pass is the result of getData sent to the parent frame's dlgCallback.
        if ( formatChoice.getSelectedItem(). equals (this.noChoiceMadeStr) ) {
            this.displayInfoDlg( this.getString("txt_obligatory") );
            // The tab switch and focus request are queued with invokeLater, so they run after the
            // message dialog and the current event have finished.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    //Have to make sure the correct tab is shown.
                    tabbedPaneUser.setSelectedIndex(TAB_USER);
                    formatChoice.requestFocusInWindow();
                }
            });
        }
        else if ( pwdExpireTxtFld.getText().length( ) > MAX_EXP_PWD_LENGTH ) {
            this.displayInfoDlg( this.txtPwdExpTooLongStr );
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    //Have to make sure the correct tab is shown.
                    tabbedPaneUser.setSelectedIndex(TAB_USER);
                    pwdExpireTxtFld.requestFocusInWindow();
                }
            });
        }
        else if (this.use2FAChkbox.isSelected() && !validEmailOrPhone()) {
            this.displayInfoDlg( this.getString("txt_email_or_sms_missing") );
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    //Have to make sure the correct tab is shown.
                    tabbedPaneUser.setSelectedIndex(TAB_USER);
                    eMailTxtFld.requestFocusInWindow();
                }
            });
        }
         else           
                parentFrame.dlgCallback(this.getData(), this.getDialogType(), this);
        }
          
    // Called from SymAction
    void cancelBtn_Action() {
         // Cancel reports null data with the dialog type, so the parent frame gets no user to
         // store.
         parentFrame.dlgCallback(null,this.getDialogType(),this);
    }

    // Called from SymAction
    void userBlockedChkbox_Action() {
        // A blocked user is shown with bold red checkbox text, and an unblocked one with plain
        // black text.
        if (userBlockedChkbox.isSelected()) {
            userBlockedChkbox.setFont ( boldFontS );
            userBlockedChkbox.setForeground( Color.RED );
        } else {
            userBlockedChkbox.setFont ( plainFontS );
            userBlockedChkbox.setForeground( Color.black );
        }
    }

    // Inner class SymFocus
    private class SymFocus implements java.awt.event.FocusListener {
        public void focusGained(java.awt.event.FocusEvent event) {
            //Select the whole text when the password field gets focus.
            if ( event.getSource( ) instanceof JTextField )
                ((JTextField) event.getSource( )).selectAll( );
        }
        public void focusLost(java.awt.event.FocusEvent event) {
            //Clear the selection when focus is lost permanently.
            if ( (event.getSource( )instanceof JTextField) && (!event.isTemporary( ) ) )
                ((JTextField) event.getSource( )).select( 0, 0 );
        }     
    }

    //Inner class SymKey
    private class SymKey extends java.awt.event.KeyAdapter {
        /**
         * Non-digit characters are discarded, so these fields receive only digits by typing, which
         * keeps the Integer parsing in getData from failing on typed letters.
         */
        public void keyTyped(java.awt.event.KeyEvent event) {
            char c = event.getKeyChar( );
            if ( !Character.isDigit( c ) )
                event.consume( );
        }
    }

    // Called from SymItem; format id 3 has its own URL
    void helpClientChoice_ItemStateChanged( Object object ) {
        // The format id of the selected entry decides the URL field's state. Format 3 unlocks the
        // field and moves focus to it. Other formats lock the field and empty it, so getData
        // attaches no URL for that help type.
        String selectedStr = null;
        int id = 0;
        
        selectedStr = (String)((JComboBox<?>)object).getSelectedItem( );
        id = getHelpFormatID( selectedStr );
        if ( object == helpClientChoice ) {
            if (id == 3 ) {
                helpClientTxtFld.setEditable(true);
                helpClientTxtFld.requestFocusInWindow();
            } else  { 
                helpClientTxtFld.setEditable(false);
                helpClientTxtFld.setText("");
            }            
        } else if( object == helpClientWindowChoice ) {
                if (id == 3 ) {
                    helpClientWindowTxtFld.setEditable(true);
                    helpClientWindowTxtFld.requestFocusInWindow();
                } else {
                    helpClientWindowTxtFld.setEditable(false); 
                    helpClientWindowTxtFld.setText("");
                }            
        } else if( object == helpFormatChoice ) {
            if (id == 3 ) { 
                helpFormatTxtFld.setEditable(true);
                helpFormatTxtFld.requestFocusInWindow();
            } else  {
                helpFormatTxtFld.setEditable(false);
                helpFormatTxtFld.setText("");
            } 
        } else if( object == helpFreelibChoice ) {
            if (id == 3 ) { 
                helpFreelibTxtFld.setEditable(true); 
                helpFreelibTxtFld.requestFocusInWindow();
            } else  {
                helpFreelibTxtFld.setEditable(false);
                helpFreelibTxtFld.setText("");
            }  
        }
        // OK is enabled directly here, without going through checkEnable.
        okBtn.setEnabled(true);
        
    }

    /**
     * Returns the format id of the first help setting with this format name, searching across all
     * help types, or -1 when no setting has that name.
     */
    private int getHelpFormatID( String formatName ) {
        Iterator<SyHelpSettings> it = helpSettingsOrdTab.getValues();
        while (it.hasNext( )) {
            SyHelpSettings helpSettings = (SyHelpSettings)it.next( );
            if ( helpSettings.getSyHelpFormatNameStr( ).compareTo( formatName ) == 0 ) {
                return helpSettings.getSyHelpFormatId( ).intValue( );
            }
        }
        return -1;
    }

    /**
     * && binds tighter than ||, so this reads as (e-mail non-empty and valid) or (phone non-empty
     * and valid). An invalid e-mail with a valid phone number passes.
     */
    private boolean validEmailOrPhone() {
        //At least one of e-mail address and phone number must be
        //filled in and valid.
        String emailTxt = eMailTxtFld.getText();
        String smsTxt = phoneTxtFld.getText();
        return emailTxt != null && emailTxt.length( ) > 0 && Validate.isValidEmail( emailTxt )
             || smsTxt != null && smsTxt.length( ) > 0 && Validate.isValidPhoneNo( smsTxt );
    }  

    /**
     * Returns the id of the user's own help-setting row for this help type, or null when there is
     * none. For a new user the table is empty, so the result is null.
     */
    private Integer getUserHelpSettingID( int key  ) {
        Iterator<SyUserHelpSettingsCon> it = userHelpSettingsOrdTab.getValues();
        while (it.hasNext( )) {
            SyUserHelpSettingsCon helpSettings = (SyUserHelpSettingsCon)it.next( );
            if ( helpSettings.getSyHelpTypeId( ).intValue( ) == key ) {
                return helpSettings.getSyUserHelpSettingsId( );
            }
        }
        return null;
       
    }

    /**
     * Looks for the global setting whose type equals key and whose format name equals that type's
     * current combo choice. Example: with key HELP_FORMAT and "Web" selected in helpFormatChoice,
     * it returns the id of the format-type setting named "Web", or null when none matches.
     */
    private Integer getHelpSettingID( int key ) {
        Iterator<SyHelpSettings> it = helpSettingsOrdTab.getValues();
        while (it.hasNext( )) {
            SyHelpSettings helpSettings = (SyHelpSettings)it.next( );
            if ( helpSettings.getSyHelpTypeId( ).intValue( ) == key ) {
                switch ( key ) {
                case HELP_CLIENT:
                    if ( helpSettings.getSyHelpFormatNameStr( ).compareTo( (String)helpClientChoice.getSelectedItem( ) ) == 0 ) {
                        return helpSettings.getSyHelpSettingsId( );
                    }
                    break;
                case HELP_CLIENT_WINDOW:
                    if ( helpSettings.getSyHelpFormatNameStr( ).compareTo( (String)helpClientWindowChoice.getSelectedItem( ) ) == 0 ) {
                        return helpSettings.getSyHelpSettingsId( );
                    }
                    break;
                case HELP_FORMAT:
                    if ( helpSettings.getSyHelpFormatNameStr( ).compareTo( (String)helpFormatChoice.getSelectedItem( ) ) == 0 ) {
                        return helpSettings.getSyHelpSettingsId( );
                    }
                    break;
                case HELP_FREELIB:
                    if ( helpSettings.getSyHelpFormatNameStr( ).compareTo( (String)helpFreelibChoice.getSelectedItem( ) ) == 0 ) {
                        return helpSettings.getSyHelpSettingsId( );
                    }
                    break;
                }
            }
        }
        return null;
    }

    // Called from SymItem
    void roleChoice_ItemStateChanged() {
    }

    // Called from SymItem
    void formatChoice_ItemStateChanged() {
    }

    // Called from SymItem
    void branchChoice_ItemStateChanged() {
        // The cursor shows waiting during the database lookup and is reset after it, also when the
        // lookup fails.
        this.setWaitCursor( );
        // With no branch, or the no-choice entry, selected, the circulation-unit list is left
        // alone.
        if ((branchChoice.getSelectedItem() != null) && !((String)branchChoice.getSelectedItem()).equals(this.noChoiceMadeStr)) {
            try {
                // The previous unit name is saved before the list is cleared, so the same unit can
                // be reselected if the new branch has it.
                String ciUnitStr = (String)ciUnitChoice.getSelectedItem();
                ciUnitChoice.removeAllItems();               
               
                ciUnitOrdTab = ciUnit.getAllForOrg( geOrgUnitOrdTab.getKey( (String)branchChoice.getSelectedItem() ).intValue( ) );
                                                                                
                int size = ciUnitOrdTab.size();
                int index = 0;
                ciUnitChoice.addItem(this.noChoiceMadeStr);
                for (int i = 0; i < size; i++) {
                    ciUnitChoice.addItem(ciUnitOrdTab.getAt(i));
                    // The previous unit is found again by name. If "Loans" was selected and the
                    // new list starts with "Loans", then i is 0 and combo index 1 is chosen. With
                    // no match, the no-choice entry stays selected.
                    if (((String)ciUnitOrdTab.getAt(i)).equals(ciUnitStr))
                        index = i + 1;
                }
                if (index > 0)
                    ciUnitChoice.setSelectedIndex(index);             
            } catch (SQLException sE) {
                this.displayExceptionDlg(sE);
            }
        }
        this.setDefaultCursor( );
    }

   
    
    // Called from SymItem
    void accOrgChoice_ItemStateChanged() {
        // A real account organisation reloads borrower categories, groups and branches, and
        // decides whether the one-time password checkbox is shown. The no-choice entry only hides
        // and clears that checkbox.
        this.setWaitCursor( );
        if (!((JComboBox<String>) this.accOrgChoice).getSelectedItem().equals( this.noChoiceMadeStr ) ) {
            try {
                this.updateBorrChoice( this.orgAccountsOrdTab.getKey( (String) this.accOrgChoice.getSelectedItem() ) );
                geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount(orgAccountsOrdTab.getKey( (String) this.accOrgChoice.getSelectedItem() ));
                // The group label and combo are enabled only when the organisation has groups.
                this.geOrgGroupLbl.setEnabled (!geOrgGroupTab.isEmpty ());
                this.geOrgGroupChoice.setEnabled (!geOrgGroupTab.isEmpty ());
                
                // The groups are refilled from scratch. Adding the first item to the emptied combo
                // selects it, so the no-choice entry is selected and the group id used for
                // branches below is null.
                geOrgGroupChoice.removeAllItems();
                this.geOrgGroupChoice.addItem(this.noChoiceMadeStr);
                Iterator<GeOrgGroupCon> it = geOrgGroupTab.getValues ();
                while (it.hasNext ()) {
                    geOrgGroupChoice.addItem (it.next ().getGrpName ());
                }
                
                //Refresh branch choice
                Integer branchIdint = geOrgUnitOrdTab.getKey( (String) this.branchChoice.getSelectedItem() );
                branchChoice.removeAllItems();
                //Update branches for the selected account organisation
                Integer accOrgId = orgAccountsOrdTab.getKey( (String) this.accOrgChoice.getSelectedItem() );
                Integer geOrgGroupId;
                if (geOrgGroupChoice.getSelectedIndex () == 0) geOrgGroupId = null;
                else geOrgGroupId = geOrgGroupTab.getKeyAt (geOrgGroupChoice.getSelectedIndex () - 1);
                
                geOrgUnitOrdTab = geOrg.getAllBranchForOrg( accOrgId.intValue( ), geOrgGroupId );                
                int size = geOrgUnitOrdTab.size();
                int index = 0;
                branchChoice.addItem(this.noChoiceMadeStr);
                for (int i = 0; i < size; i++) {
                    branchChoice.addItem(geOrgUnitOrdTab.getAt(i));
                    if (((Integer)geOrgUnitOrdTab.getKeyAt(i)).equals(branchIdint))
                        index = i + 1;
                }
                if (index > 0)
                    branchChoice.setSelectedIndex(index); 
               
            } catch (SQLException sE) {
                this.displayExceptionDlg(sE);
            }
           
            try {
                // When the organisation uses temporary passwords, the one-time password checkbox
                // is shown and ticked. Otherwise, and when the lookup fails, it is hidden and
                // cleared.
                boolean tempbool = geOrg.isUsingTemporaryPassword(
                        orgAccountsOrdTab.getKey( (String) this.accOrgChoice.getSelectedItem() ));
                if(tempbool){
                    this.oneTimePwdChkbox.setSelected(true);
                    this.oneTimePwdChkbox.setVisible(true);
                } else{
                    oneTimePwdChkbox.setSelected(false);
                    oneTimePwdChkbox.setVisible(false);
                }
            } catch (SQLException sE) {
                oneTimePwdChkbox.setSelected(false);
                oneTimePwdChkbox.setVisible(false);
                this.displayExceptionDlg(sE);
            }
            
        } else {
            oneTimePwdChkbox.setSelected(false);
            oneTimePwdChkbox.setVisible(false);
        }
        this.setDefaultCursor( );
    }
    
    /**
     * Reloads branches for the selected account organisation, narrowed to the chosen group, or not
     * narrowed when the no-choice entry gives a null group id. The current branch is reselected by
     * id as in accOrgChoice_ItemStateChanged.
     */
    void geOrgGroupChoice_ItemStateChanged() {
        this.setWaitCursor( );
        if (!((JComboBox<String>) this.accOrgChoice).getSelectedItem().equals( this.noChoiceMadeStr ) ) {
            try {
                //Refresh branch choice
                Integer branchIdint = geOrgUnitOrdTab.getKey( (String) this.branchChoice.getSelectedItem() );
                branchChoice.removeAllItems();
                
                Integer accOrgId = orgAccountsOrdTab.getKey( (String) this.accOrgChoice.getSelectedItem() );
                Integer geOrgGroupId;
                if (geOrgGroupChoice.getSelectedIndex () == 0) geOrgGroupId = null;
                else geOrgGroupId = geOrgGroupTab.getKeyAt (geOrgGroupChoice.getSelectedIndex () - 1);
                
                geOrgUnitOrdTab = geOrg.getAllBranchForOrg( accOrgId.intValue( ), geOrgGroupId );
          
                int size = geOrgUnitOrdTab.size();
                int index = 0;
                branchChoice.addItem(this.noChoiceMadeStr);
                for (int i = 0; i < size; i++) {
                    branchChoice.addItem(geOrgUnitOrdTab.getAt(i));
                    if (((Integer)geOrgUnitOrdTab.getKeyAt(i)).equals(branchIdint))
                        index = i + 1;
                }
                if (index > 0)
                    branchChoice.setSelectedIndex(index); 
               
            } catch (SQLException sE) {
                this.displayExceptionDlg(sE);
            }
        } 
        this.setDefaultCursor( );
    }

    // Called from DSymText
    void eMailTxtFld_TextValueChanged() {
        // An empty e-mail field is accepted, and so is text that isValidEmails accepts. Any other
        // text switches OK off and makes cancel the default button.
        if (eMailTxtFld.getText().length() == 0 || Validate.isValidEmails(eMailTxtFld.getText())) {
            this.checkEnable();
        } else {
            if ( ((JButton) this.okBtn).isEnabled() ) {
                ((JButton) this.okBtn).setEnabled(false);
                this.setDefaultBtn(this.cancelBtn);              
            }
        }
    }

      // Called from DSymText
    void pwdTxtFld_TextValueChanged() {
        // Any edit of a password field counts as a change, including clearing it.
        passwordChanged = true;
        this.checkEnable();
    }
    // Called from DSymText
    void confPwdTxt_TextValueChanged() {
        passwordChanged = true;
        this.checkEnable();
    }

    // Called from DSymText
    void otherField_TextValueChanged() {
        this.checkEnable();
    }
    
    // Converts a char[] array to a string object.
    String arrToString( char[] arr ) {
        // Builds a String from the characters of a password array. Used to compare and store the
        // two password entries.
        StringBuilder buff = new StringBuilder( );
        for ( int i = 0; i < arr.length; i++ ) buff.append( arr[i] );
            return buff.toString( );
    }
    public void setHandler(JPanel handler) {}
   
    /**
     * Each model is created before its table, because the table is constructed around its model.
     * The create methods register the property listeners that drive the arrow buttons.
     */
    private void createTables () {

        leftUnitTableModel = createLeftUnitTableModel ();
        leftUnitTable = createLeftUnitTable (leftUnitTableModel);
        
        rightUnitTableModel = createRightUnitTableModel ();
        rightUnitTable = createRightUnitTable (rightUnitTableModel);
        
        leftStandardUnitTableModel = createLeftStandardUnitTableModel ();
        leftStandardUnitTable = createLeftStandardUnitTable (leftStandardUnitTableModel);
        
        rightStandardUnitTableModel = createRightStandardUnitTableModel ();
        rightStandardUnitTable = createRightStandardUnitTable (rightStandardUnitTableModel);
        // The tables are shown without headers. The titled borders of their scroll panes label the
        // lists instead.
        leftUnitTable.setTableHeader(null);
        rightUnitTable.setTableHeader(null);
        leftStandardUnitTable.setTableHeader(null);
        rightStandardUnitTable.setTableHeader(null);
        
   }
    /**
     * Enables the add button while a left-table row is selected and disables it otherwise. The
     * isEnabled tests skip redundant calls.
     */
    void leftUnitTable_ItemStateChanged() {
        int row = leftUnitTable.getSelectedRow();
        if ( row >= 0 ) {
            if ( !addUnitBtn.isEnabled() )
                addUnitBtn.setEnabled(true);
        } else if ( addUnitBtn.isEnabled() )
            addUnitBtn.setEnabled(false);
    }
    
    void rightUnitTable_ItemStateChanged() {
        int row = rightUnitTable.getSelectedRow();
        if ( row >= 0 ) {
            if ( !remUnitBtn.isEnabled() )
                remUnitBtn.setEnabled(true);
        } else if ( remUnitBtn.isEnabled() )
            remUnitBtn.setEnabled(false);
    }
    void leftStandardUnitTable_ItemStateChanged() {
        int row = leftStandardUnitTable.getSelectedRow();
        if ( row >= 0 ) {
            if ( !addStandardUnitBtn.isEnabled() )
                addStandardUnitBtn.setEnabled(true);
        } else if ( addStandardUnitBtn.isEnabled() )
            addStandardUnitBtn.setEnabled(false);
    }
    
    void rightStandardUnitTable_ItemStateChanged() {
        int row = rightStandardUnitTable.getSelectedRow();
        if ( row >= 0 ) {
            if ( !remStandardUnitBtn.isEnabled() )
                remStandardUnitBtn.setEnabled(true);
        } else if ( remStandardUnitBtn.isEnabled() )
            remStandardUnitBtn.setEnabled(false);
    }
    /**
     * The table reports Enter and selection changes as property changes. Enter moves the selected
     * unit, the same as the arrow button, and a selection change updates that button.
     */
    private BookitJTable<Integer, String> createLeftUnitTable(OrderedTableModel<Integer, String> model) {
        BookitJTable<Integer, String> table = new BookitJTable<Integer, String> (model);
        table.addPropertyChangeListener
        (new PropertyChangeListener()
            {
                   public void propertyChange(final PropertyChangeEvent evt)
                {
                  String propertyName = evt.getPropertyName();
                  if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                      addUnit ();
                      checkEnable();
                  }
                        else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                            leftUnitTable_ItemStateChanged();
                        }
                   
                }
            });
       // One preferred width of 600 for the table's single column.
       table.setPreferredColumnWidths(Arrays.<Integer>asList(new Integer[] { 600 } ));
       return table;
    }
  /**
   * The model shows the unit name in column 0 and null for any other column or any row without a
   * value.
   */
  private OrderedTableModel<Integer, String> createLeftUnitTableModel () {
        return new OrderedTableModel<Integer, String> (new OrderedTable<Integer, String>(), this.leftUnitHeaders) {
            
           private static final long serialVersionUID = 1L;
          
           public Object getValueAt(int rowIndex, int columnIndex) {
                  String leftUnitData = getAt(rowIndex);
                  if (leftUnitData == null)
                     return null;
                  Object ret = null;
                  if (columnIndex == 0 )
                         ret = leftUnitData;
                  return ret;
              }
            public String getTooltipText(int rowIndex, int colIndex) {
                   return super.getTooltipText(rowIndex, colIndex);
             }
          };
    }
     /**
      * Enter on the right table removes the selected unit, and a selection change updates the
      * remove button.
      */
     private BookitJTable<Integer, String> createRightUnitTable(OrderedTableModel<Integer, String> model) {
        BookitJTable<Integer, String> table = new BookitJTable<Integer, String> (model);
        table.addPropertyChangeListener
        (new PropertyChangeListener()
            {
                   public void propertyChange(final PropertyChangeEvent evt)
                {
                  String propertyName = evt.getPropertyName();
                  if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                      remUnit ();
                       checkEnable();
                  }
                        else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                            rightUnitTable_ItemStateChanged();
                        }
                   
                }
            });
       table.setPreferredColumnWidths(Arrays.<Integer>asList(new Integer[] { 600 } ));
       return table;
    }
  /**
   * Same single-column model as the left table, backed by its own OrderedTable, which
   * setUnitJTableValue replaces through setData.
   */
  private OrderedTableModel<Integer, String> createRightUnitTableModel () {
        return new OrderedTableModel<Integer, String> (new OrderedTable<Integer, String>(), this.rightUnitHeaders) {
            
           private static final long serialVersionUID = 1L;
          
           public Object getValueAt(int rowIndex, int columnIndex) {
                  String rightUnitData = getAt(rowIndex);
                  if (rightUnitData == null)
                     return null;
                  Object ret = null;
                  if (columnIndex == 0 )
                         ret = rightUnitData;
                  return ret;
              }
            public String getTooltipText(int rowIndex, int colIndex) {
                   return super.getTooltipText(rowIndex, colIndex);
             }
          };
    }

      /**
       * Enter on the left standard-unit table adds the selected unit, and a selection change
       * updates the add button.
       */
      private BookitJTable<Integer, String> createLeftStandardUnitTable(OrderedTableModel<Integer, String> model) {
        BookitJTable<Integer, String> table = new BookitJTable<Integer, String> (model);
        table.addPropertyChangeListener
        (new PropertyChangeListener()
            {
                   public void propertyChange(final PropertyChangeEvent evt)
                {
                  String propertyName = evt.getPropertyName();
                  if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                      addStandardUnit();
                      checkEnable();
                  }
                        else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                            leftStandardUnitTable_ItemStateChanged();
                        }
                   
                }
            });
       table.setPreferredColumnWidths(Arrays.<Integer>asList(new Integer[] { 600 } ));
       return table;
    }
    /**
     * Single-column model for the available standard units. setStandardUnitJTablesValues refills
     * it.
     */
    private OrderedTableModel<Integer, String> createLeftStandardUnitTableModel () {
        return new OrderedTableModel<Integer, String> (new OrderedTable<Integer, String>(), this.leftStandardUnitHeaders) {
            
           private static final long serialVersionUID = 1L;
          
           public Object getValueAt(int rowIndex, int columnIndex) {
                  String leftStandardUnitData = getAt(rowIndex);
                  if (leftStandardUnitData == null)
                     return null;
                  Object ret = null;
                  if (columnIndex == 0 )
                         ret = leftStandardUnitData;
                  return ret;
              }
            public String getTooltipText(int rowIndex, int colIndex) {
                   return super.getTooltipText(rowIndex, colIndex);
             }
          };
    }
    /**
     * Enter on the right standard-unit table removes the selected unit, and a selection change
     * updates the remove button.
     */
    private BookitJTable<Integer, String> createRightStandardUnitTable(OrderedTableModel<Integer, String> model) {
        BookitJTable<Integer, String> table = new BookitJTable<Integer, String> (model);
        table.addPropertyChangeListener
        (new PropertyChangeListener()
            {
                   public void propertyChange(final PropertyChangeEvent evt)
                {
                  String propertyName = evt.getPropertyName();
                  if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                      remStandardUnit ();
                      checkEnable();
                  }
                        else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                            rightStandardUnitTable_ItemStateChanged();
                        }
                   
                }
            });
       table.setPreferredColumnWidths(Arrays.<Integer>asList(new Integer[] { 600 } ));
       return table;
    }
  /**
   * Single-column model for the chosen standard units, holding the saved set adjusted by the
   * pending moves.
   */
  private OrderedTableModel<Integer, String> createRightStandardUnitTableModel () {
        return new OrderedTableModel<Integer, String> (new OrderedTable<Integer, String>(), this.rightStandardUnitHeaders) {
            
           private static final long serialVersionUID = 1L;
          
           public Object getValueAt(int rowIndex, int columnIndex) {
                  String rightStandardUnitData = getAt(rowIndex);
                  if (rightStandardUnitData == null)
                     return null;
                  Object ret = null;
                  if (columnIndex == 0 )
                         ret = rightStandardUnitData;
                  return ret;
              }
            public String getTooltipText(int rowIndex, int colIndex) {
                   return super.getTooltipText(rowIndex, colIndex);
             }
          };
    }   
}
