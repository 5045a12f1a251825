/*
 * Signals a faulty client configuration as an unchecked exception. It adds no state, and each
 * constructor passes its arguments unchanged to the base client exception.
 */
package de.eg.epaybl.restclient.client;

/**
 * Fehlerhafte Konfiguration des Clients, z.B. ungueltige URI-Teile oder nicht ladbare Klassen in
 * {@link EpayBLConnectorClientConfiguration}.
 */
public class EpayBLConnectorClientConfigurationException extends EpayBLConnectorClientException {
	/**
	 * The constructors are protected, so only code in this package or a subclass can create this
	 * exception directly.
	 */
	protected EpayBLConnectorClientConfigurationException() {
		super();
	}

	protected EpayBLConnectorClientConfigurationException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	protected EpayBLConnectorClientConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	protected EpayBLConnectorClientConfigurationException(String message) {
		super(message);
	}

	protected EpayBLConnectorClientConfigurationException(Throwable cause) {
		super(cause);
	}
}
