/*
 * Carries one catalogue search hit as public fields that other code fills and reads directly.
 * Wrapper fields such as Integer can hold null, the two boolean flags default to false, and the
 * two lists start empty.
 */
package se.obteza.humlan.database.ca;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One hit of a catalogue search.
 */
public class CaSearchResCon {
    public Integer rowNoInt;
    public Integer catIdInt;
    public Integer catTypeIdInt;
    public Integer catExtIdInt;
    public Integer caSupplierId;
    public Integer caCatalogOAIidInt;
    public String titleNoStr;
    public String isbnNoStr;
    public String locMarcStr;
    public String authorStr;
    public String titleStr;
    public String editionStr;
    public String publishDateStr;
    public String linkTitleNo;
    public String mediaTypeName;
    public String serialTitle;
    public Integer readOrder;
    public Integer nofAvailableCopies;
    public boolean illbool;
    public boolean exportAllowedbool;
    /**
     * Both lists start as empty ArrayLists, so callers can add to them at once without a null
     * check.
     */
    public List<String> linkList = new ArrayList<String>();
    public List<URL> urlList = new ArrayList<URL>();
}
