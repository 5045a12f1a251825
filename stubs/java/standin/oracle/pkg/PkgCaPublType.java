/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_publ_type (publication types).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgCaPublType {

    /** Cursor 1: all publication types; IN 2 order by (1 id, 2 code, 3 name). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_publ_type_id, code, name FROM ca_publ_type ORDER BY " + orderBy(c.num(2)));
    }

    private static String orderBy(Integer orderBy) {
        return (orderBy == null || orderBy == 1) ? "1" : (orderBy == 2 ? "2" : "3");
    }
}
