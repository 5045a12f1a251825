/*
 * Carries a booking request into CaBooking.createBooking. That method sends the request-wide
 * values once for each entry of bookingTypeCon and writes each booking's results into that entry,
 * not into this object. messageStr and debtIdInt are not touched by createBooking. Only the boxed
 * fields can be null; the boolean flags default to false.
 */
package se.obteza.humlan.database.ca.booking;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A booking, here as the loan desk sees it: the booking fee (debt) the borrower has to settle and
 * its message; and a booking request as RequestFrame makes it: the borrower, branches, dates, how
 * copies are caught and the titles or copies booked (one CaBookingTypeCon each).
 */
public class CaBookingCon {

	private String messageStr;
	private Integer debtIdInt;
	/**
	 * Sent as the first parameter of do_insert for every booking of the request.
	 */
	private boolean check;
	private Integer borrIdInt;
	/**
	 * Both organisation ids are boxed and sent as they are for each booking, so a null is passed
	 * on to the procedure unchanged.
	 */
	private Integer respOrgIdInt;
	private Integer delOrgIdInt;
	private String remarkStr;
	/**
	 * Starts as an empty list, so createBooking with no entries makes no insert and only commits.
	 * A null set here would make createBooking's loop throw a NullPointerException.
	 */
	private List<CaBookingTypeCon> bookingTypeCon = new ArrayList<CaBookingTypeCon>();
	/**
	 * Both dates go out unchanged with every booking; nothing here checks that fromDate comes
	 * before toDate or that either is set.
	 */
	private Date fromDate;
	private Date toDate;
	private boolean titleres;
	/**
	 * The flags are sent as parameters 10 to 15 in field order, identically for every booking of
	 * the request.
	 */
	private boolean catchFirst;
	private boolean catchAll;
	private boolean catchRes;
	private boolean global;
	private boolean skipCheckBorrCat;
	/**
	 * Boxed so that the absence of a serial booking can be sent as null. createBooking passes it
	 * as the last in parameter of every insert, so all bookings of one request get the same value.
	 */
	private Integer caSerialBookingId;

	public String getMessageStr() {
		return messageStr;
	}

	public void setMessageStr(String messageStr) {
		this.messageStr = messageStr;
	}

	public Integer getDebtIdInt() {
		return debtIdInt;
	}

	public void setDebtIdInt(Integer debtIdInt) {
		this.debtIdInt = debtIdInt;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public Integer getBorrIdInt() {
		return borrIdInt;
	}

	public void setBorrIdInt(Integer borrIdInt) {
		this.borrIdInt = borrIdInt;
	}

	public Integer getRespOrgIdInt() {
		return respOrgIdInt;
	}

	public void setRespOrgIdInt(Integer respOrgIdInt) {
		this.respOrgIdInt = respOrgIdInt;
	}

	public Integer getDelOrgIdInt() {
		return delOrgIdInt;
	}

	public void setDelOrgIdInt(Integer delOrgIdInt) {
		this.delOrgIdInt = delOrgIdInt;
	}

	public String getRemarkStr() {
		return remarkStr;
	}

	public void setRemarkStr(String remarkStr) {
		this.remarkStr = remarkStr;
	}

	/**
	 * Returns the live list, not a copy, so the results that createBooking writes into its entries
	 * are visible to whoever built the list.
	 */
	public List<CaBookingTypeCon> getBookingTypeCon() {
		return bookingTypeCon;
	}

	public void setBookingTypeCon(List<CaBookingTypeCon> bookingTypeCon) {
		this.bookingTypeCon = bookingTypeCon;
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

	public boolean isTitleres() {
		return titleres;
	}

	public void setTitleres(boolean titleres) {
		this.titleres = titleres;
	}

	public boolean isCatchFirst() {
		return catchFirst;
	}

	public void setCatchFirst(boolean catchFirst) {
		this.catchFirst = catchFirst;
	}

	public boolean isCatchAll() {
		return catchAll;
	}

	public void setCatchAll(boolean catchAll) {
		this.catchAll = catchAll;
	}

	public boolean isCatchRes() {
		return catchRes;
	}

	public void setCatchRes(boolean catchRes) {
		this.catchRes = catchRes;
	}

	public boolean isGlobal() {
		return global;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}

	public boolean isSkipCheckBorrCat() {
		return skipCheckBorrCat;
	}

	public void setSkipCheckBorrCat(boolean skipCheckBorrCat) {
		this.skipCheckBorrCat = skipCheckBorrCat;
	}

	public Integer getCaSerialBookingId() {
		return caSerialBookingId;
	}

	public void setCaSerialBookingId(Integer caSerialBookingId) {
		this.caSerialBookingId = caSerialBookingId;
	}
}
