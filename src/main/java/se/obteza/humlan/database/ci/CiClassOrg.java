/*
 * Reads and changes the links between organisation units and classes through the pkg_ci_class_org
 * stored procedures, all run on the DBConn given to the constructor. The two reads register a
 * named output cursor, bind the id, run the call and map the rows. In finally they close the
 * result set and then the connection's statements, also when the call or the mapping throws.
 * Insert and delete use no cursor and bind geOrgId first and classId second.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for the school classes of the organisation units (CI_CLASS_ORG).
 */
public class CiClassOrg {
	private DBConn dbConn = null;

	public CiClassOrg(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the classes connected to an organisation unit.
	 */
	public OrderedTable<Integer, BorrClassCon> getAllClassForOrg(Integer geOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_class_org.get_all_class_for_org");
			spObj.setCur("classes");
			spObj.setIn(geOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("classes");
			// Row mapping is handed to BorrClass.readClasses with the open cursor, which is still
			// closed here in finally.
			return BorrClass.readClasses(resset);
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
	 * Returns the organisation units a class is connected to.
	 */
	public OrderedTable<Integer, IdCodeNameCon> getAllOrgForClass(Integer classId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_class_org.get_all_org_for_class");
			spObj.setCur("orgs");
			spObj.setIn(classId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("orgs");
			OrderedTable<Integer, IdCodeNameCon> ordTab = new OrderedTable<Integer, IdCodeNameCon>();
			while (resset.next()) {
				IdCodeNameCon con = new IdCodeNameCon();
				con.idInt = new Integer(resset.getInt("ge_org_id"));
				con.codeStr = resset.getString("code");
				con.shortNameStr = resset.getString("short_name");
				con.nameStr = resset.getString("name");
				// Each organisation is keyed by its ge_org_id, the same id that addCiClassOrg and
				// delCiClassOrg take as their first argument.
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

	public void addCiClassOrg(Integer geOrgId, Integer classId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_class_org.do_insert");
		spObj.setIn(geOrgId);
		spObj.setIn(classId);
		dbConn.exesp(spObj);
	}

	public void delCiClassOrg(Integer geOrgId, Integer classId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_class_org.do_delete");
		spObj.setIn(geOrgId);
		spObj.setIn(classId);
		dbConn.exesp(spObj);
	}
}
