/*
 * STAND-IN, not part of the program: stands in for the ePayBL payment server (the "Konnektor"
 * e-payment REST API under /konnektor/epayment/fachverfahren/v1_0/mandanten/{m}/bewirtschafter/{b}/...)
 * that the client de.eg.epaybl.restclient calls. An HTTP server on 127.0.0.1 (free port) with its
 * own small store per Mandant: payment methods, payment references (Kassenzeichen) from the booking
 * lists it receives, SEPA mandates and customers. Every answer is computed from the request and
 * that store. A payment reference is "not paid" until a test calls markPaid. Refusals are plain-text
 * HTTP answers: 404 unknown path or number, 400 missing/invalid data, 409 deleting a customer who
 * has an unpaid payment reference.
 */
package standin.epaybl;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class EpayBLServer {
    private static final String PREFIX = "/konnektor/epayment/fachverfahren/v1_0/mandanten/";
    private static final String DATEFORMAT_WIRE = "dd.MM.yyyy HH:mm:ss";

    /** A refused request: answered with this HTTP status and a plain-text reason. */
    private static class Refused extends Exception {
        final int status;

        Refused(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    /** A payment reference (Kassenzeichen): what the store keeps of the booking list that created it. */
    private static class Kassenzeichen {
        final String nummer;
        final BigDecimal betrag;
        final String kundennummer;
        boolean bezahlt;
        String aktivierungszeit;

        Kassenzeichen(String nummer, BigDecimal betrag, String kundennummer) {
            this.nummer = nummer;
            this.betrag = betrag;
            this.kundennummer = kundennummer;
        }
    }

    private final ObjectMapper json = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
    private final HttpServer server;
    // the store, keys "mandantnummer/number"
    private final List<Map<String, Object>> zahlverfahren = new ArrayList<>();
    private final Map<String, Kassenzeichen> kassenzeichen = new HashMap<>();
    private final Map<String, Map<String, Object>> sepamandate = new HashMap<>();
    private final Map<String, Map<String, Object>> kunden = new HashMap<>();

    private EpayBLServer() throws IOException {
        zahlverfahren.add(zahlverfahren("UEBERWEISUNGVOR", "0.01", "99999.99", false));
        zahlverfahren.add(zahlverfahren("KREDITKARTE", "1.00", "5000.00", false));
        zahlverfahren.add(zahlverfahren("SEPASDD", "0.01", "10000.00", false));
        zahlverfahren.add(zahlverfahren("PAYPAGE", "0.01", "5000.00", true));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on a free port of 127.0.0.1. */
    public static EpayBLServer start() throws IOException {
        EpayBLServer standin = new EpayBLServer();
        standin.server.start();
        return standin;
    }

    /** The endpoint URI to configure the client with, e.g. {@code http://127.0.0.1:40123}. */
    public String getEndpointUri() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests only: the payer has paid the payment reference. */
    public synchronized void markPaid(String mandantnummer, String kassenzeichennummer) {
        kassenzeichen.get(mandantnummer + "/" + kassenzeichennummer).bezahlt = true;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        byte[] body;
        try {
            Map<String, Object> answer = answer(exchange);
            answer.put("ergebnis", ergebnis("+0000", "OK"));
            answer.put("date", now());
            body = json.writeValueAsBytes(answer);
        } catch (Refused ex) {
            status = ex.status;
            contentType = "text/plain;charset=UTF-8";
            body = ex.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Routes {@code .../mandanten/{m}/bewirtschafter/{b}/<resource>} by method and resource. */
    private Map<String, Object> answer(HttpExchange exchange) throws Refused, IOException {
        String path = exchange.getRequestURI().getRawPath();
        String[] p = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).split("/") : new String[0];
        if (p.length < 4 || !"bewirtschafter".equals(p[1])) {
            throw new Refused(404, "Unbekannte Ressource " + path);
        }
        String mandant = decode(p[0]);
        String id = p.length > 4 ? decode(p[4]) : null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String call = exchange.getRequestMethod() + " " + p[3] + "/" + p.length;
        switch (call) {
        case "GET zahlverfahren/4":
            return result("zahlverfahren", zahlverfahren);
        case "GET kassenzeichen/5":
            return result("kassenzeichen", status(find(kassenzeichen, mandant, id)));
        case "POST kassenzeichen/5":
            return aktivieren(find(kassenzeichen, mandant, id), unquote(body.trim()));
        case "POST buchungslisten/4":
            return buchungsliste(mandant, read(body));
        case "POST sepamandate/5":
            if ("anlegen".equals(id)) {
                return sepamandatAnlegen(mandant, read(body));
            }
            break;
        case "POST sepamandate/6":
            if ("vervollstaendigen".equals(p[5])) {
                return sepamandatVervollstaendigen(find(sepamandate, mandant, id), read(body));
            }
            break;
        case "DELETE kunden/5":
            return kundeLoeschen(mandant, id);
        }
        throw new Refused(404, "Unbekannte Ressource " + exchange.getRequestMethod() + " " + path);
    }

    private Map<String, Object> aktivieren(Kassenzeichen kz, String nummer) throws Refused {
        if (!kz.nummer.equals(nummer)) {
            throw new Refused(400, "Kassenzeichennummer im Inhalt <" + nummer + "> passt nicht zum Pfad <" + kz.nummer + ">");
        }
        if (null == kz.aktivierungszeit) {
            kz.aktivierungszeit = now();
        }
        return result("kassenzeichen", status(kz));
    }

    private Map<String, Object> buchungsliste(String mandant, Map<String, Object> liste) throws Refused {
        String nummer = required(liste, "kassenzeichennummer");
        if (kassenzeichen.containsKey(mandant + "/" + nummer)) {
            throw new Refused(400, "Kassenzeichen " + nummer + " ist bereits vergeben");
        }
        BigDecimal betrag = amount(liste.get("betrag"));
        if (null == betrag) {
            betrag = BigDecimal.ZERO;
            for (Map<String, Object> buchung : list(liste.get("buchungen"))) {
                betrag = betrag.add(amount(buchung.get("bruttobetrag")));
            }
        }
        @SuppressWarnings("unchecked") Map<String, Object> kunde = (Map<String, Object>) liste.get("kunde");
        String kundennummer = null == kunde ? null : (String) kunde.get("kundennummer");
        if (null != kundennummer) {
            kunden.put(mandant + "/" + kundennummer, kunde);
        }
        Kassenzeichen kz = new Kassenzeichen(nummer, betrag, kundennummer);
        kassenzeichen.put(mandant + "/" + nummer, kz);
        @SuppressWarnings("unchecked") Collection<String> codes = (Collection<String>) liste.get("zahlverfahrencodes");
        Map<String, Object> urls = new LinkedHashMap<>();
        for (Map<String, Object> verfahren : zahlverfahren) {
            String code = (String) verfahren.get("zahlverfahrencode");
            if (null == codes || codes.isEmpty() || codes.contains(code)) {
                // pay pages are absolute addresses; invoices are relative to the endpoint
                urls.put(code, Boolean.TRUE.equals(verfahren.get("zvp"))
                    ? getEndpointUri() + "/paypage/" + nummer
                    : "rechnungen/" + nummer + "/" + code.toLowerCase());
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("rechnungUrls", urls);
        info.put("kassenzeichen", status(kz));
        info.put("kundennummer", kundennummer);
        info.put("transaktionsnummer", liste.get("transaktionsnummer"));
        return result("zahlvorgangsInfo", info);
    }

    private Map<String, Object> sepamandatAnlegen(String mandant, Map<String, Object> daten) throws Refused {
        typetag(daten, "SepaMandatInternAnlegedaten");
        String kundennummer = required(daten, "kundennummer");
        required(daten, "kontoinhaberIban");
        String referenz = (String) daten.get("mandatreferenz");
        if (null == referenz || referenz.isEmpty()) {
            referenz = String.format("SEPA-%s-%06d", mandant, sepamandate.size() + 1);
        } else if (sepamandate.containsKey(mandant + "/" + referenz)) {
            throw new Refused(400, "Mandatsreferenz " + referenz + " ist bereits vergeben");
        }
        Map<String, Object> mandat = new LinkedHashMap<>(daten);
        mandat.put("xxtypetagxx", "SepamandatErgebnisdaten");
        mandat.put("mandatreferenz", referenz);
        mandat.put("sequenceType", Boolean.TRUE.equals(mandat.remove("einmalmandat")) ? "OOFF" : "FRST");
        mandat.put("active", false);
        sepamandate.put(mandant + "/" + referenz, mandat);
        kunden.putIfAbsent(mandant + "/" + kundennummer, Map.of("kundennummer", kundennummer));
        return result("sepamandatErgebnisdaten", mandat);
    }

    private Map<String, Object> sepamandatVervollstaendigen(Map<String, Object> mandat, Map<String, Object> daten) throws Refused {
        typetag(daten, "SepamandatInternVervollstaendigungsdaten");
        mandat.put("datumUnterschrift", required(daten, "datumUnterschrift"));
        mandat.put("ortUnterschrift", required(daten, "ortUnterschrift"));
        mandat.put("active", true);
        return result("sepamandatErgebnisdaten", mandat);
    }

    /** A customer with an unpaid payment reference is kept. */
    private Map<String, Object> kundeLoeschen(String mandant, String kundennummer) throws Refused {
        find(kunden, mandant, kundennummer);
        for (Map.Entry<String, Kassenzeichen> kz : kassenzeichen.entrySet()) {
            if (  kz.getKey().startsWith(mandant + "/")
               && kundennummer.equals(kz.getValue().kundennummer)
               && !kz.getValue().bezahlt
               ) {
                throw new Refused(409, "Kunde " + kundennummer + " hat das offene Kassenzeichen " + kz.getValue().nummer);
            }
        }
        kunden.remove(mandant + "/" + kundennummer);
        return new LinkedHashMap<>();
    }

    /** The Kassenzeichen with its additional data: pay page status, balance, activation time. */
    private Map<String, Object> status(Kassenzeichen kz) {
        Map<String, Object> zusatzdaten = new LinkedHashMap<>();
        zusatzdaten.put("paypagestatus", kz.bezahlt ? "BEZAHLT" : "OFFEN");
        zusatzdaten.put("saldo", kz.bezahlt ? BigDecimal.ZERO : kz.betrag);
        if (null != kz.aktivierungszeit) {
            zusatzdaten.put("aktivierungszeit", kz.aktivierungszeit);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("kassenzeichennummer", kz.nummer);
        status.put("zusatzdaten", zusatzdaten);
        return status;
    }

    private static Map<String, Object> zahlverfahren(String code, String min, String max, boolean zvp) {
        Map<String, Object> verfahren = new LinkedHashMap<>();
        verfahren.put("zahlverfahrencode", code);
        verfahren.put("minimalbetrag", new BigDecimal(min));
        verfahren.put("maximalbetrag", new BigDecimal(max));
        verfahren.put("zvp", zvp);
        verfahren.put("pruefungGesperrterKunde", false);
        return verfahren;
    }

    private static Map<String, Object> result(String name, Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(name, value);
        return result;
    }

    private static Map<String, Object> ergebnis(String rc, String text) {
        Map<String, Object> ergebnis = new LinkedHashMap<>();
        ergebnis.put("rc", rc);
        ergebnis.put("ergebnistext", text);
        return ergebnis;
    }

    private static <T> T find(Map<String, T> store, String mandant, String id) throws Refused {
        T found = store.get(mandant + "/" + id);
        if (null == found) {
            throw new Refused(404, id + " ist bei Mandant " + mandant + " nicht bekannt");
        }
        return found;
    }

    private static String required(Map<String, Object> data, String name) throws Refused {
        Object value = data.get(name);
        if (null == value || value.toString().isEmpty()) {
            throw new Refused(400, "Pflichtangabe " + name + " fehlt");
        }
        return value.toString();
    }

    private static void typetag(Map<String, Object> data, String expected) throws Refused {
        if (!expected.equals(data.get("xxtypetagxx"))) {
            throw new Refused(400, "xxtypetagxx <" + data.get("xxtypetagxx") + ">, erwartet " + expected);
        }
    }

    private Map<String, Object> read(String body) throws Refused {
        try {
            @SuppressWarnings("unchecked") Map<String, Object> data = json.readValue(body, Map.class);
            if (null == data) {
                throw new Refused(400, "Kein Inhalt");
            }
            return data;
        } catch (IOException ex) {
            throw new Refused(400, "Kein gueltiges JSON: " + ex.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return null == value ? List.of() : (List<Map<String, Object>>) value;
    }

    private static BigDecimal amount(Object value) {
        return null == value ? null : new BigDecimal(value.toString());
    }

    private static String unquote(String s) {
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String now() {
        return new SimpleDateFormat(DATEFORMAT_WIRE).format(new Date());
    }
}
