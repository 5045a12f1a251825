/*
 * Reads MARC format metadata through stored procedures that return cursors: the fields of a MARC
 * standard, the subfields and positions of one field, and a field's name and subfields for given
 * indicators. Each public method registers its cursor and inputs, runs execute_sp on the shared
 * DBConn and maps each row into a con object. In a finally block it then hands the result set to
 * close, which also releases the connection's statements. getInteger keeps nullable numeric
 * columns as null instead of the 0 that JDBC gives.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for the MARC formats: the fields of a MARC standard and their subfields.
 */
public class Marc {

    /**
     * Connection given by the caller; close releases its statements after each read, but the
     * connection itself stays open.
     */
    private DBConn dbConn = null;

    public Marc(DBConn db) {
        dbConn = db;
    }

    /**
     * Reads the fields of a MARC standard.
     * @param caMarcStdId the MARC standard
     * @return the fields keyed by MARC id, in field code order
     * @throws SQLException
     */
    public OrderedTable<Integer, MarcCon> getMarcForMarcStd(Integer caMarcStdId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_marc.get_all_for_marc_std");
            spObj.setCur("marc");
            spObj.setIn(caMarcStdId);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("marc");
            OrderedTable<Integer, MarcCon> ordTab = new OrderedTable<Integer, MarcCon>();
            while (resset.next()) {
                MarcCon marcCon = new MarcCon();
                // getInt returns 0 for a NULL id, and the int is boxed into marcIdInt.
                marcCon.marcIdInt = resset.getInt("ca_marc_id");
                marcCon.fieldCodeStr = resset.getString("field_code");
                marcCon.nameStr = resset.getString("name");
                // The flag is numeric and only 1 counts as true, so 0, NULL (read as 0) or any
                // other value gives false.
                marcCon.repeatablebool = resset.getInt("repeatable") == 1;
                ordTab.put(marcCon.marcIdInt, marcCon);
            }
            return ordTab;
        } finally {
            // Runs even when the procedure or a row read throws, so the statements are always
            // released.
            close(resset);
        }
    }

    /**
     * Reads the subfields and positions of a MARC field.
     * @param caMarcId the MARC field
     * @return the details keyed by detail id
     * @throws SQLException
     */
    public OrderedTable<Integer, MarcDetailCon> getDetailForMarc(Integer caMarcId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_marc_detail.get_all_for_marc");
            spObj.setCur("details");
            spObj.setIn(caMarcId);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("details");
            OrderedTable<Integer, MarcDetailCon> ordTab = new OrderedTable<Integer, MarcDetailCon>();
            while (resset.next()) {
                MarcDetailCon con = new MarcDetailCon();
                con.idInt = resset.getInt("ca_marc_detail_id");
                // The field id comes from the argument rather than a column, so every detail
                // carries the field it was requested for.
                con.marcIdInt = caMarcId;
                con.marcStdIdInt = resset.getInt("ca_marc_std_id");
                con.conceptIdStr = resset.getString("ca_concept_detail_id");
                con.pfCodeStr = resset.getString("pf_code");
                con.ind1Str = resset.getString("ind_1");
                con.ind2Str = resset.getString("ind_2");
                // A missing position stays null through getInteger; plain getInt would turn a NULL
                // start_pos into 0, which looks like a real position.
                con.startPosInt = getInteger(resset, "start_pos");
                con.endPosInt = getInteger(resset, "end_pos");
                con.importBool = resset.getInt("import") == 1;
                ordTab.put(con.idInt, con);
            }
            return ordTab;
        } finally {
            close(resset);
        }
    }

    /**
     * Reads what the MARC format says about a field with the given indicators.
     * @return the field's name and subfields; the name is null when the format has no such field
     * @throws SQLException
     */
    public CatalogFieldCon getInfoForField(Integer caMarcStdId, String fieldCode, String indOne, String indTwo)
            throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_marc.get_info_for_field");
            spObj.setCur("pfields");
            spObj.setIn(caMarcStdId);
            spObj.setIn(fieldCode);
            spObj.setIn(indOne);
            spObj.setIn(indTwo);
            spObj.setOutStr("name", true);
            spObj.setOutStr("ca_concept_id");

            dbConn.execute_sp(spObj, false);

            // The result echoes the requested code and indicators. The out parameters are read
            // before the cursor is walked.
            CatalogFieldCon fieldCon = new CatalogFieldCon();
            fieldCon.setFieldCode(fieldCode);
            fieldCon.setIndicatorOne(indOne);
            fieldCon.setIndicatorTwo(indTwo);
            String name = spObj.getStr("name");
            // Null and empty names both become null, the marker for a field the format lacks: ""
            // gives null, while "Title" stays "Title".
            fieldCon.setFieldName(name == null || name.length() == 0 ? null : name);
            fieldCon.setFieldConceptId(spObj.getStr("ca_concept_id"));

            // Subfields are collected in cursor order into a list, unlike the other reads, which
            // key their rows by id.
            List<CatalogPFieldCon> pFields = new ArrayList<CatalogPFieldCon>();
            resset = spObj.getCur("pfields");
            while (resset.next()) {
                CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
                pFieldCon.setPFieldType(getInteger(resset, "pfield_type"));
                pFieldCon.setPFieldConceptId(resset.getString("ca_concept_detail_id"));
                pFieldCon.setPFieldName(resset.getString("name"));
                pFieldCon.setPFieldCode(resset.getString("pf_code"));
                pFieldCon.setSearchCode(getInteger(resset, "search_code"));
                pFieldCon.setPFieldStartPos(getInteger(resset, "start_pos"));
                pFieldCon.setPFieldEndPos(getInteger(resset, "end_pos"));
                pFieldCon.setIndOne(resset.getString("ind_1"));
                pFieldCon.setIndTwo(resset.getString("ind_2"));
                pFields.add(pFieldCon);
            }
            fieldCon.setCatalogPFieldCon(pFields);
            return fieldCon;
        } finally {
            close(resset);
        }
    }

    /**
     * wasNull reports on the last column read, so it must follow getInt: a NULL end_pos gives 0
     * and wasNull true, so null is returned, while a stored 0 returns 0.
     */
    private static Integer getInteger(ResultSet resset, String column) throws SQLException {
        int value = resset.getInt(column);
        return resset.wasNull() ? null : Integer.valueOf(value);
    }

    /**
     * Called from each read's finally block. It swallows a failing close so that it cannot hide
     * the method's result or exception, then releases the connection's statements even when resset
     * is null.
     */
    private void close(ResultSet resset) {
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
