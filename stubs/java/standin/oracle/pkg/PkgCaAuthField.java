/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_auth_field (authority controlled fields).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_auth_field (see {@link Call} for the convention). */
public class PkgCaAuthField {
    /** 1 cursor. */
    public void get_all_index_param(Call c) throws SQLException {
        c.cursor(1, "SELECT field_code, ca_lexeme_id, auth_field_code, auth_ca_lexeme_id FROM ca_auth_field ORDER BY field_code");
    }
}
