/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_pe_order (periodical titles and their subscriptions).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_pe_order (see {@link Call} for the convention). */
public class PkgPeOrder {

    /** IN 1 account organisation, 2 record; OUT 3 the periodical title of the record (made when missing), 4 its main entry. */
    public void do_get_title(Call c) throws SQLException {
        Object title = c.value("SELECT main_entry FROM ca_catalog WHERE ca_catalog_id = ?", c.in(2));
        if (title == null) {
            throw c.fail(50872, "The catalogue record does not exist");
        }
        Object id = c.value("SELECT pe_title_id FROM pe_title WHERE ge_org_id_account = ? AND ca_catalog_id = ?", c.in(1), c.in(2));
        if (id == null) {
            id = c.value("SELECT NEXT VALUE FOR ac_seq");
            c.update("INSERT INTO pe_title (pe_title_id, ge_org_id_account, ca_catalog_id) VALUES (?, ?, ?)", id, c.in(1), c.in(2));
        }
        c.out(3, id);
        c.out(4, title);
    }

    /** 1 cursor of the subscriptions of title 2. */
    public void get_subscriptions(Call c) throws SQLException {
        c.cursor(1, "SELECT s.year, p.name AS premises, f.funding, s.no_of_copies, s.price FROM pe_subscription s"
                + " LEFT JOIN ge_premises p ON p.ge_premises_id = s.ge_premises_id LEFT JOIN ac_funding f ON f.ac_funding_id = s.ac_funding_id"
                + " WHERE s.pe_title_id = ? ORDER BY s.year, p.name", c.in(2));
    }

    /** IN 1 title, 2 premises, 3 funding account, 4 year, 5 copies, 6 price; OUT 7 the new subscription. */
    public void do_insert_subscription(Call c) throws SQLException {
        if (c.value("SELECT 1 FROM pe_subscription WHERE pe_title_id = ? AND ge_premises_id = ? AND year = ?",
                c.in(1), c.in(2), c.str(4)) != null) {
            throw c.fail(50885, "The premises already subscribe to the title that year");
        }
        if (c.num(5) == null || c.num(5) < 1) {
            throw c.fail(50871, "The number of copies must be at least 1");
        }
        Object id = c.value("SELECT NEXT VALUE FOR ac_seq");
        c.update("INSERT INTO pe_subscription (pe_subscription_id, pe_title_id, ge_premises_id, ac_funding_id, year, no_of_copies,"
                + " price, ca_catalog_id, create_datetime, sy_user_id_create)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, (SELECT ca_catalog_id FROM pe_title WHERE pe_title_id = ?), CURRENT_TIMESTAMP, ?)",
                id, c.in(1), c.in(2), c.in(3), c.str(4), c.in(5), c.in(6), c.in(1), c.user());
        c.out(7, id);
    }
}
