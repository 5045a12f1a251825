/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_tor_in_sort (sorting rules of the TOR returns machine).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tor_in_sort (see {@link Call} for the convention). */
public class PkgTorInSort {
    /** 1 cursor of the rules of unit 2, circulation unit 3, unit 4, premises 5, location 6 and bin 7 (null = any). */
    public void get_sort_rules(Call c) throws SQLException {
        c.cursor(1, "SELECT s.tor_sort_bin_id, s.ge_org_id, o.code AS ge_org_code, o.short_name AS ge_org_shortname, s.ci_unit_id,"
                + " u.name AS ci_unit_name, s.ge_org_id_unit, ou.short_name AS ge_org_unit_shortname, s.ge_premises_id,"
                + " p.name AS ge_premises_name, s.ca_loc_id, l.name AS ca_loc_name, s.signum, s.title_info_sort, s.box, s.ill, s.booking,"
                + " s.booking_diff_pick_up, s.diff_pick_up_place, s.ca_media_type_id, s.ci_cat_id, s.lang, s.create_datetime,"
                + " s.sy_user_id_create, s.modify_datetime, s.sy_user_id_modify FROM tor_in_sort s"
                + " LEFT JOIN ge_org o ON o.ge_org_id = s.ge_org_id LEFT JOIN ci_unit u ON u.ci_unit_id = s.ci_unit_id"
                + " LEFT JOIN ge_org ou ON ou.ge_org_id = s.ge_org_id_unit LEFT JOIN ge_premises p ON p.ge_premises_id = s.ge_premises_id"
                + " LEFT JOIN ca_loc l ON l.ca_loc_id = s.ca_loc_id WHERE (? IS NULL OR s.ge_org_id = ?) AND (? IS NULL OR s.ci_unit_id = ?)"
                + " AND (? IS NULL OR s.ge_org_id_unit = ?) AND (? IS NULL OR s.ge_premises_id = ?) AND (? IS NULL OR s.ca_loc_id = ?)"
                + " AND (? IS NULL OR s.box = ?) ORDER BY s.box, s.tor_sort_bin_id", c.in(2), c.in(2), c.in(3), c.in(3), c.in(4), c.in(4),
                c.in(5), c.in(5), c.in(6), c.in(6), c.in(7), c.in(7));
    }
}
