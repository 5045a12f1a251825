package com.sollalio.bookit.shared;

/**
 * Thrown when an external service configured in the database (url, xpath, ...) can not be
 * called or its answer can not be read.
 */
public class InvalidConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
