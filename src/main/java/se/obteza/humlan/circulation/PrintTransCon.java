package se.obteza.humlan.circulation;

/**
 * One copy of a loan, return or renewal as it is printed on a receipt.
 */
public class PrintTransCon {

	public Integer acctOrgIdInt;
	public Integer borrIdInt;
	public String loanIdStr;
	public String copyLabelStr;
	public String mainEntryStr;
	public String dueDateStr;
	public String debtStr;
}
