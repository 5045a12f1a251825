/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_sy_ge_msg_form (message formats).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgSyGeMsgForm {

    /** Cursor 1: the formats of a message area (IN 3) that a branch (IN 2) uses. */
    public void get_all_for_msg_area(Call c) throws SQLException {
        c.cursor(1, "SELECT sy_ge_msg_form_id, sy_ge_msg_type_id, sy_ge_msg_area_id, sy_ge_send_meth_id, text"
            + " FROM sy_ge_msg_form WHERE (ge_org_id = ? OR ge_org_id IS NULL) AND sy_ge_msg_area_id = ?"
            + " ORDER BY sy_ge_msg_form_id", c.num(2), c.num(3));
    }
}
