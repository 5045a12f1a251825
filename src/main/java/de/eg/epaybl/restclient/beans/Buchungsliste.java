/*
 * Gathers the data of one list of entries: identifying strings, a due date, payment method codes,
 * the Buchung entries, a Kunde, two string maps, a Zahltyp and a total amount. The class is a
 * plain mutable bean with a default constructor; every field starts null and changes only through
 * its setter. No method validates or derives anything, so betrag is not computed from the entries
 * and may differ from their sum. toString is the only method that reads several fields together.
 */
package de.eg.epaybl.restclient.beans;

import de.eg.epaybl.restclient.beans.enums.Zahltyp;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Buchungsliste {

    private String kassenzeichennummer;

    /**
     * java.util.Date is mutable and the setter keeps the given instance, so a caller changing that
     * Date afterwards also changes this due date.
     */
    private Date faelligkeitsdatum;

    private String waehrungskennzeichen;

    private String kennzeichenMahnverfahren;

    private String transaktionsnummer;

    /**
     * Codes are kept as plain strings; nothing checks them against any Zahlverfahren.
     */
    private List<String> zahlverfahrencodes;

    /**
     * The getter hands out the stored list itself, so adding or removing entries through it
     * changes this object; a null list stays null.
     */
    private List<Buchung> buchungen;

    private String beschreibung;

    private Kunde kunde;

    /**
     * Both maps are stored as given, without copying, and may be null or empty.
     */
    private Map<String, String> buchungslistenparameter;

    private Map<String, String> fachverfahrendaten;

    private Zahltyp zahltyp;

    /** Betrag der Buchungsliste. */
    private BigDecimal betrag;

    public String getKassenzeichennummer() {
        return this.kassenzeichennummer;
    }

    public void setKassenzeichennummer(String kassenzeichennummer) {
        this.kassenzeichennummer = kassenzeichennummer;
    }

    public Date getFaelligkeitsdatum() {
        return this.faelligkeitsdatum;
    }

    public void setFaelligkeitsdatum(Date faelligkeitsdatum) {
        this.faelligkeitsdatum = faelligkeitsdatum;
    }

    public String getWaehrungskennzeichen() {
        return this.waehrungskennzeichen;
    }

    public void setWaehrungskennzeichen(String waehrungskennzeichen) {
        this.waehrungskennzeichen = waehrungskennzeichen;
    }

    public String getKennzeichenMahnverfahren() {
        return this.kennzeichenMahnverfahren;
    }

    public void setKennzeichenMahnverfahren(String kennzeichenMahnverfahren) {
        this.kennzeichenMahnverfahren = kennzeichenMahnverfahren;
    }

    public String getTransaktionsnummer() {
        return this.transaktionsnummer;
    }

    public void setTransaktionsnummer(String transaktionsnummer) {
        this.transaktionsnummer = transaktionsnummer;
    }

    public List<String> getZahlverfahrencodes() {
        return this.zahlverfahrencodes;
    }

    public void setZahlverfahrencodes(List<String> zahlverfahrencodes) {
        this.zahlverfahrencodes = zahlverfahrencodes;
    }

    public List<Buchung> getBuchungen() {
        return this.buchungen;
    }

    public void setBuchungen(List<Buchung> buchungen) {
        this.buchungen = buchungen;
    }

    public String getBeschreibung() {
        return this.beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        this.beschreibung = beschreibung;
    }

    public Kunde getKunde() {
        return this.kunde;
    }

    public void setKunde(Kunde kunde) {
        this.kunde = kunde;
    }

    public Map<String, String> getBuchungslistenparameter() {
        return this.buchungslistenparameter;
    }

    public void setBuchungslistenparameter(Map<String, String> buchungslistenparameter) {
        this.buchungslistenparameter = buchungslistenparameter;
    }

    public Map<String, String> getFachverfahrendaten() {
        return this.fachverfahrendaten;
    }

    public void setFachverfahrendaten(Map<String, String> fachverfahrendaten) {
        this.fachverfahrendaten = fachverfahrendaten;
    }

    public Zahltyp getZahltyp() {
        return this.zahltyp;
    }

    public void setZahltyp(Zahltyp zahltyp) {
        this.zahltyp = zahltyp;
    }

    public BigDecimal getBetrag() {
        return this.betrag;
    }

    public void setBetrag(BigDecimal betrag) {
        this.betrag = betrag;
    }

    @Override
    public String toString() {
        // Concatenation calls toString on each field; for buchungen the usual List implementations
        // print every Buchung through Buchung.toString, so the output grows with the number of
        // entries, and null fields print as "null".
        return "Buchungsliste [kassenzeichennummer=" + this.kassenzeichennummer + ", faelligkeitsdatum=" + this.faelligkeitsdatum + ", waehrungskennzeichen=" + this.waehrungskennzeichen + ", kennzeichenMahnverfahren=" + this.kennzeichenMahnverfahren + ", transaktionsnummer=" + this.transaktionsnummer + ", zahlverfahrencodes=" + this.zahlverfahrencodes + ", buchungen=" + this.buchungen + ", beschreibung=" + this.beschreibung + ", kunde=" + this.kunde + ", buchungslistenparameter=" + this.buchungslistenparameter + ", fachverfahrendaten=" + this.fachverfahrendaten + ", zahltyp=" + this.zahltyp + ", betrag=" + this.betrag + "]";
    }

}
