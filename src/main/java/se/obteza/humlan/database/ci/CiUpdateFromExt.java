package se.obteza.humlan.database.ci;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * Updates borrowers from an external file (a borrower import file in the server's spool folder).
 */
public class CiUpdateFromExt {

	private DBConn dbConn = null;

	public CiUpdateFromExt(DBConn db) {
		dbConn = db;
	}

	/**
	 * Reads the import file on the server and creates or changes the borrowers it holds.
	 *
	 * @param fileName	the file's name in the spool folder, starting with '/'
	 * @throws SQLException
	 */
	public void startUpdate(String fileName) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_update_from_ext.start_update");
		spObj.setIn(fileName);								//1
		spObj.setIn(GlobalInfo.getAcctOrgId());				//2
		spObj.setIn(GlobalInfo.getUserId());				//3
		dbConn.exesp(spObj);
	}
}
