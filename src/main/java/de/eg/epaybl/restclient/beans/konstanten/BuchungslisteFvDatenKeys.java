/*
 * Key names for the success, cancel and error URL entries; the private constructor prevents
 * instantiation.
 */
package de.eg.epaybl.restclient.beans.konstanten;

public class BuchungslisteFvDatenKeys {
    public static final String SUCCESSURL = "successUrl";
    public static final String CANCELURL = "cancelUrl";
    public static final String ERRORURL = "errorUrl";

    private BuchungslisteFvDatenKeys() { }
}
