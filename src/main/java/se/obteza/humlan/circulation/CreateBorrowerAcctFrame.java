/*
 * Builds a Swing form that creates a new borrower and that borrower's account in one step. The
 * constructor lays out the form with MigLayout, hides fields that the borrower-attribute settings
 * switch off, and then fills the combos from GlobalInfo tables and the database through initBTJ
 * and setDefaultValues. Each edit of the social security field runs a lookup that can prefill sex
 * and birth date, find an existing borrower and hand off to another frame, or fetch address data
 * through SparOnline. The OK, show-borrower and show-loan buttons pass validateInput, call
 * createBorr to store the borrower and set borrIdInt, then call ciAccount.insert with the account
 * data that fillBorrAcctCon reads from the combos. Child frames opened here are kept in fields so
 * that canClose, reInitiate and killChild can reach them.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJPasswordField;
import se.obteza.humlan.components.BookitJSeparator;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidEnabledMediaTypeEnum;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrAcctCon;
import se.obteza.humlan.database.ci.BorrCardInfoCon;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.BorrCreateCon;
import se.obteza.humlan.database.ci.BorrSearchCon;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import se.obteza.humlan.database.ci.BorrSparCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CardsCreatedCon;
import se.obteza.humlan.database.ci.CiAccount;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ci.GeBorrExtra1;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra2;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.database.ge.GeMsgLanguage;
import se.obteza.humlan.database.ge.GeMsgLanguageCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.sy.SyPostalAddress;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.variant.PersonalID;
import se.obteza.humlan.variant.PersonalIDFactory;

public class CreateBorrowerAcctFrame extends BookitJFrame {

   private static final long serialVersionUID = 1L;

	// Error code when no borrower is found
	private static final int BORROWER_NOT_FOUND = 50091 ;

	private static Logger logger = Logger.getLogger(CreateBorrowerAcctFrame.class);

	/**
	 * Set only by cancelBtn_ActionPerformed, after close() has run; callers read it through
	 * isCancelPressed.
	 */
	private boolean cancelPressed = false ;
	/**
	 * Becomes true once setBorrSpar has copied lookup data into the form; fillBorrAcctCon then
	 * sets the account's spar_online to 1 and passes effDate along with it.
	 */
	private boolean spar_online = false ;
	/**
	 * Read once in the constructor; it only chooses which label text initTexts gives sparChkBox.
	 */
	private boolean NAVETModuleExists = false;
	/**
	 * Organisation default for borrImportChkBox, loaded in initBTJ; it is applied when a valid
	 * personal number has been typed, and stays false if loading it fails.
	 */
	private boolean defaultValueBorrImport = false ;
	/**
	 * Effective date taken from the BorrSparCon in setBorrSpar; it is sent only when spar_online
	 * is true.
	 */
	private Date effDate = null ;

	private OrderedTable<Integer, String> sexOrdTab			 = null;
	private OrderedTable<Integer, GeMsgLanguageCon> langOrdTab = null ;
	/**
	 * Loaded only while null, so institutions are fetched at most once per frame instance even if
	 * initBTJ runs again.
	 */
	private OrderedTable<Integer, String> instTab			 = null;

	private String wrongSocSecNoStr;
	private String searchingStr;
	private String creatingStr;
	private String createdStr;
	private String doneStr;
	private String hitsStr;
	private String hitStr;
	private String creatingHitListStr; 

	/**
	 * Set as a side effect of checkForDublicatedNames and createBorr; it is null when the first,
	 * no-choice row of boorOrgChoice is selected.
	 */
	private Integer borrOrgId;

	/**
	 * Row 0 is PARAM_NO_CHOICE_MADE, so row i maps to borrGrpOrdTab index i - 1.
	 */
	private JComboBox<String> borrGrpChoice = new JComboBox<String> ();
        /**
         * Has no placeholder row; its rows map one to one onto borrCatOrdTab.
         */
        private JComboBox<String> borrCatChoice = new JComboBox<String> ();
	private DateJTextField acctValidToTxtFld = new DateJTextField(this,2);
	private JLabel borrGrpLbl = new JLabel();
	private JLabel cardLbl = new JLabel();
	private BookitJTextField cardTxtFld = new BookitJTextField();
	private JLabel cardValidToLbl = new JLabel();
	private DateJTextField cardValidToTxtFld = new DateJTextField(this,2);
	private JLabel phoneLbl = new JLabel();
	private BookitJTextField phoneCodeTxtFld = new BookitJTextField();
	/**
	 * Filled from countryOrdTab in table order, so the selected index is also the index of the
	 * country key in that table.
	 */
	private JComboBox<String> phoneCountryChoice = new JComboBox<String> ();
	private JLabel emailLbl = new JLabel();
	private BookitJTextField emailTxtFld = new BookitJTextField();
	private JLabel placeLbl = new JLabel();
	/**
	 * Rows map one to one onto placeOrdTab indexes.
	 */
	private JComboBox<String> placeChoice = new JComboBox<String> ();
	private JLabel careOfLbl = new JLabel();
	private BookitJTextArea careOfTxtArea = new BookitJTextArea("", 0, 0);
	private JLabel addressLbl = new JLabel();
	private BookitJTextArea addressTxtArea = new BookitJTextArea("", 0, 0);
	private JLabel zipLbl = new JLabel();
	private BookitJTextField zipTxtFld = new BookitJTextField();
	private JLabel cityLbl = new JLabel();
	private BookitJTextField cityTxtFld = new BookitJTextField();
	private JLabel countryLbl = new JLabel();
	/**
	 * Holds the same country order as phoneCountryChoice but shows names only.
	 */
	private JComboBox<String> countryChoice = new JComboBox<String> ();
	private BookitJSeparator horizontalLine1 = new BookitJSeparator();
	private BookitJSeparator horizontalLine2 = new BookitJSeparator();
	private JButton okBtn = new DefaultActionButton();
	private JButton showBorrBtn = new DefaultActionButton();
	private JButton showLoanBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JLabel phoneCountryLbl = new JLabel();
	private JLabel borrCatLbl = new JLabel();
	private JLabel acctValidToLbl = new JLabel();
	/**
	 * Row 0 is PARAM_NO_CHOICE_MADE; row i maps to extra1OrdTab index i - 1, and setBorrFromCard
	 * selects rows by their shown name.
	 */
	private JComboBox<String> extra1Choice = new JComboBox<String> ();
	private JComboBox<String> extra2Choice = new JComboBox<String> ();
	private JLabel extra1Lbl = new JLabel();
	private JLabel extra2Lbl = new JLabel();
	private JCheckBox smsChBox = new JCheckBox();
	private JLabel geOrgUnitLbl = new JLabel();
	private JLabel ciClassLbl = new JLabel();


	private BookitJComboBox sexChoice = new BookitJComboBox();
	private BookitJComboBox langChoice = new BookitJComboBox();
	/**
	 * Row 0 carries a null key and the no-choice text; the institutions follow it.
	 */
	private BookitJComboBox boorOrgChoice = new BookitJComboBox();
	private BookitJTextField surnameTxtFld = new BookitJTextField();
	private BookitJTextField firstNameTxtFld = new BookitJTextField();
	private BookitJTextField socSecNoTxtFld = new BookitJTextField();
	private DateJTextField birthDateTxtFld = new DateJTextField(this,1);
	private BookitJPasswordField pinCodeTxtFld = new BookitJPasswordField();
	private JLabel firstNameLbl = new JLabel();
	private JLabel surnameLbl = new JLabel();
	private JLabel socSecNoLbl = new JLabel();
	private JLabel birthDateLbl = new JLabel();
	private JLabel sexLbl = new JLabel();
	private JLabel orgLbl = new JLabel();
	private JLabel pinCodeLbl = new JLabel();
	private JLabel langLbl = new JLabel();
	/**
	 * Row 0 carries a null key; selecting it disables ciClassChoice through rebuildCiClassChoice.
	 */
	private BookitJComboBox geOrgUnitChoice = new BookitJComboBox() ;
	private BookitJComboBox ciClassChoice = new BookitJComboBox() ;

	/**
	 * Stays disabled until socSecNoTxtFld holds a valid personal number.
	 */
	private JCheckBox sparChkBox = new JCheckBox() ;
	private JCheckBox borrImportChkBox = new JCheckBox() ;

	/**
	 * Filled by createBorr or by a social security lookup hit; the account insert and the child
	 * frames read it.
	 */
	private Integer borrIdInt = null ;

	/**
	 * These ordered tables map combo rows back to database keys, so each must hold the same
	 * entries, in the same order, as its combo.
	 */
	private OrderedTable<Integer, String> borrCatOrdTab;
	private OrderedTable<Integer, String> borrGrpOrdTab;
	private OrderedTable<Integer, CiCountryCon> countryOrdTab;
	private OrderedTable<Integer, GeBorrExtra1Con> extra1OrdTab = null ;
	private OrderedTable<Integer, GeBorrExtra2Con> extra2OrdTab = null ;
	private OrderedTable<Integer, BorrClassCon> unitClassTab = null ;
	private OrderedTable<Integer, IdCodeNameCon> branchOrdTab = null ;

	private GeBorrExtra1Con geBorrExtra1Con;
	private GeBorrExtra2Con geBorrExtra2Con;

	private GeBorrExtra1 geBorrExtra1;
	private GeBorrExtra2 geBorrExtra2;
	private BorrCatBorrGrp borrCatBorrGrp;
	private CiClassOrg ciClassOrg;
	private GeOrg geOrg;
	private OrderedTable<Integer, String> placeOrdTab;
	private CiAccount ciAccount;
	private SyPostalAddress syPostalAddress;
	/**
	 * References to child frames opened from here, used by canClose, reInitiate and killChild.
	 */
	private SearchBorrowerFrame searchBorrowerFrame = null; 
	private BorrowerFrame borrowerFrame = null;
	private BorrowFrame borrowFrame = null ;
	private CreateAcctForBorrFrame createAcctForBorrFrame = null ;

	private Borrower borrower;
	private GeMsgLanguage geMsgLanguage;

	/**
	 * Obtained from PersonalIDFactory in initBTJ; every parse, validation and formatting of the
	 * social security text goes through it.
	 */
	private PersonalID personalID = null ;
	/**
	 * Created only when GlobalParams.SPAR_ONLINE is set, which is the same flag that guards the
	 * only call into doSparOnline.
	 */
	private SparOnline sparOnline;
	private boolean GDPRModuleExists = false;  //GDPR = General Data Protection Regulation


	/**
	 * Creates a new CreateBorrowerAcctFrame and lays out its fields.
	 */

        public CreateBorrowerAcctFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		// Module checks run before layout because the layout below reads the visibility they set.
		NAVETModuleExists = GlobalInfo.isAvailableModule("module_navet") ;

		borrImportChkBox.setVisible(GlobalInfo.isAvailableModule("module_patron_import")) ;

		// Must come before the add calls: the branch at the check boxes reads isVisible, and
		// hidemode 3 makes hidden fields take no space in the grid.
		hideShowFields(GlobalInfo.getBorrAttr());

        // The grid is six columns wide: each row adds up to six cells through span and skip, which
        // is why separators and the button panel use span 6.
        setLayout(new MigLayout("fill"));

		add(socSecNoLbl,"hidemode 3");
		socSecNoLbl.setLabelFor(socSecNoTxtFld);
		add(socSecNoTxtFld,"hidemode 3, span 2, pushx, growx");
		add(birthDateLbl);
		birthDateLbl.setLabelFor(birthDateTxtFld);
		add(birthDateTxtFld,"span 2, pushx, growx, wrap");
		add(surnameLbl);
		surnameLbl.setLabelFor(surnameTxtFld);
		add(surnameTxtFld,"span 5, pushx, growx, wrap");
		add(firstNameLbl);
		firstNameLbl.setLabelFor(firstNameTxtFld);
		add(firstNameTxtFld,"span 5, pushx, growx, wrap");

		// With sparChkBox shown, both check boxes share one row and an invisible borrImportChkBox
		// keeps its space (hidemode 0); otherwise borrImportChkBox gets its own row only when
		// visible, and neither box is added when both are hidden.
		if (sparChkBox.isVisible()){
			add(sparChkBox,"skip 1, hidemode 0");
			add(borrImportChkBox,"skip 1, span 2, wrap, hidemode 0");
		}
		else if (borrImportChkBox.isVisible()){
			add(borrImportChkBox, "skip 1, wrap");
		}

		add(cardLbl);
		cardLbl.setLabelFor(cardTxtFld);
		add(cardTxtFld,"span 2, pushx, growx");
		add(cardValidToLbl,"span 2, hidemode 0");
		cardValidToLbl.setLabelFor(cardValidToTxtFld);
		add(cardValidToTxtFld,"pushx, growx, wrap, hidemode 0");
		add(pinCodeLbl);
		pinCodeLbl.setLabelFor(pinCodeTxtFld);
		add(pinCodeTxtFld,"pushx, growx");
		add(acctValidToLbl,"skip 1, span 2, hidemode 0");
		acctValidToLbl.setLabelFor(acctValidToTxtFld);
		add(acctValidToTxtFld,"pushx, growx, wrap, hidemode 0");
		add(borrCatLbl);
		borrCatLbl.setLabelFor(borrCatChoice);
		add(borrCatChoice,"span 2, pushx, growx");
		add(sexLbl,"skip 1, , hidemode 0");
		sexLbl.setLabelFor(sexChoice);
		add(sexChoice,"pushx, growx, wrap, hidemode 0");
		add(horizontalLine2,"span 6, pushx, growx, wrap");
		add(addressLbl);
		// The text areas sit inside scroll panes, so the scroll pane and not the area is the
		// layout cell that grows.
		JScrollPane addressScrPane = new JScrollPane(addressTxtArea);
		addressLbl.setLabelFor(addressTxtArea);
		add(addressScrPane,"span 5, push, grow, wrap");
		add(zipLbl);
		zipLbl.setLabelFor(zipTxtFld);
		add(zipTxtFld,"pushx, growx");
		add(cityLbl);
		cityLbl.setLabelFor(cityTxtFld);
		add(cityTxtFld,"span 3, pushx, growx, wrap");
		add(countryLbl);
		countryLbl.setLabelFor(countryChoice);
		add(countryChoice,"span 2, pushx, growx");
		add(placeLbl,"span 2");
		placeLbl.setLabelFor(placeChoice);
		add(placeChoice,"span 2, pushx, growx, wrap");
		add(careOfLbl);
		JScrollPane careOfScrPane = new JScrollPane(careOfTxtArea);
		careOfLbl.setLabelFor(careOfTxtArea);
		add(careOfScrPane,"span 5, push, grow, wrap");
		add(phoneLbl);
		phoneLbl.setLabelFor(phoneCodeTxtFld);
		add(phoneCodeTxtFld,"pushx, growx");
		add(smsChBox);
		add(phoneCountryLbl,"span 2");
		phoneCountryLbl.setLabelFor(phoneCountryChoice);
		add(phoneCountryChoice,"pushx, growx, wrap");
		add(emailLbl);
		emailLbl.setLabelFor(emailTxtFld);
		add(emailTxtFld,"span 5, pushx, growx, wrap");
		add(horizontalLine1,"span 6, pushx, growx, wrap");
		add(geOrgUnitLbl, "hidemode 3");
		geOrgUnitLbl.setLabelFor(geOrgUnitChoice);
		add(geOrgUnitChoice,"span 2, pushx, growx, hidemode 3");
		add(ciClassLbl, "hidemode 3");
		ciClassLbl.setLabelFor(ciClassChoice);
		add(ciClassChoice,"span 2, pushx, growx, wrap, hidemode 3");
		add(borrGrpLbl, "hidemode 3");
		borrGrpLbl.setLabelFor(borrGrpChoice);
		add(borrGrpChoice,"span 2, pushx, growx, wrap, hidemode 3");
		add(extra1Lbl, "hidemode 3");
		extra1Lbl.setLabelFor(extra1Choice);
		add(extra1Choice,"span 2, pushx, growx, hidemode 3");
		add(extra2Lbl, "hidemode 3");
		extra2Lbl.setLabelFor(extra2Choice);
		add(extra2Choice,"span 2, pushx, growx, wrap, hidemode 3");
		add(orgLbl, "hidemode 3");
		orgLbl.setLabelFor(boorOrgChoice);
		add(boorOrgChoice,"span 2, pushx, growx, hidemode 3");
		add(langLbl, "hidemode 3");
		langLbl.setLabelFor(langChoice);
		add(langChoice,"span 2, pushx, growx, wrap, hidemode 0");

		// The buttons sit in their own zero-inset panel so the panel as a whole can be
		// right-aligned across the six columns.
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(showBorrBtn);
		buttonPanel.add(showLoanBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 6, align right");

		// initBTJ creates the data-access objects and fills the combos; initBTJOnce then sets the
		// close and cancel buttons and the GDPR button states.
		initBTJ();
		initBTJOnce();

		// The SymItem listener is not yet attached, so setSelectedKey fires nothing here and
		// rebuildCiClassChoice must be called by hand to fill the class list for the preselected
		// unit.
		if (GlobalParams.DEF_UNIT_SELECTED && GlobalInfo.getBorrAttr().isBorrUnitSchoolBool()) {
			geOrgUnitChoice.setSelectedKey(GlobalInfo.getBranchId());
			rebuildCiClassChoice();
		}

		// Register listeners
		SymAction lSymAction = new SymAction();
                // Listeners are attached only after the combos are filled, so filling them during
                // initialisation triggers no rebuilds.
                okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		showBorrBtn.addActionListener(lSymAction);
		showLoanBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		borrCatChoice.addItemListener(lSymItem);
		geOrgUnitChoice.addItemListener(lSymItem);

		// Each document listener knows its own field; every insert or removal in the social
		// security field reruns the lookup, while name edits only update the default button.
		socSecNoTxtFld.getDocument().addDocumentListener(new BorrSymText(socSecNoTxtFld));
		surnameTxtFld.getDocument().addDocumentListener(new BorrSymText(surnameTxtFld));
		firstNameTxtFld.getDocument().addDocumentListener(new BorrSymText(firstNameTxtFld));

		// Registers cardTxtFld with the RFID manager for patron card ids; the invoke callback does
		// nothing, and start() is called on the object that addTextField returns.
		RFIDManager.getInstance().addTextField(this.cardTxtFld, new RfidInvoke() {
			public void invoke() {}
			}, RfidEnabledMediaTypeEnum.PATRON_CARD_ID).start();

		// Deferring pack() to the event queue sizes the frame after the constructor has finished
		// adding and filling components.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			      pack();
            }
         });
	}

    

	/**
	 * Substitutes the text for all GUI text-items (labels, etc.) with
	 * the corresponding texts from the language-specific textmap.
	 */

	public void initTexts() {
		// Labels, buttons and cached message strings are all taken from the frame's language text
		// map through getString.
		acctValidToLbl.setText(getString("lbl_acc_valid_to"));
		borrCatLbl.setText(getString("lbl_borr_cat"));
		borrGrpLbl.setText(getString("lbl_borr_grp"));
		cardLbl.setText(getString("lbl_borr_card_id"));
		cardValidToLbl.setText(getString("lbl_card_valid_to"));
		phoneLbl.setText(getString("lbl_tel_no"));
		emailLbl.setText(getString("lbl_email"));
		placeLbl.setText(getString("lbl_address_place"));
		careOfLbl.setText(getString("lbl_care_of"));
		addressLbl.setText(getString("lbl_main_address"));
		zipLbl.setText(getString("lbl_zip"));
		cityLbl.setText(getString("lbl_city"));
		countryLbl.setText(getString("lbl_country"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		showBorrBtn.setText(getString("lbl_show_borr"));
		showLoanBtn.setText(getString("btn_show_loan"));
		phoneCountryLbl.setText(getString("lbl_country_code"));
		extra1Lbl.setText(getString("lbl_extra1"));
		extra2Lbl.setText(getString("lbl_extra2"));
		smsChBox.setText(getString("lbl_chbx_sms"));
		geOrgUnitLbl.setText(getString("lbl_unit_or_school"));
		ciClassLbl.setText(getString("lbl_ci_class"));


		// These messages are cached in fields for dialogs and status texts shown later.
		wrongSocSecNoStr		= getString("txt_inval_soc_sec_no");
		searchingStr			= getString("txt_searching_borr");
		creatingStr				= getString("txt_creating_borr");
		createdStr				= getString("txt_borr_created_opening");
		doneStr					= getString("txt_borr_created");
		hitsStr					= getString("txt_hits");
		hitStr					= getString("txt_hit");
		creatingHitListStr 		= getString("txt_creating_hitlist");

		firstNameLbl.setText(getString("lbl_firstname"));
		surnameLbl.setText(getString("lbl_surname"));
		socSecNoLbl.setText(getString("lbl_soc_sec_no"));
		birthDateLbl.setText(getString("lbl_birth_date"));
		sexLbl.setText(getString("lbl_sex"));
		// The same check box gets a NAVET or a SPAR label depending on the module flag read in the
		// constructor.
		if (NAVETModuleExists)
			sparChkBox.setText(getString("lbl_navet_update")) ;
		else
			sparChkBox.setText(getString("lbl_spar_update")) ;
		borrImportChkBox.setText(getString("lbl_patron_import")) ;
		orgLbl.setText(getString("lbl_organisation"));
		pinCodeLbl.setText(getString("lbl_pin_code"));
		langLbl.setText(getString("lbl_language"));
	}


	/**
	 * A search frame that is showing decides alone: its answer is returned without checking the
	 * borrower or borrow frames. Otherwise a visible borrower frame and then a visible borrow
	 * frame are each closed if they agree, and a refusal returns false at once.
	 */
	public boolean canClose() {

		if (searchBorrowerFrame != null && searchBorrowerFrame.isShowing()) {

			if (searchBorrowerFrame.canClose()) {
				searchBorrowerFrame.close();
				return true;
			} else {
				return false;
			}

		} else if (borrowerFrame != null && borrowerFrame.isVisible()) {

		if (!borrowerFrame.canClose()) {
			return false;

		} else {
			borrowerFrame.close();
		}
	 }

		if (borrowFrame != null && borrowFrame.isVisible()) {

		if (!borrowFrame.canClose()) {
			return false;

		} else {
			borrowFrame.close();
		}
	 }

		return true;
	}


	/**
	 * Passes the reinitialisation on to each child frame that has been created.
	 */
	public void reInitiate() {

		super.reInitiate();

		if (searchBorrowerFrame != null)
			searchBorrowerFrame.reInitiate();
		if (borrowerFrame != null)
			borrowerFrame.reInitiate();
		if (borrowFrame != null)
			borrowFrame.reInitiate();
	}


	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		// A new DBConn is made on each call, and every data-access object built below shares that
		// connection.
		super.initBTJ();

		dbConn                  = new DBConn(this);
		ciAccount               = new CiAccount(dbConn);
		geBorrExtra1            = new GeBorrExtra1(dbConn);
		geBorrExtra2            = new GeBorrExtra2(dbConn);
		syPostalAddress         = new SyPostalAddress(dbConn);
		borrCatBorrGrp          = new BorrCatBorrGrp(dbConn);
		ciClassOrg				 = new CiClassOrg(dbConn);
		geOrg					 = new GeOrg(dbConn);
		// The shared global tables must be loaded before clearAll and setDefaultValues, which fill
		// the combos from them.
		placeOrdTab             = GlobalInfo.getAllPlaces();
		borrCatOrdTab           = GlobalInfo.getAllBorrCat();
		borrGrpOrdTab           = GlobalInfo.getAllBorrGrp();
		countryOrdTab           = GlobalInfo.getAllCiCountries();
		// Clearing first keeps a repeated initBTJ from appending the same rows to the combos
		// again.
		clearAll();
		setDefaultValues();
		borrower                = new Borrower(dbConn);
		geMsgLanguage			= new GeMsgLanguage(dbConn);

		if (GlobalParams.SPAR_ONLINE)
			sparOnline			= new SparOnline();


			// A failed lookup only shows a dialog and leaves defaultValueBorrImport false.
			try {
				GeOrganisationCon orgCon = GlobalInfo.getAcctOrgInfo() ;
				defaultValueBorrImport = orgCon.isBorrImport() ;	
			}
			catch (SQLException e) {
				displayExceptionDlg(e) ;
			}

		
		PersonalIDFactory pif= PersonalIDFactory.getInstance() ;
		personalID			= pif.getPersonalId();

		// Add data to Combos in ADTs

		/* SEX */

		sexOrdTab = GlobalInfo.getAllSex();
		// Sex options come from the global table, with GlobalParams.SEX_ID preselected.
		sexChoice.addData(sexOrdTab);
      	sexChoice.setSelectedKey(GlobalParams.SEX_ID);

		/* LANGUAGE */

		int defaultPos = 0 ;
		// Selects the last language flagged as default, in iteration order; for languages [A,
		// B(default), C], defaultPos ends as 1. When none is flagged, row 0 is selected.
		langOrdTab = geMsgLanguage.getAll();
		int index = 0 ;
		Iterator<GeMsgLanguageCon> it = langOrdTab.getValues() ;

		while (it.hasNext()) {

			GeMsgLanguageCon geMsgLanguageCon = it.next() ;

			langChoice.addItem(geMsgLanguageCon.getId(),geMsgLanguageCon.getName()) ;

			if (geMsgLanguageCon.isDefaultLanguage())
				defaultPos = index ;
			index++ ;
		}
		langChoice.setSelectedIndex(defaultPos) ;

		// Both boxes stay disabled until socSecNoTxtFld_TextValueChanged accepts a valid personal
		// number.
		sparChkBox.setEnabled(false) ;
		borrImportChkBox.setEnabled(false) ;

		/* BORROWER INSTITUTION */

		if (instTab == null) {

			// On failure a dialog is shown and instTab stays null, so the next initBTJ tries
			// again.
			try {
				instTab = GlobalInfo.getAllInstitutions() ;

				boorOrgChoice.removeAllItems() ;
				// A null-key placeholder at row 0 lets createBorr and checkForDublicatedNames test
				// for index 0 to mean no institution.
				boorOrgChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE) ;
				boorOrgChoice.addData(instTab) ;

			}
			catch (SQLException e) {
			   displayExceptionDlg(e) ;
			}
		}

                // Initial focus goes to the social security field when the attribute settings show
                // it, and to the birth date otherwise.
                if (socSecNoTxtFld.isVisible()) {
                    requestFocusInWindow(socSecNoTxtFld);
                } else {
                    requestFocusInWindow(birthDateTxtFld);
                }
	}

  /**
   * cardTxtFld is the component the frame reports as its default focus target.
   */
  public Component getDefaultFocusComponent() {
      return cardTxtFld;
  }


	/**
	 * Copies only the address parts of a lookup result; doSparOnline sets the names before calling
	 * this. Setting spar_online makes fillBorrAcctCon mark the account.
	 */
	private void setBorrSpar(BorrSparCon bsc) {
		careOfTxtArea.setText(bsc.careOfStr);
		addressTxtArea.setText(bsc.streetAdrStr);
		zipTxtFld.setText(bsc.postCodeStr);
		cityTxtFld.setText(bsc.cityStr);
		effDate = bsc.effDate ;
		spar_online = true;
	}

	/**
	 * Fills card number, address and zip from card data, selects the matching extra1 row, and then
	 * looks up the city for the zip in the selected country. Requires extra1OrdTab to have been
	 * loaded by setDefaultValues.
	 */
	public void setBorrFromCard(BorrCardInfoCon con)
	{
		cardTxtFld.setText(con.getPatronTickNoStr()) ;
		addressTxtArea.setText(con.getPatronAddr1Str()) ;
		zipTxtFld.setText(con.getPatronAddr2Str()) ;
		// The municipal code is matched against extra1 codes and the matching name is selected;
		// with no match the no-choice row is selected.
		String municipalCodeStr = getMunicipalNameFromCode(con.getPatronMunicipalNo()) ;

		if (municipalCodeStr != null)
			extra1Choice.setSelectedItem(municipalCodeStr) ;
		else
			extra1Choice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE) ;

		// The country key is read through the combo index, which relies on countryChoice holding
		// countryOrdTab in the same order.
		Integer countryID = countryOrdTab.getKeyAt(countryChoice.getSelectedIndex()) ;

		try {
			// A zip that is not a plain integer, such as "123 45", throws NumberFormatException
			// here; that is only logged and the city field is left unchanged.
			String city = syPostalAddress.getCityForZipCode(countryID, new Integer(zipTxtFld.getText())) ;
			cityTxtFld.setText(city) ;

		}
		catch (NumberFormatException e) {
			logger.info(e) ;
		}
		catch (SQLException e) {
			displayExceptionDlg(e) ;
		}


	}

	/**
	 * Scans extra1 entries in order and returns the name of the first whose code equals the given
	 * code ignoring case, or null when none does.
	 */
	private String getMunicipalNameFromCode(String patronMunicipalNo) {

		int size = extra1OrdTab.size();
		for (int i = 0; i < size; i++){
			GeBorrExtra1Con borrExtra1Con = extra1OrdTab.getAt(i) ;
			if (borrExtra1Con.codeStr.compareToIgnoreCase(patronMunicipalNo) == 0)
				return borrExtra1Con.nameStr ;
		}

		return null ;
	}


	/**
	 * Checks run in a fixed order (name, social security number, duplicate names, PIN, phone code,
	 * e-mail) and stop at the first failure, each check having shown its own dialog. The
	 * duplicate-name check may also open a search frame and hide this one.
	 */
	private boolean validateInput() {

		// At least one of surname and first name must be filled in; both empty stops creation.
		if (surnameTxtFld.getText().length() == 0 && firstNameTxtFld.getText().length() == 0) {
			displayInfoDlg(getString("txt_name_required"));
			requestFocusInWindow(surnameTxtFld);
			return false ;
		}

		   // validate social security number

		if (!validateSocSecNo())
			return false ;

		// check for dublicated names in non-fuzzy mode

		if (!checkForDublicatedNames())
			return false;


        if (!validatePinCode()) {
            return false;
        }

        if (!validatePhoneCode()) {
            return false;
        }

			if (!validateEmail())
				return false ;

		return true ;
	}

	// Change default button when firstname and lastname has been set or changed

	private void setDefaultButton() {

		// Runs only while a name field has text; when both are emptied, the previous default
		// button stays. Under GDPR the show-borrower button becomes default because initBTJOnce
		// disables OK.
		if (surnameTxtFld.getText().length() > 0 || firstNameTxtFld.getText().length() > 0) {
			if (GDPRModuleExists)
				setDefaultBtn(showBorrBtn);
			else
				setDefaultBtn(okBtn);
		}

		return;
	}


	/**
	 * Drops the cached tables before the superclass closes the frame; setting extra1OrdTab and
	 * extra2OrdTab to null means a new initialisation reloads them.
	 */
	public void close() {

		borrCatOrdTab = null;
		borrGrpOrdTab = null;
		countryOrdTab = null;
		extra1OrdTab  = null ;
		extra2OrdTab  = null ;
		placeOrdTab   = null;

		super.close();
	}


	/**
	 * Runs once from the constructor. If the GDPR module check throws, a dialog is shown and
	 * GDPRModuleExists stays false, so all three action buttons are enabled.
	 */
	private void initBTJOnce() {

		setCloseBtn(okBtn) ;
		setCancelBtn(cancelBtn) ;

		try {
			GDPRModuleExists = GlobalInfo.isAvailableModule("module_gdpr");  //GDPR = General Data Protection Regulation
		} catch (SQLException e1) {
			displayExceptionDlg(e1);
		}

		// With the GDPR module only show-borrower is enabled, so creation must go through the
		// borrower frame.
		if (GDPRModuleExists) {
			showBorrBtn.setEnabled(true);
			okBtn.setEnabled(false);
			showLoanBtn.setEnabled(false);
			
		} else {
			okBtn.setEnabled(true);
			showBorrBtn.setEnabled(true);
			showLoanBtn.setEnabled(true);
		}

	}


	/**
	 * When a child frame ends, this frame closes as well. A BorrowerFrame notice is ignored once
	 * borrowerFrame is already null. Only BorrowerFrame, BorrowFrame and CreateAcctForBorrFrame
	 * children are handled here.
	 */
	public void killChild(Object child) {

		super.killChild(child);

		if (child == this)
			return;

		if (child instanceof BorrowerFrame) {

			if (borrowerFrame == null)
				return;

			borrowerFrame = null;
			close();

		}

		if (child instanceof BorrowFrame) {

			borrowFrame = null;
			close();
		}

		if (child instanceof CreateAcctForBorrFrame)
			close();

	}


	/**
	 * Reads the account fields into a new BorrAcctCon, turning combo rows into keys through the
	 * ordered tables. Combos that have a placeholder are offset by one.
	 */
	private BorrAcctCon fillBorrAcctCon() {

		BorrAcctCon borrAcctCon = new BorrAcctCon() ;

		// A hidden account-valid-to field is still read here.
		borrAcctCon.validToDate      = acctValidToTxtFld.getDate();
		borrAcctCon.borrCatIdInt     = borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex());

		// Example: group row 3 maps to borrGrpOrdTab key index 2; when the no-choice row is
		// selected, borrGrpIdInt is not assigned at all.
		if (!borrGrpChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE))
			borrAcctCon.borrGrpIdInt = borrGrpOrdTab.getKeyAt(borrGrpChoice.getSelectedIndex() - 1);

                // The phone code is set only when non-empty; otherwise it keeps the BorrAcctCon
                // default.
                if (phoneCodeTxtFld.getText().length() > 0) {
			borrAcctCon.phoneCodeStr        = phoneCodeTxtFld.getText();
                }
		borrAcctCon.phoneCountryIdInt   = countryOrdTab.getKeyAt(phoneCountryChoice.getSelectedIndex());
		borrAcctCon.sms					= smsChBox.isSelected() ;
		borrAcctCon.placeIdInt          = placeOrdTab.getKeyAt(placeChoice.getSelectedIndex());
		// Example: "a b@c" is stored as "ab@c". validateEmail checked the text before this
		// removal.
		borrAcctCon.borrEmailStr        = emailTxtFld.getText().replaceAll(" ", ""); //Remove spaces in e-mail!
		borrAcctCon.careOfStr           = careOfTxtArea.getText();        
       	borrAcctCon.addrStr             = addressTxtArea.getText();
		borrAcctCon.zipStr              = zipTxtFld.getText();
		borrAcctCon.cityStr             = cityTxtFld.getText();
		borrAcctCon.countryIdInt        = countryOrdTab.getKeyAt(countryChoice.getSelectedIndex());
		borrAcctCon.borrCardIdStr       = cardTxtFld.getText();
		borrAcctCon.cardValidToDate     = cardValidToTxtFld.getDate();

		// extra1 and extra2 are set only when their tables were loaded; the no-choice row sends
		// null, and other rows are offset by one for the placeholder.
		if (extra1OrdTab != null) {
			if (!extra1Choice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE))
				borrAcctCon.extra1IdInt = extra1OrdTab.getKeyAt(extra1Choice.getSelectedIndex()-1);
			else
				borrAcctCon.extra1IdInt = null;
		}

		if (extra2OrdTab != null) {
			if (!extra2Choice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE))
				borrAcctCon.extra2IdInt      = extra2OrdTab.getKeyAt(extra2Choice.getSelectedIndex()-1);
			else
				borrAcctCon.extra2IdInt = null;
		}

		// Lookup data is marked only when setBorrSpar has run for this entry.
		if (spar_online) {

			borrAcctCon.spar_online = 1 ;
			borrAcctCon.effDate = effDate ;
		}

		// Both keys come straight from the combos, so the placeholder rows send null.
		borrAcctCon.geOrgIdUnit = geOrgUnitChoice.getSelectedKey() ;  
		borrAcctCon.ciClassId  = ciClassChoice.getSelectedKey() ;  

      return borrAcctCon;
	}


	/**
	 * Empties only the combos that setDefaultValues refills; the sex, language, institution, unit
	 * and class combos are not touched here.
	 */
	private void clearAll() {

		borrCatChoice.removeAllItems();
		borrGrpChoice.removeAllItems();
		placeChoice.removeAllItems();
                countryChoice.removeAllItems();
		phoneCountryChoice.removeAllItems();
		extra1Choice.removeAllItems();
		extra2Choice.removeAllItems();
	}


	/**
	 * Fills the combos from the cached tables and resets the text fields. The extra1, extra2 and
	 * unit lists are loaded only while their tables are null, so they are fetched once per frame
	 * until close() clears them.
	 */
	private void setDefaultValues() {

		// borr cat choice

		int size = borrCatOrdTab.size();

		for (int i = 0; i < size; i++)
			borrCatChoice.addItem(borrCatOrdTab.getAt(i));

		// Selects GlobalParams.BORR_CAT when the table holds it. Otherwise, or when it is unset,
		// row 0 is selected, provided there is at least one category.
		if (GlobalParams.BORR_CAT != null) {
			
			int borrCatInd = borrCatOrdTab.indexOf(GlobalParams.BORR_CAT) ;
			
			if (borrCatInd >= 0)
				borrCatChoice.setSelectedIndex(borrCatOrdTab.indexOf(GlobalParams.BORR_CAT));
			else
				if (size > 0)				
					borrCatChoice.setSelectedIndex(0);  // a default one if the cat in GlobalParams is not in the choice
		}
		else
			if (size > 0)
				borrCatChoice.setSelectedIndex(0);

		// borr grp choice

		rebuildborrGrpChoice() ;
		// The +1 skips the placeholder. If BORR_GRP is not in the group table just rebuilt,
		// indexOf gives -1 and -1 + 1 = 0 selects the no-choice row.
		if (GlobalParams.BORR_GRP != null)
			borrGrpChoice.setSelectedIndex(borrGrpOrdTab.indexOf(GlobalParams.BORR_GRP) + 1);
		else
			borrGrpChoice.setSelectedIndex(0);

		// acct_valid_to

		acctValidToTxtFld.setText("");
		// The field was cleared first, so a failed date lookup, which is only logged, leaves it
		// empty.
		try {
			acctValidToTxtFld.setText(
			     Validate.formatDate(GlobalInfo.getAcctValidToDate()) );
		}
		catch (SQLException e) {
			logger.info(e);
		}

		// card and card valid to

		cardTxtFld.setText("");
		
		cardValidToTxtFld.setText("");

		try {
			cardValidToTxtFld.setText(
				Validate.formatDate(GlobalInfo.getBorrCardValidToDate()) );
		} catch (SQLException e) {
			logger.warn(e);
		}

		// phone + phone country choice

		phoneCodeTxtFld.setText("");

		// Phone country rows show the name and the country code together, in table order.
		size = countryOrdTab.size();

		for (int i = 0; i < size; i++) {

			CiCountryCon ciCountryCon = countryOrdTab.getAt(i);
                  phoneCountryChoice.addItem(
			ciCountryCon.nameStr + " " + ciCountryCon.countryCodeStr);
		}

		// Any exception from this selection is only logged, leaving the combo's selection as it
		// was.
		try {
                  phoneCountryChoice.setSelectedIndex(
			countryOrdTab.indexOf(GlobalParams.COUNTRY_T_ID));
		} catch (Exception e) {
			logger.warn(e);
		}

		// address data

		// place

		size = placeOrdTab.size();

		// Place rows follow placeOrdTab order, so the index found for PLACE_ID is also the combo
		// row.
		for (int i = 0; i < size; i++)
                  placeChoice.addItem(placeOrdTab.getAt(i));

                try {
			placeChoice.setSelectedIndex(placeOrdTab.indexOf(GlobalParams.PLACE_ID));
		} catch (Exception e) {
			logger.warn(e);
		}

		// email

		emailTxtFld.setText("");

		// care of, address, zip & city

		careOfTxtArea.setText("");
		addressTxtArea.setText("");
		zipTxtFld.setText("");
		cityTxtFld.setText("");

		// Country

		size = countryOrdTab.size();

		// The address country combo is filled again from the same table with names only.
		for (int i = 0; i < size; i++) {

			CiCountryCon ciCountryCon = countryOrdTab.getAt(i);
			countryChoice.addItem(ciCountryCon.nameStr);
		}

		// Selects GlobalParams.COUNTRY_A_ID; failures are only logged, as for the phone country.
		try {
			countryChoice.setSelectedIndex(
				countryOrdTab.indexOf(GlobalParams.COUNTRY_A_ID));
		} catch (Exception e) {
			logger.warn(e);
		}

		// Extra 1

		int defPos = 0 ;

		if (extra1OrdTab == null) {

			try {
				extra1Choice.setEnabled(true) ;
				// The extra1 entries come from the database for the current account organisation.
				extra1OrdTab = geBorrExtra1.getAllInfo(GlobalInfo.getAcctOrgId());
				extra1Choice.removeAllItems() ;
				int extra1Size = extra1OrdTab.size();

				// The no-choice row goes in first, so table entry j sits at combo row j + 1.
				extra1Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

				if (extra1Size > 0) {

					for (int j=0; j<extra1Size; j++) {

						geBorrExtra1Con = extra1OrdTab.getAt(j);
						extra1Choice.addItem(geBorrExtra1Con.nameStr) ;
						// Example: for entries [X, Y flagged default], defPos ends as 2. When
						// several are flagged the last one wins; when none is, row 0 stays.
						if (geBorrExtra1Con.defbool)
							defPos = j + 1 ;
					}

					// With no entries the combo holds only the placeholder and is disabled.
					extra1Choice.setSelectedIndex(defPos) ;
				}
				else
					extra1Choice.setEnabled(false) ;
			}
			catch (SQLException e) {
				// On a database error the combo is disabled and extra1OrdTab stays null, so
				// fillBorrAcctCon skips extra1.
				extra1Choice.setEnabled(false) ;
			}
		}

		// Extra 2

		defPos = 0 ;

		if (extra2OrdTab == null) {

			try {

				extra2Choice.setEnabled(true) ;
				// extra2 is loaded the same way as extra1: placeholder first, default row as last
				// flagged index + 1, and disabled when empty or on error.
				extra2OrdTab = geBorrExtra2.getAllInfo(GlobalInfo.getAcctOrgId());
				extra2Choice.removeAllItems() ;
				int extra2Size = extra2OrdTab.size();

				extra2Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

				if (extra2Size > 0) {

					for (int j=0; j<extra2Size; j++) {

						geBorrExtra2Con = extra2OrdTab.getAt(j);
						extra2Choice.addItem(geBorrExtra2Con.nameStr) ;
						if (geBorrExtra2Con.defbool)
							defPos = j + 1 ;
					}

					extra2Choice.setSelectedIndex(defPos) ;

				}
				else
					extra2Choice.setEnabled(false) ;
			}
			catch (SQLException e) {
				extra2Choice.setEnabled(false) ;
			}
		}

		//School Unit

		if (branchOrdTab == null) {

			try {

				// Units are the branches of the account organisation within its organisation
				// group.
				branchOrdTab = geOrg.getBranchNameCodeForOrg(GlobalInfo.getAcctOrgId(), GlobalInfo.getOrgGrpId());

				geOrgUnitChoice.removeAllItems();
				// A null-key row precedes the units; each unit then uses its id as key.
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

		// The class list is reset to its placeholder and disabled until a unit is selected and
		// rebuildCiClassChoice runs.
		ciClassChoice.removeAllItems();
		ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);	
		ciClassChoice.setEnabled(false) ;
	}


	/**
	 * Opens a BorrowerFrame for borrIdInt at this frame's position, with the opening panel chosen
	 * by the GDPR flag.
	 */
	private void createBorrowerFrame() {

		setWaitCursor();

		try {

			borrowerFrame = (BorrowerFrame) createFrame(
				this,
				"se.obteza.humlan.circulation.BorrowerFrame.class");

			if (borrowerFrame != null) {

				try {
					borrowerFrame.setNewBorrId(borrIdInt);
					// GDPRModuleExists picks the panel number the borrower frame opens on.
					if (GDPRModuleExists) borrowerFrame.setActivePnl(6);
					else borrowerFrame.setActivePnl(0);
					// The child takes this frame's screen position, so the window the user works
					// in does not move.
					borrowerFrame.setLocation(this.getBounds().x, this.getBounds().y);
					borrowerFrame.setVisible(true);
					borrowerFrame.toFront();
				}

				catch (SQLException e) {
					// A SQLException while setting up the child only resets the cursor and shows
					// its message.
					setDefaultCursor();
					displayInfoDlg(e.getMessage());
				}
			}
		}

		catch (BTJCreateFrameException bE) {

			// On a creation failure, restoring this frame and showing the error are queued on the
			// event thread so they run after the current event.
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

		catch (ConnectionException ce) {

			setDefaultCursor();
			displayExceptionDlg(ce);
		}
	}


	/**
	 * Opens a BorrowFrame for the given borrower at this frame's position; a creation failure
	 * brings this frame back as in createBorrowerFrame.
	 */
	private void createBorrowFrame(Integer borrId) {

		setWaitCursor();

		try {

			borrowFrame = (BorrowFrame) createFrame(
				this,
				"se.obteza.humlan.circulation.BorrowFrame.class");

			if (borrowFrame != null) {

				borrowFrame.setBorrId(borrId);
				borrowFrame.setLocation(this.getBounds().x, this.getBounds().y);
				borrowFrame.setVisible(true);
		   }
		}

		catch (BTJCreateFrameException bE) {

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



	// Listening for events; depending on which object generates
	// the event, the matching private method is executed


        private class SymAction implements ActionListener {

		/**
		 * Cancel is handled before validation; the other three buttons run only after
		 * validateInput passes.
		 */
		public void actionPerformed(ActionEvent event) {

			// Keep focus in the text areas instead of acting on the button
			if(careOfTxtArea.hasFocus()){
        
				// Any button action that arrives while a text area owns focus is dropped, and
				// focus is put back on the area later through invokeLater so it runs after the
				// current event.
				SwingUtilities.invokeLater(new Runnable() {
                                  public void run() {
					careOfTxtArea.requestFocusInWindow();
                                  }
                               });
				return;
			}

			if(addressTxtArea.hasFocus()){
        
				SwingUtilities.invokeLater(new Runnable() {
                                   public void run() {
					addressTxtArea.requestFocusInWindow();
                                   }
                                });
				return;
			}



			Object object = event.getSource();

                        // Cancel skips validation so the form can be left with invalid or empty
                        // fields.
                        if (object == cancelBtn) {
				cancelBtn_ActionPerformed();
                                return;
                        }

			// All three create buttons share this validation; a failing check has already shown
			// its dialog and moved focus.
			if (!validateInput())
				return ;

			// Each handler creates the borrower and account; they differ only in what follows
			// (close, open the borrower frame, or open the borrow frame).
			if (object == okBtn)
				okBtn_ActionPerformed();
			else if (object == showBorrBtn)
				showBorrBtn_ActionPerformed();
			else if (object == showLoanBtn)
				showLoanBtn_ActionPerformed();

		}
	}


        private class SymItem implements ItemListener{

		/**
		 * A category change rebuilds the group list for that category; a unit change rebuilds the
		 * class list for that unit.
		 */
		public void itemStateChanged(ItemEvent event) {

			Object object = event.getSource();

			if (object == borrCatChoice)
				rebuildborrGrpChoice ();
			else if ( object == geOrgUnitChoice)
				rebuildCiClassChoice();
		}
	}


	/**
	 * Each instance is bound to one text field and forwards text changes for it; changedUpdate is
	 * left empty because attribute changes do not alter plain text.
	 */
	private class BorrSymText implements DocumentListener {

		private final Object parentObject ;

		public BorrSymText(Object parentObject)	 {
			super() ;
			this.parentObject = parentObject ;
		}

		public void insertUpdate(DocumentEvent e)	{ textValueChanged(parentObject) ; }
		public void removeUpdate(DocumentEvent e)	{ textValueChanged(parentObject) ; }
		public void changedUpdate(DocumentEvent e)	{  /* Not used in plain text */ }


		/**
		 * Dispatches on the field given to the constructor, not on the argument.
		 */
		public void textValueChanged(Object object) {

			if (parentObject == socSecNoTxtFld)
				socSecNoTxtFld_TextValueChanged() ;
			else if (parentObject == surnameTxtFld)
				setDefaultButton() ;
			else if (parentObject == firstNameTxtFld)
				setDefaultButton() ;
		}

	}

	/**
	 * Creation of a Borrower in the Circulation Module
	 */

	void okBtn_ActionPerformed() {

		// The order matters: createBorr sets borrIdInt, which the account insert uses. A
		// SQLException at either step resets the cursor, shows a dialog and leaves the frame open.
		setWaitCursor();

		try {

			createBorr();

			CardsCreatedCon cardsCreatedCon =ciAccount.insert(borrIdInt, new Integer(GlobalInfo.getAcctOrgId()), fillBorrAcctCon());
			// Reports any card that the insert result marks as not created before the frame
			// closes.
			checkCardCreated(cardsCreatedCon);
				
			close() ;
		}

		catch(SQLException e) {

			setDefaultCursor();
			displayExceptionDlg(e);
		}

	}

	
	void cancelBtn_ActionPerformed() {

		// close() runs before the flag is set, so isCancelPressed becomes true only after the
		// frame has been closed.
		setWaitCursor();
		close(); 
		setCancelPressed(true);
		setDefaultCursor();
	}

	/**
	 * Creation of a Borrower in the Circulation Module
	 */

	void showBorrBtn_ActionPerformed() {

		// Same creation steps as OK, but this frame is hidden rather than closed; killChild closes
		// it when the borrower frame ends.
		setWaitCursor();

		try {
			createBorr();
			CardsCreatedCon cardsCreatedCon = ciAccount.insert(borrIdInt, new Integer(GlobalInfo.getAcctOrgId()), fillBorrAcctCon());
			checkCardCreated(cardsCreatedCon);
			createBorrowerFrame();
			setVisible(false) ;
		}
		catch(SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e) ;
		}

	}

	/**
	 * Creation of a Borrower in the Circulation Module
	 */

	void showLoanBtn_ActionPerformed() {

		// Same creation steps as OK; the new borrower's id is passed to a borrow frame and this
		// frame is hidden until killChild closes it.
		setWaitCursor();

		try {
			createBorr();
			CardsCreatedCon cardsCreatedCon = ciAccount.insert(borrIdInt, new Integer(GlobalInfo.getAcctOrgId()), fillBorrAcctCon());
			checkCardCreated(cardsCreatedCon);
			createBorrowFrame(borrIdInt) ;
			setVisible(false) ;
		}
		catch(SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e) ;
		}
	}


	/**
	 * Enter typed in cardTxtFld is consumed and moves focus to the next component instead of
	 * reaching the frame's default key handling; every other key goes to the superclass.
	 */
	public void btjFrame_KeyPress(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {

			if (event.getSource() == cardTxtFld) {

				event.consume();
				cardTxtFld.transferFocus() ;
			}
			else
				super.btjFrame_KeyPress(event);

		}
		else
			super.btjFrame_KeyPress(event) ;
	}


	/**
	 * Runs only when no social security number is given and both names are filled in. It searches
	 * for an exact name match with the same birth date and institution; when the user takes the
	 * first option of the question, it opens the search results and returns false, which stops
	 * creation.
	 */
	private boolean checkForDublicatedNames() {

		boolean ret = true;

		// If soc sec no not entered, use name and date of birth

		if (socSecNoTxtFld.getText().length() == 0 && surnameTxtFld.getText().length() > 0 && firstNameTxtFld.getText().length() > 0) {

			// The search is limited to the current account organisation.
			BorrSearchCon borrSearchCon = new BorrSearchCon();

	      borrSearchCon.acctOrgIdInt = new Integer(GlobalInfo.getAcctOrgId()) ;
			borrSearchCon.birthDate = birthDateTxtFld.getDate_1200();


		 //Fill in Org name

		if (boorOrgChoice.getSelectedIndex() == 0) {
			// Row 0 of the institution combo means no institution, so the search carries a null
			// name and borrOrgId is cleared.
			borrSearchCon.orgNameStr = null ;
			borrOrgId = null ;
		}
		else  {
			borrSearchCon.orgNameStr = boorOrgChoice.getSelectedValue() ;
			borrOrgId	= boorOrgChoice.getSelectedKey() ;
		}

		  borrSearchCon.firstNameStr  = firstNameTxtFld.getText();
		  borrSearchCon.surNameStr = surnameTxtFld.getText();
		  // fuzzyPatronSearch false asks for exact name matching only.
		  borrSearchCon.fuzzyPatronSearch = false ;

			try {

				int nofHits = borrower.getSearchHits(borrSearchCon, true);

				if (nofHits > 0) {

				  int answer = displayQuestionDlg(getString("txt_borrower_name_already_exists"), 1);
				  // Answer 0 shows the existing matches instead of creating; any other answer
				  // leaves ret true and creation goes on.
				  if (answer == 0) {

             ret = false;
				     BorrSearchResCon borrSearchResCon = borrower.getSearchDetails(true);

									// The search frame gets the fetched results and this frame is
									// hidden; the search frame's canClose then governs canClose
									// here.
									searchBorrowerFrame = (SearchBorrowerFrame)
									createFrame(this,
									   "se.obteza.humlan.circulation.SearchBorrowerFrame.class");
									searchBorrowerFrame.setSearchRes(borrSearchResCon);
									searchBorrowerFrame.setVisible(true);
									setVisible(false) ;

									setDefaultCursor();
                  }
               }
           }

				 catch (SQLException e) {

					// The not-found code means zero hits, so it is passed over silently and
					// creation continues.
					if (e.getErrorCode() != BORROWER_NOT_FOUND)
						displayExceptionDlg(e);
				}

				catch (BTJCreateFrameException bE) {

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

		return ret;
	}

	/**
	 * Tells callers whether the frame ended through the cancel button.
	 */
	public boolean isCancelPressed()
	{
		return cancelPressed;
	}

	public void setCancelPressed(boolean cancelPressed)
	{
		this.cancelPressed = cancelPressed;
	}

	/**
	 * Lists the groups linked to the selected category, or all groups when the category has none,
	 * after the no-choice row. On a SQLException the previous borrGrpOrdTab is listed unchanged,
	 * so the table still matches the rows shown.
	 */
	public void rebuildborrGrpChoice() {
		borrGrpChoice.removeAllItems() ;
		borrGrpChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

			// The selected category row is turned into its key through borrCatOrdTab.
			int borrCatInd = borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex()) ;

			try {
				borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(borrCatInd);
				if (borrGrpOrdTab.isEmpty())
					borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
			}
			catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e) ;
			}
			// The combo rows are rebuilt from the same table that fillBorrAcctCon later indexes
			// with row - 1.
			int size = borrGrpOrdTab.size();
			for (int i = 0; i < size; i++) {
				String ans = borrGrpOrdTab.getAt(i) ;
				borrGrpChoice.addItem(ans);
			}
	}

	/**
	 * Refills the class combo for the selected unit; with the null-key unit row selected, only the
	 * placeholder remains and the combo is disabled.
	 */
	private void rebuildCiClassChoice()
	{
        Integer geOrgIdUnit = geOrgUnitChoice.getSelectedKey();

        ciClassChoice.removeAllItems();
        ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

		if (geOrgIdUnit == null) {

           ciClassChoice.setEnabled(false);
		   
		} else {
			try {
				// Classes are fetched for the selected unit's key and appended after the
				// placeholder, each with its id as key.
				unitClassTab = ciClassOrg.getAllClassForOrg(geOrgIdUnit);
			} 
			catch (SQLException e) {
				displayExceptionDlg(e);
			}
			Iterator<BorrClassCon> it = unitClassTab.getValues();
			while (it.hasNext()) {
				BorrClassCon borrClassCon = it.next();
				ciClassChoice.addItem(borrClassCon.getId(), borrClassCon.nameStr);
			}

           ciClassChoice.setEnabled(true);
		}
    }

/**
 * A null flag means that kind of card was not handled. A value of 0 means it was not created and
 * is reported in a dialog and the log; any other value passes silently.
 */
private void checkCardCreated(CardsCreatedCon cardsCreatedCon)
{
	if (cardsCreatedCon.getSoSecCardCreated() != null) {
		if (cardsCreatedCon.getSoSecCardCreated().intValue() == 0) {
			displayInfoDlg(getString("txt_so_sec_borr_card_not_created"));
            logger.info(getString("txt_so_sec_borr_card_not_created"));
		}
	}
	
	if (cardsCreatedCon.getCiBorrIdCardCreated() != null) {
		if (cardsCreatedCon.getCiBorrIdCardCreated().intValue() == 0) {
			displayInfoDlg(getString("txt_borr_id_borr_card_not_created"));
            logger.info(getString("txt_borr_id_borr_card_not_created"));
		}
	}
 }

/**
 * Runs on every edit of the social security field. A valid personal number prefills sex and birth
 * date and looks the number up: a hit hands off to an existing borrower or offers an account, and
 * a not-found result may trigger the SPAR lookup. A valid organisation number fixes sex and clears
 * the birth date.
 */
private void socSecNoTxtFld_TextValueChanged() {

	int nofHits ;
	BorrSearchResCon borrSearchResCon ;

	String socSecNoStr = socSecNoTxtFld.getText();

	// Personal numbers and organisation numbers are handled apart; isOrgNumber decides the branch.
	if (!personalID.isOrgNumber(socSecNoStr)) {

		if (personalID.isValid(socSecNoStr)) {

			// Check gender

			int gender = personalID.getGender(socSecNoStr);

			// Gender 0 selects sex key 1 and gender 1 selects key 2; any other value leaves the
			// sex choice unchanged.
			if (gender == 0)
				sexChoice.setSelectedKey(1);

			else if (gender == 1)
				sexChoice.setSelectedKey(2);

			birthDateTxtFld.setText(personalID.toDateString(socSecNoStr));

			BorrSearchCon borrSearchCon = new BorrSearchCon() ;

			borrSearchCon.acctOrgIdInt = new Integer(GlobalInfo.getAcctOrgId()) ;
			// The lookup uses the number formatted by personalID, so differently typed forms of
			// one number match the same borrower.
			borrSearchCon.socSecNoStr  = personalID.format(socSecNoStr);
			borrSearchCon.fuzzyPatronSearch = false ;

			try	{
				nofHits = borrower.getSearchHits(borrSearchCon, true);

				if (nofHits > 0) {

                    // The first search details entry supplies borrIdInt for the frames opened
                    // below.
                    borrSearchResCon = borrower.getSearchDetails(true);
					borrIdInt = borrSearchResCon.borrIdInt ;

					// A borrower without an account in this organisation is offered an account
					// through CreateAcctForBorrFrame; refusing closes this frame.
					if (!borrSearchResCon.acctExistsbool) {

						int answer = displayQuestionDlg(getString("txt_account_missing_create"), 1) ;

						if (answer == 0)
							// Create an account
							createCreateAcctFrame(borrIdInt) ;
						else
							close() ;
					}

					else {

						int answer = displayQuestionDlg(getString("txt_borrower_already_exists"), 0);

                          	// Any answer but 0 returns focus to the surname and returns early, so
                          	// the check boxes below are not enabled; answer 0 opens the existing
                          	// borrower instead.
                          	if (answer != 0)  {

								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
									requestFocusInWindow(surnameTxtFld);
								}
							});

                              return;
                          } else {
								createBorrowerFrame();
								setVisible(false) ;                            
						  }

				  	}
               }

            } catch (SQLException e) {

				// Not found means the number is new, and the SPAR lookup is offered only when
				// online lookups are configured.
				if (e.getErrorCode() == BORROWER_NOT_FOUND) {
					if (GlobalParams.SPAR_ONLINE) 
						doSparOnline(socSecNoStr) ;
				} 				
				else
					displayExceptionDlg(e);
            }

			// After a valid personal number the check boxes become usable: the update box takes
			// GlobalParams.SPAR_UPD and the import box takes the organisation default.
			sparChkBox.setSelected(GlobalParams.SPAR_UPD) ;
			sparChkBox.setEnabled(true) ;
			borrImportChkBox.setEnabled(true) ;
			borrImportChkBox.setSelected(defaultValueBorrImport) ;
			requestFocusInWindow(surnameTxtFld);
	     } 
		
		else {

			// Something is wrong with the no.

			if (!sparChkBox.isEnabled()) {

         			// Runs only while sparChkBox is disabled and restores the sex and birth-date
         			// fields that the organisation-number branch may have turned off.
         			sexChoice.setEnabled (true) ;
				sexChoice.setSelectedKey(GlobalParams.SEX_ID);
		       		birthDateTxtFld.setEnabled(true);
				birthDateTxtFld.setBackground(SystemColor.text) ;
			}

				 // An invalid or incomplete number clears and disables both check boxes.
				 sparChkBox.setSelected(false) ;
			 sparChkBox.setEnabled(false) ;
			 borrImportChkBox.setSelected(false) ;
			 borrImportChkBox.setEnabled(false) ;
		 }
	}
	else {
		// Only a validated organisation number changes the form; one that fails validation leaves
		// every field as it is.
		if (personalID.isValidateOrgNumber(socSecNoStr)) {
			
			// Organisation numbers get sex key 3 and no birth date.
			sexChoice.setSelectedKey(3);
			birthDateTxtFld.setText("");
			requestFocusInWindow(surnameTxtFld);

			// The lock runs only while sparChkBox is enabled; it disables the update box, sex and
			// birth date, greys the birth field, and clears and disables the import box.
			if (sparChkBox.isEnabled()) {
				sparChkBox.setSelected(false) ;
				sparChkBox.setEnabled(false) ;
				sexChoice.setEnabled(false);
				birthDateTxtFld.setEnabled(false);
				birthDateTxtFld.setBackground(SystemColor.control);
				borrImportChkBox.setSelected(false) ;
				borrImportChkBox.setEnabled(false) ;
			}
		}
	}
}

/**
 * Asks before the lookup; on answer 0 it builds the number from the formatted personal number and
 * birth date string, calls the service, and fills the trimmed names and the address.
 */
private void doSparOnline(String socSecNoStr) {

	int answer ;
	String pnumber ;
	BorrSparCon bsc ;

	answer = displayQuestionDlg(getString("txt_spar_question"), 1);
	
	if (answer == 0) {
		try {
			pnumber = sparOnline.addFirstNumbersInBirthDate(personalID.format(socSecNoStr), personalID.toDateString(socSecNoStr));
			bsc = sparOnline.doCallSparOnline(pnumber) ;
			firstNameTxtFld.setText(bsc.nameStr.trim());
			surnameTxtFld.setText(bsc.surNameStr.trim());
			setBorrSpar(bsc) ;
		}
		catch(Exception se) {
			setDefaultCursor();
			displayInfoDlg(getString("txt_spar_update_failed"));
		}
	}
}

/**
 * An empty field passes. Non-empty text passes when personalID accepts it as a valid personal
 * number or as an organisation number by isOrgNumber.
 */
private boolean validateSocSecNo() {

	boolean ret = true ;

	if (socSecNoTxtFld.getText().length() > 0) {

		String socSecNoStr = socSecNoTxtFld.getText();
		if (!personalID.isValid(socSecNoStr) && !personalID.isOrgNumber(socSecNoStr)) {

			ret = false ;
			displayInfoDlg(wrongSocSecNoStr);
			// Refocusing and selecting the text are queued through invokeLater so they run after
			// the current event, leaving the bad number selected for retyping.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
				requestFocusInWindow(socSecNoTxtFld);
				socSecNoTxtFld.selectAll();
			  }
		   });
	   }
	}

   return ret ;
}

/**
 * Returns true for an empty field or a validated organisation number, and false for text that is
 * not an organisation number; a number that fails validation gets the invalid-number dialog, focus
 * and selection, then returns false.
 */
private boolean validateOrgNumber() {
		
		// Returns true if no number entered

		if (socSecNoTxtFld.getText().length() == 0)
			return true ;

		String socSecNoStr = socSecNoTxtFld.getText();
		if (!personalID.isOrgNumber(socSecNoStr))
			return false;

		if (personalID.isValidateOrgNumber(socSecNoStr))
			return true;

		// Something is wrong with the no.
		
		requestFocusInWindow(socSecNoTxtFld);
		socSecNoTxtFld.selectAll();
		displayInfoDlg(wrongSocSecNoStr);
		requestFocusInWindow(socSecNoTxtFld);

		return false;

}

	/**
	 * An empty PIN passes. Otherwise it must parse as a base-10 int, be at least PIN_MIN_DIGITS
	 * long, and pass Validate.pincodeExtracheck against the social security number and birth date.
	 */
	private boolean validatePinCode() {

		boolean answer = true;
		String message = null;

		try {
			// getPassword returns a char array, which is copied into a String for the checks
			// below.
			char[] pinCodearr = pinCodeTxtFld.getPassword();
			StringBuilder newPinCodeStrBild = new StringBuilder(); 
			for (int i = 0; i < pinCodearr.length; i++) {
				newPinCodeStrBild.append(pinCodearr[i]);
			}
			String pinCodeStr = newPinCodeStrBild.toString();	
			
        	if (pinCodeStr.length() == 0) 
			return true;

			// Only a parse check: "12a4" throws and gets the wrong-PIN message, and so does
			// "99999999999", which exceeds the int range.
			Integer.parseInt(pinCodeStr, 10);

			// Example: with PIN_MIN_DIGITS 4, "123" fails here while "1234" goes on to the extra
			// check.
			if (pinCodeStr.length() < GlobalParams.PIN_MIN_DIGITS) {
				requestFocusInWindow(pinCodeTxtFld);
				pinCodeTxtFld.selectAll();
				displayInfoDlg(
					getString("txt_wrong_pin_code", Integer.toString(GlobalParams.PIN_MIN_DIGITS)));
				 answer = false;
			}

			else if ((message = 
					Validate.pincodeExtracheck(
                    pinCodeStr,
                    socSecNoTxtFld.getText(),
                    birthDateTxtFld.getDate())) != null) {
					// A non-null result from pincodeExtracheck is the message to show, and the PIN
					// is rejected.
					requestFocusInWindow(pinCodeTxtFld);
				pinCodeTxtFld.selectAll();
				displayInfoDlg(message);
				answer = false;
			}
		} catch (NumberFormatException ne) {
			// A parse failure gets the same message as a too-short PIN.
			requestFocusInWindow(pinCodeTxtFld);
			pinCodeTxtFld.selectAll();
				displayInfoDlg(
				getString("txt_wrong_pin_code", Integer.toString(GlobalParams.PIN_MIN_DIGITS)));
			answer = false;
		}

	if (!answer)
		requestFocusInWindow(pinCodeTxtFld);

        return answer;
	}

    private boolean validatePhoneCode() {

				// An empty phone code passes; any other text must satisfy
				// Validate.isValidLocalCode.
				if (phoneCodeTxtFld.getText().length() > 0 && !Validate.isValidLocalCode(phoneCodeTxtFld.getText())) {
					
					phoneCodeTxtFld.selectAll();
					displayInfoDlg(getString("txt_inval_local_code"));
				requestFocusInWindow(phoneCodeTxtFld);
						return false;
				}

		return true ;
	}

	private boolean validateEmail() {

		// An empty address passes; a non-empty one is checked as typed, before fillBorrAcctCon
		// removes spaces.
		if (emailTxtFld.getText().length() > 0 && (!Validate.isValidEmail(emailTxtFld.getText()))) {

			displayInfoDlg(getString("txt_wrong_email"));
			emailTxtFld.selectAll();
			requestFocusInWindow(emailTxtFld);
			return false ;
		}

		return true ;
	}

	/**
	 * Builds the borrower record from the form and stores the new id in borrIdInt. The caller must
	 * run this before ciAccount.insert, which needs that id. A SQLException propagates to the
	 * button handler.
	 */
	private void createBorr() throws SQLException {

		BorrCreateCon borrCreateCon = new BorrCreateCon() ;

		// The number is stored as personalID formats it, which is the same form the lookups use.
		borrCreateCon.socSecNoStr         = personalID.format(socSecNoTxtFld.getText());
		borrCreateCon.dateOfBirthDate        = birthDateTxtFld.getDate_1200();
		borrCreateCon.firstNameStr           = firstNameTxtFld.getText();
		borrCreateCon.surnameStr            = surnameTxtFld.getText();
		borrCreateCon.autoUpdatebool     = sparChkBox.isSelected() ;
		borrCreateCon.updateBorrImport   = borrImportChkBox.isSelected() ;
		borrCreateCon.sexIdInt           = sexChoice.getSelectedKey();

		// Get password-protected data from pinCodeTxtFld
		char[] pinCodearr = pinCodeTxtFld.getPassword();
		// The PIN is copied from the password field's char array into the request string.
		StringBuilder newPinCodeStrBild = new StringBuilder(); 
		for (int i = 0; i < pinCodearr.length; i++) {
		  newPinCodeStrBild.append(pinCodearr[i]);
		 }
		 borrCreateCon.pinCodeStr         = newPinCodeStrBild.toString();

		 // Row 0 of the institution combo is the null placeholder, so no institution is sent.
		 if (boorOrgChoice.getSelectedIndex() == 0 )
				borrOrgId = null ;
		 else
				borrOrgId 	= boorOrgChoice.getSelectedKey() ;

		borrCreateCon.borrOrgIdInt  = borrOrgId;

		borrCreateCon.msgLanguageId =  langChoice.getSelectedKey() ;

		// The returned id is kept for the account insert and for the borrower or borrow frame
		// opened next.
		borrIdInt = borrower.createBorr(borrCreateCon);
	}

	private void hideShowFields(CiBorrAttrCon ciBorrAttrCon)
	{

		// Each attribute flag shows or hides a label and its field together; the constructor calls
		// this before layout, so hidden fields get no grid space.
		hideShowFild(ciBorrAttrCon.isSocSecNoBool(), socSecNoLbl, socSecNoTxtFld) ;
		hideShowFild(ciBorrAttrCon.isBorrSexBool(), sexLbl, sexChoice) ;
		hideShowFild(ciBorrAttrCon.isBorrOrgBool(), orgLbl, boorOrgChoice) ;
		hideShowFild(ciBorrAttrCon.isBorrLangBool(), langLbl, langChoice) ;
		hideShowFild(ciBorrAttrCon.isBorrCardValidToBool(), cardValidToLbl, cardValidToTxtFld) ;
		hideShowFild(ciBorrAttrCon.isBorrGrpBool(), borrGrpLbl, borrGrpChoice) ;
		hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool(), acctValidToLbl, acctValidToTxtFld) ;
		hideShowFild(ciBorrAttrCon.isBorrUnitSchoolBool(), geOrgUnitLbl, geOrgUnitChoice) ;
		hideShowFild(ciBorrAttrCon.isBorrClassBool(), ciClassLbl, ciClassChoice) ;
		hideShowFild(ciBorrAttrCon.isBorrExtra1Bool(), extra1Lbl, extra1Choice) ;
		hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), extra2Lbl, extra2Choice) ;	
		hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), extra2Lbl, extra2Choice) ;	
		// The update check box has no label of its own, so null is passed for it.
		hideShowFild(ciBorrAttrCon.isBorrSparNavetBool(), null, sparChkBox) ;	

	}

	/**
	 * A null label is skipped; the component is always shown or hidden as requested.
	 */
	private void hideShowFild(boolean show, JLabel label, Component comp)
	{
		if (label != null)
			label.setVisible(show) ;

		comp.setVisible(show) ;
	}

	
	/**
	 * Opens an account-only frame for an existing borrower and hides this frame; killChild closes
	 * this frame when that child ends. A creation failure restores this frame and shows the error
	 * through the event queue.
	 */
	private void createCreateAcctFrame(int borrId) {

		setWaitCursor();

		try {

			createAcctForBorrFrame = (CreateAcctForBorrFrame) createFrame(this, "se.obteza.humlan.circulation.CreateAcctForBorrFrame.class");

			if (createAcctForBorrFrame != null) {

				createAcctForBorrFrame.setBorrId(new Integer(borrId)) ;
				createAcctForBorrFrame.setLocation(this.getBounds().x, this.getBounds().y);
				createAcctForBorrFrame.setVisible(true);
				setVisible(false) ;
			}
		}

		catch (BTJCreateFrameException bE) {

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
