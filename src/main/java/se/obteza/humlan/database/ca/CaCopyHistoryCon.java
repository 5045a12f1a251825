package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * One event in the history of a copy.
 */
public class CaCopyHistoryCon {

	public int copyIdInt;
	public String labelStr;
	public String actionTxt;
	public String userId;
	public String userName;
	public int geOrgIdUnit;
	public String geOrgNameUnit;
	public int ci_unit_id;
	public String ci_unit_name;
	public Date eventDatetime;
}
