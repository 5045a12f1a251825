/*
 * Pairs a string number with a map of extra values of any type, as a mutable bean whose fields
 * start null.
 */
package de.eg.epaybl.restclient.beans;

import java.util.Map;

/**
 * Kassenzeichennummer einer Buchungsliste.
 */
public class Kassenzeichen {

    // --- Attributes -------------------------------------------------------------------------------------------------
    /** Kassenzeichennummer. */
    private String kassenzeichennummer;

    /**
     * Values are typed Object, so readers must check or cast each entry themselves.
     */
    private Map<String, Object> zusatzdaten;

    // --- Getter and setter ------------------------------------------------------------------------------------------
    /**
     * Kassenzeichennummer.
     *
     * @return Kassenzeichennummer.
     */
    public String getKassenzeichennummer() {
        return this.kassenzeichennummer;
    }

    /**
     * Kassenzeichennummer.
     *
     * @param kassenzeichennummer Kassenzeichennummer
     */
    public void setKassenzeichennummer(String kassenzeichennummer) {
        this.kassenzeichennummer = kassenzeichennummer;
    }

    public Map<String, Object> getZusatzdaten() {
        return this.zusatzdaten;
    }

    /**
     * Keeps the passed map itself, so later changes to it are visible through getZusatzdaten and
     * toString.
     */
    public void setZusatzdaten(Map<String, Object> zusatzdaten) {
        this.zusatzdaten = zusatzdaten;
    }

    @Override
    public String toString() {
        // Each map value is printed through its own toString.
        return "Kassenzeichen [kassenzeichennummer=" + this.kassenzeichennummer + ", zusatzdaten=" + this.zusatzdaten + "]";
    }

}
