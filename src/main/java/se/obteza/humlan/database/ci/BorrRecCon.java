/*
 * Holds one row of a borrower search list as public fields, mostly text ready for display.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * One borrower in the list of a search for many borrowers (pkg_ci_borr.get_search_list).
 */
public class BorrRecCon {

	public int id = 0;
	public int rowNoInt = 0;
	public String surname = null;
	public String firstName = null;
	public String institutionName = null;
	public String soSecNr = null;
	/**
	 * Birth date and latest loan are text that starts empty rather than null, while validToDate
	 * stays a Date.
	 */
	public String birthDate = "";
	public String careOf = null;
	public String address = null;
	public String postCodeStr = null;
	public String city = null;
	public String country = null;
	public boolean hasAccount = false;
	public String noteStr = null;
	public String email = null;
	public String borrCatName = null;
	public String borrGrpName = null;
	public String sex = null;
	public String borrExtra1Name = null;
	public String borrExtra2Name = null;
	public String geOrgUnitName = null;
	public String ciClassName = null;
	public int oldNoOfLoan = 0;
	public int noOfLoanCurrYear = 0;
	/**
	 * The debt is a whole number here, unlike the Double amounts of the debt classes.
	 */
	public int debt = 0;
	public String latestLoan = "";
	public boolean overDueWarning = false;
	public String language = null;
	public boolean extraEligibility = false;
	public boolean acceptMailings = false;
	public String defPickupPlaceStr = null;
	public int alertIdint = 0;
	/**
	 * alertIdint and redAlertInt are separate ints, both 0 by default.
	 */
	public int redAlertInt = 0;
	public boolean isBorr = false;
	public Date validToDate = null;
	public boolean haveActiveLoan = false;
}
