/*
 * Holds the outcome of saving a catalogue record: two ids and a list of error entries, passed
 * around as one object. The getters return exactly what the setters stored, so each value is null
 * until it is set.
 */
package se.obteza.humlan.catalogue.cataloguing;

import java.util.List;

import se.obteza.humlan.database.sy.SyErrorLogCon;

/**
 * The result of saving a catalogue record: its id, its OAI id and the validation errors.
 */
public class CataloguingRetCon {
    private Integer caCatalogRecordId;
    private Integer catalogOaiId;
    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through getCatErrorList.
     */
    private List<SyErrorLogCon> catErrorList;

    public Integer getCaCatalogRecordId() {
        return caCatalogRecordId;
    }

    public void setCaCatalogRecordId(Integer caCatalogRecordId) {
        this.caCatalogRecordId = caCatalogRecordId;
    }

    public Integer getCatalogOaiId() {
        return catalogOaiId;
    }

    public void setCatalogOaiId(Integer catalogOaiId) {
        this.catalogOaiId = catalogOaiId;
    }

    public List<SyErrorLogCon> getCatErrorList() {
        return catErrorList;
    }

    public void setCatErrorList(List<SyErrorLogCon> catErrorList) {
        this.catErrorList = catErrorList;
    }
}
