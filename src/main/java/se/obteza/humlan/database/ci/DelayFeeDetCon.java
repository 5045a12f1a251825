package se.obteza.humlan.database.ci;

import java.util.Date;

/**
*Builds the delay fee detail storage container.<br>
*GUI:<br>
*CiDelayInvDet<br>*/

public class DelayFeeDetCon implements Cloneable{

	public Object clone(){
		try{
			return  super.clone();
		}catch ( CloneNotSupportedException e ) {
			// This should never happen
			return this;
		}
	}

	/**
	*
	*XML:id*/
	public Integer idInt;

	/**
	*
	*XML:main_entry*/
	public String mainEntryStr="";

	/**
	*
	*XML:label*/
	public String labelStr="";

	/**
	*
	*XML:media_type*/
	public String mediaTypeStr="";

	/**
	*
	*XML:note*/
	public String noteStr="";


	/**
	*
	*XML:loan_date*/
	public Date loanDate;

	/**
	*
	*XML:due_date*/
	public Date dueDate;

    /**
	*
	*XML:return_date*/
	public Date returnDate;

	/**
	*
	*XML:amount*/
	public Double amountDbl;

	/**
	*
	*XML:max_amount*/
	public Double maxAmountDbl;

	/**
	*
	*XML:amount_to_pay*/
	public Double amountToPayDbl;

	/**
	*
	*XML:amount_payed
	*GUI:CiDelayOtherInv
	*		CiDelayInvDet*/
	public Double amountPayedDbl;

	/**
	*XML:amount_rest*/
	public Double amountRestDbl;

	public Integer noOfRenewals;

	/**
	*
	*XML:borrowed_at_library*/
	public String borrowedAtStr;
}
