package de.eg.epaybl.restclient.beans.sepa;

import de.eg.epaybl.restclient.beans.Sepamandat;
import de.eg.epaybl.restclient.beans.generic.Typetag;

/**
 * Referenz eines bestehenden Sepamandates aus Sicht des paybl betrachtet.
 * {@link Typetag#SepamandatInternReferenz}
 */
public class SepamandatInternReferenz extends Sepamandat {
    /** {@link #getMandatreferenz()} */
    private String mandatreferenz;

    
    /** @see {@link Sepamandat#Sepamandat(Typetag)} */
    public SepamandatInternReferenz() {
        super(Typetag.SepamandatInternReferenz);
    }
    
    public SepamandatInternReferenz(String mandatreferenz) {
        this();
        setMandatreferenz(mandatreferenz);
    }


    /** Entspricht dem Payload SepamandatExtern.mandatreferenz oder
     * dem Payload SepaMandatInternAnlegedaten.mandatreferenz
     * @return {@link #mandatreferenz}
     */
    public String getMandatreferenz() {
        return mandatreferenz;
    }
    /** @param value {@link #mandatreferenz} */
    public void setMandatreferenz(String value) {
        mandatreferenz=value;
    }


    /**
     * {@inheritDoc} 
     */
    @Override
    public String toString() {
        return "SepamandatInternReferenz [mandatreferenz="
                                        +mandatreferenz+", Sepamandat="
                                        +super.toString()+"]";
    }

}
