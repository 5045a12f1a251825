/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_marc_detail (the subfields and positions of MARC fields).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_marc_detail (see {@link Call} for the convention). */
public class PkgCaMarcDetail {
    /** 1 cursor, 2 MARC field. */
    public void get_all_for_marc(Call c) throws SQLException {
        c.cursor(1, "SELECT d.ca_marc_detail_id, m.ca_marc_std_id, d.ca_concept_detail_id, d.pf_code, d.ind_1, d.ind_2,"
                + " d.start_pos, d.end_pos, d.import FROM ca_marc_detail d JOIN ca_marc m ON m.ca_marc_id = d.ca_marc_id"
                + " WHERE d.ca_marc_id = ? ORDER BY d.start_pos, d.pf_code", c.in(2));
    }
}
