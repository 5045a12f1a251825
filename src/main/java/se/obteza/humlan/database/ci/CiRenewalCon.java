package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A loan that may be renewed, with the due date the renewal would give.
 */
public class CiRenewalCon {

	public Integer loanIdInt;
	public Integer copyIdInt;
	public String copyLabelStr;
	public String titleStr;
	public Integer borrIdInt;
	public String borrNameStr;
	public Date dueDate;
	/** the due date the renewal gives (today + the loan time of the copy's circulation category) */
	public Date proposedDate;
	/** a due date the librarian chose instead */
	public Date otherDate;
	/** 1 = may be renewed, 0 = may not (see messageStr) */
	public int renewalint;
	public String messageStr;
	public int nofRenewalsint;
	public boolean illCopybool;
	public boolean illCopyRenewalbool;
	public boolean isNewOpenLoanTime;
	public boolean caughtbool;
}
