/*
 * Plain holder with no logic: each field is read and written only through its getter and setter.
 * No value is checked, so any Integer or String, including null, can be stored, and no code in
 * this class fills the object.
 */
package se.obteza.humlan.database.ca.booking;

/**
 * One booking of a booking request: a title (or a copy of it) and how the booking went.
 */
public class CaBookingTypeCon {

	private Integer caCatalogId;
	private Integer caCopyId;
	private Integer caBookingId;
	private String mainEntryStr;
	/**
	 * No range is enforced here, and the position stays null until setQueuePosInt is called.
	 */
	private Integer queuePosInt;
	/**
	 * Primitive, so a new object reports false until setBookingOk is called, while every Integer
	 * and String field starts as null.
	 */
	private boolean bookingOk;
	private Integer debtId;
	private String messageStr;

	public Integer getCaCatalogId() {
		return caCatalogId;
	}

	public void setCaCatalogId(Integer caCatalogId) {
		this.caCatalogId = caCatalogId;
	}

	public Integer getCaCopyId() {
		return caCopyId;
	}

	public void setCaCopyId(Integer caCopyId) {
		this.caCopyId = caCopyId;
	}

	public Integer getCaBookingId() {
		return caBookingId;
	}

	public void setCaBookingId(Integer caBookingId) {
		this.caBookingId = caBookingId;
	}

	public String getMainEntryStr() {
		return mainEntryStr;
	}

	public void setMainEntryStr(String mainEntryStr) {
		this.mainEntryStr = mainEntryStr;
	}

	public Integer getQueuePosInt() {
		return queuePosInt;
	}

	public void setQueuePosInt(Integer queuePosInt) {
		this.queuePosInt = queuePosInt;
	}

	public boolean isBookingOk() {
		return bookingOk;
	}

	public void setBookingOk(boolean bookingOk) {
		this.bookingOk = bookingOk;
	}

	public Integer getDebtId() {
		return debtId;
	}

	public void setDebtId(Integer debtId) {
		this.debtId = debtId;
	}

	public String getMessageStr() {
		return messageStr;
	}

	public void setMessageStr(String messageStr) {
		this.messageStr = messageStr;
	}
}
