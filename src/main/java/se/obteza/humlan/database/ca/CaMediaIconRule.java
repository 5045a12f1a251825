/*
 * Reads, inserts, updates and deletes OPAC icon rules through stored procedures of one package.
 * getValues sends ten filter values and maps each returned row into a container. insert and update
 * share setParams, which appends the nine matching values after a leading argument: the account
 * organisation id for insert, the rule id for update. Their order must therefore match the
 * procedures' parameter lists. insert writes the generated id back into the container.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for OPAC icon rules (CA_MEDIA_ICON_RULE).
 */
public class CaMediaIconRule {
	private DBConn dbConn = null;

	public CaMediaIconRule(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the rules of an account organisation that match the given values (null = any).
	 */
	public OrderedTable<Integer, CaMediaIconRuleCon> getValues(Integer accountOrgId, Integer catalogTypeId,
			String objectCodeId, Integer mediaTypeId, String digitalDesignation, String digitalFormat,
			String digitalCarrier, Integer publicationTypeId, String shelfSign, Integer mediaClassId)
			throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_media_icon_rule.get_values");
			spObj.setCur("rules");
			spObj.setIn(accountOrgId);
			spObj.setIn(catalogTypeId);
			spObj.setIn(objectCodeId);
			spObj.setIn(mediaTypeId);
			spObj.setIn(digitalDesignation);
			spObj.setIn(digitalFormat);
			spObj.setIn(digitalCarrier);
			spObj.setIn(publicationTypeId);
			spObj.setIn(shelfSign);
			spObj.setIn(mediaClassId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("rules");
			OrderedTable<Integer, CaMediaIconRuleCon> ordTab = new OrderedTable<Integer, CaMediaIconRuleCon>();
			while (resset.next()) {
				CaMediaIconRuleCon con = new CaMediaIconRuleCon();
				con.setId(new Integer(resset.getInt("ca_media_icon_rule_id")));
				// The id and account organisation use getInt directly, so a NULL there becomes 0,
				// whereas the optional ids below go through getInteger and stay null.
				con.setAccountOrgId(new Integer(resset.getInt("ge_org_id")));
				con.setAccountOrgName(resset.getString("ge_org_name"));
				con.setCatalogTypeId(getInteger(resset, "ca_catalog_type_id"));
				con.setCatalogTypeName(resset.getString("catalog_type_name"));
				con.setObjectCodeId(resset.getString("ca_object_code_id"));
				con.setMediaTypeId(getInteger(resset, "ca_media_type_id"));
				con.setMediaTypeName(resset.getString("media_type_name"));
				con.setDigitalDesignation(resset.getString("digital_designation"));
				con.setDigitalFormat(resset.getString("digital_format"));
				con.setDigitalCarrier(resset.getString("digital_carrier"));
				con.setPublicationTypeId(getInteger(resset, "ca_publ_type_id"));
				con.setShelfSign(resset.getString("shelf_sign"));
				con.setMediaClassId(getInteger(resset, "ar_media_class_id"));
				con.setMediaClassName(resset.getString("media_class_name"));
				ordTab.put(con.getId(), con);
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
	 * Keeps SQL NULL as null instead of getInt's 0, e.g. an empty ca_media_type_id gives null
	 * rather than 0; wasNull must be checked right after reading the column, before any other
	 * getter is called.
	 */
	private Integer getInteger(ResultSet resset, String column) throws SQLException {
		int value = resset.getInt(column);
		return resset.wasNull() ? null : new Integer(value);
	}

	/**
	 * Inserts a rule and sets its new id in the container.
	 */
	public void insert(CaMediaIconRuleCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_media_icon_rule.do_insert");
		spObj.setIn(con.getAccountOrgId());
		setParams(spObj, con);
		spObj.setOutint("out_ca_media_icon_rule_id");
		dbConn.exesp(spObj);
		// After this call con.getId holds the new rule's id, so a later update or delete with the
		// same container targets that row.
		con.setId(spObj.getInt("out_ca_media_icon_rule_id"));
	}

	public void update(CaMediaIconRuleCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_media_icon_rule.do_update");
		// Only the rule id leads here; the account organisation is not sent, so this call gives no
		// way to change it.
		spObj.setIn(con.getId());
		setParams(spObj, con);
		dbConn.exesp(spObj);
	}

	public void delete(Integer id) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_media_icon_rule.do_delete");
		spObj.setIn(id);
		dbConn.exesp(spObj);
	}

	/**
	 * The display names in the container are not sent; only the ids and matching values are, in
	 * the order the procedures expect after their first argument.
	 */
	private void setParams(SPObj spObj, CaMediaIconRuleCon con) {
		spObj.setIn(con.getCatalogTypeId());
		spObj.setIn(con.getObjectCodeId());
		spObj.setIn(con.getMediaTypeId());
		spObj.setIn(con.getDigitalDesignation());
		spObj.setIn(con.getDigitalFormat());
		spObj.setIn(con.getDigitalCarrier());
		spObj.setIn(con.getPublicationTypeId());
		spObj.setIn(con.getShelfSign());
		spObj.setIn(con.getMediaClassId());
	}
}
