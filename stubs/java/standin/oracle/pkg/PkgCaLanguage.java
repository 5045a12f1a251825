/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_language (languages of catalogue records).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgCaLanguage {

    /** Cursor 1: all languages. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_language_id, code, name FROM ca_language ORDER BY name");
    }

    /** Cursor 1: the languages of the catalogue. */
    public void get_all_internal(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_language_id, code, name FROM ca_language WHERE internal = 1 ORDER BY name");
    }

    /** Cursor 1: the languages of the external databases. */
    public void get_all_external(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_language_id, code, name FROM ca_language WHERE external = 1 ORDER BY name");
    }
}
