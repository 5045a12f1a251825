/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ge_premises (premises of the branches).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_premises (see {@link Call} for the convention). */
public class PkgGePremises {
    private static final String SELECT = "SELECT p.ge_premises_id, p.ge_org_id, p.code, p.name, p.short_name, p.descr, p.ac_funding_id,"
            + " p.sy_ca_age_grp_id, p.visible_external, p.ca_loc_id, p.create_datetime, p.sy_user_id_create, p.modify_datetime,"
            + " p.sy_user_id_modify FROM ge_premises p ";

    /** 1 cursor of the premises of branch 2. */
    public void get_all_for_org(Call c) throws SQLException {
        c.cursor(1, SELECT + "WHERE p.ge_org_id = ? ORDER BY p.code", c.in(2));
    }

    /** 1 cursor of the premises of the branches of account organisation 2. */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, SELECT + "JOIN ge_org o ON o.ge_org_id = p.ge_org_id WHERE o.ge_org_id_parent = ? OR o.ge_org_id = ?"
                + " ORDER BY p.code", c.in(2), c.in(2));
    }

    /** 1 cursor (ge_premises_id, code, ge_org_prem_name) of the premises of account organisation 2 (organisation group 3). */
    public void get_all_for_rel_acc_org(Call c) throws SQLException {
        c.cursor(1, "SELECT p.ge_premises_id, p.code, o.short_name || ' ' || p.name AS ge_org_prem_name FROM ge_premises p"
                + " JOIN ge_org o ON o.ge_org_id = p.ge_org_id WHERE (o.ge_org_id_parent = ? OR o.ge_org_id = ?)"
                + " AND (? IS NULL OR EXISTS (SELECT 1 FROM ge_org_group_member m WHERE m.ge_org_group_id = ? AND m.ge_org_id = o.ge_org_id))"
                + " ORDER BY p.code", c.in(2), c.in(2), c.in(3), c.in(3));
    }

    /** IN 1 branch, 2 code, 3 name, 4 short name, 5 description, 6 funding, 7 age group, 8 visible; OUT 9 the new id. */
    public void do_insert(Call c) throws SQLException {
        check(c, c.in(1), null, 2);
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ge_premises (ge_premises_id, ge_org_id, code, name, short_name, descr, ac_funding_id, sy_ca_age_grp_id,"
                + " visible_external, create_datetime, sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)",
                id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.user());
        c.out(9, id);
    }

    /** IN 1 the premises, 2..8 as do_insert. */
    public void do_update(Call c) throws SQLException {
        check(c, c.value("SELECT ge_org_id FROM ge_premises WHERE ge_premises_id = ?", c.in(1)), c.in(1), 2);
        c.update("UPDATE ge_premises SET code = ?, name = ?, short_name = ?, descr = ?, ac_funding_id = ?, sy_ca_age_grp_id = ?,"
                + " visible_external = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ? WHERE ge_premises_id = ?",
                c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.user(), c.in(1));
    }

    private void check(Call c, Object orgId, Object id, int first) throws SQLException {
        if (c.str(first) == null || c.str(first + 1) == null || c.str(first + 2) == null) {
            c.fail(50610, "Code, name and short name of the premises are required");
        }
        if (c.value("SELECT ge_premises_id FROM ge_premises WHERE ge_org_id = ? AND (UPPER(code) = UPPER(?) OR UPPER(name) = UPPER(?)"
                + " OR UPPER(short_name) = UPPER(?)) AND (? IS NULL OR ge_premises_id <> ?)", orgId, c.str(first), c.str(first + 1),
                c.str(first + 2), id, id) != null) {
            c.fail(50611, "The branch already has premises with this code or name");
        }
    }

    /** IN 1 the premises. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ca_premises_loc WHERE ge_premises_id = ?", c.in(1));
        c.update("DELETE FROM ge_premises WHERE ge_premises_id = ?", c.in(1));
    }

    /** IN 1 premises, 2 location: the default location of the premises. */
    public void set_default_loc(Call c) throws SQLException {
        c.update("UPDATE ge_premises SET ca_loc_id = ? WHERE ge_premises_id = ?", c.in(2), c.in(1));
    }

    /** IN 1 premises, 2 location: no default location when it was this one. */
    public void del_default_loc(Call c) throws SQLException {
        c.update("UPDATE ge_premises SET ca_loc_id = NULL WHERE ge_premises_id = ? AND ca_loc_id = ?", c.in(1), c.in(2));
    }
}
