/*
 * Reads, inserts, updates and deletes organisation units with their full settings through
 * pkg_ge_org procedures on the shared DBConn. getAll maps every cursor row into a
 * GeOrganisationCon, turning nullable numeric columns into null through getInteger and flag
 * columns into booleans that are true only for 1. insert and update send the same ordered list of
 * settings through setParams; update puts the id in front, while insert registers an out parameter
 * after the settings that receives the new id. Debit settings are delegated to GeDebit on the same
 * connection.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for organisation units (GE_ORG) with all their settings.
 */
public class GeOrganisation {
	private DBConn dbConn = null;

	public GeOrganisation(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns all organisation units, parents before their children.
	 */
	public OrderedTable<Integer, GeOrganisationCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			// Row order is the cursor's; nothing here sorts, and each row is put under its
			// ge_org_id.
			SPObj spObj = new SPObj("pkg_ge_org.get_all");
			spObj.setCur("orgs");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("orgs");
			OrderedTable<Integer, GeOrganisationCon> ordTab = new OrderedTable<Integer, GeOrganisationCon>();
			while (resset.next()) {
				GeOrganisationCon con = new GeOrganisationCon();
				// Nullable numeric columns go through getInteger, so a NULL arrives as null
				// instead of 0.
				con.setOrgIdInt(getInteger(resset, "ge_org_id"));
				con.setCodeStr(resset.getString("code"));
				con.setShortNameStr(resset.getString("short_name"));
				con.setNameStr(resset.getString("name"));
				con.setParentOrgIdInt(getInteger(resset, "ge_org_id_parent"));
				con.setParentShortNameStr(resset.getString("parent_short_name"));
				con.setOrgTypeIdInt(getInteger(resset, "sy_org_type_id"));
				con.setBranchCodeInt(getInteger(resset, "branch_code"));
				con.setAutoUpdateInt(getInteger(resset, "auto_update"));
				con.setAccountIdInt(getInteger(resset, "ac_funding_id"));
				con.setBorrCatIdInt(getInteger(resset, "ci_borr_cat_id"));
				con.setBorrGrpIdInt(getInteger(resset, "ci_borr_grp_id"));
				con.setNodAccountInt(getInteger(resset, "nod_account"));
				con.setNodBorrCardInt(getInteger(resset, "nod_borr_card"));
				// Flags are read with getInt and compared to 1, so a NULL flag reads as 0 and
				// becomes false. Example: auto_so_sec_no_borr_card 1 gives true, while 0 or NULL
				// gives false.
				con.setAutoSoSecNoBorrCard(resset.getInt("auto_so_sec_no_borr_card") == 1);
				con.setAutoBorrIdBorrCard(resset.getInt("auto_borr_id_borr_card") == 1);
				con.setCountryIdPhoneInt(getInteger(resset, "ci_country_id_phone"));
				con.setPlaceIdAddressInt(getInteger(resset, "ci_place_id_address"));
				con.setCountryIdAddressInt(getInteger(resset, "ci_country_id_address"));
				con.setTemporaryPwdbool(resset.getInt("temporary_pwd") == 1);
				con.setPaymentServiceIdStr(resset.getString("payment_service_id"));
				con.setPaymentMinAmountStr(resset.getString("payment_min_amount"));
				con.setPaymentRegistrationNumber(resset.getString("payment_registration_number"));
				con.setExternPaymentRegistrationNumber(resset.getString("extern_payment_registration_number"));
				con.setSmsGateway(resset.getString("sms_gateway"));
				con.setSmsAttribute(resset.getString("sms_attribute"));
				con.setSmsCountryCodeFormat(resset.getString("sms_country_code_format"));
				con.setPaymentAddFee(resset.getInt("payment_add_fee") == 1);
				con.setPaymentFeeTestMode(resset.getInt("payment_fee_test_mode") == 1);
				con.setShowCollectionbool(resset.getInt("show_collection") == 1);
				con.setCreate_fictitiousbool(resset.getInt("create_fictitious") == 1);
				con.setCreateFictitiousAut(resset.getInt("create_fictitious_aut") == 1);
				con.setNewMediaAut(resset.getInt("new_media_aut") == 1);
				con.setDeweyAsLocationMarc(resset.getInt("dewey_as_location_marc") == 1);
				// The logo type id is read as text, and setParams sends it back as text.
				con.setLogoIdStr(resset.getString("sy_logo_type_id"));
				con.setStdCirk(getInteger(resset, "ci_unit_id_std"));
				con.setShowMap(resset.getInt("show_map") == 1);
				con.setBorrImport(resset.getInt("borr_import") == 1);
				con.setWebCiBorrCatId(getInteger(resset, "web_ci_borr_cat_id"));
				con.setWebNodAccount(getInteger(resset, "web_nod_account"));
				con.setWebAgeBorrReg(getInteger(resset, "web_age_borr_reg"));
				con.setOrgIdSubstituteInt(getInteger(resset, "ge_org_id_substitute"));
				con.setRemarksOnClosing(resset.getString("remarks_on_closing"));
				// Plain getInt here, so a NULL status arrives as 0, not null.
				con.setOpenClosedStatus(resset.getInt("open_closed_status"));
				con.setSmtpHost(resset.getString("smtp_host"));
				con.setSmtpSecureHost(resset.getString("smtp_secure_host"));
				con.setSmtpPort(getInteger(resset, "smtp_port"));
				con.setSmtpUser(resset.getString("smtp_user"));
				con.setSmtpPassword(resset.getString("smtp_password"));
				con.setSmtpSSL(resset.getInt("smtp_ssl") == 1);
				con.setInheritSwishNumberFromAcc(resset.getInt("inherit_swish_number") == 1);
				con.setSwishNumber(resset.getString("swish_number"));
				con.setBiblNumberStr(resset.getString("bibl_number"));
				con.setLibrisUser(resset.getString("libris_user"));
				con.setLibrisPassword(resset.getString("libris_password"));
				con.setInheritLibrisApiKeyFromAcc(resset.getInt("inherit_libris_api_key") == 1);
				con.setLibrisApiKey(resset.getString("libris_api_key"));
				// Display texts built from timestamp and user id; setParams does not send them
				// back.
				con.setCreatedStr(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
				con.setModifiedStr(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
				ordTab.put(con.getOrgIdInt(), con);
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
	 * wasNull reports on the column read just before, so the getInt and the check must stay
	 * together with nothing read between them. Example: smtp_port NULL reads 0, wasNull is true,
	 * and the result is null; smtp_port 25 gives 25.
	 */
	private Integer getInteger(ResultSet resset, String column) throws SQLException {
		int value = resset.getInt(column);
		return resset.wasNull() ? null : new Integer(value);
	}

	/**
	 * Returns the debit settings of a unit (or those it inherits).
	 */
	public DebitInfoCon getInfo(Integer geOrgId) throws SQLException {
		// A new GeDebit is built on each call with this object's connection; nothing is cached.
		return new GeDebit(dbConn).getInfo(geOrgId);
	}

	/**
	 * Inserts an organisation unit and sets its new id.
	 */
	public void insert(GeOrganisationCon con) throws SQLException {
		// The settings are registered first and the out parameter after them; this order must
		// match the parameter list of do_insert.
		SPObj spObj = new SPObj("pkg_ge_org.do_insert");
		setParams(spObj, con);
		spObj.setOutint("out_ge_org_id");
		dbConn.exesp(spObj);
		// The new id is written into the caller's container, so after insert the same object can
		// be passed to update.
		con.setOrgIdInt(spObj.getInt("out_ge_org_id"));
	}

	public void update(GeOrganisationCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_org.do_update");
		// The id goes in before the settings, so do_update takes one leading parameter more than
		// do_insert; this method leaves con unchanged.
		spObj.setIn(con.getOrgIdInt());
		setParams(spObj, con);
		dbConn.exesp(spObj);
	}

	/**
	 * Only the id is sent; any database error reaches the caller as SQLException.
	 */
	public void delete(Integer geOrgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_org.do_delete");
		spObj.setIn(geOrgId);
		dbConn.exesp(spObj);
	}

	/**
	 * Sends 55 editable settings as positional in parameters, shared by insert and update so both
	 * procedures receive them in one order. Adding, removing or moving a line here must be matched
	 * in both do_insert and do_update. The id, the parent's short name and the created and
	 * modified texts are not sent.
	 */
	private void setParams(SPObj spObj, GeOrganisationCon con) {
		spObj.setIn(con.getCodeStr());
		spObj.setIn(con.getShortNameStr());
		spObj.setIn(con.getNameStr());
		spObj.setIn(con.getParentOrgIdInt());
		spObj.setIn(con.getOrgTypeIdInt());
		spObj.setIn(con.getBranchCodeInt());
		spObj.setIn(con.getAutoUpdateInt());
		spObj.setIn(con.getAccountIdInt());
		spObj.setIn(con.getBorrCatIdInt());
		spObj.setIn(con.getBorrGrpIdInt());
		spObj.setIn(con.getNodAccountInt());
		spObj.setIn(con.getNodBorrCardInt());
		// Booleans are passed as Java booleans; their conversion to a database value is left to
		// SPObj.
		spObj.setIn(con.isAutoSoSecNoBorrCard());
		spObj.setIn(con.isAutoBorrIdBorrCard());
		spObj.setIn(con.getCountryIdPhoneInt());
		spObj.setIn(con.getPlaceIdAddressInt());
		spObj.setIn(con.getCountryIdAddressInt());
		spObj.setIn(con.isTemporaryPwdbool());
		spObj.setIn(con.getPaymentServiceIdStr());
		spObj.setIn(con.getPaymentMinAmountStr());
		spObj.setIn(con.getPaymentRegistrationNumber());
		spObj.setIn(con.getExternPaymentRegistrationNumber());
		spObj.setIn(con.getSmsGateway());
		spObj.setIn(con.getSmsAttribute());
		spObj.setIn(con.getSmsCountryCodeFormat());
		spObj.setIn(con.isPaymentAddFee());
		spObj.setIn(con.isPaymentFeeTestMode());
		spObj.setIn(con.isShowCollectionbool());
		spObj.setIn(con.isCreate_fictitiousbool());
		spObj.setIn(con.isCreateFictitiousAut());
		spObj.setIn(con.isNewMediaAut());
		spObj.setIn(con.isDeweyAsLocationMarc());
		spObj.setIn(con.getLogoIdStr());
		spObj.setIn(con.getStdCirk());
		spObj.setIn(con.isShowMap());
		spObj.setIn(con.isBorrImport());
		spObj.setIn(con.getWebCiBorrCatId());
		spObj.setIn(con.getWebNodAccount());
		spObj.setIn(con.getWebAgeBorrReg());
		spObj.setIn(con.getOrgIdSubstituteInt());
		spObj.setIn(con.getRemarksOnClosing());
		spObj.setIn(con.getOpenClosedStatus());
		spObj.setIn(con.getSmtpHost());
		spObj.setIn(con.getSmtpSecureHost());
		spObj.setIn(con.getSmtpPort());
		spObj.setIn(con.getSmtpUser());
		spObj.setIn(con.getSmtpPassword());
		spObj.setIn(con.isSmtpSSL());
		spObj.setIn(con.isInheritSwishNumberFromAcc());
		spObj.setIn(con.getSwishNumber());
		spObj.setIn(con.getBiblNumberStr());
		spObj.setIn(con.getLibrisUser());
		spObj.setIn(con.getLibrisPassword());
		spObj.setIn(con.isInheritLibrisApiKeyFromAcc());
		spObj.setIn(con.getLibrisApiKey());
	}
}
