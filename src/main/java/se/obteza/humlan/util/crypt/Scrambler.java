package se.obteza.humlan.util.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <b>Scrambles texts with a key.</b>
 * <p>
 * The text is encrypted with AES under a key derived (SHA-256) from the key
 * bytes and returned in Base64. The same key and text always give the same
 * result, which is how the database password is derived from the user name
 * (see ConnectionParams.getPassword).
 */
public class Scrambler {

    private static byte[] keyBytes = new byte[0];

    /**
     * Sets the key, given in Base64 (a key that is not Base64 is used as text).
     */
    public static synchronized void setKeyBase64(String keyBase64) {
        try {
            keyBytes = Base64.getDecoder().decode(keyBase64);
        } catch (IllegalArgumentException e) {
            keyBytes = keyBase64.getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * @return the text scrambled with the key, in Base64 (always longer than the text)
     */
    public static synchronized String encode(String text) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(keyBytes);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] scrambled = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(scrambled);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Scrambling failed", e);
        }
    }
}
