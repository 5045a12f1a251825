/*
 * Carries one invoice or collection case between the database layer and its callers as a mutable
 * bean. Each field is a nullable wrapper or reference, read and written only through its own
 * getter and setter pair. The setters store what they are given without checks, so a case can be
 * partly filled.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * An external invoice or collection case (a reminder message of type 23/24) of a borrower.
 */
public class CiRemMsgInvoiceCon {

	/**
	 * Every field starts null and stays so until its setter runs; unboxing an unset Integer or
	 * Double, as in int n = getInvoiceNo(), throws NullPointerException.
	 */
	private Integer ciRemMsgId = null;
	private Integer borrId = null;
	private String borrName = null;
	private String borrSocSecNo = null;
	private String msgType = null;
	private Integer invoiceNo = null;
	/**
	 * The Date getters return the stored Date object itself, so a caller that changes it changes
	 * this case too.
	 */
	private Date reminderDate = null;
	private String status = null;
	private Date statusChanged = null;
	private String statusChangedBy = null;
	/**
	 * restOrig and restAmount are held apart; nothing here ties one to the other.
	 */
	private Double restOrig = null;
	private Double restAmount = null;

	public Integer getCiRemMsgId() {
		return ciRemMsgId;
	}

	public void setCiRemMsgId(Integer ciRemMsgId) {
		this.ciRemMsgId = ciRemMsgId;
	}

	public Integer getBorrId() {
		return borrId;
	}

	public void setBorrId(Integer borrId) {
		this.borrId = borrId;
	}

	public String getBorrName() {
		return borrName;
	}

	public void setBorrName(String borrName) {
		this.borrName = borrName;
	}

	public String getBorrSocSecNo() {
		return borrSocSecNo;
	}

	public void setBorrSocSecNo(String borrSocSecNo) {
		this.borrSocSecNo = borrSocSecNo;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public Integer getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(Integer invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public Date getReminderDate() {
		return reminderDate;
	}

	public void setReminderDate(Date reminderDate) {
		this.reminderDate = reminderDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getStatusChanged() {
		return statusChanged;
	}

	public void setStatusChanged(Date statusChanged) {
		this.statusChanged = statusChanged;
	}

	public String getStatusChangedBy() {
		return statusChangedBy;
	}

	public void setStatusChangedBy(String statusChangedBy) {
		this.statusChangedBy = statusChangedBy;
	}

	public Double getRestOrig() {
		return restOrig;
	}

	public void setRestOrig(Double restOrig) {
		this.restOrig = restOrig;
	}

	public Double getRestAmount() {
		return restAmount;
	}

	public void setRestAmount(Double restAmount) {
		this.restAmount = restAmount;
	}
}
