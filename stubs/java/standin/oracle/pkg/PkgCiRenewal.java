/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_renewal (renewals of loans).
 */
package standin.oracle.pkg;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.oracle.Call;

/**
 * Handlers of pkg_ci_renewal (see {@link Call} for the convention). A renewal moves the due date by the
 * loan time of the copy's circulation category (from today when the loan is overdue), to the end of that day. It is refused when
 * the loan has been renewed the category's most times, or when another borrower waits for the title.
 */
public class PkgCiRenewal {

    static final int NOT_ON_LOAN = 50220;

    /** The columns CiRenewal reads, of the current loans l (joined with copy cp, title ca, borrower b, times t). */
    private static final String LOANS = "SELECT l.ci_loan_id, l.ca_copy_id, cp.label, ca.main_entry, l.ci_borr_id, "
            + PkgCiLoan.BORR_NAME + " AS borr_name, l.due_datetime, l.nof_renewals, COALESCE(t.loan_days, 28) AS loan_days,"
            + " COALESCE(t.max_renewals, 3) AS max_renewals, l.open_loan_time,"
            + " (SELECT COUNT(*) FROM ca_booking k WHERE k.ca_catalog_id = cp.ca_catalog_id AND k.ci_borr_id <> l.ci_borr_id) AS booked"
            + " FROM ci_loan l JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
            + " JOIN ci_borr b ON b.ci_borr_id = l.ci_borr_id LEFT JOIN ci_loan_time t ON t.ci_cat_id = cp.ci_cat_id"
            + " WHERE l.return_datetime IS NULL";

    /** @return 0 allowed (1 yes, 0 no), 1 the reason when not, 2 the due date a renewal gives */
    static Object[] renewalCheck(Call c, int loanId) throws SQLException {
        Object[] l = c.row("SELECT * FROM (" + LOANS + ") x WHERE ci_loan_id = ?", loanId);
        return check(l);
    }

    private static Object[] check(Object[] l) {
        LocalDate due = ((Timestamp) l[6]).toLocalDateTime().toLocalDate();
        LocalDate from = due.isAfter(LocalDate.now()) ? due : LocalDate.now();
        Timestamp proposed = Timestamp.valueOf(from.plusDays(((Number) l[8]).intValue()).atTime(23, 59, 59));
        if (((Number) l[7]).intValue() >= ((Number) l[9]).intValue()) {
            return new Object[] {0, "The loan has been renewed the most times allowed.", proposed};
        } else if (((Number) l[11]).intValue() > 0) {
            return new Object[] {0, "The title is booked by another borrower.", proposed};
        }
        return new Object[] {1, "The loan may be renewed to " + proposed.toLocalDateTime().toLocalDate() + ".", proposed};
    }

    /** Cursor 1 of CiRenewal: the loans (LOANS rows) with the renewal's due date and whether it is allowed. */
    private static void renewals(Call c, String where, Object... args) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        try (java.sql.ResultSet rs = c.query("SELECT * FROM (" + LOANS + ") x WHERE " + where + " ORDER BY due_datetime", args)) {
            while (rs.next()) {
                Object[] l = new Object[12];
                for (int i = 0; i < l.length; i++) {
                    l[i] = rs.getObject(i + 1);
                }
                rows.add(l);
            }
        }
        StringBuilder sql = new StringBuilder();
        List<Object> values = new ArrayList<Object>();
        for (Object[] l : rows) {
            Object[] check = check(l);
            sql.append(sql.length() == 0 ? "" : " UNION ALL ").append("SELECT CAST(? AS NUMBER(10)) AS ci_loan_id,"
                    + " CAST(? AS NUMBER(10)) AS ca_copy_id, CAST(? AS VARCHAR2(50)) AS label, CAST(? AS VARCHAR2(500)) AS main_entry,"
                    + " CAST(? AS NUMBER(10)) AS ci_borr_id, CAST(? AS VARCHAR2(200)) AS borr_name, CAST(? AS TIMESTAMP) AS due_datetime,"
                    + " CAST(? AS TIMESTAMP) AS proposed_datetime, CAST(? AS NUMBER(1)) AS renewal_allowed,"
                    + " CAST(? AS VARCHAR2(200)) AS message, CAST(? AS NUMBER(3)) AS nof_renewals, 0 AS ill_copy,"
                    + " 0 AS ill_copy_renewal, CAST(? AS NUMBER(1)) AS open_loan_time, 0 AS caught FROM dual");
            values.add(l[0]);
            values.add(l[1]);
            values.add(l[2]);
            values.add(l[3]);
            values.add(l[4]);
            values.add(l[5]);
            values.add(l[6]);
            values.add(check[2]);
            values.add(check[0]);
            values.add(check[1]);
            values.add(l[7]);
            values.add(l[10]);
        }
        if (rows.isEmpty()) {
            sql.append("SELECT 0 AS ci_loan_id FROM dual WHERE 1 = 0");
        }
        c.cursor(1, sql.toString(), values.toArray());
    }

    private static String inList(Object[] ids) {
        StringBuilder sb = new StringBuilder("(NULL");
        for (Object id : ids) {
            sb.append(", ").append(((Number) id).longValue());
        }
        return sb.append(")").toString();
    }

    /** IN 1 label, 2 account organisation; OUT 3 title, 4 copy. The copy must be on loan. */
    public void check_renewal(Call c) throws SQLException {
        Object[] l = c.row("SELECT ca.main_entry, cp.ca_copy_id FROM ca_copy cp JOIN ca_catalog ca ON ca.ca_catalog_id = cp.ca_catalog_id"
                + " JOIN ci_loan l ON l.ca_copy_id = cp.ca_copy_id AND l.return_datetime IS NULL WHERE cp.label = ?",
                c.str(1) == null ? null : c.str(1).trim());
        if (l == null) {
            throw c.fail(NOT_ON_LOAN, "The copy " + c.str(1) + " is not on loan.");
        }
        c.out(3, l[0]);
        c.out(4, l[1]);
    }

    /** Cursor 1: the current loans of the copies; IN 2 account organisation, 3 copies (NUMBER_TAB). */
    public void get_marked_renewal_info(Call c) throws SQLException {
        renewals(c, "ca_copy_id IN " + inList(c.elements(3)));
    }

    /** Cursor 1: current loans of a borrower; IN 2 account organisation, 3 borrower, 4 loans (or NULL for all). */
    public void get_all_renewal_info(Call c) throws SQLException {
        Object[] loans = c.elements(4);
        renewals(c, "ci_borr_id = ?" + (loans == null ? "" : " AND ci_loan_id IN " + inList(loans)), c.num(3));
    }

    /**
     * OUT 1 the loans not renewed (NUMBER_TAB); IN 2 branch, 3 loans, 4 new due dates (yyyyMMddHHmm),
     * 5 interlibrary renewal allowed (1), 6 open loan time (1). Commits.
     */
    public void do_renewal(Call c) throws SQLException {
        Object[] loans = c.elements(3);
        Object[] dates = c.elements(4);
        List<Object> notRenewed = new ArrayList<Object>();
        SimpleDateFormat fixed = new SimpleDateFormat("yyyyMMddHHmm");
        for (int i = 0; i < loans.length; i++) {
            int loanId = ((Number) loans[i]).intValue();
            Object[] l = c.row("SELECT * FROM (" + LOANS + ") x WHERE ci_loan_id = ?", loanId);
            Timestamp due;
            try {
                due = new Timestamp(fixed.parse(String.valueOf(dates[i])).getTime());
            } catch (ParseException e) {
                due = null;
            }
            if (l == null || ((Integer) check(l)[0]) == 0 || due == null || due.getTime() < System.currentTimeMillis()) {
                notRenewed.add(loanId);
                continue;
            }
            c.update("UPDATE ci_loan SET due_datetime = ?, nof_renewals = nof_renewals + 1, open_loan_time = ? WHERE ci_loan_id = ?",
                    due, c.elements(6) == null ? 0 : c.elements(6)[i], loanId);
        }
        c.out(1, c.array("NUMBER_TAB", notRenewed.toArray()));
        c.db().commit();
    }
}
