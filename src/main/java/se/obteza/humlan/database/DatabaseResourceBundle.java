/*
 * Serves localized texts as a ResourceBundle backed by database rows. The constructor takes the
 * shared connection from GlobalInfo, rejects a missing or closed one, then loads every key/text
 * pair returned for the given package and class into a hash table through a stored procedure.
 * Lookups and key enumeration read only that table, so the texts are fixed once the bundle is
 * built.
 */
package se.obteza.humlan.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import se.obteza.humlan.mainframe.GlobalInfo;

public class DatabaseResourceBundle
        extends ResourceBundle {

    /**
     * Filled once by initTable; both lookup methods read it and never touch the database.
     */
    private Hashtable<String, String> table = null;
    private DBConn dbConn;


    public DatabaseResourceBundle(String pkgStr, String clsStr)
            throws SQLException {

        dbConn = GlobalInfo.getDb();

        if (dbConn == null || dbConn.isClosed()) {

            // The message is itself a text key rather than readable text.
            throw new SQLException("txt_no_db_contact");
        }

        initTable(pkgStr, clsStr);
    }

    /**
     * Returns null for an unknown key; ResourceBundle.getObject then tries the parent bundle and
     * throws MissingResourceException if none has it.
     */
    public final Object handleGetObject(String key) {

        return table.get(key);
    }

    public Enumeration<String> getKeys() {

        return table.keys();
    }

    private void initTable(String pkgStr, String clsStr)
            throws SQLException {

        SPObj spObj = null;
        ResultSet resset = null;

        try {

            table = new Hashtable<String, String>();
            // Inputs are positional, so the order package, class, "%", locale must match the
            // procedure's parameter list.
            spObj = new SPObj("pkg_la_txt.get_key_text");
            // The cursor name only has to match the one passed to getCur after the call.
            spObj.setCur("keyclass");
            spObj.setIn(pkgStr);
            spObj.setIn(clsStr);
            spObj.setIn("%");
            // Locale.toString yields forms such as "sv_SE", so texts follow the JVM default locale
            // at construction time.
            spObj.setIn(Locale.getDefault().toString());

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("keyclass");

            while (resset.next()) {

                // Hashtable rejects null keys and values with NullPointerException, so a row with
                // a null key or text aborts loading; a repeated key keeps the last row's text.
                table.put(resset.getString("la_key_id"), resset.getString("txt"));
            }
        } finally {

            // A failing close is swallowed so it cannot replace an exception already thrown in the
            // try block.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException se) {
                }
            }

            // The statements are closed on both success and failure, after the result set that
            // depends on them.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
