/*
 * Maps an HTTP status to a two-element array holding a return code and a text. Server errors are
 * checked first, then client errors, then success. A status in none of these classes yields 0000
 * with an unknown outcome. The class of a status is decided by the first digit of its decimal
 * string.
 */
package de.eg.epaybl.restclient.client;

import java.util.HashMap;

class Errors {
	private static final int SC_BAD_REQUEST = 400;
	private static final int SC_FORBIDDEN = 403;
	private static final int SC_NOT_ACCEPTABLE = 406;
	private static final int SC_METHOD_NOT_ALLOWED = 405;
	private static final int SC_UNAUTHORIZED = 401;
	private static final int SC_NOT_FOUND = 404;
	private static final int SC_UNSUPPORTED_MEDIA_TYPE = 415;

	/**
	 * Callers receive these shared array instances and must not change them.
	 */
	private static final String[] RCT_SYSTEMFEHLER = new String[]{"-9999", ""};
	private static final String[] RCT_BAD_REQUEST = new String[]{"-9001", ""};
	private static final String[] RCT_CLIENT_OK_UNEXPECTED_RESPONSE = new String[]{"+0010", "Ok, jedoch unerwartete Antwort."};
	private static final String[] RCT_CLIENT_SUCCESS_UNKNOWN = new String[]{"0000", "Ausgang unbekannt."};

	private static final HashMap<Integer, String[]> clientErrorStatusToRc;
	
	static {
		clientErrorStatusToRc = new HashMap<Integer, String[]>();	
		clientErrorStatusToRc.put(SC_BAD_REQUEST, RCT_BAD_REQUEST);
		clientErrorStatusToRc.put(SC_FORBIDDEN, new String[]{"-9002", ""});
		clientErrorStatusToRc.put(SC_NOT_ACCEPTABLE, new String[]{"-9003", ""});
		clientErrorStatusToRc.put(SC_METHOD_NOT_ALLOWED, new String[]{"-9004", ""});
		clientErrorStatusToRc.put(SC_UNAUTHORIZED, new String[]{"-9005", ""});
		clientErrorStatusToRc.put(SC_NOT_FOUND, new String[]{"-9006", ""});
		clientErrorStatusToRc.put(SC_UNSUPPORTED_MEDIA_TYPE, new String[]{"-9007", ""});
	}
	
	private Errors() {
	}

	/**
	 * For example, 404 gives -9006 and 409, an unlisted client error, falls back to -9001. 503
	 * gives -9999, 200 gives +0010 and 302 gives 0000.
	 */
	public static String[] toReturnCodeAndTextFromHttpStatus(int httpStatus) {
		if (isServerError(httpStatus)) {
			return RCT_SYSTEMFEHLER;
		}
		if (isClientError(httpStatus)) {
			String[] returnCodeAndText = clientErrorStatusToRc.get(httpStatus);
			if (null == returnCodeAndText) {
				return RCT_BAD_REQUEST;
			}
			return returnCodeAndText;
		}
		if (isOk(httpStatus)) {
			return RCT_CLIENT_OK_UNEXPECTED_RESPONSE;
		}
		return RCT_CLIENT_SUCCESS_UNKNOWN;
	}
	
	public static boolean isClientError(int status) {
		// Only the leading character counts, so 4 or 42 also count as client errors. A negative
		// status starts with a minus sign and matches no class.
		return String.valueOf(status).startsWith("4");
	}
	
	public static boolean isServerError(int status) {
		return String.valueOf(status).startsWith("5");
	}
	
	public static boolean isOk(int status) {
		return String.valueOf(status).startsWith("2");
	}
}
