/*
 * Reads, inserts, updates and deletes list groups by calling stored procedures of pkg_ca_list_type
 * on the DBConn given to the constructor. The read runs its procedure with execute_sp, walks the
 * returned cursor and must release the result set and the connection's statements itself. The
 * writes go through exesp with in and out parameters. The account organisation comes from
 * GlobalInfo for the read and the insert, while update and delete find the group by its id alone.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for list groups (CA_LIST_TYPE).
 */
public class ListGroup {
	/**
	 * Connection supplied by the caller; this class never opens or closes it and only releases the
	 * statements it leaves open.
	 */
	private DBConn dbConn = null;

	public ListGroup(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the list groups of the logged-in user's account organisation.
	 */
	public OrderedTable<Integer, ListGroupCon> getAllForAccountOrg() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_list_type.get_all_for_account_org");
			spObj.setCur("listTypes");
			spObj.setIn(GlobalInfo.getAcctOrgId());
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("listTypes");
			// Each row becomes a ListGroupCon keyed by its ca_list_type_id; a NULL id would be
			// keyed 0, since getInt returns 0 for SQL NULL.
			OrderedTable<Integer, ListGroupCon> ordTab = new OrderedTable<Integer, ListGroupCon>();
			while (resset.next()) {
				ListGroupCon con = new ListGroupCon();
				con.setListTypeId(new Integer(resset.getInt("ca_list_type_id")));
				con.setName(resset.getString("name"));
				con.setDescription(resset.getString("description"));
				con.setCreateDateTime(resset.getTimestamp("create_datetime"));
				con.setModifyDateTime(resset.getTimestamp("modify_datetime"));
				con.setUserIdCreate(resset.getString("sy_user_id_create"));
				con.setUserIdModify(resset.getString("sy_user_id_modify"));
				ordTab.put(con.getListTypeId(), con);
			}
			return ordTab;
		} finally {
			// Runs both on success and on failure; a failing close is swallowed so it cannot
			// replace the returned table or an exception already in flight.
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			// The statements are released even when the procedure failed before a cursor was
			// obtained and resset is still null.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Inserts a list group for the logged-in user's account organisation.
	 * @return the new id
	 */
	public int insert(ListGroupCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_list_type.do_insert");
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(con.getName());
		spObj.setIn(con.getDescription());
		spObj.setOutint("out_ca_list_type_id");
		dbConn.exesp(spObj);
		// The new id is read back under the name registered as the out parameter; con itself is
		// not updated, so the caller must store the id.
		return spObj.getint("out_ca_list_type_id");
	}

	public void update(ListGroupCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_list_type.do_update");
		// The id selects the row and only name and description are sent, so the create and modify
		// fields of con have no effect here.
		spObj.setIn(con.getListTypeId());
		spObj.setIn(con.getName());
		spObj.setIn(con.getDescription());
		dbConn.exesp(spObj);
	}

	public void delete(Integer listTypeId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_list_type.do_delete");
		spObj.setIn(listTypeId);
		dbConn.exesp(spObj);
	}
}
