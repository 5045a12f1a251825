package se.obteza.humlan.database.ca;

import java.sql.Date;

/**
 * The stock of a catalogue record summed per premises and location.
 */
public class TotStockCurCon {
    public int orderNoOfCopies;
    public Date estDeliveryDate;
    public int availableNoOfCopies;
    public Date loanDueDatetime;
    public String gePremisesNameStr;
    public String caLocNameStr;
    public Integer totalNoOfCopies;
}
