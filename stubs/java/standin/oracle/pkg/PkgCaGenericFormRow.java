/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_generic_form_row (rows of the generic cataloguing forms).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_generic_form_row (see {@link Call} for the convention). */
public class PkgCaGenericFormRow {
    /** 1 cursor of the rows of form 2. */
    public void get_all_for_form(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_generic_form_row_id, row_order, before_pf_code, field_code, ind1, ind2, alt_field_code, group_no, new_row,"
                + " edit_method, pf_code_info, create_datetime, sy_user_id_create, modify_datetime, sy_user_id_modify FROM ca_generic_form_row"
                + " WHERE ca_generic_form_id = ? ORDER BY row_order, ca_generic_form_row_id", c.in(2));
    }

    /** IN 1 form, 2 row number, 3 before code, 4 field, 5 ind1, 6 ind2, 7 alternative field, 8 group, 9 new row, 10 edit method, 11 info; OUT 12 id. */
    public void do_insert(Call c) throws SQLException {
        check(c, 2);
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ca_generic_form_row (ca_generic_form_row_id, ca_generic_form_id, row_order, before_pf_code, field_code, ind1,"
                + " ind2, alt_field_code, group_no, new_row, edit_method, pf_code_info, create_datetime, sy_user_id_create)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)", id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5),
                c.in(6), c.in(7), c.in(8), c.in(9), c.in(10), c.in(11), c.user());
        c.out(12, id);
    }

    /** IN 1 the row, 2..11 as do_insert. */
    public void do_update(Call c) throws SQLException {
        check(c, 2);
        c.update("UPDATE ca_generic_form_row SET row_order = ?, before_pf_code = ?, field_code = ?, ind1 = ?, ind2 = ?, alt_field_code = ?,"
                + " group_no = ?, new_row = ?, edit_method = ?, pf_code_info = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ca_generic_form_row_id = ?", c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.in(9), c.in(10),
                c.in(11), c.user(), c.in(1));
    }

    /** The row number and a three-character MARC field are required. */
    private void check(Call c, int first) throws SQLException {
        String field = c.str(first + 2);
        if (c.in(first) == null || field == null || !field.trim().matches("[0-9]{3}")) {
            c.fail(50680, "Row number and a MARC field of three digits are required");
        }
    }

    /** IN 1 the row. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ca_generic_form_row WHERE ca_generic_form_row_id = ?", c.in(1));
    }
}
