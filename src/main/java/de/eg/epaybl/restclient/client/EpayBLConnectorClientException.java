/*
 * Serves as the unchecked root type for the configuration, data postprocessing and timeout
 * exceptions. A caller can catch this one type to handle any of them.
 */
package de.eg.epaybl.restclient.client;

/**
 * Basis-Exception f&uuml;r den gesamten Client, als {@link RuntimeException}.
 */
public class EpayBLConnectorClientException extends RuntimeException {
	/**
	 * Protected constructors keep direct creation to this package and subclasses.
	 */
	protected EpayBLConnectorClientException() {
		super();
	}

	protected EpayBLConnectorClientException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	protected EpayBLConnectorClientException(String message, Throwable cause) {
		super(message, cause);
	}

	protected EpayBLConnectorClientException(String message) {
		super(message);
	}

	protected EpayBLConnectorClientException(Throwable cause) {
		super(cause);
	}
}
