/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_country (countries of addresses and phone numbers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgCiCountry {

    /** Cursor 1: all countries, the installation's own (INSTALLATION_COUNTRY) first. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_country_id, country_code, name FROM ci_country ORDER BY CASE WHEN country_code ="
                + " (SELECT text FROM sy_parameter WHERE key_id = 'INSTALLATION_COUNTRY') THEN 0 ELSE 1 END, name");
    }
}
