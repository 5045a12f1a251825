package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
*<b>Database call for debit account.</b><br>
*Used to store the external debit account for invoice generation.<br>
*GUI:<br>
*CiSystemEdit/CisystemEditRecPanel<br>
*XML handler:<br>
*DebitAccountSubService*/
public class  DebitAccount {

    private DBConn dbConn = null;

    /**
    *Constructor*/
    public DebitAccount(DBConn db){
        dbConn = db;
    }

    /**
    *Get all debit account in system.
    *<br>
    *SP:<br>
    *pkg_ci_debit_account.get_all<br>
    *GUI:<br>
    *CiSystemEdit<br>*/
    public OrderedTable<Integer, DebitAccountCon> getAll() throws SQLException {
		//declare variables:
		OrderedTable<Integer, DebitAccountCon> ordTab;
		DebitAccountCon debitAccountCon;
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ci_debit_account.get_all");
			spObj.setCur("debit_account");

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("debit_account");

			// create new orderedtable object
			ordTab = new OrderedTable<Integer, DebitAccountCon>();

			while(resset.next()) {
				debitAccountCon = new DebitAccountCon();
				debitAccountCon.ciDebitAccountIDInt = new Integer(resset.getInt("ci_debit_account_id"));
				debitAccountCon.nameStr = resset.getString("name");
				debitAccountCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				debitAccountCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
				ordTab.put(debitAccountCon.ciDebitAccountIDInt, debitAccountCon);
			}
			return ordTab;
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

}
