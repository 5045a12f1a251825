/*
 * Calls a stored procedure that returns a GDPR report cursor, and names the Jasper template that
 * goes with it. callProcedure binds request values to inputs 2 to 9, registers the cursor at 1 and
 * the status outputs at 10 to 12, runs the call through the inherited executeProcedure, then
 * either throws using the returned status or returns the cursor. Each bound value is also logged.
 */
package se.obteza.humlan.report.templates;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import se.obteza.humlan.report.AbstractReportTemplate;
import se.obteza.humlan.report.exceptions.ReportProcedureException;

public class GdprReportTemplate extends AbstractReportTemplate {

    private final String templateName;
    /**
     * Twelve placeholders: 1 is the output cursor, 2 to 9 are inputs, and 10 to 12 are the status
     * outputs held in the fields below.
     */
    private static final String PROCEDURE_NAME = "{ call pkg_sy_report.get_gdpr_info(?, ?, ?, ?, ?, ? ,? ,? ,? ,? ,? ,?) }";
    
    public GdprReportTemplate(){
        this("gdpr_print.jasper");
    }
    
    public GdprReportTemplate(String templateName){
        this.templateName = templateName;
    }

    @Override
    public String getName() {
        return this.templateName; 
    }
    
    @Override
    public String getProcedure() {
        return PROCEDURE_NAME; 
    }

    /**
     * Output positions for the status code, message and procedure name; any non-zero code after
     * execution counts as failure.
     */
    private int code = 10;
    private int message = 11;
    private int name = 12;

    @Override
    public ResultSet callProcedure(CallableStatement sc, Map<String, String> properties) throws ReportProcedureException {
        
        try {
            logDatabaseCall(getProcedure());
            // Only an empty string selects sv_SE; a missing key yields null, which is bound as is.
            if ("".equals(properties.get("P_LANGUAGE_ID"))) {
                sc.setString(2, "sv_SE");
                logDatabaseCallInParam(2, "sv_SE");
            } else {
                sc.setString(2, properties.get("P_LANGUAGE_ID"));
                logDatabaseCallInParam(2, properties.get("P_LANGUAGE_ID"));
            }
            sc.setString(3, properties.get("P_SY_USER_ID"));
            logDatabaseCallInParam(3, properties.get("P_SY_USER_ID"));
            sc.setString(4, properties.get("P_GE_ORG_ID_ACCOUNT"));
            logDatabaseCallInParam(4, properties.get("P_GE_ORG_ID_ACCOUNT"));
            sc.setString(5,properties.get("P_LOAN_GE_ORG_ID"));
            logDatabaseCallInParam(5, properties.get("P_LOAN_GE_ORG_ID"));
            sc.setString(6, properties.get("P_CI_UNIT_ID"));
            logDatabaseCallInParam(6, properties.get("P_CI_UNIT_ID"));
            // Empty binds SQL NULL; any other value must parse as an int, so a missing key or
            // non-numeric text throws NumberFormatException, which the SQLException handler does
            // not catch.
            if ("".equals(properties.get("P_GE_ORG_GROUP_ID"))) {
                sc.setNull(7, Types.NUMERIC);
                logDatabaseCallInParam(7, (Integer) null);
            } else {
                sc.setInt(7, Integer.parseInt(properties.get("P_GE_ORG_GROUP_ID")));
                logDatabaseCallInParam(7, Integer.parseInt(properties.get("P_GE_ORG_GROUP_ID")));
            }
            sc.setString(8, properties.get("P_CI_BORR_ID"));
            logDatabaseCallInParam(8, properties.get("P_CI_BORR_ID"));
            // Same empty-to-NULL rule as position 7.
            if ("".equals(properties.get("P_LOAN_HISTORY"))) {
                sc.setNull(9, Types.NUMERIC);
                logDatabaseCallInParam(9, (Integer) null);
            } else {
                sc.setInt(9, Integer.parseInt(properties.get("P_LOAN_HISTORY")));
                logDatabaseCallInParam(9, Integer.parseInt(properties.get("P_LOAN_HISTORY")));
            }

            // Outputs must be registered before executeProcedure so the driver returns them; the
            // cursor uses the Oracle cursor type.
            sc.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            sc.registerOutParameter(code, Types.NUMERIC);
            sc.registerOutParameter(message, Types.VARCHAR);
            sc.registerOutParameter(name, Types.VARCHAR);
            executeProcedure(sc);
            
            // The cursor is logged as null because it is only fetched at the return.
            logDatabaseCallOutParam(1, (ResultSet) null);
            logDatabaseCallOutParam(code, sc.getInt(code));
            logDatabaseCallOutParam(message, sc.getString(message));
            logDatabaseCallOutParam(name, sc.getString(name));
            if (sc.getInt(code) != 0) {
                throw new ReportProcedureException("Error calling " + getProcedure() + " code: " + sc.getInt(code) + " proc: " +sc.getString(name) +" msg: " + sc.getString(message), getName(), properties);
            }

            return (ResultSet) sc.getObject(1);

        } catch (SQLException e) {
            // Driver errors from binding, executing or reading outputs are wrapped with the
            // template name and request properties.
            throw new ReportProcedureException(e, getName(), properties);
        }

    }

}
