/*
 * Holds one row of a booking search and is filled through setters. Only caBookingId also has a
 * getter. The class stores what it is given and neither derives nor checks any value.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * A booking as a booking search (pkg_ca_booking.search_booking) lists it.
 */
public class SearchBookingRecordCon {

	/**
	 * The row's position as set by whoever fills the record; it stays 0 if never set.
	 */
	private int index;
	/**
	 * The only field that can be read back, through getCaBookingId.
	 */
	private int caBookingId;
	private int caCatalogId;
	private int ciBorrId;
	private String borrowerInfo;
	private String borrCatName;
	private String titleInfo;
	private String label;
	/**
	 * java.util.Date fields, so java.sql.Timestamp values from a result set fit as they are.
	 */
	private Date bookingDateTime;
	private Date validFromDate;
	private Date validToDate;
	private String caughtAt;
	private Date caughtDateTime;
	private String getAtUnit;
	private String responsibleUnit;
	/**
	 * Primitive ints default to 0, so an unset serial booking id or order cannot be told apart
	 * from a stored 0.
	 */
	private int seqNumber;
	private int serialBookingId;
	private int serialBookingOrder;
	private int catchFirstResId;
	/**
	 * The flags default to false when their setters are not called, so an unset flag reads the
	 * same as a stored false.
	 */
	private boolean globalBooking;
	private boolean bookingMessageSent;
	private boolean orderExists;

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCaBookingId() {
		return caBookingId;
	}

	public void setCaBookingId(int caBookingId) {
		this.caBookingId = caBookingId;
	}

	public void setCaCatalogId(int caCatalogId) {
		this.caCatalogId = caCatalogId;
	}

	public void setCiBorrId(int ciBorrId) {
		this.ciBorrId = ciBorrId;
	}

	public void setBorrowerInfo(String borrowerInfo) {
		this.borrowerInfo = borrowerInfo;
	}

	public void setBorrCatName(String borrCatName) {
		this.borrCatName = borrCatName;
	}

	public void setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setBookingDateTime(Date bookingDateTime) {
		this.bookingDateTime = bookingDateTime;
	}

	public void setValidFromDate(Date validFromDate) {
		this.validFromDate = validFromDate;
	}

	public void setValidToDate(Date validToDate) {
		this.validToDate = validToDate;
	}

	public void setCaughtAt(String caughtAt) {
		this.caughtAt = caughtAt;
	}

	public void setCaughtDateTime(Date caughtDateTime) {
		this.caughtDateTime = caughtDateTime;
	}

	public void setGetAtUnit(String getAtUnit) {
		this.getAtUnit = getAtUnit;
	}

	public void setResponsibleUnit(String responsibleUnit) {
		this.responsibleUnit = responsibleUnit;
	}

	public void setSeqNumber(int seqNumber) {
		this.seqNumber = seqNumber;
	}

	public void setSerialBookingId(int serialBookingId) {
		this.serialBookingId = serialBookingId;
	}

	public void setSerialBookingOrder(int serialBookingOrder) {
		this.serialBookingOrder = serialBookingOrder;
	}

	public void setCatchFirstResId(int catchFirstResId) {
		this.catchFirstResId = catchFirstResId;
	}

	public void setGlobalBooking(boolean globalBooking) {
		this.globalBooking = globalBooking;
	}

	public void setBookingMessageSent(boolean bookingMessageSent) {
		this.bookingMessageSent = bookingMessageSent;
	}

	public void setOrderExists(boolean orderExists) {
		this.orderExists = orderExists;
	}
}
