/*
 * Carries a message, a debt id, a borrower email and a loan fee as plain get/set properties, and
 * can be copied with clone.
 */
package se.obteza.humlan.database.ci;

public class DeptLoanCon implements Cloneable {
    private String messageStr;
    private Integer debtIdInt;
    private String borrEmailStr;
    private Double loanFeeDbl;

    /**
     * super.clone copies each field. All four are String, Integer or Double, which are immutable,
     * so setting a field on the copy leaves the original unchanged.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This should never happen
            return this;
        }
    }

    public String getMessageStr() {
        return messageStr;
    }

    public void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
    }

    public Integer getDebtIdInt() {
        return debtIdInt;
    }

    public void setDebtIdInt(Integer debtIdInt) {
        this.debtIdInt = debtIdInt;
    }

    public String getBorrEmailStr() {
        return borrEmailStr;
    }

    public void setBorrEmailStr(String borrEmailStr) {
        this.borrEmailStr = borrEmailStr;
    }

    public Double getLoanFeeDbl() {
        return loanFeeDbl;
    }

    public void setLoanFeeDbl(Double loanFeeDbl) {
        this.loanFeeDbl = loanFeeDbl;
    }

}
