/*
 * Reads every literary category through one stored procedure cursor and returns them in a table
 * keyed by category id.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for the literary categories.
 */
public class CaLitCat {

    private DBConn dbConn = null;

    public CaLitCat(DBConn db) {
        dbConn = db;
    }

    /**
     * Reads all literary categories.
     * @return the categories keyed by category id
     * @throws SQLException
     */
    public OrderedTable<Integer, CaLitCatCon> getAllLitCategories() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_lit_category.get_all");
            // The cursor is registered under the name litcat before execution so that getCur can
            // fetch it under the same name afterwards.
            spObj.setCur("litcat");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("litcat");
            OrderedTable<Integer, CaLitCatCon> ordTab = new OrderedTable<Integer, CaLitCatCon>();
            while (resset.next()) {
                CaLitCatCon con = new CaLitCatCon();
                // getInt yields 0 for a NULL id; the int is autoboxed into the Integer field,
                // which is then used as the key.
                con.caLitCatIdInt = resset.getInt("ca_lit_category_id");
                con.nameStr = resset.getString("name");
                ordTab.put(con.caLitCatIdInt, con);
            }
            return ordTab;
        } finally {
            // A close error is ignored so it cannot replace an exception from the query; the
            // statements are released in every case.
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
