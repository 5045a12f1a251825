/*
 * Checked exception for catalog updates that reports only the message string given to its
 * constructor, which getMessage returns unchanged.
 */
package se.obteza.humlan.exceptions;

public class UpdateCatalogException extends Exception {
	private static final long serialVersionUID = 1L;

	private String msgStr;

	public UpdateCatalogException(String msg) {
		super();
		msgStr = msg;
	}

	public String getMessage() {
		return(msgStr);
	}

}
