package de.eg.epaybl.restclient.client;

import static de.eg.epaybl.restclient.client.Resources.DEFAULT_CONNECT_TIMEOUT_MSEC;
import static de.eg.epaybl.restclient.client.Resources.DEFAULT_ENDPOINT_APPNAME;
import static de.eg.epaybl.restclient.client.Resources.DEFAULT_ENDPOINT_SERVLETMAPPING_URI_PREFIX;
import static de.eg.epaybl.restclient.client.Resources.DEFAULT_READ_TIMEOUT_MSEC;
import static de.eg.epaybl.restclient.client.Resources.DEFAULT_RESOURCE_VERSION;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.UriBuilder;

/**
 * Bündelt die Konfigurationswerte, die für die Initialisierung des {@link EpayBLKonnektorClient} benötigt
 * werden. Wichtige Werte können als Konstruktorargumente angegeben werden. Weitere Werte können als
 * Bean-Properties angegeben werden, mit der Möglichkeit zum Verketten derartiger Aufrufe (Builder-Pattern).
 * <p>
 * Die Werte werden beim Setzen nicht validiert, weder bei {@link #getProxy() Proxy} noch bei
 * {@link #getEndpointUri() Endpoint} oder {@link #getCompleteUriPrefix() vollständigem URI-Prefix}.
 * </p>
 */
public class EpayBLConnectorClientConfiguration {
	/**
	 * This stays null until it is set through a constructor or the setter. getCompleteUriPrefix
	 * fails until then.
	 */
	private String endpointUri;
	private String endpointAppName = DEFAULT_ENDPOINT_APPNAME;
	private String endpointServletMappingUriPrefix = DEFAULT_ENDPOINT_SERVLETMAPPING_URI_PREFIX;

	// Versionierung
	private String resourceVersion = DEFAULT_RESOURCE_VERSION;

	// Proxy-Handling
	private boolean useProxy;
	private String proxyUsername;
	private String proxyPassword;
	private String proxyHost;
	/**
	 * -1 marks "no port", so getProxy returns the host alone.
	 */
	private int proxyPort = -1;

	// Timeouts
	private int connectTimeoutMsec = DEFAULT_CONNECT_TIMEOUT_MSEC;
	private int readTimeoutMsec = DEFAULT_READ_TIMEOUT_MSEC;
	
	// Client-Zertifikat
	private String keystoreFilename;
	/**
	 * Like the other passwords, this one is hidden in toString but returned in clear by its
	 * getter.
	 */
	private String keystorePassword;
	
	// Server-Zertifikat
	private String truststoreFilename;
	private String truststorePassword;
	
	// Mandant -> Keystore-Angaben
	private Map<String, String[]> mandantKeystoreMapping;
	
	// (Property-Name im JSON-Dokument) -> (Java-Datentyp)
	private Map<String, Class<?>> propertyTypeMappingExtension;
	
	// Standard-URI-Parameter
	private String mandantnummer;
	private String bewirtschafternummer;

	/**
	 * Standardkonstruktor, z.B. für Spring-Initialisierung.
	 */
	public EpayBLConnectorClientConfiguration() {
	}

	/**
	 * Setzt die Basis-URI via Parameter. <code>mandantnummer</code> und <code>bewirtschafternummer</code>
	 * können über {@link #EpayBLConnectorClientConfiguration(String, String, String)} mitgesetzt werden.
	 *
	 * @param endpointUri
	 *            Basis-URI der ePayment-API via Konnektor.
	 */
	public EpayBLConnectorClientConfiguration(String endpointUri) {
		// The setter does no validation, so a null or malformed URI only surfaces in
		// getCompleteUriPrefix.
		setEndpointUri(endpointUri);
	}

	/**
	 * Kombiniert {@link #EpayBLConnectorClientConfiguration(String)} mit dem Setzen von <code>mandantnummer</code> und
	 * <code>bewirtschafternummer</code>.
	 * 
	 * @param endpointUri
	 *            siehe {@link #EpayBLConnectorClientConfiguration(String)}
	 * @param mandantnummer
	 * @param bewirtschafternummer
	 */
	public EpayBLConnectorClientConfiguration(String endpointUri, String mandantnummer, String bewirtschafternummer) {
		this(endpointUri);
		// mandantnummer and bewirtschafternummer are stored as given; null is accepted.
		setMandantnummer(mandantnummer);
		setBewirtschafternummer(bewirtschafternummer);
	}

	/**
	 * Klont eine andere Konfiguration.
	 * @param configuration
	 */
	public EpayBLConnectorClientConfiguration(EpayBLConnectorClientConfiguration configuration) {
		// This goes through the constructor chain, so the same setters run as for a freshly built
		// configuration.
		this(configuration.getEndpointUri(), configuration.getMandantnummer(), configuration.getBewirtschafternummer());
		// There are no setters for the app name or the servlet mapping prefix, so the fields are
		// copied directly. Without these lines the clone would fall back to the defaults.
		this.endpointAppName = configuration.endpointAppName;
		this.endpointServletMappingUriPrefix = configuration.endpointServletMappingUriPrefix;
		this.setResourceVersion(configuration.getResourceVersion());
		this.setUseProxy(configuration.isUseProxy());
		this.setProxyHost(configuration.getProxyHost());
		this.setProxyPort(configuration.getProxyPort());
		this.setProxyUsername(configuration.getProxyUsername());
		this.setProxyPassword(configuration.getProxyPassword());
		this.setConnectTimeoutMsec(configuration.getConnectTimeoutMsec());
		this.setReadTimeoutMsec(configuration.getReadTimeoutMsec());
		this.setKeystoreFilename(configuration.getKeystoreFilename());
		this.setKeystorePassword(configuration.getKeystorePassword());
		this.setTruststoreFilename(configuration.getTruststoreFilename());
		this.setTruststorePassword(configuration.getTruststorePassword());
		// copyMap is shallow, so the String[] values are shared with the source. Changing an array
		// element in one configuration also changes it in the clone.
		this.setMandantKeystoreMapping(copyMap(configuration.getMandantKeystoreMapping()));
		// The map overload of withPropertyTypeMappingExtension is used because
		// setPropertyTypeMappingExtension takes class names as strings and would resolve them
		// again. The copied map holds the same Class objects.
		this.withPropertyTypeMappingExtension(copyMap(configuration.getPropertyTypeMappingExtension()));
	}
	
	/**
	 * Schaltet die Proxy-Nutzung ein (siehe {@link #setUseProxy(boolean)}) und setzt den Proxy-Host.
	 *
	 * @param proxyHost
	 *            Name des Proxy-Hosts.
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withUseWithProxyHost(String proxyHost) {
		// useProxy is set first, so later calls to withProxyUsername, withProxyPassword or
		// withProxyCredentials in the same chain take effect.
		this.setUseProxy(true);
		this.setProxyHost(proxyHost);
		return this;
	}

	/**
	 * Schaltet die Proxy-Nutzung ein (siehe {@link #setUseProxy(boolean)}) und setzt Proxy-Host und -Port.
	 *
	 * @param proxyHost
	 *            Name des Proxy-Hosts.
	 * @param proxyPort
	 *            Port, der zu {@link #getProxy()} hinzugefügt werden soll.
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withUseWithProxy(String proxyHost, int proxyPort) {
		// The port is stored without a range check. Any negative value makes getProxy leave the
		// port out, the same as the default.
		withUseWithProxyHost(proxyHost).setProxyPort(proxyPort);
		return this;
	}

	/**
	 * Setzt den Proxy-Benutzernamen, nur falls die Proxy-Nutzung eingeschaltet ist.
	 *
	 * @param proxyUsername
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withProxyUsername(String proxyUsername) {
		// The username is dropped without notice when useProxy is false. withUseWithProxyHost or
		// withUseWithProxy must be called earlier in the chain.
		if (this.isUseProxy()) {
			this.setProxyUsername(proxyUsername);
		}
		return this;
	}

	/**
	 * Setzt das Proxy-Passwort, nur falls die Proxy-Nutzung eingeschaltet ist.
	 *
	 * @param proxyPassword
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withProxyPassword(String proxyPassword) {
		if (this.isUseProxy()) {
			this.setProxyPassword(proxyPassword);
		}
		return this;
	}

	/**
	 * Setzt Proxy-Benutzername und -Passwort, nur falls die Proxy-Nutzung eingeschaltet ist.
	 *
	 * @param proxyUsername
	 * @param proxyPassword
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withProxyCredentials(String proxyUsername, String proxyPassword) {
		// Username and password are set together or not at all, depending on useProxy at the
		// moment of the call.
		if (this.isUseProxy()) {
			this.setProxyUsername(proxyUsername);
			this.setProxyPassword(proxyPassword);
		}
		return this;
	}

	public EpayBLConnectorClientConfiguration withResourceVersion(String resourceVersion) {
		this.setResourceVersion(resourceVersion);
		return this;
	}

	/**
	 * @param connectTimeoutMsec
	 *            Timeout für Verbindungsaufbau in Millisekunden.
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withConnectTimeoutMsec(int connectTimeoutMsec) {
		this.setConnectTimeoutMsec(connectTimeoutMsec);
		return this;
	}

	/**
	 * @param readTimeoutMsec
	 *            Timeout für Leseoperationen in Millisekunden.
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withReadTimeoutMsec(int readTimeoutMsec) {
		this.setReadTimeoutMsec(readTimeoutMsec);
		return this;
	}

	/**
	 * @param keystoreFilename
	 *            Pfad für Keystore für Client-Zertifikat.
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withKeystoreFilename(String keystoreFilename) {
		this.setKeystoreFilename(keystoreFilename);
		return this;
	}

	/**
	 * @param keystorePassword
	 *            Passwort für Keystore für Client-Zertifikat.
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withKeystorePassword(String keystorePassword) {
		this.setKeystorePassword(keystorePassword);
		return this;
	}

	/**
	 * @param truststoreFilename
	 *            Pfad für Truststore für Server-Zertifikat.
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withTruststoreFilename(String truststoreFilename) {
		this.setTruststoreFilename(truststoreFilename);
		return this;
	}

	/**
	 * @param truststorePassword
	 *            Passwort für Truststore für Server-Zertifikat.
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withTruststorePassword(String truststorePassword) {
		this.setTruststorePassword(truststorePassword);
		return this;
	}

	/**
	 * Setzt die Zuordnung von Mandant auf Keystore-Angaben.
	 *
	 * @param mandantKeystoreMapping
	 * @return Diese Konfiguration.
	 */
	public EpayBLConnectorClientConfiguration withMandantKeystoreMapping(Map<String, String[]> mandantKeystoreMapping) {
		this.setMandantKeystoreMapping(mandantKeystoreMapping);
		return this;
	}
	
	/**
	 * Unlike setPropertyTypeMappingExtension, this overload takes classes that are already
	 * resolved.
	 */
	public EpayBLConnectorClientConfiguration withPropertyTypeMappingExtension(Map<String, Class<?>> propertyTypeMappingExtension) {
		// The map is stored as given, without copying and without checking that it is non-null.
		this.propertyTypeMappingExtension = propertyTypeMappingExtension;
		return this;
	}
	
	public EpayBLConnectorClientConfiguration withPropertyTypeMappingExtension(String... keyValuePairs) {
		// A null array leaves the mapping null. An empty array gives an empty map.
		this.propertyTypeMappingExtension = makePropertyTypeMappingExtensionFromKeyValPairs(keyValuePairs);
		return this;
	}

	/**
	 * <p>
	 * Liefert <code>proxyHost</code> und - sofern gesetzt (nicht negativ) - <code>proxyPort</code> als String im Format:
	 *
	 * <pre>"<code>&lt;</code><i>proxyHost</i><code>&gt;[</code><b>:</b><code>&lt;</code><i>proxyPort</i><code>]</code>"</pre>
	 * Beispiele: <code>proxy.example</code> (ohne Port), <code>proxy.example:8080</code> (mit Port).
	 * </p>
	 * <p>
	 * Es gibt keine Zeichenfilterung bei <code>proxyHost</code>.
	 * </p>
	 *
	 * @return Siehe Beschreibung.
	 */
	public String getProxy() {
		// Only a negative port is treated as unset; 0 is appended. For example, host
		// "proxy.example" with port -1 gives "proxy.example", and with port 8080 gives
		// "proxy.example:8080".
		return (proxyPort < 0) ? proxyHost : proxyHost + ':' + proxyPort;
	}

	/**
	 * Liefert den vollstaendigen URI-Prefix: {@link #getEndpointUri()}, ergaenzt um App-Namen und
	 * Servlet-Mapping-Prefix (standardmaessig <code>/konnektor/epayment</code>).
	 * 
	 * @return Siehe Beschreibung.
	 * @throws EpayBLConnectorClientConfigurationException
	 *             Falls aus den URI-Teilen kein gueltiger URI gebildet werden kann.
	 */
	public UriBuilder getCompleteUriPrefix() {
		try {
			// Each call builds a new UriBuilder, so callers can extend the result without
			// affecting this configuration. UriBuilder throws IllegalArgumentException for a null
			// or malformed endpointUri and for a null path segment. These exceptions are wrapped
			// below, together with all three parts.
			return UriBuilder.fromUri(endpointUri).path(endpointAppName).path(endpointServletMappingUriPrefix);
		} catch (IllegalArgumentException e) {
			throw new EpayBLConnectorClientConfigurationException(String.format(
				"Illegal URI parts: endpointUri = <%s>, endpointAppName = <%s>, endpointServletMappingUriPrefix = <%s>.",
				endpointUri,
				endpointAppName,
				endpointServletMappingUriPrefix
			), e);
		}
	}

	/**
	 * Liefert {@link #endpointUri}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getEndpointUri() {
		return endpointUri;
	}

	/**
	 * Setter.
	 * 
	 * @param endpointUri
	 */
	public void setEndpointUri(String endpointUri) {
		this.endpointUri = endpointUri;
	}

	/**
	 * Liefert {@link #resourceVersion}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getResourceVersion() {
		return resourceVersion;
	}

	/**
	 * Setter.
	 * 
	 * @param resourceVersion
	 */
	public void setResourceVersion(String resourceVersion) {
		this.resourceVersion = resourceVersion;
	}

	/**
	 * Liefert {@link #useProxy}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public boolean isUseProxy() {
		return useProxy;
	}

	/**
	 * Setter. Nur bei <code>true</code> setzen {@link #withProxyUsername(String)},
	 * {@link #withProxyPassword(String)} und {@link #withProxyCredentials(String, String)} ihre Werte.
	 * <p>
	 * {@link #withUseWithProxy(String, int)} bietet einen verketteten Aufruf der Setter-Methoden.
	 * </p>
	 *
	 * @param useProxy
	 *            Legt fest, ob ein Proxy verwendet werden soll.
	 */
	public void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}

	public boolean useProxyCredentials() {
		// A username that is null, empty or whitespace only counts as no credentials. The password
		// is not looked at, so a username with a null password still returns true.
		return useProxy && (proxyUsername != null) && !proxyUsername.trim().isEmpty();
	}

	/**
	 * Liefert {@link #proxyUsername}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getProxyUsername() {
		return proxyUsername;
	}

	/**
	 * Setter.
	 * 
	 * @param proxyUsername
	 */
	public void setProxyUsername(String proxyUsername) {
		this.proxyUsername = proxyUsername;
	}

	/**
	 * Liefert {@link #proxyPassword}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getProxyPassword() {
		return proxyPassword;
	}

	/**
	 * Setter.
	 * 
	 * @param proxyPassword
	 */
	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	/**
	 * Liefert {@link #proxyHost}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getProxyHost() {
		return proxyHost;
	}

	/**
	 * Setter.
	 * 
	 * @param proxyHost
	 */
	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	/**
	 * Liefert {@link #proxyPort}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public int getProxyPort() {
		return proxyPort;
	}

	/**
	 * Setter. Pr&uuml;ft Wert nicht.
	 * 
	 * @param proxyPort
	 */
	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	/**
	 * Liefert {@link #connectTimeoutMsec}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public int getConnectTimeoutMsec() {
		return connectTimeoutMsec;
	}

	/**
	 * Setter.
	 * 
	 * @param connectTimeoutMsec
	 */
	public void setConnectTimeoutMsec(int connectTimeoutMsec) {
		this.connectTimeoutMsec = connectTimeoutMsec;
	}

	/**
	 * Liefert {@link #readTimeoutMsec}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public int getReadTimeoutMsec() {
		return readTimeoutMsec;
	}

	/**
	 * Setter.
	 * 
	 * @param readTimeoutMsec
	 */
	public void setReadTimeoutMsec(int readTimeoutMsec) {
		this.readTimeoutMsec = readTimeoutMsec;
	}

	/**
	 * Liefert {@link #keystoreFilename}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getKeystoreFilename() {
		return keystoreFilename;
	}

	/**
	 * Setter.
	 * 
	 * @param keystoreFilename
	 */
	public void setKeystoreFilename(String keystoreFilename) {
		this.keystoreFilename = keystoreFilename;
	}

	/**
	 * Liefert {@link #keystorePassword}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getKeystorePassword() {
		return keystorePassword;
	}

	/**
	 * Setter.
	 * 
	 * @param keystorePassword
	 */
	public void setKeystorePassword(String keystorePassword) {
		this.keystorePassword = keystorePassword;
	}

	/**
	 * Liefert {@link #truststoreFilename}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getTruststoreFilename() {
		return truststoreFilename;
	}

	/**
	 * Setter.
	 * 
	 * @param truststoreFilename
	 */
	public void setTruststoreFilename(String truststoreFilename) {
		this.truststoreFilename = truststoreFilename;
	}

	/**
	 * Liefert {@link #truststorePassword}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getTruststorePassword() {
		return truststorePassword;
	}

	/**
	 * Setter.
	 * 
	 * @param truststorePassword
	 */
	public void setTruststorePassword(String truststorePassword) {
		this.truststorePassword = truststorePassword;
	}

	/**
	 * Liefert {@link #mandantKeystoreMapping}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public Map<String, String[]> getMandantKeystoreMapping() {
		return mandantKeystoreMapping;
	}

	/**
	 * Setter.
	 * 
	 * @param mandantKeystoreMapping
	 */
	public void setMandantKeystoreMapping(Map<String, String[]> mandantKeystoreMapping) {
		this.mandantKeystoreMapping = mandantKeystoreMapping;
	}

	/**
	 * Liefert {@link #propertyTypeMappingExtension}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public Map<String, Class<?>> getPropertyTypeMappingExtension() {
		return propertyTypeMappingExtension;
	}

	/**
	 * Setter. Die Klassennamen werden zu Klassen aufgeloest.
	 * 
	 * @param propertyNameAndTypeExtensionNameAndClass
	 */
	public void setPropertyTypeMappingExtension(Map<String, String> propertyNameAndTypeExtensionNameAndClass) {	
		// Class names are resolved as soon as the setter is called. An unknown name therefore
		// makes the setter itself throw EpayBLConnectorClientConfigurationException, for example
		// during property binding.
		this.propertyTypeMappingExtension = convertPropertyTypeMappingExtension(propertyNameAndTypeExtensionNameAndClass);
	}

	/**
	 * Liefert {@link #mandantnummer}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getMandantnummer() {
		return mandantnummer;
	}

	/**
	 * Setter.
	 * 
	 * @param mandantnummer
	 */
	public void setMandantnummer(String mandantnummer) {
		this.mandantnummer = mandantnummer;
	}

	/**
	 * Liefert {@link #bewirtschafternummer}.
	 * 
	 * @return Siehe Beschreibung.
	 */
	public String getBewirtschafternummer() {
		return bewirtschafternummer;
	}

	/**
	 * Setter.
	 * 
	 * @param bewirtschafternummer
	 */
	public void setBewirtschafternummer(String bewirtschafternummer) {
		this.bewirtschafternummer = bewirtschafternummer;
	}

	/**
	 * Kopiert eine <code>Map</code> flach.
	 * 
	 * @param <K>
	 * @param <V>
	 * @param map Eingabe-Map.
	 * @return Flache Kopie von <code>map</code> oder <code>null</code>, falls <code>map</code> <code>null</code> ist.
	 */
	private <K, V> Map<K, V> copyMap(Map<K, V> map) {
		// A null map yields null instead of an empty copy. The copy is a HashMap whatever type the
		// input map was.
		return (null == map) ? null : new HashMap<K, V>(map);
	}

	/**
	 * Erzeugt Daten für {@link #propertyTypeMappingExtension} aus abwechselnd angegebenen Property-Namen und
	 * Klassennamen.
	 * 
	 * @param keyValuePairs
	 * @return Befüllte HashMap.
	 */
	private Map<String, Class<?>> makePropertyTypeMappingExtensionFromKeyValPairs(String... keyValuePairs) {
		if (null == keyValuePairs) {
			return null;
		}
		HashMap<String, Class<?>> propertyTypeMappingExtension = new HashMap<>();
		// The arguments must alternate between property name and class name, so an odd count is
		// rejected. For example, 3 strings fail, while 4 strings give 2 entries.
		if (0 != keyValuePairs.length % 2) {
			throw new IllegalArgumentException("Odd number of key value pairs <propsAndClasses>.");
		}
		
		// For example, ("betrag", "java.math.BigDecimal") maps "betrag" to BigDecimal.class. If a
		// property name repeats, the later class replaces the earlier one.
		for (int i = 0; i < keyValuePairs.length; i += 2) {
			// The class of every pair is resolved here. One unknown name aborts the whole call,
			// and the mapping field is not changed.
			propertyTypeMappingExtension.put(keyValuePairs[i], toClassFromName(keyValuePairs[i + 1]));
		}
		return propertyTypeMappingExtension;
	}

	private Map<String, Class<?>> convertPropertyTypeMappingExtension(Map<String, String> propertyNameAndTypeExtensionNameAndClass) {
		// A null input yields a null mapping, not an empty one.
		if (null == propertyNameAndTypeExtensionNameAndClass) {
			return null;
		}
		HashMap<String, Class<?>> propertyTypeMappingExtension = new HashMap<>();
		for (Map.Entry<String, String> entry : propertyNameAndTypeExtensionNameAndClass.entrySet()) {
			// The entries keep the keys of the input map, so no key can repeat. Only the values
			// are turned from names into classes.
			propertyTypeMappingExtension.put(entry.getKey(), toClassFromName(entry.getValue()));
		}
		return propertyTypeMappingExtension;
	}

	/**
	 * Konvertiert einen vollqualifizierten Namen zu einer Klasse.
	 *
	 * @param className
	 *            Name der Klasse wie z.B. <code>java.io.File</code>.
	 * @return Die geladene Klasse.
	 * @throws EpayBLConnectorClientConfigurationException
	 *             Falls {@link Class#forName(String)} fehlschlaegt.
	 */
	private Class<?> toClassFromName(String className) {
		try {
			// Class.forName loads and initializes the class with the class loader of this class. A
			// null name throws NullPointerException, which is caught here as well.
			return Class.forName(className);
		} catch (Exception e) {
			throw new EpayBLConnectorClientConfigurationException(String.format("Klasse <%s> nicht erzeugbar.", className), e);
		}
	}
	
	@Override
	public String toString() {
		// Passwords are shown as "***" when set and as null when not, so the output can tell "not
		// set" apart from "set". The proxy username and the keystore and truststore file names are
		// printed in clear. The String[] values of mandantKeystoreMapping print as array
		// identities, not as their contents.
		return "EpayBLConnectorClientConfiguration [endpointUri=" + endpointUri + ", endpointAppName=" + endpointAppName
			+ ", endpointServletMappingUriPrefix=" + endpointServletMappingUriPrefix + ", resourceVersion="
			+ resourceVersion + ", useProxy=" + useProxy + ", proxyUsername=" + proxyUsername + ", proxyPassword="
			+ (proxyPassword == null ? null : "***") + ", proxyHost=" + proxyHost + ", proxyPort=" + proxyPort + ", connectTimeoutMsec="
			+ connectTimeoutMsec + ", readTimeoutMsec=" + readTimeoutMsec + ", keystoreFilename=" + keystoreFilename
			+ ", keystorePassword=" + (keystorePassword == null ? null : "***") + ", truststoreFilename=" + truststoreFilename
			+ ", truststorePassword=" + (truststorePassword == null ? null : "***") + ", mandantKeystoreMapping=" + mandantKeystoreMapping
			+ ", propertyTypeMappingExtension=" + propertyTypeMappingExtension + ", mandantnummer=" + mandantnummer
			+ ", bewirtschafternummer=" + bewirtschafternummer + "]";
	}
}
