/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_supplier (suppliers of catalogue records).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_supplier (see {@link Call} for the convention). */
public class PkgCaSupplier {
    /**
     * Serves the supplier calls over JDBC: get_all opens a cursor of every supplier joined with
     * its format names, do_insert and do_update first pass check (required description, MARC
     * format and record type, and a description not used by another supplier, ignoring case) and
     * then write the sixteen supplier values with the session user, while do_delete removes a row
     * by id without any check.
     */
    private static final String COLUMNS = "descr, ca_marc_std_id, ca_exchange_format_id, ftp_host, ftp_user, ftp_password, ftp_dir,"
            + " ftp_mode, oai_bib_url, oai_record_url, oai_hold_url, oai_set_prefix, oai_title_no_prefix, oai_user, oai_password,"
            + " ca_catalog_type_id";

    /** 1 cursor of all suppliers with the names of their formats. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT s.ca_supplier_id, s.descr, s.ca_marc_std_id, m.descr AS marc_name, s.ca_exchange_format_id,"
                + " e.name AS exchange_format_name, s.ftp_host, s.ftp_user, s.ftp_password, s.ftp_dir, s.ftp_mode, s.oai_bib_url,"
                + " s.oai_record_url, s.oai_hold_url, s.oai_set_prefix, s.oai_title_no_prefix, s.oai_user, s.oai_password,"
                + " s.ca_catalog_type_id, s.create_datetime, s.sy_user_id_create, s.modify_datetime, s.sy_user_id_modify"
                + " FROM ca_supplier s LEFT JOIN ca_marc_std m ON m.ca_marc_std_id = s.ca_marc_std_id"
                + " LEFT JOIN ca_exchange_format e ON e.ca_exchange_format_id = s.ca_exchange_format_id ORDER BY s.descr");
    }

    /** IN 1..16 the supplier (see CaSupplier.setParams); OUT 17 the new id. */
    public void do_insert(Call c) throws SQLException {
        check(c, null, 1);
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ca_supplier (ca_supplier_id, " + COLUMNS + ", create_datetime, sy_user_id_create)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)", id, c.in(1), c.in(2), c.in(3),
                c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.in(9), c.in(10), c.in(11), c.in(12), c.in(13), c.in(14), c.in(15),
                c.in(16), c.user());
        c.out(17, id);
    }

    /** IN 1 the supplier, 2..17 its values. */
    public void do_update(Call c) throws SQLException {
        check(c, c.in(1), 2);
        c.update("UPDATE ca_supplier SET descr = ?, ca_marc_std_id = ?, ca_exchange_format_id = ?, ftp_host = ?, ftp_user = ?,"
                + " ftp_password = ?, ftp_dir = ?, ftp_mode = ?, oai_bib_url = ?, oai_record_url = ?, oai_hold_url = ?,"
                + " oai_set_prefix = ?, oai_title_no_prefix = ?, oai_user = ?, oai_password = ?, ca_catalog_type_id = ?,"
                + " modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ? WHERE ca_supplier_id = ?", c.in(2), c.in(3), c.in(4),
                c.in(5), c.in(6), c.in(7), c.in(8), c.in(9), c.in(10), c.in(11), c.in(12), c.in(13), c.in(14), c.in(15), c.in(16),
                c.in(17), c.user(), c.in(1));
    }

    private void check(Call c, Object id, int first) throws SQLException {
        String descr = c.str(first);
        if (descr == null || descr.trim().isEmpty() || c.in(first + 1) == null || c.in(first + 15) == null) {
            c.fail(50540, "Description, MARC format and record type of the supplier are required");
        }
        if (c.value("SELECT ca_supplier_id FROM ca_supplier WHERE UPPER(descr) = UPPER(?) AND (? IS NULL OR ca_supplier_id <> ?)",
                descr, id, id) != null) {
            c.fail(50541, "A supplier with this description already exists");
        }
    }

    /** IN 1 the supplier. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ca_supplier WHERE ca_supplier_id = ?", c.in(1));
    }
}
