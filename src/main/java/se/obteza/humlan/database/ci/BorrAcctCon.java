/*
 * Carries one borrower account's data as public fields: category, group, extras, validity and
 * absence dates, pickup, unit, class, phone, SMS, e-mail, one address and one card.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A borrower account with its first address, phone, e-mail and card.
 */
public class BorrAcctCon {

	/**
	 * Reference and date fields start as null, meaning not set; the two booleans start false and
	 * spar_online starts at 0.
	 */
	public Integer borrCatIdInt = null;
	public Integer borrGrpIdInt = null;
	public Integer extra1IdInt = null;
	public Integer extra2IdInt = null;
	public Integer borrAddrIdInt = null;
	public boolean extraEligibility = false;
	public Date validToDate = null;
	public Integer defPickupId = null;
	public Date absentFromDate = null;
	public Date absentToDate = null;
	public Integer geOrgIdUnit = null;
	public Integer ciClassId = null;
	public String phoneCodeStr = null;
	public Integer phoneCountryIdInt = null;
	public boolean sms = false;
	public Integer placeIdInt = null;
	public String borrEmailStr = null;
	public String careOfStr = null;
	public String addrStr = null;
	public String zipStr = null;
	public String cityStr = null;
	public Integer countryIdInt = null;
	public String borrCardIdStr = null;
	public Date cardValidToDate = null;
	public int spar_online = 0;
	public Date effDate = null;
}
