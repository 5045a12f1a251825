/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_user (staff users, login, defaults).
 */
package standin.oracle.pkg;

import java.sql.SQLException;
import java.sql.Timestamp;

import standin.oracle.Call;

/** Handlers of pkg_sy_user (see {@link Call} for the convention). */
public class PkgSyUser {

    static final int WRONG_USER_PWD = 51325;
    static final int USER_BLOCKED = 51242;
    static final int PWD_EXPIRED = 50667;

    /**
     * 1 cursor (key_id, text): parameter rows and the texts of IN 4 package, 5 class,
     * 6 key pattern in IN 7 locale; IN 2 branch, 3 unit; OUT 8..32 the defaults of the branch.
     */
    public void get_default(Call c) throws SQLException {
        c.cursor(1, "SELECT key_id, text FROM sy_parameter"
                + " UNION ALL SELECT la_key_id, txt FROM la_txt WHERE pkg = ? AND cls = ? AND la_key_id LIKE ?"
                + " AND ? LIKE la_language_id || '%'", c.str(4), c.str(5), c.str(6), c.str(7));
        Object[] defaults = c.row("SELECT type_of_borr, auto_update, nod_account, nod_borr_card, ci_borr_grp_id,"
                + " ci_borr_cat_id, ci_place_id, ci_country_id, ci_country_id_address, receipt_type, auto_receipt_loan,"
                + " sy_ge_msg_form_id_loan, auto_receipt_renewal, sy_ge_msg_form_id_renewal, auto_receipt_return,"
                + " sy_ge_msg_form_id_return, time_unit_loan, time_unit_renewal, sy_alert_type_id, auto_receipt_booking,"
                + " photocopy_hand_out, ge_photocopy_type_id, so_sec_no_as_borr_card, auto_receipt_dept_payment,"
                + " auto_receipt_email FROM sy_default WHERE ge_org_id IN (?, 0) ORDER BY ge_org_id DESC",
                c.num(2) == null ? 0 : c.num(2));
        for (int i = 0; defaults != null && i < defaults.length; i++) {
            c.out(8 + i, defaults[i]);
        }
    }

    /**
     * IN 1 user, 2 password; OUT 3 account organisation, 4 branch, 5 unit, 6 organisation group,
     * 7 sequence id, 8 server time, 9 choose unit, 10 superuser, 11 access to other units.
     */
    public void login(Call c) throws SQLException {
        String user = c.str(1);
        Object[] row = c.row("SELECT password = HASH('SHA-256', ?), user_blocked,"
                + " CASE WHEN one_time_password = 1 OR DATEADD('DAY', no_of_days_pw_change, password_changed) < CURRENT_DATE"
                + " THEN 1 ELSE 0 END, ge_org_id_account, ge_org_id_unit, ci_unit_id, ge_org_group_id, choose_unit,"
                + " superuser, access_other_units FROM sy_user WHERE sy_user_id = ?", user + c.str(2), user);
        if (row == null || !Boolean.TRUE.equals(row[0])) {
            throw c.fail(WRONG_USER_PWD, "Wrong user name or password.");
        }
        if (((Number) row[1]).intValue() == 1) {
            throw c.fail(USER_BLOCKED, "The user " + user + " is blocked. Contact the system administrator.");
        }
        if (((Number) row[2]).intValue() == 1) {
            throw c.fail(PWD_EXPIRED, "The password has expired. Choose a new password.");
        }
        for (int i = 3; i <= 6; i++) {
            c.out(i, row[i]);
        }
        c.out(7, c.value("SELECT sy_sequence_seq.NEXTVAL FROM DUAL"));
        c.out(8, new Timestamp(System.currentTimeMillis()));
        c.out(9, row[7]);
        c.out(10, row[8]);
        c.out(11, row[9]);
        c.session().put("sy_user_id", user);
        c.session().put("ge_org_id_account", row[3]);
    }

    /** IN 1 user, 2 new password, 3 one-time password (1) or not (0). */
    public void do_update_password(Call c) throws SQLException {
        if (c.update("UPDATE sy_user SET password = HASH('SHA-256', ?), password_changed = CURRENT_DATE,"
                + " one_time_password = ?, login_attempts = 0 WHERE sy_user_id = ?",
                c.str(1) + c.str(2), c.num(3), c.str(1)) == 0) {
            throw c.fail(WRONG_USER_PWD, "Wrong user name or password.");
        }
    }

    /**
     * IN 1 user, 2 e-mail address. When the address is the user's, a new one-time password is set
     * and mailed to it (recorded in ci_sent_message); otherwise 51326.
     */
    public void do_update_and_send_password(Call c) throws SQLException {
        Object email = c.value("SELECT email_addr FROM sy_user WHERE sy_user_id = ?", c.str(1));
        if (email == null || c.str(2) == null || !c.str(2).trim().equalsIgnoreCase((String) email)) {
            throw c.fail(51326, "The user name and e-mail address do not match a user.");
        }
        String password = Long.toString(Math.abs(new java.security.SecureRandom().nextLong()), 36).substring(0, 8);
        c.update("UPDATE sy_user SET password = HASH('SHA-256', ?), password_changed = CURRENT_DATE,"
                + " one_time_password = 1, login_attempts = 0 WHERE sy_user_id = ?", c.str(1) + password, c.str(1));
        c.update("INSERT INTO ci_sent_message (ci_sent_message_id, format, recipient, subject, message, sy_user_id)"
                + " VALUES (?, 'MAIL', ?, 'New password', ?, ?)", PkgCiBorr.nextId(c), email,
                "Your new password for " + c.str(1) + " is " + password + ". Change it when you log in.", c.str(1));
    }

    private static final String USER_SELECT = "SELECT u.sy_user_id, u.sy_role_id, u.first_name, u.surname, u.ca_generic_form_id, u.ge_org_id_account, u.ge_org_id_unit, u.ci_unit_id, u.email_addr, u.phone, u.fax, u.no_of_days_pw_change, u.la_language_id, u.ca_media_type_id, u.category, u.publication_code, u.lang, u.login, u.hit_sort, u.show_query, u.logo_image, u.logo_url, u.external_url, u.one_time_password, u.opac_def_pickup_place, u.opac_show_map, u.opac_title_generic_form_id, u.permit_overdue_warning, u.permit_sms_service, u.opac_map_url, u.user_blocked, u.ge_org_group_id, u.use_borr_pickup, u.alma_crd_show_org, u.get_facet_age_grp, u.get_facet_author, u.get_facet_language, u.get_facet_loc_marc, u.get_facet_media_type, u.get_facet_publ_type, u.get_facet_publ_year, u.get_ext_search_suggestion, u.get_int_search_suggestion, u.settings_at_startup, u.facets_at_startup, u.choose_unit, u.font_size, u.font_for_catalog, u.font_for_client, u.show_on_way_new_as_in, u.use_fuzzy_patron_search, u.sort_id_ccl_hitlist, u.start_window_width, u.start_window_height, u.fuzzy_zero_hits_ccl, u.use_2fa, u.alma_show_loan_other_orgs, u.use_odd_row_color, u.web_ci_borr_cat_id, u.web_age_borr_reg, u.web_nod_account, u.password, u.login_attempts, u.latest_login_datetime,"
            + " u.create_datetime, u.sy_user_id_create, u.modify_datetime, u.sy_user_id_modify, r.name AS role_name,"
            + " f.name AS ca_generic_form_name, a.name AS ge_org_account_name, b.name AS ge_org_unit_name, cu.name AS ci_unit_name,"
            + " g.name AS ge_org_group_name,"
            + " CASE WHEN EXISTS (SELECT 1 FROM ac_restricted x WHERE x.sy_user_id = u.sy_user_id) THEN 1 ELSE 0 END AS ac_user,"
            + " CASE WHEN EXISTS (SELECT 1 FROM ca_user_template x WHERE x.sy_user_id = u.sy_user_id) THEN 1 ELSE 0 END AS template_user"
            + " FROM sy_user u LEFT JOIN sy_role r ON r.sy_role_id = u.sy_role_id"
            + " LEFT JOIN ca_generic_form f ON f.ca_generic_form_id = u.ca_generic_form_id"
            + " LEFT JOIN ge_org a ON a.ge_org_id = u.ge_org_id_account LEFT JOIN ge_org b ON b.ge_org_id = u.ge_org_id_unit"
            + " LEFT JOIN ci_unit cu ON cu.ci_unit_id = u.ci_unit_id LEFT JOIN ge_org_group g ON g.ge_org_group_id = u.ge_org_group_id ";

    /** 1 cursor of all staff users with their settings. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, USER_SELECT + "ORDER BY u.sy_user_id");
    }

    /**
     * 1 cursor of the users matching IN 2 user id, 3 first name, 4 surname (beginnings, % wildcards), 5..6 latest login from/to,
     * 7 role, 8 branch, 9 e-mail (null or empty = any).
     */
    public void search(Call c) throws SQLException {
        c.cursor(1, USER_SELECT + "WHERE (NULLIF(?, '') IS NULL OR UPPER(u.sy_user_id) LIKE UPPER(?) || '%')"
                + " AND (NULLIF(?, '') IS NULL OR UPPER(u.first_name) LIKE UPPER(?) || '%')"
                + " AND (NULLIF(?, '') IS NULL OR UPPER(u.surname) LIKE UPPER(?) || '%') AND (? IS NULL OR u.latest_login_datetime >= ?)"
                + " AND (? IS NULL OR u.latest_login_datetime < DATEADD('DAY', 1, CAST(? AS TIMESTAMP))) AND (? IS NULL OR u.sy_role_id = ?)"
                + " AND (? IS NULL OR u.ge_org_id_unit = ?) AND (NULLIF(?, '') IS NULL OR UPPER(u.email_addr) LIKE UPPER(?) || '%') ORDER BY u.sy_user_id",
                c.in(2), c.in(2), c.in(3), c.in(3), c.in(4), c.in(4), c.in(5), c.in(5), c.in(6), c.in(6), c.in(7), c.in(7), c.in(8), c.in(8),
                c.in(9), c.in(9));
    }

    /** IN 1..62 the user (see SyUser.addUser); the password is required. */
    public void do_insert(Call c) throws SQLException {
        checkUser(c);
        if (c.value("SELECT sy_user_id FROM sy_user WHERE UPPER(sy_user_id) = UPPER(?)", c.str(1)) != null) {
            throw c.fail(50710, "The user " + c.str(1) + " already exists.");
        }
        if (c.str(5) == null || c.str(5).isEmpty()) {
            throw c.fail(50711, "The password is required.");
        }
        c.update("INSERT INTO sy_user (sy_user_id, sy_role_id, first_name, surname, password, ca_generic_form_id, ge_org_id_account, ge_org_id_unit, ci_unit_id, email_addr, phone, fax, no_of_days_pw_change, la_language_id, ca_media_type_id, category, publication_code, lang, login, hit_sort, show_query, logo_image, logo_url, external_url, one_time_password, opac_def_pickup_place, opac_show_map, opac_title_generic_form_id, permit_overdue_warning, permit_sms_service, opac_map_url, user_blocked, ge_org_group_id, use_borr_pickup, alma_crd_show_org, get_facet_age_grp, get_facet_author, get_facet_language, get_facet_loc_marc, get_facet_media_type, get_facet_publ_type, get_facet_publ_year, get_ext_search_suggestion, get_int_search_suggestion, settings_at_startup, facets_at_startup, choose_unit, font_size, font_for_catalog, font_for_client, show_on_way_new_as_in, use_fuzzy_patron_search, sort_id_ccl_hitlist, start_window_width, start_window_height, fuzzy_zero_hits_ccl, use_2fa, alma_show_loan_other_orgs, use_odd_row_color, web_ci_borr_cat_id, web_age_borr_reg, web_nod_account, password_changed, create_datetime, sy_user_id_create)"
                + " VALUES (?, ?, ?, ?, HASH('SHA-256', ?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_DATE, CURRENT_TIMESTAMP, ?)", c.in(1), c.in(2), c.in(3), c.in(4), c.str(1) + c.str(5), c.in(6), c.in(7), c.in(8), c.in(9), c.in(10), c.in(11), c.in(12), c.in(13), c.in(14), c.in(15), c.in(16), c.in(17), c.in(18), c.in(19), c.in(20), c.in(21), c.in(22), c.in(23), c.in(24), c.in(25), c.in(26), c.in(27), c.in(28), c.in(29), c.in(30), c.in(31), c.in(32), c.in(33), c.in(34), c.in(35), c.in(36), c.in(37), c.in(38), c.in(39), c.in(40), c.in(41), c.in(42), c.in(43), c.in(44), c.in(45), c.in(46), c.in(47), c.in(48), c.in(49), c.in(50), c.in(51), c.in(52), c.in(53), c.in(54), c.in(55), c.in(56), c.in(57), c.in(58), c.in(59), c.in(60), c.in(61), c.in(62), c.user());
    }

    /** IN 1..62 as do_insert; an empty password or -1 (the screens' "unchanged") keeps the old one. */
    public void do_update(Call c) throws SQLException {
        checkUser(c);
        if (c.update("UPDATE sy_user SET sy_role_id = ?, first_name = ?, surname = ?, ca_generic_form_id = ?, ge_org_id_account = ?, ge_org_id_unit = ?, ci_unit_id = ?, email_addr = ?, phone = ?, fax = ?, no_of_days_pw_change = ?, la_language_id = ?, ca_media_type_id = ?, category = ?, publication_code = ?, lang = ?, login = ?, hit_sort = ?, show_query = ?, logo_image = ?, logo_url = ?, external_url = ?, one_time_password = ?, opac_def_pickup_place = ?, opac_show_map = ?, opac_title_generic_form_id = ?, permit_overdue_warning = ?, permit_sms_service = ?, opac_map_url = ?, user_blocked = ?, ge_org_group_id = ?, use_borr_pickup = ?, alma_crd_show_org = ?, get_facet_age_grp = ?, get_facet_author = ?, get_facet_language = ?, get_facet_loc_marc = ?, get_facet_media_type = ?, get_facet_publ_type = ?, get_facet_publ_year = ?, get_ext_search_suggestion = ?, get_int_search_suggestion = ?, settings_at_startup = ?, facets_at_startup = ?, choose_unit = ?, font_size = ?, font_for_catalog = ?, font_for_client = ?, show_on_way_new_as_in = ?, use_fuzzy_patron_search = ?, sort_id_ccl_hitlist = ?, start_window_width = ?, start_window_height = ?, fuzzy_zero_hits_ccl = ?, use_2fa = ?, alma_show_loan_other_orgs = ?, use_odd_row_color = ?, web_ci_borr_cat_id = ?, web_age_borr_reg = ?, web_nod_account = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE sy_user_id = ?", c.in(2), c.in(3), c.in(4), c.in(6), c.in(7), c.in(8), c.in(9), c.in(10), c.in(11), c.in(12), c.in(13), c.in(14), c.in(15), c.in(16), c.in(17), c.in(18), c.in(19), c.in(20), c.in(21), c.in(22), c.in(23), c.in(24), c.in(25), c.in(26), c.in(27), c.in(28), c.in(29), c.in(30), c.in(31), c.in(32), c.in(33), c.in(34), c.in(35), c.in(36), c.in(37), c.in(38), c.in(39), c.in(40), c.in(41), c.in(42), c.in(43), c.in(44), c.in(45), c.in(46), c.in(47), c.in(48), c.in(49), c.in(50), c.in(51), c.in(52), c.in(53), c.in(54), c.in(55), c.in(56), c.in(57), c.in(58), c.in(59), c.in(60), c.in(61), c.in(62), c.user(), c.str(1)) == 0) {
            throw c.fail(50712, "The user " + c.str(1) + " does not exist.");
        }
        if (c.str(5) != null && !c.str(5).isEmpty() && !"-1".equals(c.str(5))) {
            c.update("UPDATE sy_user SET password = HASH('SHA-256', ?), password_changed = CURRENT_DATE WHERE sy_user_id = ?",
                    c.str(1) + c.str(5), c.str(1));
        }
    }

    private void checkUser(Call c) throws SQLException {
        if (c.str(1) == null || c.str(1).trim().isEmpty() || c.str(4) == null || c.str(4).trim().isEmpty() || c.in(2) == null) {
            throw c.fail(50713, "User id, surname and role are required.");
        }
    }

    /** IN 1 user; the logged-in user cannot remove himself. */
    public void do_delete(Call c) throws SQLException {
        if (c.str(1).equalsIgnoreCase(c.user())) {
            throw c.fail(50714, "You cannot remove your own user.");
        }
        for (String table : new String[] {"sy_user_help_setting", "op_user_org", "op_user_language", "ac_restricted", "ca_user_template"}) {
            c.update("DELETE FROM " + table + " WHERE sy_user_id = ?", c.str(1));
        }
        c.update("DELETE FROM sy_user WHERE sy_user_id = ?", c.str(1));
    }

    /** 1 cursor (sy_user_id, name) of the users of account organisation 2. */
    public void get_all_for_account(Call c) throws SQLException {
        c.cursor(1, "SELECT sy_user_id, first_name || ' ' || surname AS name FROM sy_user WHERE ge_org_id_account = ? ORDER BY sy_user_id",
                c.in(2));
    }

    /**
     * For the user dialog: 1 branches of account organisation 9, 2 circulation units of branch 10, 3 help settings of user 7,
     * 4 units whose OPAC the user administers, 5 the default ones, 6 the user's languages.
     */
    public void get_user_detail(Call c) throws SQLException {
        c.cursor(1, "SELECT ge_org_id, name FROM ge_org WHERE ge_org_type_id = 5 AND ge_org_id_parent = ? ORDER BY name", c.in(9));
        c.cursor(2, "SELECT ci_unit_id, name FROM ci_unit WHERE ge_org_id = ? ORDER BY name", c.in(10));
        c.cursor(3, "SELECT u.sy_user_help_setting_id, u.sy_help_setting_id, h.sy_help_type_id, h.sy_help_type_name AS help_type_name,"
                + " h.sy_help_format_id, h.sy_help_format_name AS help_format_name, u.url FROM sy_user_help_setting u"
                + " JOIN sy_help_setting h ON h.sy_help_setting_id = u.sy_help_setting_id WHERE u.sy_user_id = ?", c.in(7));
        c.cursor(4, "SELECT o.ge_org_id AS org_id, g.code FROM op_user_org o JOIN ge_org g ON g.ge_org_id = o.ge_org_id"
                + " WHERE o.sy_user_id = ? AND o.is_default = 0", c.in(7));
        c.cursor(5, "SELECT o.ge_org_id AS org_id, g.code FROM op_user_org o JOIN ge_org g ON g.ge_org_id = o.ge_org_id"
                + " WHERE o.sy_user_id = ? AND o.is_default = 1", c.in(7));
        c.cursor(6, "SELECT la_language_id, op_user_language_id FROM op_user_language WHERE sy_user_id = ?", c.in(7));
    }

    /**
     * For the user dialog: 1 roles, 2 forms, 3 account organisations, 4 languages, 5 media types, 6 catalogue languages,
     * 7 help settings, 8 pick-up places, 9 the organisation hierarchy.
     */
    public void init_detail_frame(Call c) throws SQLException {
        c.cursor(1, "SELECT sy_role_id, name FROM sy_role ORDER BY name");
        c.cursor(2, "SELECT ca_generic_form_id, name FROM ca_generic_form ORDER BY name");
        c.cursor(3, "SELECT ge_org_id, name FROM ge_org WHERE ge_org_type_id = 1 ORDER BY name");
        c.cursor(4, "SELECT la_language_id, language_descr FROM la_language ORDER BY la_language_id");
        c.cursor(5, "SELECT ca_media_type_id, name FROM ca_media_type ORDER BY name");
        c.cursor(6, "SELECT ca_language_id AS lang, name AS language FROM ca_language ORDER BY name");
        c.cursor(7, "SELECT sy_help_setting_id, sy_help_type_id, sy_help_type_name, sy_help_format_id, sy_help_format_name,"
                + " directory_path FROM sy_help_setting ORDER BY sy_help_type_id, sy_help_format_id");
        c.cursor(8, "SELECT ge_org_id, name FROM ge_org WHERE ge_org_type_id = 5 ORDER BY name");
        c.cursor(9, "SELECT ge_org_id, name FROM ge_org ORDER BY ge_org_id");
    }
}
