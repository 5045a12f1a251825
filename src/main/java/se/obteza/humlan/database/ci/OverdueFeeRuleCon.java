package se.obteza.humlan.database.ci;

/**
 * A rule for overdue fees (CI_OVERDUE_FEE_RULE).
 */
public class OverdueFeeRuleCon {

	public Integer ciOverdueFeeRuleIDInt = null;
	public String nameStr = "";
}
