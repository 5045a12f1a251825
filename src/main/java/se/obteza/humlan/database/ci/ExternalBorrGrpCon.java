package se.obteza.humlan.database.ci;

/**
 * An external code (ci_borr_grp_ext) that an import file uses for a borrower group.
 */
public class ExternalBorrGrpCon {

	public Integer geOrgIdInt = null;
	public Integer ciBorrGrpIdInt = null;
	public String ciBorrGrpNameStr = "";
	public String codeStr = "";
	public String descrStr = "";
	public String createdStr = "";
	public String modifiedStr = "";
}
