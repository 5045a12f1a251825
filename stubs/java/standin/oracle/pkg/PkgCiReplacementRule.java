/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ci_replacement_rule (rules for replacing lost copies).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_replacement_rule (see {@link Call} for the convention). */
public class PkgCiReplacementRule {
    /** 1 cursor (ci_replacement_rule_id, name). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_replacement_rule_id, name FROM ci_replacement_rule ORDER BY ci_replacement_rule_id");
    }
}
