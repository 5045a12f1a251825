package gov.loc.zing.srw;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for explainResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "explainResponseType", propOrder = {
    "record"
})
@XmlRootElement(name = "explainResponse")
public class ExplainResponseType {

    @XmlElement(required = true)
    protected RecordType record;

    public RecordType getRecord() {
        return record;
    }

}
