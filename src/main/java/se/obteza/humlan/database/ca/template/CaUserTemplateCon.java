/*
 * Holds one cataloguing template a user may use, with its ids, type and display name.
 */
package se.obteza.humlan.database.ca.template;

/**
 * A cataloguing template a user may use.
 */
public class CaUserTemplateCon {

    Integer caUserTemplateId;
    Integer caTemplateId;
    Integer syCaTemplateTypeId;
    String nameStr;

    public Integer getCaUserTemplateId() {
        return caUserTemplateId;
    }

    public Integer getCaTemplateId() {
        return caTemplateId;
    }

    public Integer getSyCaTemplateTypeId() {
        return syCaTemplateTypeId;
    }

    /**
     * A missing name shows as an empty string, not as null.
     */
    @Override
    public String toString() {
        return nameStr == null ? "" : nameStr;
    }
}
