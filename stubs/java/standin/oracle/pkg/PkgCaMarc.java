/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_marc (the fields of MARC standards).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_marc (see {@link Call} for the convention). */
public class PkgCaMarc {
    /** 1 cursor, 2 MARC standard. */
    public void get_all_for_marc_std(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_marc_id, ca_concept_id, field_code, name, repeatable, 1 AS import FROM ca_marc"
                + " WHERE ca_marc_std_id = ? ORDER BY field_code", c.in(2));
    }

    /** 1 cursor of subfields, 2 MARC standard, 3 field code, 4 ind 1, 5 ind 2; OUT 6 name, 7 concept (null when unknown). */
    public void get_info_for_field(Call c) throws SQLException {
        Object[] marc = c.row("SELECT ca_marc_id, name, ca_concept_id FROM ca_marc WHERE ca_marc_std_id = ? AND field_code = ?",
                c.in(2), c.in(3));
        c.cursor(1, "SELECT pfield_type, ca_concept_detail_id, name, pf_code, search_code, start_pos, end_pos, ? AS ind_1,"
                + " ? AS ind_2 FROM ca_marc_detail WHERE ca_marc_id = ? ORDER BY start_pos, pf_code",
                c.in(4), c.in(5), marc == null ? null : marc[0]);
        c.out(6, marc == null ? null : marc[1]);
        c.out(7, marc == null ? null : marc[2]);
    }
}
