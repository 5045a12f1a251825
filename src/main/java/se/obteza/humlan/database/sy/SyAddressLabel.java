/*
 * Keeps address label layouts and their rows in the database through stored procedures. One call
 * fills the lookup tables and the layout list for the editing frame; others insert, copy, delete
 * and read layouts and rows, and one renders the label text. Each insert writes the new id from an
 * out parameter back into the object passed in, so callers hold the id after the call. Methods
 * that read cursors close their result sets and both statement handles in a finally block.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for address label layouts (SY_ADDRESS_LABEL, SY_ADDRESS_LABEL_ROW).
 */
public class SyAddressLabel {
	private DBConn dbConn = null;

	public SyAddressLabel(DBConn db) {
		dbConn = db;
	}

	/**
	 * Fills the given tables with countries, label types, label fields and all layouts.
	 */
	public void initAddressLabelFrame(OrderedTable<Integer, String> countries, OrderedTable<Integer, String> labelTypes,
			OrderedTable<Integer, String> labelFields, OrderedTable<Integer, SyAddressLabelCon> layouts)
			throws SQLException {
		ResultSet countryRs = null;
		ResultSet typeRs = null;
		ResultSet fieldRs = null;
		ResultSet layoutRs = null;
		// One procedure call returns four cursors; all four are registered before execution and
		// read one after another afterwards.
		try {
			SPObj spObj = new SPObj("pkg_sy_address_label.init_address_label_frame");
			spObj.setCur("countries");
			spObj.setCur("labelTypes");
			spObj.setCur("labelFields");
			spObj.setCur("layouts");
			dbConn.execute_sp(spObj, false);
			countryRs = spObj.getCur("countries");
			while (countryRs.next()) {
				// Country, type and field ids are read with getInt, so a NULL id would come back
				// as 0 here, unlike the nullable columns read through getInteger.
				countries.put(new Integer(countryRs.getInt("ci_country_id")), countryRs.getString("name"));
			}
			typeRs = spObj.getCur("labelTypes");
			while (typeRs.next()) {
				labelTypes.put(new Integer(typeRs.getInt("sy_address_label_type_id")), typeRs.getString("name"));
			}
			fieldRs = spObj.getCur("labelFields");
			while (fieldRs.next()) {
				labelFields.put(new Integer(fieldRs.getInt("sy_address_label_field_id")), fieldRs.getString("name"));
			}
			layoutRs = spObj.getCur("layouts");
			while (layoutRs.next()) {
				SyAddressLabelCon con = new SyAddressLabelCon();
				con.setId(new Integer(layoutRs.getInt("sy_address_label_id")));
				// Type and country may be NULL in a layout, and getInteger keeps that as null.
				con.setTypeId(getInteger(layoutRs, "sy_address_label_type_id"));
				con.setTypeName(layoutRs.getString("type_name"));
				con.setCiCountryId(getInteger(layoutRs, "ci_country_id"));
				con.setCiCountryName(layoutRs.getString("country_name"));
				layouts.put(con.getId(), con);
			}
		} finally {
			// Each result set is closed on its own through close, which drops errors. A failure on
			// one therefore neither stops the others or the statement handles from being released
			// nor replaces an exception thrown in the try block.
			close(countryRs);
			close(typeRs);
			close(fieldRs);
			close(layoutRs);
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * A null result set, from a cursor never reached, is skipped.
	 */
	private void close(ResultSet resset) {
		if (resset != null) {
			try {
				resset.close();
			} catch (SQLException sqle) {
			}
		}
	}

	/**
	 * wasNull must be checked after getInt on the same column, because getInt turns SQL NULL into
	 * 0; a NULL country id thus gives null here, not 0.
	 */
	private Integer getInteger(ResultSet resset, String column) throws SQLException {
		int value = resset.getInt(column);
		return resset.wasNull() ? null : new Integer(value);
	}

	/**
	 * Inserts a layout and sets its new id.
	 */
	public void insertLayout(SyAddressLabelCon layout) throws SQLException {
		// Passing null as the source id makes the procedure insert the layout without copying any
		// rows.
		copyLayout(null, layout);
	}

	/**
	 * Inserts a layout with the rows of another layout (none when fromId is null) and sets its new id.
	 */
	public void copyLayout(Integer fromId, SyAddressLabelCon layout) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_address_label.do_insert");
		spObj.setIn(layout.getTypeId());
		spObj.setIn(layout.getCiCountryId());
		spObj.setIn(fromId);
		spObj.setOutint("out_sy_address_label_id");
		dbConn.exesp(spObj);
		// The new id is written into the layout passed in, replacing any id it had.
		layout.setId(spObj.getInt("out_sy_address_label_id"));
	}

	public void deleteLayout(Integer id) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_address_label.do_delete");
		spObj.setIn(id);
		dbConn.exesp(spObj);
	}

	/**
	 * Returns the rows of a layout, in row and sequence order.
	 */
	public OrderedTable<Integer, SyAddressLabelRowCon> getLayoutRows(Integer addressLabelId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_address_label_row.get_all_for_label");
			spObj.setCur("rows");
			spObj.setIn(addressLabelId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("rows");
			OrderedTable<Integer, SyAddressLabelRowCon> ordTab = new OrderedTable<Integer, SyAddressLabelRowCon>();
			while (resset.next()) {
				SyAddressLabelRowCon con = new SyAddressLabelRowCon();
				con.setId(new Integer(resset.getInt("sy_address_label_row_id")));
				// The label id is not a cursor column; it is copied from the argument into each
				// row.
				con.setAddressLabelId(addressLabelId);
				con.setRow(new Integer(resset.getInt("row_no")));
				con.setSequence(new Integer(resset.getInt("sequence")));
				con.setFieldId(getInteger(resset, "sy_address_label_field_id"));
				con.setTextOrParameter(resset.getString("text_or_parameter"));
				con.setSeparators(resset.getString("separators"));
				ordTab.put(con.getId(), con);
			}
			return ordTab;
		} finally {
			close(resset);
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Inserts a layout row and sets its new id.
	 */
	public void insertLayoutRow(SyAddressLabelRowCon row) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_address_label_row.do_insert");
		spObj.setIn(row.getAddressLabelId());
		// Insert and update share setRowParams. After the first parameter (the label id here, the
		// row id in updateLayoutRow), both send row, sequence, field id, text and separators in
		// the same order.
		setRowParams(spObj, row);
		spObj.setOutint("out_sy_address_label_row_id");
		dbConn.exesp(spObj);
		row.setId(spObj.getInt("out_sy_address_label_row_id"));
	}

	public void updateLayoutRow(SyAddressLabelRowCon row) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_address_label_row.do_update");
		spObj.setIn(row.getId());
		setRowParams(spObj, row);
		dbConn.exesp(spObj);
	}

	/**
	 * Adds the five row values in a fixed order; changing it shifts the parameters of both insert
	 * and update.
	 */
	private void setRowParams(SPObj spObj, SyAddressLabelRowCon row) {
		spObj.setIn(row.getRow());
		spObj.setIn(row.getSequence());
		spObj.setIn(row.getFieldId());
		spObj.setIn(row.getTextOrParameter());
		spObj.setIn(row.getSeparators());
	}

	public void deleteLayoutRow(Integer id) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_address_label_row.do_delete");
		spObj.setIn(id);
		dbConn.exesp(spObj);
	}

	/**
	 * Removes all rows of a layout.
	 */
	public void deleteManyLayoutRows(Integer addressLabelId) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_address_label_row.do_delete_for_label");
		spObj.setIn(addressLabelId);
		dbConn.exesp(spObj);
	}

	/**
	 * Returns the text of an address label for a borrower, made with a layout.
	 * Without a borrower the field names are shown (preview).
	 */
	public String getLabel(Integer ciBorrId, Integer addressLabelId, Integer ciBorrAddrId) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_address_label.get_label");
		spObj.setIn(ciBorrId);
		spObj.setIn(addressLabelId);
		spObj.setIn(ciBorrAddrId);
		spObj.setOutStr("out_label");
		dbConn.exesp(spObj);
		return spObj.getStr("out_label");
	}
}
