/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_status (statuses of copies).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgCaStatus {

    /** Cursor 1: all copy statuses. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_status_id, name FROM ca_status ORDER BY ca_status_id");
    }
}
