/*
 * Wraps one Oracle JDBC connection per parent object and runs stored procedures described by
 * SPObjInterface objects on it. Connections come from the DBConnCacheBean cache, or from a JNDI
 * data source, with autocommit off. getConnection checks the connection before each call and
 * reconnects up to twice, sending the session info again. execute_sp builds an anonymous PL/SQL
 * block and binds positions in the order in/out, inputs, outputs. It runs the block, collects
 * outputs and then in/out values into a list handed back with spObj.setOutV, and turns a nonzero
 * returned error code into an SQLException. A Swing timer, restarted by every commit, rollback and
 * procedure call, runs a small procedure once the connection has been idle for the configured
 * minutes.
 */
package se.obteza.humlan.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.sql.DataSource;
import javax.swing.Timer;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.pool.OracleDataSource;
import oracle.sql.ARRAY;
import oracle.sql.CHAR;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;
import oracle.ucp.jdbc.ValidConnection;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.connection.DBConnCacheBean;
import se.obteza.humlan.exceptions.BTJSQLException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Holds the connection, the last callable statement and the last procedure object of one instance.
 * commit, rollback, getMetaData and the prefetch setters call conn directly, so they need a
 * constructor that obtained a connection.
 */
public class OracleDBConn extends DBConnInterface {

    private static Logger logger = Logger.getLogger(OracleDBConn.class);

    /**
     * Parent class name that makes the parentObj constructor skip setInfo and the keep-alive
     * timer.
     */
    private static final String LOGINFRAME = "BTJLoginFrame";

    /**
     * Direction codes for writeToLog that choose the " In: ", " Out: " or " In/Out: " prefix.
     */
    private static final int IN = 1;
    private static final int OUT = 2;
    private static final int INOUT = 3;


    /**
     * Static, so shared by all instances: once setTrace runs on any connection, each later
     * parentObj or JNDI constructor also calls setTrace on its new session.
     */
    public static boolean trace = false;

    /**
     * Single listener given to the keep-alive Timer; it ignores events from any other source.
     */
    private SymAction symAction = new SymAction();
    /**
     * Created only by activateStayAlive when the keep-alive minutes are positive. It stays null
     * for the no-arg and JNDI constructors and for the login frame, which makes startStayAlive and
     * stopStayAlive do nothing.
     */
    Timer               stayAliveTimer = null;

    /**
     * Replaced by connect() when getConnection finds it closed or invalid, so a reference obtained
     * earlier may point to a closed connection after a reconnect.
     */
    private OracleConnection conn = null;
    /**
     * Procedure object of the most recent execute_sp call. It is kept when that call returned
     * in/out values so closecStmt can later close its result set, and closecStmt clears it.
     */
    private SPObjInterface actSPObj = null;

    /**
     * Start time in milliseconds, reused for the prepare, execution and fetch timings that
     * execute_sp logs.
     */
    private long time = 0;
    /**
     * Static switch read on every timer tick; setting it false stops the keep-alive calls in all
     * instances without stopping their timers.
     */
    protected static boolean keepAlive = true;

    private DBConnCacheBean dBConnCache = null;
    /**
     * Statement of the current or last call. It stays open after execute_sp runs with pClose
     * false, and cancel() uses it to interrupt a running call.
     */
    private OracleCallableStatement cStmt = null;
    /**
     * Parent object's class name, used in log suffixes and in the in_info value sent by setInfo;
     * it is null after the no-arg constructor.
     */
    private String classNameStr = null;
    /**
     * True once session info has been sent, or for the login frame marked as wanted, so
     * getConnection sends it again after a reconnect.
     */
    private boolean setInfo = false;

    /**
     * Log suffix built lazily and cached by getParentObjectAsLogString.
     */
    private String classNameStrLogString = null;
    private static final String classNameStrDefaultLogString = " ('Parent object: Unknown')";

    /**
     * When true, CLOB outputs are returned as the driver's Reader instead of being read into a
     * String.
     */
    private boolean clobAsStream = false;

    /**
     * Only gets and prepares a cached connection; no session info, keep-alive timer or tracing is
     * set up. A null connection from the cache surfaces as ConnectionException.
     */
    public OracleDBConn() throws SQLException, ConnectionException {
        logger.info("Establishing connection");
        connect();

    }

    /**
     * Gets the underlying sqlConnection.
     * Will retry 2 times if no open (and valid) connection is found.
     */
    @Override
    public Connection getConnection() throws SQLException {
        // An instance whose connection was never obtained fails at once instead of trying to
        // reconnect.
        if(conn == null){
            throw new BTJSQLException(BookitJFrame.getSuperString("txt_no_db_contact"));
        }
        int retryIndex = 0;
        // The cast needs the connection to implement UCP's ValidConnection. Each pass closes the
        // bad connection and asks the cache for a new one. If the first new connection also fails
        // the check, the second pass tries again, and a third failing check makes retryIndex 3 and
        // throws.
        while(conn == null || conn.isClosed() || !((ValidConnection)conn).isValid()){
            if(++retryIndex > 2){
                throw new BTJSQLException(BookitJFrame.getSuperString("txt_no_db_contact"));
            }
            logger.warn("Connection closed or invalid, will try to get new connection (try " + retryIndex + "). Unsaved data may be lost." + getParentObjectAsLogString());
            try {
                // If close() throws, conn keeps the old object until connect() replaces it.
                if (conn != null) conn.close();
                conn = null;
            } catch (SQLException e) {
                logger.info("Exception when trying to close a closed or invalid connection." + getParentObjectAsLogString(), e);
            }
            try {
                // A ConnectionException is only logged, so the loop checks again and either
                // succeeds or runs out of retries. connect() leaves conn null when the cache
                // returns none, which fails the next check.
                connect();
            } catch (ConnectionException e) {
                logger.error("Failed to reconnect" + getParentObjectAsLogString(), e);
            }

        }
        // The replaced connection carried the info set earlier, so the new one gets it sent again.
        // setInfo runs through exesp and therefore back through this method, by then with a valid
        // connection.
        if(retryIndex > 0 && setInfo == true){
            setInfo(classNameStr);
        }
        return conn;
    }

    /**
     * Tries to cancel a (external) running stored procedure.
     * @throws SQLException
     */
    @Override
    public void cancel() throws SQLException {
        // Not synchronized, unlike execute_sp, so another thread can call it while a procedure
        // runs and holds the lock. It has no effect when no statement is held.
        if(cStmt != null){
            cStmt.cancel();
        }


    }


    /**
     * Opens a new connection for a specified object
     * @param parentObj (the object requesting the connection)
     */
    public OracleDBConn(Object parentObj) throws SQLException, ConnectionException {
        classNameStr = getClassNameString(parentObj);
        logger.info("Establishing session for " + classNameStr);
        connect();
        // For the login frame no info is sent and no keep-alive timer is made, but setInfo is set
        // true so a reconnect after login sends the info.
        if (!classNameStr.equals(LOGINFRAME)) {
            // A failure to send session info is only logged and the constructor still completes
            // with its connection.
            try {
                setInfo(classNameStr);
            } catch (SQLException se) {
                logger.warn("SQLException in DBConn: " + se.getErrorCode(),se);
            } catch (Exception e) {
                logger.warn("Exception in DBConn: ",e);
            }
            // Creates the timer without starting it; the first commit, rollback or procedure call
            // starts it.
            activateStayAlive();
        } else {
            setInfo = true;
        }
        if (conn != null) {
            // trace is static, so tracing switched on earlier by any instance also applies to this
            // new session.
            if(trace == true) {
                try {
                    setTrace();
                } catch (SQLException e) {
                    logger.warn("Exception in DBConn: ",e);
                }
            }
        }

    }

    /**
     * Opens a new connection for a specified object
     * @param parentObj (the object requesting the connection)
     * @param data_source JNDI name
     * @param password_key key for password generator
     */
    public OracleDBConn(
            Object parentObj, String data_source, String password_key)
            throws SQLException, NamingException {
        classNameStr = getClassNameString(parentObj);
        logger.info("Establishing session for " + classNameStr);

        Context initCtx;
        Context envCtx;


        try {
            initCtx = new InitialContext();
            try {
                // Inside a Java EE container data sources are bound under java:comp/env; where
                // that lookup fails, names are resolved from the initial context itself.
                envCtx = (Context) initCtx.lookup("java:comp/env");
            } catch (NamingException te) {
                envCtx = initCtx;
            }
            logger.debug("Looking up OracleDataSource: " + data_source);
            // The bound object must be an OracleDataSource. The password is computed from its user
            // name and password_key and set on it before the connection is taken.
            DataSource ds = (DataSource) envCtx.lookup(data_source);
            // Checked only when the JVM runs with assertions enabled.
            assert((OracleDataSource)ds).getUser() != null;
            ((OracleDataSource) ds)
                    .setPassword(ConnectionParams
                                    .getPassword(((OracleDataSource) ds)
                                            .getUser(), password_key));


            // Unlike connect(), this path bypasses DBConnCacheBean and sets up neither keep-alive
            // nor session info.
            conn = (OracleConnection) ds.getConnection();
            conn.setAutoCommit(false);
            setDefaultPrefetch();

            if (conn != null) {
                if(trace == true) {
                    try {
                        setTrace();
                    } catch (SQLException e) {
                        logger.warn("Exception in DBConn:", e);
                    }
                }
            }
        } catch (NoInitialContextException e2) {
            logger.error("No initial context for data source: " + data_source, e2);
        }

    }

    /**
     * The interval is configured in minutes; CONN_KEEP_ALIVE = 5 gives 5 * 1000 * 60 = 300000 ms.
     * A Swing Timer repeats by default and fires on the event dispatch thread.
     */
    private void activateStayAlive() {
        if (GlobalParams.CONN_KEEP_ALIVE > 0) {
            stayAliveTimer = new Timer(GlobalParams.CONN_KEEP_ALIVE * 1000 * 60, symAction);
        }
    }

    /**
     * Returns whether keep-alive is enabled.
     * 
     * @return Returns the keepAlive.
     */
    public static boolean isKeepAlive() {
        return keepAlive;
    }

    @Override
    public void enableClobAsStream(boolean enable){
        // Applies to CLOB outputs of later execute_sp calls on this instance only.
        clobAsStream = enable;
    }

    /**
     * closes a connection
     */
    @Override
    public void close() {
        logger.debug("close()" + getParentObjectAsLogString());

        try {
            // Stopping the timer first keeps a keep-alive tick from running a procedure on a
            // connection that is being closed.
            stopStayAlive();
        } catch (Exception e) {
            logger.warn("Exception i dbconn.close." + getParentObjectAsLogString(),e);
        }
        // Close open cursor (if any)
        closecStmt();

        // The rollback in try/finally discards uncommitted work and still closes the connection
        // when the rollback itself fails.
        try {
            if (conn != null) {
                try {
                    conn.rollback();
                } finally {
                    conn.close();
                }
            }
        } catch (SQLException e) {
            logger.warn("Exception i dbconn.close." + getParentObjectAsLogString(), e);
        } 
    }

    /**
     * Does nothing for this connection type.
     */
    @Override
    public void closeApp() {

    }

    /**
     *  closes cursors
     */
    @Override
    public void closecStmt() {
        // Close open cursors
        if (actSPObj != null) {
            // Only the result set held by the procedure object is closed; the callable statement
            // in cStmt is left to closeCallableStatement or to execute_sp's finally block.
            ResultSet resset = actSPObj.getResultSet();
            if (resset != null) {
                // The alert procedure is left out of debug logging here, as it is in isLoggable.
                if (! "pkg_sy_alert.get_all_valid".equals(actSPObj.getPkg())) {
                    logger.debug("Closing cursor" + getParentObjectAsLogString());
                }
                try {
                    // A failing close is ignored and actSPObj is still cleared.
                    resset.close();
                } catch (SQLException e) {
                    //Could not close cursor
                }
                resset = null;
            }
            actSPObj = null;
        }
    }

    /**
     * Closes the CallableStatement open in connection and sets it to null
     */
    @Override
    public void closeCallableStatement() {
        // cStmt is nulled only after a successful close, so after a failure the field keeps the
        // old statement.
        if (cStmt != null) {
            try {
                cStmt.close();
                cStmt = null;
                logger.debug("Closing OracleCallableStatement" + getParentObjectAsLogString());
            } catch (Exception e) {
                logger.error("Failed to close CallableStatement" + getParentObjectAsLogString(), e);
            }
        }
    }

    /**
     * Gets a connection from the connection cache and prepares it.
     */
    private void connect() throws SQLException, ConnectionException {
        // DBConnCacheBean is a shared singleton; the returned connection is cast to
        // OracleConnection.
        dBConnCache = DBConnCacheBean.getInstance();
        conn =  (OracleConnection)dBConnCache.getConnection();

        if (conn != null) {
            // With autocommit off, changes persist only through commit(), and close() rolls back
            // anything uncommitted.
            conn.setAutoCommit(false);
            conn.setDefaultRowPrefetch(GlobalParams.CONN_PREFE);
        } else {
            throw new ConnectionException("Unable to create connection." + getParentObjectAsLogString());
        }
    }

    /**
     * commit s all changes in the session
     */
    @Override
    public void commit() throws SQLException {
        logger.debug("commit()" + getParentObjectAsLogString());
        conn.commit();
        // Ending a transaction counts as activity and restarts the keep-alive countdown.
        startStayAlive();
    }
    /**
     * commit s all changes in the session
     */
    @Override
    public void commitSilent() throws SQLException {
        // Behaves exactly like commit(), including its debug log line.
        commit();
    }
    /** 
     * Prepares a sp-statement and executes it.
     */
    @Override
    public void exesp(SPObjInterface spObj, boolean pTrace) throws SQLException {
        // pTrace is not used. The call behaves as exesp(spObj) and closes the statement
        // afterwards, even for the keep-alive tick and rollback2, which pass false.
        exesp(spObj);
    }

    @Override
    public synchronized void exesp(SPObjInterface spObj) throws SQLException {
        // Always closes the statement after the call, because pClose is true.
        execute_sp(spObj, true);
    }

    /**
     * Binds by position: first the in/out parameters, then the inputs, then the outputs. With 1
     * in/out, 2 inputs and 3 outputs, the positions are 1, 2–3 and 4–6. Synchronized on this
     * instance, so procedure calls from different threads do not interleave on cStmt and actSPObj.
     * pClose decides whether cStmt is closed when the call ends.
     */
    @Override
    public synchronized void execute_sp(SPObjInterface spObj, boolean pClose) throws SQLException {
        List<Object> out = new ArrayList<Object>();
        // The previous procedure's result set is not closed here; it is only dropped from
        // actSPObj.
        actSPObj = null;

        actSPObj = spObj;
        spObj.setErr();
        String pkgStr = spObj.getPkg();
        boolean log = false;
        Logger rootCat = Logger.getRootLogger();
        Level level = rootCat.getLevel();

        // When no log level is configured, these licence and server-time procedures raise the root
        // logger to WARN for the call, which hides their debug lines. The finally block restores
        // the saved level.
        if (GlobalParams.LOG_LEVEL.length() == 0) {
            if (pkgStr.equals("pkg_sy_licence.do_insert")
                    || pkgStr.equals("pkg_tab_sy_licence.dml_update")
                    || pkgStr.equals("pkg_sy_licence.do_delete")
                    || pkgStr.equals("pkg_sy_session.get_server_datetime")) {
                rootCat.setLevel(Level.WARN);
                log = true;
            }
        }

        int nofIn = spObj.getNofIn();
        int nofOut = spObj.getNofOut();
        // getNofInOutCur counts the in/out positions, while getNofInOut is checked separately
        // below to decide whether ARRAY in/out values are bound.
        int nofInOut = spObj.getNofInOutCur();
        int curInd = 0;

        // Validates the connection and reconnects if needed before anything is prepared. Failures
        // here are thrown before the try block, so they skip the catch handlers below.
        conn = (OracleConnection)getConnection();

        try {

            startStayAlive();

            // With pkgStr "pkg_sy_session.get_user_id" and parameter text "?", this gives "BEGIN
            // pkg_sy_session.get_user_id (?); END;".
            String stmtStr = "BEGIN " + pkgStr + " (" + spObj.getParam() + "); END;";
            if (isLoggable(pkgStr)) {
                logger.debug("Executing statement: " + pkgStr + getParentObjectAsLogString());
            }
            time = System.currentTimeMillis();

            // Stored in the field rather than a local so cancel() and delayed-cursor callers can
            // reach it.
            cStmt = (OracleCallableStatement)conn.prepareCall(stmtStr);

            //Set Out-types
            for (int i = 1; i <= nofInOut; i++) {
                // All ARRAY and STRUCT in/out positions use the single type name from
                // getOutTypeName(); any other type, such as a cursor, is registered by type code
                // alone.
                if (spObj.getInOutType(i-1) == java.sql.Types.ARRAY) {
                    cStmt.registerOutParameter(i, spObj.getInOutType(i-1), spObj.getOutTypeName());
                    boolean logged = false;

                    // The ARRAY input value is bound only when spObj reports in/out values;
                    // otherwise the position is output only.
                    if (spObj.getNofInOut() > 0) {
                        ARRAY oracleArray = (ARRAY)spObj.getInOut(i-1);
                        cStmt.setARRAY(i, oracleArray);
                        logger.debug(" In/Out: [" + oracleArray.length() + "] (ARRAY)");
                        logged = true;
                    }

                    if (!logged) {
                        if (isLoggable(pkgStr)) {
                            logger.debug(" In/Out: (ARRAY)");
                        }
                    }
                } else if (spObj.getInOutType(i-1) == java.sql.Types.STRUCT) {
                    cStmt.registerOutParameter(i, spObj.getInOutType(i-1), spObj.getOutTypeName());
                    if (isLoggable(pkgStr)) {
                        logger.debug(" In/Out: (STRUCT)");
                    }
                } else {
                    cStmt.registerOutParameter(i, spObj.getInOutType(i-1));
                    if (isLoggable(pkgStr)) {
                        logger.debug(" In/Out: (CURSOR)");
                    }
                }
            }

            //Delayed cursor - must be opened later
            if (spObj.isDelayedCur()) {
                // The procedure object receives the statement so the cursor can be opened later
                // from it. Position 1 is registered as a cursor, and inputs start at position 2
                // whatever getNofInOutCur returned.
                spObj.setCStmt(cStmt);
                cStmt.registerOutParameter(1, OracleTypes.CURSOR);
                if (isLoggable(pkgStr)) {
                    logger.debug(" In/Out: (CURSOR)");
                }
                nofInOut = 1;  //There is always only one in/out-parameter
            }

            // curInd is the number of in/out positions; the inputs follow directly after them.
            curInd = nofInOut;
            int row = curInd + 1;

            List<Boolean> inFormOfUseList = spObj.getInFormOfUseList();
            List<Boolean> outFormOfUseList = spObj.getOutFormOfUseList();

            // These arrays are indexed by input or output offset in the loops below, so they need
            // one flag per input and one per output.
            Boolean[] unicodeIn = inFormOfUseList.toArray(new Boolean[0]);
            Boolean[] unicodeOut = outFormOfUseList.toArray(new Boolean[0]);

            // Mark unicode parameters as national character set (form of use 2)
            for (Iterator<Boolean> it = inFormOfUseList.iterator(); it.hasNext();) {
                // Marking starts at the first input position and walks all input flags, then all
                // output flags. With 1 in/out, input flags [false, true] and output flags [true],
                // positions 3 and 4 get form 2.
                if (it.next() == true) {
                    cStmt.setFormOfUse(row, (short) 2);
                }
                row++;
            }

            for (Iterator<Boolean> it = outFormOfUseList.iterator(); it.hasNext();) {
                if (it.next() == true) {
                    cStmt.setFormOfUse(row, (short) 2);
                }
                row++;
            }

            //Set In-parameters
            for (int i = curInd + 1; i <= nofIn + curInd; i++) {
                // i is the JDBC position and i - curInd - 1 the zero-based index into spObj's
                // inputs; with curInd 1, position 3 is input 1.
                String inParName = spObj.getInParName(i - curInd - 1);

                // Input types not listed in this switch are neither bound nor logged.
                switch (spObj.getInType(i - curInd - 1)) {
                    case OracleTypes.PLSQL_INDEX_TABLE:
                        Object[] array = (Object[])(spObj.getIn(i - curInd - 1));
                        if (array != null) {
                            //This is the length that can be updated
                            int arrLength = array.length;
                            // Each element may be up to 4000 characters. Maximum and current
                            // length both equal the array length, so the procedure receives
                            // exactly the elements passed.
                            int objectLength = 4000;
                            int type = -1;
                            if (array instanceof String[])
                                type = java.sql.Types.VARCHAR;
                            else if (array instanceof Integer[])
                                type = java.sql.Types.INTEGER;
                            else throw new IllegalStateException(
                                    "PlSqlIndexTables can only be of type String or Integer");
                            cStmt.setPlsqlIndexTable(i, array, arrLength, arrLength, type, objectLength);
                            if (isLoggable(pkgStr)) {
                                writeToLog(IN, inParName, "[" + array.length + "]", "PLSQL_INDEX_TABLE");
                            }
                        } else {
                            cStmt.setNull(i, OracleTypes.PLSQL_INDEX_TABLE);
                            if (isLoggable(pkgStr)) {
                                writeToLog(IN, inParName, "null", "PLSQL_INDEX_TABLE");
                            }
                        }
                        break;
                    case java.sql.Types.CHAR: 
                        String s = (String) spObj.getIn(i - curInd - 1);
                        // CHAR values are bound as oracle.sql.CHAR in the default character set;
                        // the unicode flag only changes the type name written to the log.
                        cStmt.setCHAR(i, new CHAR(s, CHAR.DEFAULT_CHARSET));
                        if (isLoggable(pkgStr)) {
                            if (unicodeIn[i - curInd - 1]) {
                                writeToLog(IN, inParName, s, "NCHAR");
                            }else{
                                writeToLog(IN, inParName, s, "CHAR");
                            }
                        }
                        break;
                    case java.sql.Types.VARCHAR: 
                        s = (String) spObj.getIn(i - curInd - 1);
                        cStmt.setString(i, s);
                        // This is the only input case that checks the parameter name, so masking
                        // of password parameters applies to VARCHAR inputs only. The alert
                        // procedure logs nothing at all.
                        if (isLoggable(pkgStr, inParName)) {
                            if (unicodeIn[i - curInd - 1]) {
                                writeToLog(IN, inParName, s, "NVARCHAR");
                            }else{
                                writeToLog(IN, inParName, s, "VARCHAR");
                            }
                        }else if (!isCallToAlert(pkgStr)) {
                            // Mask values that must not be logged
                            if (unicodeIn[i - curInd - 1]) {
                                writeToLog(IN, inParName,"******", "NVARCHAR");
                            }else{
                                writeToLog(IN, inParName,"******", "VARCHAR");
                            }
                        }
                        break;
                    case java.sql.Types.LONGVARCHAR: 
                        s = (String) spObj.getIn(i - curInd - 1);
                        cStmt.setString(i, s);
                        if (isLoggable(pkgStr)) {
                            if (unicodeIn[i - curInd - 1]) {
                                writeToLog(IN, inParName, s, "NLONGVARCHAR");
                            }else{
                                writeToLog(IN, inParName, s, "LONGVARCHAR");
                            }
                        }
                        break;
                    case java.sql.Types.BLOB: 
                        byte[] bytes = (byte[])(spObj.getIn(i - curInd - 1));
                        if (bytes != null) {
                            cStmt.setBytes(i, bytes);
                            if (isLoggable(pkgStr)) {
                                writeToLog(IN, inParName, "[" + bytes.length + "]", "BLOB");
                            }
                        } else {
                            cStmt.setNull(i, java.sql.Types.BLOB);
                            if (isLoggable(pkgStr)) {
                                writeToLog(IN, inParName, "null", "BLOB");
                            }
                        }
                        break;
                    case java.sql.Types.INTEGER: 
                        Integer integer = (Integer)spObj.getIn(i - curInd - 1);
                        if (integer != null) {
                            // The Integer is unboxed here, which is why the null case is split off
                            // with setNull.
                            cStmt.setInt(i, integer);
                        } else {
                            cStmt.setNull(i, java.sql.Types.INTEGER);
                        }
                        if (isLoggable(pkgStr)) {
                            writeToLog(IN, inParName, integer, "INTEGER");
                        }
                        break;
                    case java.sql.Types.BIGINT:
                        Long l = (Long)spObj.getIn(i- curInd - 1);
                        if(l != null){
                            cStmt.setLong(i,l);
                        } else {
                            cStmt.setNull(i, java.sql.Types.BIGINT);
                        }
                        if(isLoggable(pkgStr)){
                        	writeToLog(IN, inParName,l, "BIGINT");
                        }
                        break;
                    case java.sql.Types.DATE: 
                        Date date = (Date)spObj.getIn(i - curInd - 1);
                        if (date != null) {
                            cStmt.setDate(i, date);
                        } else {
                            cStmt.setNull(i, java.sql.Types.DATE);
                        }
                        if (isLoggable(pkgStr)) {
                            writeToLog(IN, inParName, date, "DATE");
                        }
                        break;
                    case java.sql.Types.TIMESTAMP: 
                        Timestamp timestamp = 
                                (Timestamp)(spObj.getIn(i - curInd - 1));
                        if (timestamp != null) {
                            cStmt.setTimestamp(i, timestamp);
                        } else {
                            cStmt.setNull(i, java.sql.Types.TIMESTAMP);
                        }
                        if (isLoggable(pkgStr)) {
                            writeToLog(IN, inParName, timestamp, "TIMESTAMP");
                        }
                        break;
                    case java.sql.Types.DOUBLE: 
                        Double d = (Double)spObj.getIn(i - curInd - 1);
                        if (d != null) {
                            cStmt.setDouble(i, d);
                        } else {
                            cStmt.setNull(i, java.sql.Types.DOUBLE);
                        }
                        if (isLoggable(pkgStr)) {
                            writeToLog(IN, inParName, d, "DOUBLE");
                        }
                        break;
                    case java.sql.Types.STRUCT: 
                        STRUCT oracleStruct = (STRUCT)spObj.getIn(i - curInd - 1);
                        if (spObj.getIn(i - curInd - 1) != null) {
                            cStmt.setSTRUCT(i, oracleStruct);
                            if (isLoggable(pkgStr)) {
                                writeToLog(IN, inParName, " ", "STRUCT");
                            }
                        } else {
                            cStmt.setNull(i, java.sql.Types.STRUCT);
                            if (isLoggable(pkgStr)) {
                                writeToLog(IN, inParName, "null", "STRUCT");
                            }
                        }
                        break;
                    case java.sql.Types.CLOB: 
                        CLOB clob = (CLOB)spObj.getIn(i - curInd - 1);
                        if (clob != null) {
                            cStmt.setCLOB(i, clob);
                            if (isLoggable(pkgStr)) {
                                if(unicodeIn[i - curInd - 1]){
                                    writeToLog(IN, inParName, "[" + clob.length() + "]", "NCLOB");
                                }else{
                                    writeToLog(IN, inParName, "[" + clob.length() + "]", "CLOB");
                                }
                            }
                        } else {
                            cStmt.setNull(i, java.sql.Types.CLOB);
                            if (isLoggable(pkgStr)) {
                                writeToLog(IN, inParName, "null", "CLOB");
                            }
                        }
                        break;
                    case java.sql.Types.LONGVARBINARY: 
                        byte[] var_bytes =
                            (byte[])(spObj.getIn(i - curInd - 1));
                        if (var_bytes != null) {
                            cStmt.setBytes(i, var_bytes);
                            if (isLoggable(pkgStr)) {
                                writeToLog(IN, inParName, "[" + var_bytes.length + "]", "LONGVARBINARY");
                            }
                        } else {
                            cStmt.setNull(i, java.sql.Types.LONGVARBINARY);
                            if (isLoggable(pkgStr)) {
                                writeToLog(IN, inParName, "null", "LONGVARBINARY");
                            }
                        }
                        break;
                    case java.sql.Types.ARRAY: 
                        Object oracleArrayObject = spObj.getIn(i - curInd - 1);
                        if(oracleArrayObject == null){
                            cStmt.setNull(i, java.sql.Types.ARRAY);
                            if(isLoggable(pkgStr)){
                                writeToLog(IN, inParName, "null", "ARRAY");
                            }    
                        }else{
                            // A String in an ARRAY slot is taken as a typed null, with the string
                            // as the SQL type name that setNull needs; any other value must be an
                            // oracle.sql.ARRAY.
                            if (oracleArrayObject instanceof String) {
                                String s1 = (String) oracleArrayObject;
                                cStmt.setNull(i, java.sql.Types.ARRAY, s1);
                                if (isLoggable(pkgStr)) {
                                    writeToLog(IN, inParName, "null", "ARRAY");
                                }
                            } else {
                                ARRAY oracleArray = (ARRAY) spObj.getIn(i - curInd - 1);
                                cStmt.setARRAY(i, oracleArray);
                                if (isLoggable(pkgStr)) {
                                    writeToLog(IN, inParName, "[" + oracleArray.length() + "]", "ARRAY");
                                }
                            }                            
                        }
                        break;
                }
            }

            // Outputs start after all in/out positions and inputs; 1 in/out and 2 inputs make the
            // outputs start at position 4.
            curInd = nofInOut + nofIn;
            // Counts index-table outputs so the k-th one uses the k-th entry of
            // getPlsqlIndexTableInfo. Outputs [VARCHAR, PLSQL_INDEX_TABLE, INTEGER,
            // PLSQL_INDEX_TABLE] use entries 0 and 1.
            int oraclePlSqlIndexTableint = 0;
            //Set out-parameters
            for (int i = curInd + 1; i <= curInd + nofOut; i++) {
                int type = spObj.getOutType(i - curInd - 1);
                if(type == OracleTypes.PLSQL_INDEX_TABLE){
                    CustomOraclePlSqlIndexTable oraclePlSqlIndexTable = spObj
                    .getPlsqlIndexTableInfo(oraclePlSqlIndexTableint);
                    
                    cStmt.registerIndexTableOutParameter(i, oraclePlSqlIndexTable.maxLen,oraclePlSqlIndexTable.elemSqlType,
                            oraclePlSqlIndexTable.elemMaxLen);
                    oraclePlSqlIndexTableint++;
                }
                else if (type == java.sql.Types.ARRAY) {
                    // As with in/out positions, every ARRAY and STRUCT output shares
                    // getOutTypeName().
                    cStmt.registerOutParameter(i, type, spObj.getOutTypeName());
                } else if (type == java.sql.Types.STRUCT) {
                    cStmt.registerOutParameter(i, type, spObj.getOutTypeName());
                } else {
                    cStmt.registerOutParameter(i, type);
                }
            }

            if (isLoggable(pkgStr)) {
                logger.debug("Prepare time: " + (System.currentTimeMillis() - time));
            }
            time = System.currentTimeMillis();
            // Database errors raised by the procedure arrive as SQLException and go to the first
            // catch block.
            cStmt.execute();

            if (isLoggable(pkgStr)) {
                logger.debug("Execution time: " + (System.currentTimeMillis() - time));
            }

            time = System.currentTimeMillis();

            //Get OUT-parameters
            for (int i = curInd + 1; i <= curInd + nofOut; i++) {
                String outParName = spObj.getOutParName(i - curInd - 1);

                // Each matched type appends exactly one entry, which keeps out aligned with output
                // positions; the error-code lookup below relies on this. An output type not listed
                // here appends nothing.
                switch (spObj.getOutType(i - curInd - 1)) {
                    case OracleTypes.PLSQL_INDEX_TABLE:                        
                        java.lang.Object objArr = cStmt.getPlsqlIndexTable(i);
                        out.add(objArr);
                        if(isLoggable(pkgStr)) {
                            writeToLog(OUT,outParName, " ","PLSQL_INDEX_TABLE");
                        }
                        break;
                    case java.sql.Types.VARCHAR: 
                        String tempStr = cStmt.getString(i);
                        // A NULL VARCHAR output is returned as an empty string, so callers cannot
                        // tell NULL from empty.
                        if (tempStr == null) {
                            tempStr = "";
                        }
                        out.add(tempStr);
                        if (isLoggable(pkgStr)) {
                            if (unicodeOut[i - curInd - 1]) {
                                writeToLog(OUT, outParName, tempStr, "NVARCHAR");
                            }else{
                                writeToLog(OUT, outParName, tempStr, "VARCHAR");
                            }
                        }
                        break;
                    case java.sql.Types.BIGINT:
                    	// Primitive JDBC getters return 0 for SQL NULL, so wasNull is checked to
                    	// put a real null into the list.
                    	long tempLong = cStmt.getLong(i);
                    	if(cStmt.wasNull()){
                    		out.add(null);
                    		if(isLoggable(pkgStr)) {
                    			writeToLog(OUT,outParName,"null", "BIGINT");
                    		}
                    	} 
                    	else {
                    		out.add(Long.valueOf(tempLong));
                    		if(isLoggable(pkgStr)) {
                    			writeToLog(OUT,outParName,tempLong, "BIGINT");
                    		}
                    	}
                    	break;
                    case java.sql.Types.INTEGER: 
                        int tempInt = cStmt.getInt(i);
                        if (cStmt.wasNull()) {
                            out.add(null);
                            if (isLoggable(pkgStr)) {
                                writeToLog(OUT, outParName, "null", "INTEGER");
                            }
                        } else {
                            out.add(Integer.valueOf(tempInt));
                            if (isLoggable(pkgStr)) {
                                writeToLog(OUT, outParName, tempInt, "INTEGER");
                            }
                        }
                        break;
                    case java.sql.Types.DATE: 
                        // DATE, TIMESTAMP, STRUCT, byte and ARRAY outputs pass SQL NULL through as
                        // null.
                        Date tempDate = cStmt.getDate(i);
                        out.add(tempDate);
                        if (isLoggable(pkgStr)) {
                            writeToLog(OUT, outParName, tempDate, "DATE");
                        }
                        break;
                    case java.sql.Types.TIMESTAMP: 
                        Timestamp tempTimestamp = cStmt.getTimestamp(i);
                        out.add(tempTimestamp);
                        if (isLoggable(pkgStr)) {
                            writeToLog(OUT, outParName, tempTimestamp, "TIMESTAMP");
                        }
                        break;
                    case java.sql.Types.DOUBLE: 
                        double tempDouble = cStmt.getDouble(i);
                        if (cStmt.wasNull()) {
                            out.add(null);
                            if (isLoggable(pkgStr)) {
                                writeToLog(OUT, outParName, "null", "DOUBLE");
                            }
                        } else {
                            out.add(Double.valueOf(tempDouble));
                            if (isLoggable(pkgStr)) {
                                writeToLog(OUT, outParName, tempDouble, "DOUBLE");
                            }
                        }
                        break;
                    case java.sql.Types.STRUCT: 
                        STRUCT oracleStruct = cStmt.getSTRUCT(i);
                        out.add(oracleStruct);
                        if (isLoggable(pkgStr)) {
                            writeToLog(OUT, outParName, " ", "STRUCT");
                        }
                        break;
                    case java.sql.Types.LONGVARBINARY: 
                        byte[] tempBytes = cStmt.getBytes(i);
                        out.add(tempBytes);
                        if (isLoggable(pkgStr)) {
                            writeToLog(OUT, outParName, tempBytes != null ? "[" + tempBytes.length + "]" : "null", "LONGVARBINARY");
                        }
                        break;
                    case java.sql.Types.BLOB: 
                        tempBytes = cStmt.getBytes(i);
                        out.add(tempBytes);
                        if (isLoggable(pkgStr)) {
                            writeToLog(OUT, outParName, tempBytes != null ? "[" + tempBytes.length + "]" : "null", "BLOB");
                        }
                        break;
                    case java.sql.Types.ARRAY: 
                        ARRAY oracleArray = cStmt.getARRAY(i);
                        out.add(oracleArray);
                        if (isLoggable(pkgStr)) {
                            if(oracleArray != null){
                                writeToLog(OUT, outParName, "[" + oracleArray.length() + "]", "ARRAY");
                            } else {
                                writeToLog(OUT, outParName, "null", "ARRAY");
                            }
                                
                        }
                        break;
                    case java.sql.Types.LONGVARCHAR: 
                        tempStr = cStmt.getString(i);
                        if (isLoggable(pkgStr)) {
                            if (unicodeOut[i - curInd - 1]) {
                                writeToLog(OUT, outParName, tempStr, "NLONGVARCHAR");
                            }else{
                                writeToLog(OUT, outParName, tempStr, "LONGVARCHAR");
                            }
                        }
                        // Unlike VARCHAR, the log shows null before the value becomes an empty
                        // string.
                        if(tempStr == null) {
                        	tempStr = "";
                        }
                        out.add(tempStr);
                        break;                        
                    case oracle.jdbc.OracleTypes.CLOB:
                        // When clobAsStream is set, the reader from the statement is handed out
                        // unread and the caller reads it.
                        Reader Clob = cStmt.getCharacterStream(i);
                        StringBuilder sb;
                        tempStr = "";
                        if (Clob != null) {
                            if (clobAsStream) {
                                out.add(Clob);
                            } else {
                                BufferedReader br = new BufferedReader (Clob);
                                // read the characters from this reader and push them to a StringBuilder.
                                char[] buf = new char [1024]; // intermediate buffer
                                sb = new StringBuilder();
                                int n;
                                // Reads at most 1024 characters per call until read returns -1, so
                                // a 2500-character CLOB needs at least three reads.
                                while ( (n = br.read(buf)) > -1 ) {
                                    sb.append(buf, 0, n);
                                }
                                // convert the StringBuilder to a String
                                    tempStr = sb.toString();
                                    out.add (tempStr);
                                }
                            } else {
                                // A NULL CLOB becomes an empty string in both modes.
                                out.add (tempStr);
                            }
                            if (isLoggable(pkgStr)) {
                                if (unicodeOut[i - curInd - 1]) {
                                    writeToLog(OUT, outParName, "[" + (clobAsStream ? "as stream, unknown length" : tempStr.length()) + "]", "NCLOB");
                                }else{
                                    writeToLog(OUT, outParName, "[" + (clobAsStream ? "as stream, unknown length" : tempStr.length()) + "]", "CLOB");
                                }
                            }
                            break;                        
                }
            }

            //Error handling
            if (spObj.getNofOutErr() > 0) {
                // The last getNofOutErr outputs hold the error details: the code, then the
                // message, then the state. With nofOut 5 and 3 error outputs, the code is out[2],
                // the message out[3] and the state out[4]. The casts require INTEGER for the code
                // and VARCHAR for the other two.
                int errCodeInd = nofOut - spObj.getNofOutErr();

                // A NULL error code is rejected as a wrong error code rather than taken as
                // success.
                if ((Integer)out.get(errCodeInd) == null) {
                    throw new BTJSQLException(BookitJFrame
                                                .getSuperString("txt_wrong_error_code"));
                } else if (((Integer)out
                        .get(errCodeInd)).intValue() != 0) {

                    // The outputs are stored before throwing so the caller can still read them.
                    // The SQLException takes the message as reason, the next value as SQLState and
                    // the code as vendor code.
                    spObj.setOutV(out);
                    // This exception goes through the SQLException catch below, so it is logged
                    // and, depending on the code, may close the connection.
                    throw new SQLException((String)out.get(errCodeInd + 1),(String)out.get(errCodeInd + 2), ((Integer)out.get(errCodeInd)).intValue());
                }
            }

            //Get Out-parameters that are out in/out-parameters
            if (!spObj.isDelayedCur()) {
                // In/out values are appended after all outputs. For a delayed cursor nothing is
                // read here, since the cursor is opened later through the statement.
                for (int i = 1; i <= nofInOut; i++) {
                    switch (spObj.getInOutType(i-1)) {
                        case OracleTypes.CURSOR : 
                            ResultSet cursor = (ResultSet)cStmt.getCursor(i);
                            out.add(cursor);
                            if (isLoggable(pkgStr)) {
                                logger.debug(" Out: (CURSOR)");
                            }
                            break;
                        case java.sql.Types.ARRAY: 
                            ARRAY oracleArray = cStmt.getARRAY(i);
                            out.add(oracleArray);
                            if (isLoggable(pkgStr)) {
                                logger.debug(" Out: [" + (oracleArray != null ? String.valueOf(oracleArray.length()) : "null") + "] (ARRAY)");
                            }
                            break;
                        case java.sql.Types.STRUCT: 
                            STRUCT oracleStruct = cStmt.getSTRUCT(i);
                            out.add(oracleStruct);
                            if (isLoggable(pkgStr)) {
                                logger.debug(" Out: (STRUCT)");
                            }
                            break;
                    }
                }
            }

            //close cursor (if no in/out-param.)
            if (nofInOut == 0){
                try { 
                    closecStmt();
                }catch (Exception e){
                    logger.warn("Close statement failed: " + e.getMessage(), e);      
                }
            }


            if (isLoggable(pkgStr)) {
                logger.debug("Fetch time: " + (System.currentTimeMillis() - time));
            }

            time = System.currentTimeMillis();

        } 
        catch (SQLException e) {
            try { 
                closecStmt(); 
            } catch (Exception e2) { 
                logger.debug("Close statement failed:" + e);
            }
            // Codes of 50000 and above, and the codes 20005, -1401 and 1013, are logged at info
            // and the connection is kept. Any other code is logged as a warning and closes the
            // connection, so the next call reconnects in getConnection; code 904 closes, code
            // 50001 does not.
            if(e.getErrorCode() < 50000 && e.getErrorCode() != 20005 && e.getErrorCode() != -1401 && e.getErrorCode() != 1013) {
                logger.warn("Errorcode: " + e.getErrorCode());
                logger.warn("Errormess: " + e.getMessage());
                logger.warn("Procedure: " + e.getSQLState());
                // close() rolls back, so uncommitted work in this session is lost.
                close();
            } else {
                logger.info("Errorcode: " + e.getErrorCode());
                logger.info("Errormess: " + e.getMessage());
                logger.info("Procedure: " + e.getSQLState());
            }
            // The original exception is rethrown unchanged.
            throw e;
        } 
        catch (Exception e) {
            // Any other exception, such as a ClassCastException when a parameter value does not
            // match its declared type, closes the connection and is rethrown as BTJSQLException
            // with the original message.
            logger.warn("Exception in exesp while executing " + pkgStr);
            logger.warn(e);
            try { 
                closecStmt(); 
            } catch (Exception e2) { 
                logger.debug("Exception while closing closecStmt");
            }
            close();
            throw new BTJSQLException(BookitJFrame.getSuperString("txt_general_database_error"),e.getMessage());
        }
        catch (Throwable e) {
            // Errors are handled the same way as other exceptions: logged, connection closed,
            // rethrown as BTJSQLException.
            logger.warn("Throwable in exesp while executing " + pkgStr);
            logger.warn(e,e);
            try { 
                closecStmt(); 
            } catch (Exception e2) { 
                logger.debug("Exception while closing closecStmt");
            }
            close();
            throw new BTJSQLException(BookitJFrame.getSuperString("txt_general_database_error"),e.getMessage());
        } finally {
            if (log == true) {
                rootCat.setLevel(level);
            }

            // With pClose false, the statement stays in cStmt until a later call replaces it or
            // closeCallableStatement closes it.
            if (pClose && cStmt != null) {
                try{
                    cStmt.close();
                    cStmt = null;
                } catch (Exception e){ }
            }
        }

        // Reached only on success; out holds the outputs in position order, followed by the in/out
        // values.
        spObj.setOutV(out);

    }

    /**
     * Get metadata.
     * 
     * @return DatabaseMetaData
     */
    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        // Uses conn directly, without the validity check of getConnection.
        return conn.getMetaData();
    }

    /**
     * Used to check if a statement/parameter should be logged.
     */
    private boolean isLoggable(String pkgStr) {
        return isLoggable(pkgStr, null);
    }

    /**
     * Used to check if a stored procedure/parameter should be logged.
     */
    private boolean isLoggable(String pkgStr, String parName){
        // The alert procedure is never logged, for any parameter.
        if(pkgStr.equals("pkg_sy_alert.get_all_valid")){
            return false;
        }
        // Without a parameter name only the alert check applies, so every other procedure is
        // logged.
        if(parName == null) {
            return true;
        }
        // Password-like input names of these user and crypt procedures are excluded from logging.
        if((pkgStr.equals("pkg_sy_user.login")
                || pkgStr.equals("pkg_sy_user.do_insert") 
                || pkgStr.equals("pkg_sy_user.do_update")
                || pkgStr.equals("pkg_sy_user.do_update_password")
                || pkgStr.equals("pkg_sy_crypt.check_all_passwords"))
                && (parName.equals("in_password") 
                || parName.equals("in_old_plain_text") || parName.equals("in_new_plain_text"))) {
            return false;
        }
        if((pkgStr.equals("pkg_ge_external_transport.do_insert") 
                || pkgStr.equals("pkg_ge_external_transport.do_update")) && parName.equals("in_ftp_password")) {
            return false;
        }
        if(pkgStr.equals("pkg_sy_session.set_info") && parName.equals("in_password")){
            return false;
        }
        return true;
    }

    private boolean isCallToAlert(String pkgStr){
        return pkgStr.equals("pkg_sy_alert.get_all_valid");
    }

    /**
     * Builds one debug line. IN, "in_id", 42, "INTEGER" gives " In: 42 (INTEGER) (in_id)" followed
     * by the parent-object suffix.
     */
    private void writeToLog(int inOutType, String parName, Object obj, String sqlType) {
        StringBuilder logg = new StringBuilder();
        switch (inOutType) {
            case IN:  logg.append(" In: ");
                break;
            case OUT:  logg.append(" Out: ");
                break;
            case INOUT:  logg.append(" In/Out: ");
                break;
        }
        if (obj == null) {
            logg.append("null");
        } else {
            logg.append(obj);
        }
        logg.append(" (");
        logg.append(sqlType);
        logg.append(")");
        if (parName != null) {
            logg.append(" (");
            logg.append(parName);
            logg.append(")");
        }
        logger.debug(logg.toString() + getParentObjectAsLogString());
    }

    /**
     * @return true if the connection is closed or its state cannot be read
     */
    @Override
    public boolean isClosed() {
        // Any failure, including a null conn, reports the connection as closed.
        try {
            return conn.isClosed();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * rollbacks all changes in the session
     */
    @Override
    public void rollback() throws SQLException {
        logger.debug("rollback()" + getParentObjectAsLogString());
        conn.rollback();
        // Ending a transaction restarts the keep-alive countdown, as commit does.
        startStayAlive();    
    }

    /**
     * rollbacks changes up untill named savepoint
     */
    @Override
    public void rollback(String savepointStr) throws SQLException {
        logger.debug("rollback() at: " + savepointStr);
        // Rolls back to a savepoint through a stored procedure rather than the JDBC API. The call
        // runs through exesp, so it also restarts the keep-alive timer.
        SPObjInterface spObj = new SPObj("pkg_transaction.rollback");
        spObj.setIn(savepointStr);
        exesp(spObj);
    }

    @Override
    public void rollback2() throws SQLException {
        logger.debug("rollback2()");
        SPObj spObj = new SPObj("pkg_transaction.rollback");
        // Passes an empty string as the savepoint argument; the false passed to exesp has no
        // effect.
        spObj.setIn("");
        exesp(spObj,false);
    }

    @Override
    public void savepoint(String savepointStr) throws SQLException {
        // A null or empty name does nothing and raises no error.
        if (savepointStr != null && savepointStr.length() > 0) {
            logger.debug("Setting savepoint: " + savepointStr);
            SPObj spObj = new SPObj("pkg_transaction.savepoint");
            spObj.setIn(savepointStr);
            exesp(spObj);
        }
    }

    /**
     * sets prefetch to default value
     */
    @Override
    public void setDefaultPrefetch() throws SQLException {
        conn.setDefaultRowPrefetch(GlobalParams.CONN_PREFE);
    }

    /**
     * sets prefetch to specified value
     */
    @Override
    public void setDefaultPrefetch(int prefetch) throws SQLException {
        conn.setDefaultRowPrefetch(prefetch);
    }

    /**
     * sets connection info (that is logged by Oracle)
     */
    @Override
    public void setInfo(String classNameStr) throws SQLException {
        logger.debug("setInfo()" + getParentObjectAsLogString());
        // Set before the call, so any later reconnect in getConnection sends the info again.
        setInfo = true;
        SPObj spObj = new SPObj("pkg_sy_session.set_info");
        spObj.setIn("in_sy_user_id", GlobalInfo.getUserId());
        spObj.setIn("in_ci_account_ge_org_id", GlobalInfo.getAcctOrgId());        
        spObj.setIn("in_loan_ge_org_id", GlobalInfo.getBranchId());        
        spObj.setIn("in_ci_unit_id", GlobalInfo.getUnitId());
        spObj.setIn("in_ge_org_group_id", GlobalInfo.getOrgGrpId());
        spObj.setIn("in_sequenceid", GlobalInfo.getSequenceId());
        // User "u1" and parent "OrderFrame" give "u1:OrderFrame".
        spObj.setIn("in_info", 
                GlobalInfo.getUserId() + ":" + classNameStr);
        // isLoggable excludes in_password for this procedure, so the value is logged masked as
        // "******".
        spObj.setIn("in_password", GlobalInfo.getUserPwd());
        exesp(spObj);
    }

    /**
     * Does nothing for this connection type.
     */
    @Override
    public void setInfoHttp(String classNameStr, String userId, int acctOrgId, int branchId, int unitId,
            Integer orgGrpId, int sequenceId){
    }

    /**
     * Gets the user id of the session
     */
    @Override
    public String getSessionUserId() throws SQLException {
        logger.debug("getSessionUserId()" + getParentObjectAsLogString());
        SPObj spObj = new SPObj("pkg_sy_session.get_user_id");
        // The output is registered by name and read back by the same name after the call.
        spObj.setOutStr("sy_user_id");
        exesp(spObj);
        return spObj.getStr("sy_user_id");
    }

    /**
     * @param propValue
     *            The keepAlive to set.
     */
    public static void setKeepAlive(boolean propValue) {
        // Static, so it applies to the timer ticks of every instance.
        keepAlive = propValue;
    }

    /**
     * This method sets the trace flag and traces this session.
     */
    @Override
    public void setTrace() throws SQLException {
        // Also sets the static flag, so connections created later trace their sessions too.
        trace = true;
        SPObj spObj = new SPObj("pkg_sy_session.trace_this_session");
        exesp(spObj);
    }

    /*
     * Start stay-alive-timer.
     */
    private void startStayAlive() {
        // restart resets the countdown, so the tick fires only after a full interval without a
        // commit, rollback or procedure call.
        if (stayAliveTimer != null && GlobalParams.CONN_KEEP_ALIVE > 0) {
            if (stayAliveTimer.isRunning()) {
                stayAliveTimer.restart();
            } else {
                stayAliveTimer.start();
            }
        }
    }

    /*
     * Stop stay-alive-timer.
     */
    private void stopStayAlive() {
        if (stayAliveTimer != null && GlobalParams.CONN_KEEP_ALIVE > 0) {
            stayAliveTimer.stop();
        }
    }

    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Only the timer of this instance triggers the tick.
            if (object == stayAliveTimer) stayAliveTimer_TimerEvent();
        }
    }

    // Ticking the clock to keep connection up
    void stayAliveTimer_TimerEvent() {
        // The tick runs through the synchronized exesp, so it waits for a call in progress and
        // then restarts the timer itself. get_server_datetime is one of the procedures that raise
        // the root log level to WARN while they run. Failures are only logged, and a closed
        // connection is reopened by the next call.
        if (isKeepAlive() == true) {
            try {
                SPObj spObj = new SPObj("pkg_sy_session.get_server_datetime");
                spObj.setOutDate("date");
                exesp(spObj, false);
            } catch (SQLException e) {
                logger.warn("StayAliveTimer: " + e);
            }
        }
    }
    
    private String getParentObjectAsLogString() {
        // Built once from classNameStr; instances without a parent object use the fixed "Unknown"
        // text.
        if (classNameStrLogString == null && classNameStr != null) {
            classNameStrLogString = " ('Parent object: " + classNameStr + "')";
        }
        return classNameStrLogString != null ? classNameStrLogString
                : classNameStrDefaultLogString;
    }
}
