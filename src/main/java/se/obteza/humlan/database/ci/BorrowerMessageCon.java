/*
 * Holds the criteria for searching borrower messages, as private fields behind getters and
 * setters. Object criteria start null and the two find flags start false.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * What to search for among the messages sent to borrowers.
 */
public class BorrowerMessageCon {

	private String email;
	private String phoneNumber;
	private Integer patronId;
	private Date fromDate;
	private Date toDate;
	private Integer messageType;
	/**
	 * Plain booleans, so they default to false and a caller cannot leave them unset.
	 */
	private boolean findEmailActive;
	private boolean findSmsActive;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public Integer getPatronId() {
		return patronId;
	}

	/**
	 * Takes a primitive int and boxes it, so once set the patron id cannot be cleared back to null
	 * through this setter. Before any call, the getter returns null.
	 */
	public void setPatronId(int patronId) {
		this.patronId = Integer.valueOf(patronId);
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public Integer getMessageType() {
		return messageType;
	}

	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}

	public boolean isFindEmailActive() {
		return findEmailActive;
	}

	public void setFindEmailActive(boolean findEmailActive) {
		this.findEmailActive = findEmailActive;
	}

	public boolean isFindSmsActive() {
		return findSmsActive;
	}

	public void setFindSmsActive(boolean findSmsActive) {
		this.findSmsActive = findSmsActive;
	}
}
