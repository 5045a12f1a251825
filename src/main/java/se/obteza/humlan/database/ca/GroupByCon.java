package se.obteza.humlan.database.ca;

/**
 * One group of a facet: its name, the search code that selects it and its number of hits.
 */
public class GroupByCon {
    private String groupByName;
    private String searchCode;
    private int nofHits;

    public String getGroupByName() {
        return groupByName;
    }

    public void setGroupByName(String groupByName) {
        this.groupByName = groupByName;
    }

    public String getSearchCode() {
        return searchCode;
    }

    public void setSearchCode(String searchCode) {
        this.searchCode = searchCode;
    }

    public int getNofHits() {
        return nofHits;
    }

    public void setNofHits(int nofHits) {
        this.nofHits = nofHits;
    }
}
