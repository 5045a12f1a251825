/*
 * JAXB binding for a MARC21 slim subfield: the code attribute maps to code and the element's text
 * to value, so a subfield with code a and text Title becomes code "a", value "Title".
 */
package gov.loc.marc21.slim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for subfieldatafieldType complex type (code attribute, text value).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subfieldatafieldType", propOrder = {
    "value"
})
public class SubfieldatafieldType {

    @XmlValue
    protected String value;
    // Required in the schema; the setter still accepts null.
    @XmlAttribute(name = "code", required = true)
    protected String code;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

}
