/*
 * Reads and writes location records, and links between locations and premises, through stored
 * procedures on a caller-supplied DBConn. Each query method builds an SPObj with a named cursor
 * output plus positional inputs, runs it with execute_sp, copies the cursor rows into an
 * IdCodeNameTable or OrderedTable keyed by id, and in finally closes the result set and then the
 * connection's statements. Each write method only passes its inputs to exesp and returns nothing.
 * Values are sent as given, with no checks in this class.
 */
package se.obteza.humlan.database;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * <b>Class for communication with database tables 'ca_loc'</b><br>
 * <p/>
 * No indata validation.
 * </p>
 */
public class Location {

    /**
     * Held for the object's whole life; this class closes only statements on it, never the
     * connection itself.
     */
    private DBConn dbConn = null;

    public Location(DBConn db) {
        dbConn = db;
    }

    /**
     * Returns id, code and name of every location from pkg_ca_loc.get_all, keyed by ca_loc_id.
     */
    public IdCodeNameTable<Integer, String, String> getAllLoc()
        throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_loc.get_all");
            // The cursor label is chosen here and only has to match the getCur call below;
            // getAllLocAdmin reads the same procedure under a different label.
            spObj.setCur("getAllLoc");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllLoc");

            IdCodeNameTable<Integer, String, String> locTab = new IdCodeNameTable<Integer, String, String>();
            while (resset.next()) {
                // getInt returns 0 for a SQL NULL id, so such a row would be stored under key 0.
                locTab.put(new Integer(resset.getInt("ca_loc_id")), resset.getString("code"), resset.getString("name"));
            }
            return locTab;
        } finally {
            // Runs after the return value is built; a failing close is swallowed so it cannot
            // replace the result or an exception from the try block.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException se) {
                }
            }
            // Statements are closed on every exit path, after the result set that reads from them.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    } // getAllLoc


    /**
     * Same procedure as getAllLoc, but each row becomes a full LocationCon including the external
     * flag and audit text, for administration screens.
     */
    public OrderedTable<Integer, LocationCon> getAllLocAdmin()
        throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_loc.get_all");
            spObj.setCur("getAllLocAdmin");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllLocAdmin");
            OrderedTable<Integer, LocationCon> locTab = new OrderedTable<Integer, LocationCon>();

            while (resset.next()) {
                LocationCon lC = new LocationCon();
                lC.idint = resset.getInt("ca_loc_id");
                lC.nameStr = resset.getString("name");
                lC.codeStr = resset.getString("code");
                // Read as an int, so a SQL NULL arrives as 0.
                lC.externalint = resset.getInt("external");
                // Creation and modification text are each built from a timestamp column and a
                // user-id column by Validate.formatCreateModInfo.
                lC.createdStr =
                        Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
                lC.modifiedStr =
                        Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
                // Keyed by location id; the returned OrderedTable is filled in the cursor's row
                // order.
                locTab.put(new Integer(lC.idint), lC);
            }
            return locTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException se) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    } // getAllLocAdmin

    /**
     * No id is sent; the inputs name, code and external must stay in this order to match the
     * procedure's parameters.
     */
    public void addLocation(LocationCon locationCon) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ca_loc.dml_insert");
        spObj.setIn(locationCon.nameStr);
        spObj.setIn(locationCon.codeStr);
        spObj.setIn(locationCon.externalint);

        dbConn.exesp(spObj);
    }

    /**
     * Deletes the location row with the given id through pkg_tab_ca_loc.dml_delete.
     */
    public void delLocation(int locationIdint) throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ca_loc.dml_delete");
        spObj.setIn(locationIdint);

        dbConn.exesp(spObj);
    } // delLocation

    public void updateLocation(LocationCon locationCon)
            throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ca_loc.dml_update");
        // The id goes first, followed by the same three fields in the same order as addLocation.
        spObj.setIn(locationCon.idint);
        spObj.setIn(locationCon.nameStr);
        spObj.setIn(locationCon.codeStr);
        spObj.setIn(locationCon.externalint);

        dbConn.exesp(spObj);
    }

    /**
     * Links a location to a premises; the premises id is the first input and the location id the
     * second.
     */
    public void addLocForGePrem(Integer premidInt, Integer locidInt)
            throws SQLException {

        SPObj spObj = new SPObj("pkg_tab_ca_premises_loc.dml_insert");
        spObj.setIn(premidInt);
        spObj.setIn(locidInt);

        dbConn.exesp(spObj);
    }

    public void delLocForGePrem(Integer premidInt, Integer locidInt)
            throws SQLException {

        // Removes the link through pkg_ca_premises_loc.do_delete, with the same argument order as
        // addLocForGePrem.
        SPObj spObj = new SPObj("pkg_ca_premises_loc.do_delete");
        spObj.setIn(premidInt);
        spObj.setIn(locidInt);

        dbConn.exesp(spObj);
    }

    /**
     * Returns id, code and name of the locations linked to one premises, keyed by ca_loc_id.
     */
    public IdCodeNameTable<Integer, String, String> getLocForPrem(int premidint)
            throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_premises_loc.get_all_for_premises");
            spObj.setCur("getLocForPrem");
            spObj.setIn(premidint);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getLocForPrem");

            IdCodeNameTable<Integer, String, String> locTab = new IdCodeNameTable<Integer, String, String>();
            while (resset.next()) {
                locTab.put(new Integer(resset.getInt("ca_loc_id")), resset.getString("code"), resset.getString("name"));
            }
            return locTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException se) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    } // getLocForPrem()


    /**
     * Same procedure and cursor label as getLocForPrem but fills LocationCon objects with the
     * external flag too; createdStr and modifiedStr stay null since no audit columns are read.
     */
    public OrderedTable<Integer, LocationCon> getLocForPremOTab(int premidint)
            throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_premises_loc.get_all_for_premises");
            spObj.setCur("getLocForPrem");
            spObj.setIn(premidint);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getLocForPrem");
            OrderedTable<Integer, LocationCon> locTab = new OrderedTable<Integer, LocationCon>();

            while (resset.next()) {
                LocationCon locationCon = new LocationCon();
                locationCon.idint = resset.getInt("ca_loc_id");
                locationCon.codeStr = resset.getString("code");
                locationCon.nameStr = resset.getString("name");
                locationCon.externalint = resset.getInt("external");
                // The int id is autoboxed to the Integer key.
                locTab.put(locationCon.idint, locationCon);
            }
            return locTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException se) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    } // getLocForPremOTab


    /**
     * Reverse lookup: the LocationCon objects here carry premises, not locations, with idint
     * holding ge_premises_id and nameStr holding ge_org_prem_name; externalint stays 0 and the
     * audit fields null.
     */
    public OrderedTable<Integer, LocationCon> getPremForLocOTab(int locidint)
            throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_premises_loc.get_all_for_loc");
            spObj.setCur("getPremForLoc");
            spObj.setIn(locidint);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getPremForLoc");
            OrderedTable<Integer, LocationCon> locTab = new OrderedTable<Integer, LocationCon>();

            while (resset.next()) {
                LocationCon locationCon = new LocationCon();
                locationCon.idint = resset.getInt("ge_premises_id");
                locationCon.codeStr = resset.getString("code");
                locationCon.nameStr = resset.getString("ge_org_prem_name");
                locTab.put(locationCon.idint, locationCon);
            }
            return locTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException se) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    } // getPremForLocOTab
}
