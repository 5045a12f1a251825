/*
 * Holds one catalog field: its code, name, two indicators, the valid indicator values, flags and
 * an ordered list of CatalogPFieldCon entries. It renders that field in three text forms. toString
 * gives a labelled dump, toMarcStr gives a line built from the field code, indicators and
 * '$'-prefixed codes, and getAuthStr joins every entry's code and value. All three walk the same
 * list in order, so it must be set before any of them is called. The auth catalog id and entry
 * count can be set from BigDecimal or Integer values.
 */
package se.obteza.humlan.database.ca.catalog;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import se.obteza.humlan.mainframe.GlobalParams;

public class CatalogFieldCon implements Cloneable {

    private String fieldConceptId;
    private String fieldName;
    private String fieldCode;
    private String indicatorOne;
    private String indicatorTwo;
    private String validIndicatorOneValues;
    private String validIndicatorTwoValues;
    private List<CatalogPFieldCon> catalogPFieldCon;
    private boolean inTemplate;
    private boolean inMarcFormat;
    private boolean allPfInMarcFormat;
    private boolean newField;
    private boolean defaultField;
    /**
     * Stored as Integer, though either overload of the setter may fill it.
     */
    private Integer authCatalogId;
    private Integer authNoOfPf;

    public String getFieldConceptId() {
        return fieldConceptId;
    }

    public void setFieldConceptId(String fieldConceptId) {
        this.fieldConceptId = fieldConceptId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getIndicatorOne() {
        return indicatorOne;
    }

    public void setIndicatorOne(String indicatorOne) {
        this.indicatorOne = indicatorOne;
    }

    public String getIndicatorTwo() {
        return indicatorTwo;
    }

    public void setIndicatorTwo(String indicatorTwo) {
        this.indicatorTwo = indicatorTwo;
    }

    public String getValidIndicatorOneValues() {
        return validIndicatorOneValues;
    }

    public void setValidIndicatorOneValues(String validIndicatorOneValues) {
        this.validIndicatorOneValues = validIndicatorOneValues;
    }

    public String getValidIndicatorTwoValues() {
        return validIndicatorTwoValues;
    }

    public void setValidIndicatorTwoValues(String validIndicatorTwoValues) {
        this.validIndicatorTwoValues = validIndicatorTwoValues;
    }

    public List<CatalogPFieldCon> getCatalogPFieldCon() {
        return catalogPFieldCon;
    }

    public void setCatalogPFieldCon(List<CatalogPFieldCon> catalogPFieldCon) {
        this.catalogPFieldCon = catalogPFieldCon;
    }

    public boolean isInTemplate() {
        return inTemplate;
    }

    public void setInTemplate(boolean inTemplate) {
        this.inTemplate = inTemplate;
    }

    public boolean isInMarcFormat() {
        return inMarcFormat;
    }

    public void setInMarcFormat(boolean inMarcFormat) {
        this.inMarcFormat = inMarcFormat;
    }

    public boolean isAllPfInMarcFormat() {
        return allPfInMarcFormat;
    }

    public void setAllPfInMarcFormat(boolean allPfInMarcFormat) {
        this.allPfInMarcFormat = allPfInMarcFormat;
    }

    public boolean isNewField() {
        return newField;
    }

    public void setNewField(boolean newField) {
        this.newField = newField;
    }

    public boolean isDefaultField() {
        return defaultField;
    }

    public void setDefaultField(boolean defaultField) {
        this.defaultField = defaultField;
    }

    public Integer getAuthCatalogId() {
        return authCatalogId;
    }

    /**
     * A null BigDecimal clears the field. Otherwise intValue drops any fraction, so 12.9 is stored
     * as 12.
     */
    public void setAuthCatalogId(BigDecimal authCatalogId) {
        if(authCatalogId == null)
            this.authCatalogId = null;
        else this.authCatalogId = authCatalogId.intValue();
    }
    
    public void setAuthCatalogId(Integer authCatalogId) {
        this.authCatalogId = authCatalogId;
    }
    
    public Integer getAuthNoOfPf() {
        return authNoOfPf;
    }

    public void setAuthNoOfPf(BigDecimal authNoOfPf) {
        if(authNoOfPf == null)
            this.authNoOfPf = null;
        else
            this.authNoOfPf = authNoOfPf.intValue();
    }
    
    public void setAuthNoOfPf(Integer authNoOfPf) {
        this.authNoOfPf = authNoOfPf;
    }
    
    /**
     * Object.clone gives a shallow copy, so the copy and the original share one catalogPFieldCon
     * list and the same entries. Because the class implements Cloneable, the catch branch that
     * returns this itself is not reached in practice.
     */
    public Object clone() {
        Object retObj = null;
        try {
            retObj = super.clone();
        }
        catch(CloneNotSupportedException cne) {
            retObj = this;
        }
        return retObj;
    }
    
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("fieldName= " + fieldName);
        builder.append("\n");
        builder.append("fieldCode= " + fieldCode);
        builder.append("\n");
        builder.append("indicatorOne= " + indicatorOne);
        builder.append("\n");
        builder.append("indicatorTwo= " + indicatorTwo);
        builder.append("\n");
        // The list is iterated without a null check, so it must have been set first. Each entry's
        // own toString follows a separator line.
        Iterator<CatalogPFieldCon> it = catalogPFieldCon.iterator();
        while(it.hasNext()) {
            CatalogPFieldCon catalogPFieldCon = it.next();
            builder.append("******** PField information **************");
            builder.append("\n");
            builder.append(catalogPFieldCon);
        }
        builder.append("\n");
        return builder.toString();
    }
    
    /**
     * Returns one newline-terminated line, or null when no entry has a non-empty value. It returns
     * null even if '$' codes were already appended.
     */
    public String toMarcStr() {
        StringBuilder builder = new StringBuilder();
        boolean fieldHaveData = false;
        builder.append(GlobalParams.FIELD_CODE_SEP);
        builder.append(fieldCode);
        //Check if we are in a control field
        if(fieldCode.charAt(0) == '0' && fieldCode.charAt(1) == '0') {
            
            Iterator<CatalogPFieldCon> it = catalogPFieldCon.iterator();
            while(it.hasNext()) {
                CatalogPFieldCon catalogPFieldCon = (CatalogPFieldCon) it.next();
                
                //Print data for control field
                if(catalogPFieldCon.getPFieldValue() != null && catalogPFieldCon.getPFieldValue().length() > 0) {
                    builder.append(catalogPFieldCon.getPFieldValue());
                    fieldHaveData = true;
                }
            }
        }
        else { //Else we are in a ordinary MARC field
            // first is cleared only by a 'generic' entry, one with a start or end position, that
            // writes its code. Concrete entries never change it.
            boolean first = true;
            builder.append(indicatorOne);
            builder.append(indicatorTwo);
            Iterator<CatalogPFieldCon> it = catalogPFieldCon.iterator();
            while(it.hasNext()) {
                CatalogPFieldCon catalogPFieldCon = (CatalogPFieldCon) it.next();
                // An entry with neither a start nor an end position always gets '$' and its code,
                // even when its value is empty. For example, code "245", indicators "1" and "0",
                // and entries a="Title" and b="" give the separator then "24510$aTitle$b" and a
                // newline.
                if(catalogPFieldCon.getPFieldStartPos() == null && catalogPFieldCon.getPFieldEndPos() == null) {
                    //We are in a 'concrete' PField
                    builder.append('$');
                    builder.append(catalogPFieldCon.getPFieldCode());
                }
                else {
                    //We are in a 'generic' PField
                    if(catalogPFieldCon.getPFieldCode() != null && first) {
                        builder.append('$');
                        builder.append(catalogPFieldCon.getPFieldCode());
                        first = false;
                    }
                    
                }
                //Print data for PField
                if(catalogPFieldCon.getPFieldValue() != null && catalogPFieldCon.getPFieldValue().length() > 0) {
                    builder.append(catalogPFieldCon.getPFieldValue());
                    fieldHaveData = true;
                }
            }
        }
        // fieldHaveData is set only when some value is non-empty, so a field holding just codes
        // and indicators is dropped by returning null.
        if(fieldHaveData) {
            builder.append("\n");
            return builder.toString();
        }
        else return null;
        
    }
    
    /**
     * Unlike toMarcStr, this writes '$', the code and the value for every entry, with no check on
     * empty values and no special case for control fields. StringBuilder writes a null code or
     * value as "null", so an entry "a" with no value gives "$anull".
     */
    public String getAuthStr() {
       StringBuilder builder = new StringBuilder();
       Iterator<CatalogPFieldCon> it = catalogPFieldCon.iterator();
       while(it.hasNext()) {
          CatalogPFieldCon catalogPFieldCon = it.next();
          builder.append("$");
          builder.append(catalogPFieldCon.getPFieldCode());
          builder.append(catalogPFieldCon.getPFieldValue());
          
       }
       return builder.toString();
    }
}
