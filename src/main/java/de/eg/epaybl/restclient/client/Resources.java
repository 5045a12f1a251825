/*
 * Holds the constants from which the client builds request paths: placeholder names, URI templates
 * and defaults for version, endpoint and timeouts. Every template begins with the shared prefix of
 * version, mandantnummer and bewirtschafternummer. It then adds a resource segment, with another
 * placeholder where the request names one item.
 */
package de.eg.epaybl.restclient.client;

/**
 * <p>
 * Konstante Definitionen von Ressourcenpfaden und Standardwerten.
 * </p>
 */
public class Resources {
	/**
	 * Datumsformat in den uebertragenen Daten.
	 */
	public static final String DATEFORMAT_WIRE = "dd.MM.yyyy HH:mm:ss";

	public static final String DEFAULT_RESOURCE_VERSION = "v1_0";

	public static final String DEFAULT_ENDPOINT_APPNAME = "konnektor";
	public static final String DEFAULT_ENDPOINT_SERVLETMAPPING_URI_PREFIX = "epayment";
	
	/**
	 * Passed to Jersey as a timeout, 0 means waiting without limit.
	 */
	public static final int DEFAULT_CONNECT_TIMEOUT_MSEC = 0;

	public static final int DEFAULT_READ_TIMEOUT_MSEC = 0;

	public static final String TMPLPARAM_VERSION = "version";
	public static final String TMPLPARAM_MANDANTNUMMER = "mandantnummer";
	public static final String TMPLPARAM_BEWIRTSCHAFTERNUMMER = "bewirtschafternummer";
	public static final String TMPLPARAM_KASSENZEICHENNUMMER = "kassenzeichennummer";
	public static final String TMPLPARAM_SEPAMANDATSREFERENZ = "sepamandatsreferenz";
	public static final String TMPLPARAM_KUNDENNUMMER = "kundennummer";

	/**
	 * For example, with version v1_0, mandant 1 and bewirtschafter 2, this expands to
	 * /fachverfahren/v1_0/mandanten/1/bewirtschafter/2.
	 */
	private static final String TMPL_PREFIX = "/fachverfahren/{" + TMPLPARAM_VERSION + "}/mandanten/{" + TMPLPARAM_MANDANTNUMMER + "}/bewirtschafter/{" + TMPLPARAM_BEWIRTSCHAFTERNUMMER + "}";
	
	public static final String TMPL_ABFRAGEN_ZAHLVERFAHREN = TMPL_PREFIX + "/zahlverfahren";
	/**
	 * This is identical to the activation template below, so both requests use the same path.
	 */
	public static final String TMPL_ABFRAGEN_KASSENZEICHENSTATUS = TMPL_PREFIX + "/kassenzeichen/{" + TMPLPARAM_KASSENZEICHENNUMMER + "}";
	public static final String TMPL_AKTIVIEREN_KASSENZEICHEN = TMPL_PREFIX + "/kassenzeichen/{" + TMPLPARAM_KASSENZEICHENNUMMER + "}";
	public static final String TMPL_UEBERTRAGEN_BUCHUNGSLISTE = TMPL_PREFIX + "/buchungslisten";
	public static final String TMPL_ANLEGEN_SEPA_MANDAT = TMPL_PREFIX + "/sepamandate/anlegen";
	public static final String TMPL_VERVOLLSTAENDIGEN_SEPA_MANDAT = TMPL_PREFIX + "/sepamandate/{" + TMPLPARAM_SEPAMANDATSREFERENZ + "}/vervollstaendigen";
	public static final String TMPL_LOESCHEN_KUNDE = TMPL_PREFIX + "/kunden/{" + TMPLPARAM_KUNDENNUMMER + "}";

	/**
	 * The constructor is private, so this class only holds constants and is never instantiated.
	 */
	private Resources() {
	}
}
