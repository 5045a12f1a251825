package se.obteza.humlan.database.sy;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Seat licences of the client. A user who is not a superuser takes a
 * licence at login and gives it back when the client closes.
 */
public class Licence {

	private DBConn dbConn = null;

	public Licence(DBConn db) {
		dbConn = db;
	}

	/**
	 * Takes a licence for the user.
	 *
	 * @return the id of the licence taken
	 * @throws SQLException 50716 when no licence is available
	 */
	public Integer add(int acctOrgId, String userId) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_licence.do_insert");
		spObj.setIn(acctOrgId);
		spObj.setIn(userId);
		spObj.setOutint("out_sy_licence_id");
		dbConn.exesp(spObj);
		return spObj.getInt("out_sy_licence_id");
	}

	/**
	 * Gives a licence back.
	 */
	public void delete(Integer licenceId) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_licence.do_delete");
		spObj.setIn(licenceId);
		dbConn.exesp(spObj);
	}

	/**
	 * Registers a module licence (module type and host) for the account organisation.
	 *
	 * @throws SQLException 50716 when no licence is available
	 */
	public void addModuleLicence(LicenceCon licCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_licence.do_insert_module");
		spObj.setIn(licCon.typeStr);
		spObj.setIn(licCon.hostStr);
		dbConn.exesp(spObj);
	}

	/**
	 * Fills in the number of licences in use and the number of licences of
	 * the account organisation of the session.
	 */
	public void getCount(LicenceCon licCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_licence.get_count");
		spObj.setOutint("out_no_lic_in_use");
		spObj.setOutint("out_no_lic");
		spObj.setOutint("out_no_z3970_lic");
		dbConn.exesp(spObj);
		licCon.noLicInUseint = spObj.getint("out_no_lic_in_use");
		licCon.noLicint = spObj.getint("out_no_lic");
		licCon.noZ3970Lic = spObj.getint("out_no_z3970_lic");
	}
}
