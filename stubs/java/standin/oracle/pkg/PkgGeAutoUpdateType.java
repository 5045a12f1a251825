/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ge_auto_update_type (how borrowers are kept up to date from the population register).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_auto_update_type (see {@link Call} for the convention). */
public class PkgGeAutoUpdateType {

    /** Cursor 1: all auto update types. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ge_auto_update_type_id, code, descr FROM ge_auto_update_type ORDER BY ge_auto_update_type_id");
    }
}
