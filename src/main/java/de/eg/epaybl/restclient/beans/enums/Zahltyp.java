/*
 * Four payment types, used as plain constants without further data.
 */
package de.eg.epaybl.restclient.beans.enums;

public enum Zahltyp {
    DIREKT, RECHNUNG, PAYPAGE, TCONNECT
}
