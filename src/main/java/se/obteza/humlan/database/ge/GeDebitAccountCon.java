package se.obteza.humlan.database.ge;

/**
 * The account an organisation unit books one kind of debit on (GE_ORG_DEBIT_ACCOUNT).
 */
public class GeDebitAccountCon implements Cloneable {

	public Integer geOrgDebitAccountIDInt = null;
	public Integer geOrgIDInt = null;
	public Integer ciDebitAccountIDInt = null;
	public String account = "";

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
