/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_address_label_row (rows of the address label layouts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_address_label_row (see {@link Call} for the convention). */
public class PkgSyAddressLabelRow {
    /** 1 cursor of the rows of layout 2. */
    public void get_all_for_label(Call c) throws SQLException {
        c.cursor(1, "SELECT sy_address_label_row_id, row_no, seq_no AS sequence, sy_address_label_field_id, text_or_parameter, separators"
                + " FROM sy_address_label_row WHERE sy_address_label_id = ? ORDER BY row_no, seq_no", c.in(2));
    }

    /** IN 1 layout, 2 row, 3 position, 4 field, 5 text, 6 separators; OUT 7 the new id. */
    public void do_insert(Call c) throws SQLException {
        check(c, c.in(1), null, 2);
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO sy_address_label_row (sy_address_label_row_id, sy_address_label_id, row_no, seq_no, sy_address_label_field_id,"
                + " text_or_parameter, separators) VALUES (?, ?, ?, ?, ?, ?, ?)", id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5), c.in(6));
        c.out(7, id);
    }

    /** IN 1 the row, 2..6 as do_insert. */
    public void do_update(Call c) throws SQLException {
        check(c, c.value("SELECT sy_address_label_id FROM sy_address_label_row WHERE sy_address_label_row_id = ?", c.in(1)), c.in(1), 2);
        c.update("UPDATE sy_address_label_row SET row_no = ?, seq_no = ?, sy_address_label_field_id = ?, text_or_parameter = ?,"
                + " separators = ? WHERE sy_address_label_row_id = ?", c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(1));
    }

    /** A layout has one part at each row and position. */
    private void check(Call c, Object labelId, Object id, int first) throws SQLException {
        if (c.in(first) == null || c.in(first + 1) == null) {
            c.fail(50692, "Row and position are required");
        }
        if (c.value("SELECT sy_address_label_row_id FROM sy_address_label_row WHERE sy_address_label_id = ? AND row_no = ? AND seq_no = ?"
                + " AND (? IS NULL OR sy_address_label_row_id <> ?)", labelId, c.in(first), c.in(first + 1), id, id) != null) {
            c.fail(50693, "The layout already has a part at this row and position");
        }
    }

    /** IN 1 the row. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM sy_address_label_row WHERE sy_address_label_row_id = ?", c.in(1));
    }

    /** IN 1 layout: all its rows. */
    public void do_delete_for_label(Call c) throws SQLException {
        c.update("DELETE FROM sy_address_label_row WHERE sy_address_label_id = ?", c.in(1));
    }
}
