/*
 * Reports a failure while postprocessing a call's data, as an unchecked exception. It holds no
 * state of its own, and every constructor forwards its arguments unchanged to the base client
 * exception.
 */
package de.eg.epaybl.restclient.client;

/**
 * Fehler bei der Nachbearbeitung von Daten eines Aufrufs.
 */
public class EpayBLConnectorClientDataPostprocessingException extends EpayBLConnectorClientException {
	protected EpayBLConnectorClientDataPostprocessingException() {
		super();
	}

	/**
	 * Throwable uses enableSuppression and writableStackTrace: false turns off suppressed
	 * exceptions or stack trace capture.
	 */
	protected EpayBLConnectorClientDataPostprocessingException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	protected EpayBLConnectorClientDataPostprocessingException(String message, Throwable cause) {
		super(message, cause);
	}

	protected EpayBLConnectorClientDataPostprocessingException(String message) {
		super(message);
	}

	protected EpayBLConnectorClientDataPostprocessingException(Throwable cause) {
		super(cause);
	}
}
