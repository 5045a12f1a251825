/*
 * Checked exception for printing errors whose message is either default text looked up by key
 * through BookitJFrame.getSuperString or a string from the caller.
 */
package se.obteza.humlan.exceptions;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;

public class BTJPrintException extends Exception {
	private static final long serialVersionUID = 1L;

	private String msgStr;

	private static Logger logger = Logger.getLogger(BTJPrintException.class);

	public BTJPrintException() {

		super();
		msgStr = BookitJFrame.getSuperString("txt_general_print_error");

	}


	public BTJPrintException(String msgStr) {

		super();

		// A null argument leaves msgStr at its default null.
		if(msgStr != null) {
			this.msgStr = msgStr;
		}

	}

	public String getMessage() {

		return(msgStr);

	}

}
