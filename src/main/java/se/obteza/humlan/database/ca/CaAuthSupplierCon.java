package se.obteza.humlan.database.ca;

/**
 * An authority supplier's keyword service for a MARC subfield: the URL (with
 * &lt;keyword&gt; where the word goes) and the XPath of the matching words in its answer.
 */
public class CaAuthSupplierCon {
    public Integer caAuthSupplierIdInt;
    public String urlStr;
    public String searchPathStr;
}
