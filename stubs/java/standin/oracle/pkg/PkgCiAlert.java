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
}
