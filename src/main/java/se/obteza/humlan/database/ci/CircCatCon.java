/*
 * Holds one circulation category in public fields defaulting to empty strings and false; the
 * constructor hands the id to DTOBase.
 */
package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * A circulation category.
 */
public class CircCatCon extends DTOBase<Integer> {

	public String nameStr = "";
	public String descStr = "";
	public boolean loanAllowedbool = false;
	public boolean includeStatistics = false;
	public String createdStr = "";
	public String modifiedStr = "";

	public CircCatCon(Integer id) {
		super(id);
	}
}
