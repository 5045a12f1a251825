package se.obteza.humlan.database.ca;

import java.util.Date;

/** Description : question container for request transfer, copy or status-data
*/

public class MCopyQuestionCon  implements Cloneable  {
	
    public Object clone() {
	    try {
	    	return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

	//keys 
	private Integer caCopyTypeID = null;	
	private Date floatingValidTo = null;	
	private Integer localizationTypeInt = null;	
	private Integer locationTypeInt = null;
	private String locationMarcStr = null;	
	private Date minLocationDate = null;	
	private Date maxLocationDate = null;
	private Integer firstLocation = 0;	
	private Integer copyStatus = null;
	private Integer geOrgIdAccount = null;
	private Integer geOrgID = null;
	private String geOrgCode ="";
	private Integer gePremisesID = null;
	private String gePremisesCode ="";
	private Integer caLocationID = null;
	private Integer caCatalogId = null;
	private Integer caLocTypeId = null;
	private String caLocationCode ="";
	private Integer ciCategoryID = null;	
	private Integer geOrgUnitId = null;
	private Integer geOrgIDOwner = null;
	private Integer gePremisesIDOwner = null;
	private Integer geOrgIDWayFrom = null;
	private Date statusStartDate = null;	
	private Date statusStopDate = null;
	private Integer deviatingLoanTime = null;
	private Integer noDaysInactive = null;
	private Integer availableCauseStatus = null;
	private Integer demandStepID = null;
	private Date demandStartDate = null;
	private Date demandStopDate = null;
	private Integer totLoans = null;
	private String cclQuery = "";
	private Integer statusCode = null;
	private String statusMessage = "";
	private boolean openLoan;
	private Integer ciBorrCatId = null;
	private Integer ciBorrGrpId = null;
	private Integer geOrgIdUnit = null;
	private Integer ciClassId = null;
	private Integer borrExtra1Id = null;
	private Integer borrExtra2Id = null;
	private Date searchToDueDate = null;
	private String physicalConditionStr = null;
	private boolean getBorrInfo;
	private Date inventoryStartDate = null;
	private Date inventoryStopDate = null;
	
	

	public Integer getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}
	public String getStatusMessage() {
		return statusMessage;
	}
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	
	
    /** Description : constructor */
	public MCopyQuestionCon() {   
	}

	
    /** Descripton : set key 
     *
     */
    public void setCaCopyTypeID(Integer value){
	    caCopyTypeID = value;
    }
	
	/** 
	* @return caCopyTypeID Integer - key 
	*/
	public Integer getCaCopyTypeID() {
		return caCopyTypeID;
	}

	/** Description : set the floating valid to date 
	* @param 		value java.util.Date
	*/
	public void setFloatingValidTo(Date value) {
		floatingValidTo = value;
	}
	
	/** 
	* @return floatingValidTo java.util.Date 
	*/
	public Date getFloatingValidTo() {
		return floatingValidTo;
	}
	
	/** Description : The key to TABLE GENERAL_CODES, column CODE_INT
	 * 				(GENERAL_CODE_TYPE_ID= 19) Localization Type
	 * @param 		value Integer
	 */
	public void setLocalizationTypeInt(Integer value) {
		localizationTypeInt = value;
	}
	
	/** 
	* @return localizationTypeInt Integer 
	*/
	public Integer getLocalizationTypeInt() {
		return localizationTypeInt;
	}
	
	/** Description : The key to TABLE GENERAL_CODES, column CODE_INT
	 * 				(GENERAL_CODE_TYPE_ID= 27) Location Type
	 * @param 		value Integer
	 */
	public void setLocationTypeInt(Integer value) {
		locationTypeInt = value;
	}
	
	/** 
	* @return locationTypeInt Integer 
	*/
	public Integer getLocationTypeInt() {
		return locationTypeInt;
	}

	/** Description : The marc identification for location type
	* @param 		value java.lang.String
	*/
	public void setLocationMarcStr(String value) {
		locationMarcStr = value;
	}
	
	/** 
	* @return locationMarcStr String
	*/
	public String getLocationMarcStr() {
		return locationMarcStr;
	}	
	
	/** Description : The minimum last location check date
	 * 
	* @param 		value java.util.Date
	*/
	public void setMinLocationDate(Date value) {
		minLocationDate = value;
	}
	
	/** 
	* @return minLocationDate Date
	*/
	public Date getMinLocationDate() {
		return minLocationDate;
	}

	/** Description : The maximum last location check date
	*  
	* @param 		value java.util.Date
	*/
	public void setMaxLocationDate(Date value) {
		maxLocationDate = value;
	}	
	
	/** 
	* @return maxLocationDate Date
	*/
	public Date getMaxLocationDate() {
		return maxLocationDate;
	}

	/** Description : This variabel is used to be able to get all coppies located at only this 
	 * activity when premises with a localizationType given = 1
	 * 
	*  
	* @param 		value Integer
	*/
	 public void setFirstLocation(Integer value) {
	 	firstLocation	= value;
	 }
	     
	/**  
	* @return firstLocation Integer
	*/
	public Integer getFirstLocation() {
	 	return firstLocation;
	}
	 	
	/** Description : The key to TABLE GENERAL_CODES, column CODE_INT
	 * 				  (GENERAL_CODE_TYPE_ID= 25) Copy Status
	 * @param 		value Integer
	 */
	public void setCopyStatus(Integer value) {
		copyStatus = value;
	}
	
	/** 
	* @return copyStatus Integer 
	*/
	public Integer getCopyStatus() {
		return copyStatus;
	}
	
	/** Description : The key to Table GROUP_ORGANISERS
	 * 				( GE order account number )
	 *  
	* @param 		value Integer 
	*/
	public void setGeOrgIdAccount(Integer value) {
		geOrgIdAccount = value;
	}	
	
	/** 
	* @return geOrgIdAccount Integer
	*/
	public Integer getGeOrgIdAccount() {
		return geOrgIdAccount;
	}
	
	
	 /** Description : 
	  * The key to Table GROUP_ORGANISERS
	  *        key to the organiser that the premises belongs to
	  * @param value Integer 
	  */
	  public void setGeOrgID(Integer value) { 
		 geOrgID = value;
	  }
	  
	  /**  
	  * @return geOrgID Integer 
	  */
	  public Integer getGeOrgID() {
		 return geOrgID;
	  }	
	  
	  /** The extern code identifying the organiser that 
	  *  this administrativ unit belongs to
	  * 
	  * @param value String
	  */
	  public void setGeOrgCode(String value) { 
	  	geOrgCode = value;
	  }
	  
	  /**  
	  * @return geOrgCode String 
	  */
	  public String getGeOrgCode() {
	 	return geOrgCode;
	  }
	  
      /** Description : 
       * The key to Table GROUP_ORGANISERS
	  *        key to the premises that this activity belongs to
	  * @param value Integer 	 
	  */
	  public void setGePremisesID(Integer value) { 
		 gePremisesID = value;
	  }
	  
	  /**  
	  * @return gePremisesID Integer 
	  */
	  public Integer getGePremisesID() {
		 return gePremisesID;
	  }
 	  
	  /** The extern code, unic within every organiser, that 
	  *  uniquely identifies this premises
	  * 
	  * @param value String
	  */
	  public void setGePremisesCode(String value) { 

		gePremisesCode = value;
	  }
	  
	  /**  
	  * @return gePremisesCode String 
	  */
	  public String getGePremisesCode() {
	 	return gePremisesCode;
	  }
	  
	  /** Description : 
	   * The key to TABLE CA_LOCATIONS
       * Key to permises location 
	  * 
	  * @param value Integer
	  */
	  public void setCaLocationID(Integer value) { 
	  	caLocationID = value;
	  }
	  
	  /**  
	  * @return caLocationID Integer 
	  */
	  public Integer getCaLocationID() {
	 	return caLocationID;
	  }
	  
	  
	  /** Description : 
	    * The extern code identifying the ca_lcoations
	  *        key is ge_premises_id + extern location code  
	  * 
	  * @param value String
	  */
	  public void setCaLocationCode(String value) {	 
		caLocationCode = value;
	  }
	  
	  /**  
	  * @return caLocationCode String 
	  */
	  public String getCaLocationCode() {
	 	return caLocationCode;
	  }
	  
	  /** Description : 
	  * The key to TABLE GENERAL_CODES 
	  *        ( GENERAL_CODE_TYPE_ID = 18 )
	  * @param value Integer
	  */
	  public void setCiCategoryID(Integer value) { 
		  	ciCategoryID = value;
	  	}
	  /**  
	   * @return ciCategoryID Integer 
	  */
	  public Integer getCiCategoryID() {
		  	return ciCategoryID;
	  	}

	public Integer getGeOrgUnitId() {
		return geOrgUnitId;
	}	  
 	  
	  /** Description : 
	    * The key to Table GROUP_ORGANISERS
	  * referens to the ge_order_id (organisation) that
      * has the right to let the copy to other hoses.
      * Used only when second hone-identification it set
	  * to true. ( loanStatusInt = GeneralCodes.SECOND_LOAN) 
	  * @param value Integer 
	  */
	  public void setGeOrgIDOwner(Integer value) { 
		  	geOrgIDOwner = value;
	  	}
	  /**  
	   * @return geOrgIDOwner Integer 
	  */
	  public Integer getGeOrgIDOwner() {
		  	return geOrgIDOwner;
	  	}

	  
	  /** Description : 
	   * The key to TABLE CA_LOCATIONS
       * Key to permises location 
	  * 
	  * @param value Integer
	  */
	  public void setGePremisesIDOwner(Integer value) { 
	  	gePremisesIDOwner = value;
	  }
	  
	  /**  
	  * @return gePremisesIDOwner Integer 
	  */
	  public Integer getGePremisesIDOwner() {
	 	return gePremisesIDOwner;
	  }
	  
	  /** Description : 
	   * The key to TABLE GROUP_ORGANISERS
       * The premisesId the machine came from 
	   *  
	  * 
	  * @param value Integer
	  */
	  public void setGeOrgIDWayFrom(Integer value) { 
		  	geOrgIDWayFrom = value;
	  	}
	  
	  /**  
	  * @return geOrgIDWayFrom Integer 
	  */
	  public Integer getGeOrgIDWayFrom() {
		  	return geOrgIDWayFrom;
	  	}
	  
	  
	  /** Description : 
	   *  used when searching the time a copy has had a 
	   *  location, when status start date has set this is the earliest
	   *  date the location must had a certain location, when 
	   *  status starts and stop dates has been entered this is the earliest start date.
	   *  To get this right even the GeneralCodes.SYS_FIRST_LOC_ACT_ID ("SKAP") and 
	   *  GeneralCodes.SYS_FIRST_LOC_TRANS_CODE ("BO") must be searched.     
	   *  
	   *  
	  * @param value java.util.Date
	  */
	  public void setStatusStartDate(Date value) {
	  	statusStartDate = value;
	  }
	  
	  /**  
	  * @return statusStartDate java.util.Date 
	  */
	  public Date getStatusStartDate() {
	 	return statusStartDate;
	  }	  
	  
	  /** Description : 
	   * used when searching the time a copy has had a 
	   *  location, the latest date the organiser woll accept
	   *  that a copy has had a certain location.  
	   *  
	   *  
	  * @param value java.util.Date
	  */
	  public void setStatusStopDate(Date value) {
	  	statusStopDate = value;
	  }
	  
	  /**  
	  * @return statusStopDate java.util.Date 
	  */
	  public Date getStatusStopDate() {
	 	return statusStopDate;
	  }	
	  
	  
	  /** Description : 
	   * used when searching copies that has a deviating loan time.  
	   *  
	   *  
	  * @param value java.lang.Integer
	  */
	  public void setDeviatingLoanTime(Integer value) {
	  	deviatingLoanTime = value;
	  }
	  
	  /**  
	  * @return deviatingLoanTime java.lang.Integer 
	  */
	  public Integer getDeviatingLoanTime() {
	 	return deviatingLoanTime;
	  }
	  
	  
	  /** Description : 
	   *  used when searching the number of day no loan has 
	   *  been made with specific copy 
	   *  
	   *  
	  * @param value java.lang.Integer
	  */
	  public void setNoDaysInactive(Integer value) {
	  	noDaysInactive = value;
	  }
	  
	  /**  
	  * @return noDaysInactive java.lang.Integer 
	  */
	  public Integer getNoDaysInactive() {
	 	return noDaysInactive;
	  }		  

	  
	
	  /** Description : 
	  * The key to TABLE GENERAL_CODES 
	  *        ( GENERAL_CODE_TYPE_ID = 28 )
	  * @param value Integer
	  */
	  public void setAvailableCauseStatus(Integer value) {
		  availableCauseStatus = value;
	  }
	  /**  
	   * @return availableCauseStatus Integer 
	  */
	  public Integer getAvailableCauseStatus() {
		  	return availableCauseStatus;
	  	}
	  
	
	/** 
	 *  Description : The key to TABLE CA_DEMANDSTEPS
	  *     Key to demandstep. 
	  *     This key indicates the step in the demand process  
	  * 
	  * @param value Integer
	  */
	 public void setDemandStepID(Integer value) {
		  	demandStepID = value;
	  }
	  /**  
	  * @return demandStepID Integer 
	  */
	  public Integer getDemandStepID() {
		  	return demandStepID;
	  }

	  
	  /** Description : 
	    * The start date to use when checking the demand step for the copy
	  *        
	  * @param value java.util.Date
	  */
	  public void setDemandStartDate(Date value) {
		  	demandStartDate = value;
	  }	  
	  /**  
	  * @return demandStartDate java.util.Date 
	  */
	  public Date getDemandStartDate() {
		  	return demandStartDate;
	  }
	  
	  /** Description : 
	    * The stop date to use when checking demand steps for the copy
	  *        
	  * @param value java.util.Date
	  */
	  public void setDemandStopDate(Date value) {
		  	demandStopDate = value;
	  }	  
	  /**  
	  * @return demandStopDate java.util.Date 
	  */
	  public Date getDemandStopDate() {
		  	return demandStopDate;
	  }	 
		  
	  /** Description : 
	   * The total number of loans set when searching "browse copies"  
	   *  
	   *  
	  * @param value java.lang.Integer
	  */
	  public void setTotLoans(Integer value) {
	  	totLoans = value;
	  }
	  
	  /**  
	  * @return totLoans java.lang.Integer 
	  */
	  public Integer getTotLoans() {
	 	return totLoans;
	  }	
	  
	  

	  /** Description : 
	    * When user search copy by enter publishNumber and 
	    * demand or locations query should be used
	    *        
	  * @param value String
	  */
	  public void setCclQuery(String value) {
		  cclQuery = value;
	  	}	  
	  /**  
	  * @return cclQuery String
	  */
	  public String getCclQuery() {
	 	return cclQuery;
	  }	

	  /** Description : Wheh searching by borrower Id get the open loan
	  *  
	  * @param value boolean
	  */
	  public void setOpenLoan(boolean value)
	  {
		  openLoan = value;
	  } 
	  
	  /**  
	  * @return boolean openLoan
	  */
	  public boolean isOpenLoan() {
		  return this.openLoan;
	  } 
	  
	  /** Description : 
	    * The key to TABLE CI_BORROWER_CATEGORIES
	  * identifying the usergroup of the user  
	  * @param value Integer
	  */
	  public void setCiBorrCatId(Integer value) {
		  ciBorrCatId = value;
	  }
	  
	  /**  
	  * @return ciBorrCatId Integer 
	  */
	  public Integer getCiBorrCatId() {
	 	return ciBorrCatId;
	  }	
    
	  
	  /** Description : 
	    * The key to TABLE CI_BORROWER_GROUPS
	  * identifying the usergroup of the user  
	  * @param value Integer
	  */
	  public void setCiBorrGrpId(Integer value) {
		  ciBorrGrpId = value;
	  }
	  
	  /**  
	  * @return ciBorrGrpId Integer 
	  */
	  public Integer getCiBorrGrpId() {
	 	return ciBorrGrpId;
	  }	
	    
	  
	  /** Description : 
	    * The key to TABLE CI_CLASSES
	  * identifying the usergroup of the user  
	  * @param value Integer
	  */
	  public void setCiClassId(Integer value) {
		  ciClassId = value;
	  }
	  
	  /**  
	  * @return ciClassId Integer 
	  */
	  public Integer getCiClassId() {
	 	return ciClassId;
	  }	
	    
	  /** Description : 
	    * The key to TABLE GROUP_ORGANISERS
	  * identifying the usergroup of the user  
	  * @param value Integer
	  */
	  public void setGeOrgIdUnit(Integer value) {
		  geOrgIdUnit = value;
	  }
	  
	  /**  
	  * @return geOrgIdUnit Integer 
	  */
	  public Integer getGeOrgIdUnit() {
	 	return geOrgIdUnit;
	  }	
 
	  /** Description : 
	    * The key to TABLE CI_BORROWER_EXTRA_FIELDS_1
	  * identifying the extra field1  
	  * @param value Integer
	  */
	  public void setBorrExtra1Id(Integer value) {
		  borrExtra1Id = value;
	  }
	  
	  /**  
	  * @return borrExtra1Id Integer 
	  */
	  public Integer getBorrExtra1Id() {
	 	return borrExtra1Id;
	  }
	  /** Description : 
	    * The key to TABLE CI_BORROWER_EXTRA_FIELDS_2
	  * identifying the extra field2  
	  * @param value Integer
	  */
	  public void setBorrExtra2Id(Integer value) {
		  borrExtra2Id = value;
	  }
	  
	  /**  
	  * @return borrExtra2Id Integer 
	  */
	  public Integer getBorrExtra2Id() {
	 	return borrExtra2Id;
	  }
	  /** Description : 
	    * The day to check a loan must have a less or equal due-date if exist
	  *        
	  * @param value java.util.Date
	  */
	  public void setSearchToDueDate(Date value) {
		  searchToDueDate = value;
	  	}	  
	  /**  
	  * @return searchToDueDate java.util.Date
	  */
	  public Date getSearchToDueDate() {
	 	return searchToDueDate;
	  }	
	  
	  /** Description : Wheh searching check for borrower info like phone number
	  *  
	  * @param value boolean
	  */
	  public void setGetBorrInfo(boolean value)
	  {
		  getBorrInfo = value;
	  } 
	  
	  /**  
	  * @return boolean getBorrInfo
	  */
	  public boolean isGetBorrInfo() {
		  return this.getBorrInfo;
	  } 
	  

	  /** Description : 
	    * Use when search by iventory no
	    *        
	  * @param value String
	  */
	  public void setPhysicalConditionStr(String value) {
		  physicalConditionStr = value;
	  	}	  
	  /**  
	  * @return physicalConditionStr String
	  */
	  public String getPhysicalConditionStr() {
	 	return physicalConditionStr;
	  }
	  
	  /** Description : 
	    * The day to check a loan must have inventory ended between start and stop date
	  *        
	  * @param value java.util.Date
	  */
	  public void setInventoryStartDate(Date value) {
		  inventoryStartDate = value;
	  	}	  
	  /**  
	  * @return inventoryStartDate java.util.Date
	  */
	  public Date getInventoryStartDate() {
	 	return inventoryStartDate;
	  }
	  
	  /** Description : 
	    * The day to check a loan must have inventory ended between start and stop date
	  *        
	  * @param value java.util.Date
	  */
	  public void setInventoryStopDate(Date value) {
		  inventoryStopDate = value;
	  	}	  
	  /**  
	  * @return inventoryStopDate java.util.Date
	  */
	  public Date getInventoryStopDate() {
	 	return inventoryStopDate;
	  }	  
}
