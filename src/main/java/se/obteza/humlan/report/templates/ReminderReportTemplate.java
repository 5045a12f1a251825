/*
 * Fetches the rows for the reminderA4.jasper report by binding 12 inputs from a string map to a
 * 16-placeholder stored procedure call, running it and returning its cursor. The cursor sits at
 * position 13 and positions 14 to 16 return a status code, a message and a name, checked after
 * execution. The preview flag chooses which org id fills placeholder 3 and is sent again as
 * placeholder 12. Empty optional ids become 0 rather than SQL NULL, and the user id is URL-decoded
 * before binding.
 */
package se.obteza.humlan.report.templates;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import oracle.jdbc.OracleTypes;

import se.obteza.humlan.report.AbstractReportTemplate;
import se.obteza.humlan.report.exceptions.ReportProcedureException;

public class ReminderReportTemplate extends AbstractReportTemplate {

	private static final String TEMPLATE = "reminderA4.jasper";
	private static final String PROCEDURE_NAME = 
		"{ call pkg_sy_report.get_all_for_rem(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }";
	
	/**
	 * Positions of the output placeholders, matching the last four markers in PROCEDURE_NAME.
	 */
	private int outCursor = 13;
	private int code = 14;
	private int message = 15;
	private int name = 16;
	
	public ResultSet callProcedure(CallableStatement cs, Map<String, String> params) throws ReportProcedureException {
		try {
			
			logDatabaseCall(PROCEDURE_NAME);
			
			cs.setString(1, params.get("P_LANGUAGE_ID"));
			logDatabaseCallInParam(1, params.get("P_LANGUAGE_ID"));
			
			cs.setInt(2, Integer.parseInt(params.get("P_CI_ACCOUNT_GE_ORG_ID")));
			logDatabaseCallInParam(2, Integer.parseInt(params.get("P_CI_ACCOUNT_GE_ORG_ID")));
			
			// P_PREVIEW set to 1 binds P_PRINT_ALL_OR_ORG_ID; any other number binds
			// P_LOAN_GE_ORG_ID. For example "1" uses the print-all key and "0" uses the loan org
			// key. A missing or non-numeric flag throws NumberFormatException here.
			if (Integer.parseInt(params.get("P_PREVIEW")) == 1) {
				cs.setInt(3, Integer.parseInt(params.get("P_PRINT_ALL_OR_ORG_ID")));
				logDatabaseCallInParam(3, Integer.parseInt(params.get("P_PRINT_ALL_OR_ORG_ID")));
			} else {
				cs.setInt(3, Integer.parseInt(params.get("P_LOAN_GE_ORG_ID")));
				logDatabaseCallInParam(3, Integer.parseInt(params.get("P_LOAN_GE_ORG_ID")));
			}
	
			cs.setInt(4, Integer.parseInt(params.get("P_CI_UNIT_ID")));
			logDatabaseCallInParam(4, Integer.parseInt(params.get("P_CI_UNIT_ID")));
			
			cs.setInt(5, Integer.parseInt(params.get("P_SEQUENCE_ID")));
			logDatabaseCallInParam(5, Integer.parseInt(params.get("P_SEQUENCE_ID")));
			
			// The user id arrives URL-encoded, so it is decoded as UTF-8 first; for example
			// "a%20b" and "a+b" both become "a b". The encoding error this can raise is wrapped at
			// the end of the method.
			String param = URLDecoder.decode((String)params.get("P_SY_USER_ID"), "UTF-8");
			cs.setString(6, param);
			logDatabaseCallInParam(6, param);
			
			cs.setInt(7, Integer.parseInt(params.get("P_MSG_FORM_ID")));
			logDatabaseCallInParam(7, Integer.parseInt(params.get("P_MSG_FORM_ID")));
			
			// An empty value binds 0, not NULL, as do the empty cases for placeholders 9 and 10; a
			// missing key reaches parseInt and throws.
			if ("".equals(params.get("P_SEND_OCCATION_ID"))) {
				cs.setInt(8, 0);
				logDatabaseCallInParam(8, 0);
			} else {
				cs.setInt(8, Integer.parseInt(params.get("P_SEND_OCCATION_ID")));
				logDatabaseCallInParam(8, Integer.parseInt(params.get("P_SEND_OCCATION_ID")));
			}
			
			if ("".equals(params.get("P_FROM_ID"))) {
				cs.setInt(9, 0);
				logDatabaseCallInParam(9, 0);
			} else {
				cs.setInt(9, Integer.parseInt(params.get("P_FROM_ID")));
				logDatabaseCallInParam(9, Integer.parseInt(params.get("P_FROM_ID")));
			}
			
			if ("".equals(params.get("P_TO_ID"))) {
				cs.setInt(10, 0);
				logDatabaseCallInParam(10, 0);
			} else {
				cs.setInt(10, Integer.parseInt(params.get("P_TO_ID")));
				logDatabaseCallInParam(10, Integer.parseInt(params.get("P_TO_ID")));
			}
			
			// The sort order is passed through unchanged.
			cs.setString(11, params.get("P_SORT_ORDER"));
			logDatabaseCallInParam(11, params.get("P_SORT_ORDER"));
			
			cs.setInt(12, Integer.parseInt(params.get("P_PREVIEW")));
			logDatabaseCallInParam(12, Integer.parseInt(params.get("P_PREVIEW")));
			
			// These registrations must come before executeProcedure so the outputs can be read
			// afterwards.
			cs.registerOutParameter(outCursor, OracleTypes.CURSOR);
			cs.registerOutParameter(code, Types.NUMERIC);
			cs.registerOutParameter(message, Types.VARCHAR);
			cs.registerOutParameter(name, Types.VARCHAR);
			
			executeProcedure(cs);
			
			// Only a null placeholder is logged for the cursor; it is read after the status check.
			logDatabaseCallOutParam(outCursor, (ResultSet) null);
			logDatabaseCallOutParam(code, cs.getInt(code));
			logDatabaseCallOutParam(message, cs.getString(message));
			logDatabaseCallOutParam(name, cs.getString(name));
			
			// A nonzero code stops the report with the procedure's own name and message instead of
			// returning a cursor.
			if (cs.getInt(code) != 0) {
				throw new ReportProcedureException("Error calling "
						+ PROCEDURE_NAME + " code: " + cs.getInt(code)
						+ " proc: " + cs.getString(name) + " msg: "
						+ cs.getString(message), getName(), params);
			}
			return (ResultSet) cs.getObject(outCursor);
		} catch (SQLException e) {
			// Both the SQL and the encoding failure are wrapped with the template name and the
			// params for the caller.
			throw new ReportProcedureException(e, getName(), params);			
		} catch (UnsupportedEncodingException ue) {
			throw new ReportProcedureException(ue, getName(), params);			
		}
	}

	public String getName() {
		return TEMPLATE;
	}

	public String getProcedure() {
		return PROCEDURE_NAME;
	}
	
}
