/*
 * Reads and writes an organisation unit's debit settings through pkg_ge_org_debit, with
 * DebitInfoCon carrying the values. getInfo may return settings inherited from a parent unit.
 * update and delete work on a GE_ORG_DEBIT id, while insert takes a unit id. insert and update
 * share setParams, so their procedures take the same six values in the same order.
 */
package se.obteza.humlan.database.ge;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Database access for the debit settings of organisation units (GE_ORG_DEBIT).
 */
public class GeDebit {
	private DBConn dbConn = null;

	public GeDebit(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the settings of the unit, or those of the nearest parent unit that has its own.
	 */
	public DebitInfoCon getInfo(Integer geOrgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_org_debit.get_info");
		spObj.setIn(geOrgId);
		spObj.setOutint("out_ge_org_debit_id");
		spObj.setOutint("out_inherited");
		spObj.setOutStr("out_inherited_from");
		spObj.setOutStr("out_payee");
		spObj.setOutStr("out_giro_service_account");
		spObj.setOutint("out_ci_overdue_fee_rule_id");
		spObj.setOutint("out_ci_replacement_rule_id");
		spObj.setOutint("out_ci_giro_type_id");
		spObj.setOutint("out_debt_no_return_handle");
		dbConn.exesp(spObj);
		DebitInfoCon con = new DebitInfoCon();
		con.setGeOrgDebitIDInt(spObj.getInt("out_ge_org_debit_id"));
		// Only the value 1 counts as inherited; any other value gives false.
		con.setInheritedbool(spObj.getint("out_inherited") == 1);
		con.setInheritedFromStr(spObj.getStr("out_inherited_from"));
		con.setPayeeStr(spObj.getStr("out_payee"));
		con.setGiroServiceAccountStr(spObj.getStr("out_giro_service_account"));
		con.setCiOverdueFeeRuleIDInt(spObj.getInt("out_ci_overdue_fee_rule_id"));
		con.setCiReplacementRuleIDInt(spObj.getInt("out_ci_replacement_rule_id"));
		con.setCiGiroTypeIDInt(spObj.getInt("out_ci_giro_type_id"));
		// The same rule applies here: only 1 means true.
		con.setDebtNoReturnHandlebool(spObj.getint("out_debt_no_return_handle") == 1);
		return con;
	}

	/**
	 * Gives the unit settings of its own.
	 * @return the new GE_ORG_DEBIT id
	 */
	public Integer insert(Integer geOrgId, DebitInfoCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_org_debit.do_insert");
		spObj.setIn(geOrgId);
		setParams(spObj, con);
		spObj.setOutint("out_ge_org_debit_id");
		dbConn.exesp(spObj);
		return spObj.getInt("out_ge_org_debit_id");
	}

	public void update(DebitInfoCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_org_debit.do_update");
		// The row is chosen by the debit id from getInfo, not by the unit id.
		spObj.setIn(con.getGeOrgDebitIDInt());
		setParams(spObj, con);
		dbConn.exesp(spObj);
	}

	/**
	 * Removes the unit's own settings: it inherits them again.
	 */
	public void delete(Integer geOrgDebitId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_org_debit.do_delete");
		spObj.setIn(geOrgDebitId);
		dbConn.exesp(spObj);
	}

	/**
	 * The inherited flag and the inherited-from text are not sent; they are only read back from
	 * getInfo.
	 */
	private void setParams(SPObj spObj, DebitInfoCon con) {
		spObj.setIn(con.getPayeeStr());
		spObj.setIn(con.getGiroServiceAccountStr());
		spObj.setIn(con.getCiOverdueFeeRuleIDInt());
		spObj.setIn(con.getCiReplacementRuleIDInt());
		spObj.setIn(con.getCiGiroTypeIDInt());
		spObj.setIn(con.isDebtNoReturnHandlebool());
	}
}
