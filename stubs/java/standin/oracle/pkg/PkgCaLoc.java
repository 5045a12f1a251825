/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_loc (locations (shelving)).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_loc (see {@link Call} for the convention). */
public class PkgCaLoc {
    /** 1 cursor of all locations. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_loc_id, code, name, external, create_datetime, sy_user_id_create, modify_datetime, sy_user_id_modify"
                + " FROM ca_loc ORDER BY code");
    }
}
