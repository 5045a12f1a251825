/*
 * Checked exception for frame-creation errors whose message is either default text looked up by
 * key through BookitJFrame.getSuperString or a string from the caller.
 */
package se.obteza.humlan.exceptions;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;

public class BTJCreateFrameException extends Exception {
	private static final long serialVersionUID = 1L;

	private String msgStr;

	private static Logger logger = Logger.getLogger(BTJCreateFrameException.class);


	public BTJCreateFrameException() {
		super();
		msgStr = BookitJFrame.getSuperString("txt_general_create_frame_error");
	}


	public BTJCreateFrameException(String msg) {
		super();
		msgStr = msg;
	}


	/**
	 * Returns the stored text instead of the superclass message, so it is null if the string
	 * constructor got null.
	 */
	public String getMessage() {

		return(msgStr);

	}

}
