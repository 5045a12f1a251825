/**
 * Binds this package's elements to the SRW namespace, namespace-qualified.
 */
@XmlSchema(namespace = "http://www.loc.gov/zing/srw/", elementFormDefault = XmlNsForm.QUALIFIED)
package gov.loc.zing.srw;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
