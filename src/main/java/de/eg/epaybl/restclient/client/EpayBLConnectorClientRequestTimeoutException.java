/*
 * Wraps a request timeout in the client's unchecked exception hierarchy. It keeps no state, and
 * each constructor hands its arguments to the base client exception unchanged.
 */
package de.eg.epaybl.restclient.client;

/**
 * Kapselt Timeouts von Anfragen.
 */
public class EpayBLConnectorClientRequestTimeoutException extends EpayBLConnectorClientException {
	protected EpayBLConnectorClientRequestTimeoutException() {
		super();
	}

	protected EpayBLConnectorClientRequestTimeoutException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	protected EpayBLConnectorClientRequestTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	protected EpayBLConnectorClientRequestTimeoutException(String message) {
		super(message);
	}

	/**
	 * Throwable takes the cause's toString as the message here, or null when the cause is null.
	 */
	protected EpayBLConnectorClientRequestTimeoutException(Throwable cause) {
		super(cause);
	}
}
