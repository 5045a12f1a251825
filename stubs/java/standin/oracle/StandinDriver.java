/*
 * Stand-in for the Oracle database server of the library system (no Oracle
 * server can run here). JDBC driver for URLs "jdbc:standin:...": its
 * connections run the PL/SQL procedures of the program with the handler
 * classes of standin.oracle.pkg over one in-memory H2 database.
 */
package standin.oracle;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC driver of the database stand-in, registered through
 * META-INF/services/java.sql.Driver. Settings: driver=standin.oracle.StandinDriver,
 * url=jdbc:standin:humlan (user and password are not checked).
 */
public class StandinDriver implements Driver {

    public static final String URL_PREFIX = "jdbc:standin:";

    static {
        try {
            DriverManager.registerDriver(new StandinDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // The rest of the URL, the user and the password are ignored, and every connection opens
        // the same database; Oracle's driver uses them to choose the database and log in.
        return StandinConnection.create(StandinDb.newH2Connection());
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
