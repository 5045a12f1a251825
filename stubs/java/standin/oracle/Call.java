/*
 * Stand-in for the Oracle database server of the library system: one call
 * of a PL/SQL procedure, given to the procedure's handler.
 */
package standin.oracle;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Struct;
import java.sql.Types;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

/**
 * <b>One call of a PL/SQL procedure, and how procedures are answered.</b>
 *
 * <h3>Handler convention</h3>
 * A procedure <code>pkg_xx_yy.proc_name</code> is answered by the public method
 * <code>proc_name(Call c)</code> of the class <code>standin.oracle.pkg.PkgXxYy</code>
 * (the package name in CamelCase; public no-argument constructor; one instance per
 * JVM, so keep no state in fields). The method does the procedure's work with SQL
 * on the H2 tables (stubs/resources/standin/schema.sql, data.sql) and sets the OUT
 * values. A procedure without a handler logs one warning and succeeds: OUTs null,
 * cursors empty. No job may rest on that. A procedure that ends with {@link #fail}
 * leaves none of its own changes; commit and rollback are the program's.
 * <p>
 * Parameters are read and set <b>by position</b> (1-based), in the order the
 * program's SPObj lays them out: in/out parameters (cursors, in/out arrays) first,
 * then the IN parameters, then the OUT parameters, then three error OUTs (code,
 * message, procedure name) that {@link #fail} fills and that are 0/null on success.
 * Example, <code>pkg_sy_user.login</code>: 1 user id, 2 password (IN), 3..11 OUTs,
 * 12..14 error OUTs:
 * <pre>
 * public void login(Call c) throws SQLException {
 *     Object[] user = c.row("SELECT ge_org_id_account, superuser FROM sy_user WHERE sy_user_id = ?", c.str(1));
 *     if (user == null) {
 *         throw c.fail(51325, "Wrong user name or password");
 *     }
 *     c.out(3, user[0]);
 *     ...
 * }
 * public void get_all(Call c) throws SQLException {      // cursor at position 1
 *     c.cursor(1, "SELECT sy_role_id, name FROM sy_role ORDER BY name");
 * }
 * </pre>
 * Helpers: IN values {@link #in}, {@link #str}, {@link #num}, {@link #elements};
 * OUT values {@link #out}, {@link #cursor}, {@link #array}, {@link #struct};
 * SQL {@link #query}, {@link #row}, {@link #value}, {@link #update}; errors
 * {@link #fail}; the session's package state {@link #session()} and
 * {@link #user()} (set by pkg_sy_user.login / pkg_sy_session.set_info).
 * Cursors are H2 result sets: their column labels are the ones the program reads
 * (write <code>SELECT x AS label</code>); NUMBER values are read as BigDecimal
 * like from Oracle. Elements and attributes of arrays and structs: numbers as
 * BigDecimal, texts as String.
 */
public final class Call {

    private static Logger logger = Logger.getLogger(Call.class);

    private static final String HANDLER_PACKAGE = "standin.oracle.pkg.";
    private static final Map<String, Object> handlers = new HashMap<String, Object>();
    private static final Set<String> warned = new HashSet<String>();

    /** Thrown by {@link #fail}: ends the procedure with an error code and message. */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final String proc;
    private final Connection db;
    private final Map<String, Object> session;
    private final int nofParams;
    private final Object[] ins;
    private final int[] outTypes;
    private final Object[] outs;
    private final boolean[] outSet;

    Call(String proc, Connection db, Map<String, Object> session, int nofParams) {
        this.proc = proc;
        this.db = db;
        this.session = session;
        this.nofParams = nofParams;
        ins = new Object[nofParams + 1];
        outTypes = new int[nofParams + 1];
        outs = new Object[nofParams + 1];
        outSet = new boolean[nofParams + 1];
    }

    // ------------------------------------------------------------ recording (statement)

    String getProc() {
        return proc;
    }

    void register(int pos, int sqlType) {
        outTypes[pos] = sqlType;
    }

    void setIn(int pos, Object value) {
        ins[pos] = value;
    }

    Object getOut(int pos) {
        return outs[pos];
    }

    /** Runs the handler of the procedure, then fills what it left unset. */
    void execute() throws SQLException {
        java.util.Arrays.fill(outs, null);
        java.util.Arrays.fill(outSet, false);
        Method method = findHandler();
        if (method != null) {
            // like Oracle, a failed procedure leaves no changes of its own
            Savepoint savepoint = db.getAutoCommit() ? null : db.setSavepoint();
            try {
                method.invoke(handlers.get(proc.substring(0, proc.indexOf('.'))), this);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Failure) {
                    Failure failure = (Failure) e.getCause();
                    if (savepoint != null) {
                        db.rollback(savepoint);
                    }
                    setError(failure.code, failure.getMessage());
                } else if (e.getCause() instanceof SQLException) {
                    throw (SQLException) e.getCause();
                } else {
                    throw new SQLException("Stand-in handler of " + proc + " failed", e.getCause());
                }
            } catch (IllegalAccessException e) {
                throw new SQLException(e);
            }
        }
        if (hasErrorOuts() && !outSet[nofParams - 2]) {
            setError(0, null);
        }
        for (int pos = 1; pos <= nofParams; pos++) {
            if (outTypes[pos] == OracleTypes.CURSOR && outs[pos] == null) {
                cursor(pos, "SELECT * FROM DUAL WHERE 1 = 0");
            }
        }
    }

    private Method findHandler() {
        String pkg = proc.substring(0, proc.indexOf('.'));
        String procName = proc.substring(proc.indexOf('.') + 1);
        synchronized (handlers) {
            try {
                if (!handlers.containsKey(pkg)) {
                    StringBuilder cls = new StringBuilder();
                    for (String part : pkg.split("_")) {
                        if (part.length() > 0) {
                            cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                        }
                    }
                    Object handler = null;
                    try {
                        handler = Class.forName(HANDLER_PACKAGE + cls).getConstructor().newInstance();
                    } catch (ClassNotFoundException e) {
                        // no handler class for the package
                    }
                    handlers.put(pkg, handler);
                }
                Object handler = handlers.get(pkg);
                if (handler != null) {
                    return handler.getClass().getMethod(procName, Call.class);
                }
            } catch (NoSuchMethodException e) {
                // no handler method for the procedure
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Stand-in handler class of " + pkg, e);
            }
            if (warned.add(proc)) {
                logger.warn("Oracle stand-in: no handler for " + proc + ", answered with empty OUT values");
            }
            return null;
        }
    }

    private boolean hasErrorOuts() {
        return nofParams >= 3 && isNumberType(outTypes[nofParams - 2]);
    }

    private static boolean isNumberType(int type) {
        return type == Types.INTEGER || type == Types.NUMERIC || type == Types.BIGINT || type == Types.DECIMAL;
    }

    private void setError(int code, String message) {
        if (!hasErrorOuts()) {
            throw new IllegalStateException(proc + " has no error OUT parameters for error " + code + ": " + message);
        }
        out(nofParams - 2, code);
        out(nofParams - 1, message);
        out(nofParams, code == 0 ? null : proc);
    }

    // ------------------------------------------------------------ for handlers: IN

    /** @return the procedure's name, "pkg_xx.proc" */
    public String proc() {
        return proc;
    }

    /** @return the IN value at the position as set (null for NULL) */
    public Object in(int pos) {
        return ins[pos];
    }

    /** @return the IN value at the position as a String (CLOBs read fully) */
    public String str(int pos) throws SQLException {
        Object value = ins[pos];
        if (value == null) {
            return null;
        } else if (value instanceof Clob) {
            return clobText((Clob) value);
        } else if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    /** @return the IN value at the position as an Integer */
    public Integer num(int pos) {
        Object value = ins[pos];
        if (value == null) {
            return null;
        } else if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.valueOf(value.toString().trim());
    }

    /** @return the elements of the IN array (or index table) at the position, null for NULL */
    public Object[] elements(int pos) throws SQLException {
        Object value = ins[pos];
        if (value instanceof Array) {
            return (Object[]) ((Array) value).getArray();
        }
        return (Object[]) value;
    }

    // ------------------------------------------------------------ for handlers: OUT

    /** Sets the OUT (or in/out) value at the position. */
    public void out(int pos, Object value) {
        outs[pos] = value;
        outSet[pos] = true;
    }

    /** Sets the cursor at the position to the rows of the query. */
    public void cursor(int pos, String sql, Object... args) throws SQLException {
        out(pos, query(sql, args));
    }

    /** @return a collection value (e.g. type POWN.SY_ERROR_TABLE_TYPE) for an OUT */
    public Array array(String typeName, Object... elements) throws SQLException {
        return OracleObjects.array(typeName, elements);
    }

    /** @return an object value for an element of an OUT collection */
    public Struct struct(String typeName, Object... attributes) throws SQLException {
        return OracleObjects.struct(typeName, attributes);
    }

    /**
     * Ends the procedure with an error: the error OUTs get the code (business
     * messages have codes from 50000) and the message. Does not return.
     */
    public Failure fail(int code, String message) {
        throw new Failure(code, message);
    }

    // ------------------------------------------------------------ for handlers: SQL and session

    /** @return the H2 connection of the session (same transaction as the program's commit/rollback) */
    public Connection db() {
        return db;
    }

    /** @return the rows of the query (also used as a cursor) */
    public ResultSet query(String sql, Object... args) throws SQLException {
        PreparedStatement stmt = prepare(sql, args);
        stmt.closeOnCompletion();
        return stmt.executeQuery();
    }

    /** @return the first row of the query as values, or null when there is none */
    public Object[] row(String sql, Object... args) throws SQLException {
        try (PreparedStatement stmt = prepare(sql, args); ResultSet resset = stmt.executeQuery()) {
            if (!resset.next()) {
                return null;
            }
            Object[] row = new Object[resset.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = resset.getObject(i + 1);
            }
            return row;
        }
    }

    /** @return the first column of the first row of the query, or null */
    public Object value(String sql, Object... args) throws SQLException {
        Object[] row = row(sql, args);
        return row == null ? null : row[0];
    }

    /** @return the number of rows changed by the statement */
    public int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement stmt = prepare(sql, args)) {
            return stmt.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement stmt = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i] instanceof Clob ? clobText((Clob) args[i]) : args[i];
            stmt.setObject(i + 1, arg);
        }
        return stmt;
    }

    /** @return the package state of the session (kept while the connection lives) */
    public Map<String, Object> session() {
        return session;
    }

    /** @return the user of the session (set at login and by pkg_sy_session.set_info), or null */
    public String user() {
        return (String) session.get("sy_user_id");
    }

    static String clobText(Clob clob) throws SQLException {
        StringBuilder text = new StringBuilder();
        try (Reader reader = clob.getCharacterStream()) {
            char[] buf = new char[1024];
            int n;
            while ((n = reader.read(buf)) > -1) {
                text.append(buf, 0, n);
            }
        } catch (IOException e) {
            throw new SQLException(e);
        }
        return text.toString();
    }
}
