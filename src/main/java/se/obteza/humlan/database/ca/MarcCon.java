package se.obteza.humlan.database.ca;

/**
 * A MARC field of a MARC standard.
 */
public class MarcCon {
    public Integer marcIdInt;
    public String fieldCodeStr;
    public String nameStr;
    public boolean repeatablebool;
}
