/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_cataloguing_m21_choice (the coded values of MARC21 positions).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_cataloguing_m21_choice (see {@link Call} for the convention). */
public class PkgCaCataloguingM21Choice {
    /** 1 cursor. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_cataloguing_m21_choice_id, code, descr FROM ca_cataloguing_m21_choice"
                + " ORDER BY ca_cataloguing_m21_choice_id, code");
    }
}
