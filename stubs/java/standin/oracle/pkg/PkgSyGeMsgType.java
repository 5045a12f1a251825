/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_sy_ge_msg_type (message types).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_ge_msg_type (see {@link Call} for the convention). */
public class PkgSyGeMsgType {

    /** IN 1 message type; OUT 2 its name. */
    public void get_name(Call c) throws SQLException {
        c.out(2, c.value("SELECT name FROM sy_ge_msg_type WHERE sy_ge_msg_type_id = ?", c.num(1)));
    }

    /** Cursor 1: the message types of IN 2 area. */
    public void get_all_for_area(Call c) throws SQLException {
        c.cursor(1, "SELECT sy_ge_msg_type_id, name FROM sy_ge_msg_type WHERE area = ? ORDER BY sy_ge_msg_type_id", c.num(2));
    }
}
