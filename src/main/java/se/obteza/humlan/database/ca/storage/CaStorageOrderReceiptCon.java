/*
 * Carries the text outputs of CaStorageOrder.getOrderReceipt as Strings, one field per output
 * parameter. getOrderReceipt sets every field, and this class adds no formatting or checks.
 */
package se.obteza.humlan.database.ca.storage;

/**
 * What the receipt of a storage order prints.
 */
public class CaStorageOrderReceiptCon {

	/**
	 * Position 2 of get_order_receipt; the other fields follow in declaration order through
	 * position 15.
	 */
	private String receiptHeader;
	private String getAt;
	private String ciBorrName;
	/**
	 * A String here, although order ids elsewhere in this package are Integer; it is printed as
	 * returned.
	 */
	private String ciBorrId;
	private String ciBorrAddress;
	private String ciBorrPhone;
	private String soSecNo;
	private String ciBorrEmailAddress;
	private String ciBorrCatName;
	private String ciBorrGrpName;
	/**
	 * Has the same name as CaStorageOrderCon.titleInfo, but here it is taken from an output
	 * parameter rather than a cursor row.
	 */
	private String titleInfo;
	/**
	 * The copy's label as the receipt prints it, matching the label field of CaStorageOrderCon.
	 */
	private String label;
	private String note;
	/**
	 * Kept as the procedure's text, not parsed into a date or a flag.
	 */
	private String caught;

	public String getReceiptHeader() {
		return receiptHeader;
	}

	public void setReceiptHeader(String receiptHeader) {
		this.receiptHeader = receiptHeader;
	}

	public String getGetAt() {
		return getAt;
	}

	public void setGetAt(String getAt) {
		this.getAt = getAt;
	}

	public String getCiBorrName() {
		return ciBorrName;
	}

	public void setCiBorrName(String ciBorrName) {
		this.ciBorrName = ciBorrName;
	}

	public String getCiBorrId() {
		return ciBorrId;
	}

	public void setCiBorrId(String ciBorrId) {
		this.ciBorrId = ciBorrId;
	}

	public String getCiBorrAddress() {
		return ciBorrAddress;
	}

	public void setCiBorrAddress(String ciBorrAddress) {
		this.ciBorrAddress = ciBorrAddress;
	}

	public String getCiBorrPhone() {
		return ciBorrPhone;
	}

	public void setCiBorrPhone(String ciBorrPhone) {
		this.ciBorrPhone = ciBorrPhone;
	}

	public String getSoSecNo() {
		return soSecNo;
	}

	public void setSoSecNo(String soSecNo) {
		this.soSecNo = soSecNo;
	}

	public String getCiBorrEmailAddress() {
		return ciBorrEmailAddress;
	}

	public void setCiBorrEmailAddress(String ciBorrEmailAddress) {
		this.ciBorrEmailAddress = ciBorrEmailAddress;
	}

	public String getCiBorrCatName() {
		return ciBorrCatName;
	}

	public void setCiBorrCatName(String ciBorrCatName) {
		this.ciBorrCatName = ciBorrCatName;
	}

	public String getCiBorrGrpName() {
		return ciBorrGrpName;
	}

	public void setCiBorrGrpName(String ciBorrGrpName) {
		this.ciBorrGrpName = ciBorrGrpName;
	}

	public String getTitleInfo() {
		return titleInfo;
	}

	public void setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCaught() {
		return caught;
	}

	public void setCaught(String caught) {
		this.caught = caught;
	}
}
