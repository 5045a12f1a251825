/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_pe_release (notation and frequency rules of periodical titles).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_pe_release (see {@link Call} for the convention). */
public class PkgPeRelease {

    /** 1 cursor of the notation levels, 2 cursor of the frequency rules of title 3. */
    public void init_release(Call c) throws SQLException {
        c.cursor(1, "SELECT lev_no, prev_lev_no, no_per_prev_lev, starts_from FROM pe_notation WHERE pe_title_id = ? ORDER BY lev_no",
                c.in(3));
        c.cursor(2, "SELECT pe_freq_rule_id, rule_type, rule FROM pe_freq_rule WHERE pe_title_id = ? ORDER BY pe_freq_rule_id",
                c.in(3));
    }

    /**
     * IN 1 title; 2 the levels, 3 the levels they reset on, 4 the number per level above (values ending
     * with ','); 5 the rule types (ending with ','), 6 the rules (each ending with ';'). Replaces the
     * notation (a level keeps its first number) and the rules of the title.
     */
    public void do_create_release_rules(Call c) throws SQLException {
        if (c.value("SELECT 1 FROM pe_title WHERE pe_title_id = ?", c.in(1)) == null) {
            throw c.fail(50880, "The periodical title does not exist");
        }
        String[] levels = split(c.str(2), ",");
        String[] resets = split(c.str(3), ",");
        String[] numbers = split(c.str(4), ",");
        String[] types = split(c.str(5), ",");
        String[] rules = split(c.str(6), ";");
        if (levels.length == 0 || resets.length != levels.length || numbers.length != levels.length) {
            throw c.fail(50883, "The notation is incomplete");
        }
        if (types.length == 0 || rules.length != types.length) {
            throw c.fail(50884, "The frequency rule is incomplete");
        }
        for (int i = 0; i < levels.length; i++) {
            Object start = c.value("SELECT starts_from FROM pe_notation WHERE pe_title_id = ? AND lev_no = ?", c.in(1),
                    Integer.valueOf(levels[i]));
            c.update("DELETE FROM pe_notation WHERE pe_title_id = ? AND lev_no = ?", c.in(1), Integer.valueOf(levels[i]));
            c.update("INSERT INTO pe_notation (pe_title_id, lev_no, prev_lev_no, no_per_prev_lev, starts_from) VALUES (?, ?, ?, ?, ?)",
                    c.in(1), Integer.valueOf(levels[i]), Integer.valueOf(resets[i]), Integer.valueOf(numbers[i]),
                    start == null ? 1 : start);
        }
        c.update("DELETE FROM pe_notation WHERE pe_title_id = ? AND lev_no > ?", c.in(1), levels.length);
        c.update("DELETE FROM pe_freq_rule WHERE pe_title_id = ?", c.in(1));
        for (int i = 0; i < types.length; i++) {
            c.update("INSERT INTO pe_freq_rule (pe_freq_rule_id, pe_title_id, rule_type, rule) VALUES (NEXT VALUE FOR ac_seq, ?, ?, ?)",
                    c.in(1), types[i], rules[i]);
        }
    }

    private static String[] split(String value, String delimiter) {
        if (value == null || value.isEmpty()) {
            return new String[0];
        }
        return value.split(delimiter);
    }
}
