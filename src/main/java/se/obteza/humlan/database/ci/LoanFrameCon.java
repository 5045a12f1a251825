package se.obteza.humlan.database.ci;

import java.util.Date;

public class LoanFrameCon {
	/**
	 * General loan info for a Borrower.
	 */
	public Integer borrIdInt;
	public String surnameStr;
	public String firstNameStr;
	public Date lastLoanDate;
	public String borrCatNameStr; // CI-Borrower category.
	public String borrGrpNameStr; // CI-Borrower group.
	public int currLoansint;
	public int dueLoansint;
	public int alertIdint; // Id of alert Level.
	public int redAlertInt;// Id of RedAlert Level.
	public Double debtDbl;
	public String ageGrpNameStr; // Name of CI-Age if any.
	public boolean ageGrpAlertbool;
	public boolean acctValidbool; // True if acct not expired.
	public Integer no_caught; // The number of cuaght copys for the borr.
	public boolean messageAlertBool; // Message alert set or not?
	public boolean pinCodeExistsbool; // ci_borr_opac row for borr exists?
	public String emailAddrStr;
	public boolean stopExtraEligibilitybool;
}
