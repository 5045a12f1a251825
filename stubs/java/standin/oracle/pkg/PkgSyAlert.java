/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_alert (system messages to the users).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_alert (see {@link Call} for the convention). */
public class PkgSyAlert {

    private static final String SELECT = "SELECT sy_alert_id, msg, priority, start_date, end_date FROM sy_alert"
            + " WHERE (sy_user_id IS NULL OR sy_user_id = ?)";

    /** 1 cursor: the alerts of the session's user that are valid now. */
    public void get_all_valid(Call c) throws SQLException {
        c.cursor(1, SELECT + " AND start_date <= CURRENT_TIMESTAMP"
                + " AND (end_date IS NULL OR end_date >= CURRENT_TIMESTAMP) ORDER BY start_date DESC", c.user());
    }

    /** 1 cursor: all alerts of the session's user. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, SELECT + " ORDER BY start_date DESC", c.user());
    }
}
