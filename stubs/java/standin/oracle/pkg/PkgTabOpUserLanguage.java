/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_tab_op_user_language (table API of the languages of staff users).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_op_user_language (see {@link Call} for the convention). */
public class PkgTabOpUserLanguage {
    /** IN 1 user, 2 language; OUT 3 the new id. */
    public void dml_insert(Call c) throws SQLException {
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO op_user_language (op_user_language_id, sy_user_id, la_language_id) VALUES (?, ?, ?)", id, c.in(1), c.in(2));
        c.out(3, String.valueOf(id));
    }

    /** IN 1 the row. */
    public void dml_delete(Call c) throws SQLException {
        c.update("DELETE FROM op_user_language WHERE op_user_language_id = ?", c.in(1));
    }
}
