/*
 * Holds one on/off flag per optional borrower field of the account organisation, read through
 * is-getters and replaced through setters. Nothing here combines or checks the flags; each getter
 * and setter pair touches only its own field, so what a flag means for a borrower screen is
 * decided by the code that reads it.
 */
package se.obteza.humlan.database.ci;

/**
 * Which borrower fields the account organisation uses (shown when a borrower is created or searched).
 */
public class CiBorrAttrCon {

	/**
	 * All twelve flags start true, so an instance on which no setter has been called reports every
	 * borrower field as used; code that loads the settings only needs to switch off the fields
	 * that are not used.
	 */
	private boolean socSecNoBool = true;
	private boolean borrSexBool = true;
	private boolean borrOrgBool = true;
	private boolean borrLangBool = true;
	private boolean borrCardValidToBool = true;
	private boolean borrGrpBool = true;
	private boolean borrAcctValidToBool = true;
	private boolean borrClassBool = true;
	private boolean borrExtra1Bool = true;
	private boolean borrExtra2Bool = true;
	private boolean borrSparNavetBool = true;
	private boolean borrUnitSchoolBool = true;

	/**
	 * Getters have no side effects and setters accept any value, so every combination of flags,
	 * all false included, can be stored.
	 */
	public boolean isSocSecNoBool() {
		return socSecNoBool;
	}

	public void setSocSecNoBool(boolean socSecNoBool) {
		this.socSecNoBool = socSecNoBool;
	}

	public boolean isBorrSexBool() {
		return borrSexBool;
	}

	public void setBorrSexBool(boolean borrSexBool) {
		this.borrSexBool = borrSexBool;
	}

	public boolean isBorrOrgBool() {
		return borrOrgBool;
	}

	public void setBorrOrgBool(boolean borrOrgBool) {
		this.borrOrgBool = borrOrgBool;
	}

	public boolean isBorrLangBool() {
		return borrLangBool;
	}

	public void setBorrLangBool(boolean borrLangBool) {
		this.borrLangBool = borrLangBool;
	}

	public boolean isBorrCardValidToBool() {
		return borrCardValidToBool;
	}

	public void setBorrCardValidToBool(boolean borrCardValidToBool) {
		this.borrCardValidToBool = borrCardValidToBool;
	}

	public boolean isBorrGrpBool() {
		return borrGrpBool;
	}

	public void setBorrGrpBool(boolean borrGrpBool) {
		this.borrGrpBool = borrGrpBool;
	}

	public boolean isBorrAcctValidToBool() {
		return borrAcctValidToBool;
	}

	public void setBorrAcctValidToBool(boolean borrAcctValidToBool) {
		this.borrAcctValidToBool = borrAcctValidToBool;
	}

	public boolean isBorrClassBool() {
		return borrClassBool;
	}

	public void setBorrClassBool(boolean borrClassBool) {
		this.borrClassBool = borrClassBool;
	}

	public boolean isBorrExtra1Bool() {
		return borrExtra1Bool;
	}

	public void setBorrExtra1Bool(boolean borrExtra1Bool) {
		this.borrExtra1Bool = borrExtra1Bool;
	}

	public boolean isBorrExtra2Bool() {
		return borrExtra2Bool;
	}

	public void setBorrExtra2Bool(boolean borrExtra2Bool) {
		this.borrExtra2Bool = borrExtra2Bool;
	}

	public boolean isBorrSparNavetBool() {
		return borrSparNavetBool;
	}

	public void setBorrSparNavetBool(boolean borrSparNavetBool) {
		this.borrSparNavetBool = borrSparNavetBool;
	}

	public boolean isBorrUnitSchoolBool() {
		return borrUnitSchoolBool;
	}

	public void setBorrUnitSchoolBool(boolean borrUnitSchoolBool) {
		this.borrUnitSchoolBool = borrUnitSchoolBool;
	}
}
