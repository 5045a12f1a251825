/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_lexeme_area (lexeme areas).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_lexeme_area (see {@link Call} for the convention). */
public class PkgCaLexemeArea {
    /** 1 cursor (ca_lexeme_area_id, name). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_lexeme_area_id, name FROM ca_lexeme_area ORDER BY ca_lexeme_area_id");
    }
}
