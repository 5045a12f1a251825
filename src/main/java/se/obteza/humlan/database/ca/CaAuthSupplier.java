package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for the authority suppliers whose keyword services check subject keywords.
 */
public class CaAuthSupplier {

    private DBConn dbConn = null;

    public CaAuthSupplier(DBConn db) {
        dbConn = db;
    }

    /**
     * @param geOrgIdAcct the account organisation
     * @return true when the organisation has an active authority supplier
     * @throws SQLException
     */
    public boolean haveActiveAuthSupplier(int geOrgIdAcct) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_auth_supplier.have_active_supplier");
        spObj.setIn(geOrgIdAcct);
        spObj.setOutint("active");

        dbConn.exesp(spObj);

        return spObj.getint("active") == 1;
    }

    /**
     * Reads the keyword services that check a subfield.
     * @return the services keyed by supplier id (empty when the subfield is not checked)
     * @throws SQLException
     */
    public OrderedTable<Integer, CaAuthSupplierCon> getInfoAuthSupplier(int geOrgIdAcct, String fieldCode,
            String indOne, String indTwo, String pFieldCode) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_auth_supplier.get_info_for_pfield");
            spObj.setCur("suppliers");
            spObj.setIn(geOrgIdAcct);
            spObj.setIn(fieldCode);
            spObj.setIn(indOne);
            spObj.setIn(indTwo);
            spObj.setIn(pFieldCode);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("suppliers");
            OrderedTable<Integer, CaAuthSupplierCon> ordTab = new OrderedTable<Integer, CaAuthSupplierCon>();
            while (resset.next()) {
                CaAuthSupplierCon con = new CaAuthSupplierCon();
                con.caAuthSupplierIdInt = resset.getInt("ca_auth_supplier_id");
                con.urlStr = resset.getString("url");
                con.searchPathStr = resset.getString("search_path");
                ordTab.put(con.caAuthSupplierIdInt, con);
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
