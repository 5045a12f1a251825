/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_email (a borrower's e-mail addresses).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_email (see {@link Call} for the convention). */
public class PkgCiBorrEmail {

    /** IN 1 id (unused), 2 account organisation, 3 borrower, 4 address, 5 note, 6 active, 7 log; OUT 8 id. */
    public void do_insert(Call c) throws SQLException {
        PkgCiBorr.checkBorr(c, c.num(3));
        String email = c.str(4) == null ? "" : c.str(4).trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw c.fail(50101, "The e-mail address " + email + " is not valid.");
        }
        if (c.value("SELECT 1 FROM ci_borr_email WHERE ci_borr_id = ? AND active = 1 AND UPPER(email_addr) = UPPER(?)",
                c.num(3), email) != null) {
            throw c.fail(50102, "The borrower already has the e-mail address " + email + ".");
        }
        int id = PkgCiBorr.nextId(c);
        c.update("INSERT INTO ci_borr_email (ci_borr_email_id, ci_borr_id, ge_org_id, email_addr, note, active)"
                + " VALUES (?, ?, ?, ?, ?, ?)", id, c.num(3), c.num(2), email, c.str(5), c.num(6) == null ? 1 : c.num(6));
        PkgCiBorr.history(c, c.num(3), c.num(7), "new e-mail");
        c.out(8, id);
    }

    /** IN 1 id, 2 account organisation, 3 borrower, 4 address, 5 note, 6 active, 7 log. */
    public void do_update(Call c) throws SQLException {
        c.update("UPDATE ci_borr_email SET email_addr = ?, note = ?, active = ? WHERE ci_borr_email_id = ? AND ci_borr_id = ?",
                c.str(4), c.str(5), c.num(6), c.num(1), c.num(3));
    }

    /** IN 1 id, 2 account organisation, 3 borrower, 4 log. */
    public void do_delete(Call c) throws SQLException {
        c.update("UPDATE ci_borr_email SET active = 0 WHERE ci_borr_email_id = ? AND ci_borr_id = ?", c.num(1), c.num(3));
        PkgCiBorr.history(c, c.num(3), c.num(4), "e-mail removed");
    }
}
