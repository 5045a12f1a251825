/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_catalog_rows (fields of catalogue records).
 */
package standin.oracle.pkg;

import java.sql.SQLException;
import java.util.List;

import standin.catalogue.MarcText.Field;
import standin.oracle.Call;

/** Handlers of pkg_ca_catalog_rows (see {@link Call} for the convention). */
public class PkgCaCatalogRows {

    /** Cursor 1: the fields of IN 2 the record in their order. */
    public void get_all_for_catalog_id(Call c) throws SQLException {
        c.cursor(1, "SELECT row_no AS row_id, field_code, ind_1, ind_2, data FROM ca_catalog_rows WHERE ca_catalog_id = ?"
                + " ORDER BY row_no", c.in(2));
    }

    /**
     * IN 1 record, 2 its field (place), 3 that field's code, 4 the field (place) of the rejected record, 5 its code,
     * 6 the rejected record's import time: the record's field is replaced by the rejected record's field.
     */
    public void do_replace(Call c) throws SQLException {
        Object[] imported = c.row("SELECT field_code, ind_1, ind_2, data FROM ca_rejected_row WHERE ca_catalog_id = ?"
                + " AND import_date = ? AND row_id = ?", c.in(1), c.in(6), c.in(4));
        if (imported == null) {
            throw c.fail(50782, "The field of the rejected record no longer exists.");
        }
        List<Field> fields = PkgCaCatalog.fieldsOf(c, c.in(1));
        Field field = new Field((String) imported[0], (String) imported[1], (String) imported[2], (String) imported[3]);
        Integer place = c.num(2);
        if (place != null && place >= 1 && place <= fields.size() && fields.get(place - 1).tag.equals(c.str(3))) {
            fields.set(place - 1, field);
        } else {
            fields.add(field);
        }
        PkgCaCatalog.store(c, c.num(1), fields);
    }
}
