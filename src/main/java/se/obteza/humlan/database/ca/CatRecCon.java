package se.obteza.humlan.database.ca;

/**
 * A MARC field definition of a MARC standard.
 */
public class CatRecCon {
    public Integer marcStdIdInt;
    public Integer marcIdInt;
    public String conceptIdStr;
    public String fieldcodeStr;
    public String nameStr;
    public boolean importBool;
}
