/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ci_debit_account (kinds of debit accounts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_debit_account (see {@link Call} for the convention). */
public class PkgCiDebitAccount {
    /** 1 cursor of the debit account kinds. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_debit_account_id, name, create_datetime, sy_user_id_create, modify_datetime, sy_user_id_modify"
                + " FROM ci_debit_account ORDER BY ci_debit_account_id");
    }
}
