/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_catalog_type (catalogue record types).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_catalog_type (see {@link Call} for the convention). */
public class PkgCaCatalogType {
    /** 1 cursor (ca_catalog_type_id, name, choose). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_catalog_type_id, name, choose FROM ca_catalog_type ORDER BY ca_catalog_type_id");
    }
}
