/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_template_field (the field rules of cataloguing templates).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_template_field (see {@link Call} for the convention). */
public class PkgCaTemplateField {
    /** 1 cursor of field rules, 2 cursor of subfield rules, 3 template. */
    public void get_all_rules_hierarchy(Call c) throws SQLException {
        c.cursor(1, "SELECT f.ca_template_field_id, m.field_code, m.name AS ca_marc_name, m.ca_concept_id, m.valid_ind_1,"
                + " m.valid_ind_2, f.ind_1, f.ind_2, m.mandatory AS marc_mandatory, m.repeatable AS marc_repeatable,"
                + " f.default_field, f.mandatory FROM ca_template_field f JOIN ca_marc m ON m.ca_marc_id = f.ca_marc_id"
                + " WHERE f.ca_template_id = ? ORDER BY m.field_code", c.in(3));
        c.cursor(2, "SELECT p.ca_template_pfield_id, p.ca_template_field_id, d.pf_code AS pfield_code, d.name AS ca_marc_detail_name,"
                + " d.ca_concept_detail_id, d.pfield_type, f.ind_1, f.ind_2, d.start_pos, d.end_pos, d.search_code, p.value,"
                + " d.mandatory AS marc_mandatory, d.repeatable AS marc_repeatable, p.default_pfield, p.editable, p.mandatory"
                + " FROM ca_template_pfield p JOIN ca_template_field f ON f.ca_template_field_id = p.ca_template_field_id"
                + " JOIN ca_marc_detail d ON d.ca_marc_detail_id = p.ca_marc_detail_id WHERE f.ca_template_id = ?"
                + " ORDER BY p.ca_template_field_id, d.start_pos, d.pf_code", c.in(3));
    }
}
