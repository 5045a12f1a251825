/*
 * Reads and edits per-organisation message texts through stored procedures. insert, update and
 * delete each write one text entry via exesp, and getText fetches a single string through an
 * out-parameter. The two list methods read cursors with execute_sp into OrderedTables, then close
 * their result set and call dbConn's close methods in finally. All calls go through the DBConn
 * given to the constructor.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Interaction with base-tab 'GE_ORG_MSG_TXT'
 * and includes overriden texts for messages
 */
public class GeOrgMsgTxt {

    private DBConn dbConn = null;

    public GeOrgMsgTxt(DBConn db) {
        dbConn = db;
    }

    /**
     * Links the organisation, show order and form to the message key geMsgKeyId; update sends the
     * same four in-parameters in the same order.
     */
    public void insert(Integer orgId, Integer showOrder, Integer syGeMsgFormId, Integer geMsgKeyId) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ge_org_msg_txt.dml_insert");
        spObj.setIn(orgId);
        spObj.setIn(showOrder);
        spObj.setIn(syGeMsgFormId);
        spObj.setIn(geMsgKeyId);
        dbConn.exesp(spObj);
    }

    public void update(Integer orgId, Integer showOrder, Integer syGeMsgFormId, Integer geMsgKeyId) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ge_org_msg_txt.dml_update");
        spObj.setIn(orgId);
        spObj.setIn(showOrder);
        spObj.setIn(syGeMsgFormId);
        spObj.setIn(geMsgKeyId);
        dbConn.exesp(spObj);
    }

    /**
     * Removes the entry named by organisation, show order and form, so no message key is passed.
     */
    public void delete(Integer orgId, Integer showOrder, Integer syGeMsgFormId) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ge_org_msg_txt.dml_delete");
        spObj.setIn(orgId);
        spObj.setIn(showOrder);
        spObj.setIn(syGeMsgFormId);
        dbConn.exesp(spObj);
    }

    /**
     * Registers msg_txt as a string out-parameter after the four in-parameters and reads it back
     * by that name once exesp returns.
     */
    public String getText(Integer languageId, Integer orgId, Integer msgFormId, Integer showOrder) throws SQLException {

        SPObj spObj = new SPObj("pkg_ge_org_msg_txt.get_msg_txt");
        spObj.setIn(languageId);
        spObj.setIn(orgId);
        spObj.setIn(msgFormId);
        spObj.setIn(showOrder);
        spObj.setOutStr("msg_txt");
        dbConn.exesp(spObj);
        return spObj.getStr("msg_txt");
    }

    /**
     * Returns the text parts for one form and organisation in one language, keyed by show_order.
     * orgId and msgFormId are copied from the arguments rather than read from the row.
     */
    public OrderedTable<Integer, GeOrgMsgTxtCon> getAllForFormatAndOrg(Integer languageId, Integer orgId, Integer msgFormId) throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ge_org_msg_txt.get_txt_for_format_and_org");
            spObj.setCur("getAllForFormatAndOrg");
            spObj.setIn(languageId);
            spObj.setIn(orgId);
            spObj.setIn(msgFormId);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllForFormatAndOrg");

            OrderedTable<Integer, GeOrgMsgTxtCon> ordTab = new OrderedTable<Integer, GeOrgMsgTxtCon>();

            while (resset.next()) {
                GeOrgMsgTxtCon geOrgMsgTxtCon = new GeOrgMsgTxtCon();
                geOrgMsgTxtCon.geMsgKeyId           = resset.getInt("ge_msg_key_id");
                // getInt returns 0 for SQL NULL, so wasNull, which refers to the most recent get
                // call, is checked straight after to store null instead. Any read placed between
                // the two would break this.
                if (resset.wasNull())
                    geOrgMsgTxtCon.geMsgKeyId = null;
                geOrgMsgTxtCon.showOrder            = resset.getInt("show_order");
                geOrgMsgTxtCon.syGeMsgFormId        = msgFormId;
                geOrgMsgTxtCon.orgId                = orgId;
                geOrgMsgTxtCon.messagePartName      = resset.getString("form_area_txt");
                geOrgMsgTxtCon.text                 = resset.getString("txt");

                geOrgMsgTxtCon.parentOrgId          = resset.getInt("ge_org_id");
                if (resset.wasNull())
                    geOrgMsgTxtCon.parentOrgId      = null;

                // An entry counts as inherited exactly when the row carries a ge_org_id. For
                // example, a NULL ge_org_id gives parentOrgId null and inherited false.
                geOrgMsgTxtCon.inherited            = geOrgMsgTxtCon.parentOrgId != null;
                geOrgMsgTxtCon.parentOrgName        = resset.getString("ge_org_name");
                geOrgMsgTxtCon.parentOrgCode        = resset.getString("ge_org_code");

                ordTab.put(geOrgMsgTxtCon.showOrder, geOrgMsgTxtCon);
            }
            return ordTab;
        }
        finally {
            if (resset != null) try { resset.close(); } catch (SQLException ignore) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Lists every form and organisation that uses the message key geMsgKeyId. Entries are keyed by
     * the running counter nr from 0, so each row gets its own key in cursor order and none are
     * merged even when a form or organisation repeats.
     */
    public OrderedTable<Integer, GetAllForGeMsgKeyCon> getAllForGeMsgKeyId(Integer geMsgKeyId) throws SQLException {
        ResultSet resset = null;
        int nr=0;
        try {
            SPObj spObj = new SPObj("pkg_ge_org_msg_txt.get_formats_for_txt");
            spObj.setCur("getAllForGeMsgKeyId");
            spObj.setIn(geMsgKeyId);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllForGeMsgKeyId");

            OrderedTable<Integer, GetAllForGeMsgKeyCon> ordTab = new OrderedTable<Integer, GetAllForGeMsgKeyCon>();

            while (resset.next()) {
                GetAllForGeMsgKeyCon getAllForGeMsgKeyCon = new GetAllForGeMsgKeyCon();
                getAllForGeMsgKeyCon.syGeMsgFormId    	= resset.getInt("sy_ge_msg_form_id");
                getAllForGeMsgKeyCon.syGeMsgFormName  	= resset.getString("msg_form_name");
                getAllForGeMsgKeyCon.orgId       		= resset.getInt("ge_org_id");
                getAllForGeMsgKeyCon.orgName     		= resset.getString("ge_org_name");

                ordTab.put(nr, getAllForGeMsgKeyCon);
                nr++;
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
