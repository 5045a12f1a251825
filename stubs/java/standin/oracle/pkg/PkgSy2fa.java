/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_2fa (two-factor login).
 */
package standin.oracle.pkg;

import java.security.SecureRandom;
import java.sql.SQLException;

import standin.oracle.Call;

/**
 * Handlers of pkg_sy_2fa (see {@link Call} for the convention). The code the
 * real server sends by e-mail or SMS is recorded in table sy_2fa_code.
 */
public class PkgSy2fa {

    private static final SecureRandom random = new SecureRandom();

    /** IN 1 user, 2 MAC address, 3 API key; OUT 4 needs 2FA, 5 e-mail, 6 phone. */
    public void get_info_for_2fa(Call c) throws SQLException {
        Object[] row = c.row("SELECT use_2fa, email_addr, phone FROM sy_user WHERE sy_user_id = ?", c.str(1));
        if (row != null) {
            c.out(4, row[0]);
            c.out(5, row[1]);
            c.out(6, row[2]);
        }
    }

    /**
     * IN 1 user, 2 e-mail or 3 phone to send the code to, 4 MAC address, 5 API key. The code is
     * kept for the check and the message that carries it is recorded as sent (ci_sent_message);
     * like the real server's mail, at once (committed).
     */
    public void start_2fa(Call c) throws SQLException {
        String code = String.format("%06d", random.nextInt(1000000));
        String sentTo = c.str(2) != null ? c.str(2) : c.str(3);
        c.update("INSERT INTO sy_2fa_code (sy_user_id, code, mac_addr, sent_to, create_datetime)"
                + " VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)", c.str(1), code, c.str(4), sentTo);
        c.update("INSERT INTO ci_sent_message (ci_sent_message_id, format, recipient, subject, message, sy_user_id)"
                + " VALUES (?, ?, ?, 'Verification code', ?, ?)", PkgCiBorr.nextId(c), c.str(2) != null ? "MAIL" : "SMS",
                sentTo, "Your verification code is " + code + ". It is valid for 10 minutes.", c.str(1));
        c.db().commit();
    }

    /**
     * IN 1 code, 2 MAC address, 3 API key; OUT 4 verified (1) when the code was sent to the session's
     * user in the last 10 minutes (the user's codes are then used up); otherwise 51327.
     */
    public void verify_2fa(Call c) throws SQLException {
        int verified = c.update("DELETE FROM sy_2fa_code WHERE sy_user_id = ? AND code = ?"
                + " AND create_datetime > DATEADD('MINUTE', -10, CURRENT_TIMESTAMP)", c.user(), c.str(1));
        if (verified == 0) {
            throw c.fail(51327, "The verification code is wrong or has expired. Send a new code.");
        }
        c.update("DELETE FROM sy_2fa_code WHERE sy_user_id = ?", c.user());
        c.db().commit();
        c.out(4, 1);
    }
}
