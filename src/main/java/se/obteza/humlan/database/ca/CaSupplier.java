/*
 * Reads and writes catalogue record suppliers through pkg_ca_supplier stored procedures, using the
 * DBConn passed to the constructor. getAll maps each cursor row to a CaSupplierCon keyed by
 * supplier id, and getAllNames reduces that table to id and description. insert and update share
 * setParams, which binds sixteen supplier values in one fixed order. update binds the supplier id
 * before those values, while insert registers the new-id output after them.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for suppliers of catalogue records (CA_SUPPLIER).
 */
public class CaSupplier {
	private DBConn dbConn = null;

	public CaSupplier(DBConn db) {
		dbConn = db;
	}

	public OrderedTable<Integer, CaSupplierCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_supplier.get_all");
			spObj.setCur("suppliers");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("suppliers");
			OrderedTable<Integer, CaSupplierCon> ordTab = new OrderedTable<Integer, CaSupplierCon>();
			while (resset.next()) {
				CaSupplierCon con = new CaSupplierCon();
				con.suppIdInt = new Integer(resset.getInt("ca_supplier_id"));
				con.suppDescrStr = resset.getString("descr");
				con.marcIdInt = new Integer(resset.getInt("ca_marc_std_id"));
				// getInt returns 0 for SQL NULL, so wasNull, called straight after each such read,
				// turns an absent MARC standard, exchange format or FTP mode back into null
				// instead of 0.
				if (resset.wasNull())
					con.marcIdInt = null;
				con.marcName = resset.getString("marc_name");
				con.exchangeFormatIdInt = new Integer(resset.getInt("ca_exchange_format_id"));
				if (resset.wasNull())
					con.exchangeFormatIdInt = null;
				con.exchangeFormatNameStr = resset.getString("exchange_format_name");
				con.ftpHost = resset.getString("ftp_host");
				con.ftpUser = resset.getString("ftp_user");
				con.ftpPassword = resset.getString("ftp_password");
				con.ftpDir = resset.getString("ftp_dir");
				con.ftpMode = new Integer(resset.getInt("ftp_mode"));
				if (resset.wasNull())
					con.ftpMode = null;
				con.oaiBibUrl = resset.getString("oai_bib_url");
				con.oaiRecordUrl = resset.getString("oai_record_url");
				con.oaiHoldUrl = resset.getString("oai_hold_url");
				con.oaiSetPrefix = resset.getString("oai_set_prefix");
				con.oaiTitleNoPrefix = resset.getString("oai_title_no_prefix");
				con.oaiUser = resset.getString("oai_user");
				con.oaiPassword = resset.getString("oai_password");
				con.catalogTypeId = new Integer(resset.getInt("ca_catalog_type_id"));
				// For creation and for the last change, the timestamp and user id are passed to
				// Validate.formatCreateModInfo, and its result is kept as display text.
				con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				con.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				// Each row is put in the order the cursor returns it, keyed by supplier id;
				// getAllNames later walks this table by position.
				ordTab.put(con.suppIdInt, con);
			}
			return ordTab;
		} finally {
			// The finally block runs on success and on failure. A close error on the result set is
			// swallowed so that both statements below are still closed.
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
	 * Returns supplier id mapped to its description.
	 */
	public OrderedTable<Integer, String> getAllNames() throws SQLException {
		// Runs the full getAll query and keeps only the descriptions, so it costs as much as
		// getAll. Position i pairs key i with the description at i; for example, supplier 7
		// described as "Main" becomes 7 -> "Main".
		OrderedTable<Integer, CaSupplierCon> all = getAll();
		OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
		for (int i = 0; i < all.size(); i++) {
			ordTab.put(all.getKeyAt(i), all.getAt(i).suppDescrStr);
		}
		return ordTab;
	}

	/**
	 * Inserts a supplier and sets its new id in the container.
	 */
	public void insert(CaSupplierCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_supplier.do_insert");
		setParams(spObj, con);
		// The output is registered after setParams, so the new id is the last parameter of
		// do_insert.
		spObj.setOutint("out_ca_supplier_id");
		dbConn.exesp(spObj);
		// The new id is written back into the caller's container, so the same object can then be
		// passed to update.
		con.suppIdInt = spObj.getInt("out_ca_supplier_id");
	}

	public void update(CaSupplierCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_supplier.do_update");
		// The id is bound before the shared values, so do_update takes it first, unlike do_insert.
		spObj.setIn(con.suppIdInt);
		setParams(spObj, con);
		dbConn.exesp(spObj);
	}

	public void delete(Integer suppIdInt) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_supplier.do_delete");
		spObj.setIn(suppIdInt);
		dbConn.exesp(spObj);
	}

	/**
	 * Binding is positional: reordering or adding a call here must be matched in both do_insert
	 * and do_update.
	 */
	private void setParams(SPObj spObj, CaSupplierCon con) {
		spObj.setIn(con.suppDescrStr);
		spObj.setIn(con.marcIdInt);
		spObj.setIn(con.exchangeFormatIdInt);
		spObj.setIn(con.ftpHost);
		spObj.setIn(con.ftpUser);
		spObj.setIn(con.ftpPassword);
		spObj.setIn(con.ftpDir);
		spObj.setIn(con.ftpMode);
		spObj.setIn(con.oaiBibUrl);
		spObj.setIn(con.oaiRecordUrl);
		spObj.setIn(con.oaiHoldUrl);
		spObj.setIn(con.oaiSetPrefix);
		spObj.setIn(con.oaiTitleNoPrefix);
		spObj.setIn(con.oaiUser);
		spObj.setIn(con.oaiPassword);
		spObj.setIn(con.catalogTypeId);
	}
}
