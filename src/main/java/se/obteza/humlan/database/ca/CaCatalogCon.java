package se.obteza.humlan.database.ca;

/**
 * Title information of a catalogue record.
 */
public class CaCatalogCon {
    public String titleNoStr;
    public String titleStr;
    public String authorStr;
    public String isbnStr;
    public String locMarcStr;
    public Integer caSupplierId;
}
