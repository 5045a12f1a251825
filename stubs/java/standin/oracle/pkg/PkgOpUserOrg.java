/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_op_user_org (units whose OPAC a staff user administers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_op_user_org (see {@link Call} for the convention). */
public class PkgOpUserOrg {
    /** 1 cursor (ge_org_id, name) of the units of user 2; 3 = 1 for the user's default units only. */
    public void get_all_for_sy_user(Call c) throws SQLException {
        c.cursor(1, "SELECT u.ge_org_id, o.name FROM op_user_org u JOIN ge_org o ON o.ge_org_id = u.ge_org_id"
                + " WHERE u.sy_user_id = ? AND u.is_default = ? ORDER BY o.name", c.in(2), c.in(3));
    }

    /** IN 1 unit, 2 user. */
    public void do_insert(Call c) throws SQLException {
        set(c, 0);
    }

    /** IN 1 unit, 2 user. */
    public void do_insert_default(Call c) throws SQLException {
        set(c, 1);
    }

    private void set(Call c, int isDefault) throws SQLException {
        c.update("MERGE INTO op_user_org (sy_user_id, ge_org_id, is_default) KEY (sy_user_id, ge_org_id, is_default) VALUES (?, ?, ?)",
                c.in(2), c.in(1), isDefault);
    }

    /** IN 1 unit, 2 user. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM op_user_org WHERE ge_org_id = ? AND sy_user_id = ? AND is_default = 0", c.in(1), c.in(2));
    }

    /** IN 1 unit, 2 user. */
    public void do_delete_default(Call c) throws SQLException {
        c.update("DELETE FROM op_user_org WHERE ge_org_id = ? AND sy_user_id = ? AND is_default = 1", c.in(1), c.in(2));
    }
}
