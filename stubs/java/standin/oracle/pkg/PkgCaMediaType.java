/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_media_type (media types).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

public class PkgCaMediaType {

    /** Cursor 1: all media types. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_media_type_id, code, name FROM ca_media_type ORDER BY name");
    }

    /** Cursor 1: the media types that belong to another media type. */
    public void get_all_subordinate(Call c) throws SQLException {
        c.cursor(1, "SELECT ca_media_type_id, code, name FROM ca_media_type"
            + " WHERE ca_media_type_id_parent IS NOT NULL ORDER BY name");
    }
}
