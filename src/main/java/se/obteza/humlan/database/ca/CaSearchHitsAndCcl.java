/*
 * Holds the outcome of a submitted catalogue search as a plain bean with two hit counts, the hit
 * list and the query text. Each value is stored and returned unchanged through its own accessor,
 * with no checks or defaults, so every field stays null until it is set.
 */
package se.obteza.humlan.database.ca;

import java.sql.Array;

/**
 * The outcome of a submitted catalogue search: hit counts, the hit list and the CCL query.
 */
public class CaSearchHitsAndCcl {
    private Integer noOfHits;
    private Integer noOfHitsFuzzy;
    /**
     * The hit list is kept as a JDBC java.sql.Array rather than a Java array, so callers read the
     * ids through the Array methods such as getArray.
     */
    private Array hitListArray;
    private String cclQuery;

    public Integer getNoOfHits() {
        return noOfHits;
    }

    public void setNoOfHits(Integer noOfHits) {
        this.noOfHits = noOfHits;
    }

    public Integer getNoOfHitsFuzzy() {
        return noOfHitsFuzzy;
    }

    public void setNoOfHitsFuzzy(Integer noOfHitsFuzzy) {
        this.noOfHitsFuzzy = noOfHitsFuzzy;
    }

    public Array getHitListArray() {
        return hitListArray;
    }

    public void setHitListArray(Array hitListArray) {
        this.hitListArray = hitListArray;
    }

    public String getCclQuery() {
        return cclQuery;
    }

    public void setCclQuery(String cclQuery) {
        this.cclQuery = cclQuery;
    }
}
