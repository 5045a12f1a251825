/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_location_type (location types of copies).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_location_type (see {@link Call} for the convention). */
public class PkgCaLocationType {

    /** Cursor 1: all location types. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_location_type_id, name, floating_valid_to, days_to_float FROM ca_location_type ORDER BY name");
    }
}
