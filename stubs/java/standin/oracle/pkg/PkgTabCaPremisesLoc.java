/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_tab_ca_premises_loc (table API of the locations of premises).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_ca_premises_loc (see {@link Call} for the convention). */
public class PkgTabCaPremisesLoc {
    /** IN 1 premises, 2 location. */
    public void dml_insert(Call c) throws SQLException {
        c.update("MERGE INTO ca_premises_loc (ge_premises_id, ca_loc_id) KEY (ge_premises_id, ca_loc_id) VALUES (?, ?)", c.in(1), c.in(2));
    }
}
