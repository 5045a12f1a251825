/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_tab_ca_catalog_rows (fields of catalogue records).
 */
package standin.oracle.pkg;

import java.sql.SQLException;
import java.util.List;

import standin.catalogue.MarcText.Field;
import standin.oracle.Call;

/** Handlers of pkg_tab_ca_catalog_rows (see {@link Call} for the convention). */
public class PkgTabCaCatalogRows {

    /** IN 1 record, 2 field code, 3 place, 4 data, 5 indicator 1, 6 indicator 2: adds a field at the place. */
    public void dml_insert(Call c) throws SQLException {
        List<Field> fields = PkgCaCatalog.fieldsOf(c, c.in(1));
        Integer place = c.num(3);
        int at = place == null || place < 1 || place > fields.size() ? fields.size() : place - 1;
        fields.add(at, new Field(c.str(2), c.str(5), c.str(6), c.str(4)));
        PkgCaCatalog.store(c, c.num(1), fields);
    }
}
