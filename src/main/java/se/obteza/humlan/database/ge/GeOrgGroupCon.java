package se.obteza.humlan.database.ge;

/**
 * A group of organisation units (GE_ORG_GROUP) within an account organisation.
 */
public class GeOrgGroupCon {

	private Integer geOrgGroupId;
	private String grpName = "";

	public Integer getGeOrgGroupId() {
		return geOrgGroupId;
	}

	public void setGeOrgGroupId(Integer geOrgGroupId) {
		this.geOrgGroupId = geOrgGroupId;
	}

	public String getGrpName() {
		return grpName;
	}

	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}
}
