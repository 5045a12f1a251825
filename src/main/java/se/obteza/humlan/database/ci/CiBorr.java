package se.obteza.humlan.database.ci;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.constants.GlobalDatabaseConst;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.OracleConv;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * <p>
 * Handles queries to database concerning the CI_BORR table.
 * </p>
 * <p>
 * Performs the whole SQL query but does not close the connection to the database.
 * </p>
 * 
 */
public class CiBorr {

	/**
	 * Useful for debugging purposes
	 */
	private static Logger logger = Logger.getLogger(CiBorr.class);

	/**
	 * Used as an index when getting the different lists from the array.
	 */
	public static final int INSTITUTIONS = 0;

	/**
	 * Used as an index when getting the different lists from the array.
	 */
	public static final int BORR_CAT = 1;

	/**
	 * Used as an index when getting the different lists from the array.
	 */
	public static final int BORR_GRP = 2;

	/**
	 * Used as an index when getting the different lists from the array.
	 */
	public static final int BORR_EXT1 = 3;

	/**
	 * Used as an index when getting the different lists from the array.
	 */
	public static final int BORR_EXT2 = 4;

	/**
	 * Used as an index when getting the different lists from the array.
	 */
	public static final int MSG_TYPE = 5;
	
	/**
	 * Used as an index when getting the different lists from the array.
	 */
	public static final int AUTO_UPDATE_TYPE = 6;

	/**
	 * Used as an index when getting the different lists from the array.
	 */
	public static final int AGE_GRP = 7;

	/**
	 * Used to hold the number of cursors to be opened/closed.
	 */
	public static final int NO_OF_CUR = 8;
	
	/**
	 * Used to hold the number of rows to be fetched from the database.
	 */
	public static final int NUMBER_OF_ROWS = 50;

	/**
	 * Constant used when calling the sp for deletion, update, inserts etc.
	 * 
	 * When the method is called with this setting all alterations are to be saved in the history
	 */
	private final static Integer DO_LOGG_HISTORY = 1;

	/**
	 * Variable for the connection to the database used from other methods in this class
	 */
	private DBConn dbConn;

	/**
	 * Variable for holding information about the last search that was done.
	 */
	private ResultSet searcManyRes;

	/**
	 * Variable (SPObj) used for searchManyArray
	 */
	private SPObj spObjSM;

	/**
	 * Variable for handling the use of open cursor in the database
	 */
	private boolean openStatement = false;

	
	/**
	 * Constructor
	 * 
	 * @param db
	 *          DBConn
	 */
	public CiBorr(DBConn db) {

		dbConn = db;

	}
	

	/**
	 * Method for getting all values needed when initializing the borrower search many frame.
	 * 
	 * @return An array with values to be used in the comboBoxes, indexed by the list constants of this class
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public OrderedTable<Integer, Object>[] getInitValues() throws SQLException {

		ResultSet institutionRs = null, borrCatRs = null, borrGrpRs = null, borrExtra1Rs = null, borrExtra2Rs = null, msgTypeRs = null, autoUpdateTypeRs = null, ageGrpRs = null;

		try {

			// Java cannot create a generic array, so a raw array is made and the unchecked warning
			// is suppressed. Its length NO_OF_CUR must cover every list index constant, 0 to 7.
			OrderedTable<Integer, Object>[] initValueAList = new OrderedTable[NO_OF_CUR];

			SPObj spObj = new SPObj("pkg_ci_borr.init_borr_search_many_frame");

			// Each cursor is registered by name before the call, and the same name is used to
			// fetch it afterwards.
			spObj.setCur("institution");
			spObj.setCur("borr_cat");
			spObj.setCur("borr_grp");
			spObj.setCur("borr_extra1");
			spObj.setCur("borr_extra2");
			spObj.setCur("msg_type");
			spObj.setCur("auto_update_type");
			spObj.setCur("age_grp");

			dbConn.execute_sp(spObj, false);

			OrderedTable<Integer, Object> institutionOrdTab = new OrderedTable<Integer, Object>();

			institutionRs = (ResultSet) spObj.getCur("institution");

			while (institutionRs.next()) {

				BorrOrgCon borrOrgCon = new BorrOrgCon();

				borrOrgCon.nameStr = institutionRs.getString("name");
				borrOrgCon.idInt = new Integer(institutionRs.getInt("ci_institution_id"));

				// Each list is keyed by its row id, and its index in the array is fixed by the
				// matching constant.
				institutionOrdTab.put(borrOrgCon.idInt, borrOrgCon);

			}

			initValueAList[INSTITUTIONS] = institutionOrdTab;

			borrCatRs = (ResultSet) spObj.getCur("borr_cat");

			OrderedTable<Integer, Object> borrCatOrdTab = new OrderedTable<Integer, Object>();

			while (borrCatRs.next()) {

				borrCatOrdTab.put(new Integer(borrCatRs.getInt("ci_borr_cat_id")), borrCatRs.getString("name"));

			}

			initValueAList[BORR_CAT] = borrCatOrdTab;

			borrGrpRs = (ResultSet) spObj.getCur("borr_grp");

			OrderedTable<Integer, Object> borrGrpOrdTab = new OrderedTable<Integer, Object>();

			while (borrGrpRs.next()) {

				borrGrpOrdTab.put(new Integer(borrGrpRs.getInt("ci_borr_grp_id")), borrGrpRs.getString("name"));

			}

			initValueAList[BORR_GRP] = borrGrpOrdTab;

			borrExtra1Rs = (ResultSet) spObj.getCur("borr_extra1");

			OrderedTable<Integer, Object> borrE1OrdTab = new OrderedTable<Integer, Object>();

			while (borrExtra1Rs.next()) {

				GeBorrExtra1Con geBorrExtra1Con = new GeBorrExtra1Con(new Integer(borrExtra1Rs.getInt("ci_borr_extra_1_id")));

				geBorrExtra1Con.descrStr = borrExtra1Rs.getString("descr");
				geBorrExtra1Con.codeStr = borrExtra1Rs.getString("code");
				geBorrExtra1Con.nameStr = borrExtra1Rs.getString("name");

				// Only a stored 1 marks the default entry. Any other value, including NULL read as
				// 0, gives false.
				if (borrExtra1Rs.getInt("default_value") == 1) {

					geBorrExtra1Con.defbool = true;

				} else {

					geBorrExtra1Con.defbool = false;

				}

				borrE1OrdTab.put(geBorrExtra1Con.getId(), geBorrExtra1Con);

			}

			initValueAList[BORR_EXT1] = borrE1OrdTab;

			borrExtra2Rs = (ResultSet) spObj.getCur("borr_extra2");

			OrderedTable<Integer, Object> borrE2OrdTab = new OrderedTable<Integer, Object>();

			while (borrExtra2Rs.next()) {

				GeBorrExtra2Con geBorrExtra2Con = new GeBorrExtra2Con(new Integer(borrExtra2Rs.getInt("ci_borr_extra_2_id")));

				geBorrExtra2Con.descrStr = borrExtra2Rs.getString("descr");
				geBorrExtra2Con.codeStr = borrExtra2Rs.getString("code");
				geBorrExtra2Con.nameStr = borrExtra2Rs.getString("name");

				if (borrExtra2Rs.getInt("default_value") == 1) {

					geBorrExtra2Con.defbool = true;

				} else {

					geBorrExtra2Con.defbool = false;

				}

				borrE2OrdTab.put(geBorrExtra2Con.getId(), geBorrExtra2Con);

			}

			initValueAList[BORR_EXT2] = borrE2OrdTab;

			msgTypeRs = (ResultSet) spObj.getCur("msg_type");

			OrderedTable<Integer, Object> msgTypeOrdTab = new OrderedTable<Integer, Object>();

			while (msgTypeRs.next()) {

				msgTypeOrdTab.put(new Integer(msgTypeRs.getInt("sy_ge_msg_type_id")), msgTypeRs.getString("name"));

			}

			initValueAList[MSG_TYPE] = msgTypeOrdTab;

			autoUpdateTypeRs = (ResultSet) spObj.getCur("auto_update_type");

			OrderedTable<Integer, Object> autoUpdateTypeOrdTab = new OrderedTable<Integer, Object>();

			StringBuilder tempStrBuf = null;

			while (autoUpdateTypeRs.next()) {

				// The label is built as "code - descr". For code "A" and descr "Auto" it reads "A
				// - Auto". A null part appears as the text "null".
				tempStrBuf = new StringBuilder();
				tempStrBuf.append(autoUpdateTypeRs.getString("code"));
				tempStrBuf.append(" - ");
				tempStrBuf.append(autoUpdateTypeRs.getString("descr"));

				autoUpdateTypeOrdTab.put(new Integer(autoUpdateTypeRs.getInt("ge_auto_update_type_id")), tempStrBuf.toString());

			}

			initValueAList[AUTO_UPDATE_TYPE] = autoUpdateTypeOrdTab;

			ageGrpRs = (ResultSet) spObj.getCur("age_grp");

			OrderedTable<Integer, Object> ageGrpOrdTab = new OrderedTable<Integer, Object>();

			while (ageGrpRs.next()) {

				CiAgeGroupCon ciAgeGroupCon = new CiAgeGroupCon(new Integer(ageGrpRs.getInt("ci_age_grp_id")));

				ciAgeGroupCon.nameStr = ageGrpRs.getString("name");

				ageGrpOrdTab.put(ciAgeGroupCon.getId(), ciAgeGroupCon);

			}

			initValueAList[AGE_GRP] = ageGrpOrdTab;

			return initValueAList;

		} finally {

			// Each result set is closed on its own and close errors are ignored, so one failing
			// close does not stop the others. Result sets that were never fetched are still null
			// and are skipped.
			if (institutionRs != null) {
				try {
					institutionRs.close();
				} catch (SQLException exc) {}
			}

			if (borrCatRs != null) {
				try {
					borrCatRs.close();
				} catch (SQLException exc) {}
			}

			if (borrGrpRs != null) {
				try {
					borrGrpRs.close();
				} catch (SQLException exc) {}
			}

			if (borrExtra1Rs != null) {
				try {
					borrExtra1Rs.close();
				} catch (SQLException exc) {}
			}

			if (borrExtra2Rs != null) {
				try {
					borrExtra2Rs.close();
				} catch (SQLException exc) {}
			}

			if (msgTypeRs != null) {
				try {
					msgTypeRs.close();
				} catch (SQLException exc) {}
			}

			if (autoUpdateTypeRs != null) {
				try {
					autoUpdateTypeRs.close();
				} catch (SQLException exc) {}
			}

			if (ageGrpRs != null) {
				try {
					ageGrpRs.close();
				} catch (SQLException exc) {}
			}

			// The statements are closed in every case, including when reading a cursor fails
			// partway. The connection itself stays open.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();

		}

	}

	/**
	 * Method for searching borrowers.
	 * 
	 */
	public CiSearchHits searchManyArray(Integer institution, Integer borrCatId, Integer borrGrpId, Integer borrExt1Id, Integer borrExt2Id,
			Date ageDobFrom, Date ageDobTo, String postCode, String areaCode, Integer smsSearchType, String city, Integer msgTypeId, Date remDateFrom, Date remDateTo,
			Double debtAmountFrom, Double debtAmountTo, Date debtDateFrom, Date debtDateTo, Integer nrDaysInactive, Integer nrDaysActive, Integer autoUpdateTypeInt, String email, Integer emailType, 
			Date dateFrom, Date dateTo, Date validDateFrom, Date validDateTo, Integer extraEligibility, Integer geOrgIdEligibility, Integer acceptMailings,
			Integer defPickupId, boolean hasNoAccount, Integer ageGrpId, boolean checkAlert, boolean haveParent, boolean haveReservation, Integer geOrgIdUnit,
			Integer ciClassId, Boolean hasConsented, Boolean isContact, Boolean haveComment, Boolean stopExtraEligibility) throws SQLException {

		CiSearchHits ciSearchHits = new CiSearchHits();

		this.spObjSM = new SPObj("pkg_ci_borr.search_many");

		int rows = 0;

		// Parameters are bound by position, so every setIn call here must stay in the procedure's
		// parameter order. The order is not the method's argument order: nrDaysActive is bound
		// after defPickupId rather than next to nrDaysInactive.
		spObjSM.setIn(institution);
		spObjSM.setIn(borrCatId);
		spObjSM.setIn(borrGrpId);
		spObjSM.setIn(borrExt1Id);
		spObjSM.setIn(borrExt2Id);
		spObjSM.setIn(ageDobFrom);
		spObjSM.setIn(ageDobTo);
		spObjSM.setIn(postCode);
		spObjSM.setIn(areaCode);
		spObjSM.setIn(smsSearchType);		
		spObjSM.setIn(city);
		spObjSM.setIn(msgTypeId);
		
		// Only the reminder dates are converted to Timestamp, which keeps the time of day. The
		// other Date filters are passed as they are.
		if(remDateFrom != null) {
			spObjSM.setIn(new Timestamp(remDateFrom.getTime()));			
		} else {
			remDateFrom = null;
			// The null is still typed as Date, so the same setIn overload is chosen and the
			// parameter slot stays filled.
			spObjSM.setIn(remDateFrom);			
		}
		if(remDateTo != null) {
			spObjSM.setIn(new Timestamp(remDateTo.getTime()));		
		} else {
			remDateTo = null;
			spObjSM.setIn(remDateTo);
		}
		spObjSM.setIn(debtAmountFrom);
		spObjSM.setIn(debtAmountTo);
		spObjSM.setIn(debtDateFrom);
		spObjSM.setIn(debtDateTo);
		spObjSM.setIn(nrDaysInactive);
		spObjSM.setIn(autoUpdateTypeInt);
		spObjSM.setIn(email);
		spObjSM.setIn(emailType);
		spObjSM.setIn(dateFrom);
		spObjSM.setIn(dateTo);
		spObjSM.setIn(validDateFrom);
		spObjSM.setIn(validDateTo);

		// A value of 0 is sent as null, which means no filter. Other values are shifted down by
		// one before binding, so 1 is sent as 0 and 2 as 1.
		if (extraEligibility != null) {

			if (extraEligibility.intValue() == 0) {

				extraEligibility = null;

			} else {

				extraEligibility--;

			}

		}

		spObjSM.setIn(extraEligibility);
		spObjSM.setIn(geOrgIdEligibility);
		spObjSM.setIn(acceptMailings);
		spObjSM.setIn(defPickupId);
		spObjSM.setIn(nrDaysActive);
		
		// isContact is unboxed here, so it must not be null, although the other Boolean filters
		// may be. When it is true, the no-account filter is sent as null whatever hasNoAccount
		// holds.
		if (isContact) {
			
			spObjSM.setIn((Integer)null);
			
		} else {
			
			spObjSM.setIn(hasNoAccount);
			
		}
		
		spObjSM.setIn(haveParent);
		spObjSM.setIn(haveReservation);
		spObjSM.setIn(ageGrpId);
		spObjSM.setIn(checkAlert);
		spObjSM.setIn(geOrgIdUnit);
		spObjSM.setIn(ciClassId);
		spObjSM.setIn(hasConsented);
		spObjSM.setIn(isContact);
		spObjSM.setIn(haveComment);
		spObjSM.setIn(stopExtraEligibility);
		
		// The two out parameters come after all the in parameters and are read back by the names
		// registered here.
		spObjSM.setOutArray("hit_list_table", GlobalInfo.getNumberTableType());
		spObjSM.setOutint("nbfOfHits");

		dbConn.exesp(spObjSM);

		// The statement is not closed here. The search state stays in spObjSM.
		Integer nbrOfHits = (Integer) spObjSM.getInt("nbfOfHits");

		// A missing hit count is reported as 0 rather than null.
		if (nbrOfHits == null) {

			nbrOfHits = 0;

		}

		ciSearchHits.setNoOfHits(nbrOfHits);

		Integer[] searchHits = OracleConv.oArrayToJArray(spObjSM.getOutArray("hit_list_table"));

		ciSearchHits.setHitListArray(searchHits);

		return ciSearchHits;

	}

	/**
	 * Method for getting the hits from the search that was made
	 * 
	 * @param offset
	 *          the number to add to the rowNo text.
	 * 
	 * @return a OrderedTable with the hits as BorrRecCon, or null if there were no hits or an error occurred
	 */
	public OrderedTable<Integer, BorrRecCon> getSearchHits(Integer[] tmpArray, int offset, boolean hasNoAccount, boolean showAlert, boolean showDebt, boolean isContact, Date debtCreateDateFrom, Date debtCreateDateTo) {

		OrderedTable<Integer, BorrRecCon> catalogRecords = new OrderedTable<Integer, BorrRecCon>();

		BorrRecCon borrRecCon;

		Date birthDate = null, latestLoan = null;

		SPObj spObj;

		int rowcount = 0;

		try {

			spObj = new SPObj("pkg_ci_borr.get_search_list");
			Array toGetArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), tmpArray);

			spObj.setCur("search_result_cur");
			spObj.setInARRAY(toGetArray);
			
			// The no-account flag follows the same rule as in searchManyArray. For contacts it is
			// sent as null so both calls filter alike.
			if (isContact) {
				
				spObj.setIn((Integer)null);
				
			} else {
				
				spObj.setIn(hasNoAccount);
				
			}
			
			spObj.setIn(showAlert);
			spObj.setIn(showDebt);
			spObj.setIn(debtCreateDateFrom);
			spObj.setIn(debtCreateDateTo);

			dbConn.execute_sp(spObj, false);

			// Gets the result of the search from the database
			searcManyRes = (ResultSet) spObj.getCur("search_result_cur");

			while (searcManyRes.next()) {

				borrRecCon = new BorrRecCon();

				borrRecCon.id = searcManyRes.getInt("ci_borr_id");
				borrRecCon.surname = searcManyRes.getString("surname");
				borrRecCon.firstName = searcManyRes.getString("first_name");
				borrRecCon.institutionName = searcManyRes.getString("institution_name");
				borrRecCon.soSecNr = searcManyRes.getString("so_sec_no");

				birthDate = searcManyRes.getDate("date_of_birth");

				// java.sql.Date is shown as text in yyyy-mm-dd form. A null date becomes an empty
				// string, never the text "null".
				if (birthDate == null) {

					borrRecCon.birthDate = "";

				} else {

					borrRecCon.birthDate = "" + searcManyRes.getDate("date_of_birth");

				}

				borrRecCon.careOf = searcManyRes.getString("care_of");
				borrRecCon.address = searcManyRes.getString("street_addr");
				// getInt returns 0 for SQL NULL, so a NULL flag or count reads as false here and
				// in the checks below.
				borrRecCon.hasAccount = searcManyRes.getInt("has_account") == 1;
				borrRecCon.postCodeStr = searcManyRes.getString("post_code");
				borrRecCon.noteStr = searcManyRes.getString("note");
				borrRecCon.email = searcManyRes.getString("e_mail_addr");
				borrRecCon.borrCatName = searcManyRes.getString("borr_cat_name");
				borrRecCon.borrGrpName = searcManyRes.getString("borr_grp_name");
				borrRecCon.sex = searcManyRes.getString("sex");				
				borrRecCon.borrExtra1Name = searcManyRes.getString("borr_extra_1_name");
				borrRecCon.borrExtra2Name = searcManyRes.getString("borr_extra_2_name");				
				borrRecCon.geOrgUnitName = searcManyRes.getString("ge_org_unit_name");
				borrRecCon.ciClassName = searcManyRes.getString("ci_class_name");
				borrRecCon.country = searcManyRes.getString("country");
				borrRecCon.city = searcManyRes.getString("city");
				borrRecCon.oldNoOfLoan = searcManyRes.getInt("old_no_of_loan");
				borrRecCon.noOfLoanCurrYear = searcManyRes.getInt("no_of_loan_curr_year");
				borrRecCon.debt = searcManyRes.getInt("rest_amount");

				latestLoan = searcManyRes.getDate("latest_loan_datetime");
				
				if(latestLoan == null) {
					
					borrRecCon.latestLoan = "";
					
				} else {
					
					borrRecCon.latestLoan = "" + searcManyRes.getDate("latest_loan_datetime");
					
				}

				// getBoolean returns false for SQL NULL.
				borrRecCon.overDueWarning = searcManyRes.getBoolean("overdue_warning");
				borrRecCon.language = searcManyRes.getString("msg_language");
				borrRecCon.extraEligibility = searcManyRes.getBoolean("extra_eligibility");
				borrRecCon.acceptMailings = searcManyRes.getBoolean("accept_mailings");
				borrRecCon.defPickupPlaceStr = searcManyRes.getString("def_pickup_place_name");
				borrRecCon.alertIdint = searcManyRes.getInt("sy_alert_type_id");
				borrRecCon.redAlertInt = searcManyRes.getInt("red_alert_stop");
				borrRecCon.isBorr = searcManyRes.getInt("is_borr") == 1;
				borrRecCon.validToDate = searcManyRes.getDate("valid_to_date");
				borrRecCon.haveActiveLoan = searcManyRes.getInt("no_of_loan") > 0;

				rowcount++;

				// Row numbers continue across pages. With offset 50, the third row of this batch
				// gets row number 53.
				borrRecCon.rowNoInt = rowcount + offset;
				// Rows are keyed by borrower id. rowcount counts fetched rows, not distinct keys.
				catalogRecords.put(borrRecCon.id, borrRecCon);

			}

			// The same cleanup runs on success and on SQLException, so the statements are closed
			// and openStatement is reset either way.
			if (searcManyRes != null) {
				try {
					searcManyRes.close();
				} catch (SQLException exc) {}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			openStatement = false;

			spObj = null;

		} catch (SQLException e) {

			if (searcManyRes != null) {
				try {
					searcManyRes.close();
				} catch (SQLException exc) {}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			openStatement = false;

			// Errors are swallowed here, so callers cannot tell a failed fetch from an empty one.
			// Both return null.
			return null;

		}

		// An empty result returns null, never an empty table.
		if (rowcount == 0) {

			return null;

		}

		return catalogRecords;

	}
	
	/**
	 * Method for updating the account for a number of borrowers with new 
	 * category/group/extended fields/valid to date/extra eligibility.
	 * 
	 * @param borrIdArray
	 * @param catId
	 * @param grpId
	 * @param extra1Id
	 * @param extra2Id
	 * @param extraEligibility
	 * @param extraEligibilityOrg
	 * @param changeValidToDate
	 * @param defPickupPlace
	 * @return Vector with any errors that occured on the database
	 */
	public Vector<SyErrorLogCon> updateBorrAccount(Integer[] borrIdArray, Integer catId, Integer grpId, Integer extra1Id, Integer extra2Id, Integer extraEligibility, Integer extraEligibilityOrg, Date changeValidToDate, Integer defPickupPlace, Integer geOrgIdUnit, Integer ciClassId) {
		
		// This value is always sent as -1 for the address parameter.
		Integer ciBorrAddrId = -1;
		
		SPObj spObj = new SPObj("pkg_ci_borr.do_update_account_for_many");
		
		try {
			
			// The borrower ids are sent as a single number table, so one call updates all of them.
			Array uppdateArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), borrIdArray);
			
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
			
			spObj.setInARRAY(uppdateArray);
			spObj.setIn(catId);
			spObj.setIn(grpId);
			spObj.setIn(extra1Id);
			spObj.setIn(extra2Id);
			spObj.setIn(ciBorrAddrId);
			spObj.setIn(extraEligibility);
			spObj.setIn(extraEligibilityOrg);
			spObj.setIn(changeValidToDate);
			spObj.setIn(defPickupPlace);
			// These two fixed date values fill their positional slots. The order of the
			// surrounding setIn calls must match the procedure.
			spObj.setIn(GlobalDatabaseConst.NVL_DATE);
			spObj.setIn(GlobalDatabaseConst.NVL_DATE);
			spObj.setIn(geOrgIdUnit);
			spObj.setIn(ciClassId);
			// Passing 1 asks the procedure to record these changes in the history.
			spObj.setIn(DO_LOGG_HISTORY);
			
			dbConn.exesp(spObj);
			
			Array errorLogArr = (Array) spObj.getArray("errorLog");
			
			// A null error log gives null, not an empty Vector, so callers must check for both.
			if (errorLogArr == null) {
				
				return null;
				
			}
			
			return OracleConv.getErrorVec(errorLogArr);
			
		} catch (SQLException e) {
			
			logger.debug("could not update borrower", e);
			
			throw new RuntimeException("could not update borrower", e);
			
		}
		
	}
	
	/**
	 * Method for updating the overdue warning for a number of borrowers.
	 * 
	 * @param borrIdArray - Integer array
	 * @param overdueWarning - true/false can a borrower have overdue warnings or not
	 */
	public Vector<SyErrorLogCon> updateBorrOverdue(Integer[] borrIdArray, boolean overdueWarning) {
		
		SPObj spObj = new SPObj("pkg_ci_borr.do_update_overdue_for_many");
		
		try {
			
			Array deleteArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), borrIdArray);
			
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
			
			spObj.setInARRAY(deleteArray);
			// Unlike the other bulk updates, no history flag is passed to this procedure.
			spObj.setIn(overdueWarning);
			
			dbConn.exesp(spObj);
			
			Array errorLogArr = (Array) spObj.getArray("errorLog");
			
			if (errorLogArr == null) {
				
				return null;
				
			}
			
			return OracleConv.getErrorVec(errorLogArr);
		
		} catch (SQLException e) {
			
			logger.debug("could not update borrower", e);
			
			throw new RuntimeException("could not update borrower", e);
		
		}
		
	}
	
	
	/**
	 * Method for removing (delete) debts for a number of borrowers.
	 * 
	 * @param borrIdArray - Integer array
	 * @param debtCreateDateFrom - lower limit of the debt creation date
	 * @param debtCreateDateTo - upper limit of the debt creation date
	 */
	public Vector<SyErrorLogCon> deleteBorrDebt(Integer[] borrIdArray, Date debtCreateDateFrom, Date debtCreateDateTo) {
		
		SPObj spObj = new SPObj("pkg_ci_borr.do_delete_borr_debts_for_many");
		
		try {
			
			Array deleteArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), borrIdArray);
			
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
			
			spObj.setInARRAY(deleteArray);
			// Only debts created between these two dates are passed for removal. Null dates are
			// sent as they are.
			spObj.setIn(debtCreateDateFrom);
			spObj.setIn(debtCreateDateTo);
			spObj.setIn(DO_LOGG_HISTORY);
						
			dbConn.exesp(spObj);
			
			Array errorLogArr = (Array) spObj.getArray("errorLog");
			
			if (errorLogArr == null) {
				
				return null;
				
			}
			
			return OracleConv.getErrorVec(errorLogArr);
		
		} catch (SQLException e) {
			
			logger.debug("could not update borrower", e);
		
			throw new RuntimeException("could not update borrower", e);
		
		}
		
	}
	
	/**
	 * Method for removing (delete) the comment for a number of borrowers.
	 * 
	 * @param borrIdArray - Integer array
	 * @param comment - The comment passed on to the database
	 */
	public Vector<SyErrorLogCon> deleteBorrComment(Integer[] borrIdArray, String comment) {
		
		SPObj spObj = new SPObj("pkg_ci_borr.do_update_note_for_many");
		
		try {
			
			Array deleteArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), borrIdArray);
			
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
			
			spObj.setInARRAY(deleteArray);
			// The given text is sent to the note update procedure for every listed borrower.
			spObj.setIn(comment);
			spObj.setIn(DO_LOGG_HISTORY);
			
			dbConn.exesp(spObj);
			
			Array errorLogArr = (Array) spObj.getArray("errorLog");
			
			if (errorLogArr == null) {
				
				return null;
				
			}
			
			return OracleConv.getErrorVec(errorLogArr);
			
		} catch (SQLException e) {
			
			logger.debug("could not update borrower", e);
		
			throw new RuntimeException("could not update borrower", e);
		
		}
		
	}
	
	/**
	 * Method for deleting the borrowerAccount for a number of borrowers
	 * 
	 * @param borrIdArray
	 *          Integer-array with the id:s of the borrowers to delete account for
	 * @param level
	 *          The level
	 * @param deleteBlockedCards
	 *          Delete blocked cards?
	 * @param deleteReminders
	 *          Delete reminders?
	 * @return Vector with any errors that occured on the database
	 */
	public Vector<SyErrorLogCon> deleteBorrower(Integer[] borrIdArray, Integer level, boolean deleteBlockedCards, boolean deleteReminders) {

		SPObj spObj = new SPObj("pkg_ci_borr.do_delete_account_for_many");

		try {

			Array deleteArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), borrIdArray);

			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());

			spObj.setInARRAY(deleteArray);
			// The account organisation id is read from GlobalInfo at call time and is not supplied
			// by the caller.
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setIn(level);
			spObj.setIn(deleteBlockedCards);
			spObj.setIn(deleteReminders);
			// This flag is always sent as false. It comes before the history flag, so the two must
			// not be reordered.
			spObj.setIn(false);
						
			spObj.setIn(DO_LOGG_HISTORY);

			this.dbConn.exesp(spObj);

			Array errorLogArr = (Array) spObj.getArray("errorLog");

			if (errorLogArr == null) {

				return null;

			}

			return OracleConv.getErrorVec(errorLogArr);

		} catch (SQLException e) {

			logger.debug("could not delete borrower", e);
			
			throw new RuntimeException("could not delete borrower", e);

		}

	}

	/**
	 * Method for deleting the borrower for a number of borrowers.
	 * 
	 * @param borrIdArray
	 *          Integer-array with the id:s of the borrowers to delete
	 * @return Vector with any errors that occured on the database
	 */
	public Vector<SyErrorLogCon> deleteOnlyBorrower(Integer[] borrIdArray) {

		SPObj spObj = new SPObj("pkg_ci_borr.do_delete_for_many");

		try {

			Array deleteArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), borrIdArray);

			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());

			// This is the only input. No history flag or other option is sent with the ids.
			spObj.setInARRAY(deleteArray);

			dbConn.exesp(spObj);

			Array errorLogArr = (Array) spObj.getArray("errorLog");

			if (errorLogArr == null) {

				return null;

			}

			return OracleConv.getErrorVec(errorLogArr);

		} catch (SQLException e) {

			logger.debug("could not delete borrower", e);

			throw new RuntimeException("could not delete borrower", e);

		}

	}

	/**
	 * Method for commiting the transaction; a failing commit is ignored.
	 */
	public void commit() {

		try {

			// A failing commit is ignored, so callers get no sign that the changes were not saved.
			dbConn.commit();

		} catch (SQLException e) {}

	}

}
