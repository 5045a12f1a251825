/*
 * Unchecked exception whose message names the template that no lookup matched.
 */
package se.obteza.humlan.report.exceptions;

public class ReportTemplateNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;
  
  public ReportTemplateNotFoundException(String template) {
    super("No template matched: " + template);
  }
  
}
