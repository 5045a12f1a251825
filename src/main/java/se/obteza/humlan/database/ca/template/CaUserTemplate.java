package se.obteza.humlan.database.ca.template;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for the cataloguing templates of a user.
 */
public class CaUserTemplate {

    private DBConn dbConn = null;

    public CaUserTemplate(DBConn db) {
        dbConn = db;
    }

    /**
     * Reads the templates a user may use.
     * @param syUserId the user
     * @param syCaTemplateTypeId a template type, or null for all types
     * @param caTemplateGroupId a template group, or null for all groups
     * @return the templates keyed by user template id
     * @throws SQLException
     */
    public OrderedTable<Integer, CaUserTemplateCon> getAllForUser(String syUserId, Integer syCaTemplateTypeId,
            Integer caTemplateGroupId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_user_template.get_all_for_user");
            spObj.setCur("templates");
            spObj.setIn(syUserId);
            spObj.setIn(syCaTemplateTypeId);
            spObj.setIn(caTemplateGroupId);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("templates");
            OrderedTable<Integer, CaUserTemplateCon> templates = new OrderedTable<Integer, CaUserTemplateCon>();
            while (resset.next()) {
                CaUserTemplateCon con = new CaUserTemplateCon();
                con.caUserTemplateId = resset.getInt("ca_user_template_id");
                con.caTemplateId = resset.getInt("ca_template_id");
                con.syCaTemplateTypeId = resset.getInt("sy_ca_template_type_id");
                con.nameStr = resset.getString("name");
                templates.put(con.caUserTemplateId, con);
            }
            return templates;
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
     * Reads all cataloguing templates (id mapped to name), for choosing the ones a user may use.
     */
    public OrderedTable<Integer, String> getAllTemplates() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_user_template.get_all_templates");
            spObj.setCur("templates");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("templates");
            OrderedTable<Integer, String> templates = new OrderedTable<Integer, String>();
            while (resset.next()) {
                templates.put(resset.getInt("ca_template_id"), resset.getString("name"));
            }
            return templates;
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
     * Sets the templates a user may use.
     * @param syUserId the user
     * @param caTemplateIdsStr the template ids, separated by commas
     */
    public void setTemplatesForUser(String syUserId, String caTemplateIdsStr) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_user_template.do_set_for_user");
        spObj.setIn(syUserId);
        spObj.setIn(caTemplateIdsStr);
        dbConn.exesp(spObj);
    }

    /**
     * Reads the user's default template.
     * @param syUserId the user
     * @return the template id, or null when the user has none
     * @throws SQLException
     */
    public Integer getDefaultTemplate(String syUserId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_user_template.get_default_template");
        spObj.setIn(syUserId);
        spObj.setOutint("ca_template_id");

        dbConn.exesp(spObj);

        return spObj.getInt("ca_template_id");
    }
}
