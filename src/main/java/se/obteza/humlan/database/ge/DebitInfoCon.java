/*
 * A plain bean with the debit settings of an organisation unit. GeDebit fills it from its stored
 * procedure and reads it back when it stores the settings.
 */
package se.obteza.humlan.database.ge;

/**
 * Debit settings of an organisation unit (GE_ORG_DEBIT), or those it inherits from a parent unit.
 */
public class DebitInfoCon {

	/**
	 * Key of the GE_ORG_DEBIT row; GeDebit.update uses it to choose the row to change.
	 */
	private Integer geOrgDebitIDInt;
	/**
	 * Set by GeDebit when the procedure reports 1. In that case the values come from a parent unit
	 * and inheritedFromStr names where.
	 */
	private boolean inheritedbool;
	/**
	 * The string fields start as "" but their setters accept whatever they are given, null
	 * included.
	 */
	private String inheritedFromStr = "";
	private String payeeStr = "";
	private String giroServiceAccountStr = "";
	private Integer ciOverdueFeeRuleIDInt;
	private Integer ciReplacementRuleIDInt;
	private Integer ciGiroTypeIDInt;
	/**
	 * Filled from the procedure flag being exactly 1 and sent back as a boolean when the settings
	 * are stored.
	 */
	private boolean debtNoReturnHandlebool;

	public Integer getGeOrgDebitIDInt() {
		return geOrgDebitIDInt;
	}

	public void setGeOrgDebitIDInt(Integer geOrgDebitIDInt) {
		this.geOrgDebitIDInt = geOrgDebitIDInt;
	}

	public boolean isInheritedbool() {
		return inheritedbool;
	}

	public void setInheritedbool(boolean inheritedbool) {
		this.inheritedbool = inheritedbool;
	}

	public String getInheritedFromStr() {
		return inheritedFromStr;
	}

	public void setInheritedFromStr(String inheritedFromStr) {
		this.inheritedFromStr = inheritedFromStr;
	}

	public String getPayeeStr() {
		return payeeStr;
	}

	public void setPayeeStr(String payeeStr) {
		this.payeeStr = payeeStr;
	}

	public String getGiroServiceAccountStr() {
		return giroServiceAccountStr;
	}

	public void setGiroServiceAccountStr(String giroServiceAccountStr) {
		this.giroServiceAccountStr = giroServiceAccountStr;
	}

	public Integer getCiOverdueFeeRuleIDInt() {
		return ciOverdueFeeRuleIDInt;
	}

	public void setCiOverdueFeeRuleIDInt(Integer ciOverdueFeeRuleIDInt) {
		this.ciOverdueFeeRuleIDInt = ciOverdueFeeRuleIDInt;
	}

	public Integer getCiReplacementRuleIDInt() {
		return ciReplacementRuleIDInt;
	}

	public void setCiReplacementRuleIDInt(Integer ciReplacementRuleIDInt) {
		this.ciReplacementRuleIDInt = ciReplacementRuleIDInt;
	}

	public Integer getCiGiroTypeIDInt() {
		return ciGiroTypeIDInt;
	}

	public void setCiGiroTypeIDInt(Integer ciGiroTypeIDInt) {
		this.ciGiroTypeIDInt = ciGiroTypeIDInt;
	}

	public boolean isDebtNoReturnHandlebool() {
		return debtNoReturnHandlebool;
	}

	public void setDebtNoReturnHandlebool(boolean debtNoReturnHandlebool) {
		this.debtNoReturnHandlebool = debtNoReturnHandlebool;
	}
}
