/*
 * Runs searches over many library copies and bulk copy updates through stored procedures of
 * pkg_ca_copy, all on the shared DBConn. The cursor-based flow is submitQuery or
 * searchManyFromLabels, which keep the result cursor open in searchResSet. Then isSearchResultNull
 * and getSearchResult read the first page, and getNextSearchResult reads later pages of up to 50
 * rows. The array-based flow is submitQueryArray, which returns every hit id at once;
 * getSearchResult(Integer[], ...) then fetches rows for a chosen slice of ids. fetchData turns any
 * result row into an MCopySearchCon, using the getBorrInfo flag kept from the last search. The
 * bulk update methods send copy id arrays and return the procedure's error log.
 */
package se.obteza.humlan.database.ca;

import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.OracleConv;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;

public class MCopySearch 
{

	private static Logger logger = Logger.getLogger(MCopySearch.class);

	/**
	 * Page size: the first page and each later page from the cursor hold at most this many rows.
	 */
	private static final int rows = 50;
	/**
	 * Every procedure call and every statement close goes through this wrapper, so a cursor left
	 * open here keeps its statement open until one of the close paths runs.
	 */
	private DBConn dbConn = null;
	/**
	 * Cursor of the last cursor-based search; it stays open between page calls and is closed once
	 * all hits are read or when an error occurs.
	 */
	private ResultSet searchResSet;
	
	/**
	 * True while a cursor from an earlier search may still hold a statement open; each new cursor
	 * search closes it before calling the procedure.
	 */
	private boolean openStatementbool = false;
	/**
	 * Taken from the last question; fetchData reads the borrower columns only when it is true, so
	 * it has to match what the procedure put in the rows.
	 */
	private boolean getBorrInfo = false;
	/**
	 * Hit count of the last search; the fetch methods compare fetchedint with it to tell when the
	 * cursor has been read to the end.
	 */
	private Integer nbrOfHits;
	private Integer nbrOfHitsCCL;
	private String labelsNotFound;
	/**
	 * Number of rows read from searchResSet since the last cursor search, which resets it to 0.
	 */
	private int fetchedint;
	/**
	 * Set when isSearchResultNull has already moved the cursor onto the first row, so
	 * getSearchResult reads that row before calling next again instead of skipping it.
	 */
	private boolean nextCalled = false;

	/**
	 * Stores the connection and, when M_COPY_PREFETCH is positive, makes it the default row
	 * prefetch; an SQLException from that is passed on, while any other exception is only logged
	 * and construction still completes.
	 */
	public MCopySearch(DBConn db) throws SQLException 
	{
		
		dbConn = db;
		// Copy search speed up by reducing roundtrips.
		if (GlobalParams.M_COPY_PREFETCH>0)
			try 
			{
				db.setDefaultPrefetch(GlobalParams.M_COPY_PREFETCH);
			}
			catch (SQLException sE) 
			{
				throw sE;
			} 
			catch (Exception e) 
			{
				logger.warn("Exception: ", e);
			}
	}

	/**
	 * Second count from the last submitQuery or submitQueryArray; the label searches leave it
	 * unchanged.
	 */
	public Integer getNbrOfHitsCCL()
	{
		return nbrOfHitsCCL;
	}
	
	/**
	 * Performa search in many copies
	 * @param question the input cond
	 * @return no of hits
	 * @throws SQLException
	 */
	public Integer submitQuery(MCopyQuestionCon question) throws SQLException 
	{
		try 
		{
			// A cursor left by an earlier search is closed before the new call so its statement is
			// released; nextCalled is cleared so a first-row flag from the old result cannot carry
			// over.
			if (openStatementbool) 
			{
				nextCalled = false;
				if (searchResSet!=null)
				{
					try 
					{
						searchResSet.close();
					} 
					catch (SQLException e) 
					{
					}
				}
				dbConn.closecStmt();			
			}

			// setIn names no parameter, so the order of these calls is what ties each criterion to
			// a procedure argument; a new criterion must go in at the matching position.
			SPObj spObj = new SPObj("pkg_ca_copy.search_many");
			// The cursor is declared as delayed and taken only after the hit counts are read, and
			// only when there are hits.
			spObj.setDelayedCur();
			spObj.setIn(question.getCaCopyTypeID());				
			spObj.setIn(question.getLocalizationTypeInt());				
			spObj.setIn(question.getLocationTypeInt());				
			spObj.setIn(question.getLocationMarcStr());				
			spObj.setIn(question.getMinLocationDate());				
			spObj.setIn(question.getMaxLocationDate());				
			spObj.setIn(question.getFirstLocation());				
			spObj.setIn(question.getCopyStatus());				
			spObj.setIn(question.getGeOrgIdAccount());				
			spObj.setIn(question.getGeOrgID());				
			spObj.setIn(question.getGeOrgCode());				
			spObj.setIn(question.getGePremisesID());				
			spObj.setIn(question.getGePremisesCode());				
			spObj.setIn(question.getCaLocationID());				
			spObj.setIn(question.getCaLocationCode());				
			spObj.setIn(question.getCiCategoryID());				
			spObj.setIn(question.getGeOrgIDOwner());				
			spObj.setIn(question.getGePremisesIDOwner());				
			spObj.setIn(question.getGeOrgIDWayFrom());				
			spObj.setIn(question.getStatusStartDate());				
			spObj.setIn(question.getStatusStopDate());				
			spObj.setIn(question.getDeviatingLoanTime());				
			spObj.setIn(question.getNoDaysInactive());				
			spObj.setIn(question.getAvailableCauseStatus());				
			spObj.setIn(question.getDemandStepID());				
			spObj.setIn(question.getDemandStartDate());				
			spObj.setIn(question.getDemandStopDate());				
			spObj.setIn(question.isOpenLoan());				
			spObj.setIn(question.getTotLoans());				
			spObj.setIn(question.getCclQuery(), true);					
			spObj.setIn(question.getCiBorrCatId());				
			spObj.setIn(question.getCiBorrGrpId());
			spObj.setIn(question.getSearchToDueDate());
			spObj.setIn(question.isGetBorrInfo());
			spObj.setIn(question.getGeOrgUnitId());
			spObj.setIn(question.getCiClassId());
			spObj.setIn(question.getBorrExtra1Id());
			spObj.setIn(question.getBorrExtra2Id());
			
			spObj.setOutint("nbfOfHits");
			spObj.setOutint("nbfOfHitsCCL");
			dbConn.execute_sp(spObj, false);
			
			nbrOfHits = spObj.getInt("nbfOfHits");
			nbrOfHitsCCL = spObj.getInt("nbfOfHitsCCL");
			searchResSet = null;
			// With 0 hits searchResSet stays null, so isSearchResultNull returns true and
			// getSearchResult returns an empty list after closing the statement.
			if (nbrOfHits>0) 
			{		
				searchResSet = spObj.getDelayedCur();
				openStatementbool = true;
			}
			// Paging restarts at 0 for the new cursor.
			fetchedint = 0;
			getBorrInfo = question.isGetBorrInfo();
			return nbrOfHits;
		} 
		catch (SQLException SQLe) 
		{
			// On failure any cursor is closed before the error code is checked.
			if (searchResSet!=null) 
			{
				try 
				{
					searchResSet.close();
				}
				catch (SQLException e) 
				{
				}
			}

			// Error codes 28 and 31 are handled as the logged cases of a killed session or one
			// marked for kill: the search then reports 0 hits instead of failing. Any other error
			// closes both statements and is rethrown.
			if (SQLe.getErrorCode() == 28) 
			{					
				logger.info("Session killed successfully");
				openStatementbool = false;
				return Integer.valueOf(0);
			} 
			else if (SQLe.getErrorCode() == 31) 
			{
				logger.debug("Session marked for kill");
				openStatementbool = false;
				return Integer.valueOf(0);
			} 
			else 
			{
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
				openStatementbool = false;			
				throw SQLe;
			}
		}		
	}	
	
	/**
	 * Checks whether the current search result has a first row.
	 * Moves the cursor to that row, which getSearchResult then picks up.
	 * @return true if there is no result row
	 */
	public boolean isSearchResultNull()
	{
		// Returns false only when next() ran and reading ca_catalog_id on the current row
		// succeeds; with no current row JDBC throws, which becomes true. Calling it twice before
		// getSearchResult advances twice, so the row reached by the first call is not returned.
		if (searchResSet == null)
			return true;
		
		try 
		{
			searchResSet.next();
			searchResSet.getInt("ca_catalog_id");
			nextCalled =  true;
			return false;
		} catch (SQLException e) 
		{
			return true;
		}
	}
	
	/**
	 * Fetches the first rows of the current search result
	 * @return the fetched rows
	 * @throws SQLException
	 */

	public List<MCopySearchCon> getSearchResult () throws SQLException 
	{
		
		try 
		{
			int i = 0 ;
			List<MCopySearchCon> resultAList = new ArrayList<MCopySearchCon>();
			
			// No need to continue if rows already have been fetched
			if(fetchedint>0 )
				return resultAList;
			
			// isSearchResultNull already moved onto row 1, so that row is read without next(),
			// which would move past it.
			if (nextCalled)
			{
				fetchedint++;
				MCopySearchCon mCopySearchCon = new MCopySearchCon();
				fetchData(mCopySearchCon, searchResSet, false);
				mCopySearchCon.rowNoInt = new Integer(++i);
				resultAList.add(mCopySearchCon);				
			}
			
			//Fetches the next 50 rows			
			while ( (fetchedint<rows) && (searchResSet != null) && (searchResSet.next())) 
			{
				fetchedint++;
				MCopySearchCon mCopySearchCon = new MCopySearchCon();
				fetchData(mCopySearchCon, searchResSet, false);
				mCopySearchCon.rowNoInt = new Integer(++i);
				resultAList.add(mCopySearchCon);				
			}
			
			// If the page reached the hit count, for example 30 hits all read, the cursor and
			// statement are closed at once; getNextSearchResult then returns an empty list through
			// its count check.
			if (fetchedint==nbrOfHits) 
			{
				if (searchResSet!=null) {
					try {searchResSet.close();}
					catch (SQLException e) {}				
				}

				dbConn.closecStmt();
				openStatementbool = false;
			}

			// Cleared so that a later call cannot read the pre-read row again.
			nextCalled = false;
			return resultAList;
			
		}
		catch (SQLException SQLe) 
		{
			// Any error closes the cursor and the statement and clears both flags before it is
			// rethrown.
			if (searchResSet!=null) 
			{
				try {searchResSet.close();}
				catch (SQLException e) {}
			}
			dbConn.closecStmt();
			openStatementbool = false;
			nextCalled = false;
			throw SQLe;
		}
	}
	
	/**
	 * Fetches the rows of the given copies from the hit list
	 * @param tmpArray the copies to fetch
	 * @param localizationType the localization type
	 * @param showBorrInfo whether borrower info is fetched
	 * @param startRow the row number before the first fetched row
	 * @return the fetched rows
	 * @throws SQLException
	 */
	public List<MCopySearchCon> getSearchResult (Integer[] tmpArray, int localizationType,boolean showBorrInfo, int startRow) throws SQLException 
	{
		
		Array toGetArray;
		// Rows are numbered from startRow + 1; for example startRow 50 with 50 ids gives rows 51
		// to 100. This method works on its own cursor and leaves searchResSet and fetchedint
		// alone.
		int i = startRow;	
		ResultSet res = null;
		List<MCopySearchCon> resultAList = new ArrayList<MCopySearchCon>();
	
		try 
		{
		
			SPObj spObj = new SPObj("pkg_ca_copy.get_search_many_hitlist");
			// The id slice goes to the procedure as a number table.
			toGetArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), tmpArray);
			spObj.setCur("search_result_cur");
			spObj.setIn(localizationType);
			spObj.setIn(showBorrInfo);
			spObj.setInARRAY(toGetArray);
			dbConn.execute_sp(spObj, false);
			res = spObj.getCur("search_result_cur");
			
			while ( res.next()) 
			{
				MCopySearchCon mCopySearchCon = new MCopySearchCon();
				// fetchData reads the borrower columns according to getBorrInfo from the last
				// search, not showBorrInfo, so the caller is expected to pass the same setting as
				// in the question.
				fetchData(mCopySearchCon, res, false);
				i = i + 1;
				mCopySearchCon.rowNoInt = i;
				resultAList.add(mCopySearchCon);				
			}
			
			// The cursor and both statements are closed before returning, so each call is complete
			// in itself.
			if (res!=null)
			{
				try {res.close();}
				catch (SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			return resultAList;
			
		}
		catch (SQLException SQLe) 
		{
			if (res!=null) 
			{
				try {res.close();}
				catch (SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

	/**
	 * Performa array search in many copies
	 * @param question the input cond
	 * @return the no of hits and the hit list
	 * @throws SQLException
	 */		
	public CaSearchHits submitQueryArray(MCopyQuestionCon question) throws SQLException 
	{
		// Runs the search without a cursor: the procedure returns the whole hit list as a number
		// table, turned into Integer[] for the caller to page through with
		// getSearchResult(Integer[], ...). It leaves searchResSet, fetchedint and
		// openStatementbool unchanged.
		CaSearchHits caSearchHits = new CaSearchHits();
		
		// Takes the same criteria in the same order as search_many, plus physical condition and
		// inventory start and stop dates at the end.
		SPObj spObj = new SPObj("pkg_ca_copy.search_many_new");
		spObj.setIn(question.getCaCopyTypeID());				
		spObj.setIn(question.getLocalizationTypeInt());				
		spObj.setIn(question.getLocationTypeInt());				
		spObj.setIn(question.getLocationMarcStr());				
		spObj.setIn(question.getMinLocationDate());				
		spObj.setIn(question.getMaxLocationDate());				
		spObj.setIn(question.getFirstLocation());				
		spObj.setIn(question.getCopyStatus());				
		spObj.setIn(question.getGeOrgIdAccount());				
		spObj.setIn(question.getGeOrgID());				
		spObj.setIn(question.getGeOrgCode());				
		spObj.setIn(question.getGePremisesID());				
		spObj.setIn(question.getGePremisesCode());				
		spObj.setIn(question.getCaLocationID());				
		spObj.setIn(question.getCaLocationCode());				
		spObj.setIn(question.getCiCategoryID());				
		spObj.setIn(question.getGeOrgIDOwner());				
		spObj.setIn(question.getGePremisesIDOwner());				
		spObj.setIn(question.getGeOrgIDWayFrom());				
		spObj.setIn(question.getStatusStartDate());				
		spObj.setIn(question.getStatusStopDate());				
		spObj.setIn(question.getDeviatingLoanTime());				
		spObj.setIn(question.getNoDaysInactive());				
		spObj.setIn(question.getAvailableCauseStatus());				
		spObj.setIn(question.getDemandStepID());				
		spObj.setIn(question.getDemandStartDate());				
		spObj.setIn(question.getDemandStopDate());				
		spObj.setIn(question.isOpenLoan());				
		spObj.setIn(question.getTotLoans());				
		spObj.setIn(question.getCclQuery(), true);					
		spObj.setIn(question.getCiBorrCatId());				
		spObj.setIn(question.getCiBorrGrpId());
		spObj.setIn(question.getSearchToDueDate());
		
		spObj.setIn(question.isGetBorrInfo());
		spObj.setIn(question.getGeOrgUnitId());
		spObj.setIn(question.getCiClassId());
		spObj.setIn(question.getBorrExtra1Id());
		spObj.setIn(question.getBorrExtra2Id());
		spObj.setIn(question.getPhysicalConditionStr());
		spObj.setIn(question.getInventoryStartDate());
		spObj.setIn(question.getInventoryStopDate());
		
		spObj.setOutArray("hit_list_table", GlobalInfo.getNumberTableType());
		spObj.setOutint("nbfOfHits");
		spObj.setOutint("nbfOfHitsCCL");		
		dbConn.exesp(spObj);

		nbrOfHits = spObj.getInt("nbfOfHits");
		// A null count from the procedure becomes 0, so callers always get a number.
		if (nbrOfHits==null)
			nbrOfHits = 0;
		caSearchHits.setNoOfHits(nbrOfHits);
		nbrOfHitsCCL = spObj.getInt("nbfOfHitsCCL");
		if (nbrOfHitsCCL==null)
			nbrOfHitsCCL = 0;
		caSearchHits.setNoOfHitsCCL(nbrOfHitsCCL);
		Integer [] searchHits = OracleConv.oArrayToJArray(spObj.getOutArray("hit_list_table"));
		caSearchHits.setHitListArray(searchHits);
		
		// Kept so that the later row fetch knows whether to read borrower columns.
		getBorrInfo = question.isGetBorrInfo();
		
		return caSearchHits;
	}	

	/**
	 * Reads the next page of up to 50 rows from the open cursor. Rows are numbered by fetchedint,
	 * so numbering carries on from earlier pages; after a first page of 50, the next call returns
	 * rows 51 to 100.
	 */
	public List<MCopySearchCon> getNextSearchResult() throws SQLException 
	{
		try 
		{
			List<MCopySearchCon> resultAList = new ArrayList<MCopySearchCon>();
			// Nothing left to fetch
			int tempint = nbrOfHits - fetchedint;
			if (tempint==0)
				return resultAList;
			// tempint is reused as the row counter of this page.
			tempint = 0;
			//Fetches the next 50 rows

			while ( (tempint<rows) && (searchResSet.next())) 
			{
				fetchedint++;
				tempint++;				
				MCopySearchCon mCopySearchCon = new MCopySearchCon();
				mCopySearchCon.rowNoInt = new Integer(fetchedint);
				fetchData(mCopySearchCon, searchResSet, false);
				resultAList.add(mCopySearchCon);				
			}
			// On reaching the hit count the cursor and statement are closed, as in
			// getSearchResult.
			if (fetchedint==nbrOfHits) 
			{
				if (searchResSet!=null)
				{
					try {searchResSet.close();}
					catch (SQLException e) {}
				}
				dbConn.closecStmt();
				openStatementbool = false;
			}
			return resultAList;
		} 
		catch (SQLException SQLe) {
			
			// Any error closes the cursor and statement and clears openStatementbool before it is
			// rethrown.
			if (searchResSet!=null) {
				try {searchResSet.close();}
				catch (SQLException e) {}
			}
			dbConn.closecStmt();
			openStatementbool = false;
			throw SQLe;			
		}
	}

	/**
	 * 
	 * Help method to fetchData from object
	 */
	private void fetchData(MCopySearchCon searchCon, ResultSet pSearchResSet, boolean labelSearch) throws SQLException 
	{
		searchCon.caCatalogIDInt = pSearchResSet.getInt("ca_catalog_id");
		searchCon.caCopyIDInt = pSearchResSet.getInt("ca_copy_id");	
		if (!labelSearch)
			searchCon.ciLoanId = pSearchResSet.getInt("ci_loan_id");	
		searchCon.caLocationTypeId = pSearchResSet.getInt("ca_location_type_id");			
		searchCon.caLocationTypeName = pSearchResSet.getString("ca_location_type_name");			
		searchCon.floatingValidTo = pSearchResSet.getDate("floating_loc_valid_to");
		searchCon.temporaryValidTo = pSearchResSet.getDate("temporary_loc_valid_to");
		searchCon.mainEntryStr = pSearchResSet.getString("main_entry");
		searchCon.gePremisesNameStr = pSearchResSet.getString("ge_premises_name");
		searchCon.origGePremisesNameStr = pSearchResSet.getString("orig_ge_premises_name");		
		searchCon.caLocNameStr = pSearchResSet.getString("ca_loc_name");
		searchCon.origCaLocNameStr = pSearchResSet.getString("orig_ca_loc_name");
		searchCon.ciCatNameStr = pSearchResSet.getString("ci_cat_name");
		searchCon.origCiCatNameStr = pSearchResSet.getString("orig_ci_cat_name");		
		searchCon.locationMarcStr = pSearchResSet.getString("location_marc");
		searchCon.origLocationMarcStr = pSearchResSet.getString("orig_location_marc");		
		searchCon.statusStr = pSearchResSet.getString("status");
		// wasNull tells no deviating loan time apart from a stored 0.
		searchCon.deviatingLoantime = pSearchResSet.getInt("orig_deviating_loantime");
		if (pSearchResSet.wasNull())
			searchCon.deviatingLoantime = null;
			
		searchCon.dueDateTime = pSearchResSet.getDate("due_datetime");
		searchCon.isOpenLoan = pSearchResSet.getBoolean("open_loantime");
		searchCon.latestLocationDate = pSearchResSet.getDate("latest_location_date");
		searchCon.titleLabelStr = pSearchResSet.getString("title_label");		
		searchCon.oldNoOfLoanInt = Integer.valueOf(pSearchResSet.getInt("old_no_of_loan"));
		searchCon.firstLocationDate = pSearchResSet.getDate("first_location_date");
		
		searchCon.publishNo = pSearchResSet.getString("publish_no");
		searchCon.note = pSearchResSet.getString("note");
		searchCon.extNote = pSearchResSet.getString("ext_note");
		searchCon.lastTransDate = pSearchResSet.getDate("latest_datetime");
		searchCon.physicalConditionStr = pSearchResSet.getString("physical_condition");	
		
		searchCon.latestInventoryDate = pSearchResSet.getDate("latest_inventory_date");
		// When borrower data is read, accessBorrInfo is true only for access_borr_info equal to 1;
		// when it is not read, accessBorrInfo is set to true.
		if (getBorrInfo && !labelSearch)
		{
			searchCon.borrId = pSearchResSet.getInt("ci_borr_id");	
			if (pSearchResSet.wasNull())
				searchCon.borrId = null;
			searchCon.borrName = pSearchResSet.getString("borr_name");	
			searchCon.borrSoSecNo = pSearchResSet.getString("so_sec_no");
			searchCon.borrAddr =  pSearchResSet.getString("borr_addr");
			searchCon.borrCatName = pSearchResSet.getString("borr_cat_name");
			searchCon.borrGrpName = pSearchResSet.getString("borr_grp_name");
			searchCon.borrUnitSchoolName = pSearchResSet.getString("ge_org_unit_name");
			searchCon.borrClassName = pSearchResSet.getString("ci_class_name");
			searchCon.borrExtra1Name = pSearchResSet.getString("borr_extra_1_name");
			searchCon.borrExtra2Name = pSearchResSet.getString("borr_extra_2_name");
			
			if (pSearchResSet.getInt("access_borr_info")==1)
				searchCon.accessBorrInfo = true;
			else
				searchCon.accessBorrInfo = false;
		}
		else
			searchCon.accessBorrInfo = true;

	}		
	
	/**
	 * Updates all searched copies in database
	 * @param caCopyIDArray the copies to update
	 * @param inCon the new values
	 * @param placementTypeId the placement type
	 * @param floatingValidToDate valid to date for floating location
	 * @param tempValidToDate valid to date for temporary location
	 * @return the error log, or null
	 */
	public Vector<SyErrorLogCon> updateManyCopies(Integer[] caCopyIDArray, MCopyQuestionCon inCon, Integer placementTypeId, Date floatingValidToDate, Date tempValidToDate)
	{
		// Sends the copy ids as a number table together with the new values and returns the
		// procedure's error log converted to a Vector, or null when the procedure returns no log.
		// An SQLException is logged and rethrown inside a RuntimeException, so callers need not
		// declare it.
		Array uppdateArray;
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_for_many");
		try
		{
			uppdateArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), caCopyIDArray );
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
			spObj.setInARRAY(uppdateArray);
			spObj.setIn(inCon.getCiCategoryID());
			spObj.setIn(inCon.getLocationMarcStr());
			spObj.setIn(inCon.getDeviatingLoanTime());
			spObj.setIn(inCon.getAvailableCauseStatus());
			spObj.setIn(placementTypeId);
			spObj.setIn(floatingValidToDate);
			spObj.setIn(tempValidToDate);
			
			dbConn.exesp(spObj);
			Array errorLogArr = spObj.getArray("errorLog");
			if(errorLogArr == null)
				return null;
			else
				return OracleConv.getErrorVec(errorLogArr);
			
		} catch (SQLException e) 
		{
			logger.error("could not relocate copy", e);
			throw new RuntimeException("could not relocate copy", e);
		}
	}
	
	/**
	 * Relocate for all searched copied in database
	 * @param caCopyIDArray the copies to relocate
	 * @return the error log, or null
	 */
	public Vector<SyErrorLogCon> relocateForMany(Integer[] caCopyIDArray)
	{
		// Same pattern as updateManyCopies, with the id array as the only input.
		Array uppdateArray;
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_relocate_for_many");
		try
		{
			uppdateArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), caCopyIDArray );
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
			spObj.setInARRAY(uppdateArray);
			dbConn.exesp(spObj);
			
			Array errorLogArr = spObj.getArray("errorLog");
			if(errorLogArr == null)
				return null;
			else
				return OracleConv.getErrorVec(errorLogArr);
		} 
		catch (SQLException e) 
		{
			logger.error("could not relocate copy", e);
			throw new RuntimeException("could not relocate copy", e);
		}
		
	}
	
	/**
	 * Update many copies to sort out with loan and hist
	 * @param caCopyIDArray the copies to sort out
	 * @return the error log, or null
	 */
	public Vector<SyErrorLogCon> updateCaughtAndHistMany(Integer[] caCopyIDArray)
	{
		// Same pattern as relocateForMany, calling the caught-and-history procedure.
		Array uppdateArray;
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_caught_and_hist_many");
		try
		{
			uppdateArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), caCopyIDArray );
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
			spObj.setInARRAY(uppdateArray);
			dbConn.exesp(spObj);
			
			Array errorLogArr = spObj.getArray("errorLog");
			if(errorLogArr == null)
				return null;
			else
				return OracleConv.getErrorVec(errorLogArr);
		} 
		catch (SQLException e) 
		{
			logger.error("could sortOut copy", e);
			throw new RuntimeException("could sortOut copy", e);
		}

	}
	
	/**
	 * Update many copies to sort out
	 * @param caCopyIDArray the copies to sort out
	 * @return the error log, or null
	 */
	public Vector<SyErrorLogCon> updateCaughtNewAndHistMany(Integer[] caCopyIDArray)
	{
		// Same pattern as relocateForMany, calling the caught-new procedure.
		Array uppdateArray;
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_caught_new_many");
		try
		{
			uppdateArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), caCopyIDArray );
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
			spObj.setInARRAY(uppdateArray);
			dbConn.exesp(spObj);
			
			Array errorLogArr = spObj.getArray("errorLog");
			if(errorLogArr == null)
				return null;
			else
				return OracleConv.getErrorVec(errorLogArr);
		} 
		catch (SQLException e) 
		{
			logger.error("could sortOut copy", e);
			throw new RuntimeException("could sortOut copy", e);
		}

	}
	
	/*****************
	 * LABEL SEARCH
	 ******************/
	public Integer searchManyFromLabels(String labels) throws SQLException
	{
		// Cursor-based label search, with the same close-before-search step as submitQuery; the
		// labels go in as one string. It resets fetchedint, stores the procedure's not-found
		// string and leaves nbrOfHitsCCL unchanged. Unlike submitQuery, an SQLException from the
		// call is passed straight on.
		if (openStatementbool) 
		{
			nextCalled = false;
			if (searchResSet!=null)
			{
				try 
				{
					searchResSet.close();
				}
				catch (SQLException e) 
				{
					
				}
			}
			dbConn.closecStmt();
		}
		SPObj spObj = new SPObj("pkg_ca_copy.search_many_from_labels");
		spObj.setDelayedCur();
		spObj.setIn(labels);
		spObj.setOutint("nbfOfHits");
		spObj.setOutStr("labelsNotFound");
		dbConn.execute_sp(spObj, false);
		nbrOfHits = spObj.getInt("nbfOfHits");
		fetchedint = 0;
		if (nbrOfHits>0) 
		{
			searchResSet = spObj.getDelayedCur();
			openStatementbool = true;
		}
		setLabelsNotFound(spObj.getStr("labelsNotFound"));
		return nbrOfHits;
	}
	
	/**
	 * Reads every remaining row of the label cursor in one call, without the 50-row page limit,
	 * and maps each row as a label row.
	 */
	public List<MCopySearchCon> fetchManyLabelsResult() throws SQLException 
	{
		List<MCopySearchCon> caCopySearchConTab = new ArrayList<MCopySearchCon>();
		MCopySearchCon searchCon = null;
		int i = 0;
		
		// No need to continue if there is no open result
		if (searchResSet ==null)
			return caCopySearchConTab;
		
		if (searchResSet.isClosed())
			return caCopySearchConTab;
		
		try 
		{
			while ( searchResSet.next()) 
			{
				fetchedint++;
				searchCon = new MCopySearchCon();
				fetchData(searchCon, searchResSet, true);
				
				i = i+1;
				searchCon.rowNoInt = i;
				caCopySearchConTab.add(searchCon);
			}
			
			// Once all hits are read the cursor and both statements are closed.
			if (fetchedint==nbrOfHits) 
			{
				if (searchResSet !=null) 
				{
					try {searchResSet.close();}
					catch (SQLException e) {}
					openStatementbool = false;
				}

				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}

			return caCopySearchConTab;
		}
		catch (SQLException e) 
		{
			// Any error closes the cursor and both statements and clears openStatementbool before
			// it is rethrown.
			if (searchResSet !=null) 
			{
				try {searchResSet.close();}
				catch (SQLException e1) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			openStatementbool = false;
			throw e;
		}
	}

	public String getLabelsNotFound() {
		return labelsNotFound;
	}

	public void setLabelsNotFound(String labelsNotFound) {
		this.labelsNotFound = labelsNotFound;
	}
	
	/*
	 * Searches copies by labels; returns null on database error
	 */
	public CaSearchHits fetchManyLabelsResult(String[] labels) 
	{
		int i = 0;
		CaSearchHits caSearchHits = new CaSearchHits();
		ResultSet res = null;
		
		try 
		{
			SPObj spObj = new SPObj("pkg_ca_copy.search_many_from_labels_new");
			Connection con = dbConn.getConnection();
			Array arrayLabels = spObj.createArray(con, GlobalInfo.getVarCharTableType(), labels);
			
			spObj.setCur("search_labels_result_cur");
			spObj.setInARRAY(arrayLabels);
			spObj.setOutint("nbfOfHits");
			spObj.setOutArray("label_not_found", GlobalInfo.getVarCharTableType());
			dbConn.execute_sp(spObj, false);
			
			caSearchHits.setNoOfHits(spObj.getInt("nbfOfHits"));
			Array array = spObj.getOutArray("label_not_found");
			// Elements of the not-found array that are not Strings stay null in the copied array.
			Object [] arrObj = (Object []) array.getArray();
			
			int length = arrObj.length;
			String [] javaArray = new String[length];
			for (int j = 0; j < length; j++) 
			{
				if (arrObj[j] instanceof String)
					javaArray[j] = (String) arrObj[j];
			}
			caSearchHits.setLabelNotFound(javaArray);
			
			// Without hits the cursor is not read, and the hit list is set to an empty list.
			if (caSearchHits.getNoOfHits() > 0)
				res = spObj.getCur("search_labels_result_cur");
			
			List<MCopySearchCon> resultAList = new ArrayList<MCopySearchCon>();
			
			if (res != null)
			{
				while(res.next())
				{
					MCopySearchCon mCopySearchCon = new MCopySearchCon();
					fetchData(mCopySearchCon, res, true);
					i = i+1;
					mCopySearchCon.rowNoInt = i;
					resultAList.add(mCopySearchCon);
				}
			}
			caSearchHits.setLableHitlist(resultAList);
			if (res!=null)
			{
				try {res.close();}
				catch (SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
				
		} 
		catch (SQLException SQLe) 
		{
			if (res!=null) 
			{
				try {res.close();}
				catch (SQLException e) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			return null;
		}
		
		return caSearchHits;
	}
	
}
