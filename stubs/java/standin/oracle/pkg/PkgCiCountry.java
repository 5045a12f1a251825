/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_country (countries of addresses and phone numbers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgCiCountry {

    /** Cursor 1: all countries. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_country_id, country_code, name FROM ci_country ORDER BY name");
    }
}
