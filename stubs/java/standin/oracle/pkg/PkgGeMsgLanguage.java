/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ge_msg_language (languages of messages to borrowers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_msg_language (see {@link Call} for the convention). */
public class PkgGeMsgLanguage {

    /** Cursor 1: the languages of IN 2 account organisation. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ge_msg_language_id, name, default_language FROM ge_msg_language WHERE ge_org_id = ?"
                + " ORDER BY name", c.num(2));
    }
}
