/*
 * Abstract base with no fields of its own; all state lives in ObjectWithType, which receives the
 * Typetag chosen by each subclass constructor.
 */
package de.eg.epaybl.restclient.beans;

import de.eg.epaybl.restclient.beans.generic.ObjectWithType;
import de.eg.epaybl.restclient.beans.generic.Typetag;

/**
 * Sepamandat-Eingabedaten.
 */
public abstract class Sepamandat extends ObjectWithType {

    // ATTENTION: No attributes.

    // --- Constructors -----------------------------------------------------------------------------------------------

    /**
     * Konstruktor.
     *
     * @param typetag
     *            der {@link Typetag}-Wert dieses Objekts.
     */
    protected Sepamandat(Typetag typetag) {
        super(typetag);
    }

    // --- toString ---------------------------------------------------------------------------------------------------
    @Override
    public String toString() {
        // Wraps the parent's text, so any change in ObjectWithType.toString changes this output
        // too.
        return "Sepamandat [typetag=" + super.toString() + "]";
    }

}
