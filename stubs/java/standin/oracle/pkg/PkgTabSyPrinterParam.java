/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_tab_sy_printer_param (label printers of a user).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_sy_printer_param (see {@link Call} for the convention). */
public class PkgTabSyPrinterParam {

    private static Object[] values(Call c) {
        Object[] v = new Object[16];
        for (int i = 0; i < 16; i++) {
            v[i] = c.in(i + 1);
        }
        return v;
    }

    /** IN 1 printer type, 2 user, 3..16 the settings (as get_printer_param returns them). */
    public void dml_insert(Call c) throws SQLException {
        if (c.value("SELECT 1 FROM sy_printer_param WHERE param_type = ? AND sy_user_id = ?", c.in(1), c.in(2)) != null) {
            throw c.fail(50401, "The printer of this type is already set up for the user.");
        }
        c.update("INSERT INTO sy_printer_param (param_type, sy_user_id, " + PkgSyPrinterParam.COLUMNS + ")"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values(c));
    }

    /** IN 1 printer type, 2 user, 3..16 the settings. */
    public void dml_update(Call c) throws SQLException {
        Object[] v = values(c);
        Object[] args = new Object[16];
        System.arraycopy(v, 2, args, 0, 14);
        args[14] = v[0];
        args[15] = v[1];
        if (c.update("UPDATE sy_printer_param SET font = ?, ch_size = ?, xpos = ?, ypos = ?, escseq = ?, printer = ?, enable = ?,"
                + " style = ?, orientation = ?, xsize = ?, ysize = ?, ca_generic_form_id = ?, no_of_char_row = ?, unicode = ?"
                + " WHERE param_type = ? AND sy_user_id = ?", args) == 0) {
            throw c.fail(50402, "The printer of this type is not set up for the user.");
        }
    }
}
