package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

/**
*<b>DB call for class External Borrower extra 2 ( ci_borr_extra_2_ext)</b>
*
*Table TAB_CI_BORR_EXTRA_2_EXT<br>
*View V_CI_BORR_EXTRA_2_EXT
*SP:<br>
*pkg_ci_borr_extra_2_ext<br>*
*(dbConn.insert/dbConn.update/dbConn.delete)<br>
*<br>
*GUI:<br>
*ExternalExtra2<br>
* @see ci_system.externalBorrExtra2
*/
public class ExternalBorrExtra2 {

	private DBConn dbConn = null;


	/**
	Constructor*/
	public ExternalBorrExtra2(DBConn db){
		dbConn = db;
	}

	/**
	*Select info in external borr extra 2 for specif account org
	*to show info in table via formatTable().
	*<br>
	*SP:<br>
	*pkg_ci_borr_extra_2_ext.get_all_for_account <br>
	*GUI:CiSystemEdit<br>
	* @param orgId, the organisation id
	* @return LinkedList<ExternalBorrExtra2Con>, list for extra 2 borrower*/
	public LinkedList<ExternalBorrExtra2Con> getAllExternalExtra2(Integer orgId) throws SQLException {
		//declare variables:
		LinkedList<ExternalBorrExtra2Con> extExtra2LinkedList;
		ExternalBorrExtra2Con externalBorrExtra2Con;
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ci_borr_extra_2_ext.get_all_for_account");
			spObj.setCur("getAllExternalExtra2");
			spObj.setIn(orgId);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllExternalExtra2");

			// create new list
			extExtra2LinkedList = new LinkedList<ExternalBorrExtra2Con>();

			while(resset.next()) {

				externalBorrExtra2Con = new ExternalBorrExtra2Con();
				externalBorrExtra2Con.geOrgIdInt = orgId;
				externalBorrExtra2Con.ciBorrExtra2IdInt = new Integer(resset.getInt("ci_borr_extra_2_id"));
				externalBorrExtra2Con.ciBorrExtra2NameStr = resset.getString("ci_borr_extra_2_name");
				externalBorrExtra2Con.codeStr = resset.getString("name");
				externalBorrExtra2Con.descrStr =  resset.getString("descr");

				externalBorrExtra2Con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
				                                                                resset.getString("sy_user_id_create"));
				externalBorrExtra2Con.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
				                                                                 resset.getString("sy_user_id_modify"));
				extExtra2LinkedList.add(externalBorrExtra2Con);
			}
			return extExtra2LinkedList;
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
	*Insert new external borr extra 2 to db.
	*<br>@param externalBorrExtra2Con
	*<br>
	*GUI:<br>
	*CiExtraEdit<br>
	*<br>
	* SP:<br>
	*pkg_tab_ci_borr_extra_2_ext.dml_insert*/
	public void insert(ExternalBorrExtra2Con externalBorrExtra2Con) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_2_ext.dml_insert");

		// ge id
		spObj.setIn(externalBorrExtra2Con.geOrgIdInt);
		// ci_borr_extra_2 id
		spObj.setIn(externalBorrExtra2Con.ciBorrExtra2IdInt);
		//code (name in db)
		spObj.setIn(externalBorrExtra2Con.codeStr);
		// name (descr in db)
		spObj.setIn(externalBorrExtra2Con.descrStr);

		dbConn.exesp(spObj);
	}

	/**
	*Update external borr extra 2 data.
	*<br>@param externalBorrExtra2Con
	*<br>
	*GUI:<br>
	*CiExtraEdit<br>
	*SP:<br>
	*pkg_tab_ci_borr_extra_2_ext.dml_update*/
	public void update(ExternalBorrExtra2Con externalBorrExtra2Con) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_2_ext.dml_update");
		// parameter order differs from insert
		//code (name in db)
		spObj.setIn(externalBorrExtra2Con.codeStr);
		// ge id
		spObj.setIn(externalBorrExtra2Con.geOrgIdInt);
		// ci_borr_extra_2 id
		spObj.setIn(externalBorrExtra2Con.ciBorrExtra2IdInt);
		// name (descr in db)
		spObj.setIn(externalBorrExtra2Con.descrStr);
		dbConn.exesp(spObj);
	}

	/**
	*<b>Delete external borr extra 2.</b>
	*<br>@param externalBorrExtra2Con
	*GUI:<br>
	*CiExtraEdit<br>
	*SP:<br>
	*pkg_tab_ci_borr_extra_2_ext.dml_delete*/
	public void delete(ExternalBorrExtra2Con externalBorrExtra2Con) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_2_ext.dml_delete");
		spObj.setIn(externalBorrExtra2Con.codeStr);
		spObj.setIn(externalBorrExtra2Con.geOrgIdInt);
		dbConn.exesp(spObj);
	}
}
