/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr (borrowers, their addresses,
 * phones, e-mail addresses, cards, accounts, SMS and merging).
 */
package standin.oracle.pkg;

import java.sql.ResultSet;
import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr (see {@link Call} for the convention). */
public class PkgCiBorr {

    static final int BORROWER_NOT_FOUND = 50091;
    static final int NO_ACCOUNT = 50092;
    static final int ACCOUNT_EXPIRED = 51112;
    static final int DUPLICATE_SO_SEC_NO = 50093;
    static final int NAME_MISSING = 50094;

    /** The name of a table's row by id, or NULL when the table does not exist (yet). */
    static String nameCol(Call c, String table, String idCol, String idExpr) throws SQLException {
        Object n = c.value("SELECT COUNT(*) FROM information_schema.tables WHERE table_name = UPPER(?)", table);
        return ((Number) n).intValue() == 0 ? "CAST(NULL AS VARCHAR2(100))"
                : "(SELECT MAX(t.name) FROM " + table + " t WHERE t." + idCol + " = " + idExpr + ")";
    }

    /**
     * The borrower columns the searches return, FROM ci_borr b joined with its account in the
     * account organisation (first ? parameter) and the address in use.
     */
    static String borrSelect(Call c) throws SQLException {
        return "SELECT b.ci_borr_id, b.surname, b.first_name, i.name AS institution_name, b.so_sec_no, b.date_of_birth,"
                + " a.care_of, a.street_addr, a.post_code, a.city, cn.name AS country, b.note, b.note AS borr_note,"
                + " CASE WHEN acc.ci_borr_id IS NULL THEN 0 ELSE 1 END AS has_account, b.is_borr,"
                + " " + nameCol(c, "ci_borr_cat", "ci_borr_cat_id", "acc.ci_borr_cat_id") + " AS borr_cat_name,"
                + " " + nameCol(c, "ci_borr_grp", "ci_borr_grp_id", "acc.ci_borr_grp_id") + " AS borr_grp_name,"
                + " e1.name AS extra_1_name, e2.name AS extra_2_name, u.name AS ge_org_unit_name,"
                + " " + nameCol(c, "ci_class", "ci_class_id", "acc.ci_class_id") + " AS ci_class_name, acc.valid_to_date"
                + " FROM ci_borr b"
                + " LEFT JOIN ci_borr_account acc ON acc.ci_borr_id = b.ci_borr_id AND acc.ge_org_id = ?"
                + " LEFT JOIN ci_borr_addr a ON a.ci_borr_addr_id = COALESCE(acc.ci_borr_addr_id,"
                + "   (SELECT MAX(x.ci_borr_addr_id) FROM ci_borr_addr x WHERE x.ci_borr_id = b.ci_borr_id AND x.active = 1))"
                + " LEFT JOIN ci_country cn ON cn.ci_country_id = a.ci_country_id"
                + " LEFT JOIN ci_institution i ON i.ci_institution_id = b.ci_institution_id"
                + " LEFT JOIN ci_borr_extra_1 e1 ON e1.ci_borr_extra_1_id = acc.ci_borr_extra_1_id"
                + " LEFT JOIN ci_borr_extra_2 e2 ON e2.ci_borr_extra_2_id = acc.ci_borr_extra_2_id"
                + " LEFT JOIN ge_org u ON u.ge_org_id = acc.ge_org_id_unit";
    }

    /** Fails with "borrower not found" if there is no such borrower. */
    static void checkBorr(Call c, Integer borrId) throws SQLException {
        if (borrId == null || c.value("SELECT 1 FROM ci_borr WHERE ci_borr_id = ?", borrId) == null) {
            throw c.fail(BORROWER_NOT_FOUND, "The borrower " + borrId + " was not found.");
        }
    }

    static int nextId(Call c) throws SQLException {
        return ((Number) c.value("SELECT ci_seq.NEXTVAL FROM dual")).intValue();
    }

    /** Logs an action in the borrower's history when the caller asks for it (1). */
    static void history(Call c, Integer borrId, Integer log, String action) throws SQLException {
        if (log != null && log == 1) {
            c.update("INSERT INTO ci_borr_hist (ci_borr_id, action, sy_user_id) VALUES (?, ?, ?)", borrId, action, c.user());
        }
    }

    /** The social security number's digits (YYMMDDNNNN), or NULL. */
    static String digits(String soSecNo) {
        return soSecNo == null || soSecNo.trim().length() == 0 ? null
                : soSecNo.replace("-", "").replace("+", "").trim();
    }

    /** Fails if another borrower has the social security number. */
    static void checkSoSecNo(Call c, String soSecNo, Integer borrId) throws SQLException {
        String digits = digits(soSecNo);
        if (digits != null && c.value("SELECT ci_borr_id FROM ci_borr WHERE REPLACE(REPLACE(so_sec_no, '-', ''), '+', '')"
                + " IN (?, SUBSTR(?, 3)) AND ci_borr_id <> ?", digits, digits, borrId == null ? -1 : borrId) != null) {
            throw c.fail(DUPLICATE_SO_SEC_NO, "A borrower with the social security number " + soSecNo + " already exists.");
        }
    }

    /**
     * IN 1 first name, 2 call name no, 3 surname, 4 so sec no, 5 birth date, 6 institution, 7 sex,
     * 8 auto update, 9 pin code, 10 message language, 11 overdue warning, 12 borr import, 13 accept
     * mailings, 14 loan history, 15 consented, 16 is borrower; OUT 17 borrower id.
     */
    public void do_insert(Call c) throws SQLException {
        String surname = c.str(3);
        if (surname == null || surname.trim().length() == 0) {
            throw c.fail(NAME_MISSING, "The borrower's surname is missing.");
        }
        checkSoSecNo(c, c.str(4), null);
        int borrId = nextId(c);
        c.update("INSERT INTO ci_borr (ci_borr_id, first_name, call_name_no, surname, so_sec_no, date_of_birth,"
                + " ci_institution_id, sy_sex_id, auto_update, pin_code, ge_msg_language_id, overdue_warning, borr_import,"
                + " accept_mailings, loan_history, has_consented, is_borr, sy_user_id_create)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                borrId, c.str(1), c.num(2), surname, c.str(4), c.in(5), c.num(6), c.num(7), c.num(8),
                c.str(9) == null || c.str(9).length() == 0 ? null : c.str(9), c.num(10), c.num(11), c.num(12),
                c.num(13), c.num(14), c.num(15), c.num(16) == null ? 1 : c.num(16), c.user());
        c.out(17, borrId);
    }

    /**
     * IN 1 borrower, 2 institution, 3 first name, 4 call name no, 5 surname, 6 so sec no, 7 birth date,
     * 8 sex, 9 auto update, 10 note, 11 pin code, 12 message language, 13 overdue warning, 14 borr import,
     * 15 log history, 16 pin code changed, 17 auto update type; OUT 18 card by so sec no made (null: not asked).
     */
    public void do_update(Call c) throws SQLException {
        Integer borrId = c.num(1);
        checkBorr(c, borrId);
        if (c.str(5) == null || c.str(5).trim().length() == 0) {
            throw c.fail(NAME_MISSING, "The borrower's surname is missing.");
        }
        String soSecNo = c.str(6) == null || c.str(6).length() == 0 ? null : c.str(6);
        checkSoSecNo(c, soSecNo, borrId);
        c.update("UPDATE ci_borr SET ci_institution_id = ?, first_name = ?, call_name_no = ?, surname = ?, so_sec_no = ?,"
                + " date_of_birth = ?, sy_sex_id = ?, auto_update = ?, note = ?, ge_msg_language_id = ?, overdue_warning = ?,"
                + " borr_import = ?, auto_update_type_id = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ci_borr_id = ?", c.num(2), c.str(3), c.num(4), c.str(5), soSecNo, c.in(7), c.num(8), c.num(9),
                c.str(10), c.num(12), c.num(13), c.num(14), c.num(17) == null || c.num(17) < 0 ? null : c.num(17),
                c.user(), borrId);
        if (c.num(16) != null && c.num(16) == 1) {
            c.update("UPDATE ci_borr SET pin_code = ? WHERE ci_borr_id = ?", c.str(11), borrId);
        }
        history(c, borrId, c.num(15), "update");
    }

    /**
     * Two forms. getBorrInfo: cursor 1, IN 2 borrower. getBorrFrameInfo: cursors 1 cards and 2 the
     * borrowers this one is contact person for, IN 3 borrower, 4 account organisation, OUT 5..53.
     */
    public void get_info(Call c) throws SQLException {
        if (c.in(2) != null) {
            c.cursor(1, "SELECT ge_msg_language_id, date_of_birth, sy_sex_id, ci_institution_id, pin_code, borr_import,"
                    + " auto_update, surname FROM ci_borr WHERE ci_borr_id = ?", c.num(2));
            return;
        }
        Integer borrId = c.num(3);
        Integer orgId = c.num(4);
        checkBorr(c, borrId);
        c.cursor(1, "SELECT ci_borr_card_id, valid, used_by_account, valid_to_date, note FROM ci_borr_card"
                + " WHERE ci_borr_id = ? ORDER BY create_datetime DESC", borrId);
        c.cursor(2, "SELECT b.ci_borr_id, b.first_name || ' ' || b.surname AS ci_borr_name FROM ci_borr_contact k"
                + " JOIN ci_borr b ON b.ci_borr_id = k.ci_borr_id WHERE k.ci_borr_id_contact = ?", borrId);
        Object[] r = c.row("SELECT b.ci_institution_id, i.name, b.first_name, b.call_name_no, b.surname, b.so_sec_no,"
                + " b.date_of_birth, b.auto_update, b.note, b.sy_sex_id, b.sy_user_id_create, b.create_datetime,"
                + " b.sy_user_id_modify, b.modify_datetime, acc.valid_to_date, acc.ci_borr_cat_id, "
                + nameCol(c, "ci_borr_cat", "ci_borr_cat_id", "acc.ci_borr_cat_id") + ", acc.ci_borr_grp_id, "
                + nameCol(c, "ci_borr_grp", "ci_borr_grp_id", "acc.ci_borr_grp_id") + ", b.pin_code, t.code, t.descr,"
                + " b.ge_msg_language_id, acc.ci_borr_extra_1_id, acc.ci_borr_extra_2_id, 0, 0, CAST(NULL AS DATE),"
                + " b.overdue_warning, acc.extra_eligibility, acc.absent_from_date, acc.absent_to_date,"
                + " CASE WHEN b.pin_code IS NULL THEN 0 ELSE 1 END, CAST(NULL AS VARCHAR2(10)),"
                + " (SELECT COUNT(*) FROM ci_borr_message m WHERE m.ci_borr_id = b.ci_borr_id AND m.sy_alert_type_id = 2),"
                + " b.borr_import, acc.def_pickup_place, p.name, b.accept_mailings, b.loan_history, b.ext_guid,"
                + " acc.ge_org_id_unit, u.name, acc.ci_class_id, "
                + nameCol(c, "ci_class", "ci_class_id", "acc.ci_class_id") + ", b.has_consented, b.sy_user_id_consented,"
                + " b.ci_unit_id_consented, b.modify_datetime_consented"
                + " FROM ci_borr b LEFT JOIN ci_borr_account acc ON acc.ci_borr_id = b.ci_borr_id AND acc.ge_org_id = ?"
                + " LEFT JOIN ci_institution i ON i.ci_institution_id = b.ci_institution_id"
                + " LEFT JOIN ge_auto_update_type t ON t.ge_auto_update_type_id = b.auto_update_type_id"
                + " LEFT JOIN ge_org p ON p.ge_org_id = acc.def_pickup_place"
                + " LEFT JOIN ge_org u ON u.ge_org_id = acc.ge_org_id_unit WHERE b.ci_borr_id = ?", orgId, borrId);
        for (int i = 0; i < r.length; i++) {
            c.out(5 + i, r[i]);
        }
        c.out(39, ((Number) r[34]).intValue() > 0 ? 1 : 0);
    }

    /** IN 1 borrower, 2 kind of name (6: first name and surname), 3 separator, 4 unused; OUT 5 the name. */
    public void get_combined_name(Call c) throws SQLException {
        checkBorr(c, c.num(1));
        c.out(5, c.value("SELECT TRIM(COALESCE(first_name, '') || ' ' || surname) FROM ci_borr WHERE ci_borr_id = ?", c.num(1)));
    }

    /** IN 1 borrower; OUT 2 message language. */
    public void get_msg_language(Call c) throws SQLException {
        c.out(2, c.value("SELECT ge_msg_language_id FROM ci_borr WHERE ci_borr_id = ?", c.num(1)));
    }

    /** IN 1 borrower, 2 account organisation: fails if the borrower has no account there or it has expired. */
    public void check_account(Call c) throws SQLException {
        Object[] acc = c.row("SELECT CASE WHEN valid_to_date < CURRENT_DATE THEN 1 ELSE 0 END FROM ci_borr_account"
                + " WHERE ci_borr_id = ? AND ge_org_id = ?", c.num(1), c.num(2));
        if (acc == null) {
            throw c.fail(NO_ACCOUNT, "The borrower " + c.num(1) + " has no account in this organisation.");
        } else if (((Number) acc[0]).intValue() == 1) {
            throw c.fail(ACCOUNT_EXPIRED, "The account of borrower " + c.num(1) + " has expired.");
        }
    }

    /**
     * IN 1 borrower, 2 category, 3 group, 4 extra 1, 5 extra 2, 6 address in use, 7 extra eligibility,
     * 8 org of user, 9 valid to, 10 pickup place, 11 absent from, 12 absent to, 13 unit, 14 class, 15 log.
     */
    public void do_update_ci_borr_account(Call c) throws SQLException {
        int n = c.update("UPDATE ci_borr_account SET ci_borr_cat_id = ?, ci_borr_grp_id = ?, ci_borr_extra_1_id = ?,"
                + " ci_borr_extra_2_id = ?, ci_borr_addr_id = COALESCE(?, ci_borr_addr_id), extra_eligibility = ?,"
                + " valid_to_date = ?, def_pickup_place = ?, absent_from_date = ?, absent_to_date = ?, ge_org_id_unit = ?,"
                + " ci_class_id = ? WHERE ci_borr_id = ? AND ge_org_id = ?", c.num(2), c.num(3), c.num(4), c.num(5),
                c.num(6), c.num(7), c.in(9), c.num(10), c.in(11), c.in(12), c.num(13), c.num(14), c.num(1),
                accountOrg(c));
        if (n == 0) {
            throw c.fail(NO_ACCOUNT, "The borrower " + c.num(1) + " has no account in this organisation.");
        }
        history(c, c.num(1), c.num(15), "update account");
    }

    /** The account organisation of the session's user. */
    static Object accountOrg(Call c) throws SQLException {
        return c.value("SELECT ge_org_id_account FROM sy_user WHERE sy_user_id = ?", c.user());
    }

    /** IN 1 borrower, 2 consented (1/0), 3 log. */
    public void do_update_consent(Call c) throws SQLException {
        checkBorr(c, c.num(1));
        Object unit = c.value("SELECT ci_unit_id FROM sy_user WHERE sy_user_id = ?", c.user());
        c.update("UPDATE ci_borr SET has_consented = ?, sy_user_id_consented = ?, ci_unit_id_consented = ?,"
                + " modify_datetime_consented = CURRENT_TIMESTAMP WHERE ci_borr_id = ?", c.num(2), c.user(), unit, c.num(1));
        history(c, c.num(1), c.num(3), "consent " + c.num(2));
    }

    // ------------------------------------------------------------ addresses

    /**
     * IN 1 borrower, 2 place, 3 country, 4 care of, 5 street, 6 post code, 7 city, 8 note, 9 log;
     * OUT 10 address id. The new address becomes the one the borrower's accounts use.
     */
    public void create_address(Call c) throws SQLException {
        checkBorr(c, c.num(1));
        if (c.str(5) == null || c.str(5).trim().length() == 0) {
            throw c.fail(50095, "The street address is missing.");
        }
        int addrId = nextId(c);
        c.update("INSERT INTO ci_borr_addr (ci_borr_addr_id, ci_borr_id, ci_place_id, ci_country_id, care_of, street_addr,"
                + " post_code, city, note) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", addrId, c.num(1), c.num(2),
                c.num(3) == null ? c.value("SELECT MIN(ci_country_id) FROM ci_country") : c.num(3),
                c.str(4), c.str(5), c.str(6), c.str(7), c.str(8));
        c.update("UPDATE ci_borr_account SET ci_borr_addr_id = ? WHERE ci_borr_id = ?", addrId, c.num(1));
        history(c, c.num(1), c.num(9), "new address");
        c.out(10, addrId);
    }

    /** IN 1 address, 2 log: the address is no longer used; accounts move to the newest one left. */
    public void delete_address(Call c) throws SQLException {
        Object borrId = c.value("SELECT ci_borr_id FROM ci_borr_addr WHERE ci_borr_addr_id = ?", c.num(1));
        c.update("UPDATE ci_borr_addr SET active = 0 WHERE ci_borr_addr_id = ?", c.num(1));
        c.update("UPDATE ci_borr_account SET ci_borr_addr_id = (SELECT MAX(ci_borr_addr_id) FROM ci_borr_addr"
                + " WHERE ci_borr_id = ? AND active = 1) WHERE ci_borr_id = ? AND ci_borr_addr_id = ?", borrId, borrId, c.num(1));
        history(c, borrId == null ? null : ((Number) borrId).intValue(), c.num(2), "address removed");
    }

    /** IN 1 borrower; OUT 2 care of, 3 street, 4 post code, 5 city of the address in use. */
    public void get_active_addr(Call c) throws SQLException {
        Object[] a = c.row("SELECT a.care_of, a.street_addr, a.post_code, a.city FROM ci_borr_addr a WHERE a.ci_borr_addr_id ="
                + " COALESCE((SELECT MAX(acc.ci_borr_addr_id) FROM ci_borr_account acc JOIN ci_borr_addr x"
                + " ON x.ci_borr_addr_id = acc.ci_borr_addr_id AND x.active = 1 WHERE acc.ci_borr_id = ?),"
                + " (SELECT MAX(ci_borr_addr_id) FROM ci_borr_addr WHERE ci_borr_id = ? AND active = 1))", c.num(1), c.num(1));
        for (int i = 0; a != null && i < a.length; i++) {
            c.out(2 + i, a[i]);
        }
    }

    /** Cursor 1: the addresses; IN 2 borrower, 3 account organisation; OUT 4 the address in use. */
    public void get_all_addr(Call c) throws SQLException {
        c.cursor(1, "SELECT a.ci_borr_addr_id, a.ci_place_id, p.name AS ci_place_descr, a.ci_country_id,"
                + " cn.name AS ci_country_name, a.care_of, a.street_addr, a.post_code, a.city, a.note FROM ci_borr_addr a"
                + " LEFT JOIN ci_place p ON p.ci_place_id = a.ci_place_id LEFT JOIN ci_country cn ON cn.ci_country_id = a.ci_country_id"
                + " WHERE a.ci_borr_id = ? AND a.active = 1 ORDER BY a.ci_borr_addr_id", c.num(2));
        c.out(4, c.value("SELECT COALESCE((SELECT ci_borr_addr_id FROM ci_borr_account WHERE ci_borr_id = ? AND ge_org_id = ?),"
                + " (SELECT MAX(ci_borr_addr_id) FROM ci_borr_addr WHERE ci_borr_id = ? AND active = 1)) FROM dual",
                c.num(2), c.num(3), c.num(2)));
    }

    // ------------------------------------------------------------ phones, e-mails, cards

    /** Cursor 1: the phone numbers; IN 2 borrower. */
    public void get_all_phone(Call c) throws SQLException {
        c.cursor(1, "SELECT ph.ci_borr_phone_id, ph.ci_country_id, cn.name AS ci_country_name, ph.local_code, ph.note, ph.sms"
                + " FROM ci_borr_phone ph LEFT JOIN ci_country cn ON cn.ci_country_id = ph.ci_country_id"
                + " WHERE ph.ci_borr_id = ? AND ph.active = 1 ORDER BY ph.ci_borr_phone_id", c.num(2));
    }

    /** Cursor 1: the e-mail addresses; IN 2 borrower, 3 account organisation. */
    public void get_all_email(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_borr_email_id, email_addr, note, active FROM ci_borr_email WHERE ci_borr_id = ?"
                + " AND active = 1 ORDER BY ci_borr_email_id", c.num(2));
    }

    /** IN 1 borrower, 2 account organisation, 3 separator; OUT 4 the active addresses joined. */
    public void get_all_active_emails_str(Call c) throws SQLException {
        c.out(4, c.value("SELECT LISTAGG(email_addr, ?) WITHIN GROUP (ORDER BY ci_borr_email_id) FROM ci_borr_email"
                + " WHERE ci_borr_id = ? AND active = 1", c.str(3), c.num(1)));
    }

    /** Cursor 1: the cards; IN 2 borrower. */
    public void get_all_cards(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_borr_card_id, CASE WHEN valid = 1 AND disabled = 0 AND (valid_to_date IS NULL"
                + " OR valid_to_date >= CURRENT_DATE) THEN 1 ELSE 0 END AS valid, used_by_account, valid_to_date, note"
                + " FROM ci_borr_card WHERE ci_borr_id = ? ORDER BY create_datetime DESC", c.num(2));
    }

    // ------------------------------------------------------------ SMS and merging

    /**
     * IN 1 borrower, 2 phone id, 3 message, 4 recipient number, 5 sender, 6 log, 7 branch, 8 message type,
     * 9, 10 unused. The SMS is recorded as sent.
     */
    public void send_sms(Call c) throws SQLException {
        checkBorr(c, c.num(1));
        String recipient = c.str(4);
        if (recipient == null && c.num(2) != null) {
            recipient = (String) c.value("SELECT local_code FROM ci_borr_phone WHERE ci_borr_phone_id = ?", c.num(2));
        }
        if (recipient == null || c.str(3) == null || c.str(3).trim().length() == 0) {
            throw c.fail(50096, "An SMS needs a phone number and a message.");
        }
        c.update("INSERT INTO ci_sent_message (ci_sent_message_id, ci_borr_id, format, recipient, sender, message,"
                + " sy_ge_msg_type_id, ge_org_id, sy_user_id) VALUES (?, ?, 'SMS', ?, ?, ?, ?, ?, ?)", nextId(c), c.num(1),
                recipient, c.str(5), c.str(3), c.num(8), c.num(7), c.user());
        history(c, c.num(1), c.num(6), "SMS sent");
    }

    /**
     * IN 1 borrower to keep, 2 borrower to merge into it, 3 check who pays. Everything of the second
     * borrower moves to the first, whose account, data and address stay; the second is removed.
     */
    public void do_merge(Call c) throws SQLException {
        Integer keep = c.num(1);
        Integer remove = c.num(2);
        checkBorr(c, keep);
        checkBorr(c, remove);
        if (keep.equals(remove)) {
            throw c.fail(50097, "A borrower cannot be merged with itself.");
        }
        for (String table : new String[] {"ci_borr_addr", "ci_borr_phone", "ci_borr_email", "ci_borr_card",
                "ci_borr_message", "ci_debt", "ci_rem_msg", "ci_sent_message", "ci_borr_hist", "ci_loan", "ca_booking"}) {
            Object exists = c.value("SELECT COUNT(*) FROM information_schema.columns WHERE table_name = UPPER(?)"
                    + " AND column_name = 'CI_BORR_ID'", table);
            if (((Number) exists).intValue() > 0) {
                c.update("UPDATE " + table + " SET ci_borr_id = ? WHERE ci_borr_id = ?", keep, remove);
            }
        }
        c.update("UPDATE ci_borr_card SET used_by_account = 0 WHERE ci_borr_id = ? AND ci_borr_card_id NOT IN"
                + " (SELECT MAX(ci_borr_card_id) FROM ci_borr_card WHERE ci_borr_id = ? AND used_by_account = 1)", keep, keep);
        c.update("INSERT INTO ci_borr_account (ci_borr_id, ge_org_id, ci_borr_cat_id, ci_borr_grp_id, valid_to_date)"
                + " SELECT ?, ge_org_id, ci_borr_cat_id, ci_borr_grp_id, valid_to_date FROM ci_borr_account r"
                + " WHERE r.ci_borr_id = ? AND NOT EXISTS (SELECT 1 FROM ci_borr_account k WHERE k.ci_borr_id = ?"
                + " AND k.ge_org_id = r.ge_org_id)", keep, remove, keep);
        c.update("DELETE FROM ci_borr_account WHERE ci_borr_id = ?", remove);
        c.update("UPDATE ci_borr_contact SET ci_borr_id_contact = ? WHERE ci_borr_id_contact = ?"
                + " AND ci_borr_id <> ?", keep, remove, keep);
        c.update("DELETE FROM ci_borr_contact WHERE ci_borr_id = ? OR ci_borr_id_contact = ?", remove, remove);
        c.update("DELETE FROM ci_borr WHERE ci_borr_id = ?", remove);
        history(c, keep, 1, "merged with " + remove);
    }

    /**
     * What receipts print about a borrower: IN 1 borrower, 2 account organisation; OUT 3 surname,
     * 4 first name, 5 category, 6 its name, 7 group, 8 personal ID number, 9 phone, 10 address,
     * 11 e-mail, 12..13 extra 1 and 2.
     */
    public void get_print_info_for_borr(Call c) throws SQLException {
        Object[] b = c.row("SELECT b.surname, b.first_name, acc.ci_borr_cat_id, "
                + nameCol(c, "ci_borr_cat", "ci_borr_cat_id", "acc.ci_borr_cat_id") + ", "
                + nameCol(c, "ci_borr_grp", "ci_borr_grp_id", "acc.ci_borr_grp_id") + ", b.so_sec_no,"
                + " (SELECT MAX(p.local_code) FROM ci_borr_phone p WHERE p.ci_borr_id = b.ci_borr_id AND p.active = 1),"
                + " (SELECT TRIM(COALESCE(a.street_addr, '') || ', ' || COALESCE(a.post_code, '') || ' ' || COALESCE(a.city, ''))"
                + " FROM ci_borr_addr a WHERE a.ci_borr_addr_id = acc.ci_borr_addr_id),"
                + " (SELECT MAX(e.email_addr) FROM ci_borr_email e WHERE e.ci_borr_id = b.ci_borr_id AND e.active = 1),"
                + " (SELECT x.name FROM ci_borr_extra_1 x WHERE x.ci_borr_extra_1_id = acc.ci_borr_extra_1_id),"
                + " (SELECT x.name FROM ci_borr_extra_2 x WHERE x.ci_borr_extra_2_id = acc.ci_borr_extra_2_id)"
                + " FROM ci_borr b JOIN ci_borr_account acc ON acc.ci_borr_id = b.ci_borr_id AND acc.ge_org_id = ?"
                + " WHERE b.ci_borr_id = ?", c.num(2), c.num(1));
        if (b == null) {
            throw c.fail(50087, "The borrower has no account in the organisation.");
        }
        for (int i = 0; i < b.length; i++) {
            c.out(3 + i, b[i]);
        }
    }

    // ------------------------------------------------------------ borrower groups (MBorrowerArrayJFrame)

    /**
     * Cursors 1 institutions, 2 categories, 3 groups, 4 extra 1, 5 extra 2, 6 message types of the user's
     * account organisation (7 auto-update types and 8 age groups stay empty).
     */
    public void init_borr_search_many_frame(Call c) throws SQLException {
        Object org = accountOrg(c);
        c.cursor(1, "SELECT ci_institution_id, name FROM ci_institution WHERE ge_org_id_account = ? ORDER BY name", org);
        c.cursor(2, "SELECT ci_borr_cat_id, name FROM ci_borr_cat WHERE ge_org_id = ? ORDER BY name", org);
        c.cursor(3, "SELECT ci_borr_grp_id, name FROM ci_borr_grp WHERE ge_org_id = ? ORDER BY name", org);
        c.cursor(4, "SELECT ci_borr_extra_1_id, code, name, descr, default_value FROM ci_borr_extra_1 WHERE ge_org_id = ?", org);
        c.cursor(5, "SELECT ci_borr_extra_2_id, code, name, descr, default_value FROM ci_borr_extra_2 WHERE ge_org_id = ?", org);
        c.cursor(6, "SELECT sy_ge_msg_type_id, name FROM sy_ge_msg_type ORDER BY name");
    }

    /**
     * IN 1 institution, 2 category, 3 group, 8 post code (beginning), 11 city, 22 e-mail (part of it); the
     * other criteria are not kept by the stand-in. OUT 43 the ids of the borrowers with an account in the
     * user's account organisation that match, 44 their number.
     */
    public void search_many(Call c) throws SQLException {
        java.util.List<Object> ids = new java.util.ArrayList<Object>();
        try (ResultSet rs = c.query("SELECT b.ci_borr_id FROM ci_borr b JOIN ci_borr_account acc ON acc.ci_borr_id = b.ci_borr_id"
                + " LEFT JOIN ci_borr_addr a ON a.ci_borr_addr_id = acc.ci_borr_addr_id WHERE acc.ge_org_id = ?"
                + " AND (CAST(? AS INT) IS NULL OR b.ci_institution_id = ?) AND (CAST(? AS INT) IS NULL OR acc.ci_borr_cat_id = ?)"
                + " AND (CAST(? AS INT) IS NULL OR acc.ci_borr_grp_id = ?) AND (CAST(? AS VARCHAR) IS NULL OR a.post_code LIKE ? || '%')"
                + " AND (CAST(? AS VARCHAR) IS NULL OR UPPER(a.city) = UPPER(?)) AND (CAST(? AS VARCHAR) IS NULL OR EXISTS"
                + " (SELECT 1 FROM ci_borr_email e WHERE e.ci_borr_id = b.ci_borr_id AND e.active = 1 AND e.email_addr LIKE '%' || ? || '%'))"
                + " ORDER BY b.surname, b.first_name", accountOrg(c), c.num(1), c.num(1), c.num(2), c.num(2), c.num(3), c.num(3),
                c.str(8), c.str(8), c.str(11), c.str(11), c.str(22), c.str(22))) {
            while (rs.next()) {
                ids.add(rs.getBigDecimal(1));
            }
        }
        c.out(43, c.array("NUMBER_TAB", ids.toArray()));
        c.out(44, ids.size());
    }

    /** Cursor 1: the borrowers of IN 2 (NUMBER_TAB) as the borrower group list shows them; IN 3..7 not kept. */
    public void get_search_list(Call c) throws SQLException {
        Object[] ids = c.elements(2);
        StringBuilder in = new StringBuilder("NULL");
        for (int i = 0; i < ids.length; i++) {
            in.append(", ?");
        }
        c.cursor(1, "SELECT b.ci_borr_id, b.surname, b.first_name, i.name AS institution_name, b.so_sec_no, b.date_of_birth,"
                + " a.care_of, a.street_addr, CASE WHEN acc.ci_borr_id IS NULL THEN 0 ELSE 1 END AS has_account, a.post_code,"
                + " b.note, (SELECT MAX(e.email_addr) FROM ci_borr_email e WHERE e.ci_borr_id = b.ci_borr_id AND e.active = 1)"
                + " AS e_mail_addr, cat.name AS borr_cat_name, grp.name AS borr_grp_name, NULL AS sex, NULL AS borr_extra_1_name,"
                + " NULL AS borr_extra_2_name, NULL AS ge_org_unit_name, NULL AS ci_class_name, NULL AS country, a.city,"
                + " 0 AS old_no_of_loan, 0 AS no_of_loan_curr_year, 0 AS rest_amount, NULL AS latest_loan_datetime,"
                + " b.overdue_warning, NULL AS msg_language, acc.extra_eligibility, b.accept_mailings,"
                + " NULL AS def_pickup_place_name, 0 AS sy_alert_type_id, 0 AS red_alert_stop, b.is_borr, acc.valid_to_date,"
                + " 0 AS no_of_loan FROM ci_borr b LEFT JOIN ci_borr_account acc ON acc.ci_borr_id = b.ci_borr_id AND acc.ge_org_id = ?"
                + " LEFT JOIN ci_borr_addr a ON a.ci_borr_addr_id = acc.ci_borr_addr_id"
                + " LEFT JOIN ci_institution i ON i.ci_institution_id = b.ci_institution_id"
                + " LEFT JOIN ci_borr_cat cat ON cat.ci_borr_cat_id = acc.ci_borr_cat_id"
                + " LEFT JOIN ci_borr_grp grp ON grp.ci_borr_grp_id = acc.ci_borr_grp_id"
                + " WHERE b.ci_borr_id IN (" + in + ") ORDER BY b.surname, b.first_name", append(accountOrg(c), ids));
    }

    private static Object[] append(Object first, Object[] rest) {
        Object[] all = new Object[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }
}
