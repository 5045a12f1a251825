package se.obteza.humlan.database.ca;

/**
 * An index parameter, moved by drag and drop (see TransferableIndexParam).
 */
public class CaIndexParamCon {
}
