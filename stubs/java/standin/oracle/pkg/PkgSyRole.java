/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_role (roles of staff users).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_role (see {@link Call} for the convention). */
public class PkgSyRole {

    /** 1 cursor (sy_role_id, name) of all roles. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT sy_role_id, name FROM sy_role ORDER BY name");
    }
}
