package se.obteza.humlan.database.ca;

/**
 * A literary category (fiction reference) of catalogue records.
 */
public class CaLitCatCon {
    public Integer caLitCatIdInt;
    public String nameStr;
}
