/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_mime (e-mail). The real server
 * sends the mail through its SMTP settings; the stand-in records each mail
 * in ci_sent_message (format 'MAIL') instead.
 */
package standin.oracle.pkg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;

import standin.oracle.Call;
import standin.oracle.StandinDb;

public class PkgCiMime {

    private static final int NO_RECIPIENT = 50098;

    /**
     * IN 1 async, 2 recipients, 3 sender, 4 subject, 5 reply-to, 6 cc, 7..10 their names, 11 body (CLOB),
     * 12 body MIME type, 13 attachment, 14 its MIME type, 15 its name, 16 branch, 17 log, 18 borrower,
     * 19 message type, 20 unused.
     */
    public void send_email(Call c) throws SQLException {
        String recipients = c.str(2);
        if (recipients == null || recipients.trim().length() == 0) {
            throw c.fail(NO_RECIPIENT, "The e-mail has no recipient.");
        }
        record(c, c.num(18), recipients, c.str(3), c.str(4), c.str(11), c.num(19), c.num(16));
    }

    /**
     * In/out 1 error log; IN 2 user, 3 async, 4 borrowers (NUMBER_TAB), 5 unused, 6 subject, 7 body (CLOB),
     * 8 attachment, 9 its name, 10 its MIME type. Each borrower gets the mail at his active e-mail
     * addresses; a borrower without one is listed in the error log (error id = borrower id).
     */
    public void ci_send_mail_for_many(Call c) throws SQLException {
        List<Struct> errors = new ArrayList<Struct>();
        String sender = (String) c.value("SELECT email_addr FROM sy_user WHERE sy_user_id = ?", c.str(2));
        for (Object element : c.elements(4)) {
            Integer borrId = ((Number) element).intValue();
            String recipients = (String) c.value("SELECT LISTAGG(email_addr, ',') WITHIN GROUP (ORDER BY ci_borr_email_id)"
                    + " FROM ci_borr_email WHERE ci_borr_id = ? AND active = 1", borrId);
            if (recipients == null) {
                errors.add(c.struct("SY_ERROR_TYPE", String.valueOf(borrId), String.valueOf(NO_RECIPIENT),
                        "The borrower has no e-mail address.", c.proc()));
            } else {
                record(c, borrId, recipients, sender, c.str(6), c.str(7), null, null);
            }
        }
        c.out(1, c.array("SY_ERROR_TABLE_TYPE", errors.toArray()));
    }

    /** Records the mail as sent at once, like the real server's SMTP send: apart from the caller's transaction. */
    private static void record(Call c, Integer borrId, String recipients, String sender, String subject, String body,
            Integer msgTypeId, Integer geOrgId) throws SQLException {
        try (Connection mail = StandinDb.newH2Connection();
                PreparedStatement insert = mail.prepareStatement("INSERT INTO ci_sent_message (ci_sent_message_id, ci_borr_id,"
                        + " format, recipient, sender, subject, message, sy_ge_msg_type_id, ge_org_id, sy_user_id)"
                        + " VALUES (?, ?, 'MAIL', ?, ?, ?, ?, ?, ?, ?)")) {
            Object[] values = {PkgCiBorr.nextId(c), borrId, recipients, sender, subject, body, msgTypeId, geOrgId, c.user()};
            for (int i = 0; i < values.length; i++) {
                insert.setObject(i + 1, values[i]);
            }
            insert.executeUpdate();
        }
    }
}
