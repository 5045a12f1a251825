/*
 * SQLException subtype that keeps its own message text, taken from a looked-up default, a given
 * string, or a string plus an extension. Every constructor passes an empty reason and SQL state
 * and vendor code 1000, so getErrorCode always returns 1000.
 */
package se.obteza.humlan.exceptions;

import java.sql.SQLException;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;

public class BTJSQLException extends SQLException {
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BTJSQLException.class);

	private String msgStr;

	public BTJSQLException() {
		super("", "", 1000);		
		msgStr = BookitJFrame.getSuperString("txt_general_database_error");
	}


	public BTJSQLException(String msgStr) {

		super("", "", 1000);		

		if(msgStr != null) {
			this.msgStr = msgStr;
		}

	}


	public BTJSQLException(String msgStr, String msgExt) {

		super("", "", 1000);		

		if(msgStr != null) {
			this.msgStr = msgStr;
		}

		// The extension is joined with one space, so ("Query failed", "timeout") gives "Query
		// failed timeout". If msgStr is null, string concatenation gives "null timeout".
		if(msgExt != null) {
			this.msgStr = this.msgStr + " " + msgExt;
		}

	}

	public String getMessage() {

		return(msgStr);

	}

	/**
	 * With no chained exception this yields the class name followed by ": ErrorCode: 1000,
	 * Message: <text>, NextException: null".
	 */
	public String toString() {

		String str = this.getClass().getName() + ": ";

		str = str + "ErrorCode: " + this.getErrorCode();
		str = str + ", Message: " + this.getMessage();
		str = str + ", NextException: " + this.getNextException();

		return(str);

	}
}
