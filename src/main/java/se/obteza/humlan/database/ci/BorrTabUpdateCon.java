/*
 * Holds the values of one borrower row update as private fields behind getters and setters that
 * store and return values unchanged. Object fields start null. overtimeWarning is a primitive, so
 * it starts false and cannot be left unset. Nothing here checks the values or how they combine.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A borrower row as pkg_tab_ci_borr.dml_update changes it.
 */
public class BorrTabUpdateCon {

	private Integer ciBorrId = null;
	private Integer ciInstId = null;
	/**
	 * Five separate given-name slots; the ones that are not used stay null.
	 */
	private String firstName1 = null;
	private String firstName2 = null;
	private String firstName3 = null;
	private String firstName4 = null;
	private String firstName5 = null;
	private String surName = null;
	private String socSecNo = null;
	/**
	 * The birth date is a mutable java.util.Date and the setter stores the object it is given.
	 */
	private Date birthDate = null;
	/**
	 * autoUpdate is a String here, while other borrower classes carry it as a flag or an int.
	 */
	private String autoUpdate = null;
	private String note = null;
	private Integer sexId = null;
	private String pinCode = null;
	private Integer geMsgLanguageId = null;
	/**
	 * This field has no initializer, so Java gives it false; it is the only field here that is not
	 * null by default.
	 */
	private boolean overtimeWarning;
	/**
	 * This is an Integer, whereas BorrCreateCon and BorrFrameCon hold updateBorrImport as a
	 * boolean.
	 */
	private Integer borrImport = null;

	public Integer getCiBorrId() {
		return ciBorrId;
	}

	public void setCiBorrId(Integer ciBorrId) {
		this.ciBorrId = ciBorrId;
	}

	public Integer getCiInstId() {
		return ciInstId;
	}

	public void setCiInstId(Integer ciInstId) {
		this.ciInstId = ciInstId;
	}

	public String getFirstName1() {
		return firstName1;
	}

	public void setFirstName1(String firstName1) {
		this.firstName1 = firstName1;
	}

	public String getFirstName2() {
		return firstName2;
	}

	public void setFirstName2(String firstName2) {
		this.firstName2 = firstName2;
	}

	public String getFirstName3() {
		return firstName3;
	}

	public void setFirstName3(String firstName3) {
		this.firstName3 = firstName3;
	}

	public String getFirstName4() {
		return firstName4;
	}

	public void setFirstName4(String firstName4) {
		this.firstName4 = firstName4;
	}

	public String getFirstName5() {
		return firstName5;
	}

	public void setFirstName5(String firstName5) {
		this.firstName5 = firstName5;
	}

	public String getSurName() {
		return surName;
	}

	public void setSurName(String surName) {
		this.surName = surName;
	}

	public String getSocSecNo() {
		return socSecNo;
	}

	public void setSocSecNo(String socSecNo) {
		this.socSecNo = socSecNo;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public String getAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(String autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Integer getSexId() {
		return sexId;
	}

	public void setSexId(Integer sexId) {
		this.sexId = sexId;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public Integer getGeMsgLanguageId() {
		return geMsgLanguageId;
	}

	public void setGeMsgLanguageId(Integer geMsgLanguageId) {
		this.geMsgLanguageId = geMsgLanguageId;
	}

	/**
	 * Uses the is prefix, as JavaBeans naming expects for a primitive boolean getter.
	 */
	public boolean isOvertimeWarning() {
		return overtimeWarning;
	}

	public void setOvertimeWarning(boolean overtimeWarning) {
		this.overtimeWarning = overtimeWarning;
	}

	public Integer getBorrImport() {
		return borrImport;
	}

	public void setBorrImport(Integer borrImport) {
		this.borrImport = borrImport;
	}
}
