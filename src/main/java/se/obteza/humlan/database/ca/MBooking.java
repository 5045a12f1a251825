package se.obteza.humlan.database.ca;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.OracleConv;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class that hold all methods for executing SQL-- questions for <code>CaBooking</code>. It handles all kind of booking data from the database. One object can be used for
 * many different executions and the execution of the stored procedures are made inside this class. Parameters for each
 * procedure are sent and returned from the stored procedures.
 * 
 */
public class MBooking {
    /**
     * <code>Logger</code> for log4j that prints data to log-files.
     */
    private static Logger logger = Logger.getLogger(MBooking.class);

    /**
     * Instance of <code>DBConn</code> used to access the database.
     */
    private DBConn db = null;

    /**
     * Constructor which set the database connection for this object.
     * 
     * @param db
     *            The DBConn that specifies which database will be accessed.
     */
    public MBooking(DBConn db) {
        this.db = db;
    }

    /**
     * Searches for titles with bookings based on a title search and returns all records matching that search.
     * 
     * @param cclQuery
     *            Search string on title (using CCL).
     * @param minNoOfHitsTitle
     *            Minimum number of hits for titles.
     * @param minNoOfHitsStock
     *            Minimum number of hits for stock.
     * @param geOrgRespon
     *            Responsible organisation for booking.
     * @param geOrgPickup
     *            "Pick up at" organisation for booking.
     * @return <code>SearchTitleResultsCon</code> Object that contains all retrieved records and number of hits matching search.
     * @throws SQLException
     */
    public SearchTitleResultsCon searchByTitle(String cclQuery, int minNoOfHitsTitle, Integer minNoOfHitsStock,
            String geOrgRespon, String geOrgPickup) throws SQLException {
        SearchTitleResultsCon searchResultsCon = new SearchTitleResultsCon();
        // Create ordered table for storing the found bookings.
        OrderedTable<Integer, SearchTitleRecordCon> searchBookingConOrdTab = new OrderedTable<Integer, SearchTitleRecordCon>();
        SPObj spObj = new SPObj("pkg_ca_booking.search_title");
        ResultSet rs = null;
        try {
            // The result is read through a delayed cursor.
            spObj.setDelayedCur();
            // Add data to the stored procedure...
            spObj.setIn(cclQuery);
            spObj.setIn(minNoOfHitsTitle);
            spObj.setIn(minNoOfHitsStock);
            spObj.setIn(geOrgRespon);
            spObj.setIn(geOrgPickup);
            spObj.setOutint("out_no_hits");
            // Execute the stored procedure with our data...
            db.execute_sp(spObj, false);
            // Get the number of found hits...
            int hits = spObj.getint("out_no_hits");
            if (hits > 0) {
                rs = spObj.getDelayedCur();
                // Add all values to the ordered table for output.
                int index = 1;
                while (rs.next()) {
                    SearchTitleRecordCon searchBookingCon = new SearchTitleRecordCon();
                    searchBookingCon.setIndex(index);
                    searchBookingCon.setCatalogId(rs.getInt("ca_catalog_id"));
                    searchBookingCon.setTitleNo(rs.getString("title_no"));
                    searchBookingCon.setTitleInfo(rs.getString("title_info"));
                    searchBookingCon.setAuthor(rs.getString("author"));
                    searchBookingCon.setTitle(rs.getString("title"));
                    searchBookingCon.setTotalNoOfBookings(rs.getInt("total_nof_bookings"));
                    searchBookingCon.setNoOfTitleBookings(rs.getInt("nof_title_bookings"));
                    searchBookingCon.setNoOfCopyBookings(rs.getInt("nof_copy_bookings"));
                    searchBookingCon.setNoOfActiveBookings(rs.getInt("nof_active_bookings"));
                    searchBookingCon.setNoOfInactiveBookings(rs.getInt("nof_inactive_bookings"));
                    searchBookingCon.setNoOfExpiredBookings(rs.getInt("nof_expired_bookings"));
                    searchBookingCon.setNoOfStandardCopies(rs.getInt("nof_std_copies"));
                    searchBookingCon.setNoOfOrders(rs.getInt("nof_orders"));
                    searchBookingCon.setNoOfStockBookings(rs.getInt("nof_stock_bookings"));
                    searchBookingConOrdTab.put(index, searchBookingCon);
                    index++;
                }
                searchResultsCon.setNoHits(hits);
                searchResultsCon.setSearchTitleRecordCon(searchBookingConOrdTab);
            }
            return searchResultsCon;
        } finally {
            if (rs != null)
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Gets the detailed information about title (units with bookings) with specified <code>catalogId</code>.
     * 
     * @param catalogId
     *            Catalog id of the title to search for.
     * @param geOrgRespon
     *            Responsible organisation for booking.
     * @param geOrgPickup
     *            "Pick up at" organisation for booking.
     * @return <code>OrderedTable</code> Containing all units with bookings, keyed by index.
     * @throws SQLException
     */
    public OrderedTable<Integer, SearchTitleDetailRecordCon> searchTitleDetail(Integer catalogId, String geOrgRespon,
            String geOrgPickup) throws SQLException {
        OrderedTable<Integer, SearchTitleDetailRecordCon> detailOrdTab = new OrderedTable<Integer, SearchTitleDetailRecordCon>();
        SPObj spObj = new SPObj("pkg_ca_booking.search_title_detail");
        ResultSet rs = null;
        try {
            spObj.setCur("searchTitleDetail");
            spObj.setIn(catalogId);
            spObj.setIn(geOrgRespon);
            spObj.setIn(geOrgPickup);
            // Execute the stored procedure with our data...
            db.execute_sp(spObj, false);
            // Add all values to the ordered table for output.
            int index = 1;
            rs = spObj.getCur("searchTitleDetail");
            while (rs.next()) {
                SearchTitleDetailRecordCon detailCon = new SearchTitleDetailRecordCon();
                detailCon.setCatalogId(rs.getInt("ca_catalog_id"));
                detailCon.setGe_org_id_unit(rs.getInt("ge_org_id_unit"));
                detailCon.setTitleInfo(rs.getString("title_info"));
                detailCon.setTotalNoOfBookings(rs.getInt("total_nof_bookings"));
                detailCon.setNoOfStandardCopies(rs.getInt("nof_std_copies"));
                detailCon.setNoOfOrders(rs.getInt("nof_orders"));
                detailCon.setNoOfStockBookings(rs.getInt("nof_stock_bookings"));
                detailOrdTab.put(index, detailCon);
                index++;
            }
            return detailOrdTab;
        } finally {
            if (rs != null)
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Searches for bookings based on a search in the booking window. Returns all bookings matching the search.
     * 
     * @param catId
     *            Catalog id.
     * @param bookingType
     *            Type of bookings to search for.
     * @param geOrgIdResp
     *            Responsible organisations to filter on.
     * @param geOrgIdGet
     *            ge_org_id for a pick up unit to filter on, 0 = no filter.
     * @param geOrgIdCaughtAt
     *            Not used by this search.
     * @param statusType
     *            Status of bookings to search for.
     * @param bookingDateFrom
     *            Begginning date to filter on.
     * @param bookingDateTo
     *            Ending date to filter on.
     * @param cclQuery
     *            Search query in CCL syntax.
     * @return <code>SearchBookingResultsCon</code> Object that contains all retrieved bookings and number of hits matching search.
     * @throws SQLException
     */
    public SearchBookingResultsCon searchByBooking(String catId, int bookingType, String geOrgIdResp, int geOrgIdGet,
            int geOrgIdCaughtAt, int statusType, Date bookingDateFrom, Date bookingDateTo, String cclQuery)
            throws SQLException {
        SearchBookingResultsCon searchBookingResults = new SearchBookingResultsCon();
        // Create ordered table for storing the found bookings.
        OrderedTable<Integer, SearchBookingRecordCon> searchBookingConOrdTab = new OrderedTable<Integer, SearchBookingRecordCon>();
        SPObj spObj = new SPObj("pkg_ca_booking.search_booking");
        ResultSet rs = null;
        try {
            // Register the result cursor.
            spObj.setCur("searchByBooking");
            // Add data to the stored procedure...
            spObj.setIn(catId);
            spObj.setIn(bookingType);
            spObj.setIn(geOrgIdResp);
            if (geOrgIdGet == 0) {
                Integer geOrgIdGetInteger = null;
                spObj.setIn(geOrgIdGetInteger);
            } else {
                spObj.setIn(geOrgIdGet);
            }
            spObj.setIn(statusType);
            spObj.setIn(bookingDateFrom);
            spObj.setIn(bookingDateTo);
            spObj.setIn(cclQuery, true);
            spObj.setOutint("noOfHits");
            // Execute the stored procedure with our data...
            db.execute_sp(spObj, false);
            // Get the search results as a cursor.
            rs = spObj.getCur("searchByBooking");
            // Get the number of found hits...
            int hits = spObj.getint("noOfHits");
            int index = 1;
            while (rs.next()) {
                SearchBookingRecordCon searchBookingCon = new SearchBookingRecordCon();
                searchBookingCon.setIndex(index);
                searchBookingCon.setCaBookingId(rs.getInt("ca_booking_id"));
                searchBookingCon.setGlobalBooking(rs.getBoolean("global_booking"));
                searchBookingCon.setCaCatalogId(rs.getInt("ca_catalog_id"));
                searchBookingCon.setCatchFirstResId(rs.getInt("ca_catch_first_res_id"));
                searchBookingCon.setSerialBookingId(rs.getInt("ca_serial_booking_id"));
                searchBookingCon.setSerialBookingOrder(rs.getInt("serial_booking_order"));
                searchBookingCon.setTitleInfo(rs.getString("title_info"));
                searchBookingCon.setBorrowerInfo(rs.getString("ci_borr_info"));
                searchBookingCon.setCiBorrId(rs.getInt("ci_borr_id"));
                searchBookingCon.setBorrCatName(rs.getString("ci_borr_cat_name"));
                searchBookingCon.setBookingDateTime(rs.getDate("booking_datetime"));
                searchBookingCon.setValidFromDate(rs.getDate("valid_from_date"));
                searchBookingCon.setValidToDate(rs.getDate("valid_to_date"));
                searchBookingCon.setResponsibleUnit(rs.getString("responsible_shortname"));
                searchBookingCon.setGetAtUnit(rs.getString("get_at_shortname"));
                searchBookingCon.setLabel(rs.getString("label"));
                searchBookingCon.setCaughtDateTime(rs.getDate("caught_datetime"));
                searchBookingCon.setCaughtAt(rs.getString("caught_at"));
                searchBookingCon.setBookingMessageSent(rs.getBoolean("booking_message_sent"));
                searchBookingCon.setOrderExists(rs.getBoolean("order_exists"));
                searchBookingCon.setSeqNumber(rs.getInt("seq_no"));
                searchBookingConOrdTab.put(index, searchBookingCon);
                index++;
            }
            searchBookingResults.setNoHits(hits);
            searchBookingResults.setSearchBookingRecord(searchBookingConOrdTab);
            return searchBookingResults;
        } finally {
            if (rs != null)
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Searches for bookings based on a search in the booking window. The booking ids, of the bookings matching the
     * search, are then stored in an Oracle array and sent back to the user layer.
     * 
     * @param catId
     *            Catalog id.
     * @param bookingType
     *            Type of bookings to search for.
     * @param geOrgIdResp
     *            Responsible organisations to filter on.
     * @param geOrgIdGet
     *            ge_org_id for a pick up unit to filter on, 0 = no filter.
     * @param geOrgIdCaughtAt
     *            ge_org_id for a caught at unit to filter on, 0 = no filter.
     * @param statusType
     *            Status of bookings to search for.
     * @param bookingDateFrom
     *            Begginning date to filter on.
     * @param bookingDateTo
     *            Ending date to filter on.
     * @param cclQuery
     *            Search query in CCL syntax.
     * @return <code>CaBookingSearchHits</code> Object that contains all booking ids matching the search and a count
     *         of these hits.
     * @throws SQLException
     */
    public CaBookingSearchHits searchByBookingArray(String catId, int bookingType, String geOrgIdResp,
            int geOrgIdGet, int geOrgIdCaughtAt, int statusType, Date bookingDateFrom, Date bookingDateTo,
            String cclQuery) throws SQLException {
        CaBookingSearchHits caBookingSearchHits = new CaBookingSearchHits();
        SPObj spObj = new SPObj("pkg_ca_booking.search_booking_test");
        ResultSet rs = null;
        try {
            // Add the search parameters to the stored procedure object.
            spObj.setIn(catId);
            spObj.setIn(bookingType);
            spObj.setIn(geOrgIdResp);
            if (geOrgIdGet == 0) {
                Integer geOrgIdGetInteger = null;
                spObj.setIn(geOrgIdGetInteger);
            } else {
                spObj.setIn(geOrgIdGet);
            }
            if (geOrgIdCaughtAt == 0) {
                Integer geOrgIdCaughtAtInteger = null;
                spObj.setIn(geOrgIdCaughtAtInteger);
            } else {
                spObj.setIn(geOrgIdCaughtAt);
            }
            spObj.setIn(statusType);
            spObj.setIn(bookingDateFrom);
            spObj.setIn(bookingDateTo);
            spObj.setIn(cclQuery, true);
            // Register the OUT array of found booking ids.
            spObj.setOutArray("out_number_tab", GlobalInfo.getNumberTableType());
            // Register OUT parameter in call.
            spObj.setOutint("noOfHits");
            // Execute the stored procedure with our data...
            db.execute_sp(spObj, false);
            Integer nbrOfHits = spObj.getInt("noOfHits");
            if (nbrOfHits == null) {
                nbrOfHits = 0;
            }
            // Then simply add to the number of hits.
            caBookingSearchHits.setNoOfHits(nbrOfHits);
            // Then simply add to the list of found booking ids.
            Integer[] searchHits = OracleConv.oArrayToJArray(spObj.getOutArray("out_number_tab"));
            caBookingSearchHits.setHitListArray(searchHits);
            return caBookingSearchHits;
        } finally {
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Takes the found booking ids, from the search earlier done in the booking window and retrieves all records from
     * the database matching these ids.
     * 
     * @param tmpArray
     *            Array of booking ids to retrieve.
     * @param offset
     *            Position of this first record in the result array in relation to the total hit list.
     * @return <code>OrderedTable</code> OrderedTable containing all retrieved bookings or null if no records are
     *         found or the retrieval failed.
     */
    public OrderedTable<Integer, SearchBookingRecordCon> getSearchHits(Integer[] tmpArray, int offset) {
        OrderedTable<Integer, SearchBookingRecordCon> catalogRecords = new OrderedTable<Integer, SearchBookingRecordCon>();
        int rowcount = 0;
        ResultSet rs = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_booking.get_search_booking_hits");
            Array toGetArray = spObj.createArray(db.getConnection(), GlobalInfo.getNumberTableType(), tmpArray);
            spObj.setCur("cur");
            spObj.setInARRAY(toGetArray);
            db.execute_sp(spObj, false);
            rs = spObj.getCur("cur");
            while (rs.next()) {
                SearchBookingRecordCon bookingRecordCon = new SearchBookingRecordCon();
                bookingRecordCon.setCaBookingId(rs.getInt("ca_booking_id"));
                bookingRecordCon.setGlobalBooking(rs.getInt("global_booking") == 1);
                bookingRecordCon.setCatchFirstResId(rs.getInt("ca_catch_first_res_id"));
                bookingRecordCon.setSerialBookingId(rs.getInt("ca_serial_booking_id"));
                bookingRecordCon.setSerialBookingOrder(rs.getInt("serial_booking_order"));
                bookingRecordCon.setCaCatalogId(rs.getInt("ca_catalog_id"));
                bookingRecordCon.setTitleInfo(rs.getString("title_info"));
                bookingRecordCon.setBorrowerInfo(rs.getString("ci_borr_info"));
                bookingRecordCon.setCiBorrId(rs.getInt("ci_borr_id"));
                bookingRecordCon.setBorrCatName(rs.getString("ci_borr_cat_name"));
                bookingRecordCon.setBookingDateTime(rs.getDate("booking_datetime"));
                bookingRecordCon.setValidFromDate(rs.getDate("valid_from_date"));
                bookingRecordCon.setValidToDate(rs.getDate("valid_to_date"));
                bookingRecordCon.setResponsibleUnit(rs.getString("responsible_shortname"));
                bookingRecordCon.setGetAtUnit(rs.getString("get_at_shortname"));
                bookingRecordCon.setLabel(rs.getString("label"));
                bookingRecordCon.setCaughtDateTime(rs.getDate("caught_datetime"));
                bookingRecordCon.setCaughtAt(rs.getString("caught_at"));
                bookingRecordCon.setBookingMessageSent(rs.getInt("booking_message_sent") == 1);
                bookingRecordCon.setOrderExists(rs.getBoolean("order_exists"));
                bookingRecordCon.setSeqNumber(rs.getInt("seq_no"));
                rowcount++;
                bookingRecordCon.setIndex(rowcount + offset);
                // Add the object to the ordered table using booking id as key.
                catalogRecords.put(bookingRecordCon.getCaBookingId(), bookingRecordCon);
            }
            if (rs != null)
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            db.closecStmt();
            db.closeCallableStatement();
            spObj = null;
        }
        catch (SQLException e) {
            if (rs != null)
                try {
                    rs.close();
                } catch (SQLException e1) {
                }
            db.closecStmt();
            db.closeCallableStatement();
            return null;
        }
        // If no records found, return null instead.
        if (rowcount == 0) {
            return null;
        } else {
            return catalogRecords;
        }
    }

    /**
     * Method that calls a stored procedure that updates a booking in the booking table based on the different
     * parameters sent from the user layer.
     * 
     * @param caBookingId
     *            Booking id for booking to be updated.
     * @param responsibleGeOrgId
     *            Responsible organisation for booking.
     * @param geOrgId
     *            Unit with booking to be updated.
     * @param validFromDate
     *            Begginning date for booking validity.
     * @param validToDate
     *            Ending date for booking validity.
     * @param remarkOnBooking
     *            Remarks on the booking.
     * @throws SQLException
     */
    public void updateBooking(int caBookingId, int responsibleGeOrgId, int geOrgId, Date validFromDate, Date validToDate,
            String remarkOnBooking) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_booking.do_update");
        spObj.setIn(caBookingId);
        spObj.setIn(geOrgId);
        spObj.setIn(responsibleGeOrgId);
        spObj.setIn(validFromDate);
        spObj.setIn(validToDate);
        spObj.setIn(remarkOnBooking);
        spObj.setIn(new Integer(1));
        spObj.setIn(new Integer(-1));
        // Execute the stored procedure with our data...
        db.exesp(spObj);
    }

    /**
     * Method that updates booking in booking table based on the values sent from the user layer.
     * 
     * @param tmpArray
     *            Array of booking ids to update.
     * @param responsibleGeOrgId
     *            Responsible organisation for booking.
     * @param geOrgId
     *            Unit with booking to be updated.
     * @param validFromDate
     *            Begginning date for booking validity.
     * @param validToDate
     *            Ending date for booking validity.
     * @param remarkOnBooking
     *            Remarks on the booking.
     * @return <code>Vector</code> The error log entries sent back from the database. Returns null if no error log is
     *         returned or the update failed.
     * @throws SQLException
     */
    public Vector<SyErrorLogCon> updateBookingArray(Integer[] tmpArray, int responsibleGeOrgId, int geOrgId,
            Date validFromDate, Date validToDate, String remarkOnBooking) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_booking.do_update_for_many");
        try {
            // Fill an Array with the booking ids and send that array to the
            // database
            // package and the stored procedure
            Array toChangeArray = spObj.createArray(db.getConnection(), GlobalInfo.getNumberTableType(), tmpArray);
            spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
            spObj.setInARRAY(toChangeArray);
            spObj.setIn(geOrgId);
            spObj.setIn(responsibleGeOrgId);
            spObj.setIn(validFromDate);
            spObj.setIn(validToDate);
            spObj.setIn(remarkOnBooking);
            spObj.setIn(new Integer(1));
            spObj.setIn(new Integer(-1));
            // Execute the stored procedure with our data...
            db.exesp(spObj);
            // Get the array with error logs sent back from package.
            Array errorLogArr = spObj.getArray("errorLog");
            if (errorLogArr == null)
                return null;
            else
                return OracleConv.getErrorVec(errorLogArr);
        } catch (SQLException e) {
            logger.debug("could not update booking", e);
            return null;
        }
    }

    /**
     * Method that deletes bookings from booking table based on the values sent from the user layer. The behaviour of
     * the deletion depends on the values of <code>checkGroupBooking, checkIllLoan, convertCaughtDebt, sendRemovedEmail</code>.
     * 
     * @param checkGroupBooking
     *            Whether group bookings are to be checked.
     * @param checkIllLoan
     *            Whether ill loans are to be checked.
     * @param convertCaughtDebt
     *            Whether caught debts are to be converted.
     * @param sendRemovedEmail
     *            Which e-mail to send about the removed bookings.
     * @param tmpArray
     *            Array of booking ids to be deleted.
     * @return <code>Vector</code> The error log entries sent back from the database. Returns null if no error log is
     *         returned or the deletion failed.
     * @throws SQLException
     */
    public Vector<SyErrorLogCon> deleteBookingArray(boolean checkGroupBooking, boolean checkIllLoan,
            boolean convertCaughtDebt, int sendRemovedEmail, Integer[] tmpArray) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_booking.do_delete_for_many");
        try {
            // Fill an Array with the booking ids and send that array to the
            // database
            // package and the stored procedure
            Array toDeleteArray = spObj.createArray(db.getConnection(), GlobalInfo.getNumberTableType(), tmpArray);
            spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
            spObj.setIn(checkGroupBooking);
            spObj.setIn(checkIllLoan);
            spObj.setIn(convertCaughtDebt);
            spObj.setIn(sendRemovedEmail);
            spObj.setIn(new Integer(1));
            spObj.setIn(new Integer(1));
            spObj.setInARRAY(toDeleteArray);
            // Execute the stored procedure with our data...
            db.exesp(spObj);
            // Get the array with error logs sent back from package.
            Array errorLogArr = spObj.getArray("errorLog");
            if (errorLogArr == null)
                return null;
            else
                return OracleConv.getErrorVec(errorLogArr);
        } catch (SQLException e) {
            logger.debug("could not delete bookings", e);
            return null;
        }
    }

    /**
     * This method retrieves the bookings for the given catalog ids from the database and adds them to a OrderedTable
     * which is then returned to the caller.
     * 
     * @param catalogId
     *            Catalog ids for bookings to be retrieved.
     * @return <code>OrderedTable</code>Oredered table with all bookings with a catalog id in <code>catalogId</code>.
     * @throws SQLException
     */
    public OrderedTable<Integer, SearchBookingRecordCon> retrieveBookingByCatalogId(int[] catalogId)
            throws SQLException {
        OrderedTable<Integer, SearchBookingRecordCon> searchBookingConOrdTab = new OrderedTable<Integer, SearchBookingRecordCon>();
        ResultSet rs = null;
        int index = 1;
        try {
            for (int i = 0; i < catalogId.length; i++) {
                SPObj spObj = new SPObj("pkg_ca_booking.search_booking");
                spObj.setCur("searchByBooking");
                spObj.setIn(catalogId[i]);
                spObj.setIn(0);
                spObj.setIn(0);
                spObj.setIn(0);
                spObj.setIn(0);
                Date noDate = null;
                spObj.setIn(noDate);
                spObj.setIn(noDate);
                spObj.setIn((String)null);
                spObj.setOutint("noOfHits");
                db.execute_sp(spObj, false);
                rs = spObj.getCur("searchByBooking");
                // Populate search result into OrderedTable
                while (rs.next()) {
                    SearchBookingRecordCon searchBookingCon = new SearchBookingRecordCon();
                    searchBookingCon.setIndex(index);
                    searchBookingCon.setCaBookingId(rs.getInt("ca_booking_id"));
                    searchBookingCon.setGlobalBooking(rs.getBoolean("global_booking"));
                    searchBookingCon.setCatchFirstResId(rs.getInt("ca_catch_first_res_id"));
                    searchBookingCon.setSerialBookingId(rs.getInt("ca_serial_booking_id"));
                    searchBookingCon.setSerialBookingOrder(rs.getInt("serial_booking_order"));
                    searchBookingCon.setTitleInfo(rs.getString("title_info"));
                    searchBookingCon.setBorrowerInfo(rs.getString("ci_borr_info"));
                    searchBookingCon.setCiBorrId(rs.getInt("ci_borr_id"));
                    searchBookingCon.setBorrCatName(rs.getString("ci_borr_cat_name"));
                    searchBookingCon.setBookingDateTime(rs.getDate("booking_datetime"));
                    searchBookingCon.setValidFromDate(rs.getDate("valid_from_date"));
                    searchBookingCon.setValidToDate(rs.getDate("valid_to_date"));
                    searchBookingCon.setResponsibleUnit(rs.getString("responsible_shortname"));
                    searchBookingCon.setGetAtUnit(rs.getString("get_at_shortname"));
                    searchBookingCon.setLabel(rs.getString("label"));
                    searchBookingCon.setCaughtDateTime(rs.getDate("caught_datetime"));
                    searchBookingCon.setCaughtAt(rs.getString("caught_at"));
                    searchBookingCon.setBookingMessageSent(rs.getBoolean("booking_message_sent"));
                    searchBookingCon.setOrderExists(rs.getBoolean("order_exists"));
                    searchBookingCon.setSeqNumber(rs.getInt("seq_no"));
                    searchBookingConOrdTab.put(index, searchBookingCon);
                    index++;
                }
                rs.close();
            }
            return searchBookingConOrdTab;
        } finally {
            if (rs != null)
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * This method calls a stored procedure that returns the titles of the serial booking that contains the given
     * booking, one title per line.
     * 
     * @param bookingId
     * @return <code>String</code> Contains all titles that this booking is grouped with.
     */
    public String getInfoOnSerial(int bookingId) throws SQLException {
        StringBuilder sbTitleInfo = new StringBuilder();
        SPObj spObj = new SPObj("pkg_ca_booking.get_info_on_serial");
        ResultSet rs = null;
        try {
            spObj.setCur("getInfoOnSerial");
            spObj.setIn(bookingId);
            db.execute_sp(spObj, false);
            rs = spObj.getCur("getInfoOnSerial");
            while (rs.next()) {
                sbTitleInfo.append(rs.getString("title_info"));
                sbTitleInfo.append("\n");
            }
            sbTitleInfo.trimToSize();
            return sbTitleInfo.toString();
        } finally {
            if (rs != null)
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * This method calls a stored procedure that returns the titles of the group booking with the given catch first
     * id, one title per line.
     * 
     * @param catchFirstId
     * @return <code>String</code> Contains all titles that this booking is grouped with.
     */
    public String getInfoOnGroup(int catchFirstId) throws SQLException {
        StringBuilder sbTitleInfo = new StringBuilder();
        SPObj spObj = new SPObj("pkg_ca_booking.get_info_on_group");
        ResultSet rs = null;
        try {
            spObj.setCur("getInfoOnGroup");
            spObj.setIn(catchFirstId);
            db.execute_sp(spObj, false);
            rs = spObj.getCur("getInfoOnGroup");
            while (rs.next()) {
                sbTitleInfo.append(rs.getString("title_info"));
                sbTitleInfo.append("\n");
            }
            return sbTitleInfo.toString();
        } finally {
            if (rs != null)
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }
}
