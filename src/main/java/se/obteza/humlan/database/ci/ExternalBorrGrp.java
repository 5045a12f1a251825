/*
 * Loads the external borrower group codes of one organisation through a stored procedure. Each
 * cursor row becomes an ExternalBorrGrpCon, and these are collected in cursor order in a
 * LinkedList. The statements on the shared DBConn are closed in the finally block whether reading
 * succeeds or throws.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

/**
*<b>DB call for class External Borrower group (ci_borr_grp_ext)</b>
*
*SP:<br>
*pkg_ci_borr_grp_ext<br>
*/
public class ExternalBorrGrp {

	private DBConn dbConn = null;

	/**
	Constructor*/
	public ExternalBorrGrp(DBConn db){
		dbConn = db;
	}

	/**
	*Select the external borrower group codes of an account organisation.
	*<br>
	*SP:<br>
	*pkg_ci_borr_grp_ext.get_all_for_account <br>
	* @return LinkedList<ExternalBorrGrpCon>
	*/
	public LinkedList<ExternalBorrGrpCon> getAllExternalGrp(Integer orgId) throws SQLException{
		LinkedList<ExternalBorrGrpCon> extGrpList;
		ExternalBorrGrpCon externalBorrGrpCon;
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ci_borr_grp_ext.get_all_for_account");
			spObj.setCur("getAllExternalGrp");
			spObj.setIn(orgId);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllExternalGrp");

			extGrpList = new LinkedList<ExternalBorrGrpCon>();

			while(resset.next()) {

				externalBorrGrpCon = new ExternalBorrGrpCon();
				// The organisation id is copied from the argument, not read from the row, so every
				// entry carries the id the caller asked for.
				externalBorrGrpCon.geOrgIdInt = orgId;
				externalBorrGrpCon.ciBorrGrpIdInt = new Integer(resset.getInt("ci_borr_grp_id"));
				externalBorrGrpCon.ciBorrGrpNameStr = resset.getString("ci_borr_grp_name");
				// The external code itself comes from the column named name; the group's own name
				// comes from ci_borr_grp_name.
				externalBorrGrpCon.codeStr = resset.getString("name");
				externalBorrGrpCon.descrStr =  resset.getString("descr");
				// Validate.formatCreateModInfo folds the creation info into one display string
				// from a timestamp and a user id; the next line does the same for the change info.
				externalBorrGrpCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				externalBorrGrpCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				extGrpList.add(externalBorrGrpCon);
			}
			return extGrpList;
		}finally{
			if (resset != null){
				try{
					resset.close();
				}catch (SQLException e) {
					//do nothing.
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
