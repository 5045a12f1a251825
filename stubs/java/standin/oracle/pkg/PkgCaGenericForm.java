/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_generic_form (generic cataloguing forms).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_generic_form (see {@link Call} for the convention). */
public class PkgCaGenericForm {
    /** 1 cursor (ca_generic_form_id, name) of all forms; 2 unused flag. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_generic_form_id, name FROM ca_generic_form ORDER BY name");
    }

    /** 1 cursor (ca_generic_form_id, name) of the visible forms. */
    public void get_all_visible(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_generic_form_id, name FROM ca_generic_form WHERE visible = 1 ORDER BY name");
    }

    /** IN 1 user; OUT 2 the user's default form (the first visible one). */
    public void get_user_form_default(Call c) throws SQLException {
        Object id = c.value("SELECT MIN(ca_generic_form_id) FROM ca_generic_form WHERE visible = 1");
        if (id == null) {
            c.fail(50273, "No default form found");
        }
        c.out(2, id);
    }
}
