package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The MARC21 coded values (leader, 006, 007 and 008 positions) the cataloguer chooses from,
 * read once with {@link #getAllChoices()} and then handed out per choice list.
 */
public class CaCataloguingM21Choice {

    private DBConn dbConn = null;

    private Map<Integer, OrderedTable<String, String>> choices = new HashMap<Integer, OrderedTable<String, String>>();

    public CaCataloguingM21Choice(DBConn db) {
        dbConn = db;
    }

    /**
     * Reads all choice lists.
     * @throws SQLException
     */
    public void getAllChoices() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_cataloguing_m21_choice.get_all");
            spObj.setCur("choices");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("choices");
            choices.clear();
            while (resset.next()) {
                Integer choiceId = resset.getInt("ca_cataloguing_m21_choice_id");
                OrderedTable<String, String> data = choices.get(choiceId);
                if (data == null) {
                    data = new OrderedTable<String, String>();
                    choices.put(choiceId, data);
                }
                data.put(resset.getString("code"), resset.getString("code") + " - " + resset.getString("descr"));
            }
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

    /**
     * @param choiceId a choice list
     * @return a copy of the values of the list (code to "code - description"), empty when unknown
     */
    public OrderedTable<String, String> getChoiceDataForId(int choiceId) {
        OrderedTable<String, String> data = choices.get(choiceId);
        return data == null ? new OrderedTable<String, String>() : new OrderedTable<String, String>(data);
    }
}
