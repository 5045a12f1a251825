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

    /** IN 1 record (or null), 2 MARC text (or null), 3 borrower, 4 lending library, 5 note; OUT 6 the new order. */
    public void do_insert_order(Call c) throws SQLException {
        if (c.in(1) == null && (c.str(2) == null || c.str(2).isEmpty())) {
            throw c.fail(50891, "The record asked for is missing");
        }
        if (c.value("SELECT 1 FROM ci_borr WHERE ci_borr_id = ?", c.in(3)) == null) {
            throw c.fail(50892, "The borrower does not exist");
        }
        if (c.str(4) == null || c.str(4).trim().isEmpty()) {
            throw c.fail(50893, "The lending library is missing");
        }
        Object id = c.value("SELECT COALESCE(MAX(il_loan_id), 0) + 1 FROM il_loan");
        c.update("INSERT INTO il_loan (il_loan_id, ca_catalog_id, status, ci_borr_id, marc, library, note, ge_org_id, order_datetime,"
                + " sy_user_id_create) VALUES (?, ?, 1, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)", id, c.in(1), c.in(3), c.str(2), c.str(4),
                c.str(5), c.session().get("ge_org_id_unit"), c.user());
        c.out(6, id);
    }
}
