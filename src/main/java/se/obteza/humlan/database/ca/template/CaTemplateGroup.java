/*
 * Reads every cataloguing template group with one stored procedure call that returns a cursor,
 * building one CaTemplateGroupCon per row keyed by group id. The result set and the connection's
 * statements are closed in finally, whether the read succeeds or not.
 */
package se.obteza.humlan.database.ca.template;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for the catalogue template groups.
 */
public class CaTemplateGroup {

    private DBConn dbConn = null;

    public CaTemplateGroup(DBConn db) {
        dbConn = db;
    }

    /**
     * Reads all template groups.
     * @return the groups keyed by template group id
     * @throws SQLException
     */
    public OrderedTable<Integer, CaTemplateGroupCon> getAll() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_template_group.get_all");
            spObj.setCur("groups");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("groups");
            OrderedTable<Integer, CaTemplateGroupCon> groups = new OrderedTable<Integer, CaTemplateGroupCon>();
            // Rows are put in the order the cursor returns them; a NULL id column reads as 0
            // through getInt.
            while (resset.next()) {
                CaTemplateGroupCon con = new CaTemplateGroupCon();
                con.caTemplateGroupId = resset.getInt("ca_template_group_id");
                con.nameStr = resset.getString("name");
                groups.put(con.caTemplateGroupId, con);
            }
            return groups;
        } finally {
            // resset stays null if the call fails before the cursor is fetched; close errors are
            // ignored so they cannot hide the first exception.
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
