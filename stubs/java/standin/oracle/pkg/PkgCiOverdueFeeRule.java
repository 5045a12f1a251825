/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ci_overdue_fee_rule (rules for overdue fees).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_overdue_fee_rule (see {@link Call} for the convention). */
public class PkgCiOverdueFeeRule {
    /** 1 cursor (ci_overdue_fee_rule_id, name). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_overdue_fee_rule_id, name FROM ci_overdue_fee_rule ORDER BY ci_overdue_fee_rule_id");
    }
}
