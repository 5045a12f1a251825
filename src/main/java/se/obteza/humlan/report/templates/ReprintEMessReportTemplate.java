/*
 * Loads the data for the reprint_e_mess.jasper report from a six-placeholder stored procedure: a
 * language and a message id go in, a cursor comes out at position 3, and positions 4 to 6 return a
 * status code, a message and a name. An empty language falls back to "sv_SE". A nonzero status
 * code or an SQLException becomes ReportProcedureException.
 */
package se.obteza.humlan.report.templates;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import oracle.jdbc.OracleTypes;

import se.obteza.humlan.report.AbstractReportTemplate;
import se.obteza.humlan.report.exceptions.ReportProcedureException;

public class ReprintEMessReportTemplate extends AbstractReportTemplate {

	private static final String TEMPLATE = "reprint_e_mess.jasper";
	private static final String PROCEDURE_NAME = 
		"{ call pkg_sy_report.get_all_for_reprint_e_mess(?, ?, ? ,? ,? ,?) }";
	
	private int code = 4;
	private int message = 5;
	private int name = 6;
	
	public ResultSet callProcedure(CallableStatement cs, Map<String, String> params) throws ReportProcedureException {
		try {
				
			logDatabaseCall(PROCEDURE_NAME);
			
			// Only an empty string triggers the "sv_SE" default; a missing key yields null, which
			// takes the else branch and binds null.
			if ("".equals(params.get("P_LANGUAGE_ID"))) {
				cs.setString(1, "sv_SE");
				logDatabaseCallInParam(1, "sv_SE");
			} else {
				cs.setString(1, params.get("P_LANGUAGE_ID"));
				logDatabaseCallInParam(1, params.get("P_LANGUAGE_ID"));
			}
			// The message id is required; a missing or non-numeric value makes parseInt throw
			// NumberFormatException, which is not wrapped.
			cs.setInt(2, Integer.parseInt(params.get("P_BORR_MESS_ID")));
			logDatabaseCallInParam(2, Integer.parseInt(params.get("P_BORR_MESS_ID")));
			
			// The cursor position is written as the literal 3 here and again when logging and
			// reading it.
			cs.registerOutParameter(3, OracleTypes.CURSOR);
			cs.registerOutParameter(code, Types.NUMERIC);
			cs.registerOutParameter(message, Types.VARCHAR);
			cs.registerOutParameter(name, Types.VARCHAR);
			
			executeProcedure(cs);
			
			logDatabaseCallOutParam(3, (ResultSet) null);
			logDatabaseCallOutParam(code, cs.getInt(code));
			logDatabaseCallOutParam(message, cs.getString(message));
			logDatabaseCallOutParam(name, cs.getString(name));
			
			// A nonzero code means failure, reported with the procedure's name and message instead
			// of returning the cursor.
			if (cs.getInt(code) != 0) {
				throw new ReportProcedureException("Error calling "
						+ PROCEDURE_NAME + " code: " + cs.getInt(code)
						+ " proc: " + cs.getString(name) + " msg: "
						+ cs.getString(message), getName(), params);
			}
			return (ResultSet) cs.getObject(3);
		} catch (SQLException e) {
			throw new ReportProcedureException(e, getName(), params);
		} 
	}

	public String getName() {
		return TEMPLATE;
	}

	public String getProcedure() {
		return PROCEDURE_NAME;
	}
}
