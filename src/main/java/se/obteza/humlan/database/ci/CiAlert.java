/*
 * Looks up a borrower's alert state through the pkg_ci_alert.get_borr_alert_type procedure,
 * passing the borrower with the account organisation, branch and unit taken from GlobalInfo. Both
 * methods send the same inputs except the eighth, where 0 or 1 selects whether the remaining
 * amount is fetched, and both register the same three outputs.
 */
package se.obteza.humlan.database.ci;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

//------------------------------------------//
// BORROWER ALERT HANDLING ROUTINES			//
//------------------------------------------//

public class CiAlert {


	private DBConn dbConn ;

	/**
	 * Positions in the array returned by getBorrAlerts: index 0 holds the alert type id and index
	 * 1 the red alert stop value.
	 */
	public static int ALERT_TYPE = 0;
	public static int RED_ALERT  = 1;


	//Constructor
	public CiAlert(DBConn db){
		this.dbConn = db;
	}


	// Returns the borrower's alert type and red alert stop status
	public int[] getBorrAlerts(int borrId) throws SQLException {

		SPObj spObj = new SPObj("pkg_ci_alert.get_borr_alert_type");

		spObj.setIn(borrId);
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(GlobalInfo.getBranchId());
		spObj.setIn(GlobalInfo.getUnitId());
		// The casts pick the Integer overload of setIn so that a null can be passed.
		spObj.setIn((Integer) null);
		spObj.setIn((Integer) null);
		spObj.setIn(1);
		spObj.setIn(0);
		spObj.setOutint("alert_type_id");
		spObj.setOutint("red_alert_stop");
		spObj.setOutdouble("amount_rest");

		dbConn.exesp(spObj);

		// The amount_rest output is registered but not read here; getBorrAlertDebt returns it.
		int alert = spObj.getint("alert_type_id");
		int redAlert = spObj.getint("red_alert_stop");
		int[] ret = {alert, redAlert};

		return ret;
	}


	// Returns the borrower's alert type, red alert stop status and remaining amount
	public CiAlertCon getBorrAlertDebt(int borrId) throws SQLException {

		CiAlertCon ciAlertCon = new CiAlertCon();

		SPObj spObj = new SPObj("pkg_ci_alert.get_borr_alert_type");

		spObj.setIn(borrId);
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(GlobalInfo.getBranchId());
		spObj.setIn(GlobalInfo.getUnitId());
		spObj.setIn((Integer) null);
		spObj.setIn((Integer) null);
		spObj.setIn(1);
		spObj.setIn(1);		//Get amount_rest
		spObj.setOutint("alert_type_id");
		spObj.setOutint("red_alert_stop");
		spObj.setOutdouble("amount_rest");

		dbConn.exesp(spObj);

		ciAlertCon.alertIdint   = spObj.getint("alert_type_id");
		ciAlertCon.alertStopint = spObj.getint("red_alert_stop");
		ciAlertCon.debtDbl      = spObj.getDouble("amount_rest");

		return ciAlertCon;
	}
}
