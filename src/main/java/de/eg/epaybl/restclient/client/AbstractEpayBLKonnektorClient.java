/*
 * Implements a REST client for an ePayBL Konnektor service on top of the JAX-RS client API,
 * leaving JSON handling and the base Client configuration to subclasses. A root client gets its
 * configuration once through setConfig, which validates the per-Mandant keystore mapping, stores a
 * copy and builds the JAX-RS Client. The with...() methods create child clients that share the
 * parent's configuration but carry their own effective Mandant, Bewirtschafter and key/trust store
 * values. Each service method creates a Requestor that fills a URI template from those values,
 * sends GET, POST or DELETE, and turns the reply into a result object. When the reply is not
 * usable JSON, a result is built from the HTTP status, any parse exception and the raw body, while
 * transport failures throw.
 */
package de.eg.epaybl.restclient.client;

import de.eg.epaybl.restclient.beans.Buchungsliste;
import de.eg.epaybl.restclient.beans.Ergebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.ErgebnisErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.KassenzeichenstatusErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.SepamandatErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.ZahlverfahrenListErgebnis;
import de.eg.epaybl.restclient.beans.ergebnisse.ZahlvorgangsErgebnis;
import de.eg.epaybl.restclient.beans.sepa.SepaMandatInternAnlegedaten;
import de.eg.epaybl.restclient.beans.sepa.SepamandatInternVervollstaendigungsdaten;
import de.eg.epaybl.restclient.util.KeyStores;
import de.eg.epaybl.restclient.util.Strings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Base for concrete clients that differ only in JSON provider, JSON parsing and Client
 * configuration; the request flow and the parent/child value resolution live here.
 */
public abstract class AbstractEpayBLKonnektorClient implements EpayBLKonnektorClient {

    /**
     * Set at most once; a root client holds its own copy, a child points at the same object as its
     * parent.
     */
    private EpayBLConnectorClientConfiguration config;
    /**
     * Effective values are what requests and store loading actually use: copied from the config on
     * a root client, or resolved from the override arguments, the Mandant keystore mapping or the
     * parent on a child client.
     */
    private String effectiveMandantnummer;
    private String effectiveBewirtschafternummer;
    private String effectiveKeystoreFilename;
    private String effectiveKeystorePassword;
    private String effectiveTruststoreFilename;
    private String effectiveTruststorePassword;
    /**
     * Built from the effective key/trust store values; a child reuses its parent's instance when
     * both stores resolve to the same filenames.
     */
    private Client jaxClient;

    protected EpayBLConnectorClientConfiguration getConfig() {
        return config;
    }
    protected String getEffectiveMandantnummer() {
        return effectiveMandantnummer;
    }
    protected String getEffectiveBewirtschafternummer() {
        return effectiveBewirtschafternummer;
    }
    protected String getEffectiveKeystoreFilename() {
        return effectiveKeystoreFilename;
    }
    protected String getEffectiveKeystorePassword() {
        return effectiveKeystorePassword;
    }
    protected String getEffectiveTruststoreFilename() {
        return effectiveTruststoreFilename;
    }
    protected String getEffectiveTruststorePassword() {
        return effectiveTruststorePassword;
    }
    protected Client getJaxClient() {
        return jaxClient;
    }

    /**
     * Subclasses supply the JSON provider class registered on the Client, the parser used by
     * deserializeFromJson, and the two Client configurations chosen by config.isUseProxy().
     */
    protected abstract Class<?> getJsonComponent();
    protected abstract <R> R readJson(String json, Class<R> returnType) throws Exception;
    protected abstract Configuration clientConfigBase();
    protected abstract Configuration clientConfigWithProxy();

    protected Client initJaxClient() {
        try {
            // The trust store is applied first, then the key store, then the proxy or plain
            // configuration; the JSON component is registered on the finished Client.
            return initKeystore(initTruststore(ClientBuilder
                    .newBuilder()
                ))
                .withConfig(config.isUseProxy()
                        ? clientConfigWithProxy()
                        : clientConfigBase()
                )
                .build()
            .register(getJsonComponent());
        } catch (KeyStores.KSException ex) {
            // Store loading failures are caught before the generic handler, so they are reported
            // as general client errors and everything else as a configuration error.
            throw new EpayBLConnectorClientException(
                    "javax.ws.rs.client.Client cannot be created due to KeyStore/Truststore creation problems. Also check the configuration!"
                , ex
            );
        } catch (Exception ex) {
            throw new EpayBLConnectorClientConfigurationException(
                    "javax.ws.rs.client.Client cannot be created due to config."
                , ex
            );
        }
    }

    /**
     * Acts only when Strings.isEmpty reports a keystore filename; the same password opens the
     * KeyStores file and is handed to the builder for the keys. Without a filename the builder is
     * returned unchanged.
     */
    protected ClientBuilder initKeystore(ClientBuilder builder) throws KeyStores.KSException {
        if (!Strings.isEmpty(effectiveKeystoreFilename)) {
            builder.keyStore(
                KeyStores.create(effectiveKeystoreFilename, effectiveKeystorePassword)
              , effectiveKeystorePassword
            );
        }
        return builder;
    }
    /**
     * The trust store password is only used to open the file; the builder receives the loaded
     * store alone.
     */
    protected ClientBuilder initTruststore(ClientBuilder builder) throws KeyStores.KSException {
        if (!Strings.isEmpty(effectiveTruststoreFilename)) {
            builder.trustStore(
                KeyStores.create(effectiveTruststoreFilename, effectiveTruststorePassword)
            );
        }
        return builder;
    }

    /**
     * Needed by createNewClientOfMyType; a client made with it has no config until setConfig is
     * called, and requests cannot be built before that.
     */
    public AbstractEpayBLKonnektorClient() {}

    public AbstractEpayBLKonnektorClient(EpayBLConnectorClientConfiguration config) {
        setConfig(config);
    }

    public void setConfig(EpayBLConnectorClientConfiguration config) {
        // A null config is ignored rather than rejected, so the constructor taking a config also
        // accepts null.
        if (null == config) {
            return;
        }
        // Config is write-once: any second non-null call throws, whatever its content.
        if (null != this.config) {
            throw new EpayBLConnectorClientException(
                new IllegalStateException("The client configuration may NOT be modified after initialization.")
            );
        }
        // Validation runs before anything is stored, so a malformed mapping leaves the client
        // without config.
        validateMandantKeystoreMapping(config.getMandantKeystoreMapping());
        internalSetConfigAtRootClient(config);
        // The Client is built last because initJaxClient reads the effective store values set just
        // before.
        jaxClient = initJaxClient();
    }

    @Override
    public AbstractEpayBLKonnektorClient withMandantAndBewirtschafter(String mandantnummer, String bewirtschafternummer) {
        // Returns a new client of the runtime subclass and leaves this client unchanged; a null
        // argument means the value is inherited from this client.
        return createNewClientOfMyType().initFromParent(this, mandantnummer, bewirtschafternummer);
    }
    @Override
    public AbstractEpayBLKonnektorClient withMandant(String mandantnummer) {
        // Null Bewirtschafter keeps this client's Bewirtschafternummer.
        return withMandantAndBewirtschafter(mandantnummer, null);
    }
    @Override
    public AbstractEpayBLKonnektorClient withBewirtschafter(String bewirtschafternummer) {
        // Null Mandant means the child also keeps this client's Mandantnummer and its key and
        // trust stores.
        return withMandantAndBewirtschafter(null, bewirtschafternummer);
    }

    @Override
    public ZahlverfahrenListErgebnis abfragenZahlverfahren() {
        // The placeholders for version, Mandant and Bewirtschafter are filled by the Requestor
        // constructor.
        return request(
            ZahlverfahrenListErgebnis.class
          , "/fachverfahren/{version}/mandanten/{mandantnummer}/bewirtschafter/{bewirtschafternummer}/zahlverfahren"
        ).get();
    }
    @Override
    public KassenzeichenstatusErgebnis abfragenKassenzeichenstatus(String kassenzeichennummer) {
        return request(
            KassenzeichenstatusErgebnis.class
          , "/fachverfahren/{version}/mandanten/{mandantnummer}/bewirtschafter/{bewirtschafternummer}/kassenzeichen/{kassenzeichennummer}"
        )
        .withKassenzeichen(kassenzeichennummer)
        .get();
    }
    @Override
    public KassenzeichenstatusErgebnis aktivierenKassenzeichen(String kassenzeichennummer) {
        // The Kassenzeichennummer is used both as a URI template value and as the POST body.
        return request(
            KassenzeichenstatusErgebnis.class
          , "/fachverfahren/{version}/mandanten/{mandantnummer}/bewirtschafter/{bewirtschafternummer}/kassenzeichen/{kassenzeichennummer}"
        )
        .withKassenzeichen(kassenzeichennummer)
        .withBody(kassenzeichennummer)
        .post();
    }
    @Override
    public ZahlvorgangsErgebnis uebertragenBuchungsliste(Buchungsliste buchungsliste) {
        // Only this reply gets its Rechnung URLs rewritten to complete URLs before being returned.
        return makeCompleteUrlsForEndpoint(request(
            ZahlvorgangsErgebnis.class
          , "/fachverfahren/{version}/mandanten/{mandantnummer}/bewirtschafter/{bewirtschafternummer}/buchungslisten"
        )
        .withBody(buchungsliste)
        .post()
        );
    }
    @Override
    public SepamandatErgebnis anlegenSepaMandat(SepaMandatInternAnlegedaten anlegedaten) {
        return request(
            SepamandatErgebnis.class
          , "/fachverfahren/{version}/mandanten/{mandantnummer}/bewirtschafter/{bewirtschafternummer}/sepamandate/anlegen"
        )
        .withBody(anlegedaten)
        .post();
    }
    @Override
    public SepamandatErgebnis vervollstaendigenSepamandat(
        String sepamandatsreferenz
      , SepamandatInternVervollstaendigungsdaten vervollstaendigungsdaten
    ) {
        return request(
            SepamandatErgebnis.class
          , "/fachverfahren/{version}/mandanten/{mandantnummer}/bewirtschafter/{bewirtschafternummer}/sepamandate/{sepamandatsreferenz}/vervollstaendigen"
        )
        .withSepamandatsreferenz(sepamandatsreferenz)
        .withBody(vervollstaendigungsdaten)
        .post();
    }
    @Override
    public ErgebnisErgebnis loeschenKunde(String kundennummer) {
        // DELETE is sent without body and without a JSON Accept or Content-Type.
        return request(
                ErgebnisErgebnis.class
              , "/fachverfahren/{version}/mandanten/{mandantnummer}/bewirtschafter/{bewirtschafternummer}/kunden/{kundennummer}"
              )
              .withKundennummer(kundennummer)
              .delete();
    }

    /**
     * Reflection looks up the declared no-arg constructor of the runtime class, including a
     * private one thanks to setAccessible; a subclass without one fails here with a
     * RuntimeException.
     */
    private AbstractEpayBLKonnektorClient createNewClientOfMyType() {
        try {
            Constructor<?> noArgsCtor = getClass().getDeclaredConstructor();
            noArgsCtor.setAccessible(true);
            return (AbstractEpayBLKonnektorClient) noArgsCtor.newInstance();
        }
        catch (Exception e) {
            throw new RuntimeException(
              String.format(
                "Cannot create new instance of <%s>. Maybe no no-arg ctor available."
              , getClass().getSimpleName()
              )
            , e
            );
        }
    }
    private AbstractEpayBLKonnektorClient initFromParent(
        AbstractEpayBLKonnektorClient parent
      , String mandantnummer
      , String bewirtschafternummer
    ) {
        // Checked first because resolving the effective values reads
        // parent.config.getMandantKeystoreMapping().
        ensureParentHasConfig(parent);
        internalSetConfigAtChildClient(parent, mandantnummer, bewirtschafternummer);
        // Stores are compared by filename only, passwords are not compared. Example: parent and
        // child both without keystore and truststore reuse the parent's Client; a child whose
        // Mandant maps to another keystore file builds its own.
        if (  hasSameKeystoreAsParent(parent)
           && hasSameTruststoreAsParent(parent)
           ) {
            jaxClient = parent.jaxClient;
        }
        else {
             jaxClient = initJaxClient();
        }
        return this;
    }
    private void ensureParentHasConfig(AbstractEpayBLKonnektorClient parent) {
        if (null == parent.config) {
            throw new EpayBLConnectorClientException(
                "NULL parent.config: For calling the with...() methods, the parent client must already have a config set."
            );
        }
    }
    private void internalSetConfigAtRootClient(EpayBLConnectorClientConfiguration config) {
        // The root keeps its own instance made by the copy constructor, while the effective values
        // are read from the caller's object.
        this.config = new EpayBLConnectorClientConfiguration(config);
        updateEffectiveValuesAtRootClient(config);
    }
    private void internalSetConfigAtChildClient(
        AbstractEpayBLKonnektorClient parent
      , String mandantnummer
      , String bewirtschafternummer
    ) {
        // Children share the parent's config object instead of copying it.
        this.config = parent.config;
        updateEffectiveValuesAtChildClient(parent, mandantnummer, bewirtschafternummer);
    }
    private void updateEffectiveValuesAtRootClient(EpayBLConnectorClientConfiguration config) {
        this.effectiveMandantnummer = config.getMandantnummer();
        effectiveBewirtschafternummer = config.getBewirtschafternummer();
        effectiveKeystoreFilename = config.getKeystoreFilename();
        effectiveKeystorePassword = config.getKeystorePassword();
        effectiveTruststoreFilename = config.getTruststoreFilename();
        effectiveTruststorePassword = config.getTruststorePassword();
    }
    private void updateEffectiveValuesAtChildClient(
        AbstractEpayBLKonnektorClient parent
      , String mandantnummer
      , String bewirtschafternummer
    ) {
        // Order matters: explicit arguments and the mapping are applied first, then whatever is
        // still empty is filled from the parent.
        updateEffectiveFromOverrideValuesAtChildClient(
            parent
          , mandantnummer
          , bewirtschafternummer
        );
        updateUnsetEffectiveValuesAtChildClient(parent);
    }
    private void updateEffectiveFromOverrideValuesAtChildClient(
        AbstractEpayBLKonnektorClient parent
      , String mandantnummer
      , String bewirtschafternummer
    ) {
        // Arguments are taken as given, null included; with a null Mandant the four store fields
        // are left untouched here, which on a fresh instance means null.
        effectiveMandantnummer = mandantnummer;
        effectiveBewirtschafternummer = bewirtschafternummer;
        if (null != mandantnummer) {
            // Each mapping array holds keystore filename, keystore password, truststore filename
            // and truststore password at indexes 0 to 3; validateMandantKeystoreMapping checked
            // the length on the config passed to setConfig.
            String[] keystoreFileNameSecretTruststoreFilenameSecret =
                  null == parent.config.getMandantKeystoreMapping()
                ? null
                : parent.config.getMandantKeystoreMapping().get(mandantnummer);
            if (null != keystoreFileNameSecretTruststoreFilenameSecret) {
                effectiveKeystoreFilename = keystoreFileNameSecretTruststoreFilenameSecret[0];
                effectiveKeystorePassword = keystoreFileNameSecretTruststoreFilenameSecret[1];
                effectiveTruststoreFilename = keystoreFileNameSecretTruststoreFilenameSecret[2];
                effectiveTruststorePassword = keystoreFileNameSecretTruststoreFilenameSecret[3];
            }
            else {
                // A Mandant missing from the mapping keeps the parent's stores, so only mapped
                // Mandanten switch certificates.
                effectiveKeystoreFilename = parent.effectiveKeystoreFilename;
                effectiveKeystorePassword = parent.effectiveKeystorePassword;
                effectiveTruststoreFilename = parent.effectiveTruststoreFilename;
                effectiveTruststorePassword = parent.effectiveTruststorePassword;
            }
        }
    }
    private void updateUnsetEffectiveValuesAtChildClient(
        AbstractEpayBLKonnektorClient parent
    ) {
        // Stores are inherited together with the Mandant: taking the parent's Mandant also takes
        // the parent's stores, overwriting anything set earlier.
        boolean keystoreFromParent = false;
        // Example: withBewirtschafter("B2") on a root with Mandant M1 gives Mandant M1,
        // Bewirtschafter B2 and the root's stores; withMandant("M2") with M2 mapped gives M2, the
        // root's Bewirtschafter and M2's stores.
        if (Strings.isEmpty(effectiveMandantnummer)) {
            effectiveMandantnummer = parent.effectiveMandantnummer;
            keystoreFromParent = true;
        }
        if (Strings.isEmpty(effectiveBewirtschafternummer)) {
            effectiveBewirtschafternummer = parent.effectiveBewirtschafternummer;
        }
        if (keystoreFromParent) {
            effectiveKeystoreFilename = parent.effectiveKeystoreFilename;
            effectiveKeystorePassword = parent.effectiveKeystorePassword;
            effectiveTruststoreFilename = parent.effectiveTruststoreFilename;
            effectiveTruststorePassword = parent.effectiveTruststorePassword;
        }
    }
    /**
     * Checks only the array shape, not whether files exist; a null mapping is allowed and means no
     * per-Mandant stores.
     */
    private void validateMandantKeystoreMapping(Map<String, String[]> mandantKeystoreMapping) {
        if (null == mandantKeystoreMapping) {
            return;
        }
        for (String[] keystoreFileNameSecretTruststoreFilenameSecret : mandantKeystoreMapping.values()) {
            if (  null == keystoreFileNameSecretTruststoreFilenameSecret
               || keystoreFileNameSecretTruststoreFilenameSecret.length < 4
               ) {
                throw new EpayBLConnectorClientConfigurationException(
                    "Invalid MandantKeystoreMapping: "
                  + "A keystore + truststore filename password quadruple is null or has length less than 4."
                );
            }
        }
    }
    private boolean hasSameKeystoreAsParent(AbstractEpayBLKonnektorClient parent) {
        // True when neither side has a keystore, or when Strings.equal finds both filenames the
        // same.
        return    (!hasKeystore(this) && !hasKeystore(parent))
               || (Strings.equal(effectiveKeystoreFilename, parent.effectiveKeystoreFilename))
               ;
    }
    private static boolean hasKeystore(AbstractEpayBLKonnektorClient client) {
        return !Strings.isEmpty(client.effectiveKeystoreFilename);
    }
    private boolean hasSameTruststoreAsParent(AbstractEpayBLKonnektorClient parent) {
        return    (!hasTruststore(this) && !hasTruststore(parent))
               || (Strings.equal(effectiveTruststoreFilename, parent.effectiveTruststoreFilename))
               ;
    }
    private static boolean hasTruststore(AbstractEpayBLKonnektorClient client) {
        return !Strings.isEmpty(client.effectiveTruststoreFilename);
    }
    /**
     * Turns each Rechnung URL value v into config.getCompleteUriPrefix().path(v) built to a
     * string, except under the keys ZVP and PAYPAGE; a null result, info or map is returned as it
     * is.
     */
    private ZahlvorgangsErgebnis makeCompleteUrlsForEndpoint(ZahlvorgangsErgebnis result) {
        if (  null == result
           || null == result.getZahlvorgangsInfo()
           || null == result.getZahlvorgangsInfo().getRechnungUrls()
           ) {
            return result;
        }
        for (Map.Entry<String, String> rel : result.getZahlvorgangsInfo().getRechnungUrls().entrySet()) {
            if (isNoUrlTranslation(rel.getKey())) {
                continue;
            }
            // Entry.setValue writes into the map returned by getRechnungUrls, so the result object
            // itself is changed.
            rel.setValue(makeCompleteUrlForEndpoint(rel.getValue()));
        }
        return result;
    }
    private boolean isNoUrlTranslation(String key) {
        // Values under these two keys are returned unchanged.
        return    "ZVP".equals(key)
               || "PAYPAGE".equals(key)
               ;
    }
    private String makeCompleteUrlForEndpoint(String urlSuffix) {
        try {
            return
                config.getCompleteUriPrefix()
                .path(urlSuffix)
                .build()
                .toString()
            ;
        }
        catch (EpayBLConnectorClientConfigurationException ex) {
            // Configuration errors pass through unwrapped; any other failure becomes a
            // post-processing exception naming the suffix.
            throw ex;
        }
        catch (Exception ex) {
            throw new EpayBLConnectorClientDataPostprocessingException(
                 String.format(
              "Cannot construct complete URL for the endpoint and urlSuffix <%s>"
            , urlSuffix
            )
            , ex
            );
        }
    }
    /**
     * A new Requestor per call, so template values and body never carry over between requests.
     */
    private <R extends ErgebnisErgebnis> Requestor<R> request(Class<R> resultClass, String uriTemplate) {
        return new Requestor<R>(resultClass, uriTemplate);
    }
    /**
     * Inner class: it reads config, the effective values, jaxClient and readJson of the enclosing
     * client when it is built and when it sends.
     */
    private class Requestor<R extends ErgebnisErgebnis> {
        private final Class<R> resultClass;
        private final String uriTemplate;
        /**
         * Maps template names to string values; a null value is stored as null.
         */
        private final HashMap<String, Object> uriTemplateValues = new HashMap<>();
        /**
         * Sent only for methods where isContentTypeHeaderAllowedForMethod is true.
         */
        private Object bodyEntity;

        public Requestor(Class<R> resultClass, String uriTemplate) {
            if (null == resultClass) {
                throw new EpayBLConnectorClientException(new IllegalArgumentException(
                    "NULL argument resultClass."
                ));
            }
            this.resultClass = resultClass;
            this.uriTemplate = uriTemplate;
            // Filled here so every template can use {version}, {mandantnummer} and
            // {bewirtschafternummer}; resource-specific values are added by the with...() calls
            // before sending.
            withUriTemplateValue("version", config.getResourceVersion());
            withUriTemplateValue("mandantnummer", effectiveMandantnummer);
            withUriTemplateValue("bewirtschafternummer", effectiveBewirtschafternummer);
        }

        public Requestor<R> withKassenzeichen(String kassenzeichennummer) {
            return withUriTemplateValue("kassenzeichennummer", kassenzeichennummer);
        }
        public Requestor<R> withSepamandatsreferenz(String sepamandatsnummer) {
            return withUriTemplateValue("sepamandatsreferenz", sepamandatsnummer);
        }
        public Requestor<R> withKundennummer(String kundennummer) {
        	return withUriTemplateValue("kundennummer", kundennummer);
        }
        public Requestor<R> withUriTemplateValue(String name, Object value) {
            // The value is stored as its toString(); a later call with the same name replaces the
            // earlier value.
            uriTemplateValues.put(name, null == value ? null : value.toString());
            return this;
        }
        public Requestor<R> withBody(Object bodyEntity) {
            this.bodyEntity = bodyEntity;
            return this;
        }
        public R get() {
            return asEntityWithMethod("GET");
        }
        public R post() {
            return asEntityWithMethod("POST");
        }
        public R delete() {
        	return asEntityWithMethod("DELETE");
        }

        /**
         * HTTP error statuses do not throw here; they end in a built result entity, while only
         * sending failures throw.
         */
        private R asEntityWithMethod(String method) {
            return makeEntityFromResponse(response(method));
        }
        /**
         * Decides both whether a JSON body is sent and whether a JSON Accept type is set; only
         * POST does. Any other method name throws, so a new HTTP method needs a case here.
         */
        private boolean isContentTypeHeaderAllowedForMethod(String method) {
            switch (method) {
            case "GET"   : return false;
            case "POST"  : return true;
            case "DELETE": return false;
            default: throw new EpayBLConnectorClientException(
                String.format(
          "Unexpected Http method <%s>. Add switch case in isContentTypeHeaderAllowedForMethod()."
        , method
        )
        );
            }
        }
        private R makeEntityFromResponse(Response response) {
            // Slot 0 holds the parsed entity, slot 1 the parse exception, if any.
            Object[] entity_exception = new Object[] {null, null};
            String json = readEntityAsString(response);
            
            // Only a readable body with media type application/json is parsed; otherwise both
            // slots stay null.
            if (  null != json
               && isMediaTypeApplicationJson(response)
               ) {
                entity_exception = deserializeFromJson(json);
            }
            
            // A null entity covers an unreadable body, a non-JSON media type, a parse failure and
            // a parser returning null; each gets a built result.
            if (null == entity_exception[0]) {
                entity_exception[0] = createMissingEntityOnFailureOrUnexpectedResponse(
                    response
                  , (Exception) entity_exception[1]
                  , json
                );
            }
           @SuppressWarnings("unchecked") R e = (R) entity_exception[0];
          return e;
        }
        private boolean isMediaTypeApplicationJson(Response response) {
            MediaType type = response.getMediaType();
            // Compares type and subtype case-insensitively and ignores parameters:
            // application/json;charset=UTF-8 matches, application/problem+json does not.
            return    null != type
                   && MediaType.APPLICATION_JSON_TYPE.getType().equalsIgnoreCase(type.getType())
                   && MediaType.APPLICATION_JSON_TYPE.getSubtype().equalsIgnoreCase(type.getSubtype())
            ;
        }
        private R createMissingEntityOnFailureOrUnexpectedResponse(
            Response response
          , Exception exception
          , String json
        ) {
            // Index 0 becomes the Ergebnis code and index 1 the leading text of the message.
            String[] returnCodeAndText =
                    Errors.toReturnCodeAndTextFromHttpStatus(response.getStatus());
            String ergebnisText = makeErgebnisText(
                returnCodeAndText
              , response.getStatus()
              , response.getStatusInfo().getReasonPhrase()
              , exception
              , json
            );
            Ergebnis ergebnis = new Ergebnis(returnCodeAndText[0], ergebnisText);
            // The built result carries only the Ergebnis and the current date; all other fields
            // stay at their constructor defaults.
            ErgebnisErgebnis e = createEmptyEntity();
            e.setErgebnis(ergebnis);
            e.setDate(new Date());
            @SuppressWarnings("unchecked") R ret = (R) e;
            return ret;
        }
        private R createEmptyEntity() {
            try {
                // getConstructor finds public constructors only, unlike the lookup in
                // createNewClientOfMyType.
                return resultClass.getConstructor().newInstance();
            }
            catch (Exception ex) {
                throw new EpayBLConnectorClientException(
                     String.format(
                  "Missing accessible no-argument constructor of class <%s>."
                , resultClass.getName()
                )
                , ex
                );
            }
        }
        private String makeErgebnisText(
            String[] returnCodeAndText
          , int receivedHttpStatus
          , String receivedHttpStatusReasonPhrase
          , Exception exception
          , String rawData
        ) {
            String delim = System.lineSeparator();
            // Example: text "T", status 503 and reason "Service Unavailable" give "T 503: Service
            // Unavailable."; with empty text the leading space is skipped. The exception message
            // with stack trace and the raw body follow on separate lines when present.
            StringBuilder sb = new StringBuilder(returnCodeAndText[1]);
            if (0 != sb.length()) {
                sb.append(" ");
            }
            sb.append(receivedHttpStatus).append(": ").append(receivedHttpStatusReasonPhrase).append('.');
            if (null != exception) {
                sb.append(delim).append("Exception::").append(delim)
                .append(exception.getMessage()).append(delim)
                .append(getStackTrace(exception))
                ;
            }
            if (!Strings.isEmpty(rawData)) {
                sb.append(delim).append("Entity::").append(delim).append(rawData);
            }
            return sb.toString();
        }
        private String getStackTrace(Throwable th) {
            // Any failure, including on closing the writers, yields an empty string so the message
            // can still be built.
            try {
                try (StringWriter sw = new StringWriter()) {
                    try (PrintWriter pw = new PrintWriter(sw)) {
                        th.printStackTrace(pw);
                        return sw.getBuffer().toString();
                    }
                }
            }
            catch (Exception ex) {
                return "";
            }
        }
        private Object[] deserializeFromJson(String json) {
            ErgebnisErgebnis e = null;
            Exception ex = null;
            try {
                // Parser exceptions are captured and returned instead of thrown, so the caller can
                // put them into the built Ergebnis text.
                e = readJson(json, resultClass);
            }  catch (Exception ex1) {
                ex = ex1;
            }
            return new Object[] {e, ex};
        }
        private String readEntityAsString(Response response) {
            String entityAsString = null;
            try {
                // Any read failure becomes null, which later leads to a built result instead of an
                // exception.
                entityAsString = response.readEntity(String.class);
            }
            catch (Exception ex1) {}
            return entityAsString;
        }
        private Response response(String method) {
            try {
                // The same media type is used for the Accept header and for the body's
                // Content-Type.
                MediaType mediaTypeJsonCharsetUtf8 =
                    MediaType.APPLICATION_JSON_TYPE.withCharset(
                        StandardCharsets.UTF_8.name()
                );
                if (isContentTypeHeaderAllowedForMethod(method)) {
                    return webTarget()
                        .request(mediaTypeJsonCharsetUtf8)
                        .method(
                            method
                          , Entity.entity(
                                bodyEntity
                              , mediaTypeJsonCharsetUtf8
                            )
                    );
                }
                else {
                    // GET and DELETE send no entity and leave Accept unset.
                    return webTarget()
                        .request()
                        .method(method, (Entity<?>) null);
                }
            }
            catch (EpayBLConnectorClientException ex) {
                // Client exceptions raised while building the target or checking the method are
                // rethrown unchanged instead of being wrapped again.
                throw ex;
            }
            catch (Exception ex) {
            	ex.printStackTrace();
            	// Only a SocketTimeoutException that is the direct cause counts as a timeout;
            	// deeper causes are reported as general errors.
            	if (isFrameworkTimeoutException(ex)) {
            		throw new EpayBLConnectorClientRequestTimeoutException(
                        String.format(
                          "TIEMOUT error making request with method = <%s> and bodyEntity = <%s>"
                        , method
                        , bodyEntity
                        )
                      , ex
                    );
            	}
            	else {
                    throw new EpayBLConnectorClientException(
                        String.format(
                          "Error making request with method = <%s> and bodyEntity = <%s>"
                        , method
                        , bodyEntity
                        )
                      , ex
                    );
            	}
            }
        }
        private WebTarget webTarget() {
            try {
                // buildFromMap puts uriTemplateValues into the prefix joined with the resource
                // template.
                return jaxClient.target(
                    config.getCompleteUriPrefix()
                    .path(uriTemplate)
                    .buildFromMap(uriTemplateValues)
                );
            }
            catch (NullPointerException ex) {
                // The message tells a missing config apart from other null values in the chain.
                String exTxt =
                      null == config
                    ? "The client must be initialized with a configuration!"
                    : "Unknown NULL value";
                throw new EpayBLConnectorClientException(
                    exTxt
                  , ex
                );
            }
            catch (EpayBLConnectorClientConfigurationException ex) {
                // Configuration errors stay configuration errors, with the cause kept.
                throw new EpayBLConnectorClientConfigurationException(
                        "javax.ws.rs.client.WebTarget cannot be created due to "
                        + "EpayBLConnectorClientConfiguration."
                    , ex
                );
            }
            catch (Exception ex) {
                // Other failures, such as an unusable template or template values, are reported
                // with the prefix and template to help locate the cause.
                throw new EpayBLConnectorClientException(
                     String.format(
                      "javax.ws.rs.client.WebTarget cannot be created due to completeUriPrefix = <%s>, "
                      + "uriTemplate = <%s> and/or supplied template param values. Check resource operations!"
                    , config.getCompleteUriPrefix()
                    , uriTemplate
                ),
                ex);
            }
        }
        private boolean isFrameworkTimeoutException(Exception ex) {
        	return    null != ex
        	       && null != ex.getCause()
        	       && ex.getCause() instanceof SocketTimeoutException
        	       ;
        }
    }
}
