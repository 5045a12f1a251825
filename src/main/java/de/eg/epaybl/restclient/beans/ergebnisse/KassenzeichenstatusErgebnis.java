/*
 * Result of a status query that pairs the base result handled by ErgebnisErgebnis with one
 * Kassenzeichen, which stays null until setKassenzeichen is called.
 */
package de.eg.epaybl.restclient.beans.ergebnisse;

import de.eg.epaybl.restclient.beans.Ergebnis;
import de.eg.epaybl.restclient.beans.Kassenzeichen;

public class KassenzeichenstatusErgebnis extends ErgebnisErgebnis {
    private Kassenzeichen kassenzeichen;

    /**
     * Leaves base state to the default constructor of ErgebnisErgebnis and the Kassenzeichen null.
     */
    public KassenzeichenstatusErgebnis() { }

    public KassenzeichenstatusErgebnis(final Ergebnis ergebnis) {
        super(ergebnis);
    }

    public Kassenzeichen getKassenzeichen() {
        return kassenzeichen;
    }

    public void setKassenzeichen(final Kassenzeichen kassenzeichen) {
        this.kassenzeichen = kassenzeichen;
    }

    @Override
    public String toString() {
        return "AbfragenKassenzeichenstatusErgebnis [kassenzeichen=" + kassenzeichen + ", toString()="
                + super.toString() + "]";
    }
}
