/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_storage_order (titles ordered from
 * the closed stacks).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/**
 * Handlers of pkg_ca_storage_order (see {@link Call} for the convention). A storage order
 * (ca_storage_order) of a borrower's title gets the copy fetched from the stacks and is then
 * ready to be picked up at the branch for a week.
 */
public class PkgCaStorageOrder {

    private static final int DONE = 0;
    private static final int ERROR = 1;
    private static final int QUESTION = 2;
    private static final int UNKNOWN_LABEL = 3;

    /** The copy of the order o: the fetched one, else a copy of the title in a premises not open to the public. */
    private static final String COPY = "COALESCE(o.ca_copy_id, (SELECT MIN(s.ca_copy_id) FROM ca_copy s JOIN ge_premises p"
            + " ON p.ge_premises_id = s.ge_premises_id WHERE s.ca_catalog_id = o.ca_catalog_id AND p.visible_external = 0))";

    /** Cursor 1: the orders of IN 2 the branch at 3 premises, 4 location (null: all); 5 0 all, 1 ready, 2 not ready. */
    public void get_all_for_ge_org(Call c) throws SQLException {
        c.cursor(1, "SELECT o.ca_storage_order_id, cp.label, ca.main_entry AS title_info, l.name AS ca_loc_name,"
                + " mt.name AS ca_media_type_name, p.short_name AS ge_premises_short_name, cp.location AS location_marc, o.note,"
                + " " + PkgCiLoan.BORR_NAME + " AS borr_name, ra.name AS ready_at_name, o.ready,"
                + " CASE WHEN EXISTS (SELECT 1 FROM ca_booking k WHERE k.ca_catalog_id = o.ca_catalog_id) THEN 1 ELSE 0 END AS booking_exists,"
                + " o.ready_datetime, o.ready_expire_date, (SELECT MAX(k.caught_datetime) FROM ca_booking k"
                + " WHERE k.ca_catalog_id = o.ca_catalog_id) AS latest_caught_datetime, o.create_datetime, o.sy_user_id_create,"
                + " o.modify_datetime, o.sy_user_id_modify FROM ca_storage_order o JOIN ca_catalog ca ON ca.ca_catalog_id = o.ca_catalog_id"
                + " JOIN ci_borr b ON b.ci_borr_id = o.ci_borr_id LEFT JOIN ca_copy cp ON cp.ca_copy_id = " + COPY
                + " LEFT JOIN ge_premises p ON p.ge_premises_id = cp.ge_premises_id LEFT JOIN ca_loc l ON l.ca_loc_id = cp.ca_loc_id"
                + " LEFT JOIN ca_media_type mt ON mt.code = ca.ca_obj_code LEFT JOIN ge_org ra ON ra.ge_org_id = o.ge_org_id_ready_at"
                + " WHERE o.ge_org_id = ? AND (? IS NULL OR cp.ge_premises_id = ?) AND (? IS NULL OR cp.ca_loc_id = ?)"
                + " AND (? = 0 OR (? = 1 AND o.ready = 1) OR (? = 2 AND o.ready = 0)) ORDER BY o.create_datetime",
                c.in(2), c.in(3), c.in(3), c.in(4), c.in(4), c.in(5), c.in(5), c.in(5));
    }

    /** IN 1 record, 2 borrower; OUT 3 the new order. A borrower orders a title once. */
    public void do_insert(Call c) throws SQLException {
        if (c.in(2) == null) {
            throw c.fail(50940, "Choose the borrower who orders the title.");
        }
        if (c.value("SELECT 1 FROM ca_storage_order WHERE ca_catalog_id = ? AND ci_borr_id = ? AND ready = 0", c.in(1), c.in(2)) != null) {
            throw c.fail(50941, "The borrower has already ordered the title from storage.");
        }
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        Object branch = c.value("SELECT ge_org_id_unit FROM sy_user WHERE sy_user_id = ?", c.user());
        c.update("INSERT INTO ca_storage_order (ca_storage_order_id, ca_catalog_id, ci_borr_id, ge_org_id, sy_user_id_create)"
                + " VALUES (?, ?, ?, ?, ?)", id, c.in(1), c.in(2), branch == null ? 2 : branch, c.user());
        c.out(3, id);
    }

    /** IN 1 order, 2 label; OUT 3 status (0 done, 1 error, 3 unknown label), 4 message: the copy fetched for the order. */
    public void do_update_copy(Call c) throws SQLException {
        Object[] copy = c.row("SELECT ca_copy_id, ca_catalog_id FROM ca_copy WHERE label = ?", c.str(2));
        Object catalogId = c.value("SELECT ca_catalog_id FROM ca_storage_order WHERE ca_storage_order_id = ?", c.in(1));
        if (copy == null) {
            c.out(3, UNKNOWN_LABEL);
        } else if (!copy[1].equals(catalogId)) {
            c.out(3, ERROR);
            c.out(4, "The copy " + c.str(2) + " is not a copy of the ordered title.");
        } else {
            c.update("UPDATE ca_storage_order SET ca_copy_id = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                    + " WHERE ca_storage_order_id = ?", copy[0], c.user(), c.in(1));
            c.out(3, DONE);
        }
    }

    /**
     * IN 1 label of a fetched copy, 2 print a receipt, 3 branch; OUT 4 order, 5 status (0 the order is ready, 2 a
     * question: the order of the title has another copy, use this one?), 6 message.
     */
    public void do_update_status(Call c) throws SQLException {
        Object[] copy = c.row("SELECT ca_copy_id, ca_catalog_id FROM ca_copy WHERE label = ?", c.str(1));
        if (copy == null) {
            throw c.fail(50332, "No copy has the label " + c.str(1) + ".");
        }
        Object[] order = c.row("SELECT o.ca_storage_order_id, " + COPY + " FROM ca_storage_order o WHERE o.ca_catalog_id = ?"
                + " AND o.ready = 0 ORDER BY o.create_datetime", copy[1]);
        if (order == null) {
            throw c.fail(50946, "No storage order waits for the title of the copy " + c.str(1) + ".");
        }
        c.out(4, order[0]);
        if (!copy[0].equals(order[1])) {
            c.out(5, QUESTION);
            c.out(6, "The order is for another copy of the title. Deliver the copy " + c.str(1) + " instead?");
            return;
        }
        c.update("UPDATE ca_storage_order SET ca_copy_id = ?, ready = 1, ready_datetime = CURRENT_TIMESTAMP,"
                + " ready_expire_date = DATEADD('DAY', 7, CURRENT_DATE), ge_org_id_ready_at = ?, modify_datetime = CURRENT_TIMESTAMP,"
                + " sy_user_id_modify = ? WHERE ca_storage_order_id = ?", copy[0], c.in(3), c.user(), order[0]);
        c.out(5, DONE);
        c.out(6, "Ready to be picked up.");
        c.db().commit(); // like the PL/SQL procedure: StorageOrderFrame does not commit a registration
    }

    /** IN 1 order, 2 comment. */
    public void do_update_comment(Call c) throws SQLException {
        if (c.update("UPDATE ca_storage_order SET note = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ca_storage_order_id = ?", c.str(2), c.user(), c.in(1)) == 0) {
            throw c.fail(50942, "The storage order no longer exists.");
        }
    }

    /** IN 1 order. */
    public void do_delete(Call c) throws SQLException {
        if (c.update("DELETE FROM ca_storage_order WHERE ca_storage_order_id = ?", c.in(1)) == 0) {
            throw c.fail(50942, "The storage order no longer exists.");
        }
    }

    /** IN 1 order; OUT 2..15 the receipt: header, pick-up place, borrower, its id, address, phone, ..., title, label, note, ready. */
    public void get_order_receipt(Call c) throws SQLException {
        Object[] row = c.row("SELECT 'Storage order', ra.name, " + PkgCiLoan.BORR_NAME + ", CAST(b.ci_borr_id AS VARCHAR2(20)),"
                + " NULL, NULL, b.so_sec_no, NULL, NULL, NULL, ca.main_entry, cp.label, o.note, CAST(o.ready_datetime AS VARCHAR2(30))"
                + " FROM ca_storage_order o JOIN ca_catalog ca ON ca.ca_catalog_id = o.ca_catalog_id JOIN ci_borr b ON b.ci_borr_id = o.ci_borr_id"
                + " LEFT JOIN ca_copy cp ON cp.ca_copy_id = o.ca_copy_id LEFT JOIN ge_org ra ON ra.ge_org_id = o.ge_org_id_ready_at"
                + " WHERE o.ca_storage_order_id = ?", c.in(1));
        if (row == null) {
            throw c.fail(50942, "The storage order no longer exists.");
        }
        for (int i = 0; i < row.length; i++) {
            c.out(2 + i, row[i]);
        }
    }
}
