/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_rejected_catalog (imported records
 * that matched a catalogue record and wait for a decision).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.catalogue.MarcText;
import standin.oracle.Call;

/**
 * Handlers of pkg_ca_rejected_catalog (see {@link Call} for the convention). A rejected record
 * (ca_rejected_catalog, its fields in ca_rejected_row) belongs to the catalogue record it
 * matched and is named by that record's id and its import time.
 */
public class PkgCaRejectedCatalog {

    static final String OVERVIEW = "SELECT r.ca_catalog_id, r.import_date, s.descr AS ca_supplier_name, r.title_no, r.main_entry,"
            + " t.name AS import_type, u.rule_name AS import_rule, r.lang, r.ca_media_type_id FROM ca_rejected_catalog r"
            + " LEFT JOIN ca_supplier s ON s.ca_supplier_id = r.ca_supplier_id"
            + " LEFT JOIN ca_import_type t ON t.ca_import_type_id = r.ca_import_type_id"
            + " LEFT JOIN ca_import_rule u ON u.ca_import_rule_id = r.ca_import_rule_id";

    /** Cursors 1 import types, 2 import rules, 3 languages, 4 media types, 5 all rejected records. */
    public void init_rejected_frame(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_import_type_id, name FROM ca_import_type ORDER BY ca_import_type_id");
        c.cursor(2, "SELECT ca_import_rule_id, rule_name FROM ca_import_rule ORDER BY ca_import_rule_id");
        c.cursor(3, "SELECT code AS lang, name AS language, internal AS show_internal FROM ca_language ORDER BY name");
        c.cursor(4, "SELECT ca_media_type_id, name FROM ca_media_type ORDER BY name");
        c.cursor(5, OVERVIEW + " ORDER BY r.import_date, r.ca_catalog_id");
    }

    /** Cursor 1: the rejected records of IN 2 import type, 3 import rule, 4 language, 5 media type (null: all). */
    public void get_selection(Call c) throws SQLException {
        c.cursor(1, OVERVIEW + " WHERE (? IS NULL OR r.ca_import_type_id = ?) AND (? IS NULL OR r.ca_import_rule_id = ?)"
                + " AND (? IS NULL OR r.lang = ?) AND (? IS NULL OR r.ca_media_type_id = ?) ORDER BY r.import_date, r.ca_catalog_id",
                c.in(2), c.in(2), c.in(3), c.in(3), c.in(4), c.in(4), c.in(5), c.in(5));
    }

    /** IN 1 record, 2 import time: the rejected record is thrown away, the catalogue record kept. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ca_rejected_row WHERE ca_catalog_id = ? AND import_date = ?", c.in(1), c.in(2));
        if (c.update("DELETE FROM ca_rejected_catalog WHERE ca_catalog_id = ? AND import_date = ?", c.in(1), c.in(2)) == 0) {
            throw c.fail(50780, "The rejected record no longer exists.");
        }
    }

    /** IN 1 record: the catalogue record must have a title (245). */
    public void validate_marc(Call c) throws SQLException {
        if (MarcText.field(PkgCaCatalog.fieldsOf(c, c.in(1)), "245") == null) {
            throw c.fail(50781, "The record has no title (field 245).");
        }
    }
}
