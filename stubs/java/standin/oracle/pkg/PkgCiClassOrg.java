/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ci_class_org (school classes of organisation units).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_class_org (see {@link Call} for the convention). */
public class PkgCiClassOrg {
    /** 1 cursor of the classes of unit 2. */
    public void get_all_class_for_org(Call c) throws SQLException {
        c.cursor(1, "SELECT k.ci_class_id, k.name, k.descr, k.create_datetime, k.sy_user_id_create, k.modify_datetime,"
                + " k.sy_user_id_modify FROM ci_class_org o JOIN ci_class k ON k.ci_class_id = o.ci_class_id WHERE o.ge_org_id = ?"
                + " ORDER BY k.name", c.in(2));
    }

    /** 1 cursor (ge_org_id, code, short_name, name) of the units that have class 2. */
    public void get_all_org_for_class(Call c) throws SQLException {
        c.cursor(1, "SELECT g.ge_org_id, g.code, g.short_name, g.name FROM ci_class_org o JOIN ge_org g ON g.ge_org_id = o.ge_org_id"
                + " WHERE o.ci_class_id = ? ORDER BY g.name", c.in(2));
    }

    /** IN 1 unit, 2 class. */
    public void do_insert(Call c) throws SQLException {
        c.update("MERGE INTO ci_class_org (ci_class_id, ge_org_id) KEY (ci_class_id, ge_org_id) VALUES (?, ?)", c.in(2), c.in(1));
    }

    /** IN 1 unit, 2 class. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ci_class_org WHERE ge_org_id = ? AND ci_class_id = ?", c.in(1), c.in(2));
    }
}
