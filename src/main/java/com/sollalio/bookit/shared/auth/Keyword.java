/*
 * Checks whether a word appears among the text values fetched from one or more remote XML sources,
 * and lists all such values. Each configuration pairs a URL, optionally containing a "<keyword>"
 * placeholder, with an XPath expression. For each configuration, load fetches the document through
 * openUrlStream, parses it with a builder from the shared factory, and evaluates the XPath to a
 * node set. verify stops at the first configuration whose nodes match the word. list merges the
 * values from every configuration into one sorted, de-duplicated list. A failing configuration is
 * logged and does not stop the others.
 */
package com.sollalio.bookit.shared.auth;

import com.sollalio.bookit.shared.InvalidConfigurationException;
import com.sollalio.bookit.shared.xml.SecureXml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Keyword {

	private static Logger log = Logger.getLogger(Keyword.class);
	/**
	 * One factory is kept for the object's lifetime, and a new DocumentBuilder is taken from it on
	 * each loadDoc call.
	 */
	private final DocumentBuilderFactory factory;
	private XPathFactory xPathfactory = XPathFactory.newInstance();
	/**
	 * Configurations are tried in insertion order, so the one passed to the constructor is always
	 * tried first.
	 */
	private List<KeywordConfiguration> keywordConfigurations = new ArrayList<KeywordConfiguration>();

	/**
	 * If the secure parser factory cannot be created, construction fails with
	 * IllegalStateException.
	 */
	public Keyword(String url, String xPath) {
		try {
			factory = SecureXml.newSecureDocumentBuilderFactory();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException("Failed to create secure XML parser for Keyword", e);
		}
		keywordConfigurations.add(new KeywordConfiguration(url, xPath));
	}

	public void addConfiguration(String url, String xPath) {
		keywordConfigurations.add(new KeywordConfiguration(url, xPath));
	}

	/**
	 * A failure is remembered rather than thrown, so later configurations still get a chance. Only
	 * when none matched is the last failure rethrown. For example, if A fails and B returns false,
	 * A's exception is thrown; if A fails and B matches, the result is true.
	 */
	public boolean verify(String keyWord) throws InvalidConfigurationException {
		InvalidConfigurationException configException = null;
		for (KeywordConfiguration config : keywordConfigurations) {
			try {
				if (verify(keyWord, config.getUrl(), config.getxPath())) {
					return true;
				}
			} catch (InvalidConfigurationException e) {
				log.error("Failed to verify keyword.", e);
				configException = e;
			}
		}
		if (configException != null) {
			throw configException;
		}
		return false;
	}

	private boolean verify(String keyWord, String url, String xPath)
			throws InvalidConfigurationException {
		try {
			// The word is URL-encoded as UTF-8 before substitution, so "a b" becomes "a+b". A URL
			// without the placeholder is fetched unchanged.
			if (url.contains("<keyword>")) {
				url = url.replace("<keyword>", URLEncoder.encode(keyWord, "UTF-8"));
			}

			NodeList nodes = load(url, xPath);

			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				// The comparison ignores case and uses the DOM node value, which is null for
				// element nodes. Only text or attribute nodes selected by the XPath can therefore
				// match.
				if (keyWord.equalsIgnoreCase(node.getNodeValue())) {
					return true;
				}

			}
			return false;
		} catch (Exception e) {
			throw new InvalidConfigurationException("Failed to make call to url=" + url
					+ " and parse using xPath=" + xPath, e);
		}
	}

	protected NodeList load(String url, String xPath) throws ParserConfigurationException,
			IOException, SAXException, XPathExpressionException {
		Document doc = loadDoc(url);

		return parseDoc(doc, xPath);
	}

	/**
	 * The stream is closed in finally even when parsing throws, but only if opening it succeeded.
	 */
	protected Document loadDoc(String url) throws ParserConfigurationException, IOException,
			SAXException, XPathExpressionException {
		DocumentBuilder builder;
		builder = factory.newDocumentBuilder();
		InputStream stream = null;
		try {
			stream = openUrlStream(new URL(url));
			return builder.parse(stream);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	private InputStream openUrlStream(URL resourceUrl) throws IOException {
		URLConnection connection = resourceUrl.openConnection();
		// For HTTPS connections, the JVM default socket factory and hostname verifier are set
		// explicitly on this connection; other protocols are opened as they are.
		if (connection instanceof HttpsURLConnection) {
			HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
			httpsConnection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
			httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		}
		return connection.getInputStream();
	}

	/**
	 * The expression is compiled on every call and must evaluate to a node set.
	 */
	protected NodeList parseDoc(Document doc, String xPath) throws ParserConfigurationException,
			IOException, SAXException, XPathExpressionException {
		XPath xpath = xPathfactory.newXPath();
		XPathExpression expr = xpath.compile(xPath);
		Object result = expr.evaluate(doc, XPathConstants.NODESET);
		NodeList nodes = (NodeList) result;
		return nodes;
	}

	public List<String> list(String keyWord) throws InvalidConfigurationException {
		InvalidConfigurationException configException = null;
		// A TreeSet removes duplicate values across configurations and returns them in natural
		// string order.
		Set<String> result = new TreeSet<String>();
		for (KeywordConfiguration config : keywordConfigurations) {
			try {
				String url = config.getUrl();
				if (url.contains("<keyword>")) {
					url = url.replace("<keyword>", URLEncoder.encode(keyWord, "UTF-8"));
				}

				NodeList nodes = load(url, config.getxPath());

				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					result.add(node.getNodeValue());
				}
			} catch (Exception e) {
				log.error("Failed to list keyword.", e);
				configException = new InvalidConfigurationException("Failed to make call to url="
						+ config.getUrl() + " and parse using xPath=" + config.getxPath(), e);
			}
		}
		// Partial results win: if any configuration produced values, earlier failures are only
		// logged and the collected values are returned.
		if (result.size() == 0 && configException != null) {
			throw configException;
		}
		return new ArrayList<String>(result);
	}

	/**
	 * This is a non-static inner class, so each instance belongs to an enclosing Keyword. Its
	 * setters allow the URL or XPath to be changed after it has been added.
	 */
	public final class KeywordConfiguration {
		private String url;
		private String xPath;

		public KeywordConfiguration(String url, String xPath) {
			this.url = url;
			this.xPath = xPath;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getxPath() {
			return xPath;
		}

		public void setxPath(String xPath) {
			this.xPath = xPath;
		}
	}
}
