/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_sy_postal_address (postal codes).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_postal_address (see {@link Call} for the convention). */
public class PkgSyPostalAddress {

    /** IN 1 country, 2 post code; OUT 3 the city (null when unknown). */
    public void get_city_for_zip_code(Call c) throws SQLException {
        c.out(3, c.value("SELECT city FROM sy_postal_address WHERE ci_country_id = ? AND post_code = ?", c.num(1), c.num(2)));
    }
}
