/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_tab_ca_loc (table API of the locations).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_ca_loc (see {@link Call} for the convention). */
public class PkgTabCaLoc {
    /** IN 1 name, 2 code, 3 visible externally. */
    public void dml_insert(Call c) throws SQLException {
        check(c, null, c.str(2), c.str(1));
        c.update("INSERT INTO ca_loc (ca_loc_id, code, name, external, create_datetime, sy_user_id_create)"
                + " VALUES (NEXT VALUE FOR adm_seq, ?, ?, ?, CURRENT_TIMESTAMP, ?)", c.str(2), c.str(1), c.in(3), c.user());
    }

    /** IN 1 location, 2 name, 3 code, 4 visible externally. */
    public void dml_update(Call c) throws SQLException {
        check(c, c.in(1), c.str(3), c.str(2));
        c.update("UPDATE ca_loc SET name = ?, code = ?, external = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ca_loc_id = ?", c.str(2), c.str(3), c.in(4), c.user(), c.in(1));
    }

    private void check(Call c, Object id, String code, String name) throws SQLException {
        if (code == null || code.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            c.fail(50620, "Code and name of the location are required");
        }
        if (c.value("SELECT ca_loc_id FROM ca_loc WHERE (UPPER(code) = UPPER(?) OR UPPER(name) = UPPER(?)) AND (? IS NULL OR ca_loc_id <> ?)",
                code, name, id, id) != null) {
            c.fail(50621, "A location with this code or name already exists");
        }
    }

    /** IN 1 location; refused while premises use it. */
    public void dml_delete(Call c) throws SQLException {
        if (c.value("SELECT ge_premises_id FROM ca_premises_loc WHERE ca_loc_id = ?", c.in(1)) != null) {
            c.fail(50622, "Premises use the location; it cannot be removed");
        }
        c.update("DELETE FROM ca_loc WHERE ca_loc_id = ?", c.in(1));
    }
}
