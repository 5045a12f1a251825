/*
 * JAXB binding for a MARC21 slim leader: the element has no attributes, and its whole text content
 * is held as one string in value, which JAXB reads and writes directly because of field access.
 */
package gov.loc.marc21.slim;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for leaderFieldType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "leaderFieldType", propOrder = {
    "value"
})
public class LeaderFieldType {

    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
