package gov.loc.zing.srw;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for explainResponseType complex type. Like the other responses of the
 * service (searchRetrieveResponseType), so a context made for either reads both.
 */
@XmlSeeAlso(SearchRetrieveResponseType.class)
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
