/*
 * String key names for booking account-assignment entries; the private constructor prevents
 * instantiation.
 */
package de.eg.epaybl.restclient.beans.konstanten;

public class BuchungKontierungKeys {

    public static final String HAUSHALTSTELLE = "haushaltstelle";
    public static final String OBJEKTNUMMER = "objektnummer";
    public static final String HREF = "href";

    private BuchungKontierungKeys() { }
}
