/*
 * Stand-in for the web servers whose pages the catalogue records link to (MARC 856 $u),
 * checked by the link checker (linkcheck/LinkFrame, LinkCheck).
 */
package standin.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.oracle.StandinServer;

/**
 * A small web site from its own page list (<code>standin/web/site.txt</code>): a listed page
 * answers 200 with its title, a path under a moved prefix answers 301 with its new address on the
 * secure site (https, same host) in <code>Location</code>, any other path 404. At start it writes its address over the host
 * <code>http://links.standin</code> in the links (856) of the catalogue records.
 */
public class LinkServer implements StandinServer {

    private static final String HOST = "http://links.standin";

    private final Map<String, String> pages = new LinkedHashMap<String, String>();
    private final Map<String, String> moved = new LinkedHashMap<String, String>();

    @Override
    public void start(Connection db) throws Exception {
        try (InputStream in = LinkServer.class.getResourceAsStream("/standin/web/site.txt")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] parts = line.trim().split("\\s+", 3);
                if (parts.length == 3 && parts[0].equals("page")) {
                    pages.put(parts[1], parts[2]);
                } else if (parts.length == 3 && parts[0].equals("redirect")) {
                    moved.put(parts[1], parts[2]);
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        try (PreparedStatement stmt = db.prepareStatement(
                "UPDATE ca_catalog_rows SET data = REPLACE(data, ?, ?) WHERE field_code = '856'")) {
            stmt.setString(1, HOST);
            stmt.setString(2, "http://127.0.0.1:" + server.getAddress().getPort());
            stmt.executeUpdate();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 404;
        String body = "<html><body><h1>Not found</h1>" + path + "</body></html>";
        if (pages.containsKey(path)) {
            status = 200;
            body = "<html><head><title>" + pages.get(path) + "</title></head><body><h1>" + pages.get(path)
                    + "</h1></body></html>";
        } else {
            for (Map.Entry<String, String> m : moved.entrySet()) {
                if (path.startsWith(m.getKey())) {
                    status = 301;
                    String location = "https://" + ex.getRequestHeaders().getFirst("Host") + m.getValue()
                            + path.substring(m.getKey().length());
                    ex.getResponseHeaders().set("Location", location);
                    body = "<html><body>Moved to <a href=\"" + location + "\">" + location + "</a></body></html>";
                    break;
                }
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, "HEAD".equals(ex.getRequestMethod()) ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) {
                out.write(bytes);
            }
        }
    }
}
