/*
 * Holds one catalog record: its type, OAI and supplier ids, local-change and export flags, who
 * created and changed it and when, and its ordered list of CatalogFieldCon fields.
 * getSaveableFieldCon builds a pruned deep copy of that list holding only sub-fields with a
 * non-empty value, each a CatalogPFieldCon clone. toMarcStr joins the MARC text of every field in
 * list order, and toString prints the ids and flags followed by each field.
 */
package se.obteza.humlan.database.ca.catalog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CatalogRecCon {

    private Integer catalogTypeID;
    private Integer catalogOAIID;
    private Integer supplierID;
    /**
     * Primitive flags, so both read false until set.
     */
    private boolean localChanged;
    private boolean exportAllowed;
    
    //Metadata fields
    private String syUserIdCreate;
    /**
     * The Date getters and setters pass the same mutable Date object in and out, so a caller that
     * changes it changes this record.
     */
    private Date createDateTime;
    private String syUserIdModify;
    private Date modifyDateTime;
    //End Metadata fields

    private List<CatalogFieldCon> catalogFieldCon;

    public CatalogRecCon() {
    }
    
    public Integer getCatalogTypeID() {
        return catalogTypeID;
    }

    public void setCatalogTypeID(Integer catalogTypeID) {
        this.catalogTypeID = catalogTypeID;
    }
    
    public Integer getCatalogOAIID() {
        return catalogOAIID;
    }

    public void setCatalogOAIID(Integer catalogOAIID) {
        this.catalogOAIID = catalogOAIID;
    }
    
    public Integer getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(Integer supplierID) {
        this.supplierID = supplierID;
    }
    
    public boolean getLocalChanged() {
        return localChanged;
    }

    public void setLocalChanged(boolean localChanged) {
        this.localChanged = localChanged;
    }
    
    public boolean getExportAllowed() {
        return exportAllowed;
    }

    public void setExportAllowed(boolean exportAllowed) {
        this.exportAllowed = exportAllowed;
    }
    
    public String getSyUserIdCreate() {
        return syUserIdCreate;
    }

    public void setSyUserIdCreate(String syUserIdCreate) {
        this.syUserIdCreate = syUserIdCreate;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }
    
    public String getSyUserIdModify() {
        return syUserIdModify;
    }

    public void setSyUserIdModify(String syUserIdModify) {
        this.syUserIdModify = syUserIdModify;
    }
    
    public Date getModifyDateTime() {
        return modifyDateTime;
    }

    public void setModifyDateTime(Date modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    public List<CatalogFieldCon> getCatalogFieldCon() {
        return catalogFieldCon;
    }

    public void setCatalogFieldCon(List<CatalogFieldCon> catalogFieldCon) {
        this.catalogFieldCon = catalogFieldCon;
    }
    
    /**
     * The field list must be set before calling; a null list, or a field whose sub-field list is
     * null, throws NullPointerException.
     */
    public List<CatalogFieldCon> getSaveableFieldCon() {
        List<CatalogFieldCon> retList = new ArrayList<CatalogFieldCon>();
        CatalogFieldCon tmpCatalogFieldCon = null;
        Iterator<CatalogFieldCon> fieldIter = catalogFieldCon.iterator();
        while(fieldIter.hasNext()) {
            // This local shadows the field of the same name, so inside the loop it is the current
            // field, not the whole list.
            CatalogFieldCon catalogFieldCon = fieldIter.next();
            // Building a new field object leaves the original untouched, so pruning sub-fields
            // here never changes the record.
            tmpCatalogFieldCon = new CatalogFieldCon();
            tmpCatalogFieldCon.setDefaultField(catalogFieldCon.isDefaultField());
            tmpCatalogFieldCon.setFieldCode(catalogFieldCon.getFieldCode());
            tmpCatalogFieldCon.setFieldConceptId(catalogFieldCon.getFieldConceptId());
            tmpCatalogFieldCon.setFieldName(catalogFieldCon.getFieldName());
            tmpCatalogFieldCon.setIndicatorOne(catalogFieldCon.getIndicatorOne());
            tmpCatalogFieldCon.setIndicatorTwo(catalogFieldCon.getIndicatorTwo());
            // The authority catalog id and authority count are copied along with the descriptive
            // attributes.
            tmpCatalogFieldCon.setAuthCatalogId(catalogFieldCon.getAuthCatalogId());
            tmpCatalogFieldCon.setAuthNoOfPf(catalogFieldCon.getAuthNoOfPf());
            
            List<CatalogPFieldCon> catalogPFieldList = catalogFieldCon.getCatalogPFieldCon();
            List<CatalogPFieldCon> tmpCatalogPFieldList = new ArrayList<CatalogPFieldCon>();
            Iterator<CatalogPFieldCon> pFieldIter = catalogPFieldList.iterator();
            while(pFieldIter.hasNext()) {
                CatalogPFieldCon catalogPFieldCon = pFieldIter.next();
                // Keeps a sub-field only when its value is non-null and non-empty; for sub-fields
                // valued "abc", "" and null, only the "abc" one is kept.
                if(catalogPFieldCon.getPFieldValue() != null && catalogPFieldCon.getPFieldValue().length() > 0) {
                    // The clone keeps the saved sub-field independent of the one still in the
                    // record.
                    CatalogPFieldCon tmpCatalogPFieldCon = (CatalogPFieldCon) catalogPFieldCon.clone();
                    tmpCatalogPFieldList.add(tmpCatalogPFieldCon);
                }
            }
            tmpCatalogFieldCon.setCatalogPFieldCon(tmpCatalogPFieldList);
            
            // A field whose sub-fields are all empty or null is dropped entirely, so the result
            // can hold fewer fields than the record, or none.
            if(tmpCatalogPFieldList.size() > 0) retList.add(tmpCatalogFieldCon);
        }
        return retList;
    }
            
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("catalogTypeID= " + catalogTypeID);
        builder.append("\n");
        builder.append("catalogOAIID= " + catalogOAIID);
        builder.append("\n");
        builder.append("SupplierID= " + supplierID);
        builder.append("\n");
        builder.append("localChanged= " + localChanged);
        builder.append("\n");
        builder.append("exportAllowed= " + exportAllowed);
        builder.append("\n");
        // Unlike getSaveableFieldCon and toMarcStr, a null field list is tolerated here and simply
        // prints no field section.
        if(catalogFieldCon != null) {
            Iterator<CatalogFieldCon> it = catalogFieldCon.iterator();
            while(it.hasNext()) {
                CatalogFieldCon fieldCon = it.next();
                builder.append("********* Field Information *************");
                builder.append("\n");
                // Appends the field's own toString under a banner line for each field.
                builder.append(fieldCon);
            }
        }
        return builder.toString();
    }

    /**
     * Needs a non-null field list; each field's text is appended in list order with no separator.
     */
    public String toMarcStr() {
        StringBuilder builder = new StringBuilder();
        Iterator<CatalogFieldCon> it = catalogFieldCon.iterator();
        while(it.hasNext()) {
            CatalogFieldCon fieldCon = it.next();
            String fieldStr = fieldCon.toMarcStr();
            // A field whose toMarcStr returns null adds nothing, so it is skipped instead of
            // appending the text "null".
            if(fieldStr != null)
               builder.append(fieldStr);
        }
        return builder.toString();
    }
}
