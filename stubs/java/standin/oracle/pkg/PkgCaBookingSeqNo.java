/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_booking_seq_no (sequence numbers of bookings per account organisation and branch).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_booking_seq_no (see {@link Call} for the convention). */
public class PkgCaBookingSeqNo {
    /** 1 cursor of the series of account organisation 2: its own (no branch) and its branches'. */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, "SELECT s.ca_booking_seq_no_id, s.ge_org_id_unit, u.name AS unit_name, a.name AS ge_org_name,"
                + " s.seq_value AS value, s.seq_no_type, s.max_value, s.active, s.value_datetime, s.modify_datetime"
                + " FROM ca_booking_seq_no s JOIN ge_org a ON a.ge_org_id = s.ge_org_id_account"
                + " LEFT JOIN ge_org u ON u.ge_org_id = s.ge_org_id_unit WHERE s.ge_org_id_account = ?"
                + " ORDER BY s.ge_org_id_unit NULLS FIRST, u.name", c.in(2));
    }

    /** IN 1 account organisation, 2 branch, 3 value, 4 type, 5 max value, 6 active; OUT 7 the new id. */
    public void do_insert(Call c) throws SQLException {
        if (c.in(2) == null) {
            c.fail(50530, "Choose the branch of the sequence");
        }
        if (c.value("SELECT ca_booking_seq_no_id FROM ca_booking_seq_no WHERE ge_org_id_account = ? AND ge_org_id_unit = ?",
                c.in(1), c.in(2)) != null) {
            c.fail(50531, "The branch already has a sequence");
        }
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ca_booking_seq_no (ca_booking_seq_no_id, ge_org_id_account, ge_org_id_unit, seq_value, seq_no_type,"
                + " max_value, active, value_datetime, modify_datetime) VALUES (?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)",
                id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5), c.in(6));
        c.out(7, id);
    }

    /** IN 1 the series, 2 value, 3 type, 4 max value, 5 active. */
    public void do_update(Call c) throws SQLException {
        c.update("UPDATE ca_booking_seq_no SET seq_value = ?, seq_no_type = ?, max_value = ?, active = ?,"
                + " value_datetime = CASE WHEN seq_value = ? THEN value_datetime ELSE CURRENT_TIMESTAMP END,"
                + " modify_datetime = CURRENT_TIMESTAMP WHERE ca_booking_seq_no_id = ?",
                c.in(2), c.in(3), c.in(4), c.in(5), c.in(2), c.in(1));
    }

    /** IN 1 the series; the account organisation's own series cannot be removed. */
    public void do_delete(Call c) throws SQLException {
        if (c.update("DELETE FROM ca_booking_seq_no WHERE ca_booking_seq_no_id = ? AND ge_org_id_unit IS NOT NULL", c.in(1)) == 0) {
            c.fail(50532, "The sequence of the account organisation cannot be removed");
        }
    }
}
