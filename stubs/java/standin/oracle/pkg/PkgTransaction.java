/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_transaction (savepoints).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_transaction (see {@link Call} for the convention). */
public class PkgTransaction {

    /** IN 1 the savepoint's name. */
    public void savepoint(Call c) throws SQLException {
        c.update("SAVEPOINT " + name(c));
    }

    /** IN 1 the savepoint to roll back to; empty = the whole transaction. */
    public void rollback(Call c) throws SQLException {
        if (c.str(1) == null || c.str(1).isEmpty()) {
            c.db().rollback();
        } else {
            c.update("ROLLBACK TO SAVEPOINT " + name(c));
        }
    }

    private static String name(Call c) throws SQLException {
        return "sp_" + c.str(1).replaceAll("\\W", "_");
    }
}
