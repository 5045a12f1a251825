package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * A borrower group (CI_BORR_GRP) of an account organisation.
 */
public class BorrGrpCon extends DTOBase<Integer> {

	public String nameStr = "";
	public String descStr = "";
}
