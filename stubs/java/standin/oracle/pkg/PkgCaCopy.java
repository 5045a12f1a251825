/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_copy (copies: where they stand,
 * localization, inventory, fictitious copies, searches for many copies).
 */
package standin.oracle.pkg;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import standin.oracle.Call;

/**
 * Handlers of pkg_ca_copy (see {@link Call} for the convention). A copy (ca_copy) stands at a
 * premises (ge_premises_id) and location (ca_loc_id) with its own shelf text (location); its
 * standard shelf mark is the classification (084 $a) of its record.
 */
public class PkgCaCopy {

    // CopyCon.newLocint as LocateFrame sets it: 1 new copy, 2 relocate, 3 temporary, 4 retro, 5 new floating, 6 floating
    private static final int NEW_ITEM_TYPE = 1;
    private static final int RETRO_TYPE = 4;
    private static final int NEW_FLOATING_TYPE = 5;
    private static final String KEEP = "-1";

    /** The standard shelf mark of the copy cp: the classification of its record. */
    private static final String LOCATION_MARC = "(SELECT MIN(SUBSTRING(r.data, 3)) FROM ca_catalog_rows r"
            + " WHERE r.ca_catalog_id = cp.ca_catalog_id AND r.field_code = '084')";

    /** The columns of a copy as the searches for many copies list it (cp copy, ca record, p premises, l location). */
    private static final String MANY_COLUMNS = "cp.ca_catalog_id, cp.ca_copy_id, ln.ci_loan_id, cp.ca_location_type_id,"
            + " lt.name AS ca_location_type_name, cp.floating_valid_to AS floating_loc_valid_to,"
            + " cp.temp_loc_valid_to AS temporary_loc_valid_to, ca.main_entry, p.name AS ge_premises_name,"
            + " p.name AS orig_ge_premises_name, l.name AS ca_loc_name, l.name AS orig_ca_loc_name, cc.name AS ci_cat_name,"
            + " cc.name AS orig_ci_cat_name, COALESCE(cp.location, " + LOCATION_MARC + ") AS location_marc,"
            + " " + LOCATION_MARC + " AS orig_location_marc, COALESCE(st.name, CASE WHEN ln.ci_loan_id IS NULL"
            + " THEN 'On shelf' ELSE 'On loan' END) AS status, cp.deviating_loan_time AS orig_deviating_loantime,"
            + " ln.due_datetime, COALESCE(ln.open_loan_time, 0) AS open_loantime, cp.latest_location_date,"
            + " cp.label AS title_label, (SELECT COUNT(*) FROM ci_loan h WHERE h.ca_copy_id = cp.ca_copy_id) AS old_no_of_loan,"
            + " cp.first_location_date, cp.pub_nr AS publish_no, cp.note, cp.ext_note,"
            + " COALESCE(ln.loan_datetime, cp.modify_datetime) AS latest_datetime, cp.physical_condition,"
            + " cp.latest_inventory_date, ln.ci_borr_id, CAST(NULL AS VARCHAR2(10)) AS borr_name,"
            + " CAST(NULL AS VARCHAR2(10)) AS so_sec_no, CAST(NULL AS VARCHAR2(10)) AS borr_addr,"
            + " CAST(NULL AS VARCHAR2(10)) AS borr_cat_name, CAST(NULL AS VARCHAR2(10)) AS borr_grp_name,"
            + " CAST(NULL AS VARCHAR2(10)) AS ge_org_unit_name, CAST(NULL AS VARCHAR2(10)) AS ci_class_name,"
            + " CAST(NULL AS VARCHAR2(10)) AS borr_extra_1_name, CAST(NULL AS VARCHAR2(10)) AS borr_extra_2_name,"
            + " 0 AS access_borr_info"
            + " FROM ca_copy cp JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
            + " LEFT JOIN ge_premises p ON p.ge_premises_id = cp.ge_premises_id LEFT JOIN ca_loc l ON l.ca_loc_id = cp.ca_loc_id"
            + " LEFT JOIN ci_cat cc ON cc.ci_cat_id = cp.ci_cat_id LEFT JOIN ca_status st ON st.ca_status_id = cp.ca_status_id"
            + " LEFT JOIN ca_location_type lt ON lt.ca_location_type_id = cp.ca_location_type_id"
            + " LEFT JOIN ci_loan ln ON ln.ca_copy_id = cp.ca_copy_id AND ln.return_datetime IS NULL";

    private static Object keep(Object value) {
        return value == null || KEEP.equals(value.toString()) ? null : value;
    }

    private static boolean isKeep(Object value) {
        return value != null && KEEP.equals(value.toString());
    }

    /**
     * IN 1 account organisation, 2 localization type (1 new copy, 2 relocate, 3 temporary, 4 retro, 5/6 floating),
     * 3 area, 4 order, 5 catalogue record, 6 copy (null: a new label), 7 location type, 8 unit, 9 floating to,
     * 10 temporary to, 11 premises, 12 location, 13 circulation category, 14 publication no, 15 loan time,
     * 16 shelf, 17 note, 18 title label, 19 copy label, 20 many, 21 supplier, 22 new media, 23 price,
     * 24 not-available cause, 25 external note, 26 ready for shelf, 27 claimed returned, 28 condition
     * ("-1" or -1: keep the copy's value); OUT 29 premises, 30 location, 31 shelf mark, 32 status code,
     * 33 status message (a booking waits for the title). Commits.
     */
    public void locate(Call c) throws SQLException {
        Integer premisesId = c.num(11);
        if (premisesId == null) {
            throw c.fail(50330, "Enter the premises the copy is located to.");
        }
        Object[] premises = c.row("SELECT ge_org_id FROM ge_premises WHERE ge_premises_id = ?", premisesId);
        if (premises == null) {
            throw c.fail(50331, "The premises does not exist.");
        }
        Integer locId = c.num(12);
        if (locId != null && c.value("SELECT 1 FROM ca_premises_loc WHERE ge_premises_id = ? AND ca_loc_id = ?",
                premisesId, locId) == null) {
            throw c.fail(50334, "The location does not belong to the premises.");
        }
        String label = c.str(18) != null && c.str(18).length() > 0 ? c.str(18) : c.str(19);
        Integer copyId = c.num(6);
        if (copyId == null) {
            copyId = (Integer) toInt(c.value("SELECT ca_copy_id FROM ca_copy WHERE label = ?", label));
        }
        Integer type = c.num(2);
        if (copyId == null) {
            if (type != null && type.intValue() != NEW_ITEM_TYPE && type.intValue() != RETRO_TYPE
                    && type.intValue() != NEW_FLOATING_TYPE) {
                throw c.fail(50332, "No copy has the label " + label + ".");
            }
            if (c.in(5) == null) {
                throw c.fail(50335, "Choose the title of the new copy.");
            }
            copyId = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
            c.update("INSERT INTO ca_copy (ca_copy_id, ca_catalog_id, label, ge_org_id, first_location_date, sy_user_id_create)"
                    + " VALUES (?, ?, ?, ?, CURRENT_DATE, ?)", copyId, c.in(5), label, premises[0], c.user());
        } else if (type != null && type.intValue() == NEW_ITEM_TYPE) {
            throw c.fail(50333, "The label " + label + " is already used by a copy.");
        }
        c.update("UPDATE ca_copy SET ge_org_id = ?, ge_premises_id = ?, ca_loc_id = ?,"
                + " ci_cat_id = CASE WHEN ? = 1 THEN ci_cat_id ELSE ? END,"
                + " pub_nr = CASE WHEN ? = 1 THEN pub_nr ELSE ? END,"
                + " deviating_loan_time = ?, location = CASE WHEN ? = 1 THEN location ELSE ? END,"
                + " note = CASE WHEN ? = 1 THEN note ELSE ? END, ext_note = CASE WHEN ? = 1 THEN ext_note ELSE ? END,"
                + " physical_condition = CASE WHEN ? = 1 THEN physical_condition ELSE ? END,"
                + " ca_status_id = CASE WHEN ? = 1 THEN ca_status_id ELSE ? END,"
                + " ca_location_type_id = ?, floating_valid_to = ?, temp_loc_valid_to = ?, new_media = ?,"
                + " price = COALESCE(?, price), first_location_date = COALESCE(first_location_date, CURRENT_DATE),"
                + " latest_location_date = CURRENT_DATE, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ca_copy_id = ?",
                premises[0], premisesId, locId, isKeep(c.in(13)) ? 1 : 0, keep(c.in(13)), isKeep(c.in(14)) ? 1 : 0,
                keep(c.in(14)), c.in(15), isKeep(c.in(16)) ? 1 : 0, empty(keep(c.in(16))), isKeep(c.in(17)) ? 1 : 0,
                empty(keep(c.in(17))), isKeep(c.in(25)) ? 1 : 0, empty(keep(c.in(25))), isKeep(c.in(28)) ? 1 : 0,
                empty(keep(c.in(28))), isKeep(c.in(24)) ? 1 : 0, keep(c.in(24)), c.in(7), c.in(9), c.in(10),
                c.in(22), c.in(23), c.user(), copyId);
        Object[] stand = c.row("SELECT cp.ge_premises_id, cp.ca_loc_id, COALESCE(cp.location, " + LOCATION_MARC + ")"
                + " FROM ca_copy cp WHERE cp.ca_copy_id = ?", copyId);
        c.out(29, stand[0]);
        c.out(30, stand[1]);
        c.out(31, stand[2]);
        Number waiting = (Number) c.value("SELECT COUNT(*) FROM ca_booking k JOIN ca_copy cp ON cp.ca_catalog_id = k.ca_catalog_id"
                + " WHERE cp.ca_copy_id = ? AND k.ca_copy_id IS NULL", copyId);
        c.out(32, waiting.intValue() > 0 ? 1 : 0);
        c.out(33, waiting.intValue() > 0 ? "The title is booked: put the copy aside for the booking." : null);
        c.db().commit(); // like the PL/SQL procedure: LocateFrame does not commit a localization
    }

    private static Object empty(Object value) {
        return value != null && value.toString().length() == 0 ? null : value;
    }

    private static Object toInt(Object value) {
        return value == null ? null : Integer.valueOf(((Number) value).intValue());
    }

    /** IN 1 label; OUT 2 premises, 3 location, 4 publication no, 5 latest location date, 6 shelf of the copy. */
    public void get_lable_info_on_copy(Call c) throws SQLException {
        Object[] row = c.row("SELECT p.name, l.name, cp.pub_nr, cp.latest_location_date, cp.location FROM ca_copy cp"
                + " LEFT JOIN ge_premises p ON p.ge_premises_id = cp.ge_premises_id LEFT JOIN ca_loc l ON l.ca_loc_id = cp.ca_loc_id"
                + " WHERE cp.label = ?", c.str(1));
        if (row == null) {
            throw c.fail(50332, "No copy has the label " + c.str(1) + ".");
        }
        for (int i = 0; i < row.length; i++) {
            c.out(2 + i, row[i]);
        }
    }

    /** IN 1 label: the copy is counted in the inventory now, by the user. */
    public void do_update_latest_inventory_date(Call c) throws SQLException {
        if (c.update("UPDATE ca_copy SET latest_inventory_date = CURRENT_TIMESTAMP, sy_user_latest_inventory = ?"
                + " WHERE label = ?", c.user(), c.str(1) == null ? null : c.str(1).trim()) == 0) {
            throw c.fail(50332, "No copy has the label " + c.str(1) + ".");
        }
    }

    /**
     * IN 1 label; OUT 2 copy, 3 record, 4 label, 5 shelf mark, 6 own shelf, 7 main entry, 8 premises, 9 location,
     * 10 circulation category, 11 latest location date.
     */
    public void get_inventory_info(Call c) throws SQLException {
        Object[] row = c.row("SELECT cp.ca_copy_id, cp.ca_catalog_id, cp.label, " + LOCATION_MARC + ", cp.location, ca.main_entry,"
                + " p.name, l.name, cc.name, cp.latest_location_date FROM ca_copy cp JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
                + " LEFT JOIN ge_premises p ON p.ge_premises_id = cp.ge_premises_id LEFT JOIN ca_loc l ON l.ca_loc_id = cp.ca_loc_id"
                + " LEFT JOIN ci_cat cc ON cc.ci_cat_id = cp.ci_cat_id WHERE cp.label = ?", c.str(1) == null ? null : c.str(1).trim());
        if (row == null) {
            throw c.fail(50332, "No copy has the label " + c.str(1) + ".");
        }
        for (int i = 0; i < row.length; i++) {
            c.out(2 + i, row[i]);
        }
    }

    /**
     * 1 cursor (rem_step_text, rem_datetime: the reminders of the loan), IN 2 label, 3 copy id; OUT 4..59 the copy,
     * its record, where it stands, its loan and booking (in the order of Copy.getCopyInfo).
     */
    public void get_info_on_copy(Call c) throws SQLException {
        Object[] row = c.row("SELECT cp.ca_catalog_id, cp.ca_copy_id, ca.title_no, ca.main_entry, cp.label, cp.label, cp.note,"
                + " p.name, l.name, cp.pub_nr, cp.first_location_date, COALESCE(cp.new_media, 0), cp.latest_location_date,"
                + " cp.location, cp.ci_cat_id, cc.name, cp.deviating_loan_time, cp.ca_status_id, st.name, cp.modify_datetime,"
                + " (SELECT COUNT(*) FROM ci_loan h WHERE h.ca_copy_id = cp.ca_copy_id),"
                + " (SELECT COUNT(*) FROM ci_loan h WHERE h.ca_copy_id = cp.ca_copy_id AND h.loan_datetime >= DATEADD('YEAR', -1, CURRENT_TIMESTAMP)),"
                + " ln.ci_borr_id, ln.nof_renewals, " + PkgCiLoan.BORR_NAME + ", u.name, ln.loan_datetime, ln.due_datetime,"
                + " COALESCE(ln.open_loan_time, 0), NULL, NULL, cp.price, NULL, NULL, NULL, cp.ca_location_type_id, lt.name,"
                + " cp.floating_valid_to, NULL, cp.temp_loc_valid_to, cp.ge_premises_id, p.name, cp.ca_loc_id, l.name, cp.ci_cat_id,"
                + " cp.deviating_loan_time, cp.location, cp.ext_note, NULL, NULL, 1, 1, 0, cp.physical_condition,"
                + " cp.latest_inventory_date, cp.sy_user_latest_inventory"
                + " FROM ca_copy cp JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
                + " LEFT JOIN ge_premises p ON p.ge_premises_id = cp.ge_premises_id LEFT JOIN ca_loc l ON l.ca_loc_id = cp.ca_loc_id"
                + " LEFT JOIN ci_cat cc ON cc.ci_cat_id = cp.ci_cat_id LEFT JOIN ca_status st ON st.ca_status_id = cp.ca_status_id"
                + " LEFT JOIN ca_location_type lt ON lt.ca_location_type_id = cp.ca_location_type_id"
                + " LEFT JOIN ci_loan ln ON ln.ca_copy_id = cp.ca_copy_id AND ln.return_datetime IS NULL"
                + " LEFT JOIN ci_borr b ON b.ci_borr_id = ln.ci_borr_id LEFT JOIN ci_unit u ON u.ci_unit_id = ln.ci_unit_id"
                + " WHERE cp.label = ? OR cp.ca_copy_id = ?", c.str(2), c.num(3));
        if (row == null) {
            throw c.fail(50332, "No copy has the label " + (c.str(2) != null ? c.str(2) : c.str(3)) + ".");
        }
        for (int i = 0; i < row.length; i++) {
            c.out(4 + i, row[i]);
        }
        c.cursor(1, "SELECT CAST(NULL AS VARCHAR2(10)) AS rem_step_text, CAST(NULL AS DATE) AS rem_datetime FROM DUAL WHERE 1 = 0");
    }

    /**
     * 1 cursor (the copies found), IN 2 labels (separated by commas or blanks); OUT 3 the number of copies found,
     * 4 the labels not found.
     */
    public void search_many_from_labels(Call c) throws SQLException {
        List<Object> found = new ArrayList<Object>();
        StringBuilder notFound = new StringBuilder();
        for (String label : (c.str(2) == null ? "" : c.str(2)).split("[,\\s]+")) {
            if (label.length() == 0) {
                continue;
            }
            Object id = c.value("SELECT ca_copy_id FROM ca_copy WHERE label = ?", label);
            if (id == null) {
                notFound.append(notFound.length() == 0 ? "" : ", ").append(label);
            } else {
                found.add(id);
            }
        }
        c.cursor(1, "SELECT " + MANY_COLUMNS + " WHERE " + idIn(found) + " ORDER BY ca.main_entry", found.toArray());
        c.out(3, found.size());
        c.out(4, notFound.toString());
    }

    private static String idIn(List<Object> ids) {
        if (ids.isEmpty()) {
            return "1 = 0";
        }
        StringBuilder sb = new StringBuilder("cp.ca_copy_id IN (");
        for (int i = 0; i < ids.size(); i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.append(")").toString();
    }

    /**
     * IN 1..41 the question (MCopySearch.submitQueryArray; used here: 9 account organisation, 12 premises,
     * 14 location, 16 circulation category, 40 and 41 the inventory period: with a start only, the copies not
     * counted since then, i.e. missing in an inventory); OUT 42 the copy ids, 43 their number, 44 0.
     */
    public void search_many_new(Call c) throws SQLException {
        List<Object> ids = new ArrayList<Object>();
        try (ResultSet rs = c.query("SELECT cp.ca_copy_id FROM ca_copy cp JOIN ge_org o ON o.ge_org_id = cp.ge_org_id"
                + " WHERE (? IS NULL OR o.ge_org_id_parent = ? OR o.ge_org_id = ?) AND (? IS NULL OR cp.ge_premises_id = ?)"
                + " AND (? IS NULL OR cp.ca_loc_id = ?) AND (? IS NULL OR cp.ci_cat_id = ?)"
                + " AND (? IS NULL OR CASE WHEN ? IS NULL THEN COALESCE(cp.latest_inventory_date, DATE '1900-01-01') < ?"
                + " ELSE cp.latest_inventory_date BETWEEN ? AND ? END)"
                + " AND NOT EXISTS (SELECT 1 FROM ci_loan ln WHERE ln.ca_copy_id = cp.ca_copy_id AND ln.return_datetime IS NULL)"
                + " ORDER BY cp.label",
                c.in(9), c.in(9), c.in(9), c.in(12), c.in(12), c.in(14), c.in(14), c.in(16), c.in(16),
                c.in(40), c.in(41), c.in(40), c.in(40), c.in(41))) {
            while (rs.next()) {
                ids.add(BigDecimal.valueOf(rs.getLong(1)));
            }
        }
        c.out(42, c.array("NUMBER_TAB", ids.toArray()));
        c.out(43, ids.size());
        c.out(44, 0);
    }

    /** 1 cursor (the copies), IN 2 localization type, 3 with borrower information, 4 the copy ids. */
    public void get_search_many_hitlist(Call c) throws SQLException {
        List<Object> ids = new ArrayList<Object>();
        Object[] elements = c.elements(4);
        for (Object id : elements == null ? new Object[0] : elements) {
            ids.add(id);
        }
        c.cursor(1, "SELECT " + MANY_COLUMNS + " WHERE " + idIn(ids) + " ORDER BY cp.label", ids.toArray());
    }

    /** 1 cursor (the fictitious copies of IN 2 the record in the account organisation of the session). */
    public void get_all_fict_for_catalog(Call c) throws SQLException {
        c.cursor(1, "SELECT f.ca_copy_id, f.ca_catalog_id, f.ge_org_id, f.ge_premises_id,"
                + " o.short_name || ' / ' || p.name AS ge_org_premises_name, f.new_media, f.create_datetime, f.sy_user_id_create,"
                + " f.modify_datetime, f.sy_user_id_modify FROM ca_copy_fict f LEFT JOIN ge_org o ON o.ge_org_id = f.ge_org_id"
                + " LEFT JOIN ge_premises p ON p.ge_premises_id = f.ge_premises_id WHERE f.ca_catalog_id = ? ORDER BY f.ca_copy_id",
                c.in(2));
    }

    /**
     * IN 1 record, 2 account organisation, 3 branch, 4 premises, 5 new media, 6 index priority; OUT 7 the new
     * fictitious copy. A premises has one fictitious copy of a record.
     */
    public void do_insert_fictitious(Call c) throws SQLException {
        if (c.in(4) == null) {
            throw c.fail(50330, "Enter the premises of the fictitious copy.");
        }
        if (c.value("SELECT 1 FROM ca_copy_fict WHERE ca_catalog_id = ? AND ge_premises_id = ?", c.in(1), c.in(4)) != null) {
            throw c.fail(50336, "The premises already has a fictitious copy of the title.");
        }
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ca_copy_fict (ca_copy_id, ca_catalog_id, ge_org_id_account, ge_org_id, ge_premises_id, new_media,"
                + " sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, ?)", id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5), c.user());
        c.out(7, id);
    }

    /** IN 1 fictitious copy, 2 index priority. */
    public void do_delete_fictitious(Call c) throws SQLException {
        if (c.update("DELETE FROM ca_copy_fict WHERE ca_copy_id = ?", c.in(1)) == 0) {
            throw c.fail(50337, "The fictitious copy no longer exists.");
        }
    }

    /**
     * 1 cursor (the copies of the record, with where they stand and their loan), IN 2 record, 3 account
     * organisations, 4 units, 5 premises, 6 sort units (ids separated by commas; null: all).
     */
    public void get_book_collection(Call c) throws SQLException {
        c.cursor(1, "SELECT CASE WHEN cp.note IS NULL THEN 0 ELSE 1 END AS note_exists,"
                + " CASE WHEN cp.floating_valid_to IS NULL THEN 0 ELSE 1 END AS floating_location,"
                + " CAST(NULL AS NUMBER(10)) AS ca_copy_type_id, CAST(NULL AS VARCHAR2(10)) AS ca_copy_type_code,"
                + " (SELECT COUNT(*) FROM ci_loan h WHERE h.ca_copy_id = cp.ca_copy_id"
                + " AND h.loan_datetime >= DATE_TRUNC('YEAR', CURRENT_DATE)) AS no_of_loan_curr_year, " + MANY_COLUMNS
                + " JOIN ge_org o ON o.ge_org_id = cp.ge_org_id WHERE cp.ca_catalog_id = ?"
                + " AND (CAST(? AS VARCHAR2(4000)) IS NULL OR ',' || ? || ',' LIKE '%,' || COALESCE(o.ge_org_id_parent, o.ge_org_id) || ',%'"
                + " OR ',' || ? || ',' LIKE '%,' || o.ge_org_id || ',%')"
                + " AND (CAST(? AS VARCHAR2(4000)) IS NULL OR ',' || ? || ',' LIKE '%,' || cp.ge_premises_id || ',%')"
                + " ORDER BY p.name, cp.label", c.in(2), c.str(3), c.str(3), c.str(3), c.str(5), c.str(5));
    }

    /** 1 cursor (the copies of IN 3 the record in IN 2 the account organisation). */
    public void get_info_for_catalog_id(Call c) throws SQLException {
        c.cursor(1, "SELECT cp.ca_copy_id, cp.label, o.name AS ge_org_id_unit_name, p.name AS ge_premises_name,"
                + " l.name AS ca_loc_name, " + LOCATION_MARC + " AS location_marc, cp.physical_condition, cp.note, cp.ext_note,"
                + " cp.pub_nr, cp.price, cp.ci_cat_id, cp.location AS deviating_location_marc FROM ca_copy cp"
                + " JOIN ge_org o ON o.ge_org_id = cp.ge_org_id LEFT JOIN ge_premises p ON p.ge_premises_id = cp.ge_premises_id"
                + " LEFT JOIN ca_loc l ON l.ca_loc_id = cp.ca_loc_id"
                + " WHERE cp.ca_catalog_id = ? AND (o.ge_org_id = ? OR o.ge_org_id_parent = ?) ORDER BY cp.label",
                c.in(3), c.in(2), c.in(2));
    }
}
