/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ge_report (creating reminders, invoices
 * and other messages to borrowers).
 */
package standin.oracle.pkg;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.oracle.Call;

/**
 * Handlers of pkg_ge_report (see {@link Call} for the convention). A message type says what its messages are
 * about (sy_ge_msg_type.report_name): reminders (step n: overdue loans reminded n - 1 times), bills (overdue
 * loans reminded at every step: a replacement debt of the copy's price), missing items (billed loans still
 * out) or debts (fees left to pay that no message of the type has had; an external invoice takes them on). Each borrower gets one message
 * (ci_rem_msg with its rows) in the format asked for, or in the borrower's own (e-mail when there is an
 * address, else paper); e-mails and SMS are recorded as sent (ci_sent_message), paper messages make one print
 * (sequence_id) whose report URL the procedure returns. Commits, as the PL/SQL procedure does.
 */
public class PkgGeReport {

    private static final int FORMAT_A5 = 1;
    private static final int FORMAT_EMAIL = 4;
    private static final int FORMAT_POST_EMAIL = 5;
    private static final int FORMAT_SMS = 8;

    /** The overdue current loans of the branch(es) with the number of reminders each has had. */
    private static final String OVERDUE = "SELECT l.ci_loan_id, l.ci_borr_id, (SELECT COUNT(*) FROM ci_rem_msg_row r"
            + " JOIN ci_rem_msg m ON m.ci_rem_msg_id = r.ci_rem_msg_id JOIN sy_ge_msg_type t ON t.sy_ge_msg_type_id ="
            + " m.sy_ge_msg_type_id WHERE r.ci_loan_id = l.ci_loan_id AND t.report_name = 'reminder') AS reminders,"
            + " (SELECT COUNT(*) FROM ci_rem_msg_row r JOIN ci_rem_msg m ON m.ci_rem_msg_id = r.ci_rem_msg_id"
            + " JOIN sy_ge_msg_type t ON t.sy_ge_msg_type_id = m.sy_ge_msg_type_id WHERE r.ci_loan_id = l.ci_loan_id"
            + " AND t.report_name = 'bill') AS bills, cp.price FROM ci_loan l JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id"
            + " WHERE l.return_datetime IS NULL AND l.due_datetime < CURRENT_TIMESTAMP AND l.ge_org_id_account = ?"
            + " AND (? IS NULL OR l.ge_org_id = ?) ORDER BY l.ci_borr_id, l.ci_loan_id";

    /**
     * IN 1 branch (NULL = all), 2 message type, 3 message form, 4 format (NULL = each borrower's own),
     * 5 branch group; OUT 6 status text, 7 URL of the report to print (NULL when nothing is on paper).
     */
    public void print_all_format(Call c) throws SQLException {
        Integer orgId = c.num(1);
        Object[] type = c.row("SELECT name, report_name, rem_step, msg_txt FROM sy_ge_msg_type WHERE sy_ge_msg_type_id = ?",
                c.num(2));
        if (type == null || type[1] == null) {
            throw c.fail(50940, "The message type cannot be printed.");
        }
        Number acct = (Number) c.session().get("ge_org_id_account");
        Integer acctId = acct == null ? null : acct.intValue();
        if (orgId != null) {
            acctId = ((Number) c.value("SELECT ge_org_id_parent FROM ge_org WHERE ge_org_id = ?", orgId)).intValue();
        }
        String kind = (String) type[1];
        int step = type[2] == null ? 0 : ((Number) type[2]).intValue();

        // borrower -> rows {loan, debt, amount}
        Map<Integer, List<Object[]>> msgs = new LinkedHashMap<Integer, List<Object[]>>();
        if (kind.equals("reminder") || kind.equals("bill") || kind.equals("missing_item_list")) {
            int maxStep = ((Number) c.value("SELECT MAX(rem_step) FROM sy_ge_msg_type")).intValue();
            try (ResultSet rs = c.query(OVERDUE, acctId, orgId, orgId)) {
                while (rs.next()) {
                    int reminders = rs.getInt("reminders");
                    int bills = rs.getInt("bills");
                    if ((kind.equals("reminder") && reminders == step - 1)
                            || (kind.equals("bill") && reminders >= maxStep && bills == 0)
                            || (kind.equals("missing_item_list") && bills > 0)) {
                        BigDecimal price = kind.equals("bill") ? rs.getBigDecimal("price") : null;
                        add(msgs, rs.getInt("ci_borr_id"), new Object[] { rs.getInt("ci_loan_id"), null, price });
                    }
                }
            }
        } else {
            try (ResultSet rs = c.query("SELECT d.ci_debt_id, d.ci_borr_id, d.amount - d.amount_payed AS rest FROM ci_debt d"
                    + " JOIN ge_org o ON o.ge_org_id = d.ge_org_id WHERE d.amount > d.amount_payed AND o.ge_org_id_parent = ?"
                    + " AND (? IS NULL OR d.ge_org_id = ?) AND NOT EXISTS (SELECT 1 FROM ci_rem_msg_row r JOIN ci_rem_msg m"
                    + " ON m.ci_rem_msg_id = r.ci_rem_msg_id WHERE r.ci_debt_id = d.ci_debt_id AND m.sy_ge_msg_type_id = ?)"
                    + " ORDER BY d.ci_borr_id, d.ci_debt_id", acctId, orgId, orgId, c.num(2))) {
                while (rs.next()) {
                    add(msgs, rs.getInt("ci_borr_id"), new Object[] { null, rs.getInt("ci_debt_id"), rs.getBigDecimal("rest") });
                }
            }
        }

        Integer format = c.num(4);
        int sequenceId = PkgCiBorr.nextId(c);
        int printed = 0;
        int emails = 0;
        int sms = 0;
        for (Map.Entry<Integer, List<Object[]>> msg : msgs.entrySet()) {
            int borrId = msg.getKey();
            String email = (String) c.value("SELECT MIN(email_addr) FROM ci_borr_email WHERE ci_borr_id = ? AND active = 1", borrId);
            String phone = (String) c.value("SELECT MIN(local_code) FROM ci_borr_phone WHERE ci_borr_id = ? AND active = 1"
                    + " AND sms = 1", borrId);
            String sendAs;
            if (format == null) {
                sendAs = email != null ? "MAIL" : null;
            } else if (format == FORMAT_EMAIL || format == FORMAT_POST_EMAIL) {
                sendAs = "MAIL";
            } else if (format == FORMAT_SMS) {
                sendAs = "SMS";
            } else {
                sendAs = null;
            }
            String recipient = "MAIL".equals(sendAs) ? email : "SMS".equals(sendAs) ? phone : null;
            if (sendAs != null && recipient == null) {
                continue; // cannot be sent in this format
            }
            int msgId = PkgCiBorr.nextId(c);
            int sentId = PkgCiBorr.nextId(c);
            c.update("INSERT INTO ci_rem_msg (ci_rem_msg_id, ci_borr_id, sy_ge_msg_type_id, invoice_no, ci_rem_msg_status_id,"
                    + " ge_org_id, sequence_id, ci_sent_message_id) VALUES (?, ?, ?, ?, 1, ?, ?, ?)", msgId, borrId, c.num(2),
                    kind.equals("external_bill") ? msgId : null, orgId, sendAs == null ? sequenceId : null, sentId);
            StringBuilder text = new StringBuilder((String) type[3]).append("\n");
            for (Object[] row : msg.getValue()) {
                if (kind.equals("bill")) {
                    row[1] = PkgCiBorr.nextId(c);
                    c.update("INSERT INTO ci_debt (ci_debt_id, ci_borr_id, ge_org_id, debt_type, amount, ci_loan_id, ci_rem_msg_id,"
                            + " sy_user_id_create) SELECT ?, ci_borr_id, ge_org_id, 3, ?, ci_loan_id, ?, ? FROM ci_loan"
                            + " WHERE ci_loan_id = ?", row[1], row[2], msgId, c.user(), row[0]);
                }
                c.update("INSERT INTO ci_rem_msg_row (ci_rem_msg_id, ci_loan_id, ci_debt_id, amount) VALUES (?, ?, ?, ?)",
                        msgId, row[0], row[1], row[2]);
                if (kind.equals("external_bill")) {
                    c.update("UPDATE ci_debt SET ci_rem_msg_id = ? WHERE ci_debt_id = ?", msgId, row[1]);
                }
                Object[] line = c.row("SELECT COALESCE(ca.main_entry, dl.main_entry, d.note), COALESCE(cp.label, dl.label),"
                        + " COALESCE(l.due_datetime, dl.due_datetime) FROM (SELECT CAST(? AS INT) AS loan_id, CAST(? AS INT) AS debt_id) x"
                        + " LEFT JOIN ci_debt d ON d.ci_debt_id = x.debt_id LEFT JOIN ci_debt_loan dl ON dl.ci_debt_id = d.ci_debt_id"
                        + " LEFT JOIN ci_loan l ON l.ci_loan_id = COALESCE(x.loan_id, d.ci_loan_id)"
                        + " LEFT JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id"
                        + " LEFT JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id", row[0], row[1]);
                text.append("\n").append(line[0]).append("  ").append(line[1] == null ? "" : line[1]);
                text.append(line[2] == null ? "" : "  due " + new SimpleDateFormat("yyyy-MM-dd").format(line[2]));
                text.append(row[2] == null ? "" : "  " + row[2]);
            }
            c.update("INSERT INTO ci_sent_message (ci_sent_message_id, ci_borr_id, format, recipient, subject, message,"
                    + " sy_ge_msg_type_id, ge_org_id, sy_user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", sentId, borrId, sendAs,
                    recipient, type[0], text.toString(), c.num(2), orgId, c.user());
            if (sendAs == null) {
                printed++;
            } else if (sendAs.equals("MAIL")) {
                emails++;
            } else {
                sms++;
            }
        }
        c.out(6, type[0] + ": " + (printed + emails + sms) + " messages (" + printed + " to print, " + emails + " e-mails, "
                + sms + " SMS)");
        if (printed > 0) {
            String report = kind.equals("reminder") ? (format != null && format == FORMAT_A5 ? "reminderA5" : "reminderA4") : kind;
            String org = orgId == null ? "0" : orgId.toString();
            c.out(7, "reports?report=" + report + "&P_LANGUAGE_ID=sv_SE&P_CI_ACCOUNT_GE_ORG_ID=" + acctId
                    + "&P_LOAN_GE_ORG_ID=" + org + "&P_PRINT_ALL_OR_ORG_ID=" + org + "&P_GE_ORG_ID=" + org
                    + "&P_CI_UNIT_ID=" + value(c.session().get("ci_unit_id")) + "&P_SEQUENCE_ID=" + sequenceId
                    + "&P_SY_USER_ID=" + URLEncoder.encode(c.user() == null ? "" : c.user(), StandardCharsets.UTF_8)
                    + "&P_MSG_FORM_ID=" + value(c.num(3)) + "&P_SEND_OCCATION_ID=&P_FROM_ID=&P_TO_ID="
                    + "&P_SORT_ORDER=borr_name&P_PREVIEW=0&P_IS_APPROVED=1");
        }
        c.db().commit();
    }

    private static void add(Map<Integer, List<Object[]>> msgs, int borrId, Object[] row) {
        if (!msgs.containsKey(borrId)) {
            msgs.put(borrId, new ArrayList<Object[]>());
        }
        msgs.get(borrId).add(row);
    }

    private static String value(Object id) {
        return id == null ? "0" : id.toString();
    }
}
