/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ar_media_class (media classes (OPAC icons)).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ar_media_class (see {@link Call} for the convention). */
public class PkgArMediaClass {
    /** 1 cursor (ar_media_class_id, name). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT ar_media_class_id, name FROM ar_media_class ORDER BY name");
    }
}
