package de.eg.epaybl.restclient.util;

/**
 * Hilfsmethoden fuer Strings.
 */
public class Strings {

    private Strings() {
    }

    /** {@code true}, wenn {@code s} {@code null} oder leer ist. */
    public static boolean isEmpty(String s) {
        return null == s || s.isEmpty();
    }

    /** Vergleicht zwei Strings, {@code null} ist gleich {@code null}. */
    public static boolean equal(String s1, String s2) {
        return null == s1 ? null == s2 : s1.equals(s2);
    }

}
