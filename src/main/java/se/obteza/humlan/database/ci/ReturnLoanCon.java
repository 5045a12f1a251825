package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * The result of a return (pkg_ci_loan.do_check_in).
 */
public class ReturnLoanCon {

	public Integer borrIdInt;
	public Integer acctOrgIdInt;
	public String firstNameStr;
	public String surnameStr;
	public String emailAddrStr;
	public String mainEntryStr;
	public String locStr;
	public Date dueDate;
	public Double delayFeeDbl;
	public Double debtDbl;
	public int currLoansint;
	public int dueLoansint;
	public int alertIdInt;
	public boolean caughtbool;
	/** the copy was not on loan */
	public boolean notBorrowedbool;
	/** a temporary copy that may be deleted now */
	public boolean tempCopybool;
	/** messages of the return ("" when none), e.g. that a booking was caught */
	public String statusStr = "";
	/** the booking the returned copy caught, or null */
	public Integer bookingIdInt;
	/** questions the return asks before it is done (answered by calling it again) */
	public boolean doRemoveCaughtBooking;
	public boolean tempLocbool;
	public Integer tempLocCopyIdInt;
	public boolean tempFreezeAction;
}
