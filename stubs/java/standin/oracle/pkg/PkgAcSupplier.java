/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ac_supplier (acquisition suppliers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ac_supplier (see {@link Call} for the convention). */
public class PkgAcSupplier {

    /** Cursor 1: the suppliers of IN 2 the supplier type. */
    public void get_all_for_supplier_type(Call c) throws SQLException {
        c.cursor(1, "SELECT ac_supplier_id, old_id FROM ac_supplier WHERE supplier_type = ? ORDER BY old_id", c.in(2));
    }
}
