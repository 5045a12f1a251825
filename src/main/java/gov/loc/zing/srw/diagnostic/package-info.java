/**
 * Binds this package's elements to the SRW diagnostic namespace, namespace-qualified.
 */
@XmlSchema(namespace = "http://www.loc.gov/zing/srw/diagnostic/", elementFormDefault = XmlNsForm.QUALIFIED)
package gov.loc.zing.srw.diagnostic;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
