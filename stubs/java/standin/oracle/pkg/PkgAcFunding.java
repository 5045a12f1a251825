/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ac_funding (funding accounts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ac_funding (see {@link Call} for the convention). */
public class PkgAcFunding {
    /** 1 cursor of the funding accounts of account organisation 2 for the current budget year. */
    public void get_all_for_org(Call c) throws SQLException {
        c.cursor(1, "SELECT ac_funding_id, funding, budget_year AS year, budget FROM ac_funding WHERE ge_org_id = ?"
                + " AND budget_year = (SELECT MAX(budget_year) FROM ac_funding WHERE ge_org_id = ?) ORDER BY funding", c.in(2), c.in(2));
    }
}
