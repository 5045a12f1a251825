package se.obteza.humlan.database.ci;

import java.util.Date;

/**
*Class to handle every thing in Circ with a loan and loan check<br>
*<br>
*GUI:<br>
*CiLoanIn, CiLoanDelayed, CiDebtLoan, CiLoanCheckIn, CiLoanCheckOut<br>
*<br>
*Methods in DB ( Package pkg_ci_loan)<br>
*- pkg_ci_loan.do_check_out. <br>
*- pkg_ci_loan.do_check_in <br>
*- pkg_ci_loan.do_renewal <br>
*- pkg_ci_loan.do_in<br>
*- pkg_ci_loan.do_check_delayed<br>
*- pkg_ci_loan.check_loan_status<br>
*- Also use pkg_ci_loan.get_ci_rent_case_id <br>
*- Also use  pkg_borr.create_borr_from_ext <br>
*-  In CiLoanCheckIn: select view V_CI_RENTAL_CASE. <br>
*
*<br>
*XML result:<br>
*<br>
*@see se.obteza.humlan.services.tag.ci.LendCircCopySubService
*@see se.obteza.humlan.services.tag.ci.CheckInCircCopySubService
*@see se.obteza.humlan.services.tag.ci.CheckOutCircCopySubService
*@see se.obteza.humlan.services.tag.ci.CheckCircCopySubService
*@see se.obteza.humlan.services.tag.ci.CopyStatusCircCopySubService
*@see se.obteza.humlan.services.tag.ci.LoanDelayedCircCopySubService
*@see se.obteza.humlan.database.ci.CreateLoanInCon
*
*
*/
public class CreateLoanCon implements Cloneable{

	/**
	*Title of item
	*XML:main_entry
	*GUI:CiLoanCheckIn*/
	public String mainEntryStr;

	/**
	*Created via XML tag showDueHour with Y/N value.
	*Default is Y (show hour).<br>
	*XML:showDueHour
	*GUI:LOC*/
	public boolean showDueHourbool;

	/**
	*Due date <br>
	*OUT after loan<br>
	*XML:due_date<br>
	*GUI: LOC, CBC*/
	public Date dueDate;

	/**
	*Item id in CI_COPY<br>
	*IN to  pkg_ci_loan.do_in <br>
	*IN to  pkg_ci_loan.do_renewal <br>
	*IN to pkg_ci_loan.do_check_out. <br>
	*IN to pkg_ci_loan.do_check_in <br>
	*OUT after fetch from view<br>
	*XML:copy_id<br>
	*GUI: LOC, CBC,  CLCO, CLDL, CLCI*/
	public Integer copyIdInt;

	/**
	*Biblio id (catalogue) to item.<br>
	*OUT after loan<br>
	*XML:catalogue_id<br>
	*GUI:CBC (pop up info)*/
	public Integer catalogueIdInt;

	/**
	*Renewal
	*<br>
	XML:renewal<br>
	*true= a renewal, created by call to pkg_ci_loan.do_in <br>
	*Created via XML tag form with value Y/N<br>
	*GUI:CiLoanIn, CiLoanCheckOut*/
	public boolean renewalbool;

	/**
	*<b>See
	*SessionAttributeNames.ciMessageIdint*
	*<br>or:<br>
	*<br>
	*Alert id  , from view V_CI_ALERT
	*<br>
	*<br>
	*IN to pkg_ci_loan.do_in
	<br>
	*Message code after call to do_in, in doInCheck()
	*Then shows first logicmessage "ci.ciloanin.loan_exist" if alert is set.<br>
	*The create the prompt askDoInLoan() or showAlertLoanIn(alertid)
	*OUT to ws: pkg_ci_loan.do_check_out</b>
	*GUI:LOC, CLCO*/
	public int alertIdint;

	/**
	*Statuscode from database
	*OUT:pkg_ci_loan.do_check_out***/
	public int statusint;

	/**
	*String message from db
	*
	*IN to pkg_ci_loan.do_renewal*/
	public String messageStr;

	/**
	*Debt/debt id, last loan error in pkg_ci_loan.do_renewal,
	*after call to doInCheck(true)
	*
	*OUT, OUT to ws, a statuscode and if kind of debt, saved in DebtLoanCon.debtIdIn.<br>
	*<br>
	*Created in Humlan after call to do_renewal<br>
	*DebtIdInt to create one of following:<br>
	*DebtLoanCon or BlockLoanCon or MessageLoanCon or  DelayedloanCon<br>
	*<br>
	*@see CircError***/
	public Integer debtIdInt;

	/**
	-	<b>Open loan date
	*True if a CIBusinessObject.isOpenLoanTime(copyIdInt) match the barcode</b>*/
	public boolean isOpenLoanTime;




	public Object clone(){
		try{
			return super.clone();
		}catch ( CloneNotSupportedException e ) {
			// This should never happen

			return this;

		}
	}

	/**
	*Debt result to save after check in call in checkin,
	*pkg_ci_loan.do_check_in***/
	public CiRenewalCon ciRenewalCon = new CiRenewalCon();

	/**
	*Debt result to a open loan, created by call to pkg_ci_loan.do_in
	*(returns out number p_debt_id)*/
	public  Integer debtIdIntLoan;
}
