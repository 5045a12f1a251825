package se.obteza.humlan.database;

/**
 * Id, code and names of a code-table row (e.g. an organisation).
 */
public class IdCodeNameCon {

    public Integer idInt;
    public String codeStr;
    public String shortNameStr;
    public String nameStr;
    public String descStr;
    public Integer idIntSubstitute;

    public String toString() {
        return nameStr;
    }
}
