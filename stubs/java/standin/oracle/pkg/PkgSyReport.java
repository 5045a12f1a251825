/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_sy_report (the rows of the printed reports).
 */
package standin.oracle.pkg;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

import standin.oracle.Call;

/**
 * Handlers of pkg_sy_report (see {@link Call} for the convention). The cursors' column labels are the
 * fields of the reports (reports_jrxml/*.jrxml). The letters to borrowers (reminders, bills, ...) are the
 * messages of one print (ci_rem_msg.sequence_id, made by pkg_ge_report.print_all_format), a row per loan or
 * debt a message is about.
 */
public class PkgSyReport {

    private static final String BORR_NAME = PkgCiLoan.BORR_NAME;

    /** The rows of a print; IN 2 account organisation, 5 print, 9 and 10 first and last borrower (0 = any). */
    private static final String LETTERS = "SELECT m.ci_borr_id AS borr_id, " + BORR_NAME + " AS borr_name,"
            + " a.street_addr AS borr_address, TRIM(a.post_code || ' ' || a.city) AS borr_zip_city, o.name AS unit_name,"
            + " t.msg_txt, COALESCE(ca.main_entry, dl.main_entry, d.note) AS title_info, COALESCE(cp.label, dl.label)"
            + " AS copy_label, CAST(COALESCE(l.due_datetime, dl.due_datetime) AS DATE) AS due_date, r.amount"
            + " FROM ci_rem_msg m JOIN ci_rem_msg_row r ON r.ci_rem_msg_id = m.ci_rem_msg_id"
            + " JOIN ci_borr b ON b.ci_borr_id = m.ci_borr_id JOIN sy_ge_msg_type t ON t.sy_ge_msg_type_id = m.sy_ge_msg_type_id"
            + " LEFT JOIN ci_borr_account acc ON acc.ci_borr_id = m.ci_borr_id AND acc.ge_org_id = ?"
            + " LEFT JOIN ci_borr_addr a ON a.ci_borr_addr_id = acc.ci_borr_addr_id"
            + " LEFT JOIN ge_org o ON o.ge_org_id = COALESCE(m.ge_org_id, acc.ge_org_id)"
            + " LEFT JOIN ci_debt d ON d.ci_debt_id = r.ci_debt_id LEFT JOIN ci_debt_loan dl ON dl.ci_debt_id = d.ci_debt_id"
            + " LEFT JOIN ci_loan l ON l.ci_loan_id = COALESCE(r.ci_loan_id, d.ci_loan_id)"
            + " LEFT JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id LEFT JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
            + " WHERE m.sequence_id = ? AND (COALESCE(?, 0) = 0 OR m.ci_borr_id >= ?) AND (COALESCE(?, 0) = 0 OR m.ci_borr_id <= ?)";

    private static void letters(Call c, int cursor, String sortOrder) throws SQLException {
        c.cursor(cursor, LETTERS + ("borr_id".equals(sortOrder) ? " ORDER BY borr_id" : " ORDER BY borr_name, borr_id")
                + ", title_info", c.num(2), c.num(5), c.num(9), c.num(9), c.num(10), c.num(10));
    }

    /** Reminders (A4 and A5); cursor 13, IN 11 sort order. */
    public void get_all_for_rem(Call c) throws SQLException {
        letters(c, 13, c.str(11));
    }

    /** Bills (replacement invoices); cursor 13, IN 11 sort order. */
    public void get_all_for_bill(Call c) throws SQLException {
        letters(c, 13, c.str(11));
    }

    /** Fee bills; cursor 13, IN 11 sort order. */
    public void get_all_for_bill_fee(Call c) throws SQLException {
        letters(c, 13, c.str(11));
    }

    /** Bookkeeping messages; cursor 13, IN 11 sort order. */
    public void get_all_for_bkg_msg(Call c) throws SQLException {
        letters(c, 13, c.str(11));
    }

    /** Bookkeeping notes; cursor 13, IN 11 sort order. */
    public void get_all_for_bkg_note(Call c) throws SQLException {
        letters(c, 13, c.str(11));
    }

    /** Debt-recovery letters; cursor 13. */
    public void get_all_for_debt_recovery(Call c) throws SQLException {
        letters(c, 13, null);
    }

    /** External invoices; cursor 13, IN 11 sort order. */
    public void get_all_for_ext_bill(Call c) throws SQLException {
        letters(c, 13, c.str(11));
    }

    /** Missing items (billed copies not returned); cursor 14, IN 13 sort order. */
    public void get_all_for_missing_items(Call c) throws SQLException {
        letters(c, 14, c.str(13));
    }

    /**
     * The current loans by borrower; cursor 11; IN 2 account organisation, 3 branch, 4 branch group, 5 borrower
     * category, 6 borrower group, 7 school unit, 8 class (each NULL = any), 9 and 10 loan dates from and to.
     */
    public void get_all_for_present_loan(Call c) throws SQLException {
        c.cursor(11, "SELECT acc.ci_borr_id AS borr_id, " + BORR_NAME + " AS borr_name, bc.name AS borr_cat_name,"
                + " bg.name AS borr_grp_name, cl.name AS class_name, o.name AS unit_name, ca.main_entry AS title_info,"
                + " cp.label AS copy_label, CAST(l.loan_datetime AS DATE) AS loan_date, CAST(l.due_datetime AS DATE) AS due_date"
                + " FROM ci_loan l JOIN ci_borr b ON b.ci_borr_id = l.ci_borr_id"
                + " JOIN ci_borr_account acc ON acc.ci_borr_id = l.ci_borr_id AND acc.ge_org_id = ?"
                + " JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
                + " LEFT JOIN ci_borr_cat bc ON bc.ci_borr_cat_id = acc.ci_borr_cat_id"
                + " LEFT JOIN ci_borr_grp bg ON bg.ci_borr_grp_id = acc.ci_borr_grp_id"
                + " LEFT JOIN ci_class cl ON cl.ci_class_id = acc.ci_class_id LEFT JOIN ge_org o ON o.ge_org_id = l.ge_org_id"
                + " WHERE l.return_datetime IS NULL AND (? IS NULL OR l.ge_org_id = ?) AND (? IS NULL OR l.ge_org_id IN"
                + " (SELECT ge_org_id FROM ge_org_group_member WHERE ge_org_group_id = ?))"
                + " AND (? IS NULL OR acc.ci_borr_cat_id = ?) AND (? IS NULL OR acc.ci_borr_grp_id = ?)"
                + " AND (? IS NULL OR acc.ge_org_id_unit = ?) AND (? IS NULL OR acc.ci_class_id = ?)"
                + " AND (CAST(NULLIF(?, '') AS DATE) IS NULL OR l.loan_datetime >= CAST(NULLIF(?, '') AS DATE))"
                + " AND (CAST(NULLIF(?, '') AS DATE) IS NULL OR l.loan_datetime < DATEADD('DAY', 1, CAST(NULLIF(?, '') AS DATE)))"
                + " ORDER BY borr_name, borr_id, title_info", c.num(2), c.num(3), c.num(3), c.num(4), c.num(4), c.num(5),
                c.num(5), c.num(6), c.num(6), c.num(7), c.num(7), c.num(8), c.num(8), c.str(9), c.str(9), c.str(10), c.str(10));
    }

    /**
     * The issues of serials that have arrived; cursor 8; IN 2 account organisation, 3 branch, 4 premises (each
     * NULL = any), 5 and 6 arrival dates from and to, 7 sort order ("arr_date" or by title).
     */
    public void get_all_for_arr_serials(Call c) throws SQLException {
        c.cursor(8, "SELECT o.name AS unit_name, p.name AS premises_name, ca.main_entry AS title_info, a.issue_txt,"
                + " a.arrival_date AS arr_date FROM pe_arrival a JOIN ca_catalog ca ON ca.ca_catalog_id = a.ca_catalog_id"
                + " JOIN ge_org o ON o.ge_org_id = a.ge_org_id LEFT JOIN ge_premises p ON p.ge_premises_id = a.ge_premises_id"
                + " WHERE (? IS NULL OR o.ge_org_id_parent = ?) AND (? IS NULL OR a.ge_org_id = ?)"
                + " AND (? IS NULL OR a.ge_premises_id = ?)"
                + " AND (CAST(NULLIF(?, '') AS DATE) IS NULL OR a.arrival_date >= CAST(NULLIF(?, '') AS DATE))"
                + " AND (CAST(NULLIF(?, '') AS DATE) IS NULL OR a.arrival_date <= CAST(NULLIF(?, '') AS DATE))"
                + " ORDER BY unit_name, " + ("arr_date".equals(c.str(7)) ? "arr_date, title_info" : "title_info, arr_date"),
                c.num(2), c.num(2), c.num(3), c.num(3), c.num(4), c.num(4), c.str(5), c.str(5), c.str(6), c.str(6));
    }

    /** An acquisition order with its titles; IN 2 the order, cursor 3. */
    public void get_all_for_order(Call c) throws SQLException {
        if (c.value("SELECT 1 FROM ac_order WHERE ac_order_id = ?", c.num(2)) == null) {
            throw c.fail(50943, "The order does not exist.");
        }
        c.cursor(3, "SELECT a.ac_order_id AS order_id, CAST(a.order_datetime AS DATE) AS order_date, a.supplier_name,"
                + " o.name AS unit_name, ca.main_entry AS title_info, r.nof_copies AS no_of_copies, r.price"
                + " FROM ac_order a JOIN ac_order_row r ON r.ac_order_id = a.ac_order_id"
                + " JOIN ca_catalog ca ON ca.ca_catalog_id = r.ca_catalog_id LEFT JOIN ge_org o ON o.ge_org_id = a.ge_org_id"
                + " WHERE a.ac_order_id = ? ORDER BY title_info", c.num(2));
    }

    /** One message as it was sent; IN 2 the message (ci_sent_message), cursor 3. */
    public void get_all_for_reprint_e_mess(Call c) throws SQLException {
        if (c.value("SELECT 1 FROM ci_sent_message WHERE ci_sent_message_id = ?", c.num(2)) == null) {
            throw c.fail(50941, "The message does not exist.");
        }
        c.cursor(3, "SELECT " + BORR_NAME + " AS borr_name, a.street_addr AS borr_address,"
                + " TRIM(a.post_code || ' ' || a.city) AS borr_zip_city, COALESCE(o.name, ao.name) AS unit_name,"
                + " CAST(s.create_datetime AS DATE) AS msg_date, s.subject AS msg_subject, s.message AS msg_txt"
                + " FROM ci_sent_message s JOIN ci_borr b ON b.ci_borr_id = s.ci_borr_id"
                + " LEFT JOIN ci_borr_account acc ON acc.ci_borr_id = s.ci_borr_id AND acc.ge_org_id ="
                + " (SELECT MIN(x.ge_org_id) FROM ci_borr_account x WHERE x.ci_borr_id = s.ci_borr_id)"
                + " LEFT JOIN ci_borr_addr a ON a.ci_borr_addr_id = acc.ci_borr_addr_id"
                + " LEFT JOIN ge_org o ON o.ge_org_id = s.ge_org_id LEFT JOIN ge_org ao ON ao.ge_org_id = acc.ge_org_id"
                + " WHERE s.ci_sent_message_id = ?", c.num(2));
    }

    /**
     * All that is held on one borrower; cursor 1, one row with a nested cursor per part (the parts' queries take
     * the account organisation and the borrower, or the borrower); IN 4 account organisation, 8 borrower, 9 with
     * the loan history (1).
     */
    public void get_gdpr_info(Call c) throws SQLException {
        Object[] borr = c.row("SELECT b.ci_borr_id, " + BORR_NAME + ", b.so_sec_no, bc.name, CAST(b.create_datetime AS DATE)"
                + " FROM ci_borr b JOIN ci_borr_account acc ON acc.ci_borr_id = b.ci_borr_id AND acc.ge_org_id = ?"
                + " LEFT JOIN ci_borr_cat bc ON bc.ci_borr_cat_id = acc.ci_borr_cat_id WHERE b.ci_borr_id = ?",
                c.num(4), c.num(8));
        if (borr == null) {
            throw c.fail(50942, "The borrower has no account in the organisation.");
        }
        Integer borrId = c.num(8);
        String[][] parts = {
            { "addresses", "SELECT CASE WHEN a.ci_borr_addr_id = acc.ci_borr_addr_id THEN 'In use' ELSE 'Other' END AS addr_type,"
                + " CASE WHEN a.care_of IS NULL THEN a.street_addr ELSE a.care_of || ', ' || a.street_addr END AS address, TRIM(a.post_code || ' ' || a.city)"
                + " AS zip_city FROM ci_borr_addr a LEFT JOIN ci_borr_account acc ON acc.ci_borr_id = a.ci_borr_id"
                + " AND acc.ge_org_id = ? WHERE a.ci_borr_id = ? AND a.active = 1" },
            { "bookings", "SELECT ca.main_entry AS title_info, CAST(k.booking_datetime AS DATE) AS booking_date,"
                + " CASE WHEN k.ca_copy_id IS NULL THEN 'Waiting' ELSE 'Caught' END AS status FROM ca_booking k"
                + " JOIN ca_catalog ca ON ca.ca_catalog_id = k.ca_catalog_id WHERE k.ci_borr_id = ?" },
            { "cards", "SELECT ci_borr_card_id AS card_no, valid_to_date AS valid_to, CASE WHEN disabled = 1 THEN 'Disabled'"
                + " WHEN valid = 1 THEN 'Valid' ELSE 'Not valid' END AS status FROM ci_borr_card WHERE ci_borr_id = ?" },
            { "contacts", "SELECT " + BORR_NAME + " AS contact_name, 'Contact person' AS relation FROM ci_borr_contact x"
                + " JOIN ci_borr b ON b.ci_borr_id = x.ci_borr_id_contact WHERE x.ci_borr_id = ?" },
            { "contact_for", "SELECT " + BORR_NAME + " AS borr_name, 'Contact person for' AS relation FROM ci_borr_contact x"
                + " JOIN ci_borr b ON b.ci_borr_id = x.ci_borr_id WHERE x.ci_borr_id_contact = ?" },
            { "debts", "SELECT " + PkgCiDebt.TYPE_NAME + " AS debt_txt, COALESCE(ca.main_entry, dl.main_entry, d.note) AS title_info,"
                + " CAST(d.create_datetime AS DATE) AS debt_date, d.amount - d.amount_payed AS amount FROM ci_debt d"
                + " LEFT JOIN ci_debt_loan dl ON dl.ci_debt_id = d.ci_debt_id JOIN ge_org o ON o.ge_org_id = d.ge_org_id"
                + " LEFT JOIN ci_loan l ON l.ci_loan_id = d.ci_loan_id LEFT JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id"
                + " LEFT JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
                + " WHERE o.ge_org_id_parent = ? AND d.ci_borr_id = ? AND d.amount > d.amount_payed" },
            { "eligibilites", "SELECT o.name AS unit_name, acc.valid_to_date AS valid_to FROM ci_borr_account acc"
                + " JOIN ge_org o ON o.ge_org_id = acc.ge_org_id WHERE acc.ci_borr_id = ?" },
            { "emails", "SELECT email_addr AS email FROM ci_borr_email WHERE ci_borr_id = ? AND active = 1" },
            { "external_debts", "SELECT t.name AS creditor, CAST(m.rem_datetime AS DATE) AS sent_date, (SELECT SUM(d.amount"
                + " - d.amount_payed) FROM ci_debt d WHERE d.ci_rem_msg_id = m.ci_rem_msg_id) AS amount FROM ci_rem_msg m"
                + " JOIN sy_ge_msg_type t ON t.sy_ge_msg_type_id = m.sy_ge_msg_type_id WHERE m.ci_borr_id = ?"
                + " AND m.sy_ge_msg_type_id IN (23, 24) AND m.finished = 0" },
            { "history_loans", "SELECT ca.main_entry AS title_info, CAST(l.loan_datetime AS DATE) AS loan_date,"
                + " CAST(l.return_datetime AS DATE) AS return_date FROM ci_loan l JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id"
                + " JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id WHERE l.ge_org_id_account = ? AND l.ci_borr_id = ?"
                + " AND l.return_datetime IS NOT NULL AND " + (Integer.valueOf(1).equals(c.num(9)) ? "1 = 1" : "1 = 0") },
            { "loans", "SELECT ca.main_entry AS title_info, cp.label AS copy_label, CAST(l.loan_datetime AS DATE) AS loan_date,"
                + " CAST(l.due_datetime AS DATE) AS due_date FROM ci_loan l JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id"
                + " JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id WHERE l.ge_org_id_account = ? AND l.ci_borr_id = ?"
                + " AND l.return_datetime IS NULL" },
            { "messages", "SELECT CAST(create_datetime AS DATE) AS msg_date, COALESCE(format, 'Paper') AS msg_type,"
                + " subject AS msg_txt FROM ci_sent_message WHERE ci_borr_id = ?" },
            { "phones", "SELECT CASE WHEN sms = 1 THEN 'Mobile' ELSE 'Phone' END AS phone_type, local_code AS phone_no"
                + " FROM ci_borr_phone WHERE ci_borr_id = ? AND active = 1" },
            { "rem_steps", "SELECT ca.main_entry AS title_info, t.rem_step, CAST(m.rem_datetime AS DATE) AS rem_date"
                + " FROM ci_rem_msg m JOIN sy_ge_msg_type t ON t.sy_ge_msg_type_id = m.sy_ge_msg_type_id"
                + " JOIN ci_rem_msg_row r ON r.ci_rem_msg_id = m.ci_rem_msg_id JOIN ci_loan l ON l.ci_loan_id = r.ci_loan_id"
                + " JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
                + " WHERE l.ge_org_id_account = ? AND m.ci_borr_id = ? AND t.rem_step IS NOT NULL" },
            { "storage_orders", "SELECT ca.main_entry AS title_info, CAST(o.create_datetime AS DATE) AS order_date, CASE WHEN"
                + " o.ready = 1 THEN 'Ready for pick-up' WHEN o.ca_copy_id IS NULL THEN 'Ordered' ELSE 'Fetched' END AS status"
                + " FROM ca_storage_order o JOIN ca_catalog ca ON ca.ca_catalog_id = o.ca_catalog_id WHERE o.ci_borr_id = ?" } };

        SimpleResultSet gdpr = new SimpleResultSet();
        gdpr.addColumn("borr_id", Types.NUMERIC, 10, 0);
        gdpr.addColumn("borr_name", Types.VARCHAR, 200, 0);
        gdpr.addColumn("borr_id_no", Types.VARCHAR, 13, 0);
        gdpr.addColumn("borr_cat_name", Types.VARCHAR, 100, 0);
        gdpr.addColumn("created_date", Types.DATE, 10, 0);
        Object[] row = new Object[5 + parts.length];
        System.arraycopy(borr, 0, row, 0, 5);
        row[4] = borr[4] == null ? null : new java.sql.Date(((java.util.Date) borr[4]).getTime());
        for (int i = 0; i < parts.length; i++) {
            gdpr.addColumn(parts[i][0], Types.OTHER, 0, 0);
            String sql = parts[i][1];
            int nofParams = sql.length() - sql.replace("?", "").length();
            row[5 + i] = nofParams == 2 ? c.query(sql, c.num(4), borrId) : nofParams == 1 ? c.query(sql, borrId) : c.query(sql);
        }
        gdpr.addRow(row);
        c.out(1, gdpr);
    }
}
