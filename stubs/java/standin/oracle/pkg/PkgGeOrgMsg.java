/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ge_org_msg (the message types and
 * formats an organisation sends its borrowers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/**
 * Handlers of pkg_ge_org_msg (see {@link Call} for the convention). An organisation chooses message forms
 * (ge_org_msg): each a message type in a format (sy_ge_msg_form.sy_ge_format_id: 1 A5, 2 A4, 4 e-mail,
 * 5 e-mail or post, 7 XML, 8 SMS). A branch without forms of its own uses those of its account organisation.
 */
public class PkgGeOrgMsg {

    /** The forms a branch (first ?) uses, from its own rows or else its account's (second ?). */
    private static final String FORMS = "SELECT f.sy_ge_msg_form_id, f.sy_ge_msg_type_id, f.sy_ge_format_id FROM ge_org_msg o"
            + " JOIN sy_ge_msg_form f ON f.sy_ge_msg_form_id = o.sy_ge_msg_form_id WHERE o.ge_org_id = COALESCE((SELECT MIN(x.ge_org_id)"
            + " FROM ge_org_msg x WHERE x.ge_org_id = ?), (SELECT g.ge_org_id_parent FROM ge_org g WHERE g.ge_org_id = ?), ?)";

    /** Cursor 1: the message types the organisation (IN 2) sends. */
    public void get_selected_msg_type_for_org(Call c) throws SQLException {
        c.cursor(1, "SELECT DISTINCT CAST(? AS NUMBER(10)) AS ge_org_id, t.sy_ge_msg_type_id, 1 AS selected, t.name FROM (" + FORMS
                + ") f JOIN sy_ge_msg_type t ON t.sy_ge_msg_type_id = f.sy_ge_msg_type_id ORDER BY t.sy_ge_msg_type_id",
                c.num(2), c.num(2), c.num(2), c.num(2));
    }

    /**
     * Cursor 1: the account organisation (IN 2) and its branches that send the message type (IN 3); restricted
     * (IN 4 = 1) only the user's own branch.
     */
    public void get_ge_org_for_sy_ge_msg_type(Call c) throws SQLException {
        Object unit = c.session().get("ge_org_id_unit");
        c.cursor(1, "SELECT g.ge_org_id, g.short_name AS shortname, g.code, g.name FROM ge_org g"
                + " WHERE (g.ge_org_id = ? OR (g.ge_org_id_parent = ? AND g.ge_org_type_id = 5)) AND (? = 0 OR g.ge_org_id = ?)"
                + " AND EXISTS (SELECT 1 FROM ge_org_msg o JOIN sy_ge_msg_form f ON f.sy_ge_msg_form_id = o.sy_ge_msg_form_id"
                + " WHERE f.sy_ge_msg_type_id = ? AND (o.ge_org_id = g.ge_org_id OR (o.ge_org_id = g.ge_org_id_parent"
                + " AND NOT EXISTS (SELECT 1 FROM ge_org_msg x WHERE x.ge_org_id = g.ge_org_id))))"
                + " ORDER BY g.name", c.num(2), c.num(2), c.num(4), unit, c.num(3));
    }

    /** Cursor 1: the forms of the message type (IN 3) that the organisation (IN 2) sends. */
    public void get_selected_for_org_and_type(Call c) throws SQLException {
        c.cursor(1, "SELECT CAST(? AS NUMBER(10)) AS ge_org_id, f.sy_ge_msg_form_id, f.sy_ge_msg_type_id, f.sy_ge_format_id,"
                + " s.short_name, t.name, 1 AS selected FROM (" + FORMS + ") f JOIN sy_ge_format s ON s.sy_ge_format_id = f.sy_ge_format_id"
                + " JOIN sy_ge_msg_type t ON t.sy_ge_msg_type_id = f.sy_ge_msg_type_id WHERE f.sy_ge_msg_type_id = ?"
                + " ORDER BY f.sy_ge_format_id", c.num(2), c.num(2), c.num(2), c.num(2), c.num(3));
    }
}
