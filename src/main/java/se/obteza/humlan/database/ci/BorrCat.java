/*
 * Reads, inserts, updates and deletes borrower categories through stored procedures on one shared
 * connection. getAllBorrCatInfo builds a BorrCatCon per row keyed by category id, and getAllCat
 * reduces that table to id and name. insert sends the organisation id first and update sends the
 * category id first; both then pass the same four values through setParams.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for borrower categories (CI_BORR_CAT).
 */
public class BorrCat {
	private DBConn dbConn = null;

	public BorrCat(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns all borrower categories of an account organisation.
	 */
	public OrderedTable<Integer, BorrCatCon> getAllBorrCatInfo(Integer acctOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_borr_cat.get_all_for_account_org");
			spObj.setCur("borrCat");
			spObj.setIn(acctOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("borrCat");
			OrderedTable<Integer, BorrCatCon> ordTab = new OrderedTable<Integer, BorrCatCon>();
			while (resset.next()) {
				BorrCatCon con = new BorrCatCon(new Integer(resset.getInt("ci_borr_cat_id")));
				con.nameStr = resset.getString("name");
				con.descStr = resset.getString("descr");
				con.monthsint = resset.getInt("hist_months");
				// Only 1 sets the flag; 0 or NULL leaves it false.
				con.excludeRemovalInactivePatrons = resset.getInt("exclude_removal") == 1;
				// Creation and modification time and user are combined into one display string
				// each by Validate.formatCreateModInfo.
				con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				con.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				ordTab.put(con.getId(), con);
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
	 * Returns category id mapped to name for an account organisation.
	 */
	public OrderedTable<Integer, String> getAllCat(Integer acctOrgId) throws SQLException {
		// Reuses the full read, so it costs the same procedure call; keys and order follow that
		// table.
		OrderedTable<Integer, BorrCatCon> all = getAllBorrCatInfo(acctOrgId);
		OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
		for (int i = 0; i < all.size(); i++) {
			ordTab.put(all.getKeyAt(i), all.getAt(i).nameStr);
		}
		return ordTab;
	}

	/**
	 * Inserts a category for an account organisation and sets its new id.
	 */
	public void insert(BorrCatCon con, Integer acctOrgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_cat.do_insert");
		spObj.setIn(acctOrgId);
		setParams(spObj, con);
		spObj.setOutint("out_ci_borr_cat_id");
		dbConn.exesp(spObj);
		// The new id is known only after exesp returns; it is read from the output parameter and
		// stored back into the caller's object.
		con.setId(spObj.getInt("out_ci_borr_cat_id"));
	}

	public void update(BorrCatCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_cat.do_update");
		spObj.setIn(con.getId());
		setParams(spObj, con);
		dbConn.exesp(spObj);
	}

	public void delete(Integer borrCatId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_cat.do_delete");
		spObj.setIn(borrCatId);
		dbConn.exesp(spObj);
	}

	/**
	 * Sends name, description, months and exclusion flag in that order, after the id parameter the
	 * caller has already set.
	 */
	private void setParams(SPObj spObj, BorrCatCon con) {
		spObj.setIn(con.nameStr);
		spObj.setIn(con.descStr);
		spObj.setIn(con.monthsint);
		spObj.setIn(con.excludeRemovalInactivePatrons);
	}
}
