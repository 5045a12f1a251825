/*
 * JAXB root binding for the ZeeRex index element: its title children and then its map children,
 * each kept as a list in document order and created on first read, so both getters never return
 * null.
 */
package org.z3950.explain.dtd._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the ZeeRex element index: title*, map*.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "title",
    "map"
})
@XmlRootElement(name = "index")
public class Index {

    protected List<Title> title;
    protected List<org.z3950.explain.dtd._2.Map> map;

    public List<Title> getTitle() {
        if (title == null) {
            title = new ArrayList<Title>();
        }
        return this.title;
    }

    // The returned list is live; entries added to it are marshalled after all titles, because
    // propOrder puts title before map.
    public List<org.z3950.explain.dtd._2.Map> getMap() {
        if (map == null) {
            map = new ArrayList<org.z3950.explain.dtd._2.Map>();
        }
        return this.map;
    }

}
