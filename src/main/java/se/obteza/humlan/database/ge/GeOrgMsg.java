/*
 * Reads and changes which message forms each organisation has by calling stored procedures in
 * pkg_ge_org_msg through the shared DBConn. Every read follows the same path. It builds an SPObj
 * naming the procedure, registers the output cursors and adds the in-parameters. It then runs
 * execute_sp and walks each cursor into an OrderedTable. A finally block closes the result sets
 * and calls dbConn's two close methods whether the read succeeds or throws. The single write,
 * update, goes through exesp instead and reads nothing back.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Interaction with base-tab 'GE_ORG_MSG'
 * and chosen messages for each organisation.
 */
public class GeOrgMsg {

    /**
     * Connection supplied by the constructor and used by every method in the class; nothing here
     * opens or replaces it.
     */
    private DBConn dbConn = null;

    /**
     * Format ids compared against sy_ge_format_id values in getAllSelectedForFormat. There is no
     * constant for id 6, so a selected format of 6 falls into that method's keep-everything
     * branch.
     */
    private static final int FORMAT_A5        = 1;
    private static final int FORMAT_A4        = 2;
    private static final int FORMAT_DATAPOST  = 3;
    private static final int FORMAT_EMAIL      = 4;
    private static final int FORMAT_POST_EMAIL      = 5;
    private static final int FORMAT_XML       = 7;
    private static final int FORMAT_SMS       = 8;

    public GeOrgMsg(DBConn db) {
        dbConn = db;
    }

    /**
     * Returns a two-element list keyed by sy_ge_msg_form_id: index 0 holds the forms available to
     * orgId and index 1 the forms already chosen. Both cursors and the org id are registered
     * before execute_sp runs, and the cursors are read back afterwards by the same names. Callers
     * tell the tables apart only by position, so the order of the two add calls must stay as it
     * is.
     */
    public List<OrderedTable<Integer, GeOrgMsgCon>> getAllForGeOrg(Integer orgId) throws SQLException {

        ResultSet ressetAvailable = null ;
        ResultSet ressetChoosen = null;
        try {

            SPObj spObj = new SPObj("pkg_ge_org_msg.get_all_for_ge_org");
            spObj.setCur("available");
            spObj.setCur("choosen");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);


            ressetAvailable = spObj.getCur("available");

            List<OrderedTable<Integer, GeOrgMsgCon>> selectedMsgAList = new ArrayList<OrderedTable<Integer, GeOrgMsgCon>>();
            OrderedTable<Integer, GeOrgMsgCon> availableOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
            // JDBC getInt yields 0 for a NULL column, so a missing id shows up here as 0 rather
            // than null. Rows that share a form id are put under the same key.
            while (ressetAvailable.next()){
                    GeOrgMsgCon geOrgMsgCon = new GeOrgMsgCon();
                    geOrgMsgCon.geOrgIdInt          	= new Integer(ressetAvailable.getInt("ge_org_id"));
                    geOrgMsgCon.syGeMsgFormIdInt        = new Integer(ressetAvailable.getInt("sy_ge_msg_form_id"));
                    geOrgMsgCon.syGeMsgTypeIdInt        = new Integer(ressetAvailable.getInt("sy_ge_msg_type_id"));
                    geOrgMsgCon.syGeFormatIdInt         = new Integer(ressetAvailable.getInt("sy_ge_format_id"));
                    geOrgMsgCon.descrStr            	= ressetAvailable.getString("name");
                    geOrgMsgCon.selectedint            	= ressetAvailable.getInt("selected");
                    availableOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
            }
            selectedMsgAList.add(availableOrdTab);
            
            ressetChoosen = spObj.getCur("choosen");

            OrderedTable<Integer, GeOrgMsgCon> choosenOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
            while (ressetChoosen.next()){
                    GeOrgMsgCon geOrgMsgCon = new GeOrgMsgCon();
                    geOrgMsgCon.geOrgIdInt          	= new Integer(ressetChoosen.getInt("ge_org_id"));
                    geOrgMsgCon.syGeMsgFormIdInt        = new Integer(ressetChoosen.getInt("sy_ge_msg_form_id"));
                    geOrgMsgCon.syGeMsgTypeIdInt        = new Integer(ressetChoosen.getInt("sy_ge_msg_type_id"));
                    geOrgMsgCon.syGeFormatIdInt         = new Integer(ressetChoosen.getInt("sy_ge_format_id"));
                    geOrgMsgCon.descrStr            	= ressetChoosen.getString("name");
                    geOrgMsgCon.selectedint            	= ressetChoosen.getInt("selected");
                    choosenOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
            }
            selectedMsgAList.add(choosenOrdTab);
            
            return selectedMsgAList;

        }
        finally {
            // Each close is wrapped on its own, so a failure closing the first result set does not
            // stop the second from being closed or dbConn's close calls from running.
            if (ressetAvailable != null) try { ressetAvailable.close(); } catch (SQLException ignore) {}
            if (ressetChoosen != null) try { ressetChoosen.close(); } catch (SQLException ignore) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Lists organisations for one message form, keyed by ge_org_id, with shortname, code and name.
     * The account's own organisation id is sent as the first in-parameter and is also dropped in
     * the loop, so the returned table never contains it. restricted is passed through unchanged as
     * the third in-parameter.
     */
    public OrderedTable<Integer, GeOrgMsgFormatCon> getAllOrgForMsgList(Integer syGeMsgFormIdInt, boolean restricted) throws SQLException {

        ResultSet resset = null;
        try {

            SPObj spObj = new SPObj("pkg_ge_org_msg.get_ge_org_for_sy_ge_msg_type");
            spObj.setCur("getAllOrgForMsgList");
            spObj.setIn(GlobalInfo.getAcctOrgId());            
            spObj.setIn(syGeMsgFormIdInt);
            spObj.setIn(restricted);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllOrgForMsgList");

            OrderedTable<Integer, GeOrgMsgFormatCon> orgOrdTab = new OrderedTable<Integer, GeOrgMsgFormatCon>();
            while (resset.next()) {
                GeOrgMsgFormatCon geOrgMsgFormatCon = new GeOrgMsgFormatCon();
                geOrgMsgFormatCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
                geOrgMsgFormatCon.shortnameStr   = resset.getString("shortname");
                geOrgMsgFormatCon.codeStr        = resset.getString("code");
                geOrgMsgFormatCon.nameStr        = resset.getString("name");
                // Skip own organisation
                if (!geOrgMsgFormatCon.geOrgIdInt.equals(GlobalInfo.getAcctOrgId())) {
                    orgOrdTab.put(geOrgMsgFormatCon.geOrgIdInt, geOrgMsgFormatCon);
                }
            }
            return orgOrdTab;

        }
        finally {
            if (resset != null) try { resset.close(); } catch (SQLException ignore) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Uses the same row mapping as the loops in getAllForGeOrg, but reads a single cursor of the
     * forms selected for orgId and keys it by form id.
     */
    public OrderedTable<Integer, GeOrgMsgCon> getAllSelected(Integer orgId) throws SQLException {

        ResultSet resset = null;
        try {

            SPObj spObj = new SPObj("pkg_ge_org_msg.get_selected_for_ge_org");
            spObj.setCur("getAllSelected");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllSelected");

            OrderedTable<Integer, GeOrgMsgCon> orgOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
            while (resset.next()) {
                GeOrgMsgCon geOrgMsgCon = new GeOrgMsgCon();
                geOrgMsgCon.geOrgIdInt          	= new Integer(resset.getInt("ge_org_id"));
                geOrgMsgCon.syGeMsgFormIdInt        = new Integer(resset.getInt("sy_ge_msg_form_id"));
                geOrgMsgCon.syGeMsgTypeIdInt        = new Integer(resset.getInt("sy_ge_msg_type_id"));
                geOrgMsgCon.syGeFormatIdInt         = new Integer(resset.getInt("sy_ge_format_id"));
                geOrgMsgCon.descrStr            	= resset.getString("name");
                geOrgMsgCon.selectedint            	= resset.getInt("selected");
                orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
            }
            return orgOrdTab;

        }
        finally {
            if (resset != null) try { resset.close(); } catch (SQLException ignore) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Maps and keys rows exactly like getAllSelected, but the rows come from
     * get_selected_msg_for_ge_org.
     */
    public OrderedTable<Integer, GeOrgMsgCon> getAllSelectedMsg(Integer orgId) throws SQLException {

        ResultSet resset = null;
        try {

            SPObj spObj = new SPObj("pkg_ge_org_msg.get_selected_msg_for_ge_org");
            spObj.setCur("getAllSelectedMsg");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllSelectedMsg");

            OrderedTable<Integer, GeOrgMsgCon> orgOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
            while (resset.next()) {
                GeOrgMsgCon geOrgMsgCon = new GeOrgMsgCon();
                geOrgMsgCon.geOrgIdInt          	= new Integer(resset.getInt("ge_org_id"));
                geOrgMsgCon.syGeMsgFormIdInt        = new Integer(resset.getInt("sy_ge_msg_form_id"));
                geOrgMsgCon.syGeMsgTypeIdInt        = new Integer(resset.getInt("sy_ge_msg_type_id"));
                geOrgMsgCon.syGeFormatIdInt         = new Integer(resset.getInt("sy_ge_format_id"));
                geOrgMsgCon.descrStr            	= resset.getString("name");
                geOrgMsgCon.selectedint            	= resset.getInt("selected");
                orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
            }
            return orgOrdTab;

        }
        finally {
            if (resset != null) try { resset.close(); } catch (SQLException ignore) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Keys by sy_ge_msg_type_id rather than form id. Only org id, type id, selected and name are
     * read, so the form and format fields of each entry are left unset.
     */
    public OrderedTable<Integer, GeOrgMsgCon> getAllSelectedMsgType(Integer orgId) throws SQLException {

        ResultSet resset = null;
        try {

            SPObj spObj = new SPObj("pkg_ge_org_msg.get_selected_msg_type_for_org");
            spObj.setCur("getAllSelectedMsg");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllSelectedMsg");

            OrderedTable<Integer, GeOrgMsgCon> orgOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
            while (resset.next()) {
                GeOrgMsgCon geOrgMsgCon = new GeOrgMsgCon();
                geOrgMsgCon.geOrgIdInt          	= resset.getInt("ge_org_id");
                geOrgMsgCon.syGeMsgTypeIdInt        = resset.getInt("sy_ge_msg_type_id");
                geOrgMsgCon.selectedint            	= resset.getInt("selected");
                geOrgMsgCon.descrStr            	= resset.getString("name");
                orgOrdTab.put(geOrgMsgCon.syGeMsgTypeIdInt, geOrgMsgCon);
            }
            return orgOrdTab;

        }
        finally {
            if (resset != null) try { resset.close(); } catch (SQLException ignore) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Returns the forms selected for orgId and typeId whose format may be used with
     * selectedFormatIdInt, keyed by form id. The procedure gets true as its third in-parameter,
     * where the two-argument overload passes false. Example: with selected 4 (FORMAT_EMAIL), a row
     * of format 7 (FORMAT_XML) is kept and one of format 8 (FORMAT_SMS) is dropped. With selected
     * 8, only formats 1, 2 and 8 are kept. With a value not matched below, such as 6, every row is
     * kept.
     */
    public OrderedTable<Integer, GeOrgMsgCon> getAllSelectedForFormat(Integer orgId, Integer typeId, int selectedFormatIdInt) throws SQLException {

        ResultSet resset = null;
        try {

            SPObj spObj = new SPObj("pkg_ge_org_msg.get_selected_for_org_and_type");
            spObj.setCur("selected");
            spObj.setIn(orgId);
            spObj.setIn(typeId);
            spObj.setIn(true);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("selected");

            int formatId;

            OrderedTable<Integer, GeOrgMsgCon> orgOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
            // Keep only the rows whose format may be used together with the selected format
            while (resset.next()) {
                // Read once per row before branching; the filter depends only on this value and
                // the fixed selectedFormatIdInt.
                formatId = resset.getInt("sy_ge_format_id");
            	if (selectedFormatIdInt == FORMAT_A4 || selectedFormatIdInt == FORMAT_A5 || selectedFormatIdInt == FORMAT_DATAPOST){
                	if (formatId == FORMAT_A4 || formatId == FORMAT_A5 || formatId == FORMAT_DATAPOST || formatId == FORMAT_XML) {
                        GeOrgMsgCon geOrgMsgCon = getDataFromResultSet(resset);
                        orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
                    }
                }
            	else if (selectedFormatIdInt == FORMAT_EMAIL){
            		if (formatId == FORMAT_A4 || formatId == FORMAT_A5 || formatId == FORMAT_DATAPOST || formatId == FORMAT_EMAIL || formatId == FORMAT_XML) {
                        GeOrgMsgCon geOrgMsgCon = getDataFromResultSet(resset);
                        orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
                    }
            	}
            	else if (selectedFormatIdInt == FORMAT_POST_EMAIL){
            		// Keeps only A4, A5 and datapost rows. This is a narrower set than the email
            		// branch, which also admits email and XML.
            		if (formatId == FORMAT_A4 || formatId == FORMAT_A5 || formatId == FORMAT_DATAPOST) {
                        GeOrgMsgCon geOrgMsgCon = getDataFromResultSet(resset);
                        orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
                    }
            	}
            	else if (selectedFormatIdInt == FORMAT_SMS){
            		if (formatId == FORMAT_A4 || formatId == FORMAT_A5 || formatId == FORMAT_SMS) {
                        GeOrgMsgCon geOrgMsgCon = getDataFromResultSet(resset);
                        orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
                    }
            	}
            	else  {
                    // Any selected format not named in the branches above keeps every row
                    // unfiltered.
                    GeOrgMsgCon geOrgMsgCon = getDataFromResultSet(resset);
                    orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
            	}
            }
            return orgOrdTab;

        }
        finally {
            if (resset != null) try { resset.close(); } catch (SQLException ignore) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Unfiltered variant that calls the same procedure with false as the third in-parameter and
     * keeps every returned row.
     */
    public OrderedTable<Integer, GeOrgMsgCon> getAllSelectedForFormat(Integer orgId, Integer typeId) throws SQLException {

        ResultSet resset = null;
        try {

            SPObj spObj = new SPObj("pkg_ge_org_msg.get_selected_for_org_and_type");
            spObj.setCur("selected");
            spObj.setIn(orgId);
            spObj.setIn(typeId);
            spObj.setIn(false);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("selected");

            OrderedTable<Integer, GeOrgMsgCon> orgOrdTab = new OrderedTable<Integer, GeOrgMsgCon>();
            while (resset.next()) {
                    GeOrgMsgCon geOrgMsgCon = getDataFromResultSet(resset);
                    orgOrdTab.put(geOrgMsgCon.syGeMsgFormIdInt, geOrgMsgCon);
            }
            return orgOrdTab;

        }
        finally {
            if (resset != null) try { resset.close(); } catch (SQLException ignore) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Builds one entry from the row the cursor currently points at, so the caller must already
     * have advanced it with next(). Unlike the inline mappings elsewhere in this class, it also
     * reads short_name, so only the two getAllSelectedForFormat methods fill shortName.
     */
    private GeOrgMsgCon getDataFromResultSet(ResultSet resset) throws SQLException {
        GeOrgMsgCon geOrgMsgCon = new GeOrgMsgCon();
        geOrgMsgCon.geOrgIdInt = resset.getInt("ge_org_id");
        geOrgMsgCon.syGeMsgFormIdInt = resset.getInt("sy_ge_msg_form_id");
        geOrgMsgCon.syGeMsgTypeIdInt = resset.getInt("sy_ge_msg_type_id");
        geOrgMsgCon.syGeFormatIdInt = resset.getInt("sy_ge_format_id");
        geOrgMsgCon.shortName = resset.getString("short_name");
        geOrgMsgCon.descrStr = resset.getString("name");
        geOrgMsgCon.selectedint = resset.getInt("selected");
        return geOrgMsgCon;
    }

    /**
     * Sets the visibility of one form for one organisation through do_update_many. Only geOrgIdInt
     * and syGeMsgFormIdInt are taken from geOrgMsgCon; its other fields are ignored.
     */
    public void update(GeOrgMsgCon geOrgMsgCon, boolean visible) throws SQLException {

        SPObj spObj = new SPObj("pkg_ge_org_msg.do_update_many");
        spObj.setIn(geOrgMsgCon.geOrgIdInt);
        spObj.setIn(geOrgMsgCon.syGeMsgFormIdInt);
        spObj.setIn(visible);
        dbConn.exesp(spObj);
    }

    public OrderedTable<Integer, String> getAllLoanOrgForMsg(Integer remStepId) throws SQLException {
        // Defaults restricted to false.
        return getAllLoanOrgForMsg(remStepId, false);
    }
    
    /**
     * Maps ge_org_id to organisation name for the organisations returned for remStepId, with the
     * account's organisation id sent as the first in-parameter. Unlike getAllOrgForMsgList, no row
     * is filtered out here.
     */
    public OrderedTable<Integer, String> getAllLoanOrgForMsg(Integer remStepId, boolean restricted) throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ge_org_msg.get_loan_ge_org_for_msg_type");
            spObj.setCur("getAllLoanOrgForMsg");
            spObj.setIn(GlobalInfo.getAcctOrgId());
            spObj.setIn(remStepId);
            spObj.setIn(restricted);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllLoanOrgForMsg");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();

            while (resset.next()) {
                    ordTab.put(new Integer(resset.getInt("ge_org_id")),
                               resset.getString("name"));
            }
            return ordTab;
        }
        finally {
            if (resset != null) try { resset.close(); } catch (SQLException ignore) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
