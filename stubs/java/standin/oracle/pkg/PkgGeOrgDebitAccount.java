/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ge_org_debit_account (accounts of organisation units per kind of debit).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_org_debit_account (see {@link Call} for the convention). */
public class PkgGeOrgDebitAccount {
    /** 1 cursor of every kind of debit account with the account of unit 2 (empty when it has none). */
    public void get_all_for_org(Call c) throws SQLException {
        c.cursor(1, "SELECT a.ge_org_debit_account_id, k.ci_debit_account_id, a.account FROM ci_debit_account k"
                + " LEFT JOIN ge_org_debit_account a ON a.ci_debit_account_id = k.ci_debit_account_id AND a.ge_org_id = ?"
                + " ORDER BY k.ci_debit_account_id", c.in(2));
    }

    /** IN 1 unit, 2 kind, 3 account; OUT 4 the new id. */
    public void do_insert(Call c) throws SQLException {
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("MERGE INTO ge_org_debit_account (ge_org_debit_account_id, ge_org_id, ci_debit_account_id, account)"
                + " KEY (ge_org_id, ci_debit_account_id) VALUES (?, ?, ?, ?)", id, c.in(1), c.in(2), c.in(3));
        c.out(4, c.value("SELECT ge_org_debit_account_id FROM ge_org_debit_account WHERE ge_org_id = ? AND ci_debit_account_id = ?",
                c.in(1), c.in(2)));
    }

    /** IN 1 unit, 2 kind, 3 account (stored when the unit has none yet). */
    public void do_update(Call c) throws SQLException {
        if (c.str(3) == null || c.str(3).trim().isEmpty()) {
            c.fail(50601, "The account is required");
        }
        if (c.update("UPDATE ge_org_debit_account SET account = ? WHERE ge_org_id = ? AND ci_debit_account_id = ?",
                c.in(3), c.in(1), c.in(2)) == 0) {
            c.update("INSERT INTO ge_org_debit_account (ge_org_debit_account_id, ge_org_id, ci_debit_account_id, account)"
                    + " VALUES (NEXT VALUE FOR adm_seq, ?, ?, ?)", c.in(1), c.in(2), c.in(3));
        }
    }

    /** IN 1 the account. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ge_org_debit_account WHERE ge_org_debit_account_id = ?", c.in(1));
    }
}
