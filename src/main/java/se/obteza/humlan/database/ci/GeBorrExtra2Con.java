package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * A borrower "extra 2" code (ci_borr_extra_2) of an account organisation.
 */
public class GeBorrExtra2Con extends DTOBase<Integer> {

	public String codeStr = "";
	public String nameStr = "";
	public String descrStr = "";
	public boolean defbool = false;

	public GeBorrExtra2Con(Integer id) {
		super(id);
	}
}
