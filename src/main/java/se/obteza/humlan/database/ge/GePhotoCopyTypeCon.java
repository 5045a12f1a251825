package se.obteza.humlan.database.ge;

/**
 * A kind of photocopy (article copy, ...) an account organisation hands out.
 */
public class GePhotoCopyTypeCon {

	public Integer idInt;
	public String nameStr;
}
