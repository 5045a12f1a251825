package se.obteza.humlan.database.ca;

/**
 * A MARC standard (CA_MARC_STD), e.g. MARC 21.
 */
public class MarcStdCon {

	public Integer marcStdIdInt = null;
	public String descName = "";
}
