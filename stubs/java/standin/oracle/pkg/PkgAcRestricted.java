/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ac_restricted (units and funding accounts acquisition users are restricted to).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ac_restricted (see {@link Call} for the convention). */
public class PkgAcRestricted {
    /** 1 cursor (ge_org_id, code, name, ca_loc_id) of the premises user 2 may use (all when not restricted). */
    public void get_allowed_orgs_info(Call c) throws SQLException {
        c.cursor(1, "SELECT p.ge_premises_id AS ge_org_id, p.code, p.name, p.ca_loc_id FROM ge_premises p"
                + " WHERE NOT EXISTS (SELECT 1 FROM ac_restricted r WHERE r.sy_user_id = ? AND r.kind = 'org')"
                + " OR p.ge_org_id IN (SELECT r.id FROM ac_restricted r WHERE r.sy_user_id = ? AND r.kind = 'org') ORDER BY p.code",
                c.in(2), c.in(2));
    }

    /** 1 cursor (id, name) of the units user 2 is restricted to. */
    public void get_allowed_orgs(Call c) throws SQLException {
        c.cursor(1, "SELECT o.ge_org_id AS id, o.name FROM ac_restricted r JOIN ge_org o ON o.ge_org_id = r.id"
                + " WHERE r.sy_user_id = ? AND r.kind = 'org' ORDER BY o.name", c.in(2));
    }

    /** 1 cursor (id, name) of the funding accounts user 2 is restricted to. */
    public void get_allowed_accounts(Call c) throws SQLException {
        c.cursor(1, "SELECT f.ac_funding_id AS id, f.funding AS name FROM ac_restricted r JOIN ac_funding f ON f.ac_funding_id = r.id"
                + " WHERE r.sy_user_id = ? AND r.kind = 'acct' ORDER BY f.funding", c.in(2));
    }

    /** IN 1 user, 2 unit ids separated by commas (empty = no restriction). */
    public void do_set_orgs(Call c) throws SQLException {
        set(c, "org");
    }

    /** IN 1 user, 2 funding account ids separated by commas (empty = no restriction). */
    public void do_set_accounts(Call c) throws SQLException {
        set(c, "acct");
    }

    private void set(Call c, String kind) throws SQLException {
        c.update("DELETE FROM ac_restricted WHERE sy_user_id = ? AND kind = ?", c.str(1), kind);
        String ids = c.str(2);
        if (ids != null && !ids.trim().isEmpty()) {
            for (String id : ids.split(",")) {
                c.update("INSERT INTO ac_restricted (sy_user_id, kind, id) VALUES (?, ?, ?)", c.str(1), kind, Integer.valueOf(id.trim()));
            }
        }
    }
}
