/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_communication (the messages
 * sent to borrowers, as recorded in ci_sent_message).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/**
 * Handlers of pkg_ci_borr_communication (see {@link Call} for the convention). The messages are the rows of
 * ci_sent_message: e-mails (format 'MAIL'), SMS ('SMS') and printed messages (format NULL, with the
 * report URL they were printed with). The stand-in sends nothing, so every message is sent ('OK').
 */
public class PkgCiBorrCommunication {

    /**
     * Cursor 1: the messages, newest first; IN 2 account organisation, 3 borrower, 4 e-mail, 5 phone,
     * 6 from, 7 to, 8 message type (999 = receipts), 9 e-mails (1), 10 SMS (1).
     */
    public void search(Call c) throws SQLException {
        c.cursor(1, "SELECT m.ci_sent_message_id AS message_id, m.create_datetime, 'OK' AS status, m.subject, m.message,"
                + " CASE WHEN m.format = 'MAIL' THEN m.recipient END AS email, CAST(NULL AS VARCHAR2(10)) AS smtp_host,"
                + " CASE WHEN m.format = 'SMS' THEN m.recipient END AS phone_number, CAST(NULL AS VARCHAR2(10)) AS sms_gateway,"
                + " m.format FROM ci_sent_message m"
                + " WHERE EXISTS (SELECT 1 FROM ci_borr_account a WHERE a.ci_borr_id = m.ci_borr_id AND a.ge_org_id = ?)"
                + " AND (CAST(? AS NUMBER(10)) IS NULL OR m.ci_borr_id = ?)"
                + " AND (COALESCE(LENGTH(TRIM(CAST(? AS VARCHAR2(200)))), 0) = 0 OR (m.format = 'MAIL' AND LOWER(m.recipient) LIKE '%' || LOWER(?) || '%'))"
                + " AND (COALESCE(LENGTH(TRIM(CAST(? AS VARCHAR2(200)))), 0) = 0 OR (m.format = 'SMS' AND m.recipient LIKE '%' || ? || '%'))"
                + " AND (CAST(? AS TIMESTAMP) IS NULL OR m.create_datetime >= ?)"
                + " AND (CAST(? AS TIMESTAMP) IS NULL OR m.create_datetime < DATEADD('DAY', 1, CAST(? AS TIMESTAMP)))"
                + " AND (CAST(? AS NUMBER(10)) IS NULL OR m.sy_ge_msg_type_id = ? OR (CAST(? AS NUMBER(10)) = 999 AND m.sy_ge_msg_type_id NOT IN"
                + " (SELECT sy_ge_msg_type_id FROM sy_ge_msg_type)))"
                + " AND (m.format IS NULL OR (m.format = 'MAIL' AND ? = 1) OR (m.format = 'SMS' AND ? = 1))"
                + " ORDER BY m.create_datetime DESC, m.ci_sent_message_id DESC",
                c.num(2), c.num(3), c.num(3), c.str(4), c.str(4), c.str(5), c.str(5), c.in(6), c.in(6), c.in(7), c.in(7),
                c.num(8), c.num(8), c.num(8), c.num(9), c.num(10));
    }

    /** IN 1 message, 2 new e-mail address, 3 new phone number, 4 its country: the message is sent again. */
    public void do_resend(Call c) throws SQLException {
        Object[] m = c.row("SELECT format, ci_borr_id, recipient FROM ci_sent_message WHERE ci_sent_message_id = ?", c.num(1));
        if (m == null || m[0] == null) {
            throw c.fail(50250, "Only e-mails and SMS can be sent again.");
        }
        String recipient = "MAIL".equals(m[0]) ? c.str(2) : c.str(3);
        if (recipient == null || recipient.trim().length() == 0) {
            throw c.fail(50098, "The message has no recipient.");
        }
        c.update("INSERT INTO ci_sent_message (ci_sent_message_id, ci_borr_id, format, recipient, sender, subject, message,"
                + " sy_ge_msg_type_id, ge_org_id, sy_user_id) SELECT ?, ci_borr_id, format, ?, sender, subject, message,"
                + " sy_ge_msg_type_id, ge_org_id, ? FROM ci_sent_message WHERE ci_sent_message_id = ?",
                PkgCiBorr.nextId(c), recipient.trim(), c.user(), c.num(1));
    }

    /** IN 1 message; OUT 2 the URL of the report that prints the message as it was sent (pkg_sy_report). */
    public void get_report_url(Call c) throws SQLException {
        if (c.value("SELECT 1 FROM ci_sent_message WHERE ci_sent_message_id = ?", c.num(1)) != null) {
            c.out(2, "reports?report=reprint_e_mess&P_LANGUAGE_ID=sv_SE&P_BORR_MESS_ID=" + c.num(1));
        }
    }

    /** Cursor 1: the message types. */
    public void get_message_types(Call c) throws SQLException {
        c.cursor(1, "SELECT sy_ge_msg_type_id, name FROM sy_ge_msg_type ORDER BY sy_ge_msg_type_id");
    }
}
