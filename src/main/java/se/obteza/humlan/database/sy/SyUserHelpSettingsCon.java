/*
 * Holds one help setting a staff user has chosen. It keeps the id of the user's row, the help
 * setting that row points to, the help type and format with their names, and the URL stored for
 * it. All fields start as null and pass only through getters and setters, with no checks.
 */
package se.obteza.humlan.database.sy;

/**
 * The help setting a staff user has chosen for one help type (SY_USER_HELP_SETTING).
 */
public class SyUserHelpSettingsCon {

	/**
	 * This is the id of the user's own row, which is the first argument of
	 * SyUserHelpSetting.updateUserHelpSetting; syHelpSettingId below is the setting that row
	 * refers to.
	 */
	private Integer syUserHelpSettingsId;
	private Integer syHelpSettingId;
	private Integer syHelpTypeId;
	private String syHelpTypeNameStr;
	private Integer syHelpFormatId;
	private String syHelpFormatNameStr;
	private String syHelpUrlStr;

	public Integer getSyUserHelpSettingsId() {
		return syUserHelpSettingsId;
	}

	public void setSyUserHelpSettingsId(Integer syUserHelpSettingsId) {
		this.syUserHelpSettingsId = syUserHelpSettingsId;
	}

	public Integer getSyHelpSettingId() {
		return syHelpSettingId;
	}

	public void setSyHelpSettingId(Integer syHelpSettingId) {
		this.syHelpSettingId = syHelpSettingId;
	}

	public Integer getSyHelpTypeId() {
		return syHelpTypeId;
	}

	public void setSyHelpTypeId(Integer syHelpTypeId) {
		this.syHelpTypeId = syHelpTypeId;
	}

	public String getSyHelpTypeNameStr() {
		return syHelpTypeNameStr;
	}

	public void setSyHelpTypeNameStr(String syHelpTypeNameStr) {
		this.syHelpTypeNameStr = syHelpTypeNameStr;
	}

	public Integer getSyHelpFormatId() {
		return syHelpFormatId;
	}

	public void setSyHelpFormatId(Integer syHelpFormatId) {
		this.syHelpFormatId = syHelpFormatId;
	}

	public String getSyHelpFormatNameStr() {
		return syHelpFormatNameStr;
	}

	public void setSyHelpFormatNameStr(String syHelpFormatNameStr) {
		this.syHelpFormatNameStr = syHelpFormatNameStr;
	}

	public String getSyHelpUrlStr() {
		return syHelpUrlStr;
	}

	public void setSyHelpUrlStr(String syHelpUrlStr) {
		this.syHelpUrlStr = syHelpUrlStr;
	}
}
