package se.obteza.humlan.database.ge;

/**
 * One text of a message format (receipt, reminder) of an organisation, own or inherited.
 */
public class GeOrgMsgTxtCon {

	public Integer geMsgKeyId;
	public Integer showOrder;
	public Integer syGeMsgFormId;
	public Integer orgId;
	public String messagePartName;
	public String text;
	public Integer parentOrgId;
	public boolean inherited;
	public String parentOrgName;
	public String parentOrgCode;
}
