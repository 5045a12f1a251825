/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_loan (check-out, check-in, receipts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import standin.oracle.Call;

/**
 * Handlers of pkg_ci_loan (see {@link Call} for the convention). The loan rules: a copy on loan cannot
 * be lent to another borrower (to its borrower the loan is offered as a renewal); a loan runs the loan
 * time of the copy's circulation category (ci_loan_time); a return ends the loan, charges the delay fee
 * of the category for each day late (a debt) and lets the copy catch the oldest waiting booking of its
 * title. Like the real procedures, check-out and check-in commit.
 */
public class PkgCiLoan {

    static final int NO_COPY = 50210;
    static final int COPY_ON_LOAN = 50211;
    static final int NOT_FOR_LOAN = 50212;
    static final int NO_ACCOUNT = 50213;
    static final int ACCOUNT_INVALID = 50214;

    private static final int STATUS_TEMP_COPY = 1;
    private static final int STATUS_CAPTURED = 7;
    private static final int STATUS_BORR_BOOKING = 9;

    /** The borrower's name as the receipts and lists show it. */
    static final String BORR_NAME = "TRIM(COALESCE(b.first_name, '') || ' ' || b.surname)";

    /** The copy with its title and loan rules: id, catalogue, title, location, loan days, loan allowed, temporary. */
    static Object[] copy(Call c, String label) throws SQLException {
        return c.row("SELECT cp.ca_copy_id, cp.ca_catalog_id, ca.main_entry, cp.location, COALESCE(t.loan_days, 28),"
                + " COALESCE(cc.loan_allowed, 1), cp.temporary FROM ca_copy cp JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
                + " LEFT JOIN ci_cat cc ON cc.ci_cat_id = cp.ci_cat_id LEFT JOIN ci_loan_time t ON t.ci_cat_id = cp.ci_cat_id"
                + " WHERE cp.label = ?", label == null ? null : label.trim());
    }

    /** @return the end (23:59:59) of the day that is the given number of days from today */
    static Timestamp endOfDay(int days) {
        return Timestamp.valueOf(LocalDate.now().plusDays(days).atTime(23, 59, 59));
    }

    static Timestamp timestamp(Object date) {
        return date == null ? null : new Timestamp(((Date) date).getTime());
    }

    /** OUTs from the position on: current loans, overdue loans, debt, alert (0 green, 1 yellow, 2 red). */
    static void borrLoanInfo(Call c, Integer borrId, int pos) throws SQLException {
        Object[] n = c.row("SELECT COUNT(*), COUNT(CASE WHEN due_datetime < CURRENT_TIMESTAMP THEN 1 END)"
                + " FROM ci_loan WHERE ci_borr_id = ? AND return_datetime IS NULL", borrId);
        Number debt = (Number) c.value("SELECT COALESCE(SUM(amount - amount_payed), 0) FROM ci_debt WHERE ci_borr_id = ?", borrId);
        Object stop = c.value("SELECT MAX(1) FROM ci_borr_message WHERE ci_borr_id = ? AND sy_alert_type_id = 2", borrId);
        int dueLoans = ((Number) n[1]).intValue();
        c.out(pos, n[0]);
        c.out(pos + 1, dueLoans);
        c.out(pos + 2, debt);
        c.out(pos + 3, stop != null ? 2 : (dueLoans > 0 || debt.doubleValue() > 0 ? 1 : 0));
    }

    /**
     * IN 1 borrower, 2 account organisation; OUT 3 surname, 4 first name, 5 last loan, 6 category, 7 group,
     * 8 current loans, 9 overdue loans, 10 alert, 11 red alert, 12 debt, 13 age group, 14 age group alert,
     * 15 account valid, 16 caught bookings, 17 messages, 18 PIN code, 19 e-mail, 20 stop extra eligibility.
     */
    public void get_info_for_loan(Call c) throws SQLException {
        Object[] b = c.row("SELECT b.surname, b.first_name, " + PkgCiBorr.nameCol(c, "ci_borr_cat", "ci_borr_cat_id", "acc.ci_borr_cat_id")
                + ", " + PkgCiBorr.nameCol(c, "ci_borr_grp", "ci_borr_grp_id", "acc.ci_borr_grp_id")
                + ", CASE WHEN acc.valid_to_date IS NULL OR acc.valid_to_date >= CURRENT_DATE THEN 1 ELSE 0 END, b.pin_code,"
                + " (SELECT MAX(e.email_addr) FROM ci_borr_email e WHERE e.ci_borr_id = b.ci_borr_id AND e.active = 1)"
                + " FROM ci_borr b JOIN ci_borr_account acc ON acc.ci_borr_id = b.ci_borr_id AND acc.ge_org_id = ?"
                + " WHERE b.ci_borr_id = ?", c.num(2), c.num(1));
        if (b == null) {
            throw c.fail(NO_ACCOUNT, "The borrower has no account in the organisation.");
        }
        c.out(3, b[0]);
        c.out(4, b[1]);
        c.out(5, c.value("SELECT MAX(loan_datetime) FROM ci_loan WHERE ci_borr_id = ?", c.num(1)));
        c.out(6, b[2]);
        c.out(7, b[3]);
        Object[] n = c.row("SELECT COUNT(*), COUNT(CASE WHEN due_datetime < CURRENT_TIMESTAMP THEN 1 END)"
                + " FROM ci_loan WHERE ci_borr_id = ? AND return_datetime IS NULL", c.num(1));
        c.out(8, n[0]);
        c.out(9, n[1]);
        Number debt = (Number) c.value("SELECT COALESCE(SUM(amount - amount_payed), 0) FROM ci_debt WHERE ci_borr_id = ?", c.num(1));
        Object messages = c.value("SELECT MAX(sy_alert_type_id) FROM ci_borr_message WHERE ci_borr_id = ?", c.num(1));
        int alert = messages != null && ((Number) messages).intValue() == 2 ? 2
                : (((Number) n[1]).intValue() > 0 || debt.doubleValue() > 0 || messages != null ? 1 : 0);
        c.out(10, alert);
        c.out(11, alert == 2 ? 1 : 0);
        c.out(12, debt);
        c.out(14, 0);
        c.out(15, b[4]);
        c.out(16, c.value("SELECT COUNT(*) FROM ca_booking WHERE ci_borr_id = ? AND ca_copy_id IS NOT NULL", c.num(1)));
        c.out(17, messages != null ? 1 : 0);
        c.out(18, b[5] != null ? 1 : 0);
        c.out(19, b[6]);
        c.out(20, 0);
    }

    /**
     * IN 1 label, 2 borrower, 3 account organisation, 4 branch, 5 unit, 6 deviating loan date, 7 deviating
     * due date, 8..10 home loan / history / max loans answered, 11 check caught booking, 12 remove caught
     * booking, 13 check order, 14 remove order, 15 check the borrower's booking, 16 remove it;
     * OUT 17 status, 18 message, 19 title, 20 due date, 21 copy, 22 catalogue record, 23 renewal, 24 debt,
     * 25 loan fee debt, 26 open loan time, 27 alert, 28 loan, 29 proposed due date, 30 renewal allowed,
     * 31 renewals so far.
     */
    public void do_check_out(Call c) throws SQLException {
        Integer borrId = c.num(2);
        Object[] cp = copy(c, c.str(1));
        if (cp == null) {
            c.out(17, STATUS_TEMP_COPY);
            c.out(18, "The label " + c.str(1) + " is not in the catalogue. Make a temporary copy?");
            return;
        }
        Integer copyId = ((Number) cp[0]).intValue();
        Integer catalogId = ((Number) cp[1]).intValue();
        c.out(19, cp[2]);
        c.out(21, copyId);
        c.out(22, catalogId);
        Object[] acc = c.row("SELECT CASE WHEN valid_to_date IS NULL OR valid_to_date >= CURRENT_DATE THEN 1 ELSE 0 END"
                + " FROM ci_borr_account WHERE ci_borr_id = ? AND ge_org_id = ?", borrId, c.num(3));
        if (acc == null) {
            throw c.fail(NO_ACCOUNT, "The borrower has no account in the organisation.");
        } else if (((Number) acc[0]).intValue() == 0) {
            throw c.fail(ACCOUNT_INVALID, "The borrower's account is no longer valid.");
        }
        Object[] loan = c.row("SELECT ci_loan_id, ci_borr_id, due_datetime, nof_renewals FROM ci_loan"
                + " WHERE ca_copy_id = ? AND return_datetime IS NULL", copyId);
        if (loan != null && borrId.equals(((Number) loan[1]).intValue())) {
            Object[] renewal = PkgCiRenewal.renewalCheck(c, ((Number) loan[0]).intValue());
            c.out(18, renewal[1]);
            c.out(20, loan[2]);
            c.out(23, 1);
            c.out(28, loan[0]);
            c.out(29, renewal[2]);
            c.out(30, renewal[0]);
            c.out(31, loan[3]);
            return;
        } else if (loan != null) {
            throw c.fail(COPY_ON_LOAN, "The copy " + c.str(1).trim() + " is on loan to another borrower.");
        }
        if (((Number) cp[5]).intValue() == 0) {
            throw c.fail(NOT_FOR_LOAN, "The copy " + c.str(1).trim() + " is not for loan.");
        }
        Object[] caught = c.row("SELECT k.ca_booking_id, " + BORR_NAME + " FROM ca_booking k JOIN ci_borr b ON b.ci_borr_id = k.ci_borr_id"
                + " WHERE k.ca_copy_id = ? AND k.ci_borr_id <> ?", copyId, borrId);
        if (caught != null && is(c, 11)) {
            c.out(17, STATUS_CAPTURED);
            c.out(18, "The copy is caught for a booking by " + caught[1] + ". Lend it anyway?");
            return;
        }
        Object own = c.value("SELECT ca_booking_id FROM ca_booking WHERE ci_borr_id = ? AND ca_catalog_id = ?"
                + " AND (ca_copy_id IS NULL OR ca_copy_id <> ?)", borrId, catalogId, copyId);
        if (own != null && is(c, 15) && !is(c, 16)) {
            c.out(17, STATUS_BORR_BOOKING);
            c.out(18, "The borrower has a booking of this title. Remove the booking?");
            return;
        }
        if (caught != null) {
            if (is(c, 12)) {
                c.update("DELETE FROM ca_booking WHERE ca_booking_id = ?", caught[0]);
            } else {
                c.update("UPDATE ca_booking SET ca_copy_id = NULL, caught_datetime = NULL, caught_expire_date = NULL"
                        + " WHERE ca_booking_id = ?", caught[0]);
            }
        }
        // the borrower's booking caught with this copy is picked up; another of his bookings of the title goes when asked
        c.update("DELETE FROM ca_booking WHERE ci_borr_id = ? AND ca_copy_id = ?", borrId, copyId);
        if (own != null && is(c, 16)) {
            c.update("DELETE FROM ca_booking WHERE ca_booking_id = ?", own);
        }
        Timestamp due = c.in(7) != null ? timestamp(c.in(7)) : endOfDay(((Number) cp[4]).intValue());
        Timestamp loanDate = c.in(6) != null ? timestamp(c.in(6)) : new Timestamp(System.currentTimeMillis());
        c.update("INSERT INTO ci_loan (ci_loan_id, ca_copy_id, ci_borr_id, ge_org_id_account, ge_org_id, ci_unit_id,"
                + " loan_datetime, due_datetime, sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                PkgCiBorr.nextId(c), copyId, borrId, c.num(3), c.num(4), c.num(5), loanDate, due, c.user());
        c.out(17, 0);
        c.out(20, due);
        c.out(23, 0);
        c.out(26, 0);
        c.db().commit();
    }

    private static boolean is(Call c, int pos) {
        Integer n = c.num(pos);
        return n != null && n == 1;
    }

    /**
     * IN 1 label, 2 borrower (or null), 3 return time (or null = now), 4 account organisation, 5 branch,
     * 6 unit, 7 ask about a temporary location, 8 freeze answer, 9 caught booking answer;
     * OUT 10 borrower, 11 account organisation, 12 first name, 13 surname, 14 e-mail, 15 title, 16 location,
     * 17 due date, 18 delay fee, 19 debt, 20 current loans, 21 overdue loans, 22 alert, 23 caught bookings
     * waiting for the borrower, 24 not borrowed, 25 temporary copy, 26 messages, 27 the booking caught,
     * 28 ask about the caught booking, 29 temporary location, 30 its copy, 31 freeze.
     */
    public void do_check_in(Call c) throws SQLException {
        Object[] cp = copy(c, c.str(1));
        if (cp == null) {
            throw c.fail(NO_COPY, "There is no copy with the label " + c.str(1) + ".");
        }
        Integer copyId = ((Number) cp[0]).intValue();
        c.out(15, cp[2]);
        c.out(16, cp[3]);
        c.out(25, cp[6]);
        StringBuilder status = new StringBuilder();
        Object[] loan = c.row("SELECT l.ci_loan_id, l.ci_borr_id, l.ge_org_id_account, l.due_datetime, l.loan_datetime,"
                + " l.nof_renewals, COALESCE(t.delay_fee_per_day, 0), t.max_delay_fee, b.first_name, b.surname,"
                + " (SELECT MAX(e.email_addr) FROM ci_borr_email e WHERE e.ci_borr_id = b.ci_borr_id AND e.active = 1)"
                + " FROM ci_loan l JOIN ci_borr b ON b.ci_borr_id = l.ci_borr_id JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id"
                + " LEFT JOIN ci_loan_time t ON t.ci_cat_id = cp.ci_cat_id WHERE l.ca_copy_id = ? AND l.return_datetime IS NULL"
                + " AND (? IS NULL OR l.ci_borr_id = ?)", copyId, c.num(2), c.num(2));
        if (loan == null) {
            c.out(24, 1);
        } else {
            Integer loanId = ((Number) loan[0]).intValue();
            Integer borrId = ((Number) loan[1]).intValue();
            Timestamp returned = c.in(3) != null ? timestamp(c.in(3)) : new Timestamp(System.currentTimeMillis());
            c.update("UPDATE ci_loan SET return_datetime = ? WHERE ci_loan_id = ?", returned, loanId);
            Timestamp due = (Timestamp) loan[3];
            long daysLate = ChronoUnit.DAYS.between(due.toLocalDateTime().toLocalDate(), returned.toLocalDateTime().toLocalDate());
            double fee = 0;
            if (returned.after(due) && daysLate > 0) {
                fee = daysLate * ((Number) loan[6]).doubleValue();
                if (loan[7] != null) {
                    fee = Math.min(fee, ((Number) loan[7]).doubleValue());
                }
            }
            if (fee > 0) {
                int debtId = PkgCiBorr.nextId(c);
                c.update("INSERT INTO ci_debt (ci_debt_id, ci_borr_id, ge_org_id, debt_type, amount, amount_payed, max_amount,"
                        + " ci_loan_id, note, sy_user_id_create) VALUES (?, ?, ?, 1, ?, 0, ?, ?, ?, ?)", debtId, borrId,
                        c.num(5), fee, loan[7], loanId, daysLate + " days late", c.user());
                c.update("INSERT INTO ci_debt_loan (ci_debt_id, ci_loan_id, main_entry, label, media_type, loan_org_name,"
                        + " loan_datetime, due_datetime, return_datetime, nof_renewals, amount) VALUES (?, ?, ?, ?, NULL,"
                        + " (SELECT name FROM ge_org WHERE ge_org_id = ?), ?, ?, ?, ?, ?)", debtId, loanId, cp[2], c.str(1).trim(),
                        c.num(5), loan[4], due, returned, loan[5], fee);
                status.append("The copy was returned ").append(daysLate).append(" days late: a delay fee of ")
                        .append(String.format("%.2f", fee)).append(" is charged.");
            }
            c.out(10, borrId);
            c.out(11, loan[2]);
            c.out(12, loan[8]);
            c.out(13, loan[9]);
            c.out(14, loan[10]);
            c.out(17, due);
            c.out(18, fee);
            borrLoanInfo(c, borrId, 20);
            c.out(19, c.value("SELECT COALESCE(SUM(amount - amount_payed), 0) FROM ci_debt WHERE ci_borr_id = ?", borrId));
            c.out(23, ((Number) c.value("SELECT COUNT(*) FROM ca_booking WHERE ci_borr_id = ? AND ca_copy_id IS NOT NULL",
                    borrId)).intValue() > 0 ? 1 : 0);
        }
        Object[] booking = c.row("SELECT k.ca_booking_id, " + BORR_NAME + ", COALESCE(t.pickup_days, 7) FROM ca_booking k"
                + " JOIN ci_borr b ON b.ci_borr_id = k.ci_borr_id JOIN ca_copy cp ON cp.ca_copy_id = ?"
                + " LEFT JOIN ci_loan_time t ON t.ci_cat_id = cp.ci_cat_id"
                + " WHERE k.ca_catalog_id = ? AND k.ca_copy_id IS NULL AND NOT EXISTS (SELECT 1 FROM ca_booking o WHERE o.ca_copy_id = ?)"
                + " ORDER BY k.booking_datetime, k.ca_booking_id FETCH FIRST 1 ROWS ONLY", copyId, cp[1], copyId);
        if (booking != null) {
            c.update("UPDATE ca_booking SET ca_copy_id = ?, caught_datetime = CURRENT_TIMESTAMP, caught_expire_date = ?"
                    + " WHERE ca_booking_id = ?", copyId, java.sql.Date.valueOf(LocalDate.now().plusDays(((Number) booking[2]).intValue())),
                    booking[0]);
            c.out(27, booking[0]);
            if (status.length() > 0) {
                status.append(' ');
            }
            status.append("The copy is caught for a booking by ").append(booking[1]).append(": put it on the pick-up shelf.");
        }
        c.out(26, status.toString());
        c.db().commit();
    }

    /** The branch's address as the receipts read it (one ? parameter: the branch). */
    static final String ADDR_SELECT = "SELECT name, CAST(NULL AS VARCHAR2(10)) AS address, CAST(NULL AS VARCHAR2(10)) AS city,"
            + " CAST(NULL AS VARCHAR2(10)) AS post_code, CAST(NULL AS VARCHAR2(10)) AS phone,"
            + " CAST(NULL AS VARCHAR2(10)) AS email_address, CAST(NULL AS VARCHAR2(10)) AS info FROM ge_org WHERE ge_org_id = ?";

    private static final String[] RESERVATION_NULLS = {"borr_address", "borr_phone", "borr_email", "borr_so_sec_no",
        "borr_cat", "borr_grp", "borr_class", "borr_age_grp", "borr_unit_or_school", "borr_extra1", "borr_extra2",
        "pickup_place", "remark", "il_loan_id", "il_loan", "help_borr_address", "help_borr_phone", "help_borr_email",
        "help_borr_so_sec_no", "help_borr_cat", "help_borr_grp", "help_borr_class", "help_borr_age_grp",
        "help_borr_unit_or_school", "help_borr_extra1", "help_borr_extra2", "help_pickup_place", "help_remark",
        "help_il_loan", "help_ill"};

    /** Cursor 1: the caught booking, cursor 2: the branch's address; IN 3 branch, 4 unit, 5 booking, 6 preview. */
    public void get_reservation_for_loan(Call c) throws SQLException {
        StringBuilder nulls = new StringBuilder();
        for (String col : RESERVATION_NULLS) {
            nulls.append(", CAST(NULL AS VARCHAR2(10)) AS ").append(col);
        }
        c.cursor(1, "SELECT CAST(k.ci_borr_id AS VARCHAR2(20)) AS borr_id, " + BORR_NAME + " AS borr_name,"
                + " ca.main_entry AS title, cp.label AS copy_label, o.name AS org_name, CAST(k.seq_no AS VARCHAR2(10)) AS seq_no,"
                + " 'Borrower' AS help_borr_id, 'Title' AS help_title, 'Copy' AS help_copy_label, 'Pick up at' AS help_org_name,"
                + " 'Reservation' AS help_reservation, 'Number' AS help_seq_no" + nulls
                + " FROM ca_booking k JOIN ci_borr b ON b.ci_borr_id = k.ci_borr_id JOIN ca_catalog ca ON ca.ca_catalog_id = k.ca_catalog_id"
                + " LEFT JOIN ca_copy cp ON cp.ca_copy_id = k.ca_copy_id LEFT JOIN ge_org o ON o.ge_org_id = k.ge_org_id_pickup"
                + " WHERE k.ca_booking_id = ?", c.num(5));
        c.cursor(2, ADDR_SELECT, c.num(3));
    }

    /**
     * Cursor 1: the branch's address; IN 2 account organisation, 3 branch, 4 receipt type (1 loan, 2 renewal,
     * 3 return), 5 borrower; OUT 6..8 texts, 9 debt, 10..12 column headers, 13 borrower label, 14 number of
     * copies label, 15..22 labels of the borrower's data, 23 e-mail subject.
     */
    public void get_info_for_short_receipt(Call c) throws SQLException {
        Object[] t = receiptTexts(c, c.str(4));
        c.out(6, t[0]);
        c.out(7, t[1]);
        c.out(8, t[2]);
        c.out(9, receiptDebt(c, c.num(5)));
        String[] labels = {"Title", "Due date", "Debt", "Borrower", "Number of copies", "Address", "Phone", "Personal ID number",
            "E-mail", "Category", "Group", "Extra 1", "Extra 2"};
        for (int i = 0; i < labels.length; i++) {
            c.out(10 + i, labels[i]);
        }
        c.out(23, t[3]);
        c.cursor(1, ADDR_SELECT, c.num(3));
    }

    /**
     * The long receipt of IN 5 borrower in IN 6 account organisation, receipt type IN 7: cursor 1 its loans at home
     * (type 3, a return: the loans it returned today), 2 its caught bookings, 4 the address; OUTs 9-26 the texts.
     */
    public void get_all_for_long_receipt(Call c) throws SQLException {
        Object[] t = receiptTexts(c, c.str(7));
        boolean returns = "3".equals(c.str(7));
        c.cursor(1, "SELECT cp.label, ca.main_entry, l.due_datetime, l.open_loan_time AS open_loantime FROM ci_loan l"
                + " JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
                + " WHERE l.ci_borr_id = ? AND (l.ge_org_id_account = ? OR l.ge_org_id_account IS NULL) AND "
                + (returns ? "l.return_datetime >= CURRENT_DATE" : "l.return_datetime IS NULL") + " ORDER BY l.due_datetime",
                c.num(5), c.num(6));
        c.cursor(2, "SELECT ca.main_entry, b.caught_datetime, b.seq_no FROM ca_booking b JOIN ca_catalog ca"
                + " ON ca.ca_catalog_id = b.ca_catalog_id WHERE b.ci_borr_id = ? AND b.ca_copy_id IS NOT NULL", c.num(5));
        c.cursor(4, ADDR_SELECT, c.num(6));
        c.out(9, t[0]);
        c.out(10, receiptDebt(c, c.num(5)));
        c.out(11, t[1]);
        String[] labels = {"Borrower", "Returned", returns ? "Returned today" : "Books at home", "Bookings",
            "To collect", "Debt", "Address", "Phone", "Personal ID number", "E-mail", "Category", "Group", "Extra 1", "Extra 2"};
        for (int i = 0; i < labels.length; i++) {
            c.out(12 + i, labels[i]);
        }
        c.out(26, t[3]);
    }

    /** The texts (text1, text2, text3, subject) of the receipt type; 50215 when it has none. */
    private static Object[] receiptTexts(Call c, String receiptType) throws SQLException {
        Object[] t = c.row("SELECT text1, text2, text3, subject FROM ci_receipt_text WHERE receipt_type = ?", receiptType);
        if (t == null) {
            throw c.fail(50215, "There are no receipt texts for receipt type " + receiptType + ".");
        }
        return t;
    }

    /** The borrower's unpaid debt as a receipt shows it. */
    private static String receiptDebt(Call c, Integer borrId) throws SQLException {
        return String.format("%.2f", ((Number) c.value("SELECT COALESCE(SUM(amount - amount_payed), 0) FROM ci_debt"
                + " WHERE ci_borr_id = ?", borrId)).doubleValue());
    }

    /** Cursor 1: the current loans of IN 2 borrower in IN 3 account organisation (borrower screen). */
    public void get_all_for_account(Call c) throws SQLException {
        c.cursor(1, "SELECT l.ci_loan_id, l.ca_copy_id, ca.main_entry, l.loan_datetime AS ci_loan_datetime,"
                + " o.name AS loan_org_name, u.name AS ci_unit_name, 0 AS show_due_hour, l.due_datetime,"
                + " CAST(NULL AS VARCHAR2(100)) AS ci_rem_text, cp.label, ca.ca_obj_code AS media_type, 0 AS ca_copy_type_id,"
                + " l.open_loan_time AS open_loantime, ca.ca_catalog_id, 0 AS loan_fee, l.nof_renewals,"
                + " CAST(NULL AS VARCHAR2(10)) AS lang, '0' AS claimed_returned, 0 AS collect_status"
                + " FROM ci_loan l JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
                + " LEFT JOIN ge_org o ON o.ge_org_id = l.ge_org_id LEFT JOIN ci_unit u ON u.ci_unit_id = l.ci_unit_id"
                + " WHERE l.ci_borr_id = ? AND l.return_datetime IS NULL AND (l.ge_org_id_account = ? OR l.ge_org_id_account IS NULL)"
                + " ORDER BY l.due_datetime", c.num(2), c.num(3));
    }
}
