/*
 * Unchecked NumberFormatException subtype for time parsing whose message is either default text
 * looked up by key through BookitJFrame.getSuperString or a string from the caller.
 */
package se.obteza.humlan.exceptions;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;

public class BTJTimeFormatException extends NumberFormatException {
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BTJTimeFormatException.class);

	private String msgStr;

	public BTJTimeFormatException() {

		super();
		msgStr = BookitJFrame.getSuperString("txt_general_time_format_error");

	}


	public BTJTimeFormatException(String msgStr) {

		super();

		// Assigns without a null check, so a null argument makes getMessage return null.
		this.msgStr = msgStr;

	}

	public String getMessage() {

		return(msgStr);

	}

}
