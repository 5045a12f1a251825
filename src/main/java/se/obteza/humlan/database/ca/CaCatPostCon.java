package se.obteza.humlan.database.ca;

/**
 * One field (field code and field text) of a catalogue record.
 */
public class CaCatPostCon {
    public Integer catRecIdInt;
    public String fieldCodeStr;
    public String infoStr;
}
