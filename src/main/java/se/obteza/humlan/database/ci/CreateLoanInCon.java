package se.obteza.humlan.database.ci;

import java.util.Date;

import org.apache.log4j.Logger;

/**
*Need a class to have all member; also clone()
*<br>
*CiCheckIn, CiLoanIn
*<br>
*<br>
*GUI:<br>
*CiLoanIn, CiLoanDelayed, CiDebtLoan, CiOrderEntry, CiLoanCheckIn, CiLoanCheckOut<br>
*<br>
*Methods in DB<br>
*- pkg_ci_loan.do_in<br>
*- pkg_ci_loan.do_check_out<br>
*- pkg_ci_loan.check_loan_status<br>
*<br>
*XML result:<br>
*<br>
*@see se.obteza.humlan.services.tag.ci.LendCircCopySubService
*@see se.obteza.humlan.services.tag.ci.CheckInCircCopySubService
*@see se.obteza.humlan.services.tag.ci.CheckOutCircCopySubService
*@see se.obteza.humlan.services.tag.ci.CheckCircCopySubService
*@see se.obteza.humlan.services.tag.ci.CopyStatusCircCopySubService
*@see se.obteza.humlan.services.tag.ci.LoanDelayedCircCopySubService
*@see se.obteza.humlan.database.ci.CreateLoanCon
*<br>
*Member in CiLoanIn, CiOrderEntry, CiCheckIn, svCircCheckIn,
*svCopyStatus, hmCirculationLending<br>
*<br>
*/
public class CreateLoanInCon implements Cloneable{

    private static Logger logger = Logger.getLogger(CreateLoanInCon.class);
    
    
	public Integer acctOrgIdInt;
	

	public Object clone(){

		try{
			return  super.clone();
		}catch ( CloneNotSupportedException e ) {
			// This should never happen

			logger.debug(e);
			return this;

		}
	}


	/**
	*IN to pkg_ci_loan.do_in, do_check_out<br>
	*<br>
	*XML:copy_label
	*GUI:CiLoanIn*
	*
	*/
	public String copyLblStr;

	/**
	*IN to pkg_ci_loan.do_in, do_check_out
	*XML:deviating_loan_date<br>
	*GUI:CiLoanIn*
	*
	*/

	public Date deviatingLoanDate;

	/**
	*IN to pkg_ci_loan.do_in, do_check_out*
	*<br>
	*Deviatingloandate or tdayInt in CiLoanCheckOut prompt box
	*XML:deviating_return_date
	*GUI:CiLoanIn*
	*/
	public Date deviatingReturnDate;


	/**
	*IN to pkg_ci_loan.do_in, do_check_in, do_check_out*
	*XML:borr_id
	*GUI:CiLoanIn*
	*
	*/

	public Integer borrIdInt;

	public Integer borrCardIdInt;


	/**
	*IN to pkg_ci_loan.do_in, do_check_out*<br>
	*<br>
	*XML:<br>
	*<br>
	*GUI:<br>
	*/
	public boolean checkHomeLoanbool;

	/**
	*IN to pkg_ci_loan.do_in, do_check_out*<br>
	*<br>
	*XML:<br>
	*<br>
	*GUI:<br>
	*/
	public boolean checkHistbool;

	/**
	*IN to pkg_ci_loan.do_in, do_check_out*<br>
	*<br>
	*Check if borr has max nr of loan<br>
	*XML:<br>
	<br>
	*GUI:<br>
	*/
	public boolean checkMaxLoanbool;


    /**
     *
     * IN to pkg_ci_loan.do_check_out*<br>
     * <br>
     * CiCheckIn*<br>
     * <br>
     * Check for caught booking; defaults to true.<br>
    */
    public boolean check_caught_booking = true;

    /**
    *IN to pkg_ci_loan.do_check_out*<br>
    *Used to skip some check or action for booking when creating a CREATE_LOAN_IN_OBJECT<br>
    *GUI: CiCheckIn<br>
    */
    public boolean removeBookingbool;

    /**
    *IN to pkg_ci_loan.do_check_out, OUT from  but OUT changed to IN to ws: get_main_entry_label, pkg_ci_loan.do_check_out<br>
    *1= call gui CiCloseCaughtBookingOnReservation to close any booking for the copy<br>
    *0= dont call gui to close booking here<br>*
    *<br>set 0 if no booking found<br>
    *GUI:svCheckIn, CiCheckIn*/
    public boolean remove_caught_booking;

	/**
	*IN to pkg_ci_loan.do_check_out*<br>
	*true= check to deny if another borr has reservation<br>
	*XML:check_order<br>
	*GUI:CiLoanCheckOut*/
	public boolean checkOrder = true;

	/**
	*IN to pkg_ci_loan.do_check_out*<br>
	*true= delete/cancel caught booking/reservation if exist after loan<br>
	*XML:remove_order<br>
	*GUI:CiLoanCheckOut*
	*
	*/
	public boolean removeOrder = true;

	/**
	*Set to true if called from resIn() or
	*loanIn() when deviating check out date is rendered<br>
	*
	*IN to pkg_ci_loan.do_in<br>
	*<br>
	*XML:skip_check_booking
	*GUI:resIn(Book.java), loanIn(LoanError.java)<br>*
	*/
	public boolean skipCheckBookingbool;

	/**
	*IN to pkg_ci_loan.do_check_out*<br>
	*true= remove_borr_booking*<br>
	*<br>
	*XML:<br>
	*<br>*
	*true= remove if this copy has any booking caught or not by this borr */
	public boolean check_borr_bookingbool = true;

	/**
	*IN to pkg_ci_loan.do_check_out<br>
	*true= remove caught and/or booking/reservation from the borrower<br>
	*true if  see SessionAttributeNames.CIBORRID
	*  Only if reservation exist for the borr to copy
	*<br>
	*XML:remove_caught_order
	*<br>
	*<br>
	*GUI:CiLoanCheckIn.java*/

	public boolean remove_borr_bookingbool;


}
