/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_place (places of addresses).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgCiPlace {

    /** Cursor 1: all places. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_place_id, name FROM ci_place ORDER BY name");
    }
}
