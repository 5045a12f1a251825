package se.obteza.humlan.database.sy;

import java.io.IOException;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * Converts MARC records between MARC formats in the database.
 */
public class SyConvertMarc {

    private DBConn dbConn = null;

    public SyConvertMarc(DBConn db) {
        dbConn = db;
    }

    /**
     * @param marcStr the record in the readable form "tag ind1ind2 $a..." one field a line
     * @param toFormatStr the MARC format to convert to, e.g. "BTJMARC"
     * @param fromFormatStr the supplier's MARC format
     * @return the record in the program's MARC text form
     * @throws SQLException
     * @throws ConnectionException (declared for SruSearchPnl's callers, which catch it)
     * @throws IOException (declared for SruSearchPnl's callers, which catch it)
     */
    public String convertMarc(String marcStr, String toFormatStr, String fromFormatStr)
            throws SQLException, ConnectionException, IOException {
        SPObj spObj = new SPObj("pkg_sy_convert_marc.convert_marc");
        spObj.setIn(spObj.createCLOB(dbConn.getConnection(), marcStr, true), true);
        spObj.setIn(toFormatStr);
        spObj.setIn(fromFormatStr);
        spObj.setOutStr("marc", true);

        dbConn.exesp(spObj);

        return spObj.getStr("marc");
    }
}
