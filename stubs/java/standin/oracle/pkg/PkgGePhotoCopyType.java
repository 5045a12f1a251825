/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ge_photo_copy_type (kinds of photocopies).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_photo_copy_type (see {@link Call} for the convention). */
public class PkgGePhotoCopyType {

    /** Cursor 1: the photocopy types of the account organisation (IN 2). */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, "SELECT ge_photo_copy_type_id, name FROM ge_photo_copy_type WHERE ge_org_id = ? ORDER BY name", c.num(2));
    }
}
