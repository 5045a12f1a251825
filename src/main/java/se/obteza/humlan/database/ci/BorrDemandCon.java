package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A reminder step sent (or due) to a borrower.
 */
public class BorrDemandCon {

	public Integer remStepIdInt = null;
	public String remStepStr = null;
	public boolean remSent = false;
	public Integer remStepNoInt = null;
	public String mainEntryStr = null;
	public Date remDate = null;
	public int alertTypeIdint = 0;
	public boolean collected = false;
}
