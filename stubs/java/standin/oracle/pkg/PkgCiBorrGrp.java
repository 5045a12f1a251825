/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ci_borr_grp (borrower groups).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_grp (see {@link Call} for the convention). */
public class PkgCiBorrGrp {
    /** 1 cursor (ci_borr_grp_id, name, descr) of the groups of account organisation 2. */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_borr_grp_id, name, descr FROM ci_borr_grp WHERE ge_org_id = ? ORDER BY name", c.in(2));
    }
}
