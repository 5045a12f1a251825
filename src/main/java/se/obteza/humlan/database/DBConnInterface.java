/*
 * Declares the operations a database connection object offers: getting the JDBC Connection, commit
 * and rollback with savepoints, running stored-procedure wrappers given as SPObjInterface, closing
 * the connection's statements, and setting session and trace info. Subclasses supply every
 * operation except getClassNameString, which is the only concrete method here.
 */
package se.obteza.humlan.database;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * <b>Abstract interface for Database connection.</b>
 * 
 * @see DBConn
 */
public abstract class DBConnInterface {
	
	public abstract Connection getConnection() throws SQLException;
	public abstract void cancel() throws SQLException;
	public abstract void close() throws SQLException;
	public abstract void closeApp() throws SQLException;
	public abstract void closecStmt();
	public abstract void closeCallableStatement();
	public abstract void commit() throws SQLException;
	public abstract void commitSilent() throws SQLException;
	public abstract void enableClobAsStream(boolean enableClobAsStream);
	/**
	 * The overload without pTrace and execute_sp with pClose are separate abstract entry points,
	 * so each subclass decides what the flags change.
	 */
	public abstract void exesp(SPObjInterface spObjInt, boolean pTrace) throws SQLException;
	public abstract void exesp(SPObjInterface spObjInt) throws SQLException;
	public abstract void execute_sp(SPObjInterface spObjInt, boolean pClose) throws SQLException;
	public abstract DatabaseMetaData getMetaData() throws SQLException;
	public abstract boolean isClosed();
	public abstract void rollback() throws SQLException;
	public abstract void rollback(String savepoint) throws SQLException;
	public abstract void rollback2() throws SQLException;
	public abstract void savepoint(String key) throws SQLException;
	public abstract void setDefaultPrefetch() throws SQLException;
	public abstract void setDefaultPrefetch(int rows) throws SQLException;
	public abstract void setInfo(String clVariable) throws SQLException;
	public abstract void setInfoHttp(String classNameStr, String userId, int acctOrgId, int branchId, int unitId, Integer orgGrpId, int sequenceId) throws SQLException;
	public abstract String getSessionUserId() throws SQLException;
	public abstract void setTrace() throws SQLException;
	
    /**
     * Returns the class name string without package prefix.
     *
     * @param obj The concerned object
     * @return The class name string
     */
    protected String getClassNameString(Object obj) {

        // getName gives nested classes as "pkg.Outer$Inner", so the result for them is
        // "Outer$Inner".
        String fullPath = obj.getClass().getName();
        // For a class in the default package there is no dot, lastIndexOf returns -1, and
        // substring(0) keeps the whole name.
        int index = fullPath.lastIndexOf('.');
        // Example: "se.obteza.humlan.database.DBConn" has its last dot before "DBConn", so
        // substring(index + 1) returns "DBConn".
        return fullPath.substring(index + 1);
    }
}
