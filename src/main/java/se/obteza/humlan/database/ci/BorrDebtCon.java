package se.obteza.humlan.database.ci;

/**
 * The debt alert of a borrower (pkg_ci_alert.get_alert_debt).
 */
public class BorrDebtCon {

	public int alertTypeint = 0;
	public Double amountDbl = null;
}
