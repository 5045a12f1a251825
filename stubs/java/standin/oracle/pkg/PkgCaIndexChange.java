/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_index_change (the queue of changes
 * to the search index).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/**
 * Handlers of pkg_ca_index_change (see {@link Call} for the convention). A queued change
 * (ca_index_change) is indexed at once (high priority) or at night (nightly_indexing = 1).
 */
public class PkgCaIndexChange {

    private static final String QUEUE = "SELECT q.ca_catalog_id, ca.main_entry AS title_info, q.change_type,"
            + " CASE q.change_type WHEN '1' THEN 'New or changed record' WHEN '2' THEN 'Changed heading'"
            + " WHEN '3' THEN 'Changed location' WHEN '4' THEN 'Deleted record' ELSE q.change_type END AS change_type_name,"
            + " q.word, q.ca_index_param_type_id, t.name AS ca_index_param_type_name, q.index_failed, q.sy_user_id_create,"
            + " q.create_datetime, q.sy_user_id_modify, q.modify_datetime FROM ca_index_change q"
            + " LEFT JOIN ca_catalog ca ON ca.ca_catalog_id = q.ca_catalog_id"
            + " LEFT JOIN ca_index_param_type t ON t.ca_index_param_type_id = q.ca_index_param_type_id";

    /** Cursor 1: the changes to index at once. */
    public void get_all_high(Call c) throws SQLException {
        c.cursor(1, QUEUE + " WHERE q.nightly_indexing = 0 ORDER BY q.create_datetime");
    }

    /** Cursor 1: the changes to index at night. */
    public void get_all_low(Call c) throws SQLException {
        c.cursor(1, QUEUE + " WHERE q.nightly_indexing = 1 ORDER BY q.create_datetime");
    }

    /** IN 1 record, 2 change type, 3 word, 4 search code, 5 nightly: queues a change. */
    public void do_insert(Call c) throws SQLException {
        c.update("INSERT INTO ca_index_change (ca_catalog_id, change_type, word, ca_index_param_type_id, nightly_indexing,"
                + " index_failed, sy_user_id_create) VALUES (?, ?, ?, ?, ?, 0, ?)", c.in(1), c.str(2), c.str(3), c.in(4),
                c.in(5) == null ? 0 : c.in(5), c.user());
    }
}
