/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_crypt (password rules).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_crypt (see {@link Call} for the convention). */
public class PkgSyCrypt {

    static final int MIN_LENGTH = 6;

    /** IN 1 old password, 2 new password, 3 check the rules (1): a new password differs and is long enough. */
    public void check_all_passwords(Call c) throws SQLException {
        String newPwd = c.str(2);
        if (newPwd == null || newPwd.equals(c.str(1))) {
            throw c.fail(50669, "The new password must differ from the old password.");
        }
        if (Integer.valueOf(1).equals(c.num(3)) && newPwd.length() < MIN_LENGTH) {
            throw c.fail(50670, "The new password must have at least " + MIN_LENGTH + " characters.");
        }
    }
}
