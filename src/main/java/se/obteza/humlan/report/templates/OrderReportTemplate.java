/*
 * Calls the order report stored procedure and names order.jasper as its template. callProcedure
 * binds the language and order id to positions 1 and 2, and registers the cursor at 3 and the
 * status outputs at 4 to 6. It then runs the call through the inherited executeProcedure and
 * returns the cursor only when the status code is 0.
 */
package se.obteza.humlan.report.templates;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import se.obteza.humlan.report.AbstractReportTemplate;
import se.obteza.humlan.report.exceptions.ReportProcedureException;

public class OrderReportTemplate extends AbstractReportTemplate {

    private static final String TEMPLATE = "order.jasper";
    /**
     * Six placeholders: two inputs, then the cursor, then the code, message and procedure name.
     */
    private static final String PROCEDURE_NAME = "{ call pkg_sy_report.get_all_for_order(?, ?, ? ,? ,? ,?) }";


    @Override
    public String getName() {
        return TEMPLATE; 
    }
    
    @Override
    public String getProcedure() {
        return PROCEDURE_NAME; 
    }
    

    /**
     * Status output positions; they must match the last three placeholders of PROCEDURE_NAME.
     */
    private int code = 4;
    private int message = 5;
    private int name = 6;
    


    @Override
    public ResultSet callProcedure(CallableStatement sc, Map<String, String> properties) throws ReportProcedureException {
        try {
            logDatabaseCall(getProcedure());
            // An empty language id falls back to sv_SE; a missing one binds null.
            if ("".equals(properties.get("P_LANGUAGE_ID"))) {
                sc.setString(1, "sv_SE");
                logDatabaseCallInParam(1, "sv_SE");
            } else {
                sc.setString(1, properties.get("P_LANGUAGE_ID"));
                logDatabaseCallInParam(1, properties.get("P_LANGUAGE_ID"));
            }
            sc.setString(2, properties.get("P_ORDER_ID"));
            logDatabaseCallInParam(2, properties.get("P_ORDER_ID"));

            sc.registerOutParameter(3, oracle.jdbc.OracleTypes.CURSOR);
            sc.registerOutParameter(code, Types.NUMERIC);
            sc.registerOutParameter(message, Types.VARCHAR);
            sc.registerOutParameter(name, Types.VARCHAR);
            executeProcedure(sc);
            
            // Logged as null because the cursor is not fetched until the return below.
            logDatabaseCallOutParam(3, (ResultSet) null);
            logDatabaseCallOutParam(code, sc.getInt(code));
            logDatabaseCallOutParam(message, sc.getString(message));
            logDatabaseCallOutParam(name, sc.getString(name));
            
            // A non-zero code becomes a ReportProcedureException carrying the returned procedure
            // name and message.
            if (sc.getInt(code) != 0) {
                throw new ReportProcedureException("Error calling " + getProcedure() + " code: " + sc.getInt(code) + " proc: " +sc.getString(name) + " msg: " +  sc.getString(message), getName(), properties);
            }

            return (ResultSet) sc.getObject(3);

        } catch (SQLException e) {
            throw new ReportProcedureException(e, getName(), properties);

        }
    }

}
