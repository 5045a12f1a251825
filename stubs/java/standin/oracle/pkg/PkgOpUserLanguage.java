/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_op_user_language (languages of staff users).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_op_user_language (see {@link Call} for the convention). */
public class PkgOpUserLanguage {
    /** 1 cursor (la_language_id, op_user_language_id) of user 2. */
    public void get_all_for_sy_user(Call c) throws SQLException {
        c.cursor(1, "SELECT la_language_id, op_user_language_id FROM op_user_language WHERE sy_user_id = ? ORDER BY la_language_id", c.in(2));
    }
}
