/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_il_loan (interlibrary loans).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_il_loan (see {@link Call} for the convention). */
public class PkgIlLoan {

    /** IN 1 record; OUT 2 the highest status of its interlibrary loans (0 none, 2 completed). */
    public void get_il_loan_status(Call c) throws SQLException {
        Object status = c.value("SELECT MAX(status) FROM il_loan WHERE ca_catalog_id = ?", c.in(1));
        c.out(2, status == null ? 0 : status);
    }
}
