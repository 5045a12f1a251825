/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_exchange_format (exchange formats of catalogue records).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_exchange_format (see {@link Call} for the convention). */
public class PkgCaExchangeFormat {
    /** 1 cursor (ca_exchange_format_id, name). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_exchange_format_id, name FROM ca_exchange_format ORDER BY ca_exchange_format_id");
    }
}
