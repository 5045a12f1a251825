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

    /** Cursor 1: the bookings of IN 2 borrower (3 account organisation), waiting or caught (borrower helper). */
    public void get_all_for_borr(Call c) throws SQLException {
        c.cursor(1, "SELECT k.ca_booking_id, ca.main_entry, k.booking_datetime, k.caught_expire_date AS valid_to_date,"
                + " o.name AS pickup_org_name, CASE WHEN k.ca_copy_id IS NULL THEN 'Waiting' ELSE 'Caught' END AS status_name"
                + " FROM ca_booking k JOIN ca_catalog ca ON ca.ca_catalog_id = k.ca_catalog_id"
                + " LEFT JOIN ge_org o ON o.ge_org_id = k.ge_org_id_pickup WHERE k.ci_borr_id = ?"
                + " ORDER BY k.booking_datetime", c.num(2));
    }
}
