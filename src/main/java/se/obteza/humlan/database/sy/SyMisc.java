package se.obteza.humlan.database.sy;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Miscellaneous server functions.
 */
public class SyMisc {

	private DBConn dbConn = null;

	public SyMisc(DBConn db) {
		dbConn = db;
	}

	/**
	 * Runs a command on the database server (e.g. moves a file between the spool folders).
	 *
	 * @param command	the command line
	 * @throws SQLException
	 */
	public void host(String command) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_misc.host");
		spObj.setIn(command);								//1
		dbConn.exesp(spObj);
	}
}
