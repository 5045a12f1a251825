package org.z3950.explain.dtd._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://explain.z3950.org/dtd/2.0/}dateModified"/>
 *       &lt;element ref="{http://explain.z3950.org/dtd/2.0/}aggregatedFrom" minOccurs="0"/>
 *       &lt;element ref="{http://explain.z3950.org/dtd/2.0/}dateAggregated" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dateModified",
    "aggregatedFrom",
    "dateAggregated"
})
@XmlRootElement(name = "metaInfo")
public class MetaInfo {

    @XmlElement(required = true)
    protected DateModified dateModified;
    protected AggregatedFrom aggregatedFrom;
    protected DateAggregated dateAggregated;

    /**
     * Gets the value of the dateModified property.
     * 
     * @return
     *     possible object is
     *     {@link DateModified }
     *     
     */
    public DateModified getDateModified() {
        return dateModified;
    }

    /**
     * Sets the value of the dateModified property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateModified }
     *     
     */
    public void setDateModified(DateModified value) {
        this.dateModified = value;
    }

    /**
     * Gets the value of the aggregatedFrom property.
     * 
     * @return
     *     possible object is
     *     {@link AggregatedFrom }
     *     
     */
    public AggregatedFrom getAggregatedFrom() {
        return aggregatedFrom;
    }

    /**
     * Sets the value of the aggregatedFrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link AggregatedFrom }
     *     
     */
    public void setAggregatedFrom(AggregatedFrom value) {
        this.aggregatedFrom = value;
    }

    /**
     * Gets the value of the dateAggregated property.
     * 
     * @return
     *     possible object is
     *     {@link DateAggregated }
     *     
     */
    public DateAggregated getDateAggregated() {
        return dateAggregated;
    }

    /**
     * Sets the value of the dateAggregated property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateAggregated }
     *     
     */
    public void setDateAggregated(DateAggregated value) {
        this.dateAggregated = value;
    }

}
