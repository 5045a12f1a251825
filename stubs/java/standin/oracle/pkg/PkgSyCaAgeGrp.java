/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_sy_ca_age_grp (age classes of catalogue records).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgSyCaAgeGrp {

    /** Cursor 1: all age classes (CaCatRec reads the code as sy_ca_age_grp_id, SyCaAgeGroup as code). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT code, code AS sy_ca_age_grp_id, name FROM sy_ca_age_grp ORDER BY code");
    }
}
