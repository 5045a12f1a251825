/**
 * Puts this package's JAXB-mapped XML elements in this namespace by default, qualifying local
 * elements too.
 */
@XmlSchema(namespace = "http://explain.z3950.org/dtd/2.0/", elementFormDefault = XmlNsForm.QUALIFIED)
package org.z3950.explain.dtd._2;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
