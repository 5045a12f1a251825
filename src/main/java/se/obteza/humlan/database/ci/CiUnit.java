/*
 * Reads circulation units through one stored procedure, filtered by branch id, or unfiltered when
 * the id is null. getAllInfo builds full CiUnitCon rows keyed by unit id. getAll and getAllForOrg
 * reuse it and keep only each unit's name through toNames, so both lists come from the same query
 * and column mapping.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for circulation units (CI_UNIT).
 */
public class CiUnit {
	private DBConn dbConn = null;

	public CiUnit(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns unit id mapped to name for all units.
	 */
	public OrderedTable<Integer, String> getAll() throws SQLException {
		return toNames(getAllInfo(null));
	}

	/**
	 * Returns unit id mapped to name for the units of a branch.
	 */
	public OrderedTable<Integer, String> getAllForOrg(Integer geOrgId) throws SQLException {
		return toNames(getAllInfo(geOrgId));
	}

	/**
	 * Walks the full table by position, pairing the key at i with the name of the entry at i.
	 */
	private OrderedTable<Integer, String> toNames(OrderedTable<Integer, CiUnitCon> all) {
		OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
		for (int i = 0; i < all.size(); i++) {
			ordTab.put(all.getKeyAt(i), all.getAt(i).nameStr);
		}
		return ordTab;
	}

	/**
	 * Returns the units of a branch (null = all units).
	 */
	public OrderedTable<Integer, CiUnitCon> getAllInfo(Integer geOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_unit.get_all_for_org");
			spObj.setCur("units");
			spObj.setIn(geOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("units");
			OrderedTable<Integer, CiUnitCon> ordTab = new OrderedTable<Integer, CiUnitCon>();
			while (resset.next()) {
				CiUnitCon con = new CiUnitCon();
				con.setId(new Integer(resset.getInt("ci_unit_id")));
				con.codeStr = resset.getString("code");
				con.nameStr = resset.getString("name");
				con.descStr = resset.getString("descr");
				// Only a stored 1 sets the flag; 0, any other number, or NULL (which getInt reads
				// as 0) leaves it false.
				con.photoCopyHandout = resset.getInt("photo_copy_handout") == 1;
				ordTab.put(con.getId(), con);
			}
			return ordTab;
		} finally {
			// A failed cursor close is ignored so that the two statement closes below still run.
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
}
