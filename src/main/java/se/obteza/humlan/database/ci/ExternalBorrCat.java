package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

/**
*<b>DB call for class External Borrower category (ci_borr_cat_ext)</b>
*
*Table TAB_CI_BORR_CAT_EXT<br>
*View V_CI_BORR_CAT_EXT
*SP:<br>
*pkg_ci_borr_cat_ext<br>*
*(dbConn.insert/dbConn.update/dbConn.delete)<br>
*<br>
*GUI:<br>
*ExternalCat<br>
*@see ci_system.externalBorrCategory
*@see se.obteza.humlan.services.ci.Circulation
*/
public class ExternalBorrCat {

	private DBConn dbConn = null;


	/**
	Constructor*/
	public ExternalBorrCat(DBConn db){
		dbConn = db;
	}

	/**
	*Select info in external borr categories
	*to show info in table via CiEditRecPanel.
	*Called via context in jsp ci_system.externalBorrCategory()
	*<br>
	*SP:<br>
	*pkg_ci_borr_cat_ext.get_all_for_account <br>
	*GUI:CiSystemEdit
	* @return LinkedList<ExternalBorrCatCon>
	*/
	public LinkedList<ExternalBorrCatCon> getAllExternalCat(Integer orgId) throws SQLException{
		//declare variables:
		LinkedList<ExternalBorrCatCon> extCatOrdTab;
		ExternalBorrCatCon externalBorrCatCon;
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ci_borr_cat_ext.get_all_for_account");
			spObj.setCur("getAllExternalCat");
			spObj.setIn(orgId);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllExternalCat");

			// create new list
			extCatOrdTab = new LinkedList<ExternalBorrCatCon>();

			while(resset.next()) {

				externalBorrCatCon = new ExternalBorrCatCon();
				externalBorrCatCon.geOrgIdInt = orgId;
				externalBorrCatCon.ciBorrCatIdInt = new Integer(resset.getInt("ci_borr_cat_id"));
				externalBorrCatCon.ciBorrCatNameStr = resset.getString("ci_borr_cat_name");
				externalBorrCatCon.codeStr = resset.getString("name");
				externalBorrCatCon.descrStr =  resset.getString("descr");

				externalBorrCatCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				externalBorrCatCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				extCatOrdTab.add(externalBorrCatCon);
			}
			return extCatOrdTab;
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
	*Insert new  external borr category to db.
	*<br>
	*@param borrCatCon <br>
	*<br>
	*GUI:<br>
	*CiEditRecPanel<br>
	<br>
	* SP:<br>
	*pkg_tab_ci_borr_cat_ext.dml_insert*/
	public void insert(ExternalBorrCatCon borrCatCon) throws SQLException{

		SPObj spObj = new SPObj("pkg_tab_ci_borr_cat_ext.dml_insert");

		// ge id
		spObj.setIn(borrCatCon.geOrgIdInt);
		// ci_borr_cat id
		spObj.setIn(borrCatCon.ciBorrCatIdInt);
		//code (name in db)
		spObj.setIn(borrCatCon.codeStr);
		// name (descr in db)
		spObj.setIn(borrCatCon.descrStr);

		dbConn.exesp(spObj);
	}

	/**
	*Update external borr category data.
	*<br>@param borrCatCon<br>
	*<br>
	*GUI:<br>
	*CiEditRecPanel<br>
	*SP:<br>
	*pkg_tab_ci_borr_cat_ext.dml_update*/
	public void update(ExternalBorrCatCon borrCatCon) throws SQLException{
		SPObj spObj = new SPObj("pkg_tab_ci_borr_cat_ext.dml_update");

		// ge id
		spObj.setIn(borrCatCon.geOrgIdInt);
		// ci_borr_cat id
		spObj.setIn(borrCatCon.ciBorrCatIdInt);
		//code (name in db)
		spObj.setIn(borrCatCon.codeStr);
		// name (descr in db)
		spObj.setIn(borrCatCon.descrStr);

		dbConn.exesp(spObj);
	}

	/**
	*<b>Delete external borr category.</b>
	*<br>@param borrCatCon<br>
	*GUI:<br>
	*CiEditRecPanel<br>
	*SP:<br>
	*pkg_tab_ci_borr_cat_ext.dml_delete*/
	public void delete(ExternalBorrCatCon borrCatCon) throws SQLException{
		SPObj spObj = new SPObj("pkg_tab_ci_borr_cat_ext.dml_delete");
		spObj.setIn(borrCatCon.codeStr);
		spObj.setIn(borrCatCon.geOrgIdInt);
		dbConn.exesp(spObj);
	}

}
