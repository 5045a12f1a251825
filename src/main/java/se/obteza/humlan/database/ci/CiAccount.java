package se.obteza.humlan.database.ci;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Borrower accounts (ci_borr_account).
 */
public class CiAccount {

	private DBConn dbConn = null;

	public CiAccount(DBConn db) {
		dbConn = db;
	}

	/**
	 * Creates an account for a borrower in an account organisation, with its first address,
	 * phone, e-mail address and card.
	 *
	 * @param borrId		the borrower
	 * @param acctOrgId		the account organisation
	 * @param borrAcctCon	the account
	 * @return CardsCreatedCon which cards the procedure made (1 = made, 0 = could not be made, null = not asked for)
	 * @throws SQLException
	 */
	public CardsCreatedCon insert(Integer borrId, Integer acctOrgId, BorrAcctCon borrAcctCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_account.do_insert");

		spObj.setIn(borrId);								//1
		spObj.setIn(acctOrgId);								//2
		spObj.setIn(borrAcctCon.borrCatIdInt);				//3
		spObj.setIn(borrAcctCon.borrGrpIdInt);				//4
		spObj.setIn(borrAcctCon.extra1IdInt);				//5
		spObj.setIn(borrAcctCon.extra2IdInt);				//6
		spObj.setIn(borrAcctCon.validToDate);				//7
		spObj.setIn(borrAcctCon.geOrgIdUnit);				//8
		spObj.setIn(borrAcctCon.ciClassId);					//9
		spObj.setIn(borrAcctCon.placeIdInt);				//10
		spObj.setIn(borrAcctCon.countryIdInt);				//11
		spObj.setIn(borrAcctCon.careOfStr);					//12
		spObj.setIn(borrAcctCon.addrStr);					//13
		spObj.setIn(borrAcctCon.zipStr);					//14
		spObj.setIn(borrAcctCon.cityStr);					//15
		spObj.setIn(borrAcctCon.phoneCountryIdInt);			//16
		spObj.setIn(borrAcctCon.phoneCodeStr);				//17
		spObj.setIn(borrAcctCon.sms);						//18
		spObj.setIn(borrAcctCon.borrEmailStr);				//19
		spObj.setIn(borrAcctCon.borrCardIdStr);				//20
		spObj.setIn(borrAcctCon.cardValidToDate);			//21
		spObj.setIn(borrAcctCon.spar_online);				//22
		spObj.setIn(borrAcctCon.effDate);					//23
		spObj.setOutint("so_sec_card_created");				//24
		spObj.setOutint("borr_id_card_created");			//25

		dbConn.exesp(spObj);

		CardsCreatedCon cardsCreatedCon = new CardsCreatedCon();
		cardsCreatedCon.setSoSecCardCreated(spObj.getInt("so_sec_card_created"));
		cardsCreatedCon.setCiBorrIdCardCreated(spObj.getInt("borr_id_card_created"));
		return cardsCreatedCon;
	}
}
