/*
 * Carries one copy of a catalogue record for export as a private-field bean. Each getter and
 * setter pair stores or returns its value unchanged, with no checks and no defaults, so every
 * field is null until its setter is called.
 */
package se.obteza.humlan.database.ca;

/**
 * A copy of a catalogue record as exported with the record.
 */
public class ExportItemCon {
    /**
     * The copy id is a boxed Integer, so an unset id reads as null. Compare ids with equals, since
     * == on Integer objects is reliable only inside the small cached range from -128 to 127.
     */
    private Integer caCopyId;
    private String label;
    private String unitName;
    private String premisesName;
    private String locName;
    private String locationMarc;
    private String physicalCondition;
    private String note;
    private String externNote;
    /**
     * The underscore is kept in the accessor names, so bean introspection sees the property as
     * pub_nr; renaming the field or its accessors changes that property name for any code that
     * looks it up by name.
     */
    private String pub_nr;
    private Double priceDbl;
    private Integer ciCatId;
    private String devLocationMarc;

    public Integer getCaCopyId() {
        return caCopyId;
    }

    public void setCaCopyId(Integer caCopyId) {
        this.caCopyId = caCopyId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getPremisesName() {
        return premisesName;
    }

    public void setPremisesName(String premisesName) {
        this.premisesName = premisesName;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getLocationMarc() {
        return locationMarc;
    }

    public void setLocationMarc(String locationMarc) {
        this.locationMarc = locationMarc;
    }

    public String getPhysicalCondition() {
        return physicalCondition;
    }

    public void setPhysicalCondition(String physicalCondition) {
        this.physicalCondition = physicalCondition;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExternNote() {
        return externNote;
    }

    public void setExternNote(String externNote) {
        this.externNote = externNote;
    }

    public String getPub_nr() {
        return pub_nr;
    }

    public void setPub_nr(String pub_nr) {
        this.pub_nr = pub_nr;
    }

    /**
     * Returns the boxed price, which is null when unset. Assigning it to a double unboxes it and
     * throws NullPointerException in that case.
     */
    public Double getPriceDbl() {
        return priceDbl;
    }

    public void setPriceDbl(Double priceDbl) {
        this.priceDbl = priceDbl;
    }

    /**
     * Returns null when unset; like caCopyId, compare it with equals rather than ==.
     */
    public Integer getCiCatId() {
        return ciCatId;
    }

    public void setCiCatId(Integer ciCatId) {
        this.ciCatId = ciCatId;
    }

    /**
     * devLocationMarc is kept apart from locationMarc with its own accessors; neither value is
     * derived from the other here.
     */
    public String getDevLocationMarc() {
        return devLocationMarc;
    }

    public void setDevLocationMarc(String devLocationMarc) {
        this.devLocationMarc = devLocationMarc;
    }
}
