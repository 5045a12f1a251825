/*
 * Plain data holder for a Kunde: a Kundennummer, a KundeTyp, an Anrede, a Vorname and a Nachname,
 * each with a getter that returns exactly what its setter last stored. There are no checks or
 * defaults, so every field stays null until it is set.
 */
package de.eg.epaybl.restclient.beans;

import de.eg.epaybl.restclient.beans.enums.Anrede;
import de.eg.epaybl.restclient.beans.enums.KundeTyp;

/**
 * Kunde (Zahlungspflichtiger) einer {@link Buchungsliste}.
 */
public class Kunde {

    private String kundennummer;

    private KundeTyp typ;

    private Anrede anrede;

    private String vorname;

    private String nachname;

    public String getKundennummer() {
        return this.kundennummer;
    }

    public void setKundennummer(String kundennummer) {
        this.kundennummer = kundennummer;
    }

    public KundeTyp getTyp() {
        return this.typ;
    }

    public void setTyp(KundeTyp typ) {
        this.typ = typ;
    }

    public Anrede getAnrede() {
        return this.anrede;
    }

    public void setAnrede(Anrede anrede) {
        this.anrede = anrede;
    }

    public String getVorname() {
        return this.vorname;
    }

    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    public String getNachname() {
        return this.nachname;
    }

    public void setNachname(String nachname) {
        this.nachname = nachname;
    }

    @Override
    public String toString() {
        // Joins all five fields in declaration order, and unset fields print as null instead of
        // failing, so a fresh instance gives Kunde [kundennummer=null, typ=null, anrede=null,
        // vorname=null, nachname=null].
        return "Kunde [kundennummer=" + this.kundennummer + ", typ=" + this.typ + ", anrede=" + this.anrede + ", vorname=" + this.vorname + ", nachname=" + this.nachname + "]";
    }

}
