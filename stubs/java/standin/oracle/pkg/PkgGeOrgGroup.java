/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ge_org_group (groups of organisation units).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_org_group (see {@link Call} for the convention). */
public class PkgGeOrgGroup {
    /** 1 cursor (ge_org_group_id, name), 2 account organisation. */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, "SELECT ge_org_group_id, name FROM ge_org_group WHERE ge_org_id_account = ? ORDER BY name", c.in(2));
    }

    /** Cursor 1: the units of the group (IN 2). */
    public void get_members(Call c) throws SQLException {
        c.cursor(1, "SELECT m.ge_org_id, o.name FROM ge_org_group_member m JOIN ge_org o ON o.ge_org_id = m.ge_org_id"
                + " WHERE m.ge_org_group_id = ? ORDER BY o.name", c.num(2));
    }
}
