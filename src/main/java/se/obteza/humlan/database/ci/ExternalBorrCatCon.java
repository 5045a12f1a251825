package se.obteza.humlan.database.ci;

/**
 * An external code (ci_borr_cat_ext) that an import file uses for a borrower category.
 */
public class ExternalBorrCatCon {

	public Integer geOrgIdInt = null;
	public Integer ciBorrCatIdInt = null;
	public String ciBorrCatNameStr = "";
	public String codeStr = "";
	public String descrStr = "";
	public String createdStr = "";
	public String modifiedStr = "";
}
