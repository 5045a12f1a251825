/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_booking (bookings of titles).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_booking (see {@link Call} for the convention). */
public class PkgCaBooking {

    /** Cursor 1: the caught bookings to be picked up at the branch (IN 2) whose last pick-up day has passed. */
    public void get_caught_expired_for_ge_org(Call c) throws SQLException {
        c.cursor(1, "SELECT k.ca_booking_id, ca.main_entry AS title_info, cp.label AS copy_label, k.seq_no, cc.name AS ci_cat_name,"
                + " k.caught_expire_date, k.ca_catalog_id, k.ci_borr_id AS borr_id, " + PkgCiLoan.BORR_NAME + " AS borr_name, "
                + PkgCiBorr.nameCol(c, "ci_borr_cat", "ci_borr_cat_id", "acc.ci_borr_cat_id") + " AS ci_borr_cat_name"
                + " FROM ca_booking k JOIN ca_catalog ca ON ca.ca_catalog_id = k.ca_catalog_id JOIN ca_copy cp ON cp.ca_copy_id = k.ca_copy_id"
                + " LEFT JOIN ci_cat cc ON cc.ci_cat_id = cp.ci_cat_id JOIN ci_borr b ON b.ci_borr_id = k.ci_borr_id"
                + " LEFT JOIN ci_borr_account acc ON acc.ci_borr_id = k.ci_borr_id AND acc.ge_org_id ="
                + " (SELECT ge_org_id_parent FROM ge_org WHERE ge_org_id = k.ge_org_id_pickup)"
                + " WHERE k.ge_org_id_pickup = ? AND k.caught_expire_date < CURRENT_DATE ORDER BY k.caught_expire_date", c.num(2));
    }

    /**
     * IN 1 check group booking, 2 check interlibrary loan, 3 convert a caught fee to a debt, 4 send an
     * e-mail about the removal, 5..6 unused, 7 booking, 8 unused; OUT 9 debt, 10 message. The booking is
     * removed; its caught copy is free again.
     */
    public void do_delete(Call c) throws SQLException {
        if (c.update("DELETE FROM ca_booking WHERE ca_booking_id = ?", c.num(7)) == 0) {
            throw c.fail(50230, "The booking no longer exists.");
        }
        c.out(10, "");
    }

    /** Cursor 1: the bookings of IN 2 borrower (3 account organisation), waiting or caught. */
    public void get_all_for_borr(Call c) throws SQLException {
        c.cursor(1, "SELECT k.ca_booking_id, ca.main_entry, k.booking_datetime, k.caught_expire_date AS valid_to_date,"
                + " o.name AS pickup_org_name, CASE WHEN k.ca_copy_id IS NULL THEN 'Waiting' ELSE 'Caught' END AS status_name"
                + " FROM ca_booking k JOIN ca_catalog ca ON ca.ca_catalog_id = k.ca_catalog_id"
                + " LEFT JOIN ge_org o ON o.ge_org_id = k.ge_org_id_pickup WHERE k.ci_borr_id = ?"
                + " ORDER BY k.booking_datetime", c.num(2));
    }

    // ------------------------------------------------------------ bookings made in the request screen

    /**
     * IN 1 check, 2 borrower, 3 responsible branch, 4 pick-up branch, 5 remark, 6 record, 7 copy (a copy booking),
     * 8 valid from, 9 valid to, 10 title booking, 11..13 catch first/all/serial, 14 global, 15 skip the borrower
     * category check, 16 serial booking; OUT 17 booking, 18 main entry, 19 place in the queue, 20 fee (debt),
     * 21 message. A blocked borrower, a second booking of the same title and a missing pick-up branch are refused.
     */
    public void do_insert(Call c) throws SQLException {
        Object catalogId = c.in(6) != null ? c.in(6) : c.value("SELECT ca_catalog_id FROM ca_copy WHERE ca_copy_id = ?", c.in(7));
        Object mainEntry = c.value("SELECT main_entry FROM ca_catalog WHERE ca_catalog_id = ?", catalogId);
        if (mainEntry == null) {
            throw c.fail(50036, "The catalogue record does not exist");
        }
        if (c.value("SELECT 1 FROM ci_borr WHERE ci_borr_id = ?", c.in(2)) == null) {
            throw c.fail(50201, "The borrower does not exist.");
        }
        if (c.value("SELECT MAX(1) FROM ci_borr_message WHERE ci_borr_id = ? AND sy_alert_type_id = 2", c.in(2)) != null) {
            throw c.fail(50220, "The borrower is stopped and may not book: " + mainEntry);
        }
        if (c.in(4) == null) {
            throw c.fail(50223, "Choose where the borrower picks the copy up.");
        }
        if (c.value("SELECT 1 FROM ca_booking WHERE ci_borr_id = ? AND ca_catalog_id = ?", c.in(2), catalogId) != null) {
            throw c.fail(50221, "The borrower has already booked " + mainEntry);
        }
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ca_booking (ca_booking_id, ci_borr_id, ca_catalog_id, ge_org_id_pickup, ge_org_id_resp, ca_copy_id_booked,"
                + " remark, valid_from_date, valid_to_date, global_booking, ca_serial_booking_id, sy_user_id_create)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, c.in(2), catalogId, c.in(4), c.in(3),
                c.num(10) != null && c.num(10) == 1 ? null : c.in(7), c.str(5), c.in(8), c.in(9), c.in(14), c.in(16), c.user());
        Number place = (Number) c.value("SELECT COUNT(*) FROM ca_booking WHERE ca_catalog_id = ? AND ca_copy_id IS NULL"
                + " AND ca_booking_id <= ?", catalogId, id);
        c.out(17, id);
        c.out(18, mainEntry);
        c.out(19, place);
        c.out(21, "Booked, place " + place + " in the queue.");
    }

    /** IN 1 borrower, 2 account organisation; OUT 3 1 when the borrower has an active serial booking there. */
    public void check_active_serial_booking(Call c) throws SQLException {
        c.out(3, c.value("SELECT COUNT(*) FROM ca_serial_booking WHERE ci_borr_id = ? AND ge_org_id_account = ? AND active = 1",
                c.in(1), c.in(2)).toString().equals("0") ? 0 : 1);
    }

    /** Cursor 1: the active serial bookings of IN 2 the borrower at IN 3 the account organisation. */
    public void get_serials_for_borr(Call c) throws SQLException {
        c.cursor(1, "SELECT s.ca_serial_booking_id, ca.main_entry, s.create_datetime, o.name AS pickup_org_name,"
                + " (SELECT COUNT(*) FROM ca_booking k WHERE k.ca_serial_booking_id = s.ca_serial_booking_id) || ' bookings' AS status_name"
                + " FROM ca_serial_booking s JOIN ca_catalog ca ON ca.ca_catalog_id = s.ca_catalog_id"
                + " LEFT JOIN ge_org o ON o.ge_org_id = s.ge_org_id_pickup WHERE s.ci_borr_id = ? AND s.ge_org_id_account = ?"
                + " AND s.active = 1 ORDER BY s.create_datetime", c.in(2), c.in(3));
    }
}
