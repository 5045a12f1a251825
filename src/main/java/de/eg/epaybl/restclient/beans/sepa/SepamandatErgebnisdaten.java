/*
 * Result bean for a SEPA mandate that adds an active flag and the mandate file's raw bytes to the
 * inherited fields, and identifies itself to the superclass by its own type tag.
 */
package de.eg.epaybl.restclient.beans.sepa;

import de.eg.epaybl.restclient.beans.generic.Typetag;

public class SepamandatErgebnisdaten extends SepaMandatNoFileNoState {
    private boolean active;

    /**
     * The setter stores the caller's array reference as is and the getter returns it uncopied, so
     * changes to that array show through.
     */
    private byte[]  sepamandatdatei;
    
    
    public SepamandatErgebnisdaten() {
        super(Typetag.SepamandatErgebnisdaten);
    }


    public boolean isActive() { 
        return active; 
    }

    public void setActive(boolean active) {
        this.active=active;
    }


    public byte[] getSepamandatdatei() {
        return sepamandatdatei;
    }
    
    public void setSepamandatdatei(byte[] sepamandatdatei) {
        this.sepamandatdatei=sepamandatdatei;
    }

    
    @Override
    public String toString() {
        // The file bytes are left out, so only the flag and the superclass text appear.
        return "SepamandatErgebnisdaten [active="+active
                                         +", SepaMandatNoFileNoState="+super.toString()+"]";
    }
}
