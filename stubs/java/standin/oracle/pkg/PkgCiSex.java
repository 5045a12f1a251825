/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_sex (sexes of borrowers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgCiSex {

    /** Cursor 1: all sexes. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_sex_id, name FROM ci_sex ORDER BY ci_sex_id");
    }
}
