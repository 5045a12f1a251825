/*
 * Stand-in for the Oracle database server of the library system: a call of
 * a PL/SQL procedure.
 */
package standin.oracle;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.CHAR;

/**
 * A callable statement of the stand-in: a proxy implementing
 * <code>oracle.jdbc.OracleCallableStatement</code> for
 * <code>BEGIN pkg.proc (?, ...); END;</code> and <code>{ call pkg.proc(?, ...) }</code>.
 * It records the IN values set and the OUT types registered, by position;
 * <code>execute()</code> runs the procedure's handler through {@link Call};
 * the getters then read the OUT values.
 */
final class StandinCallableStatement implements InvocationHandler {

    private static final Pattern CALL = Pattern.compile(
            "^\\s*(?:BEGIN\\s+|\\{\\s*call\\s+)([\\w$#]+\\.[\\w$#]+)\\s*\\(", Pattern.CASE_INSENSITIVE);

    private final StandinConnection conn;
    private final Connection connProxy;
    private final Call call;
    private boolean wasNull = false;
    private boolean closed = false;

    private StandinCallableStatement(StandinConnection conn, Connection connProxy, String proc, int nofParams) {
        this.conn = conn;
        this.connProxy = connProxy;
        this.call = new Call(proc, conn.getH2(), conn.getSession(), nofParams);
    }

    static OracleCallableStatement create(StandinConnection conn, Connection connProxy, String sql)
            throws SQLException {
        Matcher matcher = CALL.matcher(sql);
        if (!matcher.find()) {
            throw new SQLFeatureNotSupportedException("Oracle stand-in: no procedure call: " + sql);
        }
        int nofParams = sql.length() - sql.replace("?", "").length();
        return (OracleCallableStatement) Proxy.newProxyInstance(StandinCallableStatement.class.getClassLoader(),
                new Class<?>[] { OracleCallableStatement.class },
                new StandinCallableStatement(conn, connProxy, matcher.group(1).toLowerCase(), nofParams));
    }

    @Override
    public Object invoke(Object proxyObj, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        int nofArgs = args == null ? 0 : args.length;
        if (name.equals("registerOutParameter") || name.equals("registerIndexTableOutParameter")) {
            call.register((Integer) args[0],
                    name.equals("registerOutParameter") ? (Integer) args[1] : oracle.jdbc.OracleTypes.PLSQL_INDEX_TABLE);
            return null;
        }
        if (name.startsWith("set") && nofArgs >= 2 && args[0] instanceof Integer && !name.equals("setFormOfUse")) {
            Object value = name.equals("setNull") ? null : args[1];
            if (value instanceof CHAR) {
                value = ((CHAR) value).stringValue();
            }
            call.setIn((Integer) args[0], value);
            return null;
        }
        if (name.startsWith("get") && nofArgs == 1 && args[0] instanceof Integer) {
            Object value = call.getOut((Integer) args[0]);
            wasNull = value == null;
            return convert(value, method.getReturnType());
        }
        switch (name) {
            case "setFormOfUse":
            case "clearParameters":
            case "clearWarnings":
            case "setQueryTimeout":
            case "setEscapeProcessing":
            case "cancel":
                return null;
            case "execute":
                call.execute();
                return Boolean.FALSE;
            case "executeUpdate":
                call.execute();
                return 0;
            case "wasNull":
                return wasNull;
            // Closing only sets the flag that isClosed reports. Later calls still go through here
            // and work as before, whereas JDBC throws SQLException for calls on a closed
            // statement.
            case "close":
                closed = true;
                return null;
            case "isClosed":
                return closed;
            case "getConnection":
                return connProxy;
            case "getWarnings":
                return null;
            // This returns the proxy for whatever interface is asked for. JDBC unwrap throws
            // SQLException when the statement is not a wrapper for that interface, and
            // isWrapperFor below makes that check here.
            case "unwrap":
                return proxyObj;
            case "isWrapperFor":
                return ((Class<?>) args[0]).isInstance(proxyObj);
            case "equals":
                return proxyObj == args[0];
            case "hashCode":
                return System.identityHashCode(proxyObj);
            case "toString":
                return "StandinCallableStatement[" + call.getProc() + "]";
            default:
                throw new SQLFeatureNotSupportedException("Oracle stand-in: " + method);
        }
    }

    /** Converts an OUT value to the type the getter returns. */
    private static Object convert(Object value, Class<?> type) throws SQLException {
        if (type == int.class || type == long.class || type == double.class || type == float.class
                || type == short.class || type == byte.class) {
            Number number = toNumber(value);
            if (type == int.class) {
                return number.intValue();
            } else if (type == long.class) {
                return number.longValue();
            } else if (type == double.class) {
                return number.doubleValue();
            } else if (type == float.class) {
                return number.floatValue();
            } else if (type == short.class) {
                return number.shortValue();
            }
            return number.byteValue();
        }
        if (type == boolean.class) {
            return value instanceof Boolean ? value : toNumber(value).intValue() != 0;
        }
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            if (value instanceof BigDecimal) {
                return ((BigDecimal) value).toPlainString();
            }
            return value instanceof Clob ? Call.clobText((Clob) value) : value.toString();
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(toNumber(value).toString());
        }
        if (type == Timestamp.class) {
            return toTimestamp(value);
        }
        if (type == Date.class) {
            return new Date(toTimestamp(value).getTime());
        }
        if (type == java.io.Reader.class) {
            return new StringReader(value instanceof Clob ? Call.clobText((Clob) value) : value.toString());
        }
        return value;
    }

    private static Number toNumber(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Number) {
            return (Number) value;
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return new BigDecimal(value.toString().trim());
    }

    private static Timestamp toTimestamp(Object value) {
        if (value instanceof Timestamp) {
            return (Timestamp) value;
        } else if (value instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) value).getTime());
        } else if (value instanceof LocalDateTime) {
            return Timestamp.valueOf((LocalDateTime) value);
        } else if (value instanceof LocalDate) {
            return Timestamp.valueOf(((LocalDate) value).atStartOfDay());
        }
        return Timestamp.valueOf(value.toString());
    }
}
