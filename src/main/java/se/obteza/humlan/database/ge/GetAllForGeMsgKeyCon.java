package se.obteza.humlan.database.ge;

/**
 * A message format and organisation that use a message text.
 */
public class GetAllForGeMsgKeyCon {

	public Integer syGeMsgFormId;
	public String syGeMsgFormName;
	public Integer orgId;
	public String orgName;
}
