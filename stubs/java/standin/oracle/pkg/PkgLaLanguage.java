/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_la_language (languages of the user interface texts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_la_language (see {@link Call} for the convention). */
public class PkgLaLanguage {
    /** 1 cursor of the languages; 2 = 1 to sort by name. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT la_language_id, language_name, language_descr, language_nls_sort FROM la_language"
                + " ORDER BY CASE WHEN ? = 1 THEN language_name ELSE la_language_id END", c.in(2));
    }
}
