/*
 * Loads the authority controlled field definitions with one cursor read, keyed by field code. Each
 * row gives a field's index lexeme and the authority field and lexeme it links to. The cursor and
 * statements are closed in finally whether the read succeeds or throws.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for the authority controlled fields.
 */
public class CaAuthField {

    private DBConn dbConn = null;

    public CaAuthField(DBConn db) {
        dbConn = db;
    }

    /**
     * Reads the authority controlled fields with their index parameters.
     * @return the fields keyed by field code
     * @throws SQLException
     */
    public OrderedTable<String, CaAuthFieldCon> getAllAuthFieldIndexParam() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_auth_field.get_all_index_param");
            spObj.setCur("authfields");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("authfields");
            OrderedTable<String, CaAuthFieldCon> ordTab = new OrderedTable<String, CaAuthFieldCon>();
            while (resset.next()) {
                CaAuthFieldCon con = new CaAuthFieldCon();
                con.fieldCode = resset.getString("field_code");
                // JDBC getInt returns 0 for a SQL NULL, so a missing lexeme id arrives as 0, not
                // null, even though the field is an Integer; the same holds for the authority
                // lexeme below.
                con.caLexemaId = resset.getInt("ca_lexeme_id");
                con.authFieldCode = resset.getString("auth_field_code");
                con.authCaLexemaId = resset.getInt("auth_ca_lexeme_id");
                // Keyed by field code, so callers look up a field's settings by its code string.
                ordTab.put(con.fieldCode, con);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
