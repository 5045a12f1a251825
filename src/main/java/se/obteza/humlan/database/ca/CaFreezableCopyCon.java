/*
 * Plain bean holding display data for a copy: label, premises name, location name, publish number
 * and availability. All of it is set and read through getters and setters with no checks.
 */
package se.obteza.humlan.database.ca;

public class CaFreezableCopyCon {
    private String label;
    private String gePremiseName;
    private String  caLocName;
    private String publishNo;
    /**
     * A Boolean object, so it can be null as well as true or false.
     */
    private Boolean available;
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getGePremiseName() {
        return gePremiseName;
    }

    public void setGePremiseName(String gePremiseName) {
        this.gePremiseName = gePremiseName;
    }

    public String getCaLocName() {
        return caLocName;
    }

    public void setCaLocName(String caLocName) {
        this.caLocName = caLocName;
    }

    public String getPublishNo() {
        return publishNo;
    }

    public void setPublishNo(String publishNo) {
        this.publishNo = publishNo;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    @Override
    public String toString() {
        // Strings are quoted in the output except publishNo, and null fields print as null.
        return "CaFreezableCopyCon{" +
                "label='" + label + '\'' +
                ", gePremiseName='" + gePremiseName + '\'' +
                ", caLocName='" + caLocName + '\'' +
                ", publishNo=" + publishNo +
                ", available=" + available +
                '}';
    }
}
