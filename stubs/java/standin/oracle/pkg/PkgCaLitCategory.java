/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_lit_category (literary categories).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_lit_category (see {@link Call} for the convention). */
public class PkgCaLitCategory {
    /** 1 cursor. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_lit_category_id, name FROM ca_lit_category ORDER BY ca_lit_category_id");
    }
}
