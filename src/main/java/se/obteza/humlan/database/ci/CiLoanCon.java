/*
 * Plain data holder for one loan with public fields and no methods; object fields start null and
 * flags false, so a field left unset stays null rather than zero or false.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A loan (current or in the history) of a borrower's account.
 */
public class CiLoanCon {

	public Integer loanIdInt = null;
	public Integer copyIdInt = null;
	public String mainEntryStr = null;
	public Date loanDate = null;
	public String unitDescrStr = null;
	public boolean showTimebool = false;
	public Date dueDate = null;
	public String remStepStr = null;
	public String labelStr = null;
	public String mediaType = null;
	public Integer copyTypeId = null;
	public boolean openLoanTime = false;
	public Integer caCatalogId = null;
	public Double loanFee = null;
	public Integer nofRenewals = null;
	public String lang = null;
	public boolean claimedReturned = false;
	public boolean collected = false;
}
