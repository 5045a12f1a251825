/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_user_help_setting (help settings of staff users).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_user_help_setting (see {@link Call} for the convention). */
public class PkgSyUserHelpSetting {
    /** IN 1 user, 2 help setting, 3 URL. */
    public void do_insert(Call c) throws SQLException {
        c.update("INSERT INTO sy_user_help_setting (sy_user_help_setting_id, sy_user_id, sy_help_setting_id, url)"
                + " VALUES (NEXT VALUE FOR adm_seq, ?, ?, ?)", c.in(1), c.in(2), c.in(3));
    }

    /** IN 1 the user's setting, 2 help setting, 3 URL. */
    public void do_update(Call c) throws SQLException {
        c.update("UPDATE sy_user_help_setting SET sy_help_setting_id = ?, url = ? WHERE sy_user_help_setting_id = ?", c.in(2), c.in(3), c.in(1));
    }
}
