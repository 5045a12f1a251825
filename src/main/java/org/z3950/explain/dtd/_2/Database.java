/*
 * JAXB root binding for the ZeeRex database element: the element's whole text content is kept as
 * one string in content and can only be read through getContent, as there is no setter.
 */
package org.z3950.explain.dtd._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for the ZeeRex element database (text content).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "database")
public class Database {

    @XmlValue
    protected String content;

    public String getContent() {
        return content;
    }

}
