package se.obteza.humlan.database.ge;

/**
 * The e-mail addresses an organisation unit sends a kind of e-mail with.
 */
public class GeAddrEmailCon {

	private String sender;
	private String replyTo;
	private String recipients;

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public String getRecipients() {
		return recipients;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}
}
