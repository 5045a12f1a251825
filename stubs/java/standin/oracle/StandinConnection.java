/*
 * Stand-in for the Oracle database server of the library system: a
 * connection (database session).
 */
package standin.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;

import oracle.jdbc.OracleConnection;
import oracle.ucp.jdbc.ValidConnection;

/**
 * A connection of the stand-in: a proxy implementing
 * <code>oracle.jdbc.OracleConnection</code> and
 * <code>oracle.ucp.jdbc.ValidConnection</code> over one H2 connection.
 * <ul>
 * <li><code>prepareCall</code> gives a {@link StandinCallableStatement} that runs the procedure's handler;</li>
 * <li>plain SQL, commit, rollback, savepoints, auto-commit and metadata go to H2;</li>
 * <li><code>createARRAY</code>, <code>createStruct</code>, <code>createClob</code> and
 * <code>createNClob</code> give {@link OracleObjects};</li>
 * <li>the session's package state (e.g. the user set by pkg_sy_session.set_info)
 * is kept in {@link #getSession()}.</li>
 * </ul>
 */
public final class StandinConnection implements InvocationHandler {

    private final Connection h2;
    private final Map<String, Object> session = new HashMap<String, Object>();
    private OracleConnection proxy;
    private int defaultRowPrefetch = 10;

    private StandinConnection(Connection h2) {
        this.h2 = h2;
    }

    static OracleConnection create(Connection h2) {
        StandinConnection handler = new StandinConnection(h2);
        handler.proxy = (OracleConnection) Proxy.newProxyInstance(StandinConnection.class.getClassLoader(),
                new Class<?>[] { OracleConnection.class, ValidConnection.class }, handler);
        return handler.proxy;
    }

    /** @return the H2 connection of this session */
    Connection getH2() {
        return h2;
    }

    /** @return the package state of this session */
    Map<String, Object> getSession() {
        return session;
    }

    @Override
    public Object invoke(Object proxyObj, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        int nofArgs = args == null ? 0 : args.length;
        switch (name) {
            case "prepareCall":
                return StandinCallableStatement.create(this, proxy, (String) args[0]);
            case "createARRAY":
            case "createOracleArray":
            case "createArrayOf":
                return OracleObjects.array((String) args[0], (Object[]) args[1]);
            case "createStruct":
                return OracleObjects.struct((String) args[0], (Object[]) args[1]);
            case "createClob":
                return OracleObjects.clob("", false);
            case "createNClob":
                return OracleObjects.clob("", true);
            case "setDefaultRowPrefetch":
                defaultRowPrefetch = (Integer) args[0];
                return null;
            case "getDefaultRowPrefetch":
                return defaultRowPrefetch;
            case "isValid":
                return nofArgs == 0 ? !h2.isClosed() : h2.isValid((Integer) args[0]);
            // This ignores the call, so isValid() still reports the connection usable afterwards;
            // in Oracle UCP, setInvalid marks the connection invalid so that the pool drops it.
            case "setInvalid":
                return null;
            case "unwrap":
                if (((Class<?>) args[0]).isInstance(proxy)) {
                    return proxy;
                }
                return h2.unwrap((Class<?>) args[0]);
            case "isWrapperFor":
                return ((Class<?>) args[0]).isInstance(proxy) || h2.isWrapperFor((Class<?>) args[0]);
            case "equals":
                return proxyObj == args[0];
            case "hashCode":
                return System.identityHashCode(proxyObj);
            case "toString":
                return "StandinConnection[" + h2 + "]";
            default:
                break;
        }
        // Methods that java.sql.Connection does not declare throw SQLFeatureNotSupportedException
        // here, though Oracle's driver implements them.
        Method h2Method;
        try {
            h2Method = Connection.class.getMethod(name, method.getParameterTypes());
        } catch (NoSuchMethodException e) {
            throw new SQLFeatureNotSupportedException("Oracle stand-in: " + method);
        }
        try {
            return h2Method.invoke(h2, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
