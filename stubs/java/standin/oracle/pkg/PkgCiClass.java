/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ci_class (school classes).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ci_class (see {@link Call} for the convention). */
public class PkgCiClass {
    /** 1 cursor of all classes. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ci_class_id, name, descr, create_datetime, sy_user_id_create, modify_datetime, sy_user_id_modify"
                + " FROM ci_class ORDER BY name");
    }

    /** IN 1 account organisation, 2 name, 3 description; OUT 4 the new id. */
    public void do_insert(Call c) throws SQLException {
        check(c, null, c.str(2));
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ci_class (ci_class_id, ge_org_id, name, descr, create_datetime, sy_user_id_create)"
                + " VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP, ?)", id, c.in(1), c.str(2), c.str(3), c.user());
        c.out(4, id);
    }

    /** IN 1 the class, 2 name, 3 description. */
    public void do_update(Call c) throws SQLException {
        check(c, c.in(1), c.str(2));
        c.update("UPDATE ci_class SET name = ?, descr = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ci_class_id = ?", c.str(2), c.str(3), c.user(), c.in(1));
    }

    private void check(Call c, Object id, String name) throws SQLException {
        if (name == null || name.trim().isEmpty()) {
            c.fail(50590, "The name of the class is required");
        }
        if (c.value("SELECT ci_class_id FROM ci_class WHERE UPPER(name) = UPPER(?) AND (? IS NULL OR ci_class_id <> ?)",
                name, id, id) != null) {
            c.fail(50591, "A class with this name already exists");
        }
    }

    /** IN 1 the class; refused while units use it. */
    public void do_delete(Call c) throws SQLException {
        if (c.value("SELECT ci_class_id FROM ci_class_org WHERE ci_class_id = ?", c.in(1)) != null) {
            c.fail(50592, "Units use the class; it cannot be removed");
        }
        c.update("DELETE FROM ci_class WHERE ci_class_id = ?", c.in(1));
    }
}
