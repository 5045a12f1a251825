package se.obteza.humlan.database.ca;

/**
 * A subfield or position definition of a MARC field.
 */
public class CatRecDetailCon {
    public Integer marcStdIdInt;
    public Integer marcIdInt;
    public String conceptIdStr;
    public String fieldCodeStr;
    public String pfCodeStr;
    public String ind1Str;
    public String ind2Str;
    public Integer startPosInt;
    public Integer endPosInt;
    public boolean importBool;
}
