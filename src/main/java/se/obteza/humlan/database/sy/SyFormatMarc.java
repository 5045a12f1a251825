package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Formats MARC records with a display format (generic form) in the database.
 */
public class SyFormatMarc {

    private DBConn dbConn = null;

    public SyFormatMarc(DBConn db) {
        dbConn = db;
    }

    /**
     * Formats a record given as MARC text.
     * @param marcStr the record, one field a line
     * @param caGenericFormId the display format
     * @param htmlbool true to get HTML markup in the texts
     * @param languageStr the language of the labels, null for the user's
     * @return the formatted lines
     * @throws SQLException
     */
    public List<FormatCon> formatMarc(String marcStr, Integer caGenericFormId, boolean htmlbool, String languageStr)
            throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_sy_format_marc.format_marc");
            spObj.setCur("lines");
            spObj.setIn(spObj.createCLOB(dbConn.getConnection(), marcStr, true), true);
            spObj.setIn(caGenericFormId);
            spObj.setIn(htmlbool);
            spObj.setIn(languageStr);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("lines");
            List<FormatCon> lines = new ArrayList<FormatCon>();
            while (resset.next()) {
                FormatCon formatCon = new FormatCon();
                formatCon.textStr = resset.getString("text");
                formatCon.boldbool = resset.getInt("bold") == 1;
                lines.add(formatCon);
            }
            return lines;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Formats a catalogue record as one text (labels, call numbers, links).
     * @param caCatalogId the catalogue record
     * @param caGenericFormId the display format
     * @param htmlbool true to get HTML markup
     * @param languageStr the language of the labels, null for the user's
     * @return the formatted text, lines separated by new lines
     * @throws SQLException
     */
    public String formatMarcStr(Integer caCatalogId, Integer caGenericFormId, boolean htmlbool, String languageStr)
            throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_format_marc.format_catalog");
        spObj.setIn(caCatalogId);
        spObj.setIn(caGenericFormId);
        spObj.setIn(htmlbool);
        spObj.setIn(languageStr);
        spObj.setOutStr("text", true);

        dbConn.exesp(spObj);

        return spObj.getStr("text");
    }
}
