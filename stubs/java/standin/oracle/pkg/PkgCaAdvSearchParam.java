/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_adv_search_param (parameters of the advanced search).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgCaAdvSearchParam {

    /** Cursor 1: all parameter types. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_adv_search_param_id, name FROM ca_adv_search_param ORDER BY ca_adv_search_param_id");
    }
}
