package se.obteza.humlan.database.ca;

import se.obteza.humlan.database.DTOBase;

/**
 * A parameter type of the advanced catalogue search (CA_ADV_SEARCH_PARAM).
 */
public class CaAdvSearchParamCon extends DTOBase<Integer> {

	public String nameStr = "";
}
