/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_search (finding borrowers).
 */
package standin.oracle.pkg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_search (see {@link Call} for the convention). */
public class PkgCiBorrSearch {

    /**
     * Cursor 1 (delayed): the hits. IN 2 account organisation, 3 borrower id, 4 card, 5 so sec no,
     * 6 birth date, 7 first name, 8 surname, 9 institution, 10 invoice no, 11 free text, 12 e-mail,
     * 13 category, 14 group, 15 phone, 16 extra 1, 17 extra 2, 18 unit, 19 class, 20 fuzzy (1/0),
     * 21 borrowers only, 22 note, 23 external id. OUT 24 number of hits, 25 first borrower,
     * 26 account exists, 27 card disabled, 28 card expired, 29 card invalid. No hit: error 50091.
     */
    public void search(Call c) throws SQLException {
        Object org = c.in(2);
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        List<Object> args = new ArrayList<Object>();
        args.add(org);
        boolean fuzzy = c.num(20) != null && c.num(20) == 1;

        add(where, args, " AND b.ci_borr_id = ?", c.in(3));
        add(where, args, " AND EXISTS (SELECT 1 FROM ci_borr_card k WHERE k.ci_borr_id = b.ci_borr_id"
                + " AND UPPER(k.ci_borr_card_id) = UPPER(?))", empty(c.str(4)));
        add(where, args, " AND REPLACE(REPLACE(b.so_sec_no, '-', ''), '+', '') = ?", PkgCiBorr.digits(c.str(5)));
        add(where, args, " AND CAST(b.date_of_birth AS DATE) = CAST(? AS DATE)", c.in(6));
        if (fuzzy) {
            add(where, args, " AND SOUNDEX(b.first_name) = SOUNDEX(?)", empty(c.str(7)));
            add(where, args, " AND SOUNDEX(b.surname) = SOUNDEX(?)", empty(c.str(8)));
        } else {
            add(where, args, " AND UPPER(b.first_name) LIKE UPPER(?) || '%'", empty(c.str(7)));
            add(where, args, " AND UPPER(b.surname) LIKE UPPER(?) || '%'", empty(c.str(8)));
        }
        add(where, args, " AND i.name = ?", empty(c.str(9)));
        add(where, args, " AND EXISTS (SELECT 1 FROM ci_rem_msg r WHERE r.ci_borr_id = b.ci_borr_id AND r.invoice_no = ?)", c.in(10));
        if (empty(c.str(11)) != null) {
            String text = "%" + c.str(11).toUpperCase() + "%";
            where.append(" AND (UPPER(b.first_name || ' ' || b.surname) LIKE ? OR UPPER(b.note) LIKE ? OR EXISTS"
                    + " (SELECT 1 FROM ci_borr_message m WHERE m.ci_borr_id = b.ci_borr_id AND UPPER(m.message) LIKE ?))");
            args.add(text);
            args.add(text);
            args.add(text);
        }
        add(where, args, " AND EXISTS (SELECT 1 FROM ci_borr_email e WHERE e.ci_borr_id = b.ci_borr_id AND e.active = 1"
                + " AND UPPER(e.email_addr) LIKE UPPER(?))", empty(c.str(12)));
        add(where, args, " AND acc.ci_borr_cat_id = ?", c.in(13));
        add(where, args, " AND acc.ci_borr_grp_id = ?", c.in(14));
        add(where, args, " AND EXISTS (SELECT 1 FROM ci_borr_phone ph WHERE ph.ci_borr_id = b.ci_borr_id AND ph.active = 1"
                + " AND REPLACE(ph.local_code, '-', '') LIKE REPLACE(?, '-', ''))", empty(c.str(15)));
        add(where, args, " AND acc.ci_borr_extra_1_id = ?", c.in(16));
        add(where, args, " AND acc.ci_borr_extra_2_id = ?", c.in(17));
        add(where, args, " AND acc.ge_org_id_unit = ?", c.in(18));
        add(where, args, " AND acc.ci_class_id = ?", c.in(19));
        add(where, args, " AND b.is_borr = ?", c.in(21));
        add(where, args, " AND UPPER(b.note) LIKE UPPER(?)", empty(c.str(22)));
        add(where, args, " AND b.external_borr_id = ?", empty(c.str(23)));
        if (args.size() == 1) {
            throw c.fail(50098, "Give at least one search criterion.");
        }

        String sql = PkgCiBorr.borrSelect(c) + where;
        Object[] count = c.row("SELECT COUNT(*), MIN(ci_borr_id), MAX(has_account) FROM (" + sql + ")", args.toArray());
        int hits = ((Number) count[0]).intValue();
        if (hits == 0) {
            throw c.fail(PkgCiBorr.BORROWER_NOT_FOUND, "No borrower was found.");
        }
        c.cursor(1, sql + " ORDER BY b.surname, b.first_name, b.ci_borr_id", args.toArray());
        c.out(24, hits);
        c.out(25, count[1]);
        c.out(26, count[2]);
        Object[] card = empty(c.str(4)) == null ? null : cardState(c, c.str(4));
        c.out(27, card == null ? 0 : card[1]);
        c.out(28, card == null ? 0 : card[2]);
        c.out(29, card == null ? 0 : card[3]);
    }

    /**
     * IN 1 account organisation, 2 card; OUT 3 borrower, 4 surname, 5 first name, 6 account exists,
     * 7 disabled, 8 invalid, 9 expired. Unknown card: error 50091.
     */
    public void search_ci_borr_card(Call c) throws SQLException {
        Object[] card = cardState(c, c.str(2));
        if (card == null) {
            throw c.fail(PkgCiBorr.BORROWER_NOT_FOUND, "No borrower has the card " + c.str(2) + ".");
        }
        Object[] borr = c.row("SELECT b.surname, b.first_name, CASE WHEN acc.ci_borr_id IS NULL THEN 0 ELSE 1 END"
                + " FROM ci_borr b LEFT JOIN ci_borr_account acc ON acc.ci_borr_id = b.ci_borr_id AND acc.ge_org_id = ?"
                + " WHERE b.ci_borr_id = ?", c.in(1), card[0]);
        c.out(3, card[0]);
        c.out(4, borr[0]);
        c.out(5, borr[1]);
        c.out(6, borr[2]);
        c.out(7, card[1]);
        c.out(8, card[3]);
        c.out(9, card[2]);
    }

    /** @return borrower id, disabled, expired, invalid (1/0) of a card, or null if no borrower has it */
    private static Object[] cardState(Call c, String cardId) throws SQLException {
        return c.row("SELECT ci_borr_id, disabled, CASE WHEN valid_to_date < CURRENT_DATE THEN 1 ELSE 0 END,"
                + " CASE WHEN valid = 0 THEN 1 ELSE 0 END FROM ci_borr_card WHERE UPPER(ci_borr_card_id) = UPPER(?)", cardId);
    }

    private static void add(StringBuilder where, List<Object> args, String condition, Object value) {
        if (value != null) {
            where.append(condition);
            args.add(value);
        }
    }

    private static String empty(String value) {
        return value == null || value.trim().length() == 0 ? null : value.trim();
    }
}
