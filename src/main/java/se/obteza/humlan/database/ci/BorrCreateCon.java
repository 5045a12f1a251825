/*
 * Holds the values for creating one borrower as plain public fields. Object fields start as null
 * and flags start as false, so a caller sets only what it knows.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A new borrower (pkg_ci_borr.do_insert).
 */
public class BorrCreateCon {

	public String firstNameStr = null;
	public Integer callNameNoInt = null;
	public String surnameStr = null;
	public String socSecNoStr = null;
	public Date dateOfBirthDate = null;
	public Integer borrOrgIdInt = null;
	public Integer sexIdInt = null;
	public boolean autoUpdatebool = false;
	public String pinCodeStr = null;
	public Integer msgLanguageId = null;
	public boolean overdueWarning = false;
	public boolean updateBorrImport = false;
	public boolean gdprHasConsented = false;
	/**
	 * Starts true, unlike every other flag in this class.
	 */
	public boolean isBorrower = true;
}
