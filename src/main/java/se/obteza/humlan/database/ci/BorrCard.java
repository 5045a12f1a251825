package se.obteza.humlan.database.ci;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * The cards of a borrower (ci_borr_card).
 */
public class BorrCard {

	private static final Integer DO_LOGG_HISTORY = 1;

	private DBConn dbConn = null;

	public BorrCard(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gives a borrower a new card; it becomes the card the account uses.
	 *
	 * @param borrId		the borrower
	 * @param borrCardCon	the card
	 * @throws SQLException
	 */
	public void insert(int borrId, BorrCardCon borrCardCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_card.do_insert");
		spObj.setIn(borrCardCon.borrCardIdStr);				//1
		spObj.setIn(borrId);								//2
		spObj.setIn(borrCardCon.validToDate);				//3
		spObj.setIn(borrCardCon.noteStr);					//4
		spObj.setIn(DO_LOGG_HISTORY);						//5
		dbConn.exesp(spObj);
	}

	/**
	 * Changes whether a card is valid, its date and note.
	 *
	 * @param borrCardCon	the card
	 * @throws SQLException
	 */
	public void update(BorrCardCon borrCardCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_card.do_update");
		spObj.setIn(borrCardCon.borrCardIdStr);				//1
		spObj.setIn(borrCardCon.validbool);					//2
		spObj.setIn(borrCardCon.validToDate);				//3
		spObj.setIn(borrCardCon.noteStr);					//4
		spObj.setIn(DO_LOGG_HISTORY);						//5
		dbConn.exesp(spObj);
	}
}
