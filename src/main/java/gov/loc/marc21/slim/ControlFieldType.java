/*
 * JAXB binding for a MARC21 slim control field: the element's text content maps to value and its
 * tag attribute to tag. Field access means JAXB reads and writes the fields directly rather than
 * through the accessors.
 */
package gov.loc.marc21.slim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for controlFieldType complex type (tag attribute, text value).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "controlFieldType", propOrder = {
    "value"
})
public class ControlFieldType {

    @XmlValue
    protected String value;
    // Declared required for the schema, but the setter still accepts null.
    @XmlAttribute(name = "tag", required = true)
    protected String tag;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String value) {
        this.tag = value;
    }

}
