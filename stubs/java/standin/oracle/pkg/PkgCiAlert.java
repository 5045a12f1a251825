/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_alert (what a borrower is alerted for: messages and debts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_alert (see {@link Call} for the convention). */
public class PkgCiAlert {

    /** Cursor 1: the borrower's messages; IN 2 borrower. */
    public void get_all_borr_messages(Call c) throws SQLException {
        c.cursor(1, "SELECT m.ci_borr_message_id, m.sy_alert_type_id, m.message_type, m.message, m.note, m.external,"
                + " m.ge_org_id, o.name AS ge_org_name, m.sy_user_id_create, m.create_datetime FROM ci_borr_message m"
                + " LEFT JOIN ge_org o ON o.ge_org_id = m.ge_org_id WHERE m.ci_borr_id = ?"
                + " ORDER BY m.sy_alert_type_id DESC, m.create_datetime DESC", c.num(2));
    }

    /** IN 1 borrower, 2 account organisation, 3 branch, 4 unit; OUT 5 alert type (1 if a debt is left), 6 the debt. */
    public void get_alert_debt(Call c) throws SQLException {
        Object debt = c.value("SELECT COALESCE(SUM(amount - amount_payed), 0) FROM ci_debt WHERE ci_borr_id = ?", c.num(1));
        c.out(5, ((Number) debt).doubleValue() > 0 ? 1 : 0);
        c.out(6, debt);
    }

    /**
     * IN 1 borrower, 2 account organisation, 3 branch, 4 unit, 5..7 not used here, 8 1 = answer the debt;
     * OUT 9 alert type (2 a stopping message, 1 another message or a debt, 0 none), 10 red alert stop, 11 the debt.
     */
    public void get_borr_alert_type(Call c) throws SQLException {
        Number debt = (Number) c.value("SELECT COALESCE(SUM(amount - amount_payed), 0) FROM ci_debt WHERE ci_borr_id = ?", c.num(1));
        Object messages = c.value("SELECT MAX(sy_alert_type_id) FROM ci_borr_message WHERE ci_borr_id = ?", c.num(1));
        int alert = messages != null && ((Number) messages).intValue() == 2 ? 2 : (debt.doubleValue() > 0 || messages != null ? 1 : 0);
        c.out(9, alert);
        c.out(10, alert == 2 ? 1 : 0);
        c.out(11, Integer.valueOf(1).equals(c.num(8)) ? debt : null);
    }
}
