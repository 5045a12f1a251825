/*
 * Unchecked NumberFormatException subtype for number parsing whose message is either default text
 * looked up by key through BookitJFrame.getSuperString or a string from the caller.
 */
package se.obteza.humlan.exceptions;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;

public class BTJNumberFormatException extends NumberFormatException {
	private static final long serialVersionUID = 1L;

	private String msgStr;

	private static Logger logger = Logger.getLogger(BTJNumberFormatException.class);

	public BTJNumberFormatException() {

		super();
		msgStr = BookitJFrame.getSuperString("txt_general_number_format_error");

	}


	public BTJNumberFormatException(String msgStr) {

		super();

		// A null argument leaves msgStr at its default null, so getMessage then returns null.
		if(msgStr != null) {
			this.msgStr = msgStr;
		}

	}

	public String getMessage() {

		return(msgStr);

	}

}
