/*
 * Holds one age group as public fields on top of DTOBase, passing the Integer id to it through its
 * only constructor; the start age is held as text.
 */
package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * An age group of borrowers.
 */
public class CiAgeGroupCon extends DTOBase<Integer> {

	public String nameStr = "";
	public String descStr = "";
	public String startAgeStr = "";
	public boolean showWarningbool = false;
	public int noteKeyIdint = 0;
	public String createdStr = "";
	public String modifiedStr = "";

	public CiAgeGroupCon(Integer id) {
		super(id);
	}
}
