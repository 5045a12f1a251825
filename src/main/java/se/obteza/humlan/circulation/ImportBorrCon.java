/*
 * Holds the values of one borrower row as plain fields, each with its own getter and setter.
 * Nothing here validates, trims or converts a value: each setter stores its argument exactly as
 * given, null included. Every field starts as null, so a getter returns null for any value that
 * was never set. The class keeps no link to a file or a database; callers fill it and read it.
 */
package se.obteza.humlan.circulation;

/**
 * One row (borrower) of a borrower import file.
 */
public class ImportBorrCon {

	/**
	 * transType and transTypeStr are stored separately, and setting one leaves the other
	 * unchanged, so a caller that needs both to agree must set both.
	 */
	private Integer transType = null;
	private String transTypeStr = null;
	private String soSecNo = null;
	/**
	 * The date of birth is kept as text; this class does no date parsing.
	 */
	private String dateOfBirthStr = null;
	private String firstname = null;
	private String surname = null;
	private String streetAddr = null;
	private String careOf = null;
	private String postCode = null;
	private String city = null;
	private String homePhone = null;
	private String mobilPhone = null;
	private String emailAddr = null;
	/**
	 * The category, group, extra and unit names are held as names only; nothing here looks them up
	 * or turns them into ids.
	 */
	private String borrCatName = null;
	private String borrGrpName = null;
	private String borrExtra1Name = null;
	private String borrExtra2Name = null;
	private String pinCode = null;
	private String borrCard = null;
	private String unitOrSchoolName = null;
	private String className = null;
	/**
	 * A separate field from soSecNo; neither setter touches the other, so both numbers can be held
	 * at once.
	 */
	private String newSoSecNo = null;
	/**
	 * Like the transType pair, hasConsented and hasConsentedStr are independent fields that the
	 * code never keeps in step.
	 */
	private Integer hasConsented = null;
	private String hasConsentedStr = null;

	public Integer getTransType() {
		return transType;
	}

	public void setTransType(Integer transType) {
		this.transType = transType;
	}

	public String getTransTypeStr() {
		return transTypeStr;
	}

	public void setTransTypeStr(String transTypeStr) {
		this.transTypeStr = transTypeStr;
	}

	public String getSoSecNo() {
		return soSecNo;
	}

	public void setSoSecNo(String soSecNo) {
		this.soSecNo = soSecNo;
	}

	public String getDateOfBirthStr() {
		return dateOfBirthStr;
	}

	public void setDateOfBirthStr(String dateOfBirthStr) {
		this.dateOfBirthStr = dateOfBirthStr;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getStreetAddr() {
		return streetAddr;
	}

	public void setStreetAddr(String streetAddr) {
		this.streetAddr = streetAddr;
	}

	public String getCareOf() {
		return careOf;
	}

	public void setCareOf(String careOf) {
		this.careOf = careOf;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMobilPhone() {
		return mobilPhone;
	}

	public void setMobilPhone(String mobilPhone) {
		this.mobilPhone = mobilPhone;
	}

	public String getEmailAddr() {
		return emailAddr;
	}

	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}

	public String getBorrCatName() {
		return borrCatName;
	}

	public void setBorrCatName(String borrCatName) {
		this.borrCatName = borrCatName;
	}

	public String getBorrGrpName() {
		return borrGrpName;
	}

	public void setBorrGrpName(String borrGrpName) {
		this.borrGrpName = borrGrpName;
	}

	public String getBorrExtra1Name() {
		return borrExtra1Name;
	}

	public void setBorrExtra1Name(String borrExtra1Name) {
		this.borrExtra1Name = borrExtra1Name;
	}

	public String getBorrExtra2Name() {
		return borrExtra2Name;
	}

	public void setBorrExtra2Name(String borrExtra2Name) {
		this.borrExtra2Name = borrExtra2Name;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getBorrCard() {
		return borrCard;
	}

	public void setBorrCard(String borrCard) {
		this.borrCard = borrCard;
	}

	public String getUnitOrSchoolName() {
		return unitOrSchoolName;
	}

	public void setUnitOrSchoolName(String unitOrSchoolName) {
		this.unitOrSchoolName = unitOrSchoolName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getNewSoSecNo() {
		return newSoSecNo;
	}

	public void setNewSoSecNo(String newSoSecNo) {
		this.newSoSecNo = newSoSecNo;
	}

	public Integer getHasConsented() {
		return hasConsented;
	}

	/**
	 * Any Integer is accepted, null included; no range is enforced here.
	 */
	public void setHasConsented(Integer hasConsented) {
		this.hasConsented = hasConsented;
	}

	public String getHasConsentedStr() {
		return hasConsentedStr;
	}

	public void setHasConsentedStr(String hasConsentedStr) {
		this.hasConsentedStr = hasConsentedStr;
	}
}
