/*
 * Reads and writes queued index change records through stored procedures on an injected DBConn.
 * Callers add entries with insert and fetch them through one of two cursor procedures: one for
 * high priority, one for nightly indexing. They later update or delete each fetched
 * CaIndexChangeCon. A record is addressed by catalogue id, change type, word and index parameter
 * type id, so delete and update depend on those four values staying as read.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class CaIndexChange {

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
	public CaIndexChange(DBConn db) {
		dbConn = db;
	}

	/**
	 * Inserts a new record
	 */
	public void insert(Integer catalogueId, int changeType, Integer word, Integer indexParamTypeId)
			throws SQLException {
		// Five positional inputs are bound. The last is always 0 from here, so callers cannot set
		// it.
		SPObj spObj = new SPObj("pkg_ca_index_change.do_insert");

		spObj.setIn(catalogueId);
		spObj.setIn(changeType);
		spObj.setIn(word);
		spObj.setIn(indexParamTypeId);
		spObj.setIn(0);

		dbConn.exesp(spObj);
	}

	/**
	 * Gets all index changes with high priority
	 * 
	 * @return A list of index changes
	 * @throws SQLException
	 *             db query error
	 */
	public List<CaIndexChangeCon> getIndexChangeHigh() throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_index_change.get_all_high");

			spObj.setCur("getAllIndexChange");

			// The cursor is registered before execution and read back afterwards under the same
			// name. Each row becomes one list entry, in the order the procedure returns them.
			dbConn.execute_sp(spObj, false);

			resset = (ResultSet) spObj.getCur("getAllIndexChange");

			List<CaIndexChangeCon> list= new ArrayList<CaIndexChangeCon>();
			while (resset.next()) {

				CaIndexChangeCon caIndexCon = new CaIndexChangeCon();

				// control fields

				caIndexCon.setCatalogueId(resset.getInt("ca_catalog_id"));

				caIndexCon.setTitle(resset.getString("title_info"));

				caIndexCon.setChangeType(resset.getString("change_type"));

				caIndexCon.setChangeTypeName(resset.getString("change_type_name"));

				caIndexCon.setWord(resset.getString("word"));

				caIndexCon.setIndexParamTypeId(resset.getInt("ca_index_param_type_id"));
				// getInt yields 0 for SQL NULL, so wasNull turns that back into null. This keeps a
				// missing parameter type distinct from id 0.
				if (resset.wasNull()) {
					caIndexCon.setIndexParamTypeId(null);
				}

				caIndexCon.setIndexParamTypeName(resset.getString("ca_index_param_type_name"));

				// Not read from the row: the flag records which procedure produced the entry,
				// false for this high priority fetch. Update later writes it back.
				caIndexCon.setNightlyIndexing(false);

				caIndexCon.setFailed(resset.getBoolean("index_failed"));
				// Same null handling as above, giving three states: true, false, or null when the
				// column is empty.
				if (resset.wasNull()) {
					caIndexCon.setFailed(null);
				}

				caIndexCon.setUserIdCreate(resset.getString("sy_user_id_create"));

				caIndexCon.setCreateDateTime(resset.getTimestamp("create_datetime"));

				caIndexCon.setUserIdModify(resset.getString("sy_user_id_modify"));

				caIndexCon.setModifyDateTime(resset.getTimestamp("modify_datetime"));
				
				list.add(caIndexCon);
			}

			return list;
		} finally {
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
	 * Gets all index changes for nightly indexing
	 * 
	 * @return A list of index changes
	 * @throws SQLException
	 *             db query error
	 */
	public List<CaIndexChangeCon> getIndexChangeLow() throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_index_change.get_all_low");

			spObj.setCur("getAllIndexChange");

			dbConn.execute_sp(spObj, false);

			resset = (ResultSet) spObj.getCur("getAllIndexChange");

			List<CaIndexChangeCon> list= new ArrayList<CaIndexChangeCon>();
			while (resset.next()) {

				CaIndexChangeCon caIndexCon = new CaIndexChangeCon();

				// control fields
				
				caIndexCon.setCatalogueId(resset.getInt("ca_catalog_id"));

				caIndexCon.setTitle(resset.getString("title_info"));

				caIndexCon.setChangeType(resset.getString("change_type"));

				caIndexCon.setChangeTypeName(resset.getString("change_type_name"));

				caIndexCon.setWord(resset.getString("word"));

				caIndexCon.setIndexParamTypeId(resset.getInt("ca_index_param_type_id"));
				if (resset.wasNull()) {
					caIndexCon.setIndexParamTypeId(null);
				}

				caIndexCon.setIndexParamTypeName(resset.getString("ca_index_param_type_name"));

				// Marks entries from this fetch as nightly, the counterpart of the false set by
				// getIndexChangeHigh.
				caIndexCon.setNightlyIndexing(true);

				caIndexCon.setFailed(resset.getBoolean("index_failed"));
				if (resset.wasNull()) {
					caIndexCon.setFailed(null);
				}

				caIndexCon.setUserIdCreate(resset.getString("sy_user_id_create"));

				caIndexCon.setCreateDateTime(resset.getTimestamp("create_datetime"));

				caIndexCon.setUserIdModify(resset.getString("sy_user_id_modify"));

				caIndexCon.setModifyDateTime(resset.getTimestamp("modify_datetime"));
				
				list.add(caIndexCon);
			}

			return list;
		} finally {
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
	 * Delete specified index change
	 * 
	 * @param indexChange
	 *            to delete
	 * @throws SQLException
	 */
	public void delete(CaIndexChangeCon indexChange) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_ca_index_change.dml_delete");

		// These four values, in this order, identify the record to remove, so the object should
		// carry them as fetched.
		spObj.setIn(indexChange.getCatalogueId());
		spObj.setIn(indexChange.getChangeType());
		spObj.setIn(indexChange.getWord());
		spObj.setIn(indexChange.getIndexParamTypeId());

		dbConn.exesp(spObj);
	}

	/**
	 * Update specified index change
	 * 
	 * @param indexChange
	 *            to update
	 * @throws SQLException
	 */
	public void update(CaIndexChangeCon indexChange) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_ca_index_change.dml_update");

		spObj.setIn(indexChange.getCatalogueId());
		spObj.setIn(indexChange.getChangeType());
		spObj.setIn(indexChange.getWord());
		spObj.setIn(indexChange.getIndexParamTypeId());
		// The same four key values come first, followed by the nightly flag and the failed state,
		// which may be null.
		spObj.setIn(indexChange.getNightlyIndexing());
		spObj.setIn(indexChange.getFailed());
		
		dbConn.exesp(spObj);
	}
}
