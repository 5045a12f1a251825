package se.obteza.humlan.database.sy;

/**
 * A message format (SY_GE_MSG_FORM): a message type sent in one way.
 */
public class SyGeFormCon {

	public Integer formIdInt = null;
	public Integer typeIdInt = null;
	public Integer areaIdInt = null;
	public Integer sendMethIdInt = null;
	public String textStr = "";
}
