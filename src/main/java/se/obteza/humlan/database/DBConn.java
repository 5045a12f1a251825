package se.obteza.humlan.database;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.naming.NamingException;

import se.obteza.humlan.exceptions.ConnectionException;

/**
 * <b>Class for database connection.</b><br>
 * <p/>
 * Delegates every call to the underlying connection, chosen by the
 * connection method in <i>ConnectionParams</i>. Only JDBC is supported.<br>
 *
 * @see DBConnInterface
 * @see OracleDBConn
 * @see ConnectionParams
 * @see DBDriver
 */
public class DBConn extends DBConnInterface {

    public static boolean trace = false;
    protected static boolean keepAlive = true;
    private static final ConnectionParams.ConnectionMethods connectionMethod =
        ConnectionParams.getConnectionMethod();
    private DBConnInterface dbConn;
    private String frameName = " ";
    private Object parentObj;

    /**
     * Constructor without parent object argument.
     *
     * @throws SQLException when a database access error occurs
     * @throws ConnectionException when the connection method is HTTP
     */
    public DBConn() throws SQLException, ConnectionException {
        switch (connectionMethod) {
            case JDBC:
                dbConn = new OracleDBConn();
                break;
            case HTTP:
                throw new ConnectionException("connectionMethod HTTP is not supported");
            default:
                dbConn = new OracleDBConn();
        }
    }

    @Override
    public Connection getConnection() throws SQLException {
        return dbConn.getConnection();
    }

    @Override
    public void cancel() throws SQLException {
        dbConn.cancel();
    }

    /**
     * Constructor with parent object argument.
     *
     * @param parentObj Parent
     * @throws SQLException when a database access error occurs
     * @throws ConnectionException when the connection method is HTTP
     */
    public DBConn(Object parentObj) throws SQLException, ConnectionException {
        this.parentObj = parentObj;

        switch (connectionMethod) {
            case JDBC:
                dbConn = new OracleDBConn(parentObj);
                break;
            case HTTP:
                throw new ConnectionException("connectionMethod HTTP is not supported");
            default:
                dbConn = new OracleDBConn(parentObj);
        }
    }

    /**
     * Constructor for the JNDI DataSource approach
     */
    public DBConn(Object parentObj, String data_source, String password_key)
            throws SQLException, NamingException {

        dbConn = new OracleDBConn(parentObj, data_source, password_key);
    }

    /**
     * @return whether keep alive is set
     */
    public static boolean isKeepAlive() {
        return keepAlive;
    }

    @Override
    public void enableClobAsStream(boolean propValue) {
        dbConn.enableClobAsStream(propValue);
    }

    @Override
    public void close() throws SQLException {
        dbConn.close();
    }

    @Override
    public void closeApp() throws SQLException {
        dbConn.closeApp();
    }

    @Override
    public void closecStmt() {
        dbConn.closecStmt();
    }

    @Override
    public void closeCallableStatement() {
        dbConn.closeCallableStatement();
    }

    @Override
    public void commit() throws SQLException {
        dbConn.commit();
    }

    @Override
    public void commitSilent() throws SQLException {
        dbConn.commitSilent();
    }

    @Override
    public void exesp(SPObjInterface spObj, boolean pTrace) throws SQLException {
        try {
            dbConn.exesp(spObj, pTrace);
        } catch (SQLException se) {
            throw se;
        }
    }

    @Override
    public synchronized void exesp(SPObjInterface spObj) throws SQLException {
        try {
            dbConn.exesp(spObj);
            spObj.getResponse();
        } catch (SQLException se) {
            throw se;
        }
    }

    @Override
    public synchronized void execute_sp(SPObjInterface spObj, boolean pClose) throws SQLException {

        try {
            dbConn.execute_sp(spObj, pClose);
        } catch (SQLException se) {
            throw se;
        }
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return dbConn.getMetaData();
    }

    @Override
    public boolean isClosed() {
        return dbConn.isClosed();
    }

    @Override
    public void rollback() throws SQLException {
        dbConn.rollback();
    }

    @Override
    public void rollback(String savepointStr) throws SQLException {
        dbConn.rollback(savepointStr);
    }

    @Override
    public void rollback2() throws SQLException {
        dbConn.rollback2();
    }

    @Override
    public void savepoint(String savepointStr) throws SQLException {
        dbConn.savepoint(savepointStr);
    }

    @Override
    public void setDefaultPrefetch() throws SQLException {
        dbConn.setDefaultPrefetch();
    }

    @Override
    public void setDefaultPrefetch(int rows) throws SQLException {
        dbConn.setDefaultPrefetch(rows);
    }

    @Override
    public void setInfo(String cNstr) throws SQLException {
        dbConn.setInfo(cNstr);
    }

    @Override
    public void setInfoHttp(String classNameStr, String userId, int acctOrgId, int branchId, int unitId, Integer orgGrpId, int sequenceId) throws SQLException {
        dbConn.setInfoHttp(classNameStr, userId, acctOrgId, branchId, unitId, orgGrpId, sequenceId);
    }

    /**
     * Returns the session user id.
     *
     * @throws SQLException when a database access error occurs
     *                      or the connection is closed
     */

    @Override
    public String getSessionUserId() throws SQLException {
        return dbConn.getSessionUserId();
    }

    /**
     * @param propValue whether keep alive is to be set
     */
    public static void setKeepAlive(boolean propValue) {
        keepAlive = propValue;
    }

    @Override
    public void setTrace() throws SQLException {
        dbConn.setTrace();
    }
}
