/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_institution (institutions of the account organisation).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgCiInstitution {

    /** Cursor 1: the institutions of the logged-in user's account organisation. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT i.ci_institution_id, i.name FROM ci_institution i JOIN sy_user u"
            + " ON u.ge_org_id_account = i.ge_org_id_account WHERE u.sy_user_id = ? ORDER BY i.name", c.user());
    }
}
