/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ci_borr_cat_borr_grp (borrower groups connected to borrower categories).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_cat_borr_grp (see {@link Call} for the convention). */
public class PkgCiBorrCatBorrGrp {
    /** 1 cursor (ci_borr_grp_id, name, descr) of the groups connected to category 2. */
    public void get_all_for_cat(Call c) throws SQLException {
        c.cursor(1, "SELECT g.ci_borr_grp_id, g.name, g.descr FROM ci_borr_cat_borr_grp cg JOIN ci_borr_grp g"
                + " ON g.ci_borr_grp_id = cg.ci_borr_grp_id WHERE cg.ci_borr_cat_id = ? ORDER BY g.name", c.in(2));
    }

    /** IN 1 category, 2 group. */
    public void do_insert(Call c) throws SQLException {
        c.update("MERGE INTO ci_borr_cat_borr_grp (ci_borr_cat_id, ci_borr_grp_id) KEY (ci_borr_cat_id, ci_borr_grp_id) VALUES (?, ?)",
                c.in(1), c.in(2));
    }

    /** IN 1 category, 2 group. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ci_borr_cat_borr_grp WHERE ci_borr_cat_id = ? AND ci_borr_grp_id = ?", c.in(1), c.in(2));
    }
}
