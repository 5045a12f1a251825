/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_tab_sy_user (table API of sy_user).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_sy_user (see {@link Call} for the convention). */
public class PkgTabSyUser {

    /** IN 1 user. */
    public void dml_update_latest_login_date(Call c) throws SQLException {
        c.update("UPDATE sy_user SET latest_login_datetime = CURRENT_TIMESTAMP, login_attempts = 0 WHERE sy_user_id = ?",
                c.str(1));
    }
}
