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

    /** 1 cursor of the arrivals of title 2. */
    public void get_arrivals(Call c) throws SQLException {
        c.cursor(1, "SELECT a.issue_txt, p.name AS premises, a.arrival_date FROM pe_arrival a"
                + " LEFT JOIN ge_premises p ON p.ge_premises_id = a.ge_premises_id WHERE a.pe_title_id = ?"
                + " ORDER BY a.arrival_date, a.pe_arrival_id", c.in(2));
    }
}
