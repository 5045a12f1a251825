package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

/**
*<b>DB call for class External Borrower extra 1 ( ci_borr_extra_1_ext)</b>
*
*Table TAB_CI_BORR_EXTRA_1_EXT<br>
*View V_CI_BORR_EXTRA_1_EXT
*SP:<br>
*pkg_ci_borr_extra_1_ext<br>*
*(dbConn.insert/dbConn.update/dbConn.delete)<br>
*<br>
*GUI:<br>
*ExternalExtra1<br>
* @see ci_system.externalBorrExtra1
*/
public class ExternalBorrExtra1 {

	private DBConn dbConn = null;


	/**
	Constructor*/
	public ExternalBorrExtra1(DBConn db){
		dbConn = db;
	}

	/**
	*Select info in external borr extra 1 for specif account org
	*to show info in table via formatTable().
	*<br>
	*SP:<br>
	*pkg_ci_borr_extra_1_ext.get_all_for_account <br>
	*GUI:CiSystemEdit<br>
	* @param orgId, the organisation id
	* @return LinkedList<ExternalBorrExtra1Con>, list for extra 1 borrower*/
	public LinkedList<ExternalBorrExtra1Con> getAllExternalExtra1(Integer orgId) throws SQLException{
		//declare variables:
		LinkedList<ExternalBorrExtra1Con> extExtra1LinkedList;
		ExternalBorrExtra1Con externalBorrExtra1Con;
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ci_borr_extra_1_ext.get_all_for_account");
			spObj.setCur("getAllExternalExtra1");
			spObj.setIn(orgId);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllExternalExtra1");

			// create new list
			extExtra1LinkedList = new LinkedList<ExternalBorrExtra1Con>();

			while(resset.next()) {

				externalBorrExtra1Con = new ExternalBorrExtra1Con();
				externalBorrExtra1Con.geOrgIdInt = orgId;
				externalBorrExtra1Con.ciBorrExtra1IdInt = new Integer(resset.getInt("ci_borr_extra_1_id"));
				externalBorrExtra1Con.ciBorrExtra1NameStr = resset.getString("ci_borr_extra_1_name");
				externalBorrExtra1Con.codeStr = resset.getString("name");
				externalBorrExtra1Con.descrStr =  resset.getString("descr");

				externalBorrExtra1Con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
				                                                                resset.getString("sy_user_id_create"));
				externalBorrExtra1Con.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
				                                                                 resset.getString("sy_user_id_modify"));
				extExtra1LinkedList.add(externalBorrExtra1Con);
			}
			return extExtra1LinkedList;
		}finally{
			// close resource.
			if (resset != null){
				try{
					resset.close();
				}catch (SQLException e) {
					//do nothing.
				}
			}

			// Close cursor!
			dbConn.closecStmt();
			// Closes the callableStatement/callableCall.
			dbConn.closeCallableStatement();
		}
    }


	/**
	*Insert new external borr extra 1 to db.
	*<br>@param externalBorrExtra1Con
	*<br>
	*GUI:<br>
	*CiExtraEdit<br>
	*<br>
	* SP:<br>
	*pkg_tab_ci_borr_extra_1_ext.dml_insert*/
	public void insert(ExternalBorrExtra1Con externalBorrExtra1Con) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_1_ext.dml_insert");

		// ge id
		spObj.setIn(externalBorrExtra1Con.geOrgIdInt);
		// ci_borr_extra_1 id
		spObj.setIn(externalBorrExtra1Con.ciBorrExtra1IdInt);
		//code (name in db)
		spObj.setIn(externalBorrExtra1Con.codeStr);
		// name (descr in db)
		spObj.setIn(externalBorrExtra1Con.descrStr);

		dbConn.exesp(spObj);
	}

	/**
	*Update external borr extra 1 data.
	*<br>@param externalBorrExtra1Con
	*<br>
	*GUI:<br>
	*CiExtraEdit<br>
	*SP:<br>
	*pkg_tab_ci_borr_extra_1_ext.dml_update*/
	public void update(ExternalBorrExtra1Con externalBorrExtra1Con) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_1_ext.dml_update");
		// parameter order differs from insert
		//code (name in db)
		spObj.setIn(externalBorrExtra1Con.codeStr);
		// ge id
		spObj.setIn(externalBorrExtra1Con.geOrgIdInt);
		// ci_borr_extra_1 id
		spObj.setIn(externalBorrExtra1Con.ciBorrExtra1IdInt);
		// name (descr in db)
		spObj.setIn(externalBorrExtra1Con.descrStr);
		dbConn.exesp(spObj);
	}

	/**
	*<b>Delete external borr extra 1.</b>
	*<br>@param externalBorrExtra1Con
	*GUI:<br>
	*CiExtraEdit<br>
	*SP:<br>
	*pkg_tab_ci_borr_extra_1_ext.dml_delete*/
	public void delete(ExternalBorrExtra1Con externalBorrExtra1Con) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_1_ext.dml_delete");
		spObj.setIn(externalBorrExtra1Con.codeStr);
		spObj.setIn(externalBorrExtra1Con.geOrgIdInt);
		dbConn.exesp(spObj);
	}
}
