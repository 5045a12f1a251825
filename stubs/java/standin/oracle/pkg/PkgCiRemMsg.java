/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_rem_msg (reminders and external invoices sent to borrowers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_rem_msg (see {@link Call} for the convention). */
public class PkgCiRemMsg {

    /**
     * Cursor 1: external invoices (type 23) and collections (24) not finished; IN 2 account organisation,
     * 3 borrower, 4 type, 5 invoice no, 6 status, 7 from, 8 to, 9 only with a debt left (1).
     */
    public void search_invoices(Call c) throws SQLException {
        c.cursor(1, "SELECT * FROM (SELECT r.ci_rem_msg_id, r.ci_borr_id, TRIM(COALESCE(b.first_name, '') || ' ' || b.surname)"
                + " AS borr_name, b.so_sec_no, t.name AS msg_type_name, r.invoice_no, r.rem_datetime, s.name AS status_name,"
                + " r.status_datetime, r.sy_user_id_status, r.sy_ge_msg_type_id, r.ci_rem_msg_status_id,"
                + " (SELECT COALESCE(SUM(d.amount), 0) FROM ci_debt d WHERE d.ci_rem_msg_id = r.ci_rem_msg_id) AS amount_orig,"
                + " (SELECT COALESCE(SUM(d.amount - d.amount_payed), 0) FROM ci_debt d WHERE d.ci_rem_msg_id = r.ci_rem_msg_id)"
                + " AS rest_amount FROM ci_rem_msg r JOIN ci_borr b ON b.ci_borr_id = r.ci_borr_id"
                + " JOIN ci_borr_account acc ON acc.ci_borr_id = r.ci_borr_id AND acc.ge_org_id = ?"
                + " LEFT JOIN sy_ge_msg_type t ON t.sy_ge_msg_type_id = r.sy_ge_msg_type_id"
                + " LEFT JOIN ci_rem_msg_status s ON s.ci_rem_msg_status_id = r.ci_rem_msg_status_id"
                + " WHERE r.finished = 0 AND r.sy_ge_msg_type_id IN (23, 24)) x"
                + " WHERE (CAST(? AS INTEGER) IS NULL OR ci_borr_id = ?) AND (CAST(? AS INTEGER) IS NULL OR sy_ge_msg_type_id = ?)"
                + " AND (CAST(? AS INTEGER) IS NULL OR invoice_no = ?) AND (CAST(? AS INTEGER) IS NULL OR ci_rem_msg_status_id = ?)"
                + " AND (CAST(? AS TIMESTAMP) IS NULL OR rem_datetime >= CAST(? AS TIMESTAMP))"
                + " AND (CAST(? AS TIMESTAMP) IS NULL OR rem_datetime < DATEADD('DAY', 1, CAST(? AS TIMESTAMP)))"
                + " AND (CAST(? AS INTEGER) IS NULL OR rest_amount > 0)"
                + " ORDER BY rem_datetime DESC", c.in(2), c.in(3), c.in(3), c.in(4), c.in(4), c.in(5), c.in(5),
                c.in(6), c.in(6), c.in(7), c.in(7), c.in(8), c.in(8), c.in(9));
    }

    /** Cursor 1: the debts of an invoice; IN 2 invoice (reminder message). */
    public void get_invoice_details(Call c) throws SQLException {
        c.cursor(1, "SELECT COALESCE(l.main_entry, d.note) AS main_entry, l.label, " + PkgCiDebt.TYPE_NAME + " AS debt_type_name,"
                + " d.create_datetime, d.amount, d.amount - d.amount_payed AS rest_amount FROM ci_debt d"
                + " LEFT JOIN ci_debt_loan l ON l.ci_debt_id = d.ci_debt_id AND l.ci_loan_id = d.ci_loan_id"
                + " WHERE d.ci_rem_msg_id = ? ORDER BY d.create_datetime, d.ci_debt_id", c.num(2));
    }

    /** IN 1 invoice, 2 new status. */
    public void do_update_status(Call c) throws SQLException {
        if (c.value("SELECT 1 FROM ci_rem_msg_status WHERE ci_rem_msg_status_id = ?", c.num(2)) == null) {
            throw c.fail(50112, "Unknown status.");
        }
        int n = c.update("UPDATE ci_rem_msg SET ci_rem_msg_status_id = ?, status_datetime = CURRENT_TIMESTAMP,"
                + " sy_user_id_status = ? WHERE ci_rem_msg_id = ? AND finished = 0", c.num(2), c.user(), c.num(1));
        if (n == 0) {
            throw c.fail(50113, "The invoice case is finished or no longer exists.");
        }
    }

    /** IN 1 invoice, 2 borrower, 3 remove the debts (1) or leave them as ordinary debts (0). */
    public void do_finish_case(Call c) throws SQLException {
        int n = c.update("UPDATE ci_rem_msg SET finished = 1, status_datetime = CURRENT_TIMESTAMP, sy_user_id_status = ?"
                + " WHERE ci_rem_msg_id = ? AND ci_borr_id = ? AND finished = 0", c.user(), c.num(1), c.num(2));
        if (n == 0) {
            throw c.fail(50113, "The invoice case is finished or no longer exists.");
        }
        if (c.num(3) != null && c.num(3) == 1) {
            c.update("DELETE FROM ci_debt WHERE ci_rem_msg_id = ?", c.num(1));
        } else {
            c.update("UPDATE ci_debt SET ci_rem_msg_id = NULL WHERE ci_rem_msg_id = ?", c.num(1));
        }
    }
}
