/*
 * JAXB binding for the SRW diagnostics list: zero or more diagnostic elements, each bound to a
 * DiagnosticType and returned through a list that is created on demand and never null.
 */
package gov.loc.zing.srw;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import gov.loc.zing.srw.diagnostic.DiagnosticType;

/**
 * <p>Java class for diagnosticsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "diagnosticsType", propOrder = {
    "diagnostic"
})
public class DiagnosticsType {

    // These children live in the diagnostic namespace, not in this package's SRW namespace, so the
    // namespace must be named here for them to bind.
    @XmlElement(namespace = "http://www.loc.gov/zing/srw/diagnostic/", required = true)
    protected List<DiagnosticType> diagnostic;

    public List<DiagnosticType> getDiagnostic() {
        if (diagnostic == null) {
            diagnostic = new ArrayList<DiagnosticType>();
        }
        return this.diagnostic;
    }

}
