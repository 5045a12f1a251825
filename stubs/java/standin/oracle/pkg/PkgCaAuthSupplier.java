/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_auth_supplier (the keyword services of authority suppliers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_auth_supplier (see {@link Call} for the convention). */
public class PkgCaAuthSupplier {
    /** 1 account organisation; OUT 2 1 when it has an active supplier. */
    public void have_active_supplier(Call c) throws SQLException {
        c.out(2, c.value("SELECT COUNT(*) FROM ca_auth_supplier WHERE ge_org_id_account = ? AND active = 1", c.in(1)));
    }

    /** 1 cursor, 2 account organisation, 3 field code, 4 ind 1, 5 ind 2, 6 subfield code. */
    public void get_info_for_pfield(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_auth_supplier_id, url, search_path FROM ca_auth_supplier WHERE ge_org_id_account = ?"
                + " AND active = 1 AND field_code = ? AND pf_code = ? ORDER BY ca_auth_supplier_id", c.in(2), c.in(3), c.in(6));
    }
}
