/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_external_db (external catalogues).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_external_db (see {@link Call} for the convention). */
public class PkgCaExternalDb {
    /** 1 cursor. */
    public void get_all_databases(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_external_db_id, database_name, database_url, ca_supplier_id, sru_srw, default_database, api_key,"
                + " create_datetime, sy_user_id_create, modify_datetime, sy_user_id_modify FROM ca_external_db ORDER BY database_name");
    }
}
