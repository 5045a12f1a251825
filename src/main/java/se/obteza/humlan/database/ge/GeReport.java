package se.obteza.humlan.database.ge;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Creates the messages (reminders, invoices, ...) of a message form for a branch.
 * Methods in DB (package pkg_ge_report): print_all_format.
 */
public class GeReport {

    private DBConn dbConn = null;
    private String urlStr = null;

    public GeReport(DBConn db) {
        dbConn = db;
    }

    /**
     * Creates the messages of the message type for the branch (all branches when its id is null),
     * in the format chosen (each borrower's own when it is null). The messages to print make one
     * report, whose URL {@link #getUrl()} gives afterwards.
     *
     * @return the status text: how many messages were made
     */
    public String printAllFormat(GeOrgMsgCon geOrgMsgCon) throws SQLException {
        urlStr = null;
        SPObj spObj = new SPObj("pkg_ge_report.print_all_format");
        spObj.setIn(geOrgMsgCon.geOrgIdInt);
        spObj.setIn(geOrgMsgCon.syGeMsgTypeIdInt);
        spObj.setIn(geOrgMsgCon.syGeMsgFormIdInt);
        spObj.setIn(geOrgMsgCon.syGeFormatIdInt);
        spObj.setIn(geOrgMsgCon.GeOrgGroupIdInt);
        spObj.setOutStr("status");
        spObj.setOutStr("url");
        dbConn.exesp(spObj);
        urlStr = spObj.getStr("url");
        return spObj.getStr("status");
    }

    /** @return the URL of the report of the last print, null when nothing is to be printed */
    public String getUrl() {
        return urlStr;
    }
}
