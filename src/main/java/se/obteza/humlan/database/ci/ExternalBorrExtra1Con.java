package se.obteza.humlan.database.ci;

/**
 * An external code (ci_borr_extra_1_ext) that an import file uses for a borrower extra 1 code.
 */
public class ExternalBorrExtra1Con {

	public Integer geOrgIdInt = null;
	public Integer ciBorrExtra1IdInt = null;
	public String ciBorrExtra1NameStr = "";
	public String codeStr = "";
	public String descrStr = "";
	public String createdStr = "";
	public String modifiedStr = "";
}
