/*
 * Exercises the ePayBL connector client over HTTP against an EpayBLServer started once for the
 * class and stopped after the last test, so every test shares one server and one client for
 * mandant "100". Each test works on its own payment reference and customer number (KZ-1 to KZ-7,
 * K-1 to K-6), so the tests do not disturb each other whatever order they run in. The transmit
 * helper builds and sends a booking list. The server's markPaid changes a reference's state
 * between two client calls. Refused calls are checked to come back as an Ergebnis carrying a code
 * and text, with no exception thrown.
 */
package de.eg.epaybl.restclient.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eg.epaybl.restclient.beans.Buchung;
import de.eg.epaybl.restclient.beans.Buchungsliste;
import de.eg.epaybl.restclient.beans.Ergebnis;
import de.eg.epaybl.restclient.beans.Kunde;
import de.eg.epaybl.restclient.beans.ZahlvorgangsInfo;
import de.eg.epaybl.restclient.beans.enums.SepaMandatSequenceType;
import de.eg.epaybl.restclient.beans.ergebnisse.ErgebnisErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.KassenzeichenstatusErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.SepamandatErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.ZahlverfahrenListErgebnis;
import de.eg.epaybl.restclient.beans.sepa.SepaMandatInternAnlegedaten;
import de.eg.epaybl.restclient.beans.sepa.SepamandatErgebnisdaten;
import de.eg.epaybl.restclient.beans.sepa.SepamandatInternVervollstaendigungsdaten;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.epaybl.EpayBLServer;

/**
 * The client's calls against the ePayBL stand-in (stubs/java/standin/epaybl/EpayBLServer).
 */
class EpayBLKonnektorClientImplTest {
    /**
     * The mandant of the shared client; the "SEPA-100-" reference prefix and the mandant in the
     * 404 text both follow from it, and markPaid must be given the same value to find the
     * reference.
     */
    private static final String MANDANT = "100";
    private static EpayBLServer server;
    private static EpayBLKonnektorClient client;

    /**
     * Runs once before all tests, so every test sees what earlier tests left on the same server.
     */
    @BeforeAll
    static void startServer() throws Exception {
        server = EpayBLServer.start();
        // The extension maps the zusatzdaten key "aktivierungszeit" to java.util.Date;
        // activatesPaymentReference checks for a Date and depends on this mapping.
        client = new EpayBLKonnektorClientImpl(
            new EpayBLConnectorClientConfiguration(server.getEndpointUri(), MANDANT, "01")
                .withPropertyTypeMappingExtension("kassenzeichen.zusatzdaten.aktivierungszeit", "java.util.Date"));
    }

    /**
     * Stops the server once all tests have run.
     */
    @AfterAll
    static void stopServer() {
        server.stop();
    }

    /**
     * Sends one booking list with one booking per gross amount, offering the payment methods
     * KREDITKARTE and PAYPAGE, and returns only the ZahlvorgangsInfo; the result's status is not
     * checked here, so the calling test checks what it needs.
     */
    private static ZahlvorgangsInfo transmit(String kassenzeichennummer, String kundennummer, String... bruttobetraege) {
        Buchungsliste liste = new Buchungsliste();
        liste.setKassenzeichennummer(kassenzeichennummer);
        Kunde kunde = new Kunde();
        kunde.setKundennummer(kundennummer);
        liste.setKunde(kunde);
        // These two codes are the keys of getRechnungUrls that
        // transmitsBookingListAsOpenPaymentReference reads.
        liste.setZahlverfahrencodes(List.of("KREDITKARTE", "PAYPAGE"));
        liste.setBuchungen(new ArrayList<>());
        for (String betrag : bruttobetraege) {
            Buchung buchung = new Buchung();
            // Parsed with BigDecimal, so the amount keeps its written scale: "10.00" plus "2.50"
            // gives 12.50, not 12.5.
            buchung.setBruttobetrag(new BigDecimal(betrag));
            liste.getBuchungen().add(buchung);
        }
        return client.uebertragenBuchungsliste(liste).getZahlvorgangsInfo();
    }

    /**
     * Fails the test at once when a status call was refused; a refused call has no Kassenzeichen,
     * so reading its zusatzdaten would otherwise throw a NullPointerException instead of an
     * assertion message.
     */
    private static Map<String, Object> zusatzdaten(KassenzeichenstatusErgebnis e) {
        assertEquals(Ergebnis.Status.OK_FULL, e.getErgebnis().status());
        return e.getKassenzeichen().getZusatzdaten();
    }

    @Test
    void listsPaymentMethods() {
        ZahlverfahrenListErgebnis e = client.abfragenZahlverfahren();
        assertEquals(Ergebnis.Status.OK_FULL, e.getErgebnis().status());
        // Relies on the order of the server's list: index 1 is credit card and index 3 is a method
        // with the zvp flag.
        assertEquals("KREDITKARTE", e.getZahlverfahren().get(1).getZahlverfahrencode());
        // BigDecimal.equals also compares scale, so the expected value must be written "1.00"; new
        // BigDecimal("1") would not match.
        assertEquals(new BigDecimal("1.00"), e.getZahlverfahren().get(1).getMinimalbetrag());
        assertTrue(e.getZahlverfahren().get(3).isZvp());
    }

    @Test
    void transmitsBookingListAsOpenPaymentReference() {
        // The two amounts 10.00 and 2.50 add up to the 12.50 balance expected below.
        ZahlvorgangsInfo info = transmit("KZ-1", "K-1", "10.00", "2.50");
        assertEquals("K-1", info.getKundennummer());
        assertEquals("OFFEN", info.getKassenzeichen().getZusatzdaten().get("paypagestatus"));
        // typed by PropertyTypeMapper: zahlvorgangsInfo.kassenzeichen.zusatzdaten.saldo -> BigDecimal
        assertEquals(new BigDecimal("12.50"), info.getKassenzeichen().getZusatzdaten().get("saldo"));
        // invoice URLs are completed with the endpoint, the pay page is left as sent
        assertEquals(server.getEndpointUri() + "/konnektor/epayment/rechnungen/KZ-1/kreditkarte", info.getRechnungUrls().get("KREDITKARTE"));
        // The pay page URL ends in the payment reference "KZ-1".
        assertEquals(server.getEndpointUri() + "/paypage/KZ-1", info.getRechnungUrls().get("PAYPAGE"));
    }

    @Test
    void paymentReferenceIsNotPaidUntilPaid() {
        transmit("KZ-2", "K-2", "7.00");
        // Before markPaid the reference reports OFFEN.
        assertEquals("OFFEN", zusatzdaten(client.abfragenKassenzeichenstatus("KZ-2")).get("paypagestatus"));
        server.markPaid(MANDANT, "KZ-2");
        Map<String, Object> paid = zusatzdaten(client.abfragenKassenzeichenstatus("KZ-2"));
        assertEquals("BEZAHLT", paid.get("paypagestatus"));
        // Compared through Number.intValue, so the check passes whatever numeric type or scale the
        // mapped balance has.
        assertEquals(0, ((Number) paid.get("saldo")).intValue());
    }

    @Test
    void activatesPaymentReference() {
        transmit("KZ-3", "K-3", "5.00");
        // Before activation the zusatzdaten hold no activation time.
        assertNull(zusatzdaten(client.abfragenKassenzeichenstatus("KZ-3")).get("aktivierungszeit"));
        // Activation answers with the same status result as a query, so the helper can read its
        // zusatzdaten.
        Object aktivierungszeit = zusatzdaten(client.aktivierenKassenzeichen("KZ-3")).get("aktivierungszeit");
        // typed by the configured mapping extension
        assertTrue(aktivierungszeit instanceof Date);
    }

    @Test
    void createsSepaMandate() {
        // A newly created mandate gets a reference prefixed with the mandant, keeps the sent IBAN,
        // starts with sequence type FRST and is not active.
        SepamandatErgebnisdaten mandat = create("K-4").getSepamandatErgebnisdaten();
        assertTrue(mandat.getMandatreferenz().startsWith("SEPA-100-"));
        assertEquals("DE02120300000000202051", mandat.getKontoinhaberIban());
        assertEquals(SepaMandatSequenceType.FRST, mandat.getSequenceType());
        assertFalse(mandat.isActive());
    }

    @Test
    void completesSepaMandate() throws Exception {
        String referenz = create("K-5").getSepamandatErgebnisdaten().getMandatreferenz();
        // Parsed with the wire format so the date sent and the date read back are equal to the
        // millisecond.
        Date signed = new SimpleDateFormat(Resources.DATEFORMAT_WIRE).parse("03.02.2025 10:15:00");
        // Completing the mandate with signing date and place makes it active.
        SepamandatErgebnis e = client.vervollstaendigenSepamandat(referenz, new SepamandatInternVervollstaendigungsdaten(signed, "Kiel"));
        assertEquals(Ergebnis.Status.OK_FULL, e.getErgebnis().status());
        assertTrue(e.getSepamandatErgebnisdaten().isActive());
        assertEquals(signed, e.getSepamandatErgebnisdaten().getDatumUnterschrift());
        assertEquals("Kiel", e.getSepamandatErgebnisdaten().getOrtUnterschrift());
    }

    /**
     * Creates a mandate for the customer with a fixed IBAN and fails the test unless the server
     * answers OK_FULL.
     */
    private static SepamandatErgebnis create(String kundennummer) {
        SepaMandatInternAnlegedaten daten = new SepaMandatInternAnlegedaten();
        daten.setKundennummer(kundennummer);
        daten.setKontoinhaberIban("DE02120300000000202051");
        SepamandatErgebnis e = client.anlegenSepaMandat(daten);
        assertEquals(Ergebnis.Status.OK_FULL, e.getErgebnis().status());
        return e;
    }

    @Test
    void deletesCustomerOnlyWithoutUnpaidReference() {
        transmit("KZ-6", "K-6", "3.00");
        // the stand-in answers 409, which Errors has no own code for
        ErgebnisErgebnis refused = client.loeschenKunde("K-6");
        // The delete is refused while the customer's reference is unpaid, and the refusal arrives
        // as code -9001 in the result.
        assertEquals("-9001", refused.getErgebnis().getRc());
        server.markPaid(MANDANT, "KZ-6");
        // Once the reference is paid, the same delete succeeds.
        assertEquals(Ergebnis.Status.OK_FULL, client.loeschenKunde("K-6").getErgebnis().status());
    }

    @Test
    void childClientAsksForItsOwnMandant() {
        // KZ-7 is never transmitted, and the error text names mandant 300, which shows that the
        // child client sends its own mandant, not the parent's "100".
        KassenzeichenstatusErgebnis e = client.withMandant("300").abfragenKassenzeichenstatus("KZ-7");
        assertTrue(e.getErgebnis().getErgebnistext().contains("KZ-7 ist bei Mandant 300 nicht bekannt"));
    }

    @Test
    void refusedCallGetsErrorsCodeFromHttpStatus() {
        // 404: unknown payment reference
        KassenzeichenstatusErgebnis unknown = client.abfragenKassenzeichenstatus("KZ-unbekannt");
        // A 404 becomes code -9006 with status NOK, a text starting with the HTTP status and
        // reason followed by the server's message, and no Kassenzeichen.
        assertEquals("-9006", unknown.getErgebnis().getRc());
        assertEquals(Ergebnis.Status.NOK, unknown.getErgebnis().status());
        assertTrue(unknown.getErgebnis().getErgebnistext().startsWith("404: Not Found."));
        assertTrue(unknown.getErgebnis().getErgebnistext().contains("KZ-unbekannt ist bei Mandant 100 nicht bekannt"));
        assertNull(unknown.getKassenzeichen());
        // 400: a mandate without customer and IBAN
        assertEquals("-9001", client.anlegenSepaMandat(new SepaMandatInternAnlegedaten()).getErgebnis().getRc());
    }
}
