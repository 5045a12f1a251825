/*
 * Stand-in for the external catalogue servers the catalogue search reaches with
 * SRU (HTTP GET, path /sru) and SRW (SOAP 1.1 over HTTP POST, path /srw), version 1.1.
 */
package standin.sru;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.catalogue.MarcText;
import standin.catalogue.MarcText.Field;
import standin.oracle.StandinServer;

/**
 * An SRU/SRW server over its own small store of MARC 21 records
 * (<code>standin/sru/records.txt</code>). It answers <code>explain</code> with a ZeeRex
 * record naming its indexes (dc.title, dc.creator, dc.subject, dc.identifier, dc.date,
 * dc.language, dc.publisher) and <code>searchRetrieve</code> with the MARCXML records
 * matching the CQL query (relations all, any and =; and, or, not), from startRecord,
 * at most maximumRecords. Over SRW the records are escaped text in recordData.
 * At start it writes its address into the external catalogue rows (ca_external_db).
 */
public class SruServer implements StandinServer {

    private static final String SRW_NS = "http://www.loc.gov/zing/srw/";
    private static final String DIAG_NS = "http://www.loc.gov/zing/srw/diagnostic/";
    private static final String[] INDEXES = { "title", "creator", "subject", "identifier", "date", "language", "publisher" };

    private final List<List<Field>> records = new ArrayList<List<Field>>();

    @Override
    public void start(Connection db) throws Exception {
        try (InputStream in = SruServer.class.getResourceAsStream("/standin/sru/records.txt")) {
            for (String text : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n\\s*\n")) {
                if (text.trim().length() > 0) {
                    records.add(MarcText.parseReadable(text));
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sru", this::sru);
        server.createContext("/srw", this::srw);
        server.setExecutor(null);
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (PreparedStatement stmt = db.prepareStatement(
                "UPDATE ca_external_db SET database_url = REPLACE(database_url, 'http://127.0.0.1/', ?)")) {
            stmt.setString(1, address);
            stmt.executeUpdate();
        }
    }

    // ------------------------------------------------------------ HTTP

    private void sru(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body;
        if ("explain".equals(params.get("operation"))) {
            body = "<zs:explainResponse xmlns:zs=\"" + SRW_NS + "\"><zs:version>1.1</zs:version><zs:record>"
                    + "<zs:recordSchema>http://explain.z3950.org/dtd/2.0/</zs:recordSchema><zs:recordPacking>xml</zs:recordPacking>"
                    + "<zs:recordData>" + explain() + "</zs:recordData></zs:record></zs:explainResponse>";
        } else if ("searchRetrieve".equals(params.get("operation"))) {
            // the client sends the CQL already percent-encoded once more
            String query = URLDecoder.decode(params.getOrDefault("query", ""), StandardCharsets.UTF_8);
            // Only query, startRecord and maximumRecords are read, and recordSchema, recordPacking
            // and version are ignored, so records always come back as MARCXML packed as XML.
            body = searchResponse(query, number(params.get("startRecord"), 1), number(params.get("maximumRecords"), 10), false);
        } else {
            body = "<zs:searchRetrieveResponse xmlns:zs=\"" + SRW_NS + "\"><zs:version>1.1</zs:version>"
                    + "<zs:numberOfRecords>0</zs:numberOfRecords>" + diagnostic("Unsupported operation", params.get("operation"))
                    + "</zs:searchRetrieveResponse>";
        }
        send(ex, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    private void srw(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(in);
            Node request = doc.getElementsByTagNameNS(SRW_NS, "searchRetrieveRequest").item(0);
            if (request != null) {
                body = searchResponse(child(request, "query"), number(child(request, "startRecord"), 1),
                        number(child(request, "maximumRecords"), 10), true);
            } else {
                body = "<SRW:explainResponse xmlns:SRW=\"" + SRW_NS + "\"><SRW:version>1.1</SRW:version><SRW:record>"
                        + "<SRW:recordSchema>http://explain.z3950.org/dtd/2.0/</SRW:recordSchema>"
                        + "<SRW:recordPacking>string</SRW:recordPacking><SRW:recordData>" + escape(explain())
                        + "</SRW:recordData></SRW:record></SRW:explainResponse>";
            }
        } catch (Exception e) {
            // The fault goes out through send with HTTP status 200, whereas SOAP 1.1 over HTTP
            // sends faults with status 500.
            body = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></SOAP-ENV:Fault>";
        }
        send(ex, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                + body.replace("zs:", "SRW:").replace("xmlns:zs=", "xmlns:SRW=") + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    private static String child(Node parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (localName.equals(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return null;
    }

    private static int number(String value, int dflt) {
        try {
            // A missing or non-numeric value falls back to the default, where a standard SRU
            // server answers an unusable value with diagnostic 6 (unsupported parameter value).
            return value == null ? dflt : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------ answers

    private static String explain() {
        // The serverInfo names port 0 and a fixed database whatever port the server is bound to,
        // whereas a ZeeRex record normally gives the host and port that clients should use.
        StringBuilder sb = new StringBuilder("<explain xmlns=\"http://explain.z3950.org/dtd/2.0/\"><serverInfo protocol=\"SRU\">"
                + "<host>127.0.0.1</host><port>0</port><database>humlan</database></serverInfo><indexInfo>"
                + "<set name=\"dc\" identifier=\"info:srw/cql-context-set/1/dc-v1.1\"/>");
        for (String index : INDEXES) {
            sb.append("<index><title>").append(index).append("</title><map><name set=\"dc\">").append(index)
                    .append("</name></map></index>");
        }
        return sb.append("</indexInfo></explain>").toString();
    }

    private String searchResponse(String query, int start, int max, boolean escaped) {
        List<List<Field>> hits = new ArrayList<List<Field>>();
        String error = null;
        try {
            for (List<Field> record : records) {
                if (new Cql(query, record).matches()) {
                    hits.add(record);
                }
            }
        } catch (IllegalArgumentException e) {
            error = e.getMessage();
        }
        StringBuilder sb = new StringBuilder("<zs:searchRetrieveResponse xmlns:zs=\"" + SRW_NS + "\"><zs:version>1.1</zs:version>");
        sb.append("<zs:numberOfRecords>").append(hits.size()).append("</zs:numberOfRecords>");
        if (error != null) {
            sb.append(diagnostic("Query syntax error", error));
        } else if (hits.size() > 0 && start > hits.size()) {
            sb.append(diagnostic("First record position out of range", String.valueOf(start)));
        } else if (hits.size() > 0) {
            sb.append("<zs:records>");
            for (int i = start - 1; i < hits.size() && i < start - 1 + max; i++) {
                String xml = marcXml(hits.get(i));
                sb.append("<zs:record><zs:recordSchema>marcxml</zs:recordSchema><zs:recordPacking>")
                        .append(escaped ? "string" : "xml").append("</zs:recordPacking><zs:recordData>")
                        .append(escaped ? escape(xml) : xml).append("</zs:recordData><zs:recordPosition>").append(i + 1)
                        .append("</zs:recordPosition></zs:record>");
            }
            sb.append("</zs:records>");
        }
        return sb.append("</zs:searchRetrieveResponse>").toString();
    }

    private static String diagnostic(String message, String details) {
        // Every diagnostic carries the general URI info:srw/diagnostic/1/1. The SRU list has its
        // own numbers for these cases: 4 for an unsupported operation, 10 for a query syntax error
        // and 61 for a first record position out of range.
        return "<zs:diagnostics><diag:diagnostic xmlns:diag=\"" + DIAG_NS + "\"><diag:uri>info:srw/diagnostic/1/1</diag:uri>"
                + "<diag:details>" + escape(String.valueOf(details)) + "</diag:details><diag:message>" + escape(message)
                + "</diag:message></diag:diagnostic></zs:diagnostics>";
    }

    private static String marcXml(List<Field> record) {
        StringBuilder sb = new StringBuilder("<record xmlns=\"http://www.loc.gov/MARC21/slim\">");
        for (Field f : record) {
            if (f.tag.equals("000")) {
                sb.append("<leader>").append(escape(f.data)).append("</leader>");
            } else if (f.isControl()) {
                sb.append("<controlfield tag=\"").append(f.tag).append("\">").append(escape(f.data)).append("</controlfield>");
            } else {
                sb.append("<datafield tag=\"").append(f.tag).append("\" ind1=\"").append(f.ind1).append("\" ind2=\"")
                        .append(f.ind2).append("\">");
                for (String part : f.data.split("\\$")) {
                    if (part.length() > 1) {
                        sb.append("<subfield code=\"").append(part.charAt(0)).append("\">").append(escape(part.substring(1)))
                                .append("</subfield>");
                    }
                }
                sb.append("</datafield>");
            }
        }
        return sb.append("</record>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------ CQL

    /** A CQL query evaluated against one record: clauses joined left to right by and, or, not. */
    private static final class Cql {
        private final String text;
        private final List<Field> record;
        private int pos = 0;

        Cql(String text, List<Field> record) {
            this.text = text.trim();
            this.record = record;
        }

        /**
         * Only a subset of CQL is understood. Booleans go left to right, and parentheses do not
         * group. A leading not, or and not, negates the next clause, though CQL has no such forms.
         * Relations such as exact or adj written between spaces end in a syntax error.
         */
        boolean matches() {
            boolean negate = keyword("not");
            boolean result = clause() != negate;
            while (pos < text.length()) {
                if (keyword("and")) {
                    boolean not = keyword("not");
                    result = clause() != not && result;
                } else if (keyword("or")) {
                    result = clause() | result;
                } else if (keyword("not")) {
                    result = !clause() && result;
                } else {
                    throw new IllegalArgumentException("Unexpected text at " + pos + ": " + text.substring(pos));
                }
            }
            return result;
        }

        private void skip() {
            while (pos < text.length() && text.charAt(pos) == ' ') {
                pos++;
            }
        }

        private boolean keyword(String word) {
            skip();
            int end = pos + word.length();
            if (text.regionMatches(true, pos, word, 0, word.length()) && (end == text.length() || text.charAt(end) == ' ')) {
                pos = end;
                return true;
            }
            return false;
        }

        private String term() {
            skip();
            if (pos < text.length() && text.charAt(pos) == '"') {
                int end = text.indexOf('"', pos + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("Unterminated term");
                }
                String term = text.substring(pos + 1, end);
                pos = end + 1;
                return term;
            }
            int start = pos;
            while (pos < text.length() && text.charAt(pos) != ' ' && text.charAt(pos) != '=') {
                pos++;
            }
            return text.substring(start, pos);
        }

        private boolean clause() {
            skip();
            if (pos < text.length() && text.charAt(pos) == '"') {
                return words(values(null), term(), true);
            }
            String index = term();
            String relation;
            skip();
            if (pos < text.length() && text.charAt(pos) == '=') {
                pos++;
                relation = "=";
            } else if (keyword("all")) {
                relation = "all";
            } else if (keyword("any")) {
                relation = "any";
            } else {
                return words(values(null), index, true);
            }
            String term = term();
            // The context-set prefix is dropped, so dc.title and title search the same fields. An
            // index not mapped in values yields no values and so no hits for a non-empty term,
            // rather than diagnostic 16 (unsupported index).
            String name = index.substring(index.indexOf('.') + 1).toLowerCase(Locale.ROOT);
            List<String> values = values(name);
            if (relation.equals("=")) {
                // Here = is a case-insensitive substring test with hyphens removed, not a word
                // match. For example, title=cat also matches a title containing catalogue, and
                // identifier=0-19 matches a value beginning 019.
                String t = term.toLowerCase(Locale.ROOT);
                for (String v : values) {
                    if (v.toLowerCase(Locale.ROOT).replace("-", "").contains(t.replace("-", ""))) {
                        return true;
                    }
                }
                return false;
            }
            return words(values, term, relation.equals("all"));
        }

        private static boolean words(List<String> values, String term, boolean all) {
            String joined = String.join(" ", values).toLowerCase(Locale.ROOT);
            for (String w : term.toLowerCase(Locale.ROOT).split("\\s+")) {
                boolean found = w.length() > 0 && joined.contains(w);
                if (all && !found) {
                    return false;
                }
                if (!all && found) {
                    return true;
                }
            }
            return all;
        }

        /** @return the record's values of an index (null = all indexes) */
        private List<String> values(String index) {
            List<String> values = new ArrayList<String>();
            for (Field f : record) {
                String tag = f.tag;
                if ((index == null || index.equals("title") || index.equals("ti")) && tag.equals("245")
                        || (index == null || index.equals("creator") || index.equals("author") || index.equals("au"))
                                && (tag.equals("100") || tag.equals("700"))
                        || (index == null || index.equals("subject") || index.equals("su")) && tag.equals("650")) {
                    values.addAll(f.subfields('a'));
                    values.addAll(f.subfields('b'));
                } else if ((index == null || index.equals("identifier") || index.equals("isbn"))
                        && (tag.equals("020") || tag.equals("001"))) {
                    values.add(f.isControl() ? f.data : f.subfield('a'));
                } else if ((index == null || index.equals("publisher")) && tag.equals("260")) {
                    values.addAll(f.subfields('b'));
                } else if ((index == null || index.equals("date")) && tag.equals("260")) {
                    values.addAll(f.subfields('c'));
                } else if ((index == null || index.equals("language")) && tag.equals("008") && f.data.length() >= 38) {
                    values.add(f.data.substring(35, 38));
                }
            }
            return values;
        }
    }
}
