package se.obteza.humlan.database.ca.index;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Data access for the authority indexes: the authorised forms of names and subjects.
 */
public class CaIndexAuth {

    private DBConn dbConn = null;

    public CaIndexAuth(DBConn db) {
        dbConn = db;
    }

    /**
     * Finds the authorised forms beginning with a text.
     * @param searchCode the authority index (1 personal names, 2 subjects)
     * @param text the beginning of the form
     * @return the authorised forms, in alphabetical order
     * @throws SQLException
     */
    public List<CaIndexAuthCon> search(int searchCode, String text) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_index_auth.search");
            spObj.setCur("auth");
            spObj.setIn(searchCode);
            spObj.setIn(text, true);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("auth");
            List<CaIndexAuthCon> list = new ArrayList<CaIndexAuthCon>();
            while (resset.next()) {
                CaIndexAuthCon con = new CaIndexAuthCon();
                con.setCaCatalogId(resset.getInt("ca_catalog_id"));
                con.setAuthorizeValueOne(resset.getString("authorize_value_1"));
                con.setAuthorizeValueTwo(resset.getString("authorize_value_2"));
                list.add(con);
            }
            return list;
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
