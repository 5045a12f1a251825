/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_card (borrower cards).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_card (see {@link Call} for the convention). */
public class PkgCiBorrCard {

    /** IN 1 card, 2 borrower, 3 valid to, 4 note, 5 log. The new card is the one the account uses. */
    public void do_insert(Call c) throws SQLException {
        PkgCiBorr.checkBorr(c, c.num(2));
        insert(c, c.str(1), c.num(2), c.in(3), c.str(4));
        PkgCiBorr.history(c, c.num(2), c.num(5), "new card " + c.str(1));
    }

    static void insert(Call c, String cardId, Integer borrId, Object validTo, String note) throws SQLException {
        if (cardId == null || cardId.trim().length() == 0) {
            throw c.fail(50105, "The card number is missing.");
        }
        if (c.value("SELECT ci_borr_id FROM ci_borr_card WHERE UPPER(ci_borr_card_id) = UPPER(?)", cardId.trim()) != null) {
            throw c.fail(50106, "The card " + cardId.trim() + " is already in use.");
        }
        c.update("UPDATE ci_borr_card SET used_by_account = 0 WHERE ci_borr_id = ?", borrId);
        c.update("INSERT INTO ci_borr_card (ci_borr_card_id, ci_borr_id, valid_to_date, note) VALUES (?, ?, ?, ?)",
                cardId.trim(), borrId, validTo, note);
    }

    /**
     * IN 1 account organisation, 2 kind of card (1 = the personal id number, 2 = the borrower id);
     * OUT 3 cards made, 4 accounts that got one: every borrower of the organisation without a valid card gets one.
     */
    public void do_insert_card_type(Call c) throws SQLException {
        int made = 0;
        try (java.sql.ResultSet rows = c.query("SELECT b.ci_borr_id, REPLACE(b.so_sec_no, '-', '') FROM ci_borr b"
                + " JOIN ci_borr_account a ON a.ci_borr_id = b.ci_borr_id WHERE a.ge_org_id = ?"
                + " AND NOT EXISTS (SELECT 1 FROM ci_borr_card k WHERE k.ci_borr_id = b.ci_borr_id AND k.valid = 1)", c.num(1))) {
            while (rows.next()) {
                String cardId = c.num(2) == 1 ? rows.getString(2) : rows.getString(1);
                if (cardId != null && c.value("SELECT ci_borr_id FROM ci_borr_card WHERE ci_borr_card_id = ?", cardId) == null) {
                    insert(c, cardId, rows.getInt(1), null, null);
                    made++;
                }
            }
        }
        c.out(3, made);
        c.out(4, made);
    }

    /** IN 1 card, 2 valid (1/0), 3 valid to, 4 note, 5 log. */
    public void do_update(Call c) throws SQLException {
        c.update("UPDATE ci_borr_card SET valid = ?, valid_to_date = ?, note = ?,"
                + " used_by_account = CASE WHEN ? = 0 THEN 0 ELSE used_by_account END WHERE ci_borr_card_id = ?",
                c.num(2), c.in(3), c.str(4), c.num(2), c.str(1));
    }
}
