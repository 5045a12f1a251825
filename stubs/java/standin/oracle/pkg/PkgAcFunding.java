/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ac_funding (funding accounts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ac_funding (see {@link Call} for the convention). */
public class PkgAcFunding {
    /** 1 cursor of the funding accounts of account organisation 2 for the current budget year. */
    public void get_all_for_org(Call c) throws SQLException {
        c.cursor(1, "SELECT ac_funding_id, funding, budget_year AS year, budget FROM ac_funding WHERE ge_org_id = ?"
                + " AND budget_year = (SELECT MAX(budget_year) FROM ac_funding WHERE ge_org_id = ?) ORDER BY funding", c.in(2), c.in(2));
    }

    /** 1 cursor of the funding accounts of account organisation 2 named like 3 in budget year 4, with their amounts. */
    public void search(Call c) throws SQLException {
        String year = c.str(4);
        if (year == null || !year.trim().matches("[0-9]{4}")) {
            throw c.fail(50861, "Invalid budget year");
        }
        c.cursor(1, "SELECT f.ac_funding_id, f.funding, f.budget_year AS year, f.budget,"
                + " COALESCE((SELECT SUM(p.price * (p.no_of_copies - p.no_of_copies_del)) FROM ac_purchase_info p"
                + "   WHERE p.ac_funding_id = f.ac_funding_id), 0) AS ordered,"
                + " COALESCE((SELECT SUM(p.price * p.no_of_copies_del) FROM ac_purchase_info p"
                + "   WHERE p.ac_funding_id = f.ac_funding_id), 0) AS delivered,"
                + " COALESCE((SELECT SUM(a.amount) FROM ac_funding_adj a WHERE a.ac_funding_id = f.ac_funding_id), 0) AS adjusted,"
                + " COALESCE((SELECT SUM(s.price * s.no_of_copies) FROM pe_subscription s"
                + "   WHERE s.ac_funding_id = f.ac_funding_id AND s.year = f.budget_year), 0) AS planned"
                + " FROM ac_funding f WHERE f.ge_org_id = ? AND UPPER(f.funding) LIKE UPPER(?) AND f.budget_year = ?"
                + " ORDER BY f.funding", c.in(2), c.str(3) == null ? "%" : c.str(3), year.trim());
    }

    /** 1 cursor of the periodical subscriptions charged to funding account 2 in year 3. */
    public void get_pren(Call c) throws SQLException {
        c.cursor(1, "SELECT s.pe_subscription_id, ca.main_entry AS title, p.name AS premises, s.no_of_copies,"
                + " s.price * s.no_of_copies AS amount FROM pe_subscription s JOIN pe_title t ON t.pe_title_id = s.pe_title_id"
                + " JOIN ca_catalog ca ON ca.ca_catalog_id = t.ca_catalog_id LEFT JOIN ge_premises p ON p.ge_premises_id = s.ge_premises_id"
                + " WHERE s.ac_funding_id = ? AND s.year = ? ORDER BY ca.main_entry", c.in(2), c.str(3));
    }

    /** 1 cursor of the order rows charged to funding account 2 (of budget year 3). */
    public void get_purchase_info(Call c) throws SQLException {
        c.cursor(1, "SELECT ca.title_no AS article_no, ca.main_entry, ca.main_entry AS title, p.no_of_copies,"
                + " p.price * p.no_of_copies AS amount FROM ac_purchase_info p JOIN ac_funding f ON f.ac_funding_id = p.ac_funding_id"
                + " JOIN ca_catalog ca ON ca.ca_catalog_id = p.ca_catalog_id WHERE p.ac_funding_id = ? AND f.budget_year = ?"
                + " ORDER BY ca.main_entry", c.in(2), c.str(3));
    }

    /** 1 cursor of the adjustments of funding account 2. */
    public void get_adjustments(Call c) throws SQLException {
        c.cursor(1, "SELECT CAST(create_datetime AS DATE) AS adj_date, amount, note, sy_user_id_create FROM ac_funding_adj"
                + " WHERE ac_funding_id = ? ORDER BY create_datetime, ac_funding_adj_id", c.in(2));
    }

    /** IN 1 funding account, 2 amount (not 0), 3 note. */
    public void do_insert_adjustment(Call c) throws SQLException {
        if (c.value("SELECT 1 FROM ac_funding WHERE ac_funding_id = ?", c.in(1)) == null) {
            throw c.fail(50863, "The funding account does not exist");
        }
        if (c.in(2) == null || ((Number) c.in(2)).longValue() == 0) {
            throw c.fail(50862, "The amount of an adjustment must not be zero");
        }
        c.update("INSERT INTO ac_funding_adj (ac_funding_adj_id, ac_funding_id, amount, note, create_datetime, sy_user_id_create)"
                + " VALUES (NEXT VALUE FOR ac_seq, ?, ?, ?, CURRENT_TIMESTAMP, ?)", c.in(1), c.in(2), c.str(3), c.user());
    }
}
