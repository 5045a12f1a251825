package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for the debit accounts of organisation units (GE_ORG_DEBIT_ACCOUNT).
 */
public class GeDebitAccount {
	private DBConn dbConn = null;

	public GeDebitAccount(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns one row per debit account kind (CI_DEBIT_ACCOUNT, in its order) with the unit's account.
	 */
	public OrderedTable<Integer, GeDebitAccountCon> getAll(Integer geOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_org_debit_account.get_all_for_org");
			spObj.setCur("accounts");
			spObj.setIn(geOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("accounts");
			OrderedTable<Integer, GeDebitAccountCon> ordTab = new OrderedTable<Integer, GeDebitAccountCon>();
			while (resset.next()) {
				GeDebitAccountCon con = new GeDebitAccountCon();
				con.geOrgDebitAccountIDInt = new Integer(resset.getInt("ge_org_debit_account_id"));
				if (resset.wasNull())
					con.geOrgDebitAccountIDInt = null;
				con.geOrgIDInt = geOrgId;
				con.ciDebitAccountIDInt = new Integer(resset.getInt("ci_debit_account_id"));
				con.account = resset.getString("account");
				ordTab.put(con.ciDebitAccountIDInt, con);
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Stores the unit's account for a debit account kind and sets its new id.
	 */
	public void insert(GeDebitAccountCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_org_debit_account.do_insert");
		spObj.setIn(con.geOrgIDInt);
		spObj.setIn(con.ciDebitAccountIDInt);
		spObj.setIn(con.account);
		spObj.setOutint("out_ge_org_debit_account_id");
		dbConn.exesp(spObj);
		con.geOrgDebitAccountIDInt = spObj.getInt("out_ge_org_debit_account_id");
	}

	/**
	 * Changes the unit's account for a debit account kind (stores it when the unit has none yet).
	 */
	public void update(GeDebitAccountCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_org_debit_account.do_update");
		spObj.setIn(con.geOrgIDInt);
		spObj.setIn(con.ciDebitAccountIDInt);
		spObj.setIn(con.account);
		dbConn.exesp(spObj);
	}

	public void delete(Integer geOrgDebitAccountId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_org_debit_account.do_delete");
		spObj.setIn(geOrgDebitAccountId);
		dbConn.exesp(spObj);
	}
}
