/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_address_label (address label layouts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_address_label (see {@link Call} for the convention). */
public class PkgSyAddressLabel {
    /** 1 countries, 2 label types, 3 label fields, 4 layouts. */
    public void init_address_label_frame(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_country_id, name FROM ci_country ORDER BY name");
        c.cursor(2, "SELECT sy_address_label_type_id, name FROM sy_address_label_type ORDER BY sy_address_label_type_id");
        c.cursor(3, "SELECT sy_address_label_field_id, name FROM sy_address_label_field ORDER BY sy_address_label_field_id");
        c.cursor(4, "SELECT l.sy_address_label_id, l.sy_address_label_type_id, t.name AS type_name, l.ci_country_id, k.name AS country_name"
                + " FROM sy_address_label l LEFT JOIN sy_address_label_type t ON t.sy_address_label_type_id = l.sy_address_label_type_id"
                + " LEFT JOIN ci_country k ON k.ci_country_id = l.ci_country_id ORDER BY l.sy_address_label_id");
    }

    /** IN 1 label type, 2 country (null = all), 3 layout to copy the rows of (or null); OUT 4 the new id. */
    public void do_insert(Call c) throws SQLException {
        if (c.value("SELECT sy_address_label_id FROM sy_address_label WHERE DECODE(sy_address_label_type_id, ?, 1, 0) = 1"
                + " AND DECODE(ci_country_id, ?, 1, 0) = 1", c.in(1), c.in(2)) != null) {
            c.fail(50690, "There already is a layout for this label type and country");
        }
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO sy_address_label (sy_address_label_id, sy_address_label_type_id, ci_country_id) VALUES (?, ?, ?)",
                id, c.in(1), c.in(2));
        if (c.in(3) != null) {
            c.update("INSERT INTO sy_address_label_row (sy_address_label_row_id, sy_address_label_id, row_no, seq_no,"
                    + " sy_address_label_field_id, text_or_parameter, separators) SELECT NEXT VALUE FOR adm_seq, ?, row_no, seq_no,"
                    + " sy_address_label_field_id, text_or_parameter, separators FROM sy_address_label_row WHERE sy_address_label_id = ?",
                    id, c.in(3));
        }
        c.out(4, id);
    }

    /** IN 1 the layout; its rows are removed first. */
    public void do_delete(Call c) throws SQLException {
        if (c.value("SELECT sy_address_label_row_id FROM sy_address_label_row WHERE sy_address_label_id = ? FETCH FIRST 1 ROWS ONLY",
                c.in(1)) != null) {
            c.fail(50691, "The layout has rows; remove them first");
        }
        c.update("DELETE FROM sy_address_label WHERE sy_address_label_id = ?", c.in(1));
    }

    /**
     * IN 1 borrower (null = preview with sample values), 2 layout, 3 borrower address (null = active one); OUT 4 the label:
     * per row the fields (or texts) in order, each followed by its separators.
     */
    public void get_label(Call c) throws SQLException {
        Object[] borr = c.in(1) == null ? null : c.row("SELECT b.surname, b.first_name, a.street_addr, a.post_code, a.city"
                + " FROM ci_borr b LEFT JOIN ci_borr_addr a ON a.ci_borr_id = b.ci_borr_id AND (a.ci_borr_addr_id = ? OR ? IS NULL AND a.active = 1)"
                + " WHERE b.ci_borr_id = ? FETCH FIRST 1 ROWS ONLY", c.in(3), c.in(3), c.in(1));
        StringBuilder label = new StringBuilder();
        Object lastRow = null;
        try (java.sql.ResultSet rows = c.query("SELECT r.row_no, r.sy_address_label_field_id, r.text_or_parameter, r.separators, f.sample"
                + " FROM sy_address_label_row r LEFT JOIN sy_address_label_field f ON f.sy_address_label_field_id = r.sy_address_label_field_id"
                + " WHERE r.sy_address_label_id = ? ORDER BY r.row_no, r.seq_no", c.in(2))) {
            while (rows.next()) {
                if (lastRow != null && !lastRow.equals(rows.getObject(1))) {
                    label.append('\n');
                }
                lastRow = rows.getObject(1);
                int field = rows.getInt(2);
                String value = rows.getString(3) != null ? rows.getString(3)
                        : borr != null && field >= 1 && field <= 5 ? (String) borr[field - 1] : rows.getString(5);
                label.append(value == null ? "" : value).append(rows.getString(4) == null ? "" : rows.getString(4));
            }
        }
        c.out(4, label.toString());
    }
}
