/*
 * Wraps the pkg_ge_addr stored procedures. Address lists and single address lookups are read from
 * cursors and closed in finally blocks. Insert, update, delete, contact lookup and e-mail lookup
 * go through exesp with in and out parameters only. readAddr and setParams keep the column and
 * parameter layout in one place. Several calls take the account organisation, branch or unit from
 * GlobalInfo, so a user must be logged in first.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for addresses (GE_ADDR) and the e-mail addresses and contacts
 * of the organisation units.
 */
public class GeAddrConn {
	private DBConn dbConn = null;

	public GeAddrConn(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns all addresses of an account organisation.
	 */
	public OrderedTable<Integer, GeAddrCon> getAllForAccountOrg(Integer acctOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_addr.get_all_for_account_org");
			spObj.setCur("addresses");
			spObj.setIn(acctOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("addresses");
			OrderedTable<Integer, GeAddrCon> ordTab = new OrderedTable<Integer, GeAddrCon>();
			while (resset.next()) {
				// readAddr fills the columns both cursors share, and the lines below add the ones
				// only this cursor returns.
				GeAddrCon con = readAddr(resset);
				con.geAddrIdInt = new Integer(resset.getInt("ge_addr_id"));
				con.addrNameStr = resset.getString("descr");
				con.countryIdInt = new Integer(resset.getInt("ci_country_id"));
				// getInt gives 0 for an SQL NULL. The wasNull check turns a missing country into
				// null instead of 0.
				if (resset.wasNull())
					con.countryIdInt = null;
				con.faxStr = resset.getString("fax");
				con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				con.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				// Keyed by address id, so callers can look up an address by its id.
				ordTab.put(con.geAddrIdInt, con);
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
	 * Reads only the shared columns. The id, description, country, fax and create/modify info keep
	 * their defaults (null or "").
	 */
	private GeAddrCon readAddr(ResultSet resset) throws SQLException {
		GeAddrCon con = new GeAddrCon();
		con.nameStr = resset.getString("name");
		con.addressStr = resset.getString("address");
		con.cityStr = resset.getString("city");
		con.zipStr = resset.getString("post_code");
		con.telStr = resset.getString("phone");
		con.emailStr = resset.getString("email_address");
		con.info = resset.getString("info");
		return con;
	}

	/**
	 * Inserts an address for the logged-in user's account organisation and sets its new id.
	 */
	public void insert(GeAddrCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_addr.do_insert");
		// The account organisation comes from the logged-in user, not from the object. The new id
		// is written back into con after the call.
		spObj.setIn(GlobalInfo.getAcctOrgId());
		setParams(spObj, con);
		spObj.setOutint("out_ge_addr_id");
		dbConn.exesp(spObj);
		con.geAddrIdInt = spObj.getInt("out_ge_addr_id");
	}

	public void update(GeAddrCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_addr.do_update");
		// The same ten values follow the address id here as follow the account organisation in
		// insert, so both procedures must take them in the order setParams uses.
		spObj.setIn(con.geAddrIdInt);
		setParams(spObj, con);
		dbConn.exesp(spObj);
	}

	public void delete(Integer geAddrId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_addr.do_delete");
		spObj.setIn(geAddrId);
		dbConn.exesp(spObj);
	}

	/**
	 * The parameter order is fixed by the procedures' signatures. Reordering these lines would
	 * store, for example, the city as the address without any error.
	 */
	private void setParams(SPObj spObj, GeAddrCon con) {
		spObj.setIn(con.nameStr);
		spObj.setIn(con.addrNameStr);
		spObj.setIn(con.addressStr);
		spObj.setIn(con.cityStr);
		spObj.setIn(con.zipStr);
		spObj.setIn(con.countryIdInt);
		spObj.setIn(con.telStr);
		spObj.setIn(con.faxStr);
		spObj.setIn(con.emailStr);
		spObj.setIn(con.info);
	}

	/**
	 * Returns the address of the given address type that applies to the unit
	 * (the unit's own, else its branch's, else the account organisation's).
	 */
	public GeAddrCon getAddrForAddrType(Integer acctOrgId, Integer orgId, Integer unitId, Integer addrTypeId)
			throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ge_addr.get_addr_for_addr_type");
			spObj.setCur("address");
			spObj.setIn(acctOrgId);
			spObj.setIn(orgId);
			spObj.setIn(unitId);
			spObj.setIn(addrTypeId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("address");
			// Only the first row counts. With no row, an empty GeAddrCon is returned rather than
			// null.
			if (resset.next()) {
				return readAddr(resset);
			}
			return new GeAddrCon();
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
	 * Returns the contact person of the given contact type that applies to the unit.
	 */
	public SyUserCon getContactForContactType(Integer acctOrgId, Integer orgId, Integer unitId,
			Integer contactTypeId) throws SQLException {
		// Uses exesp with out parameters only, so there is no cursor to close here.
		SPObj spObj = new SPObj("pkg_ge_addr.get_contact_for_contact_type");
		spObj.setIn(acctOrgId);
		spObj.setIn(orgId);
		spObj.setIn(unitId);
		spObj.setIn(contactTypeId);
		spObj.setOutStr("out_firstname");
		spObj.setOutStr("out_surname");
		spObj.setOutStr("out_email");
		spObj.setOutStr("out_phone");
		dbConn.exesp(spObj);
		SyUserCon con = new SyUserCon();
		con.firstnameStr = spObj.getStr("out_firstname");
		con.surnameStr = spObj.getStr("out_surname");
		con.eMailStr = spObj.getStr("out_email");
		con.phoneStr = spObj.getStr("out_phone");
		return con;
	}

	/**
	 * Returns the sender, reply-to and recipient addresses of an e-mail type
	 * for the logged-in user's unit.
	 */
	public GeAddrEmailCon getEmailAddresses(int emailTypeId, int borrowerMail) throws SQLException {
		// Passes null so that the three-argument form uses the logged-in user's unit.
		return getEmailAddresses(emailTypeId, borrowerMail, null);
	}

	/**
	 * Returns the sender, reply-to and recipient addresses of an e-mail type
	 * for the given unit (null = the logged-in user's unit).
	 */
	public GeAddrEmailCon getEmailAddresses(int emailTypeId, int borrowerMail, Integer unitId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_addr.get_email_addresses");
		// The account organisation and the branch always come from the logged-in user; only the
		// unit can be overridden.
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(GlobalInfo.getBranchId());
		spObj.setIn(unitId != null ? unitId : GlobalInfo.getUnitId());
		spObj.setIn(emailTypeId);
		spObj.setIn(borrowerMail);
		spObj.setOutStr("out_sender");
		spObj.setOutStr("out_reply_to");
		spObj.setOutStr("out_recipients");
		dbConn.exesp(spObj);
		GeAddrEmailCon con = new GeAddrEmailCon();
		con.setSender(spObj.getStr("out_sender"));
		con.setReplyTo(spObj.getStr("out_reply_to"));
		con.setRecipients(spObj.getStr("out_recipients"));
		return con;
	}
}
