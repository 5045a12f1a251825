/*
 * Key names for Kassenzeichen extra data; they match the last path segments that
 * PropertyTypeMapper assigns types to.
 */
package de.eg.epaybl.restclient.beans.konstanten;

public class KassenzeichenZusatzdatenKeys {

    public static final String PAYPAGESTATUS = "paypagestatus";
    public static final String SALDO = "saldo";
    public static final String AKTIVIERUNGSZEIT = "aktivierungszeit";

    private KassenzeichenZusatzdatenKeys() { }

}
