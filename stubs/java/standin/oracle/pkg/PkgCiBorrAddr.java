/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_addr (a borrower's addresses).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_addr (see {@link Call} for the convention). */
public class PkgCiBorrAddr {

    /**
     * IN 1 address, 2 borrower, 3 place, 4 country, 5 care of, 6 street, 7 post code, 8 city,
     * 9 active (1: the accounts use this address), 10 note, 11 log.
     */
    public void do_update(Call c) throws SQLException {
        if (c.str(6) == null || c.str(6).trim().length() == 0) {
            throw c.fail(50095, "The street address is missing.");
        }
        int n = c.update("UPDATE ci_borr_addr SET ci_place_id = ?, ci_country_id = COALESCE(?, ci_country_id), care_of = ?,"
                + " street_addr = ?, post_code = ?, city = ?, note = ? WHERE ci_borr_addr_id = ? AND ci_borr_id = ? AND active = 1",
                c.num(3), c.num(4), c.str(5), c.str(6), c.str(7), c.str(8), c.str(10), c.num(1), c.num(2));
        if (n == 0) {
            throw c.fail(50099, "The address no longer exists.");
        }
        if (c.num(9) != null && c.num(9) == 1) {
            c.update("UPDATE ci_borr_account SET ci_borr_addr_id = ? WHERE ci_borr_id = ?", c.num(1), c.num(2));
        }
        PkgCiBorr.history(c, c.num(2), c.num(11), "address changed");
    }
}
