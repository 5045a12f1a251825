package com.sollalio.bookit.shared.xml;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * XML parser factories that do not read DTDs or other external entities (XXE safe), and the
 * SOAP call used by the SRW search and SPAR online.
 */
public final class SecureXml {

	private static final String DISALLOW_DOCTYPE = "http://apache.org/xml/features/disallow-doctype-decl";
	private static final String EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";
	private static final String EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";
	private static final String LOAD_EXTERNAL_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";

	private SecureXml() {
	}

	public static DocumentBuilderFactory newSecureDocumentBuilderFactory() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature(DISALLOW_DOCTYPE, true);
		factory.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
		factory.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
		factory.setFeature(LOAD_EXTERNAL_DTD, false);
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		// a schema set for validation may load the schemas a document names, from web addresses only
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "http,https");
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}

	/**
	 * Restricts a schema factory: no DTDs, and schemas named by a document (xsi:schemaLocation)
	 * only from web addresses, never from local files or archives.
	 */
	public static void restrictSchemaFactory(SchemaFactory factory) throws SAXException {
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "http,https");
	}

	public static Source newSecureSaxSource(InputStream is, boolean namespaceAware)
			throws ParserConfigurationException, SAXException {
		return new SAXSource(newSecureXmlReader(namespaceAware), new InputSource(is));
	}

	public static Source newSecureSaxSource(String xml, boolean namespaceAware)
			throws ParserConfigurationException, SAXException {
		return new SAXSource(newSecureXmlReader(namespaceAware), new InputSource(new StringReader(xml)));
	}

	private static XMLReader newSecureXmlReader(boolean namespaceAware)
			throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(namespaceAware);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature(DISALLOW_DOCTYPE, true);
		factory.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
		factory.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
		factory.setFeature(LOAD_EXTERNAL_DTD, false);
		factory.setXIncludeAware(false);
		return factory.newSAXParser().getXMLReader();
	}

	/**
	 * Sends a SOAP request to the url and returns the answer.
	 */
	public static SOAPMessage callSoap(SOAPMessage request, String url) throws SOAPException {
		SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
		try {
			if (request.saveRequired()) {
				request.saveChanges();
			}
			return connection.call(request, url);
		} finally {
			connection.close();
		}
	}
}
