package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * A borrower category (CI_BORR_CAT) of an account organisation.
 */
public class BorrCatCon extends DTOBase<Integer> implements Cloneable {

	public String nameStr = "";
	public String descStr = "";
	/** months a borrower's loan history is kept, 0 = none */
	public int monthsint = 0;
	/** borrowers of the category are not removed as inactive */
	public boolean excludeRemovalInactivePatrons = false;
	public String createdStr = "";
	public String modifiedStr = "";

	public BorrCatCon() {
	}

	public BorrCatCon(Integer id) {
		super(id);
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
