/*
 * Checked exception that reports only the message string given to its constructor; getMessage
 * returns it unchanged, null included.
 */
package se.obteza.humlan.exceptions;

public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;
	private String msgStr;

	public ConnectionException(String msg) {
		super();
		msgStr = msg;
	}

	public String getMessage() {

		return(msgStr);

	}
}
