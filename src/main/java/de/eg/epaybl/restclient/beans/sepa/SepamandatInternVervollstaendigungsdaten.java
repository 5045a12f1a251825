package de.eg.epaybl.restclient.beans.sepa;

import de.eg.epaybl.restclient.beans.Sepamandat;
import de.eg.epaybl.restclient.beans.generic.Typetag;

import java.util.Date;

/**
 * Sepamandat-Vervollständigung aus Sicht des zentralen Paymentdienstes betrachtet.
 * {@link Typetag#SepamandatInternVervollstaendigungsdaten}
 */
public class SepamandatInternVervollstaendigungsdaten  extends Sepamandat {
    /** {@link #getDatumUnterschrift()} */
    private Date datumUnterschrift;

    /** {@link #getOrtUnterschrift()} */
    private String ortUnterschrift;
    
    
    /** @see {@link Sepamandat#Sepamandat(Typetag)} */
    public SepamandatInternVervollstaendigungsdaten() {
        super(Typetag.SepamandatInternVervollstaendigungsdaten);
    }
    
    public SepamandatInternVervollstaendigungsdaten(Date datumUnterschrift, String ortUnterschrift) {
        this();
        setDatumUnterschrift(datumUnterschrift);
        setOrtUnterschrift(ortUnterschrift);
    }

    
    /** Entspricht dem Payload {@link SepaMandatNoFileNoState#getDatumUnterschrift()}.
     * @return {@link #datumUnterschrift} */
    public Date getDatumUnterschrift() {
        return datumUnterschrift;
    }
    /** @param value {@link #datumUnterschrift} */
    public void setDatumUnterschrift(Date value) {
        datumUnterschrift=value;
    }
 
    
    /** Entspricht dem Payload {@link SepaMandatNoFileNoState#getOrtUnterschrift()}.
     * @return {@link #ortUnterschrift} */
    public String getOrtUnterschrift() {
        return ortUnterschrift;
    }
    /** @param value {@link #ortUnterschrift} */
    public void setOrtUnterschrift(String value) {
        ortUnterschrift=value;
    }
    
    
    /**
     * {@inheritDoc} 
     */
    @Override
    public String toString() {
        return "SepamandatInternVervollstaendigungsdaten [datumUnterschrift="
               +datumUnterschrift+", ortUnterschrift="
               +ortUnterschrift+", Sepamandat="
               +super.toString()+"]";
    }
}
