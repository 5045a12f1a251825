/*
 * Stand-in for the authority supplier's keyword service that the cataloguing
 * screens ask whether a subject keyword is an authorised term (HTTP GET, path /keyword).
 */
package standin.keyword;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.oracle.StandinServer;

/**
 * Answers <code>/keyword?term=word</code> with <code>&lt;terms&gt;&lt;term&gt;...&lt;/term&gt;&lt;/terms&gt;</code>:
 * the authorised terms of its own word list (<code>standin/keyword/words.txt</code>) that
 * start with the word's first three letters, so a known keyword comes back itself and an
 * unknown one only with its near terms. At start it writes its address into the keyword
 * service rows (ca_auth_supplier.url).
 */
public class KeywordServer implements StandinServer {

    private final List<String> words = new ArrayList<String>();

    @Override
    public void start(Connection db) throws Exception {
        try (InputStream in = KeywordServer.class.getResourceAsStream("/standin/keyword/words.txt")) {
            for (String word : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (word.trim().length() > 0) {
                    words.add(word.trim());
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/keyword", this::answer);
        server.start();
        try (PreparedStatement stmt = db.prepareStatement(
                "UPDATE ca_auth_supplier SET url = REPLACE(url, 'http://127.0.0.1/', ?)")) {
            stmt.setString(1, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            stmt.executeUpdate();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String term = "";
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            if (pair.startsWith("term=")) {
                term = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
            }
        }
        String prefix = term.length() > 3 ? term.substring(0, 3) : term;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><terms>");
        for (String word : words) {
            if (prefix.length() > 0 && word.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                sb.append("<term>").append(word.replace("&", "&amp;").replace("<", "&lt;")).append("</term>");
            }
        }
        byte[] bytes = sb.append("</terms>").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
