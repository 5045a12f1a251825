/*
 * Carries one borrower's details as public fields for display and editing. Ids that may be absent
 * are Integer and start null, while others are primitive int and start at 0, so for those 0 cannot
 * be told apart from unset. The cards and the contact entries live in two ordered tables created
 * empty with each object, so they are not null unless a caller replaces them.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

import se.obteza.humlan.util.OrderedTable;

/**
 * A borrower as the borrower screen shows and changes it (pkg_ci_borr.get_info / do_update).
 */
public class BorrFrameCon {

	public int borrIdint = 0;
	public Integer instIdInt = null;
	public String instNameStr = null;
	public String firstNameStr = null;
	public Integer callNameNoInt = null;
	public String surnameStr = null;
	public String socSecNoStr = null;
	public Date dateOfBirthDate = null;
	public int sexIdint = 0;
	public int autoUpdateInt = 0;
	public Integer autoUpdateTypeIdInt = null;
	public String autoUpdateCodeStr = null;
	public String autoUpdateDescStr = null;
	public String noteStr = null;
	public String pinCodeStr = null;
	/**
	 * pinCodeChanged and pinCodeExist are separate flags, both false by default, kept beside the
	 * pin code text itself.
	 */
	public boolean pinCodeChanged = false;
	public boolean pinCodeExist = false;
	public int msgLanguageId = 0;
	public boolean overdueWarning = false;
	public boolean updateBorrImport = false;
	public String createdStr = null;
	/**
	 * The modification time is kept both as a Date and as text in modifiedStr, and the two are set
	 * independently.
	 */
	public Date modifiedDate = null;
	public String modifiedStr = null;
	public Date validToDate = null;
	public int borrCatIdint = 0;
	public String borrCatDescrStr = null;
	public Integer borrGrpIdInt = null;
	public String borrGrpDescrStr = null;
	public Integer extra1IdInt = null;
	public Integer extra2IdInt = null;
	public int oldNoOfLoanint = 0;
	public int noOfLoanCurrYearint = 0;
	public Date latestLoanDate = null;
	public boolean extraEligibility = false;
	public Date absentFromDate = null;
	public Date absentToDate = null;
	public String ageGroup = null;
	public boolean borrBlocked = false;
	public Integer defPickupId = null;
	public String defPickupStr = null;
	public boolean acceptMailings = false;
	public boolean loanHistory = false;
	public String ext_guid = null;
	public Integer geOrgIdUnit = null;
	public String geOrgIdUnitName = null;
	public Integer ciClassId = null;
	public String ciClassIdName = null;
	public boolean gdprHasConsented = false;
	public Integer gdprUnitIdConsented = null;
	public String gdprModifyConsented = null;
	public OrderedTable<String, BorrCardCon> borrCardOrdTab = new OrderedTable<String, BorrCardCon>();
	public OrderedTable<Integer, String> borrContactForOrdTab = new OrderedTable<Integer, String>();
}
