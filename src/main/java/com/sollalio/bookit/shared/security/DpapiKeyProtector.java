package com.sollalio.bookit.shared.security;

import com.sun.jna.platform.win32.Crypt32Util;

/**
 * Encrypts and decrypts secret key material at rest.
 *
 * <p>On Windows, DPAPI binds ciphertext to the current user profile on the current
 * workstation. In tests and non-Windows executions, the key is preserved as-is
 * because DPAPI is not available.</p>
 */
public final class DpapiKeyProtector {

	private DpapiKeyProtector() {
	}

	public static byte[] protect(byte[] plainKey) {
		if(plainKey == null) {
			throw new IllegalArgumentException("plainKey must not be null");
		}
		if(!isWindows()) {
			// Crypt32Util is only safe to call on Windows.
			// Keep behavior portable for tests and non-Windows executions.
			return plainKey.clone();
		}
		return Crypt32Util.cryptProtectData(plainKey);
	}

	public static byte[] unprotect(byte[] protectedKey) {
		if(protectedKey == null) {
			throw new IllegalArgumentException("protectedKey must not be null");
		}
		if(!isWindows()) {
			// Matches protect() behavior for non-Windows environments.
			return protectedKey.clone();
		}
		return Crypt32Util.cryptUnprotectData(protectedKey);
	}

	static boolean isWindows() {
		String os = System.getProperty("os.name", "");
		return os.toLowerCase().contains("windows");
	}
}
