/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_borr_attr (the borrower fields an account organisation uses).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_attr (see {@link Call} for the convention). */
public class PkgCiBorrAttr {

    /** IN 1 account organisation; OUT 2..13 whether each field is used (all when the organisation has no row). */
    public void get_all_for_account(Call c) throws SQLException {
        Object[] r = c.row("SELECT so_sec_no, borr_sex, borr_org, borr_lang, borr_card_valid_to, borr_grp, borr_acct_valid_to,"
                + " borr_class, borr_extra_1, borr_extra_2, borr_spar_navet, borr_unit_school FROM ci_borr_attr WHERE ge_org_id = ?",
                c.num(1));
        for (int i = 0; i < 12; i++) {
            c.out(2 + i, r == null ? 1 : r[i]);
        }
    }
}
