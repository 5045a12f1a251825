/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_licence (seat licences).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/**
 * Handlers of pkg_sy_licence (see {@link Call} for the convention). The
 * stand-in holds no licences: every request for one is refused.
 */
public class PkgSyLicence {

    static final int NO_LICENCE_AVAILABLE = 50716;

    /** IN 1 account organisation, 2 user; OUT 3 licence id: always refused, no licence is available. */
    public void do_insert(Call c) {
        throw c.fail(NO_LICENCE_AVAILABLE, "No licence available.");
    }

    /** IN 1 module type, 2 host: a module licence; always refused, no licence is available. */
    public void do_insert_module(Call c) {
        throw c.fail(NO_LICENCE_AVAILABLE, "No licence available.");
    }

    /** IN 1 licence id. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM sy_licence WHERE sy_licence_id = ?", c.num(1));
    }

    /** OUT 1 licences in use, 2 licences, 3 Z39.50 licences of the session's account organisation. */
    public void get_count(Call c) throws SQLException {
        c.out(1, c.value("SELECT COUNT(*) FROM sy_licence WHERE ge_org_id_account = ?",
                c.session().get("ge_org_id_account")));
        c.out(2, 0);
        c.out(3, 0);
    }
}
