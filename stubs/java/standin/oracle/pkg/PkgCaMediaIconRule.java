/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_media_icon_rule (rules giving catalogue records an OPAC icon).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_media_icon_rule (see {@link Call} for the convention). */
public class PkgCaMediaIconRule {
    /** 1 cursor of the rules of account organisation 2 matching 3..11 (null = any). */
    public void get_values(Call c) throws SQLException {
        c.cursor(1, "SELECT r.ca_media_icon_rule_id, r.ge_org_id, o.name AS ge_org_name, r.ca_catalog_type_id, t.name AS catalog_type_name,"
                + " r.ca_object_code_id, r.ca_media_type_id, m.name AS media_type_name, r.digital_designation, r.digital_format,"
                + " r.digital_carrier, r.ca_publ_type_id, r.shelf_sign, r.ar_media_class_id, a.name AS media_class_name"
                + " FROM ca_media_icon_rule r JOIN ge_org o ON o.ge_org_id = r.ge_org_id"
                + " LEFT JOIN ca_catalog_type t ON t.ca_catalog_type_id = r.ca_catalog_type_id"
                + " LEFT JOIN ca_media_type m ON m.ca_media_type_id = r.ca_media_type_id"
                + " JOIN ar_media_class a ON a.ar_media_class_id = r.ar_media_class_id"
                + " WHERE r.ge_org_id = ? AND (? IS NULL OR r.ca_catalog_type_id = ?) AND (? IS NULL OR r.ca_object_code_id = ?)"
                + " AND (? IS NULL OR r.ca_media_type_id = ?) AND (? IS NULL OR r.digital_designation = ?)"
                + " AND (? IS NULL OR r.digital_format = ?) AND (? IS NULL OR r.digital_carrier = ?)"
                + " AND (? IS NULL OR r.ca_publ_type_id = ?) AND (? IS NULL OR r.shelf_sign = ?) AND (? IS NULL OR r.ar_media_class_id = ?)"
                + " ORDER BY r.ca_media_icon_rule_id", c.in(2), c.in(3), c.in(3), c.in(4), c.in(4), c.in(5), c.in(5), c.in(6), c.in(6),
                c.in(7), c.in(7), c.in(8), c.in(8), c.in(9), c.in(9), c.in(10), c.in(10), c.in(11), c.in(11));
    }

    /** IN 1 account organisation, 2..10 the rule's values; OUT 11 the new id. */
    public void do_insert(Call c) throws SQLException {
        if (c.in(1) == null || c.in(10) == null) {
            c.fail(50550, "Organisation and media class of the rule are required");
        }
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ca_media_icon_rule (ca_media_icon_rule_id, ge_org_id, ca_catalog_type_id, ca_object_code_id,"
                + " ca_media_type_id, digital_designation, digital_format, digital_carrier, ca_publ_type_id, shelf_sign,"
                + " ar_media_class_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5),
                c.in(6), c.in(7), c.in(8), c.in(9), c.in(10));
        c.out(11, id);
    }

    /** IN 1 the rule, 2..10 its values. */
    public void do_update(Call c) throws SQLException {
        if (c.in(10) == null) {
            c.fail(50550, "Organisation and media class of the rule are required");
        }
        c.update("UPDATE ca_media_icon_rule SET ca_catalog_type_id = ?, ca_object_code_id = ?, ca_media_type_id = ?,"
                + " digital_designation = ?, digital_format = ?, digital_carrier = ?, ca_publ_type_id = ?, shelf_sign = ?,"
                + " ar_media_class_id = ? WHERE ca_media_icon_rule_id = ?", c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7),
                c.in(8), c.in(9), c.in(10), c.in(1));
    }

    /** IN 1 the rule. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ca_media_icon_rule WHERE ca_media_icon_rule_id = ?", c.in(1));
    }
}
