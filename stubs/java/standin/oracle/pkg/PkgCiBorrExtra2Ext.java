/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_extra_2_ext (the codes an import file uses for ci_borr_extra_2).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_extra_2_ext (see {@link Call} for the convention). */
public class PkgCiBorrExtra2Ext {

    /** Cursor 1: the codes of IN 2 account organisation with what they stand for. */
    public void get_all_for_account(Call c) throws SQLException {
        c.cursor(1, "SELECT e.target_id AS ci_borr_extra_2_id, " + PkgCiBorr.nameCol(c, "ci_borr_extra_2", "ci_borr_extra_2_id", "e.target_id")
                + " AS ci_borr_extra_2_name, e.name, e.descr, e.create_datetime, e.sy_user_id_create,"
                + " CAST(NULL AS TIMESTAMP) AS modify_datetime, CAST(NULL AS VARCHAR2(30)) AS sy_user_id_modify"
                + " FROM ci_borr_ext_code e WHERE e.kind = 'extra_2' AND e.ge_org_id = ? ORDER BY e.name", c.num(2));
    }
}
