/*
 * Holds one field rule of a cataloguing template as CaTemplateField fills it: MARC-level data
 * (name, concept id, valid indicators, mandatory and repeatable flags) beside the template's own
 * indicator values and its default and mandatory flags, plus the list of subfield rules. The
 * fields are package-private, so only this package sets them; other code reads them through the
 * getters.
 */
package se.obteza.humlan.database.ca.template;

import java.util.ArrayList;
import java.util.List;

/**
 * A field rule of a cataloguing template, with the MARC field's own rules and the
 * template's subfield rules.
 */
public class CaTemplateFieldCon {

    Integer caTemplateFieldId;
    String fieldCode;
    String caMarcName;
    String marcFieldConceptId;
    String marcValidIndicatorOne;
    String marcValidIndicatorTwo;
    String templateIndOneValue;
    String templateIndTwoValue;
    boolean marcFieldMandatory;
    boolean marcFieldRepeatable;
    boolean templateFieldDefault;
    boolean templateFieldMandatory;
    /**
     * Created for every instance so the loader can append directly; a field with no subfield rows
     * keeps an empty list rather than null.
     */
    List<CaTemplatePFieldCon> templatePFieldList = new ArrayList<CaTemplatePFieldCon>();

    public Integer getCaTemplateFieldId() {
        return caTemplateFieldId;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public String getCaMarcName() {
        return caMarcName;
    }

    public String getMarcFieldConceptId() {
        return marcFieldConceptId;
    }

    public String getMarcValidIndicatorOne() {
        return marcValidIndicatorOne;
    }

    public String getMarcValidIndicatorTwo() {
        return marcValidIndicatorTwo;
    }

    public String getTemplateIndOneValue() {
        return templateIndOneValue;
    }

    public String getTemplateIndTwoValue() {
        return templateIndTwoValue;
    }

    public boolean isMarcFieldMandatory() {
        return marcFieldMandatory;
    }

    public boolean isMarcFieldRepeatable() {
        return marcFieldRepeatable;
    }

    public boolean isTemplateFieldDefault() {
        return templateFieldDefault;
    }

    public boolean isTemplateFieldMandatory() {
        return templateFieldMandatory;
    }

    /**
     * Returns the list itself, so changes made by the caller change this rule.
     */
    public List<CaTemplatePFieldCon> getTemplatePFieldList() {
        return templatePFieldList;
    }
}
