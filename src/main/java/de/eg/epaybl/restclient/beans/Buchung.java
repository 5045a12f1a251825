/*
 * Holds one entry's amounts, tax values, text and a string-to-string map as mutable fields, with
 * only plain getters, setters and a toString for logging. Buchungsliste keeps a list of these. No
 * constructor sets values and nothing checks the fields, so each stays null until its setter runs.
 */
package de.eg.epaybl.restclient.beans;

import java.math.BigDecimal;
import java.util.Map;

public class Buchung {

    /**
     * The four BigDecimal amounts are set independently; nothing computes one from another or
     * checks that they agree.
     */
    private BigDecimal bruttobetrag;

    private BigDecimal nettobetrag;

    private String id;

    private BigDecimal steuersatz;

    private BigDecimal steuerbetrag;

    private String buchungstext;

    /**
     * The setter stores the caller's map itself, so later changes to that map show up here and in
     * toString.
     */
    private Map<String, String> kontierung;

    public BigDecimal getBruttobetrag() {
        return this.bruttobetrag;
    }

    public void setBruttobetrag(BigDecimal bruttobetrag) {
        this.bruttobetrag = bruttobetrag;
    }

    public BigDecimal getNettobetrag() {
        return this.nettobetrag;
    }

    public void setNettobetrag(BigDecimal nettobetrag) {
        this.nettobetrag = nettobetrag;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BigDecimal getSteuersatz() {
        return this.steuersatz;
    }

    public void setSteuersatz(BigDecimal steuersatz) {
        this.steuersatz = steuersatz;
    }

    public BigDecimal getSteuerbetrag() {
        return this.steuerbetrag;
    }

    public void setSteuerbetrag(BigDecimal steuerbetrag) {
        this.steuerbetrag = steuerbetrag;
    }

    public String getBuchungstext() {
        return this.buchungstext;
    }

    public void setBuchungstext(String buchungstext) {
        this.buchungstext = buchungstext;
    }

    public Map<String, String> getKontierung() {
        return this.kontierung;
    }

    public void setKontierung(Map<String, String> kontierung) {
        this.kontierung = kontierung;
    }

    @Override
    public String toString() {
        return "Buchung [bruttobetrag=" + this.bruttobetrag + ", nettobetrag=" + this.nettobetrag + ", id=" + this.id + ", steuersatz=" + this.steuersatz + ", steuerbetrag=" + this.steuerbetrag + ", buchungstext=" + this.buchungstext + ", kontierung=" + this.kontierung + "]";
    }

}
