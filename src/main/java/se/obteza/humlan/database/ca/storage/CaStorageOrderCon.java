/*
 * Holds one row from CaStorageOrder.getAllForGeOrg and has no logic beyond getters, setters and
 * clone. The id is the key of that method's table. The label is the kind of value that updateCopy
 * and updateStatus pass to the database.
 */
package se.obteza.humlan.database.ca.storage;

import java.util.Date;

/**
 * An order to fetch a copy from the closed stacks (storage) for a borrower or the shelf.
 */
public class CaStorageOrderCon implements Cloneable {

	/**
	 * The same id that updateComment, delete and getOrderReceipt take as their order.
	 */
	private Integer storageOrderId;
	private String label;
	private String titleInfo;
	private String caLocName;
	private String caMediaTypeName;
	private String gePremisesShortName;
	private String locationMarc;
	private String note;
	private String borrName;
	private String readyAtName;
	/**
	 * True only when the ready column is 1; any other value, including NULL, gives false.
	 */
	private boolean ready;
	/**
	 * Follows the same rule as ready, read from booking_exists.
	 */
	private boolean bookingExists;
	/**
	 * Filled from getTimestamp, so it carries the time of day.
	 */
	private Date readyDateTime;
	/**
	 * Filled from getDate, unlike the timestamps around it.
	 */
	private Date readyExpireDate;
	private Date latestCaughtDateTime;
	private Date createDatetime;
	/**
	 * The create user is spelled userIDCreate and the modify user userIdModify, so callers must
	 * use those exact getter names.
	 */
	private String userIDCreate;
	private Date modifyDatetime;
	private String userIdModify;

	public Integer getStorageOrderId() {
		return storageOrderId;
	}

	public void setStorageOrderId(Integer storageOrderId) {
		this.storageOrderId = storageOrderId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTitleInfo() {
		return titleInfo;
	}

	public void setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
	}

	public String getCaLocName() {
		return caLocName;
	}

	public void setCaLocName(String caLocName) {
		this.caLocName = caLocName;
	}

	public String getCaMediaTypeName() {
		return caMediaTypeName;
	}

	public void setCaMediaTypeName(String caMediaTypeName) {
		this.caMediaTypeName = caMediaTypeName;
	}

	public String getGePremisesShortName() {
		return gePremisesShortName;
	}

	public void setGePremisesShortName(String gePremisesShortName) {
		this.gePremisesShortName = gePremisesShortName;
	}

	public String getLocationMarc() {
		return locationMarc;
	}

	public void setLocationMarc(String locationMarc) {
		this.locationMarc = locationMarc;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getBorrName() {
		return borrName;
	}

	public void setBorrName(String borrName) {
		this.borrName = borrName;
	}

	public String getReadyAtName() {
		return readyAtName;
	}

	public void setReadyAtName(String readyAtName) {
		this.readyAtName = readyAtName;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isBookingExists() {
		return bookingExists;
	}

	public void setBookingExists(boolean bookingExists) {
		this.bookingExists = bookingExists;
	}

	public Date getReadyDateTime() {
		return readyDateTime;
	}

	public void setReadyDateTime(Date readyDateTime) {
		this.readyDateTime = readyDateTime;
	}

	public Date getReadyExpireDate() {
		return readyExpireDate;
	}

	public void setReadyExpireDate(Date readyExpireDate) {
		this.readyExpireDate = readyExpireDate;
	}

	public Date getLatestCaughtDateTime() {
		return latestCaughtDateTime;
	}

	public void setLatestCaughtDateTime(Date latestCaughtDateTime) {
		this.latestCaughtDateTime = latestCaughtDateTime;
	}

	public Date getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}

	public String getUserIDCreate() {
		return userIDCreate;
	}

	public void setUserIDCreate(String userIDCreate) {
		this.userIDCreate = userIDCreate;
	}

	public Date getModifyDatetime() {
		return modifyDatetime;
	}

	public void setModifyDatetime(Date modifyDatetime) {
		this.modifyDatetime = modifyDatetime;
	}

	public String getUserIdModify() {
		return userIdModify;
	}

	public void setUserIdModify(String userIdModify) {
		this.userIdModify = userIdModify;
	}

	/**
	 * Returns this class's type, so callers need no cast. Object.clone copies field by field, so
	 * the copy shares the same Date objects, and changing one Date through either copy shows in
	 * both. Since the class implements Cloneable, the catch branch that returns this is not
	 * reached.
	 */
	@Override
	public CaStorageOrderCon clone() {
		try {
			return (CaStorageOrderCon) super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
