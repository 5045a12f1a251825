/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_debt (borrowers' debts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_debt (see {@link Call} for the convention). */
public class PkgCiDebt {

    static final String TYPE_NAME = "CASE d.debt_type WHEN 1 THEN 'Delay fee' WHEN 2 THEN 'Loan fee'"
            + " WHEN 3 THEN 'Replacement' ELSE 'Other fee' END";

    /** Cursor 1: the debts with something left to pay; IN 2 borrower, 3 account organisation. */
    public void get_all_for_borr(Call c) throws SQLException {
        c.cursor(1, "SELECT d.ci_debt_id, " + TYPE_NAME + " AS debt_type_name, o.name AS org_name, d.create_datetime,"
                + " d.sy_user_id_create, d.note, d.amount, d.amount_payed, d.amount - d.amount_payed AS rest_amount"
                + " FROM ci_debt d LEFT JOIN ge_org o ON o.ge_org_id = d.ge_org_id"
                + " WHERE d.ci_borr_id = ? AND d.amount > d.amount_payed ORDER BY d.create_datetime, d.ci_debt_id", c.num(2));
    }

    /**
     * Cursor 1: the loans of the debt; IN 2 debt; OUT 3 type, 4 branch, 5 created, 6 by, 7 modified, 8 by,
     * 9 note, 10 amount, 11 to pay, 12 max amount, 13 payed, 14 rest, 15 borrower, 16 borrower's name.
     */
    public void get_info_for_delay_fee(Call c) throws SQLException {
        Object[] d = c.row("SELECT " + TYPE_NAME + ", o.name, d.create_datetime, d.sy_user_id_create, d.modify_datetime,"
                + " d.sy_user_id_modify, d.note, d.amount, d.amount - d.amount_payed, COALESCE(d.max_amount, d.amount),"
                + " d.amount_payed, d.amount - d.amount_payed, d.ci_borr_id, TRIM(COALESCE(b.first_name, '') || ' ' || b.surname)"
                + " FROM ci_debt d JOIN ci_borr b ON b.ci_borr_id = d.ci_borr_id LEFT JOIN ge_org o ON o.ge_org_id = d.ge_org_id"
                + " WHERE d.ci_debt_id = ?", c.num(2));
        if (d == null) {
            throw c.fail(50110, "The debt no longer exists.");
        }
        for (int i = 0; i < d.length; i++) {
            c.out(3 + i, d[i]);
        }
        c.cursor(1, "SELECT ci_loan_id, main_entry, label, media_type, loan_org_name, loan_datetime, due_datetime,"
                + " return_datetime, nof_renewals, amount, amount AS amount_to_pay, 0 AS amount_payed, amount AS rest_amount"
                + " FROM ci_debt_loan WHERE ci_debt_id = ? ORDER BY due_datetime", c.num(2));
    }

    /** IN 1 debt, 2 amount paid, 3 branch. */
    public void do_pay(Call c) throws SQLException {
        Object rest = c.value("SELECT amount - amount_payed FROM ci_debt WHERE ci_debt_id = ?", c.num(1));
        double pay = c.in(2) == null ? 0 : ((Number) c.in(2)).doubleValue();
        if (rest == null) {
            throw c.fail(50110, "The debt no longer exists.");
        } else if (pay <= 0 || pay > ((Number) rest).doubleValue() + 0.005) {
            throw c.fail(50111, "The amount must be more than 0 and at most what is left of the debt.");
        }
        c.update("UPDATE ci_debt SET amount_payed = amount_payed + ?, modify_datetime = CURRENT_TIMESTAMP,"
                + " sy_user_id_modify = ? WHERE ci_debt_id = ?", pay, c.user(), c.num(1));
    }

    /** IN 1 debt; OUT 2 type, 3 note, 4 amount, 5 left to pay (loan and booking fees). */
    public void get_info_for_general(Call c) throws SQLException {
        Object[] d = c.row("SELECT " + TYPE_NAME + ", d.note, d.amount, d.amount - d.amount_payed FROM ci_debt d WHERE d.ci_debt_id = ?",
                c.num(1));
        if (d == null) {
            throw c.fail(50110, "The debt no longer exists.");
        }
        for (int i = 0; i < d.length; i++) {
            c.out(2 + i, d[i]);
        }
    }

    /** IN 1 debt: removed (waived). */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ci_debt_loan WHERE ci_debt_id = ?", c.num(1));
        if (c.update("DELETE FROM ci_debt WHERE ci_debt_id = ?", c.num(1)) == 0) {
            throw c.fail(50110, "The debt no longer exists.");
        }
    }

    /** IN 1 debt: a fee to pay at once becomes an ordinary debt of the account (paid later). */
    public void do_convert(Call c) throws SQLException {
        if (c.update("UPDATE ci_debt SET debt_type = 4, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ci_debt_id = ?", c.user(), c.num(1)) == 0) {
            throw c.fail(50110, "The debt no longer exists.");
        }
    }

    /**
     * Cursor 1: the branch's address; IN 2 debt, 3 branch; OUT 4 type, 5 note, 6 payment type, 7 amount,
     * 8 paid now, 9 what the borrower still owes in all. The rest of the debt is paid.
     */
    public void do_pay_one(Call c) throws SQLException {
        Object[] d = c.row("SELECT " + TYPE_NAME + ", d.note, d.amount, d.amount - d.amount_payed, d.ci_borr_id FROM ci_debt d"
                + " WHERE d.ci_debt_id = ?", c.num(2));
        if (d == null) {
            throw c.fail(50110, "The debt no longer exists.");
        }
        c.update("UPDATE ci_debt SET amount_payed = amount, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ci_debt_id = ?", c.user(), c.num(2));
        c.out(4, d[0]);
        c.out(5, d[1]);
        c.out(6, "Cash");
        c.out(7, d[2]);
        c.out(8, d[3]);
        c.out(9, c.value("SELECT COALESCE(SUM(amount - amount_payed), 0) FROM ci_debt WHERE ci_borr_id = ?", d[4]));
        c.cursor(1, PkgCiLoan.ADDR_SELECT, c.num(3));
    }
}
