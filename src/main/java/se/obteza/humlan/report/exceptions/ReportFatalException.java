/*
 * Unchecked exception for fatal report errors, built from a cause, a message, or both, and passed
 * straight to RuntimeException.
 */
package se.obteza.humlan.report.exceptions;

public class ReportFatalException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	public ReportFatalException(Exception  exception) {
		super(exception);
	}
	

	public ReportFatalException(String message) {
		super(message);
	}
	
	
	public ReportFatalException(Throwable throwable){
	    super(throwable);
	  }
	  
	  public ReportFatalException(String message, Throwable throwable){
	    super(message, throwable);
	  }
	  
}
