/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ge_org_debit (debit settings of organisation units).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_org_debit (see {@link Call} for the convention). */
public class PkgGeOrgDebit {
    /**
     * IN 1 unit; OUT 2 id, 3 inherited, 4 inherited from, 5 payee, 6 giro service account, 7 overdue fee rule,
     * 8 replacement rule, 9 giro type, 10 debt no return handle: the unit's own settings or the nearest parent's.
     */
    public void get_info(Call c) throws SQLException {
        Object orgId = c.in(1);
        boolean inherited = false;
        Object[] row = null;
        while (orgId != null) {
            row = c.row("SELECT d.ge_org_debit_id, o.short_name, d.payee, d.giro_service_account, d.ci_overdue_fee_rule_id,"
                    + " d.ci_replacement_rule_id, d.ci_giro_type_id, d.debt_no_return_handle FROM ge_org o"
                    + " LEFT JOIN ge_org_debit d ON d.ge_org_id = o.ge_org_id WHERE o.ge_org_id = ?", orgId);
            if (row == null || row[0] != null) {
                break;
            }
            inherited = true;
            orgId = c.value("SELECT ge_org_id_parent FROM ge_org WHERE ge_org_id = ?", orgId);
        }
        if (row == null || row[0] == null) {
            c.out(3, inherited ? 1 : 0);
            return;
        }
        c.out(2, row[0]);
        c.out(3, inherited ? 1 : 0);
        c.out(4, inherited ? row[1] : "");
        for (int i = 2; i < row.length; i++) {
            c.out(i + 3, row[i]);
        }
    }

    /** IN 1 unit, 2 payee, 3 giro service account, 4 overdue fee rule, 5 replacement rule, 6 giro type, 7 no return handle; OUT 8 id. */
    public void do_insert(Call c) throws SQLException {
        if (c.value("SELECT ge_org_debit_id FROM ge_org_debit WHERE ge_org_id = ?", c.in(1)) != null) {
            c.fail(50600, "The unit already has debit settings of its own");
        }
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ge_org_debit (ge_org_debit_id, ge_org_id, payee, giro_service_account, ci_overdue_fee_rule_id,"
                + " ci_replacement_rule_id, ci_giro_type_id, debt_no_return_handle) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id, c.in(1), c.in(2),
                c.in(3), c.in(4), c.in(5), c.in(6), c.in(7));
        c.out(8, id);
    }

    /** IN 1 the settings, 2..7 as do_insert. */
    public void do_update(Call c) throws SQLException {
        c.update("UPDATE ge_org_debit SET payee = ?, giro_service_account = ?, ci_overdue_fee_rule_id = ?, ci_replacement_rule_id = ?,"
                + " ci_giro_type_id = ?, debt_no_return_handle = ? WHERE ge_org_debit_id = ?", c.in(2), c.in(3), c.in(4), c.in(5),
                c.in(6), c.in(7), c.in(1));
    }

    /** IN 1 the settings: the unit inherits again. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ge_org_debit WHERE ge_org_debit_id = ?", c.in(1));
    }
}
