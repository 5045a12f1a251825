/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_sy_printer_param (label printers of a user).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_sy_printer_param (see {@link Call} for the convention). */
public class PkgSyPrinterParam {

    static final String COLUMNS = "font, ch_size, xpos, ypos, escseq, printer, enable, style, orientation, xsize, ysize,"
            + " ca_generic_form_id, no_of_char_row, unicode";

    /**
     * IN 1 printer type (1 spine label, 2 bibliographic label, 3 address label), 2 user; OUT 3..16 font, size,
     * x, y, escape sequence, printer, enabled, style, orientation, width, height, display format, characters
     * per row, unicode.
     */
    public void get_printer_param(Call c) throws SQLException {
        Object[] row = c.row("SELECT " + COLUMNS + " FROM sy_printer_param WHERE param_type = ? AND sy_user_id = ?",
                c.in(1), c.str(2));
        if (row == null) {
            throw c.fail(51219, "No label printer is set up for the user.");
        }
        for (int i = 0; i < row.length; i++) {
            c.out(3 + i, row[i]);
        }
    }
}
