/*
 * JAXB binding for a MARC21 slim record: an optional leader, then control fields, then data
 * fields, in the order propOrder gives for marshalling. Both lists keep document order and stay
 * null until first read through their getter.
 */
package gov.loc.marc21.slim;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recordType complex type: a MARC21 record (leader, control fields, data fields).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recordType", propOrder = {
    "leader",
    "controlfield",
    "datafield"
})
public class RecordType {

    protected LeaderFieldType leader;
    protected List<ControlFieldType> controlfield;
    protected List<DataFieldType> datafield;

    public LeaderFieldType getLeader() {
        return leader;
    }

    public void setLeader(LeaderFieldType value) {
        this.leader = value;
    }

    // Control fields have no setter, so they are added through this lazily created live list.
    public List<ControlFieldType> getControlfield() {
        if (controlfield == null) {
            controlfield = new ArrayList<ControlFieldType>();
        }
        return this.controlfield;
    }

    public List<DataFieldType> getDatafield() {
        if (datafield == null) {
            datafield = new ArrayList<DataFieldType>();
        }
        return this.datafield;
    }

    // Accepts null; the next getDatafield call then replaces it with a new empty list, so readers
    // still never see null.
    public void setDatafield(List<DataFieldType> value) {
        this.datafield = value;
    }

}
