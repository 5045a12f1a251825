/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_tab_ca_rejected_row (fields of rejected records).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_ca_rejected_row (see {@link Call} for the convention). */
public class PkgTabCaRejectedRow {

    /** IN 1 record, 2 import time, 3 field, 4 indicator 1, 5 indicator 2, 6 data: changes a field. */
    public void dml_update(Call c) throws SQLException {
        if (c.update("UPDATE ca_rejected_row SET ind_1 = ?, ind_2 = ?, data = ? WHERE ca_catalog_id = ? AND import_date = ?"
                + " AND row_id = ?", c.in(4), c.in(5), c.str(6), c.in(1), c.in(2), c.in(3)) == 0) {
            throw c.fail(50782, "The field of the rejected record no longer exists.");
        }
    }

    /** IN 1 record, 2 import time, 3 field code, 4 data, 5 indicator 1, 6 indicator 2, 7 place: adds a field there. */
    public void dml_insert(Call c) throws SQLException {
        int place = c.num(7) == null ? 1 + ((Number) c.value("SELECT COALESCE(MAX(row_id), 0) FROM ca_rejected_row"
                + " WHERE ca_catalog_id = ? AND import_date = ?", c.in(1), c.in(2))).intValue() : c.num(7);
        c.update("UPDATE ca_rejected_row SET row_id = row_id + 1000 WHERE ca_catalog_id = ? AND import_date = ? AND row_id >= ?",
                c.in(1), c.in(2), place);
        c.update("UPDATE ca_rejected_row SET row_id = row_id - 999 WHERE ca_catalog_id = ? AND import_date = ? AND row_id >= 1000",
                c.in(1), c.in(2));
        c.update("INSERT INTO ca_rejected_row (ca_catalog_id, import_date, row_id, field_code, ind_1, ind_2, data)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", c.in(1), c.in(2), place, c.str(3), c.in(5), c.in(6), c.str(4));
    }
}
