/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_rem_msg_status (statuses of external invoice cases).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_rem_msg_status (see {@link Call} for the convention). */
public class PkgCiRemMsgStatus {

    /** Cursor 1: all statuses. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_rem_msg_status_id, name FROM ci_rem_msg_status ORDER BY ci_rem_msg_status_id");
    }
}
