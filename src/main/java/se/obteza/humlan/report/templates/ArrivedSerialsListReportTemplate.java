/*
 * Runs the database procedure behind the arrived-serials report and returns its cursor as a
 * ResultSet for the compiled template named here. callProcedure binds seven inputs from the
 * properties map and logs each one with helpers from the base class. It then registers four
 * outputs, executes the call and checks the returned status code. A nonzero code or any
 * SQLException becomes a ReportProcedureException that carries the template name and the
 * properties.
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

public class ArrivedSerialsListReportTemplate extends AbstractReportTemplate {
	
	private static final String TEMPLATE = "arrived_serials_list.jasper";
  
  private static final String PROCEDURE_NAME = "{ call pkg_sy_report.get_all_for_arr_serials(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }";

  /**
   * Positions of the status outputs: the code, the message and the name reported with an error;
   * they come after the cursor at position 8.
   */
  private int code = 9;
  private int message = 10;
  private int name = 11;
	
	public ResultSet callProcedure(CallableStatement sc, Map<String, String> properties) throws ReportProcedureException {
    try {
      logDatabaseCall(PROCEDURE_NAME);
      sc.setString(1, properties.get("P_LANGUAGE_ID"));
      logDatabaseCallInParam(1, properties.get("P_LANGUAGE_ID"));
      // An empty string binds SQL NULL. Any other value must parse as an int, or the
      // NumberFormatException escapes, because only SQLException is caught below. A missing key
      // passes null to parseInt, which also throws.
      if ("".equals(properties.get("P_GE_ORG_ID_ACCOUNT"))) {
      	sc.setNull(2, Types.NUMERIC);
      	logDatabaseCallInParam(2, (Integer) null);
      } else {
      	sc.setInt(2, Integer.parseInt(properties.get("P_GE_ORG_ID_ACCOUNT")));
      	logDatabaseCallInParam(2, Integer.parseInt(properties.get("P_GE_ORG_ID_ACCOUNT")));      	
      }
      if ("".equals(properties.get("P_GE_ORG_ID_UNIT"))) {
      	sc.setNull(3, Types.NUMERIC);
      	logDatabaseCallInParam(3, (Integer) null);
      } else {
      	sc.setInt(3, Integer.parseInt(properties.get("P_GE_ORG_ID_UNIT")));
      	logDatabaseCallInParam(3, Integer.parseInt(properties.get("P_GE_ORG_ID_UNIT")));
      }
      if ("".equals(properties.get("P_GE_PREMISES_ID"))) {
      	sc.setNull(4, Types.NUMERIC);
      	logDatabaseCallInParam(4, (Integer) null);
      } else {
      	sc.setInt(4, Integer.parseInt(properties.get("P_GE_PREMISES_ID")));
      	logDatabaseCallInParam(4, Integer.parseInt(properties.get("P_GE_PREMISES_ID")));
      }
      // Dates and sort order are bound as strings as they are, with no parsing or empty-string
      // check.
      sc.setString(5, properties.get("P_ARR_DATE_FROM"));
      logDatabaseCallInParam(5, properties.get("P_ARR_DATE_FROM"));
      sc.setString(6, properties.get("P_ARR_DATE_TO"));
      logDatabaseCallInParam(6, properties.get("P_ARR_DATE_TO"));
      sc.setString(7, properties.get("P_SORT_ORDER"));
      logDatabaseCallInParam(7, properties.get("P_SORT_ORDER"));
      sc.registerOutParameter(8, OracleTypes.CURSOR);
      sc.registerOutParameter(code, java.sql.Types.NUMERIC);
      sc.registerOutParameter(message, java.sql.Types.VARCHAR);
      sc.registerOutParameter(name, java.sql.Types.VARCHAR);
      executeProcedure(sc);
      // The cursor is logged as null because it is read only after the status check.
      logDatabaseCallOutParam(8, (ResultSet) null);
      logDatabaseCallOutParam(code, sc.getInt(code));
      logDatabaseCallOutParam(message, sc.getString(message));
      logDatabaseCallOutParam(name, sc.getString(name));      
      // A nonzero code means the procedure reported an error; for example, code 5 yields "Error
      // calling ... code: 5 proc: <name> msg: <message>".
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
        throw new ReportProcedureException(sb.toString(), getName(), properties);
      }
      // Reached only when the code is 0; the cursor output is cast to ResultSet.
      return (ResultSet) sc.getObject(8);
    } catch (SQLException e) {
      throw new ReportProcedureException(e, getName(), properties);
    }

	}
	
	public String getName(){
		return TEMPLATE;
	}
	
	public String getProcedure() {
		return PROCEDURE_NAME;
	}

}
