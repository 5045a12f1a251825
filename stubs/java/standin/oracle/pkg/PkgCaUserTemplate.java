/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_user_template (cataloguing templates of staff users).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_user_template (see {@link Call} for the convention). */
public class PkgCaUserTemplate {
    /** 1 cursor of the templates user 2 may use, of type 3 and group 4 (null = all). */
    public void get_all_for_user(Call c) throws SQLException {
        c.cursor(1, "SELECT u.ca_user_template_id, t.ca_template_id, t.sy_ca_template_type_id, t.name FROM ca_user_template u"
                + " JOIN ca_template t ON t.ca_template_id = u.ca_template_id WHERE u.sy_user_id = ?"
                + " AND (? IS NULL OR t.sy_ca_template_type_id = ?) AND (? IS NULL OR t.ca_template_group_id = ?) ORDER BY t.name",
                c.in(2), c.in(3), c.in(3), c.in(4), c.in(4));
    }

    /** IN 1 user; OUT 2 the user's default template. */
    public void get_default_template(Call c) throws SQLException {
        c.out(2, c.value("SELECT ca_template_id FROM ca_user_template WHERE sy_user_id = ? AND default_template = 1", c.in(1)));
    }

    /** 1 cursor (ca_template_id, name) of all templates. */
    public void get_all_templates(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_template_id, name FROM ca_template ORDER BY name");
    }

    /** IN 1 user, 2 the template ids the user may use, separated by commas. */
    public void do_set_for_user(Call c) throws SQLException {
        String ids = c.str(2) == null ? "" : c.str(2);
        java.util.List<String> keep = java.util.Arrays.asList(ids.split(","));
        try (java.sql.ResultSet rows = c.query("SELECT ca_template_id FROM ca_user_template WHERE sy_user_id = ?", c.in(1))) {
            while (rows.next()) {
                if (!keep.contains(rows.getString(1))) {
                    c.update("DELETE FROM ca_user_template WHERE sy_user_id = ? AND ca_template_id = ?", c.in(1), rows.getInt(1));
                }
            }
        }
        for (String id : keep) {
            if (!id.trim().isEmpty() && c.value("SELECT ca_user_template_id FROM ca_user_template WHERE sy_user_id = ? AND ca_template_id = ?",
                    c.in(1), Integer.valueOf(id.trim())) == null) {
                c.update("INSERT INTO ca_user_template (ca_user_template_id, sy_user_id, ca_template_id) VALUES (NEXT VALUE FOR adm_seq, ?, ?)",
                        c.in(1), Integer.valueOf(id.trim()));
            }
        }
    }
}
