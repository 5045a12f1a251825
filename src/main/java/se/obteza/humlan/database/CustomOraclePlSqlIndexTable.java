package se.obteza.humlan.database;

/**
 * <b>Dimension parameters of an Oracle PL/SQL index by table.</b><br>
 * <p/>
 * The parameters <i>maxLen</i>, <i>elemSqlType</i> and <i>elemMaxLen</i><br>
 * merely define the structure, NOT the data.<br>
 */
public class CustomOraclePlSqlIndexTable {

    public int maxLen;
    public int elemSqlType;
    public int elemMaxLen;

    /**
     * Constructor.
     *
     * @param maxLen max length
     * @param elemSqlType element's SQL type
     * @param elemMaxLen element's max length
     */
    public CustomOraclePlSqlIndexTable(int maxLen, int elemSqlType, int elemMaxLen) {
        this.maxLen = maxLen;
        this.elemSqlType = elemSqlType;
        this.elemMaxLen = elemMaxLen;
    }
}
