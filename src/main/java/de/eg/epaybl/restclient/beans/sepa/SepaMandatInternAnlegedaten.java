package de.eg.epaybl.restclient.beans.sepa;

import de.eg.epaybl.restclient.beans.generic.Typetag;

/**
 * Neues Sepamandat aus Sicht des paybl betrachtet. {@link Typetag#SepaMandatInternAnlegedaten}
 */
public class SepaMandatInternAnlegedaten extends SepaMandatCommons {
    /** {@link #isEinmalmandat()} */
    private boolean einmalmandat;
    

    /** @see {@link SepaMandatCommons#SepaMandatCommons(Typetag)} */ 
    public SepaMandatInternAnlegedaten() {
        super(Typetag.SepaMandatInternAnlegedaten);
    }
    
    
    /** Gibt an, ob es sich um ein Einmalmandat handelt   
     * @return {@link #einmalmandat} */ 
    public boolean isEinmalmandat() {
        return einmalmandat;
    }
    /** @param einmalmandat {@link #einmalmandat} */
    public void setEinmalmandat(boolean einmalmandat) {
        this.einmalmandat=einmalmandat;
    }
    
    
    /**
     * {@inheritDoc}  
     */    
    @Override
    public String toString() {
        return "SepaMandatInternAnlegedaten [einmalmandat="+einmalmandat
                                            +", SepaMandatCommons="+super.toString()+"]";
    }
}
