/*
 * Stand-in for the RFID reader of the loan desk (the pad the copies and
 * patron cards are put on, which reads their tags and sets the security bit
 * of a copy's tag). Started with the database stand-in.
 */
package standin.rfid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import standin.oracle.StandinServer;

/**
 * A reader on 127.0.0.1 (free port) that speaks the line protocol of
 * <code>RFIDManager</code>; its address goes into the system property
 * <code>bookit.rfid.reader</code>. Its store: the tags it has seen and their security bit (on until a
 * loan turns it off). A tag is "put on the reader" with {@link #place(String, String)} or by any client
 * sending <code>PLACE ITEM id</code> / <code>PLACE PATRON id</code> (e.g. with netcat); every connected
 * client then gets <code>TAG ITEM id</code>. Requests: <code>SECURITY id ON|OFF</code> → OK,
 * <code>SECURITY? id</code> → ON/OFF, <code>WRITE id label</code> → OK (the tag's id becomes the label),
 * <code>LIFT id</code> → OK (the tag is taken off the reader before its bit is set: the reader forgets it);
 * an id the reader has not seen → ERROR.
 */
public class RfidReaderServer implements StandinServer {

    private static Logger logger = Logger.getLogger(RfidReaderServer.class);

    private final Map<String, Boolean> security = new ConcurrentHashMap<String, Boolean>();
    private final List<PrintWriter> clients = new CopyOnWriteArrayList<PrintWriter>();
    private ServerSocket server;

    @Override
    public void start(Connection db) throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        System.setProperty("bookit.rfid.reader", "127.0.0.1:" + server.getLocalPort());
        Thread acceptor = new Thread(this::accept, "RFID reader stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        logger.info("RFID reader stand-in on 127.0.0.1:" + server.getLocalPort());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Puts a tag (kind ITEM or PATRON) on the reader. */
    public void place(String kind, String id) {
        security.putIfAbsent(id, Boolean.TRUE);
        for (PrintWriter client : clients) {
            client.println("TAG " + kind + " " + id);
        }
    }

    /** @return the security bit of the tag, or null if the reader has not seen it */
    public Boolean isSecured(String id) {
        return security.get(id);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "RFID reader client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                logger.debug(e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket;
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true)) {
            clients.add(out);
            String line;
            while ((line = in.readLine()) != null) {
                String[] p = line.trim().split(" +");
                if (p.length == 3 && p[0].equals("PLACE")) {
                    place(p[1], p[2]);
                } else if (p.length == 3 && p[0].equals("SECURITY") && security.containsKey(p[1])) {
                    security.put(p[1], p[2].equals("ON"));
                    out.println("OK");
                } else if (p.length == 2 && p[0].equals("SECURITY?") && security.containsKey(p[1])) {
                    out.println(security.get(p[1]) ? "ON" : "OFF");
                } else if (p.length == 2 && p[0].equals("LIFT") && security.remove(p[1]) != null) {
                    out.println("OK");
                } else if (p.length == 3 && p[0].equals("WRITE") && security.containsKey(p[1])) {
                    security.put(p[2], security.remove(p[1]));
                    out.println("OK");
                } else {
                    out.println("ERROR unknown tag or request: " + line);
                }
            }
            clients.remove(out);
        } catch (IOException e) {
            logger.debug(e);
        }
    }
}
