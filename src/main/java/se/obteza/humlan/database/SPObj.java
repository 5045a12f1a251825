package se.obteza.humlan.database;

import java.io.Reader;
import java.io.StringReader;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

/**
 * <b>A stored procedure call.</b>
 * <p>
 * Collects the parameters of one call of a PL/SQL procedure in the order the
 * procedure declares them: in/out parameters (cursors, arrays) first
 * ({@link #setCur}, {@link #setArray}, {@link #setDelayedCur}), then the IN
 * parameters ({@link #setIn}), then the OUT parameters ({@link #setOutStr},
 * {@link #setOutint}, ...). {@link #setErr()} adds the three error OUT
 * parameters (code, message, procedure name) that end every procedure.
 * After {@link DBConn#exesp} the OUT values are read by their names.
 */
public class SPObj implements SPObjInterface {

    private static Logger logger = Logger.getLogger(SPObj.class);

    /** Number of error OUT parameters: code, message and procedure name. */
    private static final int NOF_OUT_ERR = 3;

    private String pkgStr = null;

    private List<Integer> inOutTypeList = new ArrayList<Integer>();
    private List<String> inOutNameList = new ArrayList<String>();
    private List<Object> inOutList = new ArrayList<Object>();

    private List<Object> inList = new ArrayList<Object>();
    private List<Integer> inTypeList = new ArrayList<Integer>();
    private List<String> inNameList = new ArrayList<String>();
    private List<Boolean> inFormOfUseList = new ArrayList<Boolean>();

    private List<Integer> outTypeList = new ArrayList<Integer>();
    private List<String> outNameList = new ArrayList<String>();
    private List<Boolean> outFormOfUseList = new ArrayList<Boolean>();
    private List<CustomOraclePlSqlIndexTable> plsqlIndexTableList = new ArrayList<CustomOraclePlSqlIndexTable>();

    private String outTypeName = null;
    private boolean delayedCur = false;
    private boolean errSet = false;
    private OracleCallableStatement cStmt = null;
    private ResultSet delayedResSet = null;

    private List<Object> outV = new ArrayList<Object>();

    /**
     * Creates a call object used only to build Oracle object values
     * (see {@link #createArray}, {@link #createStruct}).
     */
    public SPObj() {
    }

    /**
     * @param pkgStr the procedure, "package.procedure"
     */
    public SPObj(String pkgStr) {
        this.pkgStr = pkgStr;
    }

    // ------------------------------------------------------------ in/out

    /**
     * Adds an in/out cursor parameter.
     * @param name the name the cursor is read with in {@link #getCur(String)}
     */
    public void setCur(String name) {
        addInOut(name, OracleTypes.CURSOR);
    }

    /**
     * Adds an in/out array parameter (e.g. the "errorLog").
     * @param name the name the array is read with in {@link #getArray(String)}
     * @param typeName the Oracle type name of the array
     */
    public void setArray(String name, String typeName) {
        outTypeName = typeName;
        addInOut(name, Types.ARRAY);
    }

    /**
     * Makes the first parameter a cursor that is fetched after the call,
     * through {@link #getDelayedCur()}; the statement stays open.
     */
    public void setDelayedCur() {
        delayedCur = true;
    }

    private void addInOut(String name, int type) {
        inOutNameList.add(name);
        inOutTypeList.add(type);
        inOutList.add(null);
    }

    // ------------------------------------------------------------ IN

    private void addIn(String name, Object value, int type, boolean unicode) {
        inNameList.add(name);
        inList.add(value);
        inTypeList.add(type);
        inFormOfUseList.add(unicode);
    }

    @Override
    public void setIn(String value) {
        addIn(null, value, Types.VARCHAR, false);
    }

    /**
     * @param unicode true for a national character set (NVARCHAR2) parameter
     */
    public void setIn(String value, boolean unicode) {
        addIn(null, value, Types.VARCHAR, unicode);
    }

    public void setIn(Integer value) {
        addIn(null, value, Types.INTEGER, false);
    }

    public void setIn(int value) {
        setIn(Integer.valueOf(value));
    }

    public void setIn(Long value) {
        addIn(null, value, Types.BIGINT, false);
    }

    public void setIn(long value) {
        setIn(Long.valueOf(value));
    }

    /** A boolean is passed as the number 1 (true) or 0 (false). */
    public void setIn(boolean value) {
        setIn(Integer.valueOf(value ? 1 : 0));
    }

    public void setIn(Boolean value) {
        setIn(value == null ? null : Integer.valueOf(value.booleanValue() ? 1 : 0));
    }

    public void setIn(Double value) {
        addIn(null, value, Types.DOUBLE, false);
    }

    public void setIn(double value) {
        setIn(Double.valueOf(value));
    }

    public void setIn(Date value) {
        addIn(null, value, Types.DATE, false);
    }

    public void setIn(java.util.Date value) {
        setIn(value == null ? null : new Date(value.getTime()));
    }

    public void setIn(Timestamp value) {
        addIn(null, value, Types.TIMESTAMP, false);
    }

    public void setIn(byte[] value) {
        addIn(null, value, Types.LONGVARBINARY, false);
    }

    public void setIn(Clob value) {
        setIn(value, false);
    }

    /**
     * @param unicode true for an NCLOB parameter
     */
    public void setIn(Clob value, boolean unicode) {
        addIn(null, value, Types.CLOB, unicode);
    }

    public void setIn(Struct value) {
        addIn(null, value, Types.STRUCT, false);
    }

    public void setInARRAY(Array value) {
        addIn(null, value, Types.ARRAY, false);
    }

    /**
     * Adds an IN array parameter that is null.
     * @param typeName the Oracle type name of the array
     */
    public void setInARRAY(String typeName) {
        addIn(null, typeName, Types.ARRAY, false);
    }

    public void setInBlob(byte[] value) {
        addIn(null, value, Types.BLOB, false);
    }

    // named IN parameters (the name is used for logging)

    public void setIn(String name, String value) {
        addIn(name, value, Types.VARCHAR, false);
    }

    public void setIn(String name, Integer value) {
        addIn(name, value, Types.INTEGER, false);
    }

    public void setIn(String name, int value) {
        setIn(name, Integer.valueOf(value));
    }

    // ------------------------------------------------------------ OUT

    private void addOut(String name, int type, boolean unicode) {
        outNameList.add(name);
        outTypeList.add(type);
        outFormOfUseList.add(unicode);
    }

    public void setOutStr(String name) {
        addOut(name, Types.VARCHAR, false);
    }

    public void setOutStr(String name, boolean unicode) {
        addOut(name, Types.VARCHAR, unicode);
    }

    public void setOutint(String name) {
        addOut(name, Types.INTEGER, false);
    }

    /** A boolean OUT is the number 1 (true) or 0 (false). */
    public void setOutbool(String name) {
        addOut(name, Types.INTEGER, false);
    }

    public void setOutdouble(String name) {
        addOut(name, Types.DOUBLE, false);
    }

    public void setOutDate(String name) {
        addOut(name, Types.DATE, false);
    }

    public void setOutTimestamp(String name) {
        addOut(name, Types.TIMESTAMP, false);
    }

    public void setOutArray(String name, String typeName) {
        outTypeName = typeName;
        addOut(name, Types.ARRAY, false);
    }

    /**
     * @param unicode true for an NCLOB parameter
     */
    public void setOutClob(String name, boolean unicode) {
        addOut(name, OracleTypes.CLOB, unicode);
    }

    /**
     * Adds the error OUT parameters code, message and procedure name
     * (once). Called by the connection before every call.
     */
    @Override
    public void setErr() {
        if (!errSet) {
            errSet = true;
            addOut("err_code", Types.INTEGER, false);
            addOut("err_message", Types.VARCHAR, false);
            addOut("err_procedure", Types.VARCHAR, false);
        }
    }

    // ------------------------------------------------------------ results

    @Override
    public void setOutV(List<Object> outV) {
        this.outV = outV;
    }

    @Override
    public List<Object> getResponse() throws SQLException {
        return outV;
    }

    private Object getOut(String name) {
        int index = outNameList.indexOf(name);
        if (index < 0) {
            index = inOutNameList.indexOf(name);
            if (index >= 0) {
                index += outNameList.size();
            }
        }
        if (index < 0) {
            logger.warn("No parameter " + name + " in " + pkgStr);
            return null;
        }
        return index < outV.size() ? outV.get(index) : null;
    }

    public String getStr(String name) {
        return (String) getOut(name);
    }

    public Integer getInt(String name) {
        return (Integer) getOut(name);
    }

    public int getint(String name) {
        Integer value = getInt(name);
        return value == null ? 0 : value.intValue();
    }

    public boolean getbool(String name) {
        return getint(name) == 1;
    }

    public Double getDouble(String name) {
        return (Double) getOut(name);
    }

    public Date getDate(String name) {
        return (Date) getOut(name);
    }

    public Timestamp getTimestamp(String name) {
        return (Timestamp) getOut(name);
    }

    public Array getOutArray(String name) {
        return (Array) getOut(name);
    }

    public Array getArray(String name) {
        return (Array) getOut(name);
    }

    public ResultSet getCur(String name) {
        return (ResultSet) getOut(name);
    }

    /**
     * @return a CLOB OUT parameter as a stream (see DBConn.enableClobAsStream)
     */
    public Reader getClobStream(String name) {
        Object value = getOut(name);
        if (value instanceof String) {
            return new StringReader((String) value);
        }
        return (Reader) value;
    }

    /**
     * @return the cursor of a call with {@link #setDelayedCur()}
     */
    public ResultSet getDelayedCur() throws SQLException {
        if (delayedResSet == null && cStmt != null) {
            delayedResSet = cStmt.getCursor(1);
        }
        return delayedResSet;
    }

    @Override
    public ResultSet getResultSet() {
        if (delayedCur) {
            return delayedResSet;
        }
        for (int i = 0; i < inOutTypeList.size(); i++) {
            if (inOutTypeList.get(i) == OracleTypes.CURSOR) {
                int index = outNameList.size() + i;
                return index < outV.size() ? (ResultSet) outV.get(index) : null;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ Oracle objects

    /**
     * Creates an Oracle collection (e.g. NUMBER_TAB) for an IN parameter.
     */
    public Array createArray(Connection con, String typeName, Object[] elements) throws SQLException {
        return ((OracleConnection) con).createARRAY(typeName, elements);
    }

    /**
     * Creates an Oracle object (e.g. CATALOG_FIELD_TYPE).
     */
    public Struct createStruct(Connection con, String typeName, Object[] attributes) throws SQLException {
        return ((OracleConnection) con).createStruct(typeName, attributes);
    }

    /**
     * Creates a temporary CLOB (NCLOB when unicode) holding the text.
     */
    public Clob createCLOB(Connection con, String text, boolean unicode) throws SQLException {
        OracleConnection oraConn = (OracleConnection) con;
        Clob clob = unicode ? oraConn.createNClob() : oraConn.createClob();
        clob.setString(1, text);
        return clob;
    }

    // ------------------------------------------------------------ SPObjInterface

    @Override
    public String getPkg() {
        return pkgStr;
    }

    @Override
    public String getParam() {
        int nofParams = getNofInOutCur() + (delayedCur ? 1 : 0) + getNofIn() + getNofOut();
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < nofParams; i++) {
            params.append(i == 0 ? "?" : ", ?");
        }
        return params.toString();
    }

    @Override
    public int getNofIn() {
        return inList.size();
    }

    @Override
    public int getNofOut() {
        return outTypeList.size();
    }

    @Override
    public int getNofInOut() {
        int nofInOut = 0;
        for (Object value : inOutList) {
            if (value != null) {
                nofInOut++;
            }
        }
        return nofInOut;
    }

    @Override
    public int getNofInOutCur() {
        return inOutTypeList.size();
    }

    @Override
    public int getNofOutErr() {
        return errSet ? NOF_OUT_ERR : 0;
    }

    @Override
    public int getInOutType(int index) {
        return inOutTypeList.get(index);
    }

    @Override
    public Object getInOut(int index) {
        return inOutList.get(index);
    }

    @Override
    public String getOutTypeName() {
        return outTypeName;
    }

    @Override
    public boolean isDelayedCur() {
        return delayedCur;
    }

    @Override
    public void setCStmt(OracleCallableStatement cStmt) {
        this.cStmt = cStmt;
        delayedResSet = null;
    }

    @Override
    public Object getIn(int index) {
        return inList.get(index);
    }

    @Override
    public int getInType(int index) {
        return inTypeList.get(index);
    }

    @Override
    public String getInParName(int index) {
        return inNameList.get(index);
    }

    @Override
    public List<Boolean> getInFormOfUseList() {
        return inFormOfUseList;
    }

    @Override
    public List<Boolean> getOutFormOfUseList() {
        return outFormOfUseList;
    }

    @Override
    public int getOutType(int index) {
        return outTypeList.get(index);
    }

    @Override
    public String getOutParName(int index) {
        return outNameList.get(index);
    }

    @Override
    public CustomOraclePlSqlIndexTable getPlsqlIndexTableInfo(int index) {
        return plsqlIndexTableList.get(index);
    }
}
