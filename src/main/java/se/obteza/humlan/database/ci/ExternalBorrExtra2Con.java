package se.obteza.humlan.database.ci;

/**
 * An external code (ci_borr_extra_2_ext) that an import file uses for a borrower extra 2 code.
 */
public class ExternalBorrExtra2Con {

	public Integer geOrgIdInt = null;
	public Integer ciBorrExtra2IdInt = null;
	public String ciBorrExtra2NameStr = "";
	public String codeStr = "";
	public String descrStr = "";
	public String createdStr = "";
	public String modifiedStr = "";
}
