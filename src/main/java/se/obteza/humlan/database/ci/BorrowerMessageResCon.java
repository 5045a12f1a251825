/*
 * Holds one found borrower message as private fields behind getters and setters that store and
 * return values unchanged. Its status is one of three enum values and its format is a
 * MessageFormatType; both start null until set.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A message sent to a borrower (e-mail, SMS or printed), as found by the message search.
 */
public class BorrowerMessageResCon {

	/** Where the sending of the message is. */
	public enum Status {
		/**
		 * Status.valueOf throws IllegalArgumentException for text that matches none of these three
		 * names, so the names must match exactly, including case.
		 */
		ONGOING, NOK, OK
	}

	private Long messageId;
	/**
	 * The Date is stored and returned as the same object, so changing it in place also changes
	 * this message.
	 */
	private Date date;
	private Status status;
	private String subject;
	private String message;
	private String email;
	private String smtpHost;
	private String phoneNumber;
	/**
	 * The country phone id is held as text, unlike the int country ids of the phone classes.
	 */
	private String countryPhoneId;
	private String smsGateway;
	private MessageFormatType messageFormatType;

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCountryPhoneId() {
		return countryPhoneId;
	}

	public void setCountryPhoneId(String countryPhoneId) {
		this.countryPhoneId = countryPhoneId;
	}

	public String getSmsGateway() {
		return smsGateway;
	}

	public void setSmsGateway(String smsGateway) {
		this.smsGateway = smsGateway;
	}

	public MessageFormatType getMessageFormatType() {
		return messageFormatType;
	}

	public void setMessageFormatType(MessageFormatType messageFormatType) {
		this.messageFormatType = messageFormatType;
	}
}
