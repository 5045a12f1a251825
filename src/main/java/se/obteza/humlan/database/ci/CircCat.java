/*
 * Wraps the loan-category stored procedures behind one DBConn. Insert, update and delete each fill
 * an SPObj with inputs and run it through exesp. The three readers call the same listing procedure
 * and turn its cursor into an OrderedTable keyed by category id. Insert writes the generated id
 * back into the CircCatCon it was given. Each reader closes its result set and then the
 * connection's statements in finally, so cleanup runs even when reading fails.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *Database calls for loan categories (CI_CAT).<br>
 *<br>
 *SP:<br>
 *- pkg_ci_cat.do_insert,<br>
 *- pkg_ci_cat.do_update,<br>
 *- pkg_ci_cat.do_delete,<br>
 *- pkg_ci_cat.get_all_for_account_org.<br>
 */
public class CircCat{

    /**
     * Shared by every method; each reader closes its statements after use.
     */
    private DBConn dbConn;
    private static Logger logger = Logger.getLogger(CircCat.class);

    /**
     * The connection is stored as given; nothing here opens or checks it.
     */
    public CircCat(DBConn db) {
        dbConn = db;
    }

    /**
    *SP:
    *pkg_ci_cat.do_insert
    */
    public void insertCircCat(CircCatCon circCatCon, Integer orgId) throws SQLException {
		// Inputs go in the order org id, name, description, loan-allowed flag, statistics flag,
		// then the output id.
		SPObj spObj = new SPObj("pkg_ci_cat.do_insert");
		spObj.setIn(orgId);
		spObj.setIn(circCatCon.nameStr);
		spObj.setIn(circCatCon.descStr);
		spObj.setIn(circCatCon.loanAllowedbool);
		spObj.setIn(circCatCon.includeStatistics);
		// Registered by name so the generated id can be read back once exesp returns.
		spObj.setOutint("ci_cat_id");
		dbConn.exesp(spObj);

		// Set the new ci_cat_id
		circCatCon.setId(spObj.getInt("ci_cat_id"));
    }

    /**
    *SP:
    *pkg_ci_cat.do_update
    */
    public void updateCircCat(CircCatCon circCatCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_cat.do_update");

		// Unlike insert, the first input is the category's own id rather than an org id, and no
		// output is registered, so nothing is read back.
		spObj.setIn(circCatCon.getId());
		spObj.setIn(circCatCon.nameStr);
		spObj.setIn(circCatCon.descStr);
		spObj.setIn(circCatCon.loanAllowedbool);
		spObj.setIn(circCatCon.includeStatistics);

		dbConn.exesp(spObj);
    }

    /**
    *SP:
    *pkg_ci_cat.do_delete
    */
    public void deleteCircCat(Integer catId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_cat.do_delete");

		// Only the id is passed, with no check on it here.
		spObj.setIn(catId);

		dbConn.exesp(spObj);
    }

    /**
    *Select all circ cat for the current account org.
    *SP:
    *pkg_ci_cat.get_all_for_account_org
    */
    public OrderedTable<Integer, String> getAllCircCat() throws SQLException {
		ResultSet resset = null;

		try{
			SPObj spObj = new SPObj("pkg_ci_cat.get_all_for_account_org");
			// Each reader uses its own cursor name and fetches it below with that same name.
			spObj.setCur("getAllCircCat");
			// Scopes the listing to the org held in GlobalInfo; the overload below takes the org
			// id from the caller instead.
			spObj.setIn(GlobalInfo.getAcctOrgId());

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllCircCat");

			/*
			 * Create an ordered table to store the loan categories (id -> name).
			*/
			OrderedTable<Integer, String> circCatOrdTab = new OrderedTable<Integer, String>();

			while(resset.next()) {
				// Rows are added in the order the cursor returns them; a NULL id would come back
				// from getInt as 0.
				circCatOrdTab.put(resset.getInt("ci_cat_id"), resset.getString("name"));
			}
			return circCatOrdTab;
		}finally{
			// A close failure is only logged, so it never replaces the returned table or an
			// exception already thrown in the try.
			if (resset != null)
				try{
					resset.close();
				}catch (SQLException sqle){
					logger.error(sqle.getMessage());
				}
			// Statement cleanup on dbConn runs even if closing the result set failed.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
    }

    /** Select all circ cat for the given org */
    public OrderedTable<Integer, String> getAllCircCat(Integer orgId) throws SQLException{
		ResultSet resset = null;

		try{
			SPObj spObj = new SPObj("pkg_ci_cat.get_all_for_account_org");
			spObj.setCur("getAllCircCat2");
			// Same procedure as the no-argument version, but the org comes from the argument.
			spObj.setIn(orgId);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllCircCat2");

			/*
			 * Create an ordered table to store the loan categories (id -> name).
			*/
			OrderedTable<Integer, String> circCatOrdTab = new OrderedTable<Integer, String>();

			while(resset.next()) {
				circCatOrdTab.put(resset.getInt("ci_cat_id"), resset.getString("name"));
			}
			return circCatOrdTab;
		}finally{
			if (resset != null)
				try{
					resset.close();
				}catch (SQLException sqle){
					logger.error(sqle.getMessage());
				}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
    }

    /** Select info for all circ cat for the given org */
    public OrderedTable<Integer, CircCatCon> getAllCircCatInfo(Integer orgId) throws SQLException {
		ResultSet resset = null;

        try{
			SPObj spObj = new SPObj("pkg_ci_cat.get_all_for_account_org");
			spObj.setCur("getAllCircCatInfo");
			spObj.setIn(orgId);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllCircCatInfo");

			OrderedTable<Integer, CircCatCon> circCatOrdTab = new OrderedTable<Integer, CircCatCon>();
			CircCatCon circCatCon;
			while(resset.next()){
				Integer tempInt = resset.getInt("ci_cat_id");
				circCatCon = new CircCatCon(tempInt);

				circCatCon.nameStr = resset.getString("name");
				circCatCon.descStr = resset.getString("descr");
				// getInt returns 0 for NULL, so only a stored 1 yields true: 1 gives true, while 0
				// or NULL gives false.
				circCatCon.loanAllowedbool = (resset.getInt("loan_allowed") == 1);
				circCatCon.includeStatistics = resset.getInt("include_statistics") == 1;
				// Creation and modification info are each built from a timestamp and a user id by
				// Validate.formatCreateModInfo.
				circCatCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
				circCatCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));

				// Add to ordered table:
				circCatOrdTab.put(tempInt, circCatCon);
			}
			return circCatOrdTab;
        }finally{
			if (resset != null)
                try{
					resset.close();
                }catch (SQLException sqle){
					logger.error(sqle.getMessage());
				}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
