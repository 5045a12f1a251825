/*
 * Lets a librarian search for borrowers by ID, card, personal number, name, contact data or
 * category choices, then opens the next step for the chosen borrower. Typing in one search field
 * disables the fields that cannot be combined with it. The find action builds a BorrSearchCon and
 * asks the Borrower handler for hit counts and details. Several hits fill a table that loads
 * further pages on scroll or on request. A single hit, or a chosen row, opens a follow-up frame
 * that depends on the run mode and on the parent frame, and killChild restores this frame's state
 * when that frame is closed. The Borrower handler keeps the search cursor open between pages, so
 * clearAll, close and findBtn_Action close it before it is replaced.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.MCopyArrayFrame;
import se.obteza.humlan.catalogue.RequestFrame;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.OrigColumnSizeCon;
import se.obteza.humlan.components.TopPanel;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidEnabledMediaTypeEnum;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.BorrSearchCon;
import se.obteza.humlan.database.ci.BorrSearchDetCon;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ci.GeBorrExtra1;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra2;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.mainframe.BookitMainFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.variant.PersonalID;
import se.obteza.humlan.variant.PersonalIDFactory;

/**
 * <b>DoSearchBorrowerFrame</b> is used to search on borrowers.
 * <p>
 * 
 * Runs in modes <b>BORROW_SEARCH</b> or <b>SEARCH</b>
 */
public class DoSearchBorrowerFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    // #############################################################################################
    // # Private variables
    // ############################################################################################

    static Logger logger = Logger.getLogger(DoSearchBorrowerFrame.class);

    /**
     * In BORROW_SEARCH mode, a single hit with an account opens a BorrowFrame directly, and the
     * layout adds the toolbar picture and the fixed-date controls. The code also tests runMode >
     * BORROW_SEARCH, so SEARCH must keep a larger value than BORROW_SEARCH.
     */
    public static final int BORROW_SEARCH = 0;
    /**
     * In SEARCH mode, the invoice-number field is added, merging may be offered, and a chosen
     * borrower is routed by the type of the parent frame (receiver, request, borrower card or
     * account creation).
     */
    public static final int SEARCH = 1;

    /**
     * Column indexes of the hit table. They must match the order of columnNames, the fifteen
     * preferred widths passed to setPreferredColumnWidths, the identifiers set in
     * createHitListTable, and the switch in the model's getValueAt.
     */
    private static final int COL_SURNAME = 0;
    private static final int COL_FIRST_NAME = 1;
    private static final int COL_ORG_NAME = 2;
    private static final int COL_CAT_NAME = 3;
    private static final int COL_GRP_NAME = 4;
    private static final int COL_UNIT_SCHOOL_NAME = 5;
    private static final int COL_CLASS_NAME = 6;
    private static final int COL_EXTRA_1_NAME = 7;
    private static final int COL_EXTRA_2_NAME = 8;
    private static final int COL_SOC_SEC_NO = 9;
    private static final int COL_ADDR = 10;
    private static final int COL_ZIP = 11;
    private static final int COL_CITY = 12;
    private static final int COL_ACCT = 13;
    private static final int COL_COMMENT = 14;
    /**
     * Sizes both columnNames and columnNamesTooltip, so it must equal the highest column index
     * plus one.
     */
    private static final int NO_OF_COL = 15;

    /**
     * The initial and minimum frame size. initLayout applies both before adding any components.
     */
    private static final int MIN_WIDTH = 1024;
    private static final int MIN_HEIGHT = 620;

    /**
     * Shown in the hit table in place of personal data that the user may not see (see the model's
     * getValueAt).
     */
    private static final String censurString = "******";

    /**
     * This handler owns the open search cursor. setSearchRes replaces it with the instance carried
     * by the search result, and close sets it to null.
     */
    private Borrower borrower = null;
    /**
     * Table handlers created by initBTJ on the same dbConn. They fill the category/group, extra
     * and unit choices and the class choice.
     */
    private BorrCatBorrGrp borrCatBorrGrp;
    private GeBorrExtra1 geBorrExtra1 = null;
    private GeBorrExtra2 geBorrExtra2 = null;
    private GeOrg geOrg = null;
    private CiClassOrg ciClassOrg = null;

    /**
     * References to the child frames opened from this frame. killChild sets each one back to null
     * when its frame is closed, and canClose asks the borrower and request frames before closing.
     */
    private BorrowFrame borrowFrame = null;
    private BorrowerFrame borrowerFrame = null;

    private RequestFrame requestFrame = null;

    /**
     * Opened by createCreateAcctFrame when the chosen borrower has no account. When it closes
     * without Cancel, killChild searches that borrower again by borrId.
     */
    private CreateAcctForBorrFrame createAcctForBorrFrame = null;

    private CreateBorrowerAcctFrame createBorrowerAcctFrame = null; // Used by
                                                                    // BookitMainFrame

    private BorrMergeFrame borrMergeFrame = null;

    /**
     * Set through setInfo and passed unchanged to RequestFrame.setInfo once a borrower has been
     * chosen.
     */
    private List<String> titleIdList, copyIdList; // Used by RequestFrame
    private boolean multibool; // Used by RequestFrame

    /**
     * Validates and formats the personal number: validateInput checks the field, and
     * findBtn_Action formats it before the search.
     */
    private PersonalID personalID;

    /**
     * Set by showBtn_Action from the chosen row. killChild later uses it to search that borrower
     * again after CreateAcctForBorrFrame has created an account.
     */
    private int borrId; // Value of borr id -> used by BorrowerFrame

    /**
     * When the parent is an AdvSearchFrame and this flag is true, choosing a borrower places an
     * order through the parent and closes this frame instead of opening a RequestFrame.
     */
    private boolean storageOrder = false;

    /**
     * Passed as the second argument of Borrower.getSearchHits on every search.
     */
    private boolean isBorrower = true;

    /**
     * Set from outside through setAccRemoved. When the BorrowerFrame closes, killChild checks it
     * to drop the selected row or clear the search, and then resets it to false.
     */
    private boolean accRemoved = false;

    /**
     * Computed in initBTJ from the frame permission and the merge_borrower restriction. It must be
     * known before createHitListTable and initLayout, which use it for multiple row selection and
     * merge-button visibility.
     */
    private boolean isMergeBorrowerAllowed = false;

    /**
     * Raised while a deferred dialog or a frame switch is pending, so that the key filters ignore
     * keystrokes in the meantime (for example, the rest of a scan).
     */
    private boolean disableKeyListner = false;
    /**
     * Raised by clearAll while it resets every choice, so that SymItem does not run the per-choice
     * handlers for each reset.
     */
    private boolean disableItemListner = false;

    // Title of the search panel
    private String lbl_search_user;

    // Last key code, used to let Ctrl+C and Ctrl+V through the key filters
    private int last_code = 0;

    // Number of hits on last search
    private int numHits;

    // If search mode is set to BORROW_SEARCH or SEARCH
    private int runMode;

    /**
     * Set to true by createBtn_Action and back to false by clearAll. Read by callers through
     * isCreate.
     */
    private boolean createbool = false;
    // Borrower data is restricted
    private boolean borrInfoRestricted = false;

    // -- Ordered tables with chain-data. The data are read
    // -- from the database the first time.

    // Institution choice
    private OrderedTable<Integer, String> instTab = null;
    // Borrower category choice
    private OrderedTable<Integer, String> borrCatOrdTab = null;
    // Borrower group choice
    private OrderedTable<Integer, String> borrGrpOrdTab = null;
    // Extra choice 1
    private OrderedTable<Integer, GeBorrExtra1Con> borrExtra1OrdTab = null;
    // Extra choice 2
    private OrderedTable<Integer, GeBorrExtra2Con> borrExtra2OrdTab = null;
    // Unit or school choice
    private OrderedTable<Integer, IdCodeNameCon> branchOrdTab = null;
    // ClassId organizationwise choice
    private OrderedTable<Integer, BorrClassCon> unitClassTab = null;

    /**
     * The first page of hits from the last search, or null after clearAll. fillMLst compares its
     * size with numHits to decide whether more pages remain.
     */
    private OrderedTable<Integer, BorrSearchDetCon> searchResOrdTab = null;

    /**
     * The configuration of which borrower attributes exist. It decides which fields and columns
     * are shown, the layout of the personal-number rows, and the default unit.
     */
    private CiBorrAttrCon ciBorrAttrCon;

    // User information
    private SyUserCon userCon = null;

    private JLabel freeTxtLbl = new JLabel();

    private JLabel borrCardIdLbl = new JLabel();

    private JLabel soSecNbrLbl = new JLabel();
    private JLabel borrIdLbl = new JLabel();
    private JLabel externalBorrIdLbl = new JLabel();
    private JLabel dateBirthLbl = new JLabel();
    private JLabel firstNameLbl = new JLabel();
    private JLabel surNameLbl = new JLabel();
    private JLabel eMailLbl = new JLabel();
    private JLabel phoneLbl = new JLabel();
    private JLabel invoiceNumLbl = new JLabel();
    private JLabel borrCommentLbl = new JLabel();
    private JLabel fixedDateLbl = new JLabel();
    private JLabel orgLbl = new JLabel();
    private JLabel borrCatLbl = new JLabel();
    private JLabel borrGrpLbl = new JLabel();
    private JLabel borrExtra1Lbl = new JLabel();
    private JLabel borrExtra2Lbl = new JLabel();
    private JLabel geOrgUnitLbl = new JLabel();
    private JLabel ciClassLbl = new JLabel();

    /**
     * The label in front of the read-only hit counter below the table.
     */
    private JLabel noOfHitsLbl = new JLabel();

    private BookitJTextField borrCardIdTxtFld = new BookitJTextField();
    private BookitJTextField soSecNbrTxtFld = new BookitJTextField();
    private DateJTextField dateBirthTxtFld = new DateJTextField(this, 1);
    private BookitJTextField firstNameTxtFld = new BookitJTextField();
    private BookitJTextField surNameTxtFld = new BookitJTextField();
    private BookitJTextField eMailTxtFld = new BookitJTextField();
    private BookitJTextField phoneTxtFld = new BookitJTextField();
    private BookitJTextField invoiceNumTxtFld = new BookitJTextField();
    private BookitJTextField freeTxtTxtFld = new BookitJTextField();
    private BookitJTextField borrIdTxtFld = new BookitJTextField();
    private BookitJTextField externalBorrIdTxtFld = new BookitJTextField();
    /**
     * Read-only. Shows numHits (and the same value as tooltip) after each search, or is empty
     * after clearAll.
     */
    private BookitJTextField nofHitsTxtFld = new BookitJTextField();

    private BookitJTextField borrCommentTxtFld = new BookitJTextField();

    private DateJTextField fixedDateTxtFld = new DateJTextField(this, 2);

    /**
     * Only added to the layout in BORROW_SEARCH mode. When ticked, showBtn_Action requires a valid
     * date, and the date is passed to BorrowFrame and remembered in GlobalParams.MEM_FIXED_DATE.
     */
    private JCheckBox usefixedDateChkBx = new JCheckBox();

    private BookitJComboBox instChoice = new BookitJComboBox();
    private BookitJComboBox borrCatChoice = new BookitJComboBox();
    private BookitJComboBox borrGrpChoice = new BookitJComboBox();
    private BookitJComboBox borrExtra1Choice = new BookitJComboBox();
    private BookitJComboBox borrExtra2Choice = new BookitJComboBox();
    private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
    private BookitJComboBox ciClassChoice = new BookitJComboBox();

    /**
     * When ticked, name and free-text searches are sent as fuzzy. isFuzzySearch then treats even a
     * single hit as a list result, and setFuzzyColor tints the affected fields.
     */
    private JCheckBox useFuzzyChkBx = new JCheckBox();

    /**
     * Every button shares one SymAction listener, which dispatches on the event source.
     */
    private JButton findBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();
    private JButton lastBorrIdBtn = new DefaultActionButton();
    private JButton showBtn = new DefaultActionButton();
    private JButton mergeBorrowerBtn = new DefaultActionButton();
    private JButton createBtn = new DefaultActionButton();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton previousSearchBtn = new DefaultActionButton();

    /**
     * Holds every search field. setSearchRes hides it when the parent frame is a
     * CreateBorrowerAcctFrame, and hidemode 3 then frees its space.
     */
    private JPanel seachePanel;
    private JPanel rightSeachPanel;

    /**
     * The table shows rows of the model keyed by borrower ID. Rows arrive through setData (first
     * page or previous search) and addRows (later pages).
     */
    private BookitJTable<Integer, BorrSearchDetCon> hitMultiList;
    private OrderedTableModel<Integer, BorrSearchDetCon> hitMultiListModel;
    /**
     * Filled by initTexts, which must run before the constructor builds the table model. Only the
     * COL_ACCT tooltip entry is set; the other entries stay null.
     */
    private String[] columnNames;
    private String[] columnNamesTooltip;

    // #############################################################################################
    // # Constructors
    // ############################################################################################

    /**
     * OK Creates a new search frame.
     * 
     */
    public DoSearchBorrowerFrame(int runMode) throws SQLException, ConnectionException, BTJCreateFrameException {
        // Stored first, because initLayout, initTexts and createHitListTable all branch on it.
        this.runMode = runMode;
        // Registers the close, clear, last-borrower and get-all buttons with the base frame before
        // initBTJ runs.
        initBTJOnce();
        // Creates the DB handlers and sets isMergeBorrowerAllowed, borrInfoRestricted and userCon,
        // all of which the following steps read. It must therefore stay before the table is built,
        // before the restricted columns are hidden, and before the fuzzy default is applied.
        initBTJ();

        // The model starts empty. Rows arrive only through setSearchRes, addMLst,
        // getAllHitsBtn_Action or previousSearchBtn_Action.
        hitMultiListModel = createHitListTableModel(new OrderedTable<Integer, BorrSearchDetCon>());
        hitMultiList = createHitListTable(hitMultiListModel);

        JScrollPane jScrollPane = new JScrollPane(hitMultiList);

        // Must be fetched before initLayout, which picks the personal-number row layout from it,
        // and before hideShowFields/hideShowColumns.
        ciBorrAttrCon = GlobalInfo.getBorrAttr();
        // Loads the next page when the user scrolls near the end of the hit list.
        jScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                JScrollBar s = (JScrollBar) e.getSource();
                // For example, with maximum 1000, visible amount 400 and value 599, the remaining
                // distance is 1, which is below 2, so the next page is requested.
                // hitMList_EndEvent itself checks whether any hits remain unloaded.
                if (s.getMaximum() - s.getVisibleAmount() - s.getValue() < 2) {
                    hitMList_EndEvent();
                }
            }
        });
        // Builds the panels. It must precede hideShowFields, which fills rightSeachPanel created
        // there.
        initLayout(jScrollPane);

        // Hides the fields and columns of attributes that are switched off. The category choice is
        // not passed through hideShowFields, so it always stays visible.
        hideShowFields(ciBorrAttrCon);
        hideShowColumns(ciBorrAttrCon);
        // Preselects the user's branch as unit when so configured. The false argument fills the
        // class choice without running checkSearchAllNamesAndUnit, so the preselected unit does
        // not count as user input for field enabling.
        if (GlobalParams.DEF_UNIT_SELECTED && ciBorrAttrCon.isBorrUnitSchoolBool()) {
            geOrgUnitChoice.setSelectedKey(GlobalInfo.getBranchId());
            geOrgUnitChoice_ItemStateChanged(false);
        }

        // A user restricted by "bi" loses the personal-data columns entirely; getValueAt also
        // masks those values, so both paths hide them.
        if (borrInfoRestricted) {
            hideShowCol(false, hitMultiList, COL_SOC_SEC_NO);
            hideShowCol(false, hitMultiList, COL_ADDR);
            hideShowCol(false, hitMultiList, COL_ZIP);
            hideShowCol(false, hitMultiList, COL_CITY);
            hideShowCol(false, hitMultiList, COL_COMMENT);
        }

        // SymAction
        SymAction lSymAction = new SymAction();

        // One SymAction instance serves every button and dispatches on the event source.
        lastBorrIdBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        findBtn.addActionListener(lSymAction);
        clearBtn.addActionListener(lSymAction);
        showBtn.addActionListener(lSymAction);
        mergeBorrowerBtn.addActionListener(lSymAction);
        createBtn.addActionListener(lSymAction);
        getAllHitsBtn.addActionListener(lSymAction);
        previousSearchBtn.addActionListener(lSymAction);

        // SymItem
        SymItem lSymItem = new SymItem();

        // SymItem acts only on SELECTED events and is muted while disableItemListner is true.
        borrCatChoice.addItemListener(lSymItem);
        borrGrpChoice.addItemListener(lSymItem);
        instChoice.addItemListener(lSymItem);
        borrExtra1Choice.addItemListener(lSymItem);
        borrExtra2Choice.addItemListener(lSymItem);
        geOrgUnitChoice.addItemListener(lSymItem);
        ciClassChoice.addItemListener(lSymItem);
        // Registered before the fuzzy default is set further down, so that setSelected also
        // triggers useFuzzyChkBx_ItemStateChanged.
        useFuzzyChkBx.addItemListener(lSymItem);

        // On the combo boxes, Enter runs the search only while the find button is the default
        // button, that is, while checkValidInput has found a criterion.
        borrCatChoice.addKeyListener(SymKeyChoice);
        borrGrpChoice.addKeyListener(SymKeyChoice);
        instChoice.addKeyListener(SymKeyChoice);
        borrExtra1Choice.addKeyListener(SymKeyChoice);
        borrExtra2Choice.addKeyListener(SymKeyChoice);
        geOrgUnitChoice.addKeyListener(SymKeyChoice);
        ciClassChoice.addKeyListener(SymKeyChoice);

        // SymText
        borrIdTxtFld.getDocument().addDocumentListener(new SymText(borrIdTxtFld));
        // Each SymText remembers its own field, so one listener class can route changes to the
        // per-field handler that enables or disables the other fields.
        externalBorrIdTxtFld.getDocument().addDocumentListener(new SymText(externalBorrIdTxtFld));
        freeTxtTxtFld.getDocument().addDocumentListener(new SymText(freeTxtTxtFld));
        invoiceNumTxtFld.getDocument().addDocumentListener(new SymText(invoiceNumTxtFld));
        borrCardIdTxtFld.getDocument().addDocumentListener(new SymText(borrCardIdTxtFld));
        soSecNbrTxtFld.getDocument().addDocumentListener(new SymText(soSecNbrTxtFld));
        dateBirthTxtFld.getDocument().addDocumentListener(new SymText(dateBirthTxtFld));
        borrCommentTxtFld.getDocument().addDocumentListener(new SymText(borrCommentTxtFld));
        firstNameTxtFld.getDocument().addDocumentListener(new SymText(firstNameTxtFld));
        surNameTxtFld.getDocument().addDocumentListener(new SymText(surNameTxtFld));
        eMailTxtFld.getDocument().addDocumentListener(new SymText(eMailTxtFld));
        phoneTxtFld.getDocument().addDocumentListener(new SymText(phoneTxtFld));
        fixedDateTxtFld.getDocument().addDocumentListener(new SymText(fixedDateTxtFld));

        // SymFocus
        SymFocus symFocus = new SymFocus();
        // On gaining focus, a field selects all its text so typing replaces it. A lasting focus
        // loss clears the selection.
        soSecNbrTxtFld.addFocusListener(symFocus);
        dateBirthTxtFld.addFocusListener(symFocus);
        surNameTxtFld.addFocusListener(symFocus);
        eMailTxtFld.addFocusListener(symFocus);
        phoneTxtFld.addFocusListener(symFocus);
        borrCommentTxtFld.addFocusListener(symFocus);
        firstNameTxtFld.addFocusListener(symFocus);
        borrCardIdTxtFld.addFocusListener(symFocus);
        borrIdTxtFld.addFocusListener(symFocus);
        externalBorrIdTxtFld.addFocusListener(symFocus);
        invoiceNumTxtFld.addFocusListener(symFocus);
        freeTxtTxtFld.addFocusListener(symFocus);
        fixedDateTxtFld.addFocusListener(symFocus);

        // SymKey
        soSecNbrTxtFld.addKeyListener(SymKey);
        // The same key filter also watches the hit table. There, typed characters are treated as a
        // failed card scan.
        dateBirthTxtFld.addKeyListener(SymKey);
        surNameTxtFld.addKeyListener(SymKey);
        eMailTxtFld.addKeyListener(SymKey);
        phoneTxtFld.addKeyListener(SymKey);
        borrCommentTxtFld.addKeyListener(SymKey);
        firstNameTxtFld.addKeyListener(SymKey);
        borrCardIdTxtFld.addKeyListener(SymKey);
        borrIdTxtFld.addKeyListener(SymKey);
        externalBorrIdTxtFld.addKeyListener(SymKey);
        invoiceNumTxtFld.addKeyListener(SymKey);
        freeTxtTxtFld.addKeyListener(SymKey);
        hitMultiList.addKeyListener(SymKey);
        fixedDateTxtFld.addKeyListener(SymKey);

        // Until a criterion is entered, Enter triggers Clear. checkValidInput switches the default
        // to Find once a criterion exists.
        setDefaultBtn(clearBtn);
        // Sets the initial state of the find and last-borrower buttons from the (empty) fields.
        checkValidInput();
        // The user's stored fuzzy preference. Because the item listener is already registered, a
        // change to selected also updates the field colours.
        useFuzzyChkBx.setSelected(userCon.fuzzyPatronSearch);
        
        // Registers the card field with the RFID manager. A read card lands in borrCardIdTxtFld,
        // and invoke then runs the same search as the Find button.
        RFIDManager.getInstance().addTextField(borrCardIdTxtFld, new RfidInvoke() {
            @Override
            public void invoke() {
                findBtn_Action();
            }
        }, RfidEnabledMediaTypeEnum.PATRON_CARD_ID).start();
    } // End: Constructor DoSearchBorrowerFrame()

    private void initLayout(JScrollPane jScrollPane) {
        // MigLayout "fill" lets the hit panel take the remaining height.
        setLayout(new MigLayout("fill"));
        setSize(MIN_WIDTH, MIN_HEIGHT);
        setMinWidth(MIN_WIDTH);
        setMinHeight(MIN_HEIGHT);
        changeMinWidthHeight();
        ensureMinSize();

        // Only the borrowing flow shows the toolbar picture above the search panel.
        if (runMode == BORROW_SEARCH) {
            TopPanel topPanel = new TopPanel("/images/toolbar/doLoan.png");
            add(topPanel, "alignx center, wrap"); //$NON-NLS-1$
        }

        // Set up seacheFrame
        seachePanel = new JPanel(new MigLayout(""));
        // lbl_search_user is set by initTexts, so the texts must be loaded before initLayout runs.
        seachePanel.setBorder(BookitBorderFactory.createTitledBorder(lbl_search_user));

        // Column pair 0/1 holds the identifier fields in rows 0 to 2. Rows 3 to 5 depend on
        // whether the personal number is configured.
        seachePanel.add(borrCardIdLbl, "cell 0 0");
        borrCardIdLbl.setLabelFor(borrCardIdTxtFld);
        seachePanel.add(borrCardIdTxtFld, "cell 1 0, w 139:360:max");

        seachePanel.add(borrIdLbl, "cell 0 1");
        borrIdLbl.setLabelFor(borrIdTxtFld);
        seachePanel.add(borrIdTxtFld, "cell 1 1, w 139:360:max");

        seachePanel.add(externalBorrIdLbl, "cell 0 2");
        borrIdLbl.setLabelFor(externalBorrIdTxtFld);
        seachePanel.add(externalBorrIdTxtFld, "cell 1 2, w 139:360:max");

        // With personal numbers enabled, the personal number takes row 3 and pushes birth date and
        // comment down to rows 4 and 5. Without it, birth date and comment use rows 3 and 4, and
        // the personal-number field is not added at all.
        if (ciBorrAttrCon.isSocSecNoBool()) {
            // SocSecNoBool

            seachePanel.add(soSecNbrLbl, "cell 0 3");
            soSecNbrLbl.setLabelFor(soSecNbrTxtFld);
            seachePanel.add(soSecNbrTxtFld, "cell 1 3, w 139:360:max");

            seachePanel.add(dateBirthLbl, "cell 0 4");
            seachePanel.add(dateBirthTxtFld, "cell 1 4, w 139:360:max");

            seachePanel.add(borrCommentLbl, "cell 0 5");
            seachePanel.add(borrCommentTxtFld, "cell 1 5, w 139:360:max");
        } else {
            // smallBorrAttr
            seachePanel.add(dateBirthLbl, "cell 0 3");
            seachePanel.add(dateBirthTxtFld, "cell 1 3, w 139:360:max");

            seachePanel.add(borrCommentLbl, "cell 0 4");
            seachePanel.add(borrCommentTxtFld, "cell 1 4, w 139:360:max");
        }

        // Set once here for both layouts, because the label-field pairs are the same in both
        // branches.
        dateBirthLbl.setLabelFor(dateBirthTxtFld);
        borrCommentLbl.setLabelFor(borrCommentTxtFld);

        // Column pair 2/3 holds first name, surname, e-mail and phone in rows 0 to 3.
        seachePanel.add(firstNameLbl, "cell 2 0");
        firstNameLbl.setLabelFor(firstNameTxtFld);
        seachePanel.add(firstNameTxtFld, "cell 3 0, w 139:360:max");

        seachePanel.add(surNameLbl, "cell 2 1");
        surNameLbl.setLabelFor(surNameTxtFld);
        seachePanel.add(surNameTxtFld, "cell 3 1, w 139:360:max");

        seachePanel.add(eMailLbl, "cell 2 2");
        eMailLbl.setLabelFor(eMailTxtFld);
        seachePanel.add(eMailTxtFld, "cell 3 2, w 139:360:max");

        seachePanel.add(phoneLbl, "cell 2 3");
        phoneLbl.setLabelFor(phoneTxtFld);
        seachePanel.add(phoneTxtFld,"cell 3 3, w 139:360:max");

        // SEARCH mode puts the invoice number in row 4 and free text in row 5.
        if (runMode > BORROW_SEARCH) {

            seachePanel.add(invoiceNumLbl, "cell 2 4");
            invoiceNumLbl.setLabelFor(invoiceNumTxtFld);
            seachePanel.add(invoiceNumTxtFld, "cell 3 4, w 139:360:max");

            seachePanel.add(freeTxtLbl, "cell 2 5");
            freeTxtLbl.setLabelFor(freeTxtTxtFld);
            seachePanel.add(freeTxtTxtFld, "cell 3 5, w 139:360:max");
        }
        
        // Borrowing mode has no invoice field. Free text moves up to row 4, and row 5 holds the
        // fixed-date checkbox and its date field.
        if (runMode == BORROW_SEARCH) {
            // freeSearch2
            seachePanel.add(freeTxtLbl, "cell 2 4");
            freeTxtLbl.setLabelFor(freeTxtTxtFld);
            seachePanel.add(freeTxtTxtFld, "cell 3 4, w 139:360:max");

            // fixedDate
            seachePanel.add( fixedDateLbl, "cell 3 5, hidemode 3");
            fixedDateLbl.setLabelFor(fixedDateTxtFld);
            fixedDateLbl.setVisible(false);
            seachePanel.add(usefixedDateChkBx, "cell 3 5, hidemode 3");
            seachePanel.add(fixedDateTxtFld, "cell 4 5, w 139:260:max");
        }
        //borrCatBorrGrpExtra12OrgUnitClass
        rightSeachPanel =  new JPanel(new MigLayout("ins 0"));
        // Spans columns 4 to 7 and rows 0 to 3 of the search grid. It stays empty until
        // fixLayoutRightSeachPanel fills it with the choices that are switched on.
        seachePanel.add(rightSeachPanel,"cell 4 0 4 4, top");
        
        // The Previous and Last buttons start enabled only when a last used borrower ID exists.
        // clearAll later sets Previous from the stored latest-borrower list instead.
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(previousSearchBtn);
        previousSearchBtn.setEnabled(GlobalParams.LAST_USED_BORR_ID != null);
        buttonPanel.add(lastBorrIdBtn);
        lastBorrIdBtn.setEnabled(GlobalParams.LAST_USED_BORR_ID != null);
        buttonPanel.add(useFuzzyChkBx);
        buttonPanel.add(findBtn);
        buttonPanel.add(clearBtn);
        
        // Placed below the choice panel, in row 4, spanning the same four columns.
        seachePanel.add(buttonPanel, "cell 4 4 4 1, align right");
        
        // hidemode 3 lets setSearchRes hide the whole search panel without leaving a gap.
        add(seachePanel, "growx, pushx, wrap, hidemode 3");
        // Hit list
        JPanel hitPanel = new JPanel(new MigLayout("ins 0"));

        // Display only. The counter is written by setSearchRes, previousSearchBtn_Action and
        // clearAll.
        nofHitsTxtFld.setEditable(false);

        // Merge stays disabled until exactly two rows are selected, and is visible only in SEARCH
        // mode with the merge permission.
        mergeBorrowerBtn.setEnabled(false);
        mergeBorrowerBtn.setVisible(isMergeBorrowerAllowed && runMode == SEARCH);

        // These stay disabled until there are results. fillMLst enables Get all only when some
        // hits are not yet loaded.
        showBtn.setEnabled(false);
        createBtn.setEnabled(false);
        getAllHitsBtn.setEnabled(false);
        
        // The table spans both columns and takes all spare space. The counter and buttons sit on
        // the line below it.
        hitPanel.add(jScrollPane, "span 2, grow, push, wrap");

        hitPanel.add(noOfHitsLbl, "split 3");	
        hitPanel.add(nofHitsTxtFld, "w 50!");
        hitPanel.add(getAllHitsBtn);

        // The four action buttons are pushed to the right of the same line as the counter.
        hitPanel.add(mergeBorrowerBtn, "split 4, span, right, hidemode 0");
        hitPanel.add(createBtn);
        hitPanel.add(showBtn);
        hitPanel.add(closeBtn);

        add(hitPanel, "grow, push, wrap");
    }

    @Override
    public void initTexts() {
        // Headers are stored by column index, so their order follows the COL_ constants rather
        // than the order of these lines.
        columnNames = new String[NO_OF_COL];
        columnNames[COL_SURNAME] = getString("head_surname");
        columnNames[COL_FIRST_NAME] = getString("head_firstname");
        columnNames[COL_ORG_NAME] = getString("head_org");
        columnNames[COL_CAT_NAME] = getString("head_loaner_category");
        columnNames[COL_GRP_NAME] = getString("head_loaner_group");
        columnNames[COL_UNIT_SCHOOL_NAME] = getString("head_unit_or_school");
        columnNames[COL_CLASS_NAME] = getString("head_ci_class");
        columnNames[COL_EXTRA_1_NAME] = getString("head_borr_ext_extra1");
        columnNames[COL_EXTRA_2_NAME] = getString("head_borr_ext_extra2");
        columnNames[COL_SOC_SEC_NO] = getString("head_soc_sec_no");
        columnNames[COL_ADDR] = getString("head_street_address");
        columnNames[COL_ZIP] = getString("head_zip");
        columnNames[COL_CITY] = getString("head_city");
        columnNames[COL_ACCT] = getString("head_account_short");
        columnNames[COL_COMMENT] = getString("head_comment");

        columnNamesTooltip = new String[NO_OF_COL];
        // Only the account column has a header tooltip, because its header uses a short text;
        // getHeadToolTipText returns null for the others.
        columnNamesTooltip[COL_ACCT] = getString("head_account");

        soSecNbrLbl.setText(getString("lbl_soc_sec_no"));
        dateBirthLbl.setText(getString("lbl_birth_date"));
        surNameLbl.setText(getString("lbl_surname"));
        eMailLbl.setText(getString("lbl_email"));
        phoneLbl.setText(getString("lbl_phone"));
        // The invoice label is filled only in SEARCH mode, the only mode that adds the invoice
        // field.
        if (runMode > BORROW_SEARCH) {
            invoiceNumLbl.setText(getString("lbl_bill_no"));
        }

        fixedDateLbl.setText(getString("lbl_avvik_date"));
        usefixedDateChkBx.setText(getString("lbl_avvik_date"));
        borrCommentLbl.setText(getString("lbl_comment"));
        firstNameLbl.setText(getString("lbl_firstname"));
        orgLbl.setText(getString("lbl_borr_org_short"));
        borrCardIdLbl.setText(getString("lbl_borr_card_id"));
        borrIdLbl.setText(getString("lbl_borrower_id"));
        externalBorrIdLbl.setText(getString("lbl_ext_borrower_id"));
        lastBorrIdBtn.setText(getString("btn_latest"));
        findBtn.setText(getString("btn_search"));
        closeBtn.setText(getString("btn_close"));
        clearBtn.setText(getString("btn_clear"));
        freeTxtLbl.setText(getString("lbl_free_text"));
        borrCatLbl.setText(getString("lbl_borr_cat"));
        borrGrpLbl.setText(getString("lbl_borr_grp"));
        geOrgUnitLbl.setText(getString("lbl_unit_or_school"));
        ciClassLbl.setText(getString("lbl_ci_class"));
        borrExtra1Lbl.setText(getString("lbl_extra1"));
        borrExtra2Lbl.setText(getString("lbl_extra2"));
        // Read by initLayout for the titled border of the search panel.
        lbl_search_user = getString("txt_search_borr");
        noOfHitsLbl.setText(getString("lbl_nof_hits"));
        showBtn.setText(getString("btn_choose_open"));
        mergeBorrowerBtn.setText(getString("btn_merge_borrower"));
        createBtn.setText(getString("btn_create_open"));
        useFuzzyChkBx.setText(getString("lbl_fuzzy_search"));
        previousSearchBtn.setText(getString("btn_previous_search_open"));
    }

    /**
     * After a merge, reruns the last search and reselects the kept borrower; otherwise restores
     * the merge button from the current selection. In both cases the reference to the merge frame
     * is dropped.
     */
    public void resetMergeBtn(boolean haveBeenMerged, Integer borrIdToKeep) {
        if (haveBeenMerged) {
            int rowToSelect = 0;
            // The search fields are unchanged, so this repeats the same query. Only rows on the
            // first loaded page can be reselected below.
            findBtn_Action();
            // Scans every loaded row; the last match wins. If the kept borrower is not among them,
            // row 0 is selected.
            for (int i=0; i<hitMultiList.getNumberOfRows(); i++) {
                if (hitMultiList.getAt(i).borrIdInt.equals(borrIdToKeep)) {
                    rowToSelect = i;
                }
            }
            hitMultiList.changeSelection(rowToSelect, rowToSelect);
        } else {
            // Without a merge, the button is re-enabled only if exactly two rows are still
            // selected.
            mergeBorrowerBtn.setEnabled(hitMultiList.getSelectedRows().length == 2);
        }
        borrMergeFrame = null;
    }

    /**
     * OK Sets up the button handlers. Called once before initBTJ().
     */
    private void initBTJOnce() {
        // Setting Button handlers
        setCancelBtn(closeBtn);
        // The same Close button serves as both the cancel and the close button of the base frame.
        setCloseBtn(closeBtn);
        setLastBorrIdBtn(lastBorrIdBtn); // Last borrower search button id
        setClearBtn(clearBtn); // Clear button id
        setGetAllHitsBtn(getAllHitsBtn);
    } // End: initBTJOnce()

    /**
     * Sets up the database handlers and fills the choices of the frame.
     * 
     * @exception BTJCreateFrameException
     *                if the frame could not be set up
     * @exception ConnectionException
     *                if no DB connection is avalable
     * @exception SQLException
     *                if the database could not be read
     * @see #reInitiate
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The base class must initialise first; every handler below depends on the connection
        // created next.
        super.initBTJ();

        // Every table handler below shares this connection, and createHitListTable commits on it
        // after the column dialog.
        dbConn = new DBConn(this);

        // ***** Table handlers
        borrower = new Borrower(dbConn);
        borrCatBorrGrp = new BorrCatBorrGrp(dbConn);
        geBorrExtra1 = new GeBorrExtra1(dbConn);
        geBorrExtra2 = new GeBorrExtra2(dbConn);
        geOrg = new GeOrg(dbConn);
        ciClassOrg = new CiClassOrg(dbConn);

        // Focus is requested after pending events so the card field receives it once the frame is
        // shown.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                borrCardIdTxtFld.requestFocusInWindow();
            }
        });

        PersonalIDFactory pif = PersonalIDFactory.getInstance();

        // The formatter/validator for personal numbers, used by validateInput and findBtn_Action.
        personalID = pif.getPersonalId();

        // check privileges for merge function
        isMergeBorrowerAllowed = GlobalInfo.getMainFrame().isFrameAllowed(
                "se.obteza.humlan.circulation.BorrMergeFrame.class")
                && !isRestricted("merge_borrower");

        // Only fetch these chain databases once
        // ----
        if (borrCatOrdTab == null || borrGrpOrdTab == null) {
            // The choice lists are read only while their cached tables are null, so a later
            // initBTJ call keeps them.
            try {
                // Get borrcat data
                borrCatOrdTab = GlobalInfo.getAllBorrCat();
                // The combo is hidden while its items are replaced and shown again afterwards.
                // Index 0 is the no-choice entry, so each data row sits one index higher, which
                // rebuildborrGrpChoice relies on.
                borrCatChoice.setVisible(false);
                borrCatChoice.removeAllItems();
                borrCatChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                borrCatChoice.addData(borrCatOrdTab);
                borrCatChoice.setVisible(true);
                // Get borrgrp data
                borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
                borrGrpChoice.setVisible(false);
                // The category is still at index 0 at this point, so the group list is filled with
                // every group.
                rebuildborrGrpChoice();
                borrGrpChoice.setVisible(true);
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }

        // Institutions come from GlobalInfo. findBtn_Action sends the selected display value, not
        // the key, as the search's organisation name.
        if (instTab == null) {
            try {
                // Get the institutions
                instTab = GlobalInfo.getAllInstitutions();
                instChoice.removeAllItems();
                instChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                instChoice.addData(instTab);

            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }

        // Extra choice 1 is limited to the account organisation. Each item's key is its ID, so
        // getSelectedKey yields that ID for the search.
        if (borrExtra1OrdTab == null) {
            // Get the extra choice

            try {
                borrExtra1OrdTab = geBorrExtra1.getAllInfo((GlobalInfo.getAcctOrgId()));
                borrExtra1Choice.removeAllItems();
                borrExtra1Choice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                Iterator<GeBorrExtra1Con> it = borrExtra1OrdTab.getValues();
                while (it.hasNext()) {
                    GeBorrExtra1Con geBorrExtra1Con = it.next();
                    borrExtra1Choice.addItem(geBorrExtra1Con.getId(), geBorrExtra1Con.nameStr);
                }
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        // Same as extra choice 1, for the second extra attribute.
        if (borrExtra2OrdTab == null) {
            // Get the extra choice

            try {
                borrExtra2OrdTab = geBorrExtra2.getAllInfo((GlobalInfo.getAcctOrgId()));
                borrExtra2Choice.removeAllItems();
                borrExtra2Choice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                Iterator<GeBorrExtra2Con> it = borrExtra2OrdTab.getValues();
                while (it.hasNext()) {
                    GeBorrExtra2Con geBorrExtra2Con = it.next();
                    borrExtra2Choice.addItem(geBorrExtra2Con.getId(), geBorrExtra2Con.nameStr);
                }
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }

        // Branches of the account organisation in the organisation group. Each item's key is the
        // unit ID that rebuildCiClassChoice uses to load its classes.
        if (branchOrdTab == null) {
            try {

                branchOrdTab = geOrg.getBranchNameCodeForOrg(GlobalInfo.getAcctOrgId(), GlobalInfo.getOrgGrpId());
                geOrgUnitChoice.removeAllItems();
                geOrgUnitChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

                Enumeration<IdCodeNameCon> e = branchOrdTab.elements();
                while (e.hasMoreElements()) {
                    IdCodeNameCon item = e.nextElement();
                    geOrgUnitChoice.addItem(item.idInt, item.nameStr);
                }

            } catch (SQLException e) {
                displayExceptionDlg(e);
            }

        }

        // The class choice is reset on every initBTJ call and stays disabled until a unit is
        // chosen. rebuildCiClassChoice then fills and enables it.
        ciClassChoice.removeAllItems();
        ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        ciClassChoice.setEnabled(false);

        // Set borrower info
        userCon = GlobalInfo.getUserInfo();
        // Read later by the constructor to hide the personal columns, and by getValueAt to mask
        // values.
        borrInfoRestricted = isRestricted("bi");

        // Restores the fixed date remembered by the last borrowing that used one.
        fixedDateTxtFld.setText(GlobalParams.MEM_FIXED_DATE);

    } // End: initBTJ()

    /**
     * OK Reinits this frame and its open child frames.
     */
    @Override
    public void reInitiate()
    {
        // Each open child frame is re-initialised along with this one; child references that are
        // null are skipped.
        super.reInitiate();

        if (borrowerFrame != null)
            borrowerFrame.reInitiate();

        if (requestFrame != null)
            requestFrame.reInitiate();

    } // End: reInitiate()

    /**
     * OK Returns if we can close this window and all called windows.
     * 
     * @return true, if we can close this window
     */
    @Override
    public boolean canClose()
    {
        // Each visible child may refuse. A refusal stops the close and returns false. A child that
        // agrees is closed at once, so the borrower frame may already be closed when the request
        // frame refuses.
        if (borrowerFrame != null && borrowerFrame.isVisible()) {
            if (!borrowerFrame.canClose())
                return false;

            borrowerFrame.close();
        }

        if (requestFrame != null && requestFrame.isVisible()) {
            if (!requestFrame.canClose())
                return false;

            requestFrame.close();
        }

        // Reached only when no visible child refused.
        return true;
    } // End: canClose()

    /**
     * Closes any open search cursor of the borrower handler and then closes
     * the frame.
     */
    @Override
    public void close() {
        // Releases the pending search cursor before the frame goes away. A database error is shown
        // but does not stop the close.
        try {
            if (borrower != null) {
                borrower.checkAndCloseDelayedCur();
            }

        } catch (SQLException sqle) {
            displayExceptionDlg(sqle);
        }

        // Dropped after the cursor is closed, so this frame holds no database handler once it is
        // closed.
        borrower = null;

        super.close();

    } // End: close()

    /**
     * OK This method is called when a lower layer frame is destroyed.
     * 
     * @param child
     *            window to destroy
     */
    @Override
    public void killChild(Object child)
    {
        // The base class handles the child first; this frame then resets its own state depending
        // on the child's type.
        super.killChild(child);

        // Read before the type checks, because the RequestFrame branch decides by the parent's
        // type.
        Frame parentFrame = getParentFrame();

        // Nothing more to do when this frame itself is reported.
        if (child == this)
            return;

        // After borrowing, a search that had a single hit is cleared, so the next borrower can be
        // scanned; a list of several hits is kept.
        if (child instanceof BorrowFrame) {
            borrowFrame = null;
            if (hitMultiList.getNumberOfRows() == 1) {
                clearBtn_Action();
            }
        } else if (child instanceof BorrowerFrame) {
            borrowerFrame = null;
            // If the borrower's account was removed: when criteria are still entered and there are
            // several rows, only the selected row is removed; otherwise the whole search is
            // cleared. The flag is then reset.
            if (accRemoved) {
                if (isValidInput()) {
                    if (hitMultiList.getNumberOfRows() > 1) {
                        int row = hitMultiList.getSelectedRow();
                        if (row >= 0) {
                            hitMultiList.deleteRow(row);
                        }                              
                    } else {
                        clearBtn_Action();                         
                    }                     
                } else {
                    clearBtn_Action();    
                }  
                accRemoved = false;              
            } else {
                // Without a removal, a single-hit search is cleared, as after borrowing.
                if (hitMultiList.getNumberOfRows() == 1) {
                    clearBtn_Action();
                }
            }
        } else if (child instanceof ReLoanDecFrame) {
            // Do nothing
            return;
        } else if (child instanceof RequestFrame && requestCallFromFrame(parentFrame)) { // AdvSearchFrame
                                                                                        // MCopyArrayFrame
            requestFrame = null;
            // A request made for a catalogue frame ends this frame too, since its purpose is
            // fulfilled.
            close();
            return;
        } else if (child instanceof CreateBorrowerAcctFrame) {
            // A newly created borrower is found by repeating the current search, unless creation
            // was cancelled.
            if (!((CreateBorrowerAcctFrame) child).isCancelPressed())
                findBtn.doClick();
            return;
        } else if (child instanceof CreateAcctForBorrFrame) {
            // After an account was created, the search is replaced by one on that borrower's ID
            // (stored in borrId by showBtn_Action). The early return skips the focus handling
            // below. A cancel falls through to it.
            if (!((CreateAcctForBorrFrame) child).isCancelPressed()) {
                clearBtn_Action();
                borrIdTxtFld.setText(borrId + "");
                findBtn_Action();
                return;
            }
        }

        // The remaining branches end here, so the cursor is reset and focus goes back to the field
        // the user last filled.
        setDefaultCursor();

        // Enable fields and set focus
        setFocusInWindow();
        // With a list, focus goes to the table (deferred until pending events are handled). With a
        // single hit, Enter opens it through the Show button.
        if (hitMultiList.getNumberOfRows() > 1) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    hitMultiList.requestFocusInWindow();
                }
            });
        } else if (hitMultiList.getNumberOfRows() == 1) {
            setDefaultBtn(showBtn);
        }
    } // End: killChild()

    /**
     * OK This method handles all input from the keyboard that arrives to a
     * frame as a key press. It is only called if no component have consumed or
     * had <f>KeyEvent</> called before it arrives to <f>BTJFrame</> .
     * Overriding this method and its companion is the way the system installs
     * own proposals for keys handling.
     * 
     * @param event
     *            what happened
     */
    @Override
    public void btjFrame_KeyPress(KeyEvent event) {
        // Shift+F6 repeats the previous search; Shift+F7 forgets the stored latest-borrower list
        // and disables that button. Both act only while the button is enabled. Other keys go to
        // the base frame.
        if (event.isShiftDown() && event.getKeyCode() == KeyEvent.VK_F6 && previousSearchBtn.isEnabled()) {
            previousSearchBtn.doClick();
        } else if (event.isShiftDown() && event.getKeyCode() == KeyEvent.VK_F7 && previousSearchBtn.isEnabled()) {
            previousSearchBtn.setEnabled(false);
            GlobalInfo.resetLatestBorrower();
        } else {
            super.btjFrame_KeyPress(event);
        }
    } // End: btjFrame_KeyPress()

    /**
     * OK Returns the component that must have focus when this window have
     * focus.
     * 
     * @return component that will gain focus
     */
    @Override
    public Component getDefaultFocusComponent() {
        // The card field is the default focus, so a scan or RFID read works at once.
        return borrCardIdTxtFld;
    } // End: getDefaultFocusComponent()

    // #############################################################################################
    // # Private methods
    // ############################################################################################

    /**
     * OK Used to check if a request is issued from AdvSearchFrame or
     * MCopyArrayFrame.
     * 
     * @returns true if the parent frame is AdvSearchFrame or MCopyArrayFrame
     */
    private boolean requestCallFromFrame(Frame parentFrame) {
        // True only for the two catalogue frames that open requests. killChild uses it to close
        // this frame once the RequestFrame is closed.
        boolean ret = false;
        if (parentFrame instanceof AdvSearchFrame)
            ret = true;

        if (parentFrame instanceof MCopyArrayFrame)
            ret = true;

        return ret;
    } // End : requestCallFromFrame

    /**
     * OK restore the focus to the correct component when coming back from a
     * lower layer window.
     */
    private void setFocusInWindow() {
        // Picks the first enabled field that holds input, in a fixed priority starting with the
        // card ID. A unit chosen automatically by the default-unit setting is skipped, because it
        // was not entered by the user. If nothing holds input, focus goes to the card field.
        if (borrCardIdTxtFld.isEnabled() && borrCardIdTxtFld.getText().length() > 0)
            requestFocusInWindow(borrCardIdTxtFld);
        else if (borrIdTxtFld.isEnabled() && borrIdTxtFld.getText().length() > 0)
            requestFocusInWindow(borrIdTxtFld);
        else if (externalBorrIdTxtFld.isEnabled() && externalBorrIdTxtFld.getText().length() > 0)
            requestFocusInWindow(externalBorrIdTxtFld);
        else if (freeTxtTxtFld.isEnabled() && freeTxtTxtFld.getText().length() > 0)
            requestFocusInWindow(freeTxtTxtFld);
        else if (soSecNbrTxtFld.isEnabled() && soSecNbrTxtFld.getText().length() > 0)
            requestFocusInWindow(soSecNbrTxtFld);
        else if (dateBirthTxtFld.isEnabled() && dateBirthTxtFld.getText().length() > 0)
            requestFocusInWindow(dateBirthTxtFld);
        else if (borrCommentTxtFld.isEnabled() && borrCommentTxtFld.getText().length() > 0)
            requestFocusInWindow(borrCommentTxtFld);
        else if (firstNameTxtFld.isEnabled() && firstNameTxtFld.getText().length() > 0)
            requestFocusInWindow(firstNameTxtFld);
        else if (surNameTxtFld.isEnabled() && surNameTxtFld.getText().length() > 0)
            requestFocusInWindow(surNameTxtFld);
        else if (eMailTxtFld.isEnabled() && eMailTxtFld.getText().length() > 0)
            requestFocusInWindow(eMailTxtFld);
        else if (phoneTxtFld.isEnabled() && phoneTxtFld.getText().length() > 0)
            requestFocusInWindow(phoneTxtFld);
        else if (invoiceNumTxtFld.isEnabled() && invoiceNumTxtFld.getText().length() > 0)
            requestFocusInWindow(invoiceNumTxtFld);
        else if (fixedDateTxtFld.isEnabled() && fixedDateTxtFld.getText().length() > 0)
            requestFocusInWindow(fixedDateTxtFld);
        else if (instChoice.isEnabled() && instChoice.getSelectedIndex() > 0)
            requestFocusInWindow(instChoice);
        else if (borrCatChoice.isEnabled() && borrCatChoice.getSelectedIndex() > 0)
            requestFocusInWindow(borrCatChoice);
        else if (borrGrpChoice.isEnabled() && borrGrpChoice.getSelectedIndex() > 0)
            requestFocusInWindow(borrGrpChoice);
        else if (geOrgUnitChoice.isEnabled() && geOrgUnitChoice.getSelectedIndex() > 0
                && !(GlobalParams.DEF_UNIT_SELECTED && ciBorrAttrCon.isBorrUnitSchoolBool()))
            requestFocusInWindow(geOrgUnitChoice);
        else if (ciClassChoice.isEnabled() && ciClassChoice.getSelectedIndex() > 0)
            requestFocusInWindow(ciClassChoice);
        else if (borrExtra1Choice.isEnabled() && borrExtra1Choice.getSelectedIndex() > 0)
            requestFocusInWindow(borrExtra1Choice);
        else if (borrExtra2Choice.isEnabled() && borrExtra2Choice.getSelectedIndex() > 0)
            requestFocusInWindow(borrExtra2Choice);
        else
            requestFocusInWindow(borrCardIdTxtFld);
    } // End: setFocusInWindow()

    /**
     * True after the Create button was pressed, until the next clearAll.
     */
    public boolean isCreate() {
        return createbool;
    }

    /**
     * OK Clears all fields and tables and sets default focus.
     * 
     * @param setFocus
     *            true, if focus should be set first field
     */
    private void clearAll(boolean setFocus) {

        // Resets the state shown to the user to a fresh search while keeping the loaded choice
        // lists.
        createbool = false;
        // Mutes SymItem while the choices are reset below. Document listeners stay active, so each
        // setText("") still runs its field handler.
        disableItemListner = true;
        // All the search fields are cleared
        numHits = 0;
        // numHits is set to 0 first, so a scroll event during the clear finds no rows to fetch.
        nofHitsTxtFld.setText("");
        nofHitsTxtFld.setToolTipText("");
        // File information cleaned
        try {
            // The old search cursor must be closed before the next search opens a new one.
            borrower.checkAndCloseDelayedCur();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        // Sorting is turned off before the rows are removed, and is turned on again only when a
        // full result is loaded.
        hitMultiList.toggleSorting(false);
        hitMultiList.clear();

        showBtn.setEnabled(false);
        mergeBorrowerBtn.setEnabled(false);
        createBtn.setEnabled(false);
        getAllHitsBtn.setEnabled(false);
        // Dropping the result table means fillMLst cannot run until a new search has been made.
        searchResOrdTab = null;
        // Previous search is offered only while a latest-borrower list is stored.
        previousSearchBtn.setEnabled(GlobalInfo.getLatestBorrower() != null);

        // Is the preferred last borrower
        if (GlobalParams.LAST_USED_BORR_ID != null) {
            // With a known last borrower, no default button remains, so Enter does not clear or
            // search by accident.
            lastBorrIdBtn.setEnabled(true);
            removeDefaultBtn();
        } else {
            setDefaultBtn(clearBtn);
        }

        // Disabled until checkValidInput sees a criterion again.
        findBtn.setEnabled(false);

        // Each of these calls fires the field's document listener, which re-enables the other
        // fields and rechecks the input.
        soSecNbrTxtFld.setText("");
        dateBirthTxtFld.setText("");
        borrCommentTxtFld.setText("");
        surNameTxtFld.setText("");
        eMailTxtFld.setText("");
        phoneTxtFld.setText("");
        firstNameTxtFld.setText("");
        invoiceNumTxtFld.setText("");
        borrCardIdTxtFld.setText("");
        borrIdTxtFld.setText("");
        externalBorrIdTxtFld.setText("");
        freeTxtTxtFld.setText("");
        instChoice.setSelectedIndex(0);
        // Groups are rebuilt only if a category was chosen, because at index 0 the list already
        // holds every group.
        if (borrCatChoice.getSelectedIndex() != 0) {
            borrCatChoice.setSelectedIndex(0);
            rebuildborrGrpChoice();
        }
        borrGrpChoice.setSelectedIndex(0);
        borrExtra1Choice.setSelectedIndex(0);
        borrExtra2Choice.setSelectedIndex(0);
        geOrgUnitChoice.setSelectedIndex(0);
        ciClassChoice.setSelectedIndex(0);
        ciClassChoice.setEnabled(false);

        // Recomputes field enabling once every field is empty.
        checkSearchAllNamesAndUnit();

        // Restores the default unit as in the constructor. The item listener is still muted, so it
        // is applied directly with false.
        if (GlobalParams.DEF_UNIT_SELECTED && ciBorrAttrCon.isBorrUnitSchoolBool()) {
            geOrgUnitChoice.setSelectedKey(GlobalInfo.getBranchId());
            geOrgUnitChoice_ItemStateChanged(false);
        }
        // The item listener is unmuted only after every choice has been reset.
        disableItemListner = false;
        if (setFocus) {
            setDefaultCursor();
            toFront();
            // The focus request is deferred until after toFront and any pending events.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    borrCardIdTxtFld.requestFocusInWindow();
                }
            });
        }
    } // End: clearAll()

    /**
     * Enforces which criteria can be combined with birth date, names, institution and phone, then
     * refreshes the fuzzy colours.
     */
    private void checkSearchAllNamesAndUnit() {
        // Encountering the name in the search proposal
        boolean enable_name = true;

        // Any of birth date, first name, surname, institution or phone turns off the identifier,
        // e-mail, comment, free-text, invoice and category fields.
        if (dateBirthTxtFld.getText().length() > 0 || firstNameTxtFld.getText().length() > 0
                || surNameTxtFld.getText().length() > 0 || instChoice.getSelectedIndex() > 0
                || phoneTxtFld.getText().length() > 0) {
            enable_name = false;
        }

        // Always true here; only enable_name decides.
        boolean enable = true;
        borrIdTxtFld.setEnabled(enable & enable_name);
        externalBorrIdTxtFld.setEnabled(enable & enable_name);
        borrCardIdTxtFld.setEnabled(enable & enable_name);
        // Institution, phone and birth date stay enabled while they themselves hold a value, so
        // the user can still edit or clear them.
        instChoice.setEnabled(enable & enable_name || instChoice.getSelectedIndex() > 0);
        eMailTxtFld.setEnabled(enable & enable_name);
        phoneTxtFld.setEnabled(enable & enable_name || phoneTxtFld.getText().length() > 0);
        borrCommentTxtFld.setEnabled(enable & enable_name);
        soSecNbrTxtFld.setEnabled(enable & enable_name);
        dateBirthTxtFld.setEnabled(enable & enable_name || dateBirthTxtFld.getText().length() > 0);
        freeTxtTxtFld.setEnabled(enable & enable_name);
        invoiceNumTxtFld.setEnabled(enable & enable_name);
        borrCatChoice.setEnabled(enable & enable_name);
        borrGrpChoice.setEnabled(enable & enable_name);
        borrExtra1Choice.setEnabled(enable & enable_name);
        borrExtra2Choice.setEnabled(enable & enable_name);

        // Birth date, institution or phone also lock unit, class and both name fields. For
        // example, typing a birth date leaves only the birth-date field enabled, while typing a
        // first name keeps both names and the unit/class choices usable.
        if (dateBirthTxtFld.getText().length() > 0 || instChoice.getSelectedIndex() > 0
                || phoneTxtFld.getText().length() > 0) {
            geOrgUnitChoice.setEnabled(false);
            ciClassChoice.setEnabled(false);
            firstNameTxtFld.setEnabled(false);
            surNameTxtFld.setEnabled(false);
        } else {
            geOrgUnitChoice.setEnabled(true);
            // The class choice needs a chosen unit; otherwise its enabled state is left as it is.
            if (geOrgUnitChoice.getSelectedIndex() > 0) {
                ciClassChoice.setEnabled(true);
            }
            firstNameTxtFld.setEnabled(true);
            surNameTxtFld.setEnabled(true);
        }
        setFuzzyColor();
    }

    /**
     * Enables the search button if any search criteria is given.
     */
    private void checkValidInput() {
        // Any criterion makes Find the default button, so Enter searches.
        if (isValidInput()) {
            findBtn.setEnabled(true);
            setDefaultBtn(findBtn);
        } else {
            findBtn.setEnabled(false);
            // Without criteria and with a last borrower ID, the Last button is offered and the
            // default button is not changed. Without one, Enter clears.
            if (GlobalParams.LAST_USED_BORR_ID != null) {
                lastBorrIdBtn.setEnabled(true);
            } else {
                setDefaultBtn(clearBtn);
            }
        }
    }

    /**
     * OK Validates the input data for errors.
     * 
     * @returns true if no wrong data detected.
     */
    private boolean validateInput() // called from actionPerformed
    {
        // Checks each field in turn. The first error moves focus to that field (deferred until
        // after the dialog), shows a message, and returns false, so findBtn_Action does not
        // search.
        String tempStr;

        // Social sec number is checked for correctness
        tempStr = soSecNbrTxtFld.getText();
        // An organisation number is also accepted in the personal-number field.
        if (tempStr.length() > 0 && !personalID.isOrgNumber(tempStr) && !personalID.isValid(tempStr)) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    soSecNbrTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_soc_sec_no"));
            return false; // Wrong format SoSec
        }

        tempStr = borrIdTxtFld.getText();
        if (tempStr.length() > 0) {
            try {
                // Only checks that the text parses. For example, "12a" or a value beyond the int
                // range is rejected with the wrong-ID message.
                Integer.valueOf(tempStr);
            } catch (NumberFormatException e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        borrIdTxtFld.requestFocusInWindow();
                    }
                });
                displayInfoDlg(getString("txt_wrong_borr_id"));
                return false; // Wrong id
            }
        }

        // '%' counts as '*'. A name may hold at most one wildcard, and only at the end after some
        // text. For example, "Ann*" passes, while "*", "A*n" and "An**" are rejected.
        tempStr = firstNameTxtFld.getText().replace('%', '*');
        if (tempStr.length() > 0
                && tempStr.indexOf('*') != -1
                && (tempStr.indexOf('*') != tempStr.length() - 1 || tempStr.length() == 1 || tempStr.indexOf('*') != tempStr
                        .lastIndexOf('*'))) {
            // Only a single trailing wildcard after some text is allowed
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    firstNameTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_right_truncation"));
            return false;
        }
        tempStr = surNameTxtFld.getText().replace('%', '*');
        if (tempStr.length() > 0
                && tempStr.indexOf('*') != -1
                && (tempStr.indexOf('*') != tempStr.length() - 1 || tempStr.length() == 1 || tempStr.indexOf('*') != tempStr
                        .lastIndexOf('*'))) {
            // Only a single trailing wildcard after some text is allowed
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    surNameTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_right_truncation"));
            return false;
        }

        // The same right-truncation rule as the names applies to e-mail.
        tempStr = eMailTxtFld.getText().replace('%', '*');
        if (tempStr.length() > 0
                && tempStr.indexOf('*') != -1
                && (tempStr.indexOf('*') != tempStr.length() - 1 || tempStr.length() == 1 || tempStr.indexOf('*') != tempStr
                        .lastIndexOf('*'))) {
            // Only a single trailing wildcard after some text is allowed
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    eMailTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_right_truncation"));
            return false;
        }
        // The same rule applies to phone, whose key filter allows '*'.
        tempStr = phoneTxtFld.getText().replace('%', '*');
        if (tempStr.length() > 0
                && tempStr.indexOf('*') != -1
                && (tempStr.indexOf('*') != tempStr.length() - 1 || tempStr.length() == 1 || tempStr.indexOf('*') != tempStr
                        .lastIndexOf('*'))) {
            // Only a single trailing wildcard after some text is allowed
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    phoneTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_right_truncation"));
            return false;
        }

        tempStr = dateBirthTxtFld.getText();
        if (tempStr.length() > 0) {
            // A non-empty date that cannot be parsed is rejected.
            if (dateBirthTxtFld.getDate() == null) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        dateBirthTxtFld.requestFocusInWindow();
                    }
                });
                displayInfoDlg(getString("txt_inval_date"));
                return false;
            }
        }

        if (invoiceNumTxtFld.getText().length() > 0) {
            try {
                // The invoice number must parse as an int. Only the parse is checked; the value is
                // not kept.
                new Integer(invoiceNumTxtFld.getText());
            } catch (NumberFormatException e) {
                displayInfoDlg(getString("txt_inval_invoice_no"));
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        invoiceNumTxtFld.requestFocusInWindow();
                    }
                });
                return false; // invoice no should be number
            }
        }

        // All checks passed. An empty field is never an error here; isValidInput decides whether
        // any criterion exists.
        return true;

    } // End: validateInput()

    /**
     * @return true if any search criteria is given
     */
    private boolean isValidInput() {
        // True when any text field holds text or any choice is off its no-choice entry at index 0.
        // The fixed-date field does not count as a criterion.
        return borrCardIdTxtFld.getText().length() > 0 || soSecNbrTxtFld.getText().length() > 0
                || borrIdTxtFld.getText().length() > 0 || externalBorrIdTxtFld.getText().length() > 0
                || dateBirthTxtFld.getText().length() > 0 || borrCommentTxtFld.getText().length() > 0
                || firstNameTxtFld.getText().length() > 0 || surNameTxtFld.getText().length() > 0
                || eMailTxtFld.getText().length() > 0 || phoneTxtFld.getText().length() > 0
                || invoiceNumTxtFld.getText().length() > 0 || freeTxtTxtFld.getText().length() > 0
                || instChoice.getSelectedIndex() != 0 || borrCatChoice.getSelectedIndex() != 0
                || borrGrpChoice.getSelectedIndex() != 0 || borrExtra1Choice.getSelectedIndex() != 0
                || borrExtra2Choice.getSelectedIndex() != 0 || geOrgUnitChoice.getSelectedIndex() != 0
                || ciClassChoice.getSelectedIndex() != 0;
    }

    private boolean validateFixedDate() {
        // The fixed date is checked only when its checkbox is ticked. showBtn_Action calls this in
        // borrowing mode only.
        if (usefixedDateChkBx.isSelected()) {
            fixedDateTxtFld.getText();

            if (fixedDateTxtFld.getDate() == null) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        fixedDateTxtFld.requestFocusInWindow();
                    }
                });
                displayInfoDlg(getString("txt_inval_date"));
                return false;
            }
        }
        return true;
    }

    /**
     * OK Used by AdvSearchFrame
     * 
     * @param tIdList
     *            list of title ids
     * @param cIdList
     *            list of copy ids
     * @param mbool
     *            multi flag passed on to RequestFrame
     */
    public void setInfo(List<String> tIdList, List<String> cIdList, boolean mbool) {
        // Must be called before a borrower is chosen if the result should open a RequestFrame; the
        // values are passed on unchanged.
        titleIdList = tIdList;
        copyIdList = cIdList;
        multibool = mbool;
    }

    public void setIsBorrower(boolean isBorrower) {
        // Changes the flag sent with every following search.
        this.isBorrower = isBorrower;
    }

    // SymAction
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Dispatches by button identity. Each button has exactly one handler.
            Object object = event.getSource();
            if (object == closeBtn) {
                closeBtn_Action();
            } else if (object == findBtn) {
                findBtn_Action();
            } else if (object == clearBtn) {
                clearBtn_Action();
            } else if (object == lastBorrIdBtn) {
                lastBorrIdBtn_Action();
            } else if (object == showBtn) {
                showBtn_Action();
            } else if (object == mergeBorrowerBtn) {
                mergeBorrowerBtn_Action();
            } else if (object == createBtn) {
                createBtn_Action();
            } else if (object == getAllHitsBtn) {
                getAllHitsBtn_Action();
            } else if (object == previousSearchBtn) {
                previousSearchBtn_Action();
            }
        }
    }

    // SymItem
    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // Muted while clearAll resets the choices.
            if (disableItemListner) {
                return;
            }
            Object object = event.getSource();
            // Only selections are handled, not deselections. Choosing the no-choice entry is a
            // selection too, so fields are re-enabled when a choice is reset.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                if (object == borrCatChoice) {
                    borrCatChoice_ItemStateChanged();
                } else if (object == borrGrpChoice) {
                    borrGrpChoice_ItemStateChanged();
                } else if (object == instChoice) {
                    instChoice_ItemStateChanged();
                } else if (object == borrExtra1Choice) {
                    borrExtra1Choice_ItemStateChanged();
                } else if (object == borrExtra2Choice) {
                    borrExtra2Choice_ItemStateChanged();
                } else if (object == geOrgUnitChoice) {
                    geOrgUnitChoice_ItemStateChanged(true);
                } else if (object == ciClassChoice) {
                    ciClassChoice_ItemStateChanged();
                } else if (object == useFuzzyChkBx) {
                    useFuzzyChkBx_ItemStateChanged();
                }
            }
        }
    }

    // Text changes in the search fields
    private class SymText implements DocumentListener {
        /**
         * The text field this listener watches. It decides which handler runs.
         */
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        /**
         * Routes to the handler of the watched field. Each handler recomputes which other fields
         * may be used.
         */
        private void textValueChanged() {
            if (parentComponent == borrIdTxtFld) {
                borrIdTxtFld_TextValueChanged();
            } else if (parentComponent == externalBorrIdTxtFld) {
                externalBorrIdTxtFld_TextValueChanged();
            } else if (parentComponent == borrCardIdTxtFld) {
                borrCardIdTxtFld_TextValueChanged();
            } else if (parentComponent == soSecNbrTxtFld) {
                soSecNbrTxtFld_TextValueChanged();
            } else if (parentComponent == dateBirthTxtFld) {
                dateBirthTxtFld_TextValueChanged();
            } else if (parentComponent == borrCommentTxtFld) {
                borrCommentTxtFld_TextValueChanged();
            } else if (parentComponent == firstNameTxtFld) {
                firstNameTxtFld_TextValueChanged();
            } else if (parentComponent == surNameTxtFld) {
                surNameTxtFld_TextValueChanged();
            } else if (parentComponent == eMailTxtFld) {
                eMailTxtFld_TextValueChanged();
            } else if (parentComponent == phoneTxtFld) {
                phoneTxtFld_TextValueChanged();
            } else if (parentComponent == fixedDateTxtFld) {
                fixedDateTxtFld_TextValueChanged();
            } else if (parentComponent == freeTxtTxtFld) {
                freeTxtTxtFld_TextValueChanged();
            } else if (parentComponent == invoiceNumTxtFld) {
                invoiceNumTxtFld_TextValueChanged();
            }
        }

        /**
         * Both inserted and removed text count as a change, including the clearing done by
         * clearAll.
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        /**
         * Attribute-only changes do not alter the text and are ignored.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
            // Nothing to do here
        }
    }

    /**
     * 'Focus Gained' and 'Focus lost' events for the text fields
     * 
     */
    private class SymFocus extends FocusAdapter {
        @Override
        public void focusGained(FocusEvent event) {
            // Every field selects all its text on focus, so the next input replaces the previous
            // value.
            Object object = event.getSource();
            if (object == soSecNbrTxtFld) {
                soSecNbrTxtFld_GotFocus();
            } else if (object == dateBirthTxtFld) {
                dateBirthTxtFld_GotFocus();
            } else if (object == borrCommentTxtFld) {
                borrCommentTxtFld_GotFocus();
            } else if (object == surNameTxtFld) {
                surNameTxtFld_GotFocus();
            } else if (object == eMailTxtFld) {
                eMailTxtFld_GotFocus();
            } else if (object == phoneTxtFld) {
                phoneTxtFld_GotFocus();
            } else if (object == fixedDateTxtFld) {
                fixedDateTxtFld_GotFocus();
            } else if (object == firstNameTxtFld) {
                firstNameTxtFld_GotFocus();
            } else if (object == borrCardIdTxtFld) {
                borrCardIdTxtFld_GotFocus();
            } else if (object == borrIdTxtFld) {
                borrIdTxtFld_GotFocus();
            } else if (object == externalBorrIdTxtFld) {
                externalBorrIdTxtFld_GotFocus();
            } else if (object == freeTxtTxtFld) {
                freeTxtTxtFld_FocusGained();
            } else if (object == invoiceNumTxtFld) {
                invoiceNumTxtFld_FocusGained();
            }
        } // End: focusGained()

        @Override
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            // Temporary focus losses, such as switching windows, keep the selection. Only a
            // lasting loss clears it.
            if (object == soSecNbrTxtFld && !event.isTemporary()) {
                soSecNbrTxtFld_LostFocus();
            } else if (object == dateBirthTxtFld && !event.isTemporary()) {
                dateBirthTxtFld_LostFocus();
            } else if (object == borrCommentTxtFld && !event.isTemporary()) {
                borrCommentTxtFld_LostFocus();
            } else if (object == surNameTxtFld && !event.isTemporary()) {
                surNameTxtFld_LostFocus();
            } else if (object == eMailTxtFld && !event.isTemporary()) {
                eMailTxtFld_LostFocus();
            } else if (object == phoneTxtFld && !event.isTemporary()) {
                phoneTxtFld_LostFocus();
            } else if (object == fixedDateTxtFld && !event.isTemporary()) {
                fixedDateTxtFld_LostFocus();
            } else if (object == firstNameTxtFld && !event.isTemporary()) {
                firstNameTxtFld_LostFocus();
            } else if (object == borrCardIdTxtFld && !event.isTemporary()) {
                borrCardIdTxtFld_LostFocus();
            } else if (object == borrIdTxtFld && !event.isTemporary()) {
                borrIdTxtFld_LostFocus();
            } else if (object == externalBorrIdTxtFld) {
                externalBorrIdTxtFld_LostFocus();
            } else if (object == freeTxtTxtFld && !event.isTemporary()) {
                freeTxtTxtFld_FocusLost();
            } else if (object == invoiceNumTxtFld && !event.isTemporary()) {
                invoiceNumTxtFld_FocusLost();
            }
        } // End: focusLost()
    }

    // Filters typed keys in the text fields and the hit list
    private KeyListener SymKey = new KeyListener() {

        @Override
        public void keyReleased(KeyEvent e) {
        }

        @Override
        public void keyPressed(KeyEvent event) {
        }

        @Override
        public void keyTyped(KeyEvent event) {
            // Ignored while a deferred dialog is pending.
            if (disableKeyListner) {
                return;
            }
            Object object = event.getSource();
            // The borrower-ID field uses the same digits-only filter as the invoice number.
            if (object == invoiceNumTxtFld || object == borrIdTxtFld) {
                invoiceNumTxtFld_KeyPressed(event);
            } else if (object == phoneTxtFld) {
                phoneTxtFld_KeyPressed(event);
            } else if (object == hitMultiList) {
                // Control combinations in the table are left alone.
                if (event.isControlDown()) {
                    if ((event.getKeyChar() == 16) || (event.getKeyChar() == 19)) {
                        // This is for Paste and Cut
                        // We do nothing
                    } else {
                        // This can be 'A', which should do SelectAll, but we do
                        // nothing for now...
                    }
                } else if (event.getKeyChar() == KeyEvent.VK_ENTER) {
                    // Enter is consumed here. Opening a row goes through the table's
                    // BOOKITJTABLE_ENTER_ACTION property event instead.
                    event.consume();
                } else {
                    // Any other typed character in the table is taken as a card scan that hit the
                    // list instead of the card field. The flag silences the rest of the scan's
                    // characters until the deferred dialog is done. Focus then returns to the card
                    // field, or the search is cleared if that field is disabled.
                    disableKeyListner = true;
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            displayInfoDlg(getString("txt_reading_with_scanner_failed"));
                            if (borrCardIdTxtFld.isEnabled())
                                requestFocusInWindow(borrCardIdTxtFld);
                            else
                                clearBtn_Action();
                            disableKeyListner = false;
                        }
                    });
                }
            } else {
                // Every other watched field only drops apostrophes.
                textTxtFld_KeyPressed(event);
            }
        } // End: keyTyped()
    };

    private KeyListener SymKeyChoice = new KeyListener() {

        @Override
        public void keyTyped(KeyEvent event) {
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }

        @Override
        public void keyPressed(KeyEvent event) {
            // Enter on a choice searches only when Find is the default button, that is, when
            // criteria exist.
            if (event.getKeyCode() == KeyEvent.VK_ENTER && getDefaultBtn() == findBtn) {
                findBtn.doClick();
            }
        }
    };

    /**
     * OK closeBtn pressed.
     */
    void closeBtn_Action() // called from actionPerformed
    {
        // Closes only if every open child agrees (see canClose).
        if (canClose()){
            close();
        }

    } // End: closeBtn
    
    public boolean isStorageOrder() {
        return  storageOrder;
    }

    /**
     * Read by findBtn_Action and showBtn_Action when the parent is a catalogue frame.
     */
    public void setStorageOrder(boolean storageOrder) {
        this.storageOrder = storageOrder;
    }

    /**
     * Set from outside; killChild reads and resets it when the BorrowerFrame closes.
     */
    public void setAccRemoved(boolean accRemoved) {
        this.accRemoved = accRemoved;
    }    
    

    /**
     * OK findBtn pressed.
     */
    void findBtn_Action() // called from actionPerformed
    {
        // Validate input and fill structures
        if (!validateInput())
            return;

        // Stays -1 only if the search call fails.
        int nofHits = -1;

        setWaitCursor();

        // Only the fields of one criterion group are set. The chain below takes the first filled
        // field in priority order: personal number, borrower ID, external ID, free text, invoice
        // number, and otherwise the combination of all remaining fields. Field enabling normally
        // keeps these exclusive.
        BorrSearchCon borrSearchCon = new BorrSearchCon();

        // The account organisation is always set, whatever the criterion.
        borrSearchCon.acctOrgIdInt = new Integer(GlobalInfo.getAcctOrgId());
        if (soSecNbrTxtFld.getText().length() > 0)
            borrSearchCon.socSecNoStr = personalID.format(soSecNbrTxtFld.getText());
        else if (borrIdTxtFld.getText().length() > 0)
            borrSearchCon.borrIdInt = Integer.valueOf(borrIdTxtFld.getText());
        else if (externalBorrIdTxtFld.getText().length() > 0)
            borrSearchCon.externalBorrIdStr = externalBorrIdTxtFld.getText();
        else if (freeTxtTxtFld.getText().length() > 0)
            borrSearchCon.freeTxtStr = freeTxtTxtFld.getText().replace('*', '%');
        else if (invoiceNumTxtFld.getText().length() > 0)
            borrSearchCon.invoiceNumInt = new Integer(invoiceNumTxtFld.getText());
        else {
            // The combined group: card, birth date, comment, names, e-mail, phone and the choices
            // are all sent together. Empty strings are sent as they are.
            borrSearchCon.borrCardStr = borrCardIdTxtFld.getText();
            try {
                // An empty or unparsable date leaves birthDate unset rather than failing the
                // search.
                borrSearchCon.birthDate = dateBirthTxtFld.getDate_1200();
            } catch (Exception e1) {
                //Ok - no date
            }
            borrSearchCon.commentStr = borrCommentTxtFld.getText().replace('*', '%');
            borrSearchCon.firstNameStr = firstNameTxtFld.getText().replace('*', '%');
            borrSearchCon.surNameStr = surNameTxtFld.getText().replace('*', '%');
            borrSearchCon.emailAddress = eMailTxtFld.getText().replace('*', '%');
            borrSearchCon.phoneStr = phoneTxtFld.getText().replace('*', '%');
            // The institution is sent by its display name, not by its key.
            if (instChoice.getSelectedIndex() != 0)
                borrSearchCon.orgNameStr = instChoice.getSelectedValue();

            if (borrCatChoice.getSelectedIndex() != 0)
                borrSearchCon.ciBorrCatId = borrCatChoice.getSelectedKey();

            if (borrGrpChoice.getSelectedIndex() != 0)
                borrSearchCon.ciBorrGrpId = borrGrpChoice.getSelectedKey();

            // The unit is sent only while its choice is enabled, so a default unit that birth
            // date, institution or phone has disabled does not narrow the search.
            if (geOrgUnitChoice.isEnabled() && geOrgUnitChoice.getSelectedIndex() != 0)
                borrSearchCon.geOrgIdUnit = geOrgUnitChoice.getSelectedKey();

            if (ciClassChoice.getSelectedIndex() != 0)
                borrSearchCon.ciClassId = ciClassChoice.getSelectedKey();

            if (borrExtra1Choice.getSelectedIndex() != 0)
                borrSearchCon.ciBorrExtra1Id = borrExtra1Choice.getSelectedKey();

            if (borrExtra2Choice.getSelectedIndex() != 0)
                borrSearchCon.ciBorrExtra2Id = borrExtra2Choice.getSelectedKey();

        }
        // Sent for every criterion. isFuzzySearch decides separately whether a single hit is still
        // shown as a list.
        borrSearchCon.fuzzyPatronSearch = useFuzzyChkBx.isSelected();
        // Call database
        try {
            // Any earlier cursor is closed before the new search opens one.
            borrower.checkAndCloseDelayedCur();
            nofHits = borrower.getSearchHits(borrSearchCon, isBorrower);
            // A list is shown for several hits, or for a single fuzzy hit, so the user confirms an
            // approximate match. For example, fuzzy "Ann" with one hit still shows a one-row list.
            if (nofHits > 1 || (nofHits == 1 && isFuzzySearch())) {
                // --- Remember the numbers of hits on the last search
                BorrSearchResCon borrSearchResCon = borrower.getSearchDetails(nofHits == 1 && isFuzzySearch());
                // Fills the table with the first page and takes over the handler that holds the
                // cursor for later pages.
                setSearchRes(borrSearchResCon);

                setVisible(true);
                toFront();
                setDefaultCursor();
                removeDefaultBtn();
                // Find is disabled after a list result; it comes back when criteria change.
                findBtn.setEnabled(false);
            } else {
                if (runMode == BORROW_SEARCH) {
                    // Borrowing mode with one (or no) exact hit: the details are fetched and shown
                    // in the list as well.
                    BorrSearchResCon borrSearchResCon = borrower.getSearchDetails(true);
                    setSearchRes(borrSearchResCon);
                    // With an account, the borrower is stored as latest, card warnings are shown,
                    // and borrowing opens at once while this frame hides.
                    if (borrSearchResCon.acctExistsbool) {
                        borrower.updateLatestBorrower(borrSearchResCon.searchResOrdTab.get(borrSearchResCon.borrIdInt));
                        showMessageShort(borrSearchResCon);

                        setDefaultCursor();
                        borrowFrame = (BorrowFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowFrame.class");
                        borrowFrame.setBorrId(borrSearchResCon.borrIdInt);
                        borrowFrame.setVisible(true);

                        // A ticked fixed date is passed to the borrowing and remembered for the
                        // next initBTJ call.
                        if (usefixedDateChkBx.isSelected()) {
                            borrowFrame.setOtherDate(fixedDateTxtFld.getDate());
                            GlobalParams.MEM_FIXED_DATE = Validate.formatDate(fixedDateTxtFld.getDate());
                        }
                        setVisible(false);
                    } else {
                        setDefaultCursor();
                        // Without an account, the single selected row is opened as if the user had
                        // pressed Show, which leads to account creation.
                        hitMultiList_actionPerformed();
                    }

                } else {
                    BorrSearchResCon borrSearchResCon = borrower.getSearchDetails(true);
                    // In SEARCH mode, a hit without an account is stopped here, except for a
                    // BorrContactFrame parent, which accepts borrowers without accounts.
                    if (!borrSearchResCon.acctExistsbool && !(getParentFrame() instanceof BorrContactFrame)) {

                        // An ILL order only reports that the account is missing and stays on this
                        // frame.
                        if (getParentFrame() instanceof IllOrderFrame) {// IllOrderFrame
                            setFocusInWindow();
                            setDefaultCursor();
                            displayInfoDlg(getString("txt_account_missing_short"));
                            toFront();
                        } else {
                            // Elsewhere, the hit is listed and opened as by Show, which offers
                            // account creation.
                            setSearchRes(borrSearchResCon);
                            setDefaultCursor();
                            hitMultiList_actionPerformed();
                        }
                    } else {
                        // --- Remember the borrower as latest used
                        borrower.updateLatestBorrower(borrSearchResCon.searchResOrdTab.get(borrSearchResCon.borrIdInt));

                        // A receiving parent gets the borrower's ID, formatted name and account
                        // flag; this frame stays as it is.
                        if (getParentFrame() instanceof BorrReceiver) {
                            BorrSearchDetCon bSDC = borrSearchResCon.searchResOrdTab.get(borrSearchResCon.borrIdInt);
                            showMessageShort(borrSearchResCon);
                            ((BorrReceiver) getParentFrame()).setBorr(borrSearchResCon.borrIdInt,
                                    Validate.formatBorrName(bSDC.firstNameStr, bSDC.surNameStr),
                                    borrSearchResCon.acctExistsbool);
                        } else if (getParentFrame() instanceof AdvSearchFrame
                                || getParentFrame() instanceof MCopyArrayFrame) {
                            // For a storage order, the parent checks the borrower and places the
                            // order; this frame then closes.
                            if (isStorageOrder()) {
                                if (((AdvSearchFrame) getParentFrame()).checkBorrower(borrSearchResCon.borrIdInt)) {
                                    showMessageShort(borrSearchResCon);
                                    ((AdvSearchFrame) getParentFrame()).createOrder(borrSearchResCon.borrIdInt);
                                }
                                close();
                            } else {

                                Integer tmpBorrId = borrSearchResCon.borrIdInt;
                                BorrSearchDetCon bSDC = borrSearchResCon.searchResOrdTab.get(tmpBorrId);

                                showMessageShort(borrSearchResCon);

                                // Otherwise a RequestFrame opens with the titles and copies given
                                // through setInfo and the chosen borrower.
                                requestFrame = (RequestFrame) createFrame(this,
                                        "se.obteza.humlan.catalogue.RequestFrame.class");
                                requestFrame.setInfo(titleIdList, copyIdList, tmpBorrId,
                                        Validate.formatBorrName(bSDC.firstNameStr, bSDC.surNameStr), multibool);
                                requestFrame.setVisible(true);
                            }
                            // Hidden, not closed; killChild closes it when the RequestFrame ends.
                            setVisible(false);
                        } else {
                            // With no special parent, the borrower's card opens on its first
                            // panel, and the hit is kept in the list for when the card closes.
                            showMessageShort(borrSearchResCon);
                            setSearchRes(borrSearchResCon);
                            borrowerFrame = (BorrowerFrame) createFrame(this,
                                    "se.obteza.humlan.circulation.BorrowerFrame.class");
                            borrowerFrame.setNewBorrId(borrSearchResCon.borrIdInt);
                            borrowerFrame.setActivePnl(0);
                            borrowerFrame.setVisible(true);
                            setVisible(false);
                        }
                    }
                }
            }
        } catch (BTJCreateFrameException bE) {
            // A frame that could not be created is reported after pending events. This frame is
            // brought back, and the key filter stays muted until the dialog is done.
            disableKeyListner = true;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    toFront();
                    setVisible(true);
                    setDefaultCursor();
                    logger.info(bE.getMessage());
                    displayExceptionDlg(bE);
                    disableKeyListner = false;
                }
            });
        } catch (ConnectionException ce) {
            setDefaultCursor();
            // A lost connection leaves the frame state unchanged apart from the cursor.
            displayExceptionDlg(ce);
        } catch (SQLException e1) {
            // After a database error, focus returns to the user's last criterion.
            setFocusInWindow();
            setDefaultCursor();
            displayExceptionDlg(e1);
            toFront();
        }

    } // End: findBtn

    /**
     * Asks about a disabled, invalid or expired card, checked in that order. Answer 0 opens the
     * borrower's card; any other answer clears the search. Returns true whenever a card problem
     * was found.
     */
    private boolean showMessage(BorrSearchResCon borrSearchResCon) {
        boolean error = false;
        if (borrSearchResCon.cardInvalidbool || borrSearchResCon.cardDisabledbool
                || borrSearchResCon.cardExpiredbool) {
            int answer = 1;
            if (borrSearchResCon.cardDisabledbool) {
                answer = displayQuestionDlg(getString("txt_card_disabled"), 1);
            } else if (borrSearchResCon.cardInvalidbool) {
                answer = displayQuestionDlg(getString("txt_card_invalid"), 1);
            } else if (borrSearchResCon.cardExpiredbool) {
                answer = displayQuestionDlg(getString("txt_card_expired"), 1);
            }
            if (answer == 0) {
                createBorrowerFrame(borrSearchResCon.borrIdInt);
            } else {
                clearAll(true);
            }
            error = true;
        }
        return error;
    }

    /**
     * Fuzzy only when the box is ticked and a name or free text is given. For example, fuzzy on
     * with only a card ID is not fuzzy.
     */
    private boolean isFuzzySearch() {
        boolean fuzzySearch = false;
        if (useFuzzyChkBx.isSelected()
                && (firstNameTxtFld.getText().length() > 0 || surNameTxtFld.getText().length() > 0 || freeTxtTxtFld
                        .getText().length() > 0)) {
            fuzzySearch = true;
        }
        return fuzzySearch;
    }

    private void showMessageShort(BorrSearchResCon borrSearchResCon) {
        // Shows one warning at most, with the same priority as showMessage: disabled, then
        // invalid, then expired.
        if (borrSearchResCon.cardDisabledbool) {
            displayInfoDlg(getString("txt_card_disabled1"));
        } else if (borrSearchResCon.cardInvalidbool) {
            displayInfoDlg(getString("txt_card_invalid1"));
        } else if (borrSearchResCon.cardExpiredbool) {
            displayInfoDlg(getString("txt_card_expired1"));
        }
    }

    /**
     * OK showBtn
     */
    private void showBtn_Action() // called from actionPerformed
    {
        // Ignored while the frame is busy, so repeated Enter presses open nothing twice.
        if (isWorking())
            return;

        if (runMode == BORROW_SEARCH) {
            // In borrowing mode, a ticked fixed date must be valid before the borrowing opens.
            if (!validateFixedDate())
                return;
        }

        // Retrieve the selected observation
        int row = hitMultiList.getSelectedRow();
        // Nothing happens if no row is selected.
        if (row >= 0) {
            setWaitCursor();

            // Get all information on the selected borrower row
            BorrSearchDetCon borrowerData = hitMultiList.getSelectedObject();
            // Kept in the field so that killChild can search this borrower again after an account
            // has been created.
            borrId = borrowerData.borrIdInt;
            String socSecNoStr = borrowerData.socSecNoStr;
            boolean hasAcctbool = borrowerData.acctbool;

            Frame parentFrame = getParentFrame();
            if (runMode == BORROW_SEARCH) {
                // Borrowing needs an account. With one, the borrower is stored as latest and the
                // borrowing opens. If the frame cannot be created, the method returns early and
                // the deferred error handler restores the cursor.
                if (hasAcctbool) {
                    borrower.updateLatestBorrower(borrowerData);
                    if (!createBorrowFrame(borrId)) {
                        return;
                    }
                } else {
                    // Without an account, the user is told, and the account-creation frame opens
                    // with keys muted meanwhile.
                    disableKeyListner = true;
                    displayInfoDlg(getString("txt_account_missing"));
                    createCreateAcctFrame(borrId, socSecNoStr);
                    disableKeyListner = false;
                }
                // Hidden, not closed; killChild restores it when the child frame ends.
                setVisible(false);

            } else { // runMode = SEARCH

                // Under account creation, a borrower with an account opens on their card; one
                // without opens account creation.
                if (parentFrame instanceof CreateBorrowerAcctFrame) {
                    // CreateBorrowerAcctFrame
                    if (hasAcctbool) {
                        borrower.updateLatestBorrower(borrowerData);
                        createBorrowerFrame(borrId);
                    } else {
                        disableKeyListner = true;
                        displayInfoDlg(getString("txt_account_missing"));
                        createCreateAcctFrame(borrId, socSecNoStr);
                        disableKeyListner = false;
                    }

                    setVisible(false);
                } else if (hasAcctbool || parentFrame instanceof BorrContactFrame) {
                    // Reached with an account, or for a BorrContactFrame parent regardless of
                    // account.
                    borrower.updateLatestBorrower(borrowerData);
                    // A receiving parent takes the borrower directly; for a BorrContactFrame, this
                    // is the only path that accepts borrowers without accounts.
                    if (parentFrame instanceof BorrReceiver) {
                        ((BorrReceiver) parentFrame).setBorr(new Integer(borrId),
                                Validate.formatBorrName(borrowerData.firstNameStr, borrowerData.surNameStr), hasAcctbool);
                    } else if (parentFrame instanceof AdvSearchFrame || parentFrame instanceof MCopyArrayFrame) {
                        // AdvSearchFrame || MCopyArrayFrame
                        if (storageOrder) {
                            // A storage order is placed through the parent after its borrower
                            // check, and this frame then closes whether or not the order was
                            // placed.
                            try {
                                if (((AdvSearchFrame) parentFrame).checkBorrower(borrId)) {
                                    ((AdvSearchFrame) parentFrame).createOrder(borrId);
                                }
                                close();
                            } catch (SQLException e) {
                                displayExceptionDlg(e);
                            }
                        } else {
                            try {
                                requestFrame = (RequestFrame) createFrame(this,
                                        "se.obteza.humlan.catalogue.RequestFrame.class");
                                // The request frame is filled only if it was created; otherwise
                                // just the cursor is restored. This frame hides in both cases.
                                if (requestFrame != null) {
                                    requestFrame.setInfo(titleIdList, copyIdList, new Integer(borrId),
                                            Validate.formatBorrName(borrowerData.firstNameStr, borrowerData.surNameStr),
                                            multibool);
                                    requestFrame.setVisible(true);
                                } else {
                                    setDefaultCursor();
                                }
                                setVisible(false);
                            } catch (BTJCreateFrameException bE) {
                                disableKeyListner = true;
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        toFront();
                                        setVisible(true);
                                        setDefaultCursor();
                                        logger.info(bE.getMessage());
                                        displayExceptionDlg(bE);
                                        disableKeyListner = false;
                                    }
                                });
                            }
                        }
                    } else {
                        // Any other parent opens the borrower's card.
                        createBorrowerFrame(borrId);
                    }
                } else if (getParentFrame() instanceof IllOrderFrame) {
                    // An ILL order without an account only shows the short notice; the list stays
                    // open.
                    disableKeyListner = true;
                    setFocusInWindow();
                    setDefaultCursor();
                    displayInfoDlg(getString("txt_account_missing_short"));
                    toFront();
                    disableKeyListner = false;
                } else {
                     // Any other parent offers to create the missing account.
                     disableKeyListner = true;
                     displayInfoDlg(getString("txt_account_missing"));
                     createCreateAcctFrame(borrId, socSecNoStr);
                     disableKeyListner = false;                        
                }
            }
            // Reached after every branch above except the early return for a failed borrowing
            // frame.
            setDefaultCursor();
        } // End int row >= 0
    } // End: showBtn()

    /**
     * Opens account creation for an existing borrower at this frame's position and hides this
     * frame. killChild later searches that borrower again unless Cancel was pressed.
     */
    private void createCreateAcctFrame(int borrId, String socSecNoStr) {
        setWaitCursor();

        try {
            
            createAcctForBorrFrame = (CreateAcctForBorrFrame) createFrame(this,
                    "se.obteza.humlan.circulation.CreateAcctForBorrFrame.class");
            if (createAcctForBorrFrame != null) {
                createAcctForBorrFrame.setBorrId(new Integer(borrId));
                createAcctForBorrFrame.setLocation(getBounds().x, getBounds().y);
                createAcctForBorrFrame.setVisible(true);
                setVisible(false);
            }
        } catch (BTJCreateFrameException bE) {
            disableKeyListner = true;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    toFront();
                    setVisible(true);
                    setDefaultCursor();
                    logger.info(bE.getMessage());
                    displayExceptionDlg(bE);
                    disableKeyListner = false;
                }
            });
        }
    }

    /**
     * The new-borrower frame is owned by this frame's parent rather than by this frame.
     * createBtn_Action closes this frame right after opening it.
     */
    private void createCreateBorrowerAcctFrame() {
        setWaitCursor();

        try {
            
            createBorrowerAcctFrame = (CreateBorrowerAcctFrame) createFrame(getParentFrame(),
                    "se.obteza.humlan.circulation.CreateBorrowerAcctFrame.class");
            createBorrowerAcctFrame.setVisible(true);
        } catch (BTJCreateFrameException bE) {
            disableKeyListner = true;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    toFront();
                    setVisible(true);
                    setDefaultCursor();
                    logger.info(bE.getMessage());
                    displayExceptionDlg(bE);
                    disableKeyListner = false;
                }
            });
        }
    }

    /**
     * Returns true once the borrowing frame is shown and this frame is hidden, and false when
     * creation failed and a deferred error dialog is pending.
     */
    private boolean createBorrowFrame(int borrId) {
        setWaitCursor();
        try {
            borrowFrame = (BorrowFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowFrame.class");
            borrowFrame.setLocation(getBounds().x, getBounds().y);
            if (borrowFrame != null) {
                borrowFrame.setBorrId(borrId);
                borrowFrame.setVisible(true);
                // A ticked fixed date is passed on and remembered, as in the direct path of
                // findBtn_Action.
                if (usefixedDateChkBx.isSelected()) {
                    borrowFrame.setOtherDate(fixedDateTxtFld.getDate());
                    GlobalParams.MEM_FIXED_DATE = Validate.formatDate(fixedDateTxtFld.getDate());
                }
            }
            setVisible(false);
            return true;
        } catch (BTJCreateFrameException bE) {
            disableKeyListner = true;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    toFront();
                    setVisible(true);
                    setDefaultCursor();
                    logger.info(bE.getMessage());
                    displayExceptionDlg(bE);
                    disableKeyListner = false;
                }
            });
        }
        return false;
    }

    /**
     * OK CreateBtn pressed.
     */
    void createBtn_Action() // called from actionPerformed
    {
        // Marks the create request for isCreate. Only the main frame as parent gets a new-borrower
        // frame; this frame then closes in every case if its children allow it.
        setWaitCursor();
        createbool = true;
        if (getParentFrame() instanceof BookitMainFrame) {
            createCreateBorrowerAcctFrame();
        }
        closeBtn_Action();
    } // End: createBtn_Action()

    /**
     * OK ClearBtn pressed.
     */
    void clearBtn_Action() // called from actionPerformed
    {
        // Focus is restored to the card field after clearing.
        clearAll(true);
    } // End: clearBtn_Action()

    /**
     * OK lastBorrIdBtn pressed.
     */
    void lastBorrIdBtn_Action() // called from actionPerformed
    {
        // Clears without moving focus, fills the borrower ID (which disables the other fields) and
        // searches at once. The button is enabled only while LAST_USED_BORR_ID is set.
        clearAll(false);
        borrIdTxtFld.setText(GlobalParams.LAST_USED_BORR_ID.toString());
        findBtn_Action();
    } // End: lastBorrIdBtn_Action()

    /**
     * OK getAllHitsBtn pressed.
     */
    private void getAllHitsBtn_Action() // called from actionPerformed
    {
        // Fetches pages until every hit is loaded. It stops early if a page adds no rows, so a
        // short result cannot loop forever. For example, with 120 hits and pages of 50, the row
        // count goes from 50 to 100 to 120.
        int nofRows = hitMultiList.getRowCount();

        try {
            while (nofRows < numHits) {
                hitMultiListModel.addRows(borrower.getNextSearchDetails());
                if (hitMultiList.getRowCount() == nofRows) {
                    break;
                }
                nofRows = hitMultiList.getRowCount();
            }
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }

        // Sorting is switched on even after a database error. Only loaded rows are sorted.
        hitMultiList.toggleSorting(true);
        getAllHitsBtn.setEnabled(false);

    } // End: getAllHitsBtn_Action

    private void previousSearchBtn_Action() {
        // Clears without focus handling, then shows the stored latest-borrower list as a complete
        // result.
        clearAll(false);
        OrderedTable<Integer, BorrSearchDetCon> latestBorrower = GlobalInfo.getLatestBorrower();
        // The table gets its own OrderedTable built from the stored list rather than the stored
        // object itself.
        OrderedTable<Integer, BorrSearchDetCon> tmpOrdTab = new OrderedTable<Integer, BorrSearchDetCon>(latestBorrower);

        // numHits equals the row count, so scrolling to the end fetches no further pages.
        numHits = tmpOrdTab.size();
        nofHitsTxtFld.setText(Integer.toString(numHits));
        nofHitsTxtFld.setToolTipText(Integer.toString(numHits));

        hitMultiListModel.setData(tmpOrdTab);

        getAllHitsBtn.setEnabled(false);
        hitMultiList.toggleSorting(true);

        hitMultiList.requestFocusInWindow();
        // The first row is preselected so Enter or Show opens it.
        hitMultiList.changeSelection(0, 0);

    }

    /**
     * OK mergeBorrowerBtn pressed.
     */
    private void mergeBorrowerBtn_Action() // called from actionPerformed
    {
        // Expects exactly two selected rows. The merge button and hitMultiList_actionPerformed
        // only act in that case.
        int[] rows = hitMultiList.getSelectedRows();
        BorrSearchDetCon bSCon = hitMultiList.getAt(rows[0]);
        Integer firstBorrId = bSCon.borrIdInt;
        bSCon = hitMultiList.getAt(rows[1]);
        Integer secondBorrId = bSCon.borrIdInt;
        // Both borrowers must pass the account check before the merge frame opens.
        int errCode = checkBorrowersAccounts(firstBorrId, secondBorrId);

        if (errCode == 0) {
            try {
                borrMergeFrame = (BorrMergeFrame) createFrame(this, "se.obteza.humlan.circulation.BorrMergeFrame.class");
                borrMergeFrame.setVisible(true);
                mergeBorrowerBtn.setEnabled(false);
                // If the merge frame cannot load both borrowers, it is closed again at once.
                if (!borrMergeFrame.fillValues(firstBorrId, secondBorrId)) {
                    borrMergeFrame.close();
                }
            } catch (BTJCreateFrameException bE) {
                disableKeyListner = true;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                        disableKeyListner = false;
                    }
                });
            }
        } else if (errCode == 51112) {
            // One specific database error code selects the expired-account message; any other
            // error gives the missing-account message.
            displayInfoDlg(getString("txt_one_borr_expired_account"));
        } else {
            displayInfoDlg(getString("txt_one_borr_missing_account"));
        }
    } // End: mergeBorrowerBtn_Action()

    /**
     * Returns 0 when both account checks pass, or else the error code of the first failing check,
     * since isValidAccount reports failure by throwing.
     */
    private int checkBorrowersAccounts(int firstBorrId, int secondBorrId) {
        try {
            borrower.isValidAccount(firstBorrId);
            borrower.isValidAccount(secondBorrId);
        } catch (SQLException e) {
            return e.getErrorCode();
        }
        return 0;
    } // End: checkBorrowersAccounts()

    /**
     * OK instChoice
     */
    private void instChoice_ItemStateChanged() {
        // Institution excludes most criteria, so enabling is recomputed together with the find
        // button.
        checkValidInput();
        checkSearchAllNamesAndUnit();
    }

    /**
     * OK borrExtra1Choice
     */
    private void borrExtra1Choice_ItemStateChanged() {
        // The extra choices belong to the category group, whose rule is in checkSearchCatGrp.
        checkValidInput();
        checkSearchCatGrp();
    }

    /**
     * OK borrExtra2Choice
     */
    private void borrExtra2Choice_ItemStateChanged() {
        checkValidInput();
        checkSearchCatGrp();
    }

    /**
     * OK geOrgUnitChoice
     */
    private void geOrgUnitChoice_ItemStateChanged(boolean disableField) {
        // Reloads the classes of the new unit. Enabling of other fields is recomputed only for
        // user choices (true), not for the default unit set by the constructor and clearAll.
        checkValidInput();
        rebuildCiClassChoice();
        if (disableField) {
            checkSearchAllNamesAndUnit();
        }
    }

    /**
     * OK ciClassChoice
     */
    private void ciClassChoice_ItemStateChanged() {
        // A class refines the unit, so the name/unit rule applies.
        checkValidInput();
        checkSearchAllNamesAndUnit();
    }

    /**
     * OK Rebuilds the ItemList if category changed.
     */
    void borrCatChoice_ItemStateChanged() // called from itemStateChanged
    {
        // Groups are rebuilt before the checks, so the group choice lists the groups of the new
        // category.
        rebuildborrGrpChoice();
        checkValidInput();
        checkSearchCatGrp();
    }

    /**
     * OK Store the selected Loanergroup.
     */
    void borrGrpChoice_ItemStateChanged() // called from itemStateChanged
    {
        checkValidInput();
        checkSearchCatGrp();
    }

    /**
     * Category, group and both extra choices combine only with each other. If any of them is set,
     * every text field and the institution, unit and class choices are disabled; when all four are
     * back at no-choice, those fields are enabled again.
     */
    private void checkSearchCatGrp() {
        boolean enable = borrCatChoice.getSelectedIndex() == 0 && borrGrpChoice.getSelectedIndex() == 0
                && borrExtra1Choice.getSelectedIndex() == 0 && borrExtra2Choice.getSelectedIndex() == 0;

        borrIdTxtFld.setEnabled(enable);
        externalBorrIdTxtFld.setEnabled(enable);
        borrCardIdTxtFld.setEnabled(enable);
        instChoice.setEnabled(enable);
        firstNameTxtFld.setEnabled(enable);
        surNameTxtFld.setEnabled(enable);
        eMailTxtFld.setEnabled(enable);
        phoneTxtFld.setEnabled(enable);
        dateBirthTxtFld.setEnabled(enable);
        borrCommentTxtFld.setEnabled(enable);
        soSecNbrTxtFld.setEnabled(enable);
        freeTxtTxtFld.setEnabled(enable);
        invoiceNumTxtFld.setEnabled(enable);
        geOrgUnitChoice.setEnabled(enable);
        ciClassChoice.setEnabled(enable);
        setFuzzyColor();

    }

    /**
     * The same idea for unit and class: when either is chosen, every field except the names, phone
     * and birth date is disabled.
     */
    private void checkSearchUnitClass_NoMore() {
        boolean enable = geOrgUnitChoice.getSelectedIndex() == 0 && ciClassChoice.getSelectedIndex() == 0;

        borrIdTxtFld.setEnabled(enable);
        externalBorrIdTxtFld.setEnabled(enable);
        borrCardIdTxtFld.setEnabled(enable);
        instChoice.setEnabled(enable);
        eMailTxtFld.setEnabled(enable);
        borrCommentTxtFld.setEnabled(enable);
        soSecNbrTxtFld.setEnabled(enable);
        freeTxtTxtFld.setEnabled(enable);
        invoiceNumTxtFld.setEnabled(enable);
        borrCatChoice.setEnabled(enable);
        borrGrpChoice.setEnabled(enable);
        borrExtra1Choice.setEnabled(enable);
        borrExtra2Choice.setEnabled(enable);
        setFuzzyColor();

    }

    /**
     * OK Updates the ItemList with the information of selected category.
     */
    public void rebuildborrGrpChoice() {
        // The list is rebuilt from scratch with the no-choice entry first, so an earlier group
        // selection is lost.
        borrGrpChoice.removeAllItems();
        borrGrpChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        try {
            if (borrCatChoice.getSelectedIndex() == 0) {
                borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
            } else {
                // The choice index is shifted by one because of the no-choice entry. For example,
                // the entry at index 3 uses the category key at position 2.
                int borrCatInd = (borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex() - 1)).intValue();
                borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(borrCatInd);
                // A category without its own groups falls back to every group.
                if (borrGrpOrdTab.isEmpty()) {
                    borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
                }
            }
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
        // On a database error, the previously loaded group table is added again.
        borrGrpChoice.addData(borrGrpOrdTab);
    }

    /**
     * OK Updates the ItemList with the information of 'orgnizationwise class data.
     */
    private void rebuildCiClassChoice() {
        // Open ClassOrg table, order by id.
        Integer geOrgIdUnit = geOrgUnitChoice.getSelectedKey();
        // The class list always restarts with the no-choice entry, even when no unit is chosen.
        ciClassChoice.removeAllItems();
        ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

        // A null key means the no-choice unit entry, so the class choice is left empty and
        // disabled.
        if (geOrgIdUnit == null) {
            ciClassChoice.setEnabled(false);
        } else {

            try {

                // Loads the classes of the chosen unit. On a database error, the previous table's
                // classes are listed instead.
                unitClassTab = ciClassOrg.getAllClassForOrg(geOrgIdUnit);
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
            Iterator<BorrClassCon> it = unitClassTab.getValues();
            while (it.hasNext()) {
                BorrClassCon borrClassCon = it.next();
                ciClassChoice.addItem(borrClassCon.getId(), borrClassCon.nameStr);
            }
            ciClassChoice.setEnabled(true);
        }
    } // End: rebuildCiClassChoice()

    private void useFuzzyChkBx_ItemStateChanged() {
        // The box alone is not a criterion, but the find button state is rechecked along with the
        // colours.
        checkValidInput();
        setFuzzyColor();
    }

    private void setFuzzyColor() {
        // Only first name, surname and free text are searched fuzzily, so only they are tinted.
        // Disabled fields always get the control colour, so a disabled field never looks editable.
        if (useFuzzyChkBx.isSelected()) {
            firstNameTxtFld.setBackground(firstNameTxtFld.isEnabled() ? new Color(GlobalParams.FUZZY_FIELD)
                    : SystemColor.control);
            surNameTxtFld.setBackground(surNameTxtFld.isEnabled() ? new Color(GlobalParams.FUZZY_FIELD)
                    : SystemColor.control);
            freeTxtTxtFld.setBackground(freeTxtTxtFld.isEnabled() ? new Color(GlobalParams.FUZZY_FIELD)
                    : SystemColor.control);
        } else {
            firstNameTxtFld.setBackground(firstNameTxtFld.isEnabled() ? SystemColor.text
                    : SystemColor.control);
            surNameTxtFld.setBackground(surNameTxtFld.isEnabled() ? SystemColor.text : SystemColor.control);
            freeTxtTxtFld.setBackground(freeTxtTxtFld.isEnabled() ? SystemColor.text : SystemColor.control);
        }
    }

    /**
     * OK Enable or disable other fields.
     */
    void borrIdTxtFld_TextValueChanged() // called from textValueChanged
    {
        // Borrower ID excludes every other criterion: while it holds text, all other fields and
        // choices are disabled. Clearing it enables them all again, including the class choice.
        int tempint = borrIdTxtFld.getText().length();
        externalBorrIdTxtFld.setEnabled(tempint == 0);
        borrCardIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();

    } // End: borrIdTxtFld_TextValueChanged()

    /**
     * Enable or disable other fields.
     */
    void externalBorrIdTxtFld_TextValueChanged() // called from textValueChanged
    {
        // External ID is exclusive in the same way as borrower ID.
        int tempint = externalBorrIdTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();

    } // End: externalBorrIdTxtFld_TextValueChanged()

    /**
     * OK Enable or disable other fields.
     */
    void borrCardIdTxtFld_TextValueChanged() // called from textValueChanged
    {
        // Card ID is exclusive in the same way; an RFID read sets it and searches right away.
        int tempint = borrCardIdTxtFld.getText().length();
        borrIdTxtFld.setEnabled(tempint == 0);
        externalBorrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();

    } // End: borrCardIdTxtFld_TextValueChanged()

    /**
     * OK Enable or disable other fields.
     */
    void soSecNbrTxtFld_TextValueChanged() // Called from textValueChanged
    {
        // Personal number is exclusive; findBtn_Action also gives it the highest priority.
        int tempint = soSecNbrTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        externalBorrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();

    } // End: soSecNbrTxtFld_TextValueChanged()

    /**
     * Freetext
     */
    void freeTxtTxtFld_TextValueChanged() // Called from textValueChanged
    {
        // Free text is exclusive, and is searched fuzzily when the fuzzy box is ticked.
        int tempint = freeTxtTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        externalBorrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();

    } // End: freeTxtTxtFld_TextValueChanged()

    void invoiceNumTxtFld_TextValueChanged() // Called from textValueChanged
    {
        // Invoice number is exclusive. The field only exists in SEARCH mode, so in borrowing mode
        // it stays empty.
        int tempint = invoiceNumTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        externalBorrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();

    } // End: invoiceNumTxtFld_TextValueChanged()

    /**
     * OK Enable or disable other fields.
     */
    void dateBirthTxtFld_TextValueChanged() // called from textValueChanged
    {
        // Birth date follows the combined name/unit rule rather than being fully exclusive.
        checkValidInput();
        checkSearchAllNamesAndUnit();
    } // End: dateBirthTxtFld_TextValueChanged()

    /**
     * OK Enable or disable other fields.
     */
    void firstNameTxtFld_TextValueChanged() // called from textValueChanged
    {
        // First name combines with surname and unit/class (see checkSearchAllNamesAndUnit).
        checkValidInput();
        checkSearchAllNamesAndUnit();
    } // End: firstNameTxtFld_TextValueChanged()

    /**
     * OK Enable or disable other fields.
     */
    void surNameTxtFld_TextValueChanged() // called from textValueChanged
    {
        checkValidInput();
        checkSearchAllNamesAndUnit();
    } // End: surNameTxtFld_TextValueChanged()

    /**
     * OK Enable or disable other fields.
     */
    void eMailTxtFld_TextValueChanged() // called from textValueChanged
    {
        // E-mail is exclusive, like the identifier fields.
        int tempint = eMailTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        externalBorrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        borrCommentTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();

    } // End: eMailTxtFld_TextValueChanged()

    /**
     * OK Enable or disable other fields.
     */
    void borrCommentTxtFld_TextValueChanged() // called from textValueChanged
    {
        // The comment is exclusive in the same way.
        int tempint = borrCommentTxtFld.getText().length();
        borrCardIdTxtFld.setEnabled(tempint == 0);
        borrIdTxtFld.setEnabled(tempint == 0);
        externalBorrIdTxtFld.setEnabled(tempint == 0);
        instChoice.setEnabled(tempint == 0);
        firstNameTxtFld.setEnabled(tempint == 0);
        surNameTxtFld.setEnabled(tempint == 0);
        eMailTxtFld.setEnabled(tempint == 0);
        phoneTxtFld.setEnabled(tempint == 0);
        dateBirthTxtFld.setEnabled(tempint == 0);
        soSecNbrTxtFld.setEnabled(tempint == 0);
        freeTxtTxtFld.setEnabled(tempint == 0);
        invoiceNumTxtFld.setEnabled(tempint == 0);
        borrCatChoice.setEnabled(tempint == 0);
        borrGrpChoice.setEnabled(tempint == 0);
        borrExtra1Choice.setEnabled(tempint == 0);
        borrExtra2Choice.setEnabled(tempint == 0);
        geOrgUnitChoice.setEnabled(tempint == 0);
        ciClassChoice.setEnabled(tempint == 0);
        checkValidInput();
        setFuzzyColor();

    } // End: borrCommentTxtFld_TextValueChanged()

    /**
     * OK Enable or disable other fields.
     */
    void phoneTxtFld_TextValueChanged() // called from textValueChanged
    {
        // Phone follows the combined rule: it disables unit, class and names, but stays editable
        // itself.
        checkValidInput();
        checkSearchAllNamesAndUnit();
    } // End: phoneTxtFld_TextValueChanged()

    /**
     * OK Enable or disable other fields.
     */
    void fixedDateTxtFld_TextValueChanged() // called from textValueChanged
    {
        // The fixed date is not a criterion, but it still refreshes the find button and field
        // enabling.
        checkValidInput();
        checkSearchAllNamesAndUnit();
    } // End: fixedDateTxtFld_TextValueChanged()

    /**
     * OK Set suitable selections when getting focus.
     */
    void soSecNbrTxtFld_GotFocus() // called from focusGained
    {
        // Selecting all lets a new scan or typed value replace the old one.
        soSecNbrTxtFld.selectAll();
    } // End: soSecNbrTxtFld_GotFocus()

    /**
     * OK Remove selection when losing focus.
     */
    void soSecNbrTxtFld_LostFocus() // called from focusLost
    {
        // A selection of 0 to 0 removes the highlight and leaves the caret at the start.
        soSecNbrTxtFld.select(0, 0);
    } // End: soSecNbrTxtFld_LostFocus()

    /**
     * Set suitable selections when getting focus.
     */
    void dateBirthTxtFld_GotFocus() // called from focusGained
    {
        dateBirthTxtFld.selectAll();
    } // End: dateBirthTxtFld_GotFocus()

    /*
     * Remove selection when losing focus.
     */
    void dateBirthTxtFld_LostFocus() // called from focusLost
    {
        dateBirthTxtFld.select(0, 0);
    } // End: dateBirthTxtFld_LostFocus()

    /*
     * Set suitable selections when getting focus.
     */
    void borrCommentTxtFld_GotFocus() // called from focusGained
    {
        borrCommentTxtFld.selectAll();
    } // End: borrCommentTxtFld_GotFocus()

    /*
     * Remove selection when losing focus.
     */
    void borrCommentTxtFld_LostFocus() // called from focusLost
    {
        borrCommentTxtFld.select(0, 0);
    } // End: borrCommentTxtFld_LostFocus()

    /**
     * OK Set suitable selections when getting focus.
     */
    void surNameTxtFld_GotFocus() // called from focusGained
    {
        surNameTxtFld.selectAll();
    } // End: surNameTxtFld_GotFocus()

    /**
     * OK Remove selection when losing focus.
     */
    void surNameTxtFld_LostFocus() // called from focusLost
    {
        surNameTxtFld.select(0, 0);
    } // End: surNameTxtFld_LostFocus()

    /**
     * OK Set suitable selections when getting focus.
     */
    void eMailTxtFld_GotFocus() // called from focusGained
    {
        eMailTxtFld.selectAll();
    } // End: eMailTxtFld_GotFocus()

    /**
     * OK Remove selection when losing focus.
     */
    void eMailTxtFld_LostFocus() // called from focusLost
    {
        eMailTxtFld.select(0, 0);
    } // End: eMailTxtFld_LostFocus()

    /**
     * OK Set suitable selections when getting focus.
     */
    void phoneTxtFld_GotFocus() // called from focusGained
    {
        phoneTxtFld.selectAll();
    } // End: phoneTxtFld_GotFocus()

    /**
     * OK Remove selection when losing focus.
     */
    void phoneTxtFld_LostFocus() // called from focusLost
    {
        phoneTxtFld.select(0, 0);
    } // End: phoneTxtFld_LostFocus()

    void fixedDateTxtFld_GotFocus() // called from focusGained
    {
        fixedDateTxtFld.selectAll();
    }

    void fixedDateTxtFld_LostFocus() // called from focusLost
    {
        fixedDateTxtFld.select(0, 0);
    }

    /*
     * Set suitable selections when getting focus.
     */
    void firstNameTxtFld_GotFocus() // called from focusGained
    {
        firstNameTxtFld.selectAll();
    } // End: firstNameTxtFld_GotFocus()

    /*
     * Remove selection when losing focus.
     */
    void firstNameTxtFld_LostFocus() // called from focusLost
    {
        firstNameTxtFld.select(0, 0);
    } // End: firstNameTxtFld_LostFocus()

    /*
     * Set suitable selections when getting focus.
     */
    void borrCardIdTxtFld_GotFocus() // called from focusGained
    {
        borrCardIdTxtFld.selectAll();
    } // End: borrCardIdTxtFld_GotFocus()

    /*
     * Remove selection when losing focus.
     */
    void borrCardIdTxtFld_LostFocus() // called from focusLost
    {
        borrCardIdTxtFld.select(0, 0);
    } // End: borrCardIdTxtFld_LostFocus()

    /*
     * Set suitable selections when getting focus.
     */
    void borrIdTxtFld_GotFocus() // called from focusGained
    {
        borrIdTxtFld.selectAll();
    } // End: borrIdTxtFld_GotFocus()

    /*
     * Remove selection when losing focus.
     */
    void borrIdTxtFld_LostFocus() // called from focusLost
    {
        borrIdTxtFld.select(0, 0);
    } // End: borrIdTxtFld_LostFocus()

    /*
     * Set suitable selections when getting focus.
     */
    void externalBorrIdTxtFld_GotFocus() // called from focusGained
    {
        externalBorrIdTxtFld.selectAll();
    } // End: externalBorrIdTxtFld_GotFocus()

    /*
     * Remove selection and move the caret to the start when losing focus.
     */
    void externalBorrIdTxtFld_LostFocus() // called from focusLost
    {
        externalBorrIdTxtFld.select(0, 0);
        // Also moves the caret to the start, so a long ID shows from its beginning.
        externalBorrIdTxtFld.setCaretPosition(0);

    } // End: externalBorrIdTxtFld_LostFocus()

    /*
     * Set suitable selections when getting focus.
     */
    void freeTxtTxtFld_FocusGained() // called from focusGained
    {
        freeTxtTxtFld.selectAll();
    } // End: freeTxtTxtFld_FocusGained()

    /*
     * Remove selection when losing focus.
     */
    void freeTxtTxtFld_FocusLost() // called from focusLost
    {
        freeTxtTxtFld.select(0, 0);
    } // End: freeTxtTxtFld_FocusLost()

    /**
     * Set suitable selections when getting focus.
     */
    void invoiceNumTxtFld_FocusGained() // called from focusGained
    {
        invoiceNumTxtFld.selectAll();
    } // End: invoiceNumTxtFld_FocusGained()

    /**
     * Remove selection when losing focus.
     */
    void invoiceNumTxtFld_FocusLost() // called from focusLost
    {
        invoiceNumTxtFld.select(0, 0);
    } // End: invoiceNumTxtFld_FocusLost()

    /**
     * Allow only digits and backspace.
     * 
     * Also check so back/forward cursor keys are not checked agains
     * valid input chars since it kills all cursormovement when certain
     * user settings are used. Control+C and control+V are let through.
     */
    void invoiceNumTxtFld_KeyPressed(KeyEvent e) // called from keyTyped
    {
        // Lets through the digits '0' to '9', backspace, and the listed navigation and Ctrl keys;
        // other characters are consumed. For example, '5' is kept and 'a' is dropped.
        char ch = e.getKeyChar();
        int code = e.getKeyCode();

        if (!((ch > '/' && ch < ':') || ch == '\b' || code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT
                || code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DELETE || code == KeyEvent.VK_CONTROL
                || code == KeyEvent.VK_C && last_code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_V
                && last_code == KeyEvent.VK_CONTROL)) {
            // A consumed event never reaches the field, so the character is not inserted.
            e.consume();
        }
        // Remembers this key code, so that a following C or V counts as Ctrl+C or Ctrl+V.
        last_code = code;
    } // End: invoiceNumTxtFld_KeyPressed()

    /**
     * Allow only valid phone characters, '*' and backspace.
     * 
     * Also check so back/forward cursor keys are not checked agains
     * valid input chars since it kills all cursormovement when certain
     * user settings are used. Control+C and control+V are let through.
     */
    void phoneTxtFld_KeyPressed(KeyEvent e) // called from keyTyped
    {
        // Accepts the characters in GlobalParams.V_LOCAL_C, plus '*' for right truncation and
        // backspace, and consumes the rest.
        char ch = e.getKeyChar();
        int code = e.getKeyCode();

        if (!(GlobalParams.V_LOCAL_C.indexOf(ch) >= 0 || ch == '*' || ch == '\b' || code == KeyEvent.VK_LEFT
                || code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DELETE
                || code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_C && last_code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_V
                && last_code == KeyEvent.VK_CONTROL)) {
            e.consume();
        }
        last_code = code;

    } // End: phoneTxtFld_KeyPressed()

    /**
     * Filter characters special for database.
     */
    void textTxtFld_KeyPressed(KeyEvent e) // called from keyTyped
    {
        char ch = e.getKeyChar();

        // Apostrophes never reach the text fields.
        if (ch == '\'') {
            e.consume();
        }
    } // End: textTxtFld_KeyPressed()

    /**
     * Shows a search result: enables Create, replaces the result table and hit count, takes over
     * the result's Borrower handler, and fills the list. Under a CreateBorrowerAcctFrame parent,
     * the search panel is hidden so only the hits remain.
     */
    public void setSearchRes(BorrSearchResCon borrSearchResCon) {
        if (getParentFrame() instanceof CreateBorrowerAcctFrame) {
            createBtn.setEnabled(true);
            seachePanel.setVisible(false);
        } else {
            createBtn.setEnabled(true);
        }

        // Holds only the first loaded page; numHits may be larger.
        searchResOrdTab = borrSearchResCon.searchResOrdTab;
        numHits = new Integer(borrSearchResCon.nofHitsint);// Number of hits on
                                                           // last search
        nofHitsTxtFld.setText(Integer.toString(numHits));
        nofHitsTxtFld.setToolTipText(Integer.toString(numHits));
        // From here on, later pages are read through this handler's cursor.
        this.borrower = borrSearchResCon.borrower;
        // Start fill
        fillMLst();
    }

    private void fillMLst() {
        hitMultiList.clear();

        // Sorting is enabled only when every hit is loaded. Otherwise Get all is offered. For
        // example, 120 hits with 50 loaded leave sorting off.
        if (numHits == searchResOrdTab.size()) {
            hitMultiList.toggleSorting(true);
        } else {
            hitMultiList.toggleSorting(false);
            getAllHitsBtn.setEnabled(true);
        }

        hitMultiListModel.setData(searchResOrdTab);

        // The first row is selected, so Enter or Show opens it at once.
        hitMultiList.changeSelection(0, 0);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                hitMultiList.requestFocusInWindow();
            }
        });

    } // End: fillMLst()

    /**
     * Opens the borrower's card on its first panel at this frame's position and hides this frame.
     * An SQL error while loading the borrower is shown as a message, and this frame stays visible.
     */
    private void createBorrowerFrame(Integer borrId) {
        setWaitCursor();

        try {
            borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
            if (borrowerFrame != null) {
                try {
                    borrowerFrame.setNewBorrId(borrId);
                    borrowerFrame.setActivePnl(0);
                    borrowerFrame.setLocation(getBounds().x, getBounds().y);
                    borrowerFrame.setVisible(true);
                    setVisible(false);
                } catch (SQLException e) {
                    displayInfoDlg(e.getMessage());
                    setDefaultCursor();
                }
            }
        } catch (BTJCreateFrameException bE) {
            disableKeyListner = true;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    toFront();
                    setVisible(true);
                    setDefaultCursor();
                    logger.info(bE.getMessage());
                    displayExceptionDlg(bE);
                    disableKeyListner = false;
                }
            });
        } catch (ConnectionException ce) {
            setDefaultCursor();
            displayExceptionDlg(ce);
        }
    }

    /**
     * OK Opens the selected borrower, or merges two selected borrowers.
     */
    private void hitMultiList_actionPerformed()
    {
        // One selected row opens that borrower; two start a merge. Any other count does nothing.
        int[] rows = hitMultiList.getSelectedRows();
        if (rows.length == 1) {
            showBtn_Action();
        } else if (rows.length == 2) {
            mergeBorrowerBtn_Action();
        }

    } // End: hitMultiList_actionPerformed()

    /**
     * OK Additional search ok.
     */
    private void addMLst(OrderedTable<Integer, BorrSearchDetCon> ordTab) // called from
                                                // hitMList_EndEvent
    {
        // Appends a fetched page. When the row count reaches numHits, sorting is enabled and Get
        // all disabled.
        hitMultiListModel.addRows(ordTab);
        final int nofRows = hitMultiList.getRowCount();
        logger.debug(String.format("Add Mlst Triggered! nofRows:%d, numHits:%d", nofRows, numHits));
        if (nofRows == numHits) {
            hitMultiList.toggleSorting(true);
            getAllHitsBtn.setEnabled(false);

        }
  
        SwingUtilities.invokeLater(new Runnable() {
           
                @Override
                public void run() {                    
                    logger.debug("Hit Multi List Table changed, setting selection!");
                    // After pending events, the row two above the new last row is selected. For
                    // example, with 100 rows, index 98 is selected.
                    hitMultiList.getSelectionModel().setSelectionInterval(nofRows-2, nofRows-2);
                }           
        });
    } // End: addMLst()

    private BookitJTable<Integer, BorrSearchDetCon> createHitListTable(
            OrderedTableModel<Integer, BorrSearchDetCon> model) {
        // Builds the hit table and turns its property events into actions: Enter opens, a
        // selection change updates the buttons, and F9 opens the column dialog.
        BookitJTable<Integer, BorrSearchDetCon> table = new BookitJTable<Integer, BorrSearchDetCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    hitMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    // Show needs exactly one selected row and Merge exactly two. Find is disabled
                    // and no default button remains, so Enter acts on the table instead.
                    int[] rows = table.getSelectedRows();
                    showBtn.setEnabled(rows.length == 1);
                    mergeBorrowerBtn.setEnabled(rows.length == 2);
                    findBtn.setEnabled(false);
                    removeDefaultBtn();
                } else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
                    // When the column dialog reports a change, the change is committed on this
                    // frame's connection. Columns switched off by configuration are then hidden
                    // again after pending events.
                    if (table.showHideColumnDlg()) {
                        try {
                            dbConn.commit();
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    hideShowColumns(ciBorrAttrCon);
                                }
                            });
                        } catch (SQLException e) {
                            displayExceptionDlg(e);
                        }
                    }
                }
            }
        });
        // Fifteen widths, one per column in COL_ order.
        table.setPreferredColumnWidths(Arrays.asList(130, 160, 103, 100, 100, 100, 100, 100, 100, 100, 235, 60, 100, 22,
                100));

        // Multiple selection is only needed for merging two borrowers.
        if (isMergeBorrowerAllowed && runMode == SEARCH) {
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }

        table.toggleSorting(false);

        // The account column holds a Boolean and is drawn as a tick.
        TableColumn acctColumn = table.getColumnModel().getColumn(COL_ACCT);
        acctColumn.setCellRenderer(new BooleanTickTableCellRenderer());

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(true);

        // Since the user may reorder columns, each column gets a fixed identifier that does not
        // depend on its position.
        table.getColumnModel().getColumn(COL_SURNAME).setIdentifier("COL_SURNAME");
        table.getColumnModel().getColumn(COL_FIRST_NAME).setIdentifier("COL_FIRST_NAME");
        table.getColumnModel().getColumn(COL_ORG_NAME).setIdentifier("COL_ORG_NAME");
        table.getColumnModel().getColumn(COL_CAT_NAME).setIdentifier("COL_CAT_NAME");
        table.getColumnModel().getColumn(COL_GRP_NAME).setIdentifier("COL_GRP_NAME");
        table.getColumnModel().getColumn(COL_UNIT_SCHOOL_NAME).setIdentifier("COL_UNIT_SCHOOL_NAME");
        table.getColumnModel().getColumn(COL_CLASS_NAME).setIdentifier("COL_CLASS_NAME");
        table.getColumnModel().getColumn(COL_EXTRA_1_NAME).setIdentifier("COL_EXTRA_1_NAME");
        table.getColumnModel().getColumn(COL_EXTRA_2_NAME).setIdentifier("COL_EXTRA_2_NAME");
        table.getColumnModel().getColumn(COL_SOC_SEC_NO).setIdentifier("COL_SOC_SEC_NO");
        table.getColumnModel().getColumn(COL_ADDR).setIdentifier("COL_ADDR");
        table.getColumnModel().getColumn(COL_ZIP).setIdentifier("COL_ZIP");
        table.getColumnModel().getColumn(COL_CITY).setIdentifier("COL_CITY");
        table.getColumnModel().getColumn(COL_ACCT).setIdentifier("COL_ACCT");
        table.getColumnModel().getColumn(COL_COMMENT).setIdentifier("COL_COMMENT");
        // Loads the user's hidden-column settings under the key BORR_HIT_LIST. The tooltips are
        // passed along.
        table.initHideColumn(this, "BORR_HIT_LIST", columnNamesTooltip);
        return table;
    }

    private OrderedTableModel<Integer, BorrSearchDetCon> createHitListTableModel(
            OrderedTable<Integer, BorrSearchDetCon> model) {
        // The model maps each BorrSearchDetCon row to the COL_ columns, masks personal data when
        // needed, and supplies tooltips.
        return new OrderedTableModel<Integer, BorrSearchDetCon>(model, columnNames) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                BorrSearchDetCon borrowerData = getAt(rowIndex);
                // A missing row gives an empty cell instead of an exception.
                if (borrowerData == null) {
                    return null;
                }
                switch (columnIndex) {
                case COL_SURNAME:
                    return borrowerData.surNameStr;
                case COL_FIRST_NAME:
                    return borrowerData.firstNameStr;
                case COL_ORG_NAME:
                    return borrowerData.orgNameStr;
                case COL_CAT_NAME:
                    return borrowerData.cathStr;
                case COL_GRP_NAME:
                    return borrowerData.grpStr;
                case COL_UNIT_SCHOOL_NAME:
                    return borrowerData.geOrgUnitName;
                case COL_CLASS_NAME:
                    return borrowerData.ciClassName;
                case COL_EXTRA_1_NAME:
                    return borrowerData.extra1Str;
                case COL_EXTRA_2_NAME:
                    return borrowerData.extra2Str;
                case COL_SOC_SEC_NO:
                    // If the current user does not have access to the data or
                    // the borrower has no account, restrict access
                    if (borrInfoRestricted || (borrowerData.is_borr && !borrowerData.acctbool)) {
                        return censurString;
                    } else {
                        return borrowerData.socSecNoStr;
                    }
                case COL_ADDR:
                    // If the current user does not have access to the data or
                    // the borrower has no account, restrict access
                    if (borrInfoRestricted || (borrowerData.is_borr && !borrowerData.acctbool)) {
                        return censurString;
                    } else {
                        return borrowerData.addressStr;
                    }
                case COL_ZIP:
                    // If the current user does not have access to the data or
                    // the borrower has no account, restrict access
                    if (borrInfoRestricted || (borrowerData.is_borr && !borrowerData.acctbool)) {
                        return censurString;
                    } else {
                        return borrowerData.zipStr;
                    }
                case COL_CITY:
                    // If the current user does not have access to the data or
                    // the borrower has no account, restrict access
                    if (borrInfoRestricted || (borrowerData.is_borr && !borrowerData.acctbool)) {
                        return censurString;
                    } else {
                        return borrowerData.cityStr;
                    }
                case COL_ACCT:
                    // A Boolean for the tick renderer set in createHitListTable.
                    return borrowerData.acctbool;
                case COL_COMMENT:
                    // If the current user does not have access to the data or
                    // the borrower has no account, restrict access
                    if (borrInfoRestricted || (borrowerData.is_borr && !borrowerData.acctbool)) {
                        return censurString;
                    } else {
                        return borrowerData.commentStr;
                    }
                default:
                    return null;
                }
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // The tick cell gets no tooltip; every other cell uses the base model's tooltip.
                if (colIndex == COL_ACCT) {
                    return null;
                } else {
                    return super.getTooltipText(rowIndex, colIndex);
                }
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                // Null for every column except the account column.
                return columnNamesTooltip[colIndex];
            }

        };
    }

    /**
     * OK List scrolled to its end.
     */
    void hitMList_EndEvent() // called from scrolled
    {
        // Fetches the next page only while hits remain unloaded. Scroll events are ignored after
        // everything is loaded or after clearAll has set numHits to 0.
        try {
            // All hits not yet fetched ?
            if (numHits > hitMultiListModel.getRowCount()) {

                setWaitCursor();

                // Uses the cursor of the handler taken over by setSearchRes.
                addMLst(borrower.getNextSearchDetails());

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        hitMultiList.requestFocusInWindow();
                    }
                });

            }
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        } catch (Exception e) {
            // Unexpected errors are logged and shown instead of escaping the scroll listener.
            logger.warn(e);
            displayErrorDlg(e.getMessage());
        }

        // The cursor is reset on every path, including when nothing was fetched.
        setDefaultCursor();
    } // End: hitMList_EndEvent()

    /**
     * The category choice is not listed here, so it is always shown.
     */
    private void hideShowFields(CiBorrAttrCon ciBorrAttrCon) {
        hideShowFild( ciBorrAttrCon.isSocSecNoBool(), soSecNbrLbl, soSecNbrTxtFld); 
        hideShowFild( ciBorrAttrCon.isBorrOrgBool(), orgLbl, instChoice); 
        hideShowFild( ciBorrAttrCon.isBorrGrpBool(), borrGrpLbl, borrGrpChoice); 
        hideShowFild( ciBorrAttrCon.isBorrUnitSchoolBool(), geOrgUnitLbl, geOrgUnitChoice);  
        hideShowFild( ciBorrAttrCon.isBorrClassBool(), ciClassLbl, ciClassChoice); 
        hideShowFild( ciBorrAttrCon.isBorrExtra1Bool(), borrExtra1Lbl, borrExtra1Choice);  
        hideShowFild( ciBorrAttrCon.isBorrExtra2Bool(), borrExtra2Lbl, borrExtra2Choice); 
        
        // Must run after the visibility is set, because it adds to rightSeachPanel only the
        // choices that are switched on.
        fixLayoutRightSeachPanel(ciBorrAttrCon);
    }

    private void hideShowColumns(CiBorrAttrCon ciBorrAttrCon) {
        // Can only hide columns. A column whose attribute is switched on keeps its current width.
        hideShowCol(ciBorrAttrCon.isSocSecNoBool(), hitMultiList, COL_SOC_SEC_NO); 
        hideShowCol(ciBorrAttrCon.isBorrOrgBool(), hitMultiList, COL_ORG_NAME);        
        hideShowCol( ciBorrAttrCon.isBorrGrpBool(), hitMultiList, COL_GRP_NAME);
        hideShowCol(ciBorrAttrCon.isBorrUnitSchoolBool(), hitMultiList, COL_UNIT_SCHOOL_NAME); 
        hideShowCol(ciBorrAttrCon.isBorrClassBool(), hitMultiList, COL_CLASS_NAME);
        hideShowCol(ciBorrAttrCon.isBorrExtra1Bool(), hitMultiList, COL_EXTRA_1_NAME); 
        hideShowCol(ciBorrAttrCon.isBorrExtra2Bool(), hitMultiList, COL_EXTRA_2_NAME); 

    }

    private void hideShowFild(boolean show, JLabel lable, Component comp) {
        lable.setVisible(show);
        comp.setVisible(show);
    }
    
    private void hideShowCol(boolean show, JTable editTabel, int colid) {
        // Hides by width 0, and marks the stored original size as hidden, so BookitJTable's column
        // dialog shows the same state.
        if (!show) {            
            TableColumn col = editTabel.getColumnModel().getColumn(colid);
            col.setMinWidth(0);
            col.setMaxWidth(0);
            col.setPreferredWidth(0);

            List<OrigColumnSizeCon>  colList = ((BookitJTable)editTabel).getOrigColumnSizes();
            colList.get(colid).setShowCol(false);
            colList.get(colid).setHidenCol(true);
            ((BookitJTable)editTabel).setOrigColumnSizes(colList);             
        }
    }

    private void fixLayoutRightSeachPanel(CiBorrAttrCon ciBorrAttrCon) {
        // Counts the choices to lay out. It starts at 1 for the category, which is always present.
        int nr = 1;
        if (ciBorrAttrCon.isBorrOrgBool()) {
            nr++;
        }
        if (ciBorrAttrCon.isBorrGrpBool()) {
            nr++;
        }
        if (ciBorrAttrCon.isBorrUnitSchoolBool()) {
            nr++;
        }
        if (ciBorrAttrCon.isBorrClassBool()) {
            nr++;
        }
        if (ciBorrAttrCon.isBorrExtra1Bool()) {
            nr++;
        }
        if (ciBorrAttrCon.isBorrExtra2Bool()) {
            nr++;
        }

        // Up to four choices fit in one column, otherwise use two
        if (nr <= 4) {
            
            rightSeachPanel.add(borrCatLbl);
            borrCatLbl.setLabelFor(borrCatChoice);
            rightSeachPanel.add(borrCatChoice,"w 139:360:max, wrap");

            if (ciBorrAttrCon.isBorrGrpBool()) {
                rightSeachPanel.add(borrGrpLbl);
                borrGrpLbl.setLabelFor(borrGrpChoice);
                rightSeachPanel.add(borrGrpChoice, "w 139:360:max, wrap");
            }

            if (ciBorrAttrCon.isBorrUnitSchoolBool()) {
                rightSeachPanel.add(geOrgUnitLbl);
                geOrgUnitLbl.setLabelFor(geOrgUnitChoice);
                rightSeachPanel.add(geOrgUnitChoice, "w 139:360:max, wrap");
            }

            if (ciBorrAttrCon.isBorrClassBool()) {
                rightSeachPanel.add(ciClassLbl);
                ciClassLbl.setLabelFor(ciClassChoice);
                rightSeachPanel.add(ciClassChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrOrgBool()) {
                rightSeachPanel.add(orgLbl);
                orgLbl.setLabelFor(instChoice);
                rightSeachPanel.add(instChoice,"w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrExtra1Bool()) {
                rightSeachPanel.add(borrExtra1Lbl);
                borrExtra1Lbl.setLabelFor(borrExtra1Choice);
                rightSeachPanel.add(borrExtra1Choice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrExtra2Bool()) {
                rightSeachPanel.add(borrExtra2Lbl);
                borrExtra2Lbl.setLabelFor(borrExtra2Choice);
                rightSeachPanel.add(borrExtra2Choice, "w 139:360:max, wrap");  
            }
                 
            
        } else {
            
            // The two sub-panels take bgColor, so they match the surrounding panel.
            JPanel p1Panel=new JPanel(new MigLayout("ins 0"));
            JPanel p2Panel=new JPanel(new MigLayout("ins 0"));
            p1Panel.setBackground(bgColor);
            p2Panel.setBackground(bgColor);
            
            p1Panel.add(borrCatLbl);
            borrCatLbl.setLabelFor(borrCatChoice);
            p1Panel.add(borrCatChoice, "w 139:360:max, wrap");

            if (ciBorrAttrCon.isBorrGrpBool()) {
                p1Panel.add(borrGrpLbl);
                borrGrpLbl.setLabelFor(borrGrpChoice);
                p1Panel.add(borrGrpChoice, "w 139:360:max, wrap");
            }

            if (ciBorrAttrCon.isBorrUnitSchoolBool()) {
                p1Panel.add(geOrgUnitLbl);
                geOrgUnitLbl.setLabelFor(geOrgUnitChoice);
                p1Panel.add(geOrgUnitChoice, "w 139:360:max, wrap");
            }

            if (ciBorrAttrCon.isBorrClassBool()) {
                p1Panel.add(ciClassLbl);
                ciClassLbl.setLabelFor(ciClassChoice);
                p1Panel.add(ciClassChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrOrgBool()) {
                p2Panel.add(orgLbl);
                orgLbl.setLabelFor(instChoice);
                p2Panel.add(instChoice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrExtra1Bool()) {
                p2Panel.add(borrExtra1Lbl);
                borrExtra1Lbl.setLabelFor(borrExtra1Choice);
                p2Panel.add(borrExtra1Choice, "w 139:360:max, wrap");
            }
            if (ciBorrAttrCon.isBorrExtra2Bool()) {
                p2Panel.add(borrExtra2Lbl);
                borrExtra2Lbl.setLabelFor(borrExtra2Choice);
                p2Panel.add(borrExtra2Choice, "w 139:360:max, wrap");  
            }           
            
            // Both columns align at the top, so a shorter column does not centre vertically.
            rightSeachPanel.add(p1Panel, "top");
            rightSeachPanel.add(p2Panel, "top");
        }

    }

} // End: class DoSearchBorrowerFrame
