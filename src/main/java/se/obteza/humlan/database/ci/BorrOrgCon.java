package se.obteza.humlan.database.ci;

/**
 * An institution (organisation) a borrower can belong to.
 */
public class BorrOrgCon {

	public Integer idInt = null;
	public String nameStr = "";

	public String toString() {
		return nameStr;
	}
}
