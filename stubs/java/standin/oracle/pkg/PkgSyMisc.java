/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_sy_misc (server functions).
 */
package standin.oracle.pkg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import standin.oracle.Call;
import standin.oracle.StandinDb;

/** Handlers of pkg_sy_misc (see {@link Call} for the convention). */
public class PkgSyMisc {

    /**
     * IN 1 a command line. The server allows only moving a file between its folders:
     * "/bin/mv folder/name folder2/name2".
     */
    public void host(Call c) throws SQLException {
        String[] words = c.str(1) == null ? new String[0] : c.str(1).trim().split("\\s+");
        if (words.length != 3 || !words[0].endsWith("mv")) {
            throw c.fail(50115, "The command is not allowed: " + c.str(1));
        }
        int from = words[1].lastIndexOf('/');
        int to = words[2].lastIndexOf('/');
        int n;
        // like a real mv, the move is done at once: apart from the caller's transaction, and it replaces a file of the same name
        try (Connection own = StandinDb.newH2Connection();
                PreparedStatement replace = own.prepareStatement("DELETE FROM sy_server_file WHERE dir = ? AND name = ?"
                        + " AND EXISTS (SELECT 1 FROM sy_server_file WHERE dir = ? AND name = ?)");
                PreparedStatement move = own.prepareStatement("UPDATE sy_server_file SET dir = ?, name = ? WHERE dir = ? AND name = ?")) {
            for (PreparedStatement stmt : new PreparedStatement[] { replace, move }) {
                stmt.setString(1, words[2].substring(0, Math.max(to, 0)));
                stmt.setString(2, words[2].substring(to + 1));
                stmt.setString(3, words[1].substring(0, Math.max(from, 0)));
                stmt.setString(4, words[1].substring(from + 1));
            }
            replace.executeUpdate();
            n = move.executeUpdate();
        }
        if (n == 0) {
            throw c.fail(50116, "No such file: " + words[1]);
        }
    }
}
