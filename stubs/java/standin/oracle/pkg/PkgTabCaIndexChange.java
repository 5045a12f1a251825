/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_tab_ca_index_change (the queue of
 * changes to the search index).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_ca_index_change (see {@link Call} for the convention). */
public class PkgTabCaIndexChange {

    private static final String KEY = " WHERE ca_catalog_id = ? AND change_type = ? AND COALESCE(word, '~') = COALESCE(?, '~')"
            + " AND COALESCE(ca_index_param_type_id, -1) = COALESCE(?, -1)";

    /** IN 1 record, 2 change type, 3 word, 4 search code: removes the change from the queue. */
    public void dml_delete(Call c) throws SQLException {
        if (c.update("DELETE FROM ca_index_change" + KEY, c.in(1), c.str(2), c.str(3), c.in(4)) == 0) {
            throw c.fail(50790, "The index change no longer exists.");
        }
    }

    /** IN 1..4 the change (as dml_delete), 5 nightly, 6 failed. */
    public void dml_update(Call c) throws SQLException {
        if (c.update("UPDATE ca_index_change SET nightly_indexing = ?, index_failed = ?, modify_datetime = CURRENT_TIMESTAMP,"
                + " sy_user_id_modify = ?" + KEY, c.in(5), c.in(6), c.user(), c.in(1), c.str(2), c.str(3), c.in(4)) == 0) {
            throw c.fail(50790, "The index change no longer exists.");
        }
    }
}
