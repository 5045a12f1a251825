/*
 * Reads and changes premises rows through stored procedures on one shared connection. The two full
 * readers share one private method that differs only in the procedure name. A short reader cuts
 * the full result down to id, code, short name and name. Another reader fills two caller-owned
 * tables, sorted, for the user's account organisation and organisation group. Insert and update
 * share one parameter writer, so both send the same seven values in the same order; the default
 * location is changed only through its own two calls.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for premises (GE_PREMISES).
 */
public class GePrem {
	private DBConn dbConn = null;

	public GePrem(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the premises of a branch.
	 */
	public OrderedTable<Integer, GePremCon> getPremForCiUnit(Integer geOrgId) throws SQLException {
		return getPremises("pkg_ge_premises.get_all_for_org", geOrgId);
	}

	/**
	 * Returns the premises of all branches of an account organisation.
	 */
	public OrderedTable<Integer, GePremCon> getAllForAcctOrgFull(Integer acctOrgId) throws SQLException {
		return getPremises("pkg_ge_premises.get_all_for_account_org", acctOrgId);
	}

	/**
	 * The second argument is the id the chosen procedure filters on: a branch for
	 * getPremForCiUnit, an account organisation for getAllForAcctOrgFull.
	 */
	private OrderedTable<Integer, GePremCon> getPremises(String procStr, Integer geOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj(procStr);
			spObj.setCur("premises");
			spObj.setIn(geOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("premises");
			OrderedTable<Integer, GePremCon> ordTab = new OrderedTable<Integer, GePremCon>();
			while (resset.next()) {
				GePremCon con = new GePremCon();
				con.idint = resset.getInt("ge_premises_id");
				con.geOrgId = new Integer(resset.getInt("ge_org_id"));
				con.codeStr = resset.getString("code");
				con.nameStr = resset.getString("name");
				con.shortNameStr = resset.getString("short_name");
				con.descStr = resset.getString("descr");
				// getInt gives 0 for SQL NULL, so wasNull turns a missing funding account into
				// null instead of id 0; the location below is handled the same way.
				con.accountIdInt = new Integer(resset.getInt("ac_funding_id"));
				if (resset.wasNull())
					con.accountIdInt = null;
				con.ageGrpIdStr = resset.getString("sy_ca_age_grp_id");
				// Only the value 1 counts as visible; 0, NULL (read as 0) or any other number
				// gives false.
				con.visibleExternal = resset.getInt("visible_external") == 1;
				con.locIdInt = new Integer(resset.getInt("ca_loc_id"));
				if (resset.wasNull())
					con.locIdInt = null;
				// Creation and modification each become one display text, built by Validate from
				// the timestamp and the user id.
				con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				con.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				ordTab.put(new Integer(con.idint), con);
			}
			return ordTab;
		} finally {
			// Runs on success and failure alike; a failed close of the result set is swallowed so
			// that it cannot hide an exception from the reading loop.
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
	 * Returns id, code, short name and name of the premises of an account organisation.
	 */
	public OrderedTable<Integer, IdCodeNameCon> getAllShortForAcctOrg(Integer acctOrgId) throws SQLException {
		// Runs the full account-organisation query and copies four fields of each row, so every
		// column of the full read is still fetched.
		OrderedTable<Integer, GePremCon> all = getAllForAcctOrgFull(acctOrgId);
		OrderedTable<Integer, IdCodeNameCon> ordTab = new OrderedTable<Integer, IdCodeNameCon>();
		for (int i = 0; i < all.size(); i++) {
			GePremCon prem = all.getAt(i);
			IdCodeNameCon con = new IdCodeNameCon();
			con.idInt = new Integer(prem.idint);
			con.codeStr = prem.codeStr;
			con.shortNameStr = prem.shortNameStr;
			con.nameStr = prem.nameStr;
			ordTab.put(con.idInt, con);
		}
		return ordTab;
	}

	/**
	 * Fills the given tables with the premises related to the logged-in user's account organisation.
	 * @param sortBy 1 = by code, 2 = by name
	 */
	public void getPremValues(int sortBy, IdCodeNameTable<Integer, String, String> premICNTab,
			OrderedTable<Integer, GeOrgPremCon> premOrdTab) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_premises.get_all_for_rel_acc_org");
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setIn(GlobalInfo.getOrgGrpId());
			spObj.setCur("getAllForAcctOrg");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForAcctOrg");
			// Rows go into a local table first so they can be sorted before the caller's tables
			// receive them.
			OrderedTable<Integer, GeOrgPremCon> tmpTab = new OrderedTable<Integer, GeOrgPremCon>();
			while (resset.next()) {
				GeOrgPremCon con = new GeOrgPremCon();
				con.idInt = new Integer(resset.getInt("ge_premises_id"));
				con.codeStr = resset.getString("code");
				con.nameStr = resset.getString("ge_org_prem_name");
				tmpTab.put(con.idInt, con);
			}
			// sortBy 1 sorts by code and any other value sorts by name; String.compareTo is
			// case-sensitive, so "B" comes before "a".
			tmpTab.sort((a, b) -> sortBy == 1 ? a.codeStr.compareTo(b.codeStr) : a.nameStr.compareTo(b.nameStr));
			for (int i = 0; i < tmpTab.size(); i++) {
				GeOrgPremCon con = tmpTab.getAt(i);
				// The caller's tables are not cleared here, so entries already in them stay and
				// the new ones are added in sorted order.
				premICNTab.put(con.idInt, con.codeStr, con.nameStr);
				premOrdTab.put(con.idInt, con);
			}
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
	 * Inserts premises for a branch.
	 */
	public void addGePrem(int geOrgId, GePremCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_premises.do_insert");
		spObj.setIn(geOrgId);
		setParams(spObj, con);
		spObj.setOutint("out_ge_premises_id");
		dbConn.exesp(spObj);
	}

	public void updateGePrem(GePremCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_premises.do_update");
		// Update sends the premises id where insert sends the branch id, then the same values
		// through setParams.
		spObj.setIn(con.idint);
		setParams(spObj, con);
		dbConn.exesp(spObj);
	}

	public void delGePrem(int gePremisesId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_premises.do_delete");
		spObj.setIn(gePremisesId);
		dbConn.exesp(spObj);
	}

	/**
	 * locIdInt, geOrgId, orgStr and the created and modified texts are not sent; the default
	 * location is set through setDefaultLoc and delDefaultLoc.
	 */
	private void setParams(SPObj spObj, GePremCon con) {
		spObj.setIn(con.codeStr);
		spObj.setIn(con.nameStr);
		spObj.setIn(con.shortNameStr);
		spObj.setIn(con.descStr);
		spObj.setIn(con.accountIdInt);
		spObj.setIn(con.ageGrpIdStr);
		spObj.setIn(con.visibleExternal);
	}

	/**
	 * Makes a location the default location of the premises.
	 */
	public void setDefaultLoc(int gePremisesId, int caLocId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_premises.set_default_loc");
		spObj.setIn(gePremisesId);
		spObj.setIn(caLocId);
		dbConn.exesp(spObj);
	}

	/**
	 * Removes the default location of the premises when it is the given one.
	 */
	public void delDefaultLoc(int gePremisesId, int caLocId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_premises.del_default_loc");
		spObj.setIn(gePremisesId);
		spObj.setIn(caLocId);
		dbConn.exesp(spObj);
	}
}
