package se.obteza.humlan.database;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.exceptions.BTJSQLException;

/**
 * <b>Class containing methods to access and load the database driver.</b><br>
 * <p/>
 * The driver is registered with the DriverManager.<br>
 * </p>
 *
 * @see DBConn
 */

public class DBDriver {
    private static Logger logger = Logger.getLogger(DBDriver.class);

    /**
     * Loads the driver using DriverManager.
     *
     * @throws SQLException if the driver could not be loaded
     */
    public static void load() throws SQLException {
        Class<?> theDriverClass;
        Driver theDriverInstance;

        try {
            theDriverClass = Class.forName(ConnectionParams.getDriver());
            theDriverInstance = (Driver) theDriverClass.newInstance();
            DriverManager.registerDriver(theDriverInstance);

            // If no exception, can proceed
        } catch (Exception e) {
            logger.debug("Exception i load " + e.getMessage());
            throw new BTJSQLException(BookitJFrame.getSuperString("txt_could_not_load_driver"));
        }
    }
}
