/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_pe_annual_transfer (the yearly transfer of periodical subscriptions).
 */
package standin.oracle.pkg;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.oracle.Call;

/** Handlers of pkg_pe_annual_transfer (see {@link Call} for the convention). */
public class PkgPeAnnualTransfer {

    /**
     * IN 1 new year, 2 year copied from, 3 keep the records (1/0), 4 only paid subscriptions (1/0), 5 budget year
     * charged, 6 release plan (0 none, 1 by the rules, 2 as the previous year), 7-8 subscription period (plan 1),
     * 9 days added to last year's dates (plan 2).
     */
    public void do_create_year(Call c) throws SQLException {
        Object acctOrg = c.session().get("ge_org_id_account");
        String year = c.str(1);
        String from = c.str(2);
        int plan = c.num(6) == null ? 0 : c.num(6);
        if (year == null || !year.matches("[0-9]{4}") || from == null || !from.matches("[0-9]{4}")) {
            throw c.fail(50886, "Invalid year");
        }
        if (c.value("SELECT 1 FROM pe_subscription s JOIN pe_title t ON t.pe_title_id = s.pe_title_id"
                + " WHERE t.ge_org_id_account = ? AND s.year = ?", acctOrg, year) != null) {
            throw c.fail(50887, "The subscriptions of " + year + " have already been made");
        }
        if (plan == 1 && (c.in(7) == null || c.in(8) == null)) {
            throw c.fail(50882, "The subscription period is missing");
        }
        List<Object> titles = new ArrayList<Object>();
        try (ResultSet subs = c.query("SELECT s.* FROM pe_subscription s JOIN pe_title t ON t.pe_title_id = s.pe_title_id"
                + " WHERE t.ge_org_id_account = ? AND s.year = ? AND (s.paid_invoice = 1 OR ? = 0)", acctOrg, from, c.num(4))) {
            while (subs.next()) {
                Object funding = c.value("SELECT n.ac_funding_id FROM ac_funding o JOIN ac_funding n ON n.ge_org_id = o.ge_org_id"
                        + " AND n.funding = o.funding AND n.budget_year = ? WHERE o.ac_funding_id = ?", c.str(5), subs.getObject("ac_funding_id"));
                c.update("INSERT INTO pe_subscription (pe_subscription_id, pe_title_id, ge_premises_id, ac_funding_id, year,"
                        + " no_of_copies, price, ca_catalog_id, create_datetime, sy_user_id_create)"
                        + " VALUES (NEXT VALUE FOR ac_seq, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)",
                        subs.getObject("pe_title_id"), subs.getObject("ge_premises_id"),
                        funding == null ? subs.getObject("ac_funding_id") : funding, year, subs.getObject("no_of_copies"),
                        subs.getObject("price"), c.num(3) != null && c.num(3) == 1 ? subs.getObject("ca_catalog_id") : null, c.user());
                if (!titles.contains(subs.getObject("pe_title_id"))) {
                    titles.add(subs.getObject("pe_title_id"));
                }
            }
        }
        if (titles.isEmpty()) {
            throw c.fail(50888, "There are no subscriptions of " + from + " to copy");
        }
        for (Object title : titles) {
            List<LocalDate> dates = new ArrayList<LocalDate>();
            if (plan == 1) {
                dates = byRules(c, title, ((java.util.Date) c.in(7)).getTime(), ((java.util.Date) c.in(8)).getTime());
            } else if (plan == 2) {
                int adjust = c.num(9) == null ? 0 : c.num(9);
                try (ResultSet rel = c.query("SELECT expected_date FROM pe_release WHERE pe_title_id = ? AND year = ?", title, from)) {
                    while (rel.next()) {
                        dates.add(rel.getDate(1).toLocalDate().plusYears(Integer.parseInt(year) - Integer.parseInt(from)).plusDays(adjust));
                    }
                }
            }
            for (LocalDate date : dates) {
                c.update("INSERT INTO pe_release (pe_release_id, pe_title_id, year, expected_date) VALUES (NEXT VALUE FOR ac_seq, ?, ?, ?)",
                        title, year, java.sql.Date.valueOf(date));
            }
        }
    }

    /** IN 1 year: each subscription of the year without a record of its own gets one (the title's main entry and the year). */
    public void do_update_catalog_many(Call c) throws SQLException {
        try (ResultSet subs = c.query("SELECT s.pe_subscription_id, ca.main_entry, ca.ca_obj_code FROM pe_subscription s"
                + " JOIN pe_title t ON t.pe_title_id = s.pe_title_id JOIN ca_catalog ca ON ca.ca_catalog_id = t.ca_catalog_id"
                + " WHERE s.year = ? AND (s.ca_catalog_id IS NULL OR s.ca_catalog_id = t.ca_catalog_id)", c.str(1))) {
            while (subs.next()) {
                Object id = c.value("SELECT NEXT VALUE FOR ca_catalog_seq");
                c.update("INSERT INTO ca_catalog (ca_catalog_id, main_entry, ca_obj_code, sy_user_id_create) VALUES (?, ?, ?, ?)",
                        id, subs.getString("main_entry") + " " + c.str(1), subs.getString("ca_obj_code"), c.user());
                c.update("UPDATE pe_subscription SET ca_catalog_id = ? WHERE pe_subscription_id = ?", id, subs.getObject(1));
            }
        }
    }

    /** The release dates of a title in the period by its frequency rules (as PeOrderFreqRuleDlg writes them). */
    private List<LocalDate> byRules(Call c, Object title, long fromMillis, long toMillis) throws SQLException {
        LocalDate from = new java.sql.Date(fromMillis).toLocalDate();
        LocalDate to = new java.sql.Date(toMillis).toLocalDate();
        Map<String, List<Integer>> rules = new HashMap<String, List<Integer>>();
        try (ResultSet rs = c.query("SELECT rule_type, rule FROM pe_freq_rule WHERE pe_title_id = ?", title)) {
            while (rs.next()) {
                List<Integer> values = new ArrayList<Integer>();
                for (String v : rs.getString("rule").split(",")) {
                    if (!v.trim().isEmpty()) {
                        values.add(Integer.valueOf(v.trim()));
                    }
                }
                rules.put(rs.getString("rule_type"), values);
            }
        }
        List<LocalDate> dates = new ArrayList<LocalDate>();
        if (rules.containsKey("NUMBER_PER_YEAR_3")) {
            int n = rules.get("NUMBER_PER_YEAR_3").get(0);
            long days = ChronoUnit.DAYS.between(from, to);
            for (int i = 0; i < n; i++) {
                dates.add(from.plusDays(days * i / n));
            }
            return dates;
        }
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (rules.containsKey("DAY_OF_WEEK_0")) {
                int every = rules.containsKey("WEEK_FREQ_0") ? rules.get("WEEK_FREQ_0").get(0) : 1;
                long week = ChronoUnit.WEEKS.between(from.with(DayOfWeek.MONDAY), d.with(DayOfWeek.MONDAY));
                if (rules.get("DAY_OF_WEEK_0").contains(d.getDayOfWeek().getValue()) && week % every == 0) {
                    dates.add(d);
                }
            } else if (rules.containsKey("MONTH_OF_YEAR_1") && rules.get("MONTH_OF_YEAR_1").contains(d.getMonthValue())) {
                if (rules.containsKey("DAY_OF_MONTH_1") && d.getDayOfMonth() == rules.get("DAY_OF_MONTH_1").get(0)) {
                    dates.add(d);
                }
            } else if (rules.containsKey("MONTH_OF_YEAR_2") && rules.get("MONTH_OF_YEAR_2").contains(d.getMonthValue())
                    && d.getDayOfMonth() == 1) {
                LocalDate nth = d.with(TemporalAdjusters.dayOfWeekInMonth(rules.get("WEEK_OF_MONTH_2").get(0),
                        DayOfWeek.of(rules.get("DAY_OF_WEEK_2").get(0))));
                if (!nth.isBefore(from) && !nth.isAfter(to)) {
                    dates.add(nth);
                }
            }
        }
        return dates;
    }
}
