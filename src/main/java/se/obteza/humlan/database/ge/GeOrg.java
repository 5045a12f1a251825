/*
 * Reads organisation units through stored procedures in pkg_ge_org and turns their cursors or out
 * parameters into tables, lists and containers. Each cursor method builds an SPObj with the
 * procedure name, names a cursor, adds in parameters in the order the procedure takes them, runs
 * it on the shared DBConn, copies every row into a new collection, and in finally closes the
 * result set and both statements. The two single-value lookups use out parameters and exesp
 * instead. Overloads and the two unit queries each funnel into one worker method, and no state is
 * kept besides the connection.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for organisation units (GE_ORG):
 *   account organisations, branches and their circulation units.
 */
public class GeOrg {
	/**
	 * Connection given to the constructor and used by every method; statements are closed after
	 * each call here, but the connection itself is never closed by this class.
	 */
	private DBConn dbConn = null;

	public GeOrg(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns all branches of the logged-in user's account organisation and organisation group.
	 */
	public OrderedTable<Integer, String> getAllBranchForOrg() throws SQLException {
		// Both ids are read from GlobalInfo at call time, so the result follows whatever account
		// organisation and group are current at that moment.
		return getAllBranchForOrg(GlobalInfo.getAcctOrgId(), GlobalInfo.getOrgGrpId());
	}

	/**
	 * Returns all branches of an account organisation.
	 */
	public OrderedTable<Integer, String> getAllBranchForOrg(int acctOrgId) throws SQLException {
		// Boxing the id picks the Integer overload instead of recursing into this one, and the
		// group is sent as null.
		return getAllBranchForOrg(Integer.valueOf(acctOrgId), null);
	}

	/**
	 * Returns all branches of an account organisation, within an organisation group when one is given.
	 */
	public OrderedTable<Integer, String> getAllBranchForOrg(Integer acctOrgId, Integer geOrgGroupId) throws SQLException {
		ResultSet resset = null;
		try {
			// setIn takes no name, so the order of the calls below is the order of the procedure's
			// parameters: account id first, then group id.
			SPObj spObj = new SPObj("pkg_ge_org.get_all_branch_for_org");
			spObj.setCur("branches");
			spObj.setIn(acctOrgId);
			spObj.setIn(geOrgGroupId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("branches");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			// An empty cursor gives an empty table, never null; each row is put keyed by ge_org_id
			// with the name as value.
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ge_org_id")), resset.getString("name"));
			}
			return ordTab;
		} finally {
			// A failure while closing the result set is swallowed so that both statement closes
			// below still run and an exception from the try block is not replaced by it.
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			// These closes run on every exit, normal or by exception, so no statement is left open
			// on the shared connection.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Returns id, code, short name and name of all branches of an account organisation.
	 */
	public OrderedTable<Integer, IdCodeNameCon> getBranchNameCodeForOrg(Integer acctOrgId, Integer geOrgGroupId) throws SQLException {
		ResultSet resset = null;
		try {
			// Same procedure and parameters as getAllBranchForOrg, but each row keeps code, short
			// name and substitute id as well as the name.
			SPObj spObj = new SPObj("pkg_ge_org.get_all_branch_for_org");
			spObj.setCur("branches");
			spObj.setIn(acctOrgId);
			spObj.setIn(geOrgGroupId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("branches");
			OrderedTable<Integer, IdCodeNameCon> ordTab = new OrderedTable<Integer, IdCodeNameCon>();
			while (resset.next()) {
				IdCodeNameCon con = new IdCodeNameCon();
				con.idInt = new Integer(resset.getInt("ge_org_id"));
				con.codeStr = resset.getString("code");
				con.shortNameStr = resset.getString("short_name");
				con.nameStr = resset.getString("name");
				// getInt gives 0 for a SQL NULL, and wasNull reports on the last column read, so
				// the check must come right after this read. Example: a branch without a
				// substitute reads 0, wasNull is true, and idIntSubstitute ends as null.
				con.idIntSubstitute = new Integer(resset.getInt("ge_org_id_substitute"));
				if (resset.wasNull())
					con.idIntSubstitute = null;
				ordTab.put(con.idInt, con);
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
	 * Returns all organisation units of one type (1 = account organisation, 5 = branch ...).
	 */
	public OrderedTable<Integer, String> getAllOrgOfType(int orgTypeId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_org.get_all_of_type");
			spObj.setCur("orgs");
			spObj.setIn(orgTypeId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("orgs");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ge_org_id")), resset.getString("name"));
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
	 * Returns the account organisations down to the given level of the hierarchy,
	 * names indented by level.
	 */
	public IdCodeNameTable<Integer, String, String> getAllAcctOrgHierarchy(int level) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_org.get_hierarchy");
			spObj.setCur("hierarchy");
			spObj.setIn(level);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("hierarchy");
			IdCodeNameTable<Integer, String, String> tab = new IdCodeNameTable<Integer, String, String>();
			while (resset.next()) {
				tab.put(new Integer(resset.getInt("ge_org_id")), resset.getString("code"), resset.getString("name"));
			}
			return tab;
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
	 * Returns the whole organisation hierarchy from the given level (0 = all), names indented by level.
	 */
	public OrderedTable<Integer, String> getOrgHierarchy(int level) throws SQLException {
		// Reuses the hierarchy query and keeps only id and name, dropping the code.
		IdCodeNameTable<Integer, String, String> tab = getAllAcctOrgHierarchy(level);
		OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
		// Visits positions 0 to size-1; for a table of three rows that is 0, 1 and 2, each copied
		// as id to name.
		for (int i = 0; i < tab.size(); i++) {
			ordTab.put(tab.getIdAt(i), tab.getNameAt(i));
		}
		return ordTab;
	}

	/**
	 * Returns all organisation units, each branch followed by its circulation units.
	 */
	public Vector<OrgCircCon> getAllOrgUnit() throws SQLException {
		// With geOrgId null, getOrgUnits registers only the cursor and sends no in parameters.
		return getOrgUnits("pkg_ge_org.get_all_org_unit", null, null);
	}

	/**
	 * Returns the organisation units above (and including) the given unit.
	 */
	public Vector<OrgCircCon> getAllOverOrgUnit(Integer geOrgId, Integer ciUnitId) throws SQLException {
		// If geOrgId is null, ciUnitId is not sent either, because getOrgUnits adds both ins only
		// for a non-null geOrgId.
		return getOrgUnits("pkg_ge_org.get_all_over_org_unit", geOrgId, ciUnitId);
	}

	/**
	 * Worker for both unit queries: procStr chooses the procedure, and the two ids are either both
	 * sent or both left out. Each row becomes one OrgCircCon, added to the Vector in cursor order.
	 */
	private Vector<OrgCircCon> getOrgUnits(String procStr, Integer geOrgId, Integer ciUnitId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj(procStr);
			spObj.setCur("units");
			if (geOrgId != null) {
				spObj.setIn(geOrgId);
				spObj.setIn(ciUnitId);
			}
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("units");
			Vector<OrgCircCon> vec = new Vector<OrgCircCon>();
			while (resset.next()) {
				OrgCircCon con = new OrgCircCon();
				con.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
				con.geOrgCodeStr = resset.getString("ge_org_code");
				con.geOrgNameStr = resset.getString("ge_org_name");
				con.unitIdInt = new Integer(resset.getInt("ci_unit_id"));
				// A row with no circulation unit gets unitIdInt null rather than 0; the check must
				// follow the ci_unit_id read with no other column read between them.
				if (resset.wasNull())
					con.unitIdInt = null;
				con.unitDescStr = resset.getString("ci_unit_name");
				vec.add(con);
			}
			return vec;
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
	 * Returns the library numbers (sigels) of all branches.
	 */
	public List<String> getAllLibraryNo() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_org.get_all_library_no");
			spObj.setCur("libraryNo");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("libraryNo");
			List<String> list = new ArrayList<String>();
			while (resset.next()) {
				list.add(resset.getString("library_no"));
			}
			return list;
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
	 * Returns id, code and name of one organisation unit.
	 */
	public IdCodeNameCon getInfoForGeOrgId(int geOrgId) throws SQLException {
		// Uses exesp with three string out parameters instead of a cursor, so no result set is
		// opened here.
		SPObj spObj = new SPObj("pkg_ge_org.get_info");
		spObj.setIn(geOrgId);
		spObj.setOutStr("out_code");
		spObj.setOutStr("out_short_name");
		spObj.setOutStr("out_name");
		dbConn.exesp(spObj);
		IdCodeNameCon con = new IdCodeNameCon();
		// The id comes from the argument, not from the procedure, so it is set even when the out
		// values come back null.
		con.idInt = new Integer(geOrgId);
		con.codeStr = spObj.getStr("out_code");
		con.shortNameStr = spObj.getStr("out_short_name");
		con.nameStr = spObj.getStr("out_name");
		return con;
	}

	/**
	 * Returns true when the account organisation gives new users a one-time password.
	 */
	public boolean isUsingTemporaryPassword(Integer acctOrgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_org.is_using_temporary_password");
		spObj.setIn(acctOrgId);
		spObj.setOutint("out_temporary_password");
		dbConn.exesp(spObj);
		// Only an out value of exactly 1 gives true; 0 or any other number gives false.
		return spObj.getint("out_temporary_password") == 1;
	}
}
