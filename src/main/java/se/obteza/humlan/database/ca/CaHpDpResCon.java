package se.obteza.humlan.database.ca;

import org.apache.log4j.Logger;

public class CaHpDpResCon implements Cloneable {
	
	/**
	 * Log for CaHpDpResCon
	 */
	private static Logger logger = Logger.getLogger(CaHpDpResCon.class);
	
	/**
	 * No to keep order of records
	 */
    public Integer rowNoInt;
    
    /**
     * Catalog id
     */
    public Integer catIdInt;    
    
    /**
     * Bib record id 
     */
    public String titleNoStr;            
    
    /**
     * Location(s)
     */
    public String locMarcStr;    
    
    /**
     * Author
     */
    public String authorStr;    
    
    /**
     * Title
     */
    public String titleStr;
    
    /**
     * Edition/issue
     */
    public String editionStr;    

    /**
     * Date/year 
     */
    public String publishDateStr;   
    
    /**
     * True if item is ill, false otherwise
     */
    public boolean illbool;
    
    /**
     *  The Catalog Type Id
     */
    public Integer catTypeIdInt;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
	
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
		logger.debug(e);
		return this;
	}
    }

}
