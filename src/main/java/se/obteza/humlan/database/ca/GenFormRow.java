/*
 * Reads and writes the rows of generic cataloguing forms through pkg_ca_generic_form_row
 * procedures on the DBConn given to the constructor. getAllForForm maps each cursor row of one
 * form to a GenFormRowCon keyed by row id. getInteger lets nullable numeric columns come back as
 * null rather than 0. insert and update bind ten row values through setParams in one fixed order
 * after their leading id, so the procedures' parameters must follow that order.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for the rows of the generic cataloguing forms (CA_GENERIC_FORM_ROW).
 */
public class GenFormRow {
	private DBConn dbConn = null;

	public GenFormRow(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the rows of a form in row order.
	 */
	public OrderedTable<Integer, GenFormRowCon> getAllForForm(Integer caGenericFormId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_generic_form_row.get_all_for_form");
			spObj.setCur("rows");
			spObj.setIn(caGenericFormId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("rows");
			OrderedTable<Integer, GenFormRowCon> ordTab = new OrderedTable<Integer, GenFormRowCon>();
			while (resset.next()) {
				GenFormRowCon con = new GenFormRowCon();
				con.genFormRowIdInt = new Integer(resset.getInt("ca_generic_form_row_id"));
				// The form id is copied from the argument rather than read from the cursor, so
				// every returned row carries the id that was asked for.
				con.caGenericFormIdInt = caGenericFormId;
				// row_order, group_no and edit_method go through getInteger, so an SQL NULL stays
				// null. Only the row id is read with plain getInt.
				con.orderInt = getInteger(resset, "row_order");
				con.beforePfCodeStr = resset.getString("before_pf_code");
				con.fieldCodeStr = resset.getString("field_code");
				con.ind1Str = resset.getString("ind1");
				con.ind2Str = resset.getString("ind2");
				con.altFieldCodeStr = resset.getString("alt_field_code");
				con.groupInt = getInteger(resset, "group_no");
				con.newRowStr = resset.getString("new_row");
				con.editMethodInt = getInteger(resset, "edit_method");
				con.pfCodeInfoStr = resset.getString("pf_code_info");
				con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				con.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				// Rows are put in the order the cursor returns them. That order decides the
				// table's order; no sort on orderInt happens here.
				ordTab.put(con.genFormRowIdInt, con);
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
	 * wasNull reports only on the last value read, so it must follow getInt on the same column
	 * directly. For example, a NULL group_no makes getInt return 0, wasNull return true, and the
	 * result null.
	 */
	private Integer getInteger(ResultSet resset, String column) throws SQLException {
		int value = resset.getInt(column);
		return resset.wasNull() ? null : new Integer(value);
	}

	/**
	 * Inserts a row in its form and sets its new id.
	 */
	public void insert(GenFormRowCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_generic_form_row.do_insert");
		// For insert the leading parameter is the owning form id, while update leads with the row
		// id; the ten shared values follow in both.
		spObj.setIn(con.caGenericFormIdInt);
		setParams(spObj, con);
		spObj.setOutint("out_ca_generic_form_row_id");
		dbConn.exesp(spObj);
		// The new id is written into the caller's container, so the same object can be passed to
		// update or delete afterwards.
		con.genFormRowIdInt = spObj.getInt("out_ca_generic_form_row_id");
	}

	public void update(GenFormRowCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_generic_form_row.do_update");
		spObj.setIn(con.genFormRowIdInt);
		setParams(spObj, con);
		dbConn.exesp(spObj);
	}

	public void delete(Integer genFormRowId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_generic_form_row.do_delete");
		spObj.setIn(genFormRowId);
		dbConn.exesp(spObj);
	}

	/**
	 * Binding is positional: changing this order or adding a value must be matched in both
	 * do_insert and do_update.
	 */
	private void setParams(SPObj spObj, GenFormRowCon con) {
		spObj.setIn(con.orderInt);
		spObj.setIn(con.beforePfCodeStr);
		spObj.setIn(con.fieldCodeStr);
		spObj.setIn(con.ind1Str);
		spObj.setIn(con.ind2Str);
		spObj.setIn(con.altFieldCodeStr);
		spObj.setIn(con.groupInt);
		spObj.setIn(con.newRowStr);
		spObj.setIn(con.editMethodInt);
		spObj.setIn(con.pfCodeInfoStr);
	}
}
