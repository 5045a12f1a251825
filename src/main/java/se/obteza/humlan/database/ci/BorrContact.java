package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The contact persons of a borrower (ci_borr_contact), e.g. the guardians of a child.
 */
public class BorrContact {

	private DBConn dbConn = null;

	public BorrContact(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the contact persons of a borrower.
	 *
	 * @param borrId	the borrower
	 * @return OrderedTable<Integer, String> contact's borrower id and name
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getAll(int borrId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_borr_contact.get_all");
			spObj.setCur("getAll");
			spObj.setIn(borrId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAll");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ci_borr_id")), resset.getString("ci_borr_name"));
			}
			return ordTab;
		} finally {
			if (resset != null) try {resset.close(); } catch (SQLException ignore) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Makes a borrower a contact person of another.
	 *
	 * @param borrId			the borrower
	 * @param contactBorrId		the contact person
	 * @throws SQLException
	 */
	public void insert(int borrId, int contactBorrId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_contact.do_insert");
		spObj.setIn(borrId);					//1
		spObj.setIn(contactBorrId);				//2
		dbConn.exesp(spObj);
	}

	/**
	 * Removes a contact person of a borrower.
	 *
	 * @param borrId			the borrower
	 * @param contactBorrId		the contact person
	 * @throws SQLException
	 */
	public void delete(int borrId, int contactBorrId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_contact.do_delete");
		spObj.setIn(borrId);					//1
		spObj.setIn(contactBorrId);				//2
		dbConn.exesp(spObj);
	}
}
