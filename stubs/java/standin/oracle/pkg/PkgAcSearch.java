/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ac_search (search of acquisition orders).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ac_search (see {@link Call} for the convention). */
public class PkgAcSearch {
    /** 1 cursor of the order rows of account organisation 2 whose record's main entry holds 3 (% wildcard), budget year 4 (empty = all years). */
    public void search_purchase_info(Call c) throws SQLException {
        String title = c.str(3) == null ? "" : c.str(3);
        String year = c.str(4) == null ? "" : c.str(4).trim();
        c.cursor(1, "SELECT p.ac_purchase_info_id, p.ca_catalog_id, ca.main_entry AS title, ca.main_entry, f.funding,"
                + " s.old_id AS supplier, f.budget_year, p.no_of_copies, p.no_of_copies_del, p.price,"
                + " p.no_of_copies_loc, ca.title_no"
                + " FROM ac_purchase_info p JOIN ac_funding f ON f.ac_funding_id = p.ac_funding_id"
                + " JOIN ca_catalog ca ON ca.ca_catalog_id = p.ca_catalog_id LEFT JOIN ac_supplier s ON s.ac_supplier_id = p.ac_supplier_id"
                + " WHERE f.ge_org_id = ? AND UPPER(ca.main_entry) LIKE UPPER(?) AND f.budget_year LIKE ?"
                + " ORDER BY p.ac_purchase_info_id", c.in(2), "%" + title + "%", year.isEmpty() ? "%" : year);
    }
}
