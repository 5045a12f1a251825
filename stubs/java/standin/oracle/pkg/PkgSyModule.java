/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_module (licensed modules).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/**
 * Handlers of pkg_sy_module (see {@link Call} for the convention). No module
 * is licensed in the stand-in.
 */
public class PkgSyModule {

    /** IN 1 module; OUT 2 available (1) or not (0): not available. */
    public void is_available(Call c) {
        c.out(2, 0);
    }

    /** 1 cursor (module_type, name) of all modules. */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT module_type, name FROM sy_module ORDER BY name");
    }
}
