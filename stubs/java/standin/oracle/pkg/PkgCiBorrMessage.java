/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_message (messages (alerts) on borrowers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_message (see {@link Call} for the convention). */
public class PkgCiBorrMessage {

    /**
     * IN 1 borrower, 2 alert type (1 warning, 2 stop), 3 message, 4 note, 5 external, 6 organisation,
     * 7 log, 8 message type; OUT 9 message id.
     */
    public void do_insert(Call c) throws SQLException {
        PkgCiBorr.checkBorr(c, c.num(1));
        if (c.str(3) == null || c.str(3).trim().length() == 0) {
            throw c.fail(50103, "The message is empty.");
        }
        int id = PkgCiBorr.nextId(c);
        c.update("INSERT INTO ci_borr_message (ci_borr_message_id, ci_borr_id, sy_alert_type_id, message, note, external,"
                + " ge_org_id, message_type, sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", id, c.num(1), c.num(2),
                c.str(3), c.str(4), c.num(5), c.num(6), c.num(8), c.user());
        PkgCiBorr.history(c, c.num(1), c.num(7), "new message");
        c.out(9, id);
    }

    /** IN 1 message, 2 borrower, 3 alert type, 4 message, 5 note, 6 external, 7 organisation, 8 log. */
    public void do_update(Call c) throws SQLException {
        if (c.str(4) == null || c.str(4).trim().length() == 0) {
            throw c.fail(50103, "The message is empty.");
        }
        int n = c.update("UPDATE ci_borr_message SET sy_alert_type_id = ?, message = ?, note = ?, external = ?"
                + " WHERE ci_borr_message_id = ? AND ci_borr_id = ?", c.num(3), c.str(4), c.str(5), c.num(6), c.num(1), c.num(2));
        if (n == 0) {
            throw c.fail(50104, "The message no longer exists.");
        }
        PkgCiBorr.history(c, c.num(2), c.num(8), "message changed");
    }

    /** IN 1 message, 2 log. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ci_borr_message WHERE ci_borr_message_id = ?", c.num(1));
    }
}
