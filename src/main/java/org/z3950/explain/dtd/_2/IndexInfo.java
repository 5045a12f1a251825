/*
 * JAXB root binding for the ZeeRex indexInfo element: its set, index, sortKeyword and supports
 * children arrive interleaved in one list, in the order they appear in the document, instead of in
 * four separate lists.
 */
package org.z3950.explain.dtd._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the ZeeRex element indexInfo: (set | index | sortKeyword | supports)*.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "setOrIndexOrSortKeyword"
})
@XmlRootElement(name = "indexInfo")
public class IndexInfo {

    // Each child is matched by its name in the ZeeRex namespace, so the list holds objects of
    // differing types, and readers must check each entry, for example with instanceof Index,
    // before using it.
    @XmlElementRefs({
        @XmlElementRef(name = "set", namespace = "http://explain.z3950.org/dtd/2.0/", type = org.z3950.explain.dtd._2.Set.class),
        @XmlElementRef(name = "index", namespace = "http://explain.z3950.org/dtd/2.0/", type = Index.class),
        @XmlElementRef(name = "sortKeyword", namespace = "http://explain.z3950.org/dtd/2.0/", type = SortKeyword.class),
        @XmlElementRef(name = "supports", namespace = "http://explain.z3950.org/dtd/2.0/", type = Supports.class)
    })
    protected List<Object> setOrIndexOrSortKeyword;

    // Created on first call, so an empty indexInfo element gives an empty list.
    public List<Object> getSetOrIndexOrSortKeyword() {
        if (setOrIndexOrSortKeyword == null) {
            setOrIndexOrSortKeyword = new ArrayList<Object>();
        }
        return this.setOrIndexOrSortKeyword;
    }

}
