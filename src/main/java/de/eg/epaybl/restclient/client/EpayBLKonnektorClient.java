package de.eg.epaybl.restclient.client;

import de.eg.epaybl.restclient.beans.Buchungsliste;
import de.eg.epaybl.restclient.beans.ergebnisse.ErgebnisErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.KassenzeichenstatusErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.SepamandatErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.ZahlverfahrenListErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.ZahlvorgangsErgebnis;
import de.eg.epaybl.restclient.beans.sepa.SepaMandatInternAnlegedaten;
import de.eg.epaybl.restclient.beans.sepa.SepamandatInternVervollstaendigungsdaten;

/**
 * <p>Hauptinterface, über das die Fachfunktionen der ePayment-API über den Konnektor bereitstehen,
 * zusätzlich zur Auswahl von Mandant und Bewirtschafter.
 */
public interface EpayBLKonnektorClient {
	/**
	 * @return Ergebnis (möglicherweise Fehlerergebnis) von ePayment/Konnektor (über JSON).
	 */
	public ZahlverfahrenListErgebnis abfragenZahlverfahren();

	/**
	 * @param kassenzeichennummer
	 * @return Ergebnis (möglicherweise Fehlerergebnis) von ePayment/Konnektor (über JSON).
	 */
	public KassenzeichenstatusErgebnis abfragenKassenzeichenstatus(String kassenzeichennummer);

	/**
	 * @param kassenzeichennummer
	 * @return Ergebnis (möglicherweise Fehlerergebnis) von ePayment/Konnektor (über JSON).
	 */
	public KassenzeichenstatusErgebnis aktivierenKassenzeichen(String kassenzeichennummer);

	/**
	 * @param zahlungsausgangsliste
	 * @return Ergebnis (möglicherweise Fehlerergebnis) von ePayment/Konnektor (über JSON).
	 */
	public ZahlvorgangsErgebnis uebertragenBuchungsliste(Buchungsliste zahlungsausgangsliste);

	/**
	 * @param sepamandatInternAnlegedaten
	 * @return Ergebnis (möglicherweise Fehlerergebnis) von ePayment/Konnektor (über JSON).
	 */
	public SepamandatErgebnis anlegenSepaMandat(SepaMandatInternAnlegedaten sepamandatInternAnlegedaten);

	/**
	 * @param sepamandatsreferenz
	 * @param sepamandatInternVervollstaendigungsdaten
	 * @return Ergebnis (möglicherweise Fehlerergebnis) von ePayment/Konnektor (über JSON).
	 */
	public SepamandatErgebnis vervollstaendigenSepamandat(String sepamandatsreferenz, SepamandatInternVervollstaendigungsdaten sepamandatInternVervollstaendigungsdaten);

	public ErgebnisErgebnis loeschenKunde(String kundennummer);

	/**
	 * Wählt Mandant und Bewirtschafter für die folgenden Aufrufe.
	 *
	 * @param mandantnummer
	 * @param bewirtschafternummer
	 * @return Ein Client für Mandant und Bewirtschafter.
	 */
	public EpayBLKonnektorClient withMandantAndBewirtschafter(String mandantnummer, String bewirtschafternummer);

	/**
	 * Wählt den Mandanten für die folgenden Aufrufe.
	 *
	 * @param mandantnummer
	 * @return Ein Client für den Mandanten.
	 */
	public EpayBLKonnektorClient withMandant(String mandantnummer);

	/**
	 * Wählt den Bewirtschafter für die folgenden Aufrufe.
	 *
	 * @param bewirtschafternummer
	 * @return Ein Client für den Bewirtschafter.
	 */
	public EpayBLKonnektorClient withBewirtschafter(String bewirtschafternummer);
}
