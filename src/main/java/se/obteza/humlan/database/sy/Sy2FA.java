package se.obteza.humlan.database.sy;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Two-factor authentication at login: the server sends a code by e-mail or
 * SMS and checks the code the user types.
 */
public class Sy2FA {

	private DBConn dbConn = null;

	public Sy2FA(DBConn db) {
		dbConn = db;
	}

	/**
	 * @return whether the user must confirm the login on this workstation,
	 *         and the user's e-mail address and phone number
	 */
	public Sy2FACon getInfoFor2FA(String userId, String macAddr, String apiKey) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_2fa.get_info_for_2fa");
		spObj.setIn(userId);
		spObj.setIn(macAddr);
		spObj.setIn(apiKey);
		spObj.setOutint("out_need_2fa");
		spObj.setOutStr("out_email");
		spObj.setOutStr("out_phone");
		dbConn.exesp(spObj);
		Sy2FACon sy2FACon = new Sy2FACon();
		sy2FACon.setNeed2FA(spObj.getint("out_need_2fa") == 1);
		sy2FACon.setEmail(spObj.getStr("out_email"));
		sy2FACon.setPhone(spObj.getStr("out_phone"));
		return sy2FACon;
	}

	/**
	 * Sends a new code to the e-mail address or (when email is null) the phone.
	 */
	public void start2FA(String userId, String email, String phone, String macAddr, String apiKey) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_2fa.start_2fa");
		spObj.setIn(userId);
		spObj.setIn(email);
		spObj.setIn(phone);
		spObj.setIn(macAddr);
		spObj.setIn(apiKey);
		dbConn.exesp(spObj);
	}

	/**
	 * @return true when the code is the one sent
	 */
	public boolean verify2FA(String code, String macAddr, String apiKey) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_2fa.verify_2fa");
		spObj.setIn(code);
		spObj.setIn(macAddr);
		spObj.setIn(apiKey);
		spObj.setOutint("out_verified");
		dbConn.exesp(spObj);
		return spObj.getint("out_verified") == 1;
	}
}
