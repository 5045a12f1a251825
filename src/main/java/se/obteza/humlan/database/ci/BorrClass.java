/*
 * Reads, inserts, updates and deletes school classes through stored procedures. getAllInfo fetches
 * a cursor and hands it to readClasses, which turns each row into a BorrClassCon keyed by class
 * id. readClasses is static and package-visible, so other classes here can run it on any cursor
 * with the same columns. Only insert takes an account organisation; update and delete address a
 * class by its id.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for school classes (CI_CLASS).
 */
public class BorrClass {
	private DBConn dbConn = null;

	public BorrClass(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns all classes.
	 */
	public OrderedTable<Integer, BorrClassCon> getAllInfo() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_class.get_all");
			spObj.setCur("classes");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("classes");
			// readClasses consumes the cursor; closing still happens in finally, whether it
			// returns or throws.
			return readClasses(resset);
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
	 * Needs the ci_class_id, name, descr, create and modify datetime and user columns; it does not
	 * close the result set, which stays the caller's job.
	 */
	static OrderedTable<Integer, BorrClassCon> readClasses(ResultSet resset) throws SQLException {
		OrderedTable<Integer, BorrClassCon> ordTab = new OrderedTable<Integer, BorrClassCon>();
		while (resset.next()) {
			BorrClassCon con = new BorrClassCon(new Integer(resset.getInt("ci_class_id")));
			con.nameStr = resset.getString("name");
			con.descStr = resset.getString("descr");
			con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
			con.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
			ordTab.put(con.getId(), con);
		}
		return ordTab;
	}

	/**
	 * Inserts a class of an account organisation and sets its new id.
	 */
	public void insert(BorrClassCon con, Integer acctOrgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_class.do_insert");
		spObj.setIn(acctOrgId);
		spObj.setIn(con.nameStr);
		spObj.setIn(con.descStr);
		spObj.setOutint("out_ci_class_id");
		dbConn.exesp(spObj);
		// The generated id is written back into the caller's object after the call.
		con.setId(spObj.getInt("out_ci_class_id"));
	}

	public void update(BorrClassCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_class.do_update");
		spObj.setIn(con.getId());
		spObj.setIn(con.nameStr);
		spObj.setIn(con.descStr);
		dbConn.exesp(spObj);
	}

	public void delete(Integer classId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_class.do_delete");
		spObj.setIn(classId);
		dbConn.exesp(spObj);
	}
}
