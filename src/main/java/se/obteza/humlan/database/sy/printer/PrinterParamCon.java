/*
 * Mutable holder for one printer parameter row, filled by PrinterParam.getPrinterParam and read
 * back by its update and insert methods. The fields are plain get/set pairs with no checks, so any
 * value, including null in the boxed fields, is stored exactly as given.
 */
package se.obteza.humlan.database.sy.printer;

public class PrinterParamCon {

    /**
     * Sent first, together with userID, to each procedure in PrinterParam; these are the two
     * inputs getPrinterParam looks the row up with.
     */
    private Integer printerTypeID;
    private String userID;
    private String font;
    private Integer fontSize;
    private Integer xpos;
    private Integer ypos;
    private String escSeq;
    private String printerName;
    /**
     * These defaults hold only until a load overwrites them; a fresh container passed to
     * insertPrinterParam sends false, 1 and 33 for enableDefault, orientation and noOfCharRow
     * unless they are set first.
     */
    private boolean enableDefault = false;
    /**
     * fontStyle and orientation are primitive int, so unlike the boxed numbers they cannot hold
     * null and start at 0 and 1.
     */
    private int fontStyle;
    private int orientation = 1;
    /**
     * Exposed as getXSize/setXSize and getYSize/setYSize; PrinterParam leaves both null when the
     * database returns no value.
     */
    private Integer x_size;
    private Integer y_size;
    private Integer genericFormId;
    private boolean unicode = false;
    private Integer noOfCharRow = 33;


    public Integer getPrinterTypeID() {
        return printerTypeID;
    }

    public void setPrinterTypeID(Integer printerTypeID) {
        this.printerTypeID = printerTypeID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public Integer getXpos() {
        return xpos;
    }

    public void setXpos(Integer xpos) {
        this.xpos = xpos;
    }

    public Integer getYpos() {
        return ypos;
    }

    public void setYpos(Integer ypos) {
        this.ypos = ypos;
    }

    public String getEscSeq() {
        return escSeq;
    }

    public void setEscSeq(String escSeq) {
        this.escSeq = escSeq;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public boolean isEnableDefault() {
        return enableDefault;
    }

    public void setEnableDefault(boolean enableDefault) {
        this.enableDefault = enableDefault;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Integer getXSize() {
        return x_size;
    }

    public void setXSize(Integer x_size) {
        this.x_size = x_size;
    }

    public Integer getYSize() {
        return y_size;
    }

    public void setYSize(Integer y_size) {
        this.y_size = y_size;
    }

    public Integer getGenericFormId() {
        return genericFormId;
    }

    public void setGenericFormId(Integer genericFormId) {
        this.genericFormId = genericFormId;
    }

    public boolean isUnicode() {
        return unicode;
    }

    /**
     * PrinterParam sets this true only when the unicode output equals 1.
     */
    public void setUnicode(boolean unicode) {
        this.unicode = unicode;
    }

    public Integer getNoOfCharRow() {
        return noOfCharRow;
    }

    public void setNoOfCharRow(Integer noOfCharRow) {
        this.noOfCharRow = noOfCharRow;
    }
}
