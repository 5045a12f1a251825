package de.eg.epaybl.restclient.beans.sepa;

import de.eg.epaybl.restclient.beans.enums.SepaMandatSequenceType;
import de.eg.epaybl.restclient.beans.generic.Typetag;

import java.util.Date;

/**
 * Stammdaten eines Sepamandates ohne Mandatsdatei und Status. 
 */
public abstract class SepaMandatNoFileNoState extends SepaMandatCommons  {
    /** {@link #getSequenceType()} */
    private SepaMandatSequenceType sequenceType;

    /** {@link #getDatumUnterschrift()} */
    private Date datumUnterschrift;
    
    /** {@link #getOrtUnterschrift()} */
    private String ortUnterschrift;
    
    /** {@link #getDatumLetzteNutzung()} */
    private Date datumLetzteNutzung;

    
    /** @see {@link SepaMandatCommons#SepaMandatCommons(Typetag)} */
    protected SepaMandatNoFileNoState(Typetag typetag) {
        super(typetag);
    }

    
    /** Sequenztyp des Mandates.
     *
     * @return {@link #sequenceType} */
    public SepaMandatSequenceType getSequenceType() {
        return sequenceType;
    }
    /** @param value {@link #sequenceType} */
    public void setSequenceType(SepaMandatSequenceType value) {
        sequenceType=value;
    }
    

    /** Bezieht sich auf den Kontoinhaber.
     * 
     * @return {@link #datumUnterschrift} */
    public Date getDatumUnterschrift() {
        return datumUnterschrift;
    }
    /** @param value {@link #datumUnterschrift} */
    public void setDatumUnterschrift(Date value) {
        datumUnterschrift=value;
    }

    
    /** Bezieht sich auf den Kontoinhaber.
     * 
     * @return {@link #ortUnterschrift} */
    public String getOrtUnterschrift() {
        return ortUnterschrift;
    }
    /** @param value {@link #ortUnterschrift} */
    public void setOrtUnterschrift(String value) {
        ortUnterschrift=value;
    }
   
    
    /** Datum der letzten Nutzung des Mandates.
     * 
     * @return {@link #datumLetzteNutzung} */
    public Date getDatumLetzteNutzung() {
        return datumLetzteNutzung;
    }
    /** @param value {@link #datumLetzteNutzung} */
    public void setDatumLetzteNutzung(Date value) {
        this.datumLetzteNutzung=value;
    }

    
    /**
     * {@inheritDoc}  
     */
    @Override
    public String toString() {
        return "SepaMandatNoFileNoState [sequenceType="+sequenceType
                                       +", datumUnterschrift="+datumUnterschrift
                                       +", ortUnterschrift="+ortUnterschrift
                                       +", datumLetzteNutzung="+datumLetzteNutzung
                                       +", SepaMandatCommons="+super.toString()+"]";
    }
}
