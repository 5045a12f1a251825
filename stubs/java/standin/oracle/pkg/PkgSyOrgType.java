/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_org_type (organisation unit types).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_org_type (see {@link Call} for the convention). */
public class PkgSyOrgType {
    /** 1 cursor (sy_org_type_id, name). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT sy_org_type_id, name FROM sy_org_type ORDER BY sy_org_type_id");
    }
}
