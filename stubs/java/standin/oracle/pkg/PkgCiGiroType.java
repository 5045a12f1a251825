/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ci_giro_type (giro types).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_giro_type (see {@link Call} for the convention). */
public class PkgCiGiroType {
    /** 1 cursor of the giro types. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_giro_type_id, name, create_datetime, sy_user_id_create, modify_datetime, sy_user_id_modify"
                + " FROM ci_giro_type ORDER BY ci_giro_type_id");
    }
}
