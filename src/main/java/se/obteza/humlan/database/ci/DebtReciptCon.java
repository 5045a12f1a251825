package se.obteza.humlan.database.ci;

/**
 * A paid debt as it is printed on a debt receipt.
 */
public class DebtReciptCon {

	public String deptTypeStr;
	public String noteStr;
	public String paymentTypeStr;
	/**
	 * The amounts are Double objects, so any amount can be null.
	 */
	public Double amountDbl;
	public Double debtAmountDbl;
	public Double paidAmountDbl;
	public Double debtRestAmountTotDbl;
}
