/*
 * Reads, inserts, changes and deletes fictitious copies of a catalog record by calling pkg_ca_copy
 * stored procedures through the DBConn given to the constructor. The read maps each cursor row to
 * a CaFictCon in an OrderedTable and releases the result set and statements in a finally block.
 * Single-row writes pass parameters by position, and insert copies the generated id back into the
 * caller's object. The batch methods send copy ids as a database number array and return the
 * errors the procedure reports, or null when it reports none.
 */
package se.obteza.humlan.database.ca;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.OracleConv;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CaFict {

	/**
	 * Log for CaFict
	 */
	private static Logger logger = Logger.getLogger(CaFict.class);

	/**
	 * Connection to stored-procedures in database.
	 */
	private DBConn dbConn = null;

	/**
	 * Constructor.
	 * 
	 * @param db
	 *            connection to stored-procedures in database
	 */
	public CaFict(DBConn db) {

		dbConn = db;
	}

	/**
	 * Returns all fictitious copies for this catalog id, keyed by copy id.
	 */
	public OrderedTable<Integer, CaFictCon> getCaCopyFict(Integer catid) throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_copy.get_all_fict_for_catalog");

			// The cursor is registered under a name so the same name can fetch its result set
			// after execution.
			spObj.setCur("getCaCopyFict");
			spObj.setIn(catid);

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getCaCopyFict");

			// sparas i Order Index
			OrderedTable<Integer, CaFictCon> ordTab = new OrderedTable<Integer, CaFictCon>();

			while (resset.next()) {

				CaFictCon caFictCon = new CaFictCon();

				caFictCon.setCaCopyFictIdInt(resset.getInt("ca_copy_id"));
				caFictCon.setCaCatalogIdInt(resset.getInt("ca_catalog_id"));
				caFictCon.setGeOrgIdInt(resset.getInt("ge_org_id"));
				caFictCon.setGePremisesIdInt(resset.getInt("ge_premises_id"));
				caFictCon.setGeOrgPremisesName(resset.getString("ge_org_premises_name"));

				// new_media comes back as a number, and only 1 counts as true; 0 or any other
				// value gives false.
				int newMediaInt = resset.getInt("new_media");
				if (newMediaInt == 1) {
					caFictCon.setNewMedia(true);
				} else {
					caFictCon.setNewMedia(false);
				}

				caFictCon.setCreatedStr(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
						resset.getString("sy_user_id_create")));
				caFictCon.setModifiedStr(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
						resset.getString("sy_user_id_modify")));

				// Entries are keyed by copy id, so callers look up a copy by its id rather than by
				// row position.
				ordTab.put(caFictCon.getCaCopyFictIdInt(), caFictCon);
			}

			return ordTab;

		} finally {
			// Close failures are ignored so that the statement cleanup below still runs, even
			// after a read error.
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Inserts a fictitious copy and sets its new id.
	 * 
	 * @param caFictCon
	 * @throws SQLException
	 */
	public void insert(CaFictCon caFictCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy.do_insert_fictitious");

		// Parameters are positional, so the order of these setIn calls must match the procedure's
		// parameter list; the account org comes from GlobalInfo, not from caFictCon.
		spObj.setIn(caFictCon.getCaCatalogIdInt());
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(caFictCon.getGeOrgIdInt());
		spObj.setIn(caFictCon.getGePremisesIdInt());
		spObj.setIn(caFictCon.isNewMedia());
		spObj.setIn(caFictCon.getIndexPrio());
		spObj.setOutint("id");

		dbConn.exesp(spObj);

		// The id out parameter is read after execution and written back, so caFictCon holds its
		// new id once insert returns.
		caFictCon.setCaCopyFictIdInt(spObj.getInt("id"));
	}
	
	/**
	 * many change
	 */	
	public Vector<SyErrorLogCon> changeFictMany(Integer[] caCopyIDArray, CaFictCon caFictCon) {
		SPObj spObj = new SPObj("pkg_ca_copy.do_set_fictitious_op_many");
		
		try {
			// The copy ids are wrapped in an array of the configured number table type, created on
			// the live connection.
			Array uppdateArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), caCopyIDArray);
						
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType()); 
			spObj.setInARRAY(uppdateArray);			
			spObj.setIn(caFictCon.getGeAccountIdInt());
			spObj.setIn(caFictCon.getGeOrgIdInt());
			spObj.setIn(caFictCon.getGePremisesIdInt());
			
			dbConn.exesp(spObj);

			Array errorLogArr = (Array) spObj.getArray("errorLog");
			
			// A null errorLog means the procedure reported no errors, so null is returned instead
			// of an empty vector.
			if (errorLogArr == null) {
				return null;
			} else {
				// vi fick 1 eller flera errors
				Vector<SyErrorLogCon> errorLog = OracleConv.getErrorVec(errorLogArr);
								
				return errorLog;
			}
			
		} catch (SQLException e) {									
			// The checked SQLException is logged and rethrown unchecked, with the original as its
			// cause.
			logger.error("could not change Fict", e);
			throw new RuntimeException("could not change Fict", e);
		}		
	}

	/**
	 * Deletes a fictitious copy.
	 * 
	 * @param fictid
	 * @throws SQLException
	 */
	public void delete(Integer fictid) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy.do_delete_fictitious");

		spObj.setIn(fictid);
		// Delete always sends the high index priority constant, whereas insert takes its priority
		// from the caller's object.
		spObj.setIn(GlobalParams.INDEX_HIGH_PRIORITY); 

		dbConn.exesp(spObj);
	}
	
	/**
	 * many delete
	 */	
	public Vector<SyErrorLogCon> deleteMany(Integer[] caCopyIDArray) {
		SPObj spObj = new SPObj("pkg_ca_copy.do_delete_fictitious_many");
		
		try {
			// Same batch pattern as changeFictMany, but only the id array is sent, with no
			// account, org or premises values.
			Array uppdateArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(), caCopyIDArray);
						
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType()); 
			spObj.setInARRAY(uppdateArray);			

			dbConn.exesp(spObj);

			Array errorLogArr = (Array) spObj.getArray("errorLog");
			
			if (errorLogArr == null) {
				return null;
			} else {
				// vi fick 1 eller flera errors
				Vector<SyErrorLogCon> errorLog = OracleConv.getErrorVec(errorLogArr);
								
				return errorLog;
			}
			
		} catch (SQLException e) {									
			logger.error("could not delete Fict", e);
			throw new RuntimeException("could not delete Fict", e);
		}		
	}

}
