/*
 * Mutable record for one location row, also reused by Location.getPremForLocOTab to carry premises
 * rows.
 */
package se.obteza.humlan.database;

/**
 * <b>Class for Location</b><br>
 */
public class LocationCon implements Cloneable {

    public int idint;
    public String codeStr;
    public String nameStr;
    public int externalint;
    public String createdStr;
    public String modifiedStr;

    /**
     * Shallow copy through Object.clone; every field is a primitive or an immutable String, so the
     * copy is independent of the original.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            return this;
        }
    }
}
