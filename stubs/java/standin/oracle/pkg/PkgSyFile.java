/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_sy_file (files in the server's folders).
 */
package standin.oracle.pkg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import standin.oracle.Call;
import standin.oracle.StandinDb;

/** Handlers of pkg_sy_file (see {@link Call} for the convention). */
public class PkgSyFile {

    /** IN 1 folder, 2 file name, 3 content, 4 UTF-8 (1/0), 5 ISO 2709 (1/0): writes (replaces) the file. */
    public void do_write_file(Call c) throws SQLException {
        if (c.str(2) == null || c.in(3) == null) {
            throw c.fail(50114, "No file to write.");
        }
        // like a file on disk, the file is written at once: apart from the caller's transaction
        try (Connection own = StandinDb.newH2Connection();
                PreparedStatement write = own.prepareStatement("MERGE INTO sy_server_file (dir, name, content, create_datetime) KEY (dir, name)"
                        + " VALUES (?, ?, ?, CURRENT_TIMESTAMP)")) {
            write.setString(1, c.str(1));
            write.setString(2, c.str(2));
            write.setObject(3, c.in(3));
            write.executeUpdate();
        }
        PkgCaLoadMarcFile.load(c, c.str(1), c.str(2), c.num(4) != null && c.num(4) == 1); // a MARC file announced for loading
    }
}
