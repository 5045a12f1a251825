/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_session (the session's context).
 */
package standin.oracle.pkg;

import java.sql.SQLException;
import java.sql.Timestamp;

import standin.oracle.Call;

/** Handlers of pkg_sy_session (see {@link Call} for the convention). */
public class PkgSySession {

    /**
     * IN 1 user, 2 account organisation, 3 branch, 4 unit, 5 organisation group, 6 sequence id,
     * 7 info ("user:Frame"), 8 password: kept as the session's context.
     */
    public void set_info(Call c) throws SQLException {
        c.session().put("sy_user_id", c.str(1));
        c.session().put("ge_org_id_account", c.num(2));
        c.session().put("ge_org_id_unit", c.num(3));
        c.session().put("ci_unit_id", c.num(4));
        c.session().put("ge_org_group_id", c.num(5));
        c.session().put("sequence_id", c.num(6));
        c.session().put("info", c.str(7));
    }

    /** 1 cursor (def_unit_selected, use_2fa) of IN 2 user. */
    public void get_info_for_client(Call c) throws SQLException {
        c.cursor(1, "SELECT def_unit_selected, use_2fa FROM sy_user WHERE sy_user_id = ?", c.str(2));
    }

    /** IN 1 account organisation (null = the session's); OUT 2 its MARC standard. */
    public void get_marc_std(Call c) throws SQLException {
        Object orgId = c.num(1) != null ? c.num(1) : c.session().get("ge_org_id_account");
        c.out(2, c.value("SELECT ca_marc_std_id FROM ge_org WHERE ge_org_id = ?", orgId));
    }

    /** OUT 1 the server's date and time. */
    public void get_server_datetime(Call c) {
        c.out(1, new Timestamp(System.currentTimeMillis()));
    }

    /** OUT 1 the user of the session. */
    public void get_user_id(Call c) {
        c.out(1, c.user());
    }

    /** OUT 1 the id of the database session. */
    public void get_session_id(Call c) throws SQLException {
        c.out(1, c.value("SELECT SESSION_ID()"));
    }

    /** IN 1 a database session: its running statement is stopped. */
    public void kill_session(Call c) throws SQLException {
        c.value("SELECT CANCEL_SESSION(?)", c.num(1));
    }
}
