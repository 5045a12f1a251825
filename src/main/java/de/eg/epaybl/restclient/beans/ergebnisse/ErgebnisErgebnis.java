package de.eg.epaybl.restclient.beans.ergebnisse;

import de.eg.epaybl.restclient.beans.Ergebnis;

import java.util.Date;

/**
 * Basis aller Ergebnisse: das {@link Ergebnis} (rc, ergebnistext) eines Aufrufs und sein Zeitpunkt.
 * Auch Ergebnis von Aufrufen ohne weitere Daten.
 */
public class ErgebnisErgebnis {
    private Ergebnis ergebnis;

    private Date date;

    public ErgebnisErgebnis() { }

    public ErgebnisErgebnis(final Ergebnis ergebnis) {
        this.ergebnis = ergebnis;
    }

    public Ergebnis getErgebnis() {
        return ergebnis;
    }

    public void setErgebnis(final Ergebnis ergebnis) {
        this.ergebnis = ergebnis;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "ErgebnisErgebnis [ergebnis=" + ergebnis + ", date=" + date + "]";
    }
}
