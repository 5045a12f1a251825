package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * Database access for copy labels (CA_COPY_LABEL): the barcodes connected to a copy.
 */
public class CaCopyLabel {
	private DBConn dbConn = null;

	public CaCopyLabel(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the copy that has the given label, its title and all its labels.
	 */
	public CaCopyLabelCon getInfo(String labelStr) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_copy_label.get_info");
			spObj.setCur("labels");
			spObj.setIn(labelStr);
			spObj.setOutint("out_ca_copy_id");
			spObj.setOutint("out_ca_catalog_id");
			spObj.setOutStr("out_main_entry");
			dbConn.execute_sp(spObj, false);
			CaCopyLabelCon con = new CaCopyLabelCon();
			con.setCaCopyId(spObj.getInt("out_ca_copy_id"));
			con.setCaCatalogId(spObj.getInt("out_ca_catalog_id"));
			con.setMainEntryStr(spObj.getStr("out_main_entry"));
			resset = spObj.getCur("labels");
			while (resset.next()) {
				con.getLabelVec().add(resset.getString("label"));
			}
			return con;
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
	 * Connects a new label to a copy.
	 */
	public void add(Integer caCopyId, String labelStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy_label.do_insert");
		spObj.setIn(caCopyId);
		spObj.setIn(labelStr);
		dbConn.exesp(spObj);
	}

	/**
	 * Removes a label from its copy.
	 */
	public void delete(String labelStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy_label.do_delete");
		spObj.setIn(labelStr);
		dbConn.exesp(spObj);
	}

	/**
	 * Returns the catalogue record id of the copy with the given label.
	 */
	public Integer getCatalogID(String labelStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy_label.get_catalog_id");
		spObj.setIn(labelStr);
		spObj.setOutint("out_ca_catalog_id");
		dbConn.exesp(spObj);
		return spObj.getInt("out_ca_catalog_id");
	}

	/**
	 * Returns the next free generated label (A-number) of the account organisation.
	 */
	public String getNextALabel() throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy_label.get_next_a_label");
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setOutStr("out_label");
		dbConn.exesp(spObj);
		return spObj.getStr("out_label");
	}

	/**
	 * Checks a label before localization: returns the copy and record it belongs to
	 * (no copy id when the label is new).
	 */
	public CaCopyLabelCon checkLabel(int localizationArea, String labelStr, String titleNoStr,
			Integer caCatalogId, Integer caSupplierId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy_label.check_label");
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(localizationArea);
		spObj.setIn(labelStr);
		spObj.setIn(titleNoStr);
		spObj.setIn(caCatalogId);
		spObj.setIn(caSupplierId);
		spObj.setOutint("out_ca_copy_id");
		spObj.setOutint("out_ca_catalog_id");
		spObj.setOutStr("out_main_entry");
		spObj.setOutint("out_flag");
		spObj.setOutint("out_label_type");
		spObj.setOutint("out_order");
		dbConn.exesp(spObj);
		CaCopyLabelCon con = new CaCopyLabelCon();
		con.setCaCopyId(spObj.getInt("out_ca_copy_id"));
		con.setCaCatalogId(spObj.getInt("out_ca_catalog_id"));
		con.setMainEntryStr(spObj.getStr("out_main_entry"));
		con.setFlagint(spObj.getint("out_flag"));
		con.setLabelTypeint(spObj.getint("out_label_type"));
		con.setOrderint(spObj.getint("out_order"));
		return con;
	}
}
