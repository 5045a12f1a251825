package se.obteza.humlan.database.ci;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.AutoUpdateSparCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * A borrower.
 */
public class Borrower {

    /**
     * Used only by getErrorVec, at info level.
     */
    private static Logger logger = Logger.getLogger(Borrower.class);

    /**
     * Contains the objRet SPObj that is used by <code>getSearchHits()</code>
     * and then used by <code>getSearchDetails()</code> after opening
     * the result set.
     */
    private SPObj searchSPObj = null;

    /**
     * Contains the result of a search from <code>getSearchHits()</code>
     * after opening the cursor.
     * Then used when <code>getSearchDetails()</code> is called to fill
     * </code>BorrSearchResCon.searchResOrdTab</code>.
     */
    private ResultSet borrSearchResSet = null;

    /**
     * A boolean on if the statement is open (true) or not (false)
     */
    private boolean openStatementbool = false;

    private DBConn dbConn = null;

    /**
     * Passed as the log-to-history flag (1 = true) to every write procedure in this class, so
     * every change made here is logged.
     */
    private static final Integer DO_LOGG_HISTORY = 1;

    public Borrower(DBConn db) {
        dbConn = db;
    }

    public DBConn getDb() {
        return dbConn;
    }

    /**
     * Gets all cards for the specified borrower.
     *
     *
     * @param borrId		The borrower's internal ID
     *
     * @return OrderedTable<String, BorrCardCon>
     * <li> Using the borrower card id #fields.borrCardIdStr as key
     * </ul>
     *
     * @throws SQLException
     *
     */

    public OrderedTable<String, BorrCardCon> getBorrCard(int borrId)
    throws SQLException {
    	ResultSet resset = null;
    	// The cursor and the connection's statements are closed in finally, so they are released
    	// on both return and exception. A close failure on the cursor is swallowed so that it
    	// cannot replace an exception thrown in the try block.
    	try {
	        SPObj spObj = new SPObj("pkg_ci_borr.get_all_cards");
	        spObj.setCur("getBorrCard");

		    spObj.setIn(borrId);							//1

		    dbConn.execute_sp(spObj, false);

		    resset  = spObj.getCur("getBorrCard");

		    OrderedTable<String, BorrCardCon> ordTab = new OrderedTable<>();

		    BorrCardCon borrCardCon;
		    String borrCardId;
		    while (resset.next()) {
		        borrCardCon = new BorrCardCon();
		        // A flag is true only for 1. Any other value is false, including NULL, which
		        // getInt reads as 0.
		        borrCardCon.validbool = (resset.getInt("valid") == 1);
		        borrCardCon.activebool = (resset.getInt("used_by_account") == 1);
		        Date tempDate = resset.getDate("valid_to_date");
		        borrCardCon.validToDate = tempDate;
		        borrCardCon.validToStr = Validate.formatDate(tempDate);
		        borrCardCon.noteStr = resset.getString("note");
		        if (borrCardCon.noteStr == null)
		            borrCardCon.noteStr = "";
		        borrCardId = resset.getString("ci_borr_card_id");
		        borrCardCon.borrCardIdStr = borrCardId;
		        // Keyed by the card id string.
		        ordTab.put(borrCardId, borrCardCon);
		    }

    	    return ordTab;
        } finally {
        	// close cursor and statement
        	if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
        	dbConn.closecStmt();
        	dbConn.closeCallableStatement();
        }
    }


    /**
     * Searches for an exact match of a borrower card id, and some
     * additional flags about that borrower
     *
     *
     * @param cardNo		The card number to search for.
     *
     * @return BorrSearchResCon
     *
     * @throws SQLException
     *
     */

    public BorrSearchResCon searchBorrCard(String cardNo)
    throws SQLException {

        // sp: public procedure search_ci_borr_card
        //      (in_ge_org_id                in number,
        //       in_ci_borr_card_id in varchar2,
        //       out_ci_borr_id     out number,
        //       out_surname        out varchar2,
        //       out_firstname      out varchar2,
        //       out_exists         out number,
        //       out_disabled       out number,
        //       out_invalid        out number,
        //       out_expired        out number)

        SPObj spObj = new SPObj("pkg_ci_borr_search.search_ci_borr_card");

        // The search runs within the account org held in GlobalInfo.
        spObj.setIn(GlobalInfo.getAcctOrgId());			//1
        spObj.setIn(cardNo);							//2

        spObj.setOutint("borrid");				//3
        spObj.setOutStr("surname");				//4
        spObj.setOutStr("firstname");			//5
        spObj.setOutint("exists");				//6
        spObj.setOutint("disabled");			//7
        spObj.setOutint("invalid");				//8
        // The ninth out value is registered as "inactive" and ends up in cardExpiredbool.
        spObj.setOutint("inactive");			//9

        dbConn.exesp(spObj);

        // syntax: public class BorrSearchResCon
        //		borrIdInt              Integer
        //		borrNameStr            String
        //		acctExistsbool         boolean
        //		cardDisabledbool       boolean
        //		cardInvalidbool        boolean
        //		cardExpiredbool        boolean


        // create BorrSearchResCon
        BorrSearchResCon bSRC = new BorrSearchResCon();
        bSRC.borrIdInt = spObj.getInt("borrid");
        bSRC.borrNameStr = Validate.formatBorrName(spObj.getStr("firstname"),
                spObj.getStr("surname"));
        // Each flag is true only when the procedure returns exactly 1.
        bSRC.acctExistsbool = (spObj.getint("exists") == 1);
        bSRC.cardDisabledbool = (spObj.getint("disabled") == 1);
        bSRC.cardInvalidbool = (spObj.getint("invalid") == 1);
        bSRC.cardExpiredbool = (spObj.getint("inactive") == 1);

        return bSRC;
    }

    /**
     * Inserts a borrower's address.
     *
     *
     * @param borrId		The borrower's internal ID
     * @param borrAddrCon	The address to insert
     *
     * @throws SQLException
     *
     */
    public void insertBorrAddr(int borrId, BorrAddrCon borrAddrCon)
    throws SQLException {

        // sp: public procedure create_address
        //    (in number, 	-- Borrower id
        //	   in number, 	-- Locality place id
        //	   in number, 	-- Country id
        //	   in varchar2, -- Care of
        //	   in varchar2, -- Street address
        //	   in varchar2, -- Post code
        //	   in varchar2, -- City
        //	   in varchar2, -- Note
   		//	   in number,	-- Log to history, 1 = true, 0 = false
        //	   out number)  -- Address id

        SPObj spObj = new SPObj("pkg_ci_borr.create_address");

        spObj.setIn(borrId);						//1
        spObj.setIn(borrAddrCon.placeIdInt);		//2
        spObj.setIn(borrAddrCon.countryIdInt);		//3
        spObj.setIn(borrAddrCon.careOfStr);			//4
        spObj.setIn(borrAddrCon.streetAddrStr);		//5
        spObj.setIn(borrAddrCon.postCodeStr);		//6
        spObj.setIn(borrAddrCon.cityStr);			//7
        spObj.setIn(borrAddrCon.noteStr);			//8
   		spObj.setIn(DO_LOGG_HISTORY);				//9
        spObj.setOutint("borr_addr_id");		//10

        dbConn.exesp(spObj);

        // The generated address id is written back into the caller's container.
        borrAddrCon.addrIdInt =
            new Integer(spObj.getint("borr_addr_id"));
    }


    /**
     * Updates a borrower's address.
     *
     *
     * @param borrId		The borrower's internal ID
     * @param borrAddrCon	The address to update
     *
     * @throws SQLException
     *
     */

    public void updateBorrAddr(int borrId,
            BorrAddrCon borrAddrCon)
    throws SQLException {

        // sp: public procedure do_update
        // 		  (in number, 	-- Borr address id
        //         in number, 	-- Borr id
        //         in number, 	-- Place id
        //         in number, 	-- Country id
        //         in varchar2, -- Care of
        //         in varchar2, -- Street address
        //         in varchar2, -- Post code
        //         in varchar2, -- City
        //         in number, 	-- Active, 1/0
        //         in varchar2, -- Note
        //		   in number,	-- Log to history, 1 = true, 0 = false
        //         in date)     -- date first modifid (optional)

        SPObj spObj = new SPObj("pkg_ci_borr_addr.do_update");

        spObj.setIn(borrAddrCon.addrIdInt);			//1
        spObj.setIn(borrId);						//2
        spObj.setIn(borrAddrCon.placeIdInt);		//3
        spObj.setIn(borrAddrCon.countryIdInt);		//4
        spObj.setIn(borrAddrCon.careOfStr);			//5
        spObj.setIn(borrAddrCon.streetAddrStr);		//6
        spObj.setIn(borrAddrCon.postCodeStr);		//7
        spObj.setIn(borrAddrCon.cityStr);			//8

        // The active flag is sent as 1 or 0.
        if (borrAddrCon.activebool)
            spObj.setIn(Integer.valueOf(1));		//9
        else
            spObj.setIn(Integer.valueOf(0));		//9

        spObj.setIn(borrAddrCon.noteStr);			//10

   		spObj.setIn(DO_LOGG_HISTORY);				//11

        dbConn.exesp(spObj);
    }


    /**
     * Deletes (logical delete as a rule) a borrower's address.
     *
     *
     * @param borrAddrId	The address id to delete
     *
     * @throws SQLException
     *
     */
    public void deleteBorrAddr(Integer borrAddrId)
    throws SQLException {

        // sp: public procedure delete_address
 	    //		( in number,	-- Address id
   		//		  in number)	-- Logg history > 0, if it is the last address (delete borrower as well 1 = true, 0 = false))

        SPObj spObj = new SPObj("pkg_ci_borr.delete_address");

        spObj.setIn(borrAddrId);					//1

   		spObj.setIn(DO_LOGG_HISTORY);				//2

        dbConn.exesp(spObj);
    }

    /**
     * Gets address of a borrower. Return only the following
     * fields for printing purposes;
     *	- Care of
     *	- Street address
     *	- Post code
     *	- City
     *
     *
     * @param borrId		The borrower's internal ID
     *
     * @return 	BorrAddrCon borrAddrCon
     *
     * @throws SQLException
     *
     */

    public BorrAddrCon getActiveAddr(Integer borrId)
    throws SQLException {

        // sp: public procedure get_active_addr
        //      ( in number,		-- Borrower id
        //        out varchar2,   -- Care of
        //        out varchar2,   -- Street address
        //        out varchar2,   -- Post code
		//	      out varchar2)	  -- City


    	SPObj spObj = new SPObj("pkg_ci_borr.get_active_addr");

        spObj.setIn(borrId);						//1

        spObj.setOutStr("care_of");					//2
        spObj.setOutStr("street_addr");				//3
        spObj.setOutStr("post_code");				//4
        spObj.setOutStr("city");					//5

        // Create BorrAddrCon
        BorrAddrCon borrAddrCon = new BorrAddrCon();

        dbConn.exesp(spObj);

        // Only these four fields are filled. Ids, place, country and note stay unset.
        borrAddrCon.careOfStr = spObj.getStr("care_of");
        borrAddrCon.streetAddrStr = spObj.getStr("street_addr");
        borrAddrCon.postCodeStr = spObj.getStr("post_code");
        borrAddrCon.cityStr = spObj.getStr("city");

        return borrAddrCon;
    }


    /**
     * Gets all addresses for a borrower as an OrderedTable.
     *
     *
     * @param borrId		The borrower's internal ID
     * @param borrAcctOrgId	The OrgId of the borrower's account
     *                      (needed for lock/unlock, address).
     *
     * @return 	OrderedTable<Integer, BorrAddrCon>
     * <ul>
     * <li> Using the address id #fields.addrIdInt as key
     * </ul>
     *
     * @throws SQLException
     *
     */

    public OrderedTable<Integer, BorrAddrCon> getBorrAddr(int borrId,
            int borrAcctOrgId)
    throws SQLException {

    	ResultSet resset = null;
    	try {
	        SPObj spObj = new SPObj("pkg_ci_borr.get_all_addr");
	        spObj.setCur("getBorrAddr");

		    spObj.setIn(borrId);						//1
		    spObj.setIn(borrAcctOrgId);					//2
	        // The active address id comes back as an out value. Each row is marked active by
	        // comparing its id with it.
	        spObj.setOutint("active_addr_id");		//3

		    dbConn.execute_sp(spObj, false);

	        // This is read before the cursor. If it is null, equals() below is false for every row
	        // and no address is marked active.
	        Integer activeAddrIdInt = spObj.getInt("active_addr_id");

		    resset  = spObj.getCur("getBorrAddr");

		    OrderedTable<Integer, BorrAddrCon> ordTab = new OrderedTable<>();

		    BorrAddrCon borrAddrCon;
		    while (resset.next()) {
		        // create BorrAddrCon
		        borrAddrCon = new BorrAddrCon();

		        // getInt gives 0 for SQL NULL, so a missing place or country id arrives as 0, not
		        // null.
		        borrAddrCon.placeIdInt = new Integer(resset.getInt("ci_place_id"));
		        borrAddrCon.placeDescrStr = resset.getString("ci_place_descr");
		        // Place name and description hold the same text here.
		        borrAddrCon.placeNameStr = borrAddrCon.placeDescrStr;
		        borrAddrCon.countryIdInt = new Integer(resset.getInt("ci_country_id"));
		        borrAddrCon.countryNameStr = resset.getString("ci_country_name");
		        borrAddrCon.careOfStr = resset.getString("care_of");
		        // NULL text columns become empty strings, so care of, street, post code, city and
		        // note are never null in this result.
		        if (borrAddrCon.careOfStr == null)
		            borrAddrCon.careOfStr = "";
		        borrAddrCon.streetAddrStr = resset.getString("street_addr");
		        if (borrAddrCon.streetAddrStr == null)
		            borrAddrCon.streetAddrStr = "";
		        borrAddrCon.postCodeStr = resset.getString("post_code");
		        if (borrAddrCon.postCodeStr == null)
		            borrAddrCon.postCodeStr = "";
		        borrAddrCon.cityStr = resset.getString("city");
		        if (borrAddrCon.cityStr == null)
		            borrAddrCon.cityStr = "";
		        borrAddrCon.noteStr = resset.getString("note");
		        if (borrAddrCon.noteStr == null)
		            borrAddrCon.noteStr = "";
		        borrAddrCon.addrIdInt = new Integer(resset.getInt("ci_borr_addr_id"));

		        borrAddrCon.activebool = borrAddrCon.addrIdInt.equals(activeAddrIdInt);

		        ordTab.put(borrAddrCon.addrIdInt, borrAddrCon);
		    }

    	    return ordTab;
        } finally {
        	// close cursor and statement
        	if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
        	dbConn.closecStmt();
        	dbConn.closeCallableStatement();
        }
    }

	/**
 	* Checks if an borrower account is valid and belongs to the circulation
	*
	* @param		borrId	 - Borrower id
	* @return		void
	* @exception	SQLException
	*/
    public void isValidAccount(int borrId)
    throws SQLException {
        // Nothing is returned. The check is visible to callers only through whether exesp throws.
        SPObj spObj = new SPObj("pkg_ci_borr.check_account");
	    spObj.setIn(borrId);						// 1
	    spObj.setIn(GlobalInfo.getAcctOrgId());		// 2
        dbConn.exesp(spObj);
	}

    /**
     * Updates the borrower account.
     *
     *
     * @param borrId		The borrower's internal ID
     * @param borrAcctOrgId	The OrgId of the borrower's account
     * @param borrAcctCon	The object containing the account to update
     *
     * @throws SQLException
     *
     */

    public void updateBorrAcct(int borrId,
            int borrAcctOrgId, BorrAcctCon borrAcctCon)
    throws SQLException {

        // sp: public procedure do_update_ci_borr_account
		// (in number,		-- Borr id
		//  in number,		-- Borr category id
		//  in number, 		-- Borr group id
		//  in number, 		-- Borr extra 1 id
		//  in number, 		-- Borr extra 2 id
		//  in number, 		-- Borr default address id
		//  in number, 		-- Extra eligibility 1 = true, 0 = false
		//  in number, 		-- Org id of user modifying ( get from history if <0 )
		//  in date,			-- Valid to
		//  in number,		-- Pick up place (optional)
		//  in date,			-- Absent from  yyyymmdd
		//  in date,			-- Absent to  	yyyymmdd
		//	in number,		-- readers ge_unit id
		//	in number,		-- ci_class id
		//  in number)		-- Log to history, 1 = true, 0 = false

        SPObj spObj = new SPObj("pkg_ci_borr.do_update_ci_borr_account");

        spObj.setIn(borrId);							//1
        spObj.setIn(borrAcctCon.borrCatIdInt);	//2
        spObj.setIn(borrAcctCon.borrGrpIdInt);	//3
        spObj.setIn(borrAcctCon.extra1IdInt);		//4
        spObj.setIn(borrAcctCon.extra2IdInt);		//5
        spObj.setIn(borrAcctCon.borrAddrIdInt);	//6

        spObj.setIn(borrAcctCon.extraEligibility);//7
        // This value is below zero, which per the signature above makes the procedure take the
        // modifying org id from history.
        spObj.setIn(-1);											//8
        spObj.setIn(borrAcctCon.validToDate);		//9

        spObj.setIn(borrAcctCon.defPickupId);		//10
        spObj.setIn(borrAcctCon.absentFromDate);	//11
        spObj.setIn(borrAcctCon.absentToDate);		//12
        spObj.setIn(borrAcctCon.geOrgIdUnit);		//13
        spObj.setIn(borrAcctCon.ciClassId);		//14

   		spObj.setIn(DO_LOGG_HISTORY);				//15

        dbConn.exesp(spObj);
    }

    /**
     * Marks the specified borrower as having
     * consented to GDPR.
     *
     * @param borrId				The borrower's internal ID
     * @param borrHasConcented	    If borrower has consented to GDPR
     *
     * @throws SQLException
     *
     */
    public void updateBorrConsent(int borrId, Boolean borrHasConcented)
    throws SQLException {
        // sp: public procedure do_update_consent
		// (in number (ci_borr_id),
		//  in number (ci_gdpr_has_consented),
        //  in number (log to history)
        SPObj spObj = new SPObj("pkg_ci_borr.do_update_consent");

        spObj.setIn(borrId);
		spObj.setIn(borrHasConcented);
		spObj.setIn(DO_LOGG_HISTORY);
        dbConn.exesp(spObj);
    }

    /**
     * Insert a borrower's email address.
     *
     *
     * @param borrId				The borrower's internal ID
     * @param borrEmailCon			The email to insert
     *
     * @throws SQLException
     *
     */
    public void insertBorrEmail(int borrId, BorrEmailCon borrEmailCon)
    throws SQLException {

        // sp: public procedure do_insert
        //		(in number (Borr email id),
        //		 in number (Borr org id),
        //		 in number (Borr id),
        //		 in string (Email address),
        //		 in string (Note),
		//		 in number (Active, 1=true, 0=false),
        //       in number (log to history)
        //       out number (borr_email_id))

        SPObj spObj = new SPObj("pkg_ci_borr_email.do_insert");

        // -1 fills the id slot for a row that does not exist yet. The new id is read back from the
        // out parameter after the call.
        spObj.setIn(-1);								//1
        spObj.setIn(GlobalInfo.getAcctOrgId());			//2
        spObj.setIn(borrId);							//3
        spObj.setIn(borrEmailCon.emailStr);				//4
        spObj.setIn(borrEmailCon.noteStr);				//5
        if (borrEmailCon.activebool)
            spObj.setIn(1); //6
        else
            spObj.setIn(0); //6
        spObj.setIn(DO_LOGG_HISTORY);					//7
        spObj.setOutint("borr_email_id");		//8

        dbConn.exesp(spObj);

        // The generated id overwrites the id in the caller's container.
        borrEmailCon.borrEmailIdint = spObj.getint("borr_email_id");
    }

    /**
     * Updates a borrower's email address.
     *
     *
     * @param borrId				The borrower's internal ID
     * @param borrEmailCon			The email to update
     *
     * @throws SQLException
     *
     */

    public void updateBorrEmail(int borrId,
            BorrEmailCon borrEmailCon)
    throws SQLException {

        // sp: public procedure do_update
        //		(in number (Borr email id),
        //		 in number (Borr org id),
        //		 in number (Borr id),
        //		 in string (Email address),
        //		 in string (Note),
		//		 in number (Active, 1=true, 0=false),
        //       in number (log to history))

        SPObj spObj = new SPObj("pkg_ci_borr_email.do_update");


        spObj.setIn(borrEmailCon.borrEmailIdint);		//1
        spObj.setIn(GlobalInfo.getAcctOrgId());			//2
        spObj.setIn(borrId);							//3
        spObj.setIn(borrEmailCon.emailStr);				//4
        spObj.setIn(borrEmailCon.noteStr);				//5
        if (borrEmailCon.activebool)
            spObj.setIn(1); //6
        else
            spObj.setIn(0); //6
        spObj.setIn(DO_LOGG_HISTORY);					//7

        dbConn.exesp(spObj);
    }

    /**
     * Deletes a borrower's email address. Marks it as inactive.
     *
     *
     * @param borrId		The borrower's internal ID
     * @param borrEmailId	The ID of the email to delete
     *
     * @throws SQLException
     *
     */

    public void deleteBorrEmail(int borrId, int borrEmailId)
    throws SQLException {

        // sp: public procedure do_delete
        //		(in number (ci_borr_email_id),
        //		 in number (borr org id),
        //		 in number (ci_borr_id)
        //       in number (log to history)

        SPObj spObj = new SPObj("pkg_ci_borr_email.do_delete");

        spObj.setIn(borrEmailId);					//1
        spObj.setIn(GlobalInfo.getAcctOrgId());		//2
        spObj.setIn(borrId);						//3
        spObj.setIn(DO_LOGG_HISTORY);				//4

        dbConn.exesp(spObj);
    }


    /**
     * Gets all emails for a borrower as an OrderedTable.
     *
     *
     * @param borrId		The borrower's internal ID
     * @param borrAcctOrgId	The OrgId of the borrower's account
     *                      (needed for lock/unlock).
     *
     * @return OrderedTable<Integer, BorrEmailCon>
     * <ul>
     * <li> Using the borr_email_id #fields.borrEmailIdint as key
     * </ul>
     *
     * @throws SQLException
     *
     */
    public OrderedTable<Integer, BorrEmailCon> getBorrEmail(int borrId,
            int borrAcctOrgId)
    throws SQLException {

    	ResultSet resset = null;
    	try {
	        SPObj spObj = new SPObj("pkg_ci_borr.get_all_email");
	        spObj.setCur("getBorrEmail");

		    spObj.setIn(borrId);						//1
		    spObj.setIn(borrAcctOrgId);					//2

		    dbConn.execute_sp(spObj,false);

		    resset  = spObj.getCur("getBorrEmail");

		    OrderedTable<Integer, BorrEmailCon> ordTab = new OrderedTable<>();

		    BorrEmailCon borrEmailCon;
		    int emailIdint;
		    while (resset.next()) {
		        borrEmailCon = new BorrEmailCon();
		        borrEmailCon.emailStr = resset.getString("email_addr");
		        borrEmailCon.noteStr = resset.getString("note");
		        if (borrEmailCon.noteStr == null)
		            borrEmailCon.noteStr = "";
		        // An email is active only when the column is 1.
		        borrEmailCon.activebool = (resset.getInt("active") == 1);
		        emailIdint = resset.getInt("ci_borr_email_id");
		        borrEmailCon.borrEmailIdint = emailIdint;
		        ordTab.put(new Integer(emailIdint), borrEmailCon);
		    }

    	    return ordTab;
        } finally {
        	// close cursor and statement
        	if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
        	dbConn.closecStmt();
        	dbConn.closeCallableStatement();
        }
    }

    /**
     * Returns all active emails for a given borrower
     * as one string.
     *
     *
     * @param borrId		The borrower's internal ID
     * @param borrAcctOrgId	The OrgId of the borrower's account
     * @param separator		The separator to use.
     *
     * @return	The list of emails, separated by the separator.
     *
     * @throws SQLException
     *
     */
    public String getBorrActiveEmail(int borrId, int borrAcctOrgId, String separator)
    throws SQLException {

    	String allActiveEmail = null;

        // sp: public function get_all_active_emails_str
		// 	 	 ( in number,		-- Borrower id
		//		   in number,   	-- Borr org id
		//         in varchar2)	-- Separator
        //return out varchar2		-- Email addresses

    	SPObj spObj = new SPObj("pkg_ci_borr.get_all_active_emails_str");

	    spObj.setIn(borrId);				//1
	    spObj.setIn(borrAcctOrgId);			//2
	    spObj.setIn(separator);				//3

 	    spObj.setOutStr("all_active_email");		//4

	    dbConn.exesp(spObj);

		allActiveEmail =  spObj.getStr("all_active_email");

	    return allActiveEmail;
    }


    /**
     * Inserts a borrower's phone number.
     *
     *
     * @param borrId		The borrower's internal ID
     * @param borrPhoneCon	The phone number to insert.
     *
     * @throws SQLException
     *
     */


    public void insertBorrPhone(int borrId, BorrPhoneCon borrPhoneCon)
    throws SQLException {

        // sp: public procedure do_insert
        //		 (in number (Borr phone id),
        //		  in number (Borr id),
        //		  in number (Country id),
        //		  in number (Phone),
        //		  in number (Note)
        //		  in varchar2 (sms, 1 = true, 0 = false)
        //		  in number (log to history)
        //		  out number (ci_borr_phone_id))

        SPObj spObj = new SPObj("pkg_ci_borr_phone.do_insert");

        // Whatever id the container holds is sent, and is then replaced by the generated id below.
        spObj.setIn(borrPhoneCon.borrPhoneIdint);	//1
        spObj.setIn(borrId);						//2
        spObj.setIn(borrPhoneCon.countryIdint);  	//3
        spObj.setIn(borrPhoneCon.phoneNoStr);  	    //4
        spObj.setIn(borrPhoneCon.noteStr);    		//5
        spObj.setIn(borrPhoneCon.smsbool);    		//6
        spObj.setIn(DO_LOGG_HISTORY);						//7
        spObj.setOutint("borr_phone_id");		//8

        dbConn.exesp(spObj);

        borrPhoneCon.borrPhoneIdint = spObj.getint("borr_phone_id");
    }

    public void updateBorrPhone(BorrPhoneCon borrPhoneCon)
    throws SQLException {

        // sp: public procedure do_update
        //		 (in number (Borr phone id),
        //		  in number (Country id),
        //		  in number (Phone),
        //		  in number (Note)
        //		  in varchar2 (sms, 1 = true, 0 = false)
        //		  in number (log to history))

        SPObj spObj = new SPObj("pkg_ci_borr_phone.do_update");

        spObj.setIn(borrPhoneCon.borrPhoneIdint);	//1
        spObj.setIn(borrPhoneCon.countryIdint);  	//2
        spObj.setIn(borrPhoneCon.phoneNoStr);  	    //3
        spObj.setIn(borrPhoneCon.noteStr);    		//4
        spObj.setIn(borrPhoneCon.smsbool);    		//5
        spObj.setIn(DO_LOGG_HISTORY);				//6

        dbConn.exesp(spObj);
    }

    /**
     * Deletes a borrower's phone number. Marks it as inactive.
     *
     *
     * @param borrPhoneId	The ID of the phone number to delete
     *
     * @throws SQLException
     *
     */

    public void deleteBorrPhone(int borrPhoneId)
    throws SQLException {

        // sp: public procedure do_delete
        //		 (in number (Borr phone id),
        // 	  	  in number (log to history)

        SPObj spObj = new SPObj("pkg_ci_borr_phone.do_delete");

        spObj.setIn(borrPhoneId);				   //1
        spObj.setIn(DO_LOGG_HISTORY);		   //2

        dbConn.exesp(spObj);
    }

    /**
     * Gets all the phones numbers of a borrower.
     *
     *
     * @param borrId			The ID of the borrower
     *
     * @return OrderedTable<Integer, BorrPhoneCon>
     * <ul>
     * <li> Using the phone id #fields.borrPhoneIdint as key
     * </ul>
     *
     * @throws SQLException
     *
     */

    public OrderedTable<Integer, BorrPhoneCon> getBorrPhone(int borrId)
    throws SQLException {

    	ResultSet resset = null;
    	try {
	        SPObj spObj = new SPObj("pkg_ci_borr.get_all_phone");
	        spObj.setCur("getBorrPhone");

		    spObj.setIn(borrId);								//1

		    dbConn.execute_sp(spObj,false);

		    resset  = spObj.getCur("getBorrPhone");

		    OrderedTable<Integer, BorrPhoneCon> ordTab = new OrderedTable<>();

		    BorrPhoneCon borrPhoneCon;
		    int borrPhoneId;
		    while (resset.next()) {
		        borrPhoneCon = new BorrPhoneCon();
		        borrPhoneCon.countryIdint = resset.getInt("ci_country_id");
		        borrPhoneCon.countryNameStr = resset.getString("ci_country_name");
		        borrPhoneCon.phoneNoStr = resset.getString("local_code");
		        if (borrPhoneCon.phoneNoStr == null)
		            borrPhoneCon.phoneNoStr = "";
		        borrPhoneCon.noteStr = resset.getString("note");
		        if (borrPhoneCon.noteStr == null)
		            borrPhoneCon.noteStr = "";
		        borrPhoneCon.smsbool = (resset.getInt("sms") == 1);
		        borrPhoneId = resset.getInt("ci_borr_phone_id");
		        borrPhoneCon.borrPhoneIdint = borrPhoneId;
		        ordTab.put(new Integer(borrPhoneId), borrPhoneCon);
		    }

    	    return ordTab;
        } finally {
        	// close cursor and statement
        	if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
        	dbConn.closecStmt();
        	dbConn.closeCallableStatement();
        }
    }

    /**
     * Inserts a message for a borrower.
     *
     * <ul>
     * <li>The ID of the inputted borrower message is then updated
     * with the ID of the inserted message.</li>
     * </ul>
     *
     *
     * @param borrId		The ID of the borrower
     * @param borrMsgCon	The message
     *
     * @throws SQLException
     *
     */

    public void insertBorrMsg(int borrId, BorrMsgCon borrMsgCon)
    throws SQLException {


        // sp: public procedure do_insert
        //	      (in number,                --Borrower id
       	//		   in number,                --Alert type id
        //		   in varchar2 (4000),		 --Message
        //	 	   in varchar2,              --Note
        //		   in number,                --External 1=true 0=false
        //		   in number,                --Borr org id, when external =1
		//		   in number,				 --Log to borr history 1=true 0=false
		//		   in number,				 --Message type
		//		   out number)               --borrower message id

    	SPObj spObj = new SPObj("pkg_ci_borr_message.do_insert");

	    spObj.setIn(borrId);						//1
	    spObj.setIn(borrMsgCon.alertTypeint);		//2
	    spObj.setIn(borrMsgCon.msgStr, true);		//3
	    spObj.setIn(borrMsgCon.noteStr);			//4
	    spObj.setIn(borrMsgCon.externalbool);		//5
	    spObj.setIn(borrMsgCon.orgIdint);			//6
   		spObj.setIn(DO_LOGG_HISTORY);				//7
   		spObj.setIn(borrMsgCon.messageType);		//8
        spObj.setOutint("borr_message_id");			//9

        dbConn.exesp(spObj);

        // The generated message id is written back into the caller's container.
        borrMsgCon.borrMsgIdint = spObj.getint("borr_message_id");
    }

    /**
     * Inserts the same message for each of the given borrowers.
     *
     *
     * @param borrIdArray		The list of all borrower IDs for which the same
     *        message is to be inserted
     * @param borrMsgCon		The message to insert
     *
     * @return Vector<SyErrorLogCon> with the errors logged for borrowers the
     *         message could not be inserted for, or null if there are none
     *
     * @throws SQLException
     *
     */

    public Vector<SyErrorLogCon> insertBorrMsgArray(Integer[] borrIdArray, BorrMsgCon borrMsgCon)
    throws SQLException {
        SPObj spObj = new SPObj("pkg_ci_borr_message.do_insert_for_many");
        // The borrower ids go to the database as one array of the number table type, so a single
        // call inserts the message for all of them.
        Array insertArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), borrIdArray);
        // Failures for single borrowers come back in this out array.
        spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
	    spObj.setInARRAY(insertArray);							//1
	    spObj.setIn(borrMsgCon.alertTypeint);		//2
	    spObj.setIn(borrMsgCon.msgStr, true);		//3
	    spObj.setIn(borrMsgCon.noteStr);			//4
	    spObj.setIn(borrMsgCon.externalbool);		//5
	    spObj.setIn(borrMsgCon.orgIdint);			//6
   		spObj.setIn(DO_LOGG_HISTORY);				//7

        dbConn.exesp(spObj);

        // A null array and an array without any error id both end up as null.
        Array errorLogArr = spObj.getArray("errorLog");
        if (errorLogArr != null)
        	return getErrorVec(errorLogArr);
        else
        	return null;
    }

    /**
     * Updates a message for a borrower.
     *
     *
     * @param borrId				The ID of the borrower
     * @param borrMsgCon			The message
     *
     * @throws SQLException
     *
     */

    public void updateBorrMsg(int borrId, BorrMsgCon borrMsgCon)
    throws SQLException {

        // sp: public procedure do_update
	    //    (in        number, -- ci_borr_message_id
	    //     in        number, --Borrower id
	    //     in        number, --Alert type id
	    //	   in        varchar2 (4000),	-- Message
	    //	   in        varchar2, --Note
	    //	   in        number, --External 1=true 0=false
	    //	   in        number, --Borr org id, when external =1
	    //	   in out    number,	-- Log to history, 1 = true, 0 = false
	    //	   in        number) -- Message type

        SPObj spObj = new SPObj("pkg_ci_borr_message.do_update");

	    spObj.setIn(borrMsgCon.borrMsgIdint);		//1
	    spObj.setIn(borrId);						//2
	    spObj.setIn(borrMsgCon.alertTypeint);		//3
	    spObj.setIn(borrMsgCon.msgStr,true);			//4
	    spObj.setIn(borrMsgCon.noteStr);			//5
	    spObj.setIn(borrMsgCon.externalbool);		//6
	    spObj.setIn(borrMsgCon.orgIdint);			//7
   		spObj.setIn(DO_LOGG_HISTORY);				//8
   		spObj.setIn(borrMsgCon.messageType);		//9


        dbConn.exesp(spObj);
    }


    /**
     * Deletes a message for a borrower.
     *
     *
     * @param borrMsgId			The ID of the message to delete
     *
     * @throws SQLException
     *
     */

    public void deleteBorrMsg(int borrMsgId)
    throws SQLException {

        // sp: public procedure do_delete
	    // (in        number  --ci_borr_message_id
	    //  in        number  --log to history

        SPObj spObj = new SPObj("pkg_ci_borr_message.do_delete");

        spObj.setIn(borrMsgId);						//1
   		spObj.setIn(DO_LOGG_HISTORY);

        dbConn.exesp(spObj);
    }


    /**
     * Gets all the messages that belongs to a borrower.
     *
     *
     * @param borrId			The ID of the borrower
     *
     * @return OrderedTable<Integer, BorrMsgCon>
     * <ul>
     * <li> Using the borrower message id #fields.borrMsgIdint as key
     * </ul>
     *
     * @throws SQLException
     *
     */

    public OrderedTable<Integer, BorrMsgCon> getBorrMsg(int borrId)
    throws SQLException {

    	ResultSet resset = null;
    	try {
	        SPObj spObj = new SPObj("pkg_ci_alert.get_all_borr_messages");
	        spObj.setCur("getBorrMsg");

		    spObj.setIn(borrId);								//1

		    dbConn.execute_sp(spObj,false);

		    resset  = spObj.getCur("getBorrMsg");

		    OrderedTable<Integer, BorrMsgCon> ordTab =
		        new OrderedTable<>();

		    int borrMsgId;
		    BorrMsgCon borrMsgCon;


		    while (resset.next()) {
		        borrMsgCon = new BorrMsgCon();
		        borrMsgId = resset.getInt("ci_borr_message_id");
		        borrMsgCon.borrMsgIdint = borrMsgId;
		        borrMsgCon.alertTypeint = resset.getInt("sy_alert_type_id");
		        borrMsgCon.messageType = resset.getInt("message_type");
		        borrMsgCon.msgStr = resset.getString("message");
		        borrMsgCon.noteStr = resset.getString("note");
		        borrMsgCon.externalbool = (resset.getInt("external") == 1);
		        borrMsgCon.orgIdint = resset.getInt("ge_org_id");
		        borrMsgCon.orgNameStr = resset.getString("ge_org_name");
		        borrMsgCon.userCreateStr = resset.getString("sy_user_id_create");
		        borrMsgCon.createDate = resset.getTimestamp("create_datetime");
		        borrMsgCon.createDateStr = Validate.formatDateTime(borrMsgCon.createDate);
		        ordTab.put(new Integer(borrMsgId), borrMsgCon);
		    }

    	    return ordTab;
        } finally {
        	// close cursor and statement
        	if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
        	dbConn.closecStmt();
        	dbConn.closeCallableStatement();
        }
    }

    /**
     * Insert messages for consent
     *
     *
     * @param borrAcctOrgId Which ge_org to insert messages for
     *
     * @return Integer, number of messages inserted
     *
     * @throws SQLException
     *
     */
    public Integer insertConsentMessage(int borrAcctOrgId)
    throws SQLException {

        // sp: public procedure do_insert_consent_message
	    // (in        number  -- ge_org_id
	    //  out		  number  -changed number of messages
        SPObj spObj = new SPObj("pkg_ci_borr_message.do_insert_consent_message");
        spObj.setIn(borrAcctOrgId);								// 1
        spObj.setOutint("nof_messages_created");				// 2
        dbConn.exesp(spObj);

        return spObj.getInt("nof_messages_created");
    }


    /**
     * Inserts borrower cards of the given type
     *
     *
     * @param borrAcctOrgId Which ge_org to insert cards for
     * 		  borrCardType Which type of borrower card to give the borrowers
     * 		  			   (integrated or card)
     * @return Integer[]
     *
     * Integer[0] = number of cards created
     * Integer[1] = number of account cards created
     *
     * @throws SQLException
     *
     */
    public Integer[] addBorrCard(int borrAcctOrgId, int borrCardType)
    throws SQLException {

        // sp: public procedure do_insert_card_type
	    // IN: (in number (ge_org_id),
	    //		in number (borr card type);
	    //		OUT out number (nof_cards_created),
	    //      OUT out number (nof_acc_card_created)
        SPObj spObj = new SPObj("pkg_ci_borr_card.do_insert_card_type");
        spObj.setIn(borrAcctOrgId);								// 1
        spObj.setIn(borrCardType);								// 2
        spObj.setOutint("nof_cards_created");				// 3
        spObj.setOutint("nof_acc_card_created");				// 4
        dbConn.exesp(spObj);
        // Index 0 holds the cards created, index 1 the account cards created.
        Integer[] returnInt = new Integer[2];
        returnInt[0] = spObj.getInt("nof_cards_created");
        returnInt[1] = spObj.getInt("nof_acc_card_created");

        return returnInt;
    }

    /**
     * Retrieves the ge_msg_language_id
     *
     *
     * @param borrId			The id of the borrower
     *
     * @return The ge_msg_language_id
     *
     * @throws SQLException
     *
     */
    public Integer getMsgLanguageId(Integer borrId)
    throws SQLException {
        SPObj spObj = new SPObj("pkg_ci_borr.get_msg_language");
        spObj.setIn(borrId);
        spObj.setOutint("ge_msg_language_id");
        dbConn.exesp(spObj);
        return spObj.getInt("ge_msg_language_id");
    }

    /**
     * Gets the debt for the specified borrower.
     *
     *
     * @param borrId		The borrower's internal ID
     * @param acctOrgId		The account's ge_org_id
     *
     * @return BorrDebtCon borrDebtCon
     *
     * @throws SQLException
     *
     */

    public BorrDebtCon getBorrDebt(int borrId, int acctOrgId)
    throws SQLException {
	    BorrDebtCon borrDebtCon = new BorrDebtCon();
        SPObj spObj = new SPObj("pkg_ci_alert.get_alert_debt");
	    spObj.setIn(borrId);								//1
	    spObj.setIn(acctOrgId);								//2

	    // Branch and unit come from GlobalInfo, so the result also depends on those values, not
	    // only on the borrower and account.
	    spObj.setIn(GlobalInfo.getBranchId());				//3
	    spObj.setIn(GlobalInfo.getUnitId());				//4

	    spObj.setOutint("alert_type_id");			//5
	    spObj.setOutdouble("amount");		//6
        dbConn.exesp(spObj);

	    borrDebtCon.alertTypeint = spObj.getint("alert_type_id");
	    borrDebtCon.amountDbl = spObj.getDouble("amount");

        return borrDebtCon;
    }

    /**
     * Gets the latest reminder step for the specified borrower (and loans).
     *
     *
     * @param borrId		The borrower's internal ID
     * @param acctOrgId		The account's ge_org_id
     *
     * @return OrderedTable<Integer, BorrDemandCon>
     *
     * @throws SQLException
     *
     */
    public OrderedTable<Integer, BorrDemandCon> getBorrDemand(int borrId, int acctOrgId)
    		throws SQLException {
    	ResultSet resset = null;
    	try {
	        SPObj spObj = new SPObj("pkg_ci_alert.get_all_rem_step_for_borr");
	        spObj.setCur("getBorrDemand");

		    // The order differs from the other calls in this class: the account org id comes
		    // first, then the borrower id.
		    spObj.setIn(acctOrgId);								//1
		    spObj.setIn(borrId);								//2

		    dbConn.execute_sp(spObj,false);

		    resset  = spObj.getCur("getBorrDemand");

		    OrderedTable<Integer, BorrDemandCon> ordTab =
		        new OrderedTable<>();

		    BorrDemandCon borrDemandCon;
		    int row = 0;
		    while (resset.next()) {
		        borrDemandCon = new BorrDemandCon();
		        borrDemandCon.remStepIdInt = resset.getInt("sy_ge_msg_type_id");
		        borrDemandCon.remStepStr = resset.getString("sy_ge_msg_type_text");
		        borrDemandCon.remSent = true;
		        borrDemandCon.remStepNoInt = resset.getInt("ci_rem_msg_id");
		        // getInt returns 0 for NULL, so only wasNull() tells a sent reminder from none.
		        // With NULL, the step number becomes null and remSent false.
		        if (resset.wasNull()) {
		            borrDemandCon.remStepNoInt = null;
		            borrDemandCon.remSent = false;
		        }
		        borrDemandCon.mainEntryStr = resset.getString("main_entry");
		        borrDemandCon.remDate = resset.getTimestamp("rem_datetime");
		        borrDemandCon.alertTypeIdint = resset.getInt("sy_alert_type_id");
		        borrDemandCon.collected = (resset.getInt("collect_status") == 1);
		        // Keyed by row position (0, 1, 2 ...) in cursor order, not by any column.
		        ordTab.put(new Integer(row), borrDemandCon);
		        row++;
		    }

    	    return ordTab;
        } finally {
        	// close cursor and statement
        	if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
        	dbConn.closecStmt();
        	dbConn.closeCallableStatement();
        }

    }

    /**
     * Gets all loans for a borrower's account.
     *
     *
     * @param borrId		The borrower's internal ID
     *
     * @return OrderedTable<Integer, CiLoanCon>
     * <ul>
     * <li> Using the ci_loan_id (#fields.loanIdInt) as key
     * </ul>
     *
     * @throws SQLException
     *
     */

    public OrderedTable<Integer, CiLoanCon> getAcctAllLoan(int borrId)
    throws SQLException {
        ResultSet resset = null;
    	try {
	        SPObj spObj = new SPObj("pkg_ci_loan.get_all_for_account");
	        spObj.setCur("getAcctAllLoan");

		    spObj.setIn(borrId);							//1
		    // The account org is taken from GlobalInfo, not from a parameter.
		    spObj.setIn(GlobalInfo.getAcctOrgId());			//2

		    dbConn.execute_sp(spObj,false);

		    resset  = spObj.getCur("getAcctAllLoan");

		    OrderedTable<Integer, CiLoanCon> ordTab = new OrderedTable<>();

		    CiLoanCon ciLoanCon;
		    String tmpStr;
		    while (resset.next()) {
		        ciLoanCon = new CiLoanCon();
		        ciLoanCon.loanIdInt = resset.getInt("ci_loan_id");
		        ciLoanCon.copyIdInt = resset.getInt("ca_copy_id");
		        ciLoanCon.mainEntryStr = resset.getString("main_entry");
		        ciLoanCon.loanDate = resset.getTimestamp("ci_loan_datetime");

		        ciLoanCon.unitDescrStr = Validate.formatOrgCircUnit(
		                resset.getString("loan_org_name"),
		                resset.getString("ci_unit_name"));

		        // This is only ever set to true here. Otherwise showTimebool keeps whatever
		        // CiLoanCon starts with.
		        if (resset.getInt("show_due_hour") > 0)
		            ciLoanCon.showTimebool = true;

		        ciLoanCon.dueDate = resset.getTimestamp("due_datetime");
		        ciLoanCon.remStepStr = resset.getString("ci_rem_text");
		        ciLoanCon.labelStr = resset.getString("label");
		        ciLoanCon.mediaType = resset.getString("media_type");
		        ciLoanCon.copyTypeId = resset.getInt("ca_copy_type_id");
		        ciLoanCon.openLoanTime = resset.getBoolean("open_loantime");
		        ciLoanCon.caCatalogId = resset.getInt("ca_catalog_id");
		        ciLoanCon.loanFee = resset.getDouble("loan_fee");
		        ciLoanCon.nofRenewals = resset.getInt("nof_renewals");
		        ciLoanCon.lang = resset.getString("lang");
		        tmpStr = resset.getString("claimed_returned");
		        // Any value other than "0" counts as claimed returned. compareTo is called on the
		        // column value, so it must not be NULL here.
		        if (tmpStr.compareTo("0") == 0) {
		            ciLoanCon.claimedReturned = false;
		        } else {
		            ciLoanCon.claimedReturned = true;
		        }


		        ciLoanCon.collected = (resset.getInt("collect_status") == 1);
		        // Keyed by loan id.
		        ordTab.put(ciLoanCon.loanIdInt, ciLoanCon);
		    }

    	    return ordTab;
        } finally {
        	// close cursor and statement
        	if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
        	dbConn.closecStmt();
        	dbConn.closeCallableStatement();
        }
    }


    /**
     * Gets the loan history for a borrower's account. Date is the
     * value of the end date in the return period.
     *
     *
     * @param borrId		The borrower's internal ID
     * @param fromDate		The date from which to get loans
     *
     * @return OrderedTable<Integer, CiLoanCon>
     *
     * @throws SQLException
     *
     */

    public OrderedTable<Integer, CiLoanCon> getAcctHistLoan(int borrId, Date fromDate)
    throws SQLException {
    	ResultSet resset = null;
    	try {
	        SPObj spObj = new SPObj("pkg_ci_loan.get_history_for_account");
	        spObj.setCur("getAcctHistLoan");

		    spObj.setIn(borrId);							//1
		    spObj.setIn(GlobalInfo.getAcctOrgId());			//2
		    spObj.setIn(fromDate);							//3

		    dbConn.execute_sp(spObj,false);

		    resset  = spObj.getCur("getAcctHistLoan");

		    OrderedTable<Integer, CiLoanCon> ordTab = new OrderedTable<>();

		    CiLoanCon ciLoanCon = null;
		    int i = 0;
		    while (resset.next()) {
		        ciLoanCon = new CiLoanCon();
		        ciLoanCon.mainEntryStr = resset.getString("main_entry");
		        // wasNull() refers to the column read just before it. A NULL main entry or media
		        // type becomes an empty string.
		        if (resset.wasNull()) {
		            ciLoanCon.mainEntryStr = "";
		        }
		        ciLoanCon.mediaType = resset.getString("media_type");
		        if (resset.wasNull()) {
		            ciLoanCon.mediaType = "";
		        }
		        ciLoanCon.loanDate = resset.getDate("loan_datetime");
		        if (resset.wasNull()) {
		            ciLoanCon.loanDate = null;
		        }
		        // Keyed by row position in cursor order.
		        ordTab.put(new Integer(i), ciLoanCon);
		        i++;
		    }

    	    return ordTab;
        } finally {
        	// close cursor and statement
        	if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
        	dbConn.closecStmt();
        	dbConn.closeCallableStatement();
        }
    }

    /**
     * Opens a search query using the specified search criteria.
     *
     *
     * @param borrSearchCon		Criteria
     * @param isBorrower		If true, only ci_borr is searched
     *
     * @return The total number of hits.
     *
     * @throws SQLException
     *
     */

    public int getSearchHits(
            BorrSearchCon borrSearchCon, boolean isBorrower)
    throws SQLException {

        //public procedure search
	    //    (in number (org id),
	    //     in number (borrower id),
	    //     in varchar2 (11),  -- borrower card id
	    //     in varchar2 (13), -- social security number / organization number (11 = without '-')
	    //     in date (birth date),
	    //     in varchar2 (100),   -- first name
	    //     in varchar2 (100),   -- surname
	    //     in varchar2 (100),   -- organization name
	    //     in number (invoice number),
        //     in varchar2 (100), -- Freetext (search for alert text as well)
        //     in varchar2 (100), -- borrower email address
        //     in number (borrower category id)
        //     in number (borrower group id)
        //     in varchar2 (100), -- phone number
        //     in number -- extra1 id
        //     in number -- extra2 id
		// 	   in number -- readers unit
		//	   in number -- class
		//     in varchar (25) fuzzy search for one string name
		//     in number (borr_id_list), 1 if the searched ids are from ci_borr, 0 if it is ci_borr_reserve that is searched
		//     in varchar2 -- borrower note
		// 	   in varchar2 -- external borr id
        //	   out number (no of hits),		--> search_count
        //	   out number (borrower id),	--> first_borr_id
        //	   out number (account exists), --> has_account
        //	   out number (borr_card_id_disabled),	--> is_disabled
        //	   out number (invalid date),			--> is_invalid
        //	   out number (inactive cards exist))	--> is_inactive

        searchSPObj = new SPObj("pkg_ci_borr_search.search");

	    // Parameters are positional, so this order must match the procedure signature above. The
	    // call is kept in searchSPObj, replacing any earlier search, and getSearchDetails reads it
	    // later.
	    searchSPObj.setIn(borrSearchCon.acctOrgIdInt);
        searchSPObj.setIn(borrSearchCon.borrIdInt);
	    searchSPObj.setIn(borrSearchCon.borrCardStr);
	    searchSPObj.setIn(borrSearchCon.socSecNoStr);
	    searchSPObj.setIn(borrSearchCon.birthDate);
	    searchSPObj.setIn(borrSearchCon.firstNameStr);
	    searchSPObj.setIn(borrSearchCon.surNameStr);
	    searchSPObj.setIn(borrSearchCon.orgNameStr);
	    searchSPObj.setIn(borrSearchCon.invoiceNumInt);
	    searchSPObj.setIn(borrSearchCon.freeTxtStr);
	    searchSPObj.setIn(borrSearchCon.emailAddress);
	    searchSPObj.setIn(borrSearchCon.ciBorrCatId);
	    searchSPObj.setIn(borrSearchCon.ciBorrGrpId);
	    searchSPObj.setIn(borrSearchCon.phoneStr);
	    searchSPObj.setIn(borrSearchCon.ciBorrExtra1Id);
	    searchSPObj.setIn(borrSearchCon.ciBorrExtra2Id);
	    searchSPObj.setIn(borrSearchCon.geOrgIdUnit);
	    searchSPObj.setIn(borrSearchCon.ciClassId);
	    searchSPObj.setIn(borrSearchCon.fuzzyPatronSearch);
	    // false sends null rather than 0, so the ci_borr/ci_borr_reserve flag described above is
	    // left unset instead of selecting the reserve list.
	    if (isBorrower)
	    	searchSPObj.setIn(isBorrower);
	    else
	    	searchSPObj.setIn((Integer)null);
	    searchSPObj.setIn(borrSearchCon.commentStr);
	    searchSPObj.setIn(borrSearchCon.externalBorrIdStr);

	    searchSPObj.setOutint("no_of_hits");
	    searchSPObj.setOutint("ci_borr_id");
	    searchSPObj.setOutbool("account_exists");
	    searchSPObj.setOutbool("borr_card_disabled");
	    searchSPObj.setOutbool("borr_card_expired");
	    searchSPObj.setOutbool("borr_card_invalid");
	    // This registers the result cursor without fetching it. getSearchDetails fetches it only
	    // when details are wanted.
	    searchSPObj.setDelayedCur();

        dbConn.execute_sp(searchSPObj, false);

        // Only the count is returned. The flags and the first borrower id stay in searchSPObj for
        // getSearchDetails.
        return searchSPObj.getint("no_of_hits");
    }

    /**
     * Get the details of a search.
     *
     * @param getOneHit		If true, if all borrowers except one are marked
     * as invalid or expired, and no other borrower has an account to which
     * the user may have access, borrower details are returned.
     *
     * @return BorrSearchResCon, containing details of search
     *
     * @throws SQLException
     *
     */
    public BorrSearchResCon getSearchDetails(boolean getOneHit)
    throws SQLException {

    	// This reads the out values and the delayed cursor of the search last started by
    	// getSearchHits, so that call must come first. Until it has run, searchSPObj is null. The
    	// statement and cursor stay open only when exactly GlobalParams.BORR_MAX rows were read,
    	// so that getNextSearchDetails can carry on from there. On every other path, and on any
    	// SQLException, they are closed before this method returns.
    	try {

		    if (openStatementbool) {
		        // An earlier search has not been completed - close it
		        if (borrSearchResSet != null) {
		            try { borrSearchResSet.close(); } catch (SQLException ex) {}
		            openStatementbool = false;
		        }
		        // close cursor and statement
		        dbConn.closecStmt();
		        dbConn.closeCallableStatement();
		    }

	        BorrSearchResCon borrSearchResCon = new BorrSearchResCon();


		    borrSearchResCon.nofHitsint =
		        searchSPObj.getint("no_of_hits");
		    borrSearchResCon.acctExistsbool =
		        searchSPObj.getbool("account_exists");
		    borrSearchResCon.cardDisabledbool =
		        searchSPObj.getbool("borr_card_disabled");
		    borrSearchResCon.cardInvalidbool =
		        searchSPObj.getbool("borr_card_invalid");
		    borrSearchResCon.cardExpiredbool =
		        searchSPObj.getbool("borr_card_expired");
		    borrSearchResCon.borrIdInt =
		        new Integer(searchSPObj.getint("ci_borr_id"));

		    BorrSearchDetCon borrSearchDetCon;

		    // determine if statement/cursor should be closed

		    // If no match for this borrower has an account to which the user
		    // has access, return details.
		    if (!borrSearchResCon.acctExistsbool) {
		        // When no match has an account the user may access, a single hit gets its details
		        // too, as if the caller had passed getOneHit as true.
		        getOneHit = true;
		    }

		    // Details are read when there is more than one hit, or exactly one hit with getOneHit
		    // set. Example: one hit with an accessible account and getOneHit false gives an empty
		    // searchResOrdTab. Zero hits never opens the cursor. In both cases nofHits stays 0, so
		    // the step below closes the statement.
		    int nofHits = 0;

		    // If more than one hit, no details.
		    // If no hits, no details.
		    if (borrSearchResCon.nofHitsint > 0 &&
		            (borrSearchResCon.nofHitsint != 1 || getOneHit)) {

		        // get the search results
		        openStatementbool = true;
		        // The delayed cursor registered in getSearchHits is fetched only here. It stays in
		        // borrSearchResSet so that later pages can read from it.
		        borrSearchResSet = searchSPObj.getDelayedCur();
		        // get borrower details
		        while (nofHits < GlobalParams.BORR_MAX && borrSearchResSet.next()) {
		            // The BORR_MAX bound is tested before next(). When the page is full, no row is
		            // taken from the cursor and then dropped.
		            nofHits++;
		            // create a BorrSearchDetCon for each hit
		            borrSearchDetCon = new BorrSearchDetCon();

		            borrSearchDetCon.borrIdInt =
		                new Integer(borrSearchResSet.getInt("ci_borr_id"));
		            borrSearchDetCon.surNameStr =
		                borrSearchResSet.getString("surname");
		            borrSearchDetCon.firstNameStr =
		                borrSearchResSet.getString("first_name");
		            borrSearchDetCon.orgNameStr =
		                borrSearchResSet.getString("institution_name");
		            borrSearchDetCon.socSecNoStr =
		                borrSearchResSet.getString("so_sec_no");
		            borrSearchDetCon.birthDate =
		                borrSearchResSet.getDate("date_of_birth");
		            borrSearchDetCon.addressStr =
		                borrSearchResSet.getString("street_addr");
		            borrSearchDetCon.acctbool =
		                (borrSearchResSet.getInt("has_account") == 1);
		            borrSearchDetCon.cityStr =
		                borrSearchResSet.getString("city");
		            borrSearchDetCon.zipStr =
		                borrSearchResSet.getString("post_code");
		            borrSearchDetCon.cathStr =
		                borrSearchResSet.getString("borr_cat_name");
		            borrSearchDetCon.grpStr =
		                borrSearchResSet.getString("borr_grp_name");
		            borrSearchDetCon.extra1Str =
		                borrSearchResSet.getString("extra_1_name");
		            borrSearchDetCon.extra2Str =
		                borrSearchResSet.getString("extra_2_name");
		            borrSearchDetCon.geOrgUnitName =
			                borrSearchResSet.getString("ge_org_unit_name");
		            borrSearchDetCon.ciClassName =
		                borrSearchResSet.getString("ci_class_name");
		            borrSearchDetCon.commentStr =
		            	borrSearchResSet.getString("borr_note");
		            borrSearchDetCon.is_borr = borrSearchResSet.getInt("is_borr") == 1;

		            // put BorrSearchResCon in return OrderedTable
		            borrSearchResCon.searchResOrdTab.put(borrSearchDetCon.borrIdInt, borrSearchDetCon);
		        }
		    }

		    // We don't have to close the statement and cursor
		    // when GlobalParams.BORR_MAX is reached. Instead, keep them open for
		    // subsequent calls from the frontend.
		    if (nofHits < GlobalParams.BORR_MAX) {
		        // close cursor and statement
		        if (borrSearchResSet != null) {
		            // This runs whenever fewer than BORR_MAX rows were read. A cursor holding
		            // exactly BORR_MAX rows is kept open, so the following getNextSearchDetails
		            // call reads nothing and closes it.
		            try { borrSearchResSet.close(); } catch (SQLException ex) {}
		            openStatementbool = false;
		        }
		        dbConn.closecStmt();
		        dbConn.closeCallableStatement();
		    }

		    // The result points back to this instance, which still holds the open cursor when the
		    // page was full.
		    borrSearchResCon.borrower = this;

		    return borrSearchResCon;

		} catch (SQLException sqle) {
		    // Any SQL failure ends the search. The cursor and statements are closed before the
		    // exception is rethrown, so a later getNextSearchDetails finds a closed result set and
		    // returns an empty table.
		    if (borrSearchResSet != null) {
		        try { borrSearchResSet.close(); } catch (SQLException ex) {}
	            openStatementbool = false;
		    }
		    // close cursor and statement
	        dbConn.closecStmt();
	        dbConn.closeCallableStatement();

		    throw sqle;
		}

    }


    /**
     * Close the record set and statement for the current search.
     *
     * @throws SQLException
     *
     */
    public void checkAndCloseDelayedCur()
    throws SQLException {
	    // This does nothing unless a search page left the cursor open. An SQLException from
	    // close() reaches the caller before the flag is cleared and before the statements are
	    // closed.
	    if (openStatementbool) {
	        if (borrSearchResSet != null)
	            borrSearchResSet.close();
	        openStatementbool = false;
	        // close cursor and statement
	        dbConn.closecStmt();
	        dbConn.closeCallableStatement();
	    }
	}

    /**
     * Fetches the current data of a borrower and stores it as
     * the latest used borrower.
     *
     *
     * @param borrId		The borrower's internal ID
     *
     * @throws SQLException
     *
     */

    public void setBorrLatestInfo(Integer borrId)
    throws SQLException {

        // create a new borrower input container
    	BorrSearchCon borrSearchCon = new BorrSearchCon();
    	borrSearchCon.acctOrgIdInt = new Integer(GlobalInfo.getAcctOrgId());
    	borrSearchCon.borrIdInt = borrId;

        // get borrower details
        try {
	    	// This runs a full search by id through the shared search fields, so it replaces any
	    	// paged search open on this instance. isBorrower is true, and getOneHit is true so
	    	// that a single hit still returns its details.
	    	int nofHits = getSearchHits(borrSearchCon, true);
	        if (nofHits > 0) {
	        BorrSearchResCon borrSearchResCon = getSearchDetails(true);
	        // Looked up by id in the first page only. When that id is not there, the latest
	        // borrower stays as it was.
	        BorrSearchDetCon borrowerData = borrSearchResCon.searchResOrdTab.get(borrId);
	
	        // update latest borrower information
	        if (borrowerData != null)
		        	updateLatestBorrower((BorrSearchDetCon)borrowerData.clone());
	        }
        } catch (SQLException e) {
            // failures are ignored, the latest borrower is then left unchanged
        }

    }



    /**
     * Update the latest borrower information.
     *
     *
     * @param borrowerData		Borrower data.
     *
     */

    public void updateLatestBorrower( BorrSearchDetCon borrowerData ) {

        //Set the value to internal glob param so that
        //shortcut actions for latest borr can use it to do their jobs.
        GlobalParams.LAST_USED_BORR_ID=borrowerData.borrIdInt;

        // add the new element
        GlobalInfo.addLatestBorrower(borrowerData);
    }


    /**
     * This method gets <code>GlobalParams.BORR_MAX</code> next
     * objects from search dset.
     * If no more objects are found statement and cursor are closed.
     *
     *
     * @return OrderedTable<Integer, BorrSearchDetCon>
     * <ul>
     * <li> Using the borrId (#fields.borrIdInt) as key (Integer).
     * </ul>
     *
     * @throws SQLException
     *
     */
    public OrderedTable<Integer, BorrSearchDetCon> getNextSearchDetails()
    		throws SQLException {

        // This continues the cursor kept open by getSearchDetails, so borrSearchResSet must
        // already have been set by such a call. If that search is already closed, isClosed() stops
        // the loop, and an empty table is returned after the statements are closed again. The
        // paging rule is the same as in getSearchDetails: reading exactly BORR_MAX rows keeps the
        // cursor open.
        try {

	        OrderedTable<Integer, BorrSearchDetCon> ordTab = new OrderedTable<>();

		    BorrSearchDetCon borrSearchDetCon;

	        int nofHits = 0;
		    // get borrower details
		    while (nofHits < GlobalParams.BORR_MAX && !borrSearchResSet.isClosed() && borrSearchResSet.next()) {
		        // The bound is checked before next(), so no row is lost between pages.
		        nofHits++;

		        // create a BorrSearchDetCon for each hit
		        borrSearchDetCon = new BorrSearchDetCon();

		        // getInt returns 0 for SQL NULL, so a row without an id is keyed as 0.
		        borrSearchDetCon.borrIdInt =
		            borrSearchResSet.getInt("ci_borr_id");
		        borrSearchDetCon.surNameStr =
		            borrSearchResSet.getString("surname");
		        borrSearchDetCon.firstNameStr =
		            borrSearchResSet.getString("first_name");
		        borrSearchDetCon.orgNameStr =
		            borrSearchResSet.getString("institution_name");
		        borrSearchDetCon.socSecNoStr =
		            borrSearchResSet.getString("so_sec_no");
		        borrSearchDetCon.birthDate =
		            borrSearchResSet.getDate("date_of_birth");
		        borrSearchDetCon.addressStr =
		            borrSearchResSet.getString("street_addr");
		        borrSearchDetCon.acctbool =
		            (borrSearchResSet.getInt("has_account") == 1);
		        borrSearchDetCon.cityStr =
		            borrSearchResSet.getString("city");
		        borrSearchDetCon.zipStr =
		            borrSearchResSet.getString("post_code");
		        borrSearchDetCon.cathStr =
		            borrSearchResSet.getString("borr_cat_name");
		        borrSearchDetCon.grpStr =
		            borrSearchResSet.getString("borr_grp_name");
		        borrSearchDetCon.extra1Str =
		            borrSearchResSet.getString("extra_1_name");
		        borrSearchDetCon.extra2Str =
		            borrSearchResSet.getString("extra_2_name");
		        borrSearchDetCon.geOrgUnitName =
			            borrSearchResSet.getString("ge_org_unit_name");
		        borrSearchDetCon.ciClassName =
		            borrSearchResSet.getString("ci_class_name");
		        borrSearchDetCon.commentStr =
	            	borrSearchResSet.getString("borr_note");
		        borrSearchDetCon.is_borr = borrSearchResSet.getInt("is_borr") == 1;


		        // put BorrSearchResCon in return OrderedTable
		        ordTab.put(borrSearchDetCon.borrIdInt, borrSearchDetCon);
		    }


			// We don't have to close the statement and cursor
			// when GlobalParams.BORR_MAX is reached. Instead, keep them open for
			// subsequent calls from the frontend.
		    if (nofHits < GlobalParams.BORR_MAX) {
		        // close cursor and statement
		        if (borrSearchResSet != null) {
		            try { borrSearchResSet.close(); } catch (SQLException ex) {}
		            openStatementbool = false;
		        }
		        dbConn.closecStmt();
		        dbConn.closeCallableStatement();
		    }


		    return ordTab;

		} catch (SQLException sqle) {
		    if (borrSearchResSet != null) {
		        try { borrSearchResSet.close(); } catch (SQLException ex) {}
	            openStatementbool = false;
		    }
		    // close cursor and statement
	        dbConn.closecStmt();
	        dbConn.closeCallableStatement();

		    throw sqle;
		}

    }

	/**
	 * Creates a new borrower.
	 *
	 * @param		borrCreateCon the new borrower
	 * @return		the id of the new borrower
	 * @exception	SQLException
	 */

	public Integer createBorr(BorrCreateCon borrCreateCon)
	throws SQLException {
		// A new borrower always starts with mailings and loan history off (0). These values are
		// not taken from borrCreateCon.
		Integer acceptMailings = 0;
		Integer loanHistory = 0;

		SPObj spObj = new SPObj("pkg_ci_borr.do_insert");

		spObj.setIn(borrCreateCon.firstNameStr);		// 1
		spObj.setIn(borrCreateCon.callNameNoInt);		// 2
		spObj.setIn(borrCreateCon.surnameStr);			// 3
		spObj.setIn(borrCreateCon.socSecNoStr);			// 4
		spObj.setIn(borrCreateCon.dateOfBirthDate);		// 5
		spObj.setIn(borrCreateCon.borrOrgIdInt);		// 6
		spObj.setIn(borrCreateCon.sexIdInt);			// 7
		spObj.setIn(borrCreateCon.autoUpdatebool);		// 8
		spObj.setIn(borrCreateCon.pinCodeStr);			// 9
		spObj.setIn(borrCreateCon.msgLanguageId);		// 10
		spObj.setIn(borrCreateCon.overdueWarning);		// 11
		spObj.setIn(borrCreateCon.updateBorrImport);	// 12
		spObj.setIn(acceptMailings);					// 13
		spObj.setIn(loanHistory);						// 14
		spObj.setIn(borrCreateCon.gdprHasConsented);	// 15
		spObj.setIn(borrCreateCon.isBorrower);	        // 16
		spObj.setOutint("borr_id");						// 17

		dbConn.exesp(spObj);

		return spObj.getInt("borr_id");

	}

	/**
	 * Updates a borrower.
	 *
	 * @param		 BorrFrameCon - the borrower
	 * @return		 the so_sec_card_created value of the procedure
	 * @exception	 SQLException
	 */

	public Integer updateBorr(BorrFrameCon borrFrameCon)
	throws SQLException {

		SPObj spObj = new SPObj("pkg_ci_borr.do_update");

		spObj.setIn(borrFrameCon.borrIdint);				// 1
		spObj.setIn(borrFrameCon.instIdInt);				// 2
		spObj.setIn(borrFrameCon.firstNameStr);				// 3
		spObj.setIn(borrFrameCon.callNameNoInt);											// 4
		spObj.setIn(borrFrameCon.surnameStr);				// 5
		// A missing social security number is sent as an empty string, not null.
		if (borrFrameCon.socSecNoStr == null)
			spObj.setIn("");
		else
			spObj.setIn(borrFrameCon.socSecNoStr);			// 6
		spObj.setIn(borrFrameCon.dateOfBirthDate);			// 7
		spObj.setIn(borrFrameCon.sexIdint);					// 8
		spObj.setIn(borrFrameCon.autoUpdateInt);			// 9
		spObj.setIn(borrFrameCon.noteStr);					// 10
		spObj.setIn(borrFrameCon.pinCodeStr);				// 11
		spObj.setIn(borrFrameCon.msgLanguageId);			// 12
		spObj.setIn(borrFrameCon.overdueWarning);			// 13
		spObj.setIn(borrFrameCon.updateBorrImport);			// 14
		spObj.setIn(DO_LOGG_HISTORY);						// 15
		spObj.setIn(borrFrameCon.pinCodeChanged);			// 16
        spObj.setIn(borrFrameCon.autoUpdateTypeIdInt);      // 17
        spObj.setOutint("so_sec_card_created");	// 18

		dbConn.exesp(spObj);

		return spObj.getInt("so_sec_card_created");
	}

	/**
	 * Updates a borrower.
	 *
	 * @param		 			Integer				The id of the borrower to update
	 *                 			BorrCreateCon		Containing the new values
	 * @return		 			Integer				The so_sec_card_created value of the procedure
	 * @exception	 			SQLException
	 */

	public Integer updateBorr(Integer borrId, BorrCreateCon borrCreateCon)
	throws SQLException {

		// This calls the same procedure as updateBorr(BorrFrameCon) with the same 18 positions.
		// The slots BorrCreateCon has no value for are filled with fixed ones: no institution, no
		// note, no pin, no overdue warning, no import overwrite, pin unchanged, and -1 as the auto
		// update type.
		SPObj spObj = new SPObj("pkg_ci_borr.do_update");

		//1,2
		spObj.setIn(borrId);									//1
		spObj.setIn((Integer)null);								//2

		//3,4,5
		spObj.setIn(borrCreateCon.firstNameStr);				//3
		spObj.setIn(borrCreateCon.callNameNoInt);				//4
		spObj.setIn(borrCreateCon.surnameStr);					//5

		//6,7
		if (borrCreateCon.socSecNoStr == null)
			spObj.setIn("");
		else
			spObj.setIn(borrCreateCon.socSecNoStr);				//6
		spObj.setIn(borrCreateCon.dateOfBirthDate);				//7

		//8,9
		spObj.setIn(borrCreateCon.sexIdInt);					//8
		// Here this slot gets a boolean, while the other overload sends autoUpdateInt.
		spObj.setIn(borrCreateCon.autoUpdatebool);				//9

		//10,11,12
		spObj.setIn((String)null);								//10
		spObj.setIn((String)null);								//11
		spObj.setIn(borrCreateCon.msgLanguageId );				//12

		//13,14,15
		spObj.setIn(false);										//13
		spObj.setIn(false);										//14
		spObj.setIn(DO_LOGG_HISTORY);							//15

		//16,17
		spObj.setIn(false);										//16
		spObj.setIn(-1);										//17 auto_update_type_id

		spObj.setOutint("so_sec_card_created");				    //18

		dbConn.exesp(spObj);

		return spObj.getInt("so_sec_card_created");
	}

	/**
	 * Updates a borrower
	 *
	 * @param		 borr - bean with borrower's data.
	 * @exception	 SQLException
	 */
	public void updateTabBorr(BorrTabUpdateCon borrUpdateCon)
	throws SQLException {

		// sp: public procedure dml_update
		//  	(in number, -- Borr id
		//		in number, -- Borr org id
		//		in varchar2, -- First name 1
		//		in varchar2, -- First name 2
		//		in varchar2, -- First name 3
		//		in varchar2, -- First name 4
		//		in varchar2, -- First name 5
		//		in varchar2, -- Surname
		//		in varchar2, -- Social security no
		//		in date, -- Birth date
		//		in varchar2, -- Auto update, yes/no ('Y'/'N')
		//		in varchar2, -- Note
		//		in number, -- Sex id
		//		in varchar2, -- Pin code (optional)
		//		in number, -- Message language id (optional)
		//		in number, -- Add overtime warning to account (optional, 1 = true, 0 = false)
		//		in number, -- For import, 1 = overwrite of first and last name
		//      in number) -- Auto update type id

		SPObj spObj = new SPObj("pkg_tab_ci_borr.dml_update");
		spObj.setIn(borrUpdateCon.getCiBorrId());			//1
		spObj.setIn(borrUpdateCon.getCiInstId());			//2
		spObj.setIn(borrUpdateCon.getFirstName1());			//3
		spObj.setIn(borrUpdateCon.getFirstName2());			//4
		spObj.setIn(borrUpdateCon.getFirstName3());			//5
		spObj.setIn(borrUpdateCon.getFirstName4());			//6
		spObj.setIn(borrUpdateCon.getFirstName5());			//7
		spObj.setIn(borrUpdateCon.getSurName());			//8
		spObj.setIn(borrUpdateCon.getSocSecNo());			//9
		spObj.setIn(borrUpdateCon.getBirthDate());			//10
		spObj.setIn(borrUpdateCon.getAutoUpdate());			//11
		spObj.setIn(borrUpdateCon.getNote());				//12
		spObj.setIn(borrUpdateCon.getSexId());				//13
		spObj.setIn(borrUpdateCon.getPinCode());			//14
		spObj.setIn(borrUpdateCon.getGeMsgLanguageId());	//15
		spObj.setIn(borrUpdateCon.isOvertimeWarning());		//16
		spObj.setIn(borrUpdateCon.getBorrImport());			//17
        // The auto update type is always -1 here.
        spObj.setIn(-1);		// auto_update_type_id		//18
		dbConn.exesp(spObj);
	}


    /**
     * Gets a borower frames's information.
     *
     * <ul>
     * <li> Also gets the active card for the specified borrower.
     * <li> Also gets the borrower belonging to the BorrContactFor field.
     * </ul>
     *
     *
     * @param borrId		The borrower's internal ID
     * @param borrAcctOrgId	The borrower account's ge_org_id
     * @param getCur 		Decides whether borrow cards and contact
     *                  	 should be fetched (true)
     *
     * @return BorrFrameCon
     *
     * @throws SQLException
     *
     */

    public BorrFrameCon getBorrFrameInfo(int borrId, int borrAcctOrgId, boolean getCur)
    throws SQLException {
        ResultSet ressetCard = null;
        ResultSet ressetContact = null;

    	try {
	        SPObj spObj = new SPObj("pkg_ci_borr.get_info");
	        // Both cursors are always registered. getCur only decides whether they are read, and
	        // the statement is closed either way.
	        spObj.setCur("BorrCard");
	        spObj.setCur("BorrContact");

		    // Positional: the 51 out values below must stay in the procedure's order.
		    spObj.setIn(borrId);						//1
		    spObj.setIn(borrAcctOrgId);					//2
		    spObj.setOutint("institution_id");			//3
		    spObj.setOutStr("institution_name");		//4
		    spObj.setOutStr("first_name");				//5
		    spObj.setOutint("call_name_no");			//6
		    spObj.setOutStr("surname");					//7
		    spObj.setOutStr("soc_sec_no"); 				//8
		    spObj.setOutDate("date_of_birth");			//9
		    spObj.setOutint("auto_update");				//10
		    spObj.setOutStr("note");					//11
		    spObj.setOutint("sex_id");					//12
		    spObj.setOutStr("user_id_create");			//13
		    spObj.setOutTimestamp("create_datetime");	//14
		    spObj.setOutStr("user_id_modify");			//15
		    spObj.setOutTimestamp("modify_datetime");	//16
		    spObj.setOutDate("valid_to_date");			//17
		    spObj.setOutint("borr_cat_id");				//18
		    spObj.setOutStr("borr_cat_name");			//19
		    spObj.setOutint("borr_grp_id");				//20
		    spObj.setOutStr("borr_grp_name");			//21
		    spObj.setOutStr("pin_code");				//22
		    spObj.setOutStr("code_auto_update");		//23
		    spObj.setOutStr("descr_auto_update");		//24
		    spObj.setOutint("ge_msg_language_id");		//25
		    spObj.setOutint("ci_borr_extra_1_id");		//26
		    spObj.setOutint("ci_borr_extra_2_id");		//27
		    spObj.setOutint("old_no_of_loan");			//28
		    spObj.setOutint("no_of_loan_curr_year");	//29
		    spObj.setOutDate("latest_loan_datetime");	//30
		    spObj.setOutbool("overdue_warning");		//31
		    spObj.setOutbool("extra_eligibility");		//32
		    spObj.setOutDate("absent_from_date");       //33
		    spObj.setOutDate("absent_to_date");			//34
		    spObj.setOutint("pin_code_exists");     	//35
		    spObj.setOutStr("age_grp");					//36
		    spObj.setOutint("borr_blocked");			//37
		    spObj.setOutbool("borr_import");		    //38
		    spObj.setOutint("def_pickup_place");	    //39
		    spObj.setOutStr("def_pickup_place_name");   //40
		    spObj.setOutint("accept_mailings");         //41
		    spObj.setOutint("loan_history");         	//42
		    spObj.setOutStr("ext_guid");				//43
            spObj.setOutint("ge_org_id_unit");		    //44
            spObj.setOutStr("ge_org_id_unit_name");     //45
		    spObj.setOutint("ci_class_id");             //46
		    spObj.setOutStr("ci_class_id_name");        //47
		    spObj.setOutbool("has_consented");          //48
		    spObj.setOutStr("sy_user_id_consented");    //49
		    spObj.setOutint("ci_unit_id_consented");    //50
		    spObj.setOutTimestamp("modify_datetime_consented");  //51
		    dbConn.execute_sp(spObj,false);

		    BorrFrameCon borrFrameCon = new BorrFrameCon();

		    // The id is taken from the argument, not from the procedure.
		    borrFrameCon.borrIdint = borrId;
		    borrFrameCon.instIdInt = spObj.getInt("institution_id");
		    borrFrameCon.instNameStr = spObj.getStr("institution_name");
		    borrFrameCon.firstNameStr = spObj.getStr("first_name");
		    borrFrameCon.callNameNoInt = spObj.getInt("call_name_no");
		    borrFrameCon.surnameStr = spObj.getStr("surname");
		    borrFrameCon.socSecNoStr = spObj.getStr("soc_sec_no");
		    borrFrameCon.dateOfBirthDate = spObj.getDate("date_of_birth");
		    borrFrameCon.autoUpdateInt = spObj.getint("auto_update");
		    borrFrameCon.noteStr = spObj.getStr("note");
		    borrFrameCon.sexIdint = spObj.getint("sex_id");
		    borrFrameCon.createdStr = Validate.formatCreateModInfo(spObj.getTimestamp("create_datetime"),
		            spObj.getStr("user_id_create"));
		    borrFrameCon.modifiedDate = spObj.getTimestamp("modify_datetime");
		    borrFrameCon.modifiedStr = Validate.formatCreateModInfo(borrFrameCon.modifiedDate,
		            spObj.getStr("user_id_modify"));
		    borrFrameCon.validToDate = spObj.getDate("valid_to_date");
		    borrFrameCon.borrCatIdint = spObj.getint("borr_cat_id");
		    borrFrameCon.borrCatDescrStr = spObj.getStr("borr_cat_name");
		    borrFrameCon.borrGrpIdInt = spObj.getInt("borr_grp_id");
		    borrFrameCon.borrGrpDescrStr = spObj.getStr("borr_grp_name");
		    borrFrameCon.pinCodeStr = spObj.getStr("pin_code");
		    borrFrameCon.autoUpdateCodeStr = spObj.getStr("code_auto_update");
		    borrFrameCon.autoUpdateDescStr = spObj.getStr("descr_auto_update");
		    borrFrameCon.msgLanguageId = spObj.getint("ge_msg_language_id");
		    borrFrameCon.extra1IdInt = spObj.getInt("ci_borr_extra_1_id");
		    borrFrameCon.extra2IdInt = spObj.getInt("ci_borr_extra_2_id");
		    borrFrameCon.oldNoOfLoanint = spObj.getint("old_no_of_loan");
		    borrFrameCon.noOfLoanCurrYearint = spObj.getint("no_of_loan_curr_year");
		    borrFrameCon.latestLoanDate = spObj.getDate("latest_loan_datetime");
		    borrFrameCon.overdueWarning = spObj.getbool("overdue_warning");
		    borrFrameCon.extraEligibility = spObj.getbool("extra_eligibility");
		    borrFrameCon.absentFromDate = spObj.getDate("absent_from_date");
		    borrFrameCon.absentToDate = spObj.getDate("absent_to_date");
		    borrFrameCon.pinCodeExist = spObj.getInt("pin_code_exists")
		            .intValue() == 1;
		    borrFrameCon.ageGroup = spObj.getStr("age_grp");
		    borrFrameCon.borrBlocked = spObj.getInt("borr_blocked")
		            .intValue() == 1;
		    borrFrameCon.updateBorrImport = spObj.getbool("borr_import");
		    borrFrameCon.defPickupId = spObj.getInt("def_pickup_place");
		    borrFrameCon.defPickupStr = spObj.getStr("def_pickup_place_name");
		    borrFrameCon.acceptMailings = spObj.getInt("accept_mailings").intValue() == 1;
		    borrFrameCon.loanHistory = spObj.getInt("loan_history").intValue() == 1;
		    borrFrameCon.ext_guid = spObj.getStr("ext_guid");
            borrFrameCon.geOrgIdUnit = spObj.getInt("ge_org_id_unit");
            borrFrameCon.geOrgIdUnitName = spObj.getStr("ge_org_id_unit_name");
            borrFrameCon.ciClassId = spObj.getInt("ci_class_id");
            borrFrameCon.ciClassIdName = spObj.getStr("ci_class_id_name");
            borrFrameCon.gdprHasConsented = spObj.getbool("has_consented");
            borrFrameCon.gdprUnitIdConsented = spObj.getInt("ci_unit_id_consented");
            borrFrameCon.gdprModifyConsented = Validate.formatCreateModInfo(
            		spObj.getTimestamp("modify_datetime_consented"), spObj.getStr("sy_user_id_consented"));

		    if (getCur) {

			    ressetCard  = spObj.getCur("BorrCard");

			    while (ressetCard.next()) {
			        BorrCardCon borrCardCon = new BorrCardCon();
			        borrCardCon.validbool = (ressetCard.getInt("valid") == 1);
			        borrCardCon.activebool = (ressetCard.getInt("used_by_account") == 1);
			        borrCardCon.validToDate = ressetCard.getDate("valid_to_date");
			        // The note is left as read and can be null here. validToStr is not filled,
			        // unlike in getBorrCard.
			        borrCardCon.noteStr = ressetCard.getString("note");
			        borrCardCon.borrCardIdStr = ressetCard.getString("ci_borr_card_id");
			        borrFrameCon.borrCardOrdTab.put(borrCardCon.borrCardIdStr, borrCardCon);
			    }

			    ressetContact  = spObj.getCur("BorrContact");

			    Integer id;
			    String name;
			    while (ressetContact.next()) {
			        id = ressetContact.getInt("ci_borr_id");
			        name = ressetContact.getString("ci_borr_name");
			        borrFrameCon.borrContactForOrdTab.put(id, name);
			    }
		    }

    	    return borrFrameCon;
        } finally {
        	// close cursor and statement
        	if (ressetCard != null) try {ressetCard.close(); } catch (SQLException ignore) {}
        	if (ressetContact != null) try {ressetContact.close(); } catch (SQLException ignore) {}
        	dbConn.closecStmt();
        	dbConn.closeCallableStatement();
        }
    }


    /**
     * Gets some necessary information for borrower in BorrCreateCon
     *
     *
     * @param borrId				The borrower's internal ID
     *
     * @return BorrCreateCon		The container with the necessary
     *                      		information for the borrower
     *
     * @throws SQLException
     *
     */
    public BorrCreateCon getBorrInfo(int borrId)
    throws SQLException {

        ResultSet borrInfo = null;

        try {

	        SPObj spObj = new SPObj("pkg_ci_borr.get_info");
	        spObj.setCur("BorrInfo");

		    spObj.setIn(borrId);										//1
		    dbConn.execute_sp(spObj,false);

		    borrInfo  = spObj.getCur("BorrInfo");

		    BorrCreateCon borrCreateCon = new BorrCreateCon();

		    // Only the first row is used. With no row, an unfilled BorrCreateCon is returned
		    // instead of an error.
		    if (borrInfo.next()) {
		        borrCreateCon.msgLanguageId = borrInfo.getInt("ge_msg_language_id");
		        borrCreateCon.dateOfBirthDate = borrInfo.getDate("date_of_birth");
		        borrCreateCon.sexIdInt = borrInfo.getInt("sy_sex_id");
		        borrCreateCon.borrOrgIdInt = borrInfo.getInt("ci_institution_id");
		        borrCreateCon.pinCodeStr = borrInfo.getString("pin_code");
		        borrCreateCon.updateBorrImport = (borrInfo.getInt("borr_import") == 1);
		        borrCreateCon.autoUpdatebool = (borrInfo.getInt("auto_update") == 1);
		        borrCreateCon.surnameStr = borrInfo.getString("surname");
		    }

		    return borrCreateCon;

        } finally {
		    if (borrInfo != null)
		        try { borrInfo.close(); } catch (SQLException ignore) {}
		    // close cursor and statement
	        dbConn.closecStmt();
	        dbConn.closeCallableStatement();
        }

    }

    /**
     * Get combined name for borrower.
     *
     *
     * @param borrId				The borrower's internal ID
     *
     * @return String
     *
     * @throws SQLException
     */
    public String getCombiendName(int borrId) throws SQLException{
        SPObj spObj = new SPObj("pkg_ci_borr.get_combined_name");
        spObj.setIn(borrId);
        spObj.setIn(6);
        spObj.setIn(": ");
        spObj.setIn((String)null);
        spObj.setOutStr("combined_name");
        dbConn.exesp(spObj);
        return spObj.getStr("combined_name");
    }

	/**
	 * Searches for a borrower by social security number.
	 *
	 * @param soSecNr				The social security number to search for.
	 *
	 * @return BorrSparCon			Description of the borrower.
	 *
	 * @throws SQLException			SQLException
	 *
	 */

	public BorrSparCon searchBorrFromSpar(String soSecNr)
	throws SQLException {

		SPObj spObj = new SPObj("pkg_ci_borr_search.search_from_spar");

		spObj.setIn(soSecNr);										//1

		spObj.setOutStr("surname");									//2
		spObj.setOutStr("firstname1");								//3
		spObj.setOutStr("firstname2");								//4
		spObj.setOutStr("firstname3");								//5
		spObj.setOutStr("firstname4");								//6
		spObj.setOutStr("firstname5");								//7
		spObj.setOutStr("soSecNr");									//8
		spObj.setOutDate("dateOfBirth");							//9
		spObj.setOutStr("streetAdr");								//10
		spObj.setOutStr("careOf");									//11
		spObj.setOutStr("postCode");								//12
		spObj.setOutStr("city");									//13
		spObj.setOutDate("effDate");								//14

		dbConn.exesp(spObj);

		BorrSparCon borrSparCon = new BorrSparCon();

		borrSparCon.surNameStr = spObj.getStr("surname");
		borrSparCon.firstNameStr = spObj.getStr("firstname1");
		borrSparCon.secondNameStr = spObj.getStr("firstname2");
		borrSparCon.thirdNameStr = spObj.getStr("firstname3");
		borrSparCon.fourthNameStr = spObj.getStr("firstname4");
		borrSparCon.fifthNameStr = spObj.getStr("firstname5");

		StringBuilder nameStrBuf = new StringBuilder();
		// length() is called on each of the five name parts, so each must be non-null here.
		// Non-empty parts are joined with single spaces; for example "A", "", "B", "", "" gives "A
		// B".
		if (borrSparCon.firstNameStr.length() > 0) {
			nameStrBuf.append(borrSparCon.firstNameStr);
			nameStrBuf.append(" ");
		}
		if (borrSparCon.secondNameStr.length() > 0) {
			nameStrBuf.append(borrSparCon.secondNameStr);
			nameStrBuf.append(" ");
		}
		if (borrSparCon.thirdNameStr.length() > 0) {
			nameStrBuf.append(borrSparCon.thirdNameStr);
			nameStrBuf.append(" ");
		}
		if (borrSparCon.fourthNameStr.length() > 0) {
			nameStrBuf.append(borrSparCon.fourthNameStr);
			nameStrBuf.append(" ");
		}
		if (borrSparCon.fifthNameStr.length() > 0) {
			nameStrBuf.append(borrSparCon.fifthNameStr);
		}
		// trim() removes the trailing space left behind when the fifth part is empty.
		borrSparCon.nameStr = nameStrBuf.toString().trim();

		borrSparCon.soSecNrStr = spObj.getStr("soSecNr");
		borrSparCon.dateOfBirth = spObj.getDate("dateOfBirth");
		borrSparCon.streetAdrStr =  spObj.getStr("streetAdr");
		borrSparCon.careOfStr = spObj.getStr("careOf");
		borrSparCon.postCodeStr = spObj.getStr("postCode");
		borrSparCon.cityStr = spObj.getStr("city");
		borrSparCon.effDate = spObj.getDate("effDate");

		return borrSparCon;
	}


    /**
     * Gets auto update types.
     *
     *
     * @return OrderedTable<Integer, AutoUpdateSparCon>
     * @throws SQLException
     *
     */
    public OrderedTable<Integer, AutoUpdateSparCon> getAutoUpdate()
    throws SQLException {
        ResultSet resset = null;
    	try {
	        SPObj spObj = new SPObj("pkg_ge_auto_update_type.get_all");
	        spObj.setCur("io_cur");

		    dbConn.execute_sp(spObj,false);

		    resset  = spObj.getCur("io_cur");

		    OrderedTable<Integer, AutoUpdateSparCon> ordTab = new OrderedTable<>();

		    AutoUpdateSparCon autoUpdateSparCon = null;
		    int i = 0;
		    while (resset.next()) {
		        autoUpdateSparCon = new AutoUpdateSparCon();
		        autoUpdateSparCon.ge_auto_update_type_id = Integer.parseInt(resset.getString("ge_auto_update_type_id"));
		        if (resset.wasNull()) {
		            autoUpdateSparCon.ge_auto_update_type_id = -1;
		        }
		        autoUpdateSparCon.code = resset.getString("code");
		        if (resset.wasNull()) {
		            autoUpdateSparCon.code = "";
		        }
		        autoUpdateSparCon.descr = resset.getString("descr");
		        if (resset.wasNull()) {
		            autoUpdateSparCon.descr = "";
		        }
		        // Keyed by row position in cursor order.
		        ordTab.put(new Integer(i), autoUpdateSparCon);
		        i++;
		    }

    	    return ordTab;
        } finally {
        	// close cursor and statement
        	if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
        	dbConn.closecStmt();
        	dbConn.closeCallableStatement();
        }

	}

    /**
     * Gets borrower information for printing.
     *
     *
     * @param borrId				The borrower's internal ID
     * @param borrAcctOrgId			The borrower account's ge_org_id
     *
     * @return BorrReceiptCon		The container with the necessary
     *                      		information for the borrower
     *
     * @throws SQLException
     *
     */
    public BorrReceiptCon getPrintInfoForBorr(int borrId, int borrAcctOrgId)
    throws SQLException {

        SPObj spObj = new SPObj("pkg_ci_borr.get_print_info_for_borr");

	    spObj.setIn(borrId);										//1
	    spObj.setIn(borrAcctOrgId);									//2
	    spObj.setOutStr("surname");									//3
	    spObj.setOutStr("firstname");								//4
	    spObj.setOutint("borrCatId");						//5
	    spObj.setOutStr("borrCatName");								//6
	    spObj.setOutStr("borrGrpName");								//7
	    spObj.setOutStr("socSecNo");								//8
	    spObj.setOutStr("borrPhone");								//9
	    spObj.setOutStr("borrAddress");								//10
	    spObj.setOutStr("borrEmail");								//11
	    spObj.setOutStr("borrExtra1");								//12
	    spObj.setOutStr("borrExtra2");								//13

	    dbConn.exesp(spObj);

	    BorrReceiptCon borrReceiptCon = new BorrReceiptCon();
	    String surName = spObj.getStr("surname");
	    String firstName = spObj.getStr("firstname");

	    borrReceiptCon.setBorrId(borrId);
	    // Java string concatenation writes a null part as the text "null", so a missing first name
	    // gives "null X".
	    borrReceiptCon.setName(firstName + " " + surName);
	    borrReceiptCon.setBorrCatId(spObj.getInt("borrCatId"));
	    borrReceiptCon.setBorrCatName(spObj.getStr("borrCatName"));
	    borrReceiptCon.setBorrGrpName(spObj.getStr("borrGrpName"));
	    borrReceiptCon.setSocSecNo(spObj.getStr("socSecNo"));
	    borrReceiptCon.setBorrPhone(spObj.getStr("borrPhone"));
	    borrReceiptCon.setBorrAddress(spObj.getStr("borrAddress"));
	    borrReceiptCon.setBorrEmail(spObj.getStr("borrEmail"));
	    borrReceiptCon.setBorrExtra1(spObj.getStr("borrExtra1"));
	    borrReceiptCon.setBorrExtra2(spObj.getStr("borrExtra2"));

	    return borrReceiptCon;
	}


    /**
     * Sends an sms to a borrower.
     *
     *
     * @param borrId				The borrower's internal ID
     * @param borrPhoneId			The id of the borrower phone
     * @param message				The message to be sent
     * @param recipients			The phonenumber of the recipient
     * @param sender				The sms sender id
     *
     * @throws SQLException
     *
     */
    public void sendSMS(Integer borrId, Integer borrPhoneId, String message, String recipients, String sender)
    throws SQLException {

    	SPObj spObj = new SPObj("pkg_ci_borr.send_sms");

	    spObj.setIn(borrId);							//1
	    spObj.setIn(borrPhoneId);						//2
	    spObj.setIn(message);							//3
	    spObj.setIn(recipients);						//4
	    spObj.setIn(sender);							//5
	    spObj.setIn(1);									//6
	    spObj.setIn(GlobalInfo.getBranchId());			//7
	    spObj.setIn(38);								//8
	    spObj.setIn((Integer)null);						//9
	    spObj.setIn((String)null);						//10

 	    dbConn.exesp(spObj);
	}

    /**
     * send sms for array of borr_id
     *
     *
     * @param borrIdArray			The borrower's internal ID
     * @param message				The message to be sent
     *
     * @return Vector<SyErrorLogCon>
     *
     * @throws SQLException
     *
     */
    public Vector<SyErrorLogCon> sendSMS(Integer[] borrIdArray, String message)
    throws SQLException {

    	SPObj spObj = new SPObj("pkg_ci_borr.send_sms_for_many");
    	// The ids are sent as one number-table array, as in insertBorrMsgArray.
    	Array sendArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), borrIdArray);
    	spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
	    spObj.setInARRAY(sendArray);		//1
	    spObj.setIn(message);				//2
	    spObj.setIn((Integer)null);			//3

 	    dbConn.exesp(spObj);

        // Same rule as insertBorrMsgArray: no errors gives null.
        Array errorLogArr = spObj.getArray("errorLog");
        if (errorLogArr != null)
        	return getErrorVec(errorLogArr);
        else
        	return null;
	}

    /**
     * Writes a message to send an email with a new pin code
     * to the borrower warning that an new code has been set.
     *
     *
     * @param borrId				The borrower's internal ID
     * @param emailAddr				The borrower's email address
     * 								(has to be non-null if no sms is specified)
     *
     * @throws SQLException
     *
     */
    public void newPinMsgOnEmail(Integer borrId, String emailAddr)
    throws SQLException {

        SPObj spObj = new SPObj("pkg_ci_borr.do_update_pincode");

	    // This calls the same procedure as newPinMsgOnSMS with the phone id left null.
	    spObj.setIn(borrId);					//1
	    spObj.setIn(emailAddr);					//2
	    spObj.setIn((Integer)null);				//3

 	    dbConn.exesp(spObj);
	}

    /**
     * Writes a message to send an sms with a new pin code
     * to the borrower warning that an new code has been set.
     *
     *
     * @param borrId				The borrower's internal ID
     * @param borrPhoneId			The id of the borrowerphone to receive the newpin.
     * 								(has to be non-null if no email is specified)
     *
     * @throws SQLException
     *
     */
    public void newPinMsgOnSMS(Integer borrId, Integer borrPhoneId)
    throws SQLException {

    	SPObj spObj = new SPObj("pkg_ci_borr.do_update_pincode");

	    // This calls the same procedure as newPinMsgOnEmail with the email address left null.
	    spObj.setIn(borrId);				//1
	    spObj.setIn((String)null);			//2
	    spObj.setIn(borrPhoneId);			//3

 	    dbConn.exesp(spObj);
	}

    /**
     * Receives a <code>Array</code>
     * and fills a Vector with the logged errors.
     *
     *
     * @param errorLogArr Array
     *
     * @return Vector<SyErrorLogCon>, or null if there are no errors
     *
     * @throws SQLException
     *
     */
    private Vector<SyErrorLogCon> getErrorVec(Array errorLogArr)
    throws SQLException {
    	// Each element is a database struct whose first four attributes are, in order, error id,
    	// error code, message and procedure name. Null elements and entries without an error id
    	// are skipped. Example: three elements, one null and one with a null id, give a vector of
    	// one.
    	Vector<SyErrorLogCon> retVec = new Vector<>();
    	Object[] arrObj = (Object[])errorLogArr.getArray();
    	Object[] structObj;
    	int length = arrObj.length;
    	for (int i = 0; i < length; i++)
    		if ((Struct)arrObj[i] != null) {
		    	structObj = ((Struct)arrObj[i]).getAttributes();
		    	SyErrorLogCon errorLog = new SyErrorLogCon();
	        	errorLog.setErrorIDStr((String)structObj[0]);
	        	errorLog.setErrorCodeStr((String)structObj[1]);
	        	errorLog.setErrorMessageStr((String)structObj[2]);
	        	errorLog.setProcedureNameStr((String)structObj[3]);
	        	if (errorLog.getErrorIDStr() != null) {
	        		logger.info(errorLog.toString());
	        		retVec.add(errorLog);
	    		}
    		}
    	// An empty result is returned as null, never as an empty vector. The callers pass that
    	// null straight on, so null means no errors.
    	if (retVec.size() == 0)
        	return null;

    	return retVec;
    }

    /**
     * Merge two borrowers into one.
     *
     *
     * @param borrIdToKeep
     * @param borrIdToRemove
     * @param checkPayResponsible
     *
     * @throws SQLException
     */
	public void merge(int borrIdToKeep, int borrIdToRemove, boolean checkPayResponsible) throws SQLException
	{
		// pkg_ci_borr.do_merge ( i_borr_to_keep in number, i_borr_to_merge in number, 1=true, 0=false i_check_pay_responsible in number)


        SPObj spObj = new SPObj("pkg_ci_borr.do_merge");
	    spObj.setIn(borrIdToKeep);					//1
	    spObj.setIn(borrIdToRemove);					//2
	    spObj.setIn(checkPayResponsible);				//3

 	    dbConn.exesp(spObj);
	}

}
