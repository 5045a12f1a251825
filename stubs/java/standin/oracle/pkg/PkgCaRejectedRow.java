/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_rejected_row (fields of rejected records).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_rejected_row (see {@link Call} for the convention). */
public class PkgCaRejectedRow {

    /** Cursor 1: the fields of the rejected record of IN 2 record, 3 import time. */
    public void get_all_for_catalog_id(Call c) throws SQLException {
        c.cursor(1, "SELECT row_id, field_code, ind_1, ind_2, data AS data_2 FROM ca_rejected_row"
                + " WHERE ca_catalog_id = ? AND import_date = ? ORDER BY row_id", c.in(2), c.in(3));
    }
}
