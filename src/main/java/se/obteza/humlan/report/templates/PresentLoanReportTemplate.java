/*
 * Binds report filters from a string map to the 14 placeholders of a stored procedure call, runs
 * it and returns the cursor it yields as the row source for the present_loan.jasper report.
 * Placeholders 1 to 10 are inputs, 11 is the cursor, and 12 to 14 return a status code, a message
 * and a name. The indices assume a statement prepared from the string getProcedure returns. A
 * nonzero status code and any SQLException both surface as ReportProcedureException tagged with
 * the template name and the params.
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

public class PresentLoanReportTemplate extends AbstractReportTemplate {

	private static final String TEMPLATE = "present_loan.jasper";
	private static final String PROCEDURE_NAME = 
		"{ call pkg_sy_report.get_all_for_present_loan(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }";
	
	/**
	 * Position of the cursor placeholder; the three fields below hold the positions of the status
	 * outputs and are never reassigned.
	 */
	private static final int OUT_CURSOR=11;
	private int code = 12;
	private int message = 13;
	private int name = 14;
	
	public ResultSet callProcedure(CallableStatement cs,
			Map<String, String> params) throws ReportProcedureException {
		try {
			
			logDatabaseCall(PROCEDURE_NAME);
			
			cs.setString(1, params.get("P_LANGUAGE_ID"));
			logDatabaseCallInParam(1, params.get("P_LANGUAGE_ID"));
			
			// The account org is required: a missing or non-numeric value makes parseInt throw
			// NumberFormatException, which the SQLException handler does not catch.
			cs.setInt(2, Integer.parseInt(params.get("P_GE_ORG_ID_ACCOUNT")));
			logDatabaseCallInParam(2, Integer.parseInt(params.get("P_GE_ORG_ID_ACCOUNT")));
			// An empty string means no filter and binds SQL NULL; for example "" gives NULL and
			// "42" gives 42. A missing key yields null, which does not equal "" and so reaches
			// parseInt and throws. The filters for placeholders 4 to 8 follow the same rule.
			if ("".equals(params.get("P_GE_ORG_ID_UNIT"))) {
				cs.setNull(3, Types.NUMERIC);
				logDatabaseCallInParam(3, (Integer) null);
			} else {
				cs.setInt(3, Integer.parseInt(params.get("P_GE_ORG_ID_UNIT")));
				logDatabaseCallInParam(3, Integer.parseInt(params.get("P_GE_ORG_ID_UNIT")));
			}
			
			if ("".equals(params.get("P_GE_ORG_GROUP_ID"))) {
				cs.setNull(4, Types.NUMERIC);
				logDatabaseCallInParam(4, (Integer) null);
			} else {
				cs.setInt(4, Integer.parseInt(params.get("P_GE_ORG_GROUP_ID")));
				logDatabaseCallInParam(4, Integer.parseInt(params.get("P_GE_ORG_GROUP_ID")));
			}
			
			if ("".equals(params.get("P_BORR_CAT"))) {
				cs.setNull(5, Types.NUMERIC);
				logDatabaseCallInParam(5, (Integer) null);
			} else {
				cs.setInt(5, Integer.parseInt(params.get("P_BORR_CAT")));
				logDatabaseCallInParam(5, Integer.parseInt(params.get("P_BORR_CAT")));
			}
			
			if ("".equals(params.get("P_BORR_GRP"))) {
				cs.setNull(6, Types.NUMERIC);
				logDatabaseCallInParam(6, (Integer) null);
			} else {
				cs.setInt(6, Integer.parseInt(params.get("P_BORR_GRP")));
				logDatabaseCallInParam(6, Integer.parseInt(params.get("P_BORR_GRP")));
			}
			
			if ("".equals(params.get("P_UNIT_SCHOOL"))) {
				cs.setNull(7, Types.NUMERIC);
				logDatabaseCallInParam(7, (Integer) null);
			} else {
				cs.setInt(7, Integer.parseInt(params.get("P_UNIT_SCHOOL")));
				logDatabaseCallInParam(7, Integer.parseInt(params.get("P_UNIT_SCHOOL")));
			}
			
			if ("".equals(params.get("P_CLASS"))) {
				cs.setNull(8, Types.NUMERIC);
				logDatabaseCallInParam(8, (Integer) null);
			} else {
				cs.setInt(8, Integer.parseInt(params.get("P_CLASS")));
				logDatabaseCallInParam(8, Integer.parseInt(params.get("P_CLASS")));
			}
			
			// Both date bounds go to the procedure as text, unparsed here.
			cs.setString(9, params.get("P_FF_DATE_FROM"));
			logDatabaseCallInParam(9, params.get("P_FF_DATE_FROM"));
			
			cs.setString(10, params.get("P_FF_DATE_TO"));
			logDatabaseCallInParam(10, params.get("P_FF_DATE_TO"));
			
			// Outputs must be registered before executeProcedure runs, or their values cannot be
			// read afterwards.
			cs.registerOutParameter(OUT_CURSOR, OracleTypes.CURSOR);
			cs.registerOutParameter(code, Types.NUMERIC);
			cs.registerOutParameter(message, Types.VARCHAR);
			cs.registerOutParameter(name, Types.VARCHAR);
			
			executeProcedure(cs);
			
			// The cursor is logged with a null placeholder; it is fetched only after the status
			// check passes.
			logDatabaseCallOutParam(OUT_CURSOR, (ResultSet) null);
			logDatabaseCallOutParam(code, cs.getInt(code));
			logDatabaseCallOutParam(message, cs.getString(message));
			logDatabaseCallOutParam(name, cs.getString(name));
			
			// A nonzero code means the procedure reported failure, so the exception carries its
			// code, name and message, and no cursor is returned.
			if (cs.getInt(code) != 0) {
				throw new ReportProcedureException("Error calling "
						+ PROCEDURE_NAME + " code: " + cs.getInt(code)
						+ " proc: " + cs.getString(name) + " msg: "
						+ cs.getString(message), getName(), params);
			}
			// The cursor comes back as a generic object and is cast to the ResultSet the report
			// fills from.
			return (ResultSet) cs.getObject(OUT_CURSOR);
		} catch (SQLException e) {
			// Driver errors are wrapped with the template name and params so the failing report
			// can be identified.
			throw new ReportProcedureException(e, getName(), params);
		}
	}

	/**
	 * The same name labels every exception thrown from callProcedure.
	 */
	public String getName() {
		return TEMPLATE;
	}

	public String getProcedure() {
		return PROCEDURE_NAME;
	}
	
}
