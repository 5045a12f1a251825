package org.z3950.explain.dtd._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the ZeeRex root element explain; the client reads its index info.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "indexInfo"
})
@XmlRootElement(name = "explain")
public class Explain {

    protected IndexInfo indexInfo;

    public IndexInfo getIndexInfo() {
        return indexInfo;
    }

}
