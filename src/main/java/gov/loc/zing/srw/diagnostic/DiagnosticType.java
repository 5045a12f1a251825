/*
 * JAXB binding for one SRW diagnostic: its uri, details and message child elements as plain
 * strings in that order, each null when the element is absent. There are only getters, so values
 * come from unmarshalling.
 */
package gov.loc.zing.srw.diagnostic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for diagnosticType complex type (SRW diagnostic: uri, details, message).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "diagnosticType", propOrder = {
    "uri",
    "details",
    "message"
})
public class DiagnosticType {

    protected String uri;
    protected String details;
    protected String message;

    public String getUri() {
        return uri;
    }

    public String getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }

}
