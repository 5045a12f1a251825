/*
 * Holds one borrower message as public fields. The id starts at -1, and the creation time is kept
 * both as a Date and as text.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A message (alert) on a borrower.
 */
public class BorrMsgCon {

	public int borrMsgIdint = -1;
	public int alertTypeint = 0;
	public int messageType = 0;
	public String msgStr = "";
	public String noteStr = "";
	public boolean externalbool = false;
	public int orgIdint = 0;
	public String orgNameStr = "";
	public String userCreateStr = "";
	public Date createDate = null;
	public String createDateStr = "";
}
