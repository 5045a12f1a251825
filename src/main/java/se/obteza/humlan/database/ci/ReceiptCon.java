/*
 * Groups the texts of one receipt in public fields with no initializers, so each starts null until
 * a caller fills it; the class has no behaviour of its own.
 */
package se.obteza.humlan.database.ci;

/**
 * The texts (headers and labels) of a loan or return receipt of an account organisation.
 */
public class ReceiptCon {

	/**
	 * acctOrgIdInt and borrIdInt are wrappers, so an unset id is null rather than 0.
	 */
	public Integer acctOrgIdInt;
	public Integer borrIdInt;
	public String text1Str;
	public String text2Str;
	public String text3Str;
	public String debtStr;
	public String subject;
	public String head_main_entryStr;
	public String head_due_dateStr;
	public String head_debtStr;
	public String msg_returnHeaderStr;
	public String msg_collectHeaderStr;
	public String lbl_borrIdStr;
	public String lbl_booksAtHomeStr;
	public String lbl_bookingStr;
	public String lbl_debtStr;
	public String lbl_nof_copiesStr;
	public String lbl_addressStr;
	public String lbl_tel_noStr;
	public String lbl_soc_sec_noStr;
	public String lbl_emailStr;
	public String lbl_borr_catStr;
	public String lbl_borr_grpStr;
	public String lbl_borr_extra1Str;
	public String lbl_borr_extra2Str;
}
