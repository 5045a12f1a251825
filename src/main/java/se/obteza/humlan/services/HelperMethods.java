/*
 * Returns the text after the last dot, or the whole string when there is no dot.
 */
package se.obteza.humlan.services;

public class HelperMethods
{
    public static String extractClassName(String fullPath) {
        int index = fullPath.lastIndexOf('.');
        return fullPath.substring(index + 1);
    }
}
