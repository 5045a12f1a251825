/*
 * JAXB binding for the SRW records wrapper: each record child becomes one RecordType, kept in
 * document order.
 */
package gov.loc.zing.srw;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recordsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recordsType", propOrder = {
    "record"
})
public class RecordsType {

    @XmlElement(required = true)
    protected List<RecordType> record;

    // Created on first call, so an empty records element yields an empty list, not null.
    public List<RecordType> getRecord() {
        if (record == null) {
            record = new ArrayList<RecordType>();
        }
        return this.record;
    }

}
