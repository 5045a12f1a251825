package se.obteza.humlan.report;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.log4j.Logger;

import se.obteza.humlan.report.exceptions.ReportProcedureException;

/**
 * A printed report: the compiled Jasper file (under <code>reports/</code> on the classpath)
 * and the <code>pkg_sy_report</code> procedure whose cursor fills it.
 */
public abstract class AbstractReportTemplate {

	private static final Logger log = Logger.getLogger(AbstractReportTemplate.class);

	/** The name of the compiled report, e.g. <code>reminderA4.jasper</code>. */
	public abstract String getName();

	/** The <code>{ call pkg_sy_report.... }</code> string to prepare. */
	public abstract String getProcedure();

	/**
	 * Binds the report parameters, runs the procedure and returns its cursor. A non-zero error
	 * code from the procedure is thrown as a <code>ReportProcedureException</code>.
	 */
	public abstract ResultSet callProcedure(CallableStatement cs, Map<String, String> params)
			throws ReportProcedureException;

	protected void executeProcedure(CallableStatement cs) throws SQLException {
		cs.execute();
	}

	protected void logDatabaseCall(String procedure) {
		log.debug(getName() + ": " + procedure);
	}

	protected void logDatabaseCallInParam(int index, Object value) {
		log.debug("  in  " + index + " = " + value);
	}

	protected void logDatabaseCallOutParam(int index, Object value) {
		log.debug("  out " + index + " = " + (value instanceof ResultSet ? "cursor" : value));
	}

}
