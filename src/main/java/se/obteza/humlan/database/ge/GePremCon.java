package se.obteza.humlan.database.ge;

/**
 * Premises (GE_PREMISES) of a branch: a room or building where copies are located.
 */
public class GePremCon implements Cloneable {

	public int idint;
	public Integer geOrgId = null;
	/** name of the branch, shown in the dialog */
	public String orgStr = "";
	public String codeStr = "";
	public String nameStr = "";
	public String shortNameStr = "";
	public String descStr = "";
	/** funding account (AC_FUNDING) the premises' purchases are booked on */
	public Integer accountIdInt = null;
	/** age group (SY_CA_AGE_GRP) of the premises */
	public String ageGrpIdStr = null;
	public boolean visibleExternal = false;
	/** default location (CA_LOC) of the premises */
	public Integer locIdInt = null;
	public String createdStr = "";
	public String modifiedStr = "";

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
