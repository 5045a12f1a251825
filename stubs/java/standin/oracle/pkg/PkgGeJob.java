/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ge_job (scheduled jobs of account organisations).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_job (see {@link Call} for the convention). */
public class PkgGeJob {
    /** 1 cursor of the jobs of account organisation 2. */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, "SELECT j.ge_job_id, j.sy_job_id, s.job_name, s.name, j.ge_job_id AS ge_job_param_id, j.sy_job_param_value_id,"
                + " j.repeat_interval, j.enabled, j.in_scheduler, j.ge_org_id_unit, j.sy_user_id, j.delete_patron_level, j.delete_reminders,"
                + " j.delete_blocked_cards FROM ge_job j JOIN sy_job s ON s.sy_job_id = j.sy_job_id WHERE j.ge_org_id_account = ?"
                + " ORDER BY s.name, j.ge_job_id", c.in(2));
    }

    /**
     * IN 1 job kind, 2 repeat interval, 3 account organisation, 4 unit, 5..7 delete flags, 8 parameter value, 9 user;
     * OUT 10 the job, 11 its parameter row.
     */
    public void do_insert(Call c) throws SQLException {
        checkInterval(c, c.str(2));
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ge_job (ge_job_id, sy_job_id, repeat_interval, ge_org_id_account, ge_org_id_unit, delete_patron_level,"
                + " delete_reminders, delete_blocked_cards, sy_job_param_value_id, sy_user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.in(9));
        c.out(10, id);
        c.out(11, id);
    }

    /** IN 1 job, 2 kind, 3 repeat interval, 4 account organisation, 5 parameter value, 6 enabled, 7 user, 8..10 delete flags. */
    public void do_update(Call c) throws SQLException {
        checkInterval(c, c.str(3));
        c.update("UPDATE ge_job SET repeat_interval = ?, sy_job_param_value_id = ?, enabled = ?, sy_user_id = ?, delete_patron_level = ?,"
                + " delete_reminders = ?, delete_blocked_cards = ? WHERE ge_job_id = ?", c.in(3), c.in(5), c.in(6), c.in(7), c.in(8),
                c.in(9), c.in(10), c.in(1));
    }

    /** An Oracle scheduler calendar: FREQ=... */
    private void checkInterval(Call c, String interval) {
        if (interval == null || !interval.trim().toUpperCase().startsWith("FREQ=")) {
            c.fail(50670, "The repeat interval must be a calendar expression such as FREQ=DAILY;BYHOUR=6");
        }
    }

    /** IN 1 job, 2 parameter row, 3 scheduler job name. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ge_job WHERE ge_job_id = ?", c.in(1));
    }
}
