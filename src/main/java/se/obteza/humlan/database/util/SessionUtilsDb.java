package se.obteza.humlan.database.util;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Database session of a connection: used to stop a long running procedure
 * by killing the session that runs it.
 */
public class SessionUtilsDb {

    private DBConn dbConn = null;

    public SessionUtilsDb(DBConn db) {
        dbConn = db;
    }

    /**
     * @return the id of the database session of the connection
     */
    public int getSessionId() throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_session.get_session_id");
        spObj.setOutint("out_session_id");
        dbConn.exesp(spObj);
        return spObj.getint("out_session_id");
    }

    /**
     * Kills a database session.
     */
    public void killSession(int sessionId) throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_session.kill_session");
        spObj.setIn(sessionId);
        dbConn.exesp(spObj);
    }
}
