/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ge_library (interlibrary loan settings of the branches).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgGeLibrary {

    /** IN 1 branch; OUT 2 library id, 3 code, 4 name (nulls when the branch has none). */
    public void get_il_lib_for_id(Call c) throws SQLException {
        Object[] library = c.row("SELECT il_library_id, code, name FROM ge_library WHERE ge_org_id = ?", c.num(1));
        if (library != null) {
            c.out(2, library[0]);
            c.out(3, library[1]);
            c.out(4, library[2]);
        }
    }
}
