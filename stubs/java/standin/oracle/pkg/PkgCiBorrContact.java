/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_contact (contact persons of borrowers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_contact (see {@link Call} for the convention). */
public class PkgCiBorrContact {

    /** Cursor 1: the contact persons; IN 2 borrower. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT b.ci_borr_id, TRIM(COALESCE(b.first_name, '') || ' ' || b.surname) AS ci_borr_name"
                + " FROM ci_borr_contact k JOIN ci_borr b ON b.ci_borr_id = k.ci_borr_id_contact WHERE k.ci_borr_id = ?"
                + " ORDER BY b.surname", c.num(2));
    }

    /** IN 1 borrower, 2 contact person. */
    public void do_insert(Call c) throws SQLException {
        PkgCiBorr.checkBorr(c, c.num(1));
        PkgCiBorr.checkBorr(c, c.num(2));
        if (c.value("SELECT 1 FROM ci_borr_contact WHERE ci_borr_id = ? AND ci_borr_id_contact = ?", c.num(1), c.num(2)) != null) {
            throw c.fail(50107, "The borrower is already a contact person.");
        }
        c.update("INSERT INTO ci_borr_contact (ci_borr_id, ci_borr_id_contact) VALUES (?, ?)", c.num(1), c.num(2));
    }

    /** IN 1 borrower, 2 contact person. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ci_borr_contact WHERE ci_borr_id = ? AND ci_borr_id_contact = ?", c.num(1), c.num(2));
    }
}
