/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_tab_ca_external_db (table API of ca_external_db).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_ca_external_db (see {@link Call} for the convention). */
public class PkgTabCaExternalDb {
    private static void checkName(Call c, Object name, Object id) throws SQLException {
        if (c.value("SELECT ca_external_db_id FROM ca_external_db WHERE UPPER(database_name) = UPPER(?)"
                + " AND (? IS NULL OR ca_external_db_id <> ?)", name, id, id) != null) {
            throw c.fail(50001, "An external database with this name already exists");
        }
    }

    /** 1 name, 2 url, 3 SRW, 4 default, 5 supplier, 6 API key; OUT 7 id. */
    public void dml_insert(Call c) throws SQLException {
        checkName(c, c.in(1), null);
        Object id = c.value("SELECT NEXT VALUE FOR ca_external_db_seq");
        c.update("INSERT INTO ca_external_db (ca_external_db_id, database_name, database_url, sru_srw, default_database,"
                + " ca_supplier_id, api_key, sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.user());
        c.out(7, id);
    }

    /** 1 id, 2 name, 3 url, 4 SRW, 5 default, 6 supplier, 7 API key. */
    public void dml_update(Call c) throws SQLException {
        checkName(c, c.in(2), c.in(1));
        c.update("UPDATE ca_external_db SET database_name = ?, database_url = ?, sru_srw = ?, default_database = ?,"
                + " ca_supplier_id = ?, api_key = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ca_external_db_id = ?", c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.user(), c.in(1));
    }

    /** 1 id. */
    public void dml_delete(Call c) throws SQLException {
        c.update("DELETE FROM ca_external_db WHERE ca_external_db_id = ?", c.in(1));
    }
}
