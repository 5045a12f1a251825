/*
 * Plain holder for one help setting row: the ids of the setting, its help type and its help
 * format, the display names of the type and the format, and a directory path. Every field starts
 * as null and is read and written only through its getter and setter, with no checks or derived
 * values.
 */
package se.obteza.humlan.database.sy;

/**
 * A help setting (SY_HELP_SETTING): a format of help of one help type, e.g. help pages on the web.
 */
public class SyHelpSettings {

	private Integer syHelpSettingsId;
	private Integer syHelpTypeId;
	/**
	 * This name is stored beside syHelpTypeId, and nothing here keeps the two in step, so a caller
	 * that changes the id must set the name as well.
	 */
	private String syHelpTypeNameStr;
	private Integer syHelpFormatId;
	private String syHelpFormatNameStr;
	private String syDirectoryPathStr;

	public Integer getSyHelpSettingsId() {
		return syHelpSettingsId;
	}

	public void setSyHelpSettingsId(Integer syHelpSettingsId) {
		this.syHelpSettingsId = syHelpSettingsId;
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

	public String getSyDirectoryPathStr() {
		return syDirectoryPathStr;
	}

	public void setSyDirectoryPathStr(String syDirectoryPathStr) {
		this.syDirectoryPathStr = syDirectoryPathStr;
	}
}
