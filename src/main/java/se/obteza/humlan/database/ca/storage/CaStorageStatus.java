package se.obteza.humlan.database.ca.storage;

/**
 * The answer of a storage order action: 0 done, 1 error, 2 question, 3 information, with its message.
 */
public class CaStorageStatus {

	private Integer status;
	private String statusMessage;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
}
