/*
 * Hands out JDBC connections through one lazily created, process-wide instance. When the
 * configured driver name starts with "oracle.jdbc.", the constructor builds an Oracle UCP pool
 * from ConnectionParams and getConnection borrows from it. For any other driver, each
 * getConnection opens a new connection through DriverManager. closeConnCache destroys the pool and
 * clears the instance, so the next getInstance builds a fresh one.
 */
package se.obteza.humlan.database.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.admin.UniversalConnectionPoolManager;
import oracle.ucp.admin.UniversalConnectionPoolManagerImpl;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * <b>The connection cache (pool) of the client.</b>
 * <p>
 * With Oracle's JDBC driver the connections come from an Oracle UCP pool
 * over <code>oracle.jdbc.pool.OracleDataSource</code>, set up with the
 * values of {@link ConnectionParams}. When the settings name another JDBC
 * driver ({@link ConnectionParams#getDriver()}), connections come from
 * {@link DriverManager}.
 */
public class DBConnCacheBean {

    private static Logger logger = Logger.getLogger(DBConnCacheBean.class);

    private static final String POOL_NAME = "BookitConnectionPool";
    private static final String ORACLE_DATASOURCE = "oracle.jdbc.pool.OracleDataSource";

    /**
     * The single shared instance. It is null before the first getInstance and again after
     * closeConnCache succeeds.
     */
    private static DBConnCacheBean instance = null;

    /**
     * Stays null for drivers that are not Oracle. getConnection uses this to choose between the
     * pool and DriverManager.
     */
    private PoolDataSource poolDataSource = null;

    private DBConnCacheBean() throws SQLException {
        if (isOracleDriver()) {
            poolDataSource = PoolDataSourceFactory.getPoolDataSource();
            poolDataSource.setConnectionPoolName(POOL_NAME);
            poolDataSource.setConnectionFactoryClassName(ORACLE_DATASOURCE);
            poolDataSource.setURL(ConnectionParams.getUrl());
            poolDataSource.setUser(ConnectionParams.getUserName());
            poolDataSource.setPassword(ConnectionParams.getPassword());
            // The initial and minimum sizes both come from the cache minimum limit, so the pool
            // starts at its floor.
            poolDataSource.setInitialPoolSize(ConnectionParams.getCacheMinLimit());
            poolDataSource.setMinPoolSize(ConnectionParams.getCacheMinLimit());
            poolDataSource.setMaxPoolSize(ConnectionParams.getCacheMaxLimit());
            poolDataSource.setInactiveConnectionTimeout(ConnectionParams.getInactivityTimeout());
            poolDataSource.setTimeoutCheckInterval(ConnectionParams.getTimeoutCheckInterval());
            poolDataSource.setPropertyCycle(ConnectionParams.getPropertyCheckInterval());
            poolDataSource.setValidateConnectionOnBorrow(ConnectionParams.getValidateConnection());
            poolDataSource.setSQLForValidateConnection(ConnectionParams.getSqlForValidateConnection());
            logger.info("Connection pool created for " + ConnectionParams.getDriverInfo());
        } else {
            logger.info("Connections from driver " + ConnectionParams.getDriver() + " for "
                    + ConnectionParams.getDriverInfo());
        }
    }

    private static boolean isOracleDriver() {
        // For example "oracle.jdbc.OracleDriver" matches and gets a pool, while
        // "org.postgresql.Driver" does not and falls back to DriverManager.
        return ConnectionParams.getDriver().startsWith("oracle.jdbc.");
    }

    /**
     * @return the connection cache, created at the first call
     */
    public static synchronized DBConnCacheBean getInstance() throws SQLException, ConnectionException {
        // Because the method is synchronized, concurrent first calls cannot build two pools under
        // the same pool name.
        if (instance == null) {
            instance = new DBConnCacheBean();
        }
        return instance;
    }

    /**
     * @return true when the connection cache has been created
     */
    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    /**
     * @return a connection from the cache
     */
    public Connection getConnection() throws SQLException {
        if (poolDataSource != null) {
            return poolDataSource.getConnection();
        }
        // Without a pool, every call opens a new physical connection.
        return DriverManager.getConnection(ConnectionParams.getUrl(), ConnectionParams.getUserName(),
                ConnectionParams.getPassword());
    }

    /**
     * Closes the connection cache and all its connections.
     */
    public void closeConnCache() throws SQLException, ConnectionException {
        // Locks the same class monitor as the static synchronized methods, so getInstance and
        // isInitialized cannot run in the middle of closing.
        synchronized (DBConnCacheBean.class) {
            if (poolDataSource != null) {
                try {
                    UniversalConnectionPoolManager manager = UniversalConnectionPoolManagerImpl
                            .getUniversalConnectionPoolManager();
                    manager.destroyConnectionPool(POOL_NAME);
                } catch (UniversalConnectionPoolException e) {
                    // If destroying the pool fails, the exception is thrown before the instance is
                    // cleared, so getInstance keeps returning this instance.
                    throw new ConnectionException(e.getMessage());
                }
            }
            instance = null;
        }
    }
}
