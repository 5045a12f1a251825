/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_la_txt (UI texts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_la_txt (see {@link Call} for the convention). */
public class PkgLaTxt {

    /**
     * 1 cursor (la_key_id, txt, help_txt, descr): the texts of IN 2 package and 3 class
     * (empty = all) whose keys match IN 4 (LIKE), in IN 5 language or locale (en, en_GB).
     */
    public void get_key_text(Call c) throws SQLException {
        String pkg = blankToNull(c.str(2));
        String cls = blankToNull(c.str(3));
        c.cursor(1, "SELECT la_key_id, txt, help_txt, descr FROM la_txt"
                + " WHERE (CAST(? AS VARCHAR) IS NULL OR pkg = ?) AND (CAST(? AS VARCHAR) IS NULL OR cls = ?)"
                + " AND la_key_id LIKE ? AND ? LIKE la_language_id || '%' ORDER BY la_key_id",
                pkg, pkg, cls, cls, c.str(4) == null ? "%" : c.str(4), c.str(5));
    }

    private static String blankToNull(String str) {
        return str == null || str.isEmpty() ? null : str;
    }
}
