/*
 * Groups the data shown for one copy in a stock list as public fields with no logic. The Integer
 * fields may be null, and the four booleans stay false until set.
 */
package se.obteza.humlan.database.ca;

/**
 * A copy in the stock list of a catalogue record.
 */
public class CaStockCurCon {
    public String gePremisesNameStr;
    public boolean noteExistsbool;
    public boolean floating;
    public String statusStr;
    public String caLocNameStr;
    public String ciCatNameStr;
    public String locationMarcStr;
    public Integer caCopyTypeId;
    public String caCopyTypeCode;
    public boolean isOpenLoan;
    public String dueDateTimeStr;
    public String publishNoStr;
    public String caCopyIdStr;
    public String caCopyLabelStr;
    public Integer noOfLoanCurrYear;
    public Integer noOfLoanTotal;
}
