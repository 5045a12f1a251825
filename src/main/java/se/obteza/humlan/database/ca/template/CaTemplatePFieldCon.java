/*
 * Holds one subfield or fixed-position rule of a template field as CaTemplateField fills it:
 * MARC-level data (detail name, concept detail id, type, indicators, positions, search code,
 * mandatory and repeatable flags) beside the template's value and its default, editable and
 * mandatory flags. The fields are package-private and are read from outside through the getters.
 */
package se.obteza.humlan.database.ca.template;

/**
 * A subfield (or fixed position) rule of a cataloguing template field.
 */
public class CaTemplatePFieldCon {

    Integer caTemplatePFieldId;
    String pFieldCode;
    String caMarcDetailName;
    String marcPFieldConceptDetailId;
    /**
     * After CaTemplateField loads it, this is never null: a NULL type column arrives as 0.
     */
    Integer marcPFieldType;
    String marcIndOne;
    String marcIndTwo;
    /**
     * Start, end and search code are null when their column is NULL, e.g. a subfield without
     * positions; unboxing them unchecked throws NullPointerException.
     */
    Integer marcStartPos;
    Integer marcEndPos;
    Integer searchCode;
    String templatePFieldValue;
    boolean marcPFieldMandatory;
    boolean marcPFieldRepeatable;
    boolean templatePFieldDefault;
    boolean templatePFieldEditable;
    boolean templatePFieldMandatory;

    public Integer getCaTemplatePFieldId() {
        return caTemplatePFieldId;
    }

    public String getPFieldCode() {
        return pFieldCode;
    }

    public String getCaMarcDetailName() {
        return caMarcDetailName;
    }

    public String getMarcPFieldConceptDetailId() {
        return marcPFieldConceptDetailId;
    }

    public Integer getMarcPFieldType() {
        return marcPFieldType;
    }

    public String getMarcIndOne() {
        return marcIndOne;
    }

    public String getMarcIndTwo() {
        return marcIndTwo;
    }

    public Integer getMarcStartPos() {
        return marcStartPos;
    }

    public Integer getMarcEndPos() {
        return marcEndPos;
    }

    public Integer getSearchCode() {
        return searchCode;
    }

    public String getTemplatePFieldValue() {
        return templatePFieldValue;
    }

    public boolean isMarcPFieldMandatory() {
        return marcPFieldMandatory;
    }

    public boolean isMarcPFieldRepeatable() {
        return marcPFieldRepeatable;
    }

    public boolean isTemplatePFieldDefault() {
        return templatePFieldDefault;
    }

    public boolean isTemplatePFieldEditable() {
        return templatePFieldEditable;
    }

    public boolean isTemplatePFieldMandatory() {
        return templatePFieldMandatory;
    }
}
