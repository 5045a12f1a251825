package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for the object codes (material designations) of catalogue records.
 */
public class CaObjCode {

    private DBConn dbConn = null;

    public CaObjCode(DBConn db) {
        dbConn = db;
    }

    /**
     * Reads all object codes.
     * @param orderBy 1 = by code, 2 = by description
     * @return the descriptions keyed by object code
     * @throws SQLException
     */
    public OrderedTable<String, String> getAllCaObjCodes(int orderBy) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_object_code.get_all");
            spObj.setCur("obj");
            spObj.setIn(orderBy);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("obj");
            OrderedTable<String, String> objCodeTab = new OrderedTable<String, String>();
            while (resset.next()) {
                objCodeTab.put(resset.getString("ca_object_code_id"), resset.getString("descr"));
            }
            return objCodeTab;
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
