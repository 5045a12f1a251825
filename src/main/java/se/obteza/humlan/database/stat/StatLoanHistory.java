package se.obteza.humlan.database.stat;

import java.sql.SQLException;

import se.obteza.humlan.circulation.RegisterPhotoCopyCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * The loan statistics (stat_loan_history).
 */
public class StatLoanHistory {

	private DBConn dbConn = null;

	public StatLoanHistory(DBConn db) {
		dbConn = db;
	}

	/**
	 * Registers photocopies handed out to a borrower as loans in the statistics.
	 *
	 * @param con		what was handed out
	 * @param borrId	the borrower
	 * @param acctOrgId	the account organisation
	 * @throws SQLException
	 */
	public void createStatForPhotoCopy(RegisterPhotoCopyCon con, Integer borrId, Integer acctOrgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_stat_loan_history.do_insert_photo_copy");
		spObj.setIn(borrId);								//1
		spObj.setIn(acctOrgId);								//2
		spObj.setIn(GlobalInfo.getBranchId());				//3
		spObj.setIn(GlobalInfo.getUnitId());				//4
		spObj.setIn(con.photoCopyTypeIdInt);				//5
		spObj.setIn(con.objCodeStr);						//6
		spObj.setIn(con.languageStr);						//7
		spObj.setIn(con.nofCopiesint);						//8
		dbConn.exesp(spObj);
	}
}
