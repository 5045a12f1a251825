package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Translates the diacritics of MARC data into a character set, with the translation
 * table of the MARC standard read from the database once.
 */
public class DiacriteTranslater {

    private Map<String, String> translations = new LinkedHashMap<String, String>();

    public DiacriteTranslater(DBConn dbConn, String charsetStr, Integer marcStdId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_marc_std.get_diacritics");
            spObj.setCur("diacritics");
            spObj.setIn(charsetStr);
            spObj.setIn(marcStdId);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("diacritics");
            while (resset.next()) {
                translations.put(resset.getString("from_str"), resset.getString("to_str"));
            }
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
     * @param str MARC data
     * @return the data with each diacritic sequence replaced by its translation
     */
    public String translDia(String str) {
        if (str == null) {
            return null;
        }
        for (Map.Entry<String, String> e : translations.entrySet()) {
            str = str.replace(e.getKey(), e.getValue());
        }
        return str;
    }
}
