/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_logo_type (logotypes on letters and receipts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_logo_type (see {@link Call} for the convention). */
public class PkgSyLogoType {
    /** 1 cursor (sy_logo_type_id, name). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT sy_logo_type_id, name FROM sy_logo_type ORDER BY name");
    }
}
