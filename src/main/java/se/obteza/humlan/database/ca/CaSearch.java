/*
 * Wraps stored procedure calls that run catalogue searches and copy their rows into holder
 * objects. A search is submitted through submitQuery, submitAndReturnQuery or getAllForLabel.
 * These store the hit count in nbrOfHits and reset fetchedint, except that submitAndReturnQuery
 * resets it only when resetFetch is set. Alternatively, the count and result string are given
 * through setResultStr. getSearchResult or getSearchResultOTable then opens the hit-list cursor
 * and reads the first page, and the getNext methods keep reading that same cursor across calls
 * until fetchedint reaches nbrOfHits. The stock, report, facet and suggestion methods stand alone,
 * each opening its own procedure call and closing the connection's statements before it returns.
 */
package se.obteza.humlan.database.ca;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import se.obteza.humlan.constants.GlobalDatabaseConst;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Holds the paging state of one hit list across calls, so one instance serves one search at a
 * time. A new search or first-page call closes any cursor that the previous one left open.
 */
public class CaSearch {
    private static Logger logger = Logger.getLogger(CaSearch.class);
	// Constants
	private final static int rows = 50;              // Max rows after each fetch
	/**
	 * Page size for the ordered-table variants. The list variants use rows, declared just above,
	 * which caps each of their pages at 50 entries.
	 */
	private final static int rowsOTable = 300;      // Max rows after each fetch
	/**
	 * Connection that every procedure call runs through. Its current statements are released with
	 * closecStmt and closeCallableStatement after each stand-alone call, after the last page of a
	 * hit list, and on any error.
	 */
	private DBConn dbConn               = null;
	/**
	 * Result string passed to get_search_hit as its first input. It is set by setResultStr and
	 * cleared after getSearchResultOTable reads its first page.
	 */
	private String resultStr;
	/**
	 * Total hits of the current search, compared with fetchedint to decide when the hit-list
	 * cursor is exhausted. Besides the submit methods and setResultStr, the report methods
	 * getAllWithinPeriod, getAllWithUnmatchedKeyword, getAllUnusedAuthPost and
	 * getAllUnauthorizedField overwrite it with their own row counts.
	 */
	private Integer nbrOfHits;
	/**
	 * Fuzzy hit count from the last submitAndReturnQuery, set to 0 when the procedure returns
	 * null.
	 */
	private Integer nbrOfHitsFuzzy;
	/**
	 * Cached result of getNoOfReservedForCatId, read back as text by getNbrOfReserved.
	 */
	private Integer nbrReservedInt;
	/**
	 * Number of hit-list rows read so far from the open cursor. It doubles as the running row
	 * number stored in rowNoInt by the paging methods, so after a first page of 50 the next page
	 * numbers its rows from 51.
	 */
	private int fetchedint;
	/**
	 * Row counts of the last getAllCompletedIl, getAllWithoutCopyAndOrder and getAllWithOAI calls.
	 * Each stays null until its method has completed once.
	 */
	private Integer nbrCompletedIlInt;
    private Integer nbrOfCopyWithoutOrderInt;
    private Integer nbrWithOAIInt;
	/**
	 * True while searchResSet holds an open hit-list cursor. Methods that start a new hit-list
	 * call check it first and close the old cursor and statements. It is set false when a page
	 * reads the last hit.
	 */
	private boolean openStatementbool = false;
	/**
	 * Hit-list cursor kept open between page calls, so that the next page continues exactly where
	 * the previous one stopped.
	 */
	private ResultSet searchResSet;

    /**
     * Constructor setting the database connection
     */
	public CaSearch(DBConn db) throws SQLException {
		// Prefetch is changed only when ADV_SEARCH_PREFETCH is positive, so a zero or negative
		// setting keeps the connection's own default.
		dbConn = db;
	    //Set default prefetch rows if configured
	    if (GlobalParams.ADV_SEARCH_PREFETCH > 0) {
		    try {
			    dbConn.setDefaultPrefetch(GlobalParams.ADV_SEARCH_PREFETCH);
            } catch (SQLException sE) {
			    // A database error while setting prefetch aborts construction. Any other exception
			    // is only logged as a warning, and the object is still created with the default
			    // prefetch.
			    throw sE;
            } catch (Exception e) {
                logger.warn("Exception: ", e);
            }
	    }
	}
	 /**
	  * Sets the ResultStr which is the resulting string in the quick search
	  * together with the number of hits
	  */
	 public void setResultStr(String resStr, Integer nbrHitsInt) {
		// Both values must be set before getSearchResult, getSearchResultOTable or
		// getNewSearchResult. resStr becomes the procedure input, and nbrHitsInt is the count that
		// ends paging. A null count cannot be unboxed in their end-of-hits check.
		resultStr = resStr;
		nbrOfHits = nbrHitsInt;
	 }
	/**
	 * Executes the hit list query and gets the first rows
 	 */
	public List<CaSearchResCon> getSearchResult(String geOrgCodeList, String gePremisesCodeList, String caLocCodeList) throws SQLException {
		try {
			// A cursor left open by an earlier search or page is closed before a new one is
			// opened. A failure while closing the result set is ignored, so the statements are
			// still released.
			if (openStatementbool) {
                if (searchResSet != null) {
                    try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
                }
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}
			// Restarts counting from the first hit. The same counter numbers the rows of later
			// getNextSearchResult calls.
			fetchedint = 0;
			SPObj spObj = new SPObj("pkg_ca_catalog.get_search_hit");   

			// The hit list comes back through the cursor registered as hitlist. The setIn values
			// that follow carry no names and are bound in the order they are added: the result
			// string, the three code lists as passed, then the configured sort order.
			spObj.setCur("hitlist");
			spObj.setIn(resultStr);
			spObj.setIn(geOrgCodeList);
			spObj.setIn(gePremisesCodeList);
			spObj.setIn(caLocCodeList);
			spObj.setIn(GlobalParams.sortOrderHitlist);

			dbConn.execute_sp(spObj, false);

			// Marked open right after execution, so that the next search or first-page call knows
			// to close this cursor.
			openStatementbool = true;
			searchResSet = spObj.getCur("hitlist");

			CaSearchResCon caSearchResCon;
			int i = 0;
			Integer oaid;
			List<CaSearchResCon> resultAList   = new ArrayList<>();

			// The page-size check comes first, so next() is not called once 50 rows have been
			// read. Reversing the operands would move the cursor past a row that would then never
			// appear on any page.
			while (fetchedint < rows  && searchResSet.next()) {
				caSearchResCon = new CaSearchResCon();
				fetchedint++;
				// Row numbers start at 1. Because i and fetchedint rise together here, the row
				// number always equals fetchedint, and later pages continue from it.
				caSearchResCon.rowNoInt = new Integer(i+1);
				
				caSearchResCon.catIdInt         =  new Integer(searchResSet.getInt("ca_catalog_id"));
				caSearchResCon.titleNoStr       =  searchResSet.getString("title_no");
				caSearchResCon.isbnNoStr        =  searchResSet.getString("isbn_issn");
				caSearchResCon.locMarcStr       =  searchResSet.getString("location_marc");
				caSearchResCon.authorStr        =  searchResSet.getString("author");
				caSearchResCon.titleStr         =  searchResSet.getString("title");
				caSearchResCon.editionStr       =  searchResSet.getString("edition");
				caSearchResCon.publishDateStr   =  searchResSet.getString("publish_date");

				// is_ill is read as a flag where only 1 means true. Zero, any other number, and
				// SQL NULL (which getInt reads as 0) all give false.
				caSearchResCon.illbool          =  (searchResSet.getInt("is_ill") == 1);

				// The type id has no wasNull check, so a NULL type arrives as 0.
				caSearchResCon.catTypeIdInt     =  searchResSet.getInt("ca_catalog_type_id");
				// getInt returns 0 for SQL NULL. wasNull must therefore be checked right after
				// each nullable read, before the next column is read, to tell a stored 0 from a
				// missing value.
				oaid                            =  searchResSet.getInt("ca_catalog_oai_id");
				if (searchResSet.wasNull()) {
					oaid = null;
				}
				caSearchResCon.caCatalogOAIidInt    = oaid;
				caSearchResCon.exportAllowedbool    = (searchResSet.getInt("export_allowed") == 1);
				// Supplier id follows the same read-then-wasNull pattern and is left null when the
				// column is NULL.
				caSearchResCon.caSupplierId         = searchResSet.getInt("ca_supplier_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.caSupplierId = null;
				}
				// The external id is read into a local first, because the field is only assigned
				// after wasNull shows whether the column held a value.
				Integer externalId = searchResSet.getInt("ca_catalog_externa_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				// No NULL check here: a missing copy count is read as 0.
				caSearchResCon.nofAvailableCopies   = searchResSet.getInt("nof_available_copies");
				caSearchResCon.mediaTypeName        = searchResSet.getString("media_type_name");							
				caSearchResCon.serialTitle          = searchResSet.getString("serial_title");							
				resultAList.add(caSearchResCon);
				i++;
			}            
			// Closes the cursor and statements when this page reached the last hit. For example,
			// with nbrOfHits 120 this page reads 50 rows; 50 differs from 120, so the cursor stays
			// open for getNextSearchResult. With nbrOfHits 30 the loop stops after 30 rows and
			// everything is closed here. If the cursor yields fewer rows than nbrOfHits, the
			// counts never match, and the cursor stays open until the next search closes it.
			if (fetchedint == nbrOfHits.intValue()){ 
                if (searchResSet != null) {
                    try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
                }
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
				openStatementbool = false;
			}
			return resultAList;
		} catch (SQLException SQLe) {
            // On any database error, the cursor and statements are released before the exception
            // is passed on to the caller.
            if (searchResSet != null) {
                try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

	/**
	 * Executes the hit list query and gets the first rows as an ordered table
 	 */
	public OrderedTable<Integer, CaSearchResCon> getSearchResultOTable(String geOrgCodeList, String gePremisesCodeList,
			String caLocCodeList) throws SQLException {
		// Follows the same flow as getSearchResult, with two differences. Pages of up to 300 rows
		// go into an ordered table keyed by row number. Two more columns are also read: reading
		// order and linked title number.
		try {
			if (openStatementbool) {
                if (searchResSet != null) {
                    try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
                }
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}
			fetchedint = 0;
			SPObj spObj = new SPObj("pkg_ca_catalog.get_search_hit");
			spObj.setCur("hitlist");
			spObj.setIn(resultStr);
			spObj.setIn(geOrgCodeList);
			spObj.setIn(gePremisesCodeList);
			spObj.setIn(caLocCodeList);
			spObj.setIn(GlobalParams.sortOrderHitlist);

			dbConn.execute_sp(spObj, false);
			openStatementbool = true;
			searchResSet = spObj.getCur("hitlist");
			CaSearchResCon caSearchResCon;
			Integer oaid, externalId;
			OrderedTable<Integer, CaSearchResCon>   resultAList   = new OrderedTable<>();
			// As in the list version, the page limit is tested before next(), so no row beyond the
			// 300th is consumed.
			while (fetchedint < rowsOTable  && searchResSet.next()) {
				caSearchResCon = new CaSearchResCon();
				fetchedint++;
				// Row numbers come straight from fetchedint, starting at 1 for the first hit.
				caSearchResCon.rowNoInt = new Integer(fetchedint);

				caSearchResCon.catIdInt         =  new Integer(searchResSet.getInt("ca_catalog_id"));
                caSearchResCon.titleNoStr       =  searchResSet.getString("title_no");
                caSearchResCon.isbnNoStr        =  searchResSet.getString("isbn_issn");
                caSearchResCon.locMarcStr       =  searchResSet.getString("location_marc");
				caSearchResCon.authorStr        =  searchResSet.getString("author");
				caSearchResCon.titleStr         =  searchResSet.getString("title");
				caSearchResCon.editionStr       =  searchResSet.getString("edition");
				caSearchResCon.publishDateStr   =  searchResSet.getString("publish_date");

				caSearchResCon.illbool          =  (searchResSet.getInt("is_ill") == 1);

				caSearchResCon.catTypeIdInt     =  searchResSet.getInt("ca_catalog_type_id");
                oaid                            =  searchResSet.getInt("ca_catalog_oai_id");
				if (searchResSet.wasNull()) {
					oaid = null;
				}
				caSearchResCon.caCatalogOAIidInt    = oaid;
				caSearchResCon.exportAllowedbool    = (searchResSet.getInt("export_allowed") == 1);
				caSearchResCon.caSupplierId         = searchResSet.getInt("ca_supplier_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.caSupplierId = null;
				}

				// reading_order is treated as absent both when it is NULL and when it is 0.
				// readOrder is therefore null unless a nonzero value is stored.
				Integer readOrder = searchResSet.getInt("reading_order");
				if (searchResSet.wasNull()) {
					caSearchResCon.readOrder = null;
				} else {
					if (readOrder.intValue() == 0){
						caSearchResCon.readOrder = null;
					} else {
						caSearchResCon.readOrder = readOrder;
					}
				}
				// Same read-then-wasNull rule as the other nullable ids, so a NULL external id
				// becomes null rather than 0.
				externalId = searchResSet.getInt("ca_catalog_externa_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				caSearchResCon.linkTitleNo = searchResSet.getString("link_title_no");
				caSearchResCon.nofAvailableCopies   = searchResSet.getInt("nof_available_copies");
				caSearchResCon.mediaTypeName        = searchResSet.getString("media_type_name");
				caSearchResCon.serialTitle          = searchResSet.getString("serial_title");							
				// Keyed by row number, which rises by one per row. The keys therefore run 1, 2, 3
				// up to the page size, with no duplicates.
				resultAList.put(caSearchResCon.rowNoInt, caSearchResCon);
			}
			// Example: 700 hits are read as 300, 600 and 700 rows over this call and two
			// getNextSearchResultOTable calls. Only the third reaches 700 and closes the cursor.
			if (fetchedint == nbrOfHits.intValue()){ 
                if (searchResSet != null) {
                    try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
                }
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
				openStatementbool = false;
			}

			// The result string is cleared after the first page. A later getSearchResultOTable or
			// getNewSearchResult sends null as its first input unless setResultStr is called
			// again.
			resultStr = null;
			return resultAList;
		} catch (SQLException SQLe) {
            if (searchResSet != null) {
                try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

	/**
	 * Perform a new SQL statment after do a new paging (moving forward multiple pages)
 	 */
	public void getNewSearchResult(String geOrgCodeList, String gePremisesCodeList, String caLocCodeList) throws SQLException {
		// Reopens the hit-list cursor for the current resultStr without reading any rows and
		// without resetting fetchedint. The next getNextSearchResult call reads from the new
		// cursor's first row, numbers its rows on from the current fetchedint, and stops against
		// the same nbrOfHits.
		try {
			if (openStatementbool) {
                if (searchResSet != null) {
                    try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
                }
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}
			SPObj spObj = new SPObj("pkg_ca_catalog.get_search_hit");
			spObj.setCur("hitlist");
			spObj.setIn(resultStr);
			spObj.setIn(geOrgCodeList);
			spObj.setIn(gePremisesCodeList);
			spObj.setIn(caLocCodeList);
			spObj.setIn(GlobalParams.sortOrderHitlist);

			dbConn.execute_sp(spObj, false);

			// Marked open so that the following getNext call reads this cursor and a later search
			// closes it.
			openStatementbool = true;
			searchResSet = spObj.getCur("hitlist");
		} catch (SQLException SQLe) {
            if (searchResSet != null) {
                try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

	/**
	 * Get the rows after the previous fetch
 	 */
	public List<CaSearchResCon> getNextSearchResult() throws SQLException {
		try {
			List<CaSearchResCon>   resultAList   = new ArrayList<>();
			//   rows - Max rows after each fetch
			int tempint = nbrOfHits.intValue() - fetchedint;
			// tempint first holds the number of hits still unread. Zero means the last page
			// already closed the cursor, so an empty list is returned instead of calling next() on
			// a closed result set.
			if (tempint == 0) {
				return resultAList;
			}
			// tempint is then reused as the count of rows read in this page, capped at rows.
			tempint = 0;
			CaSearchResCon caSearchResCon;
			Integer oaiId;
			// Example: nbrOfHits 120 and fetchedint 50 leave 70 unread. This call reads 50 rows,
			// fetchedint becomes 100, and the rows are numbered 51 to 100. The following call
			// reads the last 20 and closes the cursor.
			while (tempint < rows  && searchResSet.next()) {
				fetchedint++;
				tempint++;
				caSearchResCon = new CaSearchResCon();
				// rowNoInt continues the numbering from the earlier pages rather than restarting
				// at 1.
				caSearchResCon.rowNoInt         = new Integer(fetchedint);
                caSearchResCon.catIdInt         =  new Integer(searchResSet.getInt("ca_catalog_id"));
                caSearchResCon.titleNoStr       =  searchResSet.getString("title_no");
                caSearchResCon.isbnNoStr        =  searchResSet.getString("isbn_issn");
                caSearchResCon.locMarcStr       =  searchResSet.getString("location_marc");
				caSearchResCon.authorStr        =  searchResSet.getString("author");
				caSearchResCon.titleStr         =  searchResSet.getString("title");
				caSearchResCon.editionStr       =  searchResSet.getString("edition");
				caSearchResCon.publishDateStr   =  searchResSet.getString("publish_date");
				caSearchResCon.illbool          =  (searchResSet.getInt("is_ill") == 1);

				caSearchResCon.catTypeIdInt     =  searchResSet.getInt("ca_catalog_type_id");
				oaiId                           =  searchResSet.getInt("ca_catalog_oai_id");
				if (searchResSet.wasNull()) {
					oaiId = null;
				}
				caSearchResCon.caCatalogOAIidInt    = oaiId;
				caSearchResCon.exportAllowedbool    = (searchResSet.getInt("export_allowed") == 1);
				// This page reads fewer columns than the first page: supplier id, external id and
				// serial title are not read here. Those fields keep the values a new
				// CaSearchResCon starts with.
				caSearchResCon.nofAvailableCopies   = searchResSet.getInt("nof_available_copies");
				caSearchResCon.mediaTypeName        = searchResSet.getString("media_type_name");							
				resultAList.add(caSearchResCon);
			}            
			// Same end-of-hits test as the first page: the cursor and statements are closed only
			// when fetchedint has reached the total.
			if (fetchedint == nbrOfHits.intValue()){ 
                if (searchResSet != null) {
                    try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
                }
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
				openStatementbool = false;
			}
			return resultAList;
		} catch (SQLException SQLe) {
            if (searchResSet != null) {
                try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

    /**
     * Get the rows after the previous fetch as an ordered table
     */
	public OrderedTable<Integer, CaSearchResCon> getNextSearchResultOTable() throws SQLException {
		try {
			// Returns null, not an empty table, when no search has set nbrOfHits yet. Callers must
			// tell these two results apart.
			if (nbrOfHits == null) return null;
			OrderedTable<Integer, CaSearchResCon>   resultAList   = new OrderedTable<>();
			//   rowsOTable - Max rows after each fetch
			int tempint = nbrOfHits.intValue() - fetchedint;
			// Zero hits left means the cursor was closed on the last page, so an empty table is
			// returned without reading.
			if (tempint == 0) {
				return resultAList;
			}
			tempint = 0;
			CaSearchResCon caSearchResCon;
			Integer oaiId, externalId;
			// Reads up to 300 more rows per call. With 700 hits and 300 already read, this call
			// reads rows 301 to 600.
			while (tempint < rowsOTable  && searchResSet.next()) {
				fetchedint++;
				tempint++;
				caSearchResCon = new CaSearchResCon();
				// Autoboxing stores fetchedint directly, continuing the numbering begun by
				// getSearchResultOTable.
				caSearchResCon.rowNoInt         = fetchedint;
				caSearchResCon.catIdInt         = searchResSet.getInt("ca_catalog_id");
                caSearchResCon.titleNoStr       =  searchResSet.getString("title_no");
                caSearchResCon.isbnNoStr        =  searchResSet.getString("isbn_issn");
                caSearchResCon.locMarcStr       =  searchResSet.getString("location_marc");
				caSearchResCon.authorStr        = searchResSet.getString("author");
				caSearchResCon.titleStr         = searchResSet.getString("title");
				caSearchResCon.editionStr       = searchResSet.getString("edition");
				caSearchResCon.publishDateStr   = searchResSet.getString("publish_date");
				caSearchResCon.illbool          = (searchResSet.getInt("is_ill") == 1);
				caSearchResCon.catTypeIdInt     = searchResSet.getInt("ca_catalog_type_id");
				oaiId                           = searchResSet.getInt("ca_catalog_oai_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (searchResSet.getInt("export_allowed") == 1);
				// Same rule as the first page: a NULL or 0 reading order becomes null.
				Integer readOrder = searchResSet.getInt("reading_order");
				if (searchResSet.wasNull()) {
					caSearchResCon.readOrder = null;
				} else {
					if (readOrder.intValue() == 0){
						caSearchResCon.readOrder = null;
					} else {
						caSearchResCon.readOrder = readOrder;
					}
				}
				externalId = searchResSet.getInt("ca_catalog_externa_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				caSearchResCon.linkTitleNo = searchResSet.getString("link_title_no");
				caSearchResCon.nofAvailableCopies   = searchResSet.getInt("nof_available_copies");
				caSearchResCon.mediaTypeName        = searchResSet.getString("media_type_name");							
				// Keys continue from the previous page, so each call's table holds only its own
				// rows, numbered from where the last one ended.
				resultAList.put(caSearchResCon.rowNoInt, caSearchResCon);
			}
			if (fetchedint == nbrOfHits.intValue()){
                if (searchResSet != null) {
                    try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
                }
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
				openStatementbool = false;
			}
			return resultAList;
		} catch (SQLException SQLe) {
            if (searchResSet != null) {
                try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

	/**
	 * Get the stock list with premises and location name, number of copies,
	 * total, available, copy note existance and due date time.
 	 */
	public List<CaStockCurCon> getStock(int id, String accountCodes, String unitCodes,
                                        String premCodes, String sortUnitCodes) throws SQLException {
        // Declared outside the try block so that finally can close it. It stays null if the call
        // fails before the cursor is fetched, which is why finally checks for null.
        ResultSet stockResSet = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_copy.get_book_collection");

			spObj.setCur("stock");
			spObj.setIn(id);
			spObj.setIn(accountCodes);
			spObj.setIn(unitCodes);
			spObj.setIn(premCodes);
			spObj.setIn(sortUnitCodes);

		    dbConn.execute_sp(spObj, false);

			// Every row of the stock cursor is read, with no page limit, and the cursor is closed
			// in finally whether the loop succeeds or throws.
			stockResSet = spObj.getCur("stock");
			List <CaStockCurCon> aL     = new ArrayList<>();
			CaStockCurCon cscc;
			String dateStr, pubNoStr;
			Integer copyIdInt;
			int caCopyTypeId;           
			while (stockResSet.next()) {                         
				cscc = new CaStockCurCon();

				cscc.gePremisesNameStr 	= stockResSet.getString("ge_premises_name");
				// note_exists and floating_location are flags where only 1 counts as true.
				cscc.noteExistsbool 	= (stockResSet.getInt("note_exists") == 1);
                boolean floatingLoc = (stockResSet.getInt("floating_location") == 1);
                cscc.floating = floatingLoc;
				cscc.statusStr 			= stockResSet.getString("status");
				cscc.caLocNameStr 		= stockResSet.getString("ca_loc_name");
				cscc.ciCatNameStr 		= stockResSet.getString("ci_cat_name");

                cscc.locationMarcStr 	= stockResSet.getString("location_marc");
				// A NULL copy type becomes null rather than 0, through the wasNull check that must
				// directly follow this getInt.
				caCopyTypeId                    = stockResSet.getInt("ca_copy_type_id");
                if (stockResSet.wasNull()) {
                    cscc.caCopyTypeId = null;
                }
				else {
                    cscc.caCopyTypeId = caCopyTypeId;
                }
                cscc.caCopyTypeCode         	= stockResSet.getString("ca_copy_type_code");
				// Any exception from reading or formatting the due date is swallowed and gives an
				// empty string, so a bad date never drops the row.
				try {
					dateStr = Validate.formatDate(stockResSet.getDate("due_datetime"));
				} catch (Exception e) {
					dateStr = "";
				}
				// getBoolean reads SQL NULL as false.
				cscc.isOpenLoan                 = stockResSet.getBoolean("open_loantime");
				cscc.dueDateTimeStr             = dateStr;
				// A NULL publish number becomes an empty string. Otherwise every semicolon is
				// replaced by a colon, so 12;3 is stored as 12:3.
				pubNoStr = stockResSet.getString("publish_no");
				if (pubNoStr == null) {
					pubNoStr = "";
				}
				else {
					pubNoStr = pubNoStr.replace(';', ':');
				}
				cscc.publishNoStr               = pubNoStr;
				// The copy id is kept as text: empty when NULL, otherwise its decimal form, so
				// 4711 becomes "4711".
				copyIdInt                       = stockResSet.getInt("ca_copy_id");
				if (stockResSet.wasNull()){
					cscc.caCopyIdStr = "";
				}
				else {
					cscc.caCopyIdStr = copyIdInt.toString();
				}
				String caCopyLabelStr = stockResSet.getString("title_label");
				// A NULL label is stored as an empty string, never as null.
				if (stockResSet.wasNull()) caCopyLabelStr = "";
				cscc.caCopyLabelStr = caCopyLabelStr;
				// The loan counts have no NULL check and read NULL as 0.
				cscc.noOfLoanCurrYear 	= stockResSet.getInt("no_of_loan_curr_year");
				cscc.noOfLoanTotal 	= stockResSet.getInt("old_no_of_loan");
				aL.add(cscc);
			}  
			return aL; // Return the ArrayList

		} finally {
            // Runs after a normal return as well as after an exception, releasing the cursor and
            // the connection's statements in both cases.
            if (stockResSet != null) {
                try {stockResSet.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	/**
	 * Get the stock sumerized (list) each row (String) with premises and location name, total, 
	 * available, order and any estimated delivery date. The delivery date is an empty String
	 * if there is no order placed.
 	 */
	public String[] getStockSum(int id, String accountCodes, String unitCodes,
                                String premCodes, String sortUnitCodes) throws SQLException {
        // Builds one semicolon-separated string per summary row, in this order: premises name,
        // location name, total copies, available copies, loan due date, ordered copies, delivery
        // date. The stock cursor is always closed in finally.
        ResultSet stockResSet = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_copy.get_book_collection_sum");
			spObj.setCur("stocksum");
			spObj.setIn(id);
			spObj.setIn(accountCodes);
			spObj.setIn(unitCodes);
			spObj.setIn(premCodes);
			spObj.setIn(sortUnitCodes);

		    dbConn.execute_sp(spObj, false);
			stockResSet = spObj.getCur("stocksum");
			List <String> aList = new ArrayList<String>();
			String delDateStr, dueDateStr;
			while (stockResSet.next()) {
				// The estimated delivery date is read only when copies are on order. With 0
				// ordered it is empty, even if the column holds a date.
				int ordedint = stockResSet.getInt("order_no_of_copies");
				if (ordedint != 0) {
					try {
						delDateStr = Validate.formatDate(stockResSet.getDate("est_delivery_date"));
					} catch (Exception e) {
						delDateStr = "";
					}
				} else delDateStr = "";
				int avaint = stockResSet.getInt("available_no_of_copies");

				// The loan due date is filled in only when no copy is available. Any failure while
				// formatting it gives an empty field.
				if (avaint == 0) {
					try {
						dueDateStr = Validate.formatDate(stockResSet.getDate("loan_due_datetime"));
					} catch (Exception e) {
						dueDateStr = "";
					}
				} else dueDateStr = "";
				// Example: premises A, location B, 5 total, 0 available and 2 ordered give
				// A;B;5;0;due;2;delivery. Here due and delivery stand for the formatDate output,
				// or an empty string.
				StringBuffer stockStrBuf = new StringBuffer();
				stockStrBuf.append(stockResSet.getString("ge_premises_name"));
        stockStrBuf.append(";");
				stockStrBuf.append(stockResSet.getString("ca_loc_name"));
        stockStrBuf.append(";");
				stockStrBuf.append(stockResSet.getInt("total_no_of_copies")).append(";").append(avaint);
				stockStrBuf.append(";").append(dueDateStr).append(";").append(ordedint);
				stockStrBuf.append(";").append(delDateStr);
				aList.add(stockStrBuf.toString());
			}      

			// Copies the list into an array of the same size, keeping row order. An empty cursor
			// gives a zero-length array, not null.
			String [] stockStr = new String[aList.size()];
			Iterator<String> it = aList.iterator();
			int i = 0;
			while (it.hasNext()) {
				stockStr[i++] = (String)it.next(); 
			}   
			return stockStr;  // Return the String

		} finally {
            if (stockResSet != null) {
                try {stockResSet.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	} 

	/**
	 * Get the stock sumerized as a list of rows with premises and location name, total,
	 * available, order, any estimated delivery date and any loan due date.
 	 */
	public List<TotStockCurCon> getStockSumList(int id, String accountCodes, String unitCodes,
                                                String premCodes, String sortUnitCodes) throws SQLException {
        // Calls the same summary procedure as getStockSum but returns typed rows holding raw Date
        // values instead of formatted text.
        ResultSet stockResSet = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_copy.get_book_collection_sum");
			spObj.setCur("stocksum");
			spObj.setIn(id);
			spObj.setIn(accountCodes);
			spObj.setIn(unitCodes);
			spObj.setIn(premCodes);
			spObj.setIn(sortUnitCodes);

		    dbConn.execute_sp(spObj, false);

			stockResSet = spObj.getCur("stocksum");
			List <TotStockCurCon> aList = new ArrayList<TotStockCurCon>();
			while (stockResSet.next()) {
				TotStockCurCon tCon = new TotStockCurCon();
				int ordedint = stockResSet.getInt("order_no_of_copies");
				tCon.orderNoOfCopies = ordedint;
				// estDeliveryDate is set only when copies are on order, and loanDueDatetime only
				// when none is available. Otherwise both keep the values a new TotStockCurCon
				// starts with.
				if (ordedint != 0) {
					tCon.estDeliveryDate = stockResSet.getDate("est_delivery_date"); 
				}
				int avaint = stockResSet.getInt("available_no_of_copies"); 
				tCon.availableNoOfCopies = avaint;
				if (avaint == 0) {
					tCon.loanDueDatetime = stockResSet.getDate("loan_due_datetime");
				}
				tCon.gePremisesNameStr = stockResSet.getString("ge_premises_name"); 
				tCon.caLocNameStr = stockResSet.getString("ca_loc_name"); 
				tCon.totalNoOfCopies = stockResSet.getInt("total_no_of_copies"); 
				aList.add(tCon);
			}      

		return aList;
		} finally {
            if (stockResSet != null) {
                try {stockResSet.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Submit a search query and return the number of hits
	 */
	public Integer submitQuery(String query, String catTypeOdStr, String caLitCategory,
                               String org, String loc,
                               String mediatype, String lang, String agegroup, String fromDate, String toDate,
                               String publtype, String fromCatDate, String toCatDate, String available,
                               String fromLocationDate, String toLocationDate,
                               String fromCreationDate, String toCreationDate, String fromModificationDate, String toModificationDate, String devLocationMarc) throws SQLException {

		// Closes any open hit-list cursor before the new search, because the paging state is
		// replaced below.
		if (openStatementbool) {
            if (searchResSet != null) {
                try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		SPObj spObj = new SPObj("pkg_ca_search.submit_query");
	    // The fixed start and maximum hit constants fill the positions where submitAndReturnQuery
	    // passes its start and maxHits arguments.
	    spObj.setIn(GlobalDatabaseConst.START_HIT_NO);
		spObj.setIn(GlobalDatabaseConst.MAX_NOF_HIT_NO);
		// Both submit methods call submit_query, so their positional setIn sequences must stay
		// identical in order and count.
		spObj.setIn(query, true);
		spObj.setIn(catTypeOdStr);
		spObj.setIn(caLitCategory);
		spObj.setIn(org);
		spObj.setIn(loc);
		spObj.setIn(mediatype);
		spObj.setIn(lang);
		spObj.setIn(agegroup);
		spObj.setIn(fromDate);
		spObj.setIn(toDate);
		spObj.setIn(publtype);
		spObj.setIn(fromCatDate);
		spObj.setIn(toCatDate);
		spObj.setIn(available);
		// devLocationMarc is bound before the six date bounds, not at the end where the method's
		// parameter list puts it.
		spObj.setIn(devLocationMarc);
		// The six date strings are parsed by Validate.parseDate before binding, as from/to pairs
		// for location, creation and modification dates.
		spObj.setIn(Validate.parseDate(fromLocationDate)); 
		spObj.setIn(Validate.parseDate(toLocationDate));  
		spObj.setIn(Validate.parseDate(fromCreationDate)); 
		spObj.setIn(Validate.parseDate(toCreationDate)); 
		spObj.setIn(Validate.parseDate(fromModificationDate)); 
		spObj.setIn(Validate.parseDate(toModificationDate)); 
		spObj.setIn(GlobalParams.sortOrderHitlist);

		// Fixed values for the three trailing inputs: false in the position of doFuzzy, and null
		// for both minimum copy counts that submitAndReturnQuery passes.
		spObj.setIn(false);
		spObj.setIn((Integer)null);
		spObj.setIn((Integer)null);

		// All four outputs are registered as the procedure's parameter list requires, but only the
		// hit count is read back here.
		spObj.setOutint("nbfOfHits");
		spObj.setOutint("nbfOfHitsFuzzy");
		spObj.setOutArray("hit_list_table", GlobalInfo.getHitListTableType());
		spObj.setOutStr("ccl_query");
		dbConn.exesp(spObj);
		// Unlike submitAndReturnQuery, a null count from the procedure is stored and returned as
		// null.
		nbrOfHits	= spObj.getInt("nbfOfHits");
		// Resetting the counter makes the next getSearchResult start numbering at 1.
		fetchedint = 0;
		return nbrOfHits;               //  return nbr of hits
	}

    /**
     * Submit a search query and return the number of hits, fuzzy hits, hit list and ccl query
     */
    public CaSearchHitsAndCcl submitAndReturnQuery(Integer start, Integer maxHits,
                                                   String query, String catTypeOdStr, String caLitCategory,
                                                   String org, String loc,
                                                   String mediatype, String lang, String agegroup, String fromDate, String toDate,
                                                   String publtype, String fromCatDate, String toCatDate, String available,
                                                   String fromLocationDate, String toLocationDate,
                                                   String fromCreationDate, String toCreationDate, String fromModificationDate, String toModificationDate, boolean resetFetch, boolean doFuzzy,
                                                   String devLocationMarc, Integer minNoOfCopies, Integer minNoOfAvailCopies) throws SQLException {

        // Any hit-list cursor still open from an earlier search is closed first, as in
        // submitQuery.
        if (openStatementbool) {
            if (searchResSet != null) {
                try {searchResSet.close();} catch (SQLException sqle) {/*NOP*/}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
        SPObj spObj = new SPObj("pkg_ca_search.submit_query");
        // The caller chooses the start position and hit limit here, where submitQuery uses the
        // global constants.
        spObj.setIn(start);
        spObj.setIn(maxHits);
        spObj.setIn(query, true);
        spObj.setIn(catTypeOdStr);
        spObj.setIn(caLitCategory);
        spObj.setIn(org);
        spObj.setIn(loc);
        spObj.setIn(mediatype);
        spObj.setIn(lang);
        spObj.setIn(agegroup);
        spObj.setIn(fromDate);
        spObj.setIn(toDate);
        spObj.setIn(publtype);
        spObj.setIn(fromCatDate);
        spObj.setIn(toCatDate);
        spObj.setIn(available);
        spObj.setIn(devLocationMarc);
        spObj.setIn(Validate.parseDate(fromLocationDate));
        spObj.setIn(Validate.parseDate(toLocationDate));
        spObj.setIn(Validate.parseDate(fromCreationDate));
        spObj.setIn(Validate.parseDate(toCreationDate));
        spObj.setIn(Validate.parseDate(fromModificationDate));
        spObj.setIn(Validate.parseDate(toModificationDate));
        spObj.setIn(GlobalParams.sortOrderHitlist);

        // Fuzzy matching and the two minimum copy filters are the three inputs that submitQuery
        // fixes to false, null and null.
        spObj.setIn(doFuzzy);
        spObj.setIn(minNoOfCopies);
        spObj.setIn(minNoOfAvailCopies);

        spObj.setOutint("nbfOfHits");
        spObj.setOutint("nbfOfHitsFuzzy");
        spObj.setOutArray("hit_list_table", GlobalInfo.getHitListTableType());
        spObj.setOutStr("ccl_query", true);
        dbConn.exesp(spObj);
        // Both counts default to 0 when null. The paging methods and the returned object therefore
        // always get a number.
        nbrOfHits = spObj.getInt("nbfOfHits");
        if (nbrOfHits == null) {
            nbrOfHits = 0;
        }
        nbrOfHitsFuzzy = spObj.getInt("nbfOfHitsFuzzy");
        if (nbrOfHitsFuzzy == null) {
            nbrOfHitsFuzzy = 0;
        }
        String cclQuery = spObj.getStr("ccl_query");

        CaSearchHitsAndCcl caSearch = new CaSearchHitsAndCcl();
        caSearch.setNoOfHits(nbrOfHits);
        caSearch.setNoOfHitsFuzzy(nbrOfHitsFuzzy);
        // The hit-list array is stored as getOutArray returned it, without decoding its elements.
        caSearch.setHitListArray(spObj.getOutArray("hit_list_table"));
        caSearch.setCclQuery(cclQuery);
        // With resetFetch false, the fetch counter keeps its value, so later pages keep their
        // numbering. True restarts it at 0.
        if (resetFetch) {
            fetchedint = 0;
        }
        return caSearch;
    }

	/**
	 * Get all items for a label
	 */
	public Integer getAllForLabel(String label) throws SQLException {
		// Only counts the hits for a label; no rows are read. Like submitQuery it resets
		// fetchedint, but it does not close an open hit-list cursor first.
		SPObj spObj = new SPObj("pkg_ca_search.get_all_for_label");
	    spObj.setIn(label);
		spObj.setOutint("nbfOfHits");
		dbConn.exesp(spObj);
		nbrOfHits	= spObj.getInt("nbfOfHits");
		fetchedint = 0;
		return nbrOfHits;               //  return nbr of hits
	}

	/**
	 * Returns the last reserved count as text, or an empty string when getNoOfReservedForCatId has
	 * not run or returned null.
	 */
	public String getNbrOfReserved() {
		if (nbrReservedInt != null) {
			return nbrReservedInt.toString();
		} else {
			return "";
		}
	}
	
	public Integer getNoOfReservedForCatId(int catId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_booking.get_sum_for_catalog");
	    spObj.setIn(catId);
		spObj.setOutint("nbrReserved");
		dbConn.exesp(spObj);
		// Stored in the field, not only returned, so that getNbrOfReserved can give the same value
		// later as text.
		nbrReservedInt	= spObj.getInt("nbrReserved");
		return nbrReservedInt;
	}
	
	public List<CaSearchResCon> getAllCompletedIl(Date date) throws SQLException {
	    // Declared before try so that finally can close it. It stays null if the call fails before
	    // the cursor is fetched.
	    ResultSet resset    = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_completed_il");
		    	spObj.setCur("getAllCompletedIl");
			spObj.setIn(date);
			// An integer output is registered but never read. The stored count comes from the rows
			// actually read.
			spObj.setOutint("nbrCompletedIl");
			dbConn.execute_sp(spObj, false);				

			resset = spObj.getCur("getAllCompletedIl");
			CaSearchResCon caSearchResCon;
			int i=0;
			Integer oaiId, externalId;
			List<CaSearchResCon> resultAList  = new ArrayList<CaSearchResCon>();
			while (resset.next()) {
				caSearchResCon = new CaSearchResCon();
				// Rows are numbered from 1 in cursor order, and i ends as the total row count.
				caSearchResCon.rowNoInt = new Integer(i + 1);
	            caSearchResCon.catIdInt    =  new Integer(resset.getInt("ca_catalog_id"));
                caSearchResCon.titleNoStr  =  resset.getString("title_no");
                caSearchResCon.locMarcStr   =  resset.getString("location_marc");
				caSearchResCon.authorStr   = resset.getString("author");
				caSearchResCon.titleStr    = resset.getString("title");
				caSearchResCon.editionStr  = resset.getString("edition");
				caSearchResCon.publishDateStr = resset.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1); 
				oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset.getInt("export_allowed") == 1);
				externalId = resset.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				resultAList.add(caSearchResCon);
				i++;
			}
			// The count is stored only after every row has been read. An exception part way leaves
			// the previous value.
			nbrCompletedIlInt = new Integer(i);
			return resultAList;
		} finally {
            if (resset != null) {
                try {resset.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Null until getAllCompletedIl has completed once.
	 */
	public Integer getNbrOfCompletedIl() {
		return nbrCompletedIlInt;	
	}

	/**
	 * Reflects whichever method set it last, which may be a report method rather than the current
	 * search.
	 */
	public Integer getNbrOfHits() {
		return nbrOfHits;	
	}

	/**
	 * Same row mapping as getAllCompletedIl, filtered by catalogue type, date and a CCL query. The
	 * row count is kept for getNbrOfCopyWithoutOrderInt.
	 */
	public List<CaSearchResCon> getAllWithoutCopyAndOrder(Date date, String catalogTypeIdStr, String cclQuery) throws SQLException {
        ResultSet resset    = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_without_copy_and_order");
	    	spObj.setCur("getAllWithoutCopyAndOrder");
			// The catalogue type is bound before the date, the reverse of the method's parameter
			// order.
			spObj.setIn(catalogTypeIdStr);
			spObj.setIn(date);
			spObj.setIn(cclQuery, true);
			spObj.setOutint("without");
			dbConn.execute_sp(spObj, false);				

			resset = spObj.getCur("getAllWithoutCopyAndOrder");
			CaSearchResCon caSearchResCon;
			int i=0;
			Integer oaiId, externalId;
			List<CaSearchResCon> resultAList  = new ArrayList<CaSearchResCon>();
			while (resset.next()) {
				caSearchResCon = new CaSearchResCon();
				caSearchResCon.rowNoInt = new Integer(i + 1);
	            caSearchResCon.catIdInt    =  new Integer(resset.getInt("ca_catalog_id"));
                caSearchResCon.titleNoStr  =  resset.getString("title_no");
                caSearchResCon.locMarcStr   =  resset.getString("location_marc");
				caSearchResCon.authorStr   = resset.getString("author");
				caSearchResCon.titleStr    = resset.getString("title");
				caSearchResCon.editionStr  = resset.getString("edition");
				caSearchResCon.publishDateStr = resset.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1); 
				oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset.getInt("export_allowed") == 1);
				externalId = resset.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				resultAList.add(caSearchResCon);
				i++;
			}
			// The count equals the size of the returned list.
			nbrOfCopyWithoutOrderInt = new Integer(i);
			return resultAList;
		} finally {
            if (resset != null) {
                try {resset.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	public Integer getNbrOfCopyWithoutOrderInt() {
		return nbrOfCopyWithoutOrderInt;	
	}

	/**
	 * Takes no input and reads every row of the procedure's cursor, counting them for
	 * getNbrOfWithOAI.
	 */
	public List<CaSearchResCon> getAllWithOAI() throws SQLException {
        ResultSet resset    = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_with_oai");
	    	spObj.setCur("getAllWithOAI");
			spObj.setOutint("withOAI");
			dbConn.execute_sp(spObj, false);				

			resset = spObj.getCur("getAllWithOAI");
			CaSearchResCon caSearchResCon;
			int i=0;
			Integer oaiId, externalId;
			List<CaSearchResCon> resultAList  = new ArrayList<CaSearchResCon>();
			while (resset.next()) {
				caSearchResCon = new CaSearchResCon();
				caSearchResCon.rowNoInt = new Integer(i + 1);
	            caSearchResCon.catIdInt    =  new Integer(resset.getInt("ca_catalog_id"));
                caSearchResCon.titleNoStr  =  resset.getString("title_no");
                caSearchResCon.locMarcStr   =  resset.getString("location_marc");
				caSearchResCon.authorStr   = resset.getString("author");
				caSearchResCon.titleStr    = resset.getString("title");
				caSearchResCon.editionStr  = resset.getString("edition");
				caSearchResCon.publishDateStr = resset.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1); 
				oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset.getInt("export_allowed") == 1);
				externalId = resset.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				resultAList.add(caSearchResCon);
				i++;
			}
			// The count equals the size of the returned list.
			nbrWithOAIInt = new Integer(i);
			return resultAList;
		} finally {
            if (resset != null) {
                try {resset.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	public Integer getNbrOfWithOAI() {
		return nbrWithOAIInt;	
	}

	/**
	 * Same mapping as the other report methods, with a date range, a catalogue type and a CCL
	 * query as inputs, bound in the order type, from, to, query.
	 */
	public List<CaSearchResCon> getAllWithinPeriod(Date fromDate, Date toDate, String catalogType, String cclQuery) throws SQLException {
	    ResultSet resset    = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_within_period");
	    	spObj.setCur("getAllWithinPeriod");
			spObj.setIn(catalogType);
			spObj.setIn(fromDate);
			spObj.setIn(toDate);
			spObj.setIn(cclQuery, true);
			spObj.setOutint("nbfOfHits");
			dbConn.execute_sp(spObj, false);				

			resset = spObj.getCur("getAllWithinPeriod");
			CaSearchResCon caSearchResCon;
			int i=0;
            Integer oaiId, externalId;
			List<CaSearchResCon> resultAList  = new ArrayList<CaSearchResCon>();
			while (resset.next()) {
				caSearchResCon = new CaSearchResCon();
				caSearchResCon.rowNoInt = new Integer(i + 1);
	            caSearchResCon.catIdInt    =  new Integer(resset.getInt("ca_catalog_id"));
                caSearchResCon.titleNoStr  =  resset.getString("title_no");
                caSearchResCon.locMarcStr   =  resset.getString("location_marc");
				caSearchResCon.authorStr   = resset.getString("author");
				caSearchResCon.titleStr    = resset.getString("title");
				caSearchResCon.editionStr  = resset.getString("edition");
				caSearchResCon.publishDateStr = resset.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1); 
				oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset.getInt("export_allowed") == 1);
				externalId = resset.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				resultAList.add(caSearchResCon);
				i++;
			}
			// Overwrites nbrOfHits with this list's size, which also changes the end-of-hits test
			// of any hit-list paging still in progress.
			nbrOfHits = new Integer(i);
			return resultAList;
		} finally {
            if (resset != null) {
                try {resset.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Same mapping as getAllWithinPeriod, plus a per-row list of keywords taken from a nested
	 * cursor.
	 */
	public List<CaSearchResCon> getAllWithUnmatchedKeyword(Date fromDate, Date toDate, String catalogType, String cclQuery) throws SQLException {
	    ResultSet resset    = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_with_unmatched_keyword");
	    	spObj.setCur("getAllWithUnmatchedKeyword");
			spObj.setIn(catalogType);
			spObj.setIn(fromDate);
			spObj.setIn(toDate);
			spObj.setIn(cclQuery, true);
			spObj.setOutint("nbfOfHits");
			dbConn.execute_sp(spObj, false);				

			resset = spObj.getCur("getAllWithUnmatchedKeyword");
			CaSearchResCon caSearchResCon;
			int i=0;
            Integer oaiId, externalId;
			List<CaSearchResCon> resultAList  = new ArrayList<CaSearchResCon>();
			while (resset.next()) {
				caSearchResCon = new CaSearchResCon();
				caSearchResCon.rowNoInt = new Integer(i + 1);
	            caSearchResCon.catIdInt    =  new Integer(resset.getInt("ca_catalog_id"));
                caSearchResCon.titleNoStr  =  resset.getString("title_no");
                caSearchResCon.locMarcStr   =  resset.getString("location_marc");
				caSearchResCon.authorStr   = resset.getString("author");
				caSearchResCon.titleStr    = resset.getString("title");
				caSearchResCon.editionStr  = resset.getString("edition");
				caSearchResCon.publishDateStr = resset.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1); 
				oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset.getInt("export_allowed") == 1);
				externalId = resset.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				// Unmatched keywords come as a nested cursor per row
				ResultSet unmatchedKeywordsResset = (ResultSet)resset.getObject("unmatched_keywords");
				List<String> unmatchedKeywordsList = new ArrayList<String>();
				// Each row's keywords are collected in cursor order. An empty nested cursor gives
				// an empty list, never null.
				while(unmatchedKeywordsResset.next()) {
					unmatchedKeywordsList.add(unmatchedKeywordsResset.getString("unmatched_keyword"));
				}
				caSearchResCon.linkList = unmatchedKeywordsList;
				resultAList.add(caSearchResCon);
				i++;
			}
			// Overwrites nbrOfHits with the number of rows read, as getAllWithinPeriod does.
			nbrOfHits = new Integer(i);
			return resultAList;
		} finally {
            if (resset != null) {
                try {resset.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Takes only a CCL query. Rows are mapped as in the other report methods, and their count
	 * replaces nbrOfHits.
	 */
	public List<CaSearchResCon> getAllUnusedAuthPost(String cclQuery) throws SQLException {
	    ResultSet resset    = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_auth_without_bibl");
	    	spObj.setCur("getAllUnusedAuthPost");
			spObj.setIn(cclQuery, true);
			spObj.setOutint("nbfOfHits");
			dbConn.execute_sp(spObj, false);				

			resset = spObj.getCur("getAllUnusedAuthPost");
			CaSearchResCon caSearchResCon;
			int i=0;
			Integer oaiId, externalId;
			List<CaSearchResCon> resultAList  = new ArrayList<CaSearchResCon>();
			while (resset.next()) {
				caSearchResCon = new CaSearchResCon();
				caSearchResCon.rowNoInt = new Integer(i + 1);
	            caSearchResCon.catIdInt    =  new Integer(resset.getInt("ca_catalog_id"));
                caSearchResCon.titleNoStr  =  resset.getString("title_no");
                caSearchResCon.locMarcStr   =  resset.getString("location_marc");
				caSearchResCon.authorStr   = resset.getString("author");
				caSearchResCon.titleStr    = resset.getString("title");
				caSearchResCon.editionStr  = resset.getString("edition");
				caSearchResCon.publishDateStr = resset.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1); 
				oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset.getInt("export_allowed") == 1);
				externalId = resset.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				resultAList.add(caSearchResCon);
				i++;
			}
			nbrOfHits = new Integer(i);
			return resultAList;
		} finally {
            if (resset != null) {
                try {resset.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Same shape as getAllUnusedAuthPost but calls a different procedure. Its row count also
	 * replaces nbrOfHits.
	 */
	public List<CaSearchResCon> getAllUnauthorizedField(String cclQuery) throws SQLException {
	    ResultSet resset    = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_bibl_without_auth");
	    	spObj.setCur("getAllUnauthorizedField");
			spObj.setIn(cclQuery, true);
			spObj.setOutint("nbfOfHits");
			dbConn.execute_sp(spObj, false);				

			resset = spObj.getCur("getAllUnauthorizedField");
			CaSearchResCon caSearchResCon;
			int i=0;
			Integer oaiId, externalId;
			List<CaSearchResCon> resultAList  = new ArrayList<CaSearchResCon>();
			while (resset.next()) {
				caSearchResCon = new CaSearchResCon();
				caSearchResCon.rowNoInt = new Integer(i + 1);
	            caSearchResCon.catIdInt    =  new Integer(resset.getInt("ca_catalog_id"));
                caSearchResCon.titleNoStr  =  resset.getString("title_no");
                caSearchResCon.locMarcStr   =  resset.getString("location_marc");
				caSearchResCon.authorStr   = resset.getString("author");
				caSearchResCon.titleStr    = resset.getString("title");
				caSearchResCon.editionStr  = resset.getString("edition");
				caSearchResCon.publishDateStr = resset.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1); 
				oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset.getInt("export_allowed") == 1);
				externalId = resset.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				resultAList.add(caSearchResCon);
				i++;
			}
			nbrOfHits = new Integer(i);
			return resultAList;
		} finally {
            if (resset != null) {
                try {resset.close();} catch (SQLException sqle) {/*NOP*/}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	

    /**
     * Calls the facet procedure for a hit list and turns each requested output array into an
     * ordered table of GroupByCon entries. Facet types whose flag is false are neither read nor
     * set on the FacetsCon.
     */
    public FacetsCon getFacets(String query, String filter, Integer sort_id, Array hitListARRAY,
                                      boolean mediaTypeFacets,
                                      boolean publYearFacets,
                                      boolean languageFacets,
                                      boolean authorFacets,
                                      boolean locMarcFacet,
                                      boolean ageGroupFacet,
                                      boolean publTypeFacets) throws SQLException {
        Array ressetMediaType=null, ressetPublYear=null, ressetLanguage=null, ressetAuthor=null, ressetLocMarc=null, ressetAgeGroup=null, ressetPublType=null;
        try {
            SPObj spObj = new SPObj("pkg_ca_search.get_facets");

            // The hit-list array is bound first, then the query, filter and sort id.
            spObj.setInARRAY(hitListARRAY);
            spObj.setIn(query, true);
            spObj.setIn(filter);
            spObj.setIn(sort_id);
            // The facet flags are bound in a different order from the method's parameters: author,
            // language, location, media type, publication year, age group, publication type.
            spObj.setIn(authorFacets);
            spObj.setIn(languageFacets);
            spObj.setIn(locMarcFacet);
            spObj.setIn(mediaTypeFacets);
            spObj.setIn(publYearFacets);
            spObj.setIn(ageGroupFacet);
            spObj.setIn(publTypeFacets);

            // All seven output arrays are registered whatever the flags, each with the facet table
            // type from GlobalInfo.
            spObj.setOutArray("media_type_tab", GlobalInfo.getFacetTabType());
            spObj.setOutArray("publ_year_tab", GlobalInfo.getFacetTabType());
            spObj.setOutArray("language_tab", GlobalInfo.getFacetTabType());
            spObj.setOutArray("author_tab", GlobalInfo.getFacetTabType());
            spObj.setOutArray("loc_marc_tab", GlobalInfo.getFacetTabType());
            spObj.setOutArray("age_grp_tab", GlobalInfo.getFacetTabType());
            spObj.setOutArray("publ_type_tab", GlobalInfo.getFacetTabType());

            spObj.setOutStr("lexeme_code_and");
            spObj.setOutStr("lexeme_code_author");
            spObj.setOutStr("lexeme_code_lang");
            spObj.setOutStr("lexeme_code_loc_marc");
            spObj.setOutStr("lexeme_code_media_type");
            spObj.setOutStr("lexeme_code_pub_year");
            spObj.setOutStr("lexeme_code_age_grp");
            spObj.setOutStr("lexeme_code_publ_type");
            
            dbConn.execute_sp(spObj,false);

            FacetsCon facetsCon = new FacetsCon();
            
            // The eight lexeme code outputs are copied into the result unconditionally, whichever
            // facets were requested.
            facetsCon.setLexemeCodeAnd(spObj.getStr("lexeme_code_and"));
            facetsCon.setLexemeCodeAuthor(spObj.getStr("lexeme_code_author"));
            facetsCon.setLexemeCodeLang(spObj.getStr("lexeme_code_lang"));
            facetsCon.setLexemeCodeLocMarc(spObj.getStr("lexeme_code_loc_marc"));
            facetsCon.setLexemeCodeMediaType(spObj.getStr("lexeme_code_media_type"));
            facetsCon.setLexemeCodePubYear(spObj.getStr("lexeme_code_pub_year"));
            facetsCon.setLexemeCodeAgeGroup(spObj.getStr("lexeme_code_age_grp"));
            facetsCon.setLexemeCodePublType(spObj.getStr("lexeme_code_publ_type"));

            Object[] arrObj, structObj;

            // Each facet block reads its array only when requested. A missing array still yields
            // an empty table.
            if (mediaTypeFacets) {
                OrderedTable<Integer, GroupByCon> mediaTypeOrdTable = new OrderedTable<>();
                ressetMediaType  = spObj.getOutArray("media_type_tab");
                if (ressetMediaType != null) {
                    // getArray gives one element per facet value, and each non-null element is a
                    // Struct.
                    arrObj = (Object[]) ressetMediaType.getArray();
                    for (int i = 0, length = arrObj.length; i < length; i++) {
                        GroupByCon groupByCon = new GroupByCon();
                        // Null elements are skipped, but the index i is still used as the key, so
                        // keys can have gaps. For example, an array [A, null, B] gives entries 0
                        // and 2.
                        if (((Struct)arrObj[i]) != null) {
                            structObj = ((Struct)arrObj[i]).getAttributes();
                            // Attributes are positional: 0 is the group name, 1 is the search
                            // code, and 2 is the hit count.
                            groupByCon.setGroupByName((String)structObj[0]);
                            groupByCon.setSearchCode((String)structObj[1]);
                            // The count arrives as a BigDecimal. NULL becomes 0, and intValue
                            // drops any fraction, so 12.0 gives 12.
                            BigDecimal nOfHits = (BigDecimal)structObj[2];
                            if (nOfHits != null) {
                                groupByCon.setNofHits(nOfHits.intValue());
                            } else {
                                groupByCon.setNofHits(0);
                            }
                            mediaTypeOrdTable.put(i, groupByCon);
                        }
                    }
                }
                // Set even when the output array is null, so a requested facet appears as an empty
                // table rather than being absent.
                facetsCon.setMediaTypeFacets(mediaTypeOrdTable);
            }
            // The remaining blocks decode their arrays in the same way as the media type block,
            // each under its own output name and setter.
            if (publYearFacets) {
                OrderedTable<Integer, GroupByCon> publYearOrdTable = new OrderedTable<>();
                ressetPublYear  = spObj.getOutArray("publ_year_tab");
                if (ressetPublYear != null) {
                    arrObj = (Object[]) ressetPublYear.getArray();
                    for (int i = 0, length = arrObj.length; i < length; i++) {
                        GroupByCon groupByCon = new GroupByCon();
                        if (((Struct)arrObj[i]) != null) {
                            structObj = ((Struct)arrObj[i]).getAttributes();
                            groupByCon.setGroupByName((String)structObj[0]);
                            groupByCon.setSearchCode((String)structObj[1]);
                            BigDecimal nOfHits = (BigDecimal)structObj[2];
                            if (nOfHits != null) {
                                groupByCon.setNofHits(nOfHits.intValue());
                            } else {
                                groupByCon.setNofHits(0);
                            }
                            publYearOrdTable.put(i, groupByCon);
                        }
                    }
                }
                facetsCon.setPublYearFacets(publYearOrdTable);
            }
            // Language facets, keyed by array index with gaps where elements are null.
            if (languageFacets) {
                OrderedTable<Integer, GroupByCon> languageOrdTable = new OrderedTable<>();
                ressetLanguage  = spObj.getOutArray("language_tab");
                if (ressetLanguage != null) {
                    arrObj = (Object[]) ressetLanguage.getArray();
                    for (int i = 0, length = arrObj.length; i < length; i++) {
                        GroupByCon groupByCon = new GroupByCon();
                        if (((Struct)arrObj[i]) != null) {
                            structObj = ((Struct)arrObj[i]).getAttributes();
                            groupByCon.setGroupByName((String)structObj[0]);
                            groupByCon.setSearchCode((String)structObj[1]);
                            BigDecimal nOfHits = (BigDecimal)structObj[2];
                            if (nOfHits != null) {
                                groupByCon.setNofHits(nOfHits.intValue());
                            } else {
                                groupByCon.setNofHits(0);
                            }
                            languageOrdTable.put(i, groupByCon);
                        }
                    }
                }
                facetsCon.setLanguageFacets(languageOrdTable);
            }
            // Author facets, decoded with the same positional attribute layout.
            if (authorFacets) {
                OrderedTable<Integer, GroupByCon> authorOrdTable = new OrderedTable<>();
                ressetAuthor  = spObj.getOutArray("author_tab");
                if (ressetAuthor != null) {
                    arrObj = (Object[]) ressetAuthor.getArray();
                    for (int i = 0, length = arrObj.length; i < length; i++) {
                        GroupByCon groupByCon = new GroupByCon();
                        if (((Struct)arrObj[i]) != null) {
                            structObj = ((Struct)arrObj[i]).getAttributes();
                            groupByCon.setGroupByName((String)structObj[0]);
                            groupByCon.setSearchCode((String)structObj[1]);
                            BigDecimal nOfHits = (BigDecimal)structObj[2];
                            if (nOfHits != null) {
                                groupByCon.setNofHits(nOfHits.intValue());
                            } else {
                                groupByCon.setNofHits(0);
                            }
                            authorOrdTable.put(i, groupByCon);
                        }
                    }
                }
                facetsCon.setAuthorFacets(authorOrdTable);
            }
            // Location facets, read from loc_marc_tab.
            if (locMarcFacet) {
                OrderedTable<Integer, GroupByCon> locMarcOrdTable = new OrderedTable<>();
                ressetLocMarc  = spObj.getOutArray("loc_marc_tab");
                if (ressetLocMarc != null) {
                    arrObj = (Object[]) ressetLocMarc.getArray();
                    for (int i = 0, length = arrObj.length; i < length; i++) {
                        GroupByCon groupByCon = new GroupByCon();
                        if (((Struct)arrObj[i]) != null) {
                            structObj = ((Struct)arrObj[i]).getAttributes();
                            groupByCon.setGroupByName((String)structObj[0]);
                            groupByCon.setSearchCode((String)structObj[1]);
                            BigDecimal nOfHits = (BigDecimal)structObj[2];
                            if (nOfHits != null) {
                                groupByCon.setNofHits(nOfHits.intValue());
                            } else {
                                groupByCon.setNofHits(0);
                            }
                            locMarcOrdTable.put(i, groupByCon);
                        }
                    }
                }
                facetsCon.setLocMarcFacets(locMarcOrdTable);
            }
            // Age group facets, read from age_grp_tab.
            if (ageGroupFacet) {
                OrderedTable<Integer, GroupByCon> ageGroupOrdTable = new OrderedTable<>();
                ressetAgeGroup  = spObj.getOutArray("age_grp_tab");
                if (ressetAgeGroup != null) {
                    arrObj = (Object[]) ressetAgeGroup.getArray();
                    for (int i = 0, length = arrObj.length; i < length; i++) {
                        GroupByCon groupByCon = new GroupByCon();
                        if (((Struct)arrObj[i]) != null) {
                            structObj = ((Struct)arrObj[i]).getAttributes();
                            groupByCon.setGroupByName((String)structObj[0]);
                            groupByCon.setSearchCode((String)structObj[1]);
                            BigDecimal nOfHits = (BigDecimal)structObj[2];
                            if (nOfHits != null) {
                                groupByCon.setNofHits(nOfHits.intValue());
                            } else {
                                groupByCon.setNofHits(0);
                            }
                            ageGroupOrdTable.put(i, groupByCon);
                        }
                    }
                }
                facetsCon.setAgeGroupFacets(ageGroupOrdTable);
            }

            // Publication type facets, the last of the seven output arrays.
            if (publTypeFacets) {
                OrderedTable<Integer, GroupByCon> publTypeOrdTable = new OrderedTable<>();
                ressetPublType  = spObj.getOutArray("publ_type_tab");
                if (ressetPublType != null) {
                    arrObj = (Object[]) ressetPublType.getArray();
                    for (int i = 0, length = arrObj.length; i < length; i++) {
                        GroupByCon groupByCon = new GroupByCon();
                        if (((Struct)arrObj[i]) != null) {
                            structObj = ((Struct)arrObj[i]).getAttributes();
                            groupByCon.setGroupByName((String)structObj[0]);
                            groupByCon.setSearchCode((String)structObj[1]);
                            BigDecimal nOfHits = (BigDecimal)structObj[2];
                            if (nOfHits != null) {
                                groupByCon.setNofHits(nOfHits.intValue());
                            } else {
                                groupByCon.setNofHits(0);
                            }
                            publTypeOrdTable.put(i, groupByCon);
                        }
                    }
                }
                facetsCon.setPublTypeFacets(publTypeOrdTable);
            }

            return facetsCon;
        } finally {
            // Only the statements are closed here, since the facet outputs are Arrays rather than
            // result sets.
            dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
    }

    /**
     * Get search suggestions for a query, or null if the lookup fails
     */
    public List<SearchSuggestionCon> getSearchSuggestion(String query) throws SQLException {
        // Stays null when the lookup fails, and holds an empty list when the cursor has no rows.
        List <SearchSuggestionCon> searchSuggestionList;
        ResultSet resset    = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_search.get_search_suggestion");
            spObj.setCur("getSearchSuggestion");
            spObj.setIn(query);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getSearchSuggestion");
            searchSuggestionList    = new ArrayList<>();
            while (resset.next()) {
                SearchSuggestionCon searchSuggestionCon = new SearchSuggestionCon();
                searchSuggestionCon.word = resset.getString("word");
                searchSuggestionCon.wordSort = resset.getString("word_sort");
                searchSuggestionCon.wordEdit = resset.getString("word_edit");
                searchSuggestionCon.wordCtx = resset.getString("word_ctx");
                searchSuggestionCon.searchCode = resset.getString("search_code");
                searchSuggestionCon.searchType = resset.getString("search_type");
                searchSuggestionList.add(searchSuggestionCon);
            }
        } catch (SQLException e) {
            // A database error during the call or the reading gives null instead of an exception.
            // Callers must treat null as a failed lookup, distinct from an empty list.
            searchSuggestionList    = null;
        } finally {
            if (resset != null) {
                // An error while closing the result set is rethrown from finally and replaces the
                // normal return.
                try {resset.close();} catch (SQLException sqle) {throw sqle;}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }

        return searchSuggestionList;
    }
}
