/*
 * Carries the LIBRIS settings of one organisation unit as a plain bean: each private field has one
 * getter and one setter and no other logic. The unit's own API key, its parent's API key and the
 * flag about inheriting the key are stored side by side; nothing here chooses between them.
 */
package se.obteza.humlan.database.ge;

/**
 * The LIBRIS settings of an organisation unit: library number (sigel), user and API key.
 */
public class LibrisInfoCon {

	/**
	 * A new instance starts with every object field null and the flag false, so readers must
	 * handle unset values.
	 */
	private Integer orgTypeIdInt;
	private String parentOrgIdName;
	private String parentLibrisApiKey;
	private String biblNumberStr;
	private String librisUser;
	private String librisPassword;
	private String librisApiKey;
	private boolean inheritLibrisApiKeyFromAcc;

	public Integer getOrgTypeIdInt() {
		return orgTypeIdInt;
	}

	public void setOrgTypeIdInt(Integer orgTypeIdInt) {
		this.orgTypeIdInt = orgTypeIdInt;
	}

	public String getParentOrgIdName() {
		return parentOrgIdName;
	}

	public void setParentOrgIdName(String parentOrgIdName) {
		this.parentOrgIdName = parentOrgIdName;
	}

	public String getParentLibrisApiKey() {
		return parentLibrisApiKey;
	}

	public void setParentLibrisApiKey(String parentLibrisApiKey) {
		this.parentLibrisApiKey = parentLibrisApiKey;
	}

	public String getBiblNumberStr() {
		return biblNumberStr;
	}

	public void setBiblNumberStr(String biblNumberStr) {
		this.biblNumberStr = biblNumberStr;
	}

	public String getLibrisUser() {
		return librisUser;
	}

	public void setLibrisUser(String librisUser) {
		this.librisUser = librisUser;
	}

	public String getLibrisPassword() {
		return librisPassword;
	}

	public void setLibrisPassword(String librisPassword) {
		this.librisPassword = librisPassword;
	}

	public String getLibrisApiKey() {
		return librisApiKey;
	}

	public void setLibrisApiKey(String librisApiKey) {
		this.librisApiKey = librisApiKey;
	}

	public boolean isInheritLibrisApiKeyFromAcc() {
		return inheritLibrisApiKeyFromAcc;
	}

	public void setInheritLibrisApiKeyFromAcc(boolean inheritLibrisApiKeyFromAcc) {
		this.inheritLibrisApiKeyFromAcc = inheritLibrisApiKeyFromAcc;
	}
}
