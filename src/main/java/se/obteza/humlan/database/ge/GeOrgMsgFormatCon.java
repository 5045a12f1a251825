package se.obteza.humlan.database.ge;

/**
 * An organisation unit that may print messages of a message format.
 */
public class GeOrgMsgFormatCon {

	public Integer geOrgIdInt;
	public String shortnameStr;
	public String codeStr;
	public String nameStr;
}
