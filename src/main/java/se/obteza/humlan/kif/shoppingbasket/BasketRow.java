/*
 * Mutable holder for one basket row's values, filled through setters. Only the title number, title
 * and author have getters; BasketTransferable reads these three to build its tab-separated text.
 * The copy flag, catalogue id, read order and purchase id have setters only, and no method of this
 * class reads them.
 */
package se.obteza.humlan.kif.shoppingbasket;

/**
 * A title (or copy) dragged or copied into the acquisition shopping basket.
 */
public class BasketRow {
    private boolean copy;
    private String titelNbrStr;
    private String titelStr;
    private String authorStr;
    private String catalogIdStr;
    private Integer readOrder;
    private String purchaseIdStr;


    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public String getTitelNbrStr() {
        return titelNbrStr;
    }

    public void setTitelNbrStr(String titelNbrStr) {
        this.titelNbrStr = titelNbrStr;
    }

    public String getTitelStr() {
        return titelStr;
    }

    public void setTitelStr(String titelStr) {
        this.titelStr = titelStr;
    }

    public String getAuthorStr() {
        return authorStr;
    }

    public void setAuthorStr(String authorStr) {
        this.authorStr = authorStr;
    }


    public void setCatalogIdStr(String catalogIdStr) {
        this.catalogIdStr = catalogIdStr;
    }


    public void setReadOrder(Integer readOrder) {
        this.readOrder = readOrder;
    }


    public void setPurchaseIdStr(String purchaseIdStr) {
        this.purchaseIdStr = purchaseIdStr;
    }
}
