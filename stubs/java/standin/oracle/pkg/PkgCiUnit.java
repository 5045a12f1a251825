/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ci_unit (circulation units).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_unit (see {@link Call} for the convention). */
public class PkgCiUnit {
    /** 1 cursor of the circulation units of branch 2 (null = all). */
    public void get_all_for_org(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_unit_id, code, name, descr, photo_copy_handout FROM ci_unit WHERE ? IS NULL OR ge_org_id = ? ORDER BY name",
                c.in(2), c.in(2));
    }
}
