/*
 * Stand-in for the Oracle database server of the library system: the one
 * in-memory H2 database per JVM that holds its tables.
 */
package standin.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The database of the stand-in: one in-memory H2 database per JVM in Oracle
 * mode, built at the first connection from <code>standin/schema.sql</code> and
 * <code>standin/data.sql</code> (stubs/resources). When it is built, the HTTP
 * stand-ins of {@link #SERVERS} are started.
 */
public final class StandinDb {

    private static Logger logger = Logger.getLogger(StandinDb.class);

    /** Oracle mode; VALUE, YEAR and MONTH are column names in Oracle, keywords in H2. */
    public static final String H2_URL = "jdbc:h2:mem:humlan;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE,YEAR,MONTH";

    /**
     * The HTTP stand-ins started with the database, in this order: the full
     * class name of a {@link StandinServer}, one line each.
     */
    private static final String[] SERVERS = {
        "standin.spar.SparServer",
        "standin.sru.SruServer",
        "standin.keyword.KeywordServer",
        "standin.rfid.RfidReaderServer",
        "standin.web.LinkServer",
    };

    private static boolean built = false;
    private static SQLException buildFailure = null;

    private StandinDb() {
    }

    /**
     * @return a new connection (session) to the stand-in's H2 database
     */
    public static synchronized Connection newH2Connection() throws SQLException {
        if (!built) {
            built = true;
            try {
                build();
            } catch (SQLException e) {
                buildFailure = e;
            }
        }
        if (buildFailure != null) {
            throw new SQLException("The database stand-in could not be built from schema.sql and data.sql: "
                    + buildFailure.getMessage(), buildFailure);
        }
        return org.h2.Driver.load().connect(H2_URL, new Properties());
    }

    private static void build() throws SQLException {
        try (Connection db = org.h2.Driver.load().connect(H2_URL, new Properties());
                Statement stmt = db.createStatement()) {
            stmt.execute("RUNSCRIPT FROM 'classpath:/standin/schema.sql' CHARSET 'UTF-8'");
            stmt.execute("RUNSCRIPT FROM 'classpath:/standin/data.sql' CHARSET 'UTF-8'");
            for (String server : SERVERS) {
                try {
                    ((StandinServer) Class.forName(server).getConstructor().newInstance()).start(db);
                    logger.info("Stand-in started: " + server);
                } catch (Exception e) {
                    logger.error("Stand-in " + server + " did not start", e);
                }
            }
        }
    }

    /**
     * Sets a parameter row (table sy_parameter) that pkg_sy_user.get_default
     * returns and GlobalInfo copies into GlobalParams, e.g. SPAR_ONLINE_URL.
     */
    public static void setParameter(Connection db, String keyId, String text) throws SQLException {
        try (PreparedStatement stmt = db.prepareStatement(
                "MERGE INTO sy_parameter (key_id, text) KEY (key_id) VALUES (?, ?)")) {
            stmt.setString(1, keyId);
            stmt.setString(2, text);
            stmt.executeUpdate();
        }
    }
}
