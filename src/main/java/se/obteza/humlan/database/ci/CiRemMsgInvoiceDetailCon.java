/*
 * Holds one debt row as a mutable bean whose six fields start null and are read and written only
 * through plain getter and setter pairs, with no checks.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * One debt (row) of an external invoice: the copy it is for and its amounts.
 */
public class CiRemMsgInvoiceDetailCon {

	private String mainEntry = null;
	private String label = null;
	private String debtType = null;
	/**
	 * getCreateDate returns this Date object itself, so changes a caller makes to it show up here.
	 */
	private Date createDate = null;
	/**
	 * amount and restAmount are set independently, and either may be null.
	 */
	private Double amount = null;
	private Double restAmount = null;

	public String getMainEntry() {
		return mainEntry;
	}

	public void setMainEntry(String mainEntry) {
		this.mainEntry = mainEntry;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDebtType() {
		return debtType;
	}

	public void setDebtType(String debtType) {
		this.debtType = debtType;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getRestAmount() {
		return restAmount;
	}

	public void setRestAmount(Double restAmount) {
		this.restAmount = restAmount;
	}
}
