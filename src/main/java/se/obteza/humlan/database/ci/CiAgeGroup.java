/*
 * Reads and writes borrower age groups through stored procedures in the pkg_ci_age_grp package,
 * all through the one DBConn given to the constructor. Each method builds an SPObj with the
 * procedure name and adds its inputs in argument order. It registers any cursor or output
 * parameter under a name, executes the call, and reads the result back by that same name. The two
 * listing methods run the same procedure and differ only in how much of each row they keep, while
 * insert, update and delete map a CiAgeGroupCon onto the procedure inputs.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

//------------------------------------------//
// BORROWER'S AGE GROUP ROUTINES			//
//------------------------------------------//

public class CiAgeGroup {

	private DBConn dbConn = null ;

	//Constructor
	public CiAgeGroup (DBConn db){
		this.dbConn = db;
	}


	/**
	 * Returns one entry per cursor row, keyed by ci_age_grp_id with the group name as value; the
	 * cursor and statements are closed in the finally block whether or not reading succeeds.
	 */
	public OrderedTable<Integer, String> getAllAgeGroups(Integer orgId) throws SQLException {

		ResultSet resset = null;

		try{

			SPObj spObj = new SPObj("pkg_ci_age_grp.get_all_for_account_org");

			spObj.setCur("getAllAgeGroups");

			spObj.setIn(orgId);

			dbConn.execute_sp(spObj,false);

			// The cursor must be fetched with the same name that was passed to setCur above.
			resset = (ResultSet)spObj.getCur("getAllAgeGroups");

			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();

			while(resset.next()) {
				ordTab.put(new Integer(resset.getInt("ci_age_grp_id")),resset.getString("name"));
			}

			return ordTab;

		} finally {

			if (resset != null) {

				// A failure while closing is swallowed so it does not replace an exception already
				// thrown from the try block.
				try {
					resset.close() ;
				}

				catch (SQLException sqle) {
				}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}


	/**
	 * Passes the borrower and organisation and returns the id the procedure writes to the
	 * borr_age_grp_id output.
	 */
	public Integer getAgeGroupId(Integer borrId, Integer orgId) throws SQLException {

		try{

			SPObj spObj = new SPObj("pkg_ci_age_grp.get_age_grp_id");

			spObj.setIn(borrId);
			spObj.setIn(orgId);
			spObj.setOutint("borr_age_grp_id");

			dbConn.execute_sp(spObj,false);

			Integer ageGrpId = spObj.getInt("borr_age_grp_id");

			return ageGrpId;

		} finally {

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}


	public OrderedTable<Integer, CiAgeGroupCon> getAllAgeGroupInfo(Integer orgId) throws SQLException {

		ResultSet resset = null;

		try {

			SPObj spObj = new SPObj("pkg_ci_age_grp.get_all_for_account_org");

			spObj.setCur("getAllAgeGroupInfo");

			spObj.setIn(orgId);

			dbConn.execute_sp(spObj,false);

			resset = (ResultSet)spObj.getCur("getAllAgeGroupInfo");

			OrderedTable<Integer, CiAgeGroupCon> ordTab = new OrderedTable<Integer, CiAgeGroupCon>();

			while (resset.next()) {

			 	Integer tempInt = new Integer(resset.getInt("ci_age_grp_id"));

			 	CiAgeGroupCon ciAgeGroupCon = new CiAgeGroupCon(tempInt) ;

			 	ciAgeGroupCon.nameStr = resset.getString("name");
			 	ciAgeGroupCon.descStr = resset.getString("descr");

				Integer tempStartAge = new Integer(resset.getInt("start_age")) ;

				// getInt gives 0 for a SQL NULL start age, so such a row shows a start age of "0".
				ciAgeGroupCon.startAgeStr = tempStartAge.toString();

				// Only a stored value of 1 turns the warning on; 0 or any other value gives false.
				ciAgeGroupCon.showWarningbool = resset.getInt("show_warning")==1;


				// Only report key 545 is kept, any other key is stored as 0
				if(resset.getInt("ge_la_key_id_report") == 545){
					ciAgeGroupCon.noteKeyIdint = resset.getInt("ge_la_key_id_report");

				}else{
					ciAgeGroupCon.noteKeyIdint = 0;
				}

			 	ciAgeGroupCon.createdStr  = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),   resset.getString("sy_user_id_create"));
			 	ciAgeGroupCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));

			 	ordTab.put(tempInt, ciAgeGroupCon);

			}

			return ordTab;

		} finally {

			if (resset != null) {

				try {
					resset.close() ;
				}

				catch (SQLException sqle) {

				}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}


	public void insert(CiAgeGroupCon ciAgeGroupCon, Integer orgId) throws SQLException {

		SPObj spObj = new SPObj("pkg_ci_age_grp.do_insert");

		spObj.setIn(orgId);
		spObj.setIn(ciAgeGroupCon.nameStr);
		spObj.setIn(ciAgeGroupCon.descStr);
		// startAgeStr must hold a whole number: "12" is sent as 12, while null, blank or "12a"
		// throw NumberFormatException before the procedure runs.
		spObj.setIn(Integer.parseInt(ciAgeGroupCon.startAgeStr));

		// The boolean is sent as 1 for true and 0 for false, matching how getAllAgeGroupInfo reads
		// it back.
		if(ciAgeGroupCon.showWarningbool){
			spObj.setIn(1);
		}else{
			spObj.setIn(0);
		}

		// Only report key 545 is sent, otherwise an empty value
		if(ciAgeGroupCon.noteKeyIdint == 545){
			spObj.setIn(ciAgeGroupCon.noteKeyIdint);
		
		}else{
			spObj.setIn("");
		}

		spObj.setOutint("id");

		dbConn.exesp(spObj);

		// The new row's id comes back in the id output and is written into the caller's container.
		ciAgeGroupCon.setId(spObj.getInt("id"));
	}


	public void update(CiAgeGroupCon ciAgeGroupCon, Integer orgId) throws SQLException {

		SPObj spObj = new SPObj("pkg_ci_age_grp.do_update");

		// Unlike insert, the row id goes first, ahead of the organisation id.
		spObj.setIn(ciAgeGroupCon.getId());
		spObj.setIn(orgId);
		spObj.setIn(ciAgeGroupCon.nameStr);
		spObj.setIn(ciAgeGroupCon.descStr);
		spObj.setIn(Integer.parseInt(ciAgeGroupCon.startAgeStr));

		if(ciAgeGroupCon.showWarningbool){
			spObj.setIn(1);
		}else{
			spObj.setIn(0);
		}

		// Only report key 545 is sent, otherwise an empty value
		if(ciAgeGroupCon.noteKeyIdint == 545){
			spObj.setIn(ciAgeGroupCon.noteKeyIdint);
		
		}else{
			spObj.setIn("");
		}

		dbConn.exesp(spObj);
	}


	public void delete(Integer id) throws SQLException {

		SPObj spObj = new SPObj("pkg_ci_age_grp.do_delete");

		spObj.setIn(id);
		dbConn.exesp(spObj);
	}
}
