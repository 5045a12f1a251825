package de.eg.epaybl.restclient.beans.sepa;

import de.eg.epaybl.restclient.beans.Sepamandat;
import de.eg.epaybl.restclient.beans.enums.SepaMandatType;
import de.eg.epaybl.restclient.beans.generic.Typetag;

/**
 * Gemeinsame Stammdaten eines Sepamandates.   
 */
public abstract class SepaMandatCommons extends Sepamandat  {
    /** {@link #getType()} */
    private SepaMandatType type;
    
    /** {@link #getMandatreferenz()} */
    private String mandatreferenz;
    
    /** {@link #getKundennummer()} */
    private String kundennummer;
    
    /** {@link #getGlaeubigerId()} */
    private String glaeubigerId;

    /** {@link #getZeichnungsberechtigter()} */
    private String zeichnungsberechtigter;
    
    /** {@link #isKontoinhaberWeichtAb()} */
    private boolean kontoinhaberWeichtAb;
    
    /** {@link #getKontoinhaberNachname()} */
    private String kontoinhaberNachname;

    /** {@link #getKontoinhaberVorname()} */
    private String kontoinhaberVorname;
    
    /** {@link #getKontoinhaberStrasse()} */
    private String kontoinhaberStrasse;
    
    /** {@link #getKontoinhaberHausnummer()} */
    private String kontoinhaberHausnummer;
    
    /** {@link #getKontoinhaberPLZ()} */
    private String kontoinhaberPLZ;

    /** {@link #getKontoinhaberStadt()} */
    private String kontoinhaberStadt;
    
    /** {@link #getKontoinhaberLand()} */
    private String kontoinhaberLand;
    
    /** {@link #getKontoinhaberBankname()} */
    private String kontoinhaberBankname;

    /** {@link #getKontoinhaberIban()} */
    private String kontoinhaberIban;
    
    /** {@link #getKontoinhaberBic()} */
    private String kontoinhaberBic;

    
    /** @see {@link Sepamandat#Sepamandat(Typetag)} */
    protected SepaMandatCommons(Typetag typetag) {
        super(typetag);
    }

    
    /** Typ des Mandates 
     * @return {@link #type} */
    public SepaMandatType getType() {
        return type;
    }
    /** @param type {@link #type} */
    public void setType(SepaMandatType type) {
        this.type = type;
    }

    
    /** Mandatsreferenz
     * @return {@link #mandatreferenz} */
    public String getMandatreferenz() {
        return mandatreferenz;
    }
    /** @param value {@link #mandatreferenz} */
    public void setMandatreferenz(String value) {
        mandatreferenz=value;
    }
    
    
    /** Kundennummer des Mandatsgebers   
     * @return {@link #kundennummer}  
     */
    public String getKundennummer() { 
        return kundennummer; 
    }
    /** @param value {@link #kundennummer} */    
    public void setKundennummer(String value) {
        this.kundennummer=value; 
    }
    

    /** Gläubiger-ID des Mandatsempfängers     
     * @return {@link #glaeubigerId} */
    public String getGlaeubigerId() {
        return glaeubigerId;
    }
    /** @param value {@link #glaeubigerId} */
    public void setGlaeubigerId(String value) {
        glaeubigerId=value;
    }
 
    
    /** Zeichnungsberechtigter des Mandates 
     * @return {@link #zeichnungsberechtigter} */ 
    public String getZeichnungsberechtigter() {
        return zeichnungsberechtigter;
    }
    /** @param value {@link #zeichnungsberechtigter} */ 
    public void setZeichnungsberechtigter(String value) {
        zeichnungsberechtigter=value;
    }
    

    /** Gibt an, ob der Kontoinhaber abweicht
     * @return {@link #kontoinhaberWeichtAb}  */
    public boolean isKontoinhaberWeichtAb() {
        return kontoinhaberWeichtAb;
    }
    /** @param value {@link #kontoinhaberWeichtAb} */
    public void setKontoinhaberWeichtAb(boolean value) {
        this.kontoinhaberWeichtAb=value;
    }

    
    /** Bezieht sich auf den Kontoinhaber, falls dieser abweicht ({@link #setKontoinhaberWeichtAb(boolean)}).
     * 
     * @return {@link #kontoinhaberNachname} */
    public String getKontoinhaberNachname() {
        return kontoinhaberNachname;
    }
    /** @param value {@link #kontoinhaberNachname} */
    public void setKontoinhaberNachname(String value) {
        kontoinhaberNachname=value;
    }
    
    
	public String getKontoinhaberVorname() {
		return kontoinhaberVorname;
	}


	public void setKontoinhaberVorname(String kontoinhaberVorname) {
		this.kontoinhaberVorname = kontoinhaberVorname;
	}


	/** Bezieht sich auf den Kontoinhaber, falls dieser abweicht ({@link #setKontoinhaberWeichtAb(boolean)}).
     * 
     * @return {@link #kontoinhaberStrasse} */
    public String getKontoinhaberStrasse() {
        return kontoinhaberStrasse;
    }
    /** @param value {@link #kontoinhaberStrasse} */
    public void setKontoinhaberStrasse(String value) {
        kontoinhaberStrasse=value;
    }
    
    
    /** Bezieht sich auf den Kontoinhaber, falls dieser abweicht ({@link #setKontoinhaberWeichtAb(boolean)}).
     * 
     * @return {@link #kontoinhaberHausnummer} */
    public String getKontoinhaberHausnummer() {
        return kontoinhaberHausnummer;
    }
    /** @param value {@link #kontoinhaberHausnummer} */
    public void setKontoinhaberHausnummer(String value) {
        this.kontoinhaberHausnummer=value;
    }

    
    /** Bezieht sich auf den Kontoinhaber, falls dieser abweicht ({@link #setKontoinhaberWeichtAb(boolean)}).
     * 
     * @return {@link #kontoinhaberPLZ} */
    public String getKontoinhaberPLZ() {
        return kontoinhaberPLZ;
    }
    /** @param value {@link #kontoinhaberPLZ} */
    public void setKontoinhaberPLZ(String value) {
        kontoinhaberPLZ=value;
    }
    
    
    /** Bezieht sich auf den Kontoinhaber, falls dieser abweicht ({@link #setKontoinhaberWeichtAb(boolean)}).
     * 
     * @return {@link #kontoinhaberStadt} */
    public String getKontoinhaberStadt() {
        return kontoinhaberStadt;
    }
    /** @param value {@link #kontoinhaberStadt} */
    public void setKontoinhaberStadt(String value) {
        this.kontoinhaberStadt=value;
    }

    
    /** Bezieht sich auf den Kontoinhaber, falls dieser abweicht ({@link #setKontoinhaberWeichtAb(boolean)}).
     * 
     * @return {@link #kontoinhaberLand} */
    public String getKontoinhaberLand() {
        return kontoinhaberLand;
    }
    /** @param value {@link #kontoinhaberLand} */
    public void setKontoinhaberLand(String value) {
        this.kontoinhaberLand=value;
    }

 
    /** Bezieht sich auf den Kontoinhaber, falls dieser abweicht ({@link #setKontoinhaberWeichtAb(boolean)}).
     * 
     * @return {@link #kontoinhaberBankname} */
    public String getKontoinhaberBankname() {
        return kontoinhaberBankname;
    }
    /** @param value {@link #kontoinhaberBankname} */
    public void setKontoinhaberBankname(String value) {
        this.kontoinhaberBankname=value;
    }
    

    /** Bezieht sich auf den Kontoinhaber, falls dieser abweicht ({@link #setKontoinhaberWeichtAb(boolean)}).
     * 
     * @return {@link #kontoinhaberIban} */
    public String getKontoinhaberIban() {
        return kontoinhaberIban;
    }
    /** @param value {@link #kontoinhaberIban} */
    public void setKontoinhaberIban(String value) {
        kontoinhaberIban=value;
    }
   

    /** Bezieht sich auf den Kontoinhaber, falls dieser abweicht ({@link #setKontoinhaberWeichtAb(boolean)}).
     * 
     * @return {@link #kontoinhaberBic} */
    public String getKontoinhaberBic() {
        return kontoinhaberBic;
    }
    /** @param value {@link #kontoinhaberBic} */
    public void setKontoinhaberBic(String value) {
        kontoinhaberBic=value;
    }
    
    
    /**
     * {@inheritDoc}  
     */
    @Override
    public String toString() {
        return "SepaMandatCommons [type="
                +type+", mandatreferenz="
                +mandatreferenz+", kundennummer="                
                +kundennummer+", glaeubigerId="
                +glaeubigerId+", zeichnungsberechtigter="
                +zeichnungsberechtigter+", kontoinhaberWeichtAb="
                +kontoinhaberWeichtAb+", kontoinhaberNachname="
                +kontoinhaberNachname+", kontoinhaberVorname="
    		    +kontoinhaberVorname+", kontoinhaberStrasse="
                +kontoinhaberStrasse+", kontoinhaberHausnummer="
                +kontoinhaberHausnummer+", kontoinhaberPLZ="
                +kontoinhaberPLZ+", kontoinhaberStadt="
                +kontoinhaberStadt+", kontoinhaberLand="
                +kontoinhaberLand+", kontoinhaberBankname="
                +kontoinhaberBankname+", kontoinhaberIban="
                +kontoinhaberIban+", kontoinhaberBic="
                +kontoinhaberBic+", Sepamandat="
                +super.toString()+"]";
    }

}
