/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_menu (menus and the rights of roles).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_menu (see {@link Call} for the convention). */
public class PkgSyMenu {

    /** 1 cursor menus, 2 cursor restrictions, with the rights of the role of IN 3 user. */
    public void get_all(Call c) throws SQLException {
        menus(c, c.value("SELECT sy_role_id FROM sy_user WHERE sy_user_id = ?", c.str(3)));
    }

    /** 1 cursor menus, 2 cursor restrictions, with the rights of IN 3 role. */
    public void get_all_for_role(Call c) throws SQLException {
        menus(c, c.num(3));
    }

    /** Menu rows in tree order (each menu followed by its items, by menu_order). */
    private void menus(Call c, Object roleId) throws SQLException {
        c.cursor(1, "WITH RECURSIVE tree (sy_menu_id, path) AS ("
                + " SELECT sy_menu_id, CAST(LPAD(CAST(menu_order AS VARCHAR), 6, '0') AS VARCHAR(1000))"
                + " FROM sy_menu WHERE sub_menu_to = 0"
                + " UNION ALL SELECT m.sy_menu_id, t.path || '.' || LPAD(CAST(m.menu_order AS VARCHAR), 6, '0')"
                + " FROM sy_menu m JOIN tree t ON m.sub_menu_to = t.sy_menu_id)"
                + " SELECT m.sy_menu_id, m.menu_order, m.sub_menu_to, m.key_id, m.shortcut, m.shortcut_shift, m.action,"
                + " m.txt, m.helptxt, m.descr, COALESCE(rm.sessions, -1) AS sessions, m.icon"
                + " FROM tree t JOIN sy_menu m ON m.sy_menu_id = t.sy_menu_id"
                + " LEFT JOIN sy_role_menu rm ON rm.sy_menu_id = m.sy_menu_id AND rm.sy_role_id = ?"
                + " ORDER BY t.path", roleId);
        c.cursor(2, "SELECT rr.sy_menu_id, rr.rest_key, r.name FROM sy_role_menu_rest rr"
                + " JOIN sy_menu_rest r ON r.sy_menu_id = rr.sy_menu_id AND r.rest_key = rr.rest_key"
                + " WHERE rr.sy_role_id = ?", roleId);
    }

    /** 1 cursor (rest_key, name): the restrictions that can be set in the screen of IN 2 menu point. */
    public void get_restrictions(Call c) throws SQLException {
        c.cursor(1, "SELECT rest_key, name FROM sy_menu_rest WHERE sy_menu_id = ? ORDER BY rest_key", c.num(2));
    }

    /** IN 1 role, 2 menu point, 3 number of windows (less than 1 = not authorised). */
    public void do_update_sessions(Call c) throws SQLException {
        c.update("MERGE INTO sy_role_menu (sy_role_id, sy_menu_id, sessions) KEY (sy_role_id, sy_menu_id)"
                + " VALUES (?, ?, ?)", c.num(1), c.num(2), c.num(3));
    }

    /** IN 1 role, 2 menu point, 3 restriction key. */
    public void do_insert_restriction(Call c) throws SQLException {
        c.update("MERGE INTO sy_role_menu_rest (sy_role_id, sy_menu_id, rest_key) KEY (sy_role_id, sy_menu_id, rest_key)"
                + " VALUES (?, ?, ?)", c.num(1), c.num(2), c.str(3));
    }

    /** IN 1 role, 2 menu point, 3 restriction key. */
    public void do_delete_restriction(Call c) throws SQLException {
        c.update("DELETE FROM sy_role_menu_rest WHERE sy_role_id = ? AND sy_menu_id = ? AND rest_key = ?",
                c.num(1), c.num(2), c.str(3));
    }
}
