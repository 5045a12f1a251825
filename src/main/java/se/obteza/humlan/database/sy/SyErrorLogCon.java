/*
 * Holds the four text values of one error log entry as plain properties with getters and setters.
 * All values, including the error id and code, are kept as strings.
 */
package se.obteza.humlan.database.sy;

/**
 * One row of an error log (Oracle type SY_ERROR_TABLE_TYPE) returned by a
 * procedure that works on many rows.
 */
public class SyErrorLogCon {

    /**
     * The id and the code are strings, so numeric values stay in their text form.
     */
    private String errorIDStr;
    private String errorCodeStr;
    private String errorMessageStr;
    private String procedureNameStr;

    public String getErrorIDStr() {
        return errorIDStr;
    }

    public void setErrorIDStr(String errorIDStr) {
        this.errorIDStr = errorIDStr;
    }

    public String getErrorCodeStr() {
        return errorCodeStr;
    }

    public void setErrorCodeStr(String errorCodeStr) {
        this.errorCodeStr = errorCodeStr;
    }

    public String getErrorMessageStr() {
        return errorMessageStr;
    }

    public void setErrorMessageStr(String errorMessageStr) {
        this.errorMessageStr = errorMessageStr;
    }

    public String getProcedureNameStr() {
        return procedureNameStr;
    }

    public void setProcedureNameStr(String procedureNameStr) {
        this.procedureNameStr = procedureNameStr;
    }
}
