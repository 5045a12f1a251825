/*
 * Asks the database which borrower fields an account organisation uses and returns the answer as
 * one CiBorrAttrCon. The single method binds one input and twelve boolean out-parameters by name
 * and runs the procedure. It then reads each flag back by the same name into the matching setter.
 */
package se.obteza.humlan.database.ci;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * The borrower fields an account organisation uses (ci_borr_attr).
 */
public class CiBorrAttr {

	private DBConn dbConn = null;

	public CiBorrAttr(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets which borrower fields the account organisation uses.
	 *
	 * @param orgId		the account organisation
	 * @return CiBorrAttrCon
	 * @throws SQLException
	 */
	public CiBorrAttrCon getAllBorrAttr(int orgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_attr.get_all_for_account");
		// Order matters here: the organisation id is bound first, and the out-parameters follow in
		// the procedure's positional order, as the trailing numbers show.
		spObj.setIn(orgId);						//1
		spObj.setOutbool("so_sec_no");			//2
		spObj.setOutbool("borr_sex");			//3
		spObj.setOutbool("borr_org");			//4
		spObj.setOutbool("borr_lang");			//5
		spObj.setOutbool("borr_card_valid_to");			//6
		spObj.setOutbool("borr_grp");			//7
		spObj.setOutbool("borr_acct_valid_to");			//8
		spObj.setOutbool("borr_class");			//9
		spObj.setOutbool("borr_extra_1");			//10
		spObj.setOutbool("borr_extra_2");			//11
		spObj.setOutbool("borr_spar_navet");			//12
		spObj.setOutbool("borr_unit_school");			//13
		dbConn.exesp(spObj);

		// Each name passed to getbool must match the name given to setOutbool above, so adding a
		// field means adding both lines.
		CiBorrAttrCon con = new CiBorrAttrCon();
		con.setSocSecNoBool(spObj.getbool("so_sec_no"));
		con.setBorrSexBool(spObj.getbool("borr_sex"));
		con.setBorrOrgBool(spObj.getbool("borr_org"));
		con.setBorrLangBool(spObj.getbool("borr_lang"));
		con.setBorrCardValidToBool(spObj.getbool("borr_card_valid_to"));
		con.setBorrGrpBool(spObj.getbool("borr_grp"));
		con.setBorrAcctValidToBool(spObj.getbool("borr_acct_valid_to"));
		con.setBorrClassBool(spObj.getbool("borr_class"));
		con.setBorrExtra1Bool(spObj.getbool("borr_extra_1"));
		con.setBorrExtra2Bool(spObj.getbool("borr_extra_2"));
		con.setBorrSparNavetBool(spObj.getbool("borr_spar_navet"));
		con.setBorrUnitSchoolBool(spObj.getbool("borr_unit_school"));
		return con;
	}
}
