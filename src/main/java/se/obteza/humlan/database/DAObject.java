package se.obteza.humlan.database;

/**
 * <b>Interface for a key/value store, used by the database access classes.</b><br>
 * <p/>
 * It only contains the methods <i>addValue()</i> and <i>getValue()</i>.<br>
 */
public interface DAObject {
    public void addValue(String columnNameStr, Object value);
    public Object getValue(String columnNameStr);
}
