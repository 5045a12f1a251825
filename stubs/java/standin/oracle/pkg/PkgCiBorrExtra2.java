/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_extra_2 (borrower extra 2 codes).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_extra_2 (see {@link Call} for the convention). */
public class PkgCiBorrExtra2 {

    /** Cursor 1: the codes of IN 2 account organisation. */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_borr_extra_2_id, code, name, descr, default_value FROM ci_borr_extra_2 WHERE ge_org_id = ?"
                + " ORDER BY name", c.num(2));
    }
}
