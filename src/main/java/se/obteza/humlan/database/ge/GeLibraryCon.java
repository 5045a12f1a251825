package se.obteza.humlan.database.ge;

import se.obteza.humlan.database.DTOBase;

/**
 * The interlibrary loan settings of a branch (its library code and name).
 */
public class GeLibraryCon extends DTOBase<Integer> {

	public String codeStr = "";
	public String nameStr = "";
}
