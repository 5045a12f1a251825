/*
 * Two customer kinds, temporary or existing, with no attached data.
 */
package de.eg.epaybl.restclient.beans.enums;

public enum KundeTyp {
    TEMPORAER, BESTAND
}
