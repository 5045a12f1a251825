/*
 * Encrypts and decrypts single text lines with AES-GCM under one key per workstation, and reads
 * offline files that may be encrypted or plain text. getInstance lazily builds the single
 * instance, loading the key file or generating and storing a new one. The key file is placed under
 * the bookit.userDoc.root or user.home directory. Each encrypted line is the Base64 form of a
 * random 12-byte IV followed by the ciphertext. readOfflineLines uses the file's first line to
 * choose between decrypting each following line and passing lines through unchanged.
 */
package com.sollalio.bookit.shared.security;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * Provides encryption helpers for files stored on a single workstation.
 *
 * <p>The AES key is persisted as a DPAPI-protected blob so encrypted offline files can
 * only be opened by the same Windows user on the same machine.</p>
 */
public final class WorkstationFileCrypto {

	/**
	 * An encrypted file is recognised only when its first line equals this text exactly.
	 */
	public static final String OFFLINE_FILE_HEADER = "BOOKIT-OFFLINE-ENC1";

	private static final Logger logger = Logger.getLogger(WorkstationFileCrypto.class);
	private static final int GCM_IV_LENGTH = 12;
	/**
	 * This is the tag length in bits: GCM appends 16 bytes. A 3-byte plaintext such as "abc" thus
	 * becomes 12 + 3 + 16 = 31 bytes, which is 44 Base64 characters.
	 */
	private static final int GCM_TAG_LENGTH = 128;
	private static final int AES_KEY_BITS = 256;
	private static final String AES_GCM = "AES/GCM/NoPadding";
	/**
	 * The instance is created and read only inside the synchronized getInstance.
	 */
	private static WorkstationFileCrypto instance;

	private final SecretKey secretKey;
	/**
	 * A fresh random IV is drawn for every encrypted line, so equal plaintexts produce different
	 * lines under the same key.
	 */
	private final SecureRandom secureRandom = new SecureRandom();

	private WorkstationFileCrypto(SecretKey secretKey) {
		this.secretKey = secretKey;
	}

	/**
	 * The first call does file I/O and can throw IllegalStateException. Every later call returns
	 * the same instance and key.
	 */
	public static synchronized WorkstationFileCrypto getInstance() {
		if(instance == null) {
			instance = new WorkstationFileCrypto(loadOrCreateKey());
		}
		return instance;
	}

	static synchronized void resetInstanceForTests() {
		instance = null;
	}

	/**
	 * An empty string is accepted and yields 12 + 16 = 28 bytes, which is 40 Base64 characters.
	 */
	public String encryptLine(String plaintext) {
		if(plaintext == null) {
			throw new IllegalArgumentException("plaintext must not be null");
		}
		try {
			byte[] iv = new byte[GCM_IV_LENGTH];
			secureRandom.nextBytes(iv);

			Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, iv);
			byte[] cipherText = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(concat(iv, cipherText));
		} catch(Exception e) {
			logger.error("Failed to encrypt offline line", e);
			throw new IllegalStateException("Failed to encrypt line", e);
		}
	}

	public String decryptLine(String encodedLine) {
		if(encodedLine == null || encodedLine.length() == 0) {
			throw new IllegalArgumentException("encodedLine must not be empty");
		}
		try {
			byte[] payload = Base64.getDecoder().decode(encodedLine);
			// A payload with no bytes after the IV is rejected here. Lines shorter than the
			// 16-byte tag, or altered or made under another key, fail the tag check in doFinal.
			// Every failure, this one included, reaches the caller as IllegalStateException.
			if(payload.length <= GCM_IV_LENGTH) {
				throw new IllegalArgumentException("Invalid encrypted payload");
			}

			byte[] iv = new byte[GCM_IV_LENGTH];
			System.arraycopy(payload, 0, iv, 0, GCM_IV_LENGTH);

			byte[] cipherText = new byte[payload.length - GCM_IV_LENGTH];
			System.arraycopy(payload, GCM_IV_LENGTH, cipherText, 0, cipherText.length);

			Cipher cipher = createCipher(Cipher.DECRYPT_MODE, iv);
			byte[] plain = cipher.doFinal(cipherText);
			return new String(plain, StandardCharsets.UTF_8);
		} catch(Exception e) {
			logger.error("Failed to decrypt offline line", e);
			throw new IllegalStateException("Failed to decrypt line", e);
		}
	}

	public static boolean isEncryptedOfflineFile(String firstLine) {
		return OFFLINE_FILE_HEADER.equals(firstLine);
	}

	/**
	 * The caller has already read firstLine. Encrypted mode drops blank lines and leaves out the
	 * header. Plain-text mode keeps every line and puts firstLine back in front. getInstance is
	 * called even for plain-text files, so the key may be loaded or created here. A null firstLine
	 * with nothing further to read gives an empty list.
	 */
	public static List<String> readOfflineLines(BufferedReader reader, String firstLine) throws IOException {
		List<String> rows = new ArrayList<String>();
		WorkstationFileCrypto crypto = getInstance();

		if(isEncryptedOfflineFile(firstLine)) {
			logger.debug("Reading encrypted offline file");
			String row = reader.readLine();
			while(row != null) {
				if(row.length() > 0) {
					rows.add(crypto.decryptLine(row));
				}
				row = reader.readLine();
			}
		}
		else {
			logger.debug("Reading legacy plaintext offline file");
			if(firstLine != null) {
				rows.add(firstLine);
			}
			String row = reader.readLine();
			while(row != null) {
				rows.add(row);
				row = reader.readLine();
			}
		}
		logger.debug("Read " + rows.size() + " offline lines");
		return rows;
	}

	/**
	 * A new Cipher is initialised for every call, with the GCM parameters built from the given IV.
	 */
	private Cipher createCipher(int mode, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance(AES_GCM);
		cipher.init(mode, secretKey, new GCMParameterSpec(GCM_TAG_LENGTH, iv));
		return cipher;
	}

	private static byte[] concat(byte[] left, byte[] right) {
		byte[] payload = new byte[left.length + right.length];
		System.arraycopy(left, 0, payload, 0, left.length);
		System.arraycopy(right, 0, payload, left.length, right.length);
		return payload;
	}

	/**
	 * An existing key file is always loaded and never regenerated. If it cannot be read or
	 * unwrapped, the result is an exception, not a new key.
	 */
	private static SecretKey loadOrCreateKey() {
		File keyFile = getKeyFile();
		File parent = keyFile.getParentFile();
		if(parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			logger.error("Could not create crypto directory: " + parent.getAbsolutePath());
			throw new IllegalStateException("Could not create crypto directory: " + parent.getAbsolutePath());
		}
		if(keyFile.isFile()) {
			logger.info("Loading offline encryption key from " + keyFile.getAbsolutePath());
			return loadKey(keyFile);
		}
		logger.info("Creating offline encryption key at " + keyFile.getAbsolutePath());
		return createAndStoreKey(keyFile);
	}

	private static SecretKey createAndStoreKey(File keyFile) {
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(AES_KEY_BITS);
			SecretKey key = keyGenerator.generateKey();
			storeKey(keyFile, key.getEncoded());
			logger.info("Offline encryption key created");
			return key;
		} catch(Exception e) {
			logger.error("Failed to create workstation key", e);
			throw new IllegalStateException("Failed to create workstation key", e);
		}
	}

	private static SecretKey loadKey(File keyFile) {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(keyFile);
			// The buffer is sized from the file length, and a single read must fill it, otherwise
			// loading fails.
			byte[] protectedBytes = new byte[(int)keyFile.length()];
			int read = inputStream.read(protectedBytes);
			if(read != protectedBytes.length) {
				throw new IOException("Unexpected key file size");
			}
			// The stored bytes are unwrapped through DpapiKeyProtector, and the result is used
			// directly as the AES key material.
			byte[] keyBytes = DpapiKeyProtector.unprotect(protectedBytes);
			logger.debug("Offline encryption key loaded");
			return new javax.crypto.spec.SecretKeySpec(keyBytes, "AES");
		} catch(Exception e) {
			logger.error("Failed to load workstation key from " + keyFile.getAbsolutePath(), e);
			throw new IllegalStateException("Failed to load workstation key", e);
		} finally {
			closeQuietly(inputStream);
		}
	}

	private static void storeKey(File keyFile, byte[] keyBytes) throws IOException {
		// Only the wrapped form returned by DpapiKeyProtector is written to disk.
		byte[] protectedBytes = DpapiKeyProtector.protect(keyBytes);
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(keyFile);
			outputStream.write(protectedBytes);
			logger.debug("Offline encryption key stored");
		} finally {
			closeQuietly(outputStream);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if(closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch(IOException e) {
			// Ignore close failures after primary processing completes or fails.
		}
	}

	/**
	 * If the property is missing, empty or ".", user.home is used instead. No separator is added
	 * when the root already ends with one. For example, a root of "/home/u/" gives
	 * "/home/u/BOOK-IT/crypto/workstation.key" on a "/" separator system.
	 */
	private static File getKeyFile() {
		String root = System.getProperty("bookit.userDoc.root");
		if(root == null || root.length() == 0 || ".".equals(root)) {
			root = System.getProperty("user.home");
		}
		if(root.endsWith(File.separator)) {
			return new File(root + "BOOK-IT" + File.separator + "crypto" + File.separator + "workstation.key");
		}
		return new File(root + File.separator + "BOOK-IT" + File.separator + "crypto" + File.separator + "workstation.key");
	}
}
