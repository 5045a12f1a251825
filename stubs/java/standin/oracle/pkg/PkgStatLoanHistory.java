/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_stat_loan_history (loan statistics).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_stat_loan_history (see {@link Call} for the convention). */
public class PkgStatLoanHistory {

    /**
     * IN 1 borrower, 2 account organisation, 3 branch, 4 unit, 5 photocopy type, 6 object code, 7 language,
     * 8 number of copies. Commits.
     */
    public void do_insert_photo_copy(Call c) throws SQLException {
        if (c.num(8) == null || c.num(8) <= 0) {
            throw c.fail(50240, "The number of copies must be more than 0.");
        }
        c.update("INSERT INTO stat_loan_history (stat_loan_history_id, ci_borr_id, ge_org_id_account, ge_org_id, ci_unit_id,"
                + " ge_photo_copy_type_id, ca_obj_code, lang, nof_copies) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", PkgCiBorr.nextId(c),
                c.num(1), c.num(2), c.num(3), c.num(4), c.num(5), c.str(6), c.str(7), c.num(8));
        c.db().commit();
    }
}
