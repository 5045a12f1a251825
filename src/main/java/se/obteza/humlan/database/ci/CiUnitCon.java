package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * A circulation unit (CI_UNIT) of a branch.
 */
public class CiUnitCon extends DTOBase<Integer> {

	public String codeStr = "";
	public String nameStr = "";
	public String descStr = "";
	/** photocopies are handed out at the unit */
	public boolean photoCopyHandout = false;
}
