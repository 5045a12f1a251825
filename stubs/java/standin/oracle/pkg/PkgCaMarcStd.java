/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_marc_std (MARC standards).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_marc_std (see {@link Call} for the convention). */
public class PkgCaMarcStd {
    /** 1 cursor (ca_marc_std_id, descr). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_marc_std_id, descr FROM ca_marc_std ORDER BY ca_marc_std_id");
    }

    /** 1 cursor (from_str, to_str: the diacritics of IN 3 the MARC standard and IN 2 the character set). */
    public void get_diacritics(Call c) throws SQLException {
        c.cursor(1, "SELECT from_str, to_str FROM ca_marc_diacritic WHERE charset = ? AND ca_marc_std_id = ?", c.str(2), c.in(3));
    }

    /** 1 in/out record array, 2 MARC standard, 3 MARC text: the record as the cataloguing screen edits it. */
    public void convert_marc_record(Call c) throws SQLException {
        c.out(1, PkgCaCatalog.recordArray(c, standin.catalogue.MarcText.parse(c.str(3))));
    }
}
