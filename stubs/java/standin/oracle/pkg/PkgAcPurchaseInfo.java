/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ac_purchase_info (acquisition order rows and budget years).
 */
package standin.oracle.pkg;

import java.sql.ResultSet;
import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ac_purchase_info (see {@link Call} for the convention). */
public class PkgAcPurchaseInfo {

    /** IN 1 record, 2 funding account, 3 supplier, 4 copies, 5 price; OUT 6 the new order row. */
    public void do_insert(Call c) throws SQLException {
        if (c.num(4) == null || c.num(4) < 1) {
            throw c.fail(50871, "The number of copies must be at least 1");
        }
        if (c.value("SELECT 1 FROM ca_catalog WHERE ca_catalog_id = ?", c.in(1)) == null) {
            throw c.fail(50872, "The catalogue record does not exist");
        }
        if (c.value("SELECT 1 FROM ac_funding WHERE ac_funding_id = ?", c.in(2)) == null) {
            throw c.fail(50863, "The funding account does not exist");
        }
        Object id = c.value("SELECT NEXT VALUE FOR ac_seq");
        c.update("INSERT INTO ac_purchase_info (ac_purchase_info_id, ca_catalog_id, ac_funding_id, ac_supplier_id, no_of_copies,"
                + " price, status, order_date, sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, 1, CURRENT_DATE, ?)",
                id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5), c.user());
        c.out(6, id);
    }

    /** IN 1 order row, 2 the copies delivered now. */
    public void do_deliver(Call c) throws SQLException {
        Object[] row = c.row("SELECT no_of_copies, no_of_copies_del FROM ac_purchase_info WHERE ac_purchase_info_id = ?", c.in(1));
        if (row == null) {
            throw c.fail(50875, "The order row does not exist");
        }
        int ordered = ((Number) row[0]).intValue();
        int delivered = ((Number) row[1]).intValue();
        int now = c.num(2) == null ? 0 : c.num(2);
        if (now < 1) {
            throw c.fail(50873, "All copies of the order row are delivered");
        }
        if (delivered + now > ordered) {
            throw c.fail(50874, "More copies than ordered");
        }
        c.update("UPDATE ac_purchase_info SET no_of_copies_del = ?, status = ?, delivery_date = CURRENT_DATE"
                + " WHERE ac_purchase_info_id = ?", delivered + now, delivered + now == ordered ? 2 : 1, c.in(1));
    }

    /** IN 1 order row, 2 label, 3 the copies located. */
    public void do_update_no_of_copies_loc(Call c) throws SQLException {
        c.update("UPDATE ac_purchase_info SET no_of_copies_loc = no_of_copies_loc + ? WHERE ac_purchase_info_id = ?",
                c.in(3), c.in(1));
    }

    /**
     * IN 1 from year, 2 to year, 3 transfer (1: also move the undelivered order rows), 4 percent of the budget.
     * The funding accounts of the session's account organisation are copied to the new year (when not there
     * already) with the budget times the percentage; to a later year, the premises booking on an account move
     * to its new account (new orders are charged to the latest year).
     */
    public void do_update_year(Call c) throws SQLException {
        Object acctOrg = c.session().get("ge_org_id_account");
        String from = c.str(1);
        String to = c.str(2);
        int percent = c.num(4) == null ? 100 : c.num(4);
        if (from == null || from.equals(to)) {
            throw c.fail(50864, "The years must differ");
        }
        boolean any = false;
        try (ResultSet funds = c.query("SELECT ac_funding_id, funding, budget FROM ac_funding WHERE ge_org_id = ? AND budget_year = ?",
                acctOrg, from)) {
            while (funds.next()) {
                any = true;
                Object newId = c.value("SELECT ac_funding_id FROM ac_funding WHERE ge_org_id = ? AND budget_year = ? AND funding = ?",
                        acctOrg, to, funds.getString("funding"));
                if (newId == null) {
                    newId = c.value("SELECT COALESCE(MAX(ac_funding_id), 0) + 1 FROM ac_funding");
                    c.update("INSERT INTO ac_funding (ac_funding_id, ge_org_id, funding, budget_year, budget) VALUES (?, ?, ?, ?, ?)",
                            newId, acctOrg, funds.getString("funding"), to, funds.getLong("budget") * percent / 100);
                }
                if (to.compareTo(from) > 0) {
                    c.update("UPDATE ge_premises SET ac_funding_id = ? WHERE ac_funding_id = ?", newId, funds.getObject("ac_funding_id"));
                }
                if (c.num(3) != null && c.num(3) == 1) {
                    c.update("UPDATE ac_purchase_info SET ac_funding_id = ? WHERE ac_funding_id = ? AND status = 1",
                            newId, funds.getObject("ac_funding_id"));
                }
            }
        }
        if (!any) {
            throw c.fail(50865, "There are no funding accounts for " + from);
        }
    }
}
