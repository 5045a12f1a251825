/*
 * Holds one group member row as filled by GeOrgGroupMember: group id, member unit id and name.
 */
package se.obteza.humlan.database.ge;

/**
 * An organisation unit that belongs to a group of units.
 */
public class GeOrgGroupMemberCon {

	/**
	 * Set from the requested group id, not from the database row.
	 */
	private Integer geOrgGroupID;
	private Integer geOrgIDUnit;
	private String nameStr;

	public Integer getGeOrgGroupID() {
		return geOrgGroupID;
	}

	public void setGeOrgGroupID(Integer geOrgGroupID) {
		this.geOrgGroupID = geOrgGroupID;
	}

	public Integer getGeOrgIDUnit() {
		return geOrgIDUnit;
	}

	public void setGeOrgIDUnit(Integer geOrgIDUnit) {
		this.geOrgIDUnit = geOrgIDUnit;
	}

	public String getNameStr() {
		return nameStr;
	}

	public void setNameStr(String nameStr) {
		this.nameStr = nameStr;
	}
}
