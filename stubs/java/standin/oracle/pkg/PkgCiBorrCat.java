/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ci_borr_cat (borrower categories).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_borr_cat (see {@link Call} for the convention). */
public class PkgCiBorrCat {
    /** 1 cursor of the categories of account organisation 2. */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_borr_cat_id, name, descr, hist_months, exclude_removal, create_datetime, sy_user_id_create,"
                + " modify_datetime, sy_user_id_modify FROM ci_borr_cat WHERE ge_org_id = ? ORDER BY name", c.in(2));
    }

    /** IN 1 account organisation, 2 name, 3 description, 4 history months, 5 exclude removal; OUT 6 the new id. */
    public void do_insert(Call c) throws SQLException {
        check(c, c.in(1), null, c.str(2));
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ci_borr_cat (ci_borr_cat_id, ge_org_id, name, descr, hist_months, exclude_removal, create_datetime,"
                + " sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)", id, c.in(1), c.str(2), c.str(3), c.in(4), c.in(5),
                c.user());
        c.out(6, id);
    }

    /** IN 1 the category, 2 name, 3 description, 4 history months, 5 exclude removal. */
    public void do_update(Call c) throws SQLException {
        check(c, c.value("SELECT ge_org_id FROM ci_borr_cat WHERE ci_borr_cat_id = ?", c.in(1)), c.in(1), c.str(2));
        c.update("UPDATE ci_borr_cat SET name = ?, descr = ?, hist_months = ?, exclude_removal = ?, modify_datetime = CURRENT_TIMESTAMP,"
                + " sy_user_id_modify = ? WHERE ci_borr_cat_id = ?", c.str(2), c.str(3), c.in(4), c.in(5), c.user(), c.in(1));
    }

    private void check(Call c, Object orgId, Object id, String name) throws SQLException {
        if (name == null || name.trim().isEmpty()) {
            c.fail(50580, "The name of the category is required");
        }
        if (c.value("SELECT ci_borr_cat_id FROM ci_borr_cat WHERE ge_org_id = ? AND UPPER(name) = UPPER(?)"
                + " AND (? IS NULL OR ci_borr_cat_id <> ?)", orgId, name, id, id) != null) {
            c.fail(50581, "A category with this name already exists");
        }
    }

    /** IN 1 the category; refused while borrowers have it. */
    public void do_delete(Call c) throws SQLException {
        if (((Number) c.value("SELECT COUNT(*) FROM ci_borr_account WHERE ci_borr_cat_id = ?", c.in(1))).intValue() > 0) {
            c.fail(50582, "Borrowers have the category; it cannot be removed");
        }
        c.update("DELETE FROM ci_borr_cat_borr_grp WHERE ci_borr_cat_id = ?", c.in(1));
        c.update("DELETE FROM ci_borr_cat WHERE ci_borr_cat_id = ?", c.in(1));
    }
}
