/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_list_type (list groups).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_list_type (see {@link Call} for the convention). */
public class PkgCaListType {
    /** 1 cursor of the list groups of account organisation 2. */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_list_type_id, name, description, create_datetime, sy_user_id_create, modify_datetime, sy_user_id_modify"
                + " FROM ca_list_type WHERE ge_org_id = ? ORDER BY name", c.in(2));
    }

    /** IN 1 account organisation, 2 name, 3 description; OUT 4 the new id. */
    public void do_insert(Call c) throws SQLException {
        check(c, c.in(1), null, c.str(2));
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ca_list_type (ca_list_type_id, ge_org_id, name, description, create_datetime, sy_user_id_create,"
                + " modify_datetime, sy_user_id_modify) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP, ?)",
                id, c.in(1), c.str(2), c.str(3), c.user(), c.user());
        c.out(4, id);
    }

    /** IN 1 the list group, 2 name, 3 description. */
    public void do_update(Call c) throws SQLException {
        check(c, c.value("SELECT ge_org_id FROM ca_list_type WHERE ca_list_type_id = ?", c.in(1)), c.in(1), c.str(2));
        c.update("UPDATE ca_list_type SET name = ?, description = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ca_list_type_id = ?", c.str(2), c.str(3), c.user(), c.in(1));
    }

    private void check(Call c, Object orgId, Object id, String name) throws SQLException {
        if (name == null || name.trim().isEmpty()) {
            c.fail(50560, "The name of the list group is required");
        }
        if (c.value("SELECT ca_list_type_id FROM ca_list_type WHERE ge_org_id = ? AND UPPER(name) = UPPER(?)"
                + " AND (? IS NULL OR ca_list_type_id <> ?)", orgId, name, id, id) != null) {
            c.fail(50561, "A list group with this name already exists");
        }
    }

    /** IN 1 the list group. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ca_list_type WHERE ca_list_type_id = ?", c.in(1));
    }
}
