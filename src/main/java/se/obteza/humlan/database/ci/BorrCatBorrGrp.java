/*
 * Lists, links and unlinks the borrower groups of a borrower category through stored procedures.
 * getGrpIdTab reads id, name and description of each linked group into an IdCodeNameTable, and
 * getGrpIdOrdTab reuses it to give id mapped to name only. Add and delete each take the category
 * id, then the group id.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for the borrower groups connected to a borrower category (CI_BORR_CAT_BORR_GRP).
 */
public class BorrCatBorrGrp {
	private DBConn dbConn = null;

	public BorrCatBorrGrp(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns id, name and description of the groups connected to a category.
	 */
	public IdCodeNameTable<Integer, String, String> getGrpIdTab(Integer borrCatId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_borr_cat_borr_grp.get_all_for_cat");
			spObj.setCur("groups");
			spObj.setIn(borrCatId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("groups");
			IdCodeNameTable<Integer, String, String> tab = new IdCodeNameTable<Integer, String, String>();
			while (resset.next()) {
				// The group name goes into the code slot and the description into the name slot of
				// the table; getGrpIdOrdTab reads getCodeAt to get names, so this mapping must
				// stay as it is.
				tab.put(new Integer(resset.getInt("ci_borr_grp_id")), resset.getString("name"), resset.getString("descr"));
			}
			return tab;
		} finally {
			// Close errors are ignored so they cannot hide an exception from the try block.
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
	 * Returns group id mapped to name for the groups connected to a category.
	 */
	public OrderedTable<Integer, String> getGrpIdOrdTab(Integer borrCatId) throws SQLException {
		// Costs one procedure call, the same as getGrpIdTab.
		IdCodeNameTable<Integer, String, String> tab = getGrpIdTab(borrCatId);
		OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
		for (int i = 0; i < tab.size(); i++) {
			ordTab.put(tab.getIdAt(i), tab.getCodeAt(i));
		}
		return ordTab;
	}

	public void addBorrCatBorrGrp(Integer borrCatId, Integer borrGrpId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_cat_borr_grp.do_insert");
		spObj.setIn(borrCatId);
		spObj.setIn(borrGrpId);
		dbConn.exesp(spObj);
	}

	public void delBorrCatBorrGrp(Integer borrCatId, Integer borrGrpId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_cat_borr_grp.do_delete");
		spObj.setIn(borrCatId);
		spObj.setIn(borrGrpId);
		dbConn.exesp(spObj);
	}
}
