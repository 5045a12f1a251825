/*
 * Supplies the concrete Jersey setup for the abstract Konnektor client: the Jackson provider for
 * JSON, an Apache connector, timeouts from the configuration and optional proxy settings. The
 * proxy variant starts from the base config, so the connector and timeouts apply with or without a
 * proxy.
 */
package de.eg.epaybl.restclient.client;

import de.eg.epaybl.restclient.jsonserialization.JacksonObjectMapperProvider;

import org.glassfish.jersey.apache.connector.ApacheConnectorProvider;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;

/**
 * <p>Implementiert {@link EpayBLKonnektorClient} mit Jersey über den Apache-Connector und
 * {@link JacksonObjectMapperProvider} für JSON.
 * </p>
 */
public class EpayBLKonnektorClientImpl extends AbstractEpayBLKonnektorClient {
	public EpayBLKonnektorClientImpl() {
	}

	public EpayBLKonnektorClientImpl(EpayBLConnectorClientConfiguration config) {
		super(config);
	}

	@Override
	protected Class<?> getJsonComponent() {
		return JacksonObjectMapperProvider.class;
	}

	@Override
	protected <R> R readJson(String json, Class<R> type) throws Exception {
		// Each call builds a fresh provider with the configured type mapping extension and calls
		// getContext with null as the type.
		return new JacksonObjectMapperProvider(getConfig().getPropertyTypeMappingExtension()).getContext(null).readValue(json, type);
	}

	@Override
	protected ClientConfig clientConfigBase() {
		// Both timeouts are in milliseconds, and Jersey treats 0 as no limit.
		return (new ClientConfig())
			.connectorProvider(new ApacheConnectorProvider())
			.property(ClientProperties.CONNECT_TIMEOUT, getConfig().getConnectTimeoutMsec())
			.property(ClientProperties.READ_TIMEOUT, getConfig().getReadTimeoutMsec())
		;
	}

	@Override
	protected ClientConfig clientConfigWithProxy() {
		ClientConfig clientConfig = clientConfigBase().property(ClientProperties.PROXY_URI, getConfig().getProxy());
		// Username and password are set only when the configuration asks for proxy credentials.
		// Otherwise only the proxy URI is added.
		if (getConfig().useProxyCredentials()) {
			clientConfig = clientConfig
				.property(ClientProperties.PROXY_USERNAME, getConfig().getProxyUsername())
				.property(ClientProperties.PROXY_PASSWORD, getConfig().getProxyPassword());
		}
		return clientConfig;
	}
}
