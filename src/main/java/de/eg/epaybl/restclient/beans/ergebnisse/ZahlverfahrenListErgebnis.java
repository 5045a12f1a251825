/*
 * Result listing the available payment methods next to the base result handled by
 * ErgebnisErgebnis.
 */
package de.eg.epaybl.restclient.beans.ergebnisse;

import de.eg.epaybl.restclient.beans.Ergebnis;
import de.eg.epaybl.restclient.beans.Zahlverfahren;

import java.util.List;

public class ZahlverfahrenListErgebnis extends ErgebnisErgebnis {

    private List<Zahlverfahren> zahlverfahren;

    public ZahlverfahrenListErgebnis() { }

    public ZahlverfahrenListErgebnis(final Ergebnis ergebnis) {
        super(ergebnis);
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getZahlverfahren; the field is null until set.
     */
    public void setZahlverfahren(final List<Zahlverfahren> zahlverfahren) {
        this.zahlverfahren = zahlverfahren;
    }

    public List<Zahlverfahren> getZahlverfahren() {
        return zahlverfahren;
    }

    @Override
    public String toString() {
        return "AbfragenZahlverfahrenErgebnis [zahlverfahren=" + zahlverfahren + ", toString()=" + super.toString()
                + "]";
    }
}
