/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_tab_tor_in_sort (table API of the TOR sorting rules).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_tor_in_sort (see {@link Call} for the convention). */
public class PkgTabTorInSort {
    /**
     * IN 1 unit, 2 circulation unit, 3 box, 4 ill, 5 booking, 6 booking other pick-up, 7 unit, 8 premises, 9 location, 10 signum,
     * 11 title info, 12 other pick-up place, 13 media type, 14 circulation category, 15 language; OUT 16 the new id.
     */
    public void dml_insert(Call c) throws SQLException {
        if (c.in(1) == null || c.in(3) == null) {
            c.fail(50630, "Unit and bin of the sorting rule are required");
        }
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO tor_in_sort (tor_sort_bin_id, ge_org_id, ci_unit_id, box, ill, booking, booking_diff_pick_up, ge_org_id_unit,"
                + " ge_premises_id, ca_loc_id, signum, title_info_sort, diff_pick_up_place, ca_media_type_id, ci_cat_id, lang,"
                + " create_datetime, sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)",
                id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.in(9), c.in(10), c.in(11), c.in(12),
                c.in(13), c.in(14), c.in(15), c.user());
        c.out(16, id);
    }

    /** IN 1 the rule, 2 title info, 3 box. */
    public void dml_update(Call c) throws SQLException {
        c.update("UPDATE tor_in_sort SET title_info_sort = ?, box = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE tor_sort_bin_id = ?", c.in(2), c.in(3), c.user(), c.in(1));
    }

    /** IN 1 the rule. */
    public void dml_delete(Call c) throws SQLException {
        c.update("DELETE FROM tor_in_sort WHERE tor_sort_bin_id = ?", c.in(1));
    }
}
