/*
 * Holds a code, a lower and an upper BigDecimal bound and two flags as a mutable bean without
 * checks.
 */
package de.eg.epaybl.restclient.beans;

import java.math.BigDecimal;

public class Zahlverfahren {

    private String zahlverfahrencode;

    /**
     * Nothing ensures minimalbetrag is at most maximalbetrag; either bound may stay null.
     */
    private BigDecimal minimalbetrag;

    private BigDecimal maximalbetrag;

    /**
     * Both flags are primitive booleans, so an instance whose setters were never called reports
     * false rather than null.
     */
    private boolean zvp;

    private boolean pruefungGesperrterKunde;

    public String getZahlverfahrencode() {
        return this.zahlverfahrencode;
    }

    public void setZahlverfahrencode(String zahlverfahrencode) {
        this.zahlverfahrencode = zahlverfahrencode;
    }

    public BigDecimal getMinimalbetrag() {
        return this.minimalbetrag;
    }

    public void setMinimalbetrag(BigDecimal minimalbetrag) {
        this.minimalbetrag = minimalbetrag;
    }

    public BigDecimal getMaximalbetrag() {
        return this.maximalbetrag;
    }

    public void setMaximalbetrag(BigDecimal maximalbetrag) {
        this.maximalbetrag = maximalbetrag;
    }

    public boolean isZvp() {
        return this.zvp;
    }

    public void setZvp(boolean zvp) {
        this.zvp = zvp;
    }

    public boolean isPruefungGesperrterKunde() {
        return this.pruefungGesperrterKunde;
    }

    public void setPruefungGesperrterKunde(boolean pruefungGesperrterKunde) {
        this.pruefungGesperrterKunde = pruefungGesperrterKunde;
    }

    @Override
    public String toString() {
        // BigDecimal fields print via BigDecimal.toString, which can show scientific notation such
        // as 1E+3 for some scales.
        return "Zahlverfahren [zahlverfahrencode=" + this.zahlverfahrencode + ", minimalbetrag=" + this.minimalbetrag + ", maximalbetrag=" + this.maximalbetrag + ", zvp=" + this.zvp + ", pruefungGesperrterKunde=" + this.pruefungGesperrterKunde + "]";
    }

}
