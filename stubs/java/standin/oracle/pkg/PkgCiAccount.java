/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_account (borrower accounts).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_account (see {@link Call} for the convention). */
public class PkgCiAccount {

    /**
     * IN 1 borrower, 2 account organisation, 3 category, 4 group, 5 extra 1, 6 extra 2, 7 valid to,
     * 8 unit, 9 class, 10 place, 11 country, 12 care of, 13 street, 14 post code, 15 city,
     * 16 phone country, 17 phone, 18 sms, 19 e-mail, 20 card, 21 card valid to, 22 from SPAR, 23 SPAR date;
     * OUT 24 card by so sec no made, 25 card by borrower id made (1 made, 0 not possible, null not asked).
     * Commits, as the PL/SQL procedure does (the screens that create borrowers do not commit).
     */
    public void do_insert(Call c) throws SQLException {
        Integer borrId = c.num(1);
        Integer org = c.num(2);
        PkgCiBorr.checkBorr(c, borrId);
        if (c.value("SELECT 1 FROM ci_borr_account WHERE ci_borr_id = ? AND ge_org_id = ?", borrId, org) != null) {
            throw c.fail(50108, "The borrower already has an account.");
        }
        if (c.num(3) == null) {
            throw c.fail(50109, "The borrower category is missing.");
        }
        Object days = c.value("SELECT nod_account FROM sy_default WHERE ge_org_id IN (?, 0) ORDER BY ge_org_id DESC",
                c.value("SELECT ge_org_id_unit FROM sy_user WHERE sy_user_id = ?", c.user()));
        c.update("INSERT INTO ci_borr_account (ci_borr_id, ge_org_id, ci_borr_cat_id, ci_borr_grp_id, ci_borr_extra_1_id,"
                + " ci_borr_extra_2_id, valid_to_date, ge_org_id_unit, ci_class_id, spar_online, spar_eff_date)"
                + " VALUES (?, ?, ?, ?, ?, ?, COALESCE(?, DATEADD('DAY', ?, CURRENT_DATE)), ?, ?, ?, ?)", borrId, org,
                c.num(3), c.num(4), c.num(5), c.num(6), c.in(7), days == null ? 1095 : days, c.num(8), c.num(9),
                c.num(22), c.in(23));
        if (c.str(13) != null && c.str(13).trim().length() > 0) {
            int addrId = PkgCiBorr.nextId(c);
            c.update("INSERT INTO ci_borr_addr (ci_borr_addr_id, ci_borr_id, ci_place_id, ci_country_id, care_of, street_addr,"
                    + " post_code, city) VALUES (?, ?, ?, COALESCE(?, (SELECT MIN(ci_country_id) FROM ci_country)), ?, ?, ?, ?)",
                    addrId, borrId, c.num(10), c.num(11), c.str(12), c.str(13), c.str(14), c.str(15));
            c.update("UPDATE ci_borr_account SET ci_borr_addr_id = ? WHERE ci_borr_id = ?", addrId, borrId);
        }
        if (c.str(17) != null && c.str(17).trim().length() > 0) {
            c.update("INSERT INTO ci_borr_phone (ci_borr_phone_id, ci_borr_id, ci_country_id, local_code, sms)"
                    + " VALUES (?, ?, ?, ?, ?)", PkgCiBorr.nextId(c), borrId, c.num(16), c.str(17).trim(), c.num(18));
        }
        if (c.str(19) != null && c.str(19).trim().length() > 0) {
            if (!c.str(19).trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw c.fail(50101, "The e-mail address " + c.str(19) + " is not valid.");
            }
            c.update("INSERT INTO ci_borr_email (ci_borr_email_id, ci_borr_id, ge_org_id, email_addr) VALUES (?, ?, ?, ?)",
                    PkgCiBorr.nextId(c), borrId, org, c.str(19).trim());
        }
        if (c.str(20) != null && c.str(20).trim().length() > 0) {
            PkgCiBorrCard.insert(c, c.str(20), borrId, c.in(21), null);
        } else {
            Object soSecAsCard = c.value("SELECT MAX(so_sec_no_as_borr_card) FROM sy_default");
            String soSecNo = PkgCiBorr.digits((String) c.value("SELECT so_sec_no FROM ci_borr WHERE ci_borr_id = ?", borrId));
            boolean bySoSec = soSecAsCard != null && ((Number) soSecAsCard).intValue() == 1 && soSecNo != null;
            String cardId = bySoSec ? soSecNo : String.valueOf(borrId);
            boolean free = c.value("SELECT 1 FROM ci_borr_card WHERE ci_borr_card_id = ?", cardId) == null;
            if (free) {
                PkgCiBorrCard.insert(c, cardId, borrId, c.in(21), null);
            }
            c.out(bySoSec ? 24 : 25, free ? 1 : 0);
        }
        PkgCiBorr.history(c, borrId, 1, "new account");
        c.db().commit();
    }
}
