/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_tab_la_language (table API of the languages).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_la_language (see {@link Call} for the convention). */
public class PkgTabLaLanguage {
    /** IN 1 code, 2 name, 3 description, 4 sort. */
    public void dml_insert(Call c) throws SQLException {
        check(c);
        if (c.value("SELECT la_language_id FROM la_language WHERE UPPER(la_language_id) = UPPER(?)", c.str(1)) != null) {
            c.fail(50660, "A language with this code already exists");
        }
        c.update("INSERT INTO la_language (la_language_id, language_name, language_descr, language_nls_sort) VALUES (?, ?, ?, ?)",
                c.str(1), c.str(2), c.str(3), c.str(4));
    }

    /** IN 1 code, 2 name, 3 description, 4 sort. */
    public void dml_update(Call c) throws SQLException {
        check(c);
        if (c.update("UPDATE la_language SET language_name = ?, language_descr = ?, language_nls_sort = ? WHERE la_language_id = ?",
                c.str(2), c.str(3), c.str(4), c.str(1)) == 0) {
            c.fail(50661, "The language does not exist");
        }
    }

    private void check(Call c) throws SQLException {
        if (c.str(1) == null || c.str(1).trim().isEmpty() || c.str(2) == null || c.str(2).trim().isEmpty()) {
            c.fail(50662, "Code and name of the language are required");
        }
    }

    /** IN 1 code; refused while texts are in the language. */
    public void dml_delete(Call c) throws SQLException {
        if (c.value("SELECT la_key_id FROM la_txt WHERE la_language_id = ? FETCH FIRST 1 ROWS ONLY", c.str(1)) != null) {
            c.fail(50663, "There are texts in the language; it cannot be removed");
        }
        c.update("DELETE FROM la_language WHERE la_language_id = ?", c.str(1));
    }
}
