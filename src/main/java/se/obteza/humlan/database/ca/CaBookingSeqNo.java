/*
 * Reads, creates, updates and deletes booking sequence-number series, mapping each row to a
 * CaBookingSeqNoCon. getAll loads every series of an account organisation keyed by its id, and
 * insert returns the id the database generates. update writes back the editable values of an
 * existing series, and delete removes one by id. Only getAll opens a cursor, and it closes that
 * cursor and the statements in finally.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for booking sequence numbers (CA_BOOKING_SEQ_NO).
 */
public class CaBookingSeqNo {
	private DBConn dbConn = null;

	public CaBookingSeqNo(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the series of the account organisation and its branches.
	 */
	public OrderedTable<Integer, CaBookingSeqNoCon> getAll(Integer acctOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_booking_seq_no.get_all_for_account_org");
			spObj.setCur("seqNo");
			spObj.setIn(acctOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("seqNo");
			OrderedTable<Integer, CaBookingSeqNoCon> ordTab = new OrderedTable<Integer, CaBookingSeqNoCon>();
			while (resset.next()) {
				CaBookingSeqNoCon con = new CaBookingSeqNoCon();
				con.setCaBookingSeqNoId(new Integer(resset.getInt("ca_booking_seq_no_id")));
				con.setUnitId(new Integer(resset.getInt("ge_org_id_unit")));
				// wasNull refers to the most recent getInt, so it must come straight after reading
				// ge_org_id_unit; a NULL unit stays null instead of the 0 that getInt returns.
				if (resset.wasNull())
					con.setUnitId(null);
				con.setUnitName(resset.getString("unit_name"));
				con.setAccountName(resset.getString("ge_org_name"));
				con.setValue(new Integer(resset.getInt("value")));
				con.setSeqnotype(new Integer(resset.getInt("seq_no_type")));
				con.setMaxValue(new Integer(resset.getInt("max_value")));
				// The numeric active column becomes true only for 1; any other value, including a
				// NULL read as 0, gives false.
				con.setActive(resset.getInt("active") == 1);
				con.setLatestValueDatetime(resset.getTimestamp("value_datetime"));
				con.setModifyDateTime(resset.getTimestamp("modify_datetime"));
				ordTab.put(con.getCaBookingSeqNoId(), con);
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	public Integer insert(Integer acctOrgId, CaBookingSeqNoCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_booking_seq_no.do_insert");
		spObj.setIn(acctOrgId);
		spObj.setIn(con.getUnitId());
		spObj.setIn(con.getValue());
		spObj.setIn(con.getSeqnotype());
		spObj.setIn(con.getMaxValue());
		spObj.setIn(con.isActive());
		spObj.setOutint("out_ca_booking_seq_no_id");
		dbConn.exesp(spObj);
		return spObj.getInt("out_ca_booking_seq_no_id");
	}

	/**
	 * Passes no unit or account organisation, only the series id and the four editable values.
	 */
	public void update(CaBookingSeqNoCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_booking_seq_no.do_update");
		spObj.setIn(con.getCaBookingSeqNoId());
		spObj.setIn(con.getValue());
		spObj.setIn(con.getSeqnotype());
		spObj.setIn(con.getMaxValue());
		spObj.setIn(con.isActive());
		dbConn.exesp(spObj);
	}

	public void delete(Integer caBookingSeqNoId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_booking_seq_no.do_delete");
		spObj.setIn(caBookingSeqNoId);
		dbConn.exesp(spObj);
	}
}
