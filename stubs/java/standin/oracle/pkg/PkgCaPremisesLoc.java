/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_premises_loc (locations of premises).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_premises_loc (see {@link Call} for the convention). */
public class PkgCaPremisesLoc {
    /** 1 cursor (ca_loc_id, code, name, external) of the locations of premises 2. */
    public void get_all_for_premises(Call c) throws SQLException {
        c.cursor(1, "SELECT l.ca_loc_id, l.code, l.name, l.external FROM ca_premises_loc pl JOIN ca_loc l ON l.ca_loc_id = pl.ca_loc_id"
                + " WHERE pl.ge_premises_id = ? ORDER BY l.code", c.in(2));
    }

    /** 1 cursor (ge_premises_id, code, ge_org_prem_name) of the premises that have location 2. */
    public void get_all_for_loc(Call c) throws SQLException {
        c.cursor(1, "SELECT p.ge_premises_id, p.code, o.short_name || ' ' || p.name AS ge_org_prem_name FROM ca_premises_loc pl"
                + " JOIN ge_premises p ON p.ge_premises_id = pl.ge_premises_id JOIN ge_org o ON o.ge_org_id = p.ge_org_id"
                + " WHERE pl.ca_loc_id = ? ORDER BY p.code", c.in(2));
    }

    /** IN 1 premises, 2 location. */
    public void do_delete(Call c) throws SQLException {
        c.update("UPDATE ge_premises SET ca_loc_id = NULL WHERE ge_premises_id = ? AND ca_loc_id = ?", c.in(1), c.in(2));
        c.update("DELETE FROM ca_premises_loc WHERE ge_premises_id = ? AND ca_loc_id = ?", c.in(1), c.in(2));
    }
}
