/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_pe_arrival (arrived releases of periodicals).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_pe_arrival (see {@link Call} for the convention). */
public class PkgPeArrival {

    /** IN 1 title, 2 premises, 3 notation of the release; OUT 4 the new arrival. */
    public void do_insert(Call c) throws SQLException {
        Object catalogId = c.value("SELECT ca_catalog_id FROM pe_title WHERE pe_title_id = ?", c.in(1));
        if (catalogId == null) {
            throw c.fail(50880, "The periodical title does not exist");
        }
        if (c.value("SELECT 1 FROM pe_arrival WHERE pe_title_id = ? AND ge_premises_id = ? AND issue_txt = ?",
                c.in(1), c.in(2), c.str(3)) != null) {
            throw c.fail(50881, "The release has already arrived");
        }
        Object id = c.value("SELECT NEXT VALUE FOR ac_seq");
        c.update("INSERT INTO pe_arrival (pe_arrival_id, ca_catalog_id, ge_org_id, ge_premises_id, issue_txt, arrival_date, pe_title_id)"
                + " VALUES (?, ?, (SELECT ge_org_id FROM ge_premises WHERE ge_premises_id = ?), ?, ?, CURRENT_DATE, ?)",
                id, catalogId, c.in(2), c.in(2), c.str(3), c.in(1));
        c.out(4, id);
    }

    /** IN 1 label, 2 period, 3 title; OUT 4 record, 5 main entry: a label for a new copy of the periodical title. */
    public void check_label(Call c) throws SQLException {
        if (c.str(1) == null || c.str(1).trim().isEmpty()) {
            throw c.fail(50332, "The label is required");
        }
        if (c.value("SELECT 1 FROM ca_copy WHERE label = ?", c.str(1)) != null) {
            throw c.fail(50333, "The label " + c.str(1) + " is already used by a copy.");
        }
        Object[] title = c.row("SELECT ca.ca_catalog_id, ca.main_entry FROM pe_title t JOIN ca_catalog ca"
                + " ON ca.ca_catalog_id = t.ca_catalog_id WHERE t.pe_title_id = ?", c.in(3));
        if (title == null) {
            throw c.fail(50880, "The periodical title does not exist");
        }
        c.out(4, title[0]);
        c.out(5, title[1]);
    }

    /** 1 cursor of the arrivals of title 2. */
    public void get_arrivals(Call c) throws SQLException {
        c.cursor(1, "SELECT a.issue_txt, p.name AS premises, a.arrival_date FROM pe_arrival a"
                + " LEFT JOIN ge_premises p ON p.ge_premises_id = a.ge_premises_id WHERE a.pe_title_id = ?"
                + " ORDER BY a.arrival_date, a.pe_arrival_id", c.in(2));
    }

    /** 1 cursor of the subscriptions of account organisation 2 in year 3, with the premises' location. */
    public void get_sub_info_for_loc(Call c) throws SQLException {
        c.cursor(1, "SELECT s.pe_subscription_id, s.pe_title_id, s.ge_premises_id, p.code AS prem_code, p.name AS prem_name,"
                + " p.ca_loc_id, l.name AS loc_name, ca.main_entry AS title, s.year, s.no_of_copies FROM pe_subscription s"
                + " JOIN pe_title t ON t.pe_title_id = s.pe_title_id JOIN ca_catalog ca ON ca.ca_catalog_id = t.ca_catalog_id"
                + " LEFT JOIN ge_premises p ON p.ge_premises_id = s.ge_premises_id LEFT JOIN ca_loc l ON l.ca_loc_id = p.ca_loc_id"
                + " WHERE t.ge_org_id_account = ? AND s.year = ? ORDER BY ca.main_entry, p.name", c.in(2), c.str(3));
    }

    /** IN 1 subscription, 2 arrival, 3 label: a copy of the arrived release is located for the subscription. */
    public void do_update_located(Call c) throws SQLException {
        if (c.update("UPDATE pe_arrival SET no_of_located = no_of_located + 1 WHERE pe_arrival_id = ?", c.in(2)) == 0) {
            throw c.fail(50889, "The release has not arrived");
        }
    }
}
