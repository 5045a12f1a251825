/*
 * Writes staff users' help settings through two stored procedures. Insert adds a row for a user,
 * and update changes an existing row found by that row's own id.
 */
package se.obteza.humlan.database.sy;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Database access for the help settings of staff users (SY_USER_HELP_SETTING).
 */
public class SyUserHelpSetting {
	private DBConn dbConn = null;

	public SyUserHelpSetting(DBConn db) {
		dbConn = db;
	}

	public void insertUserHelpSetting(String userId, Integer syHelpSettingId, String urlStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_user_help_setting.do_insert");
		// Arguments are bound by position, so this order must match the procedure's parameter
		// list.
		spObj.setIn(userId);
		spObj.setIn(syHelpSettingId);
		spObj.setIn(urlStr);
		dbConn.exesp(spObj);
	}

	public void updateUserHelpSetting(Integer syUserHelpSettingId, Integer syHelpSettingId, String urlStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_user_help_setting.do_update");
		spObj.setIn(syUserHelpSettingId);
		spObj.setIn(syHelpSettingId);
		spObj.setIn(urlStr);
		dbConn.exesp(spObj);
	}
}
