/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_convert_marc (conversion between MARC formats).
 */
package standin.oracle.pkg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import standin.catalogue.MarcText;
import standin.catalogue.MarcText.Field;
import standin.oracle.Call;

/**
 * Handlers of pkg_sy_convert_marc (see {@link Call} for the convention). MARC 21 records of
 * suppliers become records of the catalogue's format (BTJMARC): the ISBN moves from 020 $a
 * to 350 $c, fields the format does not have are dropped, the rest is kept.
 */
public class PkgSyConvertMarc {

    /** 1 record in the readable form "tag i1i2 $a...", 2 target format, 3 source format; OUT 4 the record as MARC text. */
    public void convert_marc(Call c) throws SQLException {
        List<Field> converted = new ArrayList<Field>();
        for (Field f : MarcText.parseReadable(c.str(1))) {
            if (f.tag.equals("020")) {
                for (String isbn : f.subfields('a')) {
                    converted.add(new Field("350", "0", "0", "$c" + isbn.split(" ")[0]));
                }
            } else if (c.value("SELECT ca_marc_id FROM ca_marc WHERE ca_marc_std_id = ? AND field_code = ?",
                    PkgCaCatalog.MARC_STD, f.tag) != null) {
                converted.add(f);
            }
        }
        c.out(4, MarcText.compose(converted));
    }
}
