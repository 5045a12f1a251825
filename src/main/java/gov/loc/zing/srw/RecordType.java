/*
 * JAXB binding for one SRW record: the schema name as a string and the record data as mixed
 * content. There are no setters, so values come from JAXB unmarshalling; its simple name matches
 * the MARC21 RecordType, so imports must pick the right package.
 */
package gov.loc.zing.srw;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recordType complex type (SRW record: schema and data).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recordType", propOrder = {
    "recordSchema",
    "recordData"
})
public class RecordType {

    @XmlElement(required = true)
    protected String recordSchema;
    @XmlElement(required = true)
    protected StringOrXmlFragment recordData;

    public String getRecordSchema() {
        return recordSchema;
    }

    public StringOrXmlFragment getRecordData() {
        return recordData;
    }

}
