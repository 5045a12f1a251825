package de.eg.epaybl.restclient.beans;

import de.eg.epaybl.restclient.util.Strings;

/**
 * Ergebnis aus einem Aufruf über die ePay.BL-Schnittstelle.
 *
 * Fuer die Interpretation wird das Präfix des rc ausgewertet.
 *
 * <ul>
 * <li>{@code +0000}
 * <li>{@code +00xx}
 * <li>{@code -00xx}
 * </ul>
 */
public class Ergebnis {
    /**
     * Gesamtergebnis aus einem Aufruf der ePay.BL-Schnittstelle.
     */
    public static enum Status {

        /** Vorgang war erfolgreich. Allerdings gab es Einschraenkungen. */
        OK_RESTRICTED(true),

        /** Vorgang war erfolgreich ohne Einschraenkungen. */
        OK_FULL(true),

        /** Vorgang nicht ausgefuehrt. */
        NOK(false),

        /**
         * Status des Vorgangs unbekannt, z. B. wenn kein rc oder ein rc ohne
         * Vorzeichen vorliegt.
         */
        UNKNOWN(false);

        private boolean ok;

        Status(boolean ok) {
            this.ok = ok;
        }

        boolean ok() {
            return this.ok;
        }

    }

    // --- rc ---------------------------------------------------------------------------------------------------------
    private String rc;

    // --- ergebnistext -----------------------------------------------------------------------------------------------
    private String ergebnistext;

    // --- constructors -----------------------------------------------------------------------------------------------
    public Ergebnis() {
        super();
    }

    public Ergebnis(String rc, String ergebnistext) {
        setRc(rc);
        setErgebnistext(ergebnistext);
    }

    // --- public methods ---------------------------------------------------------------------------------------------

    /** Interpretiere den {@link #rc} als Status. */
    public Status status() {

        if (Strings.isEmpty(this.rc)) {
            return Status.UNKNOWN;
        }
        if (this.rc.startsWith("+")) {
            if (this.rc.equals("+0000")) {
                return Status.OK_FULL;
            }
            return Status.OK_RESTRICTED;
        }
        if (this.rc.startsWith("-")) {
            return Status.NOK;
        }
        return Status.UNKNOWN;
    }

    public String getRc() {
        return this.rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getErgebnistext() {
        return this.ergebnistext;
    }

    public void setErgebnistext(String ergebnistext) {
        this.ergebnistext = ergebnistext;
    }

    @Override
    public String toString() {
        return "Ergebnis [rc=" + this.rc + ", ergebnistext=" + this.ergebnistext + "]";
    }

}
