/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_object_code (object codes of catalogue records).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_object_code (see {@link Call} for the convention). */
public class PkgCaObjectCode {
    /** 1 cursor, 2 order (1 by code, 2 by description). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_object_code_id, descr FROM ca_object_code ORDER BY CASE WHEN ? = 2 THEN descr"
                + " ELSE ca_object_code_id END", c.in(2));
    }
}
