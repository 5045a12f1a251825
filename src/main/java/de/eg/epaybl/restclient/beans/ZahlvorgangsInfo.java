package de.eg.epaybl.restclient.beans;

import de.eg.epaybl.restclient.beans.sepa.SepamandatErgebnisdaten;

import java.util.HashMap;
import java.util.Map;

/**
 * Informationen zu einem Zahlvorgang.
 */
public class ZahlvorgangsInfo {

    /**
     * URL der Rechnung für ZVP.
     *
     * @deprecated Liefert nur die ZVP. Verwender sollten statt dessen {@link #getRechnungUrls()} verwenden.
     */
    @Deprecated
    public String getZvpUrl() {
        Map<String, String> rechnungUrls = getRechnungUrls();
        return null == rechnungUrls ? null : rechnungUrls.get("ZVP");
    }

    /**
     * @deprecated Setzt nur die URL für ZVP. Verwender sollten statt dessen
     * {@link #setRechnungUrls(Map)} verwenden.
     */
    @Deprecated
    public void setZvpUrl(String zvpUrl) {
        ensureRechnungUrls().put("ZVP", zvpUrl);
    }

    /**
     * Rechnungs-URLs, der Key ist ein Code für eine Zahlungsart.
     */
    public Map<String, String> getRechnungUrls() {
        return this.rechnungUrls;
    }

    /**
     * Ergänzt die vorhandenen Rechnungs-URLs; {@code null} wird ignoriert.
     */
    public void setRechnungUrls(Map<String, String> rechnungUrls) {
        if (null == rechnungUrls) {
            return;
        }
        ensureRechnungUrls().putAll(rechnungUrls);
    }

    /**
     * Sepamandatsdaten aus einem Aufruf.
     */
    public SepamandatErgebnisdaten getSepamandat() {
        return this.sepamandat;
    }

    public void setSepamandat(SepamandatErgebnisdaten sepamandat) {
        this.sepamandat = sepamandat;
    }

    /**
     * Kassenzeichennummer.
     */
    public Kassenzeichen getKassenzeichen() {
        return this.kassenzeichen;
    }

    public void setKassenzeichen(Kassenzeichen kassenzeichen) {
        this.kassenzeichen = kassenzeichen;
    }

    /**
     * Kundennummer.
     */
    public String getKundennummer() {
        return this.kundennummer;
    }

    public void setKundennummer(String kundennummer) {
        this.kundennummer = kundennummer;
    }

    /**
     * Transaktionsnummer.
     */
    public String getTransaktionsnummer() {
        return this.transaktionsnummer;
    }

    public void setTransaktionsnummer(String transaktionsnummer) {
        this.transaktionsnummer = transaktionsnummer;
    }

    @Override
    public String toString() {
        return "ZahlvorgangsInfo [zvpUrl=" + getZvpUrl() + ", rechnungUrls=" + this.rechnungUrls + ", sepamandat=" + this.sepamandat + ", kassenzeichen=" + this.kassenzeichen + ", kundennummer=" + this.kundennummer + ", transaktionsnummer=" + this.transaktionsnummer + "]";
    }

    // --- private methods --------------------------------------------------------------------------------------------
    private Map<String, String> ensureRechnungUrls() {
        if (null == getRechnungUrls()) {
            this.rechnungUrls = new HashMap<String, String>();
        }
        return this.rechnungUrls;
    }

    // --- Member -----------------------------------------------------------------------------------------------------
    private Map<String, String> rechnungUrls;

    private SepamandatErgebnisdaten sepamandat;

    private Kassenzeichen kassenzeichen;

    private String kundennummer;

    private String transaktionsnummer;

}
