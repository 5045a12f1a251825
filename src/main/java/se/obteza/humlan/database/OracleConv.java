/*
 * Static helpers that unpack JDBC Array values returned by Oracle calls into Java types, one into
 * Integer arrays and one into vectors of error-log records.
 */
package se.obteza.humlan.database;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Vector;

import se.obteza.humlan.database.sy.SyErrorLogCon;


public class OracleConv {

    /**
     * An element that is neither BigDecimal nor Long stays null. For example, [BigDecimal 7, null,
     * Long 3] yields [7, null, 3].
     */
    public static Integer[] oArrayToJArray(Array array) throws SQLException {
        Object[] arrObj = (Object[]) array.getArray();
        int length = arrObj.length;
        Integer[] javaArray = new Integer[length];
        for (int i = 0; i < length; i++){
            if (arrObj[i] instanceof BigDecimal)
                javaArray[i] = ((BigDecimal) arrObj[i]).intValue();
            else if (arrObj[i] instanceof Long)
                javaArray[i] = ((Long) arrObj[i]).intValue();
        }
        return javaArray;
    }

    public static Vector<SyErrorLogCon> getErrorVec(Array errorLogArr) throws SQLException {
        Vector<SyErrorLogCon> retVec = new Vector<>();
        Object[] arrObj = (Object[]) errorLogArr.getArray();
        int length = arrObj.length;

        for (int i = 0; i < length; i++){
            // Null elements are skipped. Each Struct's first four attributes are read in order as
            // error ID, code, message and procedure name, and a non-String attribute throws
            // ClassCastException.
            if ((Struct)arrObj[i] != null){
                Object [] structObj = ((Struct)arrObj[i]).getAttributes();
                SyErrorLogCon errorLog = new SyErrorLogCon();
                errorLog.setErrorIDStr((String)structObj[0]);
                errorLog.setErrorCodeStr((String)structObj[1]);
                errorLog.setErrorMessageStr((String)structObj[2]);
                errorLog.setProcedureNameStr((String)structObj[3]);
                // A record whose error ID is null is dropped.
                if (errorLog.getErrorIDStr() != null)
                    retVec.add(errorLog);
            }
        }

        // When nothing is kept, the method returns null rather than an empty vector, so callers
        // must check for null.
        if (retVec.size() == 0)
            return null;
        else
            return retVec;
    }
}
