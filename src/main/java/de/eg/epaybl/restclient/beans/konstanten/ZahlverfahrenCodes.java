/*
 * String codes for payment methods, held as constants so callers share one spelling; the private
 * constructor prevents instantiation.
 */
package de.eg.epaybl.restclient.beans.konstanten;

public class ZahlverfahrenCodes {

    public static final String UEBERWEISUNGVOR = "UEBERWEISUNGVOR";
    public static final String UEBERWEISUNGNACH = "UEBERWEISUNGNACH";
    public static final String KREDITKARTE = "KREDITKARTE";
    public static final String GIROPAY = "GIROPAY";
    public static final String SEPASDD = "SEPASDD";
    public static final String PAYPAL = "PAYPAL";
    /**
     * The constant name and its value are spelled differently, so the code PAYDIREKT is reached
     * through the name PAYPDIREKT.
     */
    public static final String PAYPDIREKT = "PAYDIREKT";
    public static final String BARZAHLUNG = "BARZAHLUNG";
    public static final String TERMINALZAHLUNG = "TERMINALZAHLUNG";
    public static final String LASTSCHRIFTOHNE = "LASTSCHRIFTOHNE";
    public static final String ZVP = "ZVP";
    public static final String PAYPAGE = "PAYPAGE";

    private ZahlverfahrenCodes() { }

}
