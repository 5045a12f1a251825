/*
 * Reads, updates and inserts one printer parameter row, keyed by printer type and user, through
 * stored procedures run on the connection given to the constructor. getPrinterParam registers two
 * inputs and fourteen named outputs, executes, then copies the outputs into a new PrinterParamCon.
 * updatePrinterParam and insertPrinterParam send a PrinterParamCon's sixteen values back as inputs
 * in one fixed order. The same container type carries the values both ways, so a row read here can
 * be edited and passed straight to the update.
 */
package se.obteza.humlan.database.sy.printer;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class PrinterParam {

    /**
     * Shared by every call; each method builds its own SPObj and hands it to this connection to
     * run.
     */
    private DBConn dbConn = null;

    public PrinterParam(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    public PrinterParamCon getPrinterParam(
            Integer printerTypeID,
            String syUserID) throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_printer_param.get_printer_param");

        // setIn takes no name, so the order of these calls is what ties each value to a procedure
        // parameter; the outputs are named and read back by those same names after exesp.
        spObj.setIn(printerTypeID);
        spObj.setIn(syUserID);
        spObj.setOutStr("font");
        spObj.setOutint("ch_size");
        spObj.setOutint("xpos");
        spObj.setOutint("ypos");
        spObj.setOutStr("escseq");
        spObj.setOutStr("printer");
        spObj.setOutint("enable");
        spObj.setOutint("style");
        spObj.setOutint("orientation");
        spObj.setOutint("xsize");
        spObj.setOutint("ysize");
        spObj.setOutint("ca_generic_form_id");
        spObj.setOutint("no_of_char_row");
        spObj.setOutint("unicode");
        dbConn.exesp(spObj);

        // Type and user are copied from the arguments, not from the procedure, so the result
        // always carries the key it was asked for.
        PrinterParamCon printerCon = new PrinterParamCon();
        printerCon.setPrinterTypeID(printerTypeID);
        printerCon.setUserID(syUserID);
        printerCon.setFont(spObj.getStr("font"));
        printerCon.setFontSize(spObj.getInt("ch_size"));
        Integer xpos = spObj.getInt("xpos");
        // Position and size outputs are copied only when not null, so a missing value leaves the
        // container field at its own default.
        if (xpos != null) {
            printerCon.setXpos(xpos);
        }
        Integer ypos = spObj.getInt("ypos");
        if (ypos != null) {
            printerCon.setYpos(ypos);
        }
        printerCon.setEscSeq(spObj.getStr("escseq"));
        printerCon.setPrinterName(spObj.getStr("printer"));
        // The procedure returns flags as integers and only 1 becomes true, so 0 or 2 both give
        // false; unicode below follows the same rule.
        printerCon.setEnableDefault(spObj.getInt("enable").intValue() == 1);
        printerCon.setFontStyle(spObj.getInt("style"));
        printerCon.setOrientation(spObj.getInt("orientation"));
        Integer xsize = spObj.getInt("xsize");
        if (xsize != null) {
            printerCon.setXSize(xsize);
        }
        Integer ysize = spObj.getInt("ysize");
        if (ysize != null) {
            printerCon.setYSize(ysize);
        }
        printerCon.setGenericFormId(spObj.getInt("ca_generic_form_id"));
        printerCon.setNoOfCharRow(spObj.getInt("no_of_char_row"));
        printerCon.setUnicode(spObj.getInt("unicode").intValue() == 1);
        return printerCon;
    }

    public void updatePrinterParam(PrinterParamCon printerCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_sy_printer_param.dml_update");
        // Same sixteen values in the same order as insertPrinterParam; enable and unicode go in as
        // booleans, whereas reading turned an integer 1 into true.
        spObj.setIn(printerCon.getPrinterTypeID());
        spObj.setIn(printerCon.getUserID());
        spObj.setIn(printerCon.getFont());
        spObj.setIn(printerCon.getFontSize());
        spObj.setIn(printerCon.getXpos());
        spObj.setIn(printerCon.getYpos());
        spObj.setIn(printerCon.getEscSeq());
        spObj.setIn(printerCon.getPrinterName());
        spObj.setIn(printerCon.isEnableDefault());
        spObj.setIn(printerCon.getFontStyle());
        spObj.setIn(printerCon.getOrientation());
        spObj.setIn(printerCon.getXSize());
        spObj.setIn(printerCon.getYSize());
        spObj.setIn(printerCon.getGenericFormId());
        spObj.setIn(printerCon.getNoOfCharRow());
        spObj.setIn(printerCon.isUnicode());
        dbConn.exesp(spObj);
    }

    public void insertPrinterParam(PrinterParamCon printerCon) throws SQLException {
        // Mirror of updatePrinterParam using the insert procedure; both parameter lists must be
        // kept in step if a column is added.
        SPObj spObj = new SPObj("pkg_tab_sy_printer_param.dml_insert");
        spObj.setIn(printerCon.getPrinterTypeID());
        spObj.setIn(printerCon.getUserID());
        spObj.setIn(printerCon.getFont());
        spObj.setIn(printerCon.getFontSize());
        spObj.setIn(printerCon.getXpos());
        spObj.setIn(printerCon.getYpos());
        spObj.setIn(printerCon.getEscSeq());
        spObj.setIn(printerCon.getPrinterName());
        spObj.setIn(printerCon.isEnableDefault());
        spObj.setIn(printerCon.getFontStyle());
        spObj.setIn(printerCon.getOrientation());
        spObj.setIn(printerCon.getXSize());
        spObj.setIn(printerCon.getYSize());
        spObj.setIn(printerCon.getGenericFormId());
        spObj.setIn(printerCon.getNoOfCharRow());
        spObj.setIn(printerCon.isUnicode());
        dbConn.exesp(spObj);
    }
}
