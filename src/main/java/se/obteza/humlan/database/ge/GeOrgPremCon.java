package se.obteza.humlan.database.ge;

/**
 * Premises with the organisation unit they belong to.
 */
public class GeOrgPremCon {

	public Integer idInt = null;
	public String codeStr = "";
	public String nameStr = "";
	public Integer geOrgIdInt = null;
	public String geOrgNameStr = "";
}
