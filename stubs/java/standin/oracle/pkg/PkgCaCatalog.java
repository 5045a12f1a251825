/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_catalog (catalogue records).
 */
package standin.oracle.pkg;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;

import standin.catalogue.MarcText;
import standin.catalogue.MarcText.Field;
import standin.oracle.Call;
import standin.oracle.StandinDb;

/**
 * Handlers of pkg_ca_catalog (see {@link Call} for the convention). A record is a row of
 * ca_catalog with its fields in ca_catalog_rows (MARC format 1, data "$a..$b.."); saving
 * a record also rebuilds its row of the search index ca_search_index.
 */
public class PkgCaCatalog {

    static final int MARC_STD = 1;
    static final String ERROR_TYPE = "SY_ERROR_TYPE";
    static final String ERROR_TABLE_TYPE = "SY_ERROR_TABLE_TYPE";

    // ------------------------------------------------------------ shared with the other catalogue handlers

    /** @return the fields of an IN record (CATALOG_RECORD_TABLE_TYPE of CATALOG_FIELD_TYPE) */
    static List<Field> fieldsOf(Object[] record) throws SQLException {
        List<Field> fields = new ArrayList<Field>();
        for (Object element : record) {
            Object[] f = ((Struct) element).getAttributes();
            String tag = (String) f[2];
            StringBuilder data = new StringBuilder();
            if (f[7] != null) {
                for (Object p : (Object[]) ((Array) f[7]).getArray()) {
                    Object[] pf = ((Struct) p).getAttributes();
                    String code = (String) pf[3];
                    String value = (String) pf[4];
                    if (value == null || value.length() == 0) {
                        continue;
                    }
                    if (code != null && !tag.startsWith("00")) {
                        data.append('$').append(code);
                    }
                    while (tag.startsWith("00") && pf[6] != null && data.length() < ((Number) pf[6]).intValue()) {
                        data.append(' '); // a control field's positions stay where the format puts them
                    }
                    data.append(value);
                }
            }
            if (data.length() > 0) {
                fields.add(tag.startsWith("00") ? new Field(tag, null, null, data.toString())
                        : new Field(tag, blank((String) f[3]), blank((String) f[4]), data.toString()));
            }
        }
        return fields;
    }

    private static String blank(String ind) {
        return ind == null || ind.length() == 0 || ind.equals("_") ? " " : ind.substring(0, 1);
    }

    /** @return the fields of a stored record */
    static List<Field> fieldsOf(Call c, Object catalogId) throws SQLException {
        return fieldsOf(c.db(), catalogId);
    }

    private static List<Field> fieldsOf(Connection db, Object catalogId) throws SQLException {
        List<Field> fields = new ArrayList<Field>();
        try (PreparedStatement stmt = db.prepareStatement("SELECT field_code, ind_1, ind_2, data FROM ca_catalog_rows"
                + " WHERE ca_catalog_id = ? ORDER BY row_no")) {
            stmt.setObject(1, catalogId);
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    fields.add(new Field(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)));
                }
            }
        }
        return fields;
    }

    private static int update(Connection db, String sql, Object... args) throws SQLException {
        try (PreparedStatement stmt = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                stmt.setObject(i + 1, args[i]);
            }
            return stmt.executeUpdate();
        }
    }

    /** Replaces the fields of a record and rebuilds its title text and search index row. */
    static void store(Call c, int catalogId, List<Field> fields) throws SQLException {
        c.update("DELETE FROM ca_catalog_rows WHERE ca_catalog_id = ?", catalogId);
        int rowNo = 1;
        for (Field f : fields) {
            c.update("INSERT INTO ca_catalog_rows (ca_catalog_id, row_no, field_code, ind_1, ind_2, data) VALUES (?, ?, ?, ?, ?, ?)",
                    catalogId, rowNo++, f.tag, f.ind1, f.ind2, f.data);
        }
        Field leader = MarcText.field(fields, "000");
        String objCode = leader != null && leader.data.length() > 6 && leader.data.charAt(6) == 'i' ? "as" : "a";
        String leaderObjCode = leader != null && leader.data.length() > 24 ? leader.data.substring(24, Math.min(26, leader.data.length())) : "";
        if (!leaderObjCode.isBlank()) {
            objCode = leaderObjCode.trim().toLowerCase(); // the object code, 000/24-25
        }
        c.update("UPDATE ca_catalog SET main_entry = ?, ca_obj_code = ? WHERE ca_catalog_id = ?",
                mainEntry(fields), objCode, catalogId);
        index(c, catalogId, fields);
    }

    private static String mainEntry(List<Field> fields) {
        String author = value(fields, "100", 'a');
        String title = value(fields, "245", 'a');
        return (author == null ? "" : author + ": ") + (title == null ? "" : title);
    }

    private static String value(List<Field> fields, String tag, char code) {
        Field f = MarcText.field(fields, tag);
        return f == null ? null : f.subfield(code);
    }

    /** Rebuilds the search index row of a record. */
    static void index(Call c, int catalogId, List<Field> fields) throws SQLException {
        index(c.db(), catalogId, fields);
    }

    private static void index(Connection db, int catalogId, List<Field> fields) throws SQLException {
        StringBuilder subjects = new StringBuilder();
        for (Field f : fields) {
            if (f.tag.equals("650")) {
                for (String s : f.subfields('a')) {
                    subjects.append(s).append('|');
                }
            }
        }
        Field f008 = MarcText.field(fields, "008");
        String year = value(fields, "260", 'c');
        if (year != null) {
            year = year.replaceAll("[^0-9]", "");
        } else if (f008 != null && f008.data.length() >= 11) {
            year = f008.data.substring(7, 11).trim();
        }
        String language = f008 != null && f008.data.length() >= 38 ? f008.data.substring(35, 38).trim() : null;
        String title = value(fields, "245", 'a');
        String part = value(fields, "245", 'n');
        update(db, "DELETE FROM ca_search_index WHERE ca_catalog_id = ?", catalogId);
        update(db, "INSERT INTO ca_search_index (ca_catalog_id, title, author, isbn_issn, edition, publish_date, language,"
                + " media_type_name, subjects) SELECT ?, ?, ?, ?, ?, ?, ?, o.descr, ? FROM ca_catalog c"
                + " LEFT JOIN ca_object_code o ON o.ca_object_code_id = c.ca_obj_code WHERE c.ca_catalog_id = ?",
                catalogId, part == null ? title : title + " " + part, value(fields, "100", 'a'), value(fields, "350", 'c'),
                value(fields, "250", 'a'), year, language, subjects.toString(), catalogId);
    }

    /**
     * Indexes the records that have fields but no index row (the seed records). The committed
     * ones are indexed and committed on a connection of their own, so that no session holds the
     * locks of their index rows; the rest (the session's own new rows) in the session.
     */
    static void indexMissing(Call c) throws SQLException {
        try (Connection own = StandinDb.newH2Connection()) {
            own.setAutoCommit(false);
            try {
                own.createStatement().execute("SET LOCK_TIMEOUT 200");
                indexMissing(own);
                own.commit();
            } catch (SQLException e) {
                own.rollback(); // another session indexes them, or the session itself holds them
            }
        }
        indexMissing(c.db());
    }

    private static void indexMissing(Connection db) throws SQLException {
        List<Integer> ids = new ArrayList<Integer>();
        try (Statement stmt = db.createStatement(); ResultSet rs = stmt.executeQuery("SELECT DISTINCT ca_catalog_id FROM ca_catalog_rows r"
                + " WHERE NOT EXISTS (SELECT 1 FROM ca_search_index i WHERE i.ca_catalog_id = r.ca_catalog_id)")) {
            while (rs.next()) {
                ids.add(rs.getInt(1));
            }
        }
        for (Integer id : ids) {
            index(db, id, fieldsOf(db, id));
        }
    }

    /** @return a CATALOG_RECORD_TABLE_TYPE value of the fields, named and described by MARC format 1 */
    static Array recordArray(Call c, List<Field> fields) throws SQLException {
        List<Object> elements = new ArrayList<Object>();
        for (Field f : fields) {
            Object[] marc = c.row("SELECT ca_concept_id, name, ca_marc_id FROM ca_marc WHERE ca_marc_std_id = ? AND field_code = ?",
                    MARC_STD, f.tag);
            List<Object> pFields = new ArrayList<Object>();
            if (f.isControl()) {
                try (ResultSet rs = c.query("SELECT pfield_type, ca_concept_detail_id, name, start_pos, end_pos, pf_code FROM ca_marc_detail"
                        + " WHERE ca_marc_id = ? ORDER BY start_pos", marc == null ? null : marc[2])) {
                    boolean any = false;
                    while (rs.next()) {
                        int start = rs.getInt(4);
                        int end = Math.min(rs.getInt(5) + 1, f.data.length());
                        String value = start < f.data.length() ? f.data.substring(start, end) : "";
                        pFields.add(c.struct("CATALOG_PFIELD_TYPE", rs.getBigDecimal(1), rs.getString(2), rs.getString(3), rs.getString(6),
                                value, null, BigDecimal.valueOf(start), BigDecimal.valueOf(rs.getInt(5))));
                        any = true;
                    }
                    if (!any) {
                        pFields.add(c.struct("CATALOG_PFIELD_TYPE", BigDecimal.valueOf(4), null, null, null, f.data, null,
                                BigDecimal.ZERO, BigDecimal.valueOf(f.data.length() - 1)));
                    }
                }
            } else {
                for (String part : f.data.split("\\$")) {
                    if (part.length() == 0) {
                        continue;
                    }
                    String code = part.substring(0, 1);
                    Object[] detail = marc == null ? null : c.row("SELECT pfield_type, ca_concept_detail_id, name, search_code"
                            + " FROM ca_marc_detail WHERE ca_marc_id = ? AND pf_code = ?", marc[2], code);
                    pFields.add(c.struct("CATALOG_PFIELD_TYPE", detail == null ? BigDecimal.ZERO : detail[0],
                            detail == null ? null : detail[1], detail == null ? null : detail[2], code, part.substring(1),
                            detail == null ? null : detail[3], null, null));
                }
            }
            elements.add(c.struct("CATALOG_FIELD_TYPE", marc == null ? null : marc[0], marc == null ? null : marc[1], f.tag,
                    f.ind1, f.ind2, null, null, c.array("CATALOG_PFIELD_TABLE_TYPE", pFields.toArray())));
        }
        return c.array("CATALOG_RECORD_TABLE_TYPE", elements.toArray());
    }

    /**
     * Checks a record against MARC format 1: a title (245 $a), known fields, the mandatory
     * subfields of each field and, when asked, the ISBN check digits (error 51134).
     *
     * @return the error rows (SY_ERROR_TYPE: id, code, message, procedure)
     */
    static List<Object> validate(Call c, List<Field> fields, boolean checkIsbn) throws SQLException {
        List<Object> errors = new ArrayList<Object>();
        if (value(fields, "245", 'a') == null) {
            errors.add(c.struct(ERROR_TYPE, "245", "51130", "The title (245 $a) is missing", c.proc()));
        }
        for (Field f : fields) {
            Object marcId = c.value("SELECT ca_marc_id FROM ca_marc WHERE ca_marc_std_id = ? AND field_code = ?", MARC_STD, f.tag);
            if (marcId == null) {
                errors.add(c.struct(ERROR_TYPE, f.tag, "51131", "Field " + f.tag + " is not in the MARC format", c.proc()));
                continue;
            }
            if (!f.isControl()) {
                try (ResultSet rs = c.query("SELECT pf_code FROM ca_marc_detail WHERE ca_marc_id = ? AND mandatory = 1", marcId)) {
                    while (rs.next()) {
                        if (f.subfield(rs.getString(1).charAt(0)) == null) {
                            errors.add(c.struct(ERROR_TYPE, f.tag, "51132", "Field " + f.tag + " lacks subfield $"
                                    + rs.getString(1), c.proc()));
                        }
                    }
                }
            }
            if (checkIsbn && f.tag.equals("350")) {
                for (String isbn : f.subfields('c')) {
                    if (!MarcText.isValidIsbn(isbn)) {
                        throw c.fail(51134, "The ISBN " + isbn + " has a wrong check digit");
                    }
                }
            }
        }
        return errors;
    }

    /**
     * A temporary record and copy for a label lent before it is catalogued (BorrowFrame's TempCopyDlg):
     * IN 1 title, 2 label, 3 author, 4 object code, 5 media type; OUT 6 record, 7 copy (of the user's branch).
     */
    public void do_insert_temporary(Call c) throws SQLException {
        int id = ((Number) c.value("SELECT NEXT VALUE FOR ca_catalog_seq")).intValue();
        String author = c.str(3) == null || c.str(3).trim().isEmpty() ? "" : c.str(3).trim() + ": ";
        c.update("INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code, temporary, sy_user_id_create) VALUES (?, ?, ?, 1, ?)",
                id, author + c.str(1), c.str(4), c.user());
        int copyId = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, temporary, sy_user_id_create)"
                + " VALUES (?, ?, ?, (SELECT ge_org_id_unit FROM sy_user WHERE sy_user_id = ?), 1, ?)",
                copyId, id, c.str(2).trim(), c.user(), c.user());
        c.out(6, id);
        c.out(7, copyId);
    }

    private static int newCatalog(Call c, String titleNo, Object typeId, Object supplierId, Object linkTitleNo,
            Object noExport, Object localChanged) throws SQLException {
        int id = ((Number) c.value("SELECT NEXT VALUE FOR ca_catalog_seq")).intValue();
        c.update("INSERT INTO ca_catalog (ca_catalog_id, title_no, ca_catalog_type_id, ca_supplier_id, link_title_no,"
                + " export_allowed, local_changed, sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                id, titleNo, typeId == null ? 1 : typeId, supplierId, linkTitleNo,
                noExport != null && ((Number) noExport).intValue() == 1 ? 0 : 1,
                localChanged == null ? 0 : localChanged, c.user());
        return id;
    }

    private static void exists(Call c, Object catalogId) throws SQLException {
        if (c.value("SELECT ca_catalog_id FROM ca_catalog WHERE ca_catalog_id = ?", catalogId) == null) {
            throw c.fail(50036, "The catalogue record does not exist");
        }
    }

    // ------------------------------------------------------------ procedures

    /** OUT 1 a new title number. */
    public void get_title_no(Call c) throws SQLException {
        c.out(1, "T" + c.value("SELECT NEXT VALUE FOR ca_title_no_seq"));
    }

    /**
     * Two call forms. Cataloguing screen: 1 in/out error log, 2 record array, 3 check ISBN, 4 title no,
     * 5 catalogue type, 6 supplier, 7 linked title no, 8 linked supplier, 9 no export, 10 OAI, 11 local
     * changed, 12 -; OUT 13 record id, 14 OAI id, 15 extended error. Quick cataloguing: 1 title no,
     * 2 type, 3 MARC text, 4 supplier, 5 linked title no, 6 linked supplier, 7 no export, 8 OAI, 9 local
     * changed; OUT 10 record id, 11 OAI id.
     */
    public void do_insert(Call c) throws SQLException {
        if (c.in(2) instanceof Array) {
            List<Field> fields = fieldsOf(c.elements(2));
            List<Object> errors = validate(c, fields, c.num(3) != null && c.num(3) == 1);
            c.out(1, c.array(ERROR_TABLE_TYPE, errors.toArray()));
            if (errors.isEmpty()) {
                int id = newCatalog(c, c.str(4), c.in(5), c.in(6), c.in(7), c.in(9), c.in(11));
                store(c, id, fields);
                c.out(13, id);
            }
        } else {
            List<Field> fields = MarcText.parse(c.str(3));
            failOnErrors(c, validate(c, fields, false));
            int id = newCatalog(c, c.str(1), c.in(2), c.in(4), c.in(5), c.in(7), c.in(9));
            store(c, id, fields);
            c.out(10, id);
            c.out(11, 0);
        }
    }

    private static void failOnErrors(Call c, List<Object> errors) throws SQLException {
        if (!errors.isEmpty()) {
            Object[] first = ((Struct) errors.get(0)).getAttributes();
            throw c.fail(Integer.parseInt((String) first[1]), (String) first[2]);
        }
    }

    /**
     * Two call forms. Cataloguing screen: 1 in/out error log, 2 record array, 3 check ISBN, 4 record id,
     * 5 type, 6 linked title no, 7 linked supplier, 8 no export, 9 OAI, 10 OAI id; OUT 11 OAI id.
     * Quick cataloguing: 1 record id, 2 MARC text, 3 type, 4 linked title no, 5 linked supplier,
     * 6 export allowed (0 = yes), 7 OAI, 8 OAI id; OUT 9 OAI id.
     */
    public void do_update(Call c) throws SQLException {
        if (c.in(2) instanceof Array) {
            exists(c, c.in(4));
            List<Field> fields = fieldsOf(c.elements(2));
            List<Object> errors = validate(c, fields, c.num(3) != null && c.num(3) == 1);
            c.out(1, c.array(ERROR_TABLE_TYPE, errors.toArray()));
            if (errors.isEmpty()) {
                c.update("UPDATE ca_catalog SET ca_catalog_type_id = ?, export_allowed = ?, sy_user_id_modify = ?,"
                        + " modify_datetime = CURRENT_TIMESTAMP WHERE ca_catalog_id = ?",
                        c.in(5), c.num(8) != null && c.num(8) == 1 ? 0 : 1, c.user(), c.in(4));
                store(c, c.num(4), fields);
            }
            c.out(11, c.in(10));
        } else {
            exists(c, c.in(1));
            List<Field> fields = MarcText.parse(c.str(2));
            failOnErrors(c, validate(c, fields, false));
            c.update("UPDATE ca_catalog SET ca_catalog_type_id = ?, export_allowed = ?, sy_user_id_modify = ?,"
                    + " modify_datetime = CURRENT_TIMESTAMP WHERE ca_catalog_id = ?",
                    c.in(3), c.num(6) != null && c.num(6) == 1 ? 0 : 1, c.user(), c.in(1));
            store(c, c.num(1), fields);
            c.out(9, 0);
        }
    }

    /** 1 in/out record array, 2 record id; OUT 3 type, 4 OAI id, 5 supplier, 6 local changed, 7 export allowed,
     *  8 created by, 9 created, 10 changed by, 11 changed. */
    public void get_catalog_record(Call c) throws SQLException {
        Object[] rec = c.row("SELECT ca_catalog_type_id, ca_catalog_oai_id, ca_supplier_id, local_changed, export_allowed,"
                + " sy_user_id_create, create_datetime, sy_user_id_modify, modify_datetime FROM ca_catalog WHERE ca_catalog_id = ?",
                c.in(2));
        if (rec == null) {
            throw c.fail(50036, "The catalogue record does not exist");
        }
        c.out(1, recordArray(c, fieldsOf(c, c.in(2))));
        for (int i = 0; i < rec.length; i++) {
            c.out(3 + i, rec[i]);
        }
    }

    /** 1 in/out error log, 2 record array. */
    public void validate_record(Call c) throws SQLException {
        c.out(1, c.array(ERROR_TABLE_TYPE, validate(c, fieldsOf(c.elements(2)), false).toArray()));
    }

    /** 1 MARC text; fails with the first error. */
    public void validate_marc(Call c) throws SQLException {
        failOnErrors(c, validate(c, MarcText.parse(c.str(1)), false));
    }

    /** 1 ISBN, 2 record id (left out); fails with 52229 when another record has the ISBN. */
    public void check_isbn_exists(Call c) throws SQLException {
        String isbn = c.str(1).replace("-", "");
        Object other = c.value("SELECT ca_catalog_id FROM ca_catalog_rows WHERE field_code = '350'"
                + " AND REPLACE(data, '-', '') LIKE ? AND ca_catalog_id <> ?", "%$c" + isbn + "%", c.in(2) == null ? -1 : c.in(2));
        if (other != null) {
            throw c.fail(52229, "The ISBN " + c.str(1) + " is used by another record");
        }
    }

    /** 1 record id, 2 priority: the record is indexed at once. */
    public void do_index_now(Call c) throws SQLException {
        exists(c, c.in(1));
        c.update("UPDATE ca_catalog SET index_prio = ? WHERE ca_catalog_id = ?", c.in(2), c.in(1));
        index(c, c.num(1), fieldsOf(c, c.in(1)));
    }

    /** 1 record id, 2 type, 3 flag, 4 -; OUT 5 the title text. */
    public void get_title_info(Call c) throws SQLException {
        c.out(5, c.value("SELECT main_entry FROM ca_catalog WHERE ca_catalog_id = ?", c.in(1)));
    }

    /** 1 cursor (field_code, info), 2 record id; OUT 3 type, 4 OAI id, 5 linked title no, 6 linked supplier,
     *  7 link type, 8 no export. */
    public void get_string_for_catalog_id(Call c) throws SQLException {
        Object[] rec = c.row("SELECT ca_catalog_type_id, ca_catalog_oai_id, link_title_no, export_allowed FROM ca_catalog"
                + " WHERE ca_catalog_id = ?", c.in(2));
        if (rec == null) {
            throw c.fail(50036, "The catalogue record does not exist");
        }
        c.cursor(1, "SELECT field_code, CASE WHEN field_code IN ('001', '008') THEN '  ' || data"
                + " WHEN field_code LIKE '00%' THEN data ELSE NVL(ind_1, ' ') || NVL(ind_2, ' ') || data END AS info"
                + " FROM ca_catalog_rows WHERE ca_catalog_id = ? ORDER BY row_no", c.in(2));
        c.out(3, rec[0]);
        c.out(4, rec[1]);
        c.out(5, rec[2]);
        c.out(8, ((Number) rec[3]).intValue() == 1 ? 0 : 1);
    }

    /** 1 record id, 2 nightly index, 3 warn for periodicals: deletes a record without copies. */
    public void do_delete(Call c) throws SQLException {
        exists(c, c.in(1));
        if (((Number) c.value("SELECT COUNT(*) FROM ca_copy WHERE ca_catalog_id = ?", c.in(1))).intValue() > 0) {
            throw c.fail(50040, "The catalogue record has copies and can not be deleted");
        }
        c.update("DELETE FROM ca_search_index WHERE ca_catalog_id = ?", c.in(1));
        c.update("DELETE FROM ca_catalog_rows WHERE ca_catalog_id = ?", c.in(1));
        c.update("DELETE FROM ca_catalog WHERE ca_catalog_id = ?", c.in(1));
    }

    /** 1 supplier, 2 title no: fails with 50743 when the supplier's record is not in the catalogue. */
    public void check_title_exists(Call c) throws SQLException {
        if (c.value("SELECT ca_catalog_id FROM ca_catalog WHERE ca_supplier_id = ? AND title_no = ?", c.in(1), c.in(2)) == null) {
            throw c.fail(50743, "The record is not in the catalogue");
        }
    }

    /**
     * Imports a supplier's record: 1 user, 2 MARC text, 3 the supplier's title no, 4 supplier, 5 -, 6 -;
     * OUT 7 record id, 8 rejected (1 when the record lacks a title or has fields outside the format).
     * A record of the supplier with the same title number is replaced.
     */
    public void do_ins_upd_from_oai(Call c) throws SQLException {
        List<Field> fields = MarcText.parse(c.str(2));
        if (!validate(c, fields, false).isEmpty()) {
            c.out(8, 1);
            return;
        }
        Object id = c.value("SELECT ca_catalog_id FROM ca_catalog WHERE ca_supplier_id = ? AND title_no = ?", c.in(4), c.in(3));
        if (id == null) {
            id = newCatalog(c, c.str(3), 1, c.in(4), null, 0, 0);
        } else {
            c.update("UPDATE ca_catalog SET sy_user_id_modify = ?, modify_datetime = CURRENT_TIMESTAMP WHERE ca_catalog_id = ?",
                    c.str(1), id);
        }
        store(c, ((Number) id).intValue(), fields);
        c.out(7, id);
        c.out(8, 0);
        c.db().commit(); // like the PL/SQL procedure: the import of SruSearchPnl does not commit
    }

    /**
     * The hit list rows of a search: 1 cursor, 2 record ids ("id,id,"), 3 organisations, 4 premises,
     * 5 locations, 6 sort order.
     */
    public void get_search_hit(Call c) throws SQLException {
        indexMissing(c);
        List<Object> ids = new ArrayList<Object>();
        String idList = c.str(2) != null ? c.str(2) : (String) c.session().get(PkgCaSearch.LAST_HITS); // null: the last search
        for (String id : (idList == null ? "" : idList).split(",")) {
            if (id.trim().length() > 0) {
                ids.add(Integer.valueOf(id.trim()));
            }
        }
        c.cursor(1, "SELECT c.ca_catalog_id, c.title_no, i.isbn_issn, NULL AS location_marc, i.author, i.title, i.edition,"
                + " i.publish_date, 0 AS is_ill, c.ca_catalog_type_id, c.ca_catalog_oai_id, c.export_allowed, c.ca_supplier_id,"
                + " NULL AS ca_catalog_externa_id, (SELECT COUNT(*) FROM ca_copy p WHERE p.ca_catalog_id = c.ca_catalog_id)"
                + " AS nof_available_copies, i.media_type_name, NULL AS serial_title, NULL AS reading_order, c.link_title_no"
                + " FROM ca_catalog c JOIN ca_search_index i ON i.ca_catalog_id = c.ca_catalog_id"
                + " WHERE ARRAY_CONTAINS(?, c.ca_catalog_id) ORDER BY i.title", (Object) ids.toArray(new Integer[0]));
    }

    // ------------------------------------------------------------ rejected (imported) records

    /** A new record of the fields (catalogue operations: rejected and loaded records). @return its id */
    static int insertRecord(Call c, String titleNo, Object typeId, Object supplierId, List<Field> fields) throws SQLException {
        int id = newCatalog(c, titleNo, typeId, supplierId, null, 0, 0);
        store(c, id, fields);
        return id;
    }

    private static List<Field> rejectedFields(Call c, Object catalogId, Object importDate) throws SQLException {
        List<Field> fields = new ArrayList<Field>();
        try (ResultSet rs = c.query("SELECT field_code, ind_1, ind_2, data FROM ca_rejected_row WHERE ca_catalog_id = ?"
                + " AND import_date = ? ORDER BY row_id", catalogId, importDate)) {
            while (rs.next()) {
                fields.add(new Field(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)));
            }
        }
        if (fields.isEmpty()) {
            throw c.fail(50780, "The rejected record no longer exists.");
        }
        c.update("DELETE FROM ca_rejected_row WHERE ca_catalog_id = ? AND import_date = ?", catalogId, importDate);
        c.update("DELETE FROM ca_rejected_catalog WHERE ca_catalog_id = ? AND import_date = ?", catalogId, importDate);
        return fields;
    }

    /** IN 1 record, 2 import time of its rejected record: the record gets the rejected record's fields. */
    public void do_replace(Call c) throws SQLException {
        exists(c, c.in(1));
        store(c, c.num(1), rejectedFields(c, c.in(1), c.in(2)));
        c.update("UPDATE ca_catalog SET sy_user_id_modify = ?, modify_datetime = CURRENT_TIMESTAMP WHERE ca_catalog_id = ?",
                c.user(), c.in(1));
    }

    /** IN 1 record, 2 import time of its rejected record; OUT 3 the new record made of the rejected record. */
    public void do_insert_rejected(Call c) throws SQLException {
        Object[] rejected = c.row("SELECT ca_supplier_id FROM ca_rejected_catalog WHERE ca_catalog_id = ? AND import_date = ?",
                c.in(1), c.in(2));
        List<Field> fields = rejectedFields(c, c.in(1), c.in(2));
        c.out(3, insertRecord(c, "T" + c.value("SELECT NEXT VALUE FOR ca_title_no_seq"), 1, rejected[0], fields));
    }
}
