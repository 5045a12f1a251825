package se.obteza.humlan.mainframe;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.ProcessingException;

import org.apache.commons.validator.routines.UrlValidator;
import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.MarcFormatDetail;
import se.obteza.humlan.catalogue.SearchHistoryCon;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCountry;
import se.obteza.humlan.database.ca.CaForm;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLanguage;
import se.obteza.humlan.database.ca.CaMediaType;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.ca.CaPublType;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ca.CatRecCon;
import se.obteza.humlan.database.ca.CatRecDetailCon;
import se.obteza.humlan.database.ca.Status;
import se.obteza.humlan.database.ci.BorrCat;
import se.obteza.humlan.database.ci.BorrCatCon;
import se.obteza.humlan.database.ci.BorrGrp;
import se.obteza.humlan.database.ci.BorrSearchDetCon;
import se.obteza.humlan.database.ci.CiAgeGroup;
import se.obteza.humlan.database.ci.CiBorrAttr;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiCountry;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.ci.CiUnitCon;
import se.obteza.humlan.database.ci.CircCat;
import se.obteza.humlan.database.ci.Place;
import se.obteza.humlan.database.ci.Sex;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeLibrary;
import se.obteza.humlan.database.ge.GeLibraryCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgPremCon;
import se.obteza.humlan.database.ge.GeOrganisation;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.Institution;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.sy.Module;
import se.obteza.humlan.database.sy.SyAlert;
import se.obteza.humlan.database.sy.SyAlertCon;
import se.obteza.humlan.database.sy.SyCaAgeGroup;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeMsgForm;
import se.obteza.humlan.database.sy.SyGeMsgType;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.linkcheck.LinkCheck;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Static session state for the logged-in user, plus lazily loaded lookup tables. Each getter
 * queries the database through getDb() on its first call and keeps the result until a reset method
 * or reInitiate clears it. Table getters return a new table built from the cached one on every
 * call.
 */
public class GlobalInfo {

	/** declaration of Log4j logger */
	private static Logger logger = Logger.getLogger(GlobalInfo.class);

	// for SY_ALERT
	
	/** A DBConn for SY_ALERT */
	private static DBConn syAlertDBConn = null;

	/** OrderedTables for the db contents that shouldn't be updated 
	 *  once they have been fetched
	 */
	// for GE_ORGANISATION
	private static OrderedTable<Integer,GeOrganisationCon> orgOrdTab;
	
	// for CI_UNIT, ordTab sorted on SY_CA_UNIT_ID, ordTab sorted on CI_UNIT.CI_UNIT_ID
	private static OrderedTable<Integer,CiUnitCon> ciUnitInfoOrdTab;
	
	// for SY_USER
	private static OrderedTable<String,SyUserCon> userOrdTab;
	
	// for PU_SEX
	private static OrderedTable<Integer,String> sexOrdTab;
	
	// for BORR_CAT table (ci_borr_cat_id, descstr)
	private static OrderedTable<Integer,BorrCatCon> borrCatOrdTab;
	
	// for CA_FORMAT table (sy_ca_format_id, descstr)
	private static OrderedTable<Integer,CaFormCon> caFormatOrdTabAll;
	private static OrderedTable<Integer,CaFormCon> caFormatOrdTabVisible;
	
	// for CA_OBJ_CODE table (objcodestr, descstr)
	private static OrderedTable<String,String> caObjCodeOrdTab;
	
	// for CA_ADV_SEARCH_PARAM ordTab with id as key (sy_ca_adv_search_param_id, descstr) 
	private static OrderedTable<Integer, CaAdvSearchParamCon> caParamTypesOrdTab;
	
	// for GE_PREM ordTab with id as key
	private static Map<Integer,OrderedTable<Integer,GeOrgPremCon>> gePremOrdValuesTab;
	
	// for CA_STATUS table (descstr, ca_status_id)
	private static OrderedTable<Integer,String> caStatusOrdTab;
	
	// for CIRC_CAT table (circ_cat_id, circ_cat_desc_str)
	private static OrderedTable<Integer,String> circCatOrdTab;
	
	// for all account organisations
	private static OrderedTable<Integer,String> acctOrgOrdTab;
	
	// for all media types
	private static OrderedTable<Integer,String> mediaTypeOrdTab;
	private static IdCodeNameTable<Integer,String,String> mediaTypeICNTab;
	private static OrderedTable<Integer,String> subMediaTypeOrdTab;
	
	// for all age groups
	private static OrderedTable<Integer,String> ageGroupOrdTab;
	
	// for all borrower groups
	private static OrderedTable<Integer,String> borrGrpOrdTab;
	
	// for all countries
	private static OrderedTable<Integer,CiCountryCon> ciCountryOrdTab;
	
	// for all branches
	private static OrderedTable<Integer,String> allBranchesOrdTab;
	
	// for all user units
	private static OrderedTable<Integer,String> ciUnitOrdTab;
	
	// for all place
	private static OrderedTable<Integer,String> placeOrdTab;
	
	// for all institutions
	private static OrderedTable<Integer,String> institutionOrdTab;
	
	// for all age groups in CIRC_BOOK.  Key is code (a-d), value is name (Barn, Ungdom, Vuxen)
	private static OrderedTable<String,String> ageClassOrdTab;
	
	// for all age groups used in CIRC_BOOK.
	private static OrderedTable<String,CatRecAgeCon> ageClassCOrdTab;
	
	// for all reminder message types
	private static OrderedTable<Integer,String> remMsgTypeOrdTab;
	
	// for all message formats
	private static OrderedTable<Integer,SyGeFormCon> loanFormatOrdTab;
	private static OrderedTable<Integer,SyGeFormCon> renewalFormatOrdTab;
	private static OrderedTable<Integer,SyGeFormCon> returnFormatOrdTab;
	private static OrderedTable<Integer,SyGeFormCon> miscFormatOrdTab;
	
	// for all marc format
	private static OrderedTable<Integer,CatRecCon> marcOrdTab;
	private static OrderedTable<Integer,CatRecDetailCon> marcDOrdTab;
	
	// for latest borrower
	private static OrderedTable<Integer,BorrSearchDetCon> latestBorrower = null;
	
	// for CA_COUNTRY table (countries)
	private static IdCodeNameTable<Integer,String,String> caCountryTab;
	
	// for CA_LANG table (languages)
	private static IdCodeNameTable<String,String,String> caLangTab;
	
	// for CA_LANG table (languages on FaceGUI language)
	private static IdCodeNameTable<String,String,String> caLangLangTab;
	
	// for CA_LANG table (external languages)
	private static IdCodeNameTable<String,String,String> caLangLangExternalTab;
		
	// for GE_ORG table
	private static IdCodeNameTable<Integer,String,String> acctOrgHierarchyTab;
	
	// for GE_PREM table according to GE_ORG_ID (GE_ORG_PREM_CON)
	private static Map<Integer,IdCodeNameTable<Integer,String,String>> gePremValuesTab;
	
	// for CA_PUBL_TYPE table
	private static IdCodeNameTable<Integer,String,String> caPublTypeTab;	
	
	// for all loc used in CIRC_BOOK.
	private static IdCodeNameTable<Integer,String,String> locTab;
	
	private static Map<String,String> paramMap;
	
	private static Vector<Integer> alertVec = new Vector<Integer>();
	
	/** OrderedTable with data about search performed since last login */	
	public static OrderedTable<Integer,SearchHistoryCon> searchHistOTable = null;
	
	/** List of GE_ORGs/GE_PREM_IDs the logged-in user are allowed to select in FACET search on. */
	public static Vector<AcRestricted.OrgEntry> currentOrgOrPremVector = new Vector<AcRestricted.OrgEntry>();
		

	/** The GeOrganisationCon for the account organisation. */
	private static GeOrganisationCon acctOrgCon;

	/** The GeOrganisationCon for the user organisation. */
	private static GeOrganisationCon branchOrgCon;

	/** The CiUnitCon for the user unit. */
	private static CiUnitCon unitCon;
	
	/** The SyUserCon for the user. */
	private static SyUserCon userCon;
	
	/** The CiBorrAttrCon for the account organisation. */
	private static CiBorrAttrCon ciBorrAttrCon;
	
	/** The date when current user logged in. */	
	private static Date loginDate;
	
	/** The date at the time of the query. */
	private static Date todaysDate;
	
	/** Current user email */	
	private static String emailStr;
	
	/** The user id of current user. */
	private static String userIdStr = "";
	
	/** The user password. */
	private static String pwdStr = "";
		
	/** The Bookit MainFrame. */	
	private static BookitMainFrame mainFrame;
	
	/** The Bookit Offline MainFrame. */	
	private static BookitOfflineMainFrame offlineMainFrame;
	
	private static BTJLoginFrame btjLoginFrame;

	/** Default format */
	private static Integer defaultFormatInt;
	
	/** Default marcStandard */
	private static Integer defaultMarcStdInt;
	
	/** The accountOrganisation id of logged-in user. */	
	private static int acctGeOrgIdint = 0;
	
	/** The organisation id of logged-in user. */
	private static int userOrgIdint = 0;

	/** The branch id of logged-in user. */
	private static int branchIdint = 0;

	/** Temporary id used to keep track of current unit. */
	private static int unitIdint = 80;
	
	/** The id of organisation group of current id user. */
	private static Integer orgGrpId = null;
	
	/** The running number of activites (currently only messages).*/
	private static int sequenceIdint = 0;
	
	/** The width of the vertical scrollbar (=minimum width). */
	private static int vertScrollbarWidthint = 14;

	// Internet-file types used in Get/Send URL in borr info and accounting info
	
	/** Used by displayURL to start Word when url is null */
	public static final int DEFAULT = 1;
	/** Used by displayURL to start Word when url is null */
	public static final int MSWORD = 1;
	/** Used by displayURL to start Excel when url is null */
	public static final int EXCEL = 2;
	/** Used by displayURL to start Acrobat Reader when url is null */
	public static final int ACROBAT = 3;
	/** Used by displayURL to start Notepad when url is null */
	public static final int NOTEPAD = 4;
	/** Used by displayURL to start Wordpad when url is null */
	public static final int WORDPAD = 5;
	/** Used by displayURL to start Outlook when url is null */
	public static final int OUTLOOK = 6;
	
	/** The magcard ISO word */
	private static String cPsr_cardtrack = "75,37,2/1/10,1/1/34,1/35/34,1/69/0,1/72/4,2/32/-6,2/29/3,2/9/10";
	
	private static String cPsr_cardpreamp = "@ #";
	
	private static String cPcr_cardnamesep = "^";

	/** Schema name */
	private static String schema_name = "POWN";

	private static String purchaseURLType = "PURCHASE_URL_TYPE";
	private static String purchaseURLTableType = "PURCHASE_URL_TABLE_TYPE";
	private static String catalogOAIType = "CATALOG_OAI_TYPE";
	private static String catalogOAITableType = "CATALOG_OAI_TABLE_TYPE";
	private static String syErrorTableType = "SY_ERROR_TABLE_TYPE";
	private static String catalogSetType = "CATALOG_SET_TYPE";
	private static String catalogSetTableType = "CATALOG_SET_TABLE_TYPE";
	private static String changeSetType = "CHANGE_SET_TYPE";
	private static String changeSetTableType = "CHANGE_SET_TABLE_TYPE";
	private static String hitListTableType = "HIT_LIST_TAB_TYPE";
	private static String invoiceType = "INVOICE_TYPE";
	private static String invoiceTableType = "INVOICE_TABLE_TYPE";
	private static String numberTableType = "NUMBER_TAB";
	private static String varCharTableType = "VARCHAR2_128_TAB_TYPE";
	private static String litHitListTableType = "LIT_HIT_LIST_TABLE_TYPE";
	private static String litHitListRecordType = "LIT_HIT_LIST_RECORD_TYPE";
	private static String geOrgRecordType = "GE_ORG_RECORD_TYPE";
	private static String geOrgTableType = "GE_ORG_TABLE_TYPE";
	private static String gePremisesTableType = "GE_PREMISES_TABLE_TYPE";
	private static String gePremisesRecordType = "GE_PREMISES_RECORD_TYPE";
	private static String caBookingType = "BOOKING_TYPE";
	private static String caBookingTableType = "BOOKING_TABLE_TYPE";
	private static String caCatalogFieldType = "CATALOG_FIELD_TYPE";
	private static String caCatalogRecordTableType = "CATALOG_RECORD_TABLE_TYPE";
	private static String caCatalogPFieldType = "CATALOG_PFIELD_TYPE";
	private static String caCatalogPFieldTableType = "CATALOG_PFIELD_TABLE_TYPE";
	private static String imageSupplierInfoType = "IMG_SUPPL_INFO_TAB_TYPE";
	private static String facetTabType = "FACET_TABLE_TYPE";
	private static String extDataType = "EXT_DATA_TYPE";
	private static String extDataTableType = "EXT_DATA_TABLE_TYPE";
	private static String formatDataTableType = "FORMAT_DATA_TABLE_TYPE";
	private static String nvc2TableType = "NVC2_TAB";

	private static boolean rfidDoArmDisarm = true;
	private static boolean rfidDoArmDisarmCheck = true;
	private static boolean rfidEnabled = true;
	
	private static String separator = ".";	
	
	/**
	 * Re-initiates the OrderedTables etc.
	 * TODO: Always reInitiate parameters?
	 */
	public static void reInitiate() {
		// login=false means a failing parameter fetch is only logged and never ends the
		// application.
		reInitiate(false);
	}
	
	/**
	 * Re-initiates the OrderedTables etc.
	 * TODO: Always reInitiate parameters?
	 */
	public static void reInitiate(boolean login) {
		// Clears the lookup caches so the next getter call reloads them. ciBorrAttrCon,
		// defaultFormatInt, emailStr, todaysDate, latestBorrower and the login data are not
		// cleared here; they keep their values until their own setter or reset runs.
		caCountryTab = null;
		caFormatOrdTabVisible = null;
		caFormatOrdTabAll = null;
		userOrdTab = null;
		userCon=null;
		caLangTab = null;
		caLangLangTab = null;
		caLangLangExternalTab = null;
		caObjCodeOrdTab = null;
		acctOrgHierarchyTab = null;
		caParamTypesOrdTab = null;
		// Set to empty maps rather than null, because the GE_PREM getters call containsKey on them
		// directly.
		gePremValuesTab = new HashMap<Integer,IdCodeNameTable<Integer,String,String>>();
		gePremOrdValuesTab = new HashMap<Integer,OrderedTable<Integer,GeOrgPremCon>>();
		caPublTypeTab = null;
		circCatOrdTab = null;
		ciUnitOrdTab = null;
		ciUnitInfoOrdTab = null;
		unitCon = null;
		locTab = null;
		mediaTypeOrdTab = null;
		mediaTypeICNTab = null;
		subMediaTypeOrdTab = null;
		sexOrdTab = null;
		ciCountryOrdTab = null;
		placeOrdTab = null;
		institutionOrdTab = null;
		caStatusOrdTab = null;
		orgOrdTab = null;
		acctOrgOrdTab = null;
		allBranchesOrdTab = null;
		acctOrgCon = null;
		branchOrgCon = null;
		ageGroupOrdTab = null;
		ageClassOrdTab = null;
		ageClassCOrdTab = null;
		remMsgTypeOrdTab = null;
		borrCatOrdTab = null;
		borrGrpOrdTab = null;
		marcOrdTab = null;
		marcDOrdTab = null;
		loanFormatOrdTab = null;
		renewalFormatOrdTab = null;
		returnFormatOrdTab = null;
		miscFormatOrdTab = null;
		// Filled from the cursor below and read by the reflection loop. If the stored procedure
		// fails, the map stays empty and no GlobalParams field is overridden.
		paramMap = new HashMap<String,String>();
		ResultSet resset = null;
		try  {
			// The IN values are positional. The branch and unit ids are read here, so setBranchId
			// and setUnitId must be called before reInitiate for the parameters to match the
			// session.
			SPObj spObj = new SPObj("pkg_sy_user.get_default");
			spObj.setCur("globalinfo");
			spObj.setIn(GlobalInfo.getBranchId());
			spObj.setIn(GlobalInfo.getUnitId());
			spObj.setIn("PARAMETERS");
			spObj.setIn("Parameters");
			spObj.setIn("PARAM%");
			spObj.setIn(Locale.getDefault().toString());
			// Out
			spObj.setOutStr("type_of_borr");
			spObj.setOutbool("auto_update");
			spObj.setOutint("nod_account");
			spObj.setOutint("nod_borr_card");
			spObj.setOutint("ci_borr_grp_id");
			spObj.setOutint("ci_borr_cat_id");
			spObj.setOutint("ci_place_id");
			spObj.setOutint("ci_country_id");
			spObj.setOutint("ci_country_id_address");
			spObj.setOutint("receipt_type");
			spObj.setOutbool("auto_receipt_loan");
			spObj.setOutint("sy_ge_msg_form_id_loan");
			spObj.setOutbool("auto_receipt_renewal");
			spObj.setOutint("sy_ge_msg_form_id_renewal");
			spObj.setOutbool("auto_receipt_return");
			spObj.setOutint("sy_ge_msg_form_id_return");
			spObj.setOutint("time_unit_loan");
			spObj.setOutint("time_unit_renewal");
			spObj.setOutint("sy_alert_type_id");
			spObj.setOutbool("auto_receipt_booking");
			spObj.setOutbool("photocopy_hand_out");
			spObj.setOutint("ge_photocopy_type_id");
			spObj.setOutint("so_sec_no_as_borr_card");
			spObj.setOutint("auto_receipt_dept_payment");
			spObj.setOutint("auto_receipt_email");			
			
			DBConn db = getDb();
			db.execute_sp(spObj, false);

			GlobalParams.SPAR_UPD = spObj.getbool("auto_update");
			GlobalParams.ACCT_VALID_DAYS = spObj.getInt("nod_account");
			GlobalParams.BORR_CARD_VALID_DAYS = spObj.getInt("nod_borr_card");
			GlobalParams.BORR_GRP = spObj.getInt("ci_borr_grp_id");
			GlobalParams.BORR_CAT = spObj.getInt("ci_borr_cat_id");
			GlobalParams.PLACE_ID = spObj.getint("ci_place_id");
			GlobalParams.COUNTRY_ID = spObj.getint("ci_country_id");
			GlobalParams.COUNTRY_T_ID = spObj.getint("ci_country_id");
			GlobalParams.COUNTRY_A_ID = spObj.getint("ci_country_id_address");
			GlobalParams.LOAN_USE_RECEIPT = spObj.getbool("auto_receipt_loan"); 
			GlobalParams.DEFAULT_REC_TYPE_LOAN = spObj.getInt("sy_ge_msg_form_id_loan");
			GlobalParams.RENEWAL_USE_RECEIPT = spObj.getbool("auto_receipt_renewal");
			GlobalParams.DEFAULT_REC_TYPE_RENEWAL = spObj.getInt("sy_ge_msg_form_id_renewal");
			GlobalParams.RETURN_USE_RECEIPT = spObj.getbool("auto_receipt_return");
			GlobalParams.RESERVATION_USE_RECEIPT = spObj.getbool("auto_receipt_booking");
			GlobalParams.DEFAULT_REC_TYPE_RETURN = spObj.getInt("sy_ge_msg_form_id_return");
			GlobalParams.DEFAULT_DATE_UNIT_LOAN = spObj.getint("time_unit_loan");
			GlobalParams.DEFAULT_DATE_UNIT_RENEWAL = spObj.getint("time_unit_renewal");
			GlobalParams.DEFAULT_MSG_ALERT_TYPE = spObj.getint("sy_alert_type_id");
			GlobalParams.AUTO_RECEIPT_BOOKING = spObj.getint("auto_receipt_booking") == 1;
			GlobalParams.PHOTO_COPY_HAND_OUT = spObj.getint("photocopy_hand_out") == 1;
			GlobalParams.GE_PHOTO_COPY_TYPE_ID = spObj.getint("ge_photocopy_type_id");
			GlobalParams.SO_SEC_NO_AS_BORR_CARD = spObj.getint("so_sec_no_as_borr_card") == 1;
			GlobalParams.DEPT_PAYMENT_USE_RECEIPT = spObj.getbool("auto_receipt_dept_payment");
			int autoReceiptEmail = spObj.getint("auto_receipt_email");
			// Worked values for auto_receipt_email: 0 gives no e-mail receipt and paper by
			// default; 1 allows e-mail with paper by default; 2 allows e-mail with e-mail by
			// default and paper off; 3 allows e-mail with both e-mail and paper on by default.
			GlobalParams.RECEIPT_ON_EMAIL = autoReceiptEmail > 0;
			GlobalParams.DEFAULT_RECEIPT_ON_EMAIL = autoReceiptEmail == 2 || autoReceiptEmail == 3;
			GlobalParams.DEFAULT_RECEIPT_ON_PAPER = autoReceiptEmail != 2;
			
			// Each cursor row is a key_id/text pair. A repeated key_id overwrites the earlier
			// text.
			resset = spObj.getCur("globalinfo");
			
			while (resset.next()) {
				paramMap.put(resset.getString("key_id"), resset.getString("text"));
			}			
		} catch (SQLException | InternalServerErrorException | ProcessingException e) {
			// During login a failure is shown on the login frame through displayInfoAndExit, so
			// btjLoginFrame must be set when login is true. Otherwise the error is only logged at
			// debug level.
			if (login) btjLoginFrame.displayInfoAndExit(e.getMessage());
			logger.debug(e);

		} finally {
			// The cursor and statements are closed even after a failure. Errors while closing the
			// cursor are ignored.
			if (resset != null) {
				try {
					resset.close();
				} catch(SQLException ignore) { 
				}
			}
			getDb().closecStmt();
			getDb().closeCallableStatement();
		}
		

		try {
			// After the stored procedure has set GlobalParams, this loop copies every cursor row
			// whose key_id equals a declared field name of GlobalParams into that field, so a
			// database parameter overrides the value assigned above. Fields are set with a null
			// target, so only static fields can take a value; any other field throws, and the
			// error is logged for that field alone.
			Class<?> tempClass = Class.forName("se.obteza.humlan.mainframe.GlobalParams");
			Field []tempFieldArr = tempClass.getDeclaredFields();
			for (Field field : tempFieldArr) {
				String tempObj = paramMap.get(field.getName());
								
				if (tempObj == null) {
					continue;
				}
				
				try {
					if ((field.getType()).equals(String.class)) {
						field.set(null, tempObj);
					} else if ((field.getType()).equals(int.class)) {
						field.setInt(null, Integer.parseInt(tempObj));
					} else if ((field.getType()).equals(Integer.class)) {
						field.set(null, Integer.valueOf(Integer.parseInt(tempObj)));
					} else if ((field.getType()).equals(double.class)) {
						field.setDouble(null, Double.parseDouble(tempObj));
					} else if ((field.getType()).equals(boolean.class)) {
						// Boolean parameters are stored as integers: "1" gives true, any other
						// integer such as "0" or "2" gives false, and non-numeric text throws and
						// is logged. Field types other than String, int, Integer, double and
						// boolean are skipped without any message.
						field.setBoolean(null, Integer.parseInt(tempObj) == 1);
					}
				} catch(Exception e) {
					// A value that cannot be parsed leaves the field as it was and is logged with
					// the field name, so one bad parameter never stops the rest from loading.
					logger.error(e.getMessage() + ": " + field.getName(), e);				
				}
			}
		} catch (Exception e) {
			logger.error(e,e);
		}
	}
	
	
	/**
	 * Returns the preferred contact information. 
	 */
	public static SyUserCon getContact(Integer contactTypeId)
			throws SQLException {

		SyUserCon suc = new GeAddrConn(getDb()).getContactForContactType(
				getAcctOrgId(), getBranchId(), getUnitId(), contactTypeId);
		return suc;
	}

	/**
	 * Returns the preferred contact information. 
	 */
	public static SyUserCon getContact(Integer acctOrgId, Integer orgId,
			Integer unitId, Integer contactTypeId) throws SQLException {

		GeAddrConn gac = new GeAddrConn(getDb());
		SyUserCon suc = gac.getContactForContactType(acctOrgId, orgId, unitId,
				contactTypeId);
		gac = null;
		return suc;
	}

	/**
	 * Returns the preferred address. 
	 */
	public static GeAddrCon getAddr(Integer addrTypeId) throws SQLException {
		GeAddrCon addrCon = new GeAddrConn(getDb()).getAddrForAddrType(
				getAcctOrgId(), getBranchId(), getUnitId(), addrTypeId);
		return addrCon;
	}

	/**
	 * Returns the preferred address. 
	 */
	public static GeAddrCon getAddr(Integer acctOrgId, Integer orgId,
			Integer unitId, Integer addrTypeId) throws SQLException {
		GeAddrCon addrCon = new GeAddrConn(getDb()).getAddrForAddrType(
				acctOrgId, orgId, unitId, addrTypeId);
		return addrCon;
	}

	/**
	 * Returns current user email.
	 */
	public static String getUserEmail() {
		// The e-mail address is cached after the first successful lookup. On an exception it stays
		// null and is looked up again on the next call.
		if (emailStr == null) {
			try {
				SyUserCon tUserCon = getUserInfo();
				emailStr = tUserCon.eMailStr;
			} catch (Exception e) {
				logger.warn(e, e);
			}
		}
		return emailStr;
	}

	/**
	 * Returns all info for the account organisation of logged-in user.
	 */
	public static GeOrganisationCon getAcctOrgInfo() throws java.sql.SQLException {
		// Stays null if the organisation table has no entry for the account organisation id, and
		// is then looked up again on the next call.
		if (acctOrgCon == null) {						
			OrderedTable<Integer, GeOrganisationCon> ordTab = getAllOrgInfo();
			if (ordTab != null) {
				acctOrgCon = (GeOrganisationCon) ordTab.get(new Integer(getAcctOrgId()));
			}			
		}
		return acctOrgCon;
	}

	/**
	 * Returns all info for the user organisation of logged-in user.
	 */
	public static GeOrganisationCon getBranchOrgInfo()
			throws java.sql.SQLException {
		if (branchOrgCon == null) {			
			OrderedTable<Integer, GeOrganisationCon> ordTab = getAllOrgInfo();
			if (ordTab != null) {
				branchOrgCon = (GeOrganisationCon) ordTab.get(new Integer(getBranchId()));
			}
		}
		return branchOrgCon;
	}
	
	/**
	 * Returns the info for the unit of logged-in user.
	 */
	public static CiUnitCon getUnitInfo() throws SQLException {
		if (unitCon == null) {			
			OrderedTable<Integer,CiUnitCon> ordTab = getAllCiUnitsInfo();
			if (ordTab != null) {
				unitCon =  ordTab.get(new Integer(getUnitId()));
			}
		}
		return unitCon;
	}

	/**
	 * Returns all info (incl. role) for logged-in user.
	 */
	public static SyUserCon getUserInfo() throws java.sql.SQLException {
		if (userCon == null) {			
			OrderedTable<String,SyUserCon> ordTab = getAllUserInfo();
			if (ordTab != null) {
				userCon =  ordTab.get(getUserId());
				// Only this overload copies the window size and hit-list sort order into
				// GlobalParams, and only when userCon is first loaded.
				GlobalParams.startWindowHeight = userCon.startWindowHeight;
				GlobalParams.startWindowWidth = userCon.startWindowWidth;
				GlobalParams.sortOrderHitlist = userCon.sortOrderHitList;
			}
		}
		return userCon;
	}
	
	/**
	 * Returns all info (incl. role) for logged-in user.
	 */
	public static SyUserCon getUserInfo(DBConn db) throws java.sql.SQLException {
		if (userCon == null) {			
			OrderedTable<String,SyUserCon> ordTab = getAllUserInfo(db);
			if (ordTab != null) {
				// Shares the userCon cache with getUserInfo() but copies nothing into
				// GlobalParams. If this overload loads userCon first, the other overload will not
				// copy the values later either.
				userCon =  ordTab.get(getUserId());
			}
		}
		return userCon;
	}
	
	/**
	 * Returns the OrderedTable with all available information for each user.
	 */
	public static OrderedTable<String,SyUserCon> getAllUserInfo() throws java.sql.SQLException {
		if (userOrdTab == null) {
			SyUser suo = new SyUser(getDb());
			userOrdTab = suo.getAllUsers();
		}
		return new OrderedTable<String,SyUserCon>(userOrdTab);
	}
	
	/**
	 * Returns the OrderedTable with all available information for each user.
	 */
	public static OrderedTable<String,SyUserCon> getAllUserInfo(DBConn db) throws java.sql.SQLException {
		if (userOrdTab == null) {
			SyUser suo = new SyUser(db);
			userOrdTab = suo.getAllUsers();
		}
		return new OrderedTable<String,SyUserCon>(userOrdTab);
	}
	
	/**
	 * Resets the OrderedTable containing information 
	 * for each user.
	 *
	 */
	public static void resetAllUserInfo() {
		// Both are cleared so that userCon is rebuilt from the fresh user table on the next call.
		userOrdTab= null;
		userCon = null;
	}
	
	/**
	 * Returns the borrower attributes for the account organisation.
	 */
	public static CiBorrAttrCon getBorrAttr() throws java.sql.SQLException {
		if (ciBorrAttrCon == null) {

			CiBorrAttr cba = new CiBorrAttr(getDb());
			ciBorrAttrCon = cba.getAllBorrAttr(getAcctOrgId());

		}
		return ciBorrAttrCon;
	}
	
	/**
	 * Resets the cached borrower attributes.
	 *
	 */
	public static void resetBorrAttr() {	
			ciBorrAttrCon = null;
	}
	
	/**
	 * Returns all information for all organisations.
	 */
	public static OrderedTable<Integer,GeOrganisationCon> getAllOrgInfo() throws java.sql.SQLException {
		if (orgOrdTab == null) {
			GeOrganisation ko = new GeOrganisation(getDb());
			orgOrdTab = ko.getAll();
		}
		return new OrderedTable<Integer,GeOrganisationCon>(orgOrdTab);
	}
	
	/**
	 * Resets the OrderedTables containing organisation information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetOrgOrdTabs() {
		// acctOrgCon and branchOrgCon are looked up from orgOrdTab, so they are cleared together
		// with it.
		orgOrdTab = null;
		acctOrgOrdTab = null;
		allBranchesOrdTab = null;
		acctOrgHierarchyTab = null;
		acctOrgCon = null;
		branchOrgCon = null;
	}
	
	/**
	 * Returns all information for all marc formats.
	 */
	public static OrderedTable<Integer,CatRecCon> getAllMarc() throws java.sql.SQLException {
		if (marcOrdTab == null) {
			CaCatRec catrec = new CaCatRec(getDb());
			// Loaded for the MARC standard id current at the first call. A later setMarcStdId has
			// no effect until resetMarcTab.
			marcOrdTab = catrec.getAllMarcFormats(getMarcStdId());
			catrec = null;
		}
		return new OrderedTable<Integer,CatRecCon>(marcOrdTab);
	}

	/**
	 * Returns the detail information for all marc formats.
	 */
	public static OrderedTable<Integer,CatRecDetailCon> getAllMarcDetail() throws java.sql.SQLException, ConnectionException {
		// The detail table is derived from marcOrdTab, so that table is loaded first.
		if (marcOrdTab == null) {
			getAllMarc();
		}
		if (marcDOrdTab == null) {
			MarcFormatDetail m = new MarcFormatDetail();
			marcDOrdTab = m.getAllDetail(marcOrdTab);
			m.close();
		}
		return new OrderedTable<Integer,CatRecDetailCon>(marcDOrdTab);
	}

	/**
	 * Resets the OrderedTables containing marc information.
	 */
	public static void resetMarcTab() {
		marcOrdTab = null;
		marcDOrdTab = null;
	}

	
	/**
	 * Returns all loanreceipt message formats for logged-in user's branch organisation.
	 */
	public static OrderedTable<Integer,SyGeFormCon> getAllLoanFormats() throws java.sql.SQLException {
		// Loaded for the branch id current at the first call. Changing the branch with setBranchId
		// does not reload it until resetFormatTab or reInitiate.
		if (loanFormatOrdTab == null) {
			SyGeMsgForm smf = new SyGeMsgForm(getDb());
			loanFormatOrdTab = smf.getAllForMsgArea(new Integer(getBranchId()), 3);
		}
		return new OrderedTable<Integer,SyGeFormCon>(loanFormatOrdTab);		
	}

	/**
	 * Returns all renewalreceipt message formats for logged-in user's branch organisation.
	 */
	public static OrderedTable<Integer,SyGeFormCon> getAllRenewalFormats() throws java.sql.SQLException {
		if (renewalFormatOrdTab == null) {
			SyGeMsgForm smf = new SyGeMsgForm(getDb());
			renewalFormatOrdTab = smf.getAllForMsgArea(new Integer(getBranchId()), 4);
		}
		return new OrderedTable<Integer,SyGeFormCon>(renewalFormatOrdTab);		
	}

	/**
	 * Returns all returnreceipt message formats for logged-in user's branch organisation.
	 */
	public static OrderedTable<Integer,SyGeFormCon> getAllReturnFormats() throws java.sql.SQLException {
		if (returnFormatOrdTab == null) {
			SyGeMsgForm smf = new SyGeMsgForm(getDb());
			returnFormatOrdTab = smf.getAllForMsgArea(new Integer(getBranchId()), 5);
		}
		return new OrderedTable<Integer,SyGeFormCon>(returnFormatOrdTab);		
	}

	/**
	 * Returns all miscellaneous message formats for logged-in user's branch organisation.
	 */
	public static OrderedTable<Integer,SyGeFormCon> getAllMiscFormats() throws java.sql.SQLException {
		if (miscFormatOrdTab == null) {
			SyGeMsgForm smf = new SyGeMsgForm(getDb());
			miscFormatOrdTab = smf.getAllForMsgArea(new Integer(getBranchId()), 6);
		}
		return new OrderedTable<Integer,SyGeFormCon>(miscFormatOrdTab);		
	}

	/**
	 * Resets the OrderedTables containing message format information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetFormatTab() {
		loanFormatOrdTab = null;
		renewalFormatOrdTab = null;
		returnFormatOrdTab = null;
		miscFormatOrdTab = null;
	}
	
	/**
	 * Returns all remminder messages types for logged-in user
	 */
	public static OrderedTable<Integer,String> getAllRemMsgTypes() throws java.sql.SQLException {
		if (remMsgTypeOrdTab == null) {
			SyGeMsgType smt = new SyGeMsgType(getDb());
			remMsgTypeOrdTab = smt.getAllForArea(1);
		}
		return new OrderedTable<Integer,String>(remMsgTypeOrdTab);		
	}
	
	
	/**
	 * Returns all places.
	 */
	public static OrderedTable<Integer,String> getAllPlaces() throws java.sql.SQLException {
		if (placeOrdTab == null) {
			Place pu = new Place(getDb());
			placeOrdTab = pu.getAllPlaces();
		}
		return new OrderedTable<Integer,String>(placeOrdTab);
	}

	
	/**
	 * Resets the OrderedTable containing place information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetPlaceTab() {
		placeOrdTab = null;
	}

	
	
	/**
	 * Returns all CI_COUNTRY information.
	 */
	public static OrderedTable<Integer,CiCountryCon> getAllCiCountries() throws java.sql.SQLException {
		if (ciCountryOrdTab == null) {
			CiCountry cc = new CiCountry(getDb());
			ciCountryOrdTab = cc.getAll();
		}
		return new OrderedTable<Integer,CiCountryCon>(ciCountryOrdTab);
	}
	
	
	/**
	 * Resets the OrderedTable containing CI_COUNTRY information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetCiCountryTab() {
		ciCountryOrdTab = null;
	}
	
	
	/**
	 * Returns all Borrower group information (desc + ID).
	 */
	public static OrderedTable<Integer,String> getAllBorrGrp()  throws java.sql.SQLException {
		if (borrGrpOrdTab == null) {
			BorrGrp bg = new BorrGrp(getDb());
			borrGrpOrdTab = bg.getAllGrp();
		}
		return new OrderedTable<Integer,String>(borrGrpOrdTab);
	}

	
	/**
	 * Resets the OrderedTable containing ci_borr_grp information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetBorrGrpTab() {
		borrGrpOrdTab = null;
	}


	/**
	 * Returns all sex information (desc + ID).
	 */
	public static OrderedTable<Integer,String> getAllSex() throws java.sql.SQLException {
		if (sexOrdTab == null) {
			Sex sx = new Sex(getDb());
			sexOrdTab = sx.getAllSex();
		}
		return new OrderedTable<Integer,String>(sexOrdTab);
	}

	/**
	 * Returns all status information (desc + ID).
	 */
	public static OrderedTable<Integer,String> getAllStatus() throws java.sql.SQLException {
		if (caStatusOrdTab == null) {
			Status sx = new Status(getDb());
			caStatusOrdTab = sx.getStatusTab();
		}
		return new OrderedTable<Integer,String>(caStatusOrdTab);
	}
	
	/**
	 * Resets the OrderedTable containing ca_status information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetCaStatusTab() {
		caStatusOrdTab = null;
	}


	/**
	 * Returns all borrower cat information (desc + ID).
	 */
	public static OrderedTable<Integer,String> getAllBorrCat() throws SQLException {
		// Not cached itself: it is rebuilt on every call from the cached borrower category info,
		// mapping id to name.
		OrderedTable<Integer,String> catOrdTab = new OrderedTable<Integer,String>();
		BorrCatCon borrCatCon;		
		Iterator<BorrCatCon> valueIterator = getAllBorrCatInfo().getValues();	
		while (valueIterator.hasNext()) {		
			borrCatCon = valueIterator.next();
			catOrdTab.put(borrCatCon.getId(), borrCatCon.nameStr);
		}
		return catOrdTab;
	}
	
	/**
	 * Returns Id for histBorr in Borr_cat.
	 */
	public static OrderedTable<Integer,Integer> getAllHistBorrCat() throws SQLException {
		OrderedTable<Integer,Integer> histCatInfoOrdTab = new OrderedTable<Integer,Integer>();
		BorrCatCon borrCatCon;		
		Iterator<BorrCatCon> valueIterator = getAllBorrCatInfo().getValues();	
		while (valueIterator.hasNext()){		
			borrCatCon = valueIterator.next();
			// Only categories with a positive month count are included; zero or negative counts
			// are left out.
			if (borrCatCon.monthsint > 0)
				histCatInfoOrdTab.put(borrCatCon.getId(), borrCatCon.monthsint);
		}
		return histCatInfoOrdTab;
	}

	/**
	 * Returns all borrower cat information (desc + ID + data for histBorr).
	 */
	public static OrderedTable<Integer,BorrCatCon> getAllBorrCatInfo() throws SQLException {		
		if (borrCatOrdTab == null) {
			BorrCat bg = new BorrCat(getDb());
			// Loaded for the account organisation id current at the first call.
			borrCatOrdTab = bg.getAllBorrCatInfo(getAcctOrgId());
		}
		return new OrderedTable<Integer,BorrCatCon>(borrCatOrdTab);
	}
	
	/**
	 * Resets the OrderedTable containing borr_cat information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetBorrCatTab() {
		borrCatOrdTab = null;
	}
	
	
	/**
	 * Returns all countries information.
	 */
	public static IdCodeNameTable<Integer,String,String> getAllCaCountries(int orderBy) throws java.sql.SQLException {
		// orderBy only takes effect on the first load. Later calls return the cached table in its
		// original order whatever orderBy is passed, until reInitiate clears it.
		if (caCountryTab == null) {
			CaCountry co = new CaCountry(getDb());
			caCountryTab = co.getAllCountries(orderBy);
		}
		return new IdCodeNameTable<Integer,String,String>(caCountryTab);
	}
	
	

	/**
	 * Returns all languages information.
	 */
	public static IdCodeNameTable<String,String,String> getAllCaLanguages() throws java.sql.SQLException {
		if (caLangTab == null) {
			CaLanguage lang = new CaLanguage(getDb());
			caLangTab = lang.getAllLanguages();
		}
		return new IdCodeNameTable<String,String,String>(caLangTab);
	}
	
	/**
	 * Returns all languages information faced on language.
	 */
	public static IdCodeNameTable<String,String,String> getAllCaLanguagesLang() throws java.sql.SQLException {
		if (caLangLangTab == null) {
			CaLanguage lang = new CaLanguage(getDb());
			caLangLangTab = lang.getAllInternal();
		}
		return new IdCodeNameTable<String,String,String>(caLangLangTab);
	}
	
	/**
	 * Returns all external languages information.
	 */
	public static IdCodeNameTable<String,String,String> getAllCaExternal() throws java.sql.SQLException {
		if (caLangLangExternalTab == null) {
			CaLanguage lang = new CaLanguage(getDb());
			caLangLangExternalTab = lang.getAllExternal();
		}
		return new IdCodeNameTable<String,String,String>(caLangLangExternalTab);
	}
	
	/**
	 * Resets the OrderedTables containing language information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetCaLangTab() {
		caLangTab = null;
		caLangLangTab = null;
		caLangLangExternalTab = null;
	}
	
	

	/**
	 * Returns all object codes information.
	 */
	public static OrderedTable<String,String> getAllCaObjCodes(int orderBy) throws java.sql.SQLException {
		// As with getAllCaCountries, orderBy only affects the first load; later calls return the
		// cached order.
		if (caObjCodeOrdTab == null) {
			CaObjCode co = new CaObjCode(getDb());
			caObjCodeOrdTab = co.getAllCaObjCodes(orderBy); 
		}
		return new OrderedTable<String,String>(caObjCodeOrdTab);
	}
	
	/**
	 * Resets the OrderedTable containing object code information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetObjCodeTab() {
		caObjCodeOrdTab = null;
	}
	
	public static IdCodeNameTable<Integer,String,String> getAllAcctOrgHierarchy() throws java.sql.SQLException {
		if (acctOrgHierarchyTab == null) {
			GeOrg ge = new GeOrg(getDb());
			acctOrgHierarchyTab = ge.getAllAcctOrgHierarchy(2);
		}
		return new IdCodeNameTable<Integer,String,String>(acctOrgHierarchyTab);
	}

	public static  IdCodeNameTable<Integer,String,String> getAllGePremValues(int sortBy) throws java.sql.SQLException {
		// Unlike the single-table caches, GE_PREM data is cached per sortBy value. Both maps are
		// filled together by getPremValues, so a miss on either map reloads both tables for that
		// sortBy. The maps must never be null here, which is why reInitiate and resetGePremTab
		// replace them with empty maps instead of nulling them.
		if (!gePremValuesTab.containsKey(sortBy)) {
			getPremValues(sortBy);
		}
		return new IdCodeNameTable<Integer,String,String>(gePremValuesTab.get(sortBy));
	}
	
	public static  OrderedTable<Integer,GeOrgPremCon> getAllGePremOrdTabValues(int sortBy) throws java.sql.SQLException {
		if (!gePremOrdValuesTab.containsKey(sortBy)) {
			getPremValues(sortBy);
		}
		return new OrderedTable<Integer,GeOrgPremCon>(gePremOrdValuesTab.get(sortBy));
	}
	
	/**
	 * A single call fills both the IdCodeNameTable and the OrderedTable for the given sortBy.
	 */
	private static void getPremValues(int sortBy)
			throws java.sql.SQLException {
        GePrem gePrem = new GePrem(getDb());
        IdCodeNameTable<Integer,String,String> premICNTabValues = new IdCodeNameTable<Integer,String,String>();
		OrderedTable<Integer,GeOrgPremCon> premOrdTabValues = new OrderedTable<Integer,GeOrgPremCon>();
		gePrem.getPremValues(sortBy, premICNTabValues, premOrdTabValues);
		gePremValuesTab.put(sortBy, premICNTabValues);
		gePremOrdValuesTab.put(sortBy, premOrdTabValues);
	}
	
	/**
	 * Resets the OrderedTable containing GE_PREM information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetGePremTab() {
		gePremValuesTab = new HashMap<Integer,IdCodeNameTable<Integer,String,String>>();
		gePremOrdValuesTab = new HashMap<Integer,OrderedTable<Integer,GeOrgPremCon>>();
	}
	
	
	/**
	 * Returns all publication type information.
	 */
	public static IdCodeNameTable<Integer,String,String> getAllCaPublTypes(int orderBy) throws java.sql.SQLException {
		// orderBy only matters on the first load; the cache keeps the first ordering until
		// reInitiate.
		if (caPublTypeTab == null) {
			CaPublType co = new CaPublType(getDb());
			caPublTypeTab = co.getAllPublTypes(orderBy);
		}
		return new IdCodeNameTable<Integer,String,String>(caPublTypeTab);
	}
	
	/**
	 * Returns all parameter type ids and names 
	 * for selected Advanced Search parameters. 
	 */
	public static OrderedTable<Integer,CaAdvSearchParamCon> getAllCaParamTypes() throws SQLException {
		if (caParamTypesOrdTab == null) {
			CaAdvSearchParam casp = new CaAdvSearchParam(getDb());
			caParamTypesOrdTab = casp.getAllParamTypes();
		}
		return new OrderedTable<Integer,CaAdvSearchParamCon>(caParamTypesOrdTab);
	}
	

	/**
	 * Returns all circulation category information.
	 */
	public static OrderedTable<Integer,String> getAllCircCat() throws java.sql.SQLException {
		if (circCatOrdTab == null) {
			CircCat cc = new CircCat(getDb());
			circCatOrdTab = cc.getAllCircCat();
		}
		return new OrderedTable<Integer,String>(circCatOrdTab);
	}
	
	
	/**
	 * Resets the OrderedTable containing circulation category information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetCircCatTab() {
		circCatOrdTab = null;
	}
	
	
	/**
	 * Returns all account organisation information.
	 */
	public static OrderedTable<Integer,String> getAllAcctOrg() throws java.sql.SQLException {
		if (acctOrgOrdTab == null) {
			GeOrg ge = new GeOrg(getDb());
			acctOrgOrdTab = ge.getAllOrgOfType(1);
		}
		return new OrderedTable<Integer,String>(acctOrgOrdTab);
	}

	
	/**
	 * Returns all branches.
	 */
	public static OrderedTable<Integer,String> getAllBranches() throws java.sql.SQLException {
		if (allBranchesOrdTab == null) {
			GeOrg ge = new GeOrg(getDb());
			allBranchesOrdTab = ge.getAllOrgOfType(5);
		}
		return new OrderedTable<Integer,String>(allBranchesOrdTab);
	}
	
	
	/**
	 * Returns all branches for logged-in user organisation.
	 */
	public static OrderedTable<Integer,String> getAllBranchForOrg() throws java.sql.SQLException {
		// Not cached: every call queries the database.
		OrderedTable<Integer,String> branchOrdTab = new GeOrg(getDb()).getAllBranchForOrg();		
		return new OrderedTable<Integer,String>(branchOrdTab);
	}
	
	
	/**
	 * Returns all branches for the account organisation of logged-in user.
	 */
	public static OrderedTable<Integer,String> getAllBranchForAccOrg() throws java.sql.SQLException {
		OrderedTable<Integer,String> branchOrdTab = new GeOrg(getDb()).getAllBranchForOrg(getAcctOrgId(),null);		
		return new OrderedTable<Integer,String>(branchOrdTab);
	}
	
	
	/**
	 * Returns info for the specified GE_ORG_ID.
	 */
		
	public static IdCodeNameCon getInfoForGeOrgId(int id) throws java.sql.SQLException {
			
		// Not cached: every call queries the database.
		IdCodeNameCon geOrgInfo = new GeOrg(getDb()).getInfoForGeOrgId(id);	 
		return geOrgInfo;
	}

	
	/**
	 * Returns all CI units.
	 */
	public static OrderedTable<Integer,String> getAllCiUnits() throws java.sql.SQLException {
		if (ciUnitOrdTab == null) {
				ciUnitOrdTab = new CiUnit(getDb()).getAll();
		  }
		return new OrderedTable<Integer,String>(ciUnitOrdTab);
	}
	
	
	/**
	 * Returns all CI units info in an OrderedTable, 
	 * with CI_UNIT_ID as key.
	 */
	public static OrderedTable<Integer,CiUnitCon> getAllCiUnitsInfo() throws java.sql.SQLException {
		if (ciUnitInfoOrdTab == null) {
			// Loaded for the branch id current at the first call. resetCiUnitTabs also clears
			// unitCon, which is looked up from this table.
			ciUnitInfoOrdTab = new CiUnit(getDb()).getAllInfo(new Integer(GlobalInfo.getBranchId()));
		}
		return new OrderedTable<Integer,CiUnitCon>(ciUnitInfoOrdTab);
	}
	
	
	/**
	 * Resets the all units information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetCiUnitTabs() {
		ciUnitOrdTab = null;
		ciUnitInfoOrdTab = null;
		unitCon = null;
	}
	
	/**
	 * Returns all media types.
	 */
	public static OrderedTable<Integer,String> getAllMediaTypes() throws java.sql.SQLException {
		if (mediaTypeOrdTab == null) {
			CaMediaType ot = new CaMediaType(getDb());
			mediaTypeOrdTab = ot.getAllMediaTypes();
	    }
		return new OrderedTable<Integer,String>(mediaTypeOrdTab);
	}

	
	/**
	 * Returns all subordinate media types.
	 */
	public static OrderedTable<Integer,String> getAllSubordinateMediaTypes() throws java.sql.SQLException {
		if (subMediaTypeOrdTab == null) {
			CaMediaType ot = new CaMediaType(getDb());
			subMediaTypeOrdTab = ot.getAllSubordinateMediaTypesId();
	    }
		return new OrderedTable<Integer,String>(subMediaTypeOrdTab);
	}
	
	
	/**
	 * Returns all media types.
	 */
	public static IdCodeNameTable<Integer,String,String> getAllMediaTypesICNTab() throws java.sql.SQLException {
		if (mediaTypeICNTab == null) {
			CaMediaType ot = new CaMediaType(getDb());
			mediaTypeICNTab = ot.getAllMediaTypesICNTab();
	    }
		return new IdCodeNameTable<Integer,String,String>(mediaTypeICNTab); 
	}

	/**
	 * Resets the OrderedTable containing media type information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetMediaTypeTab() {
		mediaTypeOrdTab = null;
		mediaTypeICNTab = null;
		subMediaTypeOrdTab = null;
	}

	
	/**
	 * Returns all internal age groups.
	 */
	public static OrderedTable<Integer,String> getAllAgeGroups() throws java.sql.SQLException {
		if (ageGroupOrdTab == null) {
			ageGroupOrdTab = new CiAgeGroup(getDb()).getAllAgeGroups(null);
	    }
		return new OrderedTable<Integer,String>(ageGroupOrdTab);
	}
	

	/**
	 * Resets the OrderedTable containing age group information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetAgeGroupTab() {
		ageGroupOrdTab = null;
	}


	/**
	 * Returns age groups used in CIRC_BOOK table.
	 */
	public static OrderedTable<String,String> getAllAgeClasses() throws java.sql.SQLException {
		if (ageClassOrdTab == null) {
			SyCaAgeGroup sag = new SyCaAgeGroup(getDb());
			ageClassOrdTab = sag.getAll();
		}
		return new OrderedTable<String,String>(ageClassOrdTab);
	}

	public static OrderedTable<String,CatRecAgeCon> getAllAgeClassesCon() throws java.sql.SQLException {
		if (ageClassCOrdTab == null) {
			CaCatRec ccr = new CaCatRec(getDb());
			ageClassCOrdTab = ccr.getAllAgeClasses();
		}
		return new OrderedTable<String,CatRecAgeCon>(ageClassCOrdTab);
	}
	
	
	/**
	 * Returns all loc used in CIRC_BOOK table.
	 */
	public static IdCodeNameTable<Integer,String,String> getAllLocations() throws java.sql.SQLException {
		if (locTab == null) {
			locTab = new Location(getDb()).getAllLoc();
		}
		return new IdCodeNameTable<Integer,String,String>(locTab);
	}
	
	
	/**
	 * Resets the IdCodeNameTable containing location information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetLocTab() {
		locTab = null;
	}

	/**
	 * Returns default format
	 */
	public static Integer getDefaultFormat() throws java.sql.SQLException {
		if (defaultFormatInt == null) {
			defaultFormatInt = new CaForm(getDb()).getDefaultFormat();
		}
		return defaultFormatInt;
	}
	
	/**
	 * Returns default MarcStandard
	 */
	 
	public static Integer getMarcStdId() {
		// Returns null until setMarcStdId has been called.
		return defaultMarcStdInt;
	}
	
	/**
	 * Sets default MarcStandard
	 */
	public static void setMarcStdId(Integer marcStdInt) throws java.sql.SQLException {
		defaultMarcStdInt = marcStdInt;
	}

	/**
	 * Returns OrderedTable with all format information.
	 */
	public static OrderedTable<Integer,CaFormCon> getAllFormats() throws java.sql.SQLException {
		if (caFormatOrdTabAll == null) {
			// false loads all formats and true loads only the visible ones, kept as two separate
			// caches.
			caFormatOrdTabAll = new CaForm(getDb()).getAllForms(false);
		}
		return new OrderedTable<Integer,CaFormCon>(caFormatOrdTabAll);
	}

	/**
	 * Returns OrderedTable with the visible format information.
	 */
	public static OrderedTable<Integer,CaFormCon> getFormats() throws java.sql.SQLException {
		if (caFormatOrdTabVisible == null) {
			caFormatOrdTabVisible = new CaForm(getDb()).getAllForms(true);
		}
		return new OrderedTable<Integer,CaFormCon>(caFormatOrdTabVisible);
	}
	
	/**
	 * Resets the OrderedTables with format information.
	 */
	public static void resetFormats() throws java.sql.SQLException {
		caFormatOrdTabVisible = null;
		caFormatOrdTabAll = null;
	}

	/**
	 * Returns all institutions.
	 */
	public static OrderedTable<Integer,String> getAllInstitutions() throws java.sql.SQLException {
		if (institutionOrdTab == null) {
			Institution ins = new Institution(getDb());
			institutionOrdTab = ins.getAllInst();
		}
		return new OrderedTable<Integer,String>(institutionOrdTab);
	}
	
	/**
	 * Resets the OrderedTable containing institution information.
	 * The information needs to be re-loaded when logging in.
	 */
	public static void resetInstitutions() throws java.sql.SQLException {
		institutionOrdTab = null;
	}
	
	/**
	 * Returns ILL-library config for a branch.
	 */
	public static GeLibraryCon getIlLibrary(Integer id) throws java.sql.SQLException {
		// Not cached: every call queries the database.
		return new GeLibrary(getDb()).getIlLibForId(id);
	}

	
	/**
	 * Sets the id of the currently viewed unit. 
	 */
	public static void setUnitId(int unitId) {
		unitIdint = unitId;
	}
	
	
	/**
	 * Sets the id of the logged-in user OPERATOR.OPERATOR_GRP_ID  
	 */
	public static void setOrgGrpId(Integer inOrgGrpId) {
		orgGrpId = inOrgGrpId;
	}
	
	/**
	 * Returns the organisation group id of the logged-in user. 
	 */
	public static Integer getOrgGrpId(){
		return orgGrpId;
	}
	
	/**
	 * Returns the current unit id of the logged-in user. 
	 */
	public static int getUnitId(){
		return unitIdint;
	}	
	
	/**
	 * Sets the id of the currently viewed branch. 
	 */
	public static void setBranchId(int branchId) {
		branchIdint = branchId;
	}
	
	/**
	 * Returns the current branch id of logged-in user. 
	 */
	public static int getBranchId() {
		return branchIdint;
	}

	/**
	 * Returns the sequence id for the message being saved. 
	 */
	public static int getSequenceId() {
		return sequenceIdint;
	}	
	
	/**
	 * Stores the sequence id for the current message. 
	 */
	public static void setSequenceId(int sequenceId) {
		sequenceIdint = sequenceId;
	}
	
	/**
	 * Returns current account organisation id of logged-in user. 
	 */
	public static int getAcctOrgId() {
		return acctGeOrgIdint;
	}
	
	/**
	 * Stores the account organisation id of logged-in user. 
	 */
	public static void setAcctOrgId(int acctGeOrgId) {
		acctGeOrgIdint = acctGeOrgId;
	}
		
	/**
	 * Returns current organisation id of logged-in user. 
	 */
	public static int getUserOrgId() {
		return userOrgIdint;
	}

	/**
	 * Stores the organisation id of logged-in user. 
	 */
	public static void setUserOrgId(int userOrgId) {
		userOrgIdint = userOrgId;
	}
	
	
	/**
	 * Returns the user id of the logged-in user. 
	 */
	public static String getUserId() {
		return userIdStr;
	}

	
	/**
	 * Stores the user id when a user is logging in. 
	 */
	public static void setUserId(String userId) {
		userIdStr = userId;
	}
	
	/**
	 *  Returns true if user is btjadmin or
	 *  the global BTJ administration user.
	 */
	public static boolean isUserAdmin() {
		// An exact, case-sensitive match on the user id. It is false before login, when userIdStr
		// is "".
		return (userIdStr.equals("btj")) ||
		       (userIdStr.equals("btjadmin"));
	}
	
	
	/**
	 * Returns the password of the logged-in user. 
	 */
	public static String getUserPwd() {
		return pwdStr;
	}

	
	/**
	 * Stores the password when a user is logging in. 
	 */
	public static void setUserPwd(String pwd) {
		pwdStr = pwd;
	}

	
	/**
	 * Resets the separate database connection used for alerts. 
	 * @param db the database connection
	 */
	public static void setDb(DBConn db) {
		// Only discards the alert connection; getAlerts opens a new DBConn on its next call.
		syAlertDBConn = null;
	}

	
	/**
	 * Returns the Bookit database connection. 
	 */
	public static DBConn getDb() {
		// The main frame's connection is preferred; the login frame's is used before the main
		// frame is set. Returns null when neither frame is set.
		if (mainFrame != null) {
			return mainFrame.getDb();
		} else if (btjLoginFrame != null){
			return btjLoginFrame.getDb();
		} else {
			return null;
		}

	}

	
	/**
	 * Returns the current date. 
	 */
	public static Date getDate() throws SQLException {
		// The server date is fetched once and then reused. It does not move forward until setDate
		// is called again.
		if (todaysDate == null){
			setDate();
		}
		return todaysDate;
	}

	
	/**
	 * Stores the current date in todaysDate field. 
	 */
	public static synchronized void setDate() throws SQLException {
		
		// Uses the database server's clock, not the local one.
		SPObj spObj = new SPObj("pkg_sy_session.get_server_datetime");
		spObj.setOutDate("date");
		getDb().exesp(spObj);
		todaysDate = spObj.getDate("date");	
	}
	

	
	/**
	 * Gets the current date, including time information. 
	 */
	public static Date getDateTime() throws SQLException {
		// Not cached: every call asks the server, and the result includes the time of day.
		SPObj spObj = new SPObj("pkg_sy_session.get_server_datetime");
		spObj.setOutTimestamp("date");
		getDb().exesp(spObj);
		return spObj.getTimestamp("date");	
	}
	
	/**
	 * Returns the current date. 
	 */
	public static String getDateString(){

		try{
		  // Any failure, including a failed date fetch, gives null rather than an exception.
		  return Validate.formatDate(getDate());
		} catch(Exception e) {
		  return null;
		}
	}
	
	/**
	 * Stores the login date. 
	 */
	public static void setLoginDate(Date loginDateDate) {
		loginDate = loginDateDate;
	}
	
	/**
	 * Returns the date when current user logged in. 
	 */
	public static Date getLoginDate() {
		return loginDate;
	}
	
	
	/**
	 * Returns login date as a string processed by Validate.formatDate. 
	 */
	public static String getLoginDateString(){

		try{
		  // Gives null when no login date has been set, or when formatting throws.
		  return Validate.formatDate(getLoginDate());
		} catch(Exception e) {
		  return null;
		}
	}
	
	/**
	 * Returns login time (with hours and minutes) as a string processed by Validate.formatDateTime. 
	 */
	public static String getLoginDateTimeString(){

		try{
		  return Validate.formatDateTime(getLoginDate());
		} catch(Exception e) {
		  return null;
		}
	}
	
	/**
	 * Returns the width of the vertical scrollbar.
	 */
	public static int getVertScrollbarWidth() {
		return vertScrollbarWidthint;
	}
	
	
	/**
	 * Gets the date when current account (consortium) is valid to. 
	 */
	public static Date getAcctValidToDate() throws SQLException {
		Date acctValidToDate = null;
		
		if (GlobalParams.ACCT_VALID_DAYS != null) {
			// 24L forces long arithmetic. One day is 86,400,000 ms, so 30 days is 2,592,000,000
			// ms, which would overflow int (max 2,147,483,647) if computed as int. The base is the
			// cached server date from getDate, not the current time.
			acctValidToDate = new Date(getDate().getTime() + (24L * 60 * 60 * 1000 *
					GlobalParams.ACCT_VALID_DAYS.intValue()));
		}
		
		return acctValidToDate;
	}


	/**
	 * Gets the date when current borrower card is valid to. 
	 */
	public static Date getBorrCardValidToDate() throws SQLException {
		Date borrCardValidToDate = null;
		
		if (GlobalParams.BORR_CARD_VALID_DAYS != null) {
			borrCardValidToDate = new Date(getDate().getTime() + (24L * 60 * 60 * 1000 *
					GlobalParams.BORR_CARD_VALID_DAYS.intValue()));
		}
		
		return borrCardValidToDate;
	}

	
	/**
  	 * Returns the current log-file (as one string). 
  	 */
	public static String getLog() {
		String tempStr = "";
		if ((GlobalParams.CURRENT_LOG_FILE == null) ||
		    (GlobalParams.CURRENT_LOG_FILE.length() == 0)) {
			return "";
		}
		try {
			long fileLength=0;
			// The current date string is written to the log at debug level before the file is
			// read. The text is then cut right after the first occurrence of this mark, so lines
			// written after the read starts are left out. If debug output does not reach
			// CURRENT_LOG_FILE, the mark is not found and the whole file is returned.
			String markStr = (new Date()).toString();			
			logger.debug(markStr);
			String logPath = GlobalParams.CURRENT_LOG_FILE; 			
			File file = new File(logPath);
		    BufferedReader fileReader =
                new BufferedReader (new FileReader(logPath));
		    fileLength = file.length();
			// The array is sized from the file's byte length. If the encoding uses more than one
			// byte per character, fewer chars are read, and the unfilled slots stay '\0'; the loop
			// below turns them into spaces.
			char[] charArr = new char[(int) fileLength];
			fileReader.read(charArr);
			StringBuilder strBuf = new StringBuilder();	
			for (int i = 0, length = charArr.length; i < length; i++) {
				// Replace control characters, except newline, with spaces
				if ((charArr[i] == '\n') || (charArr[i] >= ' ')) {
					strBuf.append(charArr[i]);
				} else { // invisible
					strBuf.append(' ');
				}
			}
			tempStr = strBuf.toString();
			// Cut the log-file at the mark so it does not contain
			// more info than wanted
			int index = tempStr.indexOf(markStr);
			// Date.toString has one-second resolution, so an identical timestamp written earlier
			// in the same second would cut the text at that earlier point.
			if (index >= 0) {
				tempStr = tempStr.substring(0,index + markStr.length());
			}
			fileReader.close();
		
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
		return tempStr;
	}

	
	/**
  	 * Makes the subject text for the e-mail. 
  	 */
	public static  String makeEmailSubject(String priority, String area,
			                               String routine, String err) {
		// Builds space-separated tokens, each followed by a space, and skips any piece that is
		// null or cannot be looked up. Example: priority "1", no orgs found, area and routine
		// null, err "a\nb" gives "PRIO=1 ERR=a b ".
		StringBuilder strBuf = new StringBuilder();
		if (priority != null) {
			strBuf.append("PRIO=" + priority + " ");
		}
		GeOrganisationCon orgCon = null;
		try {
		  orgCon = getAcctOrgInfo();
		} catch (Exception e) {
		}
		if (orgCon != null) {
			strBuf.append("KORG=" + orgCon.getCodeStr() + " ");
		}
		try {
		  orgCon = getBranchOrgInfo();
		} catch (Exception e) {
		}
		if (orgCon != null) {
			strBuf.append("UORG=" + orgCon.getCodeStr() + " ");
		}
		if (area != null) {
			strBuf.append("OMR=" + area + " ");
		}
		if (routine != null) {
			strBuf.append("RUT=" + routine + " ");
		}
		if (err != null) {
			// err is cut to 100 characters before newlines are replaced. An empty err adds no ERR
			// token.
			if (err.length() > 100) {
				err = err.substring(0,100);
			}
			if (err.length() > 0) {
				strBuf.append("ERR=" + err.replace('\n', ' ') + " ");
			}
		}
		return strBuf.toString();
	}

	
	/**
  	 * Makes the main text for the e-mail. 
  	 */
	public static String makeEmailHeader(String priority, String area, String routine, String phone, String email) {
		// Produces one "label: value" line per item. The user block stops at the first exception,
		// so the lines after a failing lookup are missing. Org and unit lookup failures are
		// ignored.
		StringBuilder strBuf = new StringBuilder();
		if (priority != null) {
			strBuf.append("Prioritet: " + priority + "\n");
		}
		if (area != null) {
			strBuf.append("Område: " + area + "\n");
		}
		if (routine != null) {
			strBuf.append("Rutin: " + routine + "\n");
		}
		strBuf.append("Klientversion: " + GlobalParams.CLIENT_VERSION_INTERNAL + "\n");
		strBuf.append("Serverversion: " + GlobalParams.S_VERSION + "\n");
		strBuf.append("Anslutningsmetod: " + ConnectionParams.getConnectionMethod() + "\n");
		// A JDBC connection reports its driver info, any other method reports the HTTP connection
		// URL.
		if (ConnectionParams.getConnectionMethod().toString().equals("JDBC")) {
			strBuf.append("Anslutning: " + ConnectionParams.getDriverInfo() + "\n");
		} else {
			strBuf.append("Anslutning: " + ConnectionParams.getHttpDbConnUrl() + "\n");
		}
		try {
			SyUserCon tUserCon = getUserInfo();
			strBuf.append("Användare: " + 
			        Validate.formatBorrName(tUserCon.firstnameStr, tUserCon.surnameStr) +
			        "\n");
			if (getUserId() != null) {
			  strBuf.append("Användarid: " + getUserId() + "\n");
			}
			if (tUserCon.roleNameStr != null) {
			  strBuf.append("Roll: " + tUserCon.roleNameStr + "\n");
			}
			// An explicit phone argument wins over the phone stored for the user.
			if (phone == null) {
			  if (tUserCon.phoneStr != null) {
				  strBuf.append("Telefonnummer: " + tUserCon.phoneStr + "\n");
			  }
			} else {
			  strBuf.append("Telefonnummer: " + phone + "\n");
			}
			
		} catch (Exception e) {
		}
		strBuf.append("Inloggad: " + getLoginDateTimeString() + "\n");
		if ((GlobalParams.CURRENT_LOG_FILE != null) && (GlobalParams.CURRENT_LOG_FILE.length() > 0)) {
		  strBuf.append("Loggfil: " + GlobalParams.CURRENT_LOG_FILE + "\n");
		}
		GeOrganisationCon orgCon = null;
		try {
			orgCon = getAcctOrgInfo();
		} catch (Exception e) {
		}
		if (orgCon != null) {
		  strBuf.append("Kontoorganisation: " + orgCon.getNameStr() + ":" +
		  		orgCon.getShortNameStr() + ":" + orgCon.getCodeStr() + ":" +
		  		orgCon.getOrgIdInt().toString() + "\n");
		}
		try {
			orgCon = getBranchOrgInfo();
		} catch (Exception e) {
		}
		if (orgCon != null) {
		  strBuf.append("Enhet: " + orgCon.getNameStr() + ":" +
				   orgCon.getShortNameStr() + ":" + orgCon.getCodeStr() + ":" +
				   orgCon.getOrgIdInt().toString() + "\n");
		}
		try {
			getUnitInfo();
		} catch (Exception e) {
		}
		// Reads the unitCon field that getUnitInfo may have just filled. If that lookup failed,
		// the unit line is skipped.
		if (unitCon != null) {
		  strBuf.append("Cirkulationsställe: " + unitCon.nameStr + ":" +
				   unitCon.descStr + ":" + unitCon.getId() + "\n");
		}
		// The trailing blank line separates the header from any message text that follows.
		strBuf.append("\n"); // In case of header only
		return strBuf.toString();
	}

	/** 
  	 * Sends a mail. 
  	 */
	public static void sendMail(DBConn dbConn, String receiver, String sender, String replyto, String subject, String msg, Integer borrId, Integer msgTypeId) throws
			SQLException, IOException {

		SendMail sendmail =  new SendMail(dbConn, receiver, sender, replyto, subject, msg, borrId, msgTypeId);
		sendmail.sendMail();

	}

	/** 
  	 * Sends a mail. 
  	 */
	public static void sendMail(DBConn dbConn, String receiver, String sender, String replyto, String subject, 
	                            String msg, Integer borrId, Integer msgTypeId, String attachment, String attachmentName, 
	                            String attachmentMimeType) throws
			SQLException, IOException {

		SendMail sendmail =  new SendMail(dbConn, receiver, sender, replyto, subject, msg, borrId, msgTypeId, 
		            attachment, attachmentName, attachmentMimeType );
		sendmail.sendMail();

	}

	/** 
  	 * Sends a mail. 
  	 */
	public static void sendMail(DBConn dbConn, String receiver, String sender, String subject, String msg, Integer borrId, Integer msgTypeId) throws
			SQLException, IOException {

		// Sends with an empty reply-to address.
		sendMail(dbConn, receiver, sender, "",subject, msg, borrId, msgTypeId);
	}



	/**
  	 * Stores reference to the main frame of Bookit-application.
  	 */
	public static void setMainFrame(BookitMainFrame frame) {
		mainFrame = frame;
	}

	public static void setLoginFrame(BTJLoginFrame frame) {
		btjLoginFrame = frame;
	}

	/**
  	 * Stores reference to the offline main frame of Bookit-application.
  	 */
	public static void setOfflineMainFrame(BookitOfflineMainFrame frame) {
		offlineMainFrame = frame;
	}

	
	/**
  	 * Gets the reference to the main frame of Bookit-application.
  	 */
	public static BookitMainFrame getMainFrame() {
		return mainFrame;
	}
	
	
	/**
  	 * Gets the reference to the offline main frame of Bookit-application.
  	 */
	public static BookitOfflineMainFrame getOfflineMainFrame() {
		return offlineMainFrame;
	}
	
	
	
	/**
	 * Checks if the alert id is new. 
	 */
	public static boolean isNewAlert(Integer alertId) {
		// A null id is never reported as new. Ids are only added, never removed, so an alert
		// counts as seen for the rest of the session.
		if (alertId != null) {
			return !alertVec.contains(alertId);
		} else {
			return false;
		}
	}
	
	
	/**
	 * Stores the alert id in alertVec. 
	 */
	public static void putAlert(Integer alertId) {
		if(alertId != null) {
			// Repeated ids are stored again; this only grows the vector, because isNewAlert only
			// checks whether an id is present.
			alertVec.addElement(alertId);
		}
	}
	
	/**
	 * @return alerts as OrderedTable.
	 *         Key is alert id. 
	 */
	public static OrderedTable<Integer,SyAlertCon> getAlerts() throws SQLException, ConnectionException {

		// Alerts are fetched on a separate db connection
		if (syAlertDBConn == null) {
			// Alerts use a separate, lazily created connection that is kept until setDb discards
			// it.
			syAlertDBConn = new DBConn();
		} 
		return new SyAlert(syAlertDBConn).getAlerts(); 
		
		
	}
	

	/**
	 * Puts the borrower first in the latest borrower list. 
	 */
	public static void addLatestBorrower(BorrSearchDetCon borrowerData) {
		// The list is most-recent-first with no size limit. Removing an existing entry before
		// inserting at position 0 keeps each borrower once and moves them to the front.
		if (latestBorrower == null){
			latestBorrower = new OrderedTable<Integer,BorrSearchDetCon>();
		}
		if (latestBorrower.containsKey(borrowerData.borrIdInt)) {
			latestBorrower.remove(borrowerData.borrIdInt);
		}
		latestBorrower.putAt(borrowerData.borrIdInt, borrowerData, 0);		
	}
	
	/**
	 * Remove borrower from latestBorrower list. 
	 */
	public static void removeFromLatestBorrower(Integer borrIdInt) {
		if (latestBorrower == null) {
			return;
		}
		if (latestBorrower.containsKey(borrIdInt)) {
			latestBorrower.remove(borrIdInt);
		}		
	}

	
	/**
	 * @return last borrower. 
	 */
	public static OrderedTable<Integer,BorrSearchDetCon> getLatestBorrower() {
		// Returns the live table, not a new one. It is null before the first addLatestBorrower and
		// after resetLatestBorrower.
		return latestBorrower;		
	}
	

	/**
	 * Resets the last borrower. 
	 */
	public static void resetLatestBorrower() {
		latestBorrower = null;
	}

	/** 
	 * Checks if the given URL exist. If the URL exist, displays HTML-file or local file.
     * (MS Word-, Excel-, Acrobat-, Notepad- Wordpad- and Outlook files)
     *
	 * @param pUrl the URL to display, or the file to open
	 * @param checkUrl boolean: true if the URL should be checked before running it 
	 */
	public static void displayURL(String pUrl, boolean checkUrl) throws InterruptedException, IOException, MalformedURLException {

		// A null or empty URL falls through to displayURL(null, 0). Program 0 matches no constant,
		// so without Desktop support on Windows this ends in "about:blank".
		if ( pUrl != null && pUrl.length() > 0 ) {

			if ( checkUrl ) {
				// An unreachable link is reported as MalformedURLException, even when the URL
				// syntax is valid.
				LinkCheck linkCheck = new LinkCheck(1);
				URL url = new URL(pUrl);
				boolean working = linkCheck.checkLink(url);
				if (!working) {
					throw new MalformedURLException();
				}
				displayURL(pUrl, 0);
			} else {
				displayURL(pUrl, 0);
			}
		
		} else {
			displayURL(null, 0);
		}
	}
	
	
	/** 
  	 * Opens a local file. (MS Word-, Excel-, Acrobat-, Notepad- and Outlook-files)
  	 */
	public static void displayURL(String url, int program) throws InterruptedException, IOException {
		
		// With Desktop support, an existing regular file is opened with its associated program and
		// anything else is browsed as a URI. Errors are only logged, and the method returns
		// without trying the command-line fallback.
		if (Desktop.isDesktopSupported()){
			
			try{
				Desktop desktop = Desktop.getDesktop();
				if (url != null && url.length() > 0) {
					File file = new File(url);
					if (file.isFile()){
						desktop.open(file);
					} else {
						desktop.browse(URI.create(url));
					}
				}
			} catch(IOException | IllegalArgumentException e){ 
				logger.debug(e.getMessage());
			}
			return;
		}

		boolean windows = isWindowsPlatform();
		String cmd = null;
		Process p;

		if (windows) {

			StringBuilder strbuf = new StringBuilder();
			strbuf.append(GlobalParams.WIN_BROWSER_PATH);
			strbuf.append(" ");
			strbuf.append(GlobalParams.WIN_BROWSER_FLAG);   
			strbuf.append(" ");      
			// DEFAULT and MSWORD are both 1, so this one branch serves both.
			if ((url == null) || (url.length() == 0)) {
				if (program == DEFAULT) {
			       strbuf.append("Winword.exe");
				} else if (program == EXCEL) {
					strbuf.append("Excel.exe");
				} else if (program == ACROBAT) {
					strbuf.append("Acrord32.exe");
				} else if (program == NOTEPAD) {
					strbuf.append("Notepad.exe");
				} else if (program == WORDPAD) {
					strbuf.append("Wordpad.exe");
				} else if (program == OUTLOOK) {
					strbuf.append("Outlook.exe");
				} else {
					strbuf.append("about:blank");
				}
			} else { // must replace any .htm or .html to .ht%6D or .ht%6Dl (m -> %6D)
				// Only the last 'm' of the ending is rewritten. Example: "docs/index.html" becomes
				// "docs/index.ht%6Dl", and "a.htm" becomes "a.ht%6D".
				if (url.endsWith(".htm") || (url.endsWith(".html"))) {
					strbuf.append(url);
					int indexHtm = strbuf.toString().lastIndexOf(".htm");
					int indexHtml = strbuf.toString().lastIndexOf(".html");
					if (indexHtml != -1) {
						strbuf.delete(indexHtml, strbuf.length());
						strbuf.append(".ht%6Dl");     
					} else {
						strbuf.delete(indexHtm, strbuf.length());
						strbuf.append(".ht%6D"); 
					}
				} else {
					strbuf.append(url);
				}
			}
			// Runtime.exec(String) splits the command on whitespace, so a path or URL containing
			// spaces becomes several arguments.
			Runtime.getRuntime().exec(strbuf.toString());
		
		
		} else {

			// Unix or Linux: first try with flag
			cmd = GlobalParams.UNIX_BROWSER_PATH + " " + GlobalParams.UNIX_BROWSER_FLAG + "("+ url +")";
		
			// Waits for the first attempt. Only a non-zero exit code triggers the second attempt
			// without the flag, and that second process is not waited for.
			p = Runtime.getRuntime().exec(cmd);
			int exitCode = p.waitFor();
			if (exitCode != 0) { // not ok
				
				// Then try without flag:
				cmd = GlobalParams.UNIX_BROWSER_PATH + " " + url;
				p = Runtime.getRuntime().exec(cmd);				
			}
		}
	}
	
	/**
	 * @return true if it is Windows
	 */
	public static boolean isWindowsPlatform() {
		// Matches any os.name starting with "Windows".
		String os = System.getProperty("os.name");
		if ( (os != null) && (os.startsWith("Windows")) )
			return true;
		else
			return false;
	}

	
	/**
	 * @return true if it is Windows XP or Windows 2000
	 */
	public static boolean isWindowsXPOr2000Platform() {
		String os = System.getProperty("os.name");
		// Checks only the end of os.name, for example "Windows XP" or "Windows 2000".
		if ( (os != null) && ( (os.endsWith("XP")) || (os.endsWith("2000")) ) ) {
			return true;
		} else {
			return false;
		}
	}

	
	/** 
  	 * Launching a browser.
  	 */
	public static void launchBrowser( String url, boolean checkUrl ) throws
			BTJBrowserException {

		if (checkUrl) {
            // When checkUrl is true, only http and https URLs are accepted; anything else is
            // rejected before launch.
            String[] schemes = {"http","https"};
			UrlValidator validator = new UrlValidator(schemes);
			if (!validator.isValid(url)) {
				throw new BTJBrowserException(BookitJFrame.getSuperString("txt_not_a_valid_url"));
			}
		}

		try {
			launchBrowser( url.trim());
		} catch (IOException ioe) {
			throw new BTJBrowserException(ioe.getMessage());
		}
	}

	/**
	 * Opens a PDF file. On Windows the shell start command is used,
	 * elsewhere the AWT Desktop.
	 */
	public static void openPdfFile(File pdf) throws BTJBrowserException {
		if (pdf == null || !pdf.exists()) {
			throw new BTJBrowserException("PDF file not found");
		}
		try {
			File fileToOpen = pdf.getCanonicalFile();
			logger.debug("Open PDF: " + fileToOpen.getAbsolutePath());

			// Windows: let the shell open the file
			if (System.getProperty("os.name", "").toLowerCase().contains("windows")) {
				openPdfFileOnWindows(fileToOpen);
				return;
			}

			// Non-Windows: try AWT Desktop
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(fileToOpen);
				logger.debug("Desktop.open completed");
				return;
			}

			throw new BTJBrowserException("Desktop not supported");
		} catch (IOException ioe) {
			throw new BTJBrowserException(ioe.getMessage());
		}
	}

	private static void openPdfFileOnWindows(File pdf) throws IOException {
		// Use cmd /c start to hand off to Windows shell
		new ProcessBuilder("cmd", "/c", "start", "", pdf.getCanonicalPath()).start();
		logger.debug("Opened PDF via shell start");
	}

	/** 
  	 * Launching a mail program.
  	 */
	public static void launchMail( String url, boolean checkUrl ) throws
			BTJBrowserException {

		try {
			launchMail( url.trim());
		} catch (IOException ioe) {
			throw new BTJBrowserException(ioe.getMessage());
		}
	}

	
	/** 
  	 * Launching a browser.
  	 */
	private static void launchBrowser(String url) throws BTJBrowserException,
			IOException {
		// Without Desktop support, the configured browsers are tried in order BROWSER, BROWSER1 to
		// BROWSER5, and the first that passes validBrowser is used.
		if (Desktop.isDesktopSupported()) {
			URI uri = URI.create(url);
			try {
				Desktop desktop = Desktop.getDesktop();
				desktop.browse(uri);
			} catch (IOException e) {
				throw new BTJBrowserException(e.getMessage());
			}
		} else {
			if (GlobalInfo.validBrowser(GlobalParams.BROWSER)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER + " " + url);
			} else if (GlobalInfo.validBrowser(GlobalParams.BROWSER1)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER1 + " " + url);
			} else if (GlobalInfo.validBrowser(GlobalParams.BROWSER2)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER2 + " " + url);
			} else if (GlobalInfo.validBrowser(GlobalParams.BROWSER3)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER3 + " " + url);
			} else if (GlobalInfo.validBrowser(GlobalParams.BROWSER4)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER4 + " " + url);
			} else if (GlobalInfo.validBrowser(GlobalParams.BROWSER5)) {
				Runtime.getRuntime().exec(GlobalParams.BROWSER5 + " " + url);
			} else {
				throw new BTJBrowserException(BookitJFrame.getSuperString("txt_wrong_browser_path"));
			}
		}
	}
	
	
	/** 
  	 * Launching a mail program.
  	 */
	private static void launchMail(String url) throws BTJBrowserException,
			IOException {
		// A failure to open the mail client is only logged. The exception is thrown only when
		// Desktop is unsupported.
		if (Desktop.isDesktopSupported()) {
			URI uri = URI.create(url);
			try {
				Desktop desktop = Desktop.getDesktop();
				desktop.mail(uri);
			} catch (IOException e) {
				logger.debug(e.getMessage());
			}
			return;
		} else {
			throw new BTJBrowserException(BookitJFrame.getSuperString("txt_wrong_browser_path"));
		}
	}

	/** 
  	 * Checking browser.
  	 */
	private static boolean validBrowser(String browser) {
		// A browser path must be at least two characters long and name an existing regular file.
		if (browser == null) {
			return false;
		} else if (browser.length() < 2) {
			return false;
		} else {
			return (new File(browser)).isFile();
		}
	}

	
	/**
	 * @return true if the user has role id 0
	 */
	public static boolean isBTJAdmin() {
		boolean isBTJadmin = false;
		
		try {
			SyUserCon syUserCon = GlobalInfo.getUserInfo();
			int currRoleint =  syUserCon.roleIdint;
			// Role id 0 counts as admin. A failed user lookup gives false.
			if (0 == currRoleint){
				isBTJadmin = true;
			}
		} catch (SQLException e1) {
			logger.debug(e1.getMessage());
		}
		
		return isBTJadmin;
	}

	
	/**
	 * @return the name of the current log-file w/o path. 
	 */
	public static String getCurrentLogFileName() {
		// Assumes CURRENT_LOG_FILE starts with CURRENT_LOG_PATH and strips that many characters.
		// Example: path "/log/" and file "/log/a.txt" give "a.txt".
		int len = GlobalParams.CURRENT_LOG_PATH.length();
		return GlobalParams.CURRENT_LOG_FILE.substring(len);
	}


	/** Returns true if the given module is available.
	 * @param  module the module to check
	 */
	public static boolean isAvailableModule(String module) throws SQLException {
		return new Module(getDb()).isAvailable(module);
	}
	
	public static void setCPsr_cardtrack(String CPsr_cardtrack) {
		cPsr_cardtrack = CPsr_cardtrack;
	}

	public static String getCPsr_cardtrack() {
		return cPsr_cardtrack;
	}
	
	public static void setCPsr_cardpreamp(String CPsr_cardpreamp) {
		cPsr_cardpreamp = CPsr_cardpreamp;
	}
	
	public static String getCPsr_cardpreamp() {
		return cPsr_cardpreamp;
	}	

	public static void setCPcr_cardnamesep(String CPcr_cardnamesep) {
		cPcr_cardnamesep = CPcr_cardnamesep;
	}
	
	public static String getCPcr_cardnamesep() {
		return cPcr_cardnamesep;
	}

	public static void setSchema_name(String schema_name) {
		GlobalInfo.schema_name = schema_name;
	}	
	
	public static String getPurchaseURLType(){
		// Database type names are qualified with the schema, for example "POWN.PURCHASE_URL_TYPE"
		// by default. setSchema_name changes the prefix for every getter below.
		return schema_name + separator + purchaseURLType ;
	}	

	public static String getPurchaseURLTableType(){
		return schema_name + separator + purchaseURLTableType;
	}	
	
	public static String getCatalogOAIType(){
		return schema_name + separator + catalogOAIType ;
	}

	public static String getCatalogOAITableType(){
		return schema_name + separator + catalogOAITableType;
	}	
	public static String getSyErrorTableType(){
		return schema_name + separator + syErrorTableType;
	}
	
	public static String getCatalogSetType() {
		return schema_name + separator + catalogSetType;
	}
	
	public static String getCatalogSetTableType() {
		return schema_name + separator + catalogSetTableType;
	}
	
	public static String getChangeSetType() {
		return schema_name + separator + changeSetType;
	}
	
	public static String getChangeSetTableType() {
		return schema_name + separator + changeSetTableType;
	}
	
	public static String getHitListTableType() {
		return schema_name + separator + hitListTableType;
	}
	
	public static String getGePremisesTableType() {
		return schema_name + separator + gePremisesTableType;
	}
	
	public static String getGePremisesRecordType() {
		return schema_name + separator + gePremisesRecordType;
	}
	
	public static String getGeOrgTableType() {
		return schema_name + separator + geOrgTableType;
	}	

	public static String getGeOrgRecordType() {
		return schema_name + separator + geOrgRecordType;
	}	
	
	public static String getLitHitListTableType() {
		return schema_name + separator + litHitListTableType;
	}	

	public static String getLitHitListRecordType() {
		return schema_name + separator + litHitListRecordType;
	}	
 	
	public static String getInvoiceType() {
		return schema_name + separator + invoiceType;
	}		
	
	public static String getInvoiceTableType() {
		return schema_name + separator + invoiceTableType;
	}	
	
	public static String getNumberTableType() {
		return schema_name + separator + numberTableType;
	}	
	
	public static String getVarCharTableType() {
		return schema_name + separator + varCharTableType;
	}	

	
	public static String getBookingType(){
		return schema_name + separator + caBookingType ;
	}	

	public static String getBookingTableType(){
		return schema_name + separator + caBookingTableType;
	}		
	
	public static String getCatalogFieldType() {
		return schema_name + separator + caCatalogFieldType;
	}	

	public static String getCatalogRecordTableType() {
		return schema_name + separator + caCatalogRecordTableType;
	}	

	public static String getCatalogPFieldType() {
		return schema_name + separator + caCatalogPFieldType;
	}	

	public static String getCatalogPFieldTableType() {
		return schema_name + separator + caCatalogPFieldTableType;
	}	
	public static String getImageSupplierInfoTabType(){
		return schema_name + separator + imageSupplierInfoType;
	}	
	
	public static String getFacetTabType(){
		return schema_name + separator + facetTabType;
	}	

	public static String getExtDataType(){
		return schema_name + separator + extDataType;
	}	

	public static String getExtDataTableType(){
		return schema_name + separator + extDataTableType;
	}	
	
	public static String getFormatDataTabType(){
		return schema_name + separator + formatDataTableType;
	}
	
	public static String getNvc2TableType() {
		return schema_name + separator + nvc2TableType;
	}	
	
	
	/**
	 * All three RFID flags default to true until a setter changes them.
	 */
	public static boolean isRfidDoArmDisarm() {
		return rfidDoArmDisarm;
	}

	/**
	 * Set true if arm/disarm should be done for all types, 
	 * false if items with book_type B (only books) should be ignored.  
	 */
	public static void setRfidDoArmDisarm(boolean rfidDoArmDisarm) {
		GlobalInfo.rfidDoArmDisarm = rfidDoArmDisarm;
	}

	public static boolean isRfidDoArmDisarmCheck() {
		return rfidDoArmDisarmCheck;
	}

	/**
	 * Set true if check arm/disarm by getting all tags information  
	 */
	public static void setRfidDoArmDisarmCheck(boolean rfidDoArmDisarmCheck) {
		GlobalInfo.rfidDoArmDisarmCheck = rfidDoArmDisarmCheck;
	}
	
	public static boolean isRfidEnabled () {
		return rfidEnabled;
	}
	
	public static void setRfidEnabled(boolean enabled) {
		rfidEnabled = enabled;
	}
}
