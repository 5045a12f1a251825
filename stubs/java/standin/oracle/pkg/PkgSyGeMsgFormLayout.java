/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_sy_ge_msg_form_layout (layouts of receipts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_ge_msg_form_layout (see {@link Call} for the convention). */
public class PkgSyGeMsgFormLayout {

    /** Cursor 1: the layout rows of a format (IN 4) in print order; IN 2 branch, 3 borrower. */
    public void get_all_for_format_org_print(Call c) throws SQLException {
        c.cursor(1, "SELECT print_order, parent, child, position, space_after, new_line, font, font_type, font_size"
                + " FROM sy_ge_msg_form_layout WHERE sy_ge_msg_form_id = ? ORDER BY print_order", c.num(4));
    }
}
