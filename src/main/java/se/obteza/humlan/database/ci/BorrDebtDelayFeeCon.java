package se.obteza.humlan.database.ci;

import se.obteza.humlan.util.OrderedTable;

/**
 * A debt of a borrower (a delay fee with the loans it is for, or another debt).
 */
public class BorrDebtDelayFeeCon {

	public Integer idInt = null;
	public String typeStr = "";
	public String createdAtStr = "";
	public String createdStr = "";
	public String modifiedStr = "";
	public String commentStr = "";
	public String nameStr = "";
	public String borrIdStr = "";
	public Double amountDbl = 0.0;
	public Double amountToPayDbl = 0.0;
	public Double maxAmountDbl = 0.0;
	public Double amountPayedDbl = 0.0;
	public Double amountRestDbl = 0.0;
	public OrderedTable<Integer, DelayFeeDetCon> delayFeeDetOrdTab = new OrderedTable<Integer, DelayFeeDetCon>();
	public CiDebt ciDebt = null;
}
