package se.obteza.humlan.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;

/**
 * <b>Interface of a stored procedure call object.</b>
 * <p>
 * The parameters of a call are laid out as: in/out parameters (cursors,
 * arrays, structs) first, then the IN parameters, then the OUT parameters,
 * and last (when set by {@link #setErr()}) the error OUT parameters
 * code, message and procedure name.
 *
 * @see SPObj
 * @see OracleDBConn#execute_sp(SPObjInterface, boolean)
 */
public interface SPObjInterface {

    public String getPkg();
    public String getParam();

    public int getNofIn();
    public int getNofOut();
    public int getNofInOut();
    public int getNofInOutCur();
    public int getNofOutErr();

    public int getInOutType(int index);
    public Object getInOut(int index);
    public String getOutTypeName();
    public boolean isDelayedCur();
    public void setCStmt(OracleCallableStatement cStmt);

    public Object getIn(int index);
    public int getInType(int index);
    public String getInParName(int index);
    public List<Boolean> getInFormOfUseList();
    public List<Boolean> getOutFormOfUseList();

    public int getOutType(int index);
    public String getOutParName(int index);
    public CustomOraclePlSqlIndexTable getPlsqlIndexTableInfo(int index);

    public void setIn(String value);
    public void setOutV(List<Object> outV);
    public void setErr();
    public ResultSet getResultSet();
    public List<Object> getResponse() throws SQLException;
}
