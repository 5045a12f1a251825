/*
 * Holds one sub-field of a catalog field as a mutable bean: its type, concept id, name, code,
 * value, search code, start and end positions, two indicators and a default flag. Each numeric
 * field has both an Integer and a BigDecimal setter, so a BigDecimal can be stored without
 * converting it first. clone gives a field-by-field copy, which CatalogRecCon.getSaveableFieldCon
 * uses to copy sub-fields that carry a value.
 */
package se.obteza.humlan.database.ca.catalog;

import java.math.BigDecimal;

public class CatalogPFieldCon implements Cloneable {

    private Integer pFieldType;
    private String pFieldConceptId;
    private String pFieldName;
    private String pFieldCode;
    private String pFieldValue;
    private Integer searchCode;
    private Integer pFieldStartPos;
    private Integer pFieldEndPos;
    private String indOne;
    private String indTwo;
    /**
     * A primitive, so it starts as false until setDefaultPField is called.
     */
    private boolean defaultPField;

    public CatalogPFieldCon() {}

    public Integer getPFieldType() {
        return pFieldType;
    }

    public void setPFieldType(Integer pFieldType) {
        this.pFieldType = pFieldType;
    }
    
    /**
     * Null stays null; otherwise intValue drops any fraction, so 3.7 is stored as 3, and a value
     * beyond int range keeps only its low-order 32 bits.
     */
    public void setPFieldType(BigDecimal pFieldType) {
        if(pFieldType == null)
            this.pFieldType = null;
        else
            this.pFieldType = pFieldType.intValue();
    }

    public String getPFieldConceptId() {
        return pFieldConceptId;
    }

    public void setPFieldConceptId(String pFieldConceptId) {
        this.pFieldConceptId = pFieldConceptId;
    }

    public String getPFieldName() {
        return pFieldName;
    }

    public void setPFieldName(String pFieldName) {
        this.pFieldName = pFieldName;
    }

    public String getPFieldCode() {
        return pFieldCode;
    }

    public void setPFieldCode(String pFieldCode) {
        this.pFieldCode = pFieldCode;
    }

    public String getPFieldValue() {
        return pFieldValue;
    }

    public void setPFieldValue(String pFieldValue) {
        this.pFieldValue = pFieldValue;
    }

    public Integer getSearchCode() {
        return searchCode;
    }

    public void setSearchCode(Integer searchCode) {
        this.searchCode = searchCode;
    }
    
    /**
     * Converts the same way as the BigDecimal type setter: null stays null and 12.9 becomes 12.
     */
    public void setSearchCode(BigDecimal searchCode) {
        if(searchCode == null)
            this.searchCode = null;
        else
            this.searchCode = searchCode.intValue();
    }

    public String getIndOne() {
        return indOne;
    }

    public void setIndOne(String indOne) {
        this.indOne = indOne;
    }

    public String getIndTwo() {
        return indTwo;
    }

    public void setIndTwo(String indTwo) {
        this.indTwo = indTwo;
    }
    
    public Integer getPFieldStartPos() {
        return pFieldStartPos;
    }
    
    public void setPFieldStartPos(Integer pFieldStartPos) {
        this.pFieldStartPos = pFieldStartPos;
    }

    /**
     * Same conversion as the other BigDecimal setters, so a start position of 5.0 is stored as 5.
     */
    public void setPFieldStartPos(BigDecimal pFieldStartPos) {
        if(pFieldStartPos == null)
            this.pFieldStartPos = null;
        else
            this.pFieldStartPos = pFieldStartPos.intValue();
    }

    public Integer getPFieldEndPos() {
        return pFieldEndPos;
    }
    
    public void setPFieldEndPos(Integer pFieldEndPos) {
        this.pFieldEndPos = pFieldEndPos;
    }

    /**
     * Same conversion as the start position setter; the two positions are stored independently and
     * never checked against each other.
     */
    public void setPFieldEndPos(BigDecimal pFieldEndPos) {
        if(pFieldEndPos == null)
            this.pFieldEndPos = null;
        else
            this.pFieldEndPos = pFieldEndPos.intValue();
    }

    public boolean isDefaultPField() {
        return defaultPField;
    }

    public void setDefaultPField(boolean defaultPField) {
        this.defaultPField = defaultPField;
    }
    
    /**
     * Returns a shallow copy; callers must cast the Object result back to CatalogPFieldCon.
     */
    public Object clone() {
        Object retObj = null;
       
        try {
            // Every field is a String, an Integer or a boolean, all immutable, so the copy shares
            // no mutable state with this object.
            retObj = super.clone();
        }
        catch(CloneNotSupportedException cne) {
            // Because the class implements Cloneable, super.clone does not throw here; if it ever
            // did, the same instance would be returned and changes to the "copy" would change this
            // object.
            retObj = this;
        }
        return retObj;
    }
    
    /**
     * Prints name, code, value, search code, indicators and the default flag one per line; type,
     * concept id and positions are left out.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading newline puts the first entry on its own line when CatalogRecCon.toString
        // appends this text right after its banner.
        builder.append("\n");
        builder.append("pFieldName= " + pFieldName);
        builder.append("\n");
        builder.append("pFieldCode= " + pFieldCode);
        builder.append("\n");
        builder.append("pFieldValue= " + pFieldValue);
        builder.append("\n");
        builder.append("searchCode= " + searchCode);
        builder.append("\n");
        builder.append("indOne= " + indOne);
        builder.append("\n");
        builder.append("indTwo= " + indTwo);
        builder.append("\n");
        builder.append("defaultPField= " + defaultPField);
        builder.append("\n");
        return builder.toString();
    }
}
