/*
 * JAXB root binding for an SRW searchRetrieveResponse: the total hit count, the returned records
 * and any diagnostics, exposed through getters only for code that unmarshals service answers.
 */
package gov.loc.zing.srw;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for searchRetrieveResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "searchRetrieveResponseType", propOrder = {
    "numberOfRecords",
    "records",
    "diagnostics"
})
@XmlRootElement(name = "searchRetrieveResponse")
public class SearchRetrieveResponseType {

    // BigInteger because the schema type nonNegativeInteger has no upper bound.
    @XmlElement(required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger numberOfRecords;
    // Both are optional and not created on demand: when the answer omits records or diagnostics,
    // their getters return null.
    protected RecordsType records;
    protected DiagnosticsType diagnostics;

    public BigInteger getNumberOfRecords() {
        return numberOfRecords;
    }

    public RecordsType getRecords() {
        return records;
    }

    public DiagnosticsType getDiagnostics() {
        return diagnostics;
    }

}
