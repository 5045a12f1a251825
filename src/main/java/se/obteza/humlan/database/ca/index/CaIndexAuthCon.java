package se.obteza.humlan.database.ca.index;

/**
 * An authorised form found in an authority index: the form to put in the subfield (with
 * "$" codes when it fills several subfields) and its second part.
 */
public class CaIndexAuthCon {
    private Integer caCatalogId;
    private String authorizeValueOne;
    private String authorizeValueTwo;

    public Integer getCaCatalogId() {
        return caCatalogId;
    }

    public void setCaCatalogId(Integer caCatalogId) {
        this.caCatalogId = caCatalogId;
    }

    public String getAuthorizeValueOne() {
        return authorizeValueOne;
    }

    public void setAuthorizeValueOne(String authorizeValueOne) {
        this.authorizeValueOne = authorizeValueOne;
    }

    public String getAuthorizeValueTwo() {
        return authorizeValueTwo;
    }

    public void setAuthorizeValueTwo(String authorizeValueTwo) {
        this.authorizeValueTwo = authorizeValueTwo;
    }

    @Override
    public String toString() {
        return authorizeValueOne == null ? "" : authorizeValueOne;
    }
}
