package de.eg.epaybl.restclient.util;

import java.io.File;
import java.security.KeyStore;

/**
 * Laedt Key- und Truststores aus Dateien.
 */
public class KeyStores {

    /**
     * Fehler beim Laden eines Keystores.
     */
    public static class KSException extends Exception {
        public KSException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private KeyStores() {
    }

    /**
     * Laedt den Keystore aus {@code filename}; der Typ (PKCS12, JKS) wird aus der Datei erkannt.
     *
     * @param filename Datei des Keystores.
     * @param password Passwort des Keystores, {@code null} fuer keines.
     * @return Der geladene Keystore.
     * @throws KSException Falls die Datei nicht gelesen oder der Keystore nicht geladen werden kann.
     */
    public static KeyStore create(String filename, String password) throws KSException {
        try {
            return KeyStore.getInstance(new File(filename), null == password ? null : password.toCharArray());
        } catch (Exception ex) {
            throw new KSException(String.format("KeyStore <%s> kann nicht geladen werden.", filename), ex);
        }
    }

}
