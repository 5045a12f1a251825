/*
 * Runs the debt recovery stored procedure behind the debt_recovery.jasper report and returns its
 * result cursor. callProcedure binds and logs twelve inputs from the string map and registers four
 * outputs at positions 13 to 16. It executes through the inherited executeProcedure and turns a
 * non-zero status code into a ReportProcedureException. P_PRINT_ALL_OR_ORG_ID is read twice. It
 * can replace the loan organisation at input 3, and it is sent again at input 11, where an empty
 * value becomes SQL NULL.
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

public class DeptRecoveryReportTemplate extends AbstractReportTemplate {
	
	private static final String TEMPLATE = "debt_recovery.jasper";
	/**
	 * The sixteen placeholders must match inputs 1 to 12 bound below and the four output positions
	 * in the fields.
	 */
	private static final String PROCEDURE_NAME = "{ call pkg_sy_report.get_all_for_debt_recovery(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }";
	
	/**
	 * Output positions for the cursor, status code, message and procedure name, after input 12.
	 */
	private int outCursor = 13;
	private int code = 14;
	private int message = 15;
	private int name = 16;
	

	@Override
	public ResultSet callProcedure(CallableStatement sc,
			Map<String, String> properties) throws ReportProcedureException {	
	
		try {
			logDatabaseCall(PROCEDURE_NAME);
			sc.setString(1, properties.get("P_LANGUAGE_ID"));
			logDatabaseCallInParam(1, properties.get("P_LANGUAGE_ID"));
			// A missing key yields null, which parseInt rejects with NumberFormatException; that
			// exception is not wrapped by the catch clauses.
			sc.setInt(2, Integer.parseInt(properties.get("P_CI_ACCOUNT_GE_ORG_ID")));
			logDatabaseCallInParam(2, Integer.parseInt(properties.get("P_CI_ACCOUNT_GE_ORG_ID")));			
			
			// with P_PREVIEW = 1 the selected organisation replaces the loan organisation
			if(Integer.parseInt(properties.get("P_PREVIEW")) == 1 && !"".equals(properties.get("P_PRINT_ALL_OR_ORG_ID"))){
				sc.setInt(3, Integer.parseInt(properties.get("P_PRINT_ALL_OR_ORG_ID")));
				logDatabaseCallInParam(3, Integer.parseInt(properties.get("P_PRINT_ALL_OR_ORG_ID")));	
			}else{
			sc.setInt(3, Integer.parseInt(properties.get("P_LOAN_GE_ORG_ID"))); // Utlån..
			logDatabaseCallInParam(3, Integer.parseInt(properties.get("P_LOAN_GE_ORG_ID")));
			}
			sc.setInt(4, Integer.parseInt(properties.get("P_CI_UNIT_ID")));
			logDatabaseCallInParam(4, Integer.parseInt(properties.get("P_CI_UNIT_ID")));
			sc.setInt(5, Integer.parseInt(properties.get("P_SEQUENCE_ID")));	
			logDatabaseCallInParam(5, Integer.parseInt(properties.get("P_SEQUENCE_ID")));
			
			// The user id is URL-decoded as UTF-8 before binding, so %20 or a plus sign becomes a
			// space.
			String decodedParam = URLDecoder.decode(properties.get("P_SY_USER_ID"), "UTF-8");
			sc.setString(6, decodedParam);	
			logDatabaseCallInParam(6, decodedParam);
			sc.setString(7, properties.get("P_MSG_FORM_ID"));
			logDatabaseCallInParam(7,properties.get("P_MSG_FORM_ID"));
			
			// An empty string is sent as 0; a null value is not equal to "" and so reaches
			// parseInt and throws.
			if("".equals(properties.get("P_SEND_OCCATION_ID"))){
				sc.setInt(8,  0);
				logDatabaseCallInParam(8, 0);
			}else{
				sc.setInt(8,  Integer.parseInt(properties.get("P_SEND_OCCATION_ID")));
				logDatabaseCallInParam(8, Integer.parseInt(properties.get("P_SEND_OCCATION_ID")));	
			}
			
			if("".equals(properties.get("P_FROM_ID"))){
				sc.setInt(9,  0);
				logDatabaseCallInParam(9, 0);
			}else{
				sc.setInt(9,  Integer.parseInt(properties.get("P_FROM_ID")));
				logDatabaseCallInParam(9,  Integer.parseInt(properties.get("P_FROM_ID")));
			}
			
			if("".equals(properties.get("P_TO_ID"))){
				sc.setInt(10,  0);
				logDatabaseCallInParam(10, 0);
			}else{
				sc.setInt(10, Integer.parseInt(properties.get("P_TO_ID")));
				logDatabaseCallInParam(10, Integer.parseInt(properties.get("P_TO_ID")));
			}
			
			// Input 11 takes the organisation id here, not a sort order, and an empty value is
			// sent as a NUMERIC null rather than 0, unlike inputs 8 to 10.
			if("".equals(properties.get("P_PRINT_ALL_OR_ORG_ID"))){
				sc.setNull(11, Types.NUMERIC);
				// The cast fixes which logging overload receives the null.
				logDatabaseCallInParam(11, (Integer) null);
			}else{
				sc.setInt(11,  Integer.parseInt(properties.get("P_PRINT_ALL_OR_ORG_ID")));
				logDatabaseCallInParam(11,  Integer.parseInt(properties.get("P_PRINT_ALL_OR_ORG_ID")));
			}			
			
			// Input 12 repeats the preview flag that was tested for input 3.
			sc.setInt(12, Integer.parseInt(properties.get("P_PREVIEW")));
			logDatabaseCallInParam(12,Integer.parseInt(properties.get("P_PREVIEW")));
			sc.registerOutParameter(outCursor, OracleTypes.CURSOR);
			sc.registerOutParameter(code, Types.NUMERIC);
			sc.registerOutParameter(message, Types.VARCHAR);
			sc.registerOutParameter(name, Types.VARCHAR); 
			executeProcedure(sc);
			// A null placeholder is logged for the cursor, which is read from the statement only
			// after the status check.
			logDatabaseCallOutParam(outCursor, (ResultSet) null);
			logDatabaseCallOutParam(code, sc.getInt(code));
			logDatabaseCallOutParam(message, sc.getString(message));
			logDatabaseCallOutParam(name, sc.getString(name));

			// Any non-zero code fails the call, e.g. code 3 gives "Error calling { call ... }
			// code: 3 proc: <name> msg: <message>".
			if (sc.getInt(code) != 0) {
				StringBuilder sb = new StringBuilder();
				sb.append("Error calling ");
				sb.append(PROCEDURE_NAME);
				sb.append(" code: ");
				sb.append(sc.getInt(code));
				sb.append(" proc: ");
				sb.append(sc.getString(name));
				sb.append(" msg: ");
				sb.append(sc.getString(message));
				throw new ReportProcedureException(sb.toString(),
						getName(), properties);
			}
			// Reached only on status 0; under JDBC rules the cursor closes with its statement, so
			// the caller must read it first.
			return (ResultSet) sc.getObject(outCursor);
			
		} catch (SQLException e) {
			// Both checked failures are wrapped with the template name and inputs, so callers
			// handle a single exception type.
			throw new ReportProcedureException(e, getName(), properties);
		} catch (UnsupportedEncodingException ue) {
			throw new ReportProcedureException(ue, getName(), properties);
		}
	}

	@Override
	public String getName() {
		return TEMPLATE;
	}
	
	@Override
	public String getProcedure() {
		return PROCEDURE_NAME;
	}

}
