/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_st_statistics (statistics).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_st_statistics (see {@link Call} for the convention). */
public class PkgStStatistics {
    /**
     * IN 1 kind (1 = books, 2 = music), 2 account organisation or library, 3 year; OUT 4 the file for the authors' fund:
     * one line per title with its loans that year in the organisation or lent by the library ("main entry;loans").
     */
    public void create_fi_author_stat_file(Call c) throws SQLException {
        StringBuilder file = new StringBuilder();
        try (java.sql.ResultSet rows = c.query("SELECT k.main_entry, COUNT(*) FROM ci_loan l JOIN ca_copy p ON p.ca_copy_id = l.ca_copy_id"
                + " JOIN ca_catalog k ON k.ca_catalog_id = p.ca_catalog_id WHERE ? IN (l.ge_org_id_account, l.ge_org_id) AND EXTRACT(YEAR FROM l.loan_datetime) = ?"
                + " AND (CASE WHEN k.ca_obj_code LIKE 'j%' THEN 2 ELSE 1 END) = ? GROUP BY k.main_entry ORDER BY k.main_entry",
                c.in(2), c.in(3), c.in(1))) {
            while (rows.next()) {
                file.append(rows.getString(1)).append(';').append(rows.getInt(2)).append("\r\n");
            }
        }
        c.out(4, file.toString());
    }
}
