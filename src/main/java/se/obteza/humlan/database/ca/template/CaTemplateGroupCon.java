package se.obteza.humlan.database.ca.template;

/**
 * A catalogue template group (a folder of cataloguing templates).
 */
public class CaTemplateGroupCon {

    Integer caTemplateGroupId;
    String nameStr;

    public Integer getCaTemplateGroupId() {
        return caTemplateGroupId;
    }

    @Override
    public String toString() {
        return nameStr == null ? "" : nameStr;
    }
}
