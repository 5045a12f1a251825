package se.obteza.humlan.database.il;

/**
 * Class representing the interlibrary import database table.
 */
public class IlImportCon implements Cloneable
  {

    /** Import id. */
    public Integer importIdInt;

    /** Supplier. */
    public String supplierStr;

    /** Title number. */
    public String titleNoStr;

    /** Title. */
    public String titleStr;

    /** Author. */
    public String authorStr;

    /** Location. */
    public String locMarcStr;

    /** Publication year. */
    public String pubYearStr;

    /** Issue. */
    public String issueStr;

    /** Object code. */
    public String objCodeStr;

    /** Periodical. */
    public String periodicalStr;

    /** Language. */
    public String langStr;

    /**
     * Clone this object
     * @return clone
     */
    @Override
    public Object clone () {
    	try {
    		return super.clone (); }
    	catch (CloneNotSupportedException e) {
    		return this; }
    }

  } // End of class IlImportCon
