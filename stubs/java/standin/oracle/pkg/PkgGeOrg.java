/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ge_org (organisation units: account organisations, branches, departments).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_org (see {@link Call} for the convention). Unit types: 1 = account organisation, 5 = branch. */
public class PkgGeOrg {

    private static final String BRANCHES = "SELECT o.ge_org_id, o.code, o.short_name, o.name, o.ge_org_id_substitute FROM ge_org o"
            + " WHERE o.ge_org_type_id = 5 AND (? IS NULL OR o.ge_org_id_parent = ?)"
            + " AND (? IS NULL OR EXISTS (SELECT 1 FROM ge_org_group_member m WHERE m.ge_org_group_id = ? AND m.ge_org_id = o.ge_org_id))"
            + " ORDER BY o.name";

    /** 1 cursor of the branches, 2 account organisation, 3 organisation group (null = all). */
    public void get_all_branch_for_org(Call c) throws SQLException {
        c.cursor(1, BRANCHES, c.in(2), c.in(2), c.in(3), c.in(3));
    }

    /** 1 cursor (ge_org_id, name) of the units of type 2. */
    public void get_all_of_type(Call c) throws SQLException {
        c.cursor(1, "SELECT ge_org_id, name FROM ge_org WHERE ge_org_type_id = ? ORDER BY name", c.in(2));
    }

    /** 1 cursor (ge_org_id, code, name) of the unit tree, parents first, names indented; 2 depth (0 = all). */
    public void get_hierarchy(Call c) throws SQLException {
        c.cursor(1, "WITH RECURSIVE t(ge_org_id, code, name, depth, path) AS ("
                + " SELECT ge_org_id, code, name, 1, CAST(name AS VARCHAR(4000)) FROM ge_org WHERE ge_org_id_parent IS NULL"
                + " UNION ALL SELECT o.ge_org_id, o.code, o.name, t.depth + 1, t.path || '/' || o.name"
                + " FROM ge_org o JOIN t ON o.ge_org_id_parent = t.ge_org_id)"
                + " SELECT ge_org_id, code, REPEAT('  ', depth - 1) || name AS name FROM t"
                + " WHERE ? = 0 OR depth <= ? ORDER BY path", c.in(2), c.in(2));
    }

    /** 1 cursor of every branch followed by its circulation units. */
    public void get_all_org_unit(Call c) throws SQLException {
        c.cursor(1, "SELECT ge_org_id, ge_org_code, ge_org_name, ci_unit_id, ci_unit_name FROM ("
                + " SELECT o.ge_org_id, o.code AS ge_org_code, o.name AS ge_org_name, NULL AS ci_unit_id, NULL AS ci_unit_name, 0 AS s"
                + " FROM ge_org o WHERE o.ge_org_type_id = 5"
                + " UNION ALL SELECT o.ge_org_id, o.code, o.name, u.ci_unit_id, u.name, 1 FROM ge_org o JOIN ci_unit u ON u.ge_org_id = o.ge_org_id"
                + " WHERE o.ge_org_type_id = 5) ORDER BY ge_org_name, s, ci_unit_name");
    }

    /** 1 cursor of the unit 2 (with its circulation unit 3 first, when given) and the units above it, by short name. */
    public void get_all_over_org_unit(Call c) throws SQLException {
        c.cursor(1, "WITH RECURSIVE up(ge_org_id, depth) AS (SELECT CAST(? AS INT), 0"
                + " UNION ALL SELECT o.ge_org_id_parent, up.depth + 1 FROM ge_org o JOIN up ON o.ge_org_id = up.ge_org_id"
                + " WHERE o.ge_org_id_parent IS NOT NULL)"
                + " SELECT o.ge_org_id, o.code AS ge_org_code, o.short_name AS ge_org_name, u.ci_unit_id, u.name AS ci_unit_name"
                + " FROM ge_org o JOIN ci_unit u ON u.ge_org_id = o.ge_org_id WHERE u.ci_unit_id = ? AND o.ge_org_id = ?"
                + " UNION ALL SELECT * FROM (SELECT o.ge_org_id, o.code, o.short_name, CAST(NULL AS INT) AS u_id, CAST(NULL AS VARCHAR) AS u_name"
                + " FROM up JOIN ge_org o ON o.ge_org_id = up.ge_org_id ORDER BY up.depth)", c.in(2), c.in(3), c.in(2));
    }

    /** 1 cursor (library_no) of the library numbers (sigels) of the units. */
    public void get_all_library_no(Call c) throws SQLException {
        c.cursor(1, "SELECT bibl_number AS library_no FROM ge_org WHERE bibl_number IS NOT NULL ORDER BY bibl_number");
    }

    /** 1 unit; OUT 2 code, 3 short name, 4 name. */
    public void get_info(Call c) throws SQLException {
        Object[] row = c.row("SELECT code, short_name, name FROM ge_org WHERE ge_org_id = ?", c.in(1));
        if (row == null) {
            c.fail(50520, "The organisation unit does not exist");
        }
        c.out(2, row[0]);
        c.out(3, row[1]);
        c.out(4, row[2]);
    }

    /** 1 account organisation; OUT 2 = 1 when new users get a one-time password. */
    public void is_using_temporary_password(Call c) throws SQLException {
        Object value = c.value("SELECT temporary_pwd FROM ge_org WHERE ge_org_id = ?", c.in(1));
        c.out(2, value == null ? 0 : ((Number) value).intValue());
    }

    /** 1 cursor of all units with all their settings, parents before children. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "WITH RECURSIVE t(ge_org_id, path) AS (SELECT ge_org_id, CAST(LPAD(ge_org_id, 10, '0') AS VARCHAR(4000))"
                + " FROM ge_org WHERE ge_org_id_parent IS NULL UNION ALL SELECT o.ge_org_id, t.path || '/' || LPAD(o.ge_org_id, 10, '0')"
                + " FROM ge_org o JOIN t ON o.ge_org_id_parent = t.ge_org_id)"
                + " SELECT o.ge_org_id, o.code, o.short_name, o.name, o.ge_org_id_parent, o.ge_org_type_id AS sy_org_type_id, o.branch_code, o.auto_update, o.ac_funding_id, o.ci_borr_cat_id, o.ci_borr_grp_id, o.nod_account, o.nod_borr_card, o.auto_so_sec_no_borr_card, o.auto_borr_id_borr_card, o.ci_country_id_phone, o.ci_place_id_address, o.ci_country_id_address, o.temporary_pwd, o.payment_service_id, o.payment_min_amount, o.payment_registration_number, o.extern_payment_registration_number, o.sms_gateway, o.sms_attribute, o.sms_country_code_format, o.payment_add_fee, o.payment_fee_test_mode, o.show_collection, o.create_fictitious, o.create_fictitious_aut, o.new_media_aut, o.dewey_as_location_marc, o.sy_logo_type_id, o.ci_unit_id_std, o.show_map, o.borr_import, o.web_ci_borr_cat_id, o.web_nod_account, o.web_age_borr_reg, o.ge_org_id_substitute, o.remarks_on_closing, o.open_closed_status, o.smtp_host, o.smtp_secure_host, o.smtp_port, o.smtp_user, o.smtp_password, o.smtp_ssl, o.inherit_swish_number, o.swish_number, o.bibl_number, o.libris_user, o.libris_password, o.inherit_libris_api_key, o.libris_api_key, p.short_name AS parent_short_name,"
                + " o.create_datetime, o.sy_user_id_create, o.modify_datetime, o.sy_user_id_modify"
                + " FROM t JOIN ge_org o ON o.ge_org_id = t.ge_org_id LEFT JOIN ge_org p ON p.ge_org_id = o.ge_org_id_parent ORDER BY t.path");
    }

    /** IN 1..55 the unit's settings (see GeOrganisation.setParams); OUT 56 the new id. */
    public void do_insert(Call c) throws SQLException {
        checkUnique(c, null, c.str(1), c.str(3));
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ge_org (ge_org_id, code, short_name, name, ge_org_id_parent, ge_org_type_id, branch_code, auto_update, ac_funding_id, ci_borr_cat_id, ci_borr_grp_id, nod_account, nod_borr_card, auto_so_sec_no_borr_card, auto_borr_id_borr_card, ci_country_id_phone, ci_place_id_address, ci_country_id_address, temporary_pwd, payment_service_id, payment_min_amount, payment_registration_number, extern_payment_registration_number, sms_gateway, sms_attribute, sms_country_code_format, payment_add_fee, payment_fee_test_mode, show_collection, create_fictitious, create_fictitious_aut, new_media_aut, dewey_as_location_marc, sy_logo_type_id, ci_unit_id_std, show_map, borr_import, web_ci_borr_cat_id, web_nod_account, web_age_borr_reg, ge_org_id_substitute, remarks_on_closing, open_closed_status, smtp_host, smtp_secure_host, smtp_port, smtp_user, smtp_password, smtp_ssl, inherit_swish_number, swish_number, bibl_number, libris_user, libris_password, inherit_libris_api_key, libris_api_key, create_datetime, sy_user_id_create)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)", id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.in(9), c.in(10), c.in(11), c.in(12), c.in(13), c.in(14), c.in(15), c.in(16), c.in(17), c.in(18), c.in(19), c.in(20), c.in(21), c.in(22), c.in(23), c.in(24), c.in(25), c.in(26), c.in(27), c.in(28), c.in(29), c.in(30), c.in(31), c.in(32), c.in(33), c.in(34), c.in(35), c.in(36), c.in(37), c.in(38), c.in(39), c.in(40), c.in(41), c.in(42), c.in(43), c.in(44), c.in(45), c.in(46), c.in(47), c.in(48), c.in(49), c.in(50), c.in(51), c.in(52), c.in(53), c.in(54), c.in(55), c.user());
        c.out(56, id);
    }

    /** IN 1 the unit, 2..56 its settings. */
    public void do_update(Call c) throws SQLException {
        checkUnique(c, c.in(1), c.str(2), c.str(4));
        if (c.update("UPDATE ge_org SET code = ?, short_name = ?, name = ?, ge_org_id_parent = ?, ge_org_type_id = ?, branch_code = ?, auto_update = ?, ac_funding_id = ?, ci_borr_cat_id = ?, ci_borr_grp_id = ?, nod_account = ?, nod_borr_card = ?, auto_so_sec_no_borr_card = ?, auto_borr_id_borr_card = ?, ci_country_id_phone = ?, ci_place_id_address = ?, ci_country_id_address = ?, temporary_pwd = ?, payment_service_id = ?, payment_min_amount = ?, payment_registration_number = ?, extern_payment_registration_number = ?, sms_gateway = ?, sms_attribute = ?, sms_country_code_format = ?, payment_add_fee = ?, payment_fee_test_mode = ?, show_collection = ?, create_fictitious = ?, create_fictitious_aut = ?, new_media_aut = ?, dewey_as_location_marc = ?, sy_logo_type_id = ?, ci_unit_id_std = ?, show_map = ?, borr_import = ?, web_ci_borr_cat_id = ?, web_nod_account = ?, web_age_borr_reg = ?, ge_org_id_substitute = ?, remarks_on_closing = ?, open_closed_status = ?, smtp_host = ?, smtp_secure_host = ?, smtp_port = ?, smtp_user = ?, smtp_password = ?, smtp_ssl = ?, inherit_swish_number = ?, swish_number = ?, bibl_number = ?, libris_user = ?, libris_password = ?, inherit_libris_api_key = ?, libris_api_key = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ge_org_id = ?", c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.in(9), c.in(10), c.in(11), c.in(12), c.in(13), c.in(14), c.in(15), c.in(16), c.in(17), c.in(18), c.in(19), c.in(20), c.in(21), c.in(22), c.in(23), c.in(24), c.in(25), c.in(26), c.in(27), c.in(28), c.in(29), c.in(30), c.in(31), c.in(32), c.in(33), c.in(34), c.in(35), c.in(36), c.in(37), c.in(38), c.in(39), c.in(40), c.in(41), c.in(42), c.in(43), c.in(44), c.in(45), c.in(46), c.in(47), c.in(48), c.in(49), c.in(50), c.in(51), c.in(52), c.in(53), c.in(54), c.in(55), c.in(56), c.user(), c.in(1)) == 0) {
            c.fail(50520, "The organisation unit does not exist");
        }
    }

    private void checkUnique(Call c, Object id, String code, String name) throws SQLException {
        if (code == null || code.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            c.fail(50521, "Code and name of the organisation unit are required");
        }
        if (c.value("SELECT ge_org_id FROM ge_org WHERE (UPPER(code) = UPPER(?) OR UPPER(name) = UPPER(?))"
                + " AND (? IS NULL OR ge_org_id <> ?)", code, name, id, id) != null) {
            c.fail(50522, "An organisation unit with this code or name already exists");
        }
    }

    /** IN 1 the unit; refused while it has units, circulation units or premises below it. */
    public void do_delete(Call c) throws SQLException {
        Object id = c.in(1);
        if (((Number) c.value("SELECT (SELECT COUNT(*) FROM ge_org WHERE ge_org_id_parent = ?)"
                        + " + (SELECT COUNT(*) FROM ci_unit WHERE ge_org_id = ?) + (SELECT COUNT(*) FROM ge_premises WHERE ge_org_id = ?)",
                        id, id, id)).intValue() > 0) {
            c.fail(50523, "The organisation unit has units or premises and cannot be removed");
        }
        c.update("DELETE FROM ge_org_group_member WHERE ge_org_id = ?", id);
        c.update("DELETE FROM ge_org WHERE ge_org_id = ?", id);
    }
}
