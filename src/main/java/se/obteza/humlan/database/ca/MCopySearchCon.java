/*
 * Holds one row of a copy search result as public mutable fields, with no behaviour beyond a
 * shallow clone, so callers set and read the fields directly.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/** Description : Container for copy search.
*/

public class MCopySearchCon	 implements Cloneable  {
	
	/**
	 * Relies on Object.clone, so fields are copied by reference and Date objects stay shared:
	 * changing a Date in the clone also changes it in the original.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen because the class implements Cloneable; if it did, the same instance
			// would be returned rather than a copy.
			return this;
		}
	}
	public Integer rowNoInt;
	public Integer caCatalogIDInt;
	public Integer caCopyIDInt;	
	public Integer caLocationTypeId;
	public String caLocationTypeName;
	public Date floatingValidTo;
	public Date temporaryValidTo;
	public String mainEntryStr;
	public String gePremisesNameStr;
	public String caLocNameStr;
	public String origGePremisesNameStr;
	public String origCaLocNameStr;
	public String origCiCatNameStr;
	public String origLocationMarcStr;
	public String ciCatNameStr;
	public String locationMarcStr;
	public String statusStr;
	public Date dueDateTime;
	public Date latestLocationDate;
	public Date firstLocationDate;
	public String titleLabelStr;	
	public Integer oldNoOfLoanInt;	
	public String publishNo;	
	public String note;	
	public String extNote;	
	public Integer deviatingLoantime;
	public String physicalConditionStr;
	/**
	 * Primitive booleans default to false, while the Integer and Date fields stay null until set.
	 */
	public boolean isOpenLoan;
	public Integer ciLoanId;
	public boolean isIllLoan;
	public Date lastTransDate;
	public Integer borrId;
	public String borrSoSecNo;
	public String borrName;
	public String borrCatName;
	public String borrGrpName;
	public String borrExtra1Name;
	public String borrExtra2Name;
	public String borrUnitSchoolName;
	public String borrClassName;
	public String borrAddr;
	public boolean accessBorrInfo;
	public Date latestInventoryDate;
	
	
	/** Description : Creates an empty copy search container
    */
	public MCopySearchCon()  {
		
	}
	
}
