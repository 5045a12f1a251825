/*
 * Checked exception for a failed stored-procedure call in a report template. Each constructor
 * writes an error log line with the template name, the error text and the input properties at the
 * moment the exception is created.
 */
package se.obteza.humlan.report.exceptions;

import java.util.Map;

import org.apache.log4j.Logger;

public class ReportProcedureException extends Exception {
	
	private static final Logger log = Logger.getLogger(ReportProcedureException.class);
   private static final long serialVersionUID = 1L;
  
  public ReportProcedureException(Exception exception, String template, Map<String, String> properties) {
    super(exception);
    log.error("Report procedure error in " + template + ": " + exception.getMessage() + " props=" + properties);
  }
  
  public ReportProcedureException(String message, String template, Map<String, String> properties) {
    super(message);
    log.error("Report procedure error in " + template + ": " + message + " props=" + properties);
  }
  
}
