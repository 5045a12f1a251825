/*
 * Stand-in for the Oracle database server of the library system: the
 * interface of the small HTTP stand-ins started together with it.
 */
package standin.oracle;

import java.sql.Connection;

/**
 * An HTTP stand-in for a server outside the program (catalogue server,
 * population register, ...), started by {@link StandinDb} when the database
 * stand-in starts. The class has a public no-argument constructor and is
 * named in {@link StandinDb#SERVERS}.
 */
public interface StandinServer {

    /**
     * Starts the server on a free port of 127.0.0.1 (e.g.
     * <code>HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0)</code>) and
     * writes its address into the rows or parameters that name it, e.g. with
     * {@link StandinDb#setParameter(Connection, String, String)}.
     *
     * @param db a connection to the stand-in's H2 database (auto-commit)
     */
    void start(Connection db) throws Exception;
}
