package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * A borrower "extra 1" code (ci_borr_extra_1) of an account organisation.
 */
public class GeBorrExtra1Con extends DTOBase<Integer> {

	public String codeStr = "";
	public String nameStr = "";
	public String descrStr = "";
	public boolean defbool = false;

	public GeBorrExtra1Con(Integer id) {
		super(id);
	}
}
