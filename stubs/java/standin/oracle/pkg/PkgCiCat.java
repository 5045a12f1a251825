/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_cat (circulation categories of copies).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_cat (see {@link Call} for the convention). */
public class PkgCiCat {

    /** Cursor 1: the circulation categories of IN 2 the account organisation. */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_cat_id, name, descr, loan_allowed, include_statistics, create_datetime, sy_user_id_create,"
                + " modify_datetime, sy_user_id_modify FROM ci_cat WHERE ge_org_id = ? ORDER BY name", c.in(2));
    }
}
