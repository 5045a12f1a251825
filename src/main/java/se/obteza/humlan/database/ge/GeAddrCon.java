package se.obteza.humlan.database.ge;

/**
 * An address of an organisation unit (GE_ADDR), shown on receipts and letters.
 */
public class GeAddrCon implements Cloneable {

	public Integer geAddrIdInt = null;
	public String nameStr = "";
	/** description of the address */
	public String addrNameStr = "";
	public String addressStr = "";
	public String cityStr = "";
	public String zipStr = "";
	public Integer countryIdInt = null;
	public String telStr = "";
	public String faxStr = "";
	public String emailStr = "";
	public String info = "";
	public String createdStr = "";
	public String modifiedStr = "";

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
