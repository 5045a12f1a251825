/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ac_delivery (delivered copies of acquisition orders to be located).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ac_delivery (see {@link Call} for the convention). */
public class PkgAcDelivery {

    /** 1 cursor of the delivered, not located copies of order row 2, at the premises of its funding account. */
    public void get_order_info_for_loc(Call c) throws SQLException {
        c.cursor(1, "SELECT p.ac_supplier_id, o.ge_org_id, o.code AS org_code, pr.code AS prem_code, pr.name AS prem_name,"
                + " pr.ca_loc_id, l.name AS loc_name, p.price, p.no_of_copies_del - p.no_of_copies_loc AS total_to_loc"
                + " FROM ac_purchase_info p LEFT JOIN ge_premises pr ON pr.ac_funding_id = p.ac_funding_id"
                + " LEFT JOIN ge_org o ON o.ge_org_id = pr.ge_org_id LEFT JOIN ca_loc l ON l.ca_loc_id = pr.ca_loc_id"
                + " WHERE p.ac_purchase_info_id = ? AND p.no_of_copies_del > p.no_of_copies_loc", c.in(2));
    }
}
