/*
 * JAXB binding for a MARC21 slim data field: the tag, ind1 and ind2 attributes map to strings, and
 * the repeated subfield children map to a list of SubfieldatafieldType in document order. Field
 * access means JAXB fills that list field directly during unmarshalling.
 */
package gov.loc.marc21.slim;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dataFieldType complex type (tag, ind1, ind2 and subfields).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataFieldType", propOrder = {
    "subfield"
})
public class DataFieldType {

    @XmlElement(required = true)
    protected List<SubfieldatafieldType> subfield;
    @XmlAttribute(name = "tag", required = true)
    protected String tag;
    @XmlAttribute(name = "ind1", required = true)
    protected String ind1;
    @XmlAttribute(name = "ind2", required = true)
    protected String ind2;

    // Creates the list on first call, so callers never see null; there is no setter, so subfields
    // are added or removed through this live list and the change shows in the object.
    public List<SubfieldatafieldType> getSubfield() {
        if (subfield == null) {
            subfield = new ArrayList<SubfieldatafieldType>();
        }
        return this.subfield;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String value) {
        this.tag = value;
    }

    public String getInd1() {
        return ind1;
    }

    public void setInd1(String value) {
        this.ind1 = value;
    }

    public String getInd2() {
        return ind2;
    }

    public void setInd2(String value) {
        this.ind2 = value;
    }

}
