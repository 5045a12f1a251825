/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_template_group (cataloguing template groups).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_template_group (see {@link Call} for the convention). */
public class PkgCaTemplateGroup {
    /** 1 cursor (ca_template_group_id, name). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_template_group_id, name FROM ca_template_group ORDER BY name");
    }
}
