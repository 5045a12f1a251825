/*
 * Holds one external database's settings as public fields; clone gives a field-by-field copy, and
 * since every field is an Integer, String or boolean, the copy shares no mutable state.
 */
package se.obteza.humlan.database.ca;

/**
 * An external catalogue database searched with SRU (or SRW, SOAP).
 */
public class CaExternalDBCon implements Cloneable {

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    public Integer id;
    public String name;
    public String url;
    public boolean srwbool;
    public boolean defaultDBbool;
    public Integer caSupplierId;
    public String WSkey;
    public String createdStr;
    public String modifiedStr;
}
