/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_phone (a borrower's phone numbers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_phone (see {@link Call} for the convention). */
public class PkgCiBorrPhone {

    /** IN 1 phone id (unused), 2 borrower, 3 country, 4 number, 5 note, 6 sms, 7 log; OUT 8 phone id. */
    public void do_insert(Call c) throws SQLException {
        PkgCiBorr.checkBorr(c, c.num(2));
        if (c.str(4) == null || c.str(4).trim().length() == 0) {
            throw c.fail(50100, "The phone number is missing.");
        }
        int id = PkgCiBorr.nextId(c);
        c.update("INSERT INTO ci_borr_phone (ci_borr_phone_id, ci_borr_id, ci_country_id, local_code, note, sms)"
                + " VALUES (?, ?, ?, ?, ?, ?)", id, c.num(2), c.num(3), c.str(4).trim(), c.str(5), c.num(6));
        PkgCiBorr.history(c, c.num(2), c.num(7), "new phone");
        c.out(8, id);
    }

    /** IN 1 phone id, 2 country, 3 number, 4 note, 5 sms, 6 log. */
    public void do_update(Call c) throws SQLException {
        c.update("UPDATE ci_borr_phone SET ci_country_id = ?, local_code = ?, note = ?, sms = ? WHERE ci_borr_phone_id = ?",
                c.num(2), c.str(3), c.str(4), c.num(5), c.num(1));
    }

    /** IN 1 phone id, 2 log. */
    public void do_delete(Call c) throws SQLException {
        c.update("UPDATE ci_borr_phone SET active = 0 WHERE ci_borr_phone_id = ?", c.num(1));
    }
}
