/*
 * Result of a payment transaction request, carrying one ZahlvorgangsInfo next to the base result
 * handled by ErgebnisErgebnis.
 */
package de.eg.epaybl.restclient.beans.ergebnisse;

import de.eg.epaybl.restclient.beans.Ergebnis;
import de.eg.epaybl.restclient.beans.ZahlvorgangsInfo;

public class ZahlvorgangsErgebnis extends ErgebnisErgebnis {

    private ZahlvorgangsInfo zahlvorgangsInfo;

    public ZahlvorgangsErgebnis() { }

    public ZahlvorgangsErgebnis(final Ergebnis ergebnis) {
        super(ergebnis);
    }

    public ZahlvorgangsInfo getZahlvorgangsInfo() {
        return zahlvorgangsInfo;
    }

    public void setZahlvorgangsInfo(final ZahlvorgangsInfo zahlvorgangsInfo) {
        this.zahlvorgangsInfo = zahlvorgangsInfo;
    }

    /**
     * Nests the superclass toString inside the brackets, so the base result text appears after the
     * transaction info.
     */
    @Override
    public String toString() {
        return "UebertragenBuchungslisteErgebnis [zahlvorgangsInfo=" + zahlvorgangsInfo + ", toString()="
                + super.toString() + "]";
    }
}
