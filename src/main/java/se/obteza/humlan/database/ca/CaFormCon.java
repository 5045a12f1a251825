/*
 * Cloneable holder pairing a nullable generic-form id with a description; clone copies the fields
 * shallowly.
 */
package se.obteza.humlan.database.ca;

public class CaFormCon implements Cloneable {	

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
		    return this;
		}
    }

    public Integer caGenericFormIdInt = null;
    
    public String descrStr;
}
