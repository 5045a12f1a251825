package se.obteza.humlan.database.il;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Interlibrary loans (il_loan).<br>
 * Methods in DB (package pkg_il_loan): get_il_loan_status, do_insert_order.
 */
public class IlLoan {

	private DBConn dbConn = null;

	public IlLoan(DBConn db) {
		dbConn = db;
	}

	/**
	 * @param caCatalogId	a catalogue record
	 * @return the status of the interlibrary loan of the record (0 = none, 2 = completed)
	 * @throws SQLException
	 */
	public int getIlLoanStatus(int caCatalogId) throws SQLException {
		SPObj spObj = new SPObj("pkg_il_loan.get_il_loan_status");
		spObj.setIn(caCatalogId);
		spObj.setOutint("out_status");
		dbConn.exesp(spObj);
		Integer status = spObj.getInt("out_status");
		return status == null ? 0 : status.intValue();
	}

	/**
	 * Stores an interlibrary-loan order for a borrower.
	 *
	 * @param caCatalogId	the catalogue record asked for, null when only its MARC text is known
	 * @param marcStr		the MARC text of a record from an external database, null otherwise
	 * @param borrId		the borrower
	 * @param libraryStr	the library asked to lend
	 * @param noteStr		a note
	 * @return the id of the new order
	 * @throws SQLException
	 */
	public Integer insertOrder(Integer caCatalogId, String marcStr, Integer borrId, String libraryStr, String noteStr)
			throws SQLException {
		SPObj spObj = new SPObj("pkg_il_loan.do_insert_order");
		spObj.setIn(caCatalogId);
		spObj.setIn(marcStr);
		spObj.setIn(borrId);
		spObj.setIn(libraryStr);
		spObj.setIn(noteStr);
		spObj.setOutint("out_il_loan_id");
		dbConn.exesp(spObj);
		return spObj.getInt("out_il_loan_id");
	}
}
