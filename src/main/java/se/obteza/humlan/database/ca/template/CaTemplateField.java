/*
 * Loads a cataloguing template's field rules and their subfield rules with one stored procedure
 * call that returns two cursors. The first cursor gives one CaTemplateFieldCon per row, kept in a
 * table keyed by template field id. The second gives subfield rows, each attached to its parent by
 * looking that id up in the same table, so the field cursor must be read in full first. Result
 * sets and the connection's statements are closed in a finally block whatever the outcome.
 */
package se.obteza.humlan.database.ca.template;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for the field rules of a cataloguing template.
 */
public class CaTemplateField {

    private DBConn dbConn = null;

    public CaTemplateField(DBConn db) {
        dbConn = db;
    }

    /**
     * Reads the field rules of a template with the subfield rules of each field.
     * @param caTemplateId the template
     * @return the field rules keyed by template field id, in field code order
     * @throws SQLException
     */
    public OrderedTable<Integer, CaTemplateFieldCon> getAllRulesHierarchyForTemplate(Integer caTemplateId)
            throws SQLException {
        // Declared outside the try so the finally block can close whichever cursors were reached;
        // both stay null if the procedure call fails.
        ResultSet fieldRs = null;
        ResultSet pFieldRs = null;
        try {
            SPObj spObj = new SPObj("pkg_ca_template_field.get_all_rules_hierarchy");
            // The two cursors and then the template id are registered in this order; elsewhere in
            // this code parameters are numbered by the order of the set calls, so keep it.
            spObj.setCur("fields");
            spObj.setCur("pfields");
            spObj.setIn(caTemplateId);

            dbConn.execute_sp(spObj, false);

            OrderedTable<Integer, CaTemplateFieldCon> fields = new OrderedTable<Integer, CaTemplateFieldCon>();
            fieldRs = spObj.getCur("fields");
            while (fieldRs.next()) {
                CaTemplateFieldCon con = new CaTemplateFieldCon();
                con.caTemplateFieldId = fieldRs.getInt("ca_template_field_id");
                con.fieldCode = fieldRs.getString("field_code");
                con.caMarcName = fieldRs.getString("ca_marc_name");
                con.marcFieldConceptId = fieldRs.getString("ca_concept_id");
                con.marcValidIndicatorOne = fieldRs.getString("valid_ind_1");
                con.marcValidIndicatorTwo = fieldRs.getString("valid_ind_2");
                con.templateIndOneValue = fieldRs.getString("ind_1");
                con.templateIndTwoValue = fieldRs.getString("ind_2");
                // Flags arrive as numbers and become true only for 1; getInt gives 0 for SQL NULL,
                // so a null flag reads as false.
                con.marcFieldMandatory = fieldRs.getInt("marc_mandatory") == 1;
                con.marcFieldRepeatable = fieldRs.getInt("marc_repeatable") == 1;
                con.templateFieldDefault = fieldRs.getInt("default_field") == 1;
                con.templateFieldMandatory = fieldRs.getInt("mandatory") == 1;
                fields.put(con.caTemplateFieldId, con);
            }

            pFieldRs = spObj.getCur("pfields");
            while (pFieldRs.next()) {
                CaTemplateFieldCon field = fields.get(pFieldRs.getInt("ca_template_field_id"));
                // A subfield whose field id was not in the first cursor is skipped rather than
                // failing the load.
                if (field == null) {
                    continue;
                }
                CaTemplatePFieldCon con = new CaTemplatePFieldCon();
                con.caTemplatePFieldId = pFieldRs.getInt("ca_template_pfield_id");
                con.pFieldCode = pFieldRs.getString("pfield_code");
                con.caMarcDetailName = pFieldRs.getString("ca_marc_detail_name");
                con.marcPFieldConceptDetailId = pFieldRs.getString("ca_concept_detail_id");
                // Read with getInt, so a null type becomes 0, while the three positions below go
                // through getInteger and keep null.
                con.marcPFieldType = pFieldRs.getInt("pfield_type");
                con.marcIndOne = pFieldRs.getString("ind_1");
                con.marcIndTwo = pFieldRs.getString("ind_2");
                // Example: a NULL start_pos gives null here while a start_pos of 0 gives 0, so
                // callers can tell a missing position from position zero.
                con.marcStartPos = getInteger(pFieldRs, "start_pos");
                con.marcEndPos = getInteger(pFieldRs, "end_pos");
                con.searchCode = getInteger(pFieldRs, "search_code");
                con.templatePFieldValue = pFieldRs.getString("value");
                con.marcPFieldMandatory = pFieldRs.getInt("marc_mandatory") == 1;
                con.marcPFieldRepeatable = pFieldRs.getInt("marc_repeatable") == 1;
                con.templatePFieldDefault = pFieldRs.getInt("default_pfield") == 1;
                con.templatePFieldEditable = pFieldRs.getInt("editable") == 1;
                con.templatePFieldMandatory = pFieldRs.getInt("mandatory") == 1;
                field.templatePFieldList.add(con);
            }
            return fields;
        } finally {
            // Close failures are swallowed so they cannot replace an exception already thrown from
            // the try block.
            if (fieldRs != null) {
                try {
                    fieldRs.close();
                } catch (SQLException e) {
                }
            }
            if (pFieldRs != null) {
                try {
                    pFieldRs.close();
                } catch (SQLException e) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /** Reads a number column that may be null (a subfield has no positions). */
    private static Integer getInteger(ResultSet resset, String column) throws SQLException {
        int value = resset.getInt(column);
        // wasNull refers to the last column read, so it must follow this getInt directly.
        return resset.wasNull() ? null : Integer.valueOf(value);
    }
}
