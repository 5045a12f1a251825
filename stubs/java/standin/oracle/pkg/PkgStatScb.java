/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_stat_scb (library statistics for SCB, Statistics Sweden).
 */
package standin.oracle.pkg;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;

import standin.oracle.Call;

/** Handlers of pkg_stat_scb (see {@link Call} for the convention). */
public class PkgStatScb {

    /**
     * 1 cursor (field1..field10) of the statistics of this year for the units of account organisation 2
     * (or of unit group 3), computed from their stock, loans and interlibrary loans and stored in stat_scb:
     * A code, B name, C copies, D titles, E loans this year, F current loans, G renewals, H borrowers,
     * I interlibrary-loan orders, J year.
     */
    public void do_publish_scb_stat(Call c) throws SQLException {
        String year = String.valueOf(LocalDate.now().getYear());
        String units = c.in(3) == null
                ? "SELECT ge_org_id FROM ge_org WHERE ge_org_id_parent = " + c.num(2)
                : "SELECT ge_org_id FROM ge_org_group_member WHERE ge_org_group_id = " + c.num(3);
        c.update("DELETE FROM stat_scb WHERE year = ? AND ge_org_id IN (" + units + ")", year);
        c.update("INSERT INTO stat_scb (year, ge_org_id, field1, field2, field3, field4, field5, field6, field7, field8, field9, field10,"
                + " create_datetime, sy_user_id_create)"
                + " SELECT ?, o.ge_org_id, o.code, o.name,"
                + " (SELECT COUNT(*) FROM ca_copy cp WHERE cp.ge_org_id = o.ge_org_id),"
                + " (SELECT COUNT(DISTINCT cp.ca_catalog_id) FROM ca_copy cp WHERE cp.ge_org_id = o.ge_org_id),"
                + " (SELECT COUNT(*) FROM ci_loan l WHERE l.ge_org_id = o.ge_org_id AND YEAR(l.loan_datetime) = ?),"
                + " (SELECT COUNT(*) FROM ci_loan l WHERE l.ge_org_id = o.ge_org_id AND l.return_datetime IS NULL),"
                + " (SELECT COALESCE(SUM(l.nof_renewals), 0) FROM ci_loan l WHERE l.ge_org_id = o.ge_org_id AND YEAR(l.loan_datetime) = ?),"
                + " (SELECT COUNT(DISTINCT l.ci_borr_id) FROM ci_loan l WHERE l.ge_org_id = o.ge_org_id AND YEAR(l.loan_datetime) = ?),"
                + " (SELECT COUNT(*) FROM il_loan i WHERE i.ge_org_id = o.ge_org_id AND YEAR(i.order_datetime) = ?),"
                + " ?, CURRENT_TIMESTAMP, ? FROM ge_org o WHERE o.ge_org_id IN (" + units + ")",
                year, Integer.valueOf(year), Integer.valueOf(year), Integer.valueOf(year), Integer.valueOf(year), year, c.user());
        c.cursor(1, "SELECT field1, field2, field3, field4, field5, field6, field7, field8, field9, field10 FROM stat_scb"
                + " WHERE year = ? AND ge_org_id IN (" + units + ") ORDER BY field1", year);
    }
}
